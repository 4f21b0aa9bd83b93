/*
 * Chooses the financing plan for a debit transaction and stores it in the shared context; a plan
 * already present returns FILLED. Integration input carrying a specific debit operation maps
 * straight to a plan when the limits in SaidaApiTefC allow it. If they do not, it records
 * OPERACAO_NAO_PERMITIDA and returns ERROR_AC. All other cases build a numbered menu of allowed
 * plans, with a map from each key back to its plan, and either take the single option or ask the
 * operator.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.HashMap;
import java.util.Map;

public class MicCapturaTipoFinanciamentoDebito {

	public static final String SUCESS = "SUCESS";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String FILLED = "FILLED";
	public static final String ERROR_AC = "ERROR_AC";

	private static final String MSG_OPERATION_NOT_ALLOWED = "OPERACAO NAO PERMITIDA";

	/**
	 * True only for a transaction without log whose operation type equals the generic cancellation
	 * description. execute negates it to decide whether the CDC and pre-dated entries appear.
	 */
	public static boolean exibeMenuPlanoFinanciamento(){
		return Contexto.getContexto().isTransacaoSemLog() && Contexto.getContexto()
				.getTipoOperacao().equals(OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription());
	}

	public String execute(Process dados) throws ExcecaoNaoLocal {

		if (Contexto.getContexto().getPlano() != null) {
			return FILLED;
		}
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		boolean parceleMaisHabilitado = false;
		// CDC and pre-dated options are hidden for a generic cancellation without log
		boolean exibeMenuPlanoFinanciamento = !exibeMenuPlanoFinanciamento();
		Plano plano = null;
		// Integration operations map directly to a plan. Generic debit, other transactions,
		// generic cancellation, typed cancellation, or no integration input go to the menu instead.
		if (entradaIntegracao != null
				&& entradaIntegracao.getOperacao() != OperationEnum.OP_DEBITO_GENERICO.getKey()
				&& entradaIntegracao.getOperacao() != OperationEnum.OP_OUTRAS_TRANSACOES.getKey()
				&& entradaIntegracao.getOperacao() != OperationEnum.OP_CANCELAMENTO_GENERICO.getKey()
				&& entradaIntegracao.getOperacao() != OperationEnum.OP_CANCELAMENTO_DIGITADO.getKey()
		) {

			int operacao = entradaIntegracao.getOperacao();

			if (operacao == OperationEnum.OP_DEBITO.getKey()) {
				plano = Plano.AVISTA;
			} else if (operacao == OperationEnum.OP_DEB_PRE_DATADO.getKey()) {
				// Pre-dated debit needs a positive maximum in days or in months. With both at zero
				// the plan stays null and the operation is refused.
				if (saidaApiTefC.getMaximaDiaPre() > 0 || saidaApiTefC.getMaximoMesesAgendamento() > 0) {
					plano = Plano.PREDATADO;
				}
			} else if (operacao == OperationEnum.OP_DEB_PARCELADO_SEM_PARC_AVISTA.getKey()
					|| operacao == OperationEnum.OP_DEB_PARCELADO_COM_PARC_AVISTA.getKey()) {

				// Installment operations need a positive maximum for interest-free installments.
				if (saidaApiTefC.getQtdMaximaParcelaSemJuros() > 0) {
					if (parceleMaisHabilitado) {
						plano = Plano.PARCELEMAIS;
					} else {
						plano = Plano.PARCELADO;
					}
				}
			} else if ((operacao == OperationEnum.OP_DEB_CDC_GENERICO.getKey()
					|| operacao == OperationEnum.OP_DEB_CDC_COM_PARC_AVISTA.getKey()
					|| operacao == OperationEnum.OP_DEB_CDC_SEM_PARC_AVISTA.getKey())
					&& saidaApiTefC.getQtdMaximaParcelaComJuros() > 0) {
				plano = Plano.CDC;
			}

			// Operations not matched above, and matched ones whose limits are zero, both end here
			// with no plan.
			if (plano == null) {
				Contexto.getContexto().setErroIntegracao(
						new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, MSG_OPERATION_NOT_ALLOWED));
				return ERROR_AC;
			}
		} else {

			ControladorPerifericos perifericos = dados.getPerifericos();
			LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPTIPFINDEB_TITLE), true);
			// Maps each key shown on screen to its plan, so the chosen key is turned back into a
			// plan without comparing labels.
			Map<String, Plano> mapaMenu = new HashMap<>();

			int countOpcoesMenu = 1;
			// Cash is always offered as key 1, and later options take the next free key. For
			// example, with CDC unavailable but pre-dated and installments enabled, the keys are 1
			// cash, 2 pre-dated and 3 installments.
			mapaMenu.put(String.valueOf(countOpcoesMenu), Plano.AVISTA);
			layoutMenu.addItem(new ItemMenu("A VISTA", String.valueOf(countOpcoesMenu)));
			countOpcoesMenu++;

			if (saidaApiTefC.getQtdMaximaParcelaComJuros() > 0 && exibeMenuPlanoFinanciamento) {
				mapaMenu.put(String.valueOf(countOpcoesMenu), Plano.CDC);
				layoutMenu.addItem(new ItemMenu("CDC", String.valueOf(countOpcoesMenu)));
				countOpcoesMenu++;
			}

			if ((saidaApiTefC.getMaximaDiaPre() > 0 || saidaApiTefC.getMaximoMesesAgendamento() > 0) &&
					exibeMenuPlanoFinanciamento) {
				mapaMenu.put(String.valueOf(countOpcoesMenu), Plano.PREDATADO);
				layoutMenu.addItem(new ItemMenu("PRE-DATADO", String.valueOf(countOpcoesMenu)));
				countOpcoesMenu++;
			}

			// The installment option is not affected by the cancellation rule that hides CDC and
			// pre-dated.
			if (saidaApiTefC.getQtdMaximaParcelaSemJuros() > 0) {
				if (parceleMaisHabilitado) {
					mapaMenu.put(String.valueOf(countOpcoesMenu), Plano.PARCELEMAIS);
					layoutMenu.addItem(new ItemMenu("PARCELE MAIS", String.valueOf(countOpcoesMenu)));
				} else {
					mapaMenu.put(String.valueOf(countOpcoesMenu), Plano.PARCELADO);
					layoutMenu.addItem(new ItemMenu("PARCELADO", String.valueOf(countOpcoesMenu)));
				}
				countOpcoesMenu++;

			}

			// When cash is the only option, it is stored without showing the menu.
			if (layoutMenu.getItens().size() == 1) {
				Contexto.getContexto().setPlano(mapaMenu.get(String.valueOf(1)));
				return SUCESS;
			} else {
				int opcao = perifericos.imprimeMenu(layoutMenu);
				if (opcao == -1) {
					return USERCANCEL;
				}
				// The returned option is looked up as a key string; a value outside the keys added
				// gets null from the map, and that null is stored as the plan.
				Contexto.getContexto().setPlano(mapaMenu.get(String.valueOf(opcao)));
				return SUCESS;
			}
		}

		// Reached only from the integration path, after the null check above has confirmed a plan
		// was found.
		Contexto.getContexto().setPlano(plano);
		return SUCESS;
	}

}
