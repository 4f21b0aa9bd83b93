/*
 * Describes a selection menu: title lines, an ordered list of ItemMenu entries, a flag that
 * enables a finishing item, plus an optional timeout and default option. Items are added one at a
 * time through addItem and read back as the live list from getItens.
 */
package com.fensaro.ctfclient.tools.devices.display;

import java.util.ArrayList;
import java.util.List;

public class LayoutMenu
{
    /**
     * Stays null with the no-arg constructor but is an empty array with LayoutMenu(boolean), so
     * callers of getTitulo must handle both cases.
     */
    private String[] titulo = null;
    /**
     * Defaults to false, and LayoutMenu(String) leaves it that way.
     */
    private boolean habilitaItemFinalizador;
    private List<ItemMenu> itens = new ArrayList<ItemMenu>();
    /**
     * Set by LayoutMenuBuilder; null when the builder was given none.
     */
    private Long timeout;
    private String opcaoPadrao;
    public LayoutMenu()
    {
    }
    public LayoutMenu(boolean habilitaItemFinalizador)
    {
        this.titulo = new String[0];
        this.habilitaItemFinalizador = habilitaItemFinalizador;
    }
    /**
     * The array is stored as given, not copied.
     */
    public LayoutMenu(String[] titulo, boolean habilitaItemFinalizador)
    {
    	super();
        setTitulo(titulo);
        this.habilitaItemFinalizador = habilitaItemFinalizador;
    }
    public LayoutMenu(String titulo, boolean habilitaItemFinalizador)
    {
        this.titulo = new String[] {titulo};
        this.habilitaItemFinalizador = habilitaItemFinalizador;
    }
    public LayoutMenu(String titulo)
    {
    	super();
        setTitulo(new String[]{titulo});
    }
    public boolean isHabilitaItemFinalizador()
    {
        return habilitaItemFinalizador;
    }
    public void setHabilitaItemFinalizador(boolean habilitaItemFinalizador)
    {
        this.habilitaItemFinalizador = habilitaItemFinalizador;
    }
    public String[] getTitulo()
    {
        return titulo;
    }
    public void setTitulo(String[] titulo)
    {
        this.titulo = titulo;
    }
    public void addItem(ItemMenu menuItem)
    {
        itens.add(menuItem);
    }
    public List<ItemMenu> getItens()
    {
        return itens;
    }
    public void setTimeout(Long timeout)
    {
        this.timeout = timeout;
    }
    public void setOpcaoPadrao(String opcaoPadrao)
    {
        this.opcaoPadrao = opcaoPadrao;
    }
}
