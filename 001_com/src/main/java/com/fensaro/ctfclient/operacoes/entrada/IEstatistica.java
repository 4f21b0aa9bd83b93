/*
 * Extends IIntegracao and declares no members of its own.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IEstatistica extends IIntegracao {

}
