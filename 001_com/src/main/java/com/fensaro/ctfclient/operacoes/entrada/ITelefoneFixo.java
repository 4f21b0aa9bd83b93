package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface:
 * Definir lógica referentes a telefone.
 */
public interface ITelefoneFixo extends IDevices, ISaidaApiTef, IIntegracao {

	/**
	 * Separate from ITelefone and ITelefoneMovel. Each keeps its own phone field.
	 */
	String getTelefoneFixo();

	void setTelefoneFixo(String telefoneFixo);

}
