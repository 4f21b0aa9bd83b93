/*
 * Disables the card reader unless the transaction origin code is 1 or 2 or no reader is present,
 * and returns a status constant. On every exit path, including exceptions, it clears the
 * peripheral event handler's active flag.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IDesabilitaLeitorCartao;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;

public class MicDeshabilitaLeitorCartao {

	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String UNECESSARY = "UNECESSARY";
	
	public String execute(IDesabilitaLeitorCartao dados) throws ExcecaoApiAc {
		
		try {
			ControladorPerifericos perifericos = dados.getPerifericos();			
			boolean deliveryInternet = (dados.getCodigoOrigemTransacao() == 1
					|| dados.getCodigoOrigemTransacao() == 2);
			// nada a desabilitar em delivery/internet ou sem leitor de cartao
			if (deliveryInternet || perifericos.getLeitorCartao() == null) { 
				return UNECESSARY;
			}
			
			ILeitorCartaoHandler cartaoHandler = perifericos.getLeitorCartao();
			cartaoHandler.desabilita();
		}
		finally {
			// Runs on every exit, so the flag is cleared for the UNECESSARY return and when
			// desabilita throws.
			PerifericoEventHandler.setActive(false);
		}

		// Reached only when desabilita returns normally; its exceptions propagate after the
		// finally block.
		return SUCESS;
	}

}
