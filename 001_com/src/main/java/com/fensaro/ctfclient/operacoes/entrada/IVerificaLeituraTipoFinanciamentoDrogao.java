/*
 * Adds no members; it joins ITipoOperacao's operation code with IIntegracao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IVerificaLeituraTipoFinanciamentoDrogao extends ITipoOperacao, IIntegracao{
}
