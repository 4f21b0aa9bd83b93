/*
 * Stateless predicates that group TransacaoCTF constants into transaction families, which
 * TransactionCtfUtil uses to choose how the Bit 4 amount is built. Each one tests equals against a
 * fixed set of constants, so null or any unlisted value gives false.
 */
package br.com.minonia.util.operation;

import com.fensaro.ctfclient.info.constantes.TransacaoCTF;

public class TransactionCtfRules {

	/**
	 * Six codes count here: 4A to 4E and 5E.
	 */
	public static boolean isCreditoIATA(TransacaoCTF transacaoCTF) {
		return TransacaoCTF.TRANS_4A.equals(transacaoCTF) || TransacaoCTF.TRANS_4B.equals(transacaoCTF)
				|| TransacaoCTF.TRANS_4C.equals(transacaoCTF) || TransacaoCTF.TRANS_4D.equals(transacaoCTF)
				|| TransacaoCTF.TRANS_4E.equals(transacaoCTF) || TransacaoCTF.TRANS_5E.equals(transacaoCTF);
	}

	public static boolean isAutorizacaoIATA(TransacaoCTF transacaoCTF) {
		return TransacaoCTF.TRANS_B9.equals(transacaoCTF) || TransacaoCTF.TRANS_BA.equals(transacaoCTF)
				|| TransacaoCTF.TRANS_BB.equals(transacaoCTF) || TransacaoCTF.TRANS_BC.equals(transacaoCTF)
				|| TransacaoCTF.TRANS_BE.equals(transacaoCTF) || TransacaoCTF.TRANS_BF.equals(transacaoCTF)
				|| TransacaoCTF.TRANS_C6.equals(transacaoCTF) || TransacaoCTF.TRANS_C7.equals(transacaoCTF);

	}

	/**
	 * 5E belongs to isCreditoIATA while 5A to 5D and 5O are here, so the family doesn't follow a
	 * code's first character.
	 */
	public static boolean isDebitoCDC(TransacaoCTF transacaoCTF) {
		return TransacaoCTF.TRANS_5A.equals(transacaoCTF) || TransacaoCTF.TRANS_5B.equals(transacaoCTF)
				|| TransacaoCTF.TRANS_5C.equals(transacaoCTF) || TransacaoCTF.TRANS_5D.equals(transacaoCTF)
				|| TransacaoCTF.TRANS_6C.equals(transacaoCTF) || TransacaoCTF.TRANS_5O.equals(transacaoCTF)
				|| TransacaoCTF.TRANS_GB.equals(transacaoCTF);

	}

	public static boolean isConsultaAvs(TransacaoCTF transacaoCTF) {
		return TransacaoCTF.TRANS_D6.equals(transacaoCTF);
	}

	/**
	 * Three codes match: 3V, 3W and 3Y.
	 */
	public static boolean isTrocaSenha(TransacaoCTF transacaoCTF) {
		return TransacaoCTF.TRANS_3V.equals(transacaoCTF) || TransacaoCTF.TRANS_3W.equals(transacaoCTF) || TransacaoCTF.TRANS_3Y.equals(transacaoCTF);
	}

}
