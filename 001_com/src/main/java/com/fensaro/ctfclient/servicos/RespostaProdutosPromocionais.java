package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;

import java.io.Serializable;
import java.util.List;

/**
 * Resposta do CTF 
 * 
 */
public class RespostaProdutosPromocionais implements Serializable{

    /**
     * Changing this number breaks deserialization of instances that were serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The timestamp is kept as text and never parsed or compared here.
     */
    private String timestamp; // indica o servidor do timestamp
    /**
     * This is null until set, and the setter keeps the caller's list itself, not a copy.
     */
    private List<ProdutoPromocional> listProdutosPromocionais;
    
    /** 
     * @return the timestamp
     * @see RespostaProdutosPromocionais#timestamp
     */
    public String getTimestamp() {
        return timestamp;
    }
    /** 
     * @param timestamp the timestamp to set
     * @see RespostaProdutosPromocionais#timestamp
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    /** 
     * @return the listProdutosPromocionais
     * @see RespostaProdutosPromocionais#listProdutosPromocionais
     */
    public List<ProdutoPromocional> getListProdutosPromocionais() {
        return listProdutosPromocionais;
    }
    /** 
     * @param listProdutosPromocionais the listProdutosPromocionais to set
     * @see RespostaProdutosPromocionais#listProdutosPromocionais
     */
    public void setListProdutosPromocionais(List<ProdutoPromocional> listProdutosPromocionais) {
        this.listProdutosPromocionais = listProdutosPromocionais;
    }
    
}
