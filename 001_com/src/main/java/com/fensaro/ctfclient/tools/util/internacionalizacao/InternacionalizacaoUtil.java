/*
 * Holds one shared Language that is created on the first getInstance call and starts as
 * JPanelLanguage. setLanguage swaps it for every caller, and getMessage looks keys up in whichever
 * Language is current, for example a DisplayFisicoCSILanguage once set.
 */
package com.fensaro.ctfclient.tools.util.internacionalizacao;

public class InternacionalizacaoUtil {

	private static InternacionalizacaoUtil internacionalizacaoUtil;
	private Language language;

	private InternacionalizacaoUtil() {
		this.language = new JPanelLanguage();
	}

	public static InternacionalizacaoUtil getInstance() {

		if (internacionalizacaoUtil == null) {
			internacionalizacaoUtil = new InternacionalizacaoUtil();
		}

		return internacionalizacaoUtil;
	}

	public Language getLanguage() {

		return this.language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public String getMessage(MessageEnum keyMessage) {

		return this.language.getMessage(keyMessage);
	}

}
