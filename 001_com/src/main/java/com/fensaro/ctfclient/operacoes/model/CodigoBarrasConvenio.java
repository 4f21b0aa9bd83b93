package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

/**
 * Barcode starting with "8". segmento is kept as a one-character string, so comparing it with the
 * SEGMENTO constants needs parsing.
 */
public class CodigoBarrasConvenio extends AbstractCodigoPagamento {
    public static final int SEGMENTO_PREFEITURA = 1;
    public static final int SEGMENTO_SANEAMENTO = 2;
    public static final int SEGMENTO_ENERGIA_ELETRICA_E_GAS = 3;
    public static final int SEGMENTO_TELECOMUNICACOES = 4;
    public static final int SEGMENTO_ORGAOS_GOVERNAMENTAIS = 5;
    public static final int SEGMENTO_CARNES = 6;
    public static final int SEGMENTO_USO_INTERNO_BANCO = 9;

    private String segmento;
    private int identificadorRealReferencia;
    private BigDecimal valor;


    /**
     * Construtor
     *
     * @param codigoBarras - Código de barras sem tratamento
     * @throws IllegalArgumentException - Código de barras não é um convênio ou codigo de barras nulo
     */
    public CodigoBarrasConvenio(String codigoBarras) {
        super(codigoBarras);

        // Only the minimum length is checked, and characters beyond 44 are ignored.
        if (codigoBarras == null || codigoBarras.length() < 44) {
            throw new IllegalArgumentException("Código de barras nulo ou de tamanho inválido");
        } else {
            if (codigoBarras.substring(0, 1).equals("8")) {
                setTipoConta(CONVENIO);
                segmento = codigoBarras.substring(1, 2);
                // A non-digit here throws NumberFormatException, not IllegalArgumentException.
                identificadorRealReferencia = new Integer(codigoBarras.substring(2, 3));
                // Eleven digits with two implied decimals, so "00000012345" becomes 123.45. The
                // character at index 3 is skipped.
                valor = new BigDecimal(codigoBarras.substring(4, 15));
                valor = valor.movePointLeft(2);
            } else
                throw new IllegalArgumentException("O código de barras informado não é um convênio");
        }
    }

    /**
     * Retorna o segmento do convênio
     * @return - Segmento
     */
    public String getSegmento() {
        return segmento;
    }

    /**
     * Retorna o identificador real de referência
     * @return - Identificador real de referência
     */
    public int getIdentificadorRealReferencia() {
        return identificadorRealReferencia;
    }

    /**
     * Retorna o valor do código de pagamento
     * @return - Valor formatado
     */
    @Override
    public BigDecimal getValor() {
        return valor;
    }
}
