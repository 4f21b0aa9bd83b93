/*
 * Int capture codes declared as interface constants, which implementing classes inherit
 * unqualified.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public interface ICapturaCodigoBarrasPagamento {
	public static final int CAPTURA_TECLADO = 1;
	public static final int CAPTURA_SCANNER = 3;
	public static final int CAPTURA_LEITOR_DOCUMENTOS = 3;
}
