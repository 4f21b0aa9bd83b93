package com.fensaro.ctfclient.tools.util.internacionalizacao;

public class Formatter {
	public static final int MAX_LINES = 2;
	private static final int MAX_COLS = 20;

	private Formatter() {
		super();
	}

	/**
	 * A null msg throws NullPointerException. The array always has two entries, and the second
	 * stays null when the text fits in 20 columns.
	 */
	public static String[] formatMsgDisplayFisico(String msg) {
		// The text is trimmed before '#' becomes a space, so a leading or trailing '#' leaves a
		// space behind.
		msg = msg.trim();
		msg = removeLineFeed(msg);
		return preventWordWrap(msg);
	}

	private static String removeLineFeed(String msg) {
		return msg.replace('#', ' ');
	}

	/**
	 * Quebra a mensagem em duas linhas, respeitando o comprimento maximo da coluna e as divisória de palavras.
	 * 
	 * @param msg
	 * @return String[] mensagens divididas em duas linhas
	 */
	private static String[] preventWordWrap(String msg) {
		String[] msgs = new String[MAX_LINES];

		if (msg.trim().length() <= MAX_COLS) {
			msgs[0] = msg.trim();
		} else {

			// For a 30-character text with its last early space at 12, line one is 0-11 and line
			// two starts at 13.
			int lastBlank = lastIndexOf(msg.substring(0, MAX_COLS), ' ');
			if (lastBlank < 0) {
				// sem espaco na primeira linha: quebra no limite de colunas
				msgs[0] = msg.substring(0, MAX_COLS);
				// The second line is not limited, so it can exceed 20 columns.
				msgs[1] = msg.substring(MAX_COLS);
			} else {
				msgs[0] = msg.substring(0, lastBlank);
				msgs[1] = msg.substring(lastBlank + 1);
			}

		}
		return msgs;
	}

	/**
	 * Procura o último index de um caractere especifico em uma String.
	 * 
	 * @param str - String em que deverá ser feito a pesquisa para encontrar o index.
	 * @param c - Caractere a ser procurado
	 * @return int a posição do último caractere encontrado, ou -1 quando não encontrado nenhum caractere.
	 */
	private static int lastIndexOf(String str, char c) {
		int lastIndex = -1;

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == c) {
				lastIndex = i;
			}
		}

		return lastIndex;
	}
}
