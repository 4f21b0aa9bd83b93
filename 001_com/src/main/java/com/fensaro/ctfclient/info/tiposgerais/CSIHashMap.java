/*
 * Maps keys to values in a separately chained hash table whose size comes from a sorted list of
 * primes. Lookups, inserts and removals hash the key, mask off the sign bit and take the remainder
 * by the table length to choose a bucket. They then walk that bucket's CSIHashEntry chain,
 * comparing the stored hash and then equals. Once the entry count reaches reorgThreshold, put
 * grows the table and reorg moves every node into the new buckets. With lazy allocation the table
 * stays null until the first put, and the count field holds the pending slot count as a negative
 * number.
 */
package com.fensaro.ctfclient.info.tiposgerais;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CSIHashMap implements Map, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Iterator kinds for CSIHashIterator: KEYS yields keys, VALUES yields values, and any other
	 * value yields the entry nodes themselves.
	 */
	protected static final int KEYS = 0;

	protected static final int VALUES = 1;

	/**
	 * Lista de Hash.
	 */
	private CSIHashEntry[] tabelaEntradas;

	/**
	 * Numero de entradas da tabela.
	 */
	private int numeroEntradasTabela;

	/**
	 * Limite de reorganizacao.
	 */
	private int reorgThreshold;

	private static boolean lazyAllocationDefault = false;

	static CSIIteratorVazio ITERATOR_VAZIO = new CSIIteratorVazio();

	/**
	 * Must stay in ascending order for the bisection in nextPrime; a size beyond the last prime is
	 * used unchanged.
	 */
	private static int[] hashPrimos = { 2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 37, 41, 47, 53, 59, 67, 79, 89, 101, 113,
			127, 149, 167, 191, 211, 233, 257, 283, 313, 347, 383, 431, 479, 541, 599, 659, 727, 809, 907, 1009, 1117,
			1231, 1361, 1499, 1657, 1823, 2017, 2221, 2447, 2707, 2999, 3301, 3659, 4027, 4451, 4919, 5431, 6011, 6673,
			7369, 8167, 9029, 10009, 11093, 12281, 13513, 14983, 16493, 18313, 20147, 22193, 24631, 27127, 29881, 32971,
			36319, 40013, 44101, 48623, 53629, 59149, 65269, 72043, 79493, 87721, 96769, 106823, 117911, 130147, 143719,
			158581, 175081, 193327, 213461, 235699, 260231, 287333, 317269, 350293, 386809, 427181, 471769, 521023,
			575441, 635567, 701969, 775309, 856249, 945701, 1044529, 1153687, 1274249, 1407397, 1554529, 1717099,
			1896647, 2095021, 2314097, 2556041, 2823389, 3118673, 3444851, 3805057, 4203019, 4642549, 5128037, 5664401,
			6256951, 6911447, 7634387, 8432923, 9315109 };

	/**
	 * Construtor do hashMap.
	 */
	public CSIHashMap() {
		// Factor 10 allows about ten entries per bucket: recommendedSlots(50, 10) gives 5 slots,
		// and reorg sets the threshold to 5 * 10 = 50.
		this(50, lazyAllocationDefault, 10);
	}

	public CSIHashMap(int capacidadeInicial, boolean alocacaoPreguicosa, float fator) {
		if (capacidadeInicial <= 0)
			throw new IllegalArgumentException("CSIHashMap initialCapacity");
		if (fator <= 0.0)
			throw new IllegalArgumentException("CSIHashMap loadFactor");
		int slots = recommendedSlots(capacidadeInicial, fator);
		// Lazy mode allocates nothing; the negated field carries the slot count until
		// allocateLazyTable reads it back.
		if (alocacaoPreguicosa) {
			// guarda o tamanho negativo ate a primeira insercao
			this.numeroEntradasTabela = -slots;
			this.reorgThreshold = (int) (slots * fator);
		} else {
			this.reorg(slots, false, fator);
		}
	}

	/**
	 * Aloca tabela.
	 */
	private void allocateLazyTable() {
		// The slot count and loadFactor() both read the negative field while the table is still
		// null, so the count is zeroed only afterwards; loadFactor then returns threshold over
		// slots.
		this.reorg(-this.numeroEntradasTabela, false, this.loadFactor());
		this.numeroEntradasTabela = 0;
	}

	/**
	 * Limpa tabela.
	 */
	public void clear() {
		// Without a table nothing changes, so a lazy map keeps its pending slot count and size()
		// stays 0.
		if (this.tabelaEntradas != null) {
			for (int i = 0; i < this.tabelaEntradas.length; i++) {
				if (this.tabelaEntradas[i] != null)
					this.tabelaEntradas[i] = null;
			}
			this.numeroEntradasTabela = 0;
		}
	}

	/**
	 * Verifica se objeto existe na tabela.
	 *
	 * @param elemento
	 *            objeto para consulta.
	 * @return boolean.
	 */
	public boolean contains(Object elemento) {

		if (this.tabelaEntradas == null) {
			return false;
		}

		for (int i = 0; i < this.tabelaEntradas.length; i++) {

			for (CSIHashEntry entry = this.tabelaEntradas[i]; entry != null; entry = entry.getNext()) {

				if (entry.getElement() == null ? elemento == null : entry.getElement().equals(elemento)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Verifica se a chave existe na tabela.
	 * 
	 * @return boolean.
	 */
	public boolean containsKey(Object chave) {

		if (this.tabelaEntradas == null) {
			return false;
		}

		// Goes through get, so a key mapped to a null value reports false.
		return (this.get(chave) != null);

	}

	public boolean containsValue(Object obj) {

		return this.contains(obj);
	}

	public Enumeration elements() {
		if (this.tabelaEntradas == null)
			return ITERATOR_VAZIO;
		return (new CSIHashIterator(VALUES, this));
	}

	/**
	 * Operacao nao suportada.
	 * 
	 * @return Set nunca retorna; sempre lanca IllegalAccessError.
	 */
	public Set entrySet() {
		throw new IllegalAccessError("CSIHashMap - entrySet");
	}

	/**
	 * retorna value do objeto.
	 *
	 * @param chave
	 *            objeto para retornar valor.
	 * @return Object retorna o valor referente ao objeto.
	 */
	public Object get(Object chave) {
		if (this.tabelaEntradas == null)
			return null;
		CSIHashEntry retorno = this.getEntry(chave);
		// chave nao encontrada
		if (retorno == null)
			return null;

		return retorno.getElement();
	}

	/**
	 * Retorna o tamanho da tabela.
	 * 
	 * @return int retorna o tamanho da tabela.
	 */
	protected int getTableSize() {
		return (this.tabelaEntradas.length);
	}

	/**
	 * Cresca.
	 */
	private void grow() {
		float f = this.loadFactor();
		// For the default map at 50 entries, 75 / 10 = 7.5 truncates to 7, and nextPrime(7) = 7;
		// that gives 7 slots and a threshold of 70.
		int i = recommendedSlots(this.numeroEntradasTabela * 3 / 2, f);
		this.reorg(i, false, f);
	}

	/**
	 * Verifica se o objeto vazio.
	 * 
	 * @return boolean.
	 */
	public boolean isEmpty() {
		if (this.tabelaEntradas == null)
			return true;
		return (this.numeroEntradasTabela == 0);
	}

	public Enumeration keys() {

		if (this.tabelaEntradas == null)
			return ITERATOR_VAZIO;
		return (new CSIHashIterator(KEYS, this));
	}

	public Set keySet() {
		CSIHashMap mapa = this;
		return new AbstractSet() {

			// interface Collection
			public Iterator iterator() {
				return new CSIHashIterator(KEYS, mapa);
			}

			// interface Collection
			public int size() {
				return CSIHashMap.this.size();
			}

			// interface Collection
			public boolean contains(Object o) {
				return CSIHashMap.this.containsKey(o);
			}

			public boolean remove(Object o) {
				// devemos chamar remove do hashMap
				return CSIHashMap.this.remove(o) != null;
			}

			public void clear() {
				CSIHashMap.this.clear();
			}
		};
	}

	/**
	 * Calcula o fator.
	 *
	 * @return float.
	 */
	private float loadFactor() {
		// Truncation of the stored threshold carries into later grows: 149 slots at 0.75 give a
		// threshold of 111, so the recovered factor is about 0.745.
		int i = this.tabelaEntradas != null ? this.tabelaEntradas.length : -this.numeroEntradasTabela;
		return (float) this.reorgThreshold / i;
	}

	/**
	 * Calcula o proximo.
	 *
	 * @param i
	 *            valor para recuperar.
	 * @return int.
	 */
	private static int nextPrime(int i) {
		// The bisection keeps indices below j holding primes under i and indices above k holding
		// primes over i. The step after the loop then lands on the smallest listed prime not below
		// i. Example: 133 gives 149.
		int j = 0;
		int k = hashPrimos.length - 1;
		do {
			if (j >= k)
				break;
			int meio = j + k >> 1;
			int valorMeio = hashPrimos[meio];
			if (valorMeio < i)
				j = meio + 1;
			else if (valorMeio > i)
				k = meio - 1;
			else
				return valorMeio;
		} while (true);
		if (hashPrimos[j] < i)
			j++;
		if (j >= hashPrimos.length)
			return i;
		else
			return hashPrimos[j];
	}

	public Object put(Object chave, Object elemento) {
		if (this.tabelaEntradas == null)
			this.allocateLazyTable();
		int i = chave.hashCode();
		// Masking the sign bit keeps a negative hashCode from producing a negative index.
		int j = (i & 0x7fffffff) % this.tabelaEntradas.length;
		for (CSIHashEntry csiNode = this.tabelaEntradas[j]; csiNode != null; csiNode = csiNode.getNext()) {
			boolean encontrou = false;
			if(matchEntry(csiNode, chave, i))
				encontrou = true;
			if (encontrou) {
				Object anterior = csiNode.getElement();
				csiNode.setElement(elemento);
				return anterior;
			}
		}
		// Checked before the increment, so with threshold 50 the 51st distinct key triggers grow;
		// the index is recomputed for the new table length.
		if (this.numeroEntradasTabela >= this.reorgThreshold) {
			this.grow();
			j = (i & 0x7fffffff) % this.tabelaEntradas.length;
		}
		this.numeroEntradasTabela++;
		CSIHashEntry csiHashEntry = new CSIHashEntry(chave, elemento, i);
		CSIHashEntry primeira = this.tabelaEntradas[j];
		// A new node goes right after the bucket's first node; it becomes the head only when the
		// bucket is empty.
		if (primeira != null) {
			csiHashEntry.setNext(primeira.getNext());
			primeira.setNext(csiHashEntry);
		} else {
			csiHashEntry.setNext(null);
			this.tabelaEntradas[j] = csiHashEntry;
		}
		return null;
	}

	/**
	 * Nao implementado; o mapa informado e ignorado.
	 *
	 * @param mapa
	 *            ignorado.
	 */
	public void putAll(Map mapa) {
	}

	private static int recommendedSlots(int capacidadeInicial, float fator) {
		// The floor is 5 slots when the factor is at least 1, and 11 otherwise; capacity 100 at
		// 0.75 gives 133, which nextPrime rounds up to 149.
		byte minimo = (byte) (fator >= 1.0F ? 5 : 11);
		return Math.max(minimo, nextPrime((int) ((float) capacidadeInicial / fator)));
	}

	/**
	 * Remove a chave da lista.
	 */
	public Object remove(Object chave) {
		if (this.tabelaEntradas == null)
			return null;
		int i = chave.hashCode();
		int j = (i & 0x7fffffff) % this.tabelaEntradas.length;
		CSIHashEntry csiHashEntry = null;
		for (CSIHashEntry primeira = this.tabelaEntradas[j]; primeira != null; primeira = primeira.getNext()) {
			if(matchEntry(primeira, chave, i)){
				Object elementoAnterior = primeira.getElement();
				// csiHashEntry trails one node behind; when it is null the match is the head, so
				// the bucket slot itself is repointed.
				if (csiHashEntry == null)
					this.tabelaEntradas[j] = primeira.getNext();
				else
					csiHashEntry.setNext(primeira.getNext());
				this.numeroEntradasTabela--;
				return elementoAnterior;
			}
			csiHashEntry = primeira;
		}
		return null;
	}

	private void reorg(int i, boolean recalcularHash, float fator) {

		this.reorgThreshold = (int) ((float) i * fator);
		CSIHashEntry[] novaTabela = new CSIHashEntry[i];
		if (this.tabelaEntradas != null)
			for (int j = 0; j < this.tabelaEntradas.length; j++) {
				CSIHashEntry proxima;
				for (CSIHashEntry entry = this.tabelaEntradas[j]; entry != null; entry = proxima) {
					// The successor is saved before setNext rewires the node. Each node is pushed
					// onto the head of its new bucket, and stored hashes are reused unless
					// recalcularHash is set, which no call here does.
					proxima = entry.getNext();
					if (recalcularHash)
						entry.rehash();
					int k = (entry.getHash() & 0x7fffffff) % novaTabela.length;
					entry.setNext(novaTabela[k]);
					novaTabela[k] = entry;
				}

			}
		this.tabelaEntradas = novaTabela;
	}

	/**
	 * Tamanho da lista.
	 */
	public int size() {
		if (this.numeroEntradasTabela < 0)
			return 0;
		return this.numeroEntradasTabela;
	}

	public Collection values() {
		CSIHashMap mapa = this;
		return new AbstractCollection() {
			public Iterator iterator() {
				return new CSIHashIterator(VALUES, mapa);
			}

			public int size() {
				return CSIHashMap.this.size();
			}

			public boolean contains(Object o) {
				return CSIHashMap.this.containsValue(o);
			}

			public void clear() {
				CSIHashMap.this.clear();
			}
		};
	}

	/**
	 * CSIHashIterator reads bucket heads through this, counting down from getTableSize().
	 */
	protected CSIHashEntry getEntrada(int pos){

		return this.tabelaEntradas[pos];

	}

	private CSIHashEntry getEntry(Object obj) {
		int i = obj.hashCode();
		int j = (i & 0x7fffffff) % tabelaEntradas.length;
		for (CSIHashEntry csiHashEntry = this.tabelaEntradas[j]; csiHashEntry != null; csiHashEntry = csiHashEntry
				.getNext())
			if (matchEntry(csiHashEntry, obj, i))
				return csiHashEntry;
		return null;
	}

	private boolean matchEntry(CSIHashEntry entry, Object chave, int hash) {
		// The stored hash is compared first, so equals runs only on likely matches.
		return entry.getHash() == hash && chave.equals(entry.getKey());
	}
}
