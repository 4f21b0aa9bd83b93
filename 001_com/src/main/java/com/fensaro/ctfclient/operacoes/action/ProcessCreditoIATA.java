/*
 * Declares an IATA credit operation as a graph of named steps. Each Action pairs a string key with
 * a micro-operation class, and each ActionForward maps an outcome string of that step to the key
 * of another step or to one of the Process state constants. The constructors write the transaction
 * number and operation type into the shared Contexto, plus the integration entry and transaction
 * value when one is supplied. initialize registers the steps and sets leituraValor as the start
 * key: amount, card read, a 1F exchange, pinpad cryptography, card checks, financing and fees,
 * chip or PIN handling, sending, chip finish and response checks. It sets a short card-removal
 * tail beginning at joinRemoveCard as the end key.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorEntradaIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCreditoIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoCreditoIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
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
 * Adds no fields of its own, so its state lives in the Contexto returned by Contexto.getContexto()
 * and in whatever addAction registers on the superclass.
 */
public class ProcessCreditoIATA extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Entry point for integration callers. It delegates to the numeric constructor with the
	 * entry's transaction number, then stores the entry object in Contexto and copies its
	 * transaction value into the API entry object. All writes go through Contexto.getContexto(),
	 * not through this instance.
	 */
	public ProcessCreditoIATA(ProcessConstructorArguments pcaArguments, EntradaCTFClientCtrl entradaCTFClientControl) {

		// this(...) must be the first statement, so the superclass setup, the transaction number
		// and the operation type are in place before the entry itself is stored.
		this(pcaArguments, entradaCTFClientControl.getNumeroTransacao());

		Contexto.getContexto().setEntradaIntegracao(entradaCTFClientControl);
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaCTFClientControl.getValorTransacao());
	}

	/**
	 * For callers that have only a transaction number; unlike the other constructor it leaves the
	 * integration entry and transaction value in Contexto as they were.
	 */
	public ProcessCreditoIATA(ProcessConstructorArguments pcaArguments, int numeroTransacao) {

		super(pcaArguments);

		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		// Stores the description string of OP_CRED_IATA, not the enum constant, so code reading
		// the type from Contexto gets text.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CRED_IATA.getDescription());
	}

	@Override
	public void initialize() {

		// Throughout the graph, outcomes ending in _AC go to STATE_ERROR_INTEGRATOR_AC. The same
		// outcome without the suffix, where mapped, leads back to the same step or to card
		// reading. Here INVALID_NUMBER repeats the amount reading, while ERROR_AC ends the flow
		// instead.
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);

		// Outcome keys are distinct plain strings, so SUCESS and SUCCESS or USERCANCEL and
		// USER_CANCEL are different keys. Each step uses its own spelling, and FILLED is routed
		// like success wherever it is mapped.
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartaoCredito"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartaoCredito"));
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));

		addAction(leituraValor);

		// Card reading is the common re-entry point. Apart from leituraValor, it is reached from
		// SOLICITA_CARGA_TABELA, a trataResposta1F ERRO, ERRO_INVALID_DATA_21YEAR, ERRO_NOT_VALID
		// and both outcomes of removeCardErro. Both of its cancel outcomes go to
		// STATE_USER_CANCEL_INTERNAL.
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartaoCredito",
				MicSubProcessLeituraCartao.class);
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "envio1fCredito"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "envio1fCredito"));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));

		addAction(subProcessLeituraCartao);

		// The 1F exchange has three non-success routes. ERRO is checked at trataResposta1F, which
		// can still resume at cryptography. ERRO_TRANSGENERICA is checked at
		// trataResposta1FGenerica. SOLICITA_CARGA_TABELA returns to card reading.
		Action envio1FCredito = new Action("envio1fCredito", MicEnvio1FCreditoIATA.class);

		envio1FCredito.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));

		envio1FCredito.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		envio1FCredito.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		envio1FCredito.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA",
				"subProcessLeituraCartaoCredito"));

		addAction(envio1FCredito);

		// MicVerificaComunicacaoCTF backs five keys in this graph, each with its own forward
		// table. For this key both outcomes go to STATE_REDIRECT, so the result does not change
		// where the flow goes.
		Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);

		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));

		addAction(trataResposta1FGenerica);

		// SUCESS resumes at verificaCriptografiaPinpad as though 1F had succeeded. ERRO retries
		// card reading, and ERRO_RETURN_AC ends in the integrator error state.
		Action trataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);

		trataResposta1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		trataResposta1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartaoCredito"));
		trataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));

		addAction(trataResposta1F);

		// Chooses DUKPT, 3DES verification or no cryptography by outcome. Each of the three paths
		// can reach joinCardVerificaCarga.
		Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad",
				MicVerificaCriptografiaPinpad.class);

		verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES",
				"subProcessCriptografiaDUKPT"));
		verificaCriptografiaPinpad.addActionForward(
				new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		verificaCriptografiaPinpad.addActionForward(
				new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga"));

		addAction(verificaCriptografiaPinpad);

		// ERROR forwards to joinCardVerificaCarga exactly like SUCCESS, so a DUKPT failure
		// continues the flow. Only the two cancel outcomes leave it.
		Action subProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT",
				MicSubProcessCriptografiaDUKPT.class);

		subProcessCriptografiaDUKPT.addActionForward(
				new ActionForward("SUCCESS", "joinCardVerificaCarga"));
		subProcessCriptografiaDUKPT.addActionForward(
				new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessCriptografiaDUKPT.addActionForward(
				new ActionForward("ERROR", "joinCardVerificaCarga"));

		addAction(subProcessCriptografiaDUKPT);

		// Five outcomes continue to joinCardVerificaCarga, among them NO_PINPAD and the
		// contingency result; only ERROR goes to STATE_ERROR.
		Action verificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES",
				MicVerificacaoCriptografia3DES.class);

		verificacaoCriptografia3DES.addActionForward(
				new ActionForward("SUCCESS", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(
				new ActionForward("SUCCESS_3DES", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward(
				"SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(
				new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(
				new ActionForward("NO_PINPAD", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES
				.addActionForward(new ActionForward("ERROR", STATE_ERROR));

		addAction(verificacaoCriptografia3DES);

		// MicJoinCartao is registered under four keys, and its outcomes separate chip, contactless
		// EMV, contactless stripe, magnetic and typed cards. At this first join every type except
		// typed goes to captura4UltimosDigito. A typed card goes first to verificaVencimento, and
		// ERROR goes to STATE_REDIRECT.
		Action joinCartaoGoChip = new Action("joinCardVerificaCarga", MicJoinCartao.class);

		joinCartaoGoChip.addActionForward(
				new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinCartaoGoChip.addActionForward(
				new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinCartaoGoChip.addActionForward(
				new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinCartaoGoChip.addActionForward(
				new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinCartaoGoChip.addActionForward(
				new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinCartaoGoChip.addActionForward(
				new ActionForward("ERROR", STATE_REDIRECT));

		addAction(joinCartaoGoChip);

		// Reached only from SUCESS_TYPEDCARD at the first join or from its own retry.
		// ERRO_INVALID_DATA repeats this step, while ERRO_INVALID_DATA_21YEAR sends the flow back
		// to card reading.
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);

		verificaVencimento.addActionForward(new ActionForward("SUCESS",
				"captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED",
				"captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY",
				"captura4UltimosDigito"));
		verificaVencimento.addActionForward(
				new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimento.addActionForward(
				new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(
				new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR",
				"subProcessLeituraCartaoCredito"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC",
				STATE_ERROR_INTEGRATOR_AC));

		addAction(verificaVencimento);

		// ERRO_NOT_VALID restarts at card reading rather than repeating this step, so a failed
		// check leads to the card being read again. UNECESSARY skips ahead like SUCESS.
		Action captura4UltimosDigitosCartao = new Action("captura4UltimosDigito",
				MicCaptura4UltimodigitoCartao.class);

		captura4UltimosDigitosCartao.addActionForward(
				new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigitosCartao.addActionForward(
				new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigitosCartao.addActionForward(
				new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		captura4UltimosDigitosCartao.addActionForward(new ActionForward("ERRO_NOT_VALID",
				"subProcessLeituraCartaoCredito"));
		captura4UltimosDigitosCartao.addActionForward(
				new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));

		addAction(captura4UltimosDigitosCartao);

		// Of the two cancel outcomes only USERCANCEL leaves the flow. INVALID_LENGTH_AC is the one
		// length error that ends it, and FILLED continues like SUCESS.
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);

		capturaCodigoSeguranca.addActionForward(
				new ActionForward("SUCESS", "verificaConsulta"));
		// ERRO_IS_REQUIRED, an invalid length or USERCANCEL_MOTIVO repeats the capture.
		capturaCodigoSeguranca.addActionForward(
				new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(
				new ActionForward("FILLED", "verificaConsulta"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH",
				"capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC",
				STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(
				new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward(
				"USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));

		addAction(capturaCodigoSeguranca);

		// IS_SEARCH ends in STATE_SUCESS right after card data and security code, with no
		// financing, fees or send step in this graph. IS_NOT_SEARCH continues to the financing
		// type.
		Action verificaExecucaoConsulta = new Action("verificaConsulta",
				MicVerificaExecucaoConsulta.class);

		verificaExecucaoConsulta.addActionForward(
				new ActionForward("IS_SEARCH", STATE_SUCESS));
		verificaExecucaoConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH",
				"leituraTipoFinanciamentoIATA"));

		addAction(verificaExecucaoConsulta);

		// SUCESS_APRAZOADMINISTRADO and SUCESS_APRAZOLOJISTA go through capturaNumeroParcela and
		// capturaValorEntrada first. SUCESS_AVISTA and FILLED jump straight to
		// leituraTaxaEmbarque, and ERROR here ends in the integrator error state.
		Action leituraTipoFinanciamentoIATA = new Action("leituraTipoFinanciamentoIATA",
				MicLeituraTipoFinanciamentoIATA.class);

		leituraTipoFinanciamentoIATA.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO",
				"capturaNumeroParcela"));
		leituraTipoFinanciamentoIATA.addActionForward(
				new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
		leituraTipoFinanciamentoIATA.addActionForward(
				new ActionForward("SUCESS_AVISTA", "leituraTaxaEmbarque"));
		leituraTipoFinanciamentoIATA.addActionForward(
				new ActionForward("FILLED", "leituraTaxaEmbarque"));
		leituraTipoFinanciamentoIATA.addActionForward(
				new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		leituraTipoFinanciamentoIATA.addActionForward(
				new ActionForward("USER_CANCEL", STATE_USER_CANCEL));

		addAction(leituraTipoFinanciamentoIATA);

		// SUCCESS, FILLED and NOT_REQUIRED all lead to capturaValorEntrada. It therefore follows
		// this step on every outcome except PARCELA_INVALIDA, its _AC variant and USER_CANCEL.
		Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);

		capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "capturaValorEntrada"));
		capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "capturaValorEntrada"));
		capturaNumeroParcela.addActionForward(
				new ActionForward("NOT_REQUIRED", "capturaValorEntrada"));
		capturaNumeroParcela.addActionForward(
				new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		capturaNumeroParcela.addActionForward(
				new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(
				new ActionForward("USER_CANCEL", STATE_USER_CANCEL));

		addAction(capturaNumeroParcela);

		// Reached only from capturaNumeroParcela or its own retry. SUCCESS, FILLED and UNECESSARY
		// join the other financing path at leituraTaxaEmbarque.
		Action capturaValorEntradaIATA = new Action("capturaValorEntrada", MicCapturaValorEntradaIATA.class);

		capturaValorEntradaIATA.addActionForward(new ActionForward("SUCCESS", "leituraTaxaEmbarque"));
		capturaValorEntradaIATA
				.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		capturaValorEntradaIATA
				.addActionForward(new ActionForward("UNECESSARY", "leituraTaxaEmbarque"));
		capturaValorEntradaIATA
				.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorEntrada"));
		capturaValorEntradaIATA.addActionForward(
				new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaValorEntradaIATA
				.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));

		addAction(capturaValorEntradaIATA);

		// The two fee steps run in fixed order, leituraTaxaEmbarque then leituraTaxaServico.
		// TAX_EXCEED on either repeats that same step.
		Action leituraTaxaEmbarque = new Action("leituraTaxaEmbarque", MicLeituraTaxaEmbarque.class);

		leituraTaxaEmbarque.addActionForward(new ActionForward("SUCESS", "leituraTaxaServico"));
		leituraTaxaEmbarque.addActionForward(new ActionForward("FILLED", "leituraTaxaServico"));
		leituraTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaEmbarque"));
		leituraTaxaEmbarque.addActionForward(
				new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraTaxaEmbarque
				.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));

		addAction(leituraTaxaEmbarque);

		// After both fees, control moves to joinCartaoGoOnChip, the second card join.
		Action leituraTaxaServico = new Action("leituraTaxaServico", MicLeituraTaxaServico.class);

		leituraTaxaServico.addActionForward(new ActionForward("SUCESS", "joinCartaoGoOnChip"));
		leituraTaxaServico.addActionForward(new ActionForward("FILLED", "joinCartaoGoOnChip"));
		leituraTaxaServico.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaServico"));
		leituraTaxaServico.addActionForward(
				new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraTaxaServico
				.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));

		addAction(leituraTaxaServico);

		// Second join splits by card type. Chip and contactless EMV go to subProcessGoOnChip.
		// Contactless stripe, magnetic and typed cards go to subProcessLeituraPin and then
		// capturaInformacoesAdicionais. Unlike the first join, ERROR here goes to STATE_ERROR, not
		// STATE_REDIRECT.
		Action joinCartaoApprovador = new Action("joinCartaoGoOnChip", MicJoinCartao.class);

		joinCartaoApprovador.addActionForward(new ActionForward("SUCESS_CHIPCARD",
				"subProcessGoOnChip"));
		joinCartaoApprovador.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV",
				"subProcessGoOnChip"));
		joinCartaoApprovador.addActionForward(
				new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartaoApprovador.addActionForward(
				new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartaoApprovador.addActionForward(new ActionForward("SUCESS_TYPEDCARD",
				"subProcessLeituraPin"));
		joinCartaoApprovador.addActionForward(
				new ActionForward("ERROR", STATE_ERROR));

		addAction(joinCartaoApprovador);

		// SUCESS and NOTREQUIRED send straight to envioTransacaoCreditoIATA, so chip cards bypass
		// subProcessLeituraPin and capturaInformacoesAdicionais. ERROR_FALLBACK leads through
		// removeCardErro back to card reading.
		Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);

		subProcessGoOnChip.addActionForward(
				new ActionForward("SUCESS", "envioTransacaoCreditoIATA"));
		subProcessGoOnChip.addActionForward(
				new ActionForward("NOTREQUIRED", "envioTransacaoCreditoIATA"));
		subProcessGoOnChip
				.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		subProcessGoOnChip.addActionForward(
				new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		subProcessGoOnChip
				.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));

		addAction(subProcessGoOnChip);

		// Both SUCESS and ERROR return to subProcessLeituraCartaoCredito, so the card is read
		// again whatever this step reports.
		Action removeCard = new Action("removeCardErro", MicRemoveCard.class);

		removeCard.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartaoCredito"));
		removeCard.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartaoCredito"));
		addAction(removeCard);

		// USERCANCEL here maps to STATE_USER_CANCEL_INTERNAL, whereas the capture steps map their
		// USERCANCEL to STATE_USER_CANCEL.
		Action subProcessLeituraPin = new Action("subProcessLeituraPin",
				MicSubProcessLeituraPin.class);

		subProcessLeituraPin.addActionForward(
				new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		subProcessLeituraPin.addActionForward(
				new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(
				new ActionForward("NOTREQUIRED", "capturaInformacoesAdicionais"));

		addAction(subProcessLeituraPin);

		// Both SUCESS and NOT_REQUIRED continue to envioTransacaoCreditoIATA, the same target the
		// chip path reaches.
		Action subProcessCapturaInformacoesAdicionais = new Action("capturaInformacoesAdicionais",
				MicSubProcessCapturaInformacoesAdicionais.class);

		subProcessCapturaInformacoesAdicionais.addActionForward(
				new ActionForward("SUCESS", "envioTransacaoCreditoIATA"));
		subProcessCapturaInformacoesAdicionais.addActionForward(new ActionForward("NOT_REQUIRED",
				"envioTransacaoCreditoIATA"));
		subProcessCapturaInformacoesAdicionais.addActionForward(
				new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessCapturaInformacoesAdicionais.addActionForward(new ActionForward(
				"USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));

		addAction(subProcessCapturaInformacoesAdicionais);

		// SUCCESS and ERROR both move on to estatisticaVerificaComunicacao, so the response is
		// judged later, at trataRespostaSolicitacao or after finishChip. CREDITO_REFERIDO asks for
		// positive confirmation, whose SUCESS sends again through this same key.
		// ERRO_TRANS_JA_EFETUADA goes straight to response checking.
		Action envioSolicitaCredito = new Action("envioTransacaoCreditoIATA",
				MicEnvioTransacaoCreditoIATA.class);

		envioSolicitaCredito.addActionForward(new ActionForward("SUCCESS",
				"estatisticaVerificaComunicacao"));
		envioSolicitaCredito.addActionForward(new ActionForward("ERROR",
				"estatisticaVerificaComunicacao"));
		envioSolicitaCredito.addActionForward(
				new ActionForward("CREDITO_REFERIDO", "capturaConfirmacaoPositiva"));
		envioSolicitaCredito.addActionForward(
				new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));

		addAction(envioSolicitaCredito);

		// Shared by envioTransacaoCreditoIATA and envioTransacaoCreditoIATAOff. SUCESS always
		// returns to envioTransacaoCreditoIATA, even when the referral came from the offline send.
		// NOT_REQUIRED goes on to the statistics step without sending again.
		Action subProcessCapturaConfirmacaoPositiva = new Action("capturaConfirmacaoPositiva",
				MicSubProcessCapturaConfirmacaoPositiva.class);

		subProcessCapturaConfirmacaoPositiva.addActionForward(
				new ActionForward("SUCESS", "envioTransacaoCreditoIATA"));
		subProcessCapturaConfirmacaoPositiva.addActionForward(
				new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessCapturaConfirmacaoPositiva
				.addActionForward(new ActionForward("USER_CANCEL_INTERNAL",
						STATE_USER_CANCEL_INTERNAL));
		subProcessCapturaConfirmacaoPositiva
				.addActionForward(new ActionForward("NOT_REQUIRED",
						"estatisticaVerificaComunicacao"));
		subProcessCapturaConfirmacaoPositiva.addActionForward(
				new ActionForward("ERRO", STATE_ERROR));

		addAction(subProcessCapturaConfirmacaoPositiva);

		// All three mapped outcomes go to joinCartaoFinishChip, so this step's result does not
		// change the route.
		Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao",
				MicEstatisticaVerificaComunicacaoCTF.class);

		estatisticaVerificaComunicacao.addActionForward(
				new ActionForward("SUCESS", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(
				new ActionForward("ERROR", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(
				new ActionForward("UNECESSARY", "joinCartaoFinishChip"));

		addAction(estatisticaVerificaComunicacao);

		// Third join: chip and contactless EMV cards go to finishChip, and the other three types
		// go straight to trataRespostaSolicitacao.
		Action joinCartaoDefinitivo = new Action("joinCartaoFinishChip", MicJoinCartao.class);

		joinCartaoDefinitivo
				.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoDefinitivo.addActionForward(
				new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoDefinitivo.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA",
				"trataRespostaSolicitacao"));
		joinCartaoDefinitivo.addActionForward(new ActionForward("SUCESS_MAGNETICCARD",
				"trataRespostaSolicitacao"));
		joinCartaoDefinitivo.addActionForward(new ActionForward("SUCESS_TYPEDCARD",
				"trataRespostaSolicitacao"));
		joinCartaoDefinitivo.addActionForward(new ActionForward("ERROR", STATE_ERROR));

		addAction(joinCartaoDefinitivo);

		// Approved, ERRO and SUCESS_NEGADA_HOST go to trataRespostaSolicitacao. The two _OFF
		// outcomes send again via envioTransacaoCreditoIATAOff. SUCESS_NEGADA_CARTAO and
		// UNECESSARY pass through trataRespostaCartao and a message to desfazimentoOperacao.
		// SUCCESS_NEGADA_HOST_REENVIO starts the resend chain, ERRO_FINISH_CHIP goes directly to
		// desfazimentoOperacao, and ERRO_PIN_PAD ends in STATE_ERROR.
		Action finishChip = new Action("finishChip", MicFinishChip.class);

		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA",
				"trataRespostaSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF",
				"envioTransacaoCreditoIATAOff"));

		finishChip.addActionForward(new ActionForward("ERRO",
				"trataRespostaSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO_PIN_PAD", STATE_ERROR));

		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO",
				"trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF",
				"envioTransacaoCreditoIATAOff"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST",
				"trataRespostaSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO",
				"trataRespostaSolicitacaoReenvioNegadaHost"));
		finishChip.addActionForward(new ActionForward("UNECESSARY",
				"trataRespostaCartao"));

		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP",
				"desfazimentoOperacao"));
		addAction(finishChip);

		// Same micro-operation as envioTransacaoCreditoIATA under another key. Here every mapped
		// outcome except CREDITO_REFERIDO goes to trataRespostaSolicitacao, and
		// ERRO_NAO_AUT_CARTAO is mapped on this key alone.
		Action envioTransacaoCreditoIATAOff = new Action("envioTransacaoCreditoIATAOff",
				MicEnvioTransacaoCreditoIATA.class);

		envioTransacaoCreditoIATAOff.addActionForward(new ActionForward("SUCCESS",
				"trataRespostaSolicitacao"));
		envioTransacaoCreditoIATAOff.addActionForward(new ActionForward("ERROR",
				"trataRespostaSolicitacao"));
		envioTransacaoCreditoIATAOff.addActionForward(
				new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		envioTransacaoCreditoIATAOff.addActionForward(
				new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacao"));
		envioTransacaoCreditoIATAOff.addActionForward(
				new ActionForward("CREDITO_REFERIDO", "capturaConfirmacaoPositiva"));

		addAction(envioTransacaoCreditoIATAOff);

		// Both outcomes lead to exibeMensagemFinishChip, which forwards SUCESS to
		// desfazimentoOperacao. A route through trataRespostaCartao therefore reaches
		// desfazimentoOperacao whether this check reports SUCESS or ERRO.
		Action trataRespostaCartao = new Action("trataRespostaCartao",
				MicVerificaComunicacaoCTF.class);

		trataRespostaCartao
				.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao
				.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(trataRespostaCartao);

		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);

		exibeMensagemFinishChip.addActionForward(
				new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(exibeMensagemFinishChip);

		// Many routes converge here: envioTransacaoCreditoIATA, the offline send,
		// joinCartaoFinishChip and finishChip. SUCESS ends in STATE_SUCESS and ERRO in the
		// integrator error state.
		Action trataRespostaSolicitacao = new Action("trataRespostaSolicitacao",
				MicVerificaComunicacaoCTF.class);

		trataRespostaSolicitacao
				.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		trataRespostaSolicitacao
				.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(trataRespostaSolicitacao);

		// Start of the chain for SUCCESS_NEGADA_HOST_REENVIO. ERRO leads to
		// reenvioNegadaHostTransacaoCreditoIATA, a third key over MicEnvioTransacaoCreditoIATA,
		// whose SUCCESS ends in STATE_SUCESS.
		Action trataReenvioNegadaHost = new Action("trataRespostaSolicitacaoReenvioNegadaHost",
				MicVerificaComunicacaoCTF.class);

		trataReenvioNegadaHost.addActionForward(
				new ActionForward("ERRO", "reenvioNegadaHostTransacaoCreditoIATA"));
		addAction(trataReenvioNegadaHost);

		Action envioSolicitaCreditoReenvioNegadaHost = new Action("reenvioNegadaHostTransacaoCreditoIATA",
				MicEnvioTransacaoCreditoIATA.class);

		envioSolicitaCreditoReenvioNegadaHost.addActionForward(new ActionForward("SUCCESS",
				STATE_SUCESS));
		addAction(envioSolicitaCreditoReenvioNegadaHost);

		// Reached from ERRO_FINISH_CHIP and after exibeMensagemFinishChip. Its SUCCESS also ends
		// in STATE_SUCESS, so that state is reached after an undo as well as after
		// trataRespostaSolicitacao succeeds.
		Action desfazimentoOperacaoTransacaoCorrente = new Action("desfazimentoOperacao",
				MicDesfazimentoOperacaoTransacaoCorrente.class);

		desfazimentoOperacaoTransacaoCorrente.addActionForward(
				new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacaoTransacaoCorrente.addActionForward(
				new ActionForward("ERROR", STATE_ERROR));
		addAction(desfazimentoOperacaoTransacaoCorrente);

		// Names the first step by the key given to its Action above; it is set after the main
		// graph and before the end tail is registered.
		setStartKeyAction("leituraValor");

		// End tail on a fourth MicJoinCartao key. Only SUCESS_CHIPCARD and ERROR are mapped, and
		// both lead to removeCardFinally.
		Action joinCartaoFinally = new Action("joinRemoveCard", MicJoinCartao.class);

		joinCartaoFinally.addActionForward(
				new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinCartaoFinally.addActionForward(
				new ActionForward("ERROR", "removeCardFinally"));
		addAction(joinCartaoFinally);

		// Registered without forwards, so no step follows it in this graph.
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(removeCardFinally);

		// The end key is joinRemoveCard, not removeCardFinally, so the tail starts with the card
		// join rather than the removal itself.
		setEndKeyAction("joinRemoveCard");
	}
}
