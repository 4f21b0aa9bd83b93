/*
 * Asks, after a crediário simulation, whether to simulate again and, if not, whether to cancel the
 * operation, through two yes/no prompts on the peripherals. The first "yes" decides the result;
 * two "no" answers return VOLTA_MENU.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.Language;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicPerguntaNovaSimulacaoCrediario {

	public static final String NOVA_SIMULACAO = "NOVA_SIMULACAO";
	public static final String OPERACAO_CANCELADA = "OPERACAO_CANCELADA";
	public static final String VOLTA_MENU = "VOLTA_MENU";

	public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {
		Language lang = InternacionalizacaoUtil.getInstance().getLanguage();
		String msgNovaSimulacao = lang.getMessage(MessageEnum.SIMULACAO_CREDIARIO_PERGUNTA_NOVA_SIMULACAO);
		String msgOpCancelada = lang.getMessage(MessageEnum.PERGUNTA_OPERACAO_CANCELADA);

		// The instalment count in the shared TEF input is set to -1 before asking, so whichever
		// answer comes, no earlier selection is carried forward.
		Contexto.getContexto().getEntradaApiTefC().setNumeroParcelas(-1);

		if (processo.getPerifericos().perguntaSimNao(processo, msgNovaSimulacao)) {
			return NOVA_SIMULACAO;
		}

		// Reached only after "no" to a new simulation; "no" here too returns to the menu.
		if (processo.getPerifericos().perguntaSimNao(processo, msgOpCancelada)) {
			return OPERACAO_CANCELADA;
		}

		return VOLTA_MENU;
	}
}
