/*
 * Holds a title (non-convênio) payment code. The constructor rejects null, codes under 44
 * characters and codes starting with 8. It then takes bank from characters 0-2, currency from 3
 * and check digit from 4. Factor, value and due date stay null until a subclass such as
 * CodigoBarrasTitulo or a caller fills them through the setters.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;
import java.util.Date;

public class CodigoPagamentoTitulo extends AbstractCodigoPagamento {
    private String banco;
    private String moeda;
    private String digito;
    private String fator;
    private BigDecimal valor;
    private Date dataVencimento;

    /**
     * Construtor
     *
     * @param codigoPagamento
     *            - Código de pagamento
     * @throws IllegalArgumentException
     *             - Código de barras não é um titulo ou codigo de barras nulo
     */
    public CodigoPagamentoTitulo(String codigoPagamento) {
        super(codigoPagamento);

        // super has already stored the raw string, but the throw means no object is ever returned
        // for a rejected code.
        if (codigoPagamento == null || codigoPagamento.length() < 44) {
            throw new IllegalArgumentException(
                    "Código de barras nulo ou de tamanho inválido");
        } else {
            // A leading 8 is exactly what CodigoBarrasConvenio requires, so any 44-character code
            // fits only one of the two classes.
            if (!codigoPagamento.substring(0, 1).equals("8")) {
                setTipoConta(TITULO);
                banco = codigoPagamento.substring(0, 3);
                moeda = codigoPagamento.substring(3, 4);
                digito = codigoPagamento.substring(4, 5);
            } else
                throw new IllegalArgumentException(
                        "O código de barras informado não é um título");
        }
    }

    /**
     * Retorna o valor do código de pagamento
     *
     * @return - Valor formatado
     */
    @Override
    public BigDecimal getValor() {
        // Null unless setValor was called; CodigoBarrasTitulo sets it from characters 9-18.
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    /**
     * Null when no date was set, which includes a zero factor in CodigoBarrasTitulo.
     */
    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public String getDigito() {
        return digito;
    }

    public void setDigito(String digito) {
        this.digito = digito;
    }

    public String getFator() {
        return fator;
    }

    public void setFator(String fator) {
        this.fator = fator;
    }

    public String getMoeda() {
        return moeda;
    }

    public void setMoeda(String moeda) {
        this.moeda = moeda;
    }
}
