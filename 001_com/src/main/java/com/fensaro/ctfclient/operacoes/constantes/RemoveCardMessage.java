/*
 * Holds the texts shown when a card operation ends. They come as operator messages (MSG_OPER_*)
 * and pinpad messages (MSG_PINPAD_*), often in matching pairs such as MSG_OPER_CARD_BLOCKED and
 * MSG_PINPAD_CARD_BLOCKED. The main operator texts are looked up through the
 * InternacionalizacaoUtil singleton while the class initializes, in declaration order. The pinpad
 * texts and the contactless pairs are fixed literals. Java copies the literal fields into callers
 * as compile-time constants, so editing one needs its callers recompiled, and reading one does not
 * trigger the lookups.
 */
package com.fensaro.ctfclient.operacoes.constantes;

import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * All members are static. Each lookup runs only once, so a later change in what getMessage returns
 * never reaches these fields. An exception thrown there fails class initialization with
 * ExceptionInInitializerError.
 */
public class RemoveCardMessage {
	/**
	 * Unlike most operator texts here, this one is a literal, so it stays in Portuguese whatever
	 * the lookups return.
	 */
	public static final String MSG_OPER_REMOVE_DEFAULT = "RETIRE O CARTAO";
	public static final String MSG_TRANS_APROVADA = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_APROVADA);
	public static final String MSG_TRANS_NAO_APROV = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_NAO_APROV);
	public static final String MSG_TRANS_NAO_AUT_CARTAO = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO);
	public static final String REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR);
	
	/**
	 * Pinpad texts are padded so the second word group starts at index 16: 'OPERACAO' plus eight
	 * spaces fills 16 characters before 'CANCELADA'. Changing the padding shifts words across that
	 * point.
	 */
	public static final String MSG_PINPAD_CANCEL = "OPERACAO        CANCELADA";
	/**
	 * Both 16-character halves are centred, '     RETIRE     ' then '    O CARTAO    ', for 32
	 * characters in all.
	 */
	public static final String MSG_PINPAD_REMOVE_DEFAULT = "     RETIRE         O CARTAO    ";
	public static final String MSG_PINPAD_DATAERR = "ERRO DE LEITURA TENTE NOVAMENTE";
	public static final String MSG_PINPAD_CARD_REMOVED = "CARTAO REMOVIDO";
	public static final String MSG_PINPAD_CARD_ERROR = "CARTAO COM ERRO OU MAL INSERIDO";
	public static final String MSG_PINPAD_INVALID_CARD = "CARTAO INVALIDO";
	public static final String MSG_PINPAD_CARD_BLOCKED = "CARTAO BLOQUEADO";
	public static final String MSG_PINPAD_CARD_EXPIRED = "CARTAO VENCIDO";
	public static final String MSG_PINPAD_INVALIDATED_CARD = "CARTAO INVALIDADO";
	public static final String MSG_PINPAD_INVALID_MODE = " MODO INVALIDO   PASSE O CARTAO";
	public static final String MSG_PINPAD_NAUT_CARD = "   CARTAO NAO        ACEITO";
	public static final String MSG_PINPAD_NO_BALANCE = "SALDO INSUFICIENTE";
	public static final String MSG_PINPAD_LIM_EXCEEDED = "EXCEDE LIMITE  POR TRANSACAO";
	public static final String MSG_PINPAD_FALLBACK = "RETIRE E PASSE  O CARTAO";
	
	/**
	 * Localized operator counterparts of the pinpad texts above; each calls getInstance again and
	 * resolves its MessageEnum key during class initialization.
	 */
	public static final String MSG_OPER_CONECT_PINPAD_ERROR = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_CONECT_PINPAD_ERROR); 
	public static final String MSG_OPER_PINPAD_ERROR = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_PINPAD_ERROR);
	public static final String MSG_OPER_DATAERR = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_DATAERR);
	public static final String MSG_OPER_CARD_REMOVED = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_CARD_REMOVED);
	public static final String MSG_OPER_PINPAD_BUSY = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_PINPAD_BUSY);
	public static final String MSG_OPER_SAM_ERROR = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_SAM_ERROR);
	public static final String MSG_OPER_CARD_ERROR = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_CARD_ERROR);
	public static final String MSG_OPER_INVALID_CARD = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_INVALID_CARD);
	public static final String MSG_OPER_CARD_BLOCKED = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_CARD_BLOCKED);
	public static final String MSG_OPER_CARD_EXPIRED = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_CARD_EXPIRED);
	public static final String MSG_OPER_INVALIDATED_CARD = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_INVALIDATED_CARD);
	public static final String MSG_OPER_INVALID_MODE = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_INVALID_MODE);
	public static final String MSG_OPER_NAUT_CARD = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_NAUT_CARD);
	public static final String MSG_OPER_NO_BALANCE = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_NO_BALANCE);
	public static final String MSG_OPER_LIM_EXCEEDED = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_LIM_EXCEEDED);
	public static final String MSG_OPER_FALLBACK = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_FALLBACK);
	
	// Mensagens para contactless
	public static final String MSG_OPER_CTLSS_MULTIPLE = "MAIS DE UM CARTAO APRESENTADO";
	/**
	 * Contactless operator and pinpad texts are all literals; the pinpad forms drop commas and pad
	 * to 16, e.g. 'MAIS DE UM' plus six spaces before 'CARTAO'.
	 */
	public static final String MSG_PINPAD_CTLSS_MULTIPLE = "MAIS DE UM      CARTAO";
	public static final String MSG_OPER_CTLSS_COMM_ERROR = "ERRO DE COMUNICACAO COM O CARTAO";
	/**
	 * Here the split has no space: 'ERRO COMUNICACAO' is exactly 16 characters, so 'COM' follows
	 * directly, and inserting a space would shift the rest.
	 */
	public static final String MSG_PINPAD_CTLSS_COMM_ERROR = "ERRO COMUNICACAOCOM O CARTAO";
	public static final String MSG_OPER_CTLSS_INVALIDAT = "CARTAO INVALIDADO USE CHIP/TARJA";
	/**
	 * Same unspaced split: 'CART. INVALIDADO' is 16 characters, with the word shortened compared
	 * with the operator text.
	 */
	public static final String MSG_PINPAD_CTLSS_INVALIDAT = "CART. INVALIDADOUSE CHIP/TARJA";
	public static final String MSG_OPER_CTLSS_PROBLEMS = "CARTAO INVALIDO, USE CHIP/TARJA";
	public static final String MSG_PINPAD_CTLSS_PROBLEMS = "CARTAO INVALIDO USE CHIP/TARJA";
	public static final String MSG_OPER_CTLSS_APP_NAV = "MODO INVALIDO, USE CHIP/TARJA";
	public static final String MSG_PINPAD_CTLSS_APP_NAV = "MODO INVALIDO   USE CHIP/TARJA";
	public static final String MSG_OPER_CTLSS_APP_N_AUT = "NAO ACEITO, USE CHIP/TARJA";
	public static final String MSG_PINPAD_CTLSS_APP_N_AUT = "NAO ACEITO      USE CHIP/TARJA";

}
