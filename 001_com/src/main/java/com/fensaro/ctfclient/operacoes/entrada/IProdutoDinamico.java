/*
 * Gives read-only access to the Produto that a flow step consumes.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.Produto;

public interface IProdutoDinamico {

	Produto getProdutoDinamico();

}
