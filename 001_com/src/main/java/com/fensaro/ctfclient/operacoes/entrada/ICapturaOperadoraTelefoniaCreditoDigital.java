package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaOperadoraTelefoniaCreditoDigital.java</p>
 */
public interface ICapturaOperadoraTelefoniaCreditoDigital extends IOperadoraTelefonia, IDevices, IIntegracao 
{

}
