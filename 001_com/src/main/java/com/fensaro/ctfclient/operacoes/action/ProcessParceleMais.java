/*
 * Defines the Parcele Mais card operation as a table of named steps, where each step runs one
 * micro-operation class and maps the result code it returns either to the key of the next step or
 * to one of the Process STATE_ constants. The constructors write the operation type, the
 * integration input, the transaction and coupon numbers and the generic-transaction flag into the
 * shared Contexto before any step runs. initialize then registers the steps. The flow starts at
 * leituraValor, reads the card and runs the 1F step, then collects card checks and plan data. It
 * then runs the chip step or reads the PIN, sends the request, and finishes with the chip
 * completion and a communication check, while joinRemoveCard is named as the end step.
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
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaPrazo1aParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoFinanciamentoParceleMais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FParceleMais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicForcaRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoParceleMais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTipoFinanciamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Declares no fields of its own, so the constructors and the steps share per-operation data only
 * through the context returned by Contexto.getContexto().
 */
public class ProcessParceleMais extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Records the operation type in the shared context from OperationEnum.OP_PARCELE_MAIS; both
	 * other constructors chain here first, so the type is written before any other context field
	 * they set.
	 */
	public ProcessParceleMais(ProcessConstructorArguments processConstructorArguments) {
		super(processConstructorArguments);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PARCELE_MAIS.getDescription());
	}

	/**
	 * Takes the transaction and coupon numbers from the integration input itself and passes false
	 * for the generic flag; because these arguments are evaluated before the chained constructor
	 * runs, a null entradaIntegracao throws NullPointerException before anything is written to the
	 * context.
	 */
	public ProcessParceleMais(ProcessConstructorArguments processConstructorArguments,
			EntradaCTFClientCtrl entradaIntegracao) {
		this(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(),
				entradaIntegracao.getNumeroCupom(), false);
	}

	/**
	 * Stores the integration input, then copies the explicit numeroTransacao and numeroCupom into
	 * getEntradaApiTefC(), so callers may pass values that differ from those inside
	 * entradaIntegracao and the explicit ones win.
	 */
	public ProcessParceleMais(ProcessConstructorArguments processConstructorArguments,
			EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao, String numeroCupom,
			boolean cartaoTransacaoGenerica) {
		this(processConstructorArguments);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(numeroCupom);
		Contexto.getContexto().setTransacaoGenerica(cartaoTransacaoGenerica);
	}

	/**
	 * Builds the step table: every block creates an Action with a key and a micro-operation class,
	 * adds forwards from the exact result-code strings that class returns to a target key or
	 * STATE_ constant, and registers it. The spellings vary between steps (SUCESS and SUCCESS,
	 * USERCANCEL and USER_CANCEL, NOTREQUIRED and NOT_REQUIRED, ERRO and ERROR), so a new forward
	 * must use the spelling its micro-operation actually returns.
	 */
	@Override
	public void initialize() {

		// LeituraValor
		{

			// A chip-card sale whose 1F step needs no pinpad encryption follows this route:
			// leituraValor, subProcessLeituraCartao, solicita1F, verificaCriptografiaPinpad
			// (NOT_REQUIRED), joinVerificaCartao, captura4UltimosDigito, capturaCodigoSeguranca,
			// the plan steps, capturaNumeroParcela, capturaPrazo1aParcela, capturaValorParcela,
			// joinCartao, subProcessGoOnChip, capturaConfirmacaoPositiva, solicitacaoParceleMais,
			// estatisticaVerificaComunicacao, joinCartaoFinishChip, finishChip (SUCESS_APROVADA),
			// verificaComunicaoSolicitacao, STATE_SUCESS.
			Action acao = new Action("leituraValor", MicLeituraValor.class);
			
			// A plain invalid code loops back to the same step to ask again, while its _AC
			// counterpart ends with STATE_ERROR_INTEGRATOR_AC; the same pattern repeats in the
			// later capture steps.
			acao.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
			acao.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
			acao.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
			acao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			addAction(acao);
		}

		// subProcessLeituraCartao
		{
			Action acao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);

			acao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
			acao.addActionForward(new ActionForward("FILLED", "solicita1F"));
			// A user cancel during card reading maps to STATE_USER_CANCEL_INTERNAL rather than the
			// STATE_USER_CANCEL used by leituraValor; subProcessGoOnChip and subProcessLeituraPin
			// make the same choice.
			acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
			acao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
			acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));

			addAction(acao);
		}

		// solicita1F
		{
			// SUCESS and UNECESSARY both continue to the encryption check. ERRO goes to a
			// communication check that can resume or re-read the card. ERRO_TRANSGENERICA takes
			// its own branch, and SOLICITA_CARGA_TABELA sends the flow back to reading the card.
			Action acao = new Action("solicita1F", MicEnvio1FParceleMais.class);
			acao.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
			acao.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
			acao.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
			acao.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
			acao.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));

			addAction(acao);
		}

		// trataResposta1FGenerica
		{
			// A generic transaction's 1F error only goes through the communication check, and
			// both outcomes leave with forward 4.
			Action acao = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
			acao.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
			acao.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
			addAction(acao);
		}

		// verificaCriptografiaPinpad
		{
			// The pinpad check picks one of three routes, and all three meet again at
			// joinVerificaCartao.
			Action acao = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
			acao.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
			acao.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
			acao.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));

			addAction(acao);
		}

		// subProcessCriptografiaDUKPT
		{
			Action acao = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
			acao.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
			acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
			acao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
			// An ERROR from the DUKPT step continues to joinVerificaCartao just like SUCCESS,
			// whereas an ERROR from the 3DES step ends the process with STATE_ERROR.
			acao.addActionForward(new ActionForward("ERROR", "joinVerificaCartao"));
			addAction(acao);
		}

		// verificacaoCriptografia3DES
		{
			Action acao = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
			acao.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
			acao.addActionForward(new ActionForward("SUCCESS_3DES", "joinVerificaCartao"));
			acao.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
			acao.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
			acao.addActionForward(new ActionForward("NO_PINPAD", "joinVerificaCartao"));
			acao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			addAction(acao);
		}

		// joinVerificaCartao
		{
			Action acao;
			// MicJoinCartao is registered under five keys, each with its own forward map, so the
			// card entry type it reports routes differently at each point. Here a typed card goes
			// through verificaVencimento first, and every other type goes straight to the
			// last-four-digit capture.
			acao = new Action("joinVerificaCartao", MicJoinCartao.class);
			acao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
			acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
			acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
			acao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
			acao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
			acao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
			addAction(acao);
		}

		// verificaComunicao1F
		{
			// After a failed 1F step, SUCESS from the communication check resumes the normal path
			// at joinVerificaCartao, while ERRO routes to joinCartaoErro so that the card is read
			// again.
			Action acao = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
			acao.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
			acao.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
			acao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
			addAction(acao);
		}

		// joinCartaoErro
		{
			Action acao;
			// A chip card, or an ERROR result, goes through removeCard before the card is re-read;
			// contactless, magnetic and typed cards go straight back to subProcessLeituraCartao.
			acao = new Action("joinCartaoErro", MicJoinCartao.class);
			acao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
			acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));
			acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
			acao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
			acao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
			acao.addActionForward(new ActionForward("ERROR", "removeCard"));
			addAction(acao);
		}

		// forcaRemoveCard
		{
			Action acao;
			acao = new Action("forcaRemoveCard", MicForcaRemoveCard.class);
			acao.addActionForward(new ActionForward("SUCESS", "removeCard"));
			addAction(acao);
		}

		// removeCard
		{
			Action acao;
			// Both outcomes return to card reading, so a failed removal does not stop the retry.
			acao = new Action("removeCard", MicRemoveCard.class);
			acao.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
			acao.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
			addAction(acao);
		}

		// verificaVencimento
		{
			Action acao;
			// ERRO_INVALID_DATA asks for the expiry date again, while ERRO_INVALID_DATA_21YEAR
			// restarts card reading instead. Each of these has an _AC variant that ends with
			// STATE_ERROR_INTEGRATOR_AC.
			acao = new Action("verificaVencimento", MicVencimentoCartao.class);
			acao.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
			acao.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
			acao.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
			acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			acao.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
			acao.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
			acao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
			addAction(acao);
		}
		
		// captura4UltimosDigito
		{
			// ERRO_NOT_VALID restarts card reading instead of asking for the digits again, so a
			// mismatch forces the card to be presented again.
			Action acao = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
			acao.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
			acao.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
			acao.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
			acao.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			addAction(acao);
		}

		// capturaCodigoSeguranca
		{
			// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all return to this same step.
			// Only USERCANCEL and INVALID_LENGTH_AC leave the step without a valid code.
			Action acao = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
			
			acao.addActionForward(new ActionForward("FILLED", "capturaTipoFinanciamentoParceleMais"));
			acao.addActionForward(new ActionForward("SUCESS", "capturaTipoFinanciamentoParceleMais"));
			acao.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
			acao.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
			acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			acao.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
			addAction(acao);
		}
		
		// captura Tipo Financiamento
		{
			// Only SUCCESS is mapped; which plan was chosen is decided by the next step.
			Action acao = new Action("capturaTipoFinanciamentoParceleMais", MicCapturaTipoFinanciamentoParceleMais.class);
			acao.addActionForward(new ActionForward("SUCCESS", "verificaFinanciamento"));
			addAction(acao);
		}
		
		// verifica Financiamento
		{
			Action acao;
			// Only PLANO_PARCELEMAIS continues; the other four plan codes all end with
			// STATE_ERROR, so this process completes only for that plan.
			acao = new Action("verificaFinanciamento", MicVerificaTipoFinanciamento.class);
			acao.addActionForward(new ActionForward("PLANO_PARCELADO", STATE_ERROR));
			acao.addActionForward(new ActionForward("PLANO_PREDATADO", STATE_ERROR));
			acao.addActionForward(new ActionForward("PLANO_CDC", STATE_ERROR));
			acao.addActionForward(new ActionForward("PLANO_PARCELEMAIS", "capturaNumeroParcela"));
			acao.addActionForward(new ActionForward("PLANO_AVISTA", STATE_ERROR));
			addAction(acao);
		}
		
		// captura Numero Parcela
		{
			// FILLED, SUCCESS and NOT_REQUIRED all move on to the first-installment term, and
			// PARCELA_INVALIDA asks for the number again.
			Action acao = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
			
			acao.addActionForward(new ActionForward("FILLED", "capturaPrazo1aParcela"));
			acao.addActionForward(new ActionForward("SUCCESS", "capturaPrazo1aParcela"));
			acao.addActionForward(new ActionForward("NOT_REQUIRED", "capturaPrazo1aParcela"));
			acao.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
			acao.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
			addAction(acao);
		}
		
		// captura Prazo Primeira Parcela
		{
			Action acao = new Action("capturaPrazo1aParcela", MicCapturaPrazo1aParcela.class);
			
			// SUCCESS and FILLED both continue to capturaValorParcela.
			acao.addActionForward(new ActionForward("SUCCESS", "capturaValorParcela"));
			acao.addActionForward(new ActionForward("FILLED", "capturaValorParcela"));
			acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));

			addAction(acao);
		}
		
		// Captura Valor Parcela
		{
			// Every accepted result goes to joinCartao, the second card-type branch, which chooses
			// between the chip step and PIN reading.
			Action acao = new Action("capturaValorParcela", MicCapturaValorParcela.class);
			
			acao.addActionForward(new ActionForward("SUCESS", "joinCartao"));
			acao.addActionForward(new ActionForward("FILLED", "joinCartao"));
			acao.addActionForward(new ActionForward("UNECESSARY", "joinCartao"));
			acao.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorParcela"));
			acao.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			
			addAction(acao);
		}
		
		// capturaConfirmacaoPositiva
		{
			// Reached from both subProcessGoOnChip and subProcessLeituraPin. NOT_REQUIRED still
			// sends the request, so the request step follows whether or not a confirmation was
			// captured.
			Action acao = new Action("capturaConfirmacaoPositiva", MicSubProcessCapturaConfirmacaoPositiva.class);
			acao.addActionForward(new ActionForward("SUCESS", "solicitacaoParceleMais"));
			acao.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacaoParceleMais"));
			acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
			acao.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
			acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
			addAction(acao);
		}
		
		// joinCartao
		{
			// Chip and contactless EMV cards go to the chip step, while contactless stripe,
			// magnetic and typed cards go to PIN reading; both routes meet again at
			// capturaConfirmacaoPositiva.
			Action acao = new Action("joinCartao", MicJoinCartao.class);
			acao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
			acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
			acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
			acao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
			acao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
			acao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			addAction(acao);
		}
		
		// subProcessGoOnChip
		{
			// ERROR_FALLBACK goes through removeCardErro and then back to card reading, so the
			// card can be presented again instead of the process ending.
			final Action acao = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
			acao.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
			acao.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
			acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
			acao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
			acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
			acao.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
			addAction(acao);
		}
		
		// removeCardErro
		{
			Action acao;
			// Uses the same micro-operation as removeCard under its own key, and both outcomes
			// likewise return to card reading.
			acao = new Action("removeCardErro", MicRemoveCard.class);
			acao.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
			acao.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
			addAction(acao);
		}
		
		// subProcessLeituraPin
		{
			Action acao = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
			// SUCESS and NOTREQUIRED both lead to capturaConfirmacaoPositiva, and ERRO ends with
			// STATE_ERROR.
			acao.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
			acao.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
			acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
			acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
			addAction(acao);
		}

		// solicitacaoParceleMais
		{
			// Both SUCCESS and ERROR go to the statistics step, so the request outcome is acted on
			// later by finishChip and by the final communication check.
			Action acao = new Action("solicitacaoParceleMais", MicSolicitacaoParceleMais.class);
			acao.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
			acao.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
			addAction(acao);
		}

		// estatisticaVerificaComunicacao
		{
			Action acao;
			// All three outcomes lead to joinCartaoFinishChip, so the statistics step never
			// changes the route.
			acao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
			acao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
			acao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
			acao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
			addAction(acao);
		}

		// joinCartaoFinishChip
		{
			Action acao;
			acao = new Action("joinCartaoFinishChip", MicJoinCartao.class);
			// After the request, chip and contactless EMV cards must run finishChip. Stripe and
			// magnetic cards go straight to the communication check, and so do typed cards.
			acao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
			acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
			acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
			acao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
			acao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
			acao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			addAction(acao);
		}

		// finishChip
		{
			Action acao;
			// SUCESS_APROVADA, ERRO, SUCESS_NEGADA_HOST and UNECESSARY go to the final
			// communication check. SUCESS_NEGADA_CARTAO goes through a check and a message and
			// then undoes the operation. ERRO_FINISH_CHIP undoes the operation directly, and
			// SUCCESS_NEGADA_HOST_REENVIO takes the resend branch.
			acao = new Action("finishChip", MicFinishChip.class);
			acao.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
			acao.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
			acao.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
			acao.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
			acao.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoReenvioNegadaHost"));
			acao.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
			acao.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
			addAction(acao);
		}

		// trataRespostaCartao
		{
			// Both outcomes go on to the message, so the communication result does not decide
			// whether the undo step follows a card decline.
			Action acao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
			acao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
			acao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
			addAction(acao);
		}

		// exibeMensagemFinishChip
		{
			// The message is shown before desfazimentoOperacao, so the undo runs after the user
			// has been told of the card decline.
			Action acao = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
			acao.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
			addAction(acao);
		}

		// verificaComunicaoSolicitacao
		{
			// The final check turns SUCESS into STATE_SUCESS and ERRO into
			// STATE_ERROR_INTEGRATOR_AC.
			Action acao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
			acao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
			acao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
			addAction(acao);
		}

		// verificaComunicaoReenvioNegadaHost
		{
			// Only ERRO is mapped here, and it leads to sending the request again.
			Action acao = new Action("verificaComunicaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
			acao.addActionForward(new ActionForward("ERRO", "reenvioSolicitacaoNegadaHostParceleMais"));
			addAction(acao);
		}

		// reenvioSolicitacaoNegadaHostParceleMais
		{
			// Runs the same micro-operation as solicitacaoParceleMais under its own key, but
			// SUCCESS ends directly at STATE_SUCESS and skips the statistics, finish-chip and
			// final check steps.
			Action acao = new Action("reenvioSolicitacaoNegadaHostParceleMais", MicSolicitacaoParceleMais.class);
			acao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
			addAction(acao);
		}

		// desfazimentoOperacao
		{
			// Reached from the card-decline path and from ERRO_FINISH_CHIP. A successful undo ends
			// with STATE_SUCESS and a failed one with STATE_ERROR.
			Action acao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
			acao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
			acao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			addAction(acao);
		}

		// Define action key inicial
		setStartKeyAction("leituraValor");

		// joinRemoveCard
		{
			// Registered after the start key is set and then named as the end key; it sends chip
			// cards and ERROR to removeCardFinally.
			Action acao;
			acao = new Action("joinRemoveCard", MicJoinCartao.class);
			acao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
			acao.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
			addAction(acao);
		}
		
		// removeCardFinally
		{
			Action acao;
			// Registered with no forwards, so its result does not lead to any further step in this
			// table.
			acao = new Action("removeCardFinally", MicRemoveCard.class);
			addAction(acao);
		}

		// Define action key final
		setEndKeyAction("joinRemoveCard");

	}

}
