package com.fensaro.ctfclient.tools.devices.config;

import com.fensaro.ctfclient.info.tiposgerais.Retangulo;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Representação do layout de uma tecla de um POS: códigos com e sem shift e
 * sua posição.
 */
public class TeclaLayout implements Serializable
{
	/* serial version UID */
	private static final long serialVersionUID = 1;

	private boolean configuravel;

	private int codigoSemShift;

	private int codigoComShift;

	private Retangulo posicao;

	/**
	 * Constroi tecla de layout
	 * 
	 * @param codigoSemShift
	 *            Código não utilizando a tecla shift
	 * @param codigoComShift
	 *            Código quando utilizando a tecla shift
	 * @param configuravel
	 * @param posicao
	 */
	public TeclaLayout(int codigoSemShift, int codigoComShift, boolean configuravel,
			Retangulo posicao)
	{
		// The parameter order is semShift, then comShift, which is the reverse of these
		// assignments. Callers must pass them in the signature order.
		this.codigoComShift = codigoComShift;
		this.codigoSemShift = codigoSemShift;
		this.configuravel = configuravel;
		this.posicao = posicao;
	}

	/**
	 * Obtem o código de leitura da tecla quando com shift.
	 * 
	 * @return
	 */
	public int getCodigoComShift()
	{
		return codigoComShift;
	}

	/**
	 * Obtem o código de leitura da tecla sem pressionar shift.
	 * 
	 * @return
	 */
	public int getCodigoSemShift()
	{
		return codigoSemShift;
	}

	/**
	 * Indica se a função desta tecla pode ser alterada
	 * 
	 * @return
	 */
	public boolean getConfiguravel()
	{
		return configuravel;
	}

	/**
	 * Obtem a posição desta tecla
	 * 
	 * @return
	 */
	public Retangulo getPosicao()
	{
		return posicao;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("TeclaLayout[configuravel=");
		sb.append(configuravel);
		sb.append(", semShift=");
		sb.append(codigoSemShift);
		sb.append(", comShift=");
		sb.append(codigoComShift);
		sb.append(", posicao=[");
		// posicao must not be null, both here and in toXML.
		sb.append(posicao.getX());
		sb.append(',');
		sb.append(posicao.getY());
		sb.append(',');
		sb.append(posicao.getLargura());
		sb.append(',');
		sb.append(posicao.getAltura());
		sb.append("]]");
		return sb.toString();
	}

	/**
	 * Writes only the start tag, spread over three lines and ending in '>'. No closing tag is
	 * written here. Attribute values are not quoted.
	 */
	public void toXML(int ident, PrintWriter writer) throws IOException
	{
		for (int i = 0; i < ident; i++)
		{
			writer.print(' ');
		}
		writer.println("<TeclaLayout configuravel=" + configuravel);

		for (int i = 0; i < ident; i++)
		{
			writer.print(' ');
		}
		// The 13 spaces match the width of "<TeclaLayout ", so the continued attributes line up
		// under configuravel.
		writer.println("             semShift=" + codigoSemShift + " comShift="
				+ codigoComShift);
		
		for (int i = 0; i < ident; i++)
		{
			writer.print(' ');
		}
		writer.println("             x=" + posicao.getX() + " y=" + posicao.getY()
				+ " width=" + posicao.getLargura() + " height=" + posicao.getAltura() + ">");
	}
}
