/*
 * Immutable keyboard input event holding the string read, the key that ended the input and how
 * many characters were typed. Callers read these values back through getters. One constructor
 * records a Teclado as the event source; the other passes an empty string to the superclass as the
 * source.
 */
package com.fensaro.ctfclient.tools.devices;

public class EventoTeclado extends EventoDispositivoEntrada {

	private static final long serialVersionUID = 1L;

	private final String stringLida;
	private final String teclaFinalizadora;
	private final int numCaracteresDigitados;

	public EventoTeclado(Teclado origem, String stringLida, String teclaFinalizadora, int numCaracteresDigitados) {
		super(origem);

		this.stringLida = stringLida;
		this.teclaFinalizadora = teclaFinalizadora;
		this.numCaracteresDigitados = numCaracteresDigitados;
	}

	/**
	 * No device is available here, so an empty string stands in as the event source.
	 */
	public EventoTeclado(String stringLida, String teclaFinalizadora, int numCaracteresDigitados) {
		super("");

		this.stringLida = stringLida;
		this.teclaFinalizadora = teclaFinalizadora;
		this.numCaracteresDigitados = numCaracteresDigitados;
	}

	public int getNumCaracteresDigitados() {
		return this.numCaracteresDigitados;
	}

	/**
	 * Returns the terminating key, the same value as getTeclaFinalizadora, not the string that was
	 * read.
	 */
	public String getRepresentacaoString() {
		return this.teclaFinalizadora;
	}

	public String getStringLida() {
		return this.stringLida;
	}

	public String getTeclaFinalizadora() {
		return this.teclaFinalizadora;
	}

	/**
	 * getClass() prints as "class " followed by the fully qualified name, so the output starts
	 * with that prefix.
	 */
	public String toString() {
		return "" +
				getClass() + "{" +
				"stringLida='" + this.stringLida + '\'' +
				", teclaFinalizadora='" + this.teclaFinalizadora + '\'' +
				", numCaracteresDigitados=" + this.numCaracteresDigitados +
				'}';
	}

}
