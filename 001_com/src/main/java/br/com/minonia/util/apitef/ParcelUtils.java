/*
 * Reads the minimum and maximum instalment counts from the four-character getMinMaxParcelas value
 * of a SaidaApiTefC. It throws InvalidCtfDataException with code PU01 when the value is null, PU02
 * when it is not four characters long and PU03 when a half is not an integer.
 */
package br.com.minonia.util.apitef;

import br.com.minonia.util.exceptions.InvalidCtfDataException;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;

public class ParcelUtils {

    /**
     * Both getters run this check before slicing, so substring never sees a string that is too
     * short.
     */
    private static void validateMininumMaximumParcels(SaidaApiTefC saidaApiTefC) throws InvalidCtfDataException {
        String minimumMaximumParcels = saidaApiTefC.getMinMaxParcelas();
        if (minimumMaximumParcels == null) {
            throw new InvalidCtfDataException("PU01", "SC0499 nulo", "");
        }
        if (minimumMaximumParcels.length() != 4) {
            throw new InvalidCtfDataException("PU02", "SC0499 com tamanho inválido (deve ser 4)",
                    "tamanho = " + minimumMaximumParcels.length());
        }
    }

    public static int getMininumParcels(SaidaApiTefC saidaApiTefC) throws InvalidCtfDataException {
        validateMininumMaximumParcels(saidaApiTefC);
        try {
            // The first two characters give the minimum; "0112" gives 1 here and 12 from
            // getMaximumParcels.
            return Integer.parseInt(saidaApiTefC.getMinMaxParcelas().substring(0, 2));
        } catch (NumberFormatException e) {
            throw new InvalidCtfDataException("PU03", "SC0499 com formato inválido",
                    "SC0499 = " + saidaApiTefC.getMinMaxParcelas() + ", e = " + e.getMessage());
        }
    }

    public static int getMaximumParcels(SaidaApiTefC saidaApiTefC) throws InvalidCtfDataException {
        validateMininumMaximumParcels(saidaApiTefC);
        try {
            // Takes everything from index 2 onward, which is two characters once the value has
            // been validated.
            return Integer.parseInt(saidaApiTefC.getMinMaxParcelas().substring(2));
        } catch (NumberFormatException e) {
            throw new InvalidCtfDataException("PU03", "SC0499 com formato inválido",
                    "SC0499 = " + saidaApiTefC.getMinMaxParcelas() + ", e = " + e.getMessage());
        }
    }

}
