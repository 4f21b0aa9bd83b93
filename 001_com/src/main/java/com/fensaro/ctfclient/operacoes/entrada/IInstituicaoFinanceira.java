/*
 * Holds a financial institution's numeric code and name as two get/set pairs.
 */
package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface para o objeto Instituicao Financeira.
 * 
 */
public interface IInstituicaoFinanceira {
	
	/**
	 * Code and name are set separately, and nothing here keeps them consistent.
	 */
	void setCodigoInstituicaoFinanceira(int codigoBanco);
	
	int getCodigoInstituicaoFinanceira();
	
	void setNomeInstituicaoFinanceira(String nomeBanco);
	
	String getNomeInstituicaoFinanceira();

}
