package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaOperadoraValeGas.class</p>
 * <p><b>Description: </b>Captura a operadora de Vale Gás.</p>
 */
public interface ICapturaOperadoraValeGas extends IOperadoraValeGas, IDevices, IIntegracao
{

}
