/*
 * Maps each two-character transaction code to an enum constant and to the MessageEnum key that
 * names it, and lets callers turn a received code string back into a constant. Most constants are
 * named TRANS_ followed by their code, but some have descriptive names, such as CANCELAMENTO for
 * "31" and the BR Premmia, QR code and PIX groups. So the constant name cannot be used to rebuild
 * the code. buscaPorKeyCTF matches on the stored code, not on the name, so valueOf("31") throws
 * while the lookup finds CANCELAMENTO.
 */
package com.fensaro.ctfclient.info.constantes;

import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

@SuppressWarnings("squid:S1192")
public enum TransacaoCTF {
	/**
	 * Each constant passes its code and the MessageEnum key of the same code. Codes mix digits and
	 * upper-case letters, such as 09 or 1E, and must stay unique because buscaPorKeyCTF returns
	 * the first constant whose code matches, in declaration order.
	 */
	TRANS_09 ("09", MessageEnum.TRANSCTF_09_NOME),
	TRANS_10 ("10", MessageEnum.TRANSCTF_10_NOME),
	TRANS_12 ("12", MessageEnum.TRANSCTF_12_NOME),
	TRANS_15 ("15", MessageEnum.TRANSCTF_15_NOME),
	TRANS_1E ("1E", MessageEnum.TRANSCTF_1E_NOME),
	TRANS_1F ("1F", MessageEnum.TRANSCTF_1F_NOME),
	TRANS_1H ("1H", MessageEnum.TRANSCTF_1H_NOME),
	TRANS_1I ("1I", MessageEnum.TRANSCTF_1I_NOME),
	TRANS_1J ("1J", MessageEnum.TRANSCTF_1J_NOME),
	TRANS_1K ("1K", MessageEnum.TRANSCTF_1K_NOME),
	TRANS_1M ("1M", MessageEnum.TRANSCTF_1M_NOME),
	TRANS_1N ("1N", MessageEnum.TRANSCTF_1N_NOME),
	TRANS_1Q ("1Q", MessageEnum.TRANSCTF_1Q_NOME),
	TRANS_1R ("1R", MessageEnum.TRANSCTF_1R_NOME),
	TRANS_1S ("1S", MessageEnum.TRANSCTF_1S_NOME),
	TRANS_1T ("1T", MessageEnum.TRANSCTF_1T_NOME),
	TRANS_1W ("1W", MessageEnum.TRANSCTF_1W_NOME),
	TRANS_1X ("1X", MessageEnum.TRANSCTF_1X_NOME),
	TRANS_1Y ("1Y", MessageEnum.TRANSCTF_1Y_NOME),
	TRANS_1Z ("1Z", MessageEnum.TRANSCTF_1Z_NOME),
	TRANS_20 ("20", MessageEnum.TRANSCTF_20_NOME),
	TRANS_21 ("21", MessageEnum.TRANSCTF_21_NOME),
	TRANS_22 ("22", MessageEnum.TRANSCTF_22_NOME),
	TRANS_23 ("23", MessageEnum.TRANSCTF_23_NOME),
	TRANS_24 ("24", MessageEnum.TRANSCTF_24_NOME),
	TRANS_25 ("25", MessageEnum.TRANSCTF_25_NOME),
	TRANS_28 ("28", MessageEnum.TRANSCTF_28_NOME),
	TRANS_29 ("29", MessageEnum.TRANSCTF_29_NOME),
	TRANS_2A ("2A", MessageEnum.TRANSCTF_2A_NOME),
	TRANS_2M ("2M", MessageEnum.TRANSCTF_2M_NOME),
	TRANS_2N ("2N", MessageEnum.TRANSCTF_2N_NOME),
	TRANS_2O ("2O", MessageEnum.TRANSCTF_2O_NOME),
	TRANS_2P ("2P", MessageEnum.TRANSCTF_2P_NOME),
	TRANS_2R ("2R", MessageEnum.TRANSCTF_2R_NOME),
	TRANS_2S ("2S", MessageEnum.TRANSCTF_2S_NOME),
	TRANS_2T ("2T", MessageEnum.TRANSCTF_2T_NOME),
	TRANS_2Y ("2Y", MessageEnum.TRANSCTF_2Y_NOME),
	TRANS_30 ("30", MessageEnum.TRANSCTF_30_NOME),
	/**
	 * The only constant in this run not named after its code. Code "31" resolves here, and
	 * renaming the constant leaves the lookup unchanged since it compares codes only.
	 */
	CANCELAMENTO("31", MessageEnum.TRANSCTF_31_NOME),
	TRANS_3G ("3G", MessageEnum.TRANSCTF_3G_NOME),
	TRANS_3H ("3H", MessageEnum.TRANSCTF_3H_NOME),
	TRANS_3J ("3J", MessageEnum.TRANSCTF_3J_NOME),
	TRANS_3K ("3K", MessageEnum.TRANSCTF_3K_NOME),
	TRANS_3L ("3L", MessageEnum.TRANSCTF_3L_NOME),
	TRANS_3M ("3M", MessageEnum.TRANSCTF_3M_NOME),
	TRANS_3P ("3P", MessageEnum.TRANSCTF_3P_NOME),
	TRANS_3Q ("3Q", MessageEnum.TRANSCTF_3Q_NOME),
	TRANS_3R ("3R", MessageEnum.TRANSCTF_3R_NOME),
	TRANS_3T ("3T", MessageEnum.TRANSCTF_3T_NOME),
	TRANS_3V ("3V", MessageEnum.TRANSCTF_3V_NOME),
	TRANS_3W ("3W", MessageEnum.TRANSCTF_3W_NOME),
	TRANS_3X ("3X", MessageEnum.TRANSCTF_3X_NOME),
	TRANS_3Y ("3Y", MessageEnum.TRANSCTF_3Y_NOME),
	TRANS_4A ("4A", MessageEnum.TRANSCTF_4A_NOME),
	TRANS_4B ("4B", MessageEnum.TRANSCTF_4B_NOME),
	TRANS_4C ("4C", MessageEnum.TRANSCTF_4C_NOME),
	TRANS_4D ("4D", MessageEnum.TRANSCTF_4D_NOME),
	TRANS_4E ("4E", MessageEnum.TRANSCTF_4E_NOME),
	TRANS_4F ("4F", MessageEnum.TRANSCTF_4F_NOME),
	TRANS_4J ("4J", MessageEnum.TRANSCTF_4J_NOME),
	TRANS_4K ("4K", MessageEnum.TRANSCTF_4K_NOME),
	TRANS_4L ("4L", MessageEnum.TRANSCTF_4L_NOME),
	TRANS_4T ("4T", MessageEnum.TRANSCTF_4T_NOME),
	TRANS_4U ("4U", MessageEnum.TRANSCTF_4U_NOME),
	TRANS_4V ("4V", MessageEnum.TRANSCTF_4V_NOME),
	TRANS_4W ("4W", MessageEnum.TRANSCTF_4W_NOME),
	TRANS_4X ("4X", MessageEnum.TRANSCTF_4X_NOME),
	TRANS_5A ("5A", MessageEnum.TRANSCTF_5A_NOME),
	TRANS_5B ("5B", MessageEnum.TRANSCTF_5B_NOME),
	TRANS_5C ("5C", MessageEnum.TRANSCTF_5C_NOME),
	TRANS_5D ("5D", MessageEnum.TRANSCTF_5D_NOME),
	TRANS_5E ("5E", MessageEnum.TRANSCTF_5E_NOME),
	TRANS_5F ("5F", MessageEnum.TRANSCTF_5F_NOME),
	TRANS_5O ("5O", MessageEnum.TRANSCTF_5O_NOME),
	TRANS_5T ("5T", MessageEnum.TRANSCTF_5T_NOME),
	TRANS_5U ("5U", MessageEnum.TRANSCTF_5U_NOME),
	TRANS_5V ("5V", MessageEnum.TRANSCTF_5V_NOME),
	TRANS_5Z ("5Z", MessageEnum.TRANSCTF_5Z_NOME),
	TRANS_6A ("6A", MessageEnum.TRANSCTF_6A_NOME),
	TRANS_6B ("6B", MessageEnum.TRANSCTF_6B_NOME),
	TRANS_6C ("6C", MessageEnum.TRANSCTF_6C_NOME),
	TRANS_6G ("6G", MessageEnum.TRANSCTF_6G_NOME),
	TRANS_6J ("6J", MessageEnum.TRANSCTF_6J_NOME),
	TRANS_6K ("6K", MessageEnum.TRANSCTF_6K_NOME),
	TRANS_6L ("6L", MessageEnum.TRANSCTF_6L_NOME),
	TRANS_6R ("6R", MessageEnum.TRANSCTF_6R_NOME),
	TRANS_6S ("6S", MessageEnum.TRANSCTF_6S_NOME),
	TRANS_7C ("7C", MessageEnum.TRANSCTF_7C_NOME),
	TRANS_7D ("7D", MessageEnum.TRANSCTF_7D_NOME),
	TRANS_7Z ("7Z", MessageEnum.TRANSCTF_7Z_NOME),
	TRANS_80 ("80", MessageEnum.TRANSCTF_80_NOME),
	TRANS_9B ("9B", MessageEnum.TRANSCTF_9B_NOME),
	TRANS_9C ("9C", MessageEnum.TRANSCTF_9C_NOME),
	TRANS_9D ("9D", MessageEnum.TRANSCTF_9D_NOME),
	TRANS_9E ("9E", MessageEnum.TRANSCTF_9E_NOME),
	TRANS_9F ("9F", MessageEnum.TRANSCTF_9F_NOME),
	TRANS_A0 ("A0", MessageEnum.TRANSCTF_A0_NOME),
	TRANS_AB ("AB", MessageEnum.TRANSCTF_AB_NOME),
	TRANS_AE ("AE", MessageEnum.TRANSCTF_AE_NOME),
	TRANS_AK ("AK", MessageEnum.TRANSCTF_AK_NOME),
	TRANS_AL ("AL", MessageEnum.TRANSCTF_AL_NOME),
	TRANS_AM ("AM", MessageEnum.TRANSCTF_AM_NOME),
	TRANS_B1 ("B1", MessageEnum.TRANSCTF_B1_NOME),
	TRANS_B3 ("B3", MessageEnum.TRANSCTF_B3_NOME),
	TRANS_B4 ("B4", MessageEnum.TRANSCTF_B4_NOME),
	TRANS_B5 ("B5", MessageEnum.TRANSCTF_B5_NOME),
	TRANS_B9 ("B9", MessageEnum.TRANSCTF_B9_NOME),
	TRANS_BA ("BA", MessageEnum.TRANSCTF_BA_NOME),
	TRANS_BB ("BB", MessageEnum.TRANSCTF_BB_NOME),
	TRANS_BC ("BC", MessageEnum.TRANSCTF_BC_NOME),
	TRANS_BE ("BE", MessageEnum.TRANSCTF_BE_NOME),
	TRANS_BF ("BF", MessageEnum.TRANSCTF_BF_NOME),
	TRANS_C3 ("C3", MessageEnum.TRANSCTF_C3_NOME),
	TRANS_C6 ("C6", MessageEnum.TRANSCTF_C6_NOME),
	TRANS_C7 ("C7", MessageEnum.TRANSCTF_C7_NOME),
	TRANS_D6 ("D6", MessageEnum.TRANSCTF_D6_NOME),
	TRANS_D7 ("D7", MessageEnum.TRANSCTF_D7_NOME),
	TRANS_D8 ("D8", MessageEnum.TRANSCTF_D8_NOME),
	TRANS_D9 ("D9", MessageEnum.TRANSCTF_D9_NOME),
	TRANS_DA ("DA", MessageEnum.TRANSCTF_DA_NOME),
	TRANS_DB ("DB", MessageEnum.TRANSCTF_DB_NOME),
	TRANS_DC ("DC", MessageEnum.TRANSCTF_DC_NOME),
	TRANS_DD ("DD", MessageEnum.TRANSCTF_DD_NOME),
	TRANS_DE ("DE", MessageEnum.TRANSCTF_DE_NOME),
	TRANS_DG ("DG", MessageEnum.TRANSCTF_DG_NOME),
	TRANS_DH ("DH", MessageEnum.TRANSCTF_DH_NOME),
	TRANS_DI ("DI", MessageEnum.TRANSCTF_DI_NOME),
	TRANS_E0 ("E0", MessageEnum.TRANSCTF_E0_NOME),
	TRANS_E1 ("E1", MessageEnum.TRANSCTF_E1_NOME),
	TRANS_E4 ("E4", MessageEnum.TRANSCTF_E4_NOME),
	TRANS_E5 ("E5", MessageEnum.TRANSCTF_E5_NOME),
	TRANS_E6 ("E6", MessageEnum.TRANSCTF_E6_NOME),
	TRANS_E7 ("E7", MessageEnum.TRANSCTF_E7_NOME),
	TRANS_E8 ("E8", MessageEnum.TRANSCTF_E8_NOME),
	TRANS_EA ("EA", MessageEnum.TRANSCTF_EA_NOME),
	TRANS_EC ("EC", MessageEnum.TRANSCTF_EC_NOME),
	TRANS_EE ("EE", MessageEnum.TRANSCTF_EE_NOME),
	TRANS_EF ("EF", MessageEnum.TRANSCTF_EF_NOME),
	TRANS_EG ("EG", MessageEnum.TRANSCTF_EG_NOME),
	TRANS_EH ("EH", MessageEnum.TRANSCTF_EH_NOME),
	TRANS_EI ("EI", MessageEnum.TRANSCTF_EI_NOME),
	TRANS_EJ ("EJ", MessageEnum.TRANSCTF_EJ_NOME),
	TRANS_EY ("EY", MessageEnum.TRANSCTF_EY_NOME),
	TRANS_EZ ("EZ", MessageEnum.TRANSCTF_EZ_NOME),
	TRANS_F1 ("F1", MessageEnum.TRANSCTF_F1_NOME),
	TRANS_F2 ("F2", MessageEnum.TRANSCTF_F2_NOME),
	TRANS_F4 ("F4", MessageEnum.TRANSCTF_F4_NOME),
	TRANS_F5 ("F5", MessageEnum.TRANSCTF_F5_NOME),
	TRANS_F7 ("F7", MessageEnum.TRANSCTF_F7_NOME),
	TRANS_F9 ("F9", MessageEnum.TRANSCTF_F9_NOME),
	TRANS_FA ("FA", MessageEnum.TRANSCTF_FA_NOME),
	TRANS_FB ("FB", MessageEnum.TRANSCTF_FB_NOME),
	TRANS_FD ("FD", MessageEnum.TRANSCTF_FD_NOME),
	TRANS_G0 ("G0", MessageEnum.TRANSCTF_G0_NOME),
	TRANS_G2 ("G2", MessageEnum.TRANSCTF_G2_NOME),
	TRANS_G3 ("G3", MessageEnum.TRANSCTF_G3_NOME),
	TRANS_G4 ("G4", MessageEnum.TRANSCTF_G4_NOME),
	TRANS_G5 ("G5", MessageEnum.TRANSCTF_G5_NOME),
	TRANS_G6 ("G6", MessageEnum.TRANSCTF_G6_NOME),
	TRANS_G8 ("G8", MessageEnum.TRANSCTF_G8_NOME),
	TRANS_G9 ("G9", MessageEnum.TRANSCTF_G9_NOME),
	TRANS_GA ("GA", MessageEnum.TRANSCTF_GA_NOME),
	TRANS_GB ("GB", MessageEnum.TRANSCTF_GB_NOME),
	TRANS_GR ("GR", MessageEnum.TRANSCTF_GR_NOME),
	TRANS_GS ("GS", MessageEnum.TRANSCTF_GS_NOME),
	TRANS_GT ("GT", MessageEnum.TRANSCTF_GT_NOME),
	TRANS_GU ("GU", MessageEnum.TRANSCTF_GU_NOME),
	TRANS_GX ("GX", MessageEnum.TRANSCTF_GX_NOME),
	// BR Premmia
	CONSULTA_PRODUTOS_BR_PREMMIA("GZ", MessageEnum.TRANSCTF_GZ_NOME),
	/**
	 * Codes in this group are not in alphabetical order (GZ, GY, GW). Order has no effect on
	 * lookup as long as each code is unique.
	 */
	RESGATE_BR_PREMMIA("GY", MessageEnum.TRANSCTF_GY_NOME),
	PAGAMENTO_DINHEIRO_BR_PREMMIA("GW", MessageEnum.TRANSCTF_GW_NOME),
	// QRCode
	CONSULTA_QR_CODE("H0", MessageEnum.TRANSCTF_H0_NOME),
	/**
	 * H1 to H4 follow H0. The codes H5 and H6 have no constant, so buscaPorKeyCTF returns null for
	 * them.
	 */
	CONSULTA_QR_CODE_CREDITO_AVISTA("H1", MessageEnum.TRANSCTF_H1_NOME),
	CONSULTA_QR_CODE_CREDITO_LOJISTA("H2", MessageEnum.TRANSCTF_H2_NOME),
	CONSULTA_QR_CODE_CREDITO_ADMINISTRADORA("H3", MessageEnum.TRANSCTF_H3_NOME),
	CONSULTA_QR_CODE_DEBITO("H4", MessageEnum.TRANSCTF_H4_NOME),
	// PIX
	CONSULTA_PIX("H7", MessageEnum.TRANSCTF_H7_NOME),
	/**
	 * These constants return to the TRANS_ naming pattern even though they sit under the PIX
	 * comment.
	 */
	TRANS_H8("H8", MessageEnum.TRANSCTF_H8_NOME),
	TRANS_H9("H9", MessageEnum.TRANSCTF_H9_NOME),
	TRANS_HC("HC", MessageEnum.TRANSCTF_HC_NOME),
	/**
	 * Declared last although its code sorts among the 2x codes. Because it ends the constant list
	 * with the semicolon, a new constant added after it must take over that semicolon, and this
	 * line must then end with a comma.
	 */
	TRANS_2W("2W", MessageEnum.TRANSCTF_2W_NOME);

	/**
	 * Compared by buscaPorKeyCTF with String.equals, so matching is exact and case-sensitive: "1e"
	 * or " 1E" find nothing.
	 */
	private final String codigo;
	/**
	 * Holds the message key for the display name rather than the text, so the name is resolved
	 * wherever MessageEnum is used, not in this enum.
	 */
	private final MessageEnum nomeMessageEnum;

	private TransacaoCTF(String codigo, MessageEnum nomeMessageEnum) {
		this.codigo = codigo;
		this.nomeMessageEnum = nomeMessageEnum;
	}

	public MessageEnum getNomeMessageEnum() {
		return nomeMessageEnum;
	}

	public String getCodigo() {
		return codigo;
	}
	
	/**
	 * Scans values() in declaration order and returns the first constant whose code equals keyCTF:
	 * "1E" gives TRANS_1E and "31" gives CANCELAMENTO. An unknown, differently cased or null key
	 * yields null instead of an exception, so callers must check the result before using it. Each
	 * call walks a fresh copy of the constant array returned by values(), so cost grows with the
	 * number of constants.
	 */
	public static TransacaoCTF buscaPorKeyCTF(String keyCTF) {
		// String.equals(null) would already give false for every constant, so this guard only
		// skips the scan. The result for null is still null.
		if( keyCTF != null ) {
			for (TransacaoCTF t : values()) {
				if (t.getCodigo().equals(keyCTF)) {
					return t;
				}
			}
		}
		// Reached both for null keys and for codes with no constant, so callers cannot tell the
		// two cases apart from the return value.
		return null;
	}
	
	
}
