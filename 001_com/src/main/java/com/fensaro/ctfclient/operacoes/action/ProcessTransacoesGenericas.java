/*
 * Defines the state graph for a generic card transaction. The constructors seed the shared
 * Contexto, meaning its EntradaApiTefC and the operation type. initialize then registers named
 * actions, each bound to a micro-operation class, with forwards that map an outcome name to the
 * next action key or to a terminal STATE_ constant. The main path runs through the menu, amount
 * entry, card reading, a 1F request, a card check, the dynamic menu and execution. Failures at the
 * 1F or card-check steps lead back to card reading, sometimes through card removal. A separate
 * joinRemoveCard/removeCardFinally pair is registered as the end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FMenuDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaProcessTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMenuDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicForcaRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicMenuTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCreditoCelular;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

import java.math.BigDecimal;

public class ProcessTransacoesGenericas extends com.fensaro.ctfclient.operacoes.Process{

	/**
	 * Writes the transaction number, value, coupon number and origin into the EntradaApiTefC held
	 * by the shared Contexto, and stores opcaoTransacao as the operation type, so these inputs
	 * live in Contexto rather than in fields of this Process.
	 */
	public ProcessTransacoesGenericas(ProcessConstructorArguments args, int numeroTransacao, 
										BigDecimal valorTransacao, String numeroCupom,String opcaoTransacao,OrigemTransacaoEnum codigoOrigemTransacao) {
		super(args);
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC(); 
		entradaApiTefC.setNumeroTransacao(numeroTransacao);
		entradaApiTefC.setValorTransacao(valorTransacao);
		entradaApiTefC.setNumeroCupom(numeroCupom);
		entradaApiTefC.setOrigemTransacao(codigoOrigemTransacao);
		Contexto.getContexto().setTipoOperacao(opcaoTransacao);
	}
	
	/**
	 * Variant fed by an integration input: the number comes from the caller, while coupon and
	 * origin are read from entradaIntegracao, which must therefore be non-null. No valorTransacao
	 * is written here.
	 */
	public ProcessTransacoesGenericas(ProcessConstructorArguments args, int numeroTransacao, 
			EntradaCTFClientCtrl entradaIntegracao,String opcaoTransacao) {
		super(args);
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC(); 
		entradaApiTefC.setNumeroTransacao(numeroTransacao);
		entradaApiTefC.setNumeroCupom(entradaIntegracao.getNumeroCupom());
		entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
		Contexto.getContexto().setTipoOperacao(opcaoTransacao);
	}

	/**
	 * Each Action pairs a string key with a micro-operation class, and each forward pairs an
	 * outcome name with a target key or STATE_ constant. A target must be spelled exactly like a
	 * registered key, and outcome spellings differ by micro-operation (SUCESS vs SUCCESS,
	 * UNNECESSARY vs UNECESSARY).
	 */
	@Override
	public void initialize() {		
		
		Action menuTransacoesGenericas = new Action("menuTransacoesGenericas", MicMenuTransacoesGenericas.class);
		// Both outcomes lead to amount entry; the menu declares no cancel or error forward.
		menuTransacoesGenericas.addActionForward(new ActionForward("SUCESS", "leituraValor"));
		menuTransacoesGenericas.addActionForward(new ActionForward("FILLED", "leituraValor"));
		addAction(menuTransacoesGenericas);	
		
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("NOT_REQUIRED", "subProcessLeituraCartao"));
		// INVALID_NUMBER targets leituraValor itself, so a rejected amount runs the same action
		// again. NOT_REQUIRED continues to card reading exactly as a success does.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));	
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));	
		addAction(leituraValor);		

		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);		
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		// This branch leaves the main path: the sub-process's own outcomes end the flow directly,
		// bypassing 1F, the card check and the dynamic menu.
		subProcessLeituraCartao.addActionForward(new ActionForward("SUBPROCESS_CREDITO_CELULAR", "subProcessCreditoCelular"));
		// After card reading, both cancel outcomes end in STATE_USER_CANCEL_INTERNAL, whereas a
		// cancel during amount entry ends in STATE_USER_CANCEL.
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));		
		addAction(subProcessLeituraCartao);	
		
		Action subProcessCreditoCelular = new Action("subProcessCreditoCelular", MicSubProcessCreditoCelular.class);		
		subProcessCreditoCelular.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));		
		subProcessCreditoCelular.addActionForward(new ActionForward("ERROR", STATE_ERROR));		
		subProcessCreditoCelular.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL_INTERNAL));
		addAction(subProcessCreditoCelular);
		
		
		Action solicita1F = new Action("solicita1F", MicEnvio1FMenuDinamico.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "joinCartaoVerificaVencimento"));
		solicita1F.addActionForward(new ActionForward("UNNECESSARY", "joinCartaoVerificaVencimento"));
		// A failed 1F does not end the process. It goes to a communication check whose ERRO
		// continues to joinCartaoErro and back to card reading; only ERRO_RETURN_AC ends it.
		// REFAZER_LEITURA_CARTAO and SOLICITA_CARGA_TABELA also restart card reading.
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
		addAction(solicita1F);			

		
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));	
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);
		

		// Same MicJoinCartao class as joinCartaoVerificaVencimento and joinRemoveCard, but routed
		// by its own key. Here a chip card or an error passes through removeCard first, while
		// contactless, magnetic and typed cards go straight back to card reading.
		Action joinCartaoErro = new Action("joinCartaoErro", MicJoinCartao.class);
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(joinCartaoErro);
		
		Action forcaRemoveCard = new Action("forcaRemoveCard", MicForcaRemoveCard.class);
		forcaRemoveCard.addActionForward(new ActionForward("SUCESS", "removeCard"));
		addAction(forcaRemoveCard);
		
		// Both outcomes return to card reading, so a removal failure does not end the process; the
		// loop is left only through card reading's own outcomes.
		Action removeCard = new Action("removeCard", MicRemoveCard.class);
		removeCard.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCard.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(removeCard);	
		
		// Reached after a successful or unnecessary 1F. Every card type continues to the dynamic
		// menu, while ERROR sends the card through removeCard and back to reading.
		Action joinCartaoVerificaVencimento = new Action("joinCartaoVerificaVencimento", MicJoinCartao.class);
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_CHIPCARD", "exibeMenuDinamico"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "exibeMenuDinamico"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "exibeMenuDinamico"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "exibeMenuDinamico"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "exibeMenuDinamico"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(joinCartaoVerificaVencimento);			
					

		Action exibeMenuDinamico = new Action("exibeMenuDinamico", MicExibeMenuDinamico.class);
		exibeMenuDinamico.addActionForward(new ActionForward("SUCESS", "executaProcessTransacoesGenericas"));
		exibeMenuDinamico.addActionForward(new ActionForward("UNECESSARY", "executaProcessTransacoesGenericas"));
		// A cancel here ends in STATE_USER_CANCEL, not the INTERNAL state used after card reading.
		// INVALID_PRODUCT_AC ends in the integrator error state.
		exibeMenuDinamico.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		exibeMenuDinamico.addActionForward(new ActionForward("INVALID_PRODUCT_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(exibeMenuDinamico);	
		
		Action executaProcessTransacoesGenericas = new Action("executaProcessTransacoesGenericas", MicExecutaProcessTransacoesGenericas.class);
		executaProcessTransacoesGenericas.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		executaProcessTransacoesGenericas.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		// REDIRECT sends an executed transaction back to card reading, so the whole 1F, card-check
		// and menu cycle can run again. The FLUXO_NOT_FOUND variants split the same case between
		// STATE_ERROR and STATE_ERROR_INTEGRATOR_AC.
		executaProcessTransacoesGenericas.addActionForward(new ActionForward("REDIRECT","subProcessLeituraCartao"));
		executaProcessTransacoesGenericas.addActionForward(new ActionForward("FLUXO_NOT_FOUND",STATE_ERROR));
		executaProcessTransacoesGenericas.addActionForward(new ActionForward("FLUXO_NOT_FOUND_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(executaProcessTransacoesGenericas);	
		

		// The flow begins at the menu, and amount entry is reached only through it.
		setStartKeyAction("menuTransacoesGenericas");

		
		// No forward above targets joinRemoveCard or removeCardFinally. joinRemoveCard is
		// registered as the end key action; on a chip card or an error it passes to
		// removeCardFinally, which declares no forwards of its own.
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);		
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(joinRemoveCard);
		
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(removeCardFinally);


		setEndKeyAction("joinRemoveCard");	
	}

}
