/*
 * Builds the bypass request flow as a graph of named actions, each running one micro-operation
 * class and forwarding on its result code. The constructors copy the integration input and the
 * transaction number into the shared Contexto, then mark the operation type. initialize reads the
 * integration value, then branches on joinSaida. With SAIDA_NULL it goes straight to the bypass
 * request. Otherwise it captures the financing type and possibly the installment count, then reads
 * the card and runs chip or PIN handling before sending. A failed request passes to the
 * communication check, which decides between success and integrator error.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinSaida;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValorIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoBypass;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessBypass extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Delegates with processConsultaCartao set to null.
	 */
	public ProcessBypass(ProcessConstructorArguments poArgs, EntradaCTFClientCtrl poEntrada, int transactionNumber){
		this(poArgs, poEntrada, transactionNumber, null);
	}
	public ProcessBypass(ProcessConstructorArguments poArgs, EntradaCTFClientCtrl poEntrada, int transactionNumber, ProcessConsultaCartao processConsultaCartao) {
		super(poArgs);
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		// The integration input is stored even when poEntrada is null; only the copies into
		// EntradaApiTefC below are skipped then.
		Contexto.getContexto().setEntradaIntegracao( poEntrada );
		entradaApiTefC.setNumeroTransacao( transactionNumber );
		if(poEntrada != null) {
			entradaApiTefC.setNumeroCupom( poEntrada.getNumeroCupom() );
			// The NSU and reference date are copied only when their control flags are set;
			// otherwise EntradaApiTefC keeps whatever it already held.
			if( poEntrada.isNsuCTFCtrl() ) {
				entradaApiTefC.setNsuCtfTransacaoOriginal( poEntrada.getNsuCTF() );
			}
			if( poEntrada.isDataReferenciaCtrl() ) {
				entradaApiTefC.setDataTransacao( poEntrada.getDataReferencia() );
			}
		}
		Contexto.getContexto().setTipoOperacao( OperationEnum.OP_BYPASS.getDescription() );
	}

	/**
	 * Spellings of result codes differ between actions: leituraValorIntegracao and
	 * capturaNumeroParcela use SUCCESS while most other steps use SUCESS. A new forward must use
	 * the spelling of the micro-operation it belongs to.
	 */
	@Override
	public void initialize(){
		Action selectLeituraValorIntegracao = new Action( "leituraValorIntegracao", MicLeituraValorIntegracao.class );
		selectLeituraValorIntegracao.addActionForward(new ActionForward("SUCCESS", "joinSaida"));
		selectLeituraValorIntegracao.addActionForward(new ActionForward("UNECESSARY", "joinSaida"));
		this.addAction(selectLeituraValorIntegracao);
		
		Action selectJoinSaida = new Action( "joinSaida", MicJoinSaida.class );
		selectJoinSaida.addActionForward(new ActionForward( "SAIDA_NOT_NULL", "leituraTipoFinanciamentoCredito"));
		// SAIDA_NULL skips financing type, installments, card reading and PIN, sending the bypass
		// request at once.
		selectJoinSaida.addActionForward(new ActionForward("SAIDA_NULL", "solicitacaoBypass"));
		this.addAction(selectJoinSaida);
		
		Action selectLeituraTipoFinanciamento = new Action( "leituraTipoFinanciamentoCredito", MicLeituraTipoFinanciamentoCredito.class );
		// Both SUCESS_APRAZO results go through installment capture, while SUCESS_AVISTA and
		// FILLED skip it. ERROR ends in STATE_ERROR_INTEGRATOR_AC rather than STATE_ERROR.
		selectLeituraTipoFinanciamento.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		selectLeituraTipoFinanciamento.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
		selectLeituraTipoFinanciamento.addActionForward(new ActionForward("SUCESS_AVISTA", "joinCartaoGoOnChip"));
		selectLeituraTipoFinanciamento.addActionForward(new ActionForward("FILLED", "joinCartaoGoOnChip"));
		selectLeituraTipoFinanciamento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		selectLeituraTipoFinanciamento.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(selectLeituraTipoFinanciamento);
		
		Action acaoCapturaNumeroParcela = new Action( "capturaNumeroParcela", MicCapturaNumeroParcela.class );
		acaoCapturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "joinCartaoGoOnChip"));
		acaoCapturaNumeroParcela.addActionForward(new ActionForward("FILLED", "joinCartaoGoOnChip"));
		acaoCapturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoGoOnChip"));
		// PARCELA_INVALIDA loops back to ask again, while PARCELA_INVALIDA_AC ends the process
		// with STATE_ERROR_INTEGRATOR_AC instead of retrying.
		acaoCapturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		acaoCapturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		acaoCapturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(acaoCapturaNumeroParcela);


		Action selectJoinCartao = new Action( "joinCartaoGoOnChip", MicJoinCartao.class );
		// Chip cards go to the go-on-chip subprocess, and magnetic and typed cards share the PIN
		// subprocess. ERROR does not abort: the bypass request is still sent without card
		// processing.
		selectJoinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		selectJoinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		selectJoinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin")); 
		selectJoinCartao.addActionForward(new ActionForward( "ERROR", "solicitacaoBypass"));
		this.addAction(selectJoinCartao);

		Action subProcessGoOnChip = new Action( "subProcessGoOnChip", MicSubProcessGoOnChip.class );
		subProcessGoOnChip.addActionForward( new ActionForward( "SUCESS", "solicitacaoBypass" ) );
		subProcessGoOnChip.addActionForward( new ActionForward( "NOTREQUIRED", "solicitacaoBypass" ) );
		// Both cancel codes end in STATE_USER_CANCEL_INTERNAL, unlike the capture steps, which use
		// STATE_USER_CANCEL.
		subProcessGoOnChip.addActionForward( new ActionForward( "USERCANCEL", STATE_USER_CANCEL_INTERNAL ) );
		subProcessGoOnChip.addActionForward( new ActionForward( "USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL ) );
		subProcessGoOnChip.addActionForward( new ActionForward( "ERRO", STATE_ERROR ) );
		this.addAction(subProcessGoOnChip);
		
		Action actionSubProcessLeituraPin = new Action( "subProcessLeituraPin", MicSubProcessLeituraPin.class );
		actionSubProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitacaoBypass"));
		actionSubProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		actionSubProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoBypass"));
		this.addAction(actionSubProcessLeituraPin);		

		Action actionSolicitacaoBypass = new Action( "solicitacaoBypass", MicSolicitacaoBypass.class );
		actionSolicitacaoBypass.addActionForward( new ActionForward( "SUCESS", STATE_SUCESS));
		// ERROR is routed to the communication check rather than to a terminal state.
		actionSolicitacaoBypass.addActionForward( new ActionForward("ERROR", "verificaComunicaoCTF"));
		this.addAction( actionSolicitacaoBypass );
		
		Action actionVerificaComunicaoCTF = new Action( "verificaComunicaoCTF", MicVerificaComunicacaoCTF.class );
		actionVerificaComunicaoCTF.addActionForward( new ActionForward( "SUCESS", STATE_SUCESS));
		actionVerificaComunicaoCTF.addActionForward( new ActionForward( "ERRO", STATE_ERROR_INTEGRATOR_AC));
		// ERRO and ERRO_RETURN_AC end in the same state, so the caller cannot tell them apart.
		actionVerificaComunicaoCTF.addActionForward( new ActionForward( "ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction( actionVerificaComunicaoCTF );
		
		// Execution starts at the integration value read.
		this.setStartKeyAction("leituraValorIntegracao");
	}

}
