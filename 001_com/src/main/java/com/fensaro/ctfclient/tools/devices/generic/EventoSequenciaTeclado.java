/*
 * Carries key codes read from the keyboard together with how many of them were typed, and renders
 * that prefix as text.
 */
package com.fensaro.ctfclient.tools.devices.generic;

public class EventoSequenciaTeclado
{

	private int numCaracteresDigitados;
	private int[] seqLida;

	public EventoSequenciaTeclado(ProtocoloTecladoPC proto, int[] seqLida, int numCaracteresDigitados)
	{
		this.seqLida = seqLida;
		this.numCaracteresDigitados = numCaracteresDigitados;
	}

	public int getNumCaracteresDigitados()
	{
		return numCaracteresDigitados;
	}

	public String getRepresentacaoString()
	{
		int i;
		String ret;

		ret = "{";
		// Only the first numCaracteresDigitados codes are shown, comma-separated in braces: codes
		// {65,66,0} with a count of 2 give {65,66}.
		for (i = 0; i < this.numCaracteresDigitados; i++)
		{
			if (i > 0)
			{
				ret += ",";
			}
			ret += this.seqLida[i];
		}
		ret += "}";

		return ret;
	}

	/**
	 * Returns the stored array itself, so the caller and this event share it.
	 */
	public int[] getSeqLida()
	{
		return this.seqLida;
	}
}
