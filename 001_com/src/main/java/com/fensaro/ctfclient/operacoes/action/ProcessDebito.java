/*
 * Builds the debit operation as a table of named steps: each Action pairs a string key with a
 * micro-operation class, and each forward maps one result label of that step either to the key of
 * another registered step or to a STATE_ constant inherited from Process. The constructor tags the
 * shared Contexto with the debit operation type, and initialize() registers the whole graph and
 * names its start and end keys. The main path reads the amount and the card, sends the 1F request,
 * checks pinpad encryption and card data, and captures taxes and financing details. It then reads
 * the PIN or runs the chip, requests the debit, and settles the chip finish, partial payment and
 * redemption steps. Failures retry a step, restart card reading, undo the transaction or end in
 * one of the STATE_ constants.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCompraSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpfPadraoFalse;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaData1Parcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataAgendamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaOperador;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCiclos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroItem;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroPlanoPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoFinanciamentoDebito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoGarantia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaToken;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValor1Parcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorEntrada;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptureOrderId;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FDebito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeValorResgateMonetario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFormataIdentificacaoPagamentoFatura;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinPagamentoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQuestionaSaldoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDebito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessParceleMais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaSplitPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaRespostaCompraSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTipoFinanciamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;

/**
 * The class keeps no fields of its own; all of its behaviour is the routing table built in
 * initialize(), and any data exchanged between steps is not held here.
 */
public class ProcessDebito extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessDebito(ProcessConstructorArguments args) {
		super(args);

		// Writes the operation type into the Contexto returned by the static getContexto() as soon
		// as the process is built, before initialize() registers any step, so any step reading the
		// type from that context sees the debit description.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_DEBITO.getDescription());
	}

	/**
	 * Registers every step with its forwards, then names the start and end keys. A forward target
	 * is either a key string that must match another registered Action exactly, or a STATE_
	 * constant from Process; a mistyped key still compiles but matches no registered key. Forwards
	 * refer to keys, not Java variable names, so variables such as subProcessLeituraCartaoCredito
	 * or envio1FCredito can be renamed without changing the route.
	 */
	@Override
	public void initialize() {

		// Entry step, named below by setStartKeyAction. SUCCESS and UNNECESSARY lead to the same
		// place, so whether the order id was captured or not needed, the path continues
		// identically.
		Action verificaIdpedido = new Action("capturaIdPedido", MicCaptureOrderId.class);
		verificaIdpedido.addActionForward(new ActionForward("SUCCESS", "validaSplitPagamento"));
		verificaIdpedido.addActionForward(new ActionForward("UNNECESSARY", "validaSplitPagamento"));
		addAction(verificaIdpedido);

		// Like capturaIdPedido, both mapped labels lead on, here to amount entry.
		Action validaSplitPagamento = new Action("validaSplitPagamento", MicValidaSplitPagamento.class);
		validaSplitPagamento.addActionForward(new ActionForward("SUCCESS", "leituraValor"));
		validaSplitPagamento.addActionForward(new ActionForward("UNNECESSARY", "leituraValor"));
		addAction(validaSplitPagamento);

		// INVALID_NUMBER forwards to this step's own key, re-running amount entry. Label spelling
		// is per step: this table uses SUCESS while the two steps above use SUCCESS, and these are
		// distinct strings, so a new forward must copy the spelling already used by its step.
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);

		// Card reading is the restart point of the flow: the 1F request, the 1F communication
		// check, the expiry check, the last-four-digit check and the chip fallback all forward
		// back to this key. Both USERCANCEL and USERCANCEL_INTERNAL end in
		// STATE_USER_CANCEL_INTERNAL here, unlike leituraValor, where USERCANCEL ends in
		// STATE_USER_CANCEL.
		Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "capturaToken"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "capturaToken"));
		subProcessLeituraCartaoCredito
				.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(
				new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartaoCredito);

		// Only FILLED and NOT_REQUIRED are mapped and both lead to the 1F request, so the token
		// step does not change the route.
		Action captureToken = new Action("capturaToken", MicCapturaToken.class);
		captureToken.addActionForward(new ActionForward("FILLED", "solicita1F"));
		captureToken.addActionForward(new ActionForward("NOT_REQUIRED", "solicita1F"));
		addAction(captureToken);

		// Six labels fan out. SUCESS and UNECESSARY continue to the pinpad encryption check; ERRO
		// goes through verificaComunicao1F, which can still resume at that check;
		// ERRO_TRANSGENERICA goes to a separate check that redirects; SOLICITA_CARGA_TABELA and
		// REFAZER_LEITURA_CARTAO re-enter card reading, so the card capture and token step run
		// again before another 1F is sent.
		Action envio1FCredito = new Action("solicita1F", MicEnvio1FDebito.class);
		envio1FCredito.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		envio1FCredito.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
		envio1FCredito.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		envio1FCredito.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		envio1FCredito.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		envio1FCredito.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		addAction(envio1FCredito);

		// MicVerificaComunicacaoCTF is reused under four other keys in this file, each with its
		// own forward table. Here both outcomes go to STATE_REDIRECT, so the check's result does
		// not affect routing.
		Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(trataResposta1FGenerica);

		// Chooses between the DUKPT and 3DES paths by label, and NOT_REQUIRED skips both. All
		// three routes converge on formataIdentificacaoPagamentoFatura, so payment identification
		// is formatted whichever scheme ran.
		Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad",
				MicVerificaCriptografiaPinpad.class);
		verificaCriptografiaPinpad
				.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		verificaCriptografiaPinpad
				.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		verificaCriptografiaPinpad
				.addActionForward(new ActionForward("NOT_REQUIRED", "formataIdentificacaoPagamentoFatura"));
		addAction(verificaCriptografiaPinpad);

		Action subProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT",
				MicSubProcessCriptografiaDUKPT.class);
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "formataIdentificacaoPagamentoFatura"));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessCriptografiaDUKPT
				.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		// An ERROR from the DUKPT sub-process continues to payment identification exactly like
		// SUCCESS, whereas the 3DES check below ends in STATE_ERROR on ERROR; of the DUKPT step's
		// mapped labels, only the two cancellations stop the flow.
		subProcessCriptografiaDUKPT
				.addActionForward(new ActionForward("ERROR", "formataIdentificacaoPagamentoFatura"));
		addAction(subProcessCriptografiaDUKPT);

		// Five labels, including SUCCESS_CRIPTOGRAFIA_CONTINGENCIA and NO_PINPAD, all lead to the
		// same next step; only ERROR leaves this path, ending in STATE_ERROR.
		Action verificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES",
				MicVerificacaoCriptografia3DES.class);
		verificacaoCriptografia3DES
				.addActionForward(new ActionForward("SUCCESS", "formataIdentificacaoPagamentoFatura"));
		verificacaoCriptografia3DES
				.addActionForward(new ActionForward("SUCCESS_3DES", "formataIdentificacaoPagamentoFatura"));
		verificacaoCriptografia3DES
				.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "formataIdentificacaoPagamentoFatura"));
		verificacaoCriptografia3DES
				.addActionForward(new ActionForward("NOT_REQUIRED", "formataIdentificacaoPagamentoFatura"));
		verificacaoCriptografia3DES
				.addActionForward(new ActionForward("NO_PINPAD", "formataIdentificacaoPagamentoFatura"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(verificacaoCriptografia3DES);

		Action formataIdentificacaoPagamentoFatura = new Action("formataIdentificacaoPagamentoFatura",
				MicFormataIdentificacaoPagamentoFatura.class);
		formataIdentificacaoPagamentoFatura.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
		formataIdentificacaoPagamentoFatura.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		// Both ERROR and ERROR_AC end in the integrator error state; this step has no retry label.
		formataIdentificacaoPagamentoFatura.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		formataIdentificacaoPagamentoFatura.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(formataIdentificacaoPagamentoFatura);

		// First of four keys that use MicJoinCartao with different tables; its labels name the
		// card entry mode. Here every mode except a typed card goes straight to the
		// last-four-digit capture, while SUCESS_TYPEDCARD first passes through verificaVencimento,
		// which then forwards to that same capture. ERROR redirects.
		Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(joinVerificaCartao);

		// Reached only from the 1F request's ERRO. SUCESS resumes at the encryption check as if
		// the 1F had gone through, ERRO restarts card reading, and ERRO_RETURN_AC ends in the
		// integrator error state.
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);

		// Reached only for typed cards. ERRO_INVALID_DATA re-runs this step, while
		// ERRO_INVALID_DATA_21YEAR sends the flow back to card reading instead; each has an _AC
		// twin that ends in the integrator error state.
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

		// An invalid entry here does not re-prompt: ERRO_NOT_VALID restarts card reading rather
		// than this step, and ERRO_NOT_VALID_AC ends the process.
		Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(captura4UltimosDigito);

		Action captureSegurityCode = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		captureSegurityCode.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		captureSegurityCode.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		// INVALID_LENGTH and ERRO_IS_REQUIRED re-run this step while INVALID_LENGTH_AC ends the
		// process. Most bare error labels in this file retry their own step and their _AC twin
		// goes to STATE_ERROR_INTEGRATOR_AC; ERRO_NOT_VALID and ERRO_INVALID_DATA_21YEAR above are
		// the ones that restart card reading instead.
		captureSegurityCode.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		captureSegurityCode.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		captureSegurityCode.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		captureSegurityCode.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// USERCANCEL_MOTIVO re-runs this step instead of cancelling, while plain USERCANCEL ends
		// the process.
		captureSegurityCode.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(captureSegurityCode);

		// IS_SEARCH ends the process with STATE_SUCESS right here, after card data has been
		// captured but before any tax, financing, PIN or debit request step; only IS_NOT_SEARCH
		// continues down the table.
		Action verificaConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		verificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		verificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "capturaTaxaEmbarque"));
		addAction(verificaConsulta);

		// TAX_EXCEED re-runs this step and TAX_EXCEED_AC ends the process; capturaTaxaServico
		// below has the same table shape and leads on to the financing type.
		Action capturaTaxaEmbarque = new Action("capturaTaxaEmbarque", MicLeituraTaxaEmbarque.class);
		capturaTaxaEmbarque.addActionForward(new ActionForward("FILLED", "capturaTaxaServico"));
		capturaTaxaEmbarque.addActionForward(new ActionForward("SUCESS", "capturaTaxaServico"));
		capturaTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaEmbarque"));
		capturaTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaTaxaEmbarque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaTaxaEmbarque);

		Action capturaTaxaServico = new Action("capturaTaxaServico", MicLeituraTaxaServico.class);
		capturaTaxaServico.addActionForward(new ActionForward("FILLED", "tipoFinanciamento"));
		capturaTaxaServico.addActionForward(new ActionForward("SUCESS", "tipoFinanciamento"));
		capturaTaxaServico.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaServico"));
		capturaTaxaServico.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaTaxaServico.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaTaxaServico);

		// FILLED and SUCESS both lead to verificaFinanciamento, which does the actual plan
		// dispatch; this step itself has no retry label.
		Action tipoFinanciamento = new Action("tipoFinanciamento", MicCapturaTipoFinanciamentoDebito.class);
		tipoFinanciamento.addActionForward(new ActionForward("FILLED", "verificaFinanciamento"));
		tipoFinanciamento.addActionForward(new ActionForward("SUCESS", "verificaFinanciamento"));
		tipoFinanciamento.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		tipoFinanciamento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(tipoFinanciamento);

		// Dispatches on the financing plan, each label starting its own capture chain.
		// PLANO_PARCELADO goes through capturaNumeroParcela then capturaData1Parcela; PLANO_CDC
		// adds capturaValorEntrada and capturaValorParcela before that date; PLANO_PREDATADO takes
		// capturaDataAgendamento then capturaTipoGarantia; PLANO_PREDATADO_SUPRIME_GARANTIA takes
		// the date only; PLANO_AVISTA runs capturaCompraSaque. All of these rejoin at
		// capturaInformacoesAdicionais.
		Action verificaTipoFinanciamento = new Action("verificaFinanciamento", MicVerificaTipoFinanciamento.class);
		verificaTipoFinanciamento.addActionForward(new ActionForward("PLANO_PARCELADO", "capturaNumeroParcela"));
		verificaTipoFinanciamento.addActionForward(new ActionForward("PLANO_PREDATADO", "capturaDataAgendamento"));
		verificaTipoFinanciamento.addActionForward(
				new ActionForward("PLANO_PREDATADO_SUPRIME_GARANTIA", "capturaDataAgendamentoSuprimeGarantia"));
		verificaTipoFinanciamento.addActionForward(new ActionForward("PLANO_CDC", "capturaNumeroParcelaCDC"));
		verificaTipoFinanciamento.addActionForward(new ActionForward("PLANO_PARCELEMAIS", "subProcessParceleMais"));
		verificaTipoFinanciamento.addActionForward(new ActionForward("PLANO_AVISTA", "capturaCompraSaque"));
		addAction(verificaTipoFinanciamento);

		// This route's SUCCESS goes straight to STATE_SUCESS, so none of the later steps in this
		// table, such as PIN reading, the debit request or the chip finish, run after
		// PLANO_PARCELEMAIS.
		Action subProcessParcelaMais = new Action("subProcessParceleMais", MicSubProcessParceleMais.class);
		subProcessParcelaMais.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		subProcessParcelaMais.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessParcelaMais.addActionForward(
				new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessParcelaMais.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(subProcessParcelaMais);

		Action capturaCompraSaque = new Action("capturaCompraSaque", MicCapturaCompraSaque.class);
		capturaCompraSaque.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
		capturaCompraSaque.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
		capturaCompraSaque.addActionForward(new ActionForward("INVALID_NUMBER", "capturaCompraSaque"));
		capturaCompraSaque.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCompraSaque.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaCompraSaque);

		// Reuses MicCapturaNumeroParcela under a second key with its own table: FILLED, SUCCESS
		// and NOT_REQUIRED all go to capturaValorEntrada, and PARCELA_INVALIDA retries this key,
		// not capturaNumeroParcela, so the flow stays on the CDC chain.
		Action capturaNumeroParcelaCDC = new Action("capturaNumeroParcelaCDC", MicCapturaNumeroParcela.class);
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("FILLED", "capturaValorEntrada"));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("SUCCESS", "capturaValorEntrada"));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("NOT_REQUIRED", "capturaValorEntrada"));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcelaCDC"));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroParcelaCDC);

		// UNECESSARY is mapped alongside SUCESS and FILLED, so the chain capturaValorEntrada,
		// capturaValorParcela, capturaData1Parcela passes through every step whether or not each
		// one collects a value.
		Action capturaValorEntrada = new Action("capturaValorEntrada", MicCapturaValorEntrada.class);
		capturaValorEntrada.addActionForward(new ActionForward("SUCESS", "capturaValorParcela"));
		capturaValorEntrada.addActionForward(new ActionForward("FILLED", "capturaValorParcela"));
		capturaValorEntrada.addActionForward(new ActionForward("UNECESSARY", "capturaValorParcela"));
		capturaValorEntrada.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorEntrada"));
		capturaValorEntrada.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaValorEntrada.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaValorEntrada);

		Action capturaValorParcela = new Action("capturaValorParcela", MicCapturaValor1Parcela.class);
		capturaValorParcela.addActionForward(new ActionForward("SUCESS", "capturaData1Parcela"));
		capturaValorParcela.addActionForward(new ActionForward("FILLED", "capturaData1Parcela"));
		capturaValorParcela.addActionForward(new ActionForward("UNECESSARY", "capturaData1Parcela"));
		capturaValorParcela.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorParcela"));
		capturaValorParcela.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaValorParcela.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaValorParcela);

		// Unlike the CDC key above, this table goes straight to capturaData1Parcela, skipping the
		// entry and installment value steps, and maps no NOT_REQUIRED label.
		Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "capturaData1Parcela"));
		capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "capturaData1Parcela"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroParcela);

		// Shared end of the PARCELADO and CDC chains. INVALID_DATE and EXCEDE_PRAZO both re-run
		// this step, each with an _AC twin that ends the process.
		Action capturaData1Parcela = new Action("capturaData1Parcela", MicCapturaData1Parcela.class);
		capturaData1Parcela.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
		capturaData1Parcela.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
		capturaData1Parcela.addActionForward(new ActionForward("UNECESSARY", "capturaInformacoesAdicionais"));
		capturaData1Parcela.addActionForward(new ActionForward("INVALID_DATE", "capturaData1Parcela"));
		capturaData1Parcela.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaData1Parcela.addActionForward(new ActionForward("EXCEDE_PRAZO", "capturaData1Parcela"));
		capturaData1Parcela.addActionForward(new ActionForward("EXCEDE_PRAZO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaData1Parcela.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaData1Parcela);

		Action capturaDataAgendamento = new Action("capturaDataAgendamento", MicCapturaDataAgendamento.class);
		capturaDataAgendamento.addActionForward(new ActionForward("FILLED", "capturaTipoGarantia"));
		capturaDataAgendamento.addActionForward(new ActionForward("SUCESS", "capturaTipoGarantia"));
		capturaDataAgendamento.addActionForward(new ActionForward("INVALID_DATE", "capturaDataAgendamento"));
		capturaDataAgendamento.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaDataAgendamento.addActionForward(new ActionForward("EXCEDE_PRAZO", "capturaDataAgendamento"));
		capturaDataAgendamento.addActionForward(new ActionForward("EXCEDE_PRAZO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaDataAgendamento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaDataAgendamento);

		// Same MicCapturaDataAgendamento class as capturaDataAgendamento, registered under its own
		// key so that its success labels skip capturaTipoGarantia; its retries loop to this key,
		// which keeps the flow on the route without the guarantee step.
		Action capturaDataAgendamentoSuprimeGarantia = new Action("capturaDataAgendamentoSuprimeGarantia",
				MicCapturaDataAgendamento.class);
		capturaDataAgendamentoSuprimeGarantia.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
		capturaDataAgendamentoSuprimeGarantia.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
		capturaDataAgendamentoSuprimeGarantia.addActionForward(
				new ActionForward("INVALID_DATE", "capturaDataAgendamentoSuprimeGarantia"));
		capturaDataAgendamentoSuprimeGarantia
				.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaDataAgendamentoSuprimeGarantia
				.addActionForward(new ActionForward("EXCEDE_PRAZO", "capturaDataAgendamentoSuprimeGarantia"));
		capturaDataAgendamentoSuprimeGarantia
				.addActionForward(new ActionForward("EXCEDE_PRAZO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaDataAgendamentoSuprimeGarantia.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaDataAgendamentoSuprimeGarantia);

		// Only INVALID_TRANSACTION_AC is mapped as an error, and it ends the process; this step
		// has no retry label.
		Action capturaTipoGarantia = new Action("capturaTipoGarantia", MicCapturaTipoGarantia.class);
		capturaTipoGarantia.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
		capturaTipoGarantia.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
		capturaTipoGarantia.addActionForward(new ActionForward("UNECESSARY", "capturaInformacoesAdicionais"));
		capturaTipoGarantia.addActionForward(new ActionForward("INVALID_TRANSACTION_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaTipoGarantia.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaTipoGarantia);

		// Join point of every financing route except PLANO_PARCELEMAIS. From here the steps run in
		// a fixed line through capturaNumeroPlano, capturaNumeroItem, capturaNumCiclos and
		// capturaCpf.
		Action capturaInformacoesAdicionais = new Action("capturaInformacoesAdicionais",
				MicSubProcessCapturaInformacoesAdicionais.class);
		capturaInformacoesAdicionais.addActionForward(new ActionForward("SUCESS", "capturaNumeroPlano"));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumeroPlano"));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaInformacoesAdicionais
				.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(capturaInformacoesAdicionais);

		Action capturaNumeroPlano = new Action("capturaNumeroPlano", MicCapturaNumeroPlanoPrivateLabel.class);
		capturaNumeroPlano.addActionForward(new ActionForward("SUCESS", "capturaNumeroItem"));
		capturaNumeroPlano.addActionForward(new ActionForward("FILLED", "capturaNumeroItem"));
		capturaNumeroPlano.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumeroItem"));
		capturaNumeroPlano.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroPlano"));
		capturaNumeroPlano.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroPlano.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroPlano);

		Action capturaNumeroItem = new Action("capturaNumeroItem", MicCapturaNumeroItem.class);
		capturaNumeroItem.addActionForward(new ActionForward("SUCESS", "capturaNumCiclos"));
		capturaNumeroItem.addActionForward(new ActionForward("FILLED", "capturaNumCiclos"));
		capturaNumeroItem.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumCiclos"));
		capturaNumeroItem.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroItem"));
		capturaNumeroItem.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroItem.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroItem);

		Action capturaNumCiclos = new Action("capturaNumCiclos", MicCapturaNumeroCiclos.class);
		capturaNumCiclos.addActionForward(new ActionForward("SUCESS", "capturaCpf"));
		capturaNumCiclos.addActionForward(new ActionForward("FILLED", "capturaCpf"));
		capturaNumCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumCiclos"));
		capturaNumCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumCiclos.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaNumCiclos);

		// This step and matriculaOperador use the addAction overload that takes key and class and
		// returns the Action, with forwards given as label and target directly; no separate
		// addAction call follows them. Their USER_CANCEL and INVALID_CPF_AC forwards take int
		// targets instead of key strings or STATE_ constants.
		Action capturaCpf = addAction("capturaCpf", MicCapturaCpfPadraoFalse.class);
		capturaCpf.addActionForward("SUCCESS", "matriculaOperador");
		capturaCpf.addActionForward("FILLED", "matriculaOperador");
		// UNNECESSARY and BYPASS jump to joinCartao, skipping matriculaOperador, which SUCCESS and
		// FILLED pass through; INVALID_CPF re-runs this step.
		capturaCpf.addActionForward("UNNECESSARY", "joinCartao");
		capturaCpf.addActionForward("USER_CANCEL", 3);
		capturaCpf.addActionForward("BYPASS", "joinCartao");
		capturaCpf.addActionForward("INVALID_CPF", "capturaCpf");
		capturaCpf.addActionForward("INVALID_CPF_AC", 6);

		Action matriculaOperador = addAction("matriculaOperador", MicCapturaMatriculaOperador.class);
		matriculaOperador.addActionForward("NOT_REQUIRED", "joinCartao");
		matriculaOperador.addActionForward("FILLED", "joinCartao");
		matriculaOperador.addActionForward("SUCCESS", "joinCartao");
		matriculaOperador.addActionForward("USER_CANCEL", 3);

		// Second MicJoinCartao table, choosing how the cardholder is verified: chip and
		// contactless EMV cards run the chip sub-process, while CONTACTLESS_TARJA, magnetic and
		// typed cards go to PIN reading. Both routes rejoin at solicitaDebito.
		Action joinCartao = new Action("joinCartao", MicJoinCartao.class);
		joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartao);

		Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "solicitaDebito"));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "solicitaDebito"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip
				.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// ERROR_FALLBACK goes through removeCardErro, whose two outcomes both return to card
		// reading, so the card is read again from the start instead of the process ending.
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		addAction(subProcessGoOnChip);

		Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
		removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(removeCardErro);

		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitaDebito"));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitaDebito"));
		subProcessLeituraPin
				.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraPin);

		// SUCCESS, ERRO_REJEITADO_AUTORIZADORA and ERROR all continue to the statistics step, so
		// the following steps also run after a rejected request. ERRO_TRANS_JA_EFETUADA and
		// ERRO_NAO_AUT_CARTAO skip statistics, the purchase-with-withdrawal check and the chip
		// finish, going straight to verificaComunicaoSolicitacao.
		Action solicitaDebito = new Action("solicitaDebito", MicSolicitacaoDebito.class);
		solicitaDebito.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		solicitaDebito.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		solicitaDebito.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		solicitaDebito.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitaDebito.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		// CREDITO_REFERIDO runs capturaConfirmacaoPositiva, whose SUCESS forwards back to this
		// key, so the debit request is sent again; the loop repeats for as long as the two steps
		// return CREDITO_REFERIDO and SUCESS.
		solicitaDebito.addActionForward(new ActionForward("CREDITO_REFERIDO", "capturaConfirmacaoPositiva"));
		addAction(solicitaDebito);

		Action capturaConfirmacaoPositiva = new Action("capturaConfirmacaoPositiva",
				MicSubProcessCapturaConfirmacaoPositiva.class);
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("SUCESS", "solicitaDebito"));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("NOT_REQUIRED","estatisticaVerificaComunicacao"));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(capturaConfirmacaoPositiva);

		// All three mapped outcomes lead to verificaCompraSaque, so this step's result does not
		// change the route.
		Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao",
				MicEstatisticaVerificaComunicacaoCTF.class);
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "verificaCompraSaque"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "verificaCompraSaque"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "verificaCompraSaque"));
		addAction(estatisticaVerificaComunicacao);

		// DENIED undoes the transaction through desfazimentoOperacao; SUCCESS and COMPRA_SEM_SAQUE
		// both continue to the chip-finish branch.
		Action verificaCompraSaque = new Action("verificaCompraSaque", MicVerificaRespostaCompraSaque.class);
		verificaCompraSaque.addActionForward(new ActionForward("SUCCESS", "joinCartaoFinishChip"));
		verificaCompraSaque.addActionForward(new ActionForward("COMPRA_SEM_SAQUE", "joinCartaoFinishChip"));
		verificaCompraSaque.addActionForward(new ActionForward("DENIED", "desfazimentoOperacao"));
		verificaCompraSaque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(verificaCompraSaque);

		// Third MicJoinCartao table: only chip and contactless EMV cards run finishChip; the other
		// entry modes go directly to the final communication check.
		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoFinishChip
				.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartaoFinishChip);

		// Routes the chip's final decision. SUCESS_APROVADA, SUCESS_NEGADA_HOST, ERRO, UNECESSARY
		// and NOTREQUIRED go to verificaComunicaoSolicitacao; the two _OFF labels send the debit
		// again through solicitaDebitoOff; SUCESS_NEGADA_CARTAO shows a message and then undoes
		// the transaction; SUCCESS_NEGADA_HOST_REENVIO takes the resend path further down;
		// ERRO_FINISH_CHIP undoes the transaction directly.
		Action finishChip = new Action("finishChip", MicFinishChip.class);
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solicitaDebitoOff"));
		finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "solicitaDebitoOff"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoReenvioNegadaHost"));
		finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		finishChip.addActionForward(new ActionForward("NOTREQUIRED", "verificaComunicaoSolicitacao"));
		addAction(finishChip);

		// Second key for MicSolicitacaoDebito. Every mapped outcome, success or error, goes to
		// verificaComunicaoSolicitacao, so this request does not branch.
		Action solicitaDebitoOff = new Action("solicitaDebitoOff", MicSolicitacaoDebito.class);
		solicitaDebitoOff.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		solicitaDebitoOff.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "verificaComunicaoSolicitacao"));
		solicitaDebitoOff.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		solicitaDebitoOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitaDebitoOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(solicitaDebitoOff);

		// Both outcomes lead to exibeMensagemFinishChip, whose SUCESS goes to
		// desfazimentoOperacao, so the SUCESS_NEGADA_CARTAO route ends with the undo step.
		Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(trataRespostaCartao);

		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(exibeMensagemFinishChip);

		// Convergence point after the debit request, reached from solicitaDebito,
		// solicitaDebitoOff, the non-chip branch and most chip-finish outcomes. SUCESS moves on to
		// the partial-payment join; ERRO ends in the integrator error state.
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao",
				MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", "joinPagamentoParcial"));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);

		// UTILIZA_SALDO asks about the partial balance first; if that step returns DENIED the
		// transaction is undone, and on its SUCCESS both routes end at exibeValorResgateMonetario.
		Action joinPagamentoParcial = new Action("joinPagamentoParcial", MicJoinPagamentoParcial.class);
		joinPagamentoParcial.addActionForward(new ActionForward("NAO_UTILIZA_SALDO", "exibeValorResgateMonetario"));
		joinPagamentoParcial.addActionForward(new ActionForward("UTILIZA_SALDO", "questionaSaldoParcial"));
		joinPagamentoParcial.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(joinPagamentoParcial);

		Action questionaSaldoParcial = new Action("questionaSaldoParcial", MicQuestionaSaldoParcial.class);
		questionaSaldoParcial.addActionForward(new ActionForward("SUCCESS", "exibeValorResgateMonetario"));
		questionaSaldoParcial.addActionForward(new ActionForward("DENIED", "desfazimentoOperacao"));
		addAction(questionaSaldoParcial);

		// Last step of the normal path: all three mapped labels, including RESGATE_NAO_PERMITIDO,
		// end in STATE_SUCESS, so a refused redemption does not fail the debit.
		Action exibeValorResgateMonetario = new Action("exibeValorResgateMonetario",
				MicExibeValorResgateMonetario.class);
		exibeValorResgateMonetario.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		exibeValorResgateMonetario.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
		exibeValorResgateMonetario.addActionForward(new ActionForward("RESGATE_NAO_PERMITIDO", STATE_SUCESS));
		addAction(exibeValorResgateMonetario);

		// Reached only from SUCCESS_NEGADA_HOST_REENVIO. Its ERRO leads to
		// reenviosolicitaNegadaHostDebito, a third MicSolicitacaoDebito key whose SUCCESS ends the
		// process with STATE_SUCESS.
		Action verificaComunicaoReenvioNegadaHost = new Action("verificaComunicaoReenvioNegadaHost",
				MicVerificaComunicacaoCTF.class);
		verificaComunicaoReenvioNegadaHost
				.addActionForward(new ActionForward("ERRO", "reenviosolicitaNegadaHostDebito"));
		addAction(verificaComunicaoReenvioNegadaHost);

		Action reenviosolicitaNegadaHostDebito = new Action("reenviosolicitaNegadaHostDebito",
				MicSolicitacaoDebito.class);
		reenviosolicitaNegadaHostDebito.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		addAction(reenviosolicitaNegadaHostDebito);

		// Undo target for DENIED from the purchase-with-withdrawal check, DENIED from the partial
		// balance question, ERRO_FINISH_CHIP and the card-denial message. A successful undo ends
		// in STATE_SUCESS, the same terminal state as an approved debit, so within this table the
		// final state alone does not separate the two; only a failed undo reaches STATE_ERROR.
		Action desfazimentoOperacao = new Action("desfazimentoOperacao",
				MicDesfazimentoOperacaoTransacaoCorrente.class);
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(desfazimentoOperacao);

		// Names the entry step by key. No forward anywhere above targets joinRemoveCard or
		// removeCardFinally, so the two actions registered after this call are not reached from
		// the main path.
		setStartKeyAction("capturaIdPedido");

		// Fourth MicJoinCartao table: SUCESS_CHIPCARD and ERROR both lead to removeCardFinally; no
		// forward is registered for the other entry modes.
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(joinRemoveCard);

		// Registered with no forwards, so no further step in this table follows it.
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(removeCardFinally);

		// Names joinRemoveCard as the end key; within this file that is the only way into the
		// card-removal pair above.
		setEndKeyAction("joinRemoveCard");

	}

}
