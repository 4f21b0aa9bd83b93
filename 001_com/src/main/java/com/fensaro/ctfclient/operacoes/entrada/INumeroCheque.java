package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada da interface de numero de cheque. 
 *
 */
public interface INumeroCheque extends IDevices, ICapturaCmc7 {

	/**
	 * long holds cheque numbers beyond int range, up to 9223372036854775807.
	 */
	long getNumeroCheque();

	void setNumeroCheque(long numeroCheque);

}
