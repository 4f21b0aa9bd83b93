/*
 * Three int codes naming digital credit layouts: ten fixed values, a variable count of fixed
 * values, or variable values.
 */
package com.fensaro.ctfclient.operacoes.model;

public class CreditoDigital {
	
	public static final int LAYOUT_CD_10_VALORES_FIXOS = 1;
	public static final int LAYOUT_CD_QTDE_VARIAVEL_VALORES_FIXOS = 2;
	public static final int LAYOUT_CD_QTDE_VARIAVEL_VALORES_VARIAVEIS = 3;

}
