/*
 * Builds the step graph for a credit financing query: the constructors put the integration input
 * and the operation type into the shared Contexto singleton, and initialize registers named
 * actions, each bound to a micro-operation class, whose forwards map a result label to the next
 * action's name or to a terminal STATE_ constant inherited from Process. The main path runs from
 * the start-of-day check through amount reading, card validation, the 1F send, card expiry, issue,
 * last four digits, security code, plan check, installment, plan number, item and cycles. It ends
 * with the financing request and a final communication check. Side branches either loop back to
 * retry a step or end in the user-cancel, redirect or integrator-error states.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEmissaoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCiclos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroItem;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroPlanoPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCartaoIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPlanoConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Representa a operacao de Consulta de Financiamento de Credito.
 * 
 */
public class ProcessConsultaFinanciamentoCreditoWeb extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Construtor padrao
	 * 
	 * @param processConstructorArguments
	 *            the process constructor arguments
	 */
	public ProcessConsultaFinanciamentoCreditoWeb(final ProcessConstructorArguments processConstructorArguments) {
		// Only delegates to Process, so this constructor sets neither the integration input nor
		// the operation type in the context itself.
		super(processConstructorArguments);
	}

	/**
	 * Define a Entrada CTFClient e o Tipo de operação no contexto.
	 * 
	 * @param processConstructorArguments
	 *            the process constructor arguments
	 * @param entradaIntegracao
	 *            the integration input
	 */
	public ProcessConsultaFinanciamentoCreditoWeb(
			final ProcessConstructorArguments processConstructorArguments,
			final EntradaCTFClientCtrl entradaIntegracao ) {

		super(processConstructorArguments);

		// The input is stored even when it is null; the check below guards only the transaction
		// number copy.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);

		// With a null input the API entry keeps whatever transaction number it already held,
		// because nothing is copied.
		if (entradaIntegracao != null)
			Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());

		// This constructor always tags the operation as OP_CREDITO, whatever the input holds.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CREDITO.getDescription());
	}

	/*
	 * @see com.fensaro.ctfclient.operacoes.Process#initialize()
	 */
	@Override
	public void initialize() {

		// The start key must equal the name given to one of the Actions registered below, here the
		// start-of-day check.
		setStartKeyAction("verificaInicioDia");
		
		Action acaoVerificaInicioDia = new Action("verificaInicioDia", MicVerificaInicioDia.class);
		// Only REQUIRED runs the start-of-day step; NOT_REQUIRED and CONFIG_MANUAL skip straight
		// to reading the amount.
		acaoVerificaInicioDia.addActionForward(new ActionForward("REQUIRED", "executaInicioDia"));
		acaoVerificaInicioDia.addActionForward(new ActionForward("NOT_REQUIRED", "leituraValor"));
		acaoVerificaInicioDia.addActionForward(new ActionForward("CONFIG_MANUAL", "leituraValor"));
		addAction(acaoVerificaInicioDia);
		

		Action acaoExecutaInicioDia = new Action("executaInicioDia", MicExecutaInicioDia.class);
		acaoExecutaInicioDia.addActionForward(new ActionForward("SUCESS","leituraValor"));
		// A failed start of day goes to the communication check, whose two registered labels both
		// end in STATE_ERROR_INTEGRATOR_AC, so this branch never reaches leituraValor.
		acaoExecutaInicioDia.addActionForward(new ActionForward("ERRO", "verificaComunicacaoCTF"));
		addAction(acaoExecutaInicioDia);

		Action acaoVerificaComunicacaoCTF = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
		acaoVerificaComunicacaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		acaoVerificaComunicacaoCTF.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acaoVerificaComunicacaoCTF);

		Action acaoLeituraValor = new Action("leituraValor", MicLeituraValor.class);
		acaoLeituraValor.addActionForward(new ActionForward("SUCESS", "validaCartao"));
		acaoLeituraValor.addActionForward(new ActionForward("FILLED", "validaCartao"));
		// INVALID_NUMBER points back to leituraValor itself, so the read is repeated until another
		// label comes back.
		acaoLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		// FILLED is treated like SUCESS, so an amount already present in the input moves on to
		// card validation without a new read.
		acaoLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		acaoLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));		
		addAction(acaoLeituraValor);
		
		Action acaoValidaCartao = new Action("validaCartao", MicValidaCartaoIntegracao.class);
		// Card validation has no retry loop: an invalid number ends the process in the integrator
		// error state.
		acaoValidaCartao.addActionForward(new ActionForward("SUCESS","envio1fCredito"));
		acaoValidaCartao.addActionForward(new ActionForward("ERRO_INVALID_NUMBER", STATE_ERROR_INTEGRATOR_AC));
		addAction(acaoValidaCartao);

		Action acaoEnvio1fCredito = new Action("envio1fCredito", MicEnvio1FConsultaFinanciamentoCredito.class);
		acaoEnvio1fCredito.addActionForward(new ActionForward("SUCESS", "verificaVencimento"));
		// UNECESSARY skips the 1F result handling and goes straight to the expiry step, just like
		// SUCESS.
		acaoEnvio1fCredito.addActionForward(new ActionForward("UNECESSARY", "verificaVencimento"));
		// ERRO and ERRO_TRANSGENERICA are routed to two different actions that run the same class,
		// so their forwards decide whether the flow recovers or is redirected.
		acaoEnvio1fCredito.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		acaoEnvio1fCredito.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		addAction(acaoEnvio1fCredito);
		
		// MicVerificaComunicacaoCTF is reused here under its own key; both of its labels lead to
		// STATE_REDIRECT, so this branch never continues the query.
		Action acaotrataResposta1FGenerica = new Action("trataResposta1FGenerica",MicVerificaComunicacaoCTF.class);
		
		acaotrataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		acaotrataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(acaotrataResposta1FGenerica);

		Action acaotrataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		// On SUCESS, a 1F error is recovered and the flow rejoins the main path at the expiry
		// step.
		acaotrataResposta1F.addActionForward(new ActionForward("SUCESS","verificaVencimento"));
		acaotrataResposta1F.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		acaotrataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acaotrataResposta1F);

		
		Action acaoVerificaVencimentoCartao = new Action("verificaVencimento", MicVencimentoCartao.class);
		acaoVerificaVencimentoCartao.addActionForward(new ActionForward("SUCESS", "verificaEmissao"));
		acaoVerificaVencimentoCartao.addActionForward(new ActionForward("FILLED", "verificaEmissao"));
		acaoVerificaVencimentoCartao.addActionForward(new ActionForward("UNECESSARY", "verificaEmissao"));
		acaoVerificaVencimentoCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		acaoVerificaVencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA", STATE_ERROR_INTEGRATOR_AC));
		acaoVerificaVencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		// The plain 21-year date error sends the flow back to validaCartao, so card validation and
		// the 1F send run again before expiry is checked once more; the _AC variant ends instead.
		acaoVerificaVencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "validaCartao"));
		acaoVerificaVencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acaoVerificaVencimentoCartao);

		Action acaoVerificaEmissaoCartao = new Action("verificaEmissao", MicCapturaEmissaoCartao.class);
		// SUCESS, FILLED and UNECESSARY all lead to the last-four-digits step, so a prefilled or
		// unneeded issue date is not asked for again.
		acaoVerificaEmissaoCartao.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		acaoVerificaEmissaoCartao.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		acaoVerificaEmissaoCartao.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		acaoVerificaEmissaoCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		acaoVerificaEmissaoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA", STATE_ERROR_INTEGRATOR_AC));
		acaoVerificaEmissaoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		
		addAction(acaoVerificaEmissaoCartao);

		Action acaoCaptura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		acaoCaptura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		// UNECESSARY lets the flow skip the digit check, while both invalid variants end in the
		// integrator error state with no retry.
		acaoCaptura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		acaoCaptura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		acaoCaptura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", STATE_ERROR_INTEGRATOR_AC));
		acaoCaptura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acaoCaptura4UltimosDigito);

		Action acaoCapturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "verificaPlanoConsultaFinanciamento"));
		// ERRO_IS_REQUIRED does not stop the flow; it continues to the plan check like SUCESS and
		// FILLED.
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "verificaPlanoConsultaFinanciamento"));
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "verificaPlanoConsultaFinanciamento"));
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", STATE_ERROR_INTEGRATOR_AC));
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// Both cancel labels, with or without a reason, end in STATE_USER_CANCEL.
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", STATE_USER_CANCEL));
		addAction(acaoCapturaCodigoSeguranca);

		Action acaoVerificaPlanoFinanciamento = new Action("verificaPlanoConsultaFinanciamento", MicVerificaPlanoConsultaFinanciamentoCredito.class);
		acaoVerificaPlanoFinanciamento.addActionForward(new ActionForward("SUCESS", "capturaNumeroParcela"));
		acaoVerificaPlanoFinanciamento.addActionForward(new ActionForward("FILLED", "capturaNumeroParcela"));
		// The plan check offers only one failure path, ERROR_AC, which ends the process.
		acaoVerificaPlanoFinanciamento.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acaoVerificaPlanoFinanciamento);

		Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		// Success, a prefilled value or an installment count that is not required all lead to the
		// plan number step.
		capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "capturaNumeroPlano"));
		capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "capturaNumeroPlano"));
		capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumeroPlano"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroParcela);

		Action capturaNumeroPlano = new Action("capturaNumeroPlano", MicCapturaNumeroPlanoPrivateLabel.class);
		capturaNumeroPlano.addActionForward(new ActionForward("SUCESS", "capturaNumeroItem"));
		capturaNumeroPlano.addActionForward(new ActionForward("FILLED", "capturaNumeroItem"));
		capturaNumeroPlano.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumeroItem"));
		// A plain invalid plan number loops back to capturaNumeroPlano for another attempt, while
		// NUMERO_INVALIDO_AC ends the process.
		capturaNumeroPlano.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroPlano"));
		capturaNumeroPlano.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroPlano.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroPlano);

		Action capturaNumeroItem = new Action("capturaNumeroItem", MicCapturaNumeroItem.class);
		capturaNumeroItem.addActionForward(new ActionForward("SUCESS", "capturaNumCiclos"));
		capturaNumeroItem.addActionForward(new ActionForward("FILLED", "capturaNumCiclos"));
		capturaNumeroItem.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumCiclos"));
		// Like the plan number, an invalid item number is retried in place unless the _AC variant
		// is returned.
		capturaNumeroItem.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroItem"));
		capturaNumeroItem.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroItem.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroItem);

		Action capturaNumCiclos = new Action("capturaNumCiclos", MicCapturaNumeroCiclos.class);
		capturaNumCiclos.addActionForward(new ActionForward("SUCESS", "solicitaConsultaFinanciamento"));
		capturaNumCiclos.addActionForward(new ActionForward("FILLED", "solicitaConsultaFinanciamento"));
		// Unlike the plan and item steps, an invalid cycle count is not retried; both variants end
		// in the integrator error state.
		capturaNumCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO", STATE_ERROR_INTEGRATOR_AC));
		capturaNumCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumCiclos.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaNumCiclos);


		Action solicitaConsultaCredito = new Action("solicitaConsultaFinanciamento",MicSolicitacaoConsultaFinanciamentoCredito.class);
		// SUCESS and ERRO from the request both go to the same communication check, so the final
		// outcome is decided there and not by the request step.
		solicitaConsultaCredito.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		solicitaConsultaCredito.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));		
		addAction(solicitaConsultaCredito);
			    
		Action acaoverificaComunicaoSolicitacaoFinanciamento = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// This is the only forward in the graph that reaches STATE_SUCESS.
		acaoverificaComunicaoSolicitacaoFinanciamento.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		acaoverificaComunicaoSolicitacaoFinanciamento.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(acaoverificaComunicaoSolicitacaoFinanciamento);

	}
}
