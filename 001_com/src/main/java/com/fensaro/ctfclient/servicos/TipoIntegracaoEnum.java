/*
 * Lists the supported integration kinds. Each kind ties a text id to a transaction origin and to a
 * handler class name kept as a String. Every kind except WEB_SOCKET names the same socket handler
 * class. getObterEnumPorChave turns an external id into a constant and falls back to DLL when
 * nothing matches.
 */
package com.fensaro.ctfclient.servicos;

import java.util.Arrays;

public enum TipoIntegracaoEnum {
    NULL("NULL",OrigemTransacaoEnum.DEFAULT,"com.fensaro.ctfclient.integracao.SocketHandler"),
    STANDALONE("standalone",OrigemTransacaoEnum.DEFAULT,"com.fensaro.ctfclient.integracao.SocketHandler"),
    DLL("dll",OrigemTransacaoEnum.DEFAULT,"com.fensaro.ctfclient.integracao.SocketHandler"),
    TEF_DISC("tef_disc",OrigemTransacaoEnum.DEFAULT, "com.fensaro.ctfclient.integracao.SocketHandler"),
    TEF_IP("tef_ip",OrigemTransacaoEnum.DEFAULT,"com.fensaro.ctfclient.integracao.SocketHandler"),
    WEB("web",OrigemTransacaoEnum.INTERNET, "com.fensaro.ctfclient.integracao.SocketHandler"),
    ANDROID("android",OrigemTransacaoEnum.MOBILE,"com.fensaro.ctfclient.integracao.SocketHandler"),
    WEB_SOCKET("websocket",OrigemTransacaoEnum.DEFAULT,"com.fensaro.ctfclient.integracao.websocket.WebSocketHandler"),
    POSTEF("postef",OrigemTransacaoEnum.POS_TEF,"com.fensaro.ctfclient.integracao.SocketHandler"),
    TAP_ON_PHONE("tap_on_phone",OrigemTransacaoEnum.TAP_ON_PHONE,"com.fensaro.ctfclient.integracao.SocketHandler");

    private final String id;
    private final OrigemTransacaoEnum origemTransacao;
    /**
     * Kept as a fully qualified class name in text, so a misspelled name is not caught when this
     * enum compiles.
     */
    private final String handler;

    TipoIntegracaoEnum(final String id, final OrigemTransacaoEnum origemTransacao,final String handler){
        this.id = id;
        this.origemTransacao = origemTransacao;
        this.handler = handler;
    }
    public String getId() {
        return id;
    }
    public OrigemTransacaoEnum getOrigemTransacao() {
        return origemTransacao;
    }
    public String getHandler(){
        return handler;
    }

    // Busca pelo id sem diferenciar maiusculas; sem correspondencia retorna DLL
    public static TipoIntegracaoEnum getObterEnumPorChave(String id){
        // equalsIgnoreCase returns false for a null id, so null also yields DLL. The text "null"
        // in any case matches the NULL constant, and "Tef_Ip" gives TEF_IP.
        return Arrays.stream(TipoIntegracaoEnum.values())
                .filter(tipoIntegracaoEnum -> tipoIntegracaoEnum.getId().equalsIgnoreCase(id))
                .findFirst().orElse(DLL);
    }

    @Override
    public String toString() {
        // Overrides the default, so string concatenation shows the id, origin and handler instead
        // of the constant name. Use name() to get a bare name such as "DLL".
        return "TipoIntegracaoEnum{" +
                "id='" + id + '\'' +
                ", origemTransacao=" + origemTransacao +
                ", handler='" + handler + '\'' +
                '}';
    }
}
