package com.fensaro.ctfclient.info.tiposgerais;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterador para o CSIHashMap.
 */

class CSIHashIterator implements Enumeration, Iterator {

	/**
	 * atributo entry.
	 */
	private CSIHashEntry entry = null;

	/**
	 * atributo index.
	 */
	private int index;

	/**
	 * Atributo tipo.
	 */
	private int tipo;

	/**
	 * Walks buckets from the last slot down to 0, and each chain from head to tail. The map must
	 * not change during iteration, because slots are read from its current table on each step.
	 */
	CSIHashMap csiHashMap;

	public CSIHashIterator() {

	}

	/**
	 * Construtor do iterator.
	 */
	protected CSIHashIterator(int tipoHash, CSIHashMap hashMap) {

		this.tipo = tipoHash;
		this.csiHashMap = hashMap;
		// Starts past the end so the first --index reads the last slot.
		this.index = csiHashMap.getTableSize();
	}

	/**
	 * Verifica se tem mais elementos.
	 *
	 * @return boolean.
	 */
	public boolean hasMoreElements() {
		return this.hasNext();
	}

	/**
	 * Verifica se tem mais elementos.
	 *
	 * @return boolean.
	 */
	public boolean hasNext() {

		// Advances only to a non-empty bucket and keeps it in entry, so repeated calls skip
		// nothing.
		while (this.entry == null && this.index > 0){

			this.entry = csiHashMap.getEntrada(--index);

		}

		return (this.entry != null);

	}

	/**
	 * Retorna o proximo elemento.
	 *
	 * @return Object.
	 */
	public Object next() {

		while (this.entry == null && this.index > 0){

			this.entry = csiHashMap.getEntrada(--index);

		}

		if (entry != null) {
			CSIHashEntry e = entry;
			entry = e.getNext();
			// KEYS yields keys, VALUES yields elements, and any other tipo yields the entry
			// itself.
			return this.tipo == (CSIHashMap.KEYS) ? e.getKey() : this.tipo == (CSIHashMap.VALUES) ? e.getElement() : e;
		}
		throw new NoSuchElementException("Empty Iterator");
	}

	/**
	 * Retorna o proximo elemento.
	 *
	 * @return Object.
	 */
	public Object nextElement() {
		return this.next();
	}

	/**
	 * Remove.
	 */
	public void remove() {
		throw new IllegalStateException("Empty Iterator");
	}

}
