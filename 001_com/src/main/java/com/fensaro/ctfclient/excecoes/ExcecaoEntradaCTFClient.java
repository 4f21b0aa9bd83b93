/*
 * Checked exception that carries a numeric return value, an error text and an array of message
 * lines, all replaceable through setters. Exception's message stays null because the constructor
 * passes nothing to super.
 */
package com.fensaro.ctfclient.excecoes;

public class ExcecaoEntradaCTFClient extends Exception{
	
	private static final long serialVersionUID = 1L;
	
	private int retorno;
	private String erro;	
	private String[] mensagem;
	
	public ExcecaoEntradaCTFClient (int retorno, String erro, String [] mensagem){
		this.retorno = retorno;
		this.erro = erro;
		this.mensagem = mensagem;
	}
	
	public String getErro() {
		return erro;
	}
	
	public void setErro(String erro) {
		this.erro = erro;
	}

	public String[] getMensagem() {
		return mensagem;
	}

	public void setMensagem(String [] msg) {
		this.mensagem = msg;
	}

	public int getRetorno() {
		return retorno;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}
	
}
