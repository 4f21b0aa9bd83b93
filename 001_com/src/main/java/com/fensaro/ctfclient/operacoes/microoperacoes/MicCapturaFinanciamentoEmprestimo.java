/*
 * Chooses between the cash plan (Plano.AVISTA) and the instalment plan (Plano.ADMINISTRADORA),
 * stores it in the context and returns the matching code. A plan already set returns FILLED.
 * Integration input decides next: a loan simulation forces instalments, and an integration
 * instalment count picks the plan by whether it exceeds one. Only after that are the plans enabled
 * by the API output considered. A single enabled plan is applied directly; two are offered in a
 * numbered menu.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.List;

public class MicCapturaFinanciamentoEmprestimo {
	public static final String AVISTA 		= "AVISTA";
	public static final String PARCELADO 	= "PARCELADO";
	public static final String FILLED 	= "FILLED";
	public static final String USERCANCEL	= "USERCANCEL";
	public static final String ERROR         = "ERROR";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String SIMULACAO = "SIMULACAO";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public MicCapturaFinanciamentoEmprestimo() {
		
	}
	
	public String execute( com.fensaro.ctfclient.operacoes.Process dados ) throws ExcecaoNaoLocal{
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		boolean habilitadoAVista       = saidaApiTefC.isPedePlanoAVista();
		boolean habilitadoParcelado    = saidaApiTefC.isPedePlanoAdministradora();
		
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		
		// A plan set by an earlier step takes precedence over every rule below.
		if(Contexto.getContexto().getPlano() != null){
			return FILLED;
		}
		
		if(entradaIntegracao != null){
			// The operation is compared by int value with the simulation key from OperationEnum. A
			// match sets instalments and returns SIMULACAO regardless of the enabled flags.
			if(entradaIntegracao.getOperacao() == OperationEnum.OP_SIMULACAO_EMPRESTIMO.getKey().intValue()){
				Contexto.getContexto().setPlano( Plano.ADMINISTRADORA );
				return SIMULACAO;
			}	
			
			// Because && binds tighter than ||, this means: instalments not enabled, and either no
			// integration count or a count of at most 1. A count of 3 with instalments disabled
			// fails here and reaches PARCELADO below.
			if(!habilitadoParcelado && (!entradaIntegracao.isNumeroParcelasCtrl() || 
					entradaIntegracao.isNumeroParcelasCtrl() && entradaIntegracao.getNumeroParcelas() <= 1)){
				logger.info("plano parcelado não habilitado. selecionado plano a vista");
				Contexto.getContexto().setPlano( Plano.AVISTA );
				return AVISTA;
			}	
		}

		// An integration count above one means instalments, so 3 gives PARCELADO, while 0 or 1
		// gives cash.
		if( entradaIntegracao != null && entradaIntegracao.isNumeroParcelasCtrl() ) {
			logger.info("numero de parcelas informada pela ac = " + entradaIntegracao.getNumeroParcelas() );
			if( entradaIntegracao.getNumeroParcelas() > 1 ) {
				Contexto.getContexto().setPlano( Plano.ADMINISTRADORA );
				return PARCELADO;				
			}
			else {
				Contexto.getContexto().setPlano( Plano.AVISTA );
				return AVISTA;
			}
		}

		List<String> vtTitleMenu = new ArrayList<String>();

		if (habilitadoAVista)
			vtTitleMenu.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_AVISTA));
		
		if (habilitadoParcelado)
			vtTitleMenu.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_PARCELADO));
	
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		// With neither plan enabled, the plan is cleared and ERROR is returned without showing a
		// menu.
		if(vtTitleMenu.size()==0){
			Contexto.getContexto().setPlano(null);
			return ERROR;
		}

		// A single enabled plan is chosen without asking the operator.
		if(vtTitleMenu.size()==1 ){
			
			if (habilitadoAVista){
				Contexto.getContexto().setPlano(Plano.AVISTA);
				return AVISTA;
			}
				
			if (habilitadoParcelado){
				Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
				return PARCELADO;
			}
				
		}

		LayoutMenu layoutMenu = new LayoutMenu( inter.getMessage( MessageEnum.LEITIPFINCRE_TITLE ), true );

		int i;
		// Menu keys start at "1" and follow list order, so with both plans enabled cash is 1 and
		// instalments 2.
		int iTecla = 1;

		for ( i=0; i < vtTitleMenu.size(); i++ ){
			layoutMenu.addItem( new ItemMenu( vtTitleMenu.get(i),String.valueOf(iTecla)) );
			iTecla++;
		}

		// A value of -1 means the operator cancelled. Any other value is used as the 1-based
		// position of the chosen item.
		int opcao = perifericos.imprimeMenu(layoutMenu);
		if (opcao == -1) {
			return USERCANCEL;
		}
		// The chosen item is mapped back to a plan by comparing its text with the same localized
		// messages used to build the menu.
		ItemMenu itemSelecionado = layoutMenu.getItens().get(opcao - 1);
		
		if (itemSelecionado.getTexto().equals( inter.getMessage( MessageEnum.LEITIPFINCRE_MENU_AVISTA ) )){
			Contexto.getContexto().setPlano(Plano.AVISTA);
			return AVISTA;
		}
			
		if (itemSelecionado.getTexto().equals( inter.getMessage( MessageEnum.LEITIPFINCRE_MENU_PARCELADO ) )){
			Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
			return PARCELADO;
		}
			
		// Reached only when the selected text matches neither message.
		return ERROR;
	}

	
}
