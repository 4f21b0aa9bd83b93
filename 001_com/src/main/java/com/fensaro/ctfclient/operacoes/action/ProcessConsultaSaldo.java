/*
 * Runs a balance inquiry as a graph of named actions. Each action ties a micro-operation class to
 * forwards, and each forward maps a result string to the next action's key or to a terminal STATE_
 * constant inherited from Process. The constructor puts the integration input, transaction number
 * and operation type into the context reached through the static Contexto.getContexto().
 * initialize() then registers the graph, which starts at subProcessLeituraCartao. Control goes
 * from card reading through a 1F request, optional product selection, card-type checks and data
 * capture, then to PIN or chip handling, the balance request, chip finishing or undo, and a final
 * communication check, with joinRemoveCard set as the end key action.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaSaldo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaSaldo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Processo de consulta de saldo
 */
public class ProcessConsultaSaldo extends com.fensaro.ctfclient.operacoes.Process 
{
	/**
	 * Construtor
	 * @param constructorArguments argumentos do contrutor
	 */
	public ProcessConsultaSaldo(ProcessConstructorArguments constructorArguments, 
			EntradaCTFClientCtrl entradaIntegracao, String tipoOperacao)
	{
		super(constructorArguments);
		
		// The integration input is stored in the context first, then its transaction number is
		// copied into the EntradaApiTefC held by that same context.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setNumeroTransacao(entradaIntegracao.getNumeroTransacao()); 
		// The operation type is taken from the caller rather than fixed in this class.
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}
	
	/**
	 * Registers each action with addAction. A forward target that is not a STATE_ constant names
	 * the first Action argument of another registered action, e.g. solicita1F returning SUCESS
	 * leads to the action keyed capturaProduto. Result strings are matched as written, so SUCCESS
	 * and SUCESS are distinct keys, and each action only has forwards for the results listed under
	 * it.
	 */
	@Override
	public void initialize()
	{
		/*************************************************************************
		 * Inicia leitura do cartao
		 ************************************************************************/
		Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		// SUCESS and FILLED both continue to the first 1F request. Both cancel variants end in
		// STATE_USER_CANCEL_INTERNAL, not the STATE_USER_CANCEL used by the later capture steps.
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "solicita1F"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartaoCredito);
		
		/*************************************************************************
		 * Primeira Solicitacao na agenda para obter tabela de cartao
		 ************************************************************************/
		Action solicita1F = new Action("solicita1F", MicEnvio1FConsultaSaldo.class);
		// SUCESS and UNECESSARY both lead to product capture, and ERRO goes to a communication
		// check. SOLICITA_CARGA_TABELA sends the flow back to card reading, so the card is read
		// again before another 1F.
		solicita1F.addActionForward(new ActionForward("SUCESS", "capturaProduto"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "capturaProduto"));
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(solicita1F);
		
		/*************************************************************************
		 *	Executa Captura Seleção Produto
		 ************************************************************************/
		Action selecionaProduto = new Action("capturaProduto", MicCapturaProdutoDinamico.class);
		// Only PRODUTO_SELECIONADO triggers the second 1F request. PRODUTO_DEFAULT skips it and
		// goes straight to the card-type check.
		selecionaProduto.addActionForward(new ActionForward("PRODUTO_SELECIONADO", "solicita1FProduto"));
		selecionaProduto.addActionForward(new ActionForward("PRODUTO_DEFAULT", "joinVerificaCartao"));
		selecionaProduto.addActionForward(new ActionForward("CANCELADO_USUARIO", STATE_USER_CANCEL));
		addAction(selecionaProduto);		
		
		/*************************************************************************
		 * Segunda Solicitacao na agenda para obter tabela de cartao
		 ************************************************************************/
		Action solicita1FProduto = new Action("solicita1FProduto", MicEnvio1FConsultaSaldo.class);
		// Uses the same MicEnvio1FConsultaSaldo class as solicita1F under its own key, so its ERRO
		// is routed to its own check, verificaComunicao1FProduto. SOLICITA_CARGA_TABELA again
		// restarts card reading.
		solicita1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		solicita1FProduto.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		solicita1FProduto.addActionForward(new ActionForward("ERRO", "verificaComunicao1FProduto"));
		solicita1FProduto.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(solicita1FProduto);		

		/*************************************************************************
		* Verifica comunicacao com o AC apos segunda solicitacao
		 ************************************************************************/
		Action verificaComunication1FProduto = new Action("verificaComunicao1FProduto", MicVerificaComunicacaoCTF.class);
		// A successful check after a failed second 1F moves on to the card-type check without
		// retrying the request. ERRO restarts card reading.
		verificaComunication1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		verificaComunication1FProduto.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunication1FProduto.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunication1FProduto);
		
		/*************************************************************************
		 * Join que verifica o tipo de cartao utilizado
		 ************************************************************************/
		Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
		// First of four MicJoinCartao actions, each routing by the card-type result it returns.
		// Here chip, both contactless kinds and magnetic cards go straight to last-four-digit
		// capture, and only a typed card passes first through the expiry check. ERROR ends in
		// STATE_REDIRECT.
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(joinVerificaCartao);		
		
		/*************************************************************************
		 * Verifica comunicacao com o AC apos primeira solicitacao
		 ************************************************************************/
		Action verificaComunication1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// After a failed first 1F, a successful check jumps to joinVerificaCartao, so product
		// capture and the second 1F are skipped on this path.
		verificaComunication1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		verificaComunication1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunication1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunication1F);
		
		/*************************************************************************
		* Executa Leitura do Vencimento cartão
		 ************************************************************************/
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		// SUCESS, FILLED and UNECESSARY all proceed to digit capture. ERRO_INVALID_DATA re-runs
		// this same action so the date is asked again. ERRO_INVALID_DATA_21YEAR restarts card
		// reading, while both _AC variants end in STATE_ERROR_INTEGRATOR_AC.
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimento);		
		
		/*************************************************************************
		* Executa Leitura dos 4 útlimos digitos cartão
		 ************************************************************************/
		Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		// An invalid entry restarts card reading, unless the result is the _AC variant, which ends
		// in the integrator error state. A cancel ends in STATE_USER_CANCEL.
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(captura4UltimosDigito);		
		
		/*************************************************************************
		 * Executa Captura do codigo seguranca cartão
		 ************************************************************************/
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all re-run this action, so the
		// code is asked for again. Only INVALID_LENGTH_AC and USERCANCEL leave the capture without
		// reaching joinCartao.
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "joinCartao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "joinCartao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);		
		
		/*************************************************************************
		 * Join que verifica o tipo de cartao utilizado
		 ************************************************************************/
		Action joinCartao = new Action("joinCartao", MicJoinCartao.class);
		// Second card-type join, which chooses how the card is verified. Chip and contactless EMV
		// go to the chip subprocess. Contactless stripe, magnetic and typed cards go to PIN
		// reading. ERROR ends in STATE_ERROR, unlike joinVerificaCartao, which maps ERROR to
		// STATE_REDIRECT.
		joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartao);
		
		/*************************************************************************
		 * Executa Submenu de Subprocessos do Chip
		 ************************************************************************/
		Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		// SUCESS and NOTREQUIRED both reach the balance request. ERROR_FALLBACK sends the card to
		// removal, after which card reading starts over.
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "solicitaConsultaSaldo"));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "solicitaConsultaSaldo"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		addAction(subProcessGoOnChip);
		
		/*************************************************************************
		 * Executa remoção do cartão
		 ************************************************************************/
		Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
		// Both results restart card reading, so a failed removal still returns to reading a card.
		removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(removeCardErro);
		
		/*************************************************************************
		 * Executa Submenu de Subprocessos do Pin
		 ************************************************************************/
		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		// Same exits as the chip subprocess apart from ERROR_FALLBACK and USERCANCEL_INTERNAL,
		// which have no forward here.
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitaConsultaSaldo"));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitaConsultaSaldo"));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraPin);
		
		/*************************************************************************
		 * Solicita consulta de saldo
		 ************************************************************************/
		Action solicitaConsultaSaldo = new Action("solicitaConsultaSaldo", MicSolicitacaoConsultaSaldo.class);
		// This action's results use the SUCCESS and ERROR spellings. Success, an authorizer
		// rejection and a generic error all pass through the statistics step and so can still
		// reach chip finishing. ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO skip statistics and
		// chip finishing and go straight to the final communication check.
		solicitaConsultaSaldo.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		solicitaConsultaSaldo.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		solicitaConsultaSaldo.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		solicitaConsultaSaldo.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));		
		solicitaConsultaSaldo.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));		
		addAction(solicitaConsultaSaldo);
		
		/*************************************************************************
		 * Estatistica de comunicacao com o AC apos a solicitacao
		 ************************************************************************/
		Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		// Every mapped result leads to joinCartaoFinishChip, so the statistics step never changes
		// the path.
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(estatisticaVerificaComunicacao);

		/*************************************************************************
		 * Join que verifica o tipo de cartao utilizado
		 ************************************************************************/
		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		// Third card-type join. Only chip and contactless EMV cards go through finishChip, and the
		// other card types go directly to the final check.
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		// A typed card goes to the final communication check as well.
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartaoFinishChip);
		
		/*************************************************************************
		 * Finaliza Chip
		 ************************************************************************/
		Action finishChip = new Action("finishChip", MicFinishChip.class);
		// Approved (online or offline), host-denied, ERRO and UNECESSARY all end at the final
		// communication check. A card denial, online or offline, goes through trataRespostaCartao
		// and a message before the undo. ERRO_FINISH_CHIP goes to the undo directly.
		// SUCCESS_APROVADA_OFF is spelled differently from SUCESS_APROVADA and must match the
		// returned string exactly.
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));		
		addAction(finishChip);
		
		/*************************************************************************
		 * Callback Verificacao
		 ************************************************************************/
		Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		// Reuses the communication check class under another key. Whichever of its two results
		// comes back, the flow shows the finish-chip message.
		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(trataRespostaCartao);		
		
		/*************************************************************************
		 * Exibicao relacionada ao Callback da Verificacao
		 ************************************************************************/
		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		// Only SUCESS is mapped, and it leads to undoing the current transaction.
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(exibeMensagemFinishChip);		
		
		/*************************************************************************
		 * Verifica comunicacao com o AC apos solicitacao transacao
		 ************************************************************************/
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// The final check reached by most paths: SUCESS ends the process in STATE_SUCESS, and ERRO
		// ends it in STATE_ERROR_INTEGRATOR_AC.
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);

		/*************************************************************************
		 * Desfaz Transacao
		 ************************************************************************/
		Action desfazimentoOperacao =  new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		// Reached on ERRO_FINISH_CHIP or after the card-denial message. SUCCESS ends in
		// STATE_SUCESS and ERROR in STATE_ERROR.
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(desfazimentoOperacao);

		// The flow starts at card reading. The two actions registered below are not the target of
		// any forward above.
		setStartKeyAction("subProcessLeituraCartao");
		
		/*************************************************************************
		 * Join apenas para remocao
		 ************************************************************************/
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		// Only SUCESS_CHIPCARD and ERROR are mapped, and both lead to card removal.
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(joinRemoveCard);
		
		/*************************************************************************
		 * Executa remoção do cartão
		 ************************************************************************/
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		// Registered without forwards, so this removal is the last action on the end path.
		addAction(removeCardFinally);
		
		// joinRemoveCard is the end key action, which starts the card-type check and removal
		// sequence above.
		setEndKeyAction("joinRemoveCard");
		
	}	
}
