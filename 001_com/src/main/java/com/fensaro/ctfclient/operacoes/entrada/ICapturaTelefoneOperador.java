package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaTelefoneOperador.class</p>
 */
public interface ICapturaTelefoneOperador extends ITelefone, IDDD, IDevices, IIntegracao, IProcess, ISaidaApiTef 
{

}
