package br.com.minonia.util.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AidUtils {

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Tratamento de cenário caso a tabela de AID's contenha conflito de ID Rede e Índice diferentes
	 * 
	 * @param listAID
	 *            Lista de IdRede e Indice
	 */
	public static boolean hasIdRedeIndConflicts(List<IdRedeIndiceTabela> listAID) {
		logger.debug("hasIdRedeIndConflicts - inicio - com parametro listAID={}", listAID);
		// A null or empty list counts as having no conflict.
		if (listAID == null || listAID.size() == 0) {
			logger.warn("Lista de AIDs nula ou vazia.");
			return false;
		}
		boolean result = false;
		Set<String> aidHash = new HashSet<String>();
		for (IdRedeIndiceTabela aid : listAID) {
			// Pairs are compared by their concatenated text, so a null IdRede or Indice takes part
			// as the text "null".
			String uniqueId = String.format("%s%s", aid.getIdRede(), aid.getIndice());
			// The loop keeps going after a duplicate, so every conflicting pair is logged before
			// true is returned.
			if (!aidHash.add(uniqueId)) {
				logger.warn("Conflito na Lista de AIDs: Rede: {} | Indice: {}", aid.getIdRede(), aid.getIndice());
				result = true;
			}
		}
		logger.debug("hasIdRedeIndConflicts - fim - result={}", result);
		return result;
	}

	/**
	 * Se a aid está configurada para contactless e o valor da transção for menor ou igual ao limite transacional configurado.
	 * 
	 * @param aid objeto que representa a AID que será verificada
	 * @param transactionAmount o valor da transação
	 * @return true se a AID aceita contactless e caso o valor da transação seja menor ou igual ao limite configurado.
	 */
	public static boolean isContaclessOkForAmount(Aid aid, BigDecimal transactionAmount) {
		// Either the card limit or the mobile contactless limit is enough, and an amount equal to
		// a limit passes. A null aid gives false; transactionAmount must not be null once the aid
		// is contactless.
		return aid != null && aid.isContactless() && (aid.getLimiteTransacionalContactless().compareTo(transactionAmount) >= 0 || aid.getLimiteTransacionalContactlessMobile()
				.compareTo(transactionAmount) >= 0);
	}

	/**
	 * Builds a count field followed by IdRede and Indice for each entry, each field filled with
	 * '0' to 2 characters by StringUtil.completaString. A null list is treated as empty, giving
	 * only the count field.
	 */
	public static String formatIdRedeIndTabListAsString(List<IdRedeIndiceTabela> listIdRedIndTab) {
		int listIdRedIndTabSize = (listIdRedIndTab != null ? listIdRedIndTab.size() : 0);
		logger.debug("formatIdRedeIndTabListAsString: listAID={}", listIdRedIndTab);
		StringBuilder retorno = new StringBuilder(StringUtil.completaString("" + listIdRedIndTabSize, 2, '0', 3));
		if (listIdRedIndTabSize > 0) {
			for (IdRedeIndiceTabela idRedIndTab : listIdRedIndTab) {
				retorno.append(StringUtil.completaString(idRedIndTab.getIdRede(), 2, '0', 3));
				retorno.append(StringUtil.completaString(idRedIndTab.getIndice(), 2, '0', 3));
			}
		}
		logger.debug("formatIdRedeIndTabListAsString: retorno={}", retorno);
		return retorno.toString();
	}

}
