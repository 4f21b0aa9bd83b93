/*
 * Maps a positional array of strings onto eleven named fields that are read back through getters.
 * No value is parsed or checked, so amounts, rates and decimal-place counts all stay as text.
 */
package com.fensaro.ctfclient.apitef.model;

/**
 * Dados de retorno do DCC
 */
public class DadosDCC {
	
	/**
	 * This is the same array reference passed to the constructor, so getDados returns the caller's
	 * array, including any elements past index 10. It is null when null was passed.
	 */
	private final String[] dados;

	private String documentoOriginal;
	private String valorEmReal;
	private String codigoMoeda;
	private String valorMoedaSelecionada;
	private String valorConvertidoEmDolar;
	private String siglaMoeda;
	private String markUp;
	private String qtdCasasDecimaisValor;
	private String taxaConversao;
	private String qtdCasasDecimaisConversao;
	
	private String dataLocal;
	
	/**
	 * A call with no arguments gives an empty array, which passes the null check but fills
	 * nothing. An explicit null array returns at once, leaving every field null.
	 */
	public DadosDCC(String... dados) {
		this.dados = dados;
		if(dados == null) return;
		// Campos em ordem fixa de posicao
		if(dados.length > 0) documentoOriginal 		  	 = dados[0];
		// Each index is guarded by the array length, so a short array leaves the later fields
		// null. For example, three values fill only documentoOriginal, valorEmReal and
		// codigoMoeda.
		if(dados.length > 1) valorEmReal  			  	 = dados[1];
		if(dados.length > 2) codigoMoeda  			  	 = dados[2];
		if(dados.length > 3) valorMoedaSelecionada    	 = dados[3];
		if(dados.length > 4) valorConvertidoEmDolar      = dados[4];
		if(dados.length > 5) siglaMoeda  			  	 = dados[5];
		if(dados.length > 6) markUp  				  	 = dados[6];
		if(dados.length > 7) qtdCasasDecimaisValor   	 = dados[7];
		if(dados.length > 8) taxaConversao 				 = dados[8];
		if(dados.length > 9) qtdCasasDecimaisConversao   = dados[9];
		// Index 10 is the last position read, so further elements reach callers only through
		// getDados.
		if(dados.length > 10) dataLocal  			  	 = dados[10]; 
	}

	public String getDocumentoOriginal() {
		return documentoOriginal;
	}

	public String getValorEmReal() {
		return valorEmReal;
	}

	public String getCodigoMoeda() {
		return codigoMoeda;
	}

	public String getValorMoedaSelecionada() {
		return valorMoedaSelecionada;
	}

	public String getValorConvertidoEmDolar() {
		return valorConvertidoEmDolar;
	}

	public String getSiglaMoeda() {
		return siglaMoeda;
	}

	public String getMarkUp() {
		return markUp;
	}

	public String getQtdCasasDecimaisValor() {
		return qtdCasasDecimaisValor;
	}

	public String getTaxaConversao() {
		return taxaConversao;
	}

	public String getQtdCasasDecimaisConversao() {
		return qtdCasasDecimaisConversao;
	}	

	public String[] getDados() {
		return dados;
	}
	
	public String getDataLocal() {
		return dataLocal;
	}

}
