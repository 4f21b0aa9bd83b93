/*
 * Holds a due Date together with two independent boolean flags, each behind its own getter and
 * setter.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import java.util.Date;

public interface IDataVencimento extends IDevices, IIntegracao, ISaidaApiTef {
	Date getDataVencimento();

	void setDataVencimento(Date dataVencimento);

	boolean isConfirmacaoDataVencimento();

	void setConfirmacaoDataVencimento(boolean confirmacaoDataVencimento);

	boolean isDataVencimentoLida();

	void setDataVencimentoLida(boolean dataLida);
}
