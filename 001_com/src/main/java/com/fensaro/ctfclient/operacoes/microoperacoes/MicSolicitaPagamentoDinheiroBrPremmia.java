package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Solicita ao CTF o pagamento em dinheiro BR Premmia.
 */
public class MicSolicitaPagamentoDinheiroBrPremmia {

    // definicoes
    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";

    /**
     * Envia solicitacao ao CTF
     */
    public String execute(com.fensaro.ctfclient.operacoes.Process parent) throws ExcecaoNaoLocal {

        // definicoes
        EntradaApiTefC ctfIn = Contexto.getContexto().getEntradaApiTefC();

        // preenche dados do pagamento
        ctfIn.setOperacao(ConstantesApiCtf.PAGAMENTO_DINHEIRO_BR_PREMMIA.getValue());

        // apresenta mensagem
        parent.getPerifericos().solicitationMessage();

        // envia solicitacao
        SaidaApiTefC ctfOut = parent.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), ctfIn);
        Contexto.getContexto().setSaidaApiTefC(ctfOut);

        // trata retorno do CTF
        if (ctfOut.getRetorno() != 0) {
        	return ERROR;
        }

        // tudo bem
        return SUCCESS;
    }
}
