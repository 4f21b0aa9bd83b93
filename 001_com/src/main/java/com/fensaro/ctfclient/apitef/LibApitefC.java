/*
 * Declares for JNA the native apiwebctf functions that ApitefJNA calls; each takes a directory
 * buffer, the operation identifier and serialized input, and writes results into the rc, erro and
 * saida arrays given.
 */
package com.fensaro.ctfclient.apitef;

import com.sun.jna.Library;

/**
 * Interface para JNA
 * 
 */
public interface LibApitefC extends Library {

	public void solicitacaoTEF(byte[] diretorio, byte[] idTEF, byte[] rc, byte[] erro, byte[] entrada, byte[] saida);

	public void confirmacaoTEF(byte[] diretorio, byte[] idTEF, byte[] rc, byte[] erro, byte[] entrada, byte[] saida);

	public void desfazimentoTEF(byte[] diretorio, byte[] idTEF, byte[] rc, byte[] erro, byte[] entrada, byte[] saida);

	public void getCupomTEF(byte[] diretorio, byte[] idTEF, byte[] rc, byte[] erro, byte[] entrada, byte[] saida);

	/**
	 * Returns its result as an int instead of filling rc and saida buffers.
	 */
	public int getTransactionNumberTEF(byte[] diretorio, byte[] idTEF, byte[] erro, byte[] entrada);

}
