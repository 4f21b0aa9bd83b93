package com.fensaro.ctfclient.info.tiposgerais;

/** 
 * Implementa uma chave inteira.
 */
public class ChaveInteira extends Chave
{
	/**
     * Chave de serializacao
     */
    static final long serialVersionUID = -116598932210140508L;
    
	/** Valor da chave */
	private int valor;
	
	/**
	 * 
	 * @param inteiro -
	 */
	public ChaveInteira(final int inteiro)
	{
		valor = inteiro;
	}
	/**
	 * @param chave -
	 */
	public boolean equals(final Object chave) 
	{
        // instanceof is false for null and for other Chave subclasses, so a ChaveInteira equals
        // only another ChaveInteira holding the same int.
        if (chave instanceof ChaveInteira) {
            return ((ChaveInteira) chave).valor == valor;
        } 
        
        return false;
	}
	
	/**
	 * @return int
	 */
	public int getValor()
	{
		return valor;
	}
	/**
	 * @return int
	 */
	public int hashCode() 
	{
		// The hash is the value itself, so two keys that are equal always have the same hash code.
		return valor;
	}
	/**
	 * @return String
	 */
	public String toString() 
	{
		return "" + valor;
	}
	
	/**
	 * Toca no objeto lendo o seu valor.
	 *  
	 */
	public void touch()
	{
        getValor();
	}
    
    /**
     * @return String
     */
    public String valorString() 
    {
        return "" + valor;
    }
}
