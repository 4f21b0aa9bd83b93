/*
 * Chooses whether the cardholder of a phone operation is identified by phone number or by CPF, and
 * reports the choice only through the returned string, storing nothing. When the host output does
 * not ask for CPF capture, phone is returned without a prompt. Otherwise a menu is shown with
 * phone as 1 and CPF as 2.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Formas de capturar o tipo de informação do portador para operação com telefone: CPF ou telefone.
 *
 */
public class MicCapturaTipoInformacaoPortadorTelefone {
	
	public static final String SUCCESS_TELEFONE = "SUCCESS_TELEFONE";
	public static final String SUCCESS_CPF = "SUCCESS_CPF";    
	public static final String USER_CANCEL = "USER_CANCEL";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		
		if(!saida.isCapturaCPF()){
			return SUCCESS_TELEFONE;
		}
		
		ControladorPerifericos periferico = dados.getPerifericos(); 
		
		LayoutMenu menuDisplayModel = new LayoutMenu();
		menuDisplayModel.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPINFPORTEL_TELEFONE), "1"));
		menuDisplayModel.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPINFPORTEL_CPF), "2"));
		int opcao = periferico.imprimeMenu(menuDisplayModel);
		
		// -1 from imprimeMenu is taken as the operator cancelling.
		if(opcao == -1){
			return USER_CANCEL;
		}
		
		switch (opcao) {
		case 1:
			return SUCCESS_TELEFONE;
		case 2:
			return SUCCESS_CPF;
		// Any result other than -1, 1 or 2 ends the step with an unchecked exception rather than
		// an outcome string.
		default:
			throw new IllegalArgumentException("Tipo de informação do portador do telefone inválida");
		}
	}
}
