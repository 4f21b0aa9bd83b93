/*
 * Runs credit capture as a chain of steps. The constructor copies the transaction number, origin
 * and coupon number into the shared Contexto's EntradaApiTefC and sets the capture-credit
 * operation type. initialize then wires named Actions bound to Mic classes through ActionForward
 * outcome keys, starting at leituraValor. The flow reads the amount, then the NSU, sends a 1F
 * message, and after a checked reply reads the financing type. Only the two a-prazo outcomes ask
 * for a parcel count before the capture request is sent and its result is checked.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCapturaCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCapturaCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCapturaCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Captura credito
 * 
 *
 */
public class ProcessCapturaCredito  extends com.fensaro.ctfclient.operacoes.Process{


	/**
	 * Unlike ProcessCancelamentoMultiTerminal, this constructor copies origemTransacao but not
	 * valorTransacao, and does not store entradaIntegracao in the Contexto; a null
	 * entradaIntegracao throws at the first getter.
	 */
	public ProcessCapturaCredito(ProcessConstructorArguments processCArgs, EntradaCTFClientCtrl entradaIntegracao) {
		super(processCArgs);

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();		
		entradaApiTefC.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());	
		entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());	
		entradaApiTefC.setNumeroCupom(entradaIntegracao.getNumeroCupom());	
		
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CAPTURA_CREDITO.getDescription());
	}
	
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void initialize() {
		
		// Amount is read first here, then the NSU, which is the reverse of the cancellation flow.
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("SUCESS","capturaNsuTransacao"));
		leituraValor.addActionForward(new ActionForward("FILLED","capturaNsuTransacao"));
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER","leituraValor"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(leituraValor);

		Action capturaNsuTransacao = new Action("capturaNsuTransacao", MicCapturaNsuTransacao.class);
		capturaNsuTransacao.addActionForward(new ActionForward("SUCESS","envio1f"));
		capturaNsuTransacao.addActionForward(new ActionForward("FILLED","envio1f"));
		capturaNsuTransacao.addActionForward(new ActionForward("INVALID_NSU","capturaNsuTransacao"));
		capturaNsuTransacao.addActionForward(new ActionForward("INVALID_NSU_AC",STATE_ERROR_INTEGRATOR_AC));
		capturaNsuTransacao.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(capturaNsuTransacao);

		// SUCESS and ERRO both go to trataResposta1F, where the reply is sorted;
		// ERRO_TRANSGENERICA takes its own check, and REFAZER_LEITURA_CARTAO re-runs envio1f
		// itself.
		Action envio1f = new Action("envio1f", MicEnvio1FCapturaCredito.class);
		envio1f.addActionForward(new ActionForward("SUCESS","trataResposta1F"));
		envio1f.addActionForward(new ActionForward("ERRO","trataResposta1F"));
		envio1f.addActionForward(new ActionForward("ERRO_TRANSGENERICA","trataResposta1FGenerica"));
		envio1f.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO","envio1f"));
		addAction(envio1f);

		// Either listed outcome of this check ends in STATE_REDIRECT, so the generic-transaction
		// path leaves this process by redirect whatever the check reports.
		Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS",STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO",STATE_REDIRECT));
		addAction(trataResposta1FGenerica);

	
		// Only SUCESS continues to the financing-type step; ERRO ends in STATE_ERROR and
		// ERRO_RETURN_AC in STATE_ERROR_INTEGRATOR_AC.
		Action trataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		trataResposta1F.addActionForward(new ActionForward("SUCESS","leituraTipoFinanciamentoCapturaCredito"));
		trataResposta1F.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		trataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(trataResposta1F);
		
		Action leituraTipoFinanciamentoCapturaCredito = new Action("leituraTipoFinanciamentoCapturaCredito", MicLeituraTipoFinanciamentoCapturaCredito.class);
		// SUCCESS_AVISTA skips parcel capture and goes straight to the request, while both a-prazo
		// outcomes pass through capturaNumeroParcela; no cancel or error key is mapped for this
		// step.
		leituraTipoFinanciamentoCapturaCredito.addActionForward(new ActionForward("SUCCESS_AVISTA", "solicitacaoCapturaCredito"));
		leituraTipoFinanciamentoCapturaCredito.addActionForward(new ActionForward("SUCCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
		leituraTipoFinanciamentoCapturaCredito.addActionForward(new ActionForward("SUCCESS_APRAZOADMINISTRADORA", "capturaNumeroParcela"));
		addAction(leituraTipoFinanciamentoCapturaCredito);

		Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "solicitacaoCapturaCredito"));
		capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "solicitacaoCapturaCredito"));
		// NOT_REQUIRED also proceeds to the request without a parcel count, and PARCELA_INVALIDA
		// re-runs this step.
		capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacaoCapturaCredito"));								
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroParcela);

		// Both outcomes go to trataRespostaSolicitacao, which decides the final state.
		Action solicitacaoCapturaCredito = new Action("solicitacaoCapturaCredito", MicSolicitacaoCapturaCredito.class);
		solicitacaoCapturaCredito.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao"));
		solicitacaoCapturaCredito.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
		addAction(solicitacaoCapturaCredito);
		
		Action trataRespostaSolicitacao = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		// This is the only forward to STATE_SUCESS in this process.
		trataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		trataRespostaSolicitacao.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		addAction(trataRespostaSolicitacao);
		

		
		
        //action starts here 
        setStartKeyAction("leituraValor");
	}

		
	
	
	
}
