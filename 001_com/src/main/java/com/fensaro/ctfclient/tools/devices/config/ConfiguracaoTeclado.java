package com.fensaro.ctfclient.tools.devices.config;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Configuração do teclado.
 */
public class ConfiguracaoTeclado extends ConfPeriferico {

	/** <p> conjunto de teclas que possuem mapeamento. </p>  */
	
	private ConjuntoTecla teclas = new ConjuntoTecla();

	
	/** <p> Cria um objeto ConfiguracaoTeclado </p>  */
	
	public ConfiguracaoTeclado(String nomeLogico) {
		// Starts with an empty key set.
		this(nomeLogico, new ConjuntoTecla());
	}

	
	public ConfiguracaoTeclado(String nomeLogico,
			ConjuntoTecla teclas) {
		super(nomeLogico);
		this.teclas = teclas;
	}
	
	/**
	 * nomeLogico stays null, but teclas still gets the empty set from its field initializer.
	 */
	protected ConfiguracaoTeclado(){
		super();
	}
	
	/**
	 * Recupera todas as teclas do leiaute (mapa de teclas) dentro de um array
	 * para fins de instanciar os objetos.
	 * 
	 * @return Array com teclas.
	 * @throws ExcecaoLocal Problemas lendo o leiaute de teclas
	 */
	public static Tecla[] getTeclas() throws ExcecaoLocal {
		// Builds a new repository on each call and ignores any instance's own keys.
		RepositorioMapaTeclado mapaTeclado = new RepositorioMapaTecladoXML();
		return mapaTeclado.getconfiguracaoTeclado().getArrayTeclas();
	}
	
	/**
	 * <p>
	 * Retorna um array com todas as teclas mapeadas.
	 * </p>
	 * 
	 * @return Um objeto do tipo Tecla[]
	 */

	public Tecla[] getArrayTeclas() {

		Enumeration<Tecla> e;

		ConjuntoTecla t = getConfiguracaoTeclas();
		// The array is sized from the same Vector that is enumerated below, so both counts match
		// while the set is unchanged.
		Tecla[] result = new Tecla[t.tamanho()];

		int i = 0;

		e = Collections.enumeration(t.getTeclas());
		while (e.hasMoreElements())
			result[i++] = e.nextElement();
		return result;
	}

	/** <p> retorna o conjunto de teclas que possuem mapeamento </p>  */
	public ConjuntoTecla getConfiguracaoTeclas() {
		return teclas;
	}

}
