/*
 * Carries the set of OperadoraTelefonia values for this configuration, storing and returning the
 * same Set reference it was given.
 */
package com.fensaro.ctfclient.config;

import com.fensaro.ctfclient.apitef.model.OperadoraTelefonia;

import java.util.Set;

public class ConfCreditoDigital {
	
	private Set<OperadoraTelefonia> operadorasTelefonia;
	
	public Set<OperadoraTelefonia> getOperadorasTelefonia() {
		return operadorasTelefonia;
	}
	
	public void setOperadorasTelefonia(
			Set<OperadoraTelefonia> operadorasTelefonia) {
		this.operadorasTelefonia = operadorasTelefonia;
	}
	
}
