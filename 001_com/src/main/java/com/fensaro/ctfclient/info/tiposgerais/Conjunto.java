/*
 * Declares a serializable keyed collection: objects enter through inclui as Persistente, are then
 * found, tested or removed by Chave, and the whole set can be cleared, sized or iterated.
 */
package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.excecoes.ExcecaoObjetoInexistente;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoJaExistente;

import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;

public interface Conjunto extends Serializable {
	public Object busca(Chave chave) throws ExcecaoObjetoInexistente;

	public Collection collection();

	public boolean consulta(Chave aChave);

	public void deleta(Chave aChave) throws ExcecaoObjetoInexistente;

	public Enumeration elementos();

	/**
	 * Declares ExcecaoObjetoJaExistente for an object already present.
	 */
	public void inclui(Persistente aObjetoPersistente)
			throws ExcecaoObjetoJaExistente;

	public void limpa();

	public int tamanho();

	public boolean vazio();
}
