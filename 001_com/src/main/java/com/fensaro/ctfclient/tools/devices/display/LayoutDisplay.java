/*
 * Describes one screen for a device display: an ordered list of Linha text lines, the display it
 * targets, an optional image from the imagens enum, a delay, whether that delay may be cancelled,
 * and a first-line index. The constructors cover common mixes of these values. Any constructor
 * that takes a titulo adds it as a Linha at column 0, so it becomes the first line. tipo defaults
 * to DISPLAY_OPERADOR, delay and primeiraLinha default to 0, and imagem defaults to null.
 */
package com.fensaro.ctfclient.tools.devices.display;

import java.util.ArrayList;
import java.util.List;

public class LayoutDisplay
{

    public static final byte DISPLAY_OPERADOR = 1;
    public static final byte DISPLAY_CLIENTE  = 2;
    /**
     * Numerically equal to DISPLAY_OPERADOR | DISPLAY_CLIENTE (1 | 2 = 3).
     */
    public static final byte DISPLAY_TODOS    = 3;
    public static enum imagens 
    {
        aguarde_pinpad, 
        leitura_cartao, 
        inserir_cartao, 
        remover_cartao, 
        aguarde_senha, 
        erro_pinpad, 
        aguarde_autorizacao, 
        autorizacao_aprovada, 
        autorizacao_negada
    };
    /**
     * delay, primeiraLinha and tipo are package-private, so code in this package can change them
     * without the setters.
     */
    long              delay           = 0;
    int               primeiraLinha   = 0;
    int               tipo            = DISPLAY_OPERADOR;
    /**
     * There is no setter for this flag; only the constructors that take it can make it true.
     */
    private boolean   cancelarDelay   = false;
    private List<Linha> linhas        = new ArrayList<Linha>();
    private imagens imagem = null;
    public LayoutDisplay()
    {
        super();
    }
    public LayoutDisplay(String titulo)
    {
        linhas.add(new Linha(titulo));
    }
    /**
     * Keeps the caller's list itself, not a copy, so addLinha later changes that list. A null list
     * makes addLinha throw NullPointerException.
     */
    public LayoutDisplay(List<Linha> linhas)
    {
    	super();
        this.linhas = linhas;
    }
    /**
     * tipo is an int, so values other than the three DISPLAY_ constants are accepted without a
     * check.
     */
    public LayoutDisplay(int tipo)
    {
    	super();
        this.tipo = tipo;
    }
    public LayoutDisplay(int tipo, long delay, boolean cancelarDelay)
    {
    	super();
        this.tipo = tipo;
        this.delay = delay;
        this.cancelarDelay = cancelarDelay;
    }
    public LayoutDisplay(long delay, boolean cancelarDelay)
    {
    	super();
        this.cancelarDelay = cancelarDelay;
        this.delay = delay;
    }
    public LayoutDisplay(String titulo, long delay)
    {
        linhas.add(new Linha(titulo));
        setDelay(delay);
    }
    public LayoutDisplay(String titulo, long delay, boolean cancelarDelay)
    {
        this(titulo, delay);
        this.cancelarDelay = cancelarDelay;
    }
    public LayoutDisplay(String titulo, long delay, int primeiraLinha)
    {
    	super();
        this.delay = delay;
        this.primeiraLinha = primeiraLinha;
        linhas.add(new Linha(titulo));
    }
    public int getTipo()
    {
        return tipo;
    }
    public void setTipo(int tipo)
    {
        this.tipo = tipo;
    }
    public void addLinha(Linha linha)
    {
        linhas.add(linha);
    }
    /**
     * Returns the live list; changes made by the caller alter this layout.
     */
    public List<Linha> getLinhas()
    {
        return linhas;
    }
    public boolean isCancelarDelay()
    {
        return cancelarDelay;
    }
    public int getPrimeiraLinha()
    {
        return primeiraLinha;
    }
    public void setPrimeiraLinha(int primeiraLinha)
    {
        this.primeiraLinha = primeiraLinha;
    }
    public long getDelay()
    {
        return delay;
    }
    public void setDelay(long delay)
    {
        this.delay = delay;
    }
    public imagens getImagem()
    {
        return imagem;
    }
    public void setImagem(imagens icone)
    {
        this.imagem = icone;
    }

}
