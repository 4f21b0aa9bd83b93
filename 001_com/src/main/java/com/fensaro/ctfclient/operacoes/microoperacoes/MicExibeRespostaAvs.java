/*
 * Shows the response to the address-verification query on the display and waits for the user's
 * confirmation. It prefers the first CTF display message and otherwise falls back to the response
 * description. execute always returns SUCESS once the confirmation call returns.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;

public class MicExibeRespostaAvs {

	public static final String SUCESS = "SUCESS";
	protected MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(MicExibeRespostaAvs.class);	
	
	public MicExibeRespostaAvs() {}
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = dados.getPerifericos();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		// getDisplayCTF() must not be null, since its length is read directly; only the first
		// entry is shown and any others are ignored.
		String[] mensagens = saida.getDisplayCTF();
		
		if(mensagens.length > 0){
			exibeMensagem(perifericos, mensagens[0]);
		}else{
			exibeMensagem(perifericos, saida.getDescricaoRespostaConsultaAvs());
		}
		
		return SUCESS;
	}

	// exibe a mensagem, uma linha por trecho separado por '#', e aguarda confirmação
	private void exibeMensagem(ControladorPerifericos perifericos,String messagem) throws ExcecaoNaoLocal {
		LayoutDisplay displayModel = new LayoutDisplay(2);
		
		if(messagem != null){
			// Each '#' starts a new display line: "A#B" becomes the two lines "A" and "B".
			for (String s : messagem.split("#")){
				displayModel.addLinha(new Linha(s));
			}
		}else{
			logger.warn("Sem mensagem para exibir disponível");
		}

		// The confirmation runs even with a null message, so the user still confirms an empty
		// layout.
		perifericos.confirmaDado(displayModel);
	}
}
