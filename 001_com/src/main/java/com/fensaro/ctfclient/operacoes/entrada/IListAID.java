package com.fensaro.ctfclient.operacoes.entrada;

import java.util.List;

/**
 * Interface para lista de AID.
 * 
 * 
 * 
 */

public interface IListAID {

	/**
	 * Raw List; the AID element type is not checked at compile time.
	 */
	public List getListAID();
	
	public void setListAID(List listAID);
}
