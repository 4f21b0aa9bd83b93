/*
 * Sends the change-parameter tags from the authorizer response to the PIN pad, prefixed with their
 * length. It returns UNECESSARY when the response carries no tags and ERROR when the PIN pad call
 * throws ExcecaoPerifericos. Otherwise it returns SUCCESS, whatever integer the PIN pad returns.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicExecutaChangeParameter extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";
    public static final String UNECESSARY = "UNECESSARY";
    public static final String ERROR = "ERROR";

    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        if (saida.getTagsChangeParameter() == null) {
            return UNECESSARY;
        }
        ControladorPerifericos perifericos = dados.getPerifericos();
        // The event handler is switched on before the PIN pad call and is not switched off in this
        // method.
        PerifericoEventHandler.setActive(true);
        int changeParamResult;
        // The length is half the tag string's character count (e.g. 20 characters give 10). It is
        // turned into text and padded by StringUtil.completaString with '0' before being prefixed
        // to the tags.
        String tamanho = StringUtil.completaString(String.valueOf(saida.getTagsChangeParameter().length() / 2), 2, '0', 3);

        try {
            changeParamResult = perifericos.getPinpad().changeParameter(tamanho + saida.getTagsChangeParameter());
            logger.debug("changeParamResult = " + changeParamResult);
            return SUCCESS;
        } catch (ExcecaoPerifericos excecaoPerifericos) {
            logger.error("Erro ao tentar mudar parametro do pin: " + excecaoPerifericos.getMessage());
            return ERROR;
        }
    }
}
