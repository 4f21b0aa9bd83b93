package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.excecoes.ExcecaoStringInvalido;

import java.io.Serializable;

/**
 * Classe que representa um codigo de barras.
 *
 */

public abstract class CodigoBarras implements Serializable 
{   
    /**
    * Tipo do codigo relativo a um codigo Febraban.
     */
    public static final int TIPO_CODIGO_FEBRABAN = 1;

    /**
    * Tipo do codigo relativo a um codigo de documento de recebimento de contas
    * (IPTE).
     */
    public static final int TIPO_CODIGO_IPTE = 2;

	/**
     * Tipo do codigo relativo a um codigo que pode ter qualquer valor.
	*/
	public static final int TIPO_CODIGO_SEM_CALCULO_DIGITO = 9;

	private static final long serialVersionUID = 1L;
	
	/** O segmento do convenio */
	private String segmento;

	/**
	 * 
     * @param novoSeg -
	 * @throws ExcecaoStringInvalido - quando o segmento for null
	 *  ou nao existir
	 */
	public CodigoBarras(final String novoSeg) throws ExcecaoStringInvalido
	{
		super();
		// Goes through setSegmento so the constructor applies the same check as later changes do.
		setSegmento(novoSeg);
	}

	/**
	 * Leaves segmento null; a subclass using this constructor must set the segment itself, as
	 * CodigoFebraban does while parsing.
	 */
	protected CodigoBarras()
	{
	}

	/**
	 * 
	 * @return o segmento
	 */
	public String getSegmento() 
	{
		return segmento;
	}
	
	/**
	 * Este metodo da' acesso ao tipo de codigo (Febraban
	 * ou IPTE), permitindo identificar o tipo exato de CodigoBarras
	 * com que se esta' lidando.
	 */
	public abstract int getTipoCodigo();

    /**
     * 
     * @param novoSeg -
     */
	public void setSegmento(final String novoSeg) throws ExcecaoStringInvalido
	{
        // A segment is accepted only if it is non-null and listed in SegmentosFebraban. The first
        // lookup loads that list and can throw ErroApiAc.
        if (novoSeg == null || !SegmentosFebraban.existeConstante(novoSeg)) {
            throw new ExcecaoStringInvalido();
        }

        this.segmento = novoSeg;
	}
}
