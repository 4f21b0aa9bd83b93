/*
 * Base contract for a process: numeric id, start time and its Apitef.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.apitef.Apitef;

import java.util.Date;

public interface IProcess {

	public int getIdProcess();
	
	public Date getStartProcess();
	
	public Apitef getApitef();
}
