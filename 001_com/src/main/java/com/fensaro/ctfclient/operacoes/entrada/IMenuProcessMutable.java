package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.Process;

/**
 * Interface para o objeto Menu Process Mutable.
 * 
 */
public interface IMenuProcessMutable extends IMenuProcess {

	/**
	 * Write side of IMenuProcess; IPOSTef takes this mutable form.
	 */
	void setProcessMenu(Process processMenu);
}
