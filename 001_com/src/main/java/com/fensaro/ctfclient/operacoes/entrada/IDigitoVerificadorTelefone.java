/*
 * Adds an int getDigitoVerificadorTelefone and its setter to IOperadoraTelefonia, IDDD,
 * ICapturaTelefonePin and IIntegracao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDigitoVerificadorTelefone extends IIntegracao, IOperadoraTelefonia,IDDD, ICapturaTelefonePin  {

	public int getDigitoVerificadorTelefone();
	
	public void setDigitoVerificadorTelefone(int digitoVerificadorTelefone);
}
