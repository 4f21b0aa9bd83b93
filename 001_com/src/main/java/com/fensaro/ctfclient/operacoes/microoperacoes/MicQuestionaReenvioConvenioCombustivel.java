/*
 * Shows the CTF display messages, then asks the operator whether to resend a fuel-agreement
 * transaction. The menu choice maps to a retry outcome or a refusal outcome.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicQuestionaReenvioConvenioCombustivel {
	
	public static String SUCCESS_NOVA_TENTATIVA = "SUCCESS_NOVA_TENTATIVA";
	public static String SUCCESS_RECUSADO = "SUCCESS_RECUSADO";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process dados) throws ExcecaoNaoLocal{
		
		int opcao = -1;
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = dados.getPerifericos();
		// The CTF output and its display array must be non-null, because the array is indexed
		// directly below.
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		
		
		//Montagem da tela
		LayoutDisplay layoutDisplay = new LayoutDisplay(2);
		// Each display entry is split on '#', and each piece becomes its own line. For example,
		// entries "A#B" and "C" give three lines in that order.
		for (int i=0;i < saida.getDisplayCTF().length;i++) {
			String[] mensagem = saida.getDisplayCTF()[i].split("#");
			for(int x=0;x < mensagem.length;x++){				
				layoutDisplay.addLinha(new Linha(mensagem[x]));
			}
		}
		layoutDisplay.setDelay(1500L);
		perifericos.imprimeDisplay(layoutDisplay);
		
		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.QUEREECONCOM_TITLE), true);
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.QUEREECONCOM_SIM), "1"));
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.QUEREECONCOM_NAO), "2"));
		
		//Leitura da Opcao pelo operador
		do {
			opcao = perifericos.imprimeMenu(layoutMenu);
			switch(opcao){
			case -1:
				break;
			case 1:
				return SUCCESS_NOVA_TENTATIVA;
			case 2: 
				return SUCCESS_RECUSADO;
			default: 
				logger.error("Opção inválida: "+opcao);
				throw new IllegalAccessError();
			}
		} while (true);
	}
}
