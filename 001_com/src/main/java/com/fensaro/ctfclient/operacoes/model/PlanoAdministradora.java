/*
 * Installment plan using PlanoAPrazo's limits and checks, adding no members.
 */
package com.fensaro.ctfclient.operacoes.model;

public class PlanoAdministradora extends PlanoAPrazo 
	implements IPlanoModoCredito{

}
