/*
 * Adds a setter, so one step can store the Produto that later steps read.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.Produto;

public interface IProdutoDinamicoMutable extends IProdutoDinamico {

	void setProdutoDinamico(Produto produtoDinamico);

}
