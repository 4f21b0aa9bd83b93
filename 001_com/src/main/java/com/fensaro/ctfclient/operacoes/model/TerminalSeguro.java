/*
 * Serializable holder for a key's index, modulus and public exponent, all kept as Strings exactly
 * as given, with no parsing or validation. The no-argument constructor leaves every field null for
 * later filling through the setters, while the three-argument constructor sets all of them at
 * once.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;

/**
 * Classe que representa os dados da TerminalSeguro
 *
 */
public class TerminalSeguro implements Serializable {

	/**
	 * Java serialization checks this value on deserialization, so changing it makes instances
	 * serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Indice da chave da TerminalSeguro
	 */
	private String indiceChave;
	
	/**
	 * Modulo da chave
	 */
	private String moduloChave;
	
	/**
	 * Exponente Publico da chave
	 */
	private String exponenteChave;

	public TerminalSeguro() {
		super();
	}

	public TerminalSeguro(String indiceChave, String moduloChave,
			String exponenteChave) {
		super();
		this.indiceChave = indiceChave;
		this.moduloChave = moduloChave;
		this.exponenteChave = exponenteChave;
	}
	
	public String getIndiceChave() {
		return indiceChave;
	}

	public void setIndiceChave(String indiceChave) {
		this.indiceChave = indiceChave;
	}

	public String getModuloChave() {
		return moduloChave;
	}

	public void setModuloChave(String moduloChave) {
		this.moduloChave = moduloChave;
	}

	public String getExponenteChave() {
		return exponenteChave;
	}

	public void setExponenteChave(String exponenteChave) {
		this.exponenteChave = exponenteChave;
	}

}
