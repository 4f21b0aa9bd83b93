package com.fensaro.ctfclient.operacoes.entrada;

/**
 * 
 * Representa a entrada para o código de pagamento.
 * 
 *  <p><b>Title: </b>ICapturaCodigoPagamento.class</p>
 *  <p><b>Description: </b>Contém informações referentes ao ICodigoPagamento.</p>
 */
public interface ICapturaCodigoPagamento extends IDevices, IIntegracao, IBloco
{
	/** Atributo CAPTURA_TECLADO = 1. */
	final static int CAPTURA_TECLADO = 1;

	/** Atributo CAPTURA_SCANNER = 3. */
	final static int CAPTURA_SCANNER = 3;

	/**
	 * Recupera o código do código de barras.
	 * 
	 * @return String que possue o código de barras.
	 */
	String getCodigoBarras();

	/**
	 * Atribui o valor do atributo codigoBarras, especificando o número do código de barras.
	 * 
	 * @param codigoBarras - seta o valor de codigoBarras.
	 */
	void setCodigoBarras(String codigoBarras);

	/**
	 * Recupera o valor do atributo linhaDigitavel, especificando o número da linha digitavel.
	 * 
	 * @return String que possue o a linha digitavel do boleto.
	 */
	String getLinhaDigitavel();

	/**
	 * Atribui o valor do atributo linhaDigitavel, especificando o número do da linha digitavel do boleto..
	 * 
	 * @param linhaDigitavel - Item a se setar na linha digitavel.
	 */
	void setLinhaDigitavel(String linhaDigitavel);

	/**
	 * Recupera o tipo de conta.
	 * 
	 * @return int que possue o tipo de conta.
	 */
	int getTipoConta();

	/**
	 * Atribui o valor do atributo tipoConta.
	 * 
	 * @param tipoConta - transfere o valor de tipoConta.
	 */
	void setTipoConta(int tipoConta);

	/** 
	 * Seta modo de entrada o ICapturaCodigoPagamento.
	 * Se for ICapturaCodigoPagamento.CAPTURA_TECLADO, a leitura das
	 * informações do código de barras serâo feita através do teclado. Se sua propriedade for ICapturaCodigoPagamento.CAPTURA_SCANNER, a leitura das informações do código de barras será feita através do scanner.
	 *
	 * @param direcaoCaptura int ICapturaCodigoPagamento.CAPTURA_TECLADO ou ICapturaCodigoPagamento.CAPTURA_SCANNER
	 */
	void setModoEntradaCodigoBarras(int direcaoCaptura);

	/**
	 * Retorna modo de entrada do ICapturaCodigoPagamento.
	 * 
	 * @return int informando se a captura é por teclado ou via scanner.
	 */
	int getModoEntradaCodigoBarras();
}
