package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaSenhaOpcional.class</p>
 * <p><b>Description: </b>Interface da senha opcional (cartão de 4 dígitos, transação
 * de débito em conta / valor digitado / leitura da tarja)</p>
 */
public interface ICapturaSenhaOpcional extends ICaputuraCodigoSeguranca
{

}
