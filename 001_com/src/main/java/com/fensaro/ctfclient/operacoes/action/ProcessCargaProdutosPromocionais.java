/*
 * Runs a promotional products load as two chained steps: MicSolicitacaoCargaProdutosPromocionais
 * sends the request, then MicVerificaComunicacaoCTF decides whether the process ends in success or
 * error. The constructor writes the integration input, transaction number and coupon number into
 * the shared Contexto. It must therefore run before the actions execute, since the steps find
 * these values in the context and not in this process object.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCargaProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Executa operação de carga de produtos promocionais.
 */

public class ProcessCargaProdutosPromocionais extends com.fensaro.ctfclient.operacoes.Process{

	public static final String CHAVE = "277";
	/**
	 * Construtor
	 * @param constructorArguments
	 * @param entradaIntegracao
	 * @param numeroTransacao
	 * @param numeroCupom
	 */
	public ProcessCargaProdutosPromocionais(ProcessConstructorArguments constructorArguments, EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao, String numeroCupom ){
		super(constructorArguments);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(numeroCupom);
	}
	
	/**
	 * Adiciona todas as açãoes e indica a primeira.
	 */
	@Override
	public void initialize() {
		Action solicitacaoCargaProdutos = new Action("solicitacaoCargaProdutos", MicSolicitacaoCargaProdutosPromocionais.class);
		// Both outcomes of the request go to the communication check, so a failed send is not
		// final here; the verification step alone picks the end state.
		solicitacaoCargaProdutos.addActionForward(new ActionForward("SUCCESS", "verificaComunicacaoCargaProdutos" ));
		solicitacaoCargaProdutos.addActionForward(new ActionForward("ERROR", "verificaComunicacaoCargaProdutos" ));
		addAction(solicitacaoCargaProdutos);
		
		Action verificaComunicacaoCargaProdutos = new Action("verificaComunicacaoCargaProdutos", MicVerificaComunicacaoCTF.class);
		// Keys here are spelled "SUCESS" and "ERRO", unlike "SUCCESS" and "ERROR" above; each key
		// must exactly match the result string its micro-operation returns, or no forward is
		// found.
		verificaComunicacaoCargaProdutos.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicacaoCargaProdutos.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(verificaComunicacaoCargaProdutos);

		setStartKeyAction("solicitacaoCargaProdutos");
	}

}
