package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface do objeto de Entrada/Saida para informações de mensagens fisnish
 * chip.
 * 
 */
public interface IFinishChipMessage extends IDevices {

	/**
	 * Interface constants are implicitly public static final, so every implementer shares these
	 * exact texts.
	 */
	String MSG_NEGADA_CARTAO = "TRANS. NAO AUT. PELO CARTAO";

	String MSG_NEGADA_CARTAO_CIELO = "TENTE DE NOVO-TO";

	String MSG_NEGADA_CARTAO_LIGUE_EMISSOR = "TRANSACAO NEGADA LIGUE EMISSOR";

	String MSG_ERRO_CARTAO = "ERRO NO CARTAO COM CHIP";

	void setFinishChipMessage(String msg);

	String getFinishChipMessage();
}
