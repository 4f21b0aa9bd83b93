/*
 * Process contract with peripherals access, holding table contents keyed by string, each a list of
 * lines, and a logger factory.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import br.com.minonia.MinoniaLoggerFactory;

import java.util.List;
import java.util.Map;

public interface ICargaTabelasPinpad extends IDevices, IProcess {
	
	public Map<String, List<String>> getConteudoTabelas();
	
	public void setConteudoTabelas(Map<String, List<String>> conteudoTabelas);
	
	public MinoniaLoggerFactory getLoggerFactory();
}
