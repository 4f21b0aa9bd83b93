/*
 * Contract exposing a plan's number, cycle count and item number through paired getters and
 * setters.
 */
package com.fensaro.ctfclient.operacoes.model;

public interface IPlanoPrivateLabel{
	
	public String getNumeroPlano();
	
	public void setNumeroPlano(String numeroPlano);
	
	
	public int getNumeroCiclos();
	
	public void setNumeroCiclos( int numeroCiclos );
	
	public String getNumeroItem();
	
	public void setNumeroItem( String numeroItem );
	
}
