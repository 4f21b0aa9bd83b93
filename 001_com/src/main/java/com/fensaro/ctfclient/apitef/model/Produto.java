/*
 * Holds one product entry: a numeric menu code, a description, a flow key and a numeric card-brand
 * code. All four fields can be changed through setters. There is no equals or hashCode, so
 * products are compared by identity.
 */
package com.fensaro.ctfclient.apitef.model;

/**
 * Representação de um produto.
 *
 *
 */
public class Produto {

    private int codigo;
    private String descricao;
    private int keyFluxo;
    private int codigoBandeira;

    /**
     * Construtor.
     *
     * @param codigo Código do produto (Menu).
     * @param keyFluxo Código da API
     * @param descricao Descrição do produto
     */
    public Produto(final int codigo, final String descricao, final int keyFluxo, final int codigoBandeira) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.keyFluxo = keyFluxo;
        // No field is validated. Ints accept any value and descricao may be null.
        this.codigoBandeira = codigoBandeira;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getKeyFluxo() {
        return keyFluxo;
    }

    public void setKeyFluxo(int keyFluxo) {
        this.keyFluxo = keyFluxo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getCodigoBandeira() {
        return codigoBandeira;
    }

    public void setCodigoBandeira(int codigoBandeira) {
        this.codigoBandeira = codigoBandeira;
    }

    /**
     * Shows only the description. Two products with the same text but different codes, flow keys
     * or brands look identical in logs.
     */
    @Override
    public String toString() {
        return "Produto{"
               + "descricao='" + descricao + '\''
               + '}';
    }

}
