/*
 * Builds the step graph for an integration request. Each Action pairs a key with a micro-operation
 * class, and each ActionForward maps a result string from that step to the key of the next step or
 * to a Process terminal state. The constructor puts the integration input into the shared
 * Contexto, where the registered micro-operations can read it. The main path runs authentication,
 * then server IP and terminal configuration, then start-of-day and statistics checks. It goes on
 * to multi-EC terminal resolution, pending-payment validation and the POS TEF step, then field
 * formatting, and ends in the menu sub-process.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAutenticacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigureIPCTFServer;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigureTerminal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFormataCamposIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLimpaSaida;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPOSTef;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessMenu;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPendenciaPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTerminalMultiEC;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessIntegracao extends com.fensaro.ctfclient.operacoes.Process{

	/**
	 * The integration input is stored in the context before the null check, so a null argument is
	 * stored too. Only a non-null input has its transaction origin copied into the API TEF input
	 * held by the same context.
	 */
	public ProcessIntegracao(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
		
		super(args);
		
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		
		if(entradaIntegracao !=null) {
			// The API TEF input is used without a check, so the context must already hold one
			// whenever a non-null integration input is passed.
			EntradaApiTefC entradaApiTefC =  Contexto.getContexto().getEntradaApiTefC();
			entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());	
		}
	}
	
	@Override
	public void initialize() {
		// Entry step, named as the start key at the end of initialize. Only success moves on;
		// cancel and error end the process.
		Action autenticacao = new Action("autenticacao", MicAutenticacao.class);
		autenticacao.addActionForward(new ActionForward("SUCCESS","configurarIpCtf"));
		autenticacao.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		autenticacao.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		this.addAction(autenticacao);
		
		Action configurarIpCtf = new Action("configurarIpCtf", MicConfigureIPCTFServer.class);
		configurarIpCtf.addActionForward(new ActionForward("SUCCESS","configurarTerminal"));
		configurarIpCtf.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		configurarIpCtf.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		this.addAction(configurarIpCtf);
		
		Action configurarTerminal = new Action("configurarTerminal", MicConfigureTerminal.class);
		// A terminal that needed no configuration still goes through the start-of-day check, the
		// same as one just configured.
		configurarTerminal.addActionForward(new ActionForward(MicConfigureTerminal.SUCCESS,"verificaInicioDia"));
		configurarTerminal.addActionForward(new ActionForward(MicConfigureTerminal.UNNECESSARY,"verificaInicioDia"));
		configurarTerminal.addActionForward(new ActionForward(MicConfigureTerminal.ERROR,1));
		configurarTerminal.addActionForward(new ActionForward(MicConfigureTerminal.USER_CANCEL,3));
		this.addAction(configurarTerminal);
				
		Action verificaInicioDia = new Action("verificaInicioDia", MicVerificaInicioDia.class);
		// A manual configuration is treated like NOT_REQUIRED: start of day is skipped and the
		// flow goes straight to the multi-EC check.
		verificaInicioDia.addActionForward(new ActionForward("REQUIRED","executaInicioDia"));
		verificaInicioDia.addActionForward(new ActionForward("NOT_REQUIRED","verificaTerminalMultiEC"));
		verificaInicioDia.addActionForward(new ActionForward("CONFIG_MANUAL","verificaTerminalMultiEC"));
		this.addAction(verificaInicioDia);
				
		Action executaInicioDia = new Action("executaInicioDia", MicExecutaInicioDia.class);
		// The start of day's reply is not the operation's: it is cleared before the flow goes on.
		executaInicioDia.addActionForward(new ActionForward("SUCESS","limpaSaidaInicioDia"));
		// A failed start of day goes to a communication check. That step maps only error results,
		// and both end in the integrator AC error state.
		executaInicioDia.addActionForward(new ActionForward("ERRO","verificaComunicacaoCTF"));
		this.addAction(executaInicioDia);
		
		Action limpaSaidaInicioDia = new Action("limpaSaidaInicioDia", MicLimpaSaida.class);
		// After the start-of-day reply is cleared, the establishment list is queried before
		// statistics are checked.
		limpaSaidaInicioDia.addActionForward(new ActionForward("SUCCESS","solicitacaoConsultaEstabelecimentosMultiEC"));
		this.addAction(limpaSaidaInicioDia);
			
		Action verificaComunicacaoCTF = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
		verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicacaoCTF);
				
		Action solicitacaoConsultaEstabelecimentosMultiEC = new Action("solicitacaoConsultaEstabelecimentosMultiEC", MicSolicitacaoConsultaEstabelecimentosMultiEC.class);
		solicitacaoConsultaEstabelecimentosMultiEC.addActionForward(new ActionForward("SUCCESS","verificaEstatistica"));
		solicitacaoConsultaEstabelecimentosMultiEC.addActionForward(new ActionForward("NOT_REQUIRED","verificaEstatistica"));
		// A plain error gets a second chance through its own communication-check step, while
		// ERROR_AC ends the process at once.
		solicitacaoConsultaEstabelecimentosMultiEC.addActionForward(new ActionForward("ERROR","verificaComunicacaoCTFConsultaEstabelecimentosMultiEC"));
		solicitacaoConsultaEstabelecimentosMultiEC.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(solicitacaoConsultaEstabelecimentosMultiEC);
		
		// The same micro-operation class is registered under several keys so that each call site
		// can forward its results differently. Here a good connection lets the flow carry on to
		// statistics.
		Action verificaComunicacaoCTFConsultaEstabelecimentosMultiEC = new Action("verificaComunicacaoCTFConsultaEstabelecimentosMultiEC", MicVerificaComunicacaoCTF.class);
		verificaComunicacaoCTFConsultaEstabelecimentosMultiEC.addActionForward(new ActionForward("SUCESS","verificaEstatistica"));
		verificaComunicacaoCTFConsultaEstabelecimentosMultiEC.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		this.addAction(verificaComunicacaoCTFConsultaEstabelecimentosMultiEC);
		
		Action verificaEstatistica = new Action("verificaEstatistica", MicVerificaEstatistica.class);
		// Every statistics branch ends at verificaTerminalMultiEC, so a statistics failure never
		// stops the operation.
		verificaEstatistica.addActionForward(new ActionForward("REQUIRED","solicitacaoEstatistica"));
		verificaEstatistica.addActionForward(new ActionForward("NOT_REQUIRED","verificaTerminalMultiEC"));
		this.addAction(verificaEstatistica);
		
		Action solicitacaoEstatistica = new Action("solicitacaoEstatistica", MicSolicitacaoEstatistica.class);
		// Statistics are deleted only after they have been sent. ERROR_CTF checks communication
		// first, and any other error skips straight to the multi-EC check.
		solicitacaoEstatistica.addActionForward(new ActionForward("SUCESS","apagarEstatisticas"));
		solicitacaoEstatistica.addActionForward(new ActionForward("ERROR_CTF","verificaComunicacaoEstatistica"));
		solicitacaoEstatistica.addActionForward(new ActionForward("ERROR","verificaTerminalMultiEC"));
		this.addAction(solicitacaoEstatistica);
		
		Action apagarEstatisticas = new Action("apagarEstatisticas", MicApagarEstatisticas.class);
		apagarEstatisticas.addActionForward(new ActionForward("SUCESS","verificaTerminalMultiEC"));
		// Deleting the statistics leads to the same next step whether it succeeds or fails.
		apagarEstatisticas.addActionForward(new ActionForward("ERROR","verificaTerminalMultiEC"));
		this.addAction(apagarEstatisticas);

		Action verificaComunicacaoEstatistica = new Action("verificaComunicacaoEstatistica", MicVerificaComunicacaoCTF.class);
		// This check maps only ERRO, and that result also continues to the multi-EC check.
		verificaComunicacaoEstatistica.addActionForward(new ActionForward("ERRO","verificaTerminalMultiEC"));
		this.addAction(verificaComunicacaoEstatistica);
		
		Action verificaTerminalMultiEC = new Action("verificaTerminalMultiEC", MicVerificaTerminalMultiEC.class);
		// The step can loop back on its own. TERMINAL_DETERMINED re-runs verificaInicioDia for the
		// chosen terminal, which with NOT_REQUIRED or CONFIG_MANUAL returns here. The loop ends
		// only when this step gives a result other than TERMINAL_DETERMINED or
		// CONSULTAR_ESTABELECIMENTOS.
		verificaTerminalMultiEC.addActionForward(new ActionForward("SUCCESS_CONSULTA_MULTIEC","validaTransacaoPendente"));
		verificaTerminalMultiEC.addActionForward(new ActionForward("TERMINAL_DETERMINED","verificaInicioDia"));
		verificaTerminalMultiEC.addActionForward(new ActionForward("TERMINAL_ALREADY_DETERMINED","validaTransacaoPendente"));		
		verificaTerminalMultiEC.addActionForward(new ActionForward("NOT_REQUIRED","validaTransacaoPendente"));		
		// Going back to the establishment query also repeats the statistics check before the flow
		// returns here.
		verificaTerminalMultiEC.addActionForward(new ActionForward("CONSULTAR_ESTABELECIMENTOS","solicitacaoConsultaEstabelecimentosMultiEC"));
		verificaTerminalMultiEC.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaTerminalMultiEC);
		
		Action verificaComunicacaoConsultaEstabelecimentos = new Action("verificaComunicacaoConsultaEstabelecimentos", MicVerificaComunicacaoCTF.class);
		verificaComunicacaoConsultaEstabelecimentos.addActionForward(new ActionForward("SUCESS","validaTransacaoPendente"));
		verificaComunicacaoConsultaEstabelecimentos.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		this.addAction(verificaComunicacaoConsultaEstabelecimentos);
		
		Action validaTransacaoPendente = new Action("validaTransacaoPendente", MicVerificaPendenciaPagamento.class);
		// A pending payment that was confirmed, not confirmed or absent leads to posTef in every
		// case. Only cancel and error stop the flow.
		validaTransacaoPendente.addActionForward(new ActionForward("SUCCESS","posTef"));
		validaTransacaoPendente.addActionForward(new ActionForward("CONFIRMED","posTef"));
		validaTransacaoPendente.addActionForward(new ActionForward("NOT_CONFIRMED","posTef"));
		validaTransacaoPendente.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		validaTransacaoPendente.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		this.addAction(validaTransacaoPendente);
				
		Action postef = new Action("posTef", MicPOSTef.class);
		postef.addActionForward(new ActionForward("SUCCESS","formataCamposIntegracao"));
		postef.addActionForward(new ActionForward("POSTEF_LOCAL","formataCamposIntegracao"));
		// A remote POS TEF ends successfully at once and skips field formatting and the menu
		// sub-process. A local one goes on to both.
		postef.addActionForward(new ActionForward("POSTEF_REMOTO",STATE_SUCESS));
		postef.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		postef.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		this.addAction(postef);

		Action formataCamposIntegracao = new Action("formataCamposIntegracao", MicFormataCamposIntegracao.class);
		// Formatting leads to the menu sub-process whether or not it was needed.
		formataCamposIntegracao.addActionForward(new ActionForward("SUCCESS","executeProcess"));
		formataCamposIntegracao.addActionForward(new ActionForward("NOT_REQUIRED","executeProcess"));
		this.addAction(formataCamposIntegracao);
		
		Action executeProcess = new Action("executeProcess", MicSubProcessMenu.class);
		executeProcess.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		// An error from the menu sub-process is reported as an integrator AC error, not a plain
		// error.
		executeProcess.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		executeProcess.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		this.addAction(executeProcess);
		// Forwards name their targets by these key strings, so renaming an action means updating
		// every forward string that points to it.
		setStartKeyAction("autenticacao");
		
	}
}
