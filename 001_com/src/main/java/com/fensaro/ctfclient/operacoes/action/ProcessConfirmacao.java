package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfirmaOperacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.util.Date;

/**
 * 
 * Processo para Confirmar uma Operação. Este processo deve ser criado a
 * partir de uma Entrada, para que os dados estejam consistentes.
 * 
 * @see com.fensaro.ctfclient.operacoes.Action 
 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicConfirmaOperacao 
 *
 */
public class ProcessConfirmacao extends com.fensaro.ctfclient.operacoes.Process {
	
	/**
	 * Cria uma instância de Process.
	 * @param args argumentos necessários, neste caso deve ser indicado o Evento
	 * @param entradaIntegracao entrada de operação para confirmação
	 */
	public ProcessConfirmacao(ProcessConstructorArguments args,EntradaCTFClientCtrl entradaIntegracao)   {
		super(args);
		// The entry is stored in the context even when it is null, replacing any previous one.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);			
		// Processa dados obrigatórios da operação a ser confirmada
		if(entradaIntegracao != null) {		
			// Only a non-null entry copies its transaction origin into the context's
			// EntradaApiTefC.
			EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
			entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
		}
	}
		
	/**
	 * Cria uma instância de Process.
	 * @param args argumentos necessários, neste caso deve ser indicado o Evento
	 * @param dataContabil Data contábil da Operação
	 */
	public ProcessConfirmacao(ProcessConstructorArguments args, Date dataContabil)  {
		// This constructor leaves the context's integration entry and transaction origin
		// unchanged.
		super(args, dataContabil);
	}

	/**
	 * Inicializa os atributos (ActionForwards) e passos da Transação
	 */	
	@Override
	public void initialize(){
		Action action = new Action("confirmacao", MicConfirmaOperacao.class);
		// The key is spelled "SUCESS" and must match the micro-operation's outcome string exactly.
		action.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		// A failed confirmation is not final; the flow checks CTF communication next.
		action.addActionForward(new ActionForward("FAIL","verificaComunicacao"));
		addAction(action);
		
		action = new Action("verificaComunicacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));		
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		setStartKeyAction("confirmacao");
	}
	
}
