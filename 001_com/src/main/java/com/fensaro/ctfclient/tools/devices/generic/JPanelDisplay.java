/*
 * Emulates a character display of numLinhas rows by numColunas columns inside a Swing panel. Text
 * is written into a row-major byte buffer at a linear cursor, posAtual. Every buffer change calls
 * atualizaDisplay, which rebuilds the whole text of the JTextPane on the event dispatch thread.
 * printPNG swaps that text for HTML showing an image until the next refresh.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Display;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * Classe que implementa a emulaá‡Æo do display
 * 
 */
public class JPanelDisplay extends JPanel implements Display {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/** Logger associado aos registros de auditoria deste pacote. */
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(JPanelDisplay.class);

	/** Armazenamento do texto atual do display. */
	private final byte[] bufferedText;

	/** NÆmero de colunas do display. */
	private final int numColunas;

	/** NÆmero de linhas do display. */
	private final int numLinhas;

	/** Õndice atual do cursor no buffer. */
	private int posAtual = 0;
	
	/**
	 * Created lazily by builtEditorPanel. The constructor must add it before setting its opacity
	 * or measuring its font, since it is null until then.
	 */
	private JTextPane textArea;
	
	
	
	/**
	 * Retorna uma nova instancia do Display
	 * 
	 * @param linha NÆmero de linhas do display.
	 * @param coluna NÆmero de colunas do display.
	 */
	@Deprecated
	public JPanelDisplay(String linha, String coluna) {
		// Both strings are trimmed and parsed, so " 2" is accepted, but non-numeric text throws
		// NumberFormatException.
		this(Integer.parseInt(linha.trim()),
				Integer.parseInt(coluna.trim()));
	}

    /**
     * Retorna uma nova instancia do Display
     * 
     * @param linha
     * @param coluna
     */
    public JPanelDisplay(int linha, int coluna) {
    	this(linha, coluna, new Color(153, 153, 153));
    }
    
	/**
	 * Retorna uma nova instancia do Display
	 * 
	 * @param linha NÆmero de linhas do display.
	 * @param coluna NÆmero de colunas do display.
	 * @param background Cor de fundo do display.
	 */
	public JPanelDisplay(int linha, int coluna, Color background) {
		this.numLinhas = linha;
		this.numColunas = coluna;
		// Cell (linha, coluna) is stored at index linha * numColunas + coluna. For example, 2 rows
		// of 16 columns give 32 bytes.
		bufferedText = new byte[numLinhas * numColunas];  

		// Unwritten cells hold spaces, so every row renders at full width from the start.
		java.util.Arrays.fill(bufferedText, (byte) 0x20);        

        setBackground(background);
     
        setOpaque(false);
        setLayout(new BorderLayout());
        add(builtEditorPanel());
        textArea.setOpaque(false); 
        
		final FontMetrics fm = textArea.getFontMetrics(textArea.getFont());   
		// One extra column of the width of a wide glyph is reserved. With 16 columns the width is
		// 17 times that glyph's width, and the height is one font line per row.
		int comp = (numColunas + 1) *  fm.charWidth('\u00c7');
		textArea.setPreferredSize(new Dimension(comp, fm.getHeight()*numLinhas));
         
		atualizaDisplay();    	
	}
	
	/**
	 * Atualiza os caracteres exibidos pelo display swing
	 */
	private void atualizaDisplay() {
		logger.trace("Atualiza Display Display Panel");
		StringBuilder stringBuffer = new StringBuilder();
		for (int i = 0; i < numLinhas; i++) {
	
			// Each row is cut from the buffer using its offset i * numColunas and ends with a
			// newline. The bytes are decoded with the platform default charset.
			stringBuffer
			.append(new String(bufferedText, i * numColunas, numColunas))
			.append("\n");
	
		}
	
		final Runnable update = () -> {
			textArea.setContentType("text");
			textArea.setText(stringBuffer.toString());        
		};
	
		// Swing components are updated directly when already on the event dispatch thread;
		// otherwise the update is queued with invokeLater.
		if (SwingUtilities.isEventDispatchThread()) {
			update.run();            
		} else {
				SwingUtilities.invokeLater(update);            
		}
	
	}
	
	
	
	private JTextPane builtEditorPanel() {
     if (textArea == null) {      
         textArea = new JTextPane(); 
         textArea.setFocusable(false);
         textArea.setEditable(false);  
         textArea.setFont(new Font( "Courier new", Font.PLAIN, 12 ));
     }      
     return textArea;
 }
	    
	@Override
	public void desabilita() throws ExcecaoPerifericos {
	    final Runnable update = () -> textArea.setVisible(false);
		if (SwingUtilities.isEventDispatchThread()) {
			update.run();            
		} else {
				SwingUtilities.invokeLater(update);            
		}
	}
	
	@Override
	public int getColunaAtual() {
		return posAtual % numColunas;
	}

	@Override
	public int getLinhaAtual() {
		return posAtual / numColunas;
	}

	@Override
	public int getNumColunas() {
		return numColunas;
	}

	@Override
	public int getNumLinhas() {
		return numLinhas;
	}

	@Override
	public void habilita() throws ExcecaoPerifericos {
		logger.trace("Habilita Display Panel");
		final Runnable update = () -> textArea.setVisible(true);
		if (SwingUtilities.isEventDispatchThread()) {
			update.run();            
		} else {
				SwingUtilities.invokeLater(update);            
		}
		// Showing the pane also clears the buffer and moves the cursor home.
		limpa();
	}
	
    @Override
    public void imprime(String texto) throws ExcecaoPerifericos {
        int tamStr = texto.length(),
                qtdeChrs = numColunas * numLinhas;

        // A cursor equal to the capacity passes this test; the write below then copies zero bytes.
        if (posAtual > qtdeChrs) {
			return;
		}

        // Overflow is truncated. For example, with 32 cells, posAtual 30 and "ABCDE", only "AB" is
        // copied and the cursor ends at 32.
        if (posAtual + tamStr > qtdeChrs) {
			tamStr = qtdeChrs - posAtual;
			texto = texto.substring(0, tamStr);
		}

		byte[] txtChrs = StringUtil.asciiToByteArray(texto);		        
		System.arraycopy(txtChrs, 0, bufferedText, posAtual, tamStr);
		posAtual += tamStr;
	    
		atualizaDisplay();
	}

	
    
	@Override
	public void printPNG(String path) throws ExcecaoPerifericos {
		// Empty header and footers leave only the image in the generated HTML.
		printPNG("", "","",path);        
	}

	@Override
	public void printPNG(String header, String footer1, String footer2, String path)
			throws ExcecaoPerifericos {
		
		String html = "<html>" + 
				"<style>" + 
				"div {" + 
				"display: block; " + 
				"width: 180px;" + 
				"text-align: center; "+       
                "font-family: 'Courier New', monospace; " +               
				"}" + 
                "p { " + 
                "margin: 5px 0px 5px 0px; " +                
                "color:black ; " +            
                "font-size: 11px " +                
                "}" +                 
				"</style>" + 
				"<body><div>" +
				"<p>" + header + "</p>" +
				"<img src='file:///" + path + "'>" + 
				"<p>" + footer1 + "<br>" + footer2 + "</p>" +
				"</div></body></html>";
	
		// Only the pane content changes. The buffer and cursor stay as they were, so the next
		// atualizaDisplay replaces the image with the buffer text.
		final Runnable update = () -> {
			textArea.setContentType("text/html");
			textArea.setText(html);        
		};
	
		if (SwingUtilities.isEventDispatchThread()) {
			update.run();            
		} else {
			SwingUtilities.invokeLater(update);            
		}
	}

	@Override
	public void imprimeBackSpace() {
		// At position 0 nothing is erased, but the display is still refreshed.
		if (posAtual > 0) {
			bufferedText[--posAtual] = 0x20;
		}
		
		atualizaDisplay();
	}

	@Override
	public void imprimeEm(final int linha, final int coluna, final String texto)
			throws ExcecaoPerifericos {
		// If the position is out of range, posicionaCursor leaves the cursor where it was, and the
		// text prints from there.
		posicionaCursor(linha, coluna);
		imprime(texto);        
	}

	@Override
	public void liberaRecursos() throws ExcecaoPerifericos {
		logger.trace("liberando Display Panel");		
	}

	@Override
	public void limpa() throws ExcecaoPerifericos {
		logger.trace("Limpando Display Panel");
		posAtual = 0;
		for (int i = 0; i < numLinhas * numColunas; i++) {
			bufferedText[i] = 0x20;
	    }
		atualizaDisplay();
	}

	@Override
	public void limpaEImprime(final String texto) throws ExcecaoPerifericos {
		limpa();
		imprime(texto);
	}

	@Override
	public void limpaEImprimeEm(final int linha, final int coluna,
			final String texto) throws ExcecaoPerifericos {
		limpa();
		imprimeEm(linha, coluna, texto);
	}

	@Override
	public void posicionaCursor(int linha, int coluna) {
		logger.trace("Posiciona Cursor Display Panel");
		// Invalid coordinates are silently ignored rather than clamped.
		if (linha < 0 || linha >= numLinhas || coluna < 0
			|| coluna >= numColunas) {
			return;
		}

		// For example, with 16 columns, row 1 and column 3 map to index 19. getLinhaAtual and
		// getColunaAtual invert this by division and remainder.
		posAtual = (linha * numColunas) + coluna;
	}

	@Override
	public String getTexto() throws ExcecaoPerifericos {
		// The whole buffer is returned as one string with no row separators, unlike the
		// newline-separated text shown on screen.
		return new String(bufferedText);
	}

}
