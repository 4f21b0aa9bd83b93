/*
 * Decides whether a withdrawal is taken as a single payment (AVISTA plan) or in instalments
 * (ADMINISTRADORA plan). The choice is stored as the shared Contexto plan, and execute returns one
 * of the string outcome codes below. A plan already in Contexto is kept. Otherwise integration
 * input (the operation type and the instalment count) decides. Only when integration sent no
 * instalment count is a list built from the plans that the SaidaApiTefC flags enable. A single
 * enabled plan is chosen without prompting, while two enabled plans are offered to the user
 * through the peripheral menu.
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

import java.util.Vector;

/**
 * <p><b>Title:</b>MicCapturaFinanciamentoSaque</p>
 *
 * <p><b>Description:</b>Pede o tipo de financiamento do Saque com Troco(Administradora ou a Vista)</p> 
 *
 */
public class MicCapturaFinanciamentoSaque {

	public static final String SAQUE_AVISTA = "SAQUE_AVISTA";
	public static final String SAQUE_PARCELADO = "SAQUE_PARCELADO";
	/**
	 * Returned when Contexto already holds a plan, in which case nothing is changed.
	 */
	public static final String FILLED = "FILLED";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String ERROR = "ERROR";
	/**
	 * Returned for debit withdrawal operations, which leave the plan unset.
	 */
	public static final String UNECESSARY = "UNECESSARY";
	/**
	 * Returned for credit withdrawal simulations after the ADMINISTRADORA plan has been forced.
	 */
	public static final String SIMULACAO = "SIMULACAO";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		// These flags decide which plans may be offered; both are read up front and used by the
		// integration shortcut as well as by the menu.
		boolean habilitadoAVista = saidaApiTefC.isPedePlanoAVista();
		boolean habilitadoParcelado = saidaApiTefC.isPedePlanoAdministradora();

		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

        // A plan that is already set wins over every other rule, so running this step again keeps
        // the earlier choice.
        if(Contexto.getContexto().getPlano() != null){
        	return FILLED;
        }
		if(entradaIntegracao != null) {
            if(entradaIntegracao.getOperacao() == OperationEnum.OP_SAQUE_DEBITO.getKey().intValue()) {
            	return UNECESSARY;
            }
            if(entradaIntegracao.getOperacao() == OperationEnum.OP_SIMULACAO_SAQUE_CREDITO.getKey().intValue() ||
        	   entradaIntegracao.getOperacao() == OperationEnum.OP_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO.getKey().intValue()) {
            	Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
            	return SIMULACAO;
            }
            // When instalments are disabled and integration sent either no count or a count of 0
            // or 1, the single-payment plan is forced without a menu, even if the single-payment
            // flag is off as well.
            if(habilitadoParcelado == false) {
            	if( entradaIntegracao.isNumeroParcelasCtrl() == false || 
            	   (entradaIntegracao.isNumeroParcelasCtrl() == true && entradaIntegracao.getNumeroParcelas() <= 1) )
            	{
            		logger.info("plano parcelado não habilitado. selecionado plano a vista");
            		Contexto.getContexto().setPlano(Plano.AVISTA);
            		return SAQUE_AVISTA;
            	}            	
            }
        }

		// An instalment count from integration decides on its own: 3 gives ADMINISTRADORA, while 1
		// or 0 gives AVISTA. This also runs when instalments are disabled but the count is above
		// 1, because the earlier shortcut only covers counts up to 1.
		if(entradaIntegracao != null && entradaIntegracao.isNumeroParcelasCtrl() == true) {
			logger.info("numero de parcelas informada pela ac = " + entradaIntegracao.getNumeroParcelas());
			if (entradaIntegracao.getNumeroParcelas() > 1){
				Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
				return SAQUE_PARCELADO;
			} else {
				Contexto.getContexto().setPlano(Plano.AVISTA);
				return SAQUE_AVISTA;
			}
		}
		else {
			Vector<String> vtTitleMenu = new Vector<String>();
			
			// Menu keys are numbered from 1 in the order the items are added, so the
			// single-payment item, when enabled, is always key 1.
			int iTecla = 1;
			if (habilitadoAVista) {
				vtTitleMenu.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_AVISTA));
			}
			if (habilitadoParcelado){
			   vtTitleMenu.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_PARCELADO));
			}
			ControladorPerifericos perifericos = dados.getPerifericos();
			// montar o menu
			// se vtTitleMeu.size == 0, deve ser erro.
			if (vtTitleMenu.size() == 0) {
				Contexto.getContexto().setPlano(null);
				return ERROR;
			} else if (vtTitleMenu.size() == 1) {
				if (habilitadoAVista) {
					Contexto.getContexto().setPlano(Plano.AVISTA);
					return SAQUE_AVISTA;
				} else if (habilitadoParcelado) {
					Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
					return SAQUE_PARCELADO;
				}
			} else {
				LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.LEITIPFINCRE_TITLE), true);
				// se existe a vista e parcelado, fazer iteração e adicionar, a
				// seguir capturar, else definir automaticamente conforme exceção.
				for (int i = 0; i < vtTitleMenu.size(); i++) {
					layoutMenu.addItem(new ItemMenu(vtTitleMenu.get(i), String.valueOf(iTecla)));
					iTecla++;
				}

				// A result of -1 means the user cancelled; any other value is used as a 1-based
				// index into the menu items.
				int opcao = perifericos.imprimeMenu(layoutMenu);
				if (opcao == -1) {
					return USERCANCEL;
				}
				ItemMenu itemSelecionado = layoutMenu.getItens().get(opcao - 1);

				// The selected item is mapped back to a plan by comparing its text with the same
				// localized messages used to build the menu, so both lookups must return identical
				// strings.
				if (itemSelecionado.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_AVISTA))) {
					Contexto.getContexto().setPlano(Plano.AVISTA);
					return SAQUE_AVISTA;
				} else if (itemSelecionado.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_PARCELADO))) {
					Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
					return SAQUE_PARCELADO;
				}
			}
		}

		// Reached when the selected item's text matches neither plan message.
		return ERROR;
	}
}
