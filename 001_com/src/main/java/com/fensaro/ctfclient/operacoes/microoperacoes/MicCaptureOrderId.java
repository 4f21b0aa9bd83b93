/*
 * Copies the order id from the integration input into EntradaApiTefC. It logs a warning and
 * returns UNNECESSARY when there is no integration input or its order id is empty; otherwise it
 * returns SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicCaptureOrderId {
	
	public static final String SUCCESS = "SUCCESS";
    public static final String UNNECESSARY = "UNNECESSARY";
    
    /**
     * The logger is taken under CTFClientCore's name, so entries appear under that class rather
     * than this one.
     */
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) {
        EntradaCTFClientCtrl integrationInput = Contexto.getContexto().getEntradaIntegracao();
        
        if (integrationInput == null) {
            logger.warn("Sem informações de integracao.");
            return UNNECESSARY;
        }

        String orderId = integrationInput.getOrderId();
        // StringUtil.isEmpty decides emptiness; an id it reports as empty leaves EntradaApiTefC
        // unchanged.
        if (StringUtil.isEmpty(orderId)) {
            logger.warn("Sem informações do numero do pedido na integracao.");
            return UNNECESSARY;
        }

        EntradaApiTefC ctfIn = Contexto.getContexto().getEntradaApiTefC();
        ctfIn.setOrderId(orderId);

        logger.info("Numero do pedido configurado: " + orderId);
        return SUCCESS;
    }
}
