/*
 * Runs the credit send step unless the shared context already holds an output with return code 0,
 * in which case it returns "UNECESSARY". For OP_CREDITO_PRIMEIRA_COMPRA, it first overwrites the
 * input's due date and CVV2. It then validates partial-approval rules against the context's input,
 * output and integration entry and the client configuration, and runs the inherited generic send.
 * The transaction code depends on the operation type and, for OP_CREDITO and
 * OP_CREDITO_PRIMEIRA_COMPRA, on the card entry recorded in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.CodingCvvBuilder;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class MicEnvio1FCredito extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dado) throws ExcecaoNaoLocal {
		if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}
		if (OperationEnum.OP_CREDITO_PRIMEIRA_COMPRA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			// The due date starts from today's date passed through DateUtil.removerHora, then the
			// day of month is forced to 1; for example the 17th of a month becomes the 1st of that
			// same month and year.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DateUtil.removerHora(new Date()));
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			Contexto.getContexto().getEntradaApiTefC().setDataVencimento(calendar.getTime());
			Contexto.getContexto().getEntradaApiTefC().setCvv2(CodingCvvBuilder.buildNonExistant());
		}
		// Runs for every operation type that gets past the output check, and after the
		// first-purchase changes, so the validation sees the overwritten due date and CVV2.
		// requireNonNull throws a NullPointerException when no configuration controller instance
		// is returned.
		TransactionOperationRules.validaAprovacaoParcial(Contexto.getContexto().getEntradaApiTefC(), Contexto.getContexto().getSaidaApiTefC(),
				Contexto.getContexto().getEntradaIntegracao(), Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig());
		return genericExecute(dado);
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		String tipoOperacao = Contexto.getContexto().getTipoOperacao();
		if (OperationEnum.OP_CRED_CARTAO_QUALIDADE.getDescription().equals(tipoOperacao)) {
			return "H6";
		} else if (OperationEnum.OP_CREDITO.getDescription().equals(tipoOperacao)) {
			// An OP_CREDITO card that is neither Cartao.DIGITADO nor reported by
			// isCartaoNaoDigitado() returns nothing here and falls through to the exception.
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
				return "24";
			} else if (Contexto.getContexto().isCartaoNaoDigitado()) {
				return "12";
			}
		} else if (OperationEnum.OP_CREDITO_PRIMEIRA_COMPRA.getDescription().equals(tipoOperacao) && Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
			return "48";
		} else if (OperationEnum.OP_PAGAMENTO_FATURA_CARTAO_CREDITO.getDescription().equals(tipoOperacao)) {
			return "GR";
		} else if (OperationEnum.OP_PAGAMENTO_CONTA_BANCARIA.getDescription().equals(tipoOperacao)) {
			return "GT";
		} else if (OperationEnum.OP_PAGAMENTO_CONTA_CONCESSIONARIA.getDescription().equals(tipoOperacao)) {
			return "GS";
		}
		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
