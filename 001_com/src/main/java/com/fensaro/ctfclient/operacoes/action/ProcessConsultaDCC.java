/*
 * Builds a card-payment process that reads the card, queries DCC (dynamic currency conversion) for
 * it, lets the customer choose a currency and, when DCC is confirmed with a chip card, runs a
 * change-parameter step. The process is a graph of Action steps, each registered under a string
 * key and built from a microoperation class. Each step's result string is forwarded either to
 * another step's key or to a numeric code that ends the flow. Execution begins at the step named
 * in setStartKeyAction.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConsultaDCC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaChangeParameter;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDisplayTemporizado;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSelecionaMoedaDCC;

import java.util.Date;

public class ProcessConsultaDCC extends com.fensaro.ctfclient.operacoes.Process {
	
	/**
	 * Hands both arguments unchanged to the Process superclass and keeps no state of its own.
	 */
	public ProcessConsultaDCC(ProcessConstructorArguments processConstructorArguments,Date dataDocumentoFiscal){
		
		super(processConstructorArguments,dataDocumentoFiscal);
	}

	@Override
	public void initialize() {
		
		Action a01_MicJoinCartao = new Action("micJoinCartao", MicJoinCartao.class, MicJoinCartao::new);
		a01_MicJoinCartao.addActionForward("SUCESS_TYPEDCARD","consultaMoedaDcc");
		a01_MicJoinCartao.addActionForward("SUCESS_CHIPCARD","consultaMoedaDcc");
		a01_MicJoinCartao.addActionForward("SUCESS_MAGNETICCARD","consultaMoedaDcc");
		a01_MicJoinCartao.addActionForward("SUCESS_CONTACTLESS_TARJA","consultaMoedaDcc");
		a01_MicJoinCartao.addActionForward("SUCESS_CONTACTLESS_EMV","consultaMoedaDcc");
		// A missing card and an error both end the flow with code 1, while every card type that
		// was read continues to the DCC query.
		a01_MicJoinCartao.addActionForward("SUCCESS_NO_CARD",1);
		a01_MicJoinCartao.addActionForward("ERROR",1);
		addAction(a01_MicJoinCartao);
		
		Action a02_MicConsultaDCC = new Action("consultaMoedaDcc", MicConsultaDCC.class, MicConsultaDCC::new);
		// Both a confirmation request and a filled result lead to a second card read. LEGACY and
		// UNNECESSARY end the flow with 0, and ERROR_AC ends it with 6.
		a02_MicConsultaDCC.addActionForward("PERGUNTA_CONFIRMACAO","micJoinCartaoDisplay");
		a02_MicConsultaDCC.addActionForward("FILLED","micJoinCartaoDisplay");
		a02_MicConsultaDCC.addActionForward("LEGACY",0);
		a02_MicConsultaDCC.addActionForward("UNNECESSARY",0);
		a02_MicConsultaDCC.addActionForward("ERROR_AC",6);
		addAction(a02_MicConsultaDCC);
		
		// MicJoinCartao is used here under a second key and later under a third one, each with its
		// own forward table, so each read can route the same card types differently.
		Action a03_MicJoinCartao = new Action("micJoinCartaoDisplay", MicJoinCartao.class, MicJoinCartao::new);
		// A typed card goes straight to currency selection, while chip, magnetic and both
		// contactless reads pass through the timed display first.
		a03_MicJoinCartao.addActionForward("SUCESS_TYPEDCARD","selecionaMoedaDcc");
		a03_MicJoinCartao.addActionForward("SUCESS_CHIPCARD","micExibeDisplayTemporizado");
		a03_MicJoinCartao.addActionForward("SUCESS_MAGNETICCARD","micExibeDisplayTemporizado");
		a03_MicJoinCartao.addActionForward("SUCESS_CONTACTLESS_TARJA","micExibeDisplayTemporizado");
		a03_MicJoinCartao.addActionForward("SUCESS_CONTACTLESS_EMV","micExibeDisplayTemporizado");
		a03_MicJoinCartao.addActionForward("SUCCESS_NO_CARD",1);
		a03_MicJoinCartao.addActionForward("ERROR",1);
		addAction(a03_MicJoinCartao);
		
		Action a04_MicExibeDisplayTemporizado = new Action("micExibeDisplayTemporizado", MicExibeDisplayTemporizado.class, MicExibeDisplayTemporizado::new);
		a04_MicExibeDisplayTemporizado.addActionForward("SUCCESS", "selecionaMoedaDcc");
		a04_MicExibeDisplayTemporizado.addActionForward("ERROR", 1);
		addAction(a04_MicExibeDisplayTemporizado);
		
		//caso a dcc não tenha sido confirmada ira para a etapa de continuar a operação como no fluxo original do no dcc
		// Se a DCC for confirmada será necessário executar novamente o join cartao e o change parameter
		Action a05_MicSelecionaMoedaDCC = new Action("selecionaMoedaDcc", MicSelecionaMoedaDCC.class, MicSelecionaMoedaDCC::new);
		a05_MicSelecionaMoedaDCC.addActionForward("CONFIRMED", "micJoinCartaoChangeParameter");
		a05_MicSelecionaMoedaDCC.addActionForward("UNNECESSARY",0);
		a05_MicSelecionaMoedaDCC.addActionForward("LEGACY",0);
		a05_MicSelecionaMoedaDCC.addActionForward("ERROR",1);
		// The two cancel results end the flow with different codes, 5 and 3.
		a05_MicSelecionaMoedaDCC.addActionForward("USER_CANCEL_INTERNAL",5);
		a05_MicSelecionaMoedaDCC.addActionForward("USER_CANCEL",3);
		addAction(a05_MicSelecionaMoedaDCC);
		
		Action a06_MicJoinCartao = new Action("micJoinCartaoChangeParameter", MicJoinCartao.class, MicJoinCartao::new);
		a06_MicJoinCartao.addActionForward("SUCESS_TYPEDCARD",0);
		// Only a chip card continues to the change-parameter step. Every other card type ends the
		// flow with code 0.
		a06_MicJoinCartao.addActionForward("SUCESS_CHIPCARD","executaChangeParameter");
		a06_MicJoinCartao.addActionForward("SUCESS_MAGNETICCARD",0);
		a06_MicJoinCartao.addActionForward("SUCESS_CONTACTLESS_TARJA",0);
		a06_MicJoinCartao.addActionForward("SUCESS_CONTACTLESS_EMV",0);
		a06_MicJoinCartao.addActionForward("SUCCESS_NO_CARD",1);
		a06_MicJoinCartao.addActionForward("ERROR",1);
		addAction(a06_MicJoinCartao);
		
		// Execucao do Change Parameter
		Action a07_MicExecutaChangeParameter = new Action("executaChangeParameter", MicExecutaChangeParameter.class, MicExecutaChangeParameter::new);
		// Both SUCCESS and UNECESSARY end the flow in STATE_SUCESS, and only ERROR ends it in
		// STATE_ERROR.
		a07_MicExecutaChangeParameter.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		a07_MicExecutaChangeParameter.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
		a07_MicExecutaChangeParameter.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(a07_MicExecutaChangeParameter);
		
		// Sets the first card read as the entry step.
		setStartKeyAction("micJoinCartao");
	}

}
