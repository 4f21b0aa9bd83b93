/*
 * Shows the receipt of the credit simulation product chosen earlier and asks the user to confirm
 * it. execute returns LEGACY when the context output has no simulation data, and ERROR when no
 * product is selected. Otherwise it builds a display from the receipt and maps the key that ends
 * the confirmation to CONFIRMED or USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;

public class MicDetalhamentoSimulacaoCrediario {
	
	public static final String CONFIRMED = "CONFIRMED";
	public static final String LEGACY = "LEGACY";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";
	
	private void mostraCupomDisplay(LayoutDisplay display, ProdutoSimulacaoCrediario selecionado) {
		
		// The receipt is requested at width 32, and each '#'-separated piece becomes its own
		// display line.
		String[] linhas = selecionado.getCupom(32).split("#");
		for (String linha : linhas) {
			display.addLinha(new Linha(linha));
		}
		
	}
	
	private boolean confirmaCupom(LayoutDisplay display, com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {
		EventoTeclado eventoTeclado = (EventoTeclado) processo.getPerifericos().confirmaDado(display);
		
		// Any finishing key other than "VOLTA", including a null key, counts as confirmation.
		return !"VOLTA".equals(eventoTeclado.getTeclaFinalizadora());
	}
    
    public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {
		if (Contexto.getContexto().getSaidaApiTefC().getDadosSimulacaoCrediario() == null) {
			return LEGACY;
		}
		
		
		ProdutoSimulacaoCrediario selecionado = Contexto.getContexto().getProdutoSimulacaoCrediarioSelecionado();
		
		if (selecionado == null) {
			return ERROR;
		}
		
		LayoutDisplay display = new LayoutDisplay();
		
		mostraCupomDisplay(display, selecionado);
		
		if (confirmaCupom(display, processo)) {
			return CONFIRMED;
		} else {
			return USER_CANCEL;
		}
	}
	
}
