/*
 * Holds four encryption records, a main and a contingency one for each of passwords and data, set
 * and read independently through plain accessors with no checks.
 */
package com.fensaro.ctfclient.operacoes.model;

public class TabelaCriptografia {

	/**
	 * Each field stays null until its setter is called, and nothing here pairs a main record with
	 * its contingency one.
	 */
	private RegistroCriptografia criptografiaSenhaPrincipal;
	private RegistroCriptografia criptografiaSenhaContingencia;
	/**
	 * The data pair mirrors the password pair above, so callers choose main or contingency for
	 * each kind of content.
	 */
	private RegistroCriptografia criptografiaDadosPrincipal;
	private RegistroCriptografia criptografiaDadosContingencia;
	
	
	public RegistroCriptografia getCriptografiaSenhaPrincipal() {
		return criptografiaSenhaPrincipal;
	}
	public void setCriptografiaSenhaPrincipal(RegistroCriptografia criptografiaSenhaPrincipal) {
		this.criptografiaSenhaPrincipal = criptografiaSenhaPrincipal;
	}
	public RegistroCriptografia getCriptografiaSenhaContingencia() {
		return criptografiaSenhaContingencia;
	}
	public void setCriptografiaSenhaContingencia(RegistroCriptografia criptografiaSenhaContingencia) {
		this.criptografiaSenhaContingencia = criptografiaSenhaContingencia;
	}
	public RegistroCriptografia getCriptografiaDadosPrincipal() {
		return criptografiaDadosPrincipal;
	}
	public void setCriptografiaDadosPrincipal(RegistroCriptografia criptografiaDadosPrincipal) {
		this.criptografiaDadosPrincipal = criptografiaDadosPrincipal;
	}
	public RegistroCriptografia getCriptografiaDadosContingencia() {
		return criptografiaDadosContingencia;
	}
	public void setCriptografiaDadosContingencia(RegistroCriptografia criptografiaDadosContingencia) {
		this.criptografiaDadosContingencia = criptografiaDadosContingencia;
	}
	
}
