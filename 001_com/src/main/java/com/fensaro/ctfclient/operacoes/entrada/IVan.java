/*
 * Pairs an int code with a name String, each with a getter and setter.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IVan{
	public int getCodigoVan();
	public void setCodigoVan(int codigoVan);
	
	public String getNomeVan();
	public void setNomeVan(String nomeVan);
	
}
