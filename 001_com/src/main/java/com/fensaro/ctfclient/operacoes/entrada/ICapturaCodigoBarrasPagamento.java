package com.fensaro.ctfclient.operacoes.entrada;

/**
 * 
 * Representa a entrada para o código de barras.
 * 
 *  <p><b>Title: </b>ICapturaCodigoBarrasPagamento.class</p>
 *  <p><b>Description: </b>Contém informações referentes ao ICodigoBarrasPagamento.</p>
 */
public interface ICapturaCodigoBarrasPagamento extends IDevices, IIntegracao, IBloco
{
    /** Atributo CAPTURA_TECLADO = 1. */
    final static int CAPTURA_TECLADO = 1;

    /** Atributo CAPTURA_SCANNER = 3. */
    final static int CAPTURA_SCANNER = 3;

    /** Atributo CAPTURA_LEITOR_DOCUMENTOS = 3.*/
    final static int CAPTURA_LEITOR_DOCUMENTOS = 3;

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
     * Recupera o valor do atributo linhaDigitavel, especificando o número da linha digitavel do boleto.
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
     * Recupera o trecho do código de barras referente ao campo de maior precisão..
     * 
     * @return String que possue o código de barras parcial.
     */
    String getCodigoBarrasParcial();

    /**
     * Atribui o valor do atributo codigoBarrasParcial, especificando o trecho do código de barras referente ao campo de maior precisão.
     * 
     * @param codigoBarrasParcial - seta o valor de codigoBarrasParcial.
     */
    void setCodigoBarrasParcial(String codigoBarrasParcial);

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
     * Seta modo de entrada o ICapturaCodigoBarrasPagamento.
     * Se for ICapturaCodigoBarrasPagamento.CAPTURA_TECLADO, a leitura das
     * informações do código de barras serâo feita através do teclado. Se sua propriedade for ICapturaCodigoBarrasPagamento.CAPTURA_SCANNER(leitor de documentos), a leitura das informações do código de barras será 
     * feita através do scanner.
     *
     * @param direcaoCaptura int ICapturaCodigoBarrasPagamento.CAPTURA_TECLADO ou ICapturaCodigoBarrasPagamento.CAPTURA_SCANNER(leitor de documentos, pois funciona da mesma forma).
     */
    void setModoEntradaCodigoBarras(int direcaoCaptura);

    /**
     * Retorna modo de entrada do ICapturaCodigoBarrasPagamento.
     * 
     * @return int informando se a captura é por teclado ou via scanner
     *         (leitor de documentos, pois funciona da mesma forma).
     */
    int getModoEntradaCodigoBarras();
}
