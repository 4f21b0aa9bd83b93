/*
 * Builds the action graph for a cellphone credit operation. It reads the amount, optionally
 * queries the carriers, captures the carrier and sends a 1F request. Unless the consultation check
 * ends the flow there, it then captures holder data and the phone number, confirms them, picks a
 * financing type and installments, sends MicSolicitacaoCreditoCelular and checks the reply. The
 * constructors store the transaction number, the value, the operation type and a fixed carrier
 * type in the context from Contexto.getContexto(), which the micro-operations share. In
 * initialize, each ActionForward maps a result label to the next action key or to a STATE_
 * constant, starting from leituraValor.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDDD;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDigitoVerificadorTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaOperadoraTelefonia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefonePin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoFinanciamentoCreditoCelular;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoInformacaoPortadorTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCreditoCelular;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaConsultaOperadoras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeConfirmacaoTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinFormaCapturaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCreditoCelular;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaConsultaOperadoras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;

public class ProcessCreditoCelular extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * The transaction number comes from its own argument and the value comes from the entry. The
	 * delegated constructor runs first, and only then are the entry and its coupon number stored
	 * in the context.
	 */
	public ProcessCreditoCelular(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao) {
		this(args, numeroTransacao, entradaIntegracao.getValorTransacao());
		
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		
		Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entradaIntegracao.getNumeroCupom());
	}

	public ProcessCreditoCelular(ProcessConstructorArguments args, int numeroTransacao, BigDecimal valorTransacao) {
		super(args);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CREDITO_CELULAR_AVISTA.getDescription());
		// Sets the carrier type to the fixed string "4" for every instance, before any carrier is
		// captured.
		Contexto.getContexto().setTipoOperadora("4");
		
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);

		// The value set here is what the first constructor passes in from the integration entry.
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(valorTransacao);
	}

	/**
	 * Several actions forward back to their own key on invalid or blank input, so those steps run
	 * again. No retry count is kept anywhere in this graph.
	 */
	@Override
	public void initialize() {
		Action acao = null;
		
/*******************Action leituraValor********************/
		acao = new Action("leituraValor", MicLeituraValor.class); 
			acao.addActionForward(new ActionForward("SUCESS", "verificaConsultaOperadoras")); 
			acao.addActionForward(new ActionForward("FILLED", "verificaConsultaOperadoras"));
			acao.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor")); 
			acao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(acao);

/*******************Action verificaConsultaOperadoras********************/
		acao = new Action("verificaConsultaOperadoras", MicVerificaConsultaOperadoras.class);
			// When the carrier query is not required, control skips straight to carrier capture.
			acao.addActionForward(new ActionForward("REQUIRED", "executaConsultaOperadoras"));
			acao.addActionForward(new ActionForward("NOT_REQUIRED", "capturaOperadoraTelefonia"));
		addAction(acao);
		
/*******************Action executaConsultaOperadoras********************/
		acao = new Action("executaConsultaOperadoras", MicExecutaConsultaOperadoras.class);
			acao.addActionForward(new ActionForward("SUCCESS", "capturaOperadoraTelefonia"));
			// A failed carrier query goes to a communication check whose two mapped results, ERRO
			// and ERRO_RETURN_AC, both end in STATE_ERROR_INTEGRATOR_AC.
			acao.addActionForward(new ActionForward("ERROR", "verificaComunicacaoConsultaOperadoras"));
		addAction(acao);
		
/*******************Action verificaComunicacaoConsultaOperadoras********************/
		acao = new Action("verificaComunicacaoConsultaOperadoras", MicVerificaComunicacaoCTF.class);
			acao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acao);
		
/*******************Action capturaOperadoraTelefonia********************/
		acao = new Action("capturaOperadoraTelefonia", MicCapturaOperadoraTelefonia.class);
			acao.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
			acao.addActionForward(new ActionForward("FILLED", "solicita1F"));
			acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acao);

/*******************Action solicita1F********************/
		acao = new Action("solicita1F", MicEnvio1FCreditoCelular.class);
			acao.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
			acao.addActionForward(new ActionForward("UNECESSARY", "verificaConsulta"));
			// A 1F error is not final: if verificaComunicao1F returns SUCESS, control rejoins the
			// normal path at verificaConsulta.
			acao.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		addAction(acao);

/*******************Action verificaComunicao1F********************/
		acao = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
			acao.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
			acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
			acao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acao);
		
/*******************Action verificaConsulta********************/
		acao = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
			// IS_SEARCH ends the operation in STATE_SUCESS right after the 1F step, so no phone
			// data, financing type or credit request is taken. Only IS_NOT_SEARCH continues to
			// holder data capture.
			acao.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
			acao.addActionForward(new ActionForward("IS_NOT_SEARCH", "capturaTipoInformacaoPortadorTelefone"));
		addAction(acao);
	
/*******************Action capturaTipoInformacaoPortadorTelefone********************/
		acao = new Action("capturaTipoInformacaoPortadorTelefone", MicCapturaTipoInformacaoPortadorTelefone.class);
			// The holder information choice decides whether a CPF is read first; both branches
			// meet again at joinFormaCapturaTelefone.
			acao.addActionForward(new ActionForward("SUCCESS_TELEFONE", "joinFormaCapturaTelefone"));
			acao.addActionForward(new ActionForward("SUCCESS_CPF", "capturaCpf"));
			acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acao);

/*******************Action capturaCpf********************/
		acao = new Action("capturaCpf", MicCapturaCpf.class);
			acao.addActionForward(new ActionForward("SUCCESS", "joinFormaCapturaTelefone"));
			acao.addActionForward(new ActionForward("FILLED", "joinFormaCapturaTelefone"));
			acao.addActionForward(new ActionForward("UNNECESSARY", "joinFormaCapturaTelefone"));
			// INVALID_CPF repeats CPF capture, while INVALID_CPF_AC ends in the integrator error
			// state without a retry.
			acao.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
			acao.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acao);

/*******************Action joinFormaCapturaTelefone********************/
		acao = new Action("joinFormaCapturaTelefone", MicJoinFormaCapturaTelefone.class);
			// Chooses how the phone is entered. SUCCESS_PINPAD reads it through
			// capturaTelefonePin, and SUCCESS_TECLADO reads area code and number as two steps;
			// both meet at calturaDigitoVerificadorTelefone. Trace: SUCCESS_CPF, capturaCpf
			// SUCCESS, SUCCESS_TECLADO, capturaDDD SUCESS, capturaTelefone SUCESS,
			// calturaDigitoVerificadorTelefone, exibeConfirmacaoTelefone.
			acao.addActionForward(new ActionForward("SUCCESS_PINPAD", "capturaTelefonePin"));
			acao.addActionForward(new ActionForward("SUCCESS_TECLADO", "capturaDDD"));
			acao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(acao);

/*******************Action capturaDDD********************/
		acao = new Action("capturaDDD", MicCapturaDDD.class);
			acao.addActionForward(new ActionForward("SUCESS", "capturaTelefone"));
			// A blank area code (SUCESS_BLANK) runs capturaDDD again instead of moving on to the
			// number.
			acao.addActionForward(new ActionForward("SUCESS_BLANK", "capturaDDD"));
			acao.addActionForward(new ActionForward("FILLED", "capturaTelefone"));
			acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acao);

/*******************Action capturaTelefone********************/
		acao = new Action("capturaTelefone", MicCapturaTelefone.class);
			acao.addActionForward(new ActionForward("SUCESS", "calturaDigitoVerificadorTelefone"));
			acao.addActionForward(new ActionForward("FILLED", "calturaDigitoVerificadorTelefone"));
			acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acao);

/*******************Action capturaTelefonePin********************/
		acao = new Action("capturaTelefonePin", MicCapturaTelefonePin.class);
			acao.addActionForward(new ActionForward("SUCESS", "calturaDigitoVerificadorTelefone"));
			acao.addActionForward(new ActionForward("FILLED", "calturaDigitoVerificadorTelefone"));
			acao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
			acao.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
			// An invalid confirmation or an invalid phone number runs the pinpad capture again.
			acao.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaTelefonePin"));
			acao.addActionForward(new ActionForward("INVALID_TELEPHONE", "capturaTelefonePin"));
		addAction(acao);

/*******************Action calturaDigitoVerificadorTelefone********************/
		acao = new Action("calturaDigitoVerificadorTelefone", MicCapturaDigitoVerificadorTelefone.class);
			// Every mapped result of the check-digit step, UNNECESSARY included, continues to the
			// confirmation step.
			acao.addActionForward(new ActionForward("SUCESS", "exibeConfirmacaoTelefone"));
			acao.addActionForward(new ActionForward("FILLED", "exibeConfirmacaoTelefone"));
			acao.addActionForward(new ActionForward("UNNECESSARY", "exibeConfirmacaoTelefone"));
		addAction(acao);

/*******************Action exibeConfirmacaoTelefone********************/
		acao = new Action("exibeConfirmacaoTelefone", MicExibeConfirmacaoTelefone.class);
			acao.addActionForward(new ActionForward("SUCESS", "tipoFinanciamento"));
			acao.addActionForward(new ActionForward("UNNECESSARY", "tipoFinanciamento"));
			// CONFIRM_AGAIN repeats the confirmation step.
			acao.addActionForward(new ActionForward("CONFIRM_AGAIN", "exibeConfirmacaoTelefone"));
			acao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			// A cancel at confirmation does not end the operation. USER_CANCEL and
			// USER_CANCEL_INTERNAL return to joinFormaCapturaTelefone, so the phone is captured
			// again, and only USER_CANCEL_AC ends in STATE_USER_CANCEL_INTERNAL.
			acao.addActionForward(new ActionForward("USER_CANCEL", "joinFormaCapturaTelefone"));
			acao.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", "joinFormaCapturaTelefone"));
			acao.addActionForward(new ActionForward("USER_CANCEL_AC", STATE_USER_CANCEL_INTERNAL));
		addAction(acao);

/*******************Action tipoFinanciamento********************/
		acao = new Action("tipoFinanciamento", MicCapturaTipoFinanciamentoCreditoCelular.class);
			// Only SUCESS_AVISTA skips installment capture. Both deferred types and FILLED go to
			// capturaNumeroParcela, and all three error labels end in the integrator error state.
			acao.addActionForward(new ActionForward("SUCESS_AVISTA", "solicitacaoCreditoCelular"));
			acao.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
			acao.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
			acao.addActionForward(new ActionForward("FILLED", "capturaNumeroParcela"));
			acao.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("FINANCIAMENTO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(acao);
		
/*******************Action capturaNumeroParcela********************/
		acao = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
			// NOT_REQUIRED lets the credit request go out without an installment step.
			// PARCELA_INVALIDA retries, and PARCELA_INVALIDA_AC ends with an integrator error.
			acao.addActionForward(new ActionForward("FILLED", "solicitacaoCreditoCelular"));
			acao.addActionForward(new ActionForward("SUCCESS", "solicitacaoCreditoCelular"));
			acao.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacaoCreditoCelular"));
			acao.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
			acao.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acao);

/*******************Action solicitacaoCreditoCelular********************/
		acao = new Action("solicitacaoCreditoCelular", MicSolicitacaoCreditoCelular.class);
			// Both results of the credit request go to the reply check, which alone decides
			// between STATE_SUCESS and STATE_ERROR_INTEGRATOR_AC.
			acao.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
			acao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(acao);

/*******************Action verificaComunicaoSolicitacao********************/
		acao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
			acao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
			acao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(acao);

		// The flow begins at leituraValor; this method sets no end key.
		setStartKeyAction("leituraValor");
	}
}
