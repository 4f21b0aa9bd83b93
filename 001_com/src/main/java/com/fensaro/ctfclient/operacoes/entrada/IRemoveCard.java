/*
 * Defines the card-removal contract: a settable removal message, fixed pinpad texts and operator
 * texts looked up in InternacionalizacaoUtil.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Interface:
 * Definir propriedades referentes a remoção do cartão da maquinete.
 */
public interface IRemoveCard extends IDevices, IPinpadError, IIntegracao, ISaidaApiTef, IEntradaApiTef, IDadoCartao {

	/**
	 * This operator text is a fixed literal, while the MSG_OPER_ constants that follow are looked
	 * up in the message catalog.
	 */
	String MSG_OPER_REMOVE_DEFAULT = "RETIRE O CARTAO";

	/**
	 * As an interface field this is static and final, so the lookup runs once when the interface
	 * is initialized and the text returned then is kept for every later use.
	 */
	String MSG_TRANS_APROVADA = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_APROVADA);

	String MSG_TRANS_NAO_APROV = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_NAO_APROV);

	String MSG_TRANS_NAO_AUT_CARTAO = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO);

	String REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR);

	/**
	 * The spaces are part of the text: OPERACAO plus eight spaces fills exactly 16 characters, so
	 * CANCELADA starts at the 17th, and adding or removing spaces moves words across that point.
	 */
	String MSG_PINPAD_CANCEL = "OPERACAO        CANCELADA";

	/**
	 * This text is 32 characters, in two centered 16-character halves, "     RETIRE     " and "
	 * O CARTAO    "; keep that length when editing it.
	 */
	String MSG_PINPAD_REMOVE_DEFAULT = "     RETIRE         O CARTAO    ";

	/**
	 * "ERRO DE LEITURA " fills the first 16 characters, so TENTE NOVAMENTE starts the second half.
	 */
	String MSG_PINPAD_DATAERR = "ERRO DE LEITURA TENTE NOVAMENTE";

	String MSG_PINPAD_CARD_REMOVED = "CARTAO REMOVIDO";

	String MSG_PINPAD_CARD_ERROR = "CARTAO COM ERRO OU MAL INSERIDO";

	String MSG_PINPAD_INVALID_CARD = "CARTAO INVALIDO";

	String MSG_PINPAD_CARD_BLOCKED = "CARTAO BLOQUEADO";

	String MSG_PINPAD_CARD_EXPIRED = "CARTAO VENCIDO";

	String MSG_PINPAD_INVALIDATED_CARD = "CARTAO INVALIDADO";

	String MSG_PINPAD_INVALID_MODE = " MODO INVALIDO   PASSE O CARTAO";

	String MSG_PINPAD_NAUT_CARD = "   CARTAO NAO        ACEITO";

	String MSG_PINPAD_NO_BALANCE = "SALDO INSUFICIENTE";

	String MSG_PINPAD_LIM_EXCEEDED = "EXCEDE LIMITE  POR TRANSACAO";

	String MSG_PINPAD_FALLBACK = "RETIRE E PASSE  O CARTAO";

	/**
	 * Each MSG_OPER_ text from here on pairs by suffix with a MSG_PINPAD_ literal above and is
	 * read from the catalog under the matching REMCAR_ key; PINPAD_BUSY and SAM_ERROR have no
	 * pinpad counterpart.
	 */
	String MSG_OPER_PINPAD_ERROR = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_PINPAD_ERROR);

	String MSG_OPER_DATAERR = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_DATAERR);

	String MSG_OPER_CARD_REMOVED = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_CARD_REMOVED);

	String MSG_OPER_PINPAD_BUSY = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_PINPAD_BUSY);

	String MSG_OPER_SAM_ERROR = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_SAM_ERROR);

	String MSG_OPER_CARD_ERROR = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_CARD_ERROR);

	String MSG_OPER_INVALID_CARD = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_INVALID_CARD);

	String MSG_OPER_CARD_BLOCKED = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_CARD_BLOCKED);

	String MSG_OPER_CARD_EXPIRED = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_CARD_EXPIRED);

	String MSG_OPER_INVALIDATED_CARD = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_INVALIDATED_CARD);

	String MSG_OPER_INVALID_MODE = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_INVALID_MODE);

	String MSG_OPER_NAUT_CARD = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_NAUT_CARD);

	String MSG_OPER_NO_BALANCE = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_NO_BALANCE);

	String MSG_OPER_LIM_EXCEEDED = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_LIM_EXCEEDED);

	String MSG_OPER_FALLBACK = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_FALLBACK);

	/**
	 * This setter and the getter below hold the removal prompt; the signature takes any string,
	 * and the constants above are ready texts that can be passed.
	 */
	void setRemoveCardMessage(String removeCardMessage);

	String getRemoveCardMessage();

}
