package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaCodigoPreAutorizacao.class</p>
 */
public interface ICapturaCodigoPreAutorizacao extends IDevices, IIntegracao, ISaidaApiTef, ITipoOperacao, IDadoCartao
{
    /**
     * Atribui o setter de codigo preautorizacao.
     * 
     * @param codigoPreAutorizacao Código de pré autorização a ser informado.
     */
    void setCodigoPreAutorizacao(String codigoPreAutorizacao);

    /**
     * Recupera o getter de codigo pre autorizacao.
     * 
     * @return Código de pré autorização informado.
     */
    String getCodigoPreAutorizacao();
}
