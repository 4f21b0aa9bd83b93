/*
 * Declares no members of its own; it only narrows ISaidaApiTef to a separate type.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IVerificaCargaTabela1F extends ISaidaApiTef{
}
