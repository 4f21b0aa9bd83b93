/*
 * Holds a Date under names distinct from IDataVencimento, so one type can implement both.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import java.util.Date;

public interface IDataVencimentoCorBan extends IDevices, IIntegracao, ISaidaApiTef {
	Date getDataVencimentoCorBan();
	
	void setDataVencimentoCorBan(Date dataVencimentoCorBan);
}
