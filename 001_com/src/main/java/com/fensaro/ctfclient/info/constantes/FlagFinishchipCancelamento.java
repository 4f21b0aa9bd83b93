package com.fensaro.ctfclient.info.constantes;

/**
 * Indica, na resposta do CTF a um cancelamento com chip, se o FinishChip deve ser executado.
 */
public enum FlagFinishchipCancelamento {

	/** Executa o FinishChip com a decisao do CTF. */
	EXECUTAR_NORMAL,

	/** Executa o FinishChip como TEF OK, ignorando a decisao. */
	EXECUTAR_TEF_OK_IGNORA_DECISAO
}
