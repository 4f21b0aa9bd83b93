/*
 * Asks the operator, through a menu, whether the 4all customer is identified by phone or by CPF,
 * and stores 1 or 2 in the shared API input. A value above zero already there skips the menu and
 * returns FILLED.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaTipoIdentificacao4All {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
		
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		if (entradaApiTefC.getTipoIdentificacao4all() > 0) return FILLED;
		
		ControladorPerifericos perifericos = dados.getPerifericos();

		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPTIPIDE4ALL_TITLE), true);
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPIDE4ALL_TELEFONE), "1"));
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPIDE4ALL_CPF), "2"));
		// This code treats -1 as cancel, and 1 or 2 as the phone and CPF items whose keys match
		// the numbers stored below. The switch stores only those two values.
		int opcao = perifericos.imprimeMenu(layoutMenu);
		
		if (opcao == -1)
		{
			return USER_CANCEL;
		}
		
		switch (opcao) {
		case 1:
			entradaApiTefC.setTipoIdentificacao4all(1);
			break;
		case 2:
			entradaApiTefC.setTipoIdentificacao4all(2);
			break;
		}		
		
		return SUCCESS;
	}
}
