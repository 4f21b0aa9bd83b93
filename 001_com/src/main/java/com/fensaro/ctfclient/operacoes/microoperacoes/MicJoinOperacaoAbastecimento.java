/*
 * Turns the operation type held in the shared context into a result label that the caller branches
 * on; the Process argument is never read.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacaoAbastecimento {

	public static final String SUCCESS_PRE_VALIDACAO = "SUCCESS_PRE_VALIDACAO";
	public static final String SUCCESS_AUTORIZACAO   = "SUCCESS_AUTORIZACAO";
	public static final String SUCCESS_POS_AUTORIZADA   = "SUCCESS_POS_AUTORIZADA";
	public static final String ERROR  = "ERROR";
	
	public String execute(Process dados) {

		// equals is invoked on the context's operation type, so that value must be non-null; a
		// type matching neither description returns ERROR.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getDescription())) {
			return SUCCESS_PRE_VALIDACAO;
		}
		
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription())) {
			// Within authorization, the context's post-authorized flag picks
			// SUCCESS_POS_AUTORIZADA over SUCCESS_AUTORIZACAO.
			if(Contexto.getContexto().isConvenioCombustivelPosAutorizado()) {
				return SUCCESS_POS_AUTORIZADA;
			}else {
				return SUCCESS_AUTORIZACAO;
			}
			
		}

		return ERROR;
	}

}
