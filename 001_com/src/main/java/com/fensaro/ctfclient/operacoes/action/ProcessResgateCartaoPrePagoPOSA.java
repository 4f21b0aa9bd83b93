/*
 * Runs a prepaid card redemption as a state machine of micro-operations driven by the base
 * Process. The constructor puts the operation type, integration input, transaction number, value
 * and optional barcode into the shared Contexto, where the micro-operations read them. initialize
 * links named actions through outcome keys, from card reading through the 1F request, value
 * capture, the redemption request and the prepaid sub-process, with a join-and-remove-card chain
 * as the end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCartaoPrePago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;

public class ProcessResgateCartaoPrePagoPOSA extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessResgateCartaoPrePagoPOSA(final ProcessConstructorArguments param, final EntradaCTFClientCtrl entradaIntegracao) {
		super(param);

		// These values go into the Contexto singleton rather than into fields, so every
		// micro-operation this flow starts sees them.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getDescription());
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
        Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
		
		// The barcode is copied only when it is non-null and longer than one character, so a value
		// such as "7" leaves whatever barcode the context already holds.
		if (BooleanUtils.negate(Objects.isNull(entradaIntegracao.getCodigoBarras())) && entradaIntegracao.getCodigoBarras().length() > 1) {
	        Contexto.getContexto().getEntradaApiTefC().setCodigoBarras(entradaIntegracao.getCodigoBarras());
	    }
	}
	
	@Override
	public void initialize() {
		// Card reading is the start action, and both SUCESS and FILLED lead to the 1F request.
		Action action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "solicita1F"));
        action.addActionForward(new ActionForward("FILLED", "solicita1F"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        this.addAction(action);
        
        action = new Action("solicita1F", MicEnvio1FCartaoPrepago.class);
        action.addActionForward(new ActionForward("SUCESS", "solicitacaoResgateCartaoPrepago"));
        action.addActionForward(new ActionForward("UNECESSARY", "solicitacaoResgateCartaoPrepago"));
        // A failed 1F request does not end the flow; it first checks communication, and
        // CAPTURA_VALOR sends the flow to value entry before the redemption request.
        action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        action.addActionForward(new ActionForward("CAPTURA_VALOR", "leituraValor"));
        this.addAction(action);
        
        action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "leituraValor"));
        action.addActionForward(new ActionForward("ERRO", "removeCardErro"));
        action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(action);
        
        // Both removal outcomes restart at card reading, so a failed communication check after 1F
        // sends the user back to read a card again.
        action = new Action("removeCardErro", MicRemoveCard.class);
        action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        this.addAction(action);
        
        action = new Action("leituraValor", MicLeituraValor.class);
        // INVALID_NUMBER forwards to this same action, so the value prompt repeats until success,
        // cancel or an integrator error.
        action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        action.addActionForward(new ActionForward("SUCESS", "solicitacaoResgateCartaoPrepago"));
        action.addActionForward(new ActionForward("FILLED", "solicitacaoResgateCartaoPrepago"));
        action.addActionForward(new ActionForward("CONSULT", "solicitacaoResgateCartaoPrepago"));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        this.addAction(action);
        
        // Both outcomes of the redemption request go to one communication check, which alone
        // chooses between the prepaid sub-process and the integrator error state.
        action = new Action("solicitacaoResgateCartaoPrepago", MicSolicitacaoCartaoPrepago.class);
        action.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        this.addAction(action);
        
        action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "subProcessPreAutorizacao"));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(action);
        
        // UNECESSARY counts as success, so the flow ends successfully when the sub-process has
        // nothing to do.
        action = new Action("subProcessPreAutorizacao", MicSubProcessCartaoPrePago.class);
        action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        action.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        this.addAction(action);
        
        // No forward in the main flow points to the two actions below, so they run only through
        // the end action.
        setStartKeyAction("subProcessLeituraCartao");

        action = new Action("joinRemoveCard", MicJoinCartao.class);
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        this.addAction(action);

      	// No forwards are added, so card removal is the last step of the end chain.
      	action = new Action("removeCardFinally", MicRemoveCard.class);
      	this.addAction(action);
      
      	setEndKeyAction("joinRemoveCard");
	}
}
