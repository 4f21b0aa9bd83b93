package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface da operaçao de habilitaçao do pin
 * 
 * 
 * 
 */
public interface IHabilitaPin extends IProcess, IDadoPin, IDevices,
		IDadoCartao {
}
