/*
 * Defines the steps of a loyalty redemption transaction as a graph. The constructor records the
 * operation type and the integration input in the shared Contexto. initialize registers named
 * Actions, each bound to a micro-operation class, and adds ActionForward entries that map each
 * result key to the next Action name or to a terminal STATE_ constant of the base Process. The
 * path reads the amount and then the card, sends a 1F request, lets the operator pick a product
 * and validates card data. It then branches by card type into chip processing or PIN entry before
 * the redemption request. Chip and contactless EMV cards then pass through finishChip, where a
 * card refusal or a finish-chip error leads to undoing the current transaction.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FResgateFidelidade;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoResgateFidelidade;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Extends the base Process. Its STATE_ constants are the terminal targets of the forwards here,
 * and its addAction, setStartKeyAction and setEndKeyAction receive the graph built in initialize.
 */
public class ProcessResgateFidelidade extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Writes into the object returned by Contexto.getContexto(), so the operation type,
	 * integration input, transaction number and amount set here live in state that later steps can
	 * reach through the same Contexto.
	 */
	public ProcessResgateFidelidade(ProcessConstructorArguments processConstructorArguments,
			EntradaCTFClientCtrl entradaIntegracao) {
		super(processConstructorArguments);

		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_RESGATE_FIDELIDADE.getDescription());
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);

		// TEF CONTROL
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		// Copies the transaction number and amount from the integration input into the TEF API
		// input held by the context, so both carry the same values for this transaction.
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
	}

	/**
	 * Only builds the graph and runs no step. Forward targets are plain strings naming either
	 * another Action registered below or a STATE_ constant, so renaming an Action means updating
	 * every forward that points to it.
	 */
	@Override
	public void initialize() {

		// Trace for a magnetic card with no product chosen: leituraValor SUCESS,
		// subProcessLeituraCartao SUCESS, solicita1F SUCESS, capturaProduto PRODUTO_DEFAULT,
		// joinVerificaCartao SUCESS_MAGNETICCARD, captura4UltimosDigito, capturaCodigoSeguranca,
		// joinCartao, subProcessLeituraPin, solicitaResgateFidelidade,
		// estatisticaVerificaComunicacao, joinCartaoFinishChip, then verificaComunicaoSolicitacao
		// SUCESS ends in STATE_SUCESS.
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);

		// An invalid amount returns to this same step so the value is asked for again. FILLED is
		// routed exactly like SUCESS.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		// ERROR_AC ends at the integrator error state instead of retrying, unlike INVALID_NUMBER.
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);

		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);

		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		// Both cancel keys end in STATE_USER_CANCEL_INTERNAL. The card-reading, chip and PIN
		// subprocess steps use this internal state, while the capture steps use STATE_USER_CANCEL.
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartao);

		// First 1F request, sent right after the card is read. A failure goes to a communication
		// check rather than to an error state, and SOLICITA_CARGA_TABELA sends control back so the
		// card is read again.
		Action solicita1F = new Action("solicita1F", MicEnvio1FResgateFidelidade.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "capturaProduto"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "capturaProduto"));
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(solicita1F);

		// PRODUTO_SELECIONADO triggers a second 1F request for the chosen product. PRODUTO_DEFAULT
		// skips that request and goes straight to the card-type check.
		Action capturaProduto = new Action("capturaProduto", MicCapturaProdutoDinamico.class);
		capturaProduto.addActionForward(new ActionForward("PRODUTO_SELECIONADO", "solicita1FProduto"));
		capturaProduto.addActionForward(new ActionForward("PRODUTO_DEFAULT", "joinVerificaCartao"));
		capturaProduto.addActionForward(new ActionForward("CANCELADO_USUARIO", STATE_USER_CANCEL));
		addAction(capturaProduto);

		// Uses the same micro-operation class as solicita1F under a second name, so its ERRO
		// routes to verificaComunicao1FProduto instead of verificaComunicao1F.
		Action solicita1FProduto = new Action("solicita1FProduto", MicEnvio1FResgateFidelidade.class);
		solicita1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		solicita1FProduto.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		solicita1FProduto.addActionForward(new ActionForward("ERRO", "verificaComunicao1FProduto"));
		solicita1FProduto.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(solicita1FProduto);

		// On SUCESS the flow continues to the card checks even though the product 1F failed. ERRO
		// restarts from card reading, and ERRO_RETURN_AC ends at the integrator error state.
		Action verificaComunicao1FProduto = new Action("verificaComunicao1FProduto", MicVerificaComunicacaoCTF.class);
		verificaComunicao1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1FProduto);

		// First of three MicJoinCartao steps, each branching on the card's entry type but routing
		// differently. Here typed cards go through the expiry check first, every other type goes
		// straight to the last-four-digits capture, and ERROR ends in STATE_REDIRECT rather than
		// STATE_ERROR.
		Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);

		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));

		addAction(joinVerificaCartao);

		// Reached when the first 1F fails. On SUCESS it skips capturaProduto and goes to
		// joinVerificaCartao, so no product is chosen on this path.
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);

		// Entered from SUCESS_TYPEDCARD of joinVerificaCartao or from its own retry.
		// ERRO_INVALID_DATA asks again in place, ERRO_INVALID_DATA_21YEAR restarts card reading,
		// and each _AC variant ends at the integrator error state instead.
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);

		verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimento);

		// ERRO_NOT_VALID restarts from card reading instead of asking again, so that result forces
		// a new card read.
		Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(captura4UltimosDigito);

		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all loop back to this step and do
		// not end the flow. Only USERCANCEL cancels, and only INVALID_LENGTH_AC goes to the
		// integrator error state.
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "joinCartao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "joinCartao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);

		// Second card-type branch, taken after card data is captured. Chip and contactless EMV
		// cards go to chip processing, while contactless stripe, magnetic and typed cards go to
		// PIN reading.
		Action joinCartao = new Action("joinCartao", MicJoinCartao.class);

		joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartao);

		// The chip and PIN paths converge on solicitaResgateFidelidade through SUCESS or
		// NOTREQUIRED.
		Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "solicitaResgateFidelidade"));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "solicitaResgateFidelidade"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// ERROR_FALLBACK has the card removed and then restarts card reading.
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		addAction(subProcessGoOnChip);

		Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
		// SUCESS and ERROR both restart card reading, so a failed removal still leads back to a
		// new read.
		removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(removeCardErro);

		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);

		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitaResgateFidelidade"));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitaResgateFidelidade"));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));

		addAction(subProcessLeituraPin);

		// Sends the redemption request. Success, host rejection and ERROR all pass through the
		// statistics and chip-finishing steps, while ERRO_TRANS_JA_EFETUADA and
		// ERRO_NAO_AUT_CARTAO skip both and go straight to the final communication check.
		Action solicitaResgateFidelidade = new Action("solicitaResgateFidelidade",
				MicSolicitacaoResgateFidelidade.class);

		solicitaResgateFidelidade.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		solicitaResgateFidelidade
				.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		solicitaResgateFidelidade.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		solicitaResgateFidelidade
				.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitaResgateFidelidade
				.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));

		addAction(solicitaResgateFidelidade);

		Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao",
				MicEstatisticaVerificaComunicacaoCTF.class);
		// All three outcomes forward to joinCartaoFinishChip, so the result of this step never
		// changes the path.
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(estatisticaVerificaComunicacao);

		// Third card-type branch, taken after the request. Only chip and contactless EMV results
		// reach finishChip, and ERROR ends in STATE_ERROR.
		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		// Typed cards never reach finishChip and go to the communication check. Contactless stripe and
		// magnetic cards skip finishChip and go to the communication check.
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartaoFinishChip);

		// Approval, offline approval, host denial, offline card denial, UNECESSARY and plain ERRO
		// all go to the final communication check. SUCESS_NEGADA_CARTAO instead goes to
		// trataRespostaCartao, then to the message display and then to the undo step.
		Action finishChip = new Action("finishChip", MicFinishChip.class);
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));

		// ERRO FINISHCHIP
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		
		addAction(finishChip);

		// Runs MicVerificaComunicacaoCTF under another name. Both results lead to the finish-chip
		// message, so the check's outcome does not change the path.
		Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(trataRespostaCartao);

		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		// Only SUCESS is registered, and it leads to undoing the current transaction.
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(exibeMensagemFinishChip);

		// Final check shared by finishChip, joinCartaoFinishChip and the two request errors that
		// skip statistics. SUCESS ends the process successfully, and ERRO ends at the integrator
		// error state.
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao",
				MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);

		/*
		 * Desfazimento da operação da transação corrente.
		 */
		Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		// A completed undo ends in STATE_SUCESS, the same terminal state as an approved
		// transaction. Only a failed undo ends in STATE_ERROR.
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(desfazimentoOperacao);

		// Execution begins at the amount read. The two actions registered below are not the target
		// of any forward in the main graph, so they are reached only through the end action.
		setStartKeyAction("leituraValor");

		// **** REMOVE CARD ****
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);

		// Only chip cards and ERROR have forwards here, and both lead to removeCardFinally.
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(joinRemoveCard);

		// Registers no forwards.
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(removeCardFinally);

		// joinRemoveCard is set as the end action, so the closing card-removal sequence starts at
		// this card-type check.
		setEndKeyAction("joinRemoveCard");

	}

}
