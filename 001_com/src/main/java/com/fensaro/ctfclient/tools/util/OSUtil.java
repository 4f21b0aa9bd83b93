package com.fensaro.ctfclient.tools.util;

import java.util.Locale;

/**
 * Identifica o sistema operacional em que a JVM roda.
 */
public final class OSUtil {

	/** Sistemas operacionais reconhecidos. */
	public enum SistemaOperacional {
		WINDOWS,
		LINUX
	}

	private OSUtil() {
	}

	/**
	 * Pela propriedade os.name: "Windows ..." da WINDOWS e "Linux" da LINUX. Qualquer outro
	 * sistema da null.
	 */
	public static SistemaOperacional getOS() {
		String nome = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		if (nome.startsWith("windows")) {
			return SistemaOperacional.WINDOWS;
		}
		if (nome.startsWith("linux")) {
			return SistemaOperacional.LINUX;
		}
		return null;
	}
}
