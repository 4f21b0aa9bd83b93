/*
 * Makes the transaction value writable, adding a BigDecimal setter to IValorTransacao's getter.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import java.math.BigDecimal;

public interface IValorTransacaoMutable extends IValorTransacao, IIntegracao {
	void setValorTransacao(BigDecimal valorTransacao);
}
