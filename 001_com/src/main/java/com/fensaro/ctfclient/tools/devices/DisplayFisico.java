/*
 * Base class for physical displays that keeps a character buffer mirroring the screen, numLinhas
 * by numColunas characters stored row after row, together with the cursor position. Subclasses set
 * the size, call limpaTexto to create or blank the buffer, and call reposiciona to record text
 * written at the cursor. Backspace and clear-and-print are built from the subclass's imprimeEm,
 * posicionaCursor, limpa and imprime.
 */
package com.fensaro.ctfclient.tools.devices;

/**
 * <pre>
 *     Processo     : Classe abstrata que padroniza alguns metodos de um Display.
 *     Fonte        : DisplayFisico.java
 * </pre>
 */
public abstract class DisplayFisico extends Periferico implements Display {

	protected int numLinhas;
	protected int numColunas;
	protected int linhaAtual;
	protected int colunaAtual;
	
	private StringBuffer buffer;
	/**
	 * tamBuffer is fixed when the buffer is first created; later size changes do not resize it.
	 */
	private int tamBuffer = 0;
	
	/* (non-Javadoc)
	 * @see Display#getColunaAtual()
	 */
	@Override
	public int getColunaAtual()	{
		return this.colunaAtual;
	}
	
	/* (non-Javadoc)
	 * @see Display#getLinhaAtual()
	 */
	@Override
	public int getLinhaAtual()	{
		return this.linhaAtual;
	}
	
	/* (non-Javadoc)
	 * @see Display#getNumColunas()
	 */
	@Override
	public int getNumColunas()	{
		return this.numColunas;
	}
	
	/* (non-Javadoc)
	 * @see Display#getNumLinhas()
	 */
	@Override
	public int getNumLinhas() {
		return this.numLinhas;
	}

	/* (non-Javadoc)
	 * @see Display#getTexto()
	 */
	@Override
	public String getTexto() throws ExcecaoPerifericos {
		// Returns the whole buffer, with rows joined without separators.
		return buffer.toString();
	}
	
	/* (non-Javadoc)
	 * @see Display#imprimeBackSpace()
	 */
	@Override
	public void imprimeBackSpace() throws ExcecaoPerifericos {
		// At column 0 nothing happens; the cursor does not wrap back to the previous line.
		if (colunaAtual != 0){
			imprimeEm(linhaAtual, colunaAtual-1, " ");
            posicionaCursor(linhaAtual, colunaAtual-1);
		}
	}
	
	/* (non-Javadoc)
	 * @see Display#limpaEImprime(java.lang.String)
	 */
	@Override
	public void limpaEImprime(String texto) throws ExcecaoPerifericos {
		limpa();
		imprime(texto);			
	}
	
	/* (non-Javadoc)
	 * @see Display#limpaEImprimeEm(int, int, java.lang.String)
	 */
	@Override
	public void limpaEImprimeEm(int linha, int coluna, String texto) throws ExcecaoPerifericos {
		limpa();
		imprimeEm(linha, coluna, texto);
	}
	
	protected void limpaTexto() {
		// The first call sizes the buffer from the current numLinhas and numColunas, and later
		// calls only blank it.
		if (buffer == null) {
			tamBuffer = numLinhas*numColunas;
			buffer = new StringBuffer(tamBuffer);
			for (int i=0; i < tamBuffer; i++)
				buffer.append(' ');
		} else {
			for (int i=0; i < tamBuffer; i++)
				buffer.setCharAt(i, ' ');
		}
	}
	
	protected void reposiciona (String texto)
	{
		int tamTexto = texto.length();
		int inicio = linhaAtual*numColunas+colunaAtual;
		
		int fim = inicio + tamTexto;
		
		// Writing wraps from the end of the buffer back to its start.
		for (int i = 0; i < tamTexto; i++)
			buffer.setCharAt((inicio + i) % tamBuffer, texto.charAt(i));
		
		// Example with 2 lines of 20 columns, a cursor at index 25 and a 20-character text: fim =
		// 45, column = 45 % 20 = 5, line = (45 / 20) % 2 = 0, so the cursor wraps to the top.
		colunaAtual = fim % numColunas;
		linhaAtual = (fim / numColunas) % numLinhas;
		
	}

	
	@Override
	public long getTipoPeriferico() {
		return 1024L;
	}
}
