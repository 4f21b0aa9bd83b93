/*
 * Holds a BigDecimal monetary discount amount through a getter and setter.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import java.math.BigDecimal;

public interface IValorDescontoMonetario{
	BigDecimal getValorDescontoMonetario();
	void setValorDescontoMonetario(BigDecimal valorDescontoMonetario);
}
