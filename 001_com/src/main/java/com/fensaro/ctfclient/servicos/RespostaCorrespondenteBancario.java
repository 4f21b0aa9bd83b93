package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 
 * Classe de resposta de correspondente bancario
 * 
 */
public class RespostaCorrespondenteBancario
{

    private CorrespondenteBancario correspondenteBancario;
    /**
     * No net amount is derived here. With valor 100.00, valorDesconto 5.00 and valorAcrescimo
     * 2.00, the object just holds the three values, and any arithmetic is left to the caller.
     */
    private BigDecimal valor;
    private BigDecimal valorDesconto;
    private BigDecimal valorAcrescimo;
    /**
     * Date is mutable and is stored by reference, so a caller changing the Date after the setter
     * runs also changes this reply.
     */
    private Date dataVencimento;
    /**
     * Both int codes read 0 when never set, and no setter checks their range.
     */
    private int modoEntrada;
    /**
     * codigoBarras and cmc7 are kept side by side, and nothing here requires that only one of them
     * is filled.
     */
    private String codigoBarras;
    private int modalidadePagamento;
    private String cmc7;

    /**
     * @return the cmc7
     */
    public String getCmc7()
    {
        return cmc7;
    }

    /**
     * @param cmc7
     *            the cmc7 to set
     */
    public void setCmc7(String cmc7)
    {
        this.cmc7 = cmc7;
    }

    /**
     * @return the codigoBarras
     */
    public String getCodigoBarras()
    {
        return codigoBarras;
    }

    /**
     * @param codigoBarras
     *            the codigoBarras to set
     */
    public void setCodigoBarras(String codigoBarras)
    {
        this.codigoBarras = codigoBarras;
    }

    /**
     * @return the correspondenteBancario
     */
    public CorrespondenteBancario getCorrespondenteBancario()
    {
        return correspondenteBancario;
    }

    /**
     * @param correspondenteBancario
     *            the correspondenteBancario to set
     */
    public void setCorrespondenteBancario(CorrespondenteBancario correspondenteBancario)
    {
        this.correspondenteBancario = correspondenteBancario;
    }

    /**
     * @return the dataVencimento
     */
    public Date getDataVencimento()
    {
        return dataVencimento;
    }

    /**
     * @param dataVencimento
     *            the dataVencimento to set
     */
    public void setDataVencimento(Date dataVencimento)
    {
        this.dataVencimento = dataVencimento;
    }

    /**
     * @return the modalidadePagamento
     */
    public int getModalidadePagamento()
    {
        return modalidadePagamento;
    }

    /**
     * @param modalidadePagamento
     *            the modalidadePagamento to set
     */
    public void setModalidadePagamento(int modalidadePagamento)
    {
        this.modalidadePagamento = modalidadePagamento;
    }

    /**
     * @return the modoEntrada
     */
    public int getModoEntrada()
    {
        return modoEntrada;
    }

    /**
     * @param modoEntrada
     *            the modoEntrada to set
     */
    public void setModoEntrada(int modoEntrada)
    {
        this.modoEntrada = modoEntrada;
    }

    /**
     * @return the valor
     */
    public BigDecimal getValor()
    {
        return valor;
    }

    /**
     * @param valor
     *            the valor to set
     */
    public void setValor(BigDecimal valor)
    {
        this.valor = valor;
    }

    /**
     * @return the valorAcrescimo
     */
    public BigDecimal getValorAcrescimo()
    {
        return valorAcrescimo;
    }

    /**
     * @param valorAcrescimo
     *            the valorAcrescimo to set
     */
    public void setValorAcrescimo(BigDecimal valorAcrescimo)
    {
        this.valorAcrescimo = valorAcrescimo;
    }

    /**
     * @return the valorDesconto
     */
    public BigDecimal getValorDesconto()
    {
        return valorDesconto;
    }

    /**
     * @param valorDesconto
     *            the valorDesconto to set
     */
    public void setValorDesconto(BigDecimal valorDesconto)
    {
        this.valorDesconto = valorDesconto;
    }

}
