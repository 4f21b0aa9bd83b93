package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaOperadoraTelefonia.class</p>
 */
public interface ICapturaOperadoraTelefonia extends IOperadoraTelefonia, IDevices, IIntegracao
{

}
