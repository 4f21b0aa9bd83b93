package com.fensaro.ctfclient.tools.devices.config;

import com.fensaro.ctfclient.excecoes.ExcecaoConjuntoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoInexistente;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoJaExistente;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class ConjuntoConfPeriferico implements Serializable {
	private static final long serialVersionUID = 1L;
	private Vector elementos;

	public ConjuntoConfPeriferico() {
		super();
		elementos = new Vector();
	}

	/**
	 * Constroi o conjunto a partir de um vetor já existente
	 */
	public ConjuntoConfPeriferico(Vector vector) throws ExcecaoConjuntoInvalido {
		super();
		if(vector==null)
			throw new ExcecaoConjuntoInvalido();
		// The vector is kept as given, not copied, so changes made through either reference show
		// in both.
		elementos = vector;
	}

	public Enumeration elementos() {
		return elementos.elements();
	}

	/**
	 * Exclui a configuração de periferico do conjunto
	 */
	public void exclui(ConfPeriferico codigo) throws ExcecaoObjetoInexistente {
		// Removal uses ConfPeriferico.equals, so the first entry with the same logical name is
		// removed.
		if(!elementos.remove(codigo))
			throw new ExcecaoObjetoInexistente();
	}

	/**
	 * Inclui a configuração de periferico no conjunto
	 */
	public void inclui(ConfPeriferico elemento) throws ExcecaoObjetoJaExistente {
		// ConfPeriferico.equals compares the logical name, so a name already in the set is refused.
		if(elementos.contains(elemento))
			throw new ExcecaoObjetoJaExistente();
		elementos.add(elemento);
	}

	/**
	 * Retorna o número de elementos no conjunto de configuração de periféricos
	 */
	public int tamanho() {
		return elementos.size();
	}
}
