package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada do objeto que devolve o valor da praça.
 * 
 *
 */
public interface IPraca extends IDevices, ICapturaCmc7 {
	
	/**
	 * Shares ICapturaCmc7 with INumeroCheque; the praça is held as int.
	 */
	int getPraca();
	
	void setPraca(int praca);

}
