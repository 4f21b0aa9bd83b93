/*
 * Stores a CodigoErroIntegracao through a getter and setter, and among these files only
 * IDesfazimentoOperacao extends it.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;

public interface IErroIntegracao {

	CodigoErroIntegracao getErroIntegracao();

	void setErroIntegracao(CodigoErroIntegracao erroIntegracao);
}
