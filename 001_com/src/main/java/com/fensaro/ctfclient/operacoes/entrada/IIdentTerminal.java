package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.servicos.IdentTerminal;

/**
 * Interface para o objeto IdentTerminal.
 * 
 */
public interface IIdentTerminal {

	/**
	 * Only a getter; this interface gives no way to replace the terminal.
	 */
	IdentTerminal getIdentTerminal();

}
