/*
 * Defines the troco operation as a keyed state machine. The constructor stores the integration
 * input, transaction number, coupon number and the caller's operation type on the shared context,
 * and initialize wires the steps. The value is read first, then the 1F message is sent and the
 * request is made. Communication checks sit between failures and the terminal states, so a failed
 * 1F send or request can still end in STATE_SUCESS.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FTroco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoTroco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessTroco extends com.fensaro.ctfclient.operacoes.Process {
	
	public ProcessTroco(ProcessConstructorArguments args,
			EntradaCTFClientCtrl   entradaIntegracao,
			int                    numeroTransacao,
			String                 numeroCupom,
			String                 tipoOperacao) {
		super(args);

		// Transaction and coupon numbers go on the context's EntradaApiTefC object, and the
		// operation type is taken from the caller instead of being fixed as in ProcessTrocaSenha.
		ContextoCTFClient contexto = Contexto.getContexto();		
		contexto.setEntradaIntegracao(entradaIntegracao);
		contexto.getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		contexto.getEntradaApiTefC().setNumeroCupom(numeroCupom);

		contexto.setTipoOperacao(tipoOperacao);

	}

    public void initialize(){
    	Action action;
    	String key;
    	
    	// INVALID_NUMBER forwards back to this same key, so the value is asked for again until it
    	// is valid, the user cancels or the integrator errors.
    	key = "leituraValor";
    	action = new Action(key, MicLeituraValor.class);
    	action.addActionForward(new ActionForward("SUCESS",        "envio1FTroco"));
    	action.addActionForward(new ActionForward("FILLED",        "envio1FTroco"));
		action.addActionForward(new ActionForward("INVALID_NUMBER", 		"leituraValor"));
    	action.addActionForward(new ActionForward("ERROR_AC", 		   		STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("USERCANCEL", 			STATE_USER_CANCEL));
		addAction(action);
    	
		key = "envio1FTroco";
		action = new Action(key, MicEnvio1FTroco.class);
		action.addActionForward(new ActionForward("SUCESS",        "solicitacaoTroco"));
		action.addActionForward(new ActionForward("UNECESSARY",    "solicitacaoTroco"));
		action.addActionForward(new ActionForward("ERRO", 		 	"verificaComunicacao1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", 		 	"verificaComunicacao1F"));
		addAction(action);
		
		// On SUCESS the request is still made after a failed 1F send; ERRO_RETURN_AC is routed to
		// the integrator error state.
		key = "verificaComunicacao1F";
		action = new Action(key, MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS",        		"solicitacaoTroco"));
		action.addActionForward(new ActionForward("ERRO", 		   		 	STATE_ERROR));
    	action.addActionForward(new ActionForward("ERRO_RETURN_AC", 		STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// SUCCESS ends directly in STATE_SUCESS; ERROR is followed by a communication check, and
		// if that check returns SUCESS the process also ends in STATE_SUCESS.
		key = "solicitacaoTroco";
		action = new Action(key, MicSolicitacaoTroco.class);
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR",	"verificaComunicaoSolicitacao"));
		addAction(action);
		
		key = "verificaComunicaoSolicitacao";
		action = new Action(key, MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", 	   STATE_ERROR));
    	action.addActionForward(new ActionForward("ERRO_RETURN_AC", 		STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
	
		// No end key is set for this process.
		setStartKeyAction("leituraValor");
    }

}
