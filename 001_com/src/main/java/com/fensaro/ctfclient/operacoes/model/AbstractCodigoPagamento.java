package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

/**
 * Base for payment codes. tipoConta stays TIPO_CONTA_INDEFINIDO (0) until a subclass constructor
 * sets TITULO or CONVENIO.
 */
public abstract class AbstractCodigoPagamento {
    public static final int TITULO = 1, CONVENIO = 2;
    public static final int TIPO_CONTA_INDEFINIDO = 0;

    public static final int QUANTIDADE_BLOCOS_CONVENIO = 4;
    public static final int QUANTIDADE_BLOCOS_TITULO = 5;

    private String codigoPagamento;
    private int tipoConta;

    /**
     * Construtor
     *
     * @param codigoBarras - Código de barras do cupom.
     */
    public AbstractCodigoPagamento(String codigoBarras) {
        // Stored as received, before any subclass validation, so it may still be null or short
        // here.
        this.codigoPagamento = codigoBarras;
    }

    /**
     * Retira os digitos verificadores
     * @param numeroDocumento - código de barras sem tratamento
     * @return - código sem os digitos verificadores
     */
    public static String retiraDigitos(String numeroDocumento) {
        // Keeps the first 11 characters of each of four 12-character blocks, so 48 characters in
        // gives 44 out. Input shorter than 47 characters throws StringIndexOutOfBoundsException.
        // The block count is always the CONVENIO one.
        int posInicio = 0;
        StringBuilder bloco = new StringBuilder();
        for (int i = 0; i < QUANTIDADE_BLOCOS_CONVENIO; i++) {
            bloco.append(numeroDocumento, posInicio, posInicio + 11);
            posInicio += 12;
        }
        return bloco.toString();
    }

    /**
     * Retorna o valor do código de pagamento
     * @return - Valor formatado
     */
    public abstract BigDecimal getValor();

    /**
     * Retorna o tipo da conta
     * @return - 1 - Título, 2 - Convênio
     */
    public int getTipoConta() {
        return tipoConta;
    }

    /**
     * Define o tipo de conta
     * @param tipoConta - 1 - Título, 2 - Convênio
     */
    protected void setTipoConta(int tipoConta) {
        this.tipoConta = tipoConta;
    }

    /**
     * Retorna o código de pagamento
     * @return - Código de barra bruto ainda
     */
    public String getCodigoPagamento() {
        return codigoPagamento;
    }
}
