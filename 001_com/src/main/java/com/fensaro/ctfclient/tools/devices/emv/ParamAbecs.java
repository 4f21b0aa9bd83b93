package com.fensaro.ctfclient.tools.devices.emv;

/**
 * Classe utilizada para identificar os argumentos de entrada do comando EMV de acordo
 * com o protocolo abecs que será enviado ao PINPAD
 */
public class ParamAbecs<K, V> {

	private final K id;

	private final V dados;


	/**
	 * Construtor da classe ParamAbecs
	 * @param id Identificador(ID) do parâmetro, de acordo com o protocolo abecs
	 * @param dados Dados de entrada do parâmetro, de acordo com o protocolo abecs
	 */
	public ParamAbecs(K id, V dados) {
		this.id     = id;
		this.dados  = dados;
	}


	public K getId() {
		return id;
	}


	public V getDados() {
		return dados;
	}


	@Override
	public int hashCode() {
		// Both id and dados must be non-null. Because of the XOR, swapping the two values yields
		// the same hash.
		int chash = id.hashCode();
		chash ^= dados.hashCode();
		return chash;
	}


	@Override
	public boolean equals(Object o) {
		// Generic types are erased at runtime, so any ParamAbecs passes this check and is then
		// compared by equals alone.
		if (!(o instanceof ParamAbecs)) {
			return false;
		}

		@SuppressWarnings("unchecked")
		ParamAbecs<K, V> par = (ParamAbecs<K, V>)o;

		// Retorna true se o ID e os dados dos dois parâmetros forem iguais
		return id.equals(par.getId()) && dados.equals(par.getDados());
	}


	@Override
	public String toString() {
		return "ParamAbecs{" + "id=" + id + ", dados=" + dados + '}';
	}
}
