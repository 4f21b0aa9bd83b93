/*
 * Drives a character display through text commands sent either to a device file or, when the
 * device name contains LIBRARY:, to native methods of a library that is loaded once per class.
 * Construction sends the display type and the start and end strings, reads a SIZE reply for
 * columns and rows, and clears the screen; if any of those steps fails with ExcecaoPerifericos,
 * liberaRecursos runs before the exception is rethrown. The 100-byte buffer is never replaced, so
 * printed text is shortened until its MSG command fits. Output is sent only while the display is
 * enabled.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import com.fensaro.ctfclient.tools.devices.DisplayFisico;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.JFrame;

public class DisplayFisicoMinoniaDLL extends DisplayFisico
{

	/**
	 * Static, so loading is attempted at most once per class in the JVM; later driver-path
	 * instances go straight to start().
	 */
	private static boolean libCarregada = false;

	private String nomeDev;

	private RandomAccessFile display;

	/**
	 * Fixed 100-byte scratch area shared by every command and by the size reply.
	 */
	private byte buffer[] = new byte[100];

	/**
	 * True when the native methods carry the commands, false when the device file in display does.
	 */
	private boolean acessoDriver = false;

	// Criacao padrao
	public DisplayFisicoMinoniaDLL(JFrame janela, String nomeDevice,
	        String tipoDevice, String charInicio, String charFim) throws ExcecaoPerifericos
	{
		int indice;

		nomeDev = nomeDevice;
		linhaAtual = 0;
		colunaAtual = 0;

		// Any occurrence of LIBRARY: selects the driver; substring(8) removes the first 8
		// characters, the prefix's length when it leads, so LIBRARY:lcd loads lcd.
		indice = nomeDev.indexOf("LIBRARY:");

		if (indice == -1)
			acessoDriver = false;
		else
			acessoDriver = true;

		try
		{
			if (!acessoDriver)
				display = new RandomAccessFile(nomeDev, "rw");
			else
			{
				if (!libCarregada)
				{
					libCarregada = true;
					System.loadLibrary(nomeDev.substring(8));
				}

				start();
			}
		} 
		catch (IOException | SecurityException e)
		{
			// Failures opening the file or loading the library are wrapped with all four arguments
			// and the cause's message.
			throw new ExcecaoPerifericos(
			        "DFADLL01",
			        String.format(
			                "Erro na criacao da instancia (%s, %s, %s, %s)",
			                nomeDevice, tipoDevice, charInicio, charFim),
			        e.getMessage());
		}

		try
		{
		setTipoDisplay(tipoDevice);
		setStringInicioFim(charInicio, charFim);
		// Without a SIZE reply the display has no dimensions, so construction fails here with
		// DFADLL02 after the channel is released.
		if (!getNumLinhasColunas())
			throw new ExcecaoPerifericos(
			        "DFADLL02",
			        String.format(
			                "Display nao possui linhas "
			                        + "(%s, %s, %s, %s)",
			                nomeDevice, tipoDevice, charInicio, charFim));
		limpa();
		}
		catch (ExcecaoPerifericos e)
		{
			// The original failure is the one reported.
			try { liberaRecursos(); } catch (ExcecaoPerifericos e2) { }
			throw e;
		}
	}

	// Criacao sem janela
	public DisplayFisicoMinoniaDLL(String nomeDevice, String tipoDevice,
	        String charInicio, String charFim) throws ExcecaoPerifericos
	{
		int indice;

		nomeDev = nomeDevice;
		linhaAtual = 0;
		colunaAtual = 0;

		// Same steps as the constructor that takes a window, with DFADLL03 and DFADLL04 as the
		// error codes.
		indice = nomeDev.indexOf("LIBRARY:");

		if (indice == -1)
			acessoDriver = false;
		else
			acessoDriver = true;

		try
		{
			if (!acessoDriver)
				display = new RandomAccessFile(nomeDev, "rw");
			else
			{
				if (!libCarregada)
				{
					libCarregada = true;
					System.loadLibrary(nomeDev.substring(8));
				}

				start();
			}
		} catch (IOException | SecurityException e)
		{
			throw new ExcecaoPerifericos(
			        "DFADLL03",
			        String.format(
			                "Erro na criacao da instancia (%s, %s, %s, %s)",
			                nomeDevice, tipoDevice, charInicio, charFim),
			        e.getMessage());
		}

		try
		{
		setTipoDisplay(tipoDevice);
		setStringInicioFim(charInicio, charFim);
		if (!getNumLinhasColunas())
			throw new ExcecaoPerifericos(
			        "DFADLL04",
			        String.format(
			                "Display nao possui linhas (%s, %s, %s, %s)",
			                nomeDevice, tipoDevice, charInicio, charFim));
		limpa();
		}
		catch (ExcecaoPerifericos e)
		{
			// The original failure is the one reported.
			try { liberaRecursos(); } catch (ExcecaoPerifericos e2) { }
			throw e;
		}
	}

	@Override
	public void desabilita() throws ExcecaoPerifericos
	{
		setHabilitado(false);
	}

	/**
	 * Returns true once a SIZE token is found and both numbers after it are stored, columns first;
	 * false on a read error or when SIZE is absent.
	 */
	private boolean getNumLinhasColunas()
	{
		String str;
		StringTokenizer tk;

		// Zeroing first means any bytes the read does not fill are zero, so text left over from
		// earlier commands cannot be parsed as part of the reply.
		Arrays.fill(buffer, (byte) 0);

		try
		{
			if (!acessoDriver)
				display.read(buffer, 0, 100);
			else
				read(buffer, (byte) 10);
		} catch (IOException e)
		{
			return false;
		} 

		// The whole buffer becomes one string; listing \0 as a delimiter turns the trailing zeros
		// into separators, so SIZE 20 2 followed by zeros yields the tokens SIZE, 20 and 2.
		str = new String(buffer);
		tk = new StringTokenizer(str, " \0");
		while (tk.hasMoreTokens())
		{
			str = tk.nextToken();
			if (str.equals("SIZE"))
			{
				str = tk.nextToken();
				numColunas = Integer.parseInt(str);
				str = tk.nextToken();
				numLinhas = Integer.parseInt(str);
				return true;
			}
		}

		return false;
	}

	@Override
	public void habilita() throws ExcecaoPerifericos
	{
		setHabilitado(true);
	}

	@Override
	public void imprime(String texto) throws ExcecaoPerifericos
	{
		if (getHabilitado())
		{
			byte comando[];
			int sz, cont;

			// Cells left from the cursor to the end of the display: with 2 rows of 20 and the
			// cursor at row 1, column 5, that is 0*20 + 15 = 15 characters.
			int tamMax = (numLinhas - linhaAtual - 1) * numColunas
			        + (numColunas - colunaAtual);
			// After this bound the loop below drops one character at a time until the command
			// takes at most 99 bytes; with one-byte characters that leaves at most 95, since MSG
			// and its space use 4.
			if (texto.length() > tamMax)
				texto = texto.substring(0, tamMax);
			// The command and its closing zero must fit the buffer.
			while (("MSG " + texto).getBytes().length >= buffer.length)
				texto = texto.substring(0, texto.length() - 1);

			// Trimming can empty the text, in which case nothing is sent and the position stays as
			// it was.
			if (texto.equals(""))
				return;

			comando = ("MSG " + texto).getBytes();
			sz = comando.length;
			for (cont = 0; cont < sz; cont++)
				buffer[cont] = comando[cont];
			buffer[cont] = 0;

			try
			{
				if (!acessoDriver)
					display.write(buffer, 0, sz);
				else
					write(buffer, (byte) sz);

			} catch (IOException e)
			{
				throw new ExcecaoPerifericos(
				        "DFADLL05",
				        "Erro na impressao no display de " + texto,
				        e.getMessage());
			}

			// reposiciona receives the text as sent, after both truncations.
			reposiciona(texto);
		}
	}

	@Override
	public void printPNG(String path) throws ExcecaoPerifericos
	{
	}

	@Override
	public void printPNG(String header, String footer1, String footer2,
	        String path) throws ExcecaoPerifericos
	{
	}

	@Override
	public void imprimeEm(int linha, int coluna, String texto)
	        throws ExcecaoPerifericos
	{
		if (getHabilitado())
		{
			byte comando[];
			int sz, cont;

			// Bound measured from the requested position; the buffer-fit trimming below then
			// applies as in imprime.
			int tamMax = (numLinhas - linha - 1) * numColunas
			        + (numColunas - coluna);
			if (texto.length() > tamMax)
				texto = texto.substring(0, tamMax);
			// The command and its closing zero must fit the buffer.
			while (("MSG " + texto).getBytes().length >= buffer.length)
				texto = texto.substring(0, texto.length() - 1);
			// Position is recorded and sent before the empty check, so an empty text only moves
			// the cursor.
			linhaAtual = linha;
			colunaAtual = coluna;
			posicionaCursor(linha, coluna);

			if (texto.equals(""))
				return;

			comando = ("MSG " + texto).getBytes();
			sz = comando.length;
			for (cont = 0; cont < sz; cont++)
				buffer[cont] = comando[cont];
			buffer[cont] = 0;

			try
			{
				if (!acessoDriver)
					display.write(buffer, 0, sz);
				else
					write(buffer, (byte) sz);
			} catch (IOException e)
			{
				throw new ExcecaoPerifericos("DFADLL06",
				        String.format(
				                "Erro na impressao no display de (%d, "
				                        + "%d, %s)", linha, coluna, texto),
				        e.getMessage());
			}
			reposiciona(texto);
		}
	}

	@Override
	public void liberaRecursos() throws ExcecaoPerifericos
	{
		// Disabling first makes later print, clear and cursor calls do nothing after the channel
		// is gone; the constructors also call this on failure.
		desabilita();
		try
		{
			if (!acessoDriver)
				display.close();
			else
				shutdown();
		} 
		catch (IOException e)
		{
			throw new ExcecaoPerifericos("DFADLL07",
			        "Erro na liberacao de recursos", e.getMessage());
		}
	}

	@Override
	public void limpa() throws ExcecaoPerifericos
	{
		if (getHabilitado())
		{
			byte comando[];
			int sz, cont;

			// Clearing homes the cursor to 0,0 first, which also records that position, before CLS
			// is sent.
			posicionaCursor(0, 0);
			limpaTexto();
			comando = ("CLS").getBytes();
			sz = comando.length;
			for (cont = 0; cont < sz; cont++)
				buffer[cont] = comando[cont];
			buffer[cont] = 0;
			try
			{
				if (!acessoDriver)
					display.write(buffer, 0, sz);
				else
					write(buffer, (byte) sz);
			} catch (IOException e)
			{
				throw new ExcecaoPerifericos("DFADLL08",
				        "Erro durante a limpeza da tela", e.getMessage());
			}
		}
	}

	@Override
	public void posicionaCursor(int linha, int coluna) throws ExcecaoPerifericos
	{
		if (getHabilitado())
		{
			byte comando[];
			int sz, cont;

			linhaAtual = linha;
			colunaAtual = coluna;
			// The display counts from 1 and takes the column first, so linha 1, coluna 0 sends POS
			// 1 2.
			comando = ("POS " + (coluna + 1) + " " + (linha + 1)).getBytes();

			sz = comando.length;
			for (cont = 0; cont < sz; cont++)
				buffer[cont] = comando[cont];
			buffer[cont] = 0;
			try
			{
				if (!acessoDriver)
					display.write(buffer, 0, sz);
				else
					write(buffer, (byte) sz);
			} 
			catch (IOException e)
			{
				throw new ExcecaoPerifericos("DFADLL09", String.format(
				        "Erro durante o " + "posicionamento "
				                + "do cursor em (%d, %d)", linha, coluna),
				        e.getMessage());
			}
		}
	}

	private void setStringInicioFim(String inicio, String fim)
	        throws ExcecaoPerifericos
	{
		// Sent once by each constructor, between the type and the size query, with the two strings
		// separated by a space.
		byte[] comando = ("HAB " + inicio + " " + fim).getBytes();
		int sz = comando.length;
		int cont;

		for (cont = 0; cont < sz; cont++)
			buffer[cont] = comando[cont];
		buffer[cont] = 0;
		try
		{
			if (!acessoDriver)
				display.write(buffer, 0, sz);
			else
				write(buffer, (byte) sz);
		} catch (IOException e)
		{
			throw new ExcecaoPerifericos("DFADLL10", String.format(
			        "Erro na definicao de caracter de " + "inicio/fim "
			                + "(%s, %s)", inicio, fim), e.getMessage());
		}
	}

	private void setTipoDisplay(String tipo) throws ExcecaoPerifericos
	{
		// First command of each constructor: ID: and a space followed by the type.
		byte[] comando = ("ID: " + tipo).getBytes();
		int sz = comando.length;
		int cont;

		for (cont = 0; cont < sz; cont++)
			buffer[cont] = comando[cont];
		buffer[cont] = 0;
		try
		{
			if (!acessoDriver)
				display.write(buffer, 0, sz);
			else
				write(buffer, (byte) sz);
		} 
		catch (IOException e)
		{
			throw new ExcecaoPerifericos("DFADLL11",
			        "Erro na definicao do tipo do display " + tipo,
			        e.getMessage());
		}
	}

	/**
	 * Native entry points, used only when acessoDriver is true; write and read take the length as
	 * a byte, so callers cast sz to byte.
	 */
	protected native void start() throws IOException;

	protected native void shutdown() throws IOException;

	protected native void write(byte[] dados, byte tamanho) throws IOException;

	protected native void read(byte[] dados, byte tamanho) throws IOException;

}
