package com.fensaro.ctfclient.info.tiposgerais;

import java.io.Serializable;

/**
 * Entrada de uma tabela de Hash.
 */
class CSIHashEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A node of one bucket chain. hash is the key's raw hashCode stored at insertion, so
	 * reorganizing needs no hashCode calls. It may be negative and is masked by the map.
	 */
	private Object chave;
	private Object elemento;
	private int hash;

	/**
	 * Objeto do proxima elemento.
	 */
	private CSIHashEntry proximo;

	public CSIHashEntry() {

	}

	/**
	 * Construtor de HashEntry.
	 */
	protected CSIHashEntry(Object chaveElemento, Object novoElemento, int hashElemento) {

		this.chave = chaveElemento;
		this.elemento = novoElemento;
		this.hash = hashElemento;
		this.proximo = null;

	}

	/**
	 * Returns elemento.
	 *
	 * @return Object elemento
	 */
	protected Object getElement() {
		return this.elemento;
	}

	/**
	 * Returns hash.
	 *
	 * @return int hash
	 */
	protected int getHash() {
		return this.hash;
	}

	/**
	 * Returns chave.
	 *
	 * @return Object chave
	 */
	protected Object getKey() {
		return this.chave;
	}

	/**
	 * Returns proximo.
	 *
	 * @return CSIHashEntry proximo
	 */
	protected CSIHashEntry getNext() {
		return this.proximo;
	}

	/**
	 * Recalcula o hash a partir da chave.
	 */
	protected void rehash() {

		// Without a key, the stored hash is kept.
		if (this.chave != null) {
			this.hash = this.chave.hashCode();
		}
	}

	/**
	 * Define elemento.
	 *
	 * @param novoElemento
	 *            para ser usado.
	 */
	protected void setElement(Object novoElemento) {
		this.elemento = novoElemento;
	}

	/**
	 * Define proximo.
	 *
	 * @param proximoElemento
	 *            para ser usado.
	 */
	protected void setNext(CSIHashEntry proximoElemento) {
		this.proximo = proximoElemento;
	}
}
