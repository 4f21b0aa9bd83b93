/*
 * Checks a 14-digit CNPJ string by recomputing its two mod-11 check digits from the first twelve
 * digits and comparing them with the last two.
 */
package com.fensaro.ctfclient.tools.util;

import org.apache.commons.lang3.math.NumberUtils;

public class CnpjUtil {

    public static boolean validaCnpj(String cnpj) {
        int multiplo1 = 0;
        // Se CNPJ nao possuir 14 números , é invalido.
        if ((cnpj == null) || (cnpj.trim().length() != 14) || !NumberUtils.isDigits(cnpj)) {
            return false;
        }

        // DV
        String codigo = cnpj.trim().substring(0, 12);
        String digitoVerificador = cnpj.trim().substring(12, 14);

        if (codigo.length() < 12) {
            codigo = StringUtil.completeStringZERO(codigo.trim(), 12);
        }

        // Index 0 stays unused so dig[1] to dig[12] match the digit positions.
        int[] dig = new int[codigo.length() + 1];
        for (int i = 0; i < (dig.length - 1); i++) {
            dig[i + 1] = codigo.charAt(i) - 48;
        }

        int soma1 = 5 * dig[1] + 4 * dig[2] + 3 * dig[3] + 2 * dig[4] + 9 * dig[5] + 8 * dig[6] + 7 * dig[7] + 6 * dig[8] + 5 * dig[9] + 4 * dig[10] + 3 * dig[11] + 2
            * dig[12];
        multiplo1 = soma1 / 11;
        multiplo1 *= 11;
        int dig1 = soma1 - multiplo1;
        // Remainders 0 and 1 give 0. For 112223330001 the first sum is 102, remainder 3, digit 8;
        // the second sum is 120, remainder 10, digit 1; so the CNPJ must end in 81.
        dig1 = (dig1 == 0) || (dig1 == 1) ? 0 : 11 - dig1;
        int soma2 = 0;
        soma2 = 6 * dig[1] + 5 * dig[2] + 4 * dig[3] + 3 * dig[4] + 2 * dig[5] + 9 * dig[6] + 8 * dig[7] + 7 * dig[8] + 6 * dig[9] + 5 * dig[10] + 4 * dig[11] + 3
            * dig[12] + 2 * dig1;
        int multiplo2 = 0;
        multiplo2 = soma2 / 11;
        multiplo2 *= 11;
        int dig2 = soma2 - multiplo2;
        dig2 = (dig2 == 0) || (dig2 == 1) ? 0 : 11 - dig2;

        String strDig = "" + dig1 + "" + dig2;
        return strDig.equals(digitoVerificador);
    }
}
