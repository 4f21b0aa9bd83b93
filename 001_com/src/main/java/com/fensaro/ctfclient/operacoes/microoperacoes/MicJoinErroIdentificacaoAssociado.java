package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.entrada.IIntegracao;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MicJoinErroIdentificacaoAssociado {
    public static final String SUCCESS_DIGITADO = "SUCCESS_DIGITADO";
    public static final String ERROR = "ERROR";
    
    private Logger logger = CTFClientLogger.getCTFClient();

    /**
     * Only operation 301 is retried, and it is switched to 302 first. A second failure then sees
     * 302 and returns ERROR, so there is at most one typed retry.
     */
    public String execute(IIntegracao dados) {
        
        /*
         * A leitura do cartão digitado é a única possibilidade prevista.
         * Sendo assim, o segundo caso de tratamento é para cobrir os demais casos.
         */
        if(dados.getEntradaIntegracao() == null 
                || dados.getEntradaIntegracao().getOperacao() != OperationEnum.OP_IDENTIFICACAO_CARTAO_ASSOCIADO.getKey()) {
            return ERROR;
        }
        
        logger.log(Level.INFO, "Efetuando uma tentativa de leitura do cartão digitado");
        dados.getEntradaIntegracao().setOperacao(302);
        
        return SUCCESS_DIGITADO;
    }
}
