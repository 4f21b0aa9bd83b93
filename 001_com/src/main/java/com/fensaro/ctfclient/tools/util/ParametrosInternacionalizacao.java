package com.fensaro.ctfclient.tools.util;

import com.fensaro.ctfclient.info.tiposgerais.Chave;
import com.fensaro.ctfclient.info.tiposgerais.ChaveString;
import com.fensaro.ctfclient.info.tiposgerais.Persistente;

import java.util.Locale;

/**
 * ParametrosInternacionalizacao
 *
 * Armazena os parametros de internacionalizacao.
 *
 * A localizacao é utilizada apenas para formatacao de data, portanto e fixada como br.<br>
 * A lingua é utilizada para armazenar as mensagens e e fixada como pt.<br>
 *
 *
 */
public class ParametrosInternacionalizacao implements Persistente {

	/** Localidade Padrao utilizada para formatacao de data (br - Brasil). */
	public static final String LOCALIDADE_PADRAO = "br";

	/** Lingua Padrao utilizada para localizar mensagens (pt - portugues). */
	public static final String LINGUA_PADRAO = "pt";

	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

	/** Localidade para formatacao de data. */
	private final String localidade = LOCALIDADE_PADRAO;
	/** Lingua para localizacao de mensagens. */
	private final String lingua = LINGUA_PADRAO;

	/**
	 * Both fields are fixed, so every instance yields the same key, br_pt.
	 */
	@Override
	public Chave getChave() {
		return new ChaveString(getLocalidade() + "_" + getLingua());
	}

	@Override
	public String getChaveString() {
		return getLocalidade() + "_" + getLingua();
	}

	/**
	 * @return the lingua
	 */
	public String getLingua() {

		return lingua;
	}

	/**
	 * Localiza o objeto Locale.
	 *
	 * @return the locale
	 */
	public Locale getLocale() {

		// Language comes first, then country: pt with country br, which Locale normalises to
		// pt_BR.
		return new Locale(lingua, localidade);
	}

	/**
	 * @return the localidade
	 */
	public String getLocalidade() {

		return localidade;
	}

	/**
	 * @return the separadorDecimal
	 */
	public String getSeparadorDecimal() {

		// Separators are fixed to the Brazilian style, as in 1.234,56, independent of getLocale.
		return ",";
	}

	/**
	 * @return the separadorGrupo
	 */
	public String getSeparadorGrupo() {

		return ".";
	}
}
