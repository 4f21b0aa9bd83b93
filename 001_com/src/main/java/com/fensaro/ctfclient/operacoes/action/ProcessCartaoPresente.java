/*
 * Runs the CONSULTA, RECARGA and ATIVACAO card operations as a chain of named actions over the
 * shared context object. The constructor rejects a null operation and zeroes the amount for a
 * query. It also stores the operation type, the transaction and coupon numbers, the integration
 * input and a false EMV flag. initialize wires the flow: read the amount, read the card through a
 * sub-process, send 1F, classify the card and branch on the operation. A query reads the PIN
 * first; then the request is sent, statistics are recorded and communication is checked.
 * joinRemoveCard is registered as the end action that leads to card removal.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCartaoPresente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoCartaoPresente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCartaoPresente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;

public class ProcessCartaoPresente extends com.fensaro.ctfclient.operacoes.Process {
	/**
	 * numeroTransacao and numeroCupom come straight from the arguments, not from
	 * entradaIntegracao, which is only stored.
	 */
	public ProcessCartaoPresente(ProcessConstructorArguments constructArgs, String operacao, EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao, String numeroCupom) {
		super(constructArgs);

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// Putting the constant's description on the left means a null operacao is never
		// dereferenced here; it skips this branch and reaches the explicit null check.
		if (OperationEnum.OP_CONSULTA_CARTAO_PRESENTE.getDescription().equals(operacao)) {
			entrada.setValorTransacao(new BigDecimal(0));
		}else if(operacao == null) {
			// Any non-null string passes unchanged; only null is rejected.
			throw new IllegalArgumentException("ProcessCartaoPresente.operacao == null");
		}
		Contexto.getContexto().setTipoOperacao(operacao);
		entrada.setNumeroTransacao(numeroTransacao);
		entrada.setNumeroCupom(numeroCupom);
		
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		// The EMV flow flag is cleared each time this process is built.
		Contexto.getContexto().setFluxoEmv(false);
	}

	@Override
	public void initialize() {
		// This is the start action; INVALID_NUMBER loops back so the amount is read again.
		Action leituraValor= new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));		
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);
		
		// Both cancel keys end in STATE_USER_CANCEL_INTERNAL, not the plain STATE_USER_CANCEL used
		// by leituraValor.
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartao);
		
		// SOLICITA_CARGA_TABELA sends the flow back to subProcessLeituraCartao, so the card is
		// read again before another 1F. ERRO_TRANSGENERICA goes to its own handler instead of the
		// regular communication check.
		Action solicita1F = new Action("solicita1F", MicEnvio1FCartaoPresente.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(solicita1F);
		
		//For 1F generico
		Action verifica1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		// Whether the check passes or fails, a generic 1F reply ends in STATE_REDIRECT.
		verifica1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
	    verifica1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
	    addAction(verifica1FGenerica);
		
		//For 1F (verificar cartao)
		Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
		// All five card types mapped here continue to the same operation join; only ERROR
		// redirects.
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "joinOperacaoCartaoPresente"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "joinOperacaoCartaoPresente"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "joinOperacaoCartaoPresente"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "joinOperacaoCartaoPresente"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "joinOperacaoCartaoPresente"));
		joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(joinVerificaCartao);
		
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		// Here a failed check sends the flow back to card reading instead of ending the process; a
		// successful one resumes at the card classification.
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);
		
		Action joinOperacaoCartaoPresente = new Action("joinOperacaoCartaoPresente",MicJoinOperacaoCartaoPresente.class);
		// Only a query reads the PIN; reload and activation go straight to the request, as does a
		// PIN step that returns NOTREQUIRED.
		joinOperacaoCartaoPresente.addActionForward(new ActionForward("CONSULTA_CARTAO_PRESENTE", "subProcessLeituraPin"));
		joinOperacaoCartaoPresente.addActionForward(new ActionForward("RECARGA_CARTAO_PRESENTE", "solicitacaoCartaoPresente"));
		joinOperacaoCartaoPresente.addActionForward(new ActionForward("ATIVACAO_CARTAO_PRESENTE", "solicitacaoCartaoPresente"));
		joinOperacaoCartaoPresente.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
    	addAction(joinOperacaoCartaoPresente);
		
		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitacaoCartaoPresente"));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoCartaoPresente"));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraPin);
		
		Action solicitacaoCartaoPresente = new Action("solicitacaoCartaoPresente", MicSolicitacaoCartaoPresente.class);
		// Both request outcomes pass through the statistics step, and every result it maps,
		// UNECESSARY included, leads to the final communication check.
		solicitacaoCartaoPresente.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		solicitacaoCartaoPresente.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		addAction(solicitacaoCartaoPresente);
		  
		Action estatisticaTempoResponseMax = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		estatisticaTempoResponseMax.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		estatisticaTempoResponseMax.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		estatisticaTempoResponseMax.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		addAction(estatisticaTempoResponseMax);
		
		Action verificaComunicaoSolicitacao= new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);
		
		// No forward in the main chain targets this action; it is reached as the end action, and
		// both its mapped results lead to removeCardFinally, which has no forwards of its own.
		Action joinRemoveCard= new Action("joinRemoveCard", MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(joinRemoveCard);
		
		Action removeCardFinally= new Action("removeCardFinally", MicRemoveCard.class);
		addAction(removeCardFinally);
		
		setStartKeyAction("leituraValor");
		// The end action is set next to the start action, so card removal is wired apart from the
		// forward chain built above.
		setEndKeyAction("joinRemoveCard");
	}
}
