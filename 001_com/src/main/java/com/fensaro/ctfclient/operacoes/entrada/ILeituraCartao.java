package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface para Auxiliar na Leitura dos dados de um cartao.
 * 
 */
public interface ILeituraCartao {

	/**
	 * Getter and setter names differ, so JavaBeans introspection sees no single property.
	 */
	boolean isLeituraCartaoNecessaria();

	void setLeituraCartao(boolean leituraCartao);
}
