/*
 * Builds the card cash-withdrawal flow as a graph of named steps. Each Action pairs a key with a
 * micro-operation class, and each forward maps a result name to the next key or to a terminal
 * STATE_ constant inherited from Process. The constructor puts the integration input, transaction
 * number, value and operation type into the shared context from Contexto.getContexto(). The flow
 * runs: amount, card read, token, a first 1F request, pinpad cryptography, product selection, card
 * checks, a query short-circuit, financing and fees, then chip or PIN handling, confirmation and
 * the withdrawal request. After that come the finish-chip outcomes, an undo path and a final
 * communication check. A separate closing sequence starting at joinRemoveCard removes the card.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaFinanciamentoSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaToken;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Routing depends only on string keys: every forward target must match exactly the name passed to
 * some Action, or to a STATE_ constant, so renaming a step means updating every forward that
 * points to it.
 */
public class ProcessSaqueCartao extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * The same graph serves whatever tipoOperacao the caller passes; the constructor only records
	 * it in the context.
	 */
	public ProcessSaqueCartao(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao, String tipoOperacao) {
		super(args);

		ContextoCTFClient contexto = Contexto.getContexto();
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		// Copies the transaction number and value from the integration input into the API entry
		// object held by the context, so they are in place before initialize registers any step.
		contexto.getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		contexto.getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
		contexto.setTipoOperacao(tipoOperacao);
	}

	@Override
	public void initialize() {

		// INVALID_NUMBER loops back to this same step to ask for the amount again. SUCESS and
		// FILLED both continue to the card read, and ERROR_AC ends at the integrator error state.
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);

		// Card-read step, and also the re-entry point of the graph: a table-load request or card
		// re-read from 1F, a failed communication check, a last-digits mismatch, a 21-year expiry
		// error and a chip fallback all return here. Both cancel results map to
		// STATE_USER_CANCEL_INTERNAL, not STATE_USER_CANCEL.
		Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao",
		        MicSubProcessLeituraCartao.class);
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "capturaToken"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "capturaToken"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartaoCredito);

		// Registered under the key capturaToken whatever the variable is called. Both FILLED and
		// NOT_REQUIRED lead to the same 1F request.
		Action captura4ultimoDigito = new Action("capturaToken", MicCapturaToken.class);
		captura4ultimoDigito.addActionForward(new ActionForward("FILLED", "solicita1F"));
		captura4ultimoDigito.addActionForward(new ActionForward("NOT_REQUIRED", "solicita1F"));
		addAction(captura4ultimoDigito);

		// ERRO does not end the flow; it goes to verificaComunicao1F, which decides between
		// retrying and restarting. SOLICITA_CARGA_TABELA and REFAZER_LEITURA_CARTAO both send the
		// flow back to read the card again.
		Action solicita1F = new Action("solicita1F", MicEnvio1FSaque.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", STATE_ERROR_INTEGRATOR_AC));
		addAction(solicita1F);

		// Three-way branch on the pinpad cryptography mode: DUKPT, 3DES, or none. All three
		// branches end up at capturaProduto.
		Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad",
		        MicVerificaCriptografiaPinpad.class);
		verificaCriptografiaPinpad
		        .addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		verificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "capturaProduto"));
		addAction(verificaCriptografiaPinpad);

		// ERROR still continues to capturaProduto, so only the two cancel results stop the flow
		// from this step. USER_CANCEL and USERCANCEL_INTERNAL lead to different terminal states.
		Action subProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT",
		        MicSubProcessCriptografiaDUKPT.class);
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "capturaProduto"));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "capturaProduto"));
		addAction(subProcessCriptografiaDUKPT);

		// Five different results, including the contingency and no-pinpad cases, all continue to
		// capturaProduto; only ERROR ends at STATE_ERROR.
		Action verificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES",
		        MicVerificacaoCriptografia3DES.class);
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "capturaProduto"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "capturaProduto"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA",
		        "capturaProduto"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "capturaProduto"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "capturaProduto"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(verificacaoCriptografia3DES);

		// A selected product triggers a second 1F request carrying it. The default product skips
		// that request and goes straight to the card-type branch.
		Action capturaProduto = new Action("capturaProduto", MicCapturaProdutoDinamico.class);
		capturaProduto.addActionForward(new ActionForward("PRODUTO_SELECIONADO", "solicita1FProduto"));
		capturaProduto.addActionForward(new ActionForward("PRODUTO_DEFAULT", "joinVerificaCartao"));
		capturaProduto.addActionForward(new ActionForward("CANCELADO_USUARIO", STATE_USER_CANCEL));
		addAction(capturaProduto);

		// Reuses MicEnvio1FSaque under a second key so it can have its own forwards: success goes
		// to joinVerificaCartao, not back to the pinpad check, and ERRO goes to a dedicated
		// communication check.
		Action solicita1FProduto = new Action("solicita1FProduto", MicEnvio1FSaque.class);
		solicita1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		solicita1FProduto.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		solicita1FProduto.addActionForward(new ActionForward("ERRO", "verificaComunicao1FProduto"));
		solicita1FProduto.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(solicita1FProduto);

		// After a failed product 1F, SUCESS resumes at the card-type branch and ERRO restarts from
		// the card read. ERRO_RETURN_AC ends at the integrator error state.
		Action verificaComunicao1FProduto = new Action("verificaComunicao1FProduto", MicVerificaComunicacaoCTF.class);
		verificaComunicao1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1FProduto);

		// First of three card-type branches. Only a typed card takes the expiry step. Chip,
		// contactless and magnetic cards go straight to the last-four-digits step, and ERROR ends
		// at STATE_REDIRECT.
		Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(joinVerificaCartao);

		// On SUCESS the flow resumes at the pinpad cryptography check and does not resend the 1F
		// request.
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);

		// The error results come in pairs. The plain result loops back here (ERRO_INVALID_DATA) or
		// re-reads the card (the 21-year case), and the _AC variant ends at the integrator error
		// state. SUCESS, FILLED and UNECESSARY all continue.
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

		// A mismatch (ERRO_NOT_VALID) restarts from the card read rather than asking again, while
		// its _AC variant ends at the integrator error state.
		Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(captura4UltimosDigito);

		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all loop back to this step. Only
		// USERCANCEL ends in a cancel, and INVALID_LENGTH_AC ends at the integrator error state.
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca
		        .addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);

		// Short-circuit for a query run: IS_SEARCH ends at STATE_SUCESS right after the card data
		// is captured, before financing, PIN, authorization or finish-chip. IS_NOT_SEARCH carries
		// on with the withdrawal.
		Action verificaConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		verificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		verificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "financiamentoSaque"));
		addAction(verificaConsulta);

		// SIMULACAO and SAQUE_PARCELADO go through the instalment count. SAQUE_AVISTA, FILLED and
		// UNECESSARY skip it and go straight to the boarding fee.
		Action financiamentoSaque = new Action("financiamentoSaque", MicCapturaFinanciamentoSaque.class);
		financiamentoSaque.addActionForward(new ActionForward("FILLED", "capturaTaxaEmbarque"));
		financiamentoSaque.addActionForward(new ActionForward("UNECESSARY", "capturaTaxaEmbarque"));
		financiamentoSaque.addActionForward(new ActionForward("SIMULACAO", "capturaNumeroParcela"));
		financiamentoSaque.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		financiamentoSaque.addActionForward(new ActionForward("SAQUE_AVISTA", "capturaTaxaEmbarque"));
		financiamentoSaque.addActionForward(new ActionForward("SAQUE_PARCELADO", "capturaNumeroParcela"));
		financiamentoSaque.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(financiamentoSaque);

		// PARCELA_INVALIDA asks again by looping to this step, and PARCELA_INVALIDA_AC ends at the
		// integrator error state. The three accepted results all go on to the boarding fee.
		Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "capturaTaxaEmbarque"));
		capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "capturaTaxaEmbarque"));
		capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "capturaTaxaEmbarque"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroParcela);

		// TAX_EXCEED loops back for a new fee value, and TAX_EXCEED_AC ends at the integrator
		// error state.
		Action capturaTaxaEmbarque = new Action("capturaTaxaEmbarque", MicLeituraTaxaEmbarque.class);
		capturaTaxaEmbarque.addActionForward(new ActionForward("FILLED", "capturaTaxaServico"));
		capturaTaxaEmbarque.addActionForward(new ActionForward("SUCESS", "capturaTaxaServico"));
		capturaTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaEmbarque"));
		capturaTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaTaxaEmbarque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaTaxaEmbarque);

		// Same pattern as the boarding fee. Accepted results continue to the
		// additional-information sub-process.
		Action capturaTaxaServico = new Action("capturaTaxaServico", MicLeituraTaxaServico.class);
		capturaTaxaServico.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
		capturaTaxaServico.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
		capturaTaxaServico.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaServico"));
		capturaTaxaServico.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaTaxaServico.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaTaxaServico);

		// Both SUCESS and NOT_REQUIRED lead to the second card-type branch. The two cancel results
		// lead to different terminal states.
		Action capturaInformacoesAdicionais = new Action("capturaInformacoesAdicionais",
		        MicSubProcessCapturaInformacoesAdicionais.class);
		capturaInformacoesAdicionais.addActionForward(new ActionForward("SUCESS", "joinCartao"));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(capturaInformacoesAdicionais);

		// Second card-type branch. Chip and contactless EMV cards go to chip processing.
		// Contactless stripe, magnetic and typed cards go to PIN entry instead.
		Action joinCartao3 = new Action("joinCartao", MicJoinCartao.class);
		joinCartao3.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		joinCartao3.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		joinCartao3.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartao3.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartao3.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		joinCartao3.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartao3);

		// ERROR_FALLBACK does not end the flow. It goes to removeCardErro, which sends the flow
		// back to read the card again. Both cancel results map to STATE_USER_CANCEL_INTERNAL.
		Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip
		        .addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		addAction(subProcessGoOnChip);

		// Both removal results lead to the card read, so whether the removal worked does not
		// change the route.
		Action removeCardFallback = new Action("removeCardErro", MicRemoveCard.class);
		removeCardFallback.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCardFallback.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(removeCardFallback);

		// Non-chip path into confirmation. Both SUCESS and NOTREQUIRED join the chip path at
		// capturaConfirmacaoPositiva.
		Action subProcessLeituraPin3 = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		subProcessLeituraPin3.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
		subProcessLeituraPin3.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
		subProcessLeituraPin3.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin3.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraPin3);

		// Chip and PIN paths converge here before the withdrawal request. SUCESS and NOT_REQUIRED
		// both proceed to it.
		Action capturaConfirmacaoPositiva = new Action("capturaConfirmacaoPositiva",
		        MicSubProcessCapturaConfirmacaoPositiva.class);
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("SUCESS", "solicitaSaque"));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("NOT_REQUIRED", "solicitaSaque"));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(capturaConfirmacaoPositiva);

		// Success, rejection by the authorizer and a generic error all go through the statistics
		// step and on to finish-chip. ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO skip both and
		// go straight to the final communication check.
		Action solicitaSaque = new Action("solicitaSaque", MicSolicitacaoSaque.class);
		solicitaSaque.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		solicitaSaque.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		solicitaSaque.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		solicitaSaque.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitaSaque.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(solicitaSaque);

		// All three results lead to joinCartaoFinishChip, so this step never changes the route.
		Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao",
		        MicEstatisticaVerificaComunicacaoCTF.class);
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(estatisticaVerificaComunicacao);

		// Third card-type branch, taken after authorization. Chip and contactless EMV cards go
		// through finishChip. Contactless stripe and magnetic cards go straight to the final
		// communication check, and so does a typed card.
		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA",
		        "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartaoFinishChip);

		// SUCCESS_APROVADA_OFF and NEGADA_CARTAO_OFF both send a further withdrawal request.
		// SUCESS_NEGADA_CARTAO goes through trataRespostaCartao and a message to the undo step,
		// and ERRO_FINISH_CHIP goes to the undo step directly. The remaining four results go to
		// the final communication check.
		Action finishChip = new Action("finishChip", MicFinishChip.class);
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solicitaSaqueOff"));
		finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "solicitaSaqueOff"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(finishChip);

		// Same class as solicitaSaque under another key. Every result here goes to the final
		// communication check, so this path never re-enters statistics or finishChip.
		Action solicitaSaqueOffline = new Action("solicitaSaqueOff", MicSolicitacaoSaque.class);
		solicitaSaqueOffline.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		solicitaSaqueOffline.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA",
		        "verificaComunicaoSolicitacao"));
		solicitaSaqueOffline.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		solicitaSaqueOffline.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA",
		        "verificaComunicaoSolicitacao"));
		solicitaSaqueOffline.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(solicitaSaqueOffline);

		// Reuses the communication-check class for the card-denied case. SUCESS and ERRO lead to
		// the same message step.
		Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(trataRespostaCartao);

		// Its only mapped result, SUCESS, continues to the undo of the current transaction.
		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(exibeMensagemFinishChip);

		// Most authorized paths converge here. SUCESS ends at STATE_SUCESS and ERRO ends at the
		// integrator error state.
		Action verificaComunicaoSolicitacaoAprovada = new Action("verificaComunicaoSolicitacao",
		        MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacaoAprovada.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacaoAprovada.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacaoAprovada);

		// A successful undo still ends at STATE_SUCESS. Reaching that state from here means the
		// undo step succeeded, not that the withdrawal was approved.
		Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(desfazimentoOperacao);

		// The start key must name a registered action; leituraValor is the amount step registered
		// first above.
		setStartKeyAction("leituraValor");

		// Entry of the closing sequence. SUCESS_CHIPCARD and ERROR both lead to removeCardFinally.
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(joinRemoveCard);

		// Registered with no forwards, as the last step of the closing sequence.
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(removeCardFinally);

		// The end key names joinRemoveCard, the entry of the closing sequence, not the removal
		// step that follows it.
		setEndKeyAction("joinRemoveCard");
	}

}
