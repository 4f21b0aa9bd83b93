package br.com.minonia.util.rede;

import br.com.minonia.util.encrypted.CryptoInput;

/**
 * Permite guardar cryptographys da REDE.
 */
public class RedeCryptoInput extends CryptoInput {
    // Cryptografias do PAN e trilhas pela REDE
    private final String cardPanSecureCript;
    private final String track1DataSecureCript;
    private final String track2DataSecureCript;

    /**
     * Inclui as cryptographys da REDE juntamente com as informações herdadas.
     * 
     * @param pan                       PAN do cartão
     * @param trilha1                   trilha 1 do cartão.
     * @param info                      informações do cartão.
     * @param cardPanSecureCript        cryptografia do PAN.
     * @param track1DataSecureCript     cryptografia da trilha 1.
     * @param track2DataSecureCript     cryptografia da trilha 2.
     */
    public RedeCryptoInput(String pan, String trilha1, String info, String cardPanSecureCript, String track1DataSecureCript, String track2DataSecureCript) {
        // PAN, track 1 and info go to the parent class; the three REDE cryptograms are kept
        // exactly as given, with no check, so any of them may be null.
        super(pan, trilha1, info);

        // The fields are final, so these cryptograms are fixed once the object is built.
        this.cardPanSecureCript = cardPanSecureCript;
        this.track1DataSecureCript = track1DataSecureCript;
        this.track2DataSecureCript = track2DataSecureCript;
    }

    public String getTrack1DataSecureCript() {
        return track1DataSecureCript;
    }

    public String getTrack2DataSecureCript() {
        return track2DataSecureCript;
    }

    public String getCardPanSecureCript() {
        return cardPanSecureCript;
    }


}
