/*
 * Holds the reply for a card bill payment: the banking correspondent data, the original, owed and
 * minimum payment amounts, discount and surcharge, due date, entry and payment mode codes, bar
 * code or CMC7 text, and a document number. It is not Serializable, and every field goes in and
 * out through plain getters and setters with no checks.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;

import java.math.BigDecimal;
import java.util.Date;

public class RespostaPagamentoFaturaCartao
{
    /**
     * Held by reference, so a caller that changes the returned CorrespondenteBancario changes this
     * response too.
     */
    private CorrespondenteBancario correspondenteBancario;
    private BigDecimal valorDesconto;
    private BigDecimal valorAcrescimo;
    private Date dataVencimento;
    private int modoEntrada;
    private String codigoBarras;
    private int modalidadePagamento;
    private String cmc7;
    /**
     * The original, owed and minimum amounts are stored separately and never compared here, so
     * this class enforces no rule such as the minimum not exceeding the amount owed.
     */
    private BigDecimal valorOriginal;
    private BigDecimal valorDevido;
    private BigDecimal pagamentoMinimo;
    /**
     * The only field with a starting value: it reads "0" rather than null until the setter runs,
     * so a reply without a document number still yields a string.
     */
    private String numeroDocumento = "0";

    public String getCmc7()
    {
        return cmc7;
    }

    public void setCmc7(String cmc7)
    {
        this.cmc7 = cmc7;
    }

    public String getCodigoBarras()
    {
        return codigoBarras;
    }

    public void setCodigoBarras(String codigoBarras)
    {
        this.codigoBarras = codigoBarras;
    }

    public CorrespondenteBancario getCorrespondenteBancario()
    {
        return correspondenteBancario;
    }

    public void setCorrespondenteBancario(CorrespondenteBancario correspondenteBancario)
    {
        this.correspondenteBancario = correspondenteBancario;
    }

    public Date getDataVencimento()
    {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento)
    {
        this.dataVencimento = dataVencimento;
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

    public BigDecimal getValorOriginal()
    {
        return valorOriginal;
    }

    public void setValorOriginal(BigDecimal valorOriginal)
    {
        this.valorOriginal = valorOriginal;
    }

    public BigDecimal getValorDevido()
    {
        return valorDevido;
    }

    public void setValorDevido(BigDecimal valorDevido)
    {
        this.valorDevido = valorDevido;
    }

    public BigDecimal getPagamentoMinimo()
    {
        return pagamentoMinimo;
    }

    public void setPagamentoMinimo(BigDecimal pagamentoMinimo)
    {
        this.pagamentoMinimo = pagamentoMinimo;
    }

    public String getNumeroDocumento()
    {
        return numeroDocumento;
    }

    /**
     * Accepts any string, including null, which replaces the "0" default.
     */
    public void setNumeroDocumento(String numeroDocumento)
    {
        this.numeroDocumento = numeroDocumento;
    }

}
