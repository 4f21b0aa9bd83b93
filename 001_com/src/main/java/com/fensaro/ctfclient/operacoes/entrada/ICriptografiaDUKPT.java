/*
 * Device contract for key injection that exposes a read-write RSA key identifier and certificate,
 * an injection attempt counter, and a maximum attempt count with only a getter.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import br.com.minonia.MinoniaLoggerFactory;

/**
 * Interface Entrada CriptografiaDUKPT
 */
public interface ICriptografiaDUKPT extends IDevices {
	
	/**
	 * Obtem IDs da chave DUKPT e chave UNIPAY
	 */
	public String getIdentificadorChaveRSA();

	public void setIdentificadorChaveRSA(String identificadorChaveRSA);

	public String getCertificadoCriptografico();

	public void setCertificadoCriptografico(String certificadoCriptografico);	
	
	public int getTentativaInjecao();
	
	public void setTentativaInjecao(int tentativaInjecao);
	
	public int getNumeroMaximoTentativasInjecaoDUKPT();
	
	public MinoniaLoggerFactory getLoggerFactory();
}
