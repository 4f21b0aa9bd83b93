/*
 * Reads a title bar code on top of the parent's checks and bank, currency and digit fields. It
 * takes the due-date factor from characters 5-8 and the value from characters 9-18. A nonzero
 * factor becomes a due date counted in days from 7 October 1997.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;
import java.util.Calendar;

public class CodigoBarrasTitulo extends CodigoPagamentoTitulo {
    /**
     * Construtor
     *
     * @param codigoBarras - Código de barras sem tratamento
     * @throws IllegalArgumentException - Código de barras não é um titulo ou codigo de barras nulo
     */
    public CodigoBarrasTitulo(String codigoBarras) {
        super(codigoBarras);
        // Runs only after super has rejected null, short or convênio codes, so these substrings
        // are in range.
        setFator(codigoBarras.substring(5, 9));
        // Two implied decimals, e.g. 0000012345 gives 123.45.
        setValor(new BigDecimal(codigoBarras.substring(9, 19)).movePointLeft(2));

        // A factor of 0000 leaves dataVencimento null; non-digits throw NumberFormatException.
        int fatorVencimento = new Integer(getFator());
        if (fatorVencimento != 0) {

            // Data base
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, so 9 is October; the time of day stays that of the
            // current moment.
            calendar.set(Calendar.DAY_OF_MONTH, 7);
            calendar.set(Calendar.MONTH, 9);
            calendar.set(Calendar.YEAR, 1997);

            // For example, factor 1000 lands on 3 July 2000.
            calendar.add(Calendar.DAY_OF_MONTH, fatorVencimento);
            setDataVencimento(calendar.getTime());
        }

    }

    @Override
    public String toString() {
        return "CodigoBarrasTitulo{" +
                "banco='" + getBanco() + '\'' +
                ", moeda='" + getMoeda() + '\'' +
                ", digito='" + getDigito() + '\'' +
                ", fator='" + getFator() + '\'' +
                ", valor=" + getValor() +
                '\'' +
                ", dataVencimento=" + getDataVencimento() +
                '\'' +
                ", codigoPagamento=" + getCodigoPagamento() +
                '\'' +
                ", tipoConta=" + getTipoConta() +
                '}';
    }
}
