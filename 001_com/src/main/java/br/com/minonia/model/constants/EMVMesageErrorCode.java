/*
 * Maps each EMV response code to two texts, one for the operator's display and one for the pin
 * pad, so a numeric result from card processing can be turned into user-facing messages. Callers
 * pass the raw int to getEnumByKey, which matches it against each constant's EMVResponseCode id
 * and falls back to PP_NONRESP when nothing matches. The chosen constant then supplies both
 * messages through its getters.
 */
package br.com.minonia.model.constants;

import static com.fensaro.ctfclient.operacoes.constantes.RemoveCardMessage.*;

import java.util.Arrays;

public enum EMVMesageErrorCode {

	PP_NONRESP(EMVResponseCode.PP_NONRESP, MSG_OPER_PINPAD_ERROR, MSG_OPER_PINPAD_ERROR),
	PP_OK(EMVResponseCode.PP_OK, "RETIRE O CARTAO", "     RETIRE         O CARTAO    "),
	/**
	 * Both texts are null here, so callers that read messages for this code must handle null
	 * rather than show it.
	 */
	PP_CONTINUE(EMVResponseCode.PP_CONTINUE, null, null),
	PP_TABEXP(EMVResponseCode.PP_TABEXP, "RETIRE O CARTAO", "     RETIRE         O CARTAO    "),
	/**
	 * Several pin-pad texts are padded to 32 characters so they split into two 16-character
	 * halves; here the halves are "     RETIRE     " and "    O CARTAO    ".
	 */
	PP_NOAPPLIC(EMVResponseCode.PP_NOAPPLIC, MSG_OPER_PINPAD_ERROR, "     RETIRE         O CARTAO    "),
	PP_MCDATAERR(EMVResponseCode.PP_MCDATAERR, MSG_OPER_DATAERR, "ERRO DE LEITURA TENTE NOVAMENTE"),
	PP_NOCARD(EMVResponseCode.PP_NOCARD, MSG_OPER_CARD_REMOVED, "CARTAO REMOVIDO"),
	PP_SAMERR(EMVResponseCode.PP_SAMERR, MSG_OPER_SAM_ERROR, ""),
	PP_DUMBCARD(EMVResponseCode.PP_DUMBCARD, MSG_OPER_CARD_ERROR, "CARTAO COM ERRO OU MAL INSERIDO"),
	PP_ERRCARD(EMVResponseCode.PP_ERRCARD, MSG_OPER_CARD_ERROR, "CARTAO COM ERRO OU MAL INSERIDO"),
	PP_CARDINV(EMVResponseCode.PP_CARDINV, MSG_OPER_INVALID_CARD, "CARTAO INVALIDO"),
	PP_CARDBLOCKED(EMVResponseCode.PP_CARDBLOCKED, MSG_OPER_CARD_BLOCKED, "CARTAO BLOQUEADO"),
	PP_CARDNAUTH(EMVResponseCode.PP_CARDNAUTH, MSG_OPER_INVALID_CARD, "CARTAO INVALIDO"),
	PP_CARDEXPIRED(EMVResponseCode.PP_CARDEXPIRED, MSG_OPER_CARD_EXPIRED, "CARTAO VENCIDO"),
	PP_CARDERRSTRUCT(EMVResponseCode.PP_CARDERRSTRUCT, MSG_OPER_INVALID_CARD, "CARTAO INVALIDO"),
	PP_CARDINVALIDAT(EMVResponseCode.PP_CARDINVALIDAT, MSG_OPER_INVALIDATED_CARD, "CARTAO INVALIDADO"),
	PP_CARDPROBLEMS(EMVResponseCode.PP_CARDPROBLEMS, MSG_OPER_INVALID_CARD, "CARTAO INVALIDO"),
	PP_CARDINVDATA(EMVResponseCode.PP_CARDINVDATA, MSG_OPER_INVALID_CARD, "CARTAO INVALIDO"),
	PP_CARDAPPNAV(EMVResponseCode.PP_CARDAPPNAV, MSG_OPER_INVALID_MODE, " MODO INVALIDO   PASSE O CARTAO"),
	PP_CARDAPPNAUT(EMVResponseCode.PP_CARDAPPNAUT, MSG_OPER_NAUT_CARD, "   CARTAO NAO        ACEITO"),
	PP_NOBALANCE(EMVResponseCode.PP_NOBALANCE, MSG_OPER_NO_BALANCE, "SALDO INSUFICIENTE"),
	PP_LIMITEXC(EMVResponseCode.PP_LIMITEXC, MSG_OPER_LIM_EXCEEDED, "EXCEDE LIMITE  POR TRANSACAO"),
	PPC_ERRFALBACK(EMVResponseCode.PPC_ERRFALBACK, MSG_OPER_INVALID_CARD, "CARTAO INVALIDO"),
	PPC_CARDBLOCKED(EMVResponseCode.PPC_CARDBLOCKED, MSG_OPER_CARD_BLOCKED , "CARTAO BLOQUEADO"),
	PP_CTLSSMULTIPLE(EMVResponseCode.PP_CTLSSMULTIPLE, MSG_OPER_INVALID_CARD, "CARTAO INVALIDO"),
	/**
	 * The pin-pad text breaks its words at the 16-character mark, so "ERRO COMUNICACAO" fills the
	 * first half exactly and "COM O CARTAO" starts the second.
	 */
	PP_CTLSSCOMMERR(EMVResponseCode.PP_CTLSSCOMMERR, "ERRO DE COMUNICACAO COM O CARTAO","ERRO COMUNICACAOCOM O CARTAO"),
	PP_CTLSSINVALIDAT(EMVResponseCode.PP_CTLSSINVALIDAT, "CARTAO INVALIDADO USE CHIP/TARJA","CART. INVALIDADOUSE CHIP/TARJA"),
	PP_CTLSSPROBLEMS(EMVResponseCode.PP_CTLSSPROBLEMS, "CARTAO INVALIDO, USE CHIP/TARJA","CARTAO INVALIDO USE CHIP/TARJA"),
	PP_CTLSSAPPNAV(EMVResponseCode.PP_CTLSSAPPNAV, "MODO INVALIDO, USE CHIP/TARJA","MODO INVALIDO   USE CHIP/TARJA"),
	PP_CTLSSAPPNAUT(EMVResponseCode.PP_CTLSSAPPNAUT, "NAO ACEITO, USE CHIP/TARJA","NAO ACEITO      USE CHIP/TARJA"),
	PP_CTLSEXTCVM(EMVResponseCode.PP_CTLSEXTCVM, "VERIFIQUE O TELEFONE","   VERIFIQUE O      TELEFONE"),
	PP_CTLSIFCHG(EMVResponseCode.PP_CTLSIFCHG, "TRS. NAO ACEITA, USE CHIP","TRS. NAO ACEITA     USE CHIP"),
	PP_DENIEDBYCARD(EMVResponseCode.PP_DENIEDBYCARD, MSG_OPER_NAUT_CARD, MSG_TRANS_NAO_AUT_CARTAO),

	PPEMV_INVALIDINPUT(EMVResponseCode.PPEMV_INVALIDINPUT,MSG_OPER_PINPAD_ERROR, "     RETIRE         O CARTAO    "),
	PPEMV_INVALIDOUTPUT(EMVResponseCode.PPEMV_INVALIDOUTPUT, MSG_OPER_INVALID_CARD, "CARTAO INVALIDO"),
	PPEMV_INVALIDRESPONSE(EMVResponseCode.PPEMV_INVALIDRESPONSE, MSG_OPER_INVALID_CARD, "CARTAO INVALIDO"),
	PPEMV_MISSINGBYTES(EMVResponseCode.PPEMV_MISSINGBYTES, MSG_OPER_INVALID_CARD, "CARTAO INVALIDO"),
	PPEMV_INVALIDOPERATION(EMVResponseCode.PPEMV_INVALIDOPERATION, MSG_OPER_INVALID_CARD, "CARTAO INVALIDO"),
	PPEMV_CARDNOTIDENTIFIED(EMVResponseCode.PPEMV_CARDNOTIDENTIFIED, "CARTAO INVALIDO OU COM ERRO", "CARTAO INVALIDO OU COM ERRO"),
	PPEMV_SMALLBUFFER(EMVResponseCode.PPEMV_SMALLBUFFER,MSG_OPER_INVALID_CARD, "CARTAO INVALIDO");


	/**
	 * Text for the operator's display; several constants take it from the statically imported
	 * RemoveCardMessage constants.
	 */
	private final String msgDisplay;
	/**
	 * Text for the pin pad, often padded or shortened to fit its 16-character halves.
	 */
	private final String msgPinPad;
	private final EMVResponseCode emvResponseCode;

	/**
	 * The arguments run code, then display text, then pin-pad text, so swapping the two strings in
	 * a constant would send each message to the wrong screen.
	 */
	EMVMesageErrorCode(EMVResponseCode emvResponseCode,String msgDisplay, String msgPinPad) {
		this.emvResponseCode = emvResponseCode;
		this.msgDisplay = msgDisplay;
		this.msgPinPad = msgPinPad;
	}

	/**
	 * Scans the constants in declaration order on each call and returns the first whose
	 * response-code id equals the argument. If two constants share an id, the earlier one wins.
	 * For example, an id that no constant carries yields PP_NONRESP, so both screens show
	 * MSG_OPER_PINPAD_ERROR.
	 */
	public static EMVMesageErrorCode getEnumByKey(int id ){
		return Arrays.stream(EMVMesageErrorCode.values())
				.filter(emvMesageErrorCode -> emvMesageErrorCode.getEmvResponseCode().getId() == id)
				.findFirst()
				.orElse(PP_NONRESP);
	}

	public String getMsgDisplay() {
		return msgDisplay;
	}

	public String getMsgPinPad() {
		return msgPinPad;
	}

	public EMVResponseCode getEmvResponseCode() {
		return emvResponseCode;
	}

	@Override
	public String toString() {
		// Prints both messages and the response code's own string form. Null messages appear as
		// the word null.
		return "EMVMesageCode{" +
				"msgDisplay='" + msgDisplay + '\'' +
				", msgPinPad='" + msgPinPad + '\'' +
				", " + emvResponseCode +
				'}';
	}
}
