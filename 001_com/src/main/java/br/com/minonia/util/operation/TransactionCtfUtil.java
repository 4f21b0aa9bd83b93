/*
 * Builds the Bit 4 amount for a transaction from the API input. It chooses a formula by the family
 * that TransactionCtfRules reports for the operation code. Any result above BIT4_VALOR_MAXIMO is
 * rejected with TCU1.
 */
package br.com.minonia.util.operation;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.TransacaoCTF;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.math.BigDecimal;

public class TransactionCtfUtil {

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(TransactionCtfUtil.class);

	/**
	 * Ten integer digits and two decimals. The test is strictly greater-than, so exactly
	 * 9999999999.99 still passes.
	 */
	public static final BigDecimal BIT4_VALOR_MAXIMO = new BigDecimal("9999999999.99");

	public static BigDecimal buildBit4Financeira(EntradaApiTefC inputApiTef) throws ExcecaoNaoLocal {
		BigDecimal valorBd;
		// A missing amount becomes 0.00 with scale 2, so the branches below can add to it without
		// null checks.
		BigDecimal valorTransacao = inputApiTef.getValorTransacao() != null ? inputApiTef.getValorTransacao() : BigDecimal.ZERO.movePointLeft(2);
		// An operation code that maps to no listed family reaches the final else branch.
		TransacaoCTF transacaoCTF = TransacaoCTF.buscaPorKeyCTF(inputApiTef.getOperacao());
		// These operations send 0.00 whatever amount was given.
		if (TransactionCtfRules.isConsultaAvs(transacaoCTF) || TransactionCtfRules.isTrocaSenha(transacaoCTF)) {
			valorBd = BigDecimal.ZERO.movePointLeft(2);
		} else if (TransacaoCTF.TRANS_E4.equals(transacaoCTF) || TransacaoCTF.TRANS_E5.equals(transacaoCTF)) {
			// A zero amount of any scale, such as 0, 0.00 or 0.000, becomes 0.01, because
			// compareTo ignores scale.
			if (valorTransacao == null || BigDecimal.ZERO.movePointLeft(2).compareTo(valorTransacao) == 0) {
				valorBd = (BigDecimal.ONE.movePointLeft(2));
			} else {
				BigDecimal acrescimo = inputApiTef.getValorAcrescimo() != null ? inputApiTef.getValorAcrescimo() : BigDecimal.ZERO;
				BigDecimal desconto = inputApiTef.getValorDesconto() != null ? inputApiTef.getValorDesconto() : BigDecimal.ZERO;
				// For example, 100.00 plus a surcharge of 5.00 minus a discount of 10.00 gives
				// 95.00. A null surcharge or discount counts as zero.
				valorBd = valorTransacao.add(acrescimo).subtract(desconto);
			}
		} else if (TransactionCtfRules.isCreditoIATA(transacaoCTF) || TransactionCtfRules.isAutorizacaoIATA(transacaoCTF)) {
			// Only the bare amount is used here, with no cash back or fees.
			valorBd = valorTransacao;
		} else {
			// This branch adds getValorCashBack, getValorTaxaEmbarque and getValorTaxaServico,
			// each null counted as zero, and all other operations also add getValorEntrada. For
			// example, 50.00 + 20.00 + 0 + 5.00 gives 75.00 here, and with an entrada of 10.00 it
			// gives 85.00 in the else branch.
			if (TransactionCtfRules.isDebitoCDC(transacaoCTF)) {
				valorBd = valorTransacao
						.add(inputApiTef.getValorCashBack() != null ? inputApiTef.getValorCashBack() : BigDecimal.ZERO)
						.add(inputApiTef.getValorTaxaEmbarque() != null ? inputApiTef.getValorTaxaEmbarque() : BigDecimal.ZERO)
						.add(inputApiTef.getValorTaxaServico() != null ? inputApiTef.getValorTaxaServico() : BigDecimal.ZERO);
			} else {
				valorBd = valorTransacao
						.add(inputApiTef.getValorCashBack() != null ? inputApiTef.getValorCashBack() : BigDecimal.ZERO)
						.add(inputApiTef.getValorTaxaEmbarque() != null ? inputApiTef.getValorTaxaEmbarque() : BigDecimal.ZERO)
						.add(inputApiTef.getValorTaxaServico() != null ? inputApiTef.getValorTaxaServico() : BigDecimal.ZERO)
						.add(inputApiTef.getValorEntrada() != null ? inputApiTef.getValorEntrada() : BigDecimal.ZERO);
			}

		}

		// compareTo ignores scale, so 10000000000 fails whether it is written with or without
		// decimals. The error is logged before the exception is thrown.
		if (valorBd != null && BIT4_VALOR_MAXIMO.compareTo(valorBd) < 0) {
			logger.error("Valor do Bit 4 excede valor máximo.");
			throw new ExcecaoNaoLocal("TCU1", "Valor da transação excede valor aceitável para o Bit 4", "");
		}

		return valorBd;
	}

}
