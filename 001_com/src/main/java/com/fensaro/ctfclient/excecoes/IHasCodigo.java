package com.fensaro.ctfclient.excecoes;

/**
 * Excecao que carrega um codigo de erro.
 */
public interface IHasCodigo {

	String getCodigo();
}
