/*
 * Serializable holder for the prepaid digital card entries returned by a query. The list is stored
 * and returned as the same reference, with no copy.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;
import java.util.List;

public class RespostaConsultaCartaoPrepagoDigital implements Serializable  {

	private static final long serialVersionUID = 1L;
	
	private List<CartaoPrepagoDigitalResposta> listCartaoPrepagoDigital;

	public List<CartaoPrepagoDigitalResposta> getListCartaoPrepagoDigital() {
		return listCartaoPrepagoDigital;
	}

	public void setListCartaoPrepagoDigital(List<CartaoPrepagoDigitalResposta> listCartaoPrepagoDigital) {
		this.listCartaoPrepagoDigital = listCartaoPrepagoDigital;
	}
	
	
}
