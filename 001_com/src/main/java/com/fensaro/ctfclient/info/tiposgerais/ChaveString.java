package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.tools.util.Procedimentos;

/**
 * Implementa uma chave String
 *
 */
public class ChaveString extends Chave
{
    /**
     * Chave de serializacao
     */
    static final long serialVersionUID = -3161897922438299620L;

	String valor;
	
	/**
     * @param string -
	 */
	public ChaveString(final String string)
	{
		valor = string;
	}
	
	/**
     * @param chave -
	 */
	public boolean equals(final Object chave) 
    {
        boolean retorno = false;

        if (chave == null) {
            retorno = false;

        } else if (!(chave instanceof ChaveString)) {
            retorno = false;

        } else {
            final ChaveString chaveString = (ChaveString) chave;

            // Equality is decided only by Procedimentos.compara on the two values; no other field
            // is compared.
            if (Procedimentos.compara(getValor(), chaveString.getValor())) {
                retorno = true;

            } else {
                retorno = false;
            }
        }

        return retorno;
	}
	
	/**
     * @return String 
	 */
	public String getValor()
	{
		return valor;
	}
	
    /**
     * Altera o valor
     * @param string -
     */
    public void setValor(final String string) {
        // After this call, equals and toString follow the new value, so the same object may stop
        // matching a key it matched before.
        valor = string;
    }
    
	/**
     * @return String
	 */
	public String toString() 
	{
		// Returns the raw value, so this is null when the key holds null.
		return valor;
	}
	
	/**
	 * Toca no objeto lendo o seu valor.
	 *  
	 */
	public void touch()
	{
        getValor();
	}
    
}
