package com.fensaro.ctfclient.apitef.model;

/**
 * Representação de uma operadora de produtos de vale gás.
 *
 *
 */
public class OperadoraValeGas extends Operadora {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor
	 */
	public OperadoraValeGas() {
	}

	/**
	 * Construtor.
	 * 
	 * @param codigo Código de processamento (autorizadora)
	 * @param descricao Descrição do produto
	 */
	public OperadoraValeGas(String codigo, String descricao) {
		// The description is stored as the inherited nome, so getNome() returns it.
		super(codigo, descricao);
	}
	
	/**
	 * Construtor.
	 * 
	 * @param operadora Operadora Genérica
	 */
	public OperadoraValeGas(Operadora operadora) {
		// Copies only authorizer and name. A null operadora throws NullPointerException.
		super(operadora.getAutorizadora(), operadora.getNome());
	}

}
