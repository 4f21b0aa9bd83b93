/*
 * Holds an installment simulation: the number of installments, a menu display text and a receipt
 * text whose lines are joined by '#'. getCupom reformats the stored receipt to a given line width.
 */
package com.fensaro.ctfclient.apitef.model;

import org.apache.commons.lang3.StringUtils;

public class ProdutoSimulacaoCrediario {

    private int numParcelas;
    private String itemDisplay;
    private String cupom;

    public int getNumParcelas() {
        return this.numParcelas;
    }

    public void setNumParcelas(final int numParcelas) {
        this.numParcelas = numParcelas;
    }

    public String getItemDisplay() {
        return this.itemDisplay;
    }

    public void setItemDisplay(final String itemDisplay) {
        this.itemDisplay = itemDisplay;
    }

    /**
     * Each '#'-separated line has its first '|' replaced with enough spaces to make the line
     * exactly larguraLinha wide. For width 10, "A|12" (length 4) gets 7 spaces and becomes "A
     * 12". Lines too long still get 1 space, and lines without '|' are kept as they are. Every
     * line, including the last, is followed by '#'. A null cupom throws NullPointerException.
     */
    public String getCupom(final int larguraLinha) {
        final StringBuilder builder = new StringBuilder();
        final String cupom = this.cupom;
        final String[] linhas = cupom.split("#");
        for (final String linha : linhas) {
            // The +1 counts the '|' that the spaces replace, so the width works out to exactly
            // larguraLinha.
            int numEspacos = larguraLinha - linha.length() + 1;
            if (numEspacos < 1) {
                numEspacos = 1;
            }
            builder.append(linha.replaceFirst("\\|", StringUtils.repeat(" ", numEspacos)));
            builder.append('#');
        }
        return builder.toString();
    }

    public void setCupom(final String cupom) {
        this.cupom = cupom;
    }

}
