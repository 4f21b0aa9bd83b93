/*
 * Defines the card deposit operation as named actions linked by outcome labels. The constructor
 * copies the integration input, transaction number and transaction amount into the shared context.
 * The flow reads the amount, reads the card, and sends the 1F message. It then branches on how the
 * card was captured: only typed cards go through an expiry check before the last-four-digits and
 * security-code captures. Next come the deposit request, statistics and a final communication
 * check. Many input errors loop back to the same action or to card reading, while _AC-suffixed
 * outcomes end with the integrator error state. joinRemoveCard is registered as the end action and
 * leads to card removal.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FDepositoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDepositoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessDepositoCartao extends com.fensaro.ctfclient.operacoes.Process
{
	public ProcessDepositoCartao(ProcessConstructorArguments arguments,EntradaCTFClientCtrl entradaIntegracao)
	{
		super(arguments);
		
		/********************************************************************************************/
		/* inicializa parametros gerais desta operacao 							 		 	    */
		/********************************************************************************************/
		ContextoCTFClient contexto = Contexto.getContexto();
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		contexto.getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		contexto.getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
	}

	@Override
	public void initialize()
	{
		Action areaAction;
		
		/****************************************************************************************/
		/* ACAO:    leituraValor																*/
		/****************************************************************************************/
		areaAction = new Action("leituraValor", MicLeituraValor.class);
		// An invalid amount re-runs the same action, so the reading repeats until one of the other
		// outcomes is produced.
		areaAction.addActionForward(new ActionForward("INVALID_NUMBER","leituraValor"));
		areaAction.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));
		areaAction.addActionForward(new ActionForward("FILLED","subProcessLeituraCartao"));
		areaAction.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		areaAction.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(areaAction);
		
		/*
		 * subProcessLeituraCartao: Sub Process de Leitura do Cartao
		 */
		areaAction = new Action("subProcessLeituraCartao",MicSubProcessLeituraCartao.class);
		areaAction.addActionForward(new ActionForward("SUCESS","solicita1F"));
		areaAction.addActionForward(new ActionForward("FILLED","solicita1F"));
		// Both cancel labels end in the internal user-cancel state, not STATE_USER_CANCEL, which
		// the later input steps use.
		areaAction.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		areaAction.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		areaAction.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		addAction(areaAction);

		/*
		 * solicita1F
		 */
		areaAction = new Action("solicita1F",MicEnvio1FDepositoCartao.class);
		areaAction.addActionForward(new ActionForward("SUCESS","joinVerificaCartao"));	
		areaAction.addActionForward(new ActionForward("UNECESSARY","joinVerificaCartao"));
		// A 1F failure goes to a communication check. If that check succeeds, the flow continues
		// to the card-type branch as if the 1F had succeeded.
		areaAction.addActionForward(new ActionForward("ERRO","verificaComunicao1F"));
		// A generic-transaction error is routed to a separate action that reuses the
		// communication-check micro-operation. Both of its outcomes lead to STATE_REDIRECT.
		areaAction.addActionForward(new ActionForward("ERRO_TRANSGENERICA","trataResposta1FGenerica"));
		// A table-load request and a card re-read request both restart card reading, which then
		// sends 1F again.
		areaAction.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
		areaAction.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO","subProcessLeituraCartao"));
		areaAction.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(areaAction);
		
		/*
		 * verificaComunicao1F
		 */
		areaAction = new Action("verificaComunicao1F",MicVerificaComunicacaoCTF.class);
		areaAction.addActionForward(new ActionForward("SUCESS","joinVerificaCartao"));
		// A failed communication check after 1F repeats card reading rather than ending the
		// operation.
		areaAction.addActionForward(new ActionForward("ERRO","subProcessLeituraCartao"));
		areaAction.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(areaAction);

		/*
		 * trataResposta1FGenerica
		 */
		areaAction = new Action("trataResposta1FGenerica",MicVerificaComunicacaoCTF.class);
		areaAction.addActionForward(new ActionForward("SUCESS",STATE_REDIRECT));
		areaAction.addActionForward(new ActionForward("ERRO",STATE_REDIRECT));
		addAction(areaAction);

		/*
		 * joinVerificaCartao
		 */
		areaAction = new Action("joinVerificaCartao",MicJoinCartao.class);
		// Chip, contactless EMV, contactless stripe and magnetic cards skip the expiry check and
		// go straight to the last-four-digits capture.
		areaAction.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		areaAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		areaAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		areaAction.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		// Only a typed card goes through verificaVencimento.
		areaAction.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimento"));
		areaAction.addActionForward(new ActionForward("ERROR",STATE_REDIRECT));
		addAction(areaAction);

		/*
		 * verificaVencimento
		 */
		areaAction = new Action("verificaVencimento",MicVencimentoCartao.class);
		areaAction.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		areaAction.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		areaAction.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		areaAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// An invalid date is asked for again in place.
		areaAction.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		areaAction.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		// The 21YEAR case sends the flow back to card reading instead of asking for the date
		// again.
		areaAction.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		areaAction.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(areaAction);

		/****************************************************************************************/
		/* ACAO:    captura4UltimosDigito														*/
		/****************************************************************************************/
		areaAction = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		areaAction.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		areaAction.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		// A digits mismatch forces a fresh card read. The _AC variant ends the operation instead.
		areaAction.addActionForward(new ActionForward("ERRO_NOT_VALID","subProcessLeituraCartao"));
		areaAction.addActionForward(new ActionForward("ERRO_NOT_VALID_AC",STATE_ERROR_INTEGRATOR_AC));
		areaAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(areaAction);		
		
		/****************************************************************************************/
		/* ACAO:    capturaCodigoSeguranca														*/
		/****************************************************************************************/
		areaAction = new Action("capturaCodigoSeguranca",MicCapturaCodigoSeguranca.class);
		areaAction.addActionForward(new ActionForward("FILLED","solicitaDeposito"));
		areaAction.addActionForward(new ActionForward("SUCESS", "solicitaDeposito"));
		// Invalid length and a missing required code both repeat this capture. Only the _AC length
		// variant ends with the integrator error.
		areaAction.addActionForward(new ActionForward("INVALID_LENGTH","capturaCodigoSeguranca"));
		areaAction.addActionForward(new ActionForward("INVALID_LENGTH_AC",STATE_ERROR_INTEGRATOR_AC));
		areaAction.addActionForward(new ActionForward("ERRO_IS_REQUIRED","capturaCodigoSeguranca"));
		areaAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		areaAction.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca")); // reexecuta a propria acao
		addAction(areaAction);

		/****************************************************************************************/
		/* ACAO:    solicitaDeposito															*/
		/****************************************************************************************/
		areaAction = new Action("solicitaDeposito", MicSolicitacaoDepositoCartao.class);
		// Success, a rejection by the authorizer and a generic error all pass through statistics
		// before the final communication check.
		areaAction.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		areaAction.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		areaAction.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		// These two errors skip the statistics step and go straight to the communication check.
		areaAction.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		areaAction.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(areaAction);

		/****************************************************************************************/
		/* ACAO:    estatisticaVerificaComunicacao												*/
		/****************************************************************************************/
		areaAction = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		// All three statistics outcomes lead to the same check, so the statistics result never
		// changes the final state.
		areaAction.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		areaAction.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		areaAction.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		addAction(areaAction);

		/****************************************************************************************/
		/* ACAO:    verificaComunicaoSolicitacao												*/ 
		/****************************************************************************************/
		areaAction = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		areaAction.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		// This last check has only two exits. A communication error here ends with the integrator
		// error state rather than a generic error.
		areaAction.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(areaAction);
		
		
		/****************************************************************************************/
		/* ACAO:    joinRemoveCard																*/ 
		/****************************************************************************************/
		areaAction = new Action("joinRemoveCard", MicJoinCartao.class);
		// Only the chip outcome and ERROR are mapped, and both lead to card removal.
		areaAction.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		areaAction.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(areaAction);

		/*
		 * removeCardFinally
		 */
		areaAction = new Action("removeCardFinally",MicRemoveCard.class);
		addAction(areaAction);
		
		setStartKeyAction("leituraValor");
		// The end key names the card-check action that leads to removal, not removeCardFinally
		// itself.
		setEndKeyAction("joinRemoveCard");
	}
}
