/*
 * Chooses the transaction code for a credit or debit withdrawal inquiry and leaves the rest of the
 * execution to the inherited genericExecute. Before choosing, getCodigoTransacao refreshes the
 * encryption input from the controller's table.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;

public class MicSolicitacaoConsultaSaldo extends MicAbstractTrataRetornoRespostaAutorizadora {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		return genericExecute(dados);
	}
	@Override
	protected String getCodigoTransacao(Process dados) {
		
		// The encryption input is refreshed on every call, even when the operation type then
		// matches neither case and the method throws.
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		
		String tipoOperacao = Contexto.getContexto().getTipoOperacao();
		
		// The context's operation type is matched by its description text. Any type other than
		// these two ends in an IllegalStateException.
		if(OperationEnum.OP_CONSULTA_SAQUE_CREDITO.getDescription().equals(tipoOperacao)){
			return "3H";
		}else if(OperationEnum.OP_CONSULTA_SAQUE_DEBITO.getDescription().equals(tipoOperacao)){
			return "30";
		}
		
		throw new IllegalStateException("Codigo da transação não encotrada");
	}

}
