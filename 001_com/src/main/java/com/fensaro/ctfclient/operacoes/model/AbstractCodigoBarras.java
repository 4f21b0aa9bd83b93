/*
 * Holds a barcode string fixed at construction plus a type code that subclasses set with one of
 * the two constants; each subclass supplies the amount.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

public abstract class AbstractCodigoBarras
{
    private String codigoBarras;
    public final static int TITULO = 1;
    public final static int CONVENIO = 2;
    /**
     * Stays 0, matching neither constant, until a subclass calls setTipoConta.
     */
    private int tipoConta;

    public AbstractCodigoBarras(String codigoBarras)
    {
        this.codigoBarras = codigoBarras;
    }

    protected void setTipoConta(int tipoConta)
    {
        this.tipoConta = tipoConta;
    }

    public int getTipoConta()
    {
        return tipoConta;
    }

    public String getCodigoBarras()
    {
        return codigoBarras;
    }

    /**
     * Subclasses decide how the amount is obtained.
     */
    public abstract BigDecimal getValor();

}
