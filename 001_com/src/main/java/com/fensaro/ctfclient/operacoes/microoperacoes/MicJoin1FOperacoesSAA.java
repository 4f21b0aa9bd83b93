/*
 * Decides by operation type whether the 1F step runs. Any of the thirteen OperationEnum types
 * named in the first test returns NAO_EXECUTAR_1F. Of the remaining types, only the five named in
 * the second test return EXECUTAR_1F, and every other type throws IllegalArgumentException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoin1FOperacoesSAA {

	public static final String EXECUTAR_1F = "EXECUTAR_1F";
	public static final String NAO_EXECUTAR_1F = "NAO_EXECUTAR_1F";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) {

		String tipoOperacao = Contexto.getContexto().getTipoOperacao();

		// Matching any one of these descriptions skips the inner test entirely, so a type listed
		// here never reaches the exception.
		if (!OperationEnum.OP_EMISSAO_VALE_TROCA.getDescription().equals(tipoOperacao) &&
				!OperationEnum.OP_RESGATE_VALE_TROCA.getDescription().equals(tipoOperacao) &&
				!OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription().equals(tipoOperacao) &&
				!OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription().equals(tipoOperacao) &&
				!OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getDescription().equals(tipoOperacao) &&
				!OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getDescription().equals(tipoOperacao) &&
				!OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getDescription().equals(tipoOperacao) &&
				!OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(tipoOperacao) &&
				!OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(tipoOperacao) &&
				!OperationEnum.OP_COMPRA_ASSOCIADO.getDescription().equals(tipoOperacao) &&
				!OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getDescription().equals(tipoOperacao) &&
				!OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getDescription().equals(tipoOperacao) &&
				!OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getDescription().equals(tipoOperacao)) {

			// An unlisted type stops the flow with an exception rather than a result code, so a
			// new operation type must be added to one of the two lists before it can pass this
			// step.
			if (OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription().equals(tipoOperacao)
					|| OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription().equals(tipoOperacao)
					|| OperationEnum.OP_RESGATE_CUPONAGEM.getDescription().equals(tipoOperacao)
					|| OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getDescription().equals(tipoOperacao)
					|| OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription().equals(tipoOperacao)) {
				return EXECUTAR_1F;
			}else{
				throw new IllegalArgumentException("Transação não encontrada");
			}
		}
		return NAO_EXECUTAR_1F;
	}
}
