/*
 * Asks the operator whether to shut the system down. Yes ends the process, no returns USER_CANCEL,
 * and -1 or any other menu value returns RETRY.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;

public class MicQuestionaSaida {

	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String RETRY = "RETRY";
	
	public String execute(Process dado) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = dado.getPerifericos();
		LayoutMenu layoutMenu = new LayoutMenu( "FINALIZAR SISTEMA?" , true);
		layoutMenu.addItem(new ItemMenu("SIM", "1"));
		layoutMenu.addItem(new ItemMenu("NAO", "2"));
		int opcao = perifericos.imprimeMenu(layoutMenu);
		if(opcao == -1){
			return RETRY;
		}
		switch(opcao){
		case 1:
			// System.exit does not return, so the process ends here with status 0.
			System.exit(0);
		case 2:
			break;
		default:
			return RETRY;
		}
		
		return USER_CANCEL;
	}
}
