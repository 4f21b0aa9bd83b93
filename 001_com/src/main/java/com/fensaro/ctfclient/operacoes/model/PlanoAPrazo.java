/*
 * Base for deferred payment plans, adding a first-installment date, the chosen installment count,
 * count limits and minimum installment values with and without interest. The check methods test a
 * proposed count or per-installment value against those limits, reading them through getters, so
 * the limits must be set beforehand.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;
import java.util.Date;

public abstract class PlanoAPrazo  extends Plano{

	private Date data1parcela;
	
	private int numeroParcela = -1;
	
	private int numeroMinParcela;
	
	private int numeroMaxParcela;
	
	private BigDecimal valorMinParcelaSemJuros;
	
	private BigDecimal valorMinParcelaComJuros;
	
	public PlanoAPrazo() {
		
	}
	
	public int getNumeroParcela() {
		return numeroParcela;
	}

	public void setNumeroParcela( int numeroParcela ) {
		this.numeroParcela = numeroParcela;
	}

	public Date getData1parcela() {
		return data1parcela;
	}

	public void setData1parcela( Date data1parcela ) {
		this.data1parcela = data1parcela;
	}
	
	public int getNumeroMaxParcela() {
		return numeroMaxParcela;
	}

	public void setNumeroMaxParcela( int numeroMaxParcela ) {
		this.numeroMaxParcela = numeroMaxParcela;
	}
	
	public int getNumeroMinParcela() {
		return numeroMinParcela;
	}

	public void setNumeroMinParcela( int numeroMinParcela ) {
		this.numeroMinParcela = numeroMinParcela;
	}

	public void setValorMinParcelaSemJuros( BigDecimal valorMinParcela ) {
		this.valorMinParcelaSemJuros = valorMinParcela;
	}

	public BigDecimal getValorMinParcelaSemJuros() {
		return valorMinParcelaSemJuros;
	}
	
	public BigDecimal getValorMinParcelaComJuros() {
		return valorMinParcelaComJuros;
	}

	public void setValorMinParcelaComJuros(BigDecimal valorMinParcelaComJuros) {
		this.valorMinParcelaComJuros = valorMinParcelaComJuros;
	}

	/**
	 * Rejects counts below the minimum and also any count of 1 or less, so with minimum 0 a count
	 * of 1 still fails while 2 passes.
	 */
	public boolean isNumeroMinValido( int numeroParcela ) {
		
		if( numeroParcela < getNumeroMinParcela() || numeroParcela <= 1  ) {
			return false;
			
		} 
		return true;
	}
	
	/**
	 * Accepts counts up to and including the maximum, which is 0 until set.
	 */
	public boolean isNumeroMaxValido( int numeroParcela ) {
		
		if( numeroParcela > getNumeroMaxParcela()  ) {
			return false;
			
		} 
		return true;
	}
	
	/**
	 * Divides the amount by the count at the amount's scale with half-even rounding (100.00/6 =
	 * 16.67) and fails only below the minimum; a count of 0 throws ArithmeticException.
	 */
	public boolean isValorMinParcelaSemJuros( BigDecimal valorTransacao, 
			int numeroparcela ) {
		
		BigDecimal valorCalculado = valorTransacao.divide( 
				new BigDecimal( numeroparcela ),
				BigDecimal.ROUND_HALF_EVEN );
		
		if( valorCalculado.compareTo( getValorMinParcelaSemJuros() ) == -1 ) {
			return false;
			
		} 
		return true;
	}
	
	/**
	 * Same division, checked against the minimum with interest; an amount of scale 0 gives whole
	 * quotients, e.g. 100/3 = 33.
	 */
	public boolean isValorMinParcelaComJuros( BigDecimal valorTransacao, 
			int numeroparcela ) {
		
		BigDecimal valorCalculado = valorTransacao.divide( 
				new BigDecimal( numeroparcela ),
				BigDecimal.ROUND_HALF_EVEN );
		
		if( valorCalculado.compareTo( getValorMinParcelaComJuros() ) == -1 ) {
			return false;
			
		} 
		return true;
	}
}
