/*
 * Cheque operation contract: the same base set as the dial-up admin variant, plus cheque fields
 * for date, CMC7, bank, branch, account, document type and document.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import java.util.Date;

public interface ITefDiscadoOperacaoCheque extends IProcess, IIntegracao, ISaidaApiTef, IVerificaComunicacaoCTF, IDadosRetorno1F, IDevices {

	Date getDataCheque();

	void setDataCheque(Date dataCheque);

	String getCmc7();

	void setCmc7(String cmc7);

	int getBanco();

	void setBanco(int banco);

	int getAgencia();

	void setAgencia(int agencia);

	/**
	 * The account number is a long, so values above int's 2,147,483,647 fit, while bank and branch
	 * remain int.
	 */
	long getContaCorrente();

	void setContaCorrente(long contaCorrente);

	int getTipoDocumento();

	void setTipoDocumento(int tipoDocumento);

	String getDocumento();

	void setDocumento(String documento);

}
