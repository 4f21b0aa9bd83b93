package com.fensaro.ctfclient.tools.util;

/**
 * Classe de Base36Util.
 * 
 */
public class Base36Util {

	// Base
	private final static char[] base36 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray(); //$NON-NLS-1$

    /** Número inicial para terminal - "A00" em base 36 **/
    private static final int TERMINAL_INICIAL = 12960;

	/**
	 * Construtor.
	 */
	private Base36Util() {
		super();
	}

	/**
	 * Método utilizado para conversão de um número em Base 36.
	 * 
	 * @param value - Valor. Valor a ser convertido para base 36.
	 * @return Base36. Retorna o valor convertido para a Base 36.
	 */
	public static String converteBase36(int value) {

		String Base36 = ""; //$NON-NLS-1$
        do {
        	Base36 = base36[(value % 36)] + Base36;
        	value /= 36;
        } while (value > 0);
        
        return Base36;
    }
	
	/**
	 * Método utilizado para conversão de um número terminal em Base 36.
	 * 
	 * @param value - Valor. Valor de terminal a ser convertido para base 36.
	 * @return Base36. Retorna o valor convertido para a Base 36.
	 */
	public static String converteBase36Terminal(int value) {
        
        String Base36 = Base36Util.converteBase36(value + TERMINAL_INICIAL);
        
        return StringUtil.completaString(Base36, 3, '0', 3);
	}
	
	
}
