/*
 * Chooses the financing plan for a mobile credit transaction, stores it in the shared context and
 * returns a constant naming the plan, an error or a cancellation. An existing plan is kept and
 * FILLED is returned. When integration input is present, its operation code and optional
 * installment count are checked for consistency and may fix the plan directly. Otherwise a menu is
 * built from the plans that SaidaApiTefC enables. Failures caused by integration input record a
 * CodigoErroIntegracao in the context before an error constant is returned.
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

public class MicCapturaTipoFinanciamentoCreditoCelular {

	public static final String SUCESS_AVISTA = "SUCESS_AVISTA";
	public static final String SUCESS_APRAZOLOJISTA = "SUCESS_APRAZOLOJISTA";
	public static final String SUCESS_APRAZOADMINISTRADO = "SUCESS_APRAZOADMINISTRADO";
	public static final String FILLED = "FILLED";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String ERROR = "ERROR";
	public static final String ERROR_AC = "ERROR_AC";
	public static final String FINANCIAMENTO_INVALIDO_AC = "FINANCIAMENTO_INVALIDO_AC";
	

	private static final String TIPO_FINANCIAMENTO_NAO_COERENTE = "O TIPO DE FINANCIAMENTO NAO E COERENTE COM O NUMERO DE PARCELAS";
	private static final String MSG_OPERATION_NOT_ALLOWED = "OPERACAO NAO PERMITIDA";

	public String execute(Process dados) throws ExcecaoNaoLocal {

		if (Contexto.getContexto().getPlano() != null) {
			return FILLED;
		}
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		// These flags decide which options the menu offers; they are not consulted when
		// integration input fixes the plan.
		boolean habilitadoAVista = saidaApiTefC.isPedePlanoAVista();
		boolean habilitadoFinanciadoLojista = saidaApiTefC.isPedePlanoLojista();
		boolean habilitadoAdministradora = saidaApiTefC.isPedePlanoAdministradora();

		// True when the integration operation alone decides the plan; it stays false without
		// integration input, so the menu is used.
		boolean buscaEntrada = false;
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		if (entradaIntegracao != null) {
			if (entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey()) {
				// For a cash operation, a count of 1 fixes the plan and 0 leaves the choice to the
				// menu. Any other count, for example 3, is incoherent and returns
				// FINANCIAMENTO_INVALIDO_AC. Without the control flag the menu is also used.
				if (entradaIntegracao.isNumeroParcelasCtrl()) {
					if (entradaIntegracao.getNumeroParcelas() == 0) {
						buscaEntrada = false;
					} else if (entradaIntegracao.getNumeroParcelas() == 1) {
						buscaEntrada = true;
					} else {
						Contexto.getContexto().setErroIntegracao(
								new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TIPO_FINANCIAMENTO_NAO_COERENTE, TIPO_FINANCIAMENTO_NAO_COERENTE));
						return FINANCIAMENTO_INVALIDO_AC;
					}
				}
			} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey()
					|| entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey()) {
				// Installment operations reject exactly 1 installment; any other count, or no
				// count at all, lets the operation fix the plan.
				if (entradaIntegracao.isNumeroParcelasCtrl()) {
					if (entradaIntegracao.getNumeroParcelas() == 1) {
						Contexto.getContexto().setErroIntegracao(
								new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TIPO_FINANCIAMENTO_NAO_COERENTE, TIPO_FINANCIAMENTO_NAO_COERENTE));
						return FINANCIAMENTO_INVALIDO_AC;
					} else {
						buscaEntrada = true;
					}
				} else {
					buscaEntrada = true;
				}
			} else {
				// Any other integration operation is refused with OPERACAO_NAO_PERMITIDA.
				Contexto.getContexto().setErroIntegracao(
						new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, MSG_OPERATION_NOT_ALLOWED));
				return ERROR_AC;
			}
		}
		
		if (buscaEntrada) {
			// entradaIntegracao is non-null here, because buscaEntrada is only set to true inside
			// the null check above.
			int operacao = entradaIntegracao.getOperacao();
			if (operacao == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey()) {
				Contexto.getContexto().setPlano(Plano.AVISTA);
				return SUCESS_AVISTA;
			} else if (operacao == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey()) {
				Contexto.getContexto().setPlano(Plano.LOJISTA);
				return SUCESS_APRAZOLOJISTA;
			} else if (operacao == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey()) {
				Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
				return SUCESS_APRAZOADMINISTRADO;
			} else {
				Contexto.getContexto().setErroIntegracao(
						new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, MSG_OPERATION_NOT_ALLOWED));
				return ERROR_AC;
			}
		}

		// Keys are numbered from 1 in the order options are added (cash, administrator, merchant),
		// so each key equals the item's position. For example, with only cash and merchant
		// enabled, cash is 1 and merchant is 2.
		int iTecla = 1;
		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.LEITIPFINCRE_TITLE), true);

		if (habilitadoAVista) {
			layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_AVISTA), String.valueOf(iTecla++)));
		}

		if (habilitadoAdministradora) {
			layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_ADMINISTRADORA), String.valueOf(iTecla++)));
		}
		if (habilitadoFinanciadoLojista) {
			layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_FINANCIADO_LOJISTA), String.valueOf(iTecla++)));
		}

		ControladorPerifericos perifericos = dados.getPerifericos();
		// With no enabled plan, the plan is cleared and ERROR is returned. With exactly one, that
		// plan is chosen without showing the menu.
		if (layoutMenu.getItens().isEmpty()) {
			Contexto.getContexto().setPlano(null);
			return ERROR;
		} else if (layoutMenu.getItens().size() == 1) {
			if (habilitadoAVista) {
				Contexto.getContexto().setPlano(Plano.AVISTA);
				return SUCESS_AVISTA;
			} else if (habilitadoAdministradora) {
				Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
				return SUCESS_APRAZOADMINISTRADO;
			} else if (habilitadoFinanciadoLojista) {
				Contexto.getContexto().setPlano(Plano.LOJISTA);
				return SUCESS_APRAZOLOJISTA;
			}
		} else {
			int opcao = perifericos.imprimeMenu(layoutMenu);
			if (opcao == -1) {
				return USERCANCEL;
			}
			// The returned option is used as a 1-based position in the item list, which matches
			// the keys assigned above. The plan is then identified by comparing the item text with
			// the same localized messages used to build it, so ERROR is reached only if no text
			// matches.
			ItemMenu itemSelecionado = layoutMenu.getItens().get(opcao - 1);
			if (itemSelecionado.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_AVISTA))) {
				Contexto.getContexto().setPlano(Plano.AVISTA);
				return SUCESS_AVISTA;
			} else if (itemSelecionado.getTexto()
					.equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_FINANCIADO_LOJISTA))) {
				Contexto.getContexto().setPlano(Plano.LOJISTA);
				return SUCESS_APRAZOLOJISTA;
			} else if (itemSelecionado.getTexto()
					.equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_ADMINISTRADORA))) {
				Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
				return SUCESS_APRAZOADMINISTRADO;
			}
		}

		return ERROR;
	}

}
