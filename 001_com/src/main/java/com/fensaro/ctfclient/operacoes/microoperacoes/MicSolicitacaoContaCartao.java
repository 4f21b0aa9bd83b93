/*
 * Sends a card account inquiry to the authorizer. The operation code is chosen from the context's
 * numeric operation key, then the shared input gets a 30 timeout, that code and entry mode 1, and
 * a three-line sending message is shown. The response is stored in the context. The method returns
 * SUCCESS only when the return code is zero, after filling the output data.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Esta classe representa a microoperação de solicitação de consulta da conta do cartão. 
 * 
 */
public class MicSolicitacaoContaCartao {	
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";	
	
	public String execute(Process dados) throws ExcecaoNaoLocal {
	    InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	    
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		ControladorPerifericos periferico = dados.getPerifericos();
		// The code is resolved before the input is changed, so an unmatched operation throws
		// without touching the input.
		String codigoTransacao = getCodigoTransacao(dados);
		
		entrada.setTimeoutCtf(30);		
		entrada.setOperacao(codigoTransacao);
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
		periferico.imprimeDisplay(displayModel);
		
		entrada.setModoEntrada(1);
		SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		// The response is kept in the context even when the return code signals failure.
		Contexto.getContexto().setSaidaApiTefC(saida);
		
		if (saida.getRetorno() != 0) {
			return ERROR;
		}
			
		VerifyContentUtil.preencheDadosSaida(saida);
		
		return SUCCESS;
	}
	
	protected String getCodigoTransacao(Process dados) throws IllegalStateException{
		// Matching uses the operation's numeric key, not the type description. Any key other than
		// these two throws IllegalStateException.
		if( OperationEnum.OP_CONSULTA_CONTA.getKey() == Contexto.getContexto().getOperacao()) {
			return "GM";
		}else if ( OperationEnum.OP_CONSULTA_CONTA_CREDITO.getKey() == Contexto.getContexto().getOperacao()) {
			return "GO";
		}else {
			throw new IllegalStateException(""); 
		}
	}	
}
