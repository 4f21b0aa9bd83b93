/*
 * Sends a TEF API request with operation code 5Z, filled from the integration input, and stores
 * the response in the context. A non-zero return code gives ERROR and zero gives SUCCESS. It does
 * not extend MicAbstractBase; it exposes execute and keeps its own logger.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicGeracaoBeneficio {
    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(Process dados) {

        EntradaCTFClientCtrl entradaClient = Contexto.getContexto().getEntradaIntegracao();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

        entrada.setOperacao("5Z");
        entrada.setValorTransacao(entradaClient.getValorTransacao());
        entrada.setCpf(entradaClient.getDocumento());
        entrada.setDataTransacao(entradaClient.getDataReferencia());
        entrada.setPAN(entradaClient.getNumeroCartao());
        entrada.setCodigoTransacao(entradaClient.getCodigoTransacao());
        entrada.setTelefoneMovel(entradaClient.getTelefoneMovel());
        entrada.setOptInPromocao(entradaClient.getOptInPromocao());
        entrada.setCodigoPromocao(entradaClient.getCodigoPromocao());
        entrada.setListaProdutos(entradaClient.getListaProdutos());
        // The NSU from the integration input is sent as the NSU of the original transaction.
        entrada.setNsuCtfTransacaoOriginal(entradaClient.getNsuCTF());

        // The response is saved in the context before the return code is checked, so later steps
        // can read it even when ERROR is returned.
        SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
        Contexto.getContexto().setSaidaApiTefC(saida);

        if (saida.getRetorno() != 0) {
            return ERROR;
        }

        return SUCCESS;

    }
}
