/*
 * Wires a card-based insurance-enrolment transaction as a graph of named actions. Each action runs
 * one micro-operation class and has forwards that map its outcome key to the next action's name or
 * to a terminal STATE_ constant inherited from Process. The constructor stores the integration's
 * transaction number in the shared Contexto, and initialize() registers every action and marks the
 * start and end actions. The main path reads the card, sends the 1F message and branches on card
 * type. It then captures card data, CPF and extra fields, checks the PIN or chip, sends the
 * enrolment request and closes out the chip. Many reading and capture failures loop back to card
 * reading.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FAdesaoSeguro;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoAdesaoSeguro;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessAdesaoSeguro extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Runs the base setup first, then writes the transaction number from entradaIntegracao into
	 * the entrada held by the Contexto singleton, so later actions that read the context see this
	 * transaction. With a null entradaIntegracao nothing is written, and any number already in the
	 * context stays.
	 */
	public ProcessAdesaoSeguro(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
		super(args);
		if (entradaIntegracao != null) {
			Contexto.getContexto().getEntradaApiTefC()
					.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		}
	}

	/**
	 * Only builds the transition table; no micro-operation runs here. Forward targets are plain
	 * strings, so each one must match a key given to an Action constructor in this method or be a
	 * STATE_ constant, and the compiler does not check them.
	 */
	@Override
	public void initialize() {
		// Leitura do Cartao
		Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);

		// A fresh read and pre-filled card data both continue to the 1F message. A cancel ends the
		// flow as an internal cancel, and a read error ends it in STATE_ERROR.
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "solicita1F"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartaoCredito);

		Action solicita1F = new Action("solicita1F", MicEnvio1FAdesaoSeguro.class);

		solicita1F.addActionForward(new ActionForward("SUCESS", "joinDadosCartao"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "joinDadosCartao"));
		// A communication failure on 1F is not final: the verifier below either carries on to the
		// card-type branch or restarts reading.
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		// Table-load requests and re-read requests restart the whole flow from card reading, so
		// everything captured so far is gathered again.
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		addAction(solicita1F);

		// Reached only from the 1F ERRO outcome. On SUCESS the flow resumes exactly where a good
		// 1F reply would have gone.
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);

		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinDadosCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);

		// Reuses the communication-check micro-operation under a different key. Both of its
		// outcomes end in STATE_REDIRECT, so the path is the same whatever it returns.
		Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);

		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(trataResposta1FGenerica);

		// Captura Verifica Cartao
		Action joinVerificaCartao = new Action("joinDadosCartao", MicJoinCartao.class);
		// First of four MicJoinCartao actions: the same micro-operation reports the card's entry
		// type, and each action gives each type its own route. Here only typed cards take the
		// expiry step before the last-four-digits capture.
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigitos"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigitos"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigitos"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigitos"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "vencimentoCartao"));
		joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(joinVerificaCartao);

		Action verificaVencimento = new Action("vencimentoCartao", MicVencimentoCartao.class);

		verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigitos"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigitos"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigitos"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// An invalid date asks again, while the _AC variant of each outcome ends in
		// STATE_ERROR_INTEGRATOR_AC instead of retrying. The 21YEAR case restarts from card
		// reading rather than asking for the date again.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "vencimentoCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimento);

		Action captura4UltimosDigito = new Action("captura4UltimosDigitos", MicCaptura4UltimodigitoCartao.class);

		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		// A mismatch on the last four digits restarts from card reading instead of asking for the
		// digits again; the _AC variant ends the flow instead.
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(captura4UltimosDigito);

		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);

		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaCpf"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaCpf"));
		// A wrong length, a missing code and USERCANCEL_MOTIVO all loop back to this same action.
		// The prompt therefore repeats until a FILLED or SUCESS outcome, a plain USERCANCEL or
		// INVALID_LENGTH_AC ends the loop.
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);

		// Keys here are spelled SUCCESS, UNNECESSARY and USER_CANCEL, unlike SUCESS, UNECESSARY
		// and USERCANCEL above. Each action's keys must be taken from its own micro-operation
		// rather than copied from its neighbours.
		Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);

		capturaCpf.addActionForward(new ActionForward("SUCCESS", "capturaInformacoesAdicionais"));
		capturaCpf.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "capturaInformacoesAdicionais"));
		// An invalid CPF asks again, while INVALID_CPF_AC ends in STATE_ERROR_INTEGRATOR_AC.
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaCpf);

		// Both continuing outcomes lead to joinCartao, which checks the card type again just
		// before cardholder verification.
		Action capturaInformacoesAdicionais = new Action("capturaInformacoesAdicionais",
				MicSubProcessCapturaInformacoesAdicionais.class);
		capturaInformacoesAdicionais.addActionForward(new ActionForward("SUCESS", "joinCartao"));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(capturaInformacoesAdicionais);

		// The second card-type branch picks cardholder verification. Chip and contactless EMV go
		// to chip processing, while contactless stripe, magnetic and typed cards go to PIN
		// reading. Both routes meet again at capturaConfirmacaoPositiva.
		Action joinCartao = new Action("joinCartao", MicJoinCartao.class);

		joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartao);

		Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);

		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// ERROR_FALLBACK does not end the flow: the card is asked to be removed and reading starts
		// over.
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		addAction(subProcessGoOnChip);

		// Both outcomes lead back to subProcessLeituraCartao, so a removal error cannot stop the
		// retry.
		Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);

		removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(removeCardErro);

		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraPin);

		Action capturaConfirmacaoPositiva = new Action("capturaConfirmacaoPositiva",
				MicSubProcessCapturaConfirmacaoPositiva.class);
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("SUCESS", "solicitacaoAdesaoSeguro"));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacaoAdesaoSeguro"));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(capturaConfirmacaoPositiva);

		// Success, authorizer rejection and generic error all pass through statistics and then the
		// chip close-out. ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO skip both and go straight
		// to the final communication check.
		Action solicitacaoAdesaoSeguro = new Action("solicitacaoAdesaoSeguro", MicSolicitacaoAdesaoSeguro.class);

		solicitacaoAdesaoSeguro.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		solicitacaoAdesaoSeguro.addActionForward(
				new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		solicitacaoAdesaoSeguro.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		solicitacaoAdesaoSeguro.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitacaoAdesaoSeguro.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(solicitacaoAdesaoSeguro);

		// Every outcome continues to joinCartaoFinishChip, so the statistics step never changes
		// the path.
		Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao",
				MicEstatisticaVerificaComunicacaoCTF.class);

		estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(estatisticaVerificaComunicacao);

		// Shared final step for most routes: SUCESS ends in STATE_SUCESS and ERRO ends in
		// STATE_ERROR_INTEGRATOR_AC.
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao",
				MicVerificaComunicacaoCTF.class);

		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);

		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);

		// This third card-type check decides the close-out: chip and contactless EMV go through
		// finishChip, while stripe-based and typed cards go straight to
		// verificaComunicaoSolicitacao.
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoFinishChip
				.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip
				.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartaoFinishChip);

		// The chip close-out has three kinds of route. Most outcomes go to the final communication
		// check, and the two offline outcomes send the enrolment request again. A card denial or
		// ERRO_FINISH_CHIP leads to undoing the current transaction.
		Action finishChip = new Action("finishChip", MicFinishChip.class);

		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solicitacaoAdesaoSeguroOff"));
		finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		// A card-side denial first runs a communication check and shows the chip's message, then
		// undoes the transaction. ERRO_FINISH_CHIP below undoes it without showing a message.
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "solicitacaoAdesaoSeguroOff"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(finishChip);

		// Registers the same request micro-operation a second time under its own key. After an
		// offline chip outcome, every result, error or not, then goes to the final communication
		// check. Routing these results back through statistics would reach joinCartaoFinishChip
		// and finishChip again and could cycle.
		Action solicitacaoAdesaoSeguroOff = new Action("solicitacaoAdesaoSeguroOff", MicSolicitacaoAdesaoSeguro.class);

		solicitacaoAdesaoSeguroOff.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		solicitacaoAdesaoSeguroOff.addActionForward(
				new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "verificaComunicaoSolicitacao"));
		solicitacaoAdesaoSeguroOff.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		solicitacaoAdesaoSeguroOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitacaoAdesaoSeguroOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(solicitacaoAdesaoSeguroOff);

		// Like trataResposta1FGenerica, it reuses the communication check, and both of its
		// outcomes lead to the same next step.
		Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);

		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(trataRespostaCartao);

		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);

		// The message step has only a SUCESS forward, which leads to the undo.
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(exibeMensagemFinishChip);

		// The flow ends in STATE_SUCESS when the undo itself succeeds. The final state therefore
		// reflects the undo, not the denied or failed chip result that led here.
		Action desfazimentoOperacao = new Action("desfazimentoOperacao",
				MicDesfazimentoOperacaoTransacaoCorrente.class);

		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(desfazimentoOperacao);

		// SOLICITA LeituraCartao
		setStartKeyAction("subProcessLeituraCartao");

		// The end action is registered like the rest, but only SUCESS_CHIPCARD and ERROR have
		// forwards, both to removeCardFinally.
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);

		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));

		addAction(joinRemoveCard);

		// Has no forwards, so it is the last action of the end sequence.
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);

		addAction(removeCardFinally);

		// Marks joinRemoveCard as the end action, separately from the start key. No forward in the
		// main graph targets it.
		setEndKeyAction("joinRemoveCard");
	}

}
