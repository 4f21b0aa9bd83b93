/*
 * Fills the Dotz identification type in the shared API input, with 1 for CPF and 2 for the Dotz
 * card. A positive value already there returns FILLED. Integration input that controls the
 * document type and sends type 2 sets 1 without a prompt. Otherwise the operator picks from a
 * two-item menu, where -1 from the menu means cancel.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaTipoIdentificacaoDotz {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	/**
	 * Log entries go under the CTFClientCore logger, not under a logger named for this class.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(
			CTFClientCore.class);
		
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		if (entrada.getTipoIdentificacaoDotz() > 0) 
			return FILLED;

		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		// Integration document type 2 maps to Dotz identification 1 (CPF), as the log message
		// states. Other document types, or input without document control, fall through to the
		// menu.
		if (entradaIntegracao != null && entradaIntegracao.isTipoDocumentoCtrl()
				&& entradaIntegracao.getTipoDocumento() == 2) {
			logger.info("Considerando tipo do documento CPF informado na integração");
			entrada.setTipoIdentificacaoDotz(1);
			return SUCCESS;
		}

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		ControladorPerifericos perifericos = dados.getPerifericos();

		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPTIPIDEDOT_TITLE), true);
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPIDEDOT_CPF), "1"));
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPIDEDOT_CARTAO_DOTZ), "2"));
		int opcao = perifericos.imprimeMenu(layoutMenu);
		
		if (opcao == -1)
		{
			return USER_CANCEL;
		}
		
		// Menu keys "1" and "2" map directly to the value stored.
		switch (opcao) {
		case 1:
			entrada.setTipoIdentificacaoDotz(1);
			break;
		case 2:
			entrada.setTipoIdentificacaoDotz(2);
			break;
		}		
		
		return SUCCESS;
	}
}
