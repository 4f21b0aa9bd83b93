package com.fensaro.ctfclient.tools.util;

import java.util.Enumeration;

/* -------------------------------------------------------------------------------- 
 * Nome:  Procedimentos.java 
 * -------------------------------------------------------------------------------
 * Propósitos/Objetivos: 
 *
 * Possui métodos diversos que devem ser utilizados em substituição
 * aos operadores clássicos.
 *  
 * -------------------------------------------------------------------------------
*/ 

@Deprecated
public abstract class Procedimentos {
    /**
     * @deprecated para byte.
     */
	public static boolean compara(byte byte1, byte byte2) {
		return byte1 == byte2;
	}
    /**
     * @deprecated para char.
     */
	public static boolean compara(char char1, char char2) {
		return char1 == char2;
	}
    /**
     * @deprecated para double.
     */
	public static boolean compara(double double1, double double2) {
		// Exact comparison: NaN never equals itself, while 0.0 and -0.0 are equal.
		return double1 == double2;
	}

    /**
     * @deprecated para int.
     */
	public static boolean compara(int int1, int int2) {
		return int1 == int2;
	}
    /**
     * @deprecated para long.
     */
	public static boolean compara(long long1, long long2) {
		return long1 == long2;
	}
    /**
     * @deprecated para CSIBigDecimal.
     */
	public static boolean compara(CSIBigDecimal big1, CSIBigDecimal big2) {
		// big1 must not be null or this throws NullPointerException; big2 may be null.
		return big1.equals(big2);
	}
    /**
     * @deprecated para Object.
     */
	public static boolean compara(Object obj1, Object obj2) {
		// Two nulls count as equal; one null against a non-null value is unequal.
		return (obj1 == null && obj2 == null) || (obj1 != null && obj1.equals(obj2));
	}
    /**
     * @deprecated para short.
     */
	public static boolean compara(short short1, short short2) {
		return short1 == short2;
	}
    /**
     * @deprecated para boolean.
     */
	public static boolean compara(boolean boolean1, boolean boolean2) {
		return boolean1 == boolean2;
	}

    /**
     * @deprecated Dorme por período.
     */
	public static final void delay(int periodo) {
		// An interrupt ends the wait early and the interrupt status is restored, so the caller can
		// tell a full wait from a cut one.
		try {
			Thread.sleep(periodo);
		} catch (InterruptedException desprezado) {
			Thread.currentThread().interrupt();
		}
	}
	
    /**
     *<p>
     *Copia os elementos de uma <code>Enumeration</code> para 
     *um array declarado como <code>Object[]</code>.
     *</p>
     *
     *@param enume A lista de objetos com elementos a serem jogados para o array.
     *@param tamanho A quantidade máxima de elementos para o array.
     * 
     *@deprecated Converte uma Enumeration em um Array de Objects.
     *@return Object[]
     */
    public static final Object[] toArray(Enumeration<Object> enume, int tamanho) {
		// The array always has length tamanho; a negative size throws NegativeArraySizeException.
		Object[] retorno = new Object[tamanho];
		// A shorter enumeration leaves trailing slots null; a longer one keeps its unread
		// elements.
		for (int i = 0; enume.hasMoreElements() && i < tamanho; i++) {
			retorno[i] = enume.nextElement();
		}
		return retorno;
	}


}
