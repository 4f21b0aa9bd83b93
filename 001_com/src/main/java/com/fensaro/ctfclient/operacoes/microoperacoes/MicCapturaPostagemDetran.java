/*
 * Sets a licensing postage value on the input object unless one is already present, clearing the
 * peripherals' display first and reporting the outcome as a status string.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.ICapturaPostagemDetran;

public class MicCapturaPostagemDetran {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	public MicCapturaPostagemDetran() {
	}
	
	public String execute(ICapturaPostagemDetran dados) throws ExcecaoNaoLocal {
		// Any positive value counts as already captured, so nothing is changed or shown; a value
		// of zero or below goes on to capture.
		if (dados.getPostagemLicenciamento() > 0) {
			return FILLED;
		}
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		perifericos.limpaDisplay();
		
		// A opção não é capturada; assume sempre a primeira
		int opcao = 0;
		int postagemLicenciamento = 0;
		// With opcao at 0, this switch yields a postagemLicenciamento of 2.
		switch (opcao) {
			case -1:
				return USER_CANCEL;
			case 0:
				postagemLicenciamento = 2;
				break;
			case 1:
				postagemLicenciamento = 1;
				break;
			default:
				break;
		}
		
		dados.setPostagemLicenciamento(postagemLicenciamento);
		return SUCCESS;
	}
}
