/*
 * Defines a single operation that takes a Process and returns a String result.
 */
package com.fensaro.ctfclient.operacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

public interface IExecutable {
	/**
	 * Implementations may throw ExcecaoNaoLocal instead of returning a result.
	 */
	String execute(Process dados) throws ExcecaoNaoLocal;
}
