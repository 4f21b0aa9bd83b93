package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface:
 * Definir lógica referentes a telefone movel.
 */
public interface ITelefoneMovel extends IDevices, ISaidaApiTef, IIntegracao {

	/**
	 * The mobile number has its own accessor pair, distinct from the landline's.
	 */
	String getTelefoneMovel();

	void setTelefoneMovel(String telefoneMovel);

}
