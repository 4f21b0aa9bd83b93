package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;

/**
 * Esta classe tem a finalidade de executar a micro operação de solicitação de depósito com cartão.
 */
public class MicSolicitacaoDepositoCartao extends MicAbstractTrataRetornoRespostaAutorizadora {
    	
	/**
	 * Delegates everything to genericExecute, with no display or plan handling here.
	 */
	@Override
	public String derivedExecute(final Process dados) throws ExcecaoNaoLocal {
		return genericExecute(dados);
	}
	
	/**
	 * Also refreshes the encrypted PINs in the entry each time the code is requested. Always
	 * returns "GN".
	 */
	@Override
	protected String getCodigoTransacao(Process dados) {
		//Criptografa as senhas digitadas
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		return "GN";
	}

}
