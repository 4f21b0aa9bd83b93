package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaTelefone.class</p>
 * <p><b>Description: </b> Captura numero do telefone.</p>
 */
public interface ICapturaTelefone extends ITelefone, IDevices, IIntegracao
{

}
