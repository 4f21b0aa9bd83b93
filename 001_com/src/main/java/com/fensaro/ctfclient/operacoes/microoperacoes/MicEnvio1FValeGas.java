/*
 * Sends a gas voucher purchase query with code "4U" through the shared 1F flow. The code is used
 * only for OP_COMPRA_VALE_GAS; any other operation throws IllegalStateException. The send is
 * skipped only when a prior successful response is already in place together with the data it
 * supplies.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Classe responsável por enviar para a API TEF o pedido de Vale gás
 */
public class MicEnvio1FValeGas extends MicAbstractEnvio1F {
    
	private static final String CONSULTA_COMPRA_VALE_GAS = "4U";
	
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		// The send is skipped only when all three hold: a response with return code 0, a non-null
		// authorizer code, and a non-null gas product on the entrada. For example, return 0 with a
		// null product still triggers a new send.
		if(Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0 
				&& entradaApiTefC.getCodigoAutorizadora()!=null && entradaApiTefC.getProdutoValeGas()!=null) {
			return "UNECESSARY";
		}
		return genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_COMPRA_VALE_GAS.getDescription())) {
			return CONSULTA_COMPRA_VALE_GAS;
		}else {
			throw new IllegalStateException("Código da transação não encontrada");			
		}
	}
}
