/*
 * Gives read-write access to a single CorrespondenteBancario model, with no parent contracts.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;

public interface ICorrespondenteBancario {

	public CorrespondenteBancario getCorrespondenteBancario();
	
	public void setCorrespondenteBancario(CorrespondenteBancario correspondenteBancario);
	
}
