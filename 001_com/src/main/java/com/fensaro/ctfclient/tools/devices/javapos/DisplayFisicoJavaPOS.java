package com.fensaro.ctfclient.tools.devices.javapos;

import com.fensaro.ctfclient.tools.devices.DisplayFisico;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

import javax.swing.JFrame;

import jpos.JposException;
import jpos.LineDisplay;

/** Esta classe implementa um display fisico utilizando um <code>LineDisplay</code> do padrão JavaPOS.
 * <p>
 */
public class DisplayFisicoJavaPOS extends DisplayFisico
{	
	private LineDisplay display;
	/**
	 * True only when the device text is known to be blank. This lets limpa skip clearText and lets
	 * imprimeEm skip blank text.
	 */
	private boolean displayLimpo = false;

	/**
	 * Cria uma instancia de DisplayFisicoJavaPOS, utilizando o nome lógico
	 * "defaultDisplay".
	 * <p>
	 * @param f Frame original que terá que ser descartado. Este parâmetro pode
	 * ser <code>null</code>, caso a aplicação não tenha criado janelas ainda.
	 * @throws ExcecaoPerifericos.
	 **/
	public DisplayFisicoJavaPOS(JFrame f) throws ExcecaoPerifericos
	{
		this(f, "defaultDisplay");
	}

	/**
	 * Cria uma instancia de DisplayFisicoJavaPOS.
	 * <p>
	 * @param f Frame original que terá que ser descartado. Este parâmetro pode
	 * ser <code>null</code>, caso a aplicação não tenha criado janelas ainda.
	 * @param nomeDevice Nome lógico deste dispositivo.
	 * @throws ExcecaoPerifericos.
	 **/
	public DisplayFisicoJavaPOS(JFrame f, String nomeDevice)
	throws ExcecaoPerifericos
	{
		// The application's original frame is always disposed, even if opening the device then
		// fails.
		if (f != null)	// fecha o frame original da aplicação
			f.dispose();
		try
		{
			this.display = new LineDisplay();
			this.display.open(nomeDevice);
			// Claims with a 100 ms timeout. Each of the next four settings is tried on its own, so
			// a device that rejects one does not stop construction.
			this.display.claim(100);
			//
			try { this.display.setMarqueeType(0); }
			catch(Exception ex) { /* parâmetro opcional */ }
			//
			try { this.display.setCursorUpdate(true); }
			catch(Exception ex) { /* parâmetro opcional */ }
			//
			try { this.display.setInterCharacterWait(0); }
			catch(Exception ex) { /* parâmetro opcional */ }
			//
			try { this.display.setFreezeEvents(true); }
			catch(Exception ex) { /* parâmetro opcional */ }
			//
			this.display.setDeviceEnabled(true);
			//
			this.linhaAtual = 0;
			this.colunaAtual = 0;
			// The row count is fixed at 2, while the column count comes from the device.
			this.numLinhas = 2;
			this.numColunas = this.display.getColumns();
			//
			this.limpa();
		}
		catch(JposException ex)
		{
			try { this.display.close(); }
			catch(Exception ex2) { /* dispositivo pode nao estar aberto */ }
			throw new ExcecaoPerifericos(
			"DFJPOS01", "Erro na instanciacao do display " + nomeDevice,
			ex.getMessage()
			);
		}
	}

	/**
	 * @see Display#desabilita()
	 */
	@Override
	public void desabilita()
	throws ExcecaoPerifericos
	{
		try
		{
			// The device is disabled before the flag changes. If it throws, the flag keeps its old
			// value.
			this.display.setDeviceEnabled(false);
			this.setHabilitado(false);
		}
		catch(JposException ex)
		{
			throw new ExcecaoPerifericos(
			"DFJPOS02", "Erro na desabilitacao do display",
			ex.getMessage()
			);
		}
	}

	/**
	 * @see Display#habilita()
	 */
	@Override
	public void habilita()
	throws ExcecaoPerifericos
	{
		try
		{
			this.display.setDeviceEnabled(true);
			this.setHabilitado(true);
			// After re-enabling, the device text is no longer assumed blank, so the next limpa
			// really clears it.
			this.displayLimpo = false;
		}
		catch(JposException ex)
		{
			throw new ExcecaoPerifericos(
			"DFJPOS03", "Erro na habilitacao do display",
			ex.getMessage()
			);
		}
	}

	/**
	 * @see Display#imprime(String)
	 */
	@Override
	public void imprime(String texto)
	throws ExcecaoPerifericos
	{
		this.imprimeEm(this.linhaAtual, this.colunaAtual, texto);
	}

	@Override
	public void printPNG(String fileNameEntrada) throws ExcecaoPerifericos {
		
	}
	
	@Override
	public void printPNG (String pt, String ag, String ctaCart, String fileNameEntrada) throws ExcecaoPerifericos {
	
	}
	
	/**
	 * @see Display#imprimeEm(int, int, String)
	 */
	@Override
	public void imprimeEm(int linha, int coluna, String texto)
	throws ExcecaoPerifericos
	{
		int tamTexto = texto.length();
		// Empty text sends nothing and leaves the cursor position unchanged.
		if (tamTexto > 0)
		{
			// Room left from (linha, coluna) to the end of the last row. For example, with 2 rows
			// of 20 columns, position (0, 5) allows 1*20 + 15 = 35 characters, and (1, 0) allows
			// 20.
			int tamMax = ((this.numLinhas - linha - 1) * this.numColunas)
					+ (this.numColunas - coluna);
			if (tamTexto > tamMax)
				texto = texto.substring(0, tamMax);
			try
			{
				// Texto em branco com o display ja limpo nao e enviado
				boolean branco = texto.trim().equals(""); 
				// Blank text on an already blank display is not sent, but the cursor position is
				// still updated below.
				if (!this.displayLimpo || !branco)
					this.display.displayTextAt(linha, coluna, texto, 0);
				this.linhaAtual = linha;
				this.colunaAtual = coluna;
				//
				this.reposiciona(texto);
				// Blank text never marks the display as dirty.
				if (!branco)
					this.displayLimpo = false;
			}
			catch(JposException ex)
			{
				throw new ExcecaoPerifericos(
				"DFJPOS04", String.format(
						"Erro na impressao no display (%d, %d, %s)",
						linha, coluna, texto
						),
				ex.getMessage()
				);
			}
		}
	}

	/**
	 * @see Display#liberaRecursos()
	 */
	@Override
	public void liberaRecursos()
	throws ExcecaoPerifericos
	{
		try
		{
			// Teardown runs in the reverse of setup order: disable, release, then close.
			try { this.display.setDeviceEnabled(false); }
			finally
			{
				try { this.display.release(); }
				finally { this.display.close(); }
			}
		}
		catch(JposException ex)
		{
			throw new ExcecaoPerifericos(
			"DFJPOS05", "Erro na liberacao de recursos",
			ex.getMessage()
			);
		}
	}

	/**
	 * @see Display#limpa()
	 */
	@Override
	public void limpa()
	throws ExcecaoPerifericos
	{
		// Clears only when needed. It also resets the cursor to (0, 0) and the base-class text
		// buffer.
		if (!this.displayLimpo)
		{
			try
			{
				this.display.clearText();
				this.linhaAtual = 0;
				this.colunaAtual = 0;
				this.limpaTexto();
				this.displayLimpo = true;
			}
			catch(JposException ex)
			{
				throw new ExcecaoPerifericos(
				"DFJPOS06", "Erro na limpeza do display",
				ex.getMessage()
				);
			}
		}
	}

	/**
	 * @see Display#posicionaCursor(int, int)
	 */
	@Override
	public void posicionaCursor(int linha, int coluna)
	throws ExcecaoPerifericos
	{
		// Skips device calls when the cursor is already at the cached position.
		if (linha != this.linhaAtual || coluna != this.colunaAtual)
			try
			{
				this.display.setCursorRow(linha);
				this.display.setCursorColumn(coluna);
				this.linhaAtual = linha;
				this.colunaAtual = coluna;
			}
			catch(JposException ex)
			{
				throw new ExcecaoPerifericos(
				"DFJPOS07", String.format(
						"Erro no posicionamento do cursor em (%d, %d)",
						linha, coluna
						),
				ex.getMessage()
				);
			}
	}
}
