package com.fensaro.ctfclient.tools.devices.config;

import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Respresenta um tipo de dispositivo físico, que é a classe mais genérica de um
 * um periférico de um POS. Tipos fixos podem ser: Teclado, Checker card etc
 */
public class TipoPeriferico implements Serializable
{
	/* serial version UID - Classe serializable */
	private static final long serialVersionUID = 1;

	/**
	 * Codigo do tipo de periferico
	 */
	private long codigo;

	/**
	 * Descricao do tipo de periferico
	 */
	private String descricao;

	/**
	 * Lista de modelos de perifericos associados ao tipo
	 */
	private ModeloTipoPeriferico[] modelos;

	/**
	 * Inicializa dados do Tipo de Periferico
	 * 
	 * @param codigo codigo do tipo de periferico
	 * @param descricao descricao do tipo de periferico
	 * @param modelos conjunto de modelos associados ao tipo de periferico
	 */
	public TipoPeriferico(long codigo, String descricao, ModeloTipoPeriferico[] modelos)
	{
		// The models array is kept by reference; changes made through getModelos affect this
		// object.
		this.codigo = codigo;
		this.descricao = descricao;
		this.modelos = modelos;
	}

	/**
	 * Obtem o codigo do tipo de periferico
	 * 
	 * @return codigo do tipo de periferico
	 */
	public long getCodigo()
	{
		return codigo;
	}

	/**
	 * Atribui o codigo ao tipo de periferico
	 * 
	 * @param codigo do tipo de periferico
	 */
	public void setCodigo(long codigo)
	{
		this.codigo = codigo;
	}

	/**
	 * Obtem a descricao do tipo de periferico
	 * 
	 * @return descricao do tipo de periferico
	 */
	public String getDescricao()
	{
		return descricao;
	}

	/**
	 * Atribui a descricao do tipo de periferico
	 * 
	 * @param descricao do tipo de periferico
	 */
	public void setDescricao(String descricao)
	{
		this.descricao = descricao;
	}

	/**
	 * Retorna os modelos daquele tipo de periferico
	 * @return modelos do tipo de periferico
	 */
	public ModeloTipoPeriferico[] getModelos()
	{
		return modelos;
	}

	/**
	 * Obtem impressao formatada do conteudo do tipo de periferico e modelos
	 * 
	 * @return string com "dump" formatado
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Tipo Periferico[" + descricao + ", cod=" + codigo + "]\n");
		// modelos must not be null, both here and in toXML. An empty array gives just the header
		// line.
		for (int i = 0; i < modelos.length; i++)
		{
			sb.append("   ");
			sb.append(modelos[i].toString());
			sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * Escreve em um arquivo XML as informaçõs do Tipo de periferico.
	 * 
	 * @param ident
	 *            entero correspondente ao numero de identações para
	 *            identificação de tag xml.
	 * @param writer
	 *            fluxo de escrita para o arquivo correspondente ao XML de
	 *            configuração.
	 */
	public void toXML(int ident, PrintWriter writer)
	{
		// This element's own tags are written with no indentation. Each model adds 3 spaces to
		// ident itself; for example, ident 0 puts the models at 3 spaces.
		writer.write("<TipoPeriferico cod=\"" + codigo + "\" ");
		// desc is left out when null. codigo is a long, so it is always present as a decimal
		// number.
		if (descricao != null)
		{
			writer.write("desc=\"" + descricao + "\" ");
		}
		writer.write(">\n");
		for (int i = 0; i < modelos.length; i++)
		{
			modelos[i].toXML(ident, writer);
		}
		writer.write("</TipoPeriferico>\n");
	}
}
