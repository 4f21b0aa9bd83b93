package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicVerificaConsultaSemCartao {

	public static final String SUCCESS_CARD = "SUCCESS_CARD";
	public static final String SUCCESS_CPF = "SUCCESS_CPF";



	/**
	 * Define se a consulta e feita com cartao ou por CPF.
	 * 
	 * @param dados
	 * @return SUCCESS_CARD ou SUCCESS_CPF
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados)  {

		// Only the exact description selects the card path. Any other value, including null,
		// selects CPF.
		if (OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return SUCCESS_CARD;
		}
		return SUCCESS_CPF;
	}
}
