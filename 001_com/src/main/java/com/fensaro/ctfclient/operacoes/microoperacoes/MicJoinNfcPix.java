package com.fensaro.ctfclient.operacoes.microoperacoes;

/**
 * A Microoperacao MicJoinNfcPix verifica a presenca da exibicao de QrCode na
 * tela do pinpad e a presenca de dados de tap and pix.
 */
public class MicJoinNfcPix extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";
    public static final String NO_NFC = "NO_NFC";
    public static final String NO_DISPLAY = "NO_DISPLAY";

    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process parent) {
        // The display is checked first. Without it, the result is NO_DISPLAY even when the tap
        // data is also missing.
        if (contexto.getTipoDisplayQrCode() == null) {
            return NO_DISPLAY;
        }

        // Both the URI and the AID are required. If either one is null, the result is NO_NFC.
        if ((contexto.getUriTapNPix() == null) || (contexto.getAidTapNPix() == null)) {
            return NO_NFC;
        }

        return SUCCESS;
    }

}
