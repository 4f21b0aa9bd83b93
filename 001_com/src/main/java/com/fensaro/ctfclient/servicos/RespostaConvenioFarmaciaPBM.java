package com.fensaro.ctfclient.servicos;

import java.io.Serializable;

public class RespostaConvenioFarmaciaPBM implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * The field starts with a capital letter, but the accessors still expose the bean property
     * "cnpjConvenio". Tools that read fields directly see "CnpjConvenio".
     */
    private String CnpjConvenio;
    
    private String produtosAutorizados;
    
    /**
     * This defaults to 0, which the getter's own documentation gives as the product case. An unset
     * value therefore reads as a product authorization.
     */
    private int tipoAutorizacao;
    
    private String str;
    
    /**
     * O metodo <b>getProdutosAutorizados</b> obtem o valor produtos autorizados
     * @return String
     *  - produtos autorizados
    */
    public String getProdutosAutorizados() {
        return produtosAutorizados;
    }

    /**
     * O metodo <b>setProdutosAutorizados</b> configura o valor produtos autorizados
     * @param  produtosAutorizados
     * @see RespostaConvenioFarmaciaPBM#produtosAutorizados
    */
    public void setProdutosAutorizados(String produtosAutorizados) {
        this.produtosAutorizados = produtosAutorizados;
    }

    /**
     * O metodo <b>getTipoAutorizacao</b> obtem o valor tipo de autorizacao
     * @return  int
     *  - 0 caso seja de produto, Caso seja PBM: 
     *   1 produtos especificos/ 2 somente medicamentos genericos / 3 somente medicamentos similares 
    */
    public int getTipoAutorizacao() {
        return tipoAutorizacao;
    }

    /**
     * O metodo <b>setTipoAutorizacao</b> configura o valor tipo de autorizacao
     * @param  tipoAutorizacao
     * @see RespostaConvenioFarmaciaPBM#tipoAutorizacao
    */
    public void setTipoAutorizacao(int tipoAutorizacao) {
        this.tipoAutorizacao = tipoAutorizacao;
    }
    
    /**
     * O metodo <b>getStr</b> obtem o valor str
     * @return String
    */
    public String getStr() {
        return str;
    }

    /**
     * O metodo <b>setStr</b> configura o valor str
     * @param  str
     * @see  RespostaConvenioFarmaciaPBM#str
    */
    public void setStr(String str) {
        this.str = str;
    }

    public String getCnpjConvenio() {
        return CnpjConvenio;
    }

    public void setCnpjConvenio(String cnpjConvenio) {
        // The field and parameter differ only in the case of the first letter, so this plain
        // assignment sets the field.
        CnpjConvenio = cnpjConvenio;
    }

}
