/*
 * Runs a credit financing query as a table-driven state machine: each Action binds a step name to
 * a micro-operation class, and its ActionForwards map that step's outcome strings to the next step
 * name or to a terminal STATE_ constant from the Process superclass. The constructors store the
 * operation type and the integration input in the shared context returned by
 * Contexto.getContexto(), which the micro-operations then use. The flow reads the amount, reads
 * the card, sends the 1F query and branches by card entry type to capture card data. If the
 * transaction is only a search it ends there; otherwise it collects plan, installment, cycle and
 * item values, runs the chip steps when needed, and sends the financing request. initialize must
 * register every step before the run begins at leituraValor, and joinRemoveCard is named as the
 * end step.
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
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPlanoConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaFinanciamentoCredito extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Marks the shared context as a credit operation before any step runs, so later
	 * micro-operations see that type.
	 */
	public ProcessConsultaFinanciamentoCredito(ProcessConstructorArguments args) {
		super(args);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CREDITO.getDescription());
	}
	

	public ProcessConsultaFinanciamentoCredito(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
		// Chains to the one-argument constructor first, so the operation type is already set when
		// the integration input is stored.
		this(args);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		// A null integration input is still stored in the context, but the transaction number copy
		// is skipped, which avoids calling a method on null.
		if (entradaIntegracao != null) {
			// Copies the integrator's transaction number into the API entry held by the context,
			// so later steps can use it with the rest of the request data.
			Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		}
	}
	
	@Override
	public void initialize() {
		// The start key must name a step registered below, here the amount read.
		setStartKeyAction("leituraValor");
		
		Action leituraValor = new Action("leituraValor",MicLeituraValor.class);
		// Both SUCESS and FILLED go on to card reading, so an amount counts as usable whichever of
		// the two outcomes the read step reports.
		leituraValor.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartaoCredito"));
		leituraValor.addActionForward(new ActionForward("FILLED","subProcessLeituraCartaoCredito"));
		// An invalid number loops back to the same step, so the amount is asked for again instead
		// of ending the flow.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER","leituraValor"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(leituraValor);
		
		Action lReadCardCredito = new Action("subProcessLeituraCartaoCredito",MicSubProcessLeituraCartao.class);
		lReadCardCredito.addActionForward(new ActionForward("SUCESS","envio1fCredito"));
		// The SUBPROCESS_CREDITO_CELULAR outcome is routed to the internal cancel state, so that
		// branch ends this process rather than going on to the 1F send.
		lReadCardCredito.addActionForward(new ActionForward("SUBPROCESS_CREDITO_CELULAR",STATE_USER_CANCEL_INTERNAL));
		lReadCardCredito.addActionForward(new ActionForward("FILLED","envio1fCredito"));
		lReadCardCredito.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		lReadCardCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		lReadCardCredito.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		addAction(lReadCardCredito);
		
		// Sends the 1F query. ERRO and ERRO_TRANSGENERICA are routed to separate handlers that run
		// the same micro-operation but continue differently.
		Action envio1fCredito = new Action("envio1fCredito",MicEnvio1FConsultaFinanciamentoCredito.class);
		envio1fCredito.addActionForward(new ActionForward("SUCESS","joinCardVerificaCarga"));
		envio1fCredito.addActionForward(new ActionForward("UNECESSARY","joinCardVerificaCarga"));
		envio1fCredito.addActionForward(new ActionForward("ERRO","trataResposta1F"));
		envio1fCredito.addActionForward(new ActionForward("ERRO_TRANSGENERICA","trataResposta1FGenerica"));
		// A redo-card-read request and a table-load request both return to card reading, so the 1F
		// send runs again after the new read.
		envio1fCredito.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO","subProcessLeituraCartaoCredito"));
		envio1fCredito.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartaoCredito"));
		addAction(envio1fCredito);
		
		// Both outcomes redirect, so after a generic 1F error the communication check runs only
		// for its side effects and its result does not change the route.
		Action trataGenerica = new Action("trataResposta1FGenerica",MicVerificaComunicacaoCTF.class);
		trataGenerica.addActionForward(new ActionForward("SUCESS",STATE_REDIRECT));
		trataGenerica.addActionForward(new ActionForward("ERRO",STATE_REDIRECT));
		addAction(trataGenerica);
		
		// Uses the same class as trataResposta1FGenerica but with its own routes: success resumes
		// at the card join, error returns to card reading, and ERRO_RETURN_AC ends in the
		// integrator error state.
		Action trata1f = new Action("trataResposta1F",MicVerificaComunicacaoCTF.class);
		trata1f.addActionForward(new ActionForward("SUCESS","joinCardVerificaCarga"));
		trata1f.addActionForward(new ActionForward("ERRO","subProcessLeituraCartaoCredito"));
		trata1f.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(trata1f);

		// Branches on how the card was entered. Only typed cards pass through expiry and issue
		// capture; chip, contactless and magnetic cards skip straight to the last-four-digits
		// step.
		Action joinCartaoCredito = new Action("joinCardVerificaCarga",MicJoinCartao.class);
		joinCartaoCredito.addActionForward(new ActionForward("SUCESS_CHIPCARD","captura4UltimosDigito"));
		joinCartaoCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","captura4UltimosDigito"));
		joinCartaoCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimosDigito"));
		joinCartaoCredito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimosDigito"));
		joinCartaoCredito.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimento"));
		joinCartaoCredito.addActionForward(new ActionForward("ERROR",STATE_REDIRECT));
		addAction(joinCartaoCredito);
		
		Action lActionVencCard = new Action("verificaVencimento",MicVencimentoCartao.class);
		lActionVencCard.addActionForward(new ActionForward("SUCESS","verificaEmissao"));
		lActionVencCard.addActionForward(new ActionForward("FILLED","verificaEmissao"));
		lActionVencCard.addActionForward(new ActionForward("UNECESSARY","verificaEmissao"));
		lActionVencCard.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		// An invalid expiry loops for re-entry. The _21YEAR variant sends the user back to card
		// reading instead, and each _AC variant ends in the integrator error state.
		lActionVencCard.addActionForward(new ActionForward("ERRO_INVALID_DATA","verificaVencimento"));
		lActionVencCard.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC",STATE_ERROR_INTEGRATOR_AC));
		lActionVencCard.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR","subProcessLeituraCartaoCredito"));
		lActionVencCard.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(lActionVencCard);

	
		Action lEmi = new Action("verificaEmissao",MicCapturaEmissaoCartao.class);
		lEmi.addActionForward(new ActionForward("SUCESS","captura4UltimosDigito"));
		lEmi.addActionForward(new ActionForward("FILLED","captura4UltimosDigito"));
		lEmi.addActionForward(new ActionForward("UNECESSARY","captura4UltimosDigito"));
		lEmi.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		// Invalid issue data loops for re-entry unless the _AC outcome is returned, which ends in
		// the integrator error state.
		lEmi.addActionForward(new ActionForward("ERRO_INVALID_DATA","verificaEmissao"));
		lEmi.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(lEmi);
		
		Action lCaptura4Ultimos = new Action("captura4UltimosDigito",MicCaptura4UltimodigitoCartao.class);
		lCaptura4Ultimos.addActionForward(new ActionForward("SUCESS","capturaCodigoSeguranca"));
		lCaptura4Ultimos.addActionForward(new ActionForward("UNECESSARY","capturaCodigoSeguranca"));
		lCaptura4Ultimos.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		// A last-four-digit mismatch restarts card reading rather than asking again for the
		// digits.
		lCaptura4Ultimos.addActionForward(new ActionForward("ERRO_NOT_VALID","subProcessLeituraCartaoCredito"));
		lCaptura4Ultimos.addActionForward(new ActionForward("ERRO_NOT_VALID_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(lCaptura4Ultimos);
		
		Action lCvc2 = new Action("capturaCodigoSeguranca",MicCapturaCodigoSeguranca.class);
		lCvc2.addActionForward(new ActionForward("SUCESS","verificaConsultaTransacao"));
		// ERRO_IS_REQUIRED continues to the same step as success, so this outcome does not stop
		// the flow.
		lCvc2.addActionForward(new ActionForward("ERRO_IS_REQUIRED","verificaConsultaTransacao"));
		lCvc2.addActionForward(new ActionForward("FILLED","verificaConsultaTransacao"));
		lCvc2.addActionForward(new ActionForward("INVALID_LENGTH","capturaCodigoSeguranca"));
		lCvc2.addActionForward(new ActionForward("INVALID_LENGTH_AC",STATE_ERROR_INTEGRATOR_AC));
		lCvc2.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		// USERCANCEL_MOTIVO loops back to security code capture, while plain USERCANCEL ends the
		// process.
		lCvc2.addActionForward(new ActionForward("USERCANCEL_MOTIVO","capturaCodigoSeguranca"));
		addAction(lCvc2);
		
		Action verifyQueryFlag = new Action("verificaConsultaTransacao", MicVerificaExecucaoConsulta.class);
		// A search-only transaction finishes successfully here, before any plan, installment,
		// request or chip completion step runs.
		verifyQueryFlag.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		verifyQueryFlag.addActionForward(new ActionForward("IS_NOT_SEARCH", "verificaPlanoConsultaFinanciamento"));
		addAction(verifyQueryFlag);
		
		/* Consulta de financiamento de credito */
		Action verificaPlanoConsultaFinanciamento = new Action("verificaPlanoConsultaFinanciamento",
				MicVerificaPlanoConsultaFinanciamentoCredito.class);
		// Plan verification has no cancel route. SUCESS and FILLED both lead to installment
		// capture.
		verificaPlanoConsultaFinanciamento.addActionForward(new ActionForward("SUCESS", "capturaNumeroParcela"));
		verificaPlanoConsultaFinanciamento.addActionForward(new ActionForward("FILLED", "capturaNumeroParcela"));
		verificaPlanoConsultaFinanciamento.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaPlanoConsultaFinanciamento);
		
		Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		// This step's forwards are keyed SUCCESS and USER_CANCEL rather than the SUCESS and
		// USERCANCEL spellings used by most other steps, so its micro-operation must report
		// exactly these strings to be routed.
		capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "capturaNumCiclos"));
		capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "capturaNumCiclos"));
		// NOT_REQUIRED continues to cycle capture, the same as a captured value.
		capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumCiclos"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroParcela);
		
		Action capturaNumCiclos = new Action("capturaNumCiclos", MicCapturaNumeroCiclos.class);
		capturaNumCiclos.addActionForward(new ActionForward("SUCESS", "capturaNumItem"));
		capturaNumCiclos.addActionForward(new ActionForward("FILLED", "capturaNumItem"));
		// An invalid cycle count loops for re-entry, and NUMERO_INVALIDO_AC ends in the integrator
		// error state.
		capturaNumCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumCiclos"));
		capturaNumCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO_AC",  STATE_ERROR_INTEGRATOR_AC));
		capturaNumCiclos.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaNumCiclos);
		
		Action capturaNumItem = new Action("capturaNumItem", MicCapturaNumeroItem.class);
		capturaNumItem.addActionForward(new ActionForward("SUCESS", "joinCartao"));
		capturaNumItem.addActionForward(new ActionForward("FILLED", "joinCartao"));
		capturaNumItem.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));
		// Item capture follows the same retry and _AC pattern as cycle capture; all three
		// accepting outcomes lead to the second card join.
		capturaNumItem.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumItem"));
		capturaNumItem.addActionForward(new ActionForward("NUMERO_INVALIDO_AC",  STATE_ERROR_INTEGRATOR_AC));
		capturaNumItem.addActionForward(new ActionForward("USERCANCEL",  STATE_USER_CANCEL));
		addAction(capturaNumItem);		
			
		// This second join on card type decides whether chip processing is needed. Chip and
		// contactless EMV cards run go-on-chip before the request, while contactless stripe,
		// magnetic and typed cards go straight to it.
		Action lJoinCard = new Action("joinCartao",MicJoinCartao.class);
		lJoinCard.addActionForward(new ActionForward("SUCESS_CHIPCARD","subProcessGoOnChip"));
		lJoinCard.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessGoOnChip"));
		lJoinCard.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","solicitaConsultaFinanciamento"));
		lJoinCard.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","solicitaConsultaFinanciamento"));
		lJoinCard.addActionForward(new ActionForward("SUCESS_TYPEDCARD","solicitaConsultaFinanciamento"));
		lJoinCard.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(lJoinCard);
		
		Action lProcessGoOnChip = new Action("subProcessGoOnChip",MicSubProcessGoOnChip.class);
		lProcessGoOnChip.addActionForward(new ActionForward("SUCESS","solicitaConsultaFinanciamento"));
		lProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED","solicitaConsultaFinanciamento"));
		lProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		lProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		lProcessGoOnChip.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		// A chip fallback error first goes through card removal, which then routes back to card
		// reading.
		lProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK","removeCardErro"));
		addAction(lProcessGoOnChip);

		// Both removal outcomes lead back to card reading, so the fallback always retries the
		// read.
		Action lRemCard = new Action("removeCardErro",MicRemoveCard.class);
		lRemCard.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartaoCredito"));
		lRemCard.addActionForward(new ActionForward("ERROR","subProcessLeituraCartaoCredito"));
		addAction(lRemCard);
		
		// Both outcomes lead to the finishing join, so chip completion and the communication check
		// run whether or not the request succeeded.
		Action solicitaConsultaFinanciamento = new Action("solicitaConsultaFinanciamento",MicSolicitacaoConsultaFinanciamentoCredito.class);
		solicitaConsultaFinanciamento.addActionForward(new ActionForward("SUCESS","joinCartaoFinishChip"));
		solicitaConsultaFinanciamento.addActionForward(new ActionForward("ERRO","joinCartaoFinishChip"));
		addAction(solicitaConsultaFinanciamento);

		// Only chip and contactless EMV cards need finishChip. Other entry types go directly to
		// the final communication check.
		Action joinFinishCartao = new Action("joinCartaoFinishChip",MicJoinCartao.class);
		joinFinishCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD","finishChip"));
		joinFinishCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","finishChip"));
		joinFinishCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","verificaComunicaoSolicitacao"));
		joinFinishCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","verificaComunicaoSolicitacao"));
		joinFinishCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaComunicaoSolicitacao"));
		joinFinishCartao.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(joinFinishCartao);
		
		Action lFinishChip = new Action("finishChip",MicFinishChip.class);
		lFinishChip.addActionForward(new ActionForward("SUCESS_APROVADA","verificaComunicaoSolicitacao"));
		lFinishChip.addActionForward(new ActionForward("ERRO","verificaComunicaoSolicitacao"));
		// A card-side decline leads through trataRespostaCartao and a message step to the undo
		// step. A host decline goes to the same communication check as an approval.
		lFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO","trataRespostaCartao"));
		lFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST","verificaComunicaoSolicitacao"));
		lFinishChip.addActionForward(new ActionForward("UNECESSARY","verificaComunicaoSolicitacao"));
		// A chip completion error skips the message step and goes straight to undoing the current
		// transaction.
		lFinishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP","desfazimentoOperacao"));
		addAction(lFinishChip);
		
		// Both outcomes show the finish-chip message, so the communication result here does not
		// affect the route.
		Action lVerificaComunicacao = new Action("trataRespostaCartao",MicVerificaComunicacaoCTF.class);
		lVerificaComunicacao.addActionForward(new ActionForward("SUCESS","exibeMensagemFinishChip"));
		lVerificaComunicacao.addActionForward(new ActionForward("ERRO","exibeMensagemFinishChip"));
		addAction(lVerificaComunicacao);
		
		// Only a SUCESS forward is registered, and it always leads on to the undo step.
		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip",MicExibeMensagemFinishChip.class);
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS","desfazimentoOperacao"));
		addAction(exibeMensagemFinishChip);
		
		Action verificaComunicao = new Action("verificaComunicaoSolicitacao",MicVerificaComunicacaoCTF.class);
		// Final check for the non-undo paths: success ends the process successfully, and any error
		// ends in the integrator error state.
		verificaComunicao.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		verificaComunicao.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao);
		
		Action desfazerOperacao = new Action("desfazimentoOperacao",MicDesfazimentoOperacaoTransacaoCorrente.class);
		// Keyed SUCCESS and ERROR, the spellings this undo step must report. A completed undo ends
		// in the success state.
		desfazerOperacao.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		desfazerOperacao.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(desfazerOperacao);
		
		// No forward above targets joinRemoveCard; it is named only as the end key. Only
		// SUCESS_CHIPCARD and ERROR are mapped here, and both lead to the final removal.
		Action lJoinCardFinally = new Action("joinRemoveCard",MicJoinCartao.class);
		lJoinCardFinally.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCardFinally"));
		lJoinCardFinally.addActionForward(new ActionForward("ERROR","removeCardFinally"));
		addAction(lJoinCardFinally);
		
		// No forwards are registered, so nothing is routed onward from this step.
		Action lRemCardFinally = new Action("removeCardFinally",MicRemoveCard.class);
		addAction(lRemCardFinally);
		
		// The end key names the card-removal join registered above.
		setEndKeyAction("joinRemoveCard");

	}

}
