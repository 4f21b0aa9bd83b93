/*
 * Static helpers that validate a number and wrap it as an ABECS tag value: SPE_OPNDIG for open
 * digits and SPE_KEYIDX for the key index.
 */
package br.com.minonia.util.emv.abecs;

import com.fensaro.ctfclient.excecoes.ExcecaoDadoInvalido;
import com.fensaro.ctfclient.tools.devices.emv.ConstantesAbecs;
import com.fensaro.ctfclient.tools.devices.emv.ParamAbecs;

public class TagBuilder {

    /**
     * Null yields null. Any value from 0 to 8 is accepted, but above 8 only even counts pass, so
     * 10 is accepted and 9 is rejected.
     */
    public static ParamAbecs<char[], String> buildOpenDigits(Integer openDigits) throws ExcecaoDadoInvalido {
        if (openDigits == null)
            return null;

        if (openDigits < 0 || (openDigits > 8 && !(openDigits % 2 == 0))) {
            throw new ExcecaoDadoInvalido(
                    "A quantidade de d\u00edgitos informada em aberto para tag SPE_OPNDIG est\u00e1 inv\u00e1lida");
        }

        return new ParamAbecs<>(ConstantesAbecs.SPE_OPNDIG, openDigits.toString());
    }

    /**
     * Accepts 0 to 99 and zero-pads to two digits, so 7 becomes "07".
     */
    public static ParamAbecs<char[], String> buildKeyIndex(Integer keyIndex) throws ExcecaoDadoInvalido {
        if (keyIndex < 0 || keyIndex > 99) {
            throw new ExcecaoDadoInvalido(
                    "A quantidade de d\u00edgitos informada em aberto para tag SPE_KEYIDX est\u00e1 inv\u00e1lida");
        }

        return new ParamAbecs<>(ConstantesAbecs.SPE_KEYIDX, String.format("%02d", keyIndex));
    }
}
