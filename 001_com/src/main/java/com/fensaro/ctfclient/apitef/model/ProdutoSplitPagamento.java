/*
 * Holds one item of a split payment: an identification type, a code, a quantity, a unit price, a
 * name, a subseller id, and interest and fee amounts and percentage. Every field is a wrapper or
 * reference type, so any of them may be null. The constructors just store what they are given, and
 * the setters can change every field afterwards. No total, interest or fee is computed here. The
 * class has no equals or hashCode, so instances are compared by identity.
 */
package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

@SuppressWarnings("squid:S1700")
public class ProdutoSplitPagamento {

        /**
         * An Integer, not an int, so an absent identification type stays null rather than becoming
         * 0.
         */
        private Integer tipoIdentificacao;

        private String codigo;

        /**
         * Quantity and unit price are kept separately. Nothing multiplies them, so any line total
         * is left to the caller.
         */
        private Integer quantidade;

         private BigDecimal valorUnitario;

         private String nome;

         private String idSubseller;

         /**
          * The interest, fee percentage and fee amount are independent BigDecimal values. The
          * percentage is not used to derive valorTaxa, so the two can disagree.
          */
         private BigDecimal valorJuros;

         private BigDecimal porcentagemTaxa;

         private BigDecimal valorTaxa;


        /**
         * Leaves every field null; values then come only through the setters.
         */
        public ProdutoSplitPagamento() {
        }

        /**
         * Construtor.
         *
         * @param tipoIdentificacao
         * @param codigo
         * @param quantidade
         * @param valorUnitario
         * @param nome
         * @param idSubseller
         * @param valorJuros
         * @param porcentagemTaxa
         * @param valorTaxa
         */
        public ProdutoSplitPagamento(final Integer tipoIdentificacao, final String codigo, final Integer quantidade, final BigDecimal valorUnitario,
                                     final String nome, final String idSubseller, final BigDecimal valorJuros, final BigDecimal porcentagemTaxa, final BigDecimal valorTaxa) {
            // Calls Object's constructor explicitly. Each argument is then stored exactly as
            // passed, nulls included.
            super();
            this.tipoIdentificacao = tipoIdentificacao;
            this.codigo = codigo;
            this.quantidade = quantidade;
            this.valorUnitario = valorUnitario;
            this.nome = nome;
            this.idSubseller = idSubseller;
            this.valorJuros = valorJuros;
            this.porcentagemTaxa = porcentagemTaxa;
            this.valorTaxa = valorTaxa;
        }

    /**
     * Sets only the unit price and leaves the other eight fields null, so callers reading quantity
     * or codes must handle null.
     */
    public ProdutoSplitPagamento(final BigDecimal valorUnitario) {
        this.valorUnitario = valorUnitario;
    }


    public Integer getTipoIdentificacao() {
        return tipoIdentificacao;
    }

    public void setTipoIdentificacao(final Integer tipoIdentificacao) {
        this.tipoIdentificacao = tipoIdentificacao;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public Integer getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(final Integer quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(final BigDecimal valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

    public String getIdSubseller() {
        return idSubseller;
    }

    public void setIdSubseller(final String idSubseller) {
        this.idSubseller = idSubseller;
    }

    public BigDecimal getValorJuros() {
        return valorJuros;
    }

    public void setValorJuros(final BigDecimal valorJuros) {
        this.valorJuros = valorJuros;
    }

    public BigDecimal getPorcentagemTaxa() {
        return porcentagemTaxa;
    }

    public void setPorcentagemTaxa(final BigDecimal porcentagemTaxa) {
        this.porcentagemTaxa = porcentagemTaxa;
    }

    public BigDecimal getValorTaxa() {
        return valorTaxa;
    }

    public void setValorTaxa(final BigDecimal valorTaxa) {
        this.valorTaxa = valorTaxa;
    }

}
