/*
 * Two int codes, 1 and 2, exposed as public static finals on a class.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public class TipoGarantia {
	public static final int COM_GARANTIA = 1;
	public static final int SEM_GARANTIA = 2;
}
