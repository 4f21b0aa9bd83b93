package com.fensaro.ctfclient.tools.devices.postef.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Holds the pending payment; its operation, amount, document and installments are copied into the
 * PaymentRequest sent when POSTef asks for the payment.
 */
public class RegistroPagamento {

    private String originPosCode;

    private BigDecimal valorTransacao;

    /**
     * Primitive int, so an operation that was never set reads as 0, not null.
     */
    private int operacao;

    private String documento;

    /**
     * Boxed, so null means no installment count was set; the value is passed to the payment
     * request as it is.
     */
    private Integer numeroParcelas;

    private Date dataAbertura;

    public RegistroPagamento() {
    }

    public String getOriginPosCode() {
        return originPosCode;
    }

    public void setOriginPosCode(String originPosCode) {
        this.originPosCode = originPosCode;
    }

    public BigDecimal getValorTransacao() {
        return valorTransacao;
    }

    /**
     *
     * Valor do pagamento.
     *
     * @param amount
     */
    public void setValorTransacao(BigDecimal amount) {
        this.valorTransacao = amount;
    }

    public int getOperacao() {
        return operacao;
    }

    /**
     * Codigo do produto (operacao) do pagamento.
     *
     * @param productCode
     */
    public void setOperacao(int productCode) {
        this.operacao = productCode;
    }

    public String getDocumento() {
        return documento;
    }

    /**
     *
     * Número usado pela loja para identificação da transação.
     *
     * @param documentNumber
     */
    public void setDocumento(String documentNumber) {
        this.documento = documentNumber;
    }

    public Integer getNumeroParcelas() {
        return numeroParcelas;
    }

    /**
     *
     * Número de parcelas no parcelado
     *
     * @param installments
     */
    public void setNumeroParcelas(Integer installments) {
        this.numeroParcelas = installments;
    }

    // data de abertura do pagamento
    public Date getDataAbertura() {
        return dataAbertura;
    }

    public void setDataAbertura(Date dataAbertura) {
        this.dataAbertura = dataAbertura;
    }
}
