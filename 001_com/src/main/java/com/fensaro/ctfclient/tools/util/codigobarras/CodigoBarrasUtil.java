/*
 * Converts between barcodes and typed lines in two layouts and checks their verification digits,
 * using static methods that share only the logger. In the titulo layout, a 44-character barcode
 * maps to a 47-character line. That line has three modulo 10 field digits and one general digit,
 * which is the modulo 11 digit of the barcode rebuilt from the fields. In the convenio layout, the
 * line is four 12-character blocks, each ending in its digit; the third character of the code
 * picks modulo 11 for 8 or 9 and modulo 10 otherwise. CalculadorDigito does the digit arithmetic,
 * and the conversions reject wrong lengths with IllegalArgumentException.
 */
package com.fensaro.ctfclient.tools.util.codigobarras;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoCodigoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoDigitoInvalido;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Responsavel pela validacao do valor do digito para os modulos 10 e 11, pois ambos possuem regras diferentes para o calculo do digito
 * verificador. Tambem trata a formatacao do numero do cod. barras.
 * 
 */
public class CodigoBarrasUtil {

	/**
	 * Values of the third character that make convenio blocks use modulo 11; any other digit falls
	 * back to modulo 10.
	 */
	public final static int CONVENIO_MODULO_11_VALOR_REAL = 8;
	public final static int CONVENIO_MODULO_11_VALOR_REFERENCIA = 9;

	public static final int VALIDAR_TITULO = 1;
	public static final int VALIDAR_CONVENIO = 2;
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CodigoBarrasUtil.class);

	/**
	 * Verifica se o bloco do convenio esta correto
	 * 
	 * @param codigo
	 *            String
	 * @param numeroBloco
	 *            int
	 * @throws ExcecaoDigitoInvalido
	 */
	public static void validaBlocoParcialConvenio(String codigo, int numeroBloco) throws ExcecaoDigitoInvalido {
		logger.debug("validaBlocoParcialConvenio: codigo: {}, numeroBloco: {}", codigo, numeroBloco);

		if ((codigo == null) || (codigo.trim().length() == 0)) {
			throw new ExcecaoDigitoInvalido();
		}

		if (numeroBloco < 1) {
			throw new IllegalArgumentException();
		}

		// Block n spans characters (n-1)*12 to (n-1)*12+11, the last one being its digit; block 3
		// is characters 24-35 with the digit at 35. A code shorter than the block end throws
		// StringIndexOutOfBoundsException.
		int posInicio = (numeroBloco - 1) * 12;
		String bloco = codigo.substring(posInicio, posInicio + 12);
		String digito = bloco.substring(bloco.length() - 1);
		String digitoCalculado;

		logger.debug("validaBlocoParcialConvenio: posInicio: {}, bloco: {}, digito: {}", posInicio, bloco, digito);

		try {
			// The indicator is read from the whole code, not the block, so all blocks of one code
			// use the same modulus; a non-digit third character throws NumberFormatException,
			// which this catch does not handle.
			int indicadorModulo = capturaIndicativoValidacao(codigo);
			logger.debug("validaBlocoParcialConvenio: indicadorModulo: {}", indicadorModulo);
			if ((indicadorModulo == CONVENIO_MODULO_11_VALOR_REAL) || (indicadorModulo == CONVENIO_MODULO_11_VALOR_REFERENCIA)) {
				digitoCalculado = CalculadorDigito.calculaDigitoModulo11Bloco(bloco.substring(0, bloco.length() - 1), 2);
			} else {
				digitoCalculado = CalculadorDigito.calculaDigitoModulo10(bloco.substring(0, bloco.length() - 1));
			}
			logger.debug("validaBlocoParcialConvenio: digitoCalculado: {}", digitoCalculado);
		} catch (ExcecaoCodigoInvalido e) {
			throw new ExcecaoDigitoInvalido(e.getMessage());
		}

		logger.debug("validaBlocoParcialConvenio: digito: {}, digitoCalculado: {}", digito, digitoCalculado);
		if (!(digito.equals(digitoCalculado))) {
			throw new ExcecaoDigitoInvalido();
		}
	}

	/**
	 * 
	 * @param linhaDigitavel
	 * @param numeroBloco
	 * @throws ExcecaoCodigoInvalido
	 */
	public static void validaBlocoParcialTituloDigitavel(String linhaDigitavel, int numeroBloco) throws ExcecaoCodigoInvalido {
		logger.trace("validaBlocoParcialTituloDigitavel: INICIO");
		boolean codigoInvalido = false;
		if (numeroBloco < 1) {
			throw new IllegalArgumentException();
		}
		// Line layout: field 1 at 0-8 with its digit at 9, field 2 at 10-19 with digit 20, field 3
		// at 21-30 with digit 31, general digit at 32, and field 4 from 33 to the end.
		String campo1 = linhaDigitavel.substring(0, 9);
		String campo2 = null;
		String campo3 = null;
		String campo4 = null;
		String digitoVerificadorGeral = null;

		// Fields are cut cumulatively, so block 5 has every field it needs; a number above 5 still
		// cuts fields 2-4 before the default branch rejects it.
		if (numeroBloco >= 2) {
			campo2 = linhaDigitavel.substring(10, 20);
			if (numeroBloco >= 3) {
				campo3 = linhaDigitavel.substring(21, 31);
				if (numeroBloco >= 4) {
					campo4 = linhaDigitavel.substring(33);
					if (numeroBloco == 5) {
						digitoVerificadorGeral = linhaDigitavel.substring(32, 33);
					}
				}
			}
		}

		switch (numeroBloco) {
		case 1:
			if (!(linhaDigitavel.substring(9, 10).equals(CalculadorDigito.calculaDigitoModulo10(campo1)))) {
				codigoInvalido = true;
			}
			logger.debug("validaBlocoParcialTituloDigitavel: numeroBloco: {}, campo: {}, codigoInvalido: {}", numeroBloco, campo1,
					codigoInvalido);
			break;

		case 2:
			if (!(linhaDigitavel.substring(20, 21).equals(CalculadorDigito.calculaDigitoModulo10(campo2)))) {
				codigoInvalido = true;
			}
			logger.debug("validaBlocoParcialTituloDigitavel: numeroBloco: {}, campo: {}, codigoInvalido: {}", numeroBloco, campo2,
					codigoInvalido);
			break;

		case 3:
			if (!(linhaDigitavel.substring(31, 32).equals(CalculadorDigito.calculaDigitoModulo10(campo3)))) {
				codigoInvalido = true;
			}
			logger.debug("validaBlocoParcialTituloDigitavel: numeroBloco: {}, campo: {}, codigoInvalido: {}", numeroBloco, campo3,
					codigoInvalido);
			break;

		// Field 4 has no digit of its own, so block 4 is only logged and never sets
		// codigoInvalido.
		case 4:
			logger.debug("validaBlocoParcialTituloDigitavel: numeroBloco: {}, campo: {}, codigoInvalido: {}", numeroBloco, campo4,
					codigoInvalido);
			break;

		case 5:
			// Rebuilds the barcode without its general digit: first 4 characters, field 4,
			// characters 4-8, field 2, field 3. For a 47-character line that is 4+14+5+10+10 = 43
			// characters, whose modulo 11 digit must equal character 32.
			String codigoBarras = "";
			codigoBarras += campo1.substring(0, 4);
			codigoBarras += campo4;
			codigoBarras += linhaDigitavel.substring(4, campo1.length());
			codigoBarras += campo2;
			codigoBarras += campo3;
			String digitoBarras = CalculadorDigito.calculaDigitoModulo11Bloco(codigoBarras, 1);
			if (!(digitoBarras.equals(digitoVerificadorGeral))) {
				codigoInvalido = true;
			}
			logger.debug("validaBlocoParcialTituloDigitavel: numeroBloco: {}, digitoBarras: {}, digitoVerificadorGeral: {}, codigoInvalido: {}",
					numeroBloco, digitoBarras, digitoVerificadorGeral, codigoInvalido);
			break;

		default:
			throw new IllegalArgumentException("Número de bloco não esperado");
		}
		if (codigoInvalido) {
			throw new ExcecaoCodigoInvalido();
		}
		logger.trace("validaBlocoParcialTituloDigitavel: FIM");
	}

	/**
	 * Keeps the first 33 characters in input order, field digits included; only the trailing field
	 * 4 goes through StringUtil.completaString with width 14 and '0' as filler.
	 */
	public static String formataLinhaDigitavelTitulo(String linhaDigitavel) {
		logger.trace("formataLinhaDigitavelTitulo: INICIO");
		if ((linhaDigitavel == null) || (linhaDigitavel.length() < 33)) {
			throw new IllegalArgumentException("Linha digitável inválida: " + linhaDigitavel);
		}

		String campo1 = linhaDigitavel.substring(0, 10);
		String campo2 = linhaDigitavel.substring(10, 21);
		String campo3 = linhaDigitavel.substring(21, 32);
		String digitoVerificadorGeral = linhaDigitavel.substring(32, 33);
		String campo4 = linhaDigitavel.substring(33);

		campo4 = StringUtil.completaString(campo4, 14, '0', 3);

		String numDoc = campo1 + campo2 + campo3 + digitoVerificadorGeral + campo4;

		logger.debug("formataLinhaDigitavelTitulo: codigo convertido: {}", numDoc);
		logger.trace("formataLinhaDigitavelTitulo: FIM");
		return numDoc;
	}

	/**
	 * Formata a linha digitavel para o codigo de barras
	 * 
	 * @param codigo
	 *            A linha digitavel
	 * @return O codigo de barras
	 */
	public static String converteLinhaDigitavelTitulo(String codigo) {
		logger.trace("converteLinhaDigitavelTitulo: INICIO");
		if ((codigo == null) || (codigo.length() < 47)) {
			throw new IllegalArgumentException("Linha digitável do título inválida");
		}

		// Drops the field digits at 9, 20 and 31, and puts the general digit (32) and field 4
		// (33-46) right after the first four characters: 4+1+14+5+10+10 = 44 characters.
		// Characters past 46 are ignored.
		String numDoc = codigo.substring(0, 4) + codigo.charAt(32) + codigo.substring(33, 47) + codigo.substring(4, 9) + codigo.substring(10, 20)
				+ codigo.substring(21, 31);

		logger.debug("converteLinhaDigitavelTitulo: codigo convertido: {}", numDoc);
		logger.trace("converteLinhaDigitavelTitulo: FIM");
		return numDoc;
	}

	/**
	 * Formata a linha digitavel para o codigo de barras
	 * 
	 * @param codigo
	 *            A linha digitavel
	 * @return O codigo de barras
	 */
	public static String converteLinhaDigitavelConvenio(String codigo) {
		logger.trace("converteLinhaDigitavelConvenio: INICIO");
		if ((codigo == null) || (codigo.length() < 48)) {
			throw new IllegalArgumentException("Linha digitável do convênio inválida");
		}

		StringBuilder numDoc = new StringBuilder();

		// Keeps the first 11 characters of each 12-character block, dropping the digits at 11, 23,
		// 35 and 47, for 4 x 11 = 44 characters; anything past 48 is ignored.
		for (int i = 0; i < 4; i++) {
			numDoc.append(codigo.substring(i * 12, (i * 12) + 11));
		}

		logger.debug("converteLinhaDigitavelConvenio: codigo convertido: {}", numDoc);
		logger.trace("converteLinhaDigitavelConvenio: FIM");
		return numDoc.toString();
	}

	public static int identificaTipoConta(String codigo) {
		if (codigo.length() < 3) {
			throw new IllegalArgumentException("Tamanho do código de barras inválido");
		}

		int primeirosDigitos = Integer.parseInt(codigo.substring(0, 3));

		// Below 810 gives 1, the value of VALIDAR_TITULO, otherwise 2, the value of
		// VALIDAR_CONVENIO; a code starting 826 gives 2 and one starting 237 gives 1. Non-digits
		// throw NumberFormatException.
		if (primeirosDigitos < 810) {
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * Formata o codigo de barras para a linha digitavel
	 * 
	 * @param codigo
	 *            O codigo de Cod. barras do convenio
	 * @return A linha digitavel formatada
	 */
	public static String converteCodigoBarrasConvenio(String codigo) {
		logger.trace("converteCodigoBarrasConvenio: INICIO");
		if ((codigo == null) || (codigo.length() != 44)) {
			throw new IllegalArgumentException("Código de barras do convênio inválido");
		}

		StringBuilder linhaDigitavel = new StringBuilder();
		int pos = 0;
		String bloco;
		String digitoCalculado;

		// This is the inverse of converteLinhaDigitavelConvenio. Barcode positions 11-21 become
		// line positions 12-22, followed by their modulo 10 or modulo 11 digit at 23, giving 48 characters.
		for (int i = 0; i < 4; i++) {
			pos = i * 11;
			bloco = codigo.substring(pos, pos + 11);

			try {
				// Evaluated on each pass, but it always reads the same third character, so all
				// four blocks share one modulus.
				int indicadorModulo = capturaIndicativoValidacao(codigo);
				if ((indicadorModulo == CONVENIO_MODULO_11_VALOR_REAL) || (indicadorModulo == CONVENIO_MODULO_11_VALOR_REFERENCIA)) {
					digitoCalculado = CalculadorDigito.calculaDigitoModulo11Bloco(bloco, 2);
				} else {
					digitoCalculado = CalculadorDigito.calculaDigitoModulo10(bloco);
				}
			} catch (ExcecaoCodigoInvalido e) {
				throw new IllegalArgumentException("Código de barras inválido");
			}

			linhaDigitavel.append(bloco).append(digitoCalculado);
		}

		logger.debug("converteCodigoBarrasConvenio: codigo convertido: {}", linhaDigitavel);
		logger.trace("converteCodigoBarrasConvenio: FIM");
		return linhaDigitavel.toString();
	}

	/**
	 * Formata o codigo de barras para a linha digitavel
	 * 
	 * @param codigo
	 *            O codigo de barras do titulo
	 * @return A linha digitavel formatada
	 */
	public static String converteCodigoBarrasTitulo(String codigo) {
		logger.trace("converteCodigoBarrasTitulo: INICIO");
		if ((codigo == null) || (codigo.length() != 44)) {
			throw new IllegalArgumentException("Código de barras do título inválido");
		}

		String numDoc;

		try {
			// Inverse of converteLinhaDigitavelTitulo: field 1 is barcode 0-3 plus 19-23, and
			// fields 2 and 3 are 24-33 and 34-43, each followed by its modulo 10 digit. Then come
			// the general digit at 4 and characters 5-18 as field 4, giving 9+1+10+1+10+1+1+14 =
			// 47 characters.
			String bloco1 = codigo.substring(0, 4) + codigo.substring(19, 24);
			String dv1 = CalculadorDigito.calculaDigitoModulo10(bloco1);
			String bloco2 = codigo.substring(24, 34);
			String dv2 = CalculadorDigito.calculaDigitoModulo10(bloco2);
			String bloco3 = codigo.substring(34, 44);
			String dv3 = CalculadorDigito.calculaDigitoModulo10(bloco3);
			String dvGeral = codigo.substring(4, 5);
			String campoVariavel = codigo.substring(5, 9) + codigo.substring(9, 19);

			numDoc = bloco1 + dv1 + bloco2 + dv2 + bloco3 + dv3 + dvGeral + campoVariavel;

		} catch (ExcecaoCodigoInvalido e) {
			throw new IllegalArgumentException();
		}

		logger.debug("converteCodigoBarrasTitulo: codigo convertido: {}", numDoc);
		logger.trace("converteCodigoBarrasTitulo: FIM");
		return numDoc;
	}

	/**
	 * Returns the third character as an int; codes under 3 characters throw
	 * StringIndexOutOfBoundsException, and a non-digit throws NumberFormatException.
	 */
	public static int capturaIndicativoValidacao(String codigo) {
		return Integer.parseInt(codigo.substring(2, 3));
	}

}
