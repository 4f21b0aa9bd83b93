/*
 * Drives a character display by sending short text commands, either written to a device file
 * opened read-write or, when the device name contains LIBRARY:, passed to four native methods
 * after a library is loaded. Each constructor picks the channel, sends the display type (ID:) and
 * the start and end strings (HAB), reads back a reply whose SIZE token gives columns and rows, and
 * then clears the screen. Every command is copied into one shared buffer with a zero byte after
 * it, but only the command bytes are sent. Printing, clearing and cursor moves do nothing while
 * the display is disabled, and liberaRecursos disables it before closing the channel.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import com.fensaro.ctfclient.tools.devices.DisplayFisico;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

import javax.swing.JFrame;

public class DisplayFisicoCSI extends DisplayFisico
{

	/**
	 * Static, so the library is loaded at most once per class for the whole JVM, whether that
	 * attempt succeeds or not; later instances on the driver path only call start().
	 */
	private static boolean libCarregada = false;

	private String nomeDev;

	private RandomAccessFile display;

	/**
	 * Shared scratch area for every outgoing command and for the size reply; it starts at 100
	 * bytes, and only imprime and imprimeEm replace it with a larger array.
	 */
	private byte buffer[] = new byte[100];

	/**
	 * True when commands go through the native methods, false when they go to the device file held
	 * in display.
	 */
	private boolean acessoDriver = false;

	/**
	 * Construtor com janela
	 * 
	 * @param janela
	 *            o frame principal
	 * @param nomeDevice
	 *            o nome do device
	 * @param tipoDevice
	 *            qual o tipo do device
	 * @param charInicio
	 *            quais as string de inicio
	 * @param charFim
	 *            qual a string de fim
	 */
	public DisplayFisicoCSI(JFrame janela, String nomeDevice, String tipoDevice,
	        String charInicio, String charFim) throws ExcecaoPerifericos
	{
		int indice;

		nomeDev = nomeDevice;
		linhaAtual = 0;
		colunaAtual = 0;

		// Any occurrence of LIBRARY: selects the driver path, and substring(8) drops the first 8
		// characters, which is the prefix's length when the name starts with it: LIBRARY:lcd loads
		// the library named lcd.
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
			// Open and load failures are wrapped with all four arguments in the message and the
			// cause's message as detail.
			throw new ExcecaoPerifericos("DFCSI01", String.format(
			        "Erro na instanciacao do display (%s, %s, %s, %s)",
			        nomeDevice, tipoDevice, charInicio, charFim),
			        e.getMessage());
		}

		try
		{
			// Type and start/end strings are sent before the size is asked for, and the size must
			// be set before any print can bound its text.
			setTipoDisplay(tipoDevice);
			setStringInicioFim(charInicio, charFim);
			if (!getNumLinhasColunas())
				throw new ExcecaoPerifericos("DFCSI02", String.format(
				        "Display nao possui linhas (%s, %s, %s, %s)", nomeDevice,
				        tipoDevice, charInicio, charFim));
			limpa();
		}
		catch (Exception e)
		{
			// display is set only on the file path, so here that file is closed and the same
			// exception is rethrown; a failure while closing is dropped so it does not replace the
			// first error.
			if (display != null)
				try { display.close(); } catch (IOException e2) { }
			throw e;
		}
	}

	/**
	 * Construtor sem janela
	 * 
	 * @param nomeDevice
	 *            o nome do dispositivo
	 * @param tipoDevice
	 *            qual o tipo do device
	 * @param charInicio
	 *            quais as string de inicio
	 * @param charFim
	 *            qual a string de fim
	 */
	public DisplayFisicoCSI(String nomeDevice, String tipoDevice,
	        String charInicio, String charFim) throws ExcecaoPerifericos
	{
		int indice;

		nomeDev = nomeDevice;
		linhaAtual = 0;
		colunaAtual = 0;

		// Same steps as the constructor that takes a window, reporting DFCSI03 and DFCSI04
		// instead.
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
			throw new ExcecaoPerifericos("DFCSI03", String.format(
			        "Erro na instanciacao do display (%s, %s, %s, %s)",
			        nomeDevice, tipoDevice, charInicio, charFim),
			        e.getMessage());
		}

		try
		{
			setTipoDisplay(tipoDevice);
			setStringInicioFim(charInicio, charFim);
			if (!getNumLinhasColunas())
				throw new ExcecaoPerifericos("DFCSI04", String.format(
				        "Display nao possui linhas (%s, %s, %s, %s)", nomeDevice,
				        tipoDevice, charInicio, charFim));
			limpa();
		}
		catch (Exception e)
		{
			if (display != null)
				try { display.close(); } catch (IOException e2) { }
			throw e;
		}
	}

	@Override
	public void desabilita() throws ExcecaoPerifericos
	{
		setHabilitado(false);
	}

	/**
	 * Reads one reply and looks for SIZE followed by columns and then rows; returns false on a
	 * read error or when no SIZE token appears. A reply of SIZE 20 2 sets numColunas to 20 and
	 * numLinhas to 2.
	 */
	private boolean getNumLinhasColunas()
	{
		String str;
		StringTokenizer tk;
		int lidos = 100, tam = 0;

		try
		{
			// The file read asks for up to 100 bytes and keeps the count; the native read is
			// passed length 10, and lidos stays at 100.
			if (!acessoDriver)
				lidos = display.read(buffer, 0, 100);
			else
				read(buffer, (byte) 10);
		} catch (IOException e)
		{
			return false;
		} 

		// The reply text ends at the first zero byte or after lidos bytes, whichever comes first.
		while (tam < lidos && buffer[tam] != 0)
			tam++;
		str = new String(buffer, 0, tam);
		tk = new StringTokenizer(str, " ");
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

			// Cells left from the cursor to the last cell: the full rows below the current one
			// times the width, plus what remains of the current row. With 2 rows of 16 and the
			// cursor at row 0, column 4: 1*16 + 12 = 28 characters.
			int tamMax = (numLinhas - linhaAtual - 1) * numColunas
			        + (numColunas - colunaAtual);
			if (texto.length() > tamMax)
				texto = texto.substring(0, tamMax);

			// When the text is empty after truncation, nothing is sent and the position is left
			// alone.
			if (texto.equals(""))
				return;

			comando = ("MSG " + texto).getBytes();
			sz = comando.length;
			// Grows the buffer so the command plus its closing zero fit; the larger array is kept
			// for every later command.
			if (sz >= buffer.length)
				buffer = new byte[sz + 1];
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
				throw new ExcecaoPerifericos("DFCSI05",
				        "Erro na impressao de dados " + texto, e.getMessage());
			}

			// reposiciona receives the text as it was actually sent, after truncation.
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

			// Same bound as imprime, but measured from the requested position instead of the
			// current one.
			int tamMax = (numLinhas - linha - 1) * numColunas
			        + (numColunas - coluna);
			if (texto.length() > tamMax)
				texto = texto.substring(0, tamMax);
			// Position is stored and the cursor moved before the empty-text check, so an empty
			// text still moves the cursor.
			linhaAtual = linha;
			colunaAtual = coluna;
			posicionaCursor(linha, coluna);

			if (texto.equals(""))
				return;

			comando = ("MSG " + texto).getBytes();
			sz = comando.length;
			if (sz >= buffer.length)
				buffer = new byte[sz + 1];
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
				throw new ExcecaoPerifericos("DFCSI06", String.format(
				        "Erro na impressao de dados " + "(%d, %d, %s)", linha,
				        coluna, texto), e.getMessage());
			}
			reposiciona(texto);
		}
	}

	@Override
	public void liberaRecursos() throws ExcecaoPerifericos
	{
		// Disabling first makes later print, clear and cursor calls do nothing once the channel is
		// closed.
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
			throw new ExcecaoPerifericos("DFCSI07",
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
			// goes out.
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
				throw new ExcecaoPerifericos("DFCSI08",
				        "Erro na limpeza do display", e.getMessage());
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
			// The display counts from 1 and takes the column before the row, so linha 0, coluna 2
			// sends POS 3 1.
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
				throw new ExcecaoPerifericos("DFCSI09",
				        "Erro no posicionamento do cursor", e.getMessage());
			}
		}
	}

	/**
	 * Define a string inicial/final
	 * 
	 * @param inicio
	 *            qual a string de inicio
	 * @param fim
	 *            qual a string final
	 */
	private void setStringInicioFim(String inicio, String fim)
	        throws ExcecaoPerifericos
	{
		// Sent once by each constructor, after the type and before the size query, with the two
		// strings separated by a space.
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
			throw new ExcecaoPerifericos("DFCSI10",
			        "Erro na definicao de string de inicio/fim", e.getMessage());
		}
	}

	/**
	 * Define o tipo do display
	 * 
	 * @param tipo
	 *            o tipo do display
	 */
	private void setTipoDisplay(String tipo) throws ExcecaoPerifericos
	{
		// The type goes out as ID: and a space followed by the value, as the first command of each
		// constructor.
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
			throw new ExcecaoPerifericos("DFCSI1",
			        "Erro na definicao do tipo do display", e.getMessage());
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
