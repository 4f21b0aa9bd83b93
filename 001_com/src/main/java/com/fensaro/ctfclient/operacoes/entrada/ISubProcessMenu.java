/*
 * Menu subprocess combining menu, process, output and mutable PIN data.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ISubProcessMenu extends IMenuProcess, IProcess, ISaidaApiTef, IDadoPinMutable {

}
