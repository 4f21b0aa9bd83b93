package com.fensaro.ctfclient.operacoes.model.controller;

import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * These methods generate texts that will be displayed in the pinpad's screen.
 */
public class PinpadUtil {
	
	/**
	 * Texto de criacao de nova senha.
	 * @return nova senha
	 */
	public static String montaDisplayNovaSenha() {
		// Each display text is 32 characters, two lines of 16, space padded so the second word
		// starts on the second line.
		return "DIGITE          NOVA SENHA      ";
	}

	/**
	 * Texto de digitacao de senha.
	 * @return texto de senha
	 */
	public static String buildInputPasswordDisplay() {
		return "DIGITE          A SENHA         ";
	}

	/**
	 * Texto para a confirmacao da senha.
	 * @return texto para colocar no pinpad
	 */
	public static String montaDisplayConfirmacaoNovaSenha() {
		return "CONFIRMACAO     NOVA SENHA      ";
	}

	/**
	 * Gera string para o display do pinpad no formato valorMensagem.
	 * @param mensagem mensagem
	 * @param valor valor
	 * @param alinhamentoEsqueda left justify
	 * @return string to be sent to pinpad's display
	 */
	public static String montaDisplayMensagemValor(String mensagem, BigDecimal valor, boolean alinhamentoEsqueda) {

		String msgDisplay = "";
		// The pt-BR format uses a comma for decimals and a dot for grouping, with at least two
		// decimals: 1234.5 becomes "1.234,50".
		NumberFormat format = DecimalFormat.getInstance(new Locale("pt", "BR"));
		format.setMinimumFractionDigits(2);
		format.setGroupingUsed(true);

		String valorFormatado = null;

		// exibe o valor somente se ele for diferente de nulo.
		if (valor != null) {
			valorFormatado = format.format(valor);
		}

		// Trata o espaco reservado para a exibicao no pinpad do valor
		if (valorFormatado != null) {
			// o valor ocupa 11 caracteres; com mais de 10 caracteres
			// o rotulo "Valor" nao e exibido e a linha e completada ate 16
			msgDisplay += StringUtil.completaString(valorFormatado, 11, ' ', 3);

			// "1.234,50" has 8 characters, so "Valor" plus the 11-character field fills a
			// 16-character line; "1.234.567,89" has 12, so the label is dropped.
			if (valorFormatado.length() > 10) {
				msgDisplay = StringUtil.completaString(msgDisplay, 16, ' ', 3);
			} else {
				msgDisplay = "Valor" + msgDisplay;
			}
		}

		// Trata a mensagem informada na exibicao no pinpad do valor
		if (alinhamentoEsqueda) {
			// With left alignment the message is appended as is, without padding to 16.
			msgDisplay += mensagem;
		} else {
			msgDisplay += StringUtil.completaString(mensagem, 16, ' ', 3);
		}

		return msgDisplay;
	}

    /**
     * Metodo responsavel por comparar duas versoes.
     * 
     * @param versaoRequerida
     *            versao minima.
     * @param versaoAtual
     *            versao atual.
     * 
     * @return true se a versao atual atender a versao requerida ou false caso o contrario.
     */
    public static boolean comparaVersao(String versaoRequerida, String versaoAtual) {
        // Versions are read as "M.mm": the major is the first character and the minor is
        // characters 2 and 3. So "2.05" meets "2.03", "1.10" does not meet "2.00", and equal
        // versions meet. versaoRequerida must hold digits at those positions.
        if (versaoAtual == null) {
            return false;
        }

        if (versaoAtual.length() >= 1) {
            Integer major = new Integer(versaoAtual.substring(0, 1));
            if (major.compareTo(new Integer(versaoRequerida.substring(0, 1))) > 0) {
                return true;
            } else if (major.compareTo(new Integer(versaoRequerida.substring(0, 1))) < 0) {
                return false;
            } else {
                // When the majors are equal, a current version shorter than 4 characters never
                // meets the requirement.
                if (versaoAtual.length() >= 4) {
                    Integer minor = new Integer(versaoAtual.substring(2, 4));
                    if (minor.compareTo(new Integer(versaoRequerida.substring(2, 4))) > 0) {
                        return true;
                    } else if (minor.compareTo(new Integer(versaoRequerida.substring(2, 4))) < 0) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }
}
