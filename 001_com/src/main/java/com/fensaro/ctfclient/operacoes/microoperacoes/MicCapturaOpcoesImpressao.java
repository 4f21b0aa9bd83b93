package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.action.ProcessReimpressaoComprovante;
import com.fensaro.ctfclient.operacoes.entrada.IOpcoesImpressao;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;

/**
 * Asks which receipt copies to print and stores them in the input as copy numbers.
 */
public class MicCapturaOpcoesImpressao {

	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USERCANCEL";
	public static final String FILLED = "FILLED";

	/**
	 * Captura as vias do comprovante a serem impressas.
	 * 
	 * @param dado
	 * @return SUCESS, USERCANCEL ou FILLED
	 * @throws ExcecaoNaoLocal 
	 */
	public String execute(IOpcoesImpressao dado) throws ExcecaoNaoLocal, ExcecaoPerifericos {	
		// Se o parametro opcoesImpressao estiver preenchido, o valor definido 
		// será o utilizado na impressão do comprovante.
		if(dado.getOpcoesImpressao() != null && !(dado.getProcessMenu() instanceof ProcessReimpressaoComprovante)){
			// A preset choice is kept, except during receipt reprinting, where the menu is always
			// shown.
			return FILLED;
		}
		int opcao;
		
		ControladorPerifericos perifericos = dado.getPerifericos();
		
		LayoutMenu layoutMenu = new LayoutMenu("SELECIONE VIA(S) COMPROVANTE", true);

		layoutMenu.addItem(new ItemMenu("VIA LOJISTA", "1"));
		layoutMenu.addItem(new ItemMenu("VIA PORTADOR", "2"));
		layoutMenu.addItem(new ItemMenu("TODOS", "3"));

		opcao = perifericos.imprimeMenu(layoutMenu);
		if(opcao == -1){
			return USER_CANCEL;
		}
		
		// The returned option maps 1 to copy 1, 0 to copy 2 and 2 to both copies. Any other value
		// leaves the choice unchanged and still returns SUCESS.
		switch (opcao) {
		case 1:
			// Somente a via 1.
			dado.setOpcoesImpressao(new int[]{1});
			break;
			
		case 0:
			// Somente a via 2.
			dado.setOpcoesImpressao(new int[]{2});
			break;
			
		case 2: 
			// Todas as vias devem ser impressas.
			dado.setOpcoesImpressao(new int[]{1, 2});
			break;
		}
		return SUCESS;
	}

}
