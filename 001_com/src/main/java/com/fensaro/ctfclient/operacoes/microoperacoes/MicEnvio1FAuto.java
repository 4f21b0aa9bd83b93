/*
 * Runs the 1F request for the auto operation types, and skips it when a prior output already has
 * retorno 0. After the call it passes the result through checkProdutosSaida. When the output lists
 * fuel agreement products, it copies that list into Contexto for later steps.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FAuto extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		if(Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0){
			return "UNECESSARY";
		}
		
		String retorno1F = super.genericExecute(dados);

		// The output is read only after genericExecute, so the object examined is whatever that
		// call left in Contexto.
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		
		// Retira os códigos de produto que não foram informados
		retorno1F = checkProdutosSaida(retorno1F);
		
		// An empty product list leaves the products already stored in Contexto untouched.
		if(saida != null && !saida.getListaProdutosConvenioCombustivel().isEmpty()){	
			Contexto.getContexto().setListProdutosConvenioCombustivelDisponiveis(saida.getListaProdutosConvenioCombustivel());
		}
		return retorno1F;
	}

	@Override
	protected String getCodigoTransacao(Process process) {
		// Plain auto and the auto balance query each map to their own code; any other type throws
		// IllegalStateException.
		if (OperationEnum.OP_AUTO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "5U";
		} else if (OperationEnum.OP_AUTO_CONSULTA_SALDO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "7I";
		} 
		throw new IllegalStateException("Código da transação não encontrada");
	}
}
