/*
 * Sends a product sale (voucher) request through the shared 1F flow. The partial approval rules
 * run on the context data before each send. The code is "6B" when the integration input's
 * operation equals the OP_VOUCHER key, and "6A" when only the context operation description
 * matches. A context response with return code 0 skips the send entirely.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

import java.util.Objects;

/** 
 * Classe responsável por enviar para API TEF um pedido de venda de produtos.
 */

public class MicEnvio1FVoucher extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		if (Contexto.getContexto().getSaidaApiTefC() != null && 
				Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		} else {
			// The validation runs before genericExecute and receives the current response, which
			// here is null or has a nonzero return code. It uses the current configuration, and
			// requireNonNull fails fast if the controller instance is null.
			TransactionOperationRules.validaAprovacaoParcial(Contexto.getContexto().getEntradaApiTefC(), 
								Contexto.getContexto().getSaidaApiTefC(),
								Contexto.getContexto().getEntradaIntegracao(),
									Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig());
			return genericExecute(dados);
		}
	}
	
	@Override
	protected String getCodigoTransacao(Process dados1F) {
		// The integration check comes first, so "6B" wins whenever the integration operation
		// equals the OP_VOUCHER key. A null integration input falls through to the description
		// test, which yields "6A".
		if (Contexto.getContexto().getEntradaIntegracao() != null && 
					OperationEnum.OP_VOUCHER.getKey().intValue() == Contexto.getContexto().getEntradaIntegracao().getOperacao()) {
			
			return "6B";
		}else if (OperationEnum.OP_VOUCHER.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			
			return "6A";
		}
		throw new IllegalStateException("Código transação não encontrada!");
		
	}

}
