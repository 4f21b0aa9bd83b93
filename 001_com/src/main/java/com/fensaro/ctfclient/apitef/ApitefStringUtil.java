package com.fensaro.ctfclient.apitef;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.annotation.FormatoBigDecimal;
import com.fensaro.ctfclient.apitef.annotation.FormatoData;
import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.annotation.Tipo;
import com.fensaro.ctfclient.apitef.model.EnumWithValue;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * Classe que processa campos do Apitef, como: - máscara de campos; - conversões numéricas; - conversões de datas; -
 * conversões de booleanos; - conversões de objetos;
 * 
 */

public class ApitefStringUtil {

	private static final DecimalFormat FORMAT_4_ZEROS = new DecimalFormat("0000");

	private static final int SIZEOF_LENGTH = 4;
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ApitefStringUtil.class);

	/**
	 * Splits concatenated LLLL+content blocks: "0003abc0002de" gives ["abc", "de"]. Empty input
	 * gives an empty list; a non-numeric or overlong length throws.
	 */
	public static List<String> stringApiTefToList(String subfieldData) {
		List<String> ret = new ArrayList<>();
		for (int index = 0, lenght; index < subfieldData.length(); index += SIZEOF_LENGTH + lenght) {
			lenght = Integer.parseInt(subfieldData.substring(index, index + SIZEOF_LENGTH));
			ret.add(subfieldData.substring(index + SIZEOF_LENGTH, index + SIZEOF_LENGTH + lenght));
		}

		return ret;
	}

	/**
	 * Completa uma string com um caracter até atinjir um tamanho máximo.
	 * 
	 * @param texto : texto original;
	 * @param tamanho : tamanho máximo do texto;
	 * @param complemento : caracter com que a string será complementada;
	 * @param esquerda : se true, complementa os caracteres à esquerda, senão, à direita;
	 * @return string formatada.
	 */
	public String completaString(String texto, int tamanho, char complemento, boolean esquerda) {
		while (texto.length() < tamanho) {
			if (esquerda) {
				texto = complemento + texto;
			}
			else {
				texto = texto + complemento;
			}
		}

		return texto;
	}

	/**
	 * Formata um campo para enviar ao APITEF.
	 * 
	 * @param subCampo : Anotaçao subcampo do APITEF para o campo do objeto. Ex: <code>@SubCampo</code>
	 * @param field : Campo de um objeto do tipo <code>Field</code> da estruturas de subcampos do APITEF;
	 * @param obj : Objeto que armazena os campos no qual o campo será extraido;
	 * @return String formatada de acordo com o padrão definido: LLLLCCCCCCCCCCCCCCC... - "LLLL" é o tamanho contendo 4
	 *         caracteres decimais; - "CCC" é o conteúdo que difere quanto ao tipo de dado;
	 * @throws IllegalAccessException .
	 */
	public String formataSubCampo(SubCampo subCampo, Field field, Object obj) throws IllegalAccessException {

		// LLLL -> tamanho do campo
		// CCCC -> conteúdo
		// Saida: LLLLCCCC
		String strSucampo = null;
		Object o = field.get(obj);

		if (subCampo.tipo() == Tipo.INTEIRO) {

			// Verifica o tipo de objeto (int, long, Long, Integer)
			if (field.getType().equals(int.class) || field.getType().equals(long.class)) {

				// É um int ou long
				try {
					long inteiro = field.getLong(obj);
					// -1 on a primitive field means no value, so the subcampo is left out.
					if (inteiro != -1) {
						String tam = inteiro + "";
						// Example: tamanho 6 and value 42 give "000042" with length "0006". Longer
						// values keep all their digits, and the length follows them.
						String strValor = completaString(inteiro + "", subCampo.tamanho(), '0', true);
						tam = completaString(strValor.length() + "", SIZEOF_LENGTH, '0', true);
						strSucampo = subCampo.codigo() + tam + strValor;

					}
				}
				catch (Exception e) {
					logger.debug("subcampo: " + subCampo.codigo() + " -> erro de formatacao.");
				}

			}
			else if (field.getType().equals(Integer.class) || field.getType().equals(Long.class)) {
				// É um Integer ou Long (pode ser nulo)
				try {
					Object inteiro = field.get(obj);
					if (inteiro != null) {
						String tam = inteiro + "";
						String strValor = completaString(inteiro + "", subCampo.tamanho(), '0', true);
						tam = completaString(strValor.length() + "", SIZEOF_LENGTH, '0', true);
						strSucampo = subCampo.codigo() + tam + strValor;
					}
				}
				catch (Exception e) {
					logger.debug("subcampo: " + subCampo.codigo() + " -> erro de formatacao.");
				}
			}

		}
		else if (subCampo.tipo() == Tipo.ALFANUMERICO) {

			// É um conjunto de caracteres
			try {
				if (o != null) {
					String s = (String) o;

					// Blank text is dropped unless permiteBranco is set; with it, the spaces are
					// sent as they are.
					if (s.trim().length() == 0 && !subCampo.permiteBranco()) {
						// String vazia
					}
					else {
						// String não vazia
						if (subCampo.completa()) {
							// Right-padded with spaces to tamanho; longer text is sent whole.
							s = completaString(s, subCampo.tamanho(), ' ', false);
						}
						String tam = completaString(s.length() + "", SIZEOF_LENGTH, '0', true);
						strSucampo = subCampo.codigo() + tam + s;
					}
				}
			}
			catch (Exception e) {
				logger.debug("subcampo: " + subCampo.codigo() + " -> erro de formatacao.");
			}

		}
		else if (subCampo.tipo() == Tipo.DATA) {

			// É uma data
			try {
				if (o != null && field.isAnnotationPresent(FormatoData.class)) {
					FormatoData formatoData = field.getAnnotation(FormatoData.class);

					Date date = (Date) o;
					SimpleDateFormat dateFormat = new SimpleDateFormat(formatoData.valor());

					// The length comes from the pattern, not from the formatted text: "ddMMyyyy"
					// gives 0008.
					String tam = completaString(formatoData.valor().length() + "", SIZEOF_LENGTH, '0', true);
					strSucampo = subCampo.codigo() + tam + dateFormat.format(date);
				}
			}
			catch (Exception e) {
				logger.debug("subcampo: " + subCampo.codigo() + " -> erro de formatacao.");
			}

		}
		else if (subCampo.tipo() == Tipo.MONETARIO) {

			// É um valor monetário
			try {
				if (o != null) {

					int casasDecimais = 2;

					if (field.isAnnotationPresent(FormatoBigDecimal.class)) {
						FormatoBigDecimal formatoBigDecimal = field.getAnnotation(FormatoBigDecimal.class);
						casasDecimais = formatoBigDecimal.casasDecimais();
					}

					BigDecimal valor = (BigDecimal) o;

					// Moves the decimals into the integer part, two places by default: 12.34 gives
					// 1234, padded to tamanho 12 as "000000001234".
					valor = valor.setScale(casasDecimais, RoundingMode.HALF_UP).movePointRight(casasDecimais);
					String strValor = valor.toString();
					strValor = completaString(strValor, subCampo.tamanho(), '0', true);
					String tam = completaString(strValor.length() + "", SIZEOF_LENGTH, '0', true);
					strSucampo = subCampo.codigo() + tam + strValor;
				}
			}
			catch (Exception e) {
				logger.debug("subcampo: " + subCampo.codigo() + " -> erro de formatacao.");
			}

		}
		else if (subCampo.tipo() == Tipo.BOOLEANO) {

			// É um boleano
			try {
				// Boleano primitivo
				if (field.getType().equals(boolean.class)) {
					boolean booleano = field.getBoolean(obj);
					// Booleans always use length 0001 and content "1" or "0". A null Boolean gives
					// null.
					strSucampo = subCampo.codigo() + "0001" + (booleano ? "1" : "0");
				}
				else if (field.getType().equals(Boolean.class) && o != null) { // Boleano Object

					boolean booleano = (Boolean) o;
					strSucampo = subCampo.codigo() + "0001" + (booleano ? "1" : "0");
				}
			}
			catch (Exception e) {
				logger.debug("subcampo: " + subCampo.codigo() + " -> erro de formatacao.");
			}

		}
		else if (subCampo.tipo() == Tipo.ENUM) {
			try {
				// Any value that is not an EnumWithValue, including null, gives null.
				if (o instanceof EnumWithValue<?>) {
					@SuppressWarnings("unchecked")
					EnumWithValue<Object> enumValue = (EnumWithValue<Object>) o;
					String strValor = enumValue.getValue().toString();
					String tam = completaString(strValor.length() + "", SIZEOF_LENGTH, '0', true);
					strSucampo = subCampo.codigo() + tam + strValor;
				}
			}
			catch (Exception e) {
				logger.debug("subcampo: " + subCampo.codigo() + " -> erro de formatacao.");
			}
		}

		if (null != strSucampo) {
			logger.debug("Subcampo: "
					+ subCampo.codigo()
					+ " -> OK = "
					+ ((subCampo.canPrint()) ? strSucampo.substring(SIZEOF_LENGTH + SIZEOF_LENGTH)
							: ("[omitido]")));
		}
		return strSucampo;
	}

	/**
	 * Converte um array de string para uma string de acordo com a documentação APITEF
	 * 
	 * @param subfieldData campo que pode conter multivalores para ser concatenado
	 * @return string com valores unidos e formatados.
	 */
	public String arrayParaStringApitef(String[] subfieldData) {
		StringBuilder sb = new StringBuilder();
		for (String str : subfieldData) {
			sb.append(FORMAT_4_ZEROS.format(str.length()));
			sb.append(str);
		}

		return sb.toString();
	}
}
