/*
 * Gas voucher operator with no fields of its own; the copy constructor takes over another
 * operator's authorizer code and name.
 */
package com.fensaro.ctfclient.operacoes.model;

public class OperadoraValeGas extends Operadora {

	private static final long serialVersionUID = 1L;
	
	public OperadoraValeGas() {}
	
	public OperadoraValeGas(String codigo, String descricao) {
		super(codigo, descricao);
	}
	
	public OperadoraValeGas(Operadora operadora) {
		super(operadora.getAutorizadora(), operadora.getNome());
	}

}
