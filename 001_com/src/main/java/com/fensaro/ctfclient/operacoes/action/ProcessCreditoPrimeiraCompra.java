/*
 * Builds the action graph for a credit first-purchase operation and records that operation type in
 * the shared Contexto singleton when the process is constructed. Each Action pairs a key with a
 * micro-operation class and maps that class's result names to the next action key or to a STATE_
 * constant of the base Process. The path starts at amount entry and goes through card reading, the
 * 1F send, a PIN-encryption check, data capture, chip or PIN handling and the credit send. It then
 * runs finish-chip, response handling and, on some card or chip outcomes, an undo. leituraValor is
 * the start key, and joinRemoveCard, which leads to removeCardFinally, is the end key.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoVoucherCtah;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCompraSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEmissaoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCiclos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTrasacaoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeValorResgateMonetario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFormataIdentificacaoPagamentoFatura;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinFluxoChipNaoEMV;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConsultaFinanciamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;

/**
 * Transitions are only declared here: every target string must equal the key of an Action added in
 * initialize or be a base-class STATE_ constant. Result names are spelled differently across
 * actions (SUCESS beside SUCCESS, USERCANCEL beside USER_CANCEL), so a new forward should copy the
 * spelling used by that action's own micro-operation.
 */
public class ProcessCreditoPrimeiraCompra extends com.fensaro.ctfclient.operacoes.Process {

	public static final String CHAVE = "1";

	/**
	 * Passes the arguments to the base Process, then writes this operation's description into the
	 * shared Contexto. The write happens at construction, ahead of any call to initialize on this
	 * instance, so micro-operations that read the context see this operation type.
	 */
	public ProcessCreditoPrimeiraCompra(
			ProcessConstructorArguments processArguments) {
		super(processArguments);
		Contexto.getContexto().setTipoOperacao(
				OperationEnum.OP_CREDITO_PRIMEIRA_COMPRA.getDescription()); 

	}

	/**
	 * Reuses the single local ac for every action: each Action must be given all its forwards and
	 * passed to addAction before ac is reassigned, or that action is never registered. Several
	 * keys (trataResposta1F, trataRespostaSolicitacao, joinCartaoGoOnChip and others) share a
	 * micro-operation class but have different forwards, so behaviour depends on the key, not the
	 * class.
	 */
	@Override
	public void initialize() {

		// KEY: Leitura de Valor
		Action ac = new Action("leituraValor", MicLeituraValor.class);
		// A typed amount (SUCESS) and an amount already filled in (FILLED) both lead to card
		// reading.
		ac.addActionForward(new ActionForward("SUCESS",
				"subProcessLeituraCartaoCredito"));
		ac.addActionForward(new ActionForward("FILLED",
				"subProcessLeituraCartaoCredito"));
		// INVALID_NUMBER targets this same key, so amount entry repeats until another result is
		// returned; no retry count is kept here.
		ac.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		// The AC error ends the process with the integrator state, while a user cancel at this
		// first step uses the plain STATE_USER_CANCEL.
		ac.addActionForward(new ActionForward("ERROR_AC",
				STATE_ERROR_INTEGRATOR_AC));
		ac.addActionForward(new ActionForward("USERCANCEL",
				STATE_USER_CANCEL));
		addAction(ac);

		// SUBPROCESS: Leitura Cartao Credito
		ac = new Action("subProcessLeituraCartaoCredito",
				MicSubProcessLeituraCartao.class);
		// Both card-read results go to the 1F send, which is reached again later from several
		// retry paths (1F errors, table load, chip fallback).
		ac.addActionForward(new ActionForward("SUCESS", "envio1fCredito"));
		ac.addActionForward(new ActionForward("FILLED", "envio1fCredito"));
		// Unlike the amount step, both USERCANCEL and USERCANCEL_INTERNAL map to
		// STATE_USER_CANCEL_INTERNAL here.
		ac.addActionForward(new ActionForward("USERCANCEL",
				STATE_USER_CANCEL_INTERNAL));
		ac.addActionForward(new ActionForward("USERCANCEL_INTERNAL",
				STATE_USER_CANCEL_INTERNAL));
		ac.addActionForward(new ActionForward("ERRO",
				STATE_ERROR));
		addAction(ac);

		// Envio 1F
		ac = new Action("envio1fCredito", MicEnvio1FCredito.class);
		// Success and UNECESSARY both move on to choosing the PIN encryption scheme.
		ac.addActionForward(new ActionForward("SUCESS",
				"verificaCriptografiaPinpad"));
		ac.addActionForward(new ActionForward("UNECESSARY",
				"verificaCriptografiaPinpad"));
		// A plain error goes through the trataResposta1F check, which can resume the flow, while
		// the generic error has its own check that always ends in redirect.
		ac.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		ac.addActionForward(new ActionForward("ERRO_TRANSGENERICA",
				"trataResposta1FGenerica"));
		// REFAZER_LEITURA_CARTAO and SOLICITA_CARGA_TABELA both loop back to card reading and then
		// to this send again, with no limit kept in this graph.
		ac.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO",
				"subProcessLeituraCartaoCredito"));
		ac.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA",
				"subProcessLeituraCartaoCredito"));		
		 
		addAction(ac);

		// Tratar Resposta Genérica
		ac = new Action("trataResposta1FGenerica",
				MicVerificaComunicacaoCTF.class);
		// Both results of the generic check end in STATE_REDIRECT, so a generic 1F error never
		// resumes this process.
		ac.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		ac.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(ac);

		// Tratar Resposta
		ac = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		// On SUCESS this check continues as if the 1F had worked, ERRO sends the user back to card
		// reading, and ERRO_RETURN_AC ends with the integrator error.
		ac.addActionForward(new ActionForward("SUCESS",
				"verificaCriptografiaPinpad"));
		ac.addActionForward(new ActionForward("ERRO",
				"subProcessLeituraCartaoCredito"));
		ac.addActionForward(new ActionForward("ERRO_RETURN_AC",
				STATE_ERROR_INTEGRATOR_AC));
		addAction(ac);

		// Verifica Criptografia PinPad
		ac = new Action("verificaCriptografiaPinpad",
				MicVerificaCriptografiaPinpad.class);
		// Three-way choice: DUKPT+3DES and plain 3DES each run their own step, and NOT_REQUIRED
		// skips straight to invoice-payment formatting; all three paths meet again at
		// formataIdentificacaoPagamentoFatura.
		ac.addActionForward(new ActionForward("VERIFY_DUKPT_3DES",
				"subProcessCriptografiaDUKPT"));
		ac.addActionForward(new ActionForward("VERIFY_3DES",
				"verificacaoCriptografia3DES"));
		ac.addActionForward(new ActionForward("NOT_REQUIRED",
				"formataIdentificacaoPagamentoFatura"));
		addAction(ac);

		// Sub Process Criptografia DUKPT
		ac = new Action("subProcessCriptografiaDUKPT",
				MicSubProcessCriptografiaDUKPT.class);
		// SUCCESS and ERROR both continue to formatting, so only the two cancel results stop the
		// flow from the DUKPT step.
		ac.addActionForward(new ActionForward("SUCCESS",
				"formataIdentificacaoPagamentoFatura"));
		ac.addActionForward(new ActionForward("USER_CANCEL",
				STATE_USER_CANCEL));
		ac.addActionForward(new ActionForward("USERCANCEL_INTERNAL",
				STATE_USER_CANCEL_INTERNAL));
		ac.addActionForward(new ActionForward("ERROR",
				"formataIdentificacaoPagamentoFatura"));
		addAction(ac);

		// Verificacao Criptografia 3DES
		ac = new Action("verificacaoCriptografia3DES",
				MicVerificacaoCriptografia3DES.class);
		// Five results, including contingency encryption and NO_PINPAD, continue to formatting;
		// only ERROR ends the process.
		ac.addActionForward(new ActionForward("SUCCESS",
				"formataIdentificacaoPagamentoFatura"));
		ac.addActionForward(new ActionForward("SUCCESS_3DES",
				"formataIdentificacaoPagamentoFatura"));
		ac.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA",
				"formataIdentificacaoPagamentoFatura"));
		ac.addActionForward(new ActionForward("NOT_REQUIRED",
				"formataIdentificacaoPagamentoFatura"));
		ac.addActionForward(new ActionForward("NO_PINPAD",
				"formataIdentificacaoPagamentoFatura"));
		ac.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(ac);

		// Formatar Forma de Pagamento da Fatura
		ac = new Action("formataIdentificacaoPagamentoFatura",
				MicFormataIdentificacaoPagamentoFatura.class);
		// Success and UNECESSARY both continue to the card join.
		ac.addActionForward(new ActionForward("SUCCESS",
				"joinCardVerificaCarga"));
		ac.addActionForward(new ActionForward("UNECESSARY",
				"joinCardVerificaCarga"));
		ac.addActionForward(new ActionForward("ERROR_AC",
				STATE_ERROR_INTEGRATOR_AC));
		// Both ERROR and ERROR_AC end in the same integrator AC state.
		ac.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(ac);

		// Join Card: Para iniciar pegar dados do cartão
		ac = new Action("joinCardVerificaCarga", MicJoinCartao.class);
		// This join maps only the typed-card result and ERROR; the chip, magnetic and contactless
		// results handled by the later joins have no forward in this action.
		ac.addActionForward(new ActionForward("SUCESS_TYPEDCARD",
				"capturaEmissaoCartao"));
		ac.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(ac);

		/* SUBPROCESSOS */
		// Emissao do Cartao
		ac = new Action("capturaEmissaoCartao",
				MicCapturaEmissaoCartao.class);
		// Three results lead to the query check, while a user cancel ends the process.
		ac.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		ac.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		ac.addActionForward(new ActionForward("UNECESSARY", "verificaConsulta"));
		ac.addActionForward(new ActionForward("USERCANCEL",
				STATE_USER_CANCEL));
		// Dado invalido: captura novamente.
		ac.addActionForward(new ActionForward("ERRO_INVALID_DATA",
				"capturaEmissaoCartao"));
		// Dado invalido em ambiente de usuario de AC: termina com erro.
		ac.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC",
				STATE_ERROR_INTEGRATOR_AC));
		// The two invalid-data forwards above split by environment: outside AC the field is asked
		// again, while under AC the process ends.
		addAction(ac);

		// verifica se tipo da operação é consulta
		ac = new Action("verificaConsulta",
				MicVerificaExecucaoConsulta.class);
		// A query operation ends here with STATE_SUCESS, skipping financing, PIN reading and the
		// credit send entirely.
		ac.addActionForward(new ActionForward("IS_SEARCH",
				STATE_SUCESS));
		ac.addActionForward(new ActionForward("IS_NOT_SEARCH",
				"leituraTipoFinanciamentoCredito"));
		addAction(ac);

		// Leitura Tipo Financiamento Credito
		ac = new Action("leituraTipoFinanciamentoCredito",
				MicLeituraTipoFinanciamentoCredito.class);
		// Both installment types (administered and shopkeeper) go to installment capture, while
		// cash or an already-filled type goes to purchase/withdrawal capture; the two branches
		// meet again at leituraTaxaEmbarque.
		ac.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO","capturaNumeroParcela"));
		ac.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA","capturaNumeroParcela"));
		ac.addActionForward(new ActionForward("SUCESS_AVISTA","capturaCompraSaque"));
		ac.addActionForward(new ActionForward("FILLED","capturaCompraSaque"));
		ac.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		ac.addActionForward(new ActionForward("ERROR",STATE_ERROR_INTEGRATOR_AC));
		addAction(ac);

		// Captura Compra Saque
		ac = new Action("capturaCompraSaque",
				MicCapturaCompraSaque.class);
		// INVALID_NUMBER repeats this capture; SUCESS and FILLED continue to the boarding fee.
		ac.addActionForward(new ActionForward("SUCESS", "leituraTaxaEmbarque"));
		ac.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		ac.addActionForward(new ActionForward("INVALID_NUMBER",
				"capturaCompraSaque"));
		ac.addActionForward(new ActionForward("USERCANCEL",
				STATE_USER_CANCEL));
		ac.addActionForward(new ActionForward("ERROR_AC",
				STATE_ERROR_INTEGRATOR_AC));
		addAction(ac);

		//Captura Numero de Parcelas
		ac = new Action("capturaNumeroParcela",MicCapturaNumeroParcela.class);
		// NOT_REQUIRED continues like success, so a count that need not be asked does not stop the
		// flow.
		ac.addActionForward(new ActionForward("SUCCESS", "leituraTaxaEmbarque"));
		ac.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		ac.addActionForward(new ActionForward("NOT_REQUIRED","leituraTaxaEmbarque"));
		// An invalid installment count is asked again outside AC and ends the process under AC,
		// the same split used for the other captures.
		ac.addActionForward(new ActionForward("PARCELA_INVALIDA","capturaNumeroParcela"));
		ac.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		ac.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));		
		addAction(ac);
		
		// Leitura Taxa Embarque
		ac = new Action("leituraTaxaEmbarque",
				MicLeituraTaxaEmbarque.class);
		// TAX_EXCEED asks for the boarding fee again, while TAX_EXCEED_AC ends with the integrator
		// error.
		ac.addActionForward(new ActionForward("SUCESS", "leituraTaxaServico"));
		ac.addActionForward(new ActionForward("FILLED", "leituraTaxaServico"));
		ac.addActionForward(new ActionForward("TAX_EXCEED",
				"leituraTaxaEmbarque"));
		ac.addActionForward(new ActionForward("TAX_EXCEED_AC",
				STATE_ERROR_INTEGRATOR_AC));
		ac.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(ac);

		// Leitura Taxa Servico
		ac = new Action("leituraTaxaServico",
				MicLeituraTaxaServico.class);
		// The service fee follows the same pattern as the boarding fee, continuing to
		// additional-information capture.
		ac.addActionForward(new ActionForward("SUCESS",
				"capturaInformacoesAdicionais"));
		ac.addActionForward(new ActionForward("FILLED",
				"capturaInformacoesAdicionais"));
		ac.addActionForward(new ActionForward("TAX_EXCEED",
				"leituraTaxaServico"));
		ac.addActionForward(new ActionForward("TAX_EXCEED_AC",
				STATE_ERROR_INTEGRATOR_AC));
		ac.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(ac);

		// Captura Informacoes Adicionais PROCESS
		ac = new Action("capturaInformacoesAdicionais",
				MicSubProcessCapturaInformacoesAdicionais.class);
		// Success and NOT_REQUIRED both continue to the financing query; this sub-process maps no
		// error result.
		ac.addActionForward(new ActionForward("SUCESS", "consultaFinanciamento"));
		ac.addActionForward(new ActionForward("NOT_REQUIRED",
				"consultaFinanciamento"));
		ac.addActionForward(new ActionForward("USER_CANCEL",
				STATE_USER_CANCEL));
		ac.addActionForward(new ActionForward("USER_CANCEL_INTERNAL",
				STATE_USER_CANCEL_INTERNAL));
		addAction(ac);

		// Consulta Financiamento
		ac = new Action("consultaFinanciamento",
				MicSubProcessConsultaFinanciamento.class);
		// The financing query continues to cycle capture on SUCESS or UNECESSARY and ends on ERRO
		// or a user cancel.
		ac.addActionForward(new ActionForward("SUCESS", "capturaNumCiclos"));
		ac.addActionForward(new ActionForward("UNECESSARY", "capturaNumCiclos"));
		ac.addActionForward(new ActionForward("USERCANCEL",
				STATE_USER_CANCEL));
		ac.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(ac);

		// Captura numero de ciclos
		ac = new Action("capturaNumCiclos",
				MicCapturaNumeroCiclos.class);
		// SUCESS and FILLED continue to the pre-authorization code.
		ac.addActionForward(new ActionForward("SUCESS",
				"capturaCodigoPreAutorizacao"));
		ac.addActionForward(new ActionForward("FILLED",
				"capturaCodigoPreAutorizacao"));
		// NUMERO_INVALIDO repeats cycle capture; the AC variant ends with the integrator error.
		ac.addActionForward(new ActionForward("NUMERO_INVALIDO",
				"capturaNumCiclos"));
		ac.addActionForward(new ActionForward("NUMERO_INVALIDO_AC",
				STATE_ERROR_INTEGRATOR_AC));
		ac.addActionForward(new ActionForward("USERCANCEL",
				STATE_USER_CANCEL));
		addAction(ac);

		// Captura Codigo Pre-Autorizacao
		ac = new Action("capturaCodigoPreAutorizacao",
				MicCapturaCodigoPreAutorizacao.class);
		// Three results continue to voucher capture; INVALID_CODIGO asks for the code again.
		ac.addActionForward(new ActionForward("SUCESS", "capturaVoucherCtah"));
		ac.addActionForward(new ActionForward("UNECESSARY", "capturaVoucherCtah"));
		ac.addActionForward(new ActionForward("FILLED", "capturaVoucherCtah"));
		ac.addActionForward(new ActionForward("INVALID_CODIGO",
				"capturaCodigoPreAutorizacao"));
		ac.addActionForward(new ActionForward("USER_CANCEL",
				STATE_USER_CANCEL));
		addAction(ac); 		
		// Captura Voucher Ctah
		ac = new Action("capturaVoucherCtah",
				MicCapturaCodigoVoucherCtah.class);
		// Every result except user cancel leads to the card join that starts chip or PIN handling.
		ac.addActionForward(new ActionForward("SUCCESS", "joinCartaoGoOnChip"));
		ac.addActionForward(new ActionForward("FILLED", "joinCartaoGoOnChip"));
		ac.addActionForward(new ActionForward("UNECESSARY", "joinCartaoGoOnChip"));
		ac.addActionForward(new ActionForward("USER_CANCEL",
				STATE_USER_CANCEL));
		addAction(ac);

		// JOIN - Aguarda evento do cartão: Captura dados do cartao
		ac = new Action("joinCartaoGoOnChip", MicJoinCartao.class);
		// Chip and contactless EMV cards go to the EMV/non-EMV split, while magnetic, typed and
		// contactless stripe cards go straight to PIN reading.
		ac.addActionForward(new ActionForward("SUCESS_CHIPCARD",
				"joinFluxoChipNaoEMVGoOnChip"));
		ac.addActionForward(new ActionForward("SUCESS_MAGNETICCARD",
				"subProcessLeituraPin"));
		ac.addActionForward(new ActionForward("SUCESS_TYPEDCARD",
				"subProcessLeituraPin"));
		ac.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV",
				"joinFluxoChipNaoEMVGoOnChip"));
		ac.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA",
				"subProcessLeituraPin"));
		ac.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(ac);
		// JOIN - Fluxo chip EMV ou nao EMV
		ac = new Action("joinFluxoChipNaoEMVGoOnChip",MicJoinFluxoChipNaoEMV.class);
		// An EMV card runs GoOnChip before the send, and a non-EMV chip card takes the PIN path
		// like a stripe card.
		ac.addActionForward(new ActionForward("SUCCESS_EMV","subProcessGoOnChip"));
		ac.addActionForward(new ActionForward("SUCCESS_NOT_EMV","subProcessLeituraPin"));
		addAction(ac);
		
		
		// GoOnChip - EMV
		ac = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		// Both SUCESS and NOTREQUIRED lead to the credit send, so the PIN step is not visited on
		// the EMV path.
		ac.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCredito"));
		ac.addActionForward(new ActionForward("NOTREQUIRED", "envioTrasacaoCredito"));
		ac.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		ac.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		ac.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// ERROR_FALLBACK removes the card and restarts at card reading, which repeats the 1F send
		// and every capture step after it.
		ac.addActionForward(new ActionForward("ERROR_FALLBACK",	"removeCardErro"));
		addAction(ac);		

		// Remove cartao e refaz a leitura
		ac = new Action("removeCardErro", MicRemoveCard.class);
		// Both results of the removal go back to card reading, so a failed removal does not end
		// the process.
		ac.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartaoCredito"));
		ac.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartaoCredito"));
		addAction(ac);

		// Captura Senha
		ac = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		// A PIN read (SUCESS) or no PIN needed (NOTREQUIRED) both lead to the credit send.
		ac.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCredito"));
		ac.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		ac.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		ac.addActionForward(new ActionForward("NOTREQUIRED", "envioTrasacaoCredito"));
		addAction(ac);
		
		// Envio Transacao Credito
		ac = new Action("envioTrasacaoCredito", MicEnvioTrasacaoCredito.class);
		// SUCCESS and ERROR both go to statistics, so the transaction outcome is judged later, in
		// trataRespostaSolicitacao.
		ac.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		ac.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		// Se Transação Já Efetuada, vai tratar se foi aprovada ou nao.
		ac.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA",
				"trataRespostaSolicitacao"));
		// Se nao autorizado o cartao, trata tb se foi aprovada.
		ac.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO",
				"trataRespostaSolicitacao"));
		// Se a transação retornar credito referido, captura confirmacao positiva.
		ac.addActionForward(new ActionForward("CREDITO_REFERIDO","capturaConfirmacaoPositiva"));
		// Already-done and card-not-authorized errors skip statistics and finish-chip and go
		// straight to response handling.
		addAction(ac);

		// Captura Confirmacao Positiva
		ac = new Action("capturaConfirmacaoPositiva",MicSubProcessCapturaConfirmacaoPositiva.class);
		// SUCESS sends the transaction again through envioTrasacaoCredito, so a repeated
		// referred-credit result loops between the two steps.
		ac.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCredito"));
		ac.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		ac.addActionForward(new ActionForward("USER_CANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		// NOT_REQUIRED skips a resend and continues to statistics.
		ac.addActionForward(new ActionForward("NOT_REQUIRED","estatisticaVerificaComunicacao"));
		ac.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(ac);

		// Estatistica + Verifica Comunicacao
		ac = new Action("estatisticaVerificaComunicacao",MicEstatisticaVerificaComunicacaoCTF.class);
		// All three results continue to the finish-chip card join, so statistics never changes the
		// path.
		ac.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		ac.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		ac.addActionForward(new ActionForward("UNECESSARY","joinCartaoFinishChip"));
		addAction(ac);

		// JOIN - Aguarda cartao para finish chip  
		ac = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		// Mirrors the GoOnChip join: chip and contactless EMV cards go to the EMV split, and the
		// other card types go straight to response handling.
		ac.addActionForward(new ActionForward("SUCESS_CHIPCARD",
				"joinFluxoChipNaoEMVFinishChip"));
		ac.addActionForward(new ActionForward("SUCESS_MAGNETICCARD",
				"trataRespostaSolicitacao"));
		ac.addActionForward(new ActionForward("SUCESS_TYPEDCARD",
				"trataRespostaSolicitacao"));
		ac.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV",
				"joinFluxoChipNaoEMVFinishChip"));
		ac.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA",
				"trataRespostaSolicitacao"));
		ac.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(ac);
		
		// Only an EMV card runs finishChip; a non-EMV chip card is handled like a stripe card.
		ac = new Action("joinFluxoChipNaoEMVFinishChip",MicJoinFluxoChipNaoEMV.class);
		ac.addActionForward(new ActionForward("SUCCESS_EMV","finishChip"));
		ac.addActionForward(new ActionForward("SUCCESS_NOT_EMV","trataRespostaSolicitacao"));
		addAction(ac);
		
		// Finish Chip
		ac = new Action("finishChip",
				MicFinishChip.class);
		// Off-line outcomes (approved or card-denied off-line) go through a second send; a card
		// denial goes to the card-response check, message and undo; a finish-chip error goes
		// straight to undo; a host denial with resend has its own path; the rest go to response
		// handling.
		ac.addActionForward(new ActionForward("SUCESS_APROVADA","trataRespostaSolicitacao"));
		ac.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF","envioTrasacaoCreditoOff"));
		ac.addActionForward(new ActionForward("NOTREQUIRED", "trataRespostaSolicitacao"));
		ac.addActionForward(new ActionForward("ERRO", "trataRespostaSolicitacao"));
		ac.addActionForward(new ActionForward("ERRO_PIN_PAD",STATE_ERROR));		
		ac.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO","trataRespostaCartao"));		
		ac.addActionForward(new ActionForward("NEGADA_CARTAO_OFF","envioTrasacaoCreditoOff"));				
		ac.addActionForward(new ActionForward("SUCESS_NEGADA_HOST","trataRespostaSolicitacao"));
		ac.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO","trataRespostaSolicitacaoReenvioNegadaHost"));											
		ac.addActionForward(new ActionForward("UNECESSARY","trataRespostaSolicitacao"));
		ac.addActionForward(new ActionForward("ERRO_FINISH_CHIP","desfazimentoOperacao"));		
		addAction(ac);
		
		
		
		// Envio Transacao Credito Off
		ac = new Action("envioTrasacaoCreditoOff", MicEnvioTrasacaoCredito.class);
		// Same micro-operation and forwards as the main send, except that SUCCESS and ERROR go
		// directly to response handling, skipping statistics and a second finish chip. Its
		// CREDITO_REFERIDO path returns through envioTrasacaoCredito, not through this key.
		ac.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao"));
		ac.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
		// Se Transação Já Efetuada, vai tratar se foi aprovada ou nao.
		ac.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA",
				"trataRespostaSolicitacao"));
		// Se nao autorizado o cartao, trata tb se foi aprovada.
		ac.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO",
				"trataRespostaSolicitacao"));
		// Se a transação retornar credito referido, captura confirmacao positiva.
		ac.addActionForward(new ActionForward("CREDITO_REFERIDO","capturaConfirmacaoPositiva"));
		addAction(ac);
		
		// Verifica  Resposta do CARTAO
		ac = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		// Both results lead to the finish-chip message, so the card-denial path always reaches the
		// undo.
		ac.addActionForward(new ActionForward("SUCESS",
				"exibeMensagemFinishChip"));
		ac.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(ac);		

		// The message step has a single forward, to the undo of the current transaction.
		ac = new Action("exibeMensagemFinishChip",MicExibeMensagemFinishChip.class);
		ac.addActionForward(new ActionForward("SUCESS","desfazimentoOperacao"));
		addAction(ac);
		
		// Verifica  Resposta da SOLICITACAO
		ac = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		// SUCESS goes on to the monetary redemption display, and ERRO ends with the integrator AC
		// error.
		ac.addActionForward(new ActionForward("SUCESS",	"exibeValorResgateMonetario"));			
		ac.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(ac);
		
		// Success and UNECESSARY both end the process with STATE_SUCESS.
		ac = new Action("exibeValorResgateMonetario", MicExibeValorResgateMonetario.class);
		ac.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		ac.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
		addAction(ac);
		// Verifica  Resposta da SOLICITACAO REENVIO NEGADA HOST
		ac = new Action("trataRespostaSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
		// Only ERRO is mapped: on this host-denied resend path an error result triggers the
		// resend.
		ac.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostTrasacaoCredito"));			
		addAction(ac);		
		
		// Envio Transacao Credito - CASO A RESPOSTA SEJA COM ERRO DE HOST
		ac = new Action("reenvioNegadaHostTrasacaoCredito", MicEnvioTrasacaoCredito.class);
		// The resend maps only SUCCESS, which ends the process with STATE_SUCESS.
		ac.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		addAction(ac);

		// Funcoes
		// Desfazimento Operacao
		ac = new Action("desfazimentoOperacao",
				MicDesfazimentoOperacaoTransacaoCorrente.class);
		// The undo ends in success or error; it is reached from the card-denial message and from
		// ERRO_FINISH_CHIP. The start key set after this action is leituraValor, the amount entry.
		ac.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		ac.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(ac);

		// Chave Inicial - Leitura Valor

		setStartKeyAction("leituraValor");
		
		
		
		
		
		
		// Chave Final - Remove Cartao
		ac = new Action("joinRemoveCard",MicJoinCartao.class);
		// End chain: only a chip card or ERROR is mapped, and both lead to the final card removal.
		ac.addActionForward(new ActionForward("SUCESS_CHIPCARD",	"removeCardFinally"));
		ac.addActionForward(new ActionForward("ERROR",	"removeCardFinally"));
		addAction(ac);
		
		// No forwards are added, so removeCardFinally has no next action in this graph.
		ac = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(ac);
		
		// Names joinRemoveCard as the end key, so the two-step removal chain is registered like
		// any other action but is not reached through any forward above.
		setEndKeyAction("joinRemoveCard");
	}

}
