/*
 * Installment plan that stores the days to the first installment and an installment amount, with
 * an installment-value check that accepts any input.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

public class PlanoParceleMais extends PlanoAPrazo implements IPlanoValorParcela {

    // Dias para a primeira parcela
    private int diasPrimeiraParcela;
    
    // Valor da parcela
    private BigDecimal valorParcela;

    public int getDiasPrimeiraParcela() {
        return diasPrimeiraParcela;
    }

    public void setDiasPrimeiraParcela(int diasPrimeiraParcela) {
        this.diasPrimeiraParcela = diasPrimeiraParcela;
    }

	public BigDecimal getValorParcela() {
		return valorParcela;
	}

	public void setValorParcela(BigDecimal valorParcela) {
		this.valorParcela = valorParcela;
	}

	/**
	 * Ignores both arguments and the stored valorParcela, and returns true for every input,
	 * including null.
	 */
	public boolean isValidaValorParcela(BigDecimal valorTransacao, BigDecimal valorParcela) {
		// Não validando...
		return true;
	}
}
