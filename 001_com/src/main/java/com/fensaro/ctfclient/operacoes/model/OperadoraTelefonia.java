/*
 * Phone operator adding its own codigo and a digito flag to the inherited authorizer code and
 * name.
 */
package com.fensaro.ctfclient.operacoes.model;

public class OperadoraTelefonia extends Operadora {

	private static final long serialVersionUID = 1L;
	
	private String codigo;
	
	private boolean digito;
	
	public OperadoraTelefonia() {}

	public OperadoraTelefonia(String codigo, String descricao) {
		super(codigo, descricao);
	}
	
	/**
	 * Copies only autorizadora and nome; codigo stays null and digito false, and a null operadora
	 * throws NullPointerException.
	 */
	public OperadoraTelefonia(Operadora operadora) {
		super(operadora.getAutorizadora(), operadora.getNome());
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public boolean isDigito() {
		return digito;
	}

	public void setDigito(boolean digito) {
		this.digito = digito;
	}

}
