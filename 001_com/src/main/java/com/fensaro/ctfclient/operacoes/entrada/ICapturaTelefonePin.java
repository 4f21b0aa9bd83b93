package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaTelefonePin.class</p>
 */
public interface ICapturaTelefonePin extends ITelefone, IDDD, IDevices, IIntegracao, IProcess, ISaidaApiTef 
{

}
