package com.fensaro.ctfclient.tools.devices.config;

import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Representa um modelo de Sub-tipo de periférico. A partir dele são criadas
 * configurações. É uma abstração de equipamento, de qual é feita sua
 * representação para depois serem instanciados e Dispositivos Físicos
 * representando um determinado dispositivo físico
 */
public class ModeloTipoPeriferico implements Serializable
{
	/* serial version UID - Classe serializable */
	private static final long serialVersionUID = 1;

	/**
	 * Codigo do modelo
	 */
	protected String codigo;

	/**
	 * Nome da classe que implementa funcionalidades para esse modelo de
	 * periferico
	 */
	protected String nomeClasse;

	/**
	 * Descricao do modelo
	 */
	protected String descricao;

	/**
	 * Lista de parametros de configuracao usados pelo modelo.
	 */
	protected ConfTipoDado[] paramsConf;

	/**
	 * Inicializa dados do Modelo de periferico
	 * 
	 * @param codigo
	 *            codigo do modelo
	 * @param nomeclasse
	 *            nome da classe que implementa o periferico
	 * @param descricao
	 *            descricao do modelo
	 * @param paramsConf
	 *            conjunto de parametros de configuracao do periferico
	 */
	public ModeloTipoPeriferico(String codigo, String nomeclasse,
			String descricao, ConfTipoDado[] paramsConf)
	{
		// The array is kept as given, not copied, so later changes to it by the caller show up in
		// toString and toXML.
		this.codigo = codigo;
		this.nomeClasse = nomeclasse;
		this.descricao = descricao;
		this.paramsConf = paramsConf;
	}

	/**
	 * Obtem o codigo do modelo
	 * 
	 * @return codigo do modelo
	 */
	public String getCodigo()
	{
		return codigo;
	}

	/**
	 * Atribui o codigo ao modelo
	 * 
	 * @param codigo
	 *            codigo do modelo
	 */
	public void setCodigo(String codigo)
	{
		this.codigo = codigo;
	}

	/**
	 * Obtem a descricao do modelo
	 * 
	 * @return descricao do modelo
	 */
	public String getDescricao()
	{
		return descricao;
	}

	/**
	 * Atribui a descricao do modelo
	 * 
	 * @param descricao
	 *            descricao do modelo
	 */
	public void setDescricao(String descricao)
	{
		this.descricao = descricao;
	}

	/**
	 * Obtem o nome da classe que implementa o modelo
	 * 
	 * @return nome da classe que implementa o modelo
	 */
	public String getNomeClasse()
	{
		return nomeClasse;
	}

	/**
	 * atribui o nome da classe ao modelo
	 * 
	 * @param nomeClasse
	 *            nome da classe
	 */
	public void setNomeClasse(String nomeClasse)
	{
		this.nomeClasse = nomeClasse;
	}

	/**
	 * Obtem o conjunto de parametros de configuração do modelo
	 * 
	 * @return conjunto de parametros de configuração do modelo
	 */
	public ConfTipoDado[] getParamsConf()
	{
		return paramsConf;
	}

	/**
	 * Desenha, no arquivo xml, um determinado número de "brancos" entre o campo
	 * do(s) dado(s) e o identificador desses dados
	 * 
	 * @param tamIdent
	 *            tamanho da indentação desejada
	 * @param writer
	 *            arquivo xml
	 */
	protected void identa(int tamIdent, PrintWriter writer)
	{
		// One space per unit of tamIdent; zero or a negative value writes nothing.
		for (int j = 0; j < tamIdent; j++)
		{
			writer.write(" ");
		}
	}

	/**
	 * Obtem impressao formatada do conteudo do modelo de periferico e subtipo
	 * 
	 * @return string com "dump" formatado
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Modelo Tipo Periferico[" + descricao + ", cod=" + codigo
				+ ", nomeclasse" + nomeClasse + "]\n");
		// paramsConf must not be null here; an empty array gives only the header line.
		for (int i = 0; i < paramsConf.length; i++)
		{
			sb.append("   ");
			sb.append(paramsConf[i].toString());
			sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * Escreve em um arquivo XML as informaçõs do Modelo de Periferico.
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
		// The opening and closing tags use the same ident + 3 offset so they line up. For example,
		// ident 0 puts both at 3 spaces.
		identa(ident + 3, writer);
		// The code attribute is always written, as "null" when unset. desc and nomeclasse are left
		// out when null. Values are written verbatim, so they must not contain quotes or '<'.
		writer.write("<ModeloPerif cod=\"" + codigo + "\"  ");
		if (descricao != null)
		{
			writer.write("desc=\"" + descricao + "\" ");
		}
		if (nomeClasse != null)
		{
			writer.write("nomeclasse=\"" + nomeClasse + "\"");
		}
		writer.write(">\n");
		for (int i = 0; i < paramsConf.length; i++)
		{
			// Each parameter gets the same ident + 3 base as this tag and does its own indenting
			// from there.
			paramsConf[i].toXML(ident + 3, writer);
		}
		identa(ident + 3, writer);
		writer.write("</ModeloPerif>\n");
	}
}
