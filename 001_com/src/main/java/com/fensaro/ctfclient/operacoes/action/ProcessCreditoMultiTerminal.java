/*
 * Runs a credit card sale as a chain of named steps, each an Action with outcome-to-next-step
 * forwards. The constructor records the credit operation type and the integration input in the
 * shared Contexto, and copies the transaction and coupon numbers into the context's API entry
 * object before any step runs. initialize first checks and, if required, executes start of day and
 * collects statistics. Every statistics outcome then rejoins the value read, followed by card
 * validation, the 1F send, expiry date, last digits and a query check that can end the flow early.
 * Security code, financing type, optional installments and cycles, the credit send and response
 * handling complete the chain.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCiclos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCreditoMultiTerminal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTrasacaoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCartaoIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Nome da classe: ProcessCreditoMultiTerminal.java Classe referente as
 * operacoes Venda Multi Terminal operacoes
 */
public class ProcessCreditoMultiTerminal extends com.fensaro.ctfclient.operacoes.Process {

	
	/**
	 * Construtor da classe ProcessCreditoMultiTerminal.
	 */
	public ProcessCreditoMultiTerminal(
			ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaIntegracao) {
		super(processConstructorArguments);
		
		// The operation type comes from the description of OperationEnum.OP_CREDITO; no
		// constructor argument is involved.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CREDITO.getDescription());
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);

		// Both values are read from the integration input that was just stored. If
		// getEntradaApiTefC returns null, these calls throw NullPointerException.
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entradaIntegracao.getNumeroCupom());

	}
	
	/**
	 * Monta o fluxo de acoes da operacao e define a acao inicial.
	 */
	public void initialize() {
		
		Action action = null;

		// REQUIRED runs start of day. NOT_REQUIRED and CONFIG_MANUAL jump straight to
		// leituraValor, which also bypasses the statistics steps.
		action = new Action("verificaInicioDia", MicVerificaInicioDia.class);
		action.addActionForward(new ActionForward("REQUIRED", "executaInicioDia"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "leituraValor"));
		action.addActionForward(new ActionForward("CONFIG_MANUAL", "leituraValor"));
		addAction(action);

		action = new Action("executaInicioDia", MicExecutaInicioDia.class);
		// SUCESS moves on to the statistics check; ERRO goes to verificaComunicacaoCTF, whose only
		// mapped outcomes both end in the integrator error state.
		action.addActionForward(new ActionForward("SUCESS", "verificaEstatistica"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicacaoCTF"));
		addAction(action);

		action = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("verificaEstatistica", MicVerificaEstatistica.class);
		action.addActionForward(new ActionForward("REQUIRED", "solicitacaoEstatistica"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "leituraValor"));
		addAction(action);

		// Every mapped outcome eventually reaches leituraValor: SUCESS through apagarEstatisticas,
		// ERROR_CTF through verificaComunicacaoEstatistica, and ERROR directly. As a result, a
		// statistics failure does not stop the sale.
		action = new Action("solicitacaoEstatistica", MicSolicitacaoEstatistica.class);
		action.addActionForward(new ActionForward("SUCESS", "apagarEstatisticas"));
		action.addActionForward(new ActionForward("ERROR_CTF", "verificaComunicacaoEstatistica"));
		action.addActionForward(new ActionForward("ERROR", "leituraValor"));
		addAction(action);

		action = new Action("apagarEstatisticas", MicApagarEstatisticas.class);
		action.addActionForward(new ActionForward("SUCESS", "leituraValor"));
		action.addActionForward(new ActionForward("ERROR", "leituraValor"));
		addAction(action);

		// This step uses the same micro-operation as verificaComunicacaoCTF but under its own key,
		// and its ERRO forward resumes the sale instead of ending it. Routing depends on the key's
		// forwards, not on the class.
		action = new Action("verificaComunicacaoEstatistica", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("ERRO", "leituraValor"));
		addAction(action);

		
		// INVALID_NUMBER points back to this same step, so the value is asked for again; ERROR_AC
		// and USERCANCEL end the flow.
		action = new Action("leituraValor", MicLeituraValor.class);
		action.addActionForward(new ActionForward("SUCESS", "validaCartao"));
		action.addActionForward(new ActionForward("FILLED", "validaCartao"));
		action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("validaCartao", MicValidaCartaoIntegracao.class);
		action.addActionForward(new ActionForward("SUCESS", "envio1fCredito"));
		action.addActionForward(new ActionForward("ERRO_INVALID_NUMBER", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// UNECESSARY continues exactly like SUCESS. Both error outcomes go to trataResposta1F.
		action = new Action("envio1fCredito", MicEnvio1FCreditoMultiTerminal.class);
		action.addActionForward(new ActionForward("SUCESS", "verificaVencimento"));
        action.addActionForward(new ActionForward("UNECESSARY", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1F"));

		addAction(action);

		// Here even SUCESS maps to the integrator error state, so once the 1F send has failed the
		// flow cannot reach STATE_SUCESS.
		action = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// ERRO_INVALID_DATA repeats the expiry step, and the _AC variants end in the integrator
		// error state. ERRO_INVALID_DATA_21YEAR ends in STATE_ERROR, while its _AC counterpart
		// ends in the integrator error state.
		action = new Action("verificaVencimento", MicVencimentoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));		
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// ERRO_NOT_VALID ends in STATE_ERROR and ERRO_NOT_VALID_AC in the integrator error state;
		// SUCESS and UNECESSARY both continue.
		action = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		action.addActionForward(new ActionForward("UNECESSARY", "verificaConsulta"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// IS_SEARCH finishes with success right here, skipping security code, financing and the
		// credit send; only IS_NOT_SEARCH continues the sale.
		action = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		action.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		action.addActionForward(new ActionForward("IS_NOT_SEARCH", "capturaCodigoSeguranca"));
		addAction(action);
		
		// ERRO_IS_REQUIRED still proceeds to financing type, and INVALID_LENGTH retries.
		// USERCANCEL_MOTIVO returns to this step, whereas USERCANCEL ends the flow.
		action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
        action.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamentoCredito"));
        action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "leituraTipoFinanciamentoCredito"));
        action.addActionForward(new ActionForward("FILLED", "leituraTipoFinanciamentoCredito"));
        action.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
        addAction(action);
		
		// Both SUCESS_APRAZO outcomes go through installment and cycle capture; SUCESS_AVISTA and
		// FILLED go straight to the credit send.
		action = new Action("leituraTipoFinanciamentoCredito", MicLeituraTipoFinanciamentoCredito.class);
		action.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("SUCESS_AVISTA", "envioTrasacaoCredito"));
		action.addActionForward(new ActionForward("FILLED", "envioTrasacaoCredito"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// NOT_REQUIRED continues like SUCCESS. Both invalid-installment outcomes end in the
		// integrator error state rather than retrying.
		action = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		action.addActionForward(new ActionForward("SUCCESS", "capturaNumCiclos"));
		action.addActionForward(new ActionForward("FILLED", "capturaNumCiclos"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumCiclos"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		// Every continuing outcome reaches envioTrasacaoCredito; invalid numbers end in the
		// integrator error state.
		action = new Action("capturaNumCiclos", MicCapturaNumeroCiclos.class);
		action.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCredito"));
		action.addActionForward(new ActionForward("FILLED", "envioTrasacaoCredito"));
		action.addActionForward(new ActionForward("NUMERO_INVALIDO", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		// SUCCESS and ERROR both pass through the statistics communication step, while the two
		// specific refusal outcomes skip it. CREDITO_REFERIDO ends in STATE_ERROR.
		action = new Action("envioTrasacaoCredito", MicEnvioTrasacaoCredito.class);
		action.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("CREDITO_REFERIDO", STATE_ERROR));
		addAction(action);

		// All three outcomes converge on trataRespostaSolicitacao, so this step never decides the
		// final state itself.
		action = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("UNECESSARY", "trataRespostaSolicitacao"));
		addAction(action);
		
		// Final routing: SUCESS gives STATE_SUCESS and ERRO gives the integrator error state.
		action = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// The entry key must match the first Action registered above, so that start-of-day
		// checking precedes every other step.
		setStartKeyAction("verificaInicioDia");
	}
}
