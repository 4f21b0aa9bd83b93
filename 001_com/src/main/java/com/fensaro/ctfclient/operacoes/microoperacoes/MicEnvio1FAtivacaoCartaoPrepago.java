/*
 * Runs the 1F request for prepaid card activation. Before sending, it gives a missing transaction
 * value the default of one. After the call, it clears the prepaid barcode when the response
 * reports an error.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

import java.math.BigDecimal;

public class MicEnvio1FAtivacaoCartaoPrepago extends MicAbstractEnvio1F {
		
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		
		//Se o valor não estiver preenchido, atribui um valor.
		if (Contexto.getContexto().getEntradaApiTefC().getValorTransacao() == null) {
			Contexto.getContexto().getEntradaApiTefC().setValorTransacao(BigDecimal.ONE);
		}
		
		String retorno = super.genericExecute(dados);
		
		//Em caso de erro no retorno, altera o código de barras para null
		if(Contexto.getContexto().getSaidaApiTefC() != null &&  Contexto.getContexto().getSaidaApiTefC().getRetorno() != 0){
			Contexto.getContexto().getEntradaApiTefC().setCodigoBarrasCartaoPrepago(null);
		}
		return retorno;
	}
	

	@Override
	protected String getCodigoTransacao(Process dados1f) {
		// Only the prepaid activation type has a code; any other type throws
		// IllegalStateException.
		if (OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {	
			return "FG";
		}
		throw new IllegalStateException("Codigo transação não encontrada");
	}
}
