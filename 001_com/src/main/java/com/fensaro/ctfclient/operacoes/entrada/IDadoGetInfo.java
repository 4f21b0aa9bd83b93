/*
 * Gives read-write access to one GetInfo model through getDadosGetInfo and setDadosGetInfo.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.GetInfo;

public interface IDadoGetInfo {

	public GetInfo getDadosGetInfo();
	
	public void setDadosGetInfo(GetInfo dadosGetInfo) ;

}
