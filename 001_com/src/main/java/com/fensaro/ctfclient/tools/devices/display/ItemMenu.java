/*
 * Menu entry: a Linha whose column defaults to 2 when none is given. It also holds an optional
 * finishing-key string, which stays null unless a constructor receives it.
 */
package com.fensaro.ctfclient.tools.devices.display;

public class ItemMenu extends Linha
{
    private String teclaFinalizadora=null;
    public ItemMenu(String texto, int coluna)
    {
        super(texto, coluna);
    }
    public ItemMenu(String texto)
    {
        this(texto, 2);
    }
    public ItemMenu(String texto, String teclaFinalizadora, int coluna)
    {
        this(texto, coluna);
        this.teclaFinalizadora = teclaFinalizadora;
    }
    public ItemMenu(String texto, String teclaFinalizadora)
    {
        this(texto, teclaFinalizadora, 2);
    }
    public String getTeclaFinalizadora()
    {
        return teclaFinalizadora;
    }
}
