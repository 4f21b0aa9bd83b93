/*
 * Marks an integration step as a mutable menu process and adds no members of its own.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IProcessIntegracao extends IMenuProcessMutable {

}
