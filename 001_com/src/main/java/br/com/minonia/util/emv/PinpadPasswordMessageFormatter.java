/*
 * Builds the PIN-entry prompt shown on a pinpad display, whose lines are 16 characters wide.
 * passwordMessage formats the amount first, through formatAmount, as currency or as whole points.
 * If the CTF sent a message template, the amount is put in place of its "%valor%" token, split
 * over getFirstLine and getSecondLine. Otherwise the amount gets a label and "Senha:" is appended.
 */
package br.com.minonia.util.emv;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.AmountType;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class PinpadPasswordMessageFormatter {

	private static final String CTF_AMOUNT_TOKEN = "%valor%";

	private static final int PINPAD_DISPLAY_LENGTH = 16;

	private static final char PINPAD_DISPLAY_FILLER = ' ';

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PinpadPasswordMessageFormatter.class);

	public String passwordMessage(BigDecimal amount, String ctfMessage, AmountType amountType) {
		// Padding is applied only when no template came, so the label and the amount fill a
		// 16-character line; for points, padding is applied either way.
		String strAmount = formatAmount(amount, amountType, (ctfMessage == null));
		logger.debug("String do valor = " + strAmount);
		if (ctfMessage != null) {
			logger.info("CTF enviou 0248, aplicando formatação no display da GoOnChip");
			logger.debug("0248 = " + ctfMessage);
			// A zero or negative amount returns the template unchanged, token included.
			if (strAmount != null && amount.compareTo(new BigDecimal(0)) > 0) {
				logger.debug("Transação possui valor, aplicando formatação em 0248");
				String formattedCtfMessage = formatCTFMessage(ctfMessage, strAmount);
				logger.debug("Subcampo 0248 formatado = " + formattedCtfMessage);
				return formattedCtfMessage;
			}
			logger.debug("Transação não possui valor, usando o subcampo 0248 para a mensagem do pinpad");
			return ctfMessage;
		}
		logger.info("Aplicando formatação manual no display da captura da senha");
		String valueMessage = "";
		if (strAmount != null) {
			// An amount padded to 16 characters already fills the line, so no label is added.
			// "Valor" is 5 characters plus 11, and "Pontos" is 6 characters plus 10, each making
			// 16.
			if(strAmount.length() == 16) {
				logger.debug("Valor possui 16 posições, ocultando rótulos");
				valueMessage = strAmount;
			} else {
				logger.debug("Tipo do valor = "+amountType);
				if (amountType.equals(AmountType.FINANCIAL)) {
					valueMessage = "Valor" + strAmount;
				} else {
					valueMessage = "Pontos" + strAmount;
				}
			}
		}
		String fullMessage = valueMessage + "Senha:";
		logger.debug("Display final do pinpad = " + fullMessage);
		return fullMessage;
	}

	/**
	 * Splits at the end of the token. For "Total %valor%Digite a senha", the token starts at 6 and
	 * ends at 13, so the first line is built from "Total" and the second line is "Digite a senha".
	 */
	private String formatCTFMessage(String ctfMessage, String amount) {
		int tokenPosition = ctfMessage.indexOf(CTF_AMOUNT_TOKEN);
		if (tokenPosition < 0) {
			logger.warn(String.format("Token (%s) não encontrado no display do Pinpad respondido pelo CTF. Retorno: %s", CTF_AMOUNT_TOKEN, ctfMessage));
			return ctfMessage;
		}
		if (ctfMessage.length() > 32) {
			logger.warn("Subcampo 0248 é muito grande, ainda assim, tentando formatar");
		}
		// Any text before the token becomes the first-line label, even when it spans more than one
		// line. This usually makes the label too long, so only the amount is shown.
		if (tokenPosition > 16) {
			logger.warn("Token presente na segunda linha, ele será colocado no final da primeira linha");
		}
		int lastTokenPosition = tokenPosition + CTF_AMOUNT_TOKEN.length();
		return getFirstLine(ctfMessage, amount, lastTokenPosition) + getSecondLine(ctfMessage, lastTokenPosition);
	}

	private String getFirstLine(String ctfMessage, String amount, int lastTokenPosition) {
		String firstLine = ctfMessage.substring(0, lastTokenPosition).replaceFirst(CTF_AMOUNT_TOKEN, "").trim();
		logger.debug("Primeira linha do display do pinpad = " + firstLine);
		// If the label plus the amount exceed 16 characters, the label is dropped and only the
		// amount is padded to 16.
		if (PINPAD_DISPLAY_LENGTH < firstLine.length() + amount.length()) {
			logger.info("Label e valor não cabem na linha 1, usando apenas o valor");
			firstLine = StringUtil.completaString(amount, PINPAD_DISPLAY_LENGTH, PINPAD_DISPLAY_FILLER, 3);
		} else {
			try {
				// If padMiddle rejects its arguments, the code falls back to showing only the
				// amount.
				firstLine = StringUtil.padMiddle(firstLine, amount, PINPAD_DISPLAY_LENGTH, PINPAD_DISPLAY_FILLER, 1);
			} catch (IllegalArgumentException e) {
				logger.warn("Não foi possível formatar mensagem, usando apenas o valor");
				logger.warn(e.getMessage());
				firstLine = StringUtil.completaString(amount, PINPAD_DISPLAY_LENGTH, PINPAD_DISPLAY_FILLER, 3);
			}
		}
		return firstLine;
	}

	private String getSecondLine(String ctfMessage, int lastTokenPosition) {
		// Removes one more token occurrence, if present, so any later token stays as text.
		String secondLine = ctfMessage.substring(lastTokenPosition).replaceFirst(CTF_AMOUNT_TOKEN, "");
		logger.debug("Segunda linha do display do pinpad = " + secondLine);
		return secondLine;
	}

	private String formatAmount(BigDecimal amount, AmountType amountType, boolean applyPadding) {
		logger.debug(String.format("Formatação do valor, valor = %s; tipo de valor = %s, usar padding = %s", amount, amountType, applyPadding));
		switch (amountType) {
		case FINANCIAL:
			if (amount != null) {
				// pt-BR uses a decimal comma and "." grouping, so 1234.5 becomes "1.234,50".
				NumberFormat formatter = getNumberFormatter(new Locale("pt", "BR"), 2, true);
				String strAmount = formatter.format(amount);
				if (applyPadding) { // completa até 11 posições, ou 16 se o valor tiver mais de 10
					// "12,50" is padded to 11 characters. "12.345.678,90" is 13 characters, so it
					// is padded to 16 and shown without a label.
					return StringUtil.completaString(strAmount, (strAmount.length() > 10 ? 16 : 11), ' ', 3);
				}
				return strAmount;
			}
			return null;
		case POINTS:
			// Points must be whole: a null amount or one with a fraction gives null, so no amount
			// is shown. This padding applies even when a CTF message is present.
			if (amount == null || amount.stripTrailingZeros().scale() > 0) {
				return null;
			}
			String strAmount = amount.setScale(0).toString();
			// A width of 10 plus the 6-character "Pontos" label fills the line.
			return StringUtil.completaString(strAmount, (strAmount.length() > 9 ? 15 : 10), ' ', 3);
		default:
			return null;
		}
	}

	private NumberFormat getNumberFormatter(Locale locale, int digits, boolean group) {
		NumberFormat format = DecimalFormat.getInstance(locale);
		format.setMinimumFractionDigits(digits);
		format.setGroupingUsed(group);
		return format;
	}
}
