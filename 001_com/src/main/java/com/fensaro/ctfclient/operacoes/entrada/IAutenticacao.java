package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p>Representa a entrada de dados de IAutenticacao.</p>
 * 
 * <p><b>Title: </b>IAutenticacao.class</p>
 * <p><b>Description: </b>Recebe o IDevices do ctf-client.</p>
 */
public interface IAutenticacao extends IProcess, IDevices
{

}
