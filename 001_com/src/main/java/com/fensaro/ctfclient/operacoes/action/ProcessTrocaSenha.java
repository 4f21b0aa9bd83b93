/*
 * Defines the password-change operation as a keyed state machine. The constructor records the
 * integration input and a fixed operation type on the shared Contexto, and initialize registers
 * one Action per step. Each Action wraps a micro-operation class and maps its result labels to the
 * key of the next step or to a terminal STATE_ constant. The main path reads the card, requires a
 * chip, sends 1F, runs any parameter change, picks the pinpad encryption, captures and requests
 * the new password, finishes the chip, then checks communication. Failed reads and card removal
 * loop back to card reading, denials pass through an undo step, and a separate end chain joins and
 * removes the card.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMudancaSenha;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FTrocaSenha;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaChangeParameter;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExigeCartaoChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSelecionaRedeGetCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoTrocaSenha;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaResultadoTrocaSenha;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * All routing lives in initialize: a step joins the flow only when some forward here names its
 * key, or when it is the start or end key.
 */
public class ProcessTrocaSenha extends com.fensaro.ctfclient.operacoes.Process {
    
    public ProcessTrocaSenha(ProcessConstructorArguments args,
			     EntradaCTFClientCtrl entradaIntegracao,
			     int numeroTransacao) {
        super(args);
        
        // Both values go on the context from Contexto.getContexto() rather than on this object, so
        // they are set before initialize or any step runs; unlike ProcessTroco, the operation type
        // is fixed to the OP_TROCA_SENHA description instead of being passed in.
        Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_TROCA_SENHA.getDescription());
    }
    
    /**
     * Each key string is both the name given to addAction and the target that other forwards use,
     * so renaming a key means renaming every forward that points at it.
     */
    public void initialize(){
		Action action;
		String key;
		
		// Entry step, named by setStartKeyAction further down; a failure here ends the process in
		// STATE_ERROR before any card is read.
		key = "selecionaRedeGetCard";
		action = new Action(key, MicSelecionaRedeGetCard.class);
		action.addActionForward(new ActionForward("SUCCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		// Card reading is the hub most retries return to: a non-chip card, a 1F request for a
		// table load or re-read, every card removal and the capture fallback all come back here.
		// SUCESS and FILLED both go on to the chip check, and either cancel label ends in
		// STATE_USER_CANCEL_INTERNAL.
		key = "subProcessLeituraCartao";
    	action  = new Action(key, MicSubProcessLeituraCartao.class);
    	action.addActionForward(new ActionForward("SUCESS", 		   "exigeCartaoChip"));
    	action.addActionForward(new ActionForward("FILLED", 		   "exigeCartaoChip"));
    	action.addActionForward(new ActionForward("USERCANCEL", 	   STATE_USER_CANCEL_INTERNAL));
    	action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
    	action.addActionForward(new ActionForward("ERRO", 		   STATE_ERROR));
    	addAction(action);
        
    	// Only a chip card continues; ERROR sends control back to reading, so this loop lasts
    	// until a chip card is read or reading itself cancels or fails.
    	key = "exigeCartaoChip";
        action = new Action(key, MicExigeCartaoChip.class);
        action.addActionForward(new ActionForward("SUCCESS",   "solicita1F"));
        action.addActionForward(new ActionForward("ERROR",   "subProcessLeituraCartao"));
        addAction(action);
        
		// SUCESS and UNECESSARY both lead to the parameter change, while a plain ERRO and a
		// generic-transaction error each get their own communication check.
		key = "solicita1F";
		action = new Action(key, MicEnvio1FTrocaSenha.class);
		action.addActionForward(new ActionForward("SUCESS",        	"executaChangeParameter"));
		action.addActionForward(new ActionForward("UNECESSARY",       	"executaChangeParameter"));
		action.addActionForward(new ActionForward("ERRO", 		    	"verificaComunicao1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		addAction(action); 
        
		// MicVerificaComunicacaoCTF is registered under four keys, and each key has its own
		// forwards. Here SUCESS skips the parameter change and goes straight to encryption
		// selection, and ERRO goes through joinCartaoErro.
		key = "verificaComunicao1F";
		action = new Action(key, MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS",        	"verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("ERRO", 		    	"joinCartaoErro"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC",               	STATE_ERROR_INTEGRATOR_AC));
		addAction(action);  
		
		// Routes by how the card was read: a chip card, and an ERROR, go through removal first,
		// while contactless, magnetic and typed entries return directly to card reading.
		key = "joinCartaoErro";
		action = new Action(key, MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD",				"removeCard"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV",		"subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", 		"subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD",			"subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", 		    		"removeCard"));
		addAction(action);
		
		// Both outcomes return to card reading, so removal never ends the process.
		key = "removeCard";
		action = new Action(key, MicRemoveCard.class);
		action.addActionForward(new ActionForward("SUCESS",      	"subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", 		"subProcessLeituraCartao"));
		addAction(action);
		
		// Encryption selection follows whether the change ran or was unnecessary; only ERROR stops
		// the process.
		key = "executaChangeParameter";
		action = new Action(key, MicExecutaChangeParameter.class);
		action.addActionForward(new ActionForward("SUCCESS",      	"verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("UNECESSARY",     "verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("ERROR", 		   STATE_ERROR));
		addAction(action);
		
		// Both results end in STATE_REDIRECT, so the outcome of this check does not change the
		// route.
		key = "trataResposta1FGenerica";
		action = new Action(key, MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", 			STATE_REDIRECT));
		action.addActionForward(new ActionForward("ERRO", 		    	STATE_REDIRECT));
		addAction(action);
		
		// Three-way choice: DUKPT with 3DES, plain 3DES, or no encryption, which goes directly to
		// password capture; no error label is mapped for this step.
		key = "verificaCriptografiaPinpad";
		action = new Action(key, MicVerificaCriptografiaPinpad.class);
		action.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", 		"subProcessCriptografiaDUKPT"));
		action.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", 			"capturaMudancaSenha"));
		addAction(action);
		

		// ERROR leads to password capture just as SUCCESS does, so a DUKPT failure does not stop
		// the flow. The cancel label here is USER_CANCEL, which ends in STATE_USER_CANCEL rather
		// than the internal cancel state.
		key = "subProcessCriptografiaDUKPT";
		action = new Action(key, MicSubProcessCriptografiaDUKPT.class);
		action.addActionForward(new ActionForward("SUCCESS",        		"capturaMudancaSenha"));
		action.addActionForward(new ActionForward("USER_CANCEL", 				STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERROR", 		 "capturaMudancaSenha"));
		addAction(action);
		

		// Four labels reach password capture, including the contingency and not-required cases;
		// NO_PINPAD and ERROR end the process in STATE_ERROR.
		key = "verificacaoCriptografia3DES";
		action = new Action(key, MicVerificacaoCriptografia3DES.class);
		action.addActionForward(new ActionForward("SUCCESS",  							"capturaMudancaSenha"));
		action.addActionForward(new ActionForward("SUCCESS_3DES",  					"capturaMudancaSenha"));
		action.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", 	"capturaMudancaSenha"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", 					"capturaMudancaSenha"));
		action.addActionForward(new ActionForward("NO_PINPAD", 	    			STATE_ERROR));
		action.addActionForward(new ActionForward("ERROR", 	    			STATE_ERROR));
		addAction(action);
	
		// ERROR_FALLBACK is the only capture result that leads back to card reading, by way of
		// removeCardErro; both cancel labels end in the internal cancel state.
		key = "capturaMudancaSenha";		
		action = new Action(key, MicCapturaMudancaSenha.class);
		action.addActionForward(new ActionForward("SUCCESS",  			       "solicitacaoTrocaSenha"));
		action.addActionForward(new ActionForward("USER_CANCEL", 			   STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", 	   STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERROR", 	 		   STATE_ERROR));
		action.addActionForward(new ActionForward("ERROR_FALLBACK", 	       "removeCardErro"));
		
		addAction(action);

		// Same MicRemoveCard class as removeCard, under its own key, and reached only from
		// password capture; both outcomes restart card reading.
		key = "removeCardErro";
		action = new Action(key, MicRemoveCard.class);
		action.addActionForward(new ActionForward("SUCESS", 	   "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", 	   "subProcessLeituraCartao"));		
		addAction(action);
		
		// The request result does not change the route: SUCCESS and ERROR both go to the
		// statistics communication check, and every label from that check reaches finishChip.
		key = "solicitacaoTrocaSenha";
		action = new Action(key, MicSolicitacaoTrocaSenha.class);
		action.addActionForward(new ActionForward("SUCCESS",  		"estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERROR", 	    		"estatisticaVerificaComunicacao"));
		addAction(action);
		
		key = "estatisticaVerificaComunicacao";
		action  = new Action(key,MicEstatisticaVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS",  		"finishChip"));
		action.addActionForward(new ActionForward("ERROR", 	    		"finishChip"));
		action.addActionForward(new ActionForward("UNECESSARY", 	"finishChip"));
		addAction(action);

		// Splits on the chip and host answer. An approved result goes to verifying the password
		// result, and card denials show a message and then undo. Host denial, ERRO and UNECESSARY
		// only check communication, SUCCESS_APROVADA_OFF ends in STATE_ERROR, and ERRO_FINISH_CHIP
		// goes straight to undo.
		key = "finishChip";
		action = new Action(key, MicFinishChip.class);
		action.addActionForward(new ActionForward("SUCESS_APROVADA", 	    "verificaResultadoTrocaSenha"));
		action.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", 	STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO",  		        "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", 	"trataRespostaCartao"));
		action.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", 	"trataRespostaCartao"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", 	"verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("UNECESSARY", 	        "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_FINISH_CHIP",     "desfazimentoOperacao"));
		addAction(action);
		
		// A denied password result is undone; approved and unnecessary results go to the final
		// communication check.
		key = "verificaResultadoTrocaSenha";
		action = new Action(key, MicVerificaResultadoTrocaSenha.class);
		action.addActionForward(new ActionForward("SUCCESS_APPROVED", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCCESS_DENIED",   "desfazimentoOperacao"));
		action.addActionForward(new ActionForward("UNECESSARY",       "verificaComunicaoSolicitacao"));
		addAction(action);
		
		// Both outcomes lead to the finish-chip message, whose single SUCESS forward leads to
		// undo.
		key = "trataRespostaCartao";
		action = new Action(key, MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS",  "exibeMensagemFinishChip"));
		action.addActionForward(new ActionForward("ERRO", 	    "exibeMensagemFinishChip"));
		addAction(action);
		
		key = "exibeMensagemFinishChip";
		action = new Action(key, MicExibeMensagemFinishChip.class);
		action.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(action);

		// Apart from a successful undo, this SUCESS forward is the only route to STATE_SUCESS.
		key = "verificaComunicaoSolicitacao";
		action = new Action(key, MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS",        STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", 		   STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// A successful undo ends in STATE_SUCESS, the same terminal state as the approved path,
		// and a failed undo ends in STATE_ERROR.
		key = "desfazimentoOperacao";
		action = new Action(key, MicDesfazimentoOperacaoTransacaoCorrente.class);
		action.addActionForward(new ActionForward("SUCCESS",  STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", 	   STATE_ERROR));
		addAction(action);	

		// No forward above points at joinRemoveCard or removeCardFinally; those two form the chain
		// that setEndKeyAction names below.
		setStartKeyAction("selecionaRedeGetCard");

		// Only a chip-card result or ERROR continues to removal; any other label has no forward
		// from this step.
		key = "joinRemoveCard";
		action = new Action(key, MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		action.addActionForward(new ActionForward("ERROR", 		"removeCardFinally"));
		addAction(action);
		
		// Registered with no forwards, so it is the last step of the end chain.
		key = "removeCardFinally";
		action = new Action(key, MicRemoveCard.class);
		addAction(action);
	
		setEndKeyAction("joinRemoveCard");

    }
    
}
