/*
 * Lets the user pick a reward from the list in the context's API output and stores the pick in the
 * API input. With an empty list it shows a no-reward message on the display and the pinpad, waits
 * a configured delay and returns REWARD_UNAVAILABLE. Otherwise it shows a numbered menu. A menu
 * result of -1 shows a not-completed message, waits, clears the output from the context, records a
 * USERCANCEL integration error and returns USER_CANCEL. Any other result sets the chosen reward on
 * the input and returns SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.Premio;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.List;

public class MicExibeMenuResgatePremios extends MicAbstractBase {
	
	/**
	 * Result codes returned by derivedExecute.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String REWARD_UNAVAILABLE = "REWARD_UNAVAILABLE";

	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		// The output must carry a non-null list, because size() is called on it directly below.
		List<Premio> listaPremios = saida.getListaPremios();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		if(listaPremios.size() == 0){
			logger.info("Nenhum prêmio disponível");
			
			LayoutDisplay displayModel = new LayoutDisplay(2);
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.EXIMENRESPRE_NAO_HA_PREMIACAO_1)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.EXIMENRESPRE_NAO_HA_PREMIACAO_2)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.EXIMENRESPRE_NAO_HA_PREMIACAO_3)));
			perifericos.imprimeDisplay(displayModel);
			
			// The fixed pinpad text is 32 characters long, laid out as two 16-character halves.
			tryShowMessagePinpad("     NAO HA         PREMIACAO   ");
			
			try {
				// The pause keeps the message visible before returning; an interruption is only
				// logged, and the method still returns REWARD_UNAVAILABLE.
				Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL);
			} catch (InterruptedException e) {
				logger.info("Espera do display foi interrompida: " + e.getMessage());
			}
						
			return REWARD_UNAVAILABLE;
		}
		
		LayoutMenu layoutMenu = new LayoutMenu(true);
		// Menu values are 1-based: item i gets the value i+1, so the first reward is offered as
		// "1".
		for (int i = 0; i < listaPremios.size(); i++) {
			Premio premio = listaPremios.get(i);
			layoutMenu.addItem(new ItemMenu(premio.getDescricao(), String.valueOf((i+1))));
		}

		tryShowMessagePinpad("   RESGATE DE        PREMIOS    ");
		
		// The returned option is read as the 1-based menu value, with -1 meaning cancel; the
		// display is cleared before either outcome is handled.
		int opcao = perifericos.imprimeMenu(layoutMenu);
		perifericos.limpaDisplay();
		
		if (opcao == -1) {
			
			LayoutDisplay displayModel = new LayoutDisplay(2);
			String mensagemResgateNaoEfetuado = inter.getMessage(MessageEnum.EXIMENRESPRE_RESGATE_NAO_EFETUADO);
			displayModel.addLinha(new Linha(mensagemResgateNaoEfetuado));
			perifericos.imprimeDisplay(displayModel);
			
			tryShowMessagePinpad("  RESGATE NAO      EFETUADO     ");
			
			try {
				Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL);
			} catch (InterruptedException e) {
				logger.info("Espera do display foi interrompida: " + e.getMessage());
			}
			
			ContextoCTFClient contexto = Contexto.getContexto();
			// The output is dropped from the shared context, and the error carries the same text
			// that was just shown on the display.
			contexto.setSaidaApiTefC(null);
			contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.USERCANCEL,
					mensagemResgateNaoEfetuado));
			
			return USER_CANCEL;
		}
		
		// opcao-1 turns the 1-based menu value back into a list index, so option 2 selects
		// listaPremios.get(1).
		entradaApiTefC.setPremio(listaPremios.get(opcao-1));
		return SUCCESS;
	}
}
