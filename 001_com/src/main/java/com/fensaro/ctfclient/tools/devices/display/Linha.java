/*
 * One line of display text with a start column and a count of lines to skip before it; both are 0
 * unless given. There are no setters, so the values are fixed once the object is built.
 */
package com.fensaro.ctfclient.tools.devices.display;

public class Linha 
{
	private String texto=null;
	private int coluna=0;
	private int pularLinha=0;
	
	public Linha(String mensagem)
	{
		this.texto = mensagem;  
	}
	public Linha(String mensagem, int coluna)
	{
		this(mensagem);
		this.coluna=coluna;
	}
	public Linha(String mensagem, int coluna, int pularLinha)
	{
		this(mensagem, coluna);
		this.pularLinha = pularLinha;
	}

	public String getTexto()
	{
		return texto;
	}
	public int getColuna()
	{
		return coluna;
	}
	public int getPularLinha()
	{
		return pularLinha;
	}
}
