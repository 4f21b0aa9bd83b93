/*
 * Builds the step graph for a crediario installment simulation: each Action is registered under a
 * string key with a micro-operation class, and its forwards map each result name it can end with
 * to either the key of the next action or an inherited terminal STATE_ constant. The main path
 * reads an amount, reads the card, sends the 1F request, captures the installment number, requests
 * the crediario query, lets the user pick an item, shows its detail and produces the receipt. The
 * constructor puts the CREDIARIO plan in the shared Contexto before initialize wires the actions.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicComprovanteSimulacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDetalhamentoSimulacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FSimulacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPerguntaNovaSimulacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSelecionaItemSimulacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessSimulacaoCrediarioCredito extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessSimulacaoCrediarioCredito(ProcessConstructorArguments args) {
		super(args);
		// Written here in the constructor, so the CREDIARIO plan is already in the shared Contexto
		// before any action of this graph is wired or started.
		Contexto.getContexto().setPlano(Plano.CREDIARIO);
		
	}

	@Override
	public void initialize() {
		Action action = null;
		
		// Componente Valor
		action = new Action("leituraValor", MicLeituraValor.class);
		// SUCESS and FILLED lead to the same step; this action names its cancel result USERCANCEL,
		// while later actions use USER_CANCEL, and each forward lists its result as an exact
		// string.
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		action.addActionForward(new ActionForward("FILLED", "solicita1F"));
		// A cancel during card reading goes to STATE_USER_CANCEL_INTERNAL, not STATE_USER_CANCEL
		// as in the amount step, so USERCANCEL and USERCANCEL_INTERNAL end the same way here.
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
		
		// Componente Solicitacao 1F
		action = new Action("solicita1F", MicEnvio1FSimulacaoCrediario.class);
		// UNECESSARY takes the same route as SUCESS, so the flow reaches installment capture
		// whether or not the 1F exchange took place.
		action.addActionForward(new ActionForward("SUCESS", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaNumeroParcela"));
		// A plain ERRO goes to verificaComunicao1F, which can still resume the flow, while
		// ERRO_TRANSGENERICA goes to trataResposta1FGenerica, which can only end in error.
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		// SOLICITA_CARGA_TABELA loops back to card reading, so each pass through this loop runs
		// the card step and then the 1F request again.
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(action);
		
		// Componente Verifica Comunicacao 1F
		action = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		// Same micro-operation class as verificaComunicao1F, but both of its results end in
		// STATE_ERROR, so a generic 1F response never resumes the simulation.
		action.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
		
		// Componente Captura Numero da Parcela
		action = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		action.addActionForward(new ActionForward("SUCCESS", "solicitacaoConsultaCrediario"));
		action.addActionForward(new ActionForward("FILLED", "solicitacaoConsultaCrediario"));
		// An invalid installment reruns this same action, so the number is asked for again until a
		// valid one, a cancel or the AC variant ends the loop.
		action.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		// Componente Solicitacao de Consulta Crediario
		action = new Action("solicitacaoConsultaCrediario", MicSolicitacaoConsultaCrediario.class);
		action.addActionForward(new ActionForward("SUCCESS", "selecionaItemSimulacaoCrediario"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		// Componente Seleciona Item da Simulacao Crediario
		action = new Action("selecionaItemSimulacaoCrediario", MicSelecionaItemSimulacaoCrediario.class);
		action.addActionForward(new ActionForward("SUCCESS", "detalhamentoSimulacao"));
		action.addActionForward(new ActionForward("FILLED", "detalhamentoSimulacao"));
		// LEGACY ends in STATE_ERROR, the same as ERROR, here and in detalhamentoSimulacao.
		action.addActionForward(new ActionForward("LEGACY", STATE_ERROR));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		// Componente Detalhamento Simulacao
		action = new Action("detalhamentoSimulacao", MicDetalhamentoSimulacaoCrediario.class);
		// Only CONFIRMED moves on to the receipt; unlike the earlier capture steps, there is no
		// FILLED route out of the detail step.
		action.addActionForward(new ActionForward("CONFIRMED", "comprovanteSimulacaoCrediario"));
		action.addActionForward(new ActionForward("LEGACY", STATE_ERROR));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		// Componente Comprovante Simulacao Crediario
		action = new Action("comprovanteSimulacaoCrediario", MicComprovanteSimulacaoCrediario.class);
		// The receipt step is the only one in this graph that reaches STATE_SUCESS; it can instead
		// hand over to the new-simulation question.
		action.addActionForward(new ActionForward("COMPROVANTES_GERADOS", STATE_SUCESS));
		action.addActionForward(new ActionForward("PERGUNTA_NOVA_SIMULACAO", "perguntaNovaSimulacaoCrediario"));
		addAction(action);		
		
		// Componente Pergunta Nova Simulacao Crediario
		action = new Action("perguntaNovaSimulacaoCrediario", MicPerguntaNovaSimulacaoCrediario.class);
		// NOVA_SIMULACAO returns to installment capture and VOLTA_MENU to item selection, so a
		// repeated simulation does not pass through leituraValor, card reading or the 1F request
		// again.
		action.addActionForward(new ActionForward("NOVA_SIMULACAO", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("OPERACAO_CANCELADA", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("VOLTA_MENU", "selecionaItemSimulacaoCrediario"));
		addAction(action);		
		
		// Componente Verifica Comunicacao 1F
		action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// On SUCESS this continues with installment capture, as when 1F is unnecessary.
		action.addActionForward(new ActionForward("SUCESS", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// Keys are not registered in flow order (verificaComunicao1F comes last), so the entry
		// point is named explicitly; every forward target above must match a registered key, and
		// renaming a key means updating each forward that names it.
		setStartKeyAction("leituraValor");
	}

}
