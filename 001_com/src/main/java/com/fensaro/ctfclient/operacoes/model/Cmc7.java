/*
 * Splits a CMC7 check line into bank, branch, clearing place, check number and account, reading
 * each at fixed offsets. The offsets depend on whether the string has 30 or 34 characters. All
 * fields are set once in the constructor and only read afterwards.
 */
package com.fensaro.ctfclient.operacoes.model;

public class Cmc7 {
    private String cmc7;
    private String banco;
    private String agencia;
    private String praca;
    private String cheque;
    private String conta;

    public Cmc7(String cmc7) {
        // Null or any other length is rejected before any field is set, so every built object has
        // all five parts filled.
        if (cmc7 == null || (cmc7.length() != 30 && cmc7.length() != 34)) {
            throw new IllegalArgumentException("String do CMC7 inválida");
        }

        this.cmc7 = cmc7;


        // Compared with the 30-character form, bank and branch start one position later, clearing
        // place and check two later, and account three later.
        if (cmc7.length() == 34) {
            banco = cmc7.substring(1, 4);
            agencia = cmc7.substring(4, 8);
            praca = cmc7.substring(10, 13);
            cheque = cmc7.substring(13, 19);
            conta = cmc7.substring(24, 32);
        } else if (cmc7.length() == 30) {
            banco = cmc7.substring(0, 3);
            agencia = cmc7.substring(3, 7);
            praca = cmc7.substring(8, 11);
            cheque = cmc7.substring(11, 17);
            conta = cmc7.substring(21, 29);
        }
    }

    public String getAgencia() {
        return agencia;
    }

    public String getBanco() {
        return banco;
    }

    public String getCheque() {
        return cheque;
    }

    public String getCmc7() {
        return cmc7;
    }

    public String getConta() {
        return conta;
    }

    public String getPraca() {
        return praca;
    }
}
