package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.Process;

/**
 * Interface para o objeto Menu Process.
 * 
 */
public interface IMenuProcess {

	/**
	 * Read-only; IMenuProcessMutable adds setProcessMenu to replace the menu process.
	 */
	Process getProcessMenu();
}
