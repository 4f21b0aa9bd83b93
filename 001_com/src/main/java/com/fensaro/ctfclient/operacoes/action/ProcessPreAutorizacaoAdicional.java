/*
 * Drives an additional pre-authorization as a table of steps. The constructor stores the
 * integration input and the operation type in the object from Contexto.getContexto(), and copies
 * the transaction number and origin into that context's EntradaApiTefC. initialize registers each
 * micro-operation class under a string key, with forwards that map its result strings either to
 * another key or to a number, and sets a start key and an end key. The main path reads the amount
 * and the card, then sends the 1F request. It then checks pinpad cryptography, captures card and
 * original-authorization data, runs the chip or PIN step, sends the request, finishes the chip and
 * checks the response. Cancel, error and retry results branch off that path to numbers, to earlier
 * steps, or to an undo step.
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
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroTerminalOriginal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPreAutorizacaoAdicional;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoPreAutorizacaoAdicional;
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
 * Declares no fields of its own: the steps are registered through the inherited addAction, and the
 * constructor writes its inputs to the context object rather than to this instance.
 */
public class ProcessPreAutorizacaoAdicional extends com.fensaro.ctfclient.operacoes.Process {

	// actions
	final static String QLEITURA_VALOR = "leituraValor";
	/**
	 * Each constant is both the key an Action is registered under in initialize and the target
	 * string that forwards use to reach it, so changing one value changes both ends together.
	 */
	final static String QSUBPROCESS_LEITURA_CARTAO = "subProcessLeituraCartao";
	final static String QVERIFICA_CRIPTOGRAFIA_PINPAD = "verificaCriptografiaPinpad";
	/**
	 * QTRATA_RESPOSTA_1F and QTRATA_RESPOSTA_1F_GENERICA both run MicVerificaComunicacaoCTF and
	 * differ only in their forwards: the generic one sends both of its results to 4, the other
	 * goes on to the pinpad check or back to card reading.
	 */
	final static String QTRATA_RESPOSTA_1F = "trataResposta1F";
	final static String QTRATA_RESPOSTA_1F_GENERICA = "trataResposta1FGenerica";
	final static String QENVIO_1F = "envio1f";
	/**
	 * The four join keys (this one, go-on-chip, finish-chip and remove-card) all register
	 * MicJoinCartao, whose results name the card type (chip, contactless EMV, contactless stripe,
	 * magnetic, typed). Each key gives those types a different next step.
	 */
	final static String QJOIN_CARTAO_VERIFICA_CARGA = "joinCardVerificaCarga";
	final static String QVERIFICA_CARGA_TABELA = "verificaCargaTabela";
	final static String QCAPTURA_4ULTIMO_DIGITO = "captura4UltimosDigito";
	final static String QCAPTURA_CODIGO_SEGURANCA = "capturaCodigoSeguranca";
	final static String QCAPTURA_NSU_AUTORIZACAO = "capturaNsuAutorizacao";
	final static String QCAPTURA_DATA_PRE_AUTORIZACAO = "capturaDataPreAutorizacao";
	final static String QCAPTURA_NUMERO_TERMINAL_ORIGINAL = "capturaNumeroTerminalOriginal";
	final static String QVERIFICA_VENCIMENTO = "verificaVencimento";
	final static String QTRATA_RESPOSTA_SOLICITACAO = "trataRespostaSolicitacao";
	final static String QTRATA_RESPOSTA_SOLICITACAO_REENVIO_NEGADA_HOST = "trataRespostaSolicitacaoReenvioNegadaHost";

	// SubProcess
	final static String QSUBPROCESS_CRIPTOGRAFIA_DUKPT = "subProcessCriptografiaDUKPT";
	
	// actions go on chip
	final static String QJOIN_CARTAO_GO_ON_CHIP = "joinCartaoGoOnChip";
	final static String QSUBPROCESS_GO_ON_CHIP = "subProcessGoOnChip";
	final static String QVERIFICACAO_CRIPTOGRAFIA_3DES = "verificacaoCriptografia3DES";
	final static String QSOLICITACAO_PRE_AUTORIZACAO_ADICIONAL = "solitacaoPreAutorizacaoAdicional";
	// actions finishChip
	final static String QJOIN_CARTAO_FINISH_CHIP = "joinCartaoFinishChip";
	final static String QFINISH_CHIP = "finishChip";
	final static String QREENVIO_NEGADA_HOST_CONFIRMACAO_PRE_AUTORIZACAO = "reenvioNegadaHostConfirmacaoPreAutorizacao";
	// actions remove card
	final static String QJOIN_REMOVE_CARD = "joinRemoveCard";
	/**
	 * QREMOVE_CARD_ERRO and QREMOVE_CARD_FINALLY both run MicRemoveCard: the error key sends the
	 * flow back to card reading after a chip fallback, while the final key has no forwards.
	 */
	final static String QREMOVE_CARD_FINALLY = "removeCardFinally";
	final static String QEXIBE_MENSAGEM_FINISH_CHIP = "exibeMensagemFinishChip";
	final static String QREMOVE_CARD_ERRO = "removeCardErro";
	final static String QDESFAZIMENTO_OPERACAO = "desfazimentoOperacao";
	final static String QSUBPROCESS_LEITURA_PIN = "subProcessLeituraPin";
	
	//Tratar CTF
	final static String QTRATA_RESPOSTA_CARTAO = "trataRespostaCartao";
	/**
	 * Second key for MicSolicitacaoPreAutorizacaoAdicional, reached only when the finish-chip step
	 * returns SUCCESS_APROVADA_OFF.
	 */
	final static String QSOLITACAO_PRE_AUT_ADICIONAL_OFF = "solitacaoPreAutAdicionalOff";

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	// construtor
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public ProcessPreAutorizacaoAdicional(
			ProcessConstructorArguments arguments,
			EntradaCTFClientCtrl entradaIntegracao) {
		super(arguments);

		// The integration input and the operation type go to the object returned by the static
		// Contexto.getContexto(), so steps can reach them without a reference to this process; the
		// type is stored as the enum's description string, not as the enum.
		Contexto.getContexto().setEntradaIntegracao(
				entradaIntegracao);
		Contexto.getContexto().setTipoOperacao(
				OperationEnum.OP_PRE_AUTORIZACAO_ADICIONAL.getDescription());

		// The transaction number and origin are copied one by one from the integration input into
		// the context's EntradaApiTefC, so code that reads EntradaApiTefC sees the values
		// entradaIntegracao held at construction.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto()
				.getEntradaApiTefC();
		entradaApiTefC.setNumeroTransacao(entradaIntegracao
				.getNumeroTransacao());
		entradaApiTefC.setOrigemTransacao(entradaIntegracao
				.getOrigemTransacao());

	}

	/**
	 * Builds the whole flow. Each block creates an Action for a key and a micro-operation class,
	 * adds forwards from result strings to another key or to an int, then registers it. Result
	 * strings are set per action and are spelled differently between classes (SUCESS, SUCCESS,
	 * SUCCESS_3DES; USERCANCEL, USER_CANCEL; ERRO, ERROR). A new forward therefore has to use the
	 * exact string its class returns.
	 */
	@Override
	public void initialize() {

		// Captura valor
		Action myAction = new Action(QLEITURA_VALOR,
				MicLeituraValor.class);
		// A freshly typed amount (SUCESS) and an already filled one (FILLED) both go on to card
		// reading, while INVALID_NUMBER reruns this same step instead of leaving the flow.
		myAction.addActionForward(new ActionForward(
				"SUCESS", QSUBPROCESS_LEITURA_CARTAO));
		myAction.addActionForward(new ActionForward(
				"FILLED", QSUBPROCESS_LEITURA_CARTAO));
		myAction.addActionForward(new ActionForward(
				"INVALID_NUMBER", QLEITURA_VALOR));
		// Every result ending in _AC forwards to 6 throughout this table, and most user cancels
		// forward to 3; card reading and PIN reading send USERCANCEL to 5 instead.
		myAction.addActionForward(new ActionForward(
				"ERROR_AC", 6));
		myAction.addActionForward(new ActionForward(
				"USERCANCEL", 3));
		this.addAction(myAction);

		// Efetua a leitura do cartao
		myAction = new Action(QSUBPROCESS_LEITURA_CARTAO,
				MicSubProcessLeituraCartao.class);
		// Both outcomes of a successful read go to the 1F send; USERCANCEL here goes to 5, the
		// same as USERCANCEL_INTERNAL, and ERRO goes to 1.
		myAction.addActionForward(new ActionForward(
				"SUCESS", QENVIO_1F));
		myAction.addActionForward(new ActionForward(
				"FILLED", QENVIO_1F));
		myAction.addActionForward(new ActionForward(
				"USERCANCEL",
				5));
		myAction.addActionForward(new ActionForward(
				"USERCANCEL_INTERNAL",
				5));
		myAction.addActionForward(new ActionForward(
				"ERRO", 
				1));
		this.addAction(myAction);

		// REFAZER_LEITURA_CARTAO and SOLICITA_CARGA_TABELA both return to card reading, so a
		// table-load request from this send is handled by reading the card again, not by a step of
		// its own.
		myAction = new Action(QENVIO_1F, MicEnvio1FPreAutorizacaoAdicional.class);
		myAction.addActionForward(new ActionForward(
				"SUCESS", QVERIFICA_CRIPTOGRAFIA_PINPAD));
		// ERRO and ERRO_TRANSGENERICA are kept apart: ERRO goes to a response check that can still
		// continue the flow, while the generic error goes to a check whose two results both
		// forward to 4.
		myAction.addActionForward(new ActionForward(
				"ERRO", QTRATA_RESPOSTA_1F));
		myAction.addActionForward(new ActionForward(
				"ERRO_TRANSGENERICA", QTRATA_RESPOSTA_1F_GENERICA));
		myAction.addActionForward(new ActionForward(
				"REFAZER_LEITURA_CARTAO", QSUBPROCESS_LEITURA_CARTAO));
		myAction.addActionForward(new ActionForward(
				"SOLICITA_CARGA_TABELA", QSUBPROCESS_LEITURA_CARTAO));
		this.addAction(myAction);
		
		myAction = new Action(QTRATA_RESPOSTA_1F_GENERICA,
				MicVerificaComunicacaoCTF.class);
		myAction.addActionForward(new ActionForward(
				"SUCESS", 4));
		myAction.addActionForward(new ActionForward(
				"ERRO", 4));
		this.addAction(myAction);
		
		// When this check returns SUCESS, the flow carries on to the pinpad check just as a
		// successful send would; ERRO restarts from card reading, and ERRO_RETURN_AC forwards to
		// 6.
		myAction = new Action(QTRATA_RESPOSTA_1F,
				MicVerificaComunicacaoCTF.class);
		myAction.addActionForward(new ActionForward(
				"SUCESS",
				QVERIFICA_CRIPTOGRAFIA_PINPAD));
		myAction.addActionForward(new ActionForward(
				"ERRO", 
				QSUBPROCESS_LEITURA_CARTAO));
		myAction.addActionForward(new ActionForward(
				"ERRO_RETURN_AC",
				6));
		this.addAction(myAction);

		// Chooses one of three paths by its result (DUKPT, plain 3DES, or none), and all three
		// rejoin at QJOIN_CARTAO_VERIFICA_CARGA.
		myAction = new Action(QVERIFICA_CRIPTOGRAFIA_PINPAD,
				MicVerificaCriptografiaPinpad.class);
		myAction.addActionForward(new ActionForward(
				"VERIFY_DUKPT_3DES",
				QSUBPROCESS_CRIPTOGRAFIA_DUKPT));

		myAction.addActionForward(new ActionForward(
				"VERIFY_3DES", QVERIFICACAO_CRIPTOGRAFIA_3DES));

		myAction.addActionForward(new ActionForward(
				"NOT_REQUIRED", QJOIN_CARTAO_VERIFICA_CARGA));
		this.addAction(myAction);
		
		// Ler Pin and Make DUKPT
		myAction = new Action(
				QSUBPROCESS_CRIPTOGRAFIA_DUKPT,
				MicSubProcessCriptografiaDUKPT.class);

		myAction.addActionForward(new ActionForward(
				"SUCCESS",
				QJOIN_CARTAO_VERIFICA_CARGA));

		myAction.addActionForward(new ActionForward(
				"USER_CANCEL",
				3));
		myAction.addActionForward(new ActionForward(
				"USERCANCEL_INTERNAL",
				5));

		// ERROR from the DUKPT step continues to the same join as SUCCESS, so a failure here does
		// not stop the flow; only the two cancel results leave it.
		myAction.addActionForward(new ActionForward(
				"ERROR", 
				QJOIN_CARTAO_VERIFICA_CARGA));
		this.addAction(myAction);
		
		// Verifica criptografia 3DES
		myAction = new Action(
				QVERIFICACAO_CRIPTOGRAFIA_3DES,
				MicVerificacaoCriptografia3DES.class);

		// Every result except ERROR goes on to the join, including NO_PINPAD and the contingency
		// result; ERROR alone forwards to 1.
		myAction.addActionForward(new ActionForward(
				"SUCCESS",
				QJOIN_CARTAO_VERIFICA_CARGA));
		
		myAction.addActionForward(new ActionForward(
				"SUCCESS_3DES",
				QJOIN_CARTAO_VERIFICA_CARGA));

		myAction.addActionForward(new ActionForward(
				"SUCCESS_CRIPTOGRAFIA_CONTINGENCIA",
				QJOIN_CARTAO_VERIFICA_CARGA));

		myAction.addActionForward(new ActionForward(
				"NOT_REQUIRED",
				QJOIN_CARTAO_VERIFICA_CARGA));
		
		myAction.addActionForward(new ActionForward(
				"NO_PINPAD",
				QJOIN_CARTAO_VERIFICA_CARGA));

		myAction.addActionForward(new ActionForward(
				"ERROR",
				1));
		this.addAction(myAction);
				
		// First card-type branch, taken before any data capture. Chip and contactless EMV cards go
		// to the table-load check, contactless stripe and magnetic cards go straight to the
		// last-digits capture, and a typed card goes through the expiry check first.
		myAction =
				new Action(
						QJOIN_CARTAO_VERIFICA_CARGA,
						MicJoinCartao.class);
		myAction.addActionForward(new ActionForward(
				"SUCESS_CHIPCARD", QVERIFICA_CARGA_TABELA));
		myAction.addActionForward(new ActionForward(
				"SUCESS_CONTACTLESS_EMV",
				QVERIFICA_CARGA_TABELA));
		myAction.addActionForward(new ActionForward(
				"SUCESS_CONTACTLESS_TARJA",
				QCAPTURA_4ULTIMO_DIGITO));
		myAction.addActionForward(new ActionForward(
				"SUCESS_MAGNETICCARD", 
				QCAPTURA_4ULTIMO_DIGITO));
		myAction.addActionForward(new ActionForward(
				"SUCESS_TYPEDCARD", QVERIFICA_VENCIMENTO));
		myAction.addActionForward(new ActionForward(
				"ERROR",
				4));
		this.addAction(myAction);
		
		myAction = new Action(QVERIFICA_CARGA_TABELA,
				MicVerificaCargaTabela1F.class);
		// CARGA_TABELA forwards to 4 instead of into data capture; only SUCESS continues the chip
		// path.
		myAction.addActionForward(new ActionForward(
				"CARGA_TABELA",
				4));
		myAction.addActionForward(new ActionForward(
				"SUCESS", 
				QCAPTURA_4ULTIMO_DIGITO));
		this.addAction(myAction);
		
		// Verifica Vencimento do cartao
		myAction = new Action(QVERIFICA_VENCIMENTO,
				MicVencimentoCartao.class);
		// SUCESS, FILLED and UNECESSARY all continue to the last-digits capture. ERRO_INVALID_DATA
		// reruns this check, while ERRO_INVALID_DATA_21YEAR returns to card reading; each has an
		// _AC twin that forwards to 6.
		myAction.addActionForward(new ActionForward(
				"SUCESS", QCAPTURA_4ULTIMO_DIGITO));
		myAction.addActionForward(new ActionForward(
				"FILLED", QCAPTURA_4ULTIMO_DIGITO));
		myAction.addActionForward(new ActionForward(
				"UNECESSARY",
				QCAPTURA_4ULTIMO_DIGITO));
		myAction.addActionForward(new ActionForward(
				"USERCANCEL",
				3));
		myAction.addActionForward(new ActionForward(
				"ERRO_INVALID_DATA",
				QVERIFICA_VENCIMENTO));
		myAction.addActionForward(new ActionForward(
				"ERRO_INVALID_DATA_AC",
				6));
		myAction.addActionForward(new ActionForward(
				"ERRO_INVALID_DATA_21YEAR",
				QSUBPROCESS_LEITURA_CARTAO));
		myAction.addActionForward(new ActionForward(
				"ERRO_INVALID_DATA_21YEAR_AC",
				6));
		this.addAction(myAction);
		
		// Captura os Ultimos digitos do CARTAO
		myAction = new Action(QCAPTURA_4ULTIMO_DIGITO,
				MicCaptura4UltimodigitoCartao.class);
		// A failed last-digits check (ERRO_NOT_VALID) restarts from card reading rather than
		// rerunning this capture.
		myAction.addActionForward(new ActionForward(
				"SUCESS", QCAPTURA_CODIGO_SEGURANCA));
		myAction.addActionForward(new ActionForward(
				"UNECESSARY", QCAPTURA_CODIGO_SEGURANCA));
		myAction.addActionForward(new ActionForward(
				"USERCANCEL", 3));
		myAction.addActionForward(new ActionForward(
				"ERRO_NOT_VALID",
				QSUBPROCESS_LEITURA_CARTAO));
		this.addAction(myAction);
		
		// Captura o Codigo de Seguranca do Cartao
		myAction = new Action(QCAPTURA_CODIGO_SEGURANCA,
				MicCapturaCodigoSeguranca.class);
		myAction.addActionForward(new ActionForward(
				"SUCESS", QCAPTURA_NSU_AUTORIZACAO));
		// A missing required security code asks for the code again.
		myAction.addActionForward(new ActionForward(
				"ERRO_IS_REQUIRED",
				QCAPTURA_CODIGO_SEGURANCA));

		myAction.addActionForward(new ActionForward(
				"FILLED", 
				QCAPTURA_NSU_AUTORIZACAO));
		
		// INVALID_LENGTH and USERCANCEL_MOTIVO both rerun this step; only plain USERCANCEL
		// forwards to 3.
		myAction.addActionForward(new ActionForward(
				"INVALID_LENGTH", QCAPTURA_CODIGO_SEGURANCA));

		myAction.addActionForward(new ActionForward(
				"INVALID_LENGTH_AC",
				6));

		myAction.addActionForward(new ActionForward(
				"USERCANCEL",
				3));
		myAction.addActionForward(new ActionForward(
				"USERCANCEL_MOTIVO",
				QCAPTURA_CODIGO_SEGURANCA));
		this.addAction(myAction);

		// Captura o NSU da transacao autorizada
		myAction = new Action(QCAPTURA_NSU_AUTORIZACAO,
				MicCapturaNsuAutorizacao.class);
		// The NSU capture reruns itself on INVALID_CODIGO, and its cancel is keyed with the
		// underscore spelling USER_CANCEL.
		myAction.addActionForward(new ActionForward(
				"SUCESS", QCAPTURA_DATA_PRE_AUTORIZACAO));
		myAction.addActionForward(new ActionForward(
				"FILLED", QCAPTURA_DATA_PRE_AUTORIZACAO));
		myAction.addActionForward(new ActionForward(
				"UNECESSARY",
				QCAPTURA_DATA_PRE_AUTORIZACAO));
		myAction.addActionForward(new ActionForward(
				"USER_CANCEL", 3));
		myAction.addActionForward(new ActionForward(
				"INVALID_CODIGO", QCAPTURA_NSU_AUTORIZACAO));
		this.addAction(myAction);

		// Captura a data da Pre Autorizacao
		myAction = new Action(QCAPTURA_DATA_PRE_AUTORIZACAO,
				MicCapturaDataTransacao.class);
		// The date capture continues on its three pass results and reruns on INVALID_DATE. The
		// terminal capture after it keys success as SUCCESS and its skip as NOT_REQUIRED, not
		// SUCESS or UNECESSARY as in the steps before it.
		myAction.addActionForward(new ActionForward(
				"SUCESS", QCAPTURA_NUMERO_TERMINAL_ORIGINAL));
		myAction.addActionForward(new ActionForward(
				"FILLED",
				QCAPTURA_NUMERO_TERMINAL_ORIGINAL));
		myAction.addActionForward(new ActionForward(
				"UNECESSARY",
				QCAPTURA_NUMERO_TERMINAL_ORIGINAL));
		myAction.addActionForward(new ActionForward(
				"INVALID_DATE",
				QCAPTURA_DATA_PRE_AUTORIZACAO));
		myAction.addActionForward(new ActionForward(
				"INVALID_DATE_AC",
				6));
		myAction.addActionForward(new ActionForward(
				"USERCANCEL",
				3));
		this.addAction(myAction);

		// Captura o numero do terminal original
		myAction = new Action(QCAPTURA_NUMERO_TERMINAL_ORIGINAL,
				MicCapturaNumeroTerminalOriginal.class);
		myAction.addActionForward(new ActionForward(
				"SUCCESS", QJOIN_CARTAO_GO_ON_CHIP));
		myAction.addActionForward(new ActionForward(
				"FILLED", QJOIN_CARTAO_GO_ON_CHIP));
		myAction.addActionForward(new ActionForward(
				"NOT_REQUIRED",
				QJOIN_CARTAO_GO_ON_CHIP));

		myAction.addActionForward(new ActionForward(
				"USER_CANCEL",
				3));
		this.addAction(myAction);

		// actions Go On Chip
		myAction = new Action(QJOIN_CARTAO_GO_ON_CHIP,
				MicJoinCartao.class);
		// Second card-type branch: chip and contactless EMV cards run the go-on-chip step, while
		// stripe, magnetic and typed cards take the PIN step; both lead to the same request key.
		myAction.addActionForward(new ActionForward(
				"SUCESS_CHIPCARD", QSUBPROCESS_GO_ON_CHIP));
		myAction.addActionForward(new ActionForward(
				"SUCESS_CONTACTLESS_EMV",
				QSUBPROCESS_GO_ON_CHIP));
		myAction.addActionForward(new ActionForward(
				"SUCESS_CONTACTLESS_TARJA",
				QSUBPROCESS_LEITURA_PIN));
		myAction.addActionForward(new ActionForward(
				"SUCESS_MAGNETICCARD",
				QSUBPROCESS_LEITURA_PIN));
		myAction.addActionForward(new ActionForward(
				"SUCESS_TYPEDCARD",
				QSUBPROCESS_LEITURA_PIN));
		myAction.addActionForward(new ActionForward(
				"ERROR",
				1));
		this.addAction(myAction);

		myAction = new Action(QSUBPROCESS_GO_ON_CHIP,
				MicSubProcessGoOnChip.class);
		myAction.addActionForward(new ActionForward(
				"SUCESS",
				QSOLICITACAO_PRE_AUTORIZACAO_ADICIONAL));
		myAction.addActionForward(new ActionForward(
				"NOTREQUIRED",
				QSOLICITACAO_PRE_AUTORIZACAO_ADICIONAL));
		myAction.addActionForward(new ActionForward(
				"USERCANCEL", 3));
		myAction.addActionForward(new ActionForward(
				"USERCANCEL_INTERNAL",
				5));
		myAction.addActionForward(new ActionForward(
				"ERRO", 1));
		// ERROR_FALLBACK goes through card removal, and both removal outcomes return to card
		// reading, so after a chip failure the read starts over once the removal step has run.
		myAction.addActionForward(new ActionForward(
				"ERROR_FALLBACK", QREMOVE_CARD_ERRO));
		this.addAction(myAction);

		myAction = new Action(QREMOVE_CARD_ERRO,
				MicRemoveCard.class);
		myAction.addActionForward(new ActionForward(
				"SUCESS",
				QSUBPROCESS_LEITURA_CARTAO));

		myAction.addActionForward(new ActionForward(
				"ERROR",
				QSUBPROCESS_LEITURA_CARTAO));
		this.addAction(myAction);
		
		// SubProcess Leitura PIN
		myAction = new Action(QSUBPROCESS_LEITURA_PIN,
				MicSubProcessLeituraPin.class);

		// SUCESS and NOTREQUIRED both lead to the request; this step's cancel goes to 5 and its
		// ERRO to 1.
		myAction.addActionForward(new ActionForward(
				"SUCESS",
				QSOLICITACAO_PRE_AUTORIZACAO_ADICIONAL));

		myAction.addActionForward(new ActionForward(
				"ERRO", 1));

		myAction.addActionForward(new ActionForward(
				"USERCANCEL",
				5));

		myAction.addActionForward(new ActionForward(
				"NOTREQUIRED",
				QSOLICITACAO_PRE_AUTORIZACAO_ADICIONAL));
		this.addAction(myAction);

		// solicitacao pre autorizacaoAdicional
		myAction = new Action(
				QSOLICITACAO_PRE_AUTORIZACAO_ADICIONAL,
				MicSolicitacaoPreAutorizacaoAdicional.class);
		// The request's SUCCESS and ERROR both go to the finish-chip join, so the card-type step
		// below, not this one, decides what comes next; only ERROR_TRANS_JA_EFETUADA skips
		// straight to the response check.
		myAction.addActionForward(new ActionForward(
				"SUCCESS", 
				QJOIN_CARTAO_FINISH_CHIP));			
		
		myAction.addActionForward(new ActionForward(
				"ERROR", QJOIN_CARTAO_FINISH_CHIP));

		myAction.addActionForward(new ActionForward(
				"ERROR_TRANS_JA_EFETUADA",
				QTRATA_RESPOSTA_SOLICITACAO));
		this.addAction(myAction);
		
		// JOIN CARTAO FINISH CHIP

		myAction = new Action(QJOIN_CARTAO_FINISH_CHIP,
				MicJoinCartao.class);
		// Third card-type branch: chip and contactless EMV cards go on to finish the chip, while
		// stripe, magnetic and typed cards go straight to the response check.
		myAction.addActionForward(new ActionForward(
				"SUCESS_CHIPCARD", QFINISH_CHIP));

		myAction.addActionForward(new ActionForward(
				"SUCESS_CONTACTLESS_EMV", QFINISH_CHIP));

		myAction
				.addActionForward(new ActionForward(
						"SUCESS_CONTACTLESS_TARJA",
						QTRATA_RESPOSTA_SOLICITACAO));

		myAction.addActionForward(new ActionForward(
				"SUCESS_MAGNETICCARD",
				QTRATA_RESPOSTA_SOLICITACAO));

		myAction.addActionForward(new ActionForward(
				"SUCESS_TYPEDCARD",
				QTRATA_RESPOSTA_SOLICITACAO));

		myAction.addActionForward(new ActionForward(
				"ERROR",
				1));
		this.addAction(myAction);

		// Finish Chip
		myAction = new Action(QFINISH_CHIP, MicFinishChip.class);
		// Finish-chip results spread four ways: to the response check, to a second request on
		// SUCCESS_APROVADA_OFF, to the card-rejection path on SUCESS_NEGADA_CARTAO and UNECESSARY,
		// and to undo on ERRO_FINISH_CHIP. Plain ERRO lands on the response check, not on undo.
		myAction.addActionForward(new ActionForward(
				"SUCESS_APROVADA", QTRATA_RESPOSTA_SOLICITACAO));

		myAction.addActionForward(new ActionForward(
				"SUCCESS_APROVADA_OFF", QSOLITACAO_PRE_AUT_ADICIONAL_OFF));

		myAction.addActionForward(new ActionForward(
				"NOTREQUIRED", QTRATA_RESPOSTA_SOLICITACAO));

		myAction.addActionForward(new ActionForward(
				"ERRO", QTRATA_RESPOSTA_SOLICITACAO));

		// Notifica rejeicao pelo cartao
		myAction.addActionForward(new ActionForward(
				"SUCESS_NEGADA_CARTAO", QTRATA_RESPOSTA_CARTAO));

		// Unlike SUCESS_NEGADA_CARTAO, the offline rejection NEGADA_CARTAO_OFF goes to the
		// response check and skips the message and undo steps.
		myAction.addActionForward(new ActionForward(
				"NEGADA_CARTAO_OFF", QTRATA_RESPOSTA_SOLICITACAO));

		// Notifica rejeicao pelo host
		myAction.addActionForward(new ActionForward(
				"SUCESS_NEGADA_HOST",
				QTRATA_RESPOSTA_SOLICITACAO));

		// Notifica rejeicao pelo host com motivo = reenvio
		myAction.addActionForward(new ActionForward(
				"SUCCESS_NEGADA_HOST_REENVIO",
				QTRATA_RESPOSTA_SOLICITACAO_REENVIO_NEGADA_HOST));

		myAction.addActionForward(new ActionForward(
				"UNECESSARY", QTRATA_RESPOSTA_CARTAO));

		myAction.addActionForward(new ActionForward(
				"ERRO_FINISH_CHIP", QDESFAZIMENTO_OPERACAO));

		this.addAction(myAction);

		// Reuses the request class under its own key, so that all three of its results end at the
		// response check instead of going to the finish-chip join as the first request's do.
		myAction = new Action(QSOLITACAO_PRE_AUT_ADICIONAL_OFF,
				MicSolicitacaoPreAutorizacaoAdicional.class);
		myAction.addActionForward(new ActionForward(
				"SUCCESS", 
				QTRATA_RESPOSTA_SOLICITACAO));			
		
		myAction.addActionForward(new ActionForward(
				"ERROR", QTRATA_RESPOSTA_SOLICITACAO));

		myAction.addActionForward(new ActionForward(
				"ERROR_TRANS_JA_EFETUADA",
				QTRATA_RESPOSTA_SOLICITACAO));
		this.addAction(myAction);

		// Verifica rejeicao pelo cartao
		myAction =
				new Action(
						QTRATA_RESPOSTA_CARTAO,
						MicVerificaComunicacaoCTF.class);
		// Both results of this check lead to the finish-chip message, so the check's outcome does
		// not change the path; after the message, SUCESS leads to undo.
		myAction.addActionForward(new ActionForward(
				"SUCESS",
				QEXIBE_MENSAGEM_FINISH_CHIP));
		myAction.addActionForward(new ActionForward(
				"ERRO",
				QEXIBE_MENSAGEM_FINISH_CHIP));
		this.addAction(myAction);

		// exibe mensagem - finish chip
		myAction = new Action(QEXIBE_MENSAGEM_FINISH_CHIP,
				MicExibeMensagemFinishChip.class);
		myAction.addActionForward(new ActionForward(
				"SUCESS", QDESFAZIMENTO_OPERACAO));
		this.addAction(myAction);		

		// Trata resposta da solicitacao
		myAction = new Action(QTRATA_RESPOSTA_SOLICITACAO,
				MicVerificaComunicacaoCTF.class);
		// Last step of the main path: SUCESS forwards to 0 and ERRO to 6.
		myAction.addActionForward(new ActionForward(
				"SUCESS", 0));
		myAction.addActionForward(new ActionForward(
				"ERRO",
				6));
		this.addAction(myAction);
		
		// Trata resposta de negada do host com reenvio
		myAction =
				new Action(QTRATA_RESPOSTA_SOLICITACAO_REENVIO_NEGADA_HOST,
						MicVerificaComunicacaoCTF.class);
		// Only ERRO is mapped, and it leads to resending the confirmation; this key is reached
		// only from SUCCESS_NEGADA_HOST_REENVIO.
		myAction.addActionForward(new ActionForward(
				"ERRO",
				QREENVIO_NEGADA_HOST_CONFIRMACAO_PRE_AUTORIZACAO));
		
		this.addAction(myAction);

		// Reenvia a confirmacao da pre autorizacao apos negada do host
		myAction = new Action(QREENVIO_NEGADA_HOST_CONFIRMACAO_PRE_AUTORIZACAO,
				MicEnvioTransacaoConfirmacaoPreAutorizacao.class);
		// The resend maps only SUCCESS, to 0.
		myAction.addActionForward(new ActionForward(
				"SUCCESS",
				0));
		this.addAction(myAction);
		
		// Desfazimento da Operacao
		myAction = new Action(QDESFAZIMENTO_OPERACAO, MicDesfazimentoOperacaoTransacaoCorrente.class);
		// Undo is reached from ERRO_FINISH_CHIP and from the message shown after a card rejection;
		// SUCCESS forwards to 0 and ERROR to 1.
		myAction.addActionForward(new ActionForward(
				"SUCCESS", 0));
		myAction.addActionForward(new ActionForward(
				"ERROR", 1));
		this.addAction(myAction);

		// The start key is QLEITURA_VALOR, the first action registered. No forward above reaches
		// the remove-card actions below; they are tied in only through the end key.
		this.setStartKeyAction(QLEITURA_VALOR);

		// Remove Card FIM
		myAction =
				new Action(QJOIN_REMOVE_CARD,
						MicJoinCartao.class);
		// End-of-process removal: only chip and the two contactless results forward to the removal
		// step, and magnetic and typed cards have no forward here.
		myAction.addActionForward(new ActionForward(
				"SUCESS_CHIPCARD", QREMOVE_CARD_FINALLY));

		myAction.addActionForward(new ActionForward(
				"SUCESS_CONTACTLESS_EMV",
				QREMOVE_CARD_FINALLY));

		myAction.addActionForward(new ActionForward(
				"SUCESS_CONTACTLESS_TARJA",
				QREMOVE_CARD_FINALLY));

		this.addAction(myAction);

		// Registered without forwards, so no result of the final removal is mapped to a further
		// step.
		myAction = new Action(QREMOVE_CARD_FINALLY,
				MicRemoveCard.class);
		this.addAction(myAction);

		// The end key names the join rather than the removal itself, so the card type is checked
		// before the card-removal step runs.
		this.setEndKeyAction(QJOIN_REMOVE_CARD);
	}
}
