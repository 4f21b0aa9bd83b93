/*
 * Decides which receipt to print and returns one of the outcome strings below. A type already
 * stored on the input wins. Otherwise an integration request decides from its operation code.
 * Failing both, the user picks from a two-item menu on the peripherals, and the picked number is
 * stored back on the input.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.ITipoImpressao;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;

public class MicCapturaTipoImpressao {
	
	public static final String FILLED = "FILLED";
	public static final String ULTIMO_COMPROVANTE = "ULTIMO_COMPROVANTE";
	public static final String COMPROVANTE_ESPECIFICO = "OUTRO_COMPROVANTE";
	public static final String USERCANCEL = "USERCANCEL";
	
	
	public String execute( ITipoImpressao dado )
	throws ExcecaoNaoLocal, ExcecaoPerifericos{			
			
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		// Any nonzero type counts as already chosen, so the menu is skipped.
		if( dado.getTipoImpressao() != 0 )	
			return FILLED;																		
		
		if( dado.getEntradaIntegracao() != null ){
			int operacao = dado.getEntradaIntegracao().getOperacao();			
			// Only operation 229 selects a specific receipt; every other integration operation
			// falls back to the last one.
			if( operacao == 229 ){
				return COMPROVANTE_ESPECIFICO;	
			}else{
				return ULTIMO_COMPROVANTE;	
			}			
		}
		
		ControladorPerifericos perifericos = dado.getPerifericos();
		int opcao;
		LayoutMenu layoutMenu = new LayoutMenu( inter.getMessage("CAPTIPIMP_TITLE"), true);
		layoutMenu.addItem( new ItemMenu( inter.getMessage("CAPTIPIMP_ULTIMO_COMPROVANTE"), "1" ) );
		layoutMenu.addItem( new ItemMenu( inter.getMessage("CAPTIPIMP_OUTRO_COMPROVANTE"), "2" ) );
		opcao = perifericos.imprimeMenu( layoutMenu );
		
		// On -1 the stored type stays 0, so a later call shows the menu again.
		if( opcao == -1 )
			return USERCANCEL;
		
		dado.setTipoImpressao( opcao );
		switch(opcao)
		{
			case 1:
				return ULTIMO_COMPROVANTE;
			case 2:
				return COMPROVANTE_ESPECIFICO;
			// Any other menu value, such as 3, is stored above yet still reported as a cancel.
			default:
				return USERCANCEL;
		}
	}
}
