/*
 * Combines the process and mutable card-data contracts into one type, adding no members.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.operacoes.entrada.IDadoCartaoMutable;
import com.fensaro.ctfclient.operacoes.entrada.IProcess;


public interface ISubProcessCargaTabela extends IProcess, IDadoCartaoMutable{

}
