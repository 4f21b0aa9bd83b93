package com.fensaro.ctfclient.tools.devices.config;

import java.io.PrintWriter;

/**
 * Controlador de configuracao e construcao do periferico Teclado.
 */
public class ModeloTeclado extends ModeloTipoPeriferico {

	/**
	 * long - Identificador necessario para implementacao de Serializable
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Coleccao dos Layouts de Teclado permitidos utilizar para a
	 * configuracao do periferico.
	 */
	private String[] layouts;

	/**
	 * Construtor.
	 * 
	 * @param codigo Codigo para identificar o tipo de periferico.
	 * @param nomeclasse Classe java para instanciar o periferico.
	 * @param descricao Descricao geral.
	 * @param params Parametros de configuracao geral.
	 * @param layouts Layouts possíveis de utilizar para o tipo de teclado.
	 */
	public ModeloTeclado(String codigo, String nomeclasse, String descricao,
			ConfTipoDado[] params, String[] layouts) {
		super(codigo, nomeclasse, descricao, params);
		// layouts must be non-null, because toString and toXML iterate it without a check.
		this.layouts = layouts;
	}

	public String[] getLayouts() {
		return this.layouts;
	}

	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Modelo Tipo Periferico[" + descricao + ", cod=" + codigo
				+ ", nomeclasse" + nomeClasse + "]\n");
		
		for (int i = 0; i < paramsConf.length; i++) {
			sb.append("  param:");
			sb.append(paramsConf[i].toString());
			sb.append('\n');
		}
		
		for (int i = 0; i < layouts.length; i++) {
			sb.append("  layout:");
			sb.append(layouts[i]);
			sb.append('\n');
		}

		return sb.toString();
	}
	
	public void toXML(int ident, PrintWriter writer) {
		// With ident 0, ModeloTeclado and its closing tag are indented 3 spaces and TecladoLayout
		// 6. Each Params gets ident+3, so its tag lands at 6 and its values at 9.
		identa(ident + 3, writer);
		writer.write ("<ModeloTeclado cod=\"" + codigo + "\"  ");

		if (descricao != null) {
			writer.write("desc=\"" + descricao + "\" ");
		}

		if (nomeClasse != null) {
			// No space follows this attribute, so the closing ">" comes right after it.
			writer.write("nomeclasse=\"" + nomeClasse +"\"");
		}
		
		writer.write(">\n");
		

		for (int i = 0; i < layouts.length; i++) {
			identa(ident + 6, writer);
			writer.write("<TecladoLayout nome=\"" + layouts[i] + "\" />\n");
		}
		

		if (paramsConf != null) {
			for (int i = 0; i < paramsConf.length; i++) {
				paramsConf[i].toXML(ident + 3, writer);
			}
		}

		
		identa(ident + 3, writer);
		writer.write("</ModeloTeclado>\n");		
	}
	
}
