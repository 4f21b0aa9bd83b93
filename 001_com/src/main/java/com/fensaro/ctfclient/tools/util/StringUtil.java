package com.fensaro.ctfclient.tools.util;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Rotinas de texto usadas na montagem dos campos de tamanho fixo (mensagens do CTF, APITEF,
 * comandos do pinpad e da automacao) e nas conversoes entre texto, bytes e hexadecimal.
 * <p>
 * Os campos completados nunca sao cortados: um texto maior que o tamanho pedido volta inteiro,
 * e quem precisa de tamanho exato corta antes de completar.
 */
public final class StringUtil {

	/** Lado de completaString: completa a esquerda, alinhando o texto a direita ("0042"). */
	private static final int COMPLETA_ESQUERDA = 3;

	private static final char[] HEXA = "0123456789ABCDEF".toCharArray();

	private StringUtil() {
	}

	/**
	 * True for null or zero length only; text holding just spaces, such as " ", counts as
	 * non-empty.
	 */
	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	/**
	 * Completa o texto com o caractere ate o tamanho pedido.
	 *
	 * @param lado 3 completa a esquerda (alinha a direita: "42" com '0' e 4 da "0042"); 4, ou
	 *            qualquer outro valor, completa a direita (alinha a esquerda: "AB" com ' ' e 4 da
	 *            "AB  ").
	 * @return o texto completado; um texto com tamanho maior ou igual volta como veio.
	 */
	public static String completaString(String texto, int tamanho, char complemento, int lado) {
		return completaString(texto, tamanho, complemento, lado == COMPLETA_ESQUERDA);
	}

	/**
	 * Completa o texto com o caractere ate o tamanho pedido.
	 *
	 * @param esquerda true completa a esquerda, false a direita.
	 * @return o texto completado; um texto com tamanho maior ou igual volta como veio.
	 */
	public static String completaString(String texto, int tamanho, char complemento, boolean esquerda) {
		int faltam = tamanho - texto.length();
		if (faltam <= 0) {
			return texto;
		}
		StringBuilder sb = new StringBuilder(tamanho);
		if (!esquerda) {
			sb.append(texto);
		}
		for (int i = 0; i < faltam; i++) {
			sb.append(complemento);
		}
		if (esquerda) {
			sb.append(texto);
		}
		return sb.toString();
	}

	/** Completa com '0' a esquerda: "7" com 3 da "007". */
	public static String completeStringZERO(String texto, int tamanho) {
		return completaString(texto, tamanho, '0', true);
	}

	/** Completa o numero com '0' a esquerda: 7 com 2 da "07". */
	public static String completeNumberZERO(int numero, int tamanho) {
		return completeStringZERO(String.valueOf(numero), tamanho);
	}

	/** Completa com espacos a direita: "AB" com 4 da "AB  ". */
	public static String completeStringCHAR(String texto, int tamanho) {
		return completaString(texto, tamanho, ' ', false);
	}

	/**
	 * Junta os dois textos numa linha de tamanho fixo, com o preenchimento entre eles: "Valor:",
	 * "10,00", 16 e ' ' dao "Valor:     10,00".
	 *
	 * @param minimo quantidade minima de preenchimento entre os textos.
	 * @throws IllegalArgumentException se os textos mais o minimo nao cabem no tamanho.
	 */
	public static String padMiddle(String esquerda, String direita, int tamanho, char preenchimento, int minimo) {
		int faltam = tamanho - esquerda.length() - direita.length();
		if (faltam < minimo) {
			throw new IllegalArgumentException("Textos [" + esquerda + "] e [" + direita + "] nao cabem em " + tamanho
					+ " posicoes com " + minimo + " de separacao");
		}
		return completaString(esquerda, tamanho - direita.length(), preenchimento, false) + direita;
	}

	/**
	 * Retorna so os caracteres digitados, que ficam no fim do texto lido: "  123" com 3
	 * digitados da "123".
	 */
	public static String retornaStringDigitada(String stringLida, int numCaracteresDigitados) {
		return stringLida.substring(stringLida.length() - numCaracteresDigitados);
	}

	/** Quantas vezes o caractere aparece no texto. */
	public static int count(char caractere, String texto) {
		int total = 0;
		for (int i = 0; i < texto.length(); i++) {
			if (texto.charAt(i) == caractere) {
				total++;
			}
		}
		return total;
	}

	/**
	 * Posicao logo apos os primeiros {@code quantidade} caracteres que nao sao espaco, contando
	 * os espacos no caminho: "1234 5678 9012" com 8 da 9. Se o texto tem menos, retorna o
	 * tamanho do texto.
	 */
	public static int getNumeroCaracteresMaisEspacos(String texto, int quantidade) {
		int contados = 0;
		for (int i = 0; i < texto.length(); i++) {
			if (texto.charAt(i) != ' ' && ++contados == quantidade) {
				return i + 1;
			}
		}
		return texto.length();
	}

	/** Divide o texto em pedacos do tamanho dado; o ultimo pode ser menor. */
	public static String[] splitPorTamanho(String texto, int tamanho) {
		String[] partes = new String[(texto.length() + tamanho - 1) / tamanho];
		for (int i = 0; i < partes.length; i++) {
			partes[i] = texto.substring(i * tamanho, Math.min(texto.length(), (i + 1) * tamanho));
		}
		return partes;
	}

	/** Junta os valores separados por virgula, no formato que a leitura da configuracao divide. */
	public static String toString(String[] valores) {
		return String.join(",", valores);
	}

	/**
	 * Texto com a classe e os campos do objeto, para log: "EntradaCTFClient[operacao=112, ...]".
	 */
	public static String objectToString(Object objeto) {
		return ReflectionToStringBuilder.toString(objeto, ToStringStyle.SHORT_PREFIX_STYLE);
	}

	/**
	 * Formata como o sprintf do C (a biblioteca do pinpad e o protocolo do POS seguem esse
	 * formato): flags "-", "0", "+" e " ", largura, precisao e modificadores de tamanho (h, l, ll),
	 * que sao ignorados. Conversoes: d, i, u, x, X, o, c, s, f e %%. Em inteiros a precisao e o
	 * numero minimo de digitos ("%0.4d" de 42 da "0042"); em textos, o maximo de caracteres. O
	 * '0' nao vale para textos, que sao completados com espacos.
	 *
	 * @throws IllegalArgumentException com formato invalido ou argumentos a menos.
	 */
	public static String sprintf(String formato, Object... args) {
		StringBuilder sb = new StringBuilder();
		int arg = 0;
		int i = 0;
		while (i < formato.length()) {
			char c = formato.charAt(i++);
			if (c != '%') {
				sb.append(c);
				continue;
			}
			boolean esquerda = false, zeros = false, mais = false, espaco = false;
			for (; i < formato.length() && "-0+ #".indexOf(formato.charAt(i)) >= 0; i++) {
				switch (formato.charAt(i)) {
				case '-': esquerda = true; break;
				case '0': zeros = true; break;
				case '+': mais = true; break;
				case ' ': espaco = true; break;
				default: break;
				}
			}
			int largura = 0;
			for (; i < formato.length() && Character.isDigit(formato.charAt(i)); i++) {
				largura = largura * 10 + (formato.charAt(i) - '0');
			}
			int precisao = -1;
			if (i < formato.length() && formato.charAt(i) == '.') {
				precisao = 0;
				for (i++; i < formato.length() && Character.isDigit(formato.charAt(i)); i++) {
					precisao = precisao * 10 + (formato.charAt(i) - '0');
				}
			}
			while (i < formato.length() && "hlLqjzt".indexOf(formato.charAt(i)) >= 0) {
				i++;
			}
			if (i >= formato.length()) {
				throw new IllegalArgumentException("Formato incompleto: " + formato);
			}
			char conversao = formato.charAt(i++);
			if (conversao == '%') {
				sb.append('%');
				continue;
			}
			if (arg >= args.length) {
				throw new IllegalArgumentException("Faltam argumentos para o formato: " + formato);
			}
			Object valor = args[arg++];
			String texto;
			String sinal = "";
			switch (conversao) {
			case 'd':
			case 'i':
			case 'u':
			case 'x':
			case 'X':
			case 'o': {
				long numero = valor instanceof Number ? ((Number) valor).longValue() : Long.parseLong(String.valueOf(valor).trim());
				if (conversao == 'd' || conversao == 'i') {
					sinal = numero < 0 ? "-" : mais ? "+" : espaco ? " " : "";
					texto = Long.toString(Math.abs(numero));
				} else {
					int base = conversao == 'o' ? 8 : conversao == 'u' ? 10 : 16;
					texto = Long.toUnsignedString(numero, base);
					if (conversao == 'X') {
						texto = texto.toUpperCase();
					}
				}
				if (precisao >= 0) {
					texto = completaString(texto, precisao, '0', true);
					zeros = false;
				}
				break;
			}
			case 'f':
				texto = String.format("%" + (mais ? "+" : espaco ? " " : "") + "." + (precisao < 0 ? 6 : precisao) + "f",
						((Number) valor).doubleValue());
				if (texto.startsWith("-") || texto.startsWith("+") || texto.startsWith(" ")) {
					sinal = texto.substring(0, 1);
					texto = texto.substring(1);
				}
				break;
			case 'c':
				texto = String.valueOf(valor instanceof Number ? (char) ((Number) valor).intValue() : valor.toString().charAt(0));
				zeros = false;
				break;
			case 's':
				texto = String.valueOf(valor);
				if (precisao >= 0 && texto.length() > precisao) {
					texto = texto.substring(0, precisao);
				}
				zeros = false;
				break;
			default:
				throw new IllegalArgumentException("Conversao %" + conversao + " nao suportada: " + formato);
			}
			int faltam = largura - sinal.length() - texto.length();
			if (esquerda) {
				sb.append(sinal).append(texto);
				appendRepetido(sb, ' ', faltam);
			} else if (zeros) {
				sb.append(sinal);
				appendRepetido(sb, '0', faltam);
				sb.append(texto);
			} else {
				appendRepetido(sb, ' ', faltam);
				sb.append(sinal).append(texto);
			}
		}
		return sb.toString();
	}

	private static void appendRepetido(StringBuilder sb, char c, int vezes) {
		for (int i = 0; i < vezes; i++) {
			sb.append(c);
		}
	}

	/** Um byte por caractere (ISO-8859-1), como o texto vai para o display e para o pinpad. */
	public static byte[] asciiToByteArray(String texto) {
		return texto.getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Volta para bytes o texto que o protocolo ABECS devolveu (lido byte a byte como
	 * ISO-8859-1), sem perder os bytes acima de 7Fh.
	 */
	public static byte[] stringToByteArray(String texto) {
		return texto == null ? null : texto.getBytes(StandardCharsets.ISO_8859_1);
	}

	/** Um caractere por byte, de 0 a FFh: o inverso de stringToByteArray. */
	public static char[] byteArrayToCharArray(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		char[] chars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			chars[i] = (char) (bytes[i] & 0xff);
		}
		return chars;
	}

	/** Dois digitos hexadecimais maiusculos por byte: {0x1F, 0xA0} da "1FA0". */
	public static String byteArrayToHexString(byte[] bytes) {
		return ByteUtil.byteArrayToHex(bytes);
	}

	/** Como byteArrayToHexString, com um espaco entre os bytes ("1F A0"), para log. */
	public static String byteArrayToSpacedHexStr(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(HEXA[(bytes[i] >> 4) & 0x0f]).append(HEXA[bytes[i] & 0x0f]);
		}
		return sb.toString();
	}

	/** Codigo de cada caractere em hexadecimal, dois digitos no minimo: {'0', 0x01} da "3001". */
	public static String charArrayToHexString(char[] chars) {
		if (chars == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : chars) {
			sb.append(String.format("%02X", (int) c));
		}
		return sb.toString();
	}

	/** Codigo de cada caractere do texto em hexadecimal, como charArrayToHexString. */
	public static String StringArrayToHexString(String texto) {
		return texto == null ? null : charArrayToHexString(texto.toCharArray());
	}

	/**
	 * Cada nibble vira um caractere no codigo das trilhas (ABECS): 0h a 9h dao "0" a "9", Ah
	 * ":", Bh ";", Ch "<", Dh "=", Eh ">" e Fh "?". {0x45, 0x1D, 0x2F} da "451=2?".
	 */
	public static String nibbleToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append((char) ('0' + ((b >> 4) & 0x0f))).append((char) ('0' + (b & 0x0f)));
		}
		return sb.toString();
	}

	/**
	 * Compacta a trilha ou o PAN em nibbles, dois caracteres por byte: digitos hexadecimais
	 * valem o proprio valor e os separadores do codigo das trilhas (":" a "?") valem Ah a Fh, de
	 * modo que "=" vale Dh. Um tamanho impar e completado com Fh: "451=2" da {0x45, 0x1D,
	 * 0x2F}.
	 */
	public static byte[] hexStringToNibble(String texto) {
		byte[] bytes = new byte[(texto.length() + 1) / 2];
		for (int i = 0; i < bytes.length * 2; i++) {
			int nibble = i < texto.length() ? nibble(texto.charAt(i)) : 0x0f;
			bytes[i / 2] |= (byte) (i % 2 == 0 ? nibble << 4 : nibble);
		}
		return bytes;
	}

	private static int nibble(char c) {
		int valor = Character.digit(c, 16);
		return valor >= 0 ? valor : (c - '0') & 0x0f;
	}
}
