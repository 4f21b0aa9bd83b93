/*
 * Builds the credit-sale workflow as a graph of named steps that the Process base class runs. Each
 * Action binds a key to a micro-operation class, and each ActionForward maps one result name of
 * that step to either another key or a terminal STATE_ constant. The main path captures the order
 * id, payment split and amount, reads the card, sends the 1F message and handles pinpad
 * cryptography. It then collects card data, financing, fees and operator details, reads the PIN or
 * runs the chip flow, sends the transaction, finishes the chip and handles the response. The
 * constructors store the operation type, and sometimes the integration input, in the object
 * returned by the static Contexto.getContexto().
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoVoucherCtah;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCompraSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpfPadraoFalse;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEmissaoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaOperador;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaSupervisor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCiclos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroItem;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroPlanoPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaToken;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptureOrderId;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoCreditoIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTrasacaoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeValorResgateMonetario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFormataIdentificacaoPagamentoFatura;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinFluxoChipNaoEMV;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinPagamentoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQuestionaSaldoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConsultaFinanciamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCreditoCelular;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaSplitPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * The first two steps come from protected factory methods, so a subclass can replace them while
 * reusing every other step that initialize registers.
 */
public class ProcessCredito extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Uses the description of OperationEnum.OP_CREDITO as the operation type, then runs the same
	 * setup as the two-argument constructor.
	 */
	public ProcessCredito(ProcessConstructorArguments args) {
		this(args, OperationEnum.OP_CREDITO.getDescription());
	}

	/**
	 * The caller chooses the operation-type label, so another flow can reuse this credit graph
	 * under a different type while the steps stay the same.
	 */
	public ProcessCredito(ProcessConstructorArguments args, String tipoOperacao) {
		super(args);
	
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	/**
	 * Unlike the other constructors, this one also copies request data from the integration input
	 * into the context. entradaIntegracao must be non-null, or the first getter call throws a
	 * NullPointerException.
	 */
	public ProcessCredito(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao, String tipoOperacao) {
		super(args);
		
		// The setters below write onto the EntradaApiTefC reference that the context returns; the
		// transaction number, coupon number and origin are taken from the integration request.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setNumeroTransacao(entradaIntegracao.getNumeroTransacao()); 
		entradaApiTefC.setValorTransacao(entradaApiTefC.getValorTransacao()); 
		entradaApiTefC.setNumeroCupom(entradaIntegracao.getNumeroCupom()); 
		entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao()); 
		
		// Sets the operation type after the request fields are copied, as the two-argument
		// constructor does, because this constructor does not delegate to it.
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}
	
	/**
	 * Registration order is not run order: the run starts at the key passed to setStartKeyAction
	 * and follows forwards by key. Forward names are literal strings whose spelling varies between
	 * steps (SUCESS and SUCCESS, UNECESSARY and UNNECESSARY), so a new forward should copy the
	 * spelling that the step's other forwards already use. A target must be a registered key or a
	 * STATE_ constant.
	 */
	@Override
	public void initialize() {
		// capturaIdPedido forwards to validaSplitPagamento, which forwards to leituraValor, so
		// these two factory actions feed the amount step registered next.
		addAction( createActionCaptureOrderId() );
		addAction( createActionPaymentSplit() );

		// Shows the retry pattern used throughout: a plain validation failure such as
		// INVALID_NUMBER forwards back to the same key so the value is asked for again, while the
		// matching result ending in _AC goes to STATE_ERROR_INTEGRATOR_AC. For example,
		// INVALID_NUMBER leads to leituraValor again, and ERROR_AC ends the process.
		Action actionMicLeituraValor = new Action("leituraValor", MicLeituraValor.class);
		actionMicLeituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartaoCredito"));
		actionMicLeituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartaoCredito"));
		actionMicLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		actionMicLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		actionMicLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(actionMicLeituraValor);

		// Card reading is the re-entry point for most recoverable card problems; the 1F send,
		// expiry check, last-digit check, chip fallback and 1F error handler all forward back
		// here. Both cancel results end in STATE_USER_CANCEL_INTERNAL, while the amount step's
		// USERCANCEL ends in STATE_USER_CANCEL.
		Action actionMicSubProcessLeituraCartao = new Action("subProcessLeituraCartaoCredito", MicSubProcessLeituraCartao.class );
		actionMicSubProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "capturaToken"));
		actionMicSubProcessLeituraCartao.addActionForward(new ActionForward("SUBPROCESS_CREDITO_CELULAR", "subProcessCreditoCelular"));
		actionMicSubProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "capturaToken"));
		actionMicSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionMicSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionMicSubProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(actionMicSubProcessLeituraCartao);
		
		// The mobile-credit branch leaves the main graph: each of its three results goes straight
		// to a terminal state, so none of the later capture or send steps run for it.
		Action actionMicSubProcessCreditoCelular = new Action("subProcessCreditoCelular", MicSubProcessCreditoCelular.class);
		actionMicSubProcessCreditoCelular.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		actionMicSubProcessCreditoCelular.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		actionMicSubProcessCreditoCelular.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL_INTERNAL));
		addAction(actionMicSubProcessCreditoCelular);

		// Only two results are mapped, FILLED and NOT_REQUIRED, and both continue to the 1F send,
		// so a missing token does not stop the flow.
		Action actionMicCapturaToken = new Action("capturaToken", MicCapturaToken.class );
		actionMicCapturaToken.addActionForward(new ActionForward("FILLED", "envio1fCredito"));
		actionMicCapturaToken.addActionForward(new ActionForward("NOT_REQUIRED", "envio1fCredito"));
		addAction(actionMicCapturaToken);	
	
		// Sends the 1F message before any cryptography step. ERRO and ERRO_TRANSGENERICA go to two
		// different handlers, and REFAZER_LEITURA_CARTAO and SOLICITA_CARGA_TABELA restart at card
		// reading. That restart passes through capturaToken and this step again.
		Action actionMicEnvio1FCredito = new Action("envio1fCredito", MicEnvio1FCredito.class);
		actionMicEnvio1FCredito.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		actionMicEnvio1FCredito.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
		actionMicEnvio1FCredito.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		actionMicEnvio1FCredito.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		actionMicEnvio1FCredito.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartaoCredito"));
		actionMicEnvio1FCredito.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartaoCredito"));
		addAction(actionMicEnvio1FCredito);

		// Uses the same class as trataResposta1F, trataRespostaCartao, trataRespostaSolicitacao
		// and trataRespostaSolicitacaoReenvioNegadaHost. Only the key and its forward table
		// differ. Here both outcomes end in STATE_REDIRECT.
		Action actionMicTrataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		actionMicTrataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		actionMicTrataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(actionMicTrataResposta1FGenerica);
		
		// On SUCESS the flow continues as if the 1F send had succeeded. ERRO sends the user back
		// to card reading, and ERRO_RETURN_AC ends with the integrator error state.
		Action actionMicTrataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		actionMicTrataResposta1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		actionMicTrataResposta1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartaoCredito"));
		actionMicTrataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionMicTrataResposta1F);

		// Chooses among three routes that all meet at formataIdentificacaoPagamentoFatura: the
		// DUKPT subprocess, the 3DES check, or no cryptography at all.
		Action actionVerificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class );
		actionVerificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		actionVerificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		actionVerificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "formataIdentificacaoPagamentoFatura"));	
		addAction(actionVerificaCriptografiaPinpad);
		
		// ERROR continues to the bill-identification step instead of failing, so only the two
		// cancel results stop the process here.
		Action actionSubProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
		actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "formataIdentificacaoPagamentoFatura"));
		actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL ));
		actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "formataIdentificacaoPagamentoFatura"));
		addAction(actionSubProcessCriptografiaDUKPT);

		// Five of the mapped results continue to bill identification. Only ERROR ends the process,
		// in STATE_ERROR.
		Action actionVerificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "formataIdentificacaoPagamentoFatura"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "formataIdentificacaoPagamentoFatura"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "formataIdentificacaoPagamentoFatura"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "formataIdentificacaoPagamentoFatura"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "formataIdentificacaoPagamentoFatura"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(actionVerificacaoCriptografia3DES);

		// Both ERROR and ERROR_AC end in STATE_ERROR_INTEGRATOR_AC; SUCCESS and UNECESSARY
		// continue to the card-type branch.
		Action actionFormataIdentificacaoPagamentoFatura = new Action("formataIdentificacaoPagamentoFatura", MicFormataIdentificacaoPagamentoFatura.class );
		actionFormataIdentificacaoPagamentoFatura.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCarga"));
		actionFormataIdentificacaoPagamentoFatura.addActionForward(new ActionForward("UNECESSARY", "joinCardVerificaCarga"));
		actionFormataIdentificacaoPagamentoFatura.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		actionFormataIdentificacaoPagamentoFatura.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionFormataIdentificacaoPagamentoFatura);
		
		// MicJoinCartao is registered under four keys (this one, joinCartaoGoOnChip,
		// joinCartaoFinishChip and joinRemoveCard), each with its own forwards. Here only a typed
		// card goes through the expiry check first. Chip, contactless and magnetic entries go
		// straight to the last-digit capture.
		Action actionMicJoinCardVerificaCarga = new Action("joinCardVerificaCarga", MicJoinCartao.class );
		actionMicJoinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));		
		actionMicJoinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));	
		actionMicJoinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		actionMicJoinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		actionMicJoinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));	
		actionMicJoinCardVerificaCarga.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));		
		addAction(actionMicJoinCardVerificaCarga);

		// An invalid date loops back to this step. A 21YEAR error sends the user back to card
		// reading. The _AC variants of both end in the integrator error state.
		Action actionMicVerificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class );
		actionMicVerificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		actionMicVerificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		actionMicVerificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		actionMicVerificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));	
		actionMicVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		actionMicVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		actionMicVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartaoCredito"));
		actionMicVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));		
		addAction(actionMicVerificaVencimento);

		// ERRO_NOT_VALID sends the user back to card reading rather than asking for the digits
		// again, so the card itself is read once more.
		Action actionMicCaptura4UltimoDigitoCartao = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class );
		actionMicCaptura4UltimoDigitoCartao.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		actionMicCaptura4UltimoDigitoCartao.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		actionMicCaptura4UltimoDigitoCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));	
		actionMicCaptura4UltimoDigitoCartao.addActionForward(new ActionForward("ERRO_NOT_VALID","subProcessLeituraCartaoCredito"));
		actionMicCaptura4UltimoDigitoCartao.addActionForward(new ActionForward("ERRO_NOT_VALID_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(actionMicCaptura4UltimoDigitoCartao);

		// ERRO_IS_REQUIRED continues to the issue-date step like a success. INVALID_LENGTH and
		// USERCANCEL_MOTIVO both loop back here, and only USERCANCEL ends the process.
		Action actionMicCapturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class );
		actionMicCapturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaEmissaoCartao"));
		actionMicCapturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaEmissaoCartao"));
		actionMicCapturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaEmissaoCartao"));
		actionMicCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		actionMicCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		actionMicCapturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		actionMicCapturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(actionMicCapturaCodigoSeguranca);

		// SUCESS, FILLED and UNECESSARY all lead to the query check. A bad date is asked for again
		// unless the result carries the _AC suffix.
		Action actionMicCapturaEmissaoCartao = new Action("capturaEmissaoCartao", MicCapturaEmissaoCartao.class );
		actionMicCapturaEmissaoCartao.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		actionMicCapturaEmissaoCartao.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		actionMicCapturaEmissaoCartao.addActionForward(new ActionForward("UNECESSARY", "verificaConsulta"));		
		actionMicCapturaEmissaoCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));	
		actionMicCapturaEmissaoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA", "capturaEmissaoCartao"));
		actionMicCapturaEmissaoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));	
		addAction(actionMicCapturaEmissaoCartao);

		// IS_SEARCH ends in STATE_SUCESS right after the card data is collected, so a query run
		// skips financing, PIN and send steps entirely.
		Action actionMicVerificaExecucaoConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		actionMicVerificaExecucaoConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS ));
		actionMicVerificaExecucaoConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "leituraTipoFinanciamentoCredito" ));
		addAction(actionMicVerificaExecucaoConsulta);

		// Routes by financing type. The two installment types go to capturaNumeroParcela; cash
		// (AVISTA) and FILLED go to capturaCompraSaque; the two crediario results go to a
		// subprocess that finishes the process itself. ERROR ends with the integrator error state.
		Action actionMicLeituraTipoFinanciamentoCredito = new Action("leituraTipoFinanciamentoCredito", MicLeituraTipoFinanciamentoCredito.class );
		actionMicLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		actionMicLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
		actionMicLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_AVISTA", "capturaCompraSaque"));
		actionMicLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("FILLED", "capturaCompraSaque"));
		actionMicLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));	
		actionMicLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		actionMicLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCCESS_CREDIARIO", "subprocessoCrediario"));
		actionMicLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("FILLED_CREDIARIO", "subprocessoCrediario"));
		addAction(actionMicLeituraTipoFinanciamentoCredito);
		
		// The crediario subprocess maps each result straight to a terminal state, so the rest of
		// this graph is not run after it.
		Action actionMicSubProcessCrediario = new Action( "subprocessoCrediario", MicSubProcessCrediario.class );
		actionMicSubProcessCrediario.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		actionMicSubProcessCrediario.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		actionMicSubProcessCrediario.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionMicSubProcessCrediario.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(actionMicSubProcessCrediario);

		// Cash and installment paths rejoin at leituraTaxaEmbarque. An invalid number loops back
		// here unless ERROR_AC is returned.
		Action actionMicCapturaCompraSaque= new Action("capturaCompraSaque", MicCapturaCompraSaque.class );
		actionMicCapturaCompraSaque.addActionForward(new ActionForward("SUCESS", "leituraTaxaEmbarque"));
		actionMicCapturaCompraSaque.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		actionMicCapturaCompraSaque.addActionForward(new ActionForward("INVALID_NUMBER", "capturaCompraSaque"));
		actionMicCapturaCompraSaque.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));	
		actionMicCapturaCompraSaque.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));	
		addAction(actionMicCapturaCompraSaque);

		// NOT_REQUIRED continues like success. PARCELA_INVALIDA repeats the installment prompt,
		// and PARCELA_INVALIDA_AC ends with the integrator error state.
		Action actionMicCapturaNumeroParcela= new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class );
		actionMicCapturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "leituraTaxaEmbarque"));
		actionMicCapturaNumeroParcela.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		actionMicCapturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "leituraTaxaEmbarque"));
		actionMicCapturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		actionMicCapturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));	
		actionMicCapturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionMicCapturaNumeroParcela);

		// TAX_EXCEED repeats this fee prompt and TAX_EXCEED_AC ends the process. The service-fee
		// step below uses the same pattern.
		Action actionMicLeituraTaxaEmbarque= new Action("leituraTaxaEmbarque", MicLeituraTaxaEmbarque.class );
		actionMicLeituraTaxaEmbarque.addActionForward(new ActionForward("SUCESS", "leituraTaxaServico"));
		actionMicLeituraTaxaEmbarque.addActionForward(new ActionForward("FILLED", "leituraTaxaServico"));
		actionMicLeituraTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaEmbarque"));
		actionMicLeituraTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		actionMicLeituraTaxaEmbarque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionMicLeituraTaxaEmbarque);

		// Successful fee capture continues to the additional-information subprocess.
		Action actionMicLeituraTaxaServico= new Action("leituraTaxaServico", MicLeituraTaxaServico.class );
		actionMicLeituraTaxaServico.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
		actionMicLeituraTaxaServico.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
		actionMicLeituraTaxaServico.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaServico"));
		actionMicLeituraTaxaServico.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		actionMicLeituraTaxaServico.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionMicLeituraTaxaServico);

		// Both SUCESS and NOT_REQUIRED lead to the financing query. No error result is mapped for
		// this step.
		Action actionMicSubProcessCapturaInformacoesAdicionais = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
		actionMicSubProcessCapturaInformacoesAdicionais.addActionForward(new ActionForward("SUCESS", "consultaFinanciamento"));
		actionMicSubProcessCapturaInformacoesAdicionais.addActionForward(new ActionForward("NOT_REQUIRED", "consultaFinanciamento"));
		actionMicSubProcessCapturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionMicSubProcessCapturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(actionMicSubProcessCapturaInformacoesAdicionais);
		
		// UNECESSARY continues like SUCESS. ERRO ends in STATE_ERROR rather than the integrator
		// error state.
		Action actionMicSubProcessConsultaFinanciamento= new Action("consultaFinanciamento", MicSubProcessConsultaFinanciamento.class );
		actionMicSubProcessConsultaFinanciamento.addActionForward(new ActionForward("SUCESS", "capturaNumeroPlano"));
		actionMicSubProcessConsultaFinanciamento.addActionForward(new ActionForward("UNECESSARY", "capturaNumeroPlano"));
		actionMicSubProcessConsultaFinanciamento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		actionMicSubProcessConsultaFinanciamento.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(actionMicSubProcessConsultaFinanciamento);
	
		// Plan, item and cycle capture form a chain with identical forward patterns: continue on
		// SUCESS, FILLED or NOT_REQUIRED; repeat on NUMERO_INVALIDO; end on NUMERO_INVALIDO_AC or
		// USERCANCEL.
		Action actionMicCapturaNumeroPlano = new Action("capturaNumeroPlano", MicCapturaNumeroPlanoPrivateLabel.class );
		actionMicCapturaNumeroPlano.addActionForward(new ActionForward("SUCESS", "capturaNumeroItem"));
		actionMicCapturaNumeroPlano.addActionForward(new ActionForward("FILLED", "capturaNumeroItem"));
		actionMicCapturaNumeroPlano.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumeroItem"));
		actionMicCapturaNumeroPlano.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroPlano"));
		actionMicCapturaNumeroPlano.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		actionMicCapturaNumeroPlano.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(actionMicCapturaNumeroPlano);
	
		// Second link of the plan, item and cycle chain; it leads to capturaNumCiclos.
		Action actionMicCapturaNumeroItem = new Action("capturaNumeroItem", MicCapturaNumeroItem.class );
		actionMicCapturaNumeroItem.addActionForward(new ActionForward("SUCESS", "capturaNumCiclos"));
		actionMicCapturaNumeroItem.addActionForward(new ActionForward("FILLED", "capturaNumCiclos"));
		actionMicCapturaNumeroItem.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumCiclos"));
		actionMicCapturaNumeroItem.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroItem"));
		actionMicCapturaNumeroItem.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		actionMicCapturaNumeroItem.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(actionMicCapturaNumeroItem);

		// Last link of the chain; it hands over to the pre-authorization code step.
		Action actionMicCapturaNumeroCiclos = new Action("capturaNumCiclos", MicCapturaNumeroCiclos.class );
		actionMicCapturaNumeroCiclos.addActionForward(new ActionForward("SUCESS", "capturaCodigoPreAutorizacao"));
		actionMicCapturaNumeroCiclos.addActionForward(new ActionForward("FILLED", "capturaCodigoPreAutorizacao"));
		actionMicCapturaNumeroCiclos.addActionForward(new ActionForward("NOT_REQUIRED", "capturaCodigoPreAutorizacao"));
		actionMicCapturaNumeroCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumCiclos"));
		actionMicCapturaNumeroCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		actionMicCapturaNumeroCiclos.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(actionMicCapturaNumeroCiclos);
		
		// INVALID_CODIGO repeats the prompt. This step has no _AC variant, so an invalid code is
		// always asked for again here.
		Action actionMicCapturaCodigoPreAutorizacao= new Action("capturaCodigoPreAutorizacao", MicCapturaCodigoPreAutorizacao.class );
		actionMicCapturaCodigoPreAutorizacao.addActionForward(new ActionForward("SUCESS", "capturaVoucherCtah"));
		actionMicCapturaCodigoPreAutorizacao.addActionForward(new ActionForward("UNECESSARY", "capturaVoucherCtah"));
		actionMicCapturaCodigoPreAutorizacao.addActionForward(new ActionForward("FILLED", "capturaVoucherCtah"));
		actionMicCapturaCodigoPreAutorizacao.addActionForward(new ActionForward("INVALID_CODIGO", "capturaCodigoPreAutorizacao"));
		actionMicCapturaCodigoPreAutorizacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionMicCapturaCodigoPreAutorizacao);

		// Every non-cancel result continues to the CPF capture.
		Action actionMicCapturaVoucherCtah= new Action("capturaVoucherCtah", MicCapturaCodigoVoucherCtah.class );
		actionMicCapturaVoucherCtah.addActionForward(new ActionForward("SUCCESS", "capturaCpf"));
		actionMicCapturaVoucherCtah.addActionForward(new ActionForward("FILLED", "capturaCpf"));
		actionMicCapturaVoucherCtah.addActionForward(new ActionForward("UNECESSARY", "capturaCpf"));
		actionMicCapturaVoucherCtah.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionMicCapturaVoucherCtah);

		// This addAction overload takes the key and class directly, and its return value accepts
		// chained addActionForward calls. UNNECESSARY and BYPASS skip operator capture and go
		// straight to the supervisor step.
		addAction( "capturaCpf", MicCapturaCpfPadraoFalse.class )
			.addActionForward(new ActionForward("SUCCESS","matriculaOperador"))
			.addActionForward(new ActionForward("FILLED", "matriculaOperador"))
			.addActionForward(new ActionForward("UNNECESSARY","matriculaSupervisor"))
			.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL ))
			.addActionForward(new ActionForward("BYPASS", "matriculaSupervisor"))
			.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf" ))
			.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC ));

		// Every result except USER_CANCEL moves on to the supervisor capture.
		addAction( "matriculaOperador", MicCapturaMatriculaOperador.class )
			.addActionForward(new ActionForward("NOT_REQUIRED",  "matriculaSupervisor") )
			.addActionForward(new ActionForward("FILLED", "matriculaSupervisor") )
			.addActionForward(new ActionForward("SUCCESS", "matriculaSupervisor") )
			.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL) );
		
		// Supervisor capture is the last data-entry step; after it the card type decides between
		// the chip flow and PIN reading.
		Action actionMicCapturaMatriculaSupervisor= new Action( "matriculaSupervisor", MicCapturaMatriculaSupervisor.class );
		actionMicCapturaMatriculaSupervisor.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoGoOnChip") );
		actionMicCapturaMatriculaSupervisor.addActionForward(new ActionForward("FILLED", "joinCartaoGoOnChip") );
		actionMicCapturaMatriculaSupervisor.addActionForward(new ActionForward("SUCESS", "joinCartaoGoOnChip") );
		actionMicCapturaMatriculaSupervisor.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL) );
		addAction( actionMicCapturaMatriculaSupervisor );

		// Chip and contactless EMV cards are checked for real EMV support. Magnetic, typed and
		// contactless stripe cards go straight to PIN reading.
		Action actionMicJoinCartaoGoOnchip= new Action( "joinCartaoGoOnChip", MicJoinCartao.class );
		actionMicJoinCartaoGoOnchip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "joinFluxoChipNaoEMVGoOnChip"));
		actionMicJoinCartaoGoOnchip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		actionMicJoinCartaoGoOnchip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		actionMicJoinCartaoGoOnchip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "joinFluxoChipNaoEMVGoOnChip"));
		actionMicJoinCartaoGoOnchip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		actionMicJoinCartaoGoOnchip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction( actionMicJoinCartaoGoOnchip );

		// Splits chip cards: EMV cards run the GoOnChip subprocess, while non-EMV chips fall back
		// to the PIN-reading path used by magnetic cards.
		Action actionMicJoinFluxoChipNaoEMVGoOnChip = new Action( "joinFluxoChipNaoEMVGoOnChip", MicJoinFluxoChipNaoEMV.class );
		actionMicJoinFluxoChipNaoEMVGoOnChip.addActionForward(new ActionForward("SUCCESS_EMV", "subProcessGoOnChip"));
		actionMicJoinFluxoChipNaoEMVGoOnChip.addActionForward(new ActionForward("SUCCESS_NOT_EMV", "subProcessLeituraPin"));
		addAction( actionMicJoinFluxoChipNaoEMVGoOnChip );

		// Both SUCESS and NOTREQUIRED send the transaction. ERROR_FALLBACK removes the card and
		// restarts card reading, so a failed chip can be retried by another entry mode.
		Action actionMicSubProcessGoOnChip= new Action( "subProcessGoOnChip", MicSubProcessGoOnChip.class );
		actionMicSubProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCredito") );
		actionMicSubProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "envioTrasacaoCredito") );
		actionMicSubProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionMicSubProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionMicSubProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		actionMicSubProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		addAction( actionMicSubProcessGoOnChip );

		// Both removal outcomes return to card reading, which then runs the token, 1F and
		// cryptography steps again before any data capture.
		Action actionMicReomveCardErro= new Action("removeCardErro", MicRemoveCard.class );
		actionMicReomveCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartaoCredito"));	
		actionMicReomveCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartaoCredito"));	
		addAction(actionMicReomveCardErro);
		
		// NOTREQUIRED continues like SUCESS, so cards without a PIN still reach the send step.
		Action actionMicSubProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class );
		actionMicSubProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCredito"));
		actionMicSubProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		actionMicSubProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL ));
		actionMicSubProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "envioTrasacaoCredito"));
		addAction(actionMicSubProcessLeituraPin);

		// SUCCESS and ERROR both go to statistics and then to chip finishing. The two ERRO_
		// results skip chip finishing and go to response handling. CREDITO_REFERIDO asks for
		// positive confirmation first.
		Action actionMicEnvioTrasacaoCredito = new Action("envioTrasacaoCredito", MicEnvioTrasacaoCredito.class );	
		actionMicEnvioTrasacaoCredito.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao" ));
		actionMicEnvioTrasacaoCredito.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao" ));
		actionMicEnvioTrasacaoCredito.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao" ));
		actionMicEnvioTrasacaoCredito.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacao" ));
		actionMicEnvioTrasacaoCredito.addActionForward(new ActionForward( "CREDITO_REFERIDO", "capturaConfirmacaoPositiva" ));
		addAction( actionMicEnvioTrasacaoCredito );

		// SUCESS sends the transaction again through envioTrasacaoCredito, so a referred credit
		// can repeat the send. NOT_REQUIRED joins the path at the statistics step.
		Action actionMicCapturaConfirmacaoPositiva = new Action( "capturaConfirmacaoPositiva", MicSubProcessCapturaConfirmacaoPositiva.class );
		actionMicCapturaConfirmacaoPositiva.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCredito" ));
		actionMicCapturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL ));	
		actionMicCapturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL ));	
		actionMicCapturaConfirmacaoPositiva.addActionForward(new ActionForward("NOT_REQUIRED", "estatisticaVerificaComunicacao" ));
		actionMicCapturaConfirmacaoPositiva.addActionForward(new ActionForward("ERRO", STATE_ERROR ));
		addAction( actionMicCapturaConfirmacaoPositiva );

		// All three results go to the same card-type branch, so a statistics failure never stops
		// the transaction.
		Action actionMicEstatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		actionMicEstatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		actionMicEstatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		actionMicEstatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));		
		addAction(actionMicEstatisticaVerificaComunicacao);

		// Only chip and contactless EMV cards need chip finishing. Magnetic, typed and stripe
		// cards go straight to response handling.
		Action actionMicJoinFluxoChipNaoEMVFinishChip = new Action( "joinCartaoFinishChip", MicJoinCartao.class );
		actionMicJoinFluxoChipNaoEMVFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "joinFluxoChipNaoEMVFinishChip"));
		actionMicJoinFluxoChipNaoEMVFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "trataRespostaSolicitacao"));
		actionMicJoinFluxoChipNaoEMVFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "trataRespostaSolicitacao"));
		actionMicJoinFluxoChipNaoEMVFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "joinFluxoChipNaoEMVFinishChip"));
		actionMicJoinFluxoChipNaoEMVFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacao"));
		actionMicJoinFluxoChipNaoEMVFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction( actionMicJoinFluxoChipNaoEMVFinishChip );
	
		// Non-EMV chip cards skip finishChip and go straight to response handling.
		Action actionJoinFluxoChipNaoEMVFinishChip = new Action( "joinFluxoChipNaoEMVFinishChip", MicJoinFluxoChipNaoEMV.class );
		actionJoinFluxoChipNaoEMVFinishChip.addActionForward(new ActionForward("SUCCESS_EMV",  "finishChip"));
		actionJoinFluxoChipNaoEMVFinishChip.addActionForward(new ActionForward("SUCCESS_NOT_EMV", "trataRespostaSolicitacao"));
		addAction( actionJoinFluxoChipNaoEMVFinishChip );

		// Chip finishing decides the final route. Offline approval and offline card denial resend
		// through envioTrasacaoCreditoOff. Card denial shows a message and then undoes the
		// transaction. A host denial that needs a resend goes to its own handler. ERRO_FINISH_CHIP
		// undoes the transaction, and ERRO_PIN_PAD ends in STATE_ERROR.
		Action actionFinishChip = new Action( "finishChip", MicFinishChip.class);
		actionFinishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "trataRespostaSolicitacao" ));
		actionFinishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "envioTrasacaoCreditoOff" ));
		actionFinishChip.addActionForward(new ActionForward("NOTREQUIRED", "trataRespostaSolicitacao" ));
		actionFinishChip.addActionForward(new ActionForward("ERRO", "trataRespostaSolicitacao" ));
		actionFinishChip.addActionForward(new ActionForward("ERRO_PIN_PAD", STATE_ERROR));
		actionFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		actionFinishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "envioTrasacaoCreditoOff"));	
		actionFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "trataRespostaSolicitacao"));	
		actionFinishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "trataRespostaSolicitacaoReenvioNegadaHost"));	
		actionFinishChip.addActionForward(new ActionForward("UNECESSARY", "trataRespostaSolicitacao"));
		actionFinishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction( actionFinishChip );
		
		// All four mapped results lead to response handling, so this step itself never ends the
		// process.
		Action actionEnvioTransacaoCreditoIATAOff = new Action( "envioTransacaoCreditoIATAOff", MicEnvioTransacaoCreditoIATA.class );
		actionEnvioTransacaoCreditoIATAOff.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao" ));
		actionEnvioTransacaoCreditoIATAOff.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao" ));
		actionEnvioTransacaoCreditoIATAOff.addActionForward(new ActionForward("CREDITO_REFERIDO", "trataRespostaSolicitacao" ));
		actionEnvioTransacaoCreditoIATAOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao" ));
		addAction( actionEnvioTransacaoCreditoIATAOff );

		// Uses the same class as envioTrasacaoCredito but forwards straight to response handling
		// and skips statistics. CREDITO_REFERIDO goes to capturaConfirmacaoPositiva, whose SUCESS
		// forward then targets the online key envioTrasacaoCredito rather than this one.
		Action actionEnvioTrasacaoCreditoOff = new Action( "envioTrasacaoCreditoOff", MicEnvioTrasacaoCredito.class );
		actionEnvioTrasacaoCreditoOff.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao" ));
		actionEnvioTrasacaoCreditoOff.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao" ));
		actionEnvioTrasacaoCreditoOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao" ));
		actionEnvioTrasacaoCreditoOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacao" ));
		actionEnvioTrasacaoCreditoOff.addActionForward(new ActionForward( "CREDITO_REFERIDO", "capturaConfirmacaoPositiva" ));
		addAction( actionEnvioTrasacaoCreditoOff );

		// Both outcomes show the chip-finishing message, which then forwards to
		// desfazimentoOperacao.
		Action actionTrataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		actionTrataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip" ));
		actionTrataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip" ));	
		addAction(actionTrataRespostaCartao);

		// Only SUCESS is mapped, and it always leads to undoing the current transaction.
		Action actionExibeMensagemFinishChip = new Action( "exibeMensagemFinishChip", MicExibeMensagemFinishChip.class );
		actionExibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao" ));
		addAction( actionExibeMensagemFinishChip );

		// The common response handler: SUCESS moves on to the partial-payment check, and ERRO ends
		// with the integrator error state.
		Action actionMicTrataRespostaSolicitacao = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class );
		actionMicTrataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS", "joinPagamentoParcial" ));
		actionMicTrataRespostaSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC ));	
		addAction(actionMicTrataRespostaSolicitacao);
	
		// When a balance is used, the customer is asked about the partial amount. Otherwise the
		// flow goes straight to the redemption display.
		Action actionJoinPagamentoParcial = new Action( "joinPagamentoParcial", MicJoinPagamentoParcial.class );
		actionJoinPagamentoParcial.addActionForward(new ActionForward("NAO_UTILIZA_SALDO", "exibeValorResgateMonetario" ));
		actionJoinPagamentoParcial.addActionForward(new ActionForward("UTILIZA_SALDO", "questionaSaldoParcial" ));
		actionJoinPagamentoParcial.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC ));
		addAction( actionJoinPagamentoParcial );	
	
		// DENIED undoes the current transaction instead of completing it with a partial amount.
		Action actionQuestionaSaldoParcial = new Action( "questionaSaldoParcial", MicQuestionaSaldoParcial.class );		
		actionQuestionaSaldoParcial.addActionForward(new ActionForward("SUCCESS", "exibeValorResgateMonetario" ));
		actionQuestionaSaldoParcial.addActionForward(new ActionForward("DENIED", "desfazimentoOperacao" ));
		addAction( actionQuestionaSaldoParcial );
		
		// All three results end in STATE_SUCESS, including RESGATE_NAO_PERMITIDO, so the
		// redemption display never fails the sale.
		Action actionExibeValorResgateMonetario = new Action( "exibeValorResgateMonetario", MicExibeValorResgateMonetario.class );		
		actionExibeValorResgateMonetario.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS ));
		actionExibeValorResgateMonetario.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS ));
		actionExibeValorResgateMonetario.addActionForward(new ActionForward("RESGATE_NAO_PERMITIDO", STATE_SUCESS ));		
		addAction( actionExibeValorResgateMonetario );
		
		// Reached from finishChip on SUCCESS_NEGADA_HOST_REENVIO; only the ERRO outcome is mapped,
		// and it leads to the resend step.
		Action actionMicTrataRespostaSolicitacaoReenvioNegadaHost = new Action("trataRespostaSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
		actionMicTrataRespostaSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostTrasacaoCredito" ));
		addAction( actionMicTrataRespostaSolicitacaoReenvioNegadaHost );
		
		// A third registration of the send class, with its own key. Only SUCCESS is mapped, and it
		// ends in STATE_SUCESS.
		Action actionReenvioNegadaHostTrasacaoCredito = new Action("reenvioNegadaHostTrasacaoCredito", MicEnvioTrasacaoCredito.class );		
		actionReenvioNegadaHostTrasacaoCredito.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		addAction( actionReenvioNegadaHostTrasacaoCredito );
		
		// Undo is the shared rollback step for chip denial, chip-finish errors and a refused
		// partial balance. A completed undo ends in STATE_SUCESS and a failed one ends in
		// STATE_ERROR.
		Action actionDesfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class );		
		actionDesfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		actionDesfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction( actionDesfazimentoOperacao );
		
		// The run starts at the key created by createActionCaptureOrderId, so an override of that
		// method must keep the key capturaIdPedido.
		setStartKeyAction("capturaIdPedido");

		// action que finaliza o cartão CTF
		
		Action actionJoinRemoveCardFinally = new Action( "joinRemoveCard", MicJoinCartao.class );
		// Forms a separate closing chain: no forward in the main graph targets joinRemoveCard.
		// Only SUCESS_CHIPCARD and ERROR are mapped, and both lead to card removal.
		actionJoinRemoveCardFinally.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		actionJoinRemoveCardFinally.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction( actionJoinRemoveCardFinally );

		// Has no forwards, so removeCardFinally is the last step of the closing chain.
		Action actionRemoveCardFinally = new Action( "removeCardFinally", MicRemoveCard.class );
		addAction( actionRemoveCardFinally );

		// Registers joinRemoveCard through setEndKeyAction, after every action, including both
		// closing steps, has been added.
		setEndKeyAction("joinRemoveCard");
	}
	
	/**
	 * Both outcomes lead to validaSplitPagamento. A subclass can override this method to change
	 * order-id capture while keeping the capturaIdPedido start key.
	 */
	protected Action createActionCaptureOrderId() {
		Action action = new Action("capturaIdPedido", MicCaptureOrderId.class);
		action.addActionForward(new ActionForward("SUCCESS", "validaSplitPagamento"));
		action.addActionForward(new ActionForward("UNNECESSARY", "validaSplitPagamento"));
		
		return action;
	}
	
	/**
	 * Both outcomes lead to leituraValor, the amount step registered in initialize. An override
	 * must keep the key validaSplitPagamento, because the order-id step forwards to it.
	 */
	protected Action createActionPaymentSplit() {
		Action action = new Action("validaSplitPagamento", MicValidaSplitPagamento.class);
		action.addActionForward(new ActionForward("SUCCESS", "leituraValor"));
		action.addActionForward(new ActionForward("UNNECESSARY", "leituraValor"));

		return action;
	}
}
