/*
 * Carries the data the PagSeguro encryption needs: the PAN and track 1 and 2 data stored through
 * the CryptoInput constructor, plus the establishment logical number, pinpad serial number, CVV,
 * card expiry and transaction value held in final fields here. Equality and hashing both use all
 * eight values, so two inputs match only when every value agrees, with nulls counting as equal to
 * each other.
 */
package br.com.minonia.util.pagseguro;

import br.com.minonia.model.CodigoCvv;
import br.com.minonia.util.encrypted.CryptoInput;

import java.util.Objects;

public class PagSeguroCryptoInput extends CryptoInput {

    private final String establishmentLogicalNumber;
    private final String pinpadSerialNumber;
    private final CodigoCvv cardCvv;
    /**
     * Expiry as built by PagSeguroEncryptedDataExecutor: two-digit year then two-digit month
     * (yyMM), or empty when the source has no expiry date.
     */
    private final String cardExpire;
    /**
     * Amount in cents with no separator, e.g. a value of 12.34 arrives as "1234".
     */
    private final String transactionValue;

    public PagSeguroCryptoInput(String establishmentLogicalNumber, String pinpadSerialNumber, String cardPan, CodigoCvv cardCvv,
            String cardExpire, String transactionValue, String track1Data, String track2Data) {
        super(cardPan, track1Data, track2Data);
        this.establishmentLogicalNumber = establishmentLogicalNumber;
        this.pinpadSerialNumber = pinpadSerialNumber;
        this.cardCvv = cardCvv;
        this.cardExpire = cardExpire;
        this.transactionValue = transactionValue;
    }

    public String getEstablishmentLogicalNumber() {
        return establishmentLogicalNumber;
    }

    public String getPinpadSerialNumber() {
        return pinpadSerialNumber;
    }

    public CodigoCvv getCardCvv() {
        return cardCvv;
    }

    public String getCardExpire() {
        return cardExpire;
    }

    public String getTransactionValue() {
        return transactionValue;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the values equals compares, so equal inputs always give equal hashes.
        return Objects.hash(cardCvv, cardExpire, getCardPan(), establishmentLogicalNumber, pinpadSerialNumber,
                getTrack1Data(), getTrack2Data(), transactionValue);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // An instanceof test rather than a class test, so an instance of a subclass can compare
        // equal to this one.
        if (!(obj instanceof PagSeguroCryptoInput))
            return false;
        PagSeguroCryptoInput other = (PagSeguroCryptoInput) obj;
        return Objects.equals(cardCvv, other.cardCvv) && Objects.equals(cardExpire, other.cardExpire)
                && Objects.equals(cardPan, other.cardPan)
                && Objects.equals(establishmentLogicalNumber, other.establishmentLogicalNumber)
                && Objects.equals(pinpadSerialNumber, other.pinpadSerialNumber)
                && Objects.equals(getTrack1Data(), other.getTrack1Data())
                && Objects.equals(getTrack2Data(), other.getTrack2Data())
                && Objects.equals(transactionValue, other.transactionValue);
    }

}
