/*
 * Runs the 1F request for the prepaid card operations and decides whether the flow must capture a
 * value next. The code comes from the numeric operation key of the integration input, not from the
 * description string. After the call, a failed output clears the barcode and card state. A
 * successful output returns CAPTURA_VALOR when the value is missing, zero under the POSA redeem
 * rule, or variable within a real min/max range.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;

public class MicEnvio1FCartaoPrepago extends MicAbstractEnvio1F {

	public static final String CAPTURA_VALOR = "CAPTURA_VALOR";

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		ContextoCTFClient contexto = Contexto.getContexto();

		// For the combined activation and pre-authorization operation, this step sends only inside
		// the query sub-flow; outside it, it returns UNECESSARY.
		if (isOperacaoOpAtivacaoPreAutorizacaoCartaoPrePago() && !contexto.isSubFluxoConsulta()) {
			return "UNECESSARY";
		}

		EntradaApiTefC entrada = contexto.getEntradaApiTefC();

		// With no card read, the entry mode is set from the prepaid barcode mode held in Contexto
		// before sending.
		if (contexto.getCartao() == null) {
			entrada.setModoEntrada(contexto.getModoEntradaCodigoBarrasCartaoPrepago());
		}
		String retorno = super.genericExecute(dados);

		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

		// A missing output after the call yields ERRO and discards the generic result.
		if (saidaApiTefC == null) {
			return "ERRO";
		}

		// A non-zero retorno clears the barcode and resets the card state in Contexto, then
		// returns the generic result.
		if (saidaApiTefC.getRetorno() != 0) {
			entrada.setCodigoBarrasCartaoPrepago(null);
			contexto.resetCartao();
		} else {
			if (saidaApiTefC.getValorTransacao() == null) {
				return CAPTURA_VALOR;
			} else if (saidaApiTefC.getValorTransacao().compareTo(BigDecimal.ZERO) == 0 && TransactionOperationRules.isPOSARedeem()) {
				return CAPTURA_VALOR;
			} else if (TransactionOperationRules.isCartaoPrePagoValorVariavel()
					&& saidaApiTefC.getValorMinimoPrePago().compareTo(saidaApiTefC.getValorMaximoPrePago()) < 0) {
				// Variable-value cards with min below max, e.g. 10 to 100, store that range in
				// Contexto and null the output value before asking for capture. When min equals
				// max, the generic result is returned instead.
				Contexto.getContexto().setValorMaximoPrePago(saidaApiTefC.getValorMaximoPrePago());
				Contexto.getContexto().setValorMinimoPrePago(saidaApiTefC.getValorMinimoPrePago());
				saidaApiTefC.setValorTransacao(null);
				return CAPTURA_VALOR;
			}
		}
		return retorno;
	}
	
	private boolean isOperacaoOpAtivacaoPreAutorizacaoCartaoPrePago() {
		// Compares the integer operation key from the integration input with the enum key;
		// getEntradaIntegracao must return non-null.
		return Contexto.getContexto().getEntradaIntegracao().getOperacao() == OperationEnum.OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey().intValue();
	}

	@Override
	protected String getCodigoTransacao(Process dados1f) {
		// Keys are checked in order. Unlike the other 1F steps in this package, an unmatched key
		// returns an empty string instead of throwing.
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		if (entradaIntegracao.getOperacao() == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey().intValue()) {
			return "FG";
		} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey().intValue()) {
			return "FR";
		} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_PRE_AUTORIZACAO_CARTAO_PREPAGO
				.getKey().intValue()) {
			return "FM";
		} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_DESATIVACAO_CARTAO_PREPAGO.getKey()
				.intValue()) {
			return "E9";
		} else if ( entradaIntegracao.getOperacao() == OperationEnum.OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey().intValue()) {
			// Inside the query sub-flow the combined operation reuses the pre-authorization code;
			// outside it, it uses the activation code.
			if (Contexto.getContexto().isSubFluxoConsulta()) {
				return "FM";
			} else {
				return "FG";
			}
		} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_VENDA_FASTPIN.getKey().intValue()) {
			return "FJ";
		} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_RETORNO_FASTPIN.getKey().intValue()) {
			return "FL";
		} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey().intValue()) {
			return "FN";
		}

		return "";
	}

}
