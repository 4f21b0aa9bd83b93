package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.OperadoraTelefonia;

/**
 * Interface de entrada para o tipo de operadora TELEFONIA.
 * 
 */
public interface IOperadoraTelefonia {

	/**
	 * Carries the whole OperadoraTelefonia model object, not just a code.
	 */
	OperadoraTelefonia getOperadoraTelefonia();

	void setOperadoraTelefonia(OperadoraTelefonia operadoraTelefonia);

}
