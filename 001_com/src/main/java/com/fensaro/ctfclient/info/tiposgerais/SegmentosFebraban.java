package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.excecoes.ErroApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoInexistente;
import com.fensaro.ctfclient.info.constantes.Constante;
import com.fensaro.ctfclient.info.constantes.ConstantesConfiguracao;

import java.util.Locale;

/**
 * Constantes para tipos de segmentos
 *
 */
public class SegmentosFebraban
{
	private static final String NOMEARQUIVO = "segmentosFebraban";

	/**
	 * Read once when the class loads; later changes to the default locale are not seen by the
	 * overloads without a locale.
	 */
	private static Locale localPadrao = Locale.getDefault();

	private static ConstantesConfiguracao segmentos = null;

    /**
     * Verifica se existe uma constante.
     * 
     * @param codigo Código da constante.
     * @return booleano se a constante é encontrada ou não.
     */
    public static boolean existeConstante(String codigo)
    {
		// Loads the list on first use with localPadrao; later calls reuse whatever list is loaded.
		if(segmentos == null)
		{
			inicializaConstantes(localPadrao);
		}
		return segmentos.existeConstante(codigo);
	}
    
    /**
     * Verifica se existe uma constante.
     * 
     * @param codigo Código da constante.
     * @param local Localidade.
     * @return booleano se a constante é encontrada ou não.
     */
    public static boolean existeConstante(String codigo, Locale local)
    {
		// Reloads on every call and replaces the shared list, so later calls without a locale use
		// the last locale loaded here.
		inicializaConstantes(local);
		return segmentos.existeConstante(codigo);
	}

    /**
     * Pega uma constante.
     * @param codigo Código da constante.
     * @return Constante encontrada.
     * @throws ExcecaoObjetoInexistente
     */
	public static Constante getConstante(String codigo)
		throws ExcecaoObjetoInexistente
	{
		if(segmentos == null)
		{
			inicializaConstantes(localPadrao);
		}
		return segmentos.getConstante(codigo);
	}

    /**
     * Pega uma constante.
     * 
     * @param codigo Código da constante.
     * @param local Localidade.
     * @return Constante encontrada.
     * @throws ExcecaoObjetoInexistente
     */
	public static Constante getConstante(String codigo, Locale local)
		throws ExcecaoObjetoInexistente
	{
		inicializaConstantes(local);
		return segmentos.getConstante(codigo);
	}

    /**
     * Pega todas as constantes.
     * 
     * @return Todas as constantes pegas.
     */
	public static Constante[] getConstantes()
	{
		if(segmentos == null)
		{
			inicializaConstantes(localPadrao);
		}
		return segmentos.getConstantes();
	}

    /**
     * Pega todas as constantes.
     * 
     * @param local Localidade.
     * @return Todas as constantes pegas.
     */
	public static Constante[] getConstantes(Locale local)
	{
		inicializaConstantes(local);
		return segmentos.getConstantes();
	}

    /**
     * Pega a descricao de uma constante.
     * 
     * @param codigo Código da constante.
     * @return Descrição da constante.
     * @throws ExcecaoObjetoInexistente
     */
	public static String getDescricao(String codigo)
		throws ExcecaoObjetoInexistente
	{
		if(segmentos == null)
		{
			inicializaConstantes(localPadrao);
		}
		return segmentos.getDescricao(codigo);
	}

    /**
     * Pega a descrição de uma constante.
     * 
     * @param codigo Código da constante.
     * @param local Localidade.
     * @return Descrição da constante.
     * @throws ExcecaoObjetoInexistente
     */
	public static String getDescricao(String codigo, Locale local)
		throws ExcecaoObjetoInexistente
	{
		inicializaConstantes(local);
		return segmentos.getDescricao(codigo);
	}

	private static void inicializaConstantes(Locale local)
	{
		try {
			// Loads the resource named segmentosFebraban for the given locale.
			segmentos = new ConstantesConfiguracao(NOMEARQUIVO, local);
		} catch (Exception erro) {
            // Any load failure becomes the unchecked ErroApiAc, and segmentos keeps its previous
            // value, which is still null on a first load.
            throw new ErroApiAc("Resource bundle nao encontrado");
		}
	}
}
