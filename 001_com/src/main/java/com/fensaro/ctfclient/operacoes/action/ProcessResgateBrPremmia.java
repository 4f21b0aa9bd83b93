/*
 * Builds the BR Premmia redemption flow as named actions chained by result strings, starting at
 * the product query. After the query and operator ID capture, the product menu branches to a
 * points list or a value list. The value list can detour through amount entry, and both lists
 * return to the menu on USER_CANCEL_SELECTION_MENU. Successful paths through either list reach CPF
 * capture, then the 1F send, PIN capture, a step that fills prompts with the PIN, and the
 * redemption request. SUCCESS or ERROR from that request ends the process, and invalid menu, list,
 * amount or CPF entries repeat their own step.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaOperador;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConsultaProdutosBrPremmia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FResgateBrPremmia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMenuProdutosPremmia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeProdutosPremmiaPontos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeProdutosPremmiaValores;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPreenchePromptsComPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicResgateBrPremmia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;

/**
 * <p>
 * Processo de resgate BR Premmia.
 * <p>
 * 
 * 01 - Consultar produtos premmia 02 - Captura matricula do operador 03 -
 * Selecionar produto 04 - Captura CPF 05 - Envio do 1F 06 - Captura
 * senha 07 - Envio para A.C.
 */

public class ProcessResgateBrPremmia extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Takes only the shared process arguments and, unlike other processes, writes nothing to
	 * Contexto at construction.
	 */
	public ProcessResgateBrPremmia(final ProcessConstructorArguments args) {
		super(args);
	}

	/**
	 * Uses the addAction(key, class) form, whose returned Action takes chained addActionForward
	 * calls, so each step is registered and wired in one statement. The menu maps BYPASS and
	 * SELECIONADO results to the same list, so a bypassed menu and a user choice lead to the same
	 * points or value list. Operator capture treats SUCCESS, FILLED and NOT_REQUIRED alike, and
	 * PIN capture forwards NOTREQUIRED just like SUCESS. INVALID_CPF repeats CPF capture, while
	 * INVALID_CPF_AC and the 1F step's ERROR_AC end in the integrator error state.
	 */
	@Override
	public void initialize() {

		/* 01 - COMSULTA DE PRODUTOS PREMMIA */
		addAction("consultaProdutos", MicConsultaProdutosBrPremmia.class)
				.addActionForward(new ActionForward("ERROR", STATE_ERROR))
				.addActionForward(new ActionForward("SUCCESS", "capturaMatricula"));

		/* 02 - CAPTURA MATRICULA OPERADOR */
		addAction("capturaMatricula", MicCapturaMatriculaOperador.class)
				.addActionForward(new ActionForward("SUCCESS", "mostraListaProdutos"))
				.addActionForward(new ActionForward("FILLED", "mostraListaProdutos"))
				.addActionForward(new ActionForward("NOT_REQUIRED", "mostraListaProdutos"))
				.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));

		/* 03 - MOSTRA LISTA DE PRODUTOS */
		addAction("mostraListaProdutos", MicExibeMenuProdutosPremmia.class)
				.addActionForward(new ActionForward("BYPASS_PRODUTOS_PONTO", "mostraListaProdutosPontos"))
				.addActionForward(new ActionForward("SELECIONADO_PRODUTOS_PONTO", "mostraListaProdutosPontos"))
				.addActionForward(new ActionForward("BYPASS_PRODUTOS_VALOR", "mostraListaProdutosValor"))
				.addActionForward(new ActionForward("SELECIONADO_PRODUTOS_VALOR", "mostraListaProdutosValor"))
				.addActionForward(new ActionForward("ENTRADA_INVALIDA", "mostraListaProdutos"))
				.addActionForward(new ActionForward("ERROR", STATE_ERROR))
				.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));

		/* 04 - MOSTRA LISTA DE PRODUTOS - CREDITOS */
		addAction("mostraListaProdutosValor", MicExibeProdutosPremmiaValores.class)
				.addActionForward(new ActionForward("ENTRADA_INVALIDA", "mostraListaProdutosValor"))
				.addActionForward(new ActionForward("SUCCESS", "capturaCpf"))
				.addActionForward(new ActionForward("SUCESSO_CAPTURA_VALOR", "capturaValor"))
				.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL))
				.addActionForward(new ActionForward("USER_CANCEL_SELECTION_MENU", "mostraListaProdutos"));

		/* CAPTURA VALOR */
		addAction("capturaValor", MicLeituraValor.class)
				.addActionForward(new ActionForward("FILLED", "capturaCpf"))
				.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValor"))
				.addActionForward(new ActionForward("SUCESS", "capturaCpf"))
				.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));

		/* 05 - MOSTRA LISTA DE PRODUTOS - PONTOS */
		addAction("mostraListaProdutosPontos", MicExibeProdutosPremmiaPontos.class)
				.addActionForward(new ActionForward("ENTRADA_INVALIDA", "mostraListaProdutosPontos"))
				.addActionForward(new ActionForward("SUCCESS", "capturaCpf"))
				.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL))
				.addActionForward(new ActionForward("USER_CANCEL_SELECTION_MENU", "mostraListaProdutos"));

		/* 06 - CAPTURA DE CPF */
		addAction("capturaCpf", MicCapturaCpf.class)
				.addActionForward(new ActionForward("SUCCESS", "envio1F"))
				.addActionForward(new ActionForward("FILLED", "envio1F"))
				.addActionForward(new ActionForward("UNNECESSARY", "envio1F"))
				.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL))
				.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"))
				.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));

		/* 07 - ENVIA 1F */
		addAction("envio1F", MicEnvio1FResgateBrPremmia.class)
				.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC))
				.addActionForward(new ActionForward("SUCESS", "capturaSenha"))
				.addActionForward(new ActionForward("UNECESSARY", "capturaSenha"));

		/* 08 - CAPTURA SENHA */
		addAction("capturaSenha", MicSubProcessLeituraPin.class)
	        .addActionForward(new ActionForward("NOTREQUIRED", "roteiaParaPrompts"))
	        .addActionForward(new ActionForward("SUCESS", "roteiaParaPrompts"))
	        .addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL))
	        .addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));

		/* ROTEIA PARA PROMPTS COM PIN */
		addAction("roteiaParaPrompts", MicPreenchePromptsComPin.class)
				.addActionForward(new ActionForward("SUCCESS", "solicitacaoResgate"));

		/* 09 - ENVIA PEDIDO DE RESGATE */
		addAction("solicitacaoResgate", MicResgateBrPremmia.class)
				.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS))
				.addActionForward(new ActionForward("ERROR", STATE_ERROR));

		/* SET START */
		setStartKeyAction("consultaProdutos");
	}
}
