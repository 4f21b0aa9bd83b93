/*
 * Adds dynamic-menu contracts and a setter for the int dynamic product code to IDados1F.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1FConsultaAvsMultiTerminal extends IDados1F, IMenuDinamico {

	public void setCodigoProdutoDinamico(int codigoProdutoDinamico);

}
