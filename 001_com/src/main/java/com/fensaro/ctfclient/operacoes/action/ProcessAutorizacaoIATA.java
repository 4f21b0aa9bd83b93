/*
 * Builds the step graph for an IATA authorization. Each step is an Action that names a
 * micro-operation class and lists, for each outcome string that step can report, either the key of
 * the next step or one of the inherited terminal STATE_ constants. The flow reads the amount,
 * reads the card and requests its 1F data, and checks pinpad encryption. It then branches on card
 * kind for expiry, last four digits, security code, financing type, installments, down payment and
 * boarding tax, before going online by chip or PIN, sending the authorization and finishing the
 * chip. The constructors write the operation type, and optionally the transaction number and
 * amount, into the object returned by Contexto.getContexto(). initialize wires the graph and sets
 * "leituraValor" as the start key and "joinRemoveCard" as the end key.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorEntradaIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FAutorizacaoIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoAutorizacaoIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCargaTabela1F;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Uses addAction, setStartKeyAction, setEndKeyAction and the STATE_ constants of Process; it
 * declares no fields, so all run-time data set here lives in the object returned by
 * Contexto.getContexto().
 */
public class ProcessAutorizacaoIATA extends com.fensaro.ctfclient.operacoes.Process {

	
	
	/**
	 * Basic constructor: it only tags the shared context with the IATA authorization operation and
	 * leaves the transaction number and amount in the context unchanged.
	 */
	public ProcessAutorizacaoIATA(ProcessConstructorArguments args) {
		super(args);
		
		// Stores the description string of OP_AUT_IATA, not the enum value itself.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_AUT_IATA.getDescription());

	}

	/**
	 * Variant for callers that already know the transaction number: the number is written into the
	 * EntradaApiTefC held by the context before the operation type is set.
	 */
	public ProcessAutorizacaoIATA(ProcessConstructorArguments args, int numeroTransacao){
		super(args);
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// getEntradaApiTefC() must already return an object here, because this constructor does
		// not create one.
		entradaApiTefC.setNumeroTransacao(numeroTransacao);
		
		
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_AUT_IATA.getDescription());
		
	}
	
	/**
	 * Integration entry point: chaining to the int constructor first stores the transaction number
	 * and operation type, and then the integration input and its transaction amount are copied
	 * into the context.
	 */
	public ProcessAutorizacaoIATA(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao){
		
		this(args, entradaIntegracao.getNumeroTransacao());
		
		// Keeps the whole integration request in the context alongside the API TEF input.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// The amount goes into the same EntradaApiTefC that received the transaction number in the
		// chained constructor.
		entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
		
		entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
		
	}
	
	/* (non-Javadoc)
	 * @see com.fensaro.ctfclient.operacoes.Process#initialize()
	 */
	@Override
	public void initialize() {
		
		
		
		// Reused for each step: every Action is fully configured and handed to addAction before
		// the variable is reassigned.
		Action action;

		/*
		 * FLUXOS
		 */

		/*
		 * leitura do valor da transacao
		 */
		action = new Action("leituraValor", MicLeituraValor.class);
		// SUCESS and FILLED both continue to card reading. INVALID_NUMBER re-runs this same step,
		// so an invalid amount loops here until another outcome is reported.
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);

		
		
		//-- subprocesso de leitura cartao
		
		/*
		 * subprocesso
		 */
		action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		// Forward names are plain strings whose spelling differs from step to step (SUCESS here,
		// SUCCESS or USER_CANCEL elsewhere), so a new forward must use exactly the outcome name
		// that step's micro-operation produces.
		action.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		action.addActionForward(new ActionForward("FILLED", "solicita1F"));
		// Both cancel outcomes of card reading end in STATE_USER_CANCEL_INTERNAL rather than
		// STATE_USER_CANCEL.
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		//-- solicita informação do 1f
		/*
		 * solicita 1F
		 */
		action = new Action("solicita1F", MicEnvio1FAutorizacaoIATA.class);
		// ERRO does not stop the flow: it goes to verificaComunicao1F, which can still continue to
		// the pinpad check. SOLICITA_CARGA_TABELA sends control back to card reading, after which
		// 1F is requested again.
		action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(action);

			
		//-- subprocesso de criptografia do pinpad
		
		action = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
		// Three-way choice between DUKPT, plain 3DES and no encryption required; all three paths
		// converge on joinCartaoVerificaVencimento.
		action.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		action.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoVerificaVencimento"));
		addAction(action);

		/*
		 * subprocesso criptografia dukpt
		 */
		action = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
		action.addActionForward(new ActionForward("SUCCESS", "joinCartaoVerificaVencimento"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		// ERROR of the DUKPT step continues the same way as SUCCESS; only the cancel outcomes
		// leave the flow here.
		action.addActionForward(new ActionForward("ERROR", "joinCartaoVerificaVencimento"));
		addAction(action);

		/*
		 * subprocesso criptografia 3DES
		 */
		action = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
		// Every outcome except ERROR continues to card selection, including contingency encryption
		// and no pinpad.
		action.addActionForward(new ActionForward("SUCCESS", "joinCartaoVerificaVencimento"));
		action.addActionForward(new ActionForward("SUCCESS_3DES", "joinCartaoVerificaVencimento"));
		action.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinCartaoVerificaVencimento"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoVerificaVencimento"));
		action.addActionForward(new ActionForward("NO_PINPAD", "joinCartaoVerificaVencimento"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		//-- tratamento de erro fluxo 1F join cartao

		action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// On SUCESS the flow rejoins the normal path at the pinpad check, while ERRO falls into
		// the card re-selection branch below.
		action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		/**
		 * 
		 * selecao do cartao 
		 */
		action = new Action("joinCartaoErro", MicJoinCartao.class);
		// Recovery branch: a contact chip card goes through removeCard before reading again, and
		// the other card kinds go straight back to subProcessLeituraCartao.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(action);

		/**
		 * 
		 * retira o cartao
		 */
		action = new Action("removeCard", MicRemoveCard.class);
		// Both outcomes restart card reading, so after removal the card reading and the 1F request
		// are repeated.
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(action);

		/**
		 * 
		 * seleciona o cartao por join para o caso de typed card para ver solicitar vencimento.
		 * 
		 * se o cartao for chip encaminha para a verificacao de carga de tabela
		 */
		action = new Action("joinCartaoVerificaVencimento", MicJoinCartao.class);
		// Chip and contactless EMV cards need the table-load check, contactless stripe and
		// magnetic cards skip straight to the last-four-digit capture, and a typed card first has
		// its expiry checked. Example: a card reported as SUCESS_MAGNETICCARD goes directly to
		// captura4UltimosDigito.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "verificaCargaTabela"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "verificaCargaTabela"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(action);

		/**
		 * 
		 * verifica se exige realizar a carga da tabela do cartao
		 * 
		 */
		action = new Action("verificaCargaTabela", MicVerificaCargaTabela1F.class);
		// CARGA_TABELA leaves the process through STATE_REDIRECT instead of continuing.
		action.addActionForward(new ActionForward("CARGA_TABELA", STATE_REDIRECT));
		action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		addAction(action);

		/**
		 * 
		 * verifica a validade do cartao digitado com vencimento
		 */
		action = new Action("verificaVencimento", MicVencimentoCartao.class);
		// Invalid data re-runs this step, while the 21YEAR error restarts card reading instead.
		// Each error has an _AC variant that ends in STATE_ERROR_INTEGRATOR_AC rather than
		// retrying.
		action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		/**
		 * 
		 * solicita os quatro ultimos digitos do cartao
		 */
		action = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// An invalid digit check restarts card reading rather than prompting again, unlike the
		// security code step below, which re-runs itself on INVALID_LENGTH.
		action.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		/**
		 * 
		 * captura do codigo de seguranca do cartao
		 */
		action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		action.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamentoIATA"));
		// ERRO_IS_REQUIRED still moves on to the financing type, like SUCESS and FILLED; only
		// INVALID_LENGTH and USERCANCEL_MOTIVO repeat this step.
		action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "leituraTipoFinanciamentoIATA"));
		action.addActionForward(new ActionForward("FILLED", "leituraTipoFinanciamentoIATA"));
		action.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(action);
	
		/**
		 * 
		 * leitura do tipo de financiamento
		 */
		action = new Action("leituraTipoFinanciamentoIATA", MicLeituraTipoFinanciamentoIATA.class);
		// Both installment plans (APRAZOADMINISTRADO and APRAZOLOJISTA) go through the installment
		// count, down payment and installment value. SUCESS_AVISTA and FILLED jump straight to
		// leituraTaxaEmbarque.
		action.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("SUCESS_AVISTA", "leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		
		// Installment sub-chain of count, then down payment, then installment value. Each step
		// re-runs itself on invalid input, and its _AC variant ends in STATE_ERROR_INTEGRATOR_AC
		// instead.
		action = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		action.addActionForward(new ActionForward("SUCCESS", "capturaValorEntrada"));
		action.addActionForward(new ActionForward("FILLED", "capturaValorEntrada"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaValorEntrada"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

	
		action = new Action("capturaValorEntrada", MicCapturaValorEntradaIATA.class);
		action.addActionForward(new ActionForward("SUCCESS", "capturaValorParcela"));
		action.addActionForward(new ActionForward("FILLED", "capturaValorParcela"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaValorParcela"));
		action.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorEntrada"));
		action.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);

		// All non-error outcomes rejoin the cash path at leituraTaxaEmbarque, so both financing
		// branches reach the same going-online step.
		action = new Action("capturaValorParcela", MicCapturaValorParcela.class);
		action.addActionForward(new ActionForward("SUCESS", "leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("UNECESSARY", "leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorParcela"));
		action.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		
		
		/**
		 * 
		 * leitura da taxa de embarque caso seja passivel
		 */
		action = new Action("leituraTaxaEmbarque", MicLeituraTaxaEmbarque.class);
		// TAX_EXCEED repeats this step so the tax can be entered again, while TAX_EXCEED_AC ends
		// the process instead.
		action.addActionForward(new ActionForward("SUCESS", "joinCartaoGoOnChip"));
		action.addActionForward(new ActionForward("FILLED", "joinCartaoGoOnChip"));
		action.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		
		
		/**
		 * join cartao para ir on line
		 */
		action = new Action("joinCartaoGoOnChip", MicJoinCartao.class);
		// Chooses the online route by card kind. Chip and contactless EMV cards go through the
		// chip subprocess; stripe, magnetic and typed cards go through PIN reading. Both routes
		// lead to envioTransacaoAutorizacaoIATA.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		action = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		action.addActionForward(new ActionForward("SUCESS", "envioTransacaoAutorizacaoIATA"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "envioTransacaoAutorizacaoIATA"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// ERROR_FALLBACK removes the card and restarts from subProcessLeituraCartao, so
		// leituraValor is not run again.
		action.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		addAction(action);

		/**
		 * ERROR_FALLBACK: retira o cartao e volta para a leitura do cartao
		 */
		action = new Action("removeCardErro", MicRemoveCard.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(action);

		// SUCESS and NOTREQUIRED both send the transaction, and a cancel ends as an internal
		// cancel.
		action = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		action.addActionForward(new ActionForward("SUCESS", "envioTransacaoAutorizacaoIATA"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("NOTREQUIRED", "envioTransacaoAutorizacaoIATA"));
		addAction(action);

		action = new Action("envioTransacaoAutorizacaoIATA", MicEnvioTransacaoAutorizacaoIATA.class);
		// SUCESS and ERRO both go on to card selection, so even a failed send passes through
		// finishChip for chip cards. ERRO_TRANS_JA_EFETUADA skips that and goes to the final
		// response check.
		action.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("ERRO", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		addAction(action);

		/*-------------------------------------------------*/
		/*--[ Inicio fluxo finishChip ]---------------------*/
		/*-------------------------------------------------*/

		/*
		 * Seleciona o cartao para decidir se faz o finishChip.
		 */
		action = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		// Only chip and contactless EMV cards run finishChip; the other kinds go directly to
		// trataRespostaSolicitacao.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		/*
		 * Faz o finishChip de acordo com o resultado obtido do Host
		 */
		action = new Action("finishChip", MicFinishChip.class);
		// Routes on the result of finishing the chip. Approval, host denial, plain error and
		// UNECESSARY go to the final response check. A card denial shows a message and then undoes
		// the operation. NEGADA_CARTAO_OFF re-sends through a separate send step, and
		// ERRO_FINISH_CHIP undoes the operation directly.
		action.addActionForward(new ActionForward("SUCESS_APROVADA", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		action.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "envioTransacaoAutorizacaoIATAOff"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "trataRespostaSolicitacaoReenvioNegadaHost"));
		action.addActionForward(new ActionForward("UNECESSARY", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(action);

		// Second instance of the same send micro-operation under its own key, so its outcomes
		// route straight to trataRespostaSolicitacao without another finishChip pass.
		action = new Action("envioTransacaoAutorizacaoIATAOff", MicEnvioTransacaoAutorizacaoIATA.class);
		action.addActionForward(new ActionForward("SUCESS", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		addAction(action);

		/*-------------------------------------------------*/
		/*--[ Inicio trata erro ]---------------------------*/
		/*-------------------------------------------------*/

		action = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		action.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(action);

		/*
		 * EXIBE MENSAGEM DE FINISHCHIP
		 */
		action = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		// After the message the operation is always undone. Because desfazimentoOperacao maps
		// SUCCESS to STATE_SUCESS, an undone card denial still finishes in that state.
		action.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(action);

		// Only ERRO is forwarded here; it re-sends the host-denied transaction, whose SUCESS ends
		// in STATE_SUCESS.
		action = new Action("trataRespostaSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("ERRO", "envioNegadaHostTransacaoAutorizacaoIATA"));
		addAction(action);

		action = new Action("envioNegadaHostTransacaoAutorizacaoIATA", MicEnvioTransacaoAutorizacaoIATA.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		addAction(action);

		// Final check shared by most paths: SUCESS completes the operation, and ERRO ends in
		// STATE_ERROR_INTEGRATOR_AC.
		action = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		/*
		 * Realiza a desfazimento da operacao
		 */
		action = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		// KEY INICIAL
		setStartKeyAction("leituraValor");

		/*
		 * KEY FIM OPERACAO: aguarda a remocao do cartao chip no fim
		 */
		action = new Action("joinRemoveCard", MicJoinCartao.class);
		// Only a contact chip card proceeds to removeCardFinally. No forward in the main flow
		// targets this pair; it is reached only as the end key set below.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		addAction(action);

		// removeCardFinally has no forwards, so it is the last step of the end sequence.
		action = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(action);

		// KEY FINAL
		setEndKeyAction("joinRemoveCard");

		
	}
	
}
