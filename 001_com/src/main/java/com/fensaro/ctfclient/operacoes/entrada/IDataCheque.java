/*
 * Holds a java.util.Date cheque date through a getter and setter, on top of IDevices and
 * IIntegracao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import java.util.Date;

public interface IDataCheque extends IDevices, IIntegracao {

	Date getDataCheque();
	
	void setDataCheque(Date dataCheque);
}
