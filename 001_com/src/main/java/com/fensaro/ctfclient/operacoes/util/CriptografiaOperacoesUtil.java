package com.fensaro.ctfclient.operacoes.util;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Classe utilitaria para criptografia.
 */
public class CriptografiaOperacoesUtil {
	
	/**
	 * Only static use; no instances.
	 */
	private CriptografiaOperacoesUtil(){
	}

	/**
	 * Inclui os metodos de criptografia definidos pelo pinpad na entrada applicacao
	 * para serem enviados a autorizadora.
	 * 
	 * @param tabelaCriptografia Tabela de criptografia obtida pela biblioteca compartilhada na inicializacao.
	 */
	public static void atualizaEntradaCriptografia(TabelaCriptografia tabelaCriptografia) {
		// The context input is changed in place; a null table leaves both methods as they were.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		if (tabelaCriptografia != null) {
			// The password entry is read without a null check. A missing data entry leaves the
			// data method unchanged.
			entradaApiTefC.setMetodoCriptografiaSenha(tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo());
			
			if (tabelaCriptografia.getCriptografiaDadosPrincipal() != null) {
				entradaApiTefC.setMetodoCriptografiaDados(tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo());
			}
		}
	}
}
