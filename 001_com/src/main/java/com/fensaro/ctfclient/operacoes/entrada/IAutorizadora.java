package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p>Template contem os dados Autorizadora.</p>
 * <p><b>Title: </b>IAutorizadora.class</p>
 * <p><b>Description: </b>Deve ser implementada por todo e qualquer modelo que precise ser autorizado por um emissor.</p>
 */
public interface IAutorizadora
{

    /**
     * Atribui valor a variavel codigoAutorizadora.
     * 
     * @param codigoAutorizadora - código autorizadora.
     */

    void setCodigoAutorizadora(String codigoAutorizadora);

    /**
     * Recupera o valor do atributo codigoAutorizadora.
     * 
     * @return o String contido na variavel codigoAutorizadora.
     */

    String getCodigoAutorizadora();

    /**
     * Atribui valor a variavel nomeAutorizadora.
     * 
     * @param nomeAutorizadora - nome autorizadora.
     */

    void setNomeAutorizadora(String nomeAutorizadora);

    /**
     * Recupera o valor do atributo nomeAutorizadora.
     * 
     * @return o String contido na variavel nomeAutorizadora.
     */
    String getNomeAutorizadora();

}
