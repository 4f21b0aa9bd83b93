package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p>Representa a entrada do código de barras do cartão prepago.</p>
 * 
 * <p><b>Title: </b>ICapturaCodigoBarrasCartaoPrepago.class</p>
 * <p><b>Description: </b>Interface para um boleto de cartao prepago.</p>
 */

public interface ICapturaCodigoBarrasCartaoPrepago extends IDevices, IIntegracao, ISaidaApiTef
{

    /** Atributo CAPTURA_TECLADO = 1. */
    final static int CAPTURA_TECLADO = 1;

    /** Atributo CAPTURA_SCANNER = 3. */
    final static int CAPTURA_SCANNER = 3;

    /** Atributo CAPTURA_LEITOR_DOCUMENTOS = 3.*/
    final static int CAPTURA_LEITOR_DOCUMENTOS = 3;

    /**
     * Atribui o valor do atributo codigoBarrasCartaoPrepago do objeto do código de barras do cartao prepago.
     * 
     * @param codigoBarrasCartaoPrepago Atribui o valor do atributo codigoBarrasCartaoPrepago do objeto do código de barras do cartao prepago.
     */
    void setCodigoBarrasCartaoPrepago(String codigoBarrasCartaoPrepago);

    /**
     * Recupera o valor do atributo codigoBarrasCartaoPrepago do ICapturaCodigoBarrasCartaoPrepago.
     * 
     * @return o String contido na variável codigoBarrasCartaoPrepago do ICapturaCodigoBarrasCartaoPrepago.
     */
    String getCodigoBarrasCartaoPrepago();

    /** 
     * Seta modo de entrada o ICapturaCodigoBarrasCartaoPrepago.
     * Se for ICapturaCodigoBarrasCartaoPrepago.CAPTURA_TECLADO, a leitura das
     * informações do código de barras serão feita através do teclado. Se sua propriedade for ICapturaCodigoBarrasCartaoPrepago.CAPTURA_SCANNER(leitor de documentos), a leitura das informações do código de 
     * barras será feita através do scanner.
     *
     * @param modoEntradaCodigoBarrasCartaoPrepago
     */
    void setModoEntradaCodigoBarrasCartaoPrepago(int modoEntradaCodigoBarrasCartaoPrepago);

    /**
     * Retorna modo de entrada do ICapturaCodigoBarrasCartaoPrepago.
     * 
     * @return Retorna modoEntradaCodigoBarrasCartaoPrepago.
     */
    int getModoEntradaCodigoBarrasCartaoPrepago();

}
