/*
 * Holds a list of ValorRecargaTelefone values along with variable minimum and maximum amounts.
 */
package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ConsultaValoresCreditoDigital {

    private BigDecimal valorVariavelMinimo;    
    private BigDecimal valorVariavelMaximo;    
    /**
     * Stays null until setValores or addValor runs.
     */
    private List<ValorRecargaTelefone> valores;
    
    /**
     * Returns 0 for a null list, so callers can count without checking for null.
     */
    public int getQtdeValores() {
        if (this.valores != null) {
            return this.valores.size();
        }        
        return 0;
    }

    public List<ValorRecargaTelefone> getValores() {
        return valores;
    }

    public void setValores(List<ValorRecargaTelefone> valores) {
        this.valores = valores;
    }
    
    /**
     * Creates the list on the first add. After setValores, new items go into the caller's list
     * object.
     */
    public void addValor(ValorRecargaTelefone valorRecarga) {
        if (valores == null) {
            valores = new ArrayList<>();
        }    	
        this.valores.add(valorRecarga);
    }

	public BigDecimal getValorVariavelMaximo() {
		return valorVariavelMaximo;
	}

	public void setValorVariavelMaximo(BigDecimal valorVariavelMaximo) {
		this.valorVariavelMaximo = valorVariavelMaximo;
	}

	public BigDecimal getValorVariavelMinimo() {
		return valorVariavelMinimo;
	}

	public void setValorVariavelMinimo(BigDecimal valorVariavelMinimo) {
		this.valorVariavelMinimo = valorVariavelMinimo;
	}
    
}
