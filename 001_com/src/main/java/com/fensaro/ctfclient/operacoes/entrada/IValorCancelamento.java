/*
 * A BigDecimal cancellation amount with a setter and getter, and no supertypes.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import java.math.BigDecimal;

public interface IValorCancelamento{
	void setValorCancelamento(BigDecimal valorCancelamento);
	BigDecimal getValorCancelamento();
}
