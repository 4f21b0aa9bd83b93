/*
 * Holds a Date of the last baixa tecnica and an int interval in days, each with a setter and
 * getter, on top of IDevices.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import java.util.Date;

public interface IVerificaIntervaloBaixaTecnica extends IDevices {
	public void setDataUltimaBaixaTecnica(Date dataUltimaBaixaTecnica);

	public Date getDataUltimaBaixaTecnica();

	public void setIntervaloDiasBaixaTecnica(int intervaloDiasBaixaTecnica);

	public int getIntervaloDiasBaixaTecnica();
}
