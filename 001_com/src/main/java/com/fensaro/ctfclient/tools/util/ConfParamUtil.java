package com.fensaro.ctfclient.tools.util;

import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;

/**
 * Classe para formatação de objets ConfPeriferico.
 */
public class ConfParamUtil {

	/**
	 * Método para cria Objeto ConfPeriferico apartir de uma string com os dados.
	 *
	 * @param tipo Driver
	 * @param nomeClasse Nome da Classe
	 * @param parametrosComSeparador String dos Parâmetros separados por vírgula
	 * @return Objeto ConfPeriferico
	 */
	public static ConfPeriferico criarConfPeriferico(String tipo, String nomeClasse, String parametrosComSeparador) {
		// A null string throws. split drops trailing empty fields, so "a,b,," yields two
		// parameters. Inner empty fields and whitespace-only fields are kept, and the latter
		// become "".
		return criarConfPeriferico(tipo, nomeClasse, parametrosComSeparador.split(","));
	}

	/**
	* Método para cria Objeto ConfPeriferico.
	*
	* @param tipo Driver
	* @param nomeClasse Nome da Classe
	* @param parametros Lista com os parâmetros da configuração
	* @return Objeto ConfPeriferico
	*/
	public static ConfPeriferico criarConfPeriferico(String tipo, String nomeClasse, String[] parametros) {
		ConfPeriferico confPeriferico = new ConfPeriferico(tipo);
		
		confPeriferico.setNomeClasse(nomeClasse);
		
		/*
		 * os parâmetros devem ser passados sem espaço em branco nos extremos de cada
		 * elemento na string, portanto devem ser "trimados";
		 */
		String[] listaParametros = removeSpacesArray(parametros);
		
		confPeriferico.setParametros(listaParametros);
		
		return confPeriferico;
	}
	
	/**
	 * Remove o espaço (space, \t, \n) em cada elemento de um array de strings
	 *
	 * @param arrayOrigem array de strings que terá espaço removidos
	 * @return array de strings sem os espaços
	 */
	private static String[] removeSpacesArray(String[] arrayOrigem) {
		// The copy has the same length. Null elements stay null, and trim removes only leading and
		// trailing whitespace.
		String[] listaParametros = new String[arrayOrigem.length];
		
		for (int i = 0; i < arrayOrigem.length; i++) {
			if (arrayOrigem[i] != null) {
				listaParametros[i] = arrayOrigem[i].trim();
			}
		}
		
		return listaParametros;
	}
	
}
