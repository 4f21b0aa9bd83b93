/*
 * Holds a POS keyboard description and prints it as text or as XML: the shift flag, type, name and
 * a TeclaLayout array. Each key's output is delegated to TeclaLayout. Fields are set only in the
 * constructor, and the name also serves as the key.
 */
package com.fensaro.ctfclient.tools.devices.config;

import com.fensaro.ctfclient.info.tiposgerais.Chave;
import com.fensaro.ctfclient.info.tiposgerais.ChaveString;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Representação de uma descricao de teclado de um POS, possui um nome, um
 * tipo, a indicação de shift e um conjunto de teclas.
 */
public class TecladoLayout 
{
	/**
	 * Indica se o teclado possui shift
	 */
	private boolean possuiShift;

	private String tipoTeclado;

	private String descricao;

	private TeclaLayout[] teclas;
	
	private Chave chave;

	public TecladoLayout(boolean possuiShift, String tipoTeclado, String descricao,
			TeclaLayout[] teclas)
	{
		this.possuiShift = possuiShift;
		this.tipoTeclado = tipoTeclado;
		this.descricao = descricao;
		this.teclas = teclas;
	}

	/**
	 * Built lazily from descricao and cached. Since descricao never changes after construction,
	 * the cached key stays in step with getChaveString.
	 */
	public Chave getChave()
	{
		if(chave == null){
			chave = new ChaveString(descricao);
		}
		return chave;
	}
	
	public String getChaveString()
	{
		return descricao;
	}

	public String getDescricao()
	{
		return descricao;
	}

	public boolean getPossuiShift()
	{
		return possuiShift;
	}

	public TeclaLayout[] getTeclas()
	{
		return teclas;
	}

	public String getTipoTeclado()
	{
		return tipoTeclado;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("TecladoLayout[" + descricao + ", shift=" + possuiShift + "]\n");
		// teclas must be non-null here and in toXML. Each key gets its own line, indented three
		// spaces.
		for (int i = 0; i < teclas.length; i++)
		{
			sb.append("   ");
			sb.append(teclas[i].toString());
			sb.append('\n');
		}
		return sb.toString();
	}

	public void toXML(int ident, PrintWriter writer) throws IOException
	{
		for (int i = 0; i < ident; i++)
		{
			writer.print(' ');
		}
		// The opening tag spans two lines, and the second is padded so tipo lines up under the
		// first line's attributes. Keys are written three columns deeper than the tag.
		writer.println("<TecladoLayout nome=\"" + descricao + "\" shift=\"" + possuiShift + "\"");
		for (int i = 0; i < ident; i++)
		{
			writer.print(' ');
		}
		writer.println("               tipo=\"" + tipoTeclado + "\">");
		for (int i = 0; i < teclas.length; i++)
		{
			teclas[i].toXML(ident + 3, writer);
		}
		
		for (int i = 0; i < ident; i++)
		{
			writer.print(' ');
		}
		writer.println("</TecladoLayout>");
	}

}
