/*
 * Defines the step graph that cancels an earlier transaction and loads that transaction's data
 * into the shared context. The constructors write the transaction number and, when an integration
 * request is given, its value, coupon number and origin into the EntradaApiTefC held by
 * Contexto.getContexto(), and they also set the operation type there. initialize() registers named
 * steps, each bound to a micro-operation class, and gives each step forwards from a key to either
 * another step name or a STATE_ constant. The flow starts at capturaDataTransacao: it captures the
 * date, NSU and value, sends the 1G message, branches on how the card or customer is identified,
 * and converges on solicitacaoCancelamento. A chip-finish stage and a communication check then
 * reach STATE_SUCESS or an error state.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaAutorizacaoCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDDD;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaData1Parcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataAgendamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDigitoVerificadorTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaSupervisor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefonePin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoFinanciamentoDebito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDisplayQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCancelamentoSemLog;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FMenuDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1GCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaFluxoCancelamentoGenerico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeConfirmacaoTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMenuDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHabilitaQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHideQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinFluxoEMVFull;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinFormaCapturaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQueryQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaValorCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaLeituraCartaoCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaProdutoCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTipoFinanciamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTransacaoSemLog;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * A Process whose only members are its constructors and the step table built in initialize(); all
 * per-transaction data goes to the shared Contexto rather than to fields.
 */
public class ProcessCancelamento extends com.fensaro.ctfclient.operacoes.Process {
	/**
	 * Base constructor that the two others chain into, so every path stores the transaction number
	 * and the generic cancellation type before anything else is written.
	 */
	public ProcessCancelamento(final ProcessConstructorArguments args, int numeroTransacao) {
		super(args);
		
		// The EntradaApiTefC comes from the process-wide context, so the number set here is seen
		// by every micro-operation that reads the same context.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setNumeroTransacao(numeroTransacao);
		// This default type stays in place unless the three-argument constructor overwrites it
		// afterwards.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription());
	}
		
	/**
	 * Used when the cancellation comes from an integration request: it first runs the base
	 * constructor with the request's transaction number, then copies more request data into the
	 * context.
	 */
	public ProcessCancelamento(final ProcessConstructorArguments args, final EntradaCTFClientCtrl entradaIntegracao) {
		this(args, entradaIntegracao.getNumeroTransacao());
		
		// This fetches the same context object that the chained constructor already wrote to, so
		// the values copied below sit next to the transaction number.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();			
		// Stores the whole request in the context as well, so steps can reach any request field
		// beyond the three copied below.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);

		// Only value, coupon number and origin are copied into EntradaApiTefC here; the
		// transaction number was already set through the chained call.
		entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
		entradaApiTefC.setNumeroCupom(entradaIntegracao.getNumeroCupom());
		entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
	}
	
	/**
	 * Same as the two-argument form, but lets the caller replace the operation type.
	 */
	public ProcessCancelamento(final ProcessConstructorArguments args, final EntradaCTFClientCtrl entradaIntegracao, final String tipoOperacao) {
		this(args, entradaIntegracao);
		// This must come after this(...): the chained base constructor writes
		// OP_CANCELAMENTO_GENERICO's description, and this later call is the one that stays in the
		// context.
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	/**
	 * Builds the full step table. Each Action pairs a step name with a micro-operation class, and
	 * each forward maps a key to a target. Keys are plain strings with mixed spellings (SUCESS and
	 * SUCCESS both appear, sometimes for neighbouring steps), and a key that differs by one letter
	 * is a different string, so copy the exact spelling already used for a step. A recurring
	 * pattern is a key that routes back to the same step, with a twin ending in _AC that routes to
	 * STATE_ERROR_INTEGRATOR_AC instead.
	 */
	@Override
	public void initialize() {

		// Start step (see setStartKeyAction below). SUCESS, UNECESSARY and FILLED all lead to the
		// NSU capture, so this step continues in the same way whether it asked for the date,
		// skipped it or found it already filled.
		Action capturaDataTransacao = new Action("capturaDataTransacao", MicCapturaDataTransacao.class);
		capturaDataTransacao.addActionForward(new ActionForward("SUCESS","capturaNsuTransacao"));
		capturaDataTransacao.addActionForward(new ActionForward("UNECESSARY","capturaNsuTransacao"));
		capturaDataTransacao.addActionForward(new ActionForward("FILLED","capturaNsuTransacao"));
		capturaDataTransacao.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		// An invalid date re-runs this same step, which gives a retry loop with no counter; it
		// ends only when the step returns another key.
		capturaDataTransacao.addActionForward(new ActionForward("INVALID_DATE", "capturaDataTransacao"));
		addAction(capturaDataTransacao);

		// Second step of the opening chain date, NSU, value. Unlike the date step it has no
		// UNECESSARY forward, and its cancel key is spelled USER_CANCEL, not USERCANCEL.
		Action capturaNsuTransacao = new Action("capturaNsuTransacao", MicCapturaNsuTransacao.class);
		capturaNsuTransacao.addActionForward(new ActionForward("SUCESS","leituraValor"));
		capturaNsuTransacao.addActionForward(new ActionForward("FILLED","leituraValor"));
		// Typical retry and _AC split: INVALID_NSU asks again, while INVALID_NSU_AC ends the
		// process in STATE_ERROR_INTEGRATOR_AC.
		capturaNsuTransacao.addActionForward(new ActionForward("INVALID_NSU","capturaNsuTransacao"));
		capturaNsuTransacao.addActionForward(new ActionForward("INVALID_NSU_AC",STATE_ERROR_INTEGRATOR_AC));
		capturaNsuTransacao.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(capturaNsuTransacao);
		
		// Value read before the 1G message; a captured or already-filled value both go on to
		// envio1GCancelamento.
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("SUCESS","envio1GCancelamento"));
		leituraValor.addActionForward(new ActionForward("FILLED","envio1GCancelamento"));
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER","leituraValor"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(leituraValor);
		
		// Sends the 1G message. Success or no need both lead to the choice of identification
		// method; only ERROR goes to the communication check.
		Action envio1GCancelamento = new Action("envio1GCancelamento", MicEnvio1GCancelamento.class);
		envio1GCancelamento.addActionForward(new ActionForward("SUCESS","verificaLeituraCartaoCancelamento"));
		envio1GCancelamento.addActionForward(new ActionForward("UNECESSARY","verificaLeituraCartaoCancelamento"));
		envio1GCancelamento.addActionForward(new ActionForward("ERROR","trataResposta1G"));
		addAction(envio1GCancelamento);
		
		// Error handler for the 1G send. Both of its keys end in STATE_ERROR, unlike the handler
		// after the 1F send, where ERRO_RETURN_AC goes to STATE_ERROR_INTEGRATOR_AC.
		Action trataResposta1G = new Action("trataResposta1G", MicVerificaComunicacaoCTF.class);
		trataResposta1G.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		trataResposta1G.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR));
		addAction(trataResposta1G);
				
		// Main branch point. CARD and QUALIDADE both go to card reading; TELEPHONE, CPF and QRCODE
		// open their own capture chains. NOT_REQUIRED skips identification and goes straight to
		// the 1F request. Every branch except the QR code one later reaches solicita1F.
		Action verificaLeituraCartaoCancelamento = new Action("verificaLeituraCartaoCancelamento", MicVerificaLeituraCartaoCancelamento.class);
		verificaLeituraCartaoCancelamento.addActionForward(new ActionForward("CARD","subProcessLeituraCartao"));
		verificaLeituraCartaoCancelamento.addActionForward(new ActionForward("QUALIDADE","subProcessLeituraCartao"));
		verificaLeituraCartaoCancelamento.addActionForward(new ActionForward("TELEPHONE","joinFormaCapturaTelefone"));
		verificaLeituraCartaoCancelamento.addActionForward(new ActionForward("CPF","capturaCpf"));
		verificaLeituraCartaoCancelamento.addActionForward(new ActionForward("QRCODE", "habilitaQrCode"));
		// No identification is captured on this path, so solicita1F runs with whatever data the
		// earlier steps left in the context.
		verificaLeituraCartaoCancelamento.addActionForward(new ActionForward("NOT_REQUIRED", "solicita1F"));
		verificaLeituraCartaoCancelamento.addActionForward(new ActionForward("OPERATION_NOT_ALLOWED", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaLeituraCartaoCancelamento);

		// QR code gate. When a QR code is not required, or the step is unnecessary, control falls
		// back to ordinary card reading; only QRCODE_REQUIRIDO enters the query chain.
		Action habilitaQrCode = new Action("habilitaQrCode", MicHabilitaQrCode.class);
		habilitaQrCode.addActionForward(new ActionForward("QRCODE_NAO_REQUIRIDO", "subProcessLeituraCartao"));
		habilitaQrCode.addActionForward(new ActionForward("UNNECESSARY", "subProcessLeituraCartao"));
		habilitaQrCode.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		habilitaQrCode.addActionForward(new ActionForward("QRCODE_REQUIRIDO", "consultaQrCode"));
		addAction(habilitaQrCode);

		// These chained calls use a shorter addActionForward form that takes the key and target
		// directly and returns the Action. Some targets, such as ERROR here, are integers rather
		// than step names.
		Action subprocessQrCodeQuery = new Action("consultaQrCode", MicQueryQrCode.class).addActionForward("SUCCESS", "verificaConsulta").
					addActionForward("FILLED", "verificaConsulta").addActionForward("ERROR", 1);
		addAction(subprocessQrCodeQuery);

		// After the query, IS_NOT_SEARCH shows the cancellation data, while IS_SEARCH goes to
		// integer target 0.
		Action verifyQueryFlag = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class).addActionForward("IS_SEARCH", 0).
						addActionForward("IS_NOT_SEARCH", "exibeDadosCancelamentoQrCode");
		addAction(verifyQueryFlag);

		// Reuses MicExibeDadosCancelamento under a second step name. Its routing differs from
		// exibeDadosCancelamento further down: here SUCESS goes to the QR image and ABORT goes to
		// integer target 3, not STATE_USER_CANCEL.
		Action showDataCancel = new Action("exibeDadosCancelamentoQrCode", MicExibeDadosCancelamento.class).addActionForward("SUCESS", "mostrarImagem").
						addActionForward("ABORT", 3);
		addAction(showDataCancel);

		// When the image is shown, the QR path jumps straight to solicitacaoCancelamento. It skips
		// the 1F request, the amount and financing capture, the supervisor step and the PIN and
		// chip steps used by the other branches.
		Action displayQrCodeImage = new Action("mostrarImagem", MicDisplayQrCode.class).addActionForward("SUCCESS", "solicitacaoCancelamento").
									addActionForward("ERROR", 1);
		addAction(displayQrCodeImage);
				
		// CPF branch. A captured, pre-filled or unneeded CPF all continue to solicita1F. The
		// success key here is spelled SUCCESS, while the steps around it use SUCESS.
		Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
		capturaCpf.addActionForward(new ActionForward("SUCCESS","solicita1F"));
		capturaCpf.addActionForward(new ActionForward("FILLED","solicita1F"));
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY","solicita1F"));
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaCpf);

		// Chooses how the phone number is entered. SUCCESS_PINPAD takes it in one step on the
		// pinpad; SUCCESS_TECLADO asks for the area code and then the number on the keyboard.
		Action joinFormaCapturaTelefone = new Action("joinFormaCapturaTelefone", MicJoinFormaCapturaTelefone.class);
		joinFormaCapturaTelefone.addActionForward(new ActionForward("SUCCESS_PINPAD", "capturaTelefonePin"));
		joinFormaCapturaTelefone.addActionForward(new ActionForward("SUCCESS_TECLADO", "capturaDDD"));
		joinFormaCapturaTelefone.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(joinFormaCapturaTelefone);

		// Area-code step of the keyboard path. SUCESS_BLANK re-runs the step, so a blank entry is
		// asked for again instead of moving on.
		Action capturaDDD = new Action("capturaDDD", MicCapturaDDD.class);
		capturaDDD.addActionForward(new ActionForward("SUCESS", "capturaTelefone"));
		capturaDDD.addActionForward(new ActionForward("SUCESS_BLANK", "capturaDDD"));
		capturaDDD.addActionForward(new ActionForward("FILLED", "capturaTelefone"));
		capturaDDD.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaDDD);

		// Keyboard number capture; both of its results lead to the check-digit step, the same step
		// the pinpad path reaches.
		Action capturaTelefone = new Action("capturaTelefone", MicCapturaTelefone.class);
		capturaTelefone.addActionForward(new ActionForward("SUCESS", "calturaDigitoVerificadorTelefone"));
		capturaTelefone.addActionForward(new ActionForward("FILLED", "calturaDigitoVerificadorTelefone"));
		capturaTelefone.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaTelefone);

		// Pinpad phone capture. INVALID_CONFIRMATION goes back to the method choice, so the user
		// can pick keyboard entry instead.
		Action capturaTelefonePin = new Action("capturaTelefonePin", MicCapturaTelefonePin.class);
		capturaTelefonePin.addActionForward(new ActionForward("SUCESS", "calturaDigitoVerificadorTelefone"));
		capturaTelefonePin.addActionForward(new ActionForward("FILLED", "calturaDigitoVerificadorTelefone"));
		capturaTelefonePin.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		capturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		// This is how control can move from the pinpad path back to joinFormaCapturaTelefone and
		// from there to the keyboard path.
		capturaTelefonePin.addActionForward(new ActionForward("INVALID_CONFIRMATION", "joinFormaCapturaTelefone"));
		addAction(capturaTelefonePin);
		
		// The keyboard and pinpad paths both join at this step, whose three results all lead to
		// the phone confirmation.
		Action calturaDigitoVerificadorTelefone = new Action("calturaDigitoVerificadorTelefone", MicCapturaDigitoVerificadorTelefone.class);
		calturaDigitoVerificadorTelefone.addActionForward(new ActionForward("SUCESS", "exibeConfirmacaoTelefone"));
		calturaDigitoVerificadorTelefone.addActionForward(new ActionForward("FILLED", "exibeConfirmacaoTelefone"));
		calturaDigitoVerificadorTelefone.addActionForward(new ActionForward("UNNECESSARY", "exibeConfirmacaoTelefone"));
		addAction(calturaDigitoVerificadorTelefone);		

		// Confirmation of the phone number. Only SUCESS and UNNECESSARY continue to solicita1F;
		// CONFIRM_AGAIN re-runs this step.
		Action exibeConfirmacaoTelefone = new Action("exibeConfirmacaoTelefone", MicExibeConfirmacaoTelefone.class);
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("UNNECESSARY", "solicita1F"));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("CONFIRM_AGAIN", "exibeConfirmacaoTelefone"));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		// Both cancel keys lead back to capturaTelefonePin, even when the number was keyed through
		// capturaDDD. Only USER_CANCEL_AC leaves the process, and it does so through
		// STATE_USER_CANCEL_INTERNAL.
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("USER_CANCEL", "capturaTelefonePin"));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", "capturaTelefonePin"));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("USER_CANCEL_AC", STATE_USER_CANCEL_INTERNAL));
		addAction(exibeConfirmacaoTelefone);

		// Card reading for the main path. It is entered from the identification branch, from
		// solicita1F when the card must be read again, and from removeCardErro after a chip
		// fallback; on success it always returns to solicita1F.
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS","solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED","solicita1F"));
		// USERCANCEL here ends in STATE_USER_CANCEL_INTERNAL, the same state as
		// USERCANCEL_INTERNAL, not the STATE_USER_CANCEL used by the capture steps.
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		addAction(subProcessLeituraCartao);
		
		// Sends the 1F message and splits the flow. A card result checks the entry mode first; a
		// non-card result goes straight to the amount. MENU_DINAMICO_1F and LEITURA_CARTAO_SEM_LOG
		// both lead into the dynamic-menu chain.
		Action solicita1F = new Action("solicita1F", MicEnvio1FCancelamento.class);
		solicita1F.addActionForward(new ActionForward("SUCESS_CARD","joinCardVerificaCarga"));
		solicita1F.addActionForward(new ActionForward("SUCESS_NOT_CARD","capturaValorCancelamento"));
		solicita1F.addActionForward(new ActionForward("MENU_DINAMICO_1F","solicita1FMenuDimamico"));
		solicita1F.addActionForward(new ActionForward("ERRO","trataResposta1F"));
		// REFAZER_LEITURA_CARTAO and SOLICITA_CARGA_TABELA both send control back to card reading,
		// which then returns here, so solicita1F can run several times in one cancellation.
		solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO","subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("LEITURA_CARTAO_SEM_LOG","subProcessLeituraCartaoSemLog"));
		addAction(solicita1F);
		
		// Error handler for the 1F send. A plain ERRO is not final: it goes on to
		// verificaTransSemLog, which can send control back to solicita1F or to card reading.
		Action trataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		trataResposta1F.addActionForward(new ActionForward("ERRO","verificaTransSemLog"));
		trataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		trataResposta1F.addActionForward(new ActionForward("USER_CANCEL_1F",STATE_USER_CANCEL));
		addAction(trataResposta1F);

		// Error branch of the 1F send. TRANS_SEM_LOG re-sends solicita1F, which can fail again and
		// come back here; this cycle ends only when one of the three steps returns a different
		// key.
		Action verificaTransSemLog = new Action("verificaTransSemLog", MicVerificaTransacaoSemLog.class);
		verificaTransSemLog.addActionForward(new ActionForward("TRANS_SEM_LOG", "solicita1F"));
		verificaTransSemLog.addActionForward(new ActionForward("ERROR_NOT_CARD", "subProcessLeituraCartao"));
		verificaTransSemLog.addActionForward(new ActionForward("TRANS_NO_LOG", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaTransSemLog);

		// Second step name for MicSubProcessLeituraCartao. It has the same keys as
		// subProcessLeituraCartao, but success leads to the dynamic-menu request instead of
		// solicita1F, so the card is read again inside the dynamic-menu chain.
		Action subProcessLeituraCartaoSemLog = new Action("subProcessLeituraCartaoSemLog", MicSubProcessLeituraCartao.class);
		subProcessLeituraCartaoSemLog.addActionForward(new ActionForward("SUCESS","solicita1FMenuDimamico"));
		subProcessLeituraCartaoSemLog.addActionForward(new ActionForward("FILLED","solicita1FMenuDimamico"));
		subProcessLeituraCartaoSemLog.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoSemLog.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoSemLog.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		addAction(subProcessLeituraCartaoSemLog);
		
		// Dynamic-menu 1F request. REFAZER_LEITURA_CARTAO loops back to the second card reading,
		// and errors go to their own communication handler.
		Action solicita1FMenuDimamico = new Action("solicita1FMenuDimamico", MicEnvio1FMenuDinamico.class);
		solicita1FMenuDimamico.addActionForward(new ActionForward("SUCESS","exibeMenuDinamico"));
		solicita1FMenuDimamico.addActionForward(new ActionForward("UNECESSARY","exibeMenuDinamico"));
		solicita1FMenuDimamico.addActionForward(new ActionForward("ERRO","trataResposta1FMenuDinamico"));
		solicita1FMenuDimamico.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO","subProcessLeituraCartaoSemLog"));
		addAction(solicita1FMenuDimamico);		
		
		// Shows the dynamic menu; a selection, or no need for one, leads to the product check.
		Action exibeMenuDinamico = new Action("exibeMenuDinamico", MicExibeMenuDinamico.class);
		exibeMenuDinamico.addActionForward(new ActionForward("SUCESS","verificaProdutoCancelamento"));
		exibeMenuDinamico.addActionForward(new ActionForward("UNECESSARY","verificaProdutoCancelamento"));
		exibeMenuDinamico.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		exibeMenuDinamico.addActionForward(new ActionForward("INVALID_PRODUCT_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(exibeMenuDinamico);		

		// Product check before the dynamic-menu cancellation is sent; ERROR ends the process
		// without a retry.
		Action verificaProdutoCancelamento = new Action("verificaProdutoCancelamento", MicVerificaProdutoCancelamento.class);
		verificaProdutoCancelamento.addActionForward(new ActionForward("SUCESS","envio1FCancelamentoSemLog"));
		verificaProdutoCancelamento.addActionForward(new ActionForward("ERROR",STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaProdutoCancelamento);	
		
		// Sends the dynamic-menu 1F cancellation. ERRO goes to a handler that restarts from the
		// first step, while ERRO_TRANSGENERICA ends the process.
		Action envio1FCancelamentoSemLog = new Action("envio1FCancelamentoSemLog", MicEnvio1FCancelamentoSemLog.class);
		envio1FCancelamentoSemLog.addActionForward(new ActionForward("SUCESS","joinCartaoCancelamentoSemLog"));
		envio1FCancelamentoSemLog.addActionForward(new ActionForward("UNECESSARY","joinCartaoCancelamentoSemLog"));
		envio1FCancelamentoSemLog.addActionForward(new ActionForward("ERRO","trataRespostaCancelamentoSemLog"));
		envio1FCancelamentoSemLog.addActionForward(new ActionForward("ERRO_TRANSGENERICA",STATE_ERROR_INTEGRATOR_AC));
		addAction(envio1FCancelamentoSemLog);	
		
		// Entry-mode switch of the dynamic-menu chain. Chip, contactless and magnetic cards all go
		// to the last-four-digits check, a typed card first checks the expiry date, and no card
		// goes straight to the amount.
		Action joinCartaoCancelamentoSemLog = new Action("joinCartaoCancelamentoSemLog", MicJoinCartao.class);
		joinCartaoCancelamentoSemLog.addActionForward(new ActionForward("SUCESS_CHIPCARD","captura4UltimoDigitoCartao"));
		joinCartaoCancelamentoSemLog.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","captura4UltimoDigitoCartao"));
		joinCartaoCancelamentoSemLog.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimoDigitoCartao"));
		joinCartaoCancelamentoSemLog.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimoDigitoCartao"));
		joinCartaoCancelamentoSemLog.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimento"));
		joinCartaoCancelamentoSemLog.addActionForward(new ActionForward("SUCCESS_NO_CARD","capturaValorCancelamento"));
		joinCartaoCancelamentoSemLog.addActionForward(new ActionForward("ERROR",STATE_REDIRECT));
		addAction(joinCartaoCancelamentoSemLog);

		// Both of this handler's keys lead to capturaDataTransacao, so a failed dynamic-menu send
		// restarts the whole process at the date step.
		Action trataRespostaCancelamentoSemLog = new Action("trataRespostaCancelamentoSemLog", MicVerificaComunicacaoCTF.class);
		trataRespostaCancelamentoSemLog.addActionForward(new ActionForward("SUCESS","capturaDataTransacao"));
		trataRespostaCancelamentoSemLog.addActionForward(new ActionForward("ERRO","capturaDataTransacao"));
		addAction(trataRespostaCancelamentoSemLog);
		
		// Error handler for the dynamic-menu request; ERRO ends in STATE_ERROR and ERRO_RETURN_AC
		// in STATE_ERROR_INTEGRATOR_AC.
		Action trataResposta1FMenuDinamico = new Action("trataResposta1FMenuDinamico", MicVerificaComunicacaoCTF.class);
		trataResposta1FMenuDinamico.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		trataResposta1FMenuDinamico.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(trataResposta1FMenuDinamico);
		
		// Entry-mode switch after a card result from solicita1F. Unlike
		// joinCartaoCancelamentoSemLog, chip and contactless EMV cards go straight to the amount
		// here, and only contactless stripe and magnetic cards go through the last-four-digits
		// check.
		Action joinCardVerificaCarga = new Action("joinCardVerificaCarga", MicJoinCartao.class);
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CHIPCARD","capturaValorCancelamento"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","capturaValorCancelamento"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimoDigitoCartao"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimoDigitoCartao"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimento"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCCESS_NO_CARD","capturaValorCancelamento"));
		joinCardVerificaCarga.addActionForward(new ActionForward("ERROR",STATE_REDIRECT));
		addAction(joinCardVerificaCarga);

		// Expiry check for typed cards. ERRO_INVALID_DATA re-runs this step, while
		// ERRO_INVALID_DATA_21YEAR goes back to the second card reading instead of asking again.
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS","captura4UltimoDigitoCartao"));
		verificaVencimento.addActionForward(new ActionForward("FILLED","captura4UltimoDigitoCartao"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY","captura4UltimoDigitoCartao"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA","verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		// Unlike a plain invalid date, this result restarts card reading in the dynamic-menu
		// chain.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR","subProcessLeituraCartaoSemLog"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimento);

		// When the last four digits do not match, control reads the card again in the dynamic-menu
		// chain; the _AC form ends the process instead.
		Action captura4UltimoDigitoCartao = new Action("captura4UltimoDigitoCartao", MicCaptura4UltimodigitoCartao.class);
		captura4UltimoDigitoCartao.addActionForward(new ActionForward("SUCESS","capturaCodigoSeguranca"));
		captura4UltimoDigitoCartao.addActionForward(new ActionForward("UNECESSARY","capturaCodigoSeguranca"));
		captura4UltimoDigitoCartao.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		captura4UltimoDigitoCartao.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartaoSemLog"));
		captura4UltimoDigitoCartao.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(captura4UltimoDigitoCartao);
		
		// Security-code capture. Its results lead to a step that decides whether an authorisation
		// code is also needed.
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS","verificaFluxoTransSemLog"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED","verificaFluxoTransSemLog"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH","capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED","capturaCodigoSeguranca"));
		// USERCANCEL_MOTIVO re-runs this step rather than cancelling, unlike USERCANCEL, which
		// ends the process.
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO","capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);
		
		// Uses the same MicVerificaTransacaoSemLog class as verificaTransSemLog, but the forwards
		// belong to the step name, so here TRANS_SEM_LOG asks for an authorisation code and the
		// two other keys go to the amount capture.
		Action verificaFluxoTransSemLog = new Action("verificaFluxoTransSemLog", MicVerificaTransacaoSemLog.class);
		verificaFluxoTransSemLog.addActionForward(new ActionForward("TRANS_SEM_LOG", "capturaCodigoAutorizacao"));
		verificaFluxoTransSemLog.addActionForward(new ActionForward("ERROR_NOT_CARD", "capturaValorCancelamento"));
		verificaFluxoTransSemLog.addActionForward(new ActionForward("TRANS_NO_LOG", "capturaValorCancelamento"));
		addAction(verificaFluxoTransSemLog);
		
		// Authorisation-code capture, entered only when the check above returns TRANS_SEM_LOG; an
		// invalid code re-runs the step.
		Action capturaCodigoAutorizacao = new Action("capturaCodigoAutorizacao", MicCapturaAutorizacaoCancelamento.class);
		capturaCodigoAutorizacao.addActionForward(new ActionForward ("SUCESS", "capturaValorCancelamento"));
		// This uses the ActionForward constructor that takes an integer target, the same value the
		// QR data step gives for ABORT.
		capturaCodigoAutorizacao.addActionForward(new ActionForward ("USER_CANCEL", 3));
		capturaCodigoAutorizacao.addActionForward(new ActionForward ("INVALID_CODIGO", "capturaCodigoAutorizacao"));
		addAction(capturaCodigoAutorizacao);
		
		// Amount to cancel. This step is reached from many earlier points (no card, chip card,
		// after the security and authorisation codes), and VERIFICAR_FINANCIAMENTO skips
		// validation and goes straight to the financing dispatch.
		Action capturaValorCancelamento = new Action("capturaValorCancelamento", MicCapturaValorCancelamento.class);
		capturaValorCancelamento.addActionForward(new ActionForward("SUCESS","validaValorCancelamento"));
		capturaValorCancelamento.addActionForward(new ActionForward("VERIFICAR_FINANCIAMENTO","executaFluxoCancelamento"));
		capturaValorCancelamento.addActionForward(new ActionForward("UNECESSARY","validaValorCancelamento"));
		capturaValorCancelamento.addActionForward(new ActionForward("INVALID_NUMBER","capturaValorCancelamento"));
		capturaValorCancelamento.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		capturaValorCancelamento.addActionForward(new ActionForward("OPERATION_NOT_ALLOWAD",STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaValorCancelamento);
		
		// Checks the captured amount. CANCELAMENTO_PARCIAL asks for the amount again, and ERROR
		// restarts the whole process at capturaDataTransacao.
		Action validaValorCancelamento = new Action("validaValorCancelamento", MicValidaValorCancelamento.class);
		validaValorCancelamento.addActionForward(new ActionForward("CANCELAMENTO_PARCIAL","capturaValorCancelamento"));
		validaValorCancelamento.addActionForward(new ActionForward("VERIFICAR_FINANCIAMENTO","executaFluxoCancelamento"));
		validaValorCancelamento.addActionForward(new ActionForward("EXIBIR_DADOS_CANCELAMENTO","exibeDadosCancelamento"));
		validaValorCancelamento.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		// Restarting here repeats date, NSU, value and the 1G message.
		validaValorCancelamento.addActionForward(new ActionForward("ERROR","capturaDataTransacao"));
		addAction(validaValorCancelamento);

		// Financing dispatch. Credit and debit each start their own plan capture, while the
		// bill-payment, voucher, pre-authorisation and store-credit products need no plan and go
		// straight to the data display.
		Action executaFluxoCancelamento = new Action("executaFluxoCancelamento", MicExecutaFluxoCancelamentoGenerico.class);
		executaFluxoCancelamento.addActionForward(new ActionForward("FINANCIAMENTO_CREDITO","leituraTipoFinanciamentoCredito"));
		executaFluxoCancelamento.addActionForward(new ActionForward("FINANCIAMENTO_DEBITO","tipoFinanciamentoDebito"));
		executaFluxoCancelamento.addActionForward(new ActionForward("PAGUE_CONTA","exibeDadosCancelamento"));
		executaFluxoCancelamento.addActionForward(new ActionForward("VOUCHER","exibeDadosCancelamento"));
		executaFluxoCancelamento.addActionForward(new ActionForward("PRE_AUTORIZACAO","exibeDadosCancelamento"));
		executaFluxoCancelamento.addActionForward(new ActionForward("CREDIARIO","exibeDadosCancelamento"));
		executaFluxoCancelamento.addActionForward(new ActionForward("ERROR",STATE_ERROR_INTEGRATOR_AC));
		addAction(executaFluxoCancelamento);

		// Debit financing type; it is captured first and then classified by verificaFinanciamento.
		Action tipoFinanciamentoDebito = new Action("tipoFinanciamentoDebito", MicCapturaTipoFinanciamentoDebito.class);
		tipoFinanciamentoDebito.addActionForward(new ActionForward("FILLED","verificaFinanciamento"));
		tipoFinanciamentoDebito.addActionForward(new ActionForward("SUCESS","verificaFinanciamento"));
		tipoFinanciamentoDebito.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		tipoFinanciamentoDebito.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(tipoFinanciamentoDebito);

		// Credit financing type. Both instalment kinds ask for the number of instalments, and
		// single payment or a pre-filled value go straight to the data display.
		Action leituraTipoFinanciamentoCredito = new Action("leituraTipoFinanciamentoCredito", MicLeituraTipoFinanciamentoCredito.class);
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO","capturaNumeroParcelaCredito"));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA","capturaNumeroParcelaCredito"));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_AVISTA","exibeDadosCancelamento"));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("FILLED","exibeDadosCancelamento"));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("ERROR",STATE_ERROR_INTEGRATOR_AC));
		addAction(leituraTipoFinanciamentoCredito);

		// Routes the debit plan. Only these four keys have forwards: instalments, post-dated
		// (which asks for a scheduling date), CDC (which asks for instalments and a first-due
		// date) and single payment.
		Action verificaFinanciamento = new Action("verificaFinanciamento", MicVerificaTipoFinanciamento.class);
		verificaFinanciamento.addActionForward(new ActionForward("PLANO_PARCELADO","capturaNumeroParcelaCredito"));
		verificaFinanciamento.addActionForward(new ActionForward("PLANO_PREDATADO","capturaDataAgendamento"));
		verificaFinanciamento.addActionForward(new ActionForward("PLANO_CDC","capturaNumeroParcelaCDC"));
		verificaFinanciamento.addActionForward(new ActionForward("PLANO_AVISTA","exibeDadosCancelamento"));
		addAction(verificaFinanciamento);
		
		// One of two step names for MicCapturaNumeroParcela. This CDC one always continues to the
		// first-instalment date, and it also accepts NOT_REQUIRED, which the credit step does not
		// map.
		Action capturaNumeroParcelaCDC = new Action("capturaNumeroParcelaCDC", MicCapturaNumeroParcela.class);
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("FILLED","capturaData1Parcela"));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("SUCCESS","capturaData1Parcela"));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("NOT_REQUIRED","capturaData1Parcela"));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("PARCELA_INVALIDA","capturaNumeroParcelaCDC"));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("PARCELA_INVALIDA_AC",STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(capturaNumeroParcelaCDC);

		// Credit and post-dated-instalment step for the same class; it goes straight to the data
		// display with no first-due date.
		Action capturaNumeroParcelaCredito = new Action("capturaNumeroParcelaCredito", MicCapturaNumeroParcela.class);
		capturaNumeroParcelaCredito.addActionForward(new ActionForward("FILLED","exibeDadosCancelamento"));
		capturaNumeroParcelaCredito.addActionForward(new ActionForward("SUCCESS","exibeDadosCancelamento"));
		capturaNumeroParcelaCredito.addActionForward(new ActionForward("PARCELA_INVALIDA","capturaNumeroParcelaCredito"));
		capturaNumeroParcelaCredito.addActionForward(new ActionForward("PARCELA_INVALIDA_AC",STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcelaCredito.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(capturaNumeroParcelaCredito);
		
		// First-instalment date for the CDC plan. INVALID_DATE and EXCEDE_PRAZO both re-run this
		// step, and each has an _AC form that ends the process.
		Action capturaData1Parcela = new Action("capturaData1Parcela", MicCapturaData1Parcela.class);
		capturaData1Parcela.addActionForward(new ActionForward("FILLED", "exibeDadosCancelamento"));
		capturaData1Parcela.addActionForward(new ActionForward("SUCESS", "exibeDadosCancelamento"));
		capturaData1Parcela.addActionForward(new ActionForward("UNECESSARY", "exibeDadosCancelamento"));
		capturaData1Parcela.addActionForward(new ActionForward("INVALID_DATE", "capturaData1Parcela"));
		capturaData1Parcela.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaData1Parcela.addActionForward(new ActionForward("EXCEDE_PRAZO", "capturaData1Parcela"));
		capturaData1Parcela.addActionForward(new ActionForward("EXCEDE_PRAZO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaData1Parcela.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaData1Parcela);
		
		// Scheduling date for the post-dated debit plan, with the same retry and _AC split as the
		// first-instalment date.
		Action capturaDataAgendamento = new Action("capturaDataAgendamento", MicCapturaDataAgendamento.class);
		capturaDataAgendamento.addActionForward(new ActionForward("FILLED", "exibeDadosCancelamento"));
		capturaDataAgendamento.addActionForward(new ActionForward("SUCESS", "exibeDadosCancelamento"));
		capturaDataAgendamento.addActionForward(new ActionForward("INVALID_DATE", "capturaDataAgendamento"));
		capturaDataAgendamento.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaDataAgendamento.addActionForward(new ActionForward("EXCEDE_PRAZO", "capturaDataAgendamento"));
		capturaDataAgendamento.addActionForward(new ActionForward("EXCEDE_PRAZO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaDataAgendamento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaDataAgendamento);
		
		// Every non-QR path that reaches the final request passes this display; ABORT ends as a
		// user cancel.
		Action exibeDadosCancelamento = new Action("exibeDadosCancelamento", MicExibeDadosCancelamento.class);
		exibeDadosCancelamento.addActionForward(new ActionForward("SUCESS","matriculaSupervisor"));
		exibeDadosCancelamento.addActionForward(new ActionForward("ABORT",STATE_USER_CANCEL));
		addAction(exibeDadosCancelamento);

		// Supervisor ID. Whether it is captured, pre-filled or not required, control moves on to
		// the card-mode check.
		Action matriculaSupervisor = new Action("matriculaSupervisor", MicCapturaMatriculaSupervisor.class);
		matriculaSupervisor.addActionForward(new ActionForward("NOT_REQUIRED","joinCartaoGoOnChip"));
		matriculaSupervisor.addActionForward(new ActionForward("FILLED","joinCartaoGoOnChip"));
		matriculaSupervisor.addActionForward(new ActionForward("SUCESS","joinCartaoGoOnChip"));
		matriculaSupervisor.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(matriculaSupervisor);
		
		// First entry-mode switch before the request is sent. Chip and contactless EMV cards go to
		// the EMV check; every other mode, including no card, goes to PIN reading.
		Action joinCartaoGoOnChip = new Action("joinCartaoGoOnChip", MicJoinCartao.class);
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CHIPCARD","micJoinFluxoEMVFull"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","micJoinFluxoEMVFull"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraPin"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraPin"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraPin"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCCESS_NO_CARD","subProcessLeituraPin"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(joinCartaoGoOnChip);
		
		// PIN reading for the non-chip modes; a read PIN or no PIN needed both lead to
		// solicitacaoCancelamento.
		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS","solicitacaoCancelamento"));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED","solicitacaoCancelamento"));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));		
		addAction(subProcessLeituraPin);

		// Decides between the full chip flow and sending the request straight away.
		Action micJoinFluxoEMVFull = new Action("micJoinFluxoEMVFull", MicJoinFluxoEMVFull.class);		
		micJoinFluxoEMVFull.addActionForward(new ActionForward("SUCCESS_EMV","subProcessGoOnChip"));
		micJoinFluxoEMVFull.addActionForward(new ActionForward("SUCCESS_NOT_EMV","solicitacaoCancelamento"));
		addAction(micJoinFluxoEMVFull);
		
		// Chip processing before the request is sent. ERROR_FALLBACK does not end the process: it
		// removes the card and reads it again.
		Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);		
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS","solicitacaoCancelamento"));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED","solicitacaoCancelamento"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));				
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO",STATE_ERROR));		
		// Fallback path: removeCardErro, then subProcessLeituraCartao, then solicita1F, so the 1F
		// request is made again with the newly read card.
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK","removeCardErro"));		
		addAction(subProcessGoOnChip);
		
		// Both results lead to card reading, so a failure to remove the card does not stop the
		// fallback.
		Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
		removeCardErro.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));		
		removeCardErro.addActionForward(new ActionForward("ERROR","subProcessLeituraCartao"));		
		addAction(removeCardErro);		
		
		// Sends the cancellation. SUCCESS and ERROR both go to ocultaQrCode, so the QR image is
		// hidden whatever the result, and the final state is chosen later by the communication
		// check.
		Action solicitacaoCancelamento = new Action("solicitacaoCancelamento", MicSolicitacaoCancelamento.class);		
		solicitacaoCancelamento.addActionForward(new ActionForward("SUCCESS","ocultaQrCode"));
		solicitacaoCancelamento.addActionForward(new ActionForward("ERROR","ocultaQrCode"));
		addAction(solicitacaoCancelamento);		

		Action hideQrCode = new Action("ocultaQrCode", MicHideQrCode.class);
		// The only forward of this step; its success leads to the finish-chip entry-mode check,
		// which ends at the communication check that chooses the exit code.
		hideQrCode.addActionForward(MicHideQrCode.SUCCESS, "joinCartaoGoOnChipFinishChip");
		addAction(hideQrCode);		
		
		// Second entry-mode switch, after the request. Only chip and contactless EMV cards go to
		// the chip-finish stage; the others go straight to the communication check.
		Action joinCartaoGoOnChipFinishChip = new Action("joinCartaoGoOnChipFinishChip", MicJoinCartao.class);
		joinCartaoGoOnChipFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD","micJoinFluxoEMVFullFinishChip"));
		joinCartaoGoOnChipFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","micJoinFluxoEMVFullFinishChip"));
		joinCartaoGoOnChipFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","verificaComunicaoCTF"));
		joinCartaoGoOnChipFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","verificaComunicaoCTF"));
		joinCartaoGoOnChipFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaComunicaoCTF"));
		joinCartaoGoOnChipFinishChip.addActionForward(new ActionForward("SUCCESS_NO_CARD","verificaComunicaoCTF"));
		joinCartaoGoOnChipFinishChip.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(joinCartaoGoOnChipFinishChip);
		
		// Same class as micJoinFluxoEMVFull, registered under a second name so that its
		// SUCCESS_EMV result leads to finishChip instead of subProcessGoOnChip.
		Action micJoinFluxoEMVFullFinishChip = new Action("micJoinFluxoEMVFullFinishChip", MicJoinFluxoEMVFull.class);
		micJoinFluxoEMVFullFinishChip.addActionForward(new ActionForward("SUCCESS_EMV","finishChip"));
		micJoinFluxoEMVFullFinishChip.addActionForward(new ActionForward("SUCCESS_NOT_EMV","verificaComunicaoCTF"));
		addAction(micJoinFluxoEMVFullFinishChip);		
		
		// Chip finish. Most results, including approvals, host denials and pinpad errors, go on to
		// the communication check; only a card denial and ERRO_FINISH_CHIP lead to undoing the
		// transaction.
		Action finishChip = new Action("finishChip", MicFinishChip.class);
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA","verificaComunicaoCTF"));		
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF","verificaComunicaoCTF"));				
		finishChip.addActionForward(new ActionForward("NOTREQUIRED","verificaComunicaoCTF"));
		finishChip.addActionForward(new ActionForward("ERRO","verificaComunicaoCTF"));		
		finishChip.addActionForward(new ActionForward("ERRO_PIN_PAD","verificaComunicaoCTF"));
		// A card denial first shows a message, then undoes the operation through
		// exibeMensagemFinishChip.
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO","exibeMensagemFinishChip"));
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF","verificaComunicaoCTF"));				
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST","verificaComunicaoCTF"));
		finishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO","verificaComunicaoCTF"));
		finishChip.addActionForward(new ActionForward("UNECESSARY","verificaComunicaoCTF"));
		// A chip-finish failure undoes the operation straight away, with no message step.
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP","desfazimentoOperacao"));	

		addAction(finishChip);

		// Its only forward leads to the undo step, so the message is always followed by
		// desfazimentoOperacao.
		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS","desfazimentoOperacao"));		

		addAction(exibeMensagemFinishChip);

		// Undoes the current transaction. A successful undo ends in STATE_SUCESS, the same state
		// as a normal completion, and a failed undo ends in STATE_ERROR.
		Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);		

		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR",STATE_ERROR));

		addAction(desfazimentoOperacao);

		// Last check on the normal path. Its result alone chooses between STATE_SUCESS and
		// STATE_ERROR_INTEGRATOR_AC.
		Action verificaComunicaoCTF = new Action("verificaComunicaoCTF", MicVerificaComunicacaoCTF.class);		

		verificaComunicaoCTF.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		verificaComunicaoCTF.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));

		addAction(verificaComunicaoCTF);
		
		// Marks the first step of the graph. Every restart forward (from validaValorCancelamento
		// and trataRespostaCancelamentoSemLog) points back to this same name.
		setStartKeyAction("capturaDataTransacao");
		
		// End step. Only a chip-card result or ERROR leads on to card removal, and no other step
		// in the table forwards here.
		Action joinRemoveCard = new Action ("joinRemoveCard", MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR","removeCardFinally"));
		addAction(joinRemoveCard);
		
		// Registered with no forwards, so this step is the last one in the end sequence.
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(removeCardFinally);		

		// Names joinRemoveCard as the end action, separate from the start key set above.
		setEndKeyAction("joinRemoveCard");
	}

}
