/*
 * Micro-operation whose execute call reports the SUCESS status string without reading its device
 * input.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.entrada.IDevices;

public class MicDeshabilitaPIN {
	
	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	
	/**
	 * The dados argument is never read, so a null argument still yields SUCESS.
	 */
	public String execute(IDevices dados) throws ExcecaoApiAc{
		
		return SUCESS;
	}
}
