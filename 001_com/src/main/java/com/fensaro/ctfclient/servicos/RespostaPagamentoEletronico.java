/*
 * Carries the reply of an electronic payment: the payee name, the accounting and due dates,
 * payment form and mode codes, the biller number, the authentication text, the paid, discount and
 * surcharge amounts, and the bar code or CMC7 line of the bill. It is a Serializable holder whose
 * fields are set and read only through plain getters and setters, with no checks or conversions in
 * between.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class RespostaPagamentoEletronico implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String nomeCedente;
    /**
     * Both dates are mutable java.util.Date objects held by reference, so changing a Date returned
     * by a getter also changes this response.
     */
    private Date dataContabil;
    /**
     * The int codes default to 0 until set, so a stored 0 cannot be told apart from a reply that
     * never filled the field.
     */
    private int formaPagamento;
    private String numeroConcessionaria;
    private String filler;
    private String autenticacao;
    /**
     * The three amounts are BigDecimal and start as null. This class does not combine them, so any
     * total with discount and surcharge is worked out by the caller.
     */
    private BigDecimal valorPagamento;
    private BigDecimal valorDesconto;
    private BigDecimal valorAcrescimo;
    private Date dataVencimento;
    private int modoEntrada;
    /**
     * The bar code and the CMC7 text are both kept as strings, and the class does not require
     * either one to be set.
     */
    private String codigoBarra;
    private int modalidadePagamento;
    private String cmc7;

    public String getAutenticacao()
    {
        return autenticacao;
    }

    public void setAutenticacao(String autenticacao)
    {
        this.autenticacao = autenticacao;
    }

    public String getCmc7()
    {
        return cmc7;
    }

    public void setCmc7(String cmc7)
    {
        this.cmc7 = cmc7;
    }

    public String getCodigoBarra()
    {
        return codigoBarra;
    }

    public void setCodigoBarra(String codigoBarra)
    {
        this.codigoBarra = codigoBarra;
    }

    public Date getDataContabil()
    {
        return dataContabil;
    }

    public void setDataContabil(Date dataContabil)
    {
        this.dataContabil = dataContabil;
    }

    public Date getDataVencimento()
    {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento)
    {
        this.dataVencimento = dataVencimento;
    }

    public String getFiller()
    {
        return filler;
    }

    public void setFiller(String filler)
    {
        this.filler = filler;
    }

    public int getFormaPagamento()
    {
        return formaPagamento;
    }

    public void setFormaPagamento(int formaPagamento)
    {
        this.formaPagamento = formaPagamento;
    }

    public int getModalidadePagamento()
    {
        return modalidadePagamento;
    }

    public void setModalidadePagamento(int modalidadePagamento)
    {
        this.modalidadePagamento = modalidadePagamento;
    }

    public int getModoEntrada()
    {
        return modoEntrada;
    }

    public void setModoEntrada(int modoEntrada)
    {
        this.modoEntrada = modoEntrada;
    }

    public String getNomeCedente()
    {
        return nomeCedente;
    }

    public void setNomeCedente(String nomeCedente)
    {
        this.nomeCedente = nomeCedente;
    }

    public String getNumeroConcessionaria()
    {
        return numeroConcessionaria;
    }

    public void setNumeroConcessionaria(String numeroConcessionaria)
    {
        this.numeroConcessionaria = numeroConcessionaria;
    }

    public BigDecimal getValorAcrescimo()
    {
        return valorAcrescimo;
    }

    public void setValorAcrescimo(BigDecimal valorAcrescimo)
    {
        this.valorAcrescimo = valorAcrescimo;
    }

    public BigDecimal getValorDesconto()
    {
        return valorDesconto;
    }

    public void setValorDesconto(BigDecimal valorDesconto)
    {
        this.valorDesconto = valorDesconto;
    }

    public BigDecimal getValorPagamento()
    {
        return valorPagamento;
    }

    public void setValorPagamento(BigDecimal valorPagamento)
    {
        this.valorPagamento = valorPagamento;
    }

}
