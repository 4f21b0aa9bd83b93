package br.com.minonia.pinpad.gui;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.AmountType;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Builds the password prompt text for the pinpad from an amount and an optional CTF-defined
 * message.
 */
public class MessageFormatter {

    private MinoniaLogger logger;

    private static final String CTF_AMOUNT_TOKEN = "%valor%";

    /**
     * Constructor
     */
    public MessageFormatter() {
        // Warnings are logged under CTFClientCore's logger. The factory must already be available
        // when this is constructed.
        this.logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    }

    /**
     * Set default password message.
     *
     * @param amount      to be showed.
     * @param ctfMessage with message soft def to show.
     * @param amountType  type of amount (FIN or POINTS).
     * @return a message.
     */
    public String passwordMessage(BigDecimal amount, String ctfMessage, AmountType amountType) {
        String displayMessage = "";
        // Switching on a null amountType throws NullPointerException, so amountType must not be
        // null.
        String strAmount = formatAmount(amount, amountType);

        //Se o ctfMessage possuir algum valor significa que o CTF pediu para utilizar uma mensagem definida por ele
        if (null != ctfMessage) {
            //Se o valor for maior que zero significa que um valor deve ser exibido, logo, o pinpad recebeu uma mensagem que inclui o tratamento do token %valor%
            //Se o valor não possuir um montante contabilizado, exibe apenas a mensagem solicitada pelo CTF.
            if (null != strAmount && amount.compareTo(new BigDecimal(0)) == 1) {
                displayMessage = formatCTFMessage(ctfMessage, strAmount);
            } else {
                displayMessage = ctfMessage;
            }
        } else {
            //Se o ctfMessage for nulo significa que não existe nenhuma regra que determine a mensagem a ser exibida
            //Então é formatado com base nos dados passado pelo usuário.

            if (null != strAmount) {
                // A 16-character amount is shown without the "Valor" or "Pontos" label.
                if (strAmount.length() == 16) {
                    displayMessage = strAmount;
                } else if (amountType.equals(AmountType.FINANCIAL)) {
                    displayMessage = "Valor".concat(strAmount);
                } else {
                    displayMessage = "Pontos".concat(strAmount);
                }
            }
            // "Senha:" is always appended here, so a null amount yields just "Senha:".
            displayMessage = displayMessage.concat("Senha:");
        }
        return displayMessage;
    }

    /**
     * Replaces the amount token of the ctfMessage with the entered amount.
     *
     * @param ctfMessage with the token to replace by the amount.
     * @param amount      to replace the token to.
     * @return the message with the token replaced by the amount.
     */
    private String formatCTFMessage(String ctfMessage, String amount) {
        // If the token is missing, the message is returned unchanged and the amount is not shown.
        if (!ctfMessage.contains(CTF_AMOUNT_TOKEN)) {
            logger.warn("Token (".concat(CTF_AMOUNT_TOKEN)
                    .concat(") não encontrado no display do Pinpad respondido pelo CTF. Retorno: (").concat(ctfMessage)
                    .concat(")"));
            return ctfMessage;
        }

        // Replaces every occurrence of the token, not just the first.
        return ctfMessage.replace(CTF_AMOUNT_TOKEN, amount);
    }

    /**
     * Formats the amount based on the amount type, padding it with spaces to a fixed width for the pinpad display.
     *
     * @param amount     that will be formatted.
     * @param amountType the amount type, i.e.: financial or point.
     * @return the formatted amount padded with spaces.
     */
    private String formatAmount(BigDecimal amount, AmountType amountType) {
        NumberFormat formatter;

        switch (amountType) {
            //Valor financeiro: completado com espacos ate 11 caracteres, ou 16 se o valor passar de 10 caracteres
            case FINANCIAL:
                if (null != amount) {
                    // The pt-BR locale uses a dot for grouping and a comma for decimals, so 1234.5
                    // becomes "1.234,50". Only the minimum is set, so up to three fraction digits
                    // can appear.
                    formatter = this.getNumberFormatter(new Locale("pt", "BR"), 2, true);
                    String strAmount = formatter.format(amount);
                    // The width is 11, or 16 when the text exceeds 10 characters. For example,
                    // "1.234,50" (8 characters) goes to 11, while "1.234.567,89" (12) goes to 16.
                    return StringUtil.completaString(strAmount, strAmount.length() > 10 ? 16 : 11, ' ', 3);
                }
                return null;
            case POINTS:
                //Valor em pontos: completado com espacos ate 10 caracteres, ou 15 se o valor passar de 9 caracteres
                if (null == amount || amount.stripTrailingZeros().scale() > 0) {
                    return null;
                }
                String strAmount = amount.setScale(0).toString();
                return StringUtil.completaString(strAmount, strAmount.length() > 9 ? 15 : 10, ' ', 3);
            default:
                // Any other type gives null, so no amount is shown.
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
