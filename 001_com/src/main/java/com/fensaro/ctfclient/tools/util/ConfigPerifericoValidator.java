/*
 * Validates a peripheral configuration. isTipoPerifericoValido uses the driver of a
 * DadosPeriferico to pick one of the name checks, each of which accepts a fixed set of type names
 * ignoring case. isTamanhoTipoPerifericoValido separately limits the length of the type.
 */
package com.fensaro.ctfclient.tools.util;

import com.fensaro.ctfclient.apitef.model.DadosPeriferico;

public class ConfigPerifericoValidator {

	public static final int TAMANHO_TIPO_MAXIMO = 40;

	/**
	 * Operator displays accept DISPLAY_CSI in addition to the three names that client displays
	 * accept; a null argument throws NullPointerException here and in every other name check.
	 */
	public static boolean isTipoDisplayOperadorValido(String tipoDisplay) {
		return tipoDisplay.equalsIgnoreCase("DISPLAY_CTFCLIENT") ||
				tipoDisplay.equalsIgnoreCase("DISPLAY_JAVAPOS") ||
				tipoDisplay.equalsIgnoreCase("DISPLAY_MINONIA") ||
				tipoDisplay.equalsIgnoreCase("DISPLAY_CSI");
	}

	public static boolean isTipoDisplayClientValido(String tipoDisplay) {
		return tipoDisplay.equalsIgnoreCase("DISPLAY_CTFCLIENT") ||
				tipoDisplay.equalsIgnoreCase("DISPLAY_JAVAPOS") ||
				tipoDisplay.equalsIgnoreCase("DISPLAY_MINONIA");
	}
	
	public static boolean isTipoScannerValido(String tipoScanner) {
		return tipoScanner.equalsIgnoreCase("SCANNER_SERIAL")
				|| tipoScanner.equalsIgnoreCase("SCANNER_JAVAPOS");
	}

	public static boolean isTipoLeitorDocumentoValido(String tipoLeitorDocumento) {
		return tipoLeitorDocumento.equalsIgnoreCase("LEITOR_DOCUMENTO_CHRONOS") ||
				tipoLeitorDocumento.equalsIgnoreCase("LEITOR_DOCUMENTO_LOGGER2") ||
				tipoLeitorDocumento.equalsIgnoreCase("LEITOR_DOCUMENTO_TECPOINTTL840");
	}
	
	public static boolean isTipoTecladoValido(String tipoTeclado) {
		return tipoTeclado.equalsIgnoreCase("TECLADO_PC") ||
				tipoTeclado.equalsIgnoreCase("TECLADO_JAVAPOS");
	}
	
	/**
	 * Null data yields false; a null driver would make the switch throw, and drivers without a
	 * case fall to default and also yield false.
	 */
	public static boolean isTipoPerifericoValido(DadosPeriferico dadosPeriferico) {
		if (dadosPeriferico != null) {
			switch (dadosPeriferico.getDriver()) {
			case DISPLAY_OPERADOR:
				return isTipoDisplayOperadorValido(dadosPeriferico.getTipo());
			case DISPLAY_CLIENTE:
				return isTipoDisplayClientValido(dadosPeriferico.getTipo());
			case LEITOR_DOCUMENTO:
				return isTipoLeitorDocumentoValido(dadosPeriferico.getTipo());
			case SCANNER:
				return isTipoScannerValido(dadosPeriferico.getTipo());
			case TECLADO:
				return isTipoTecladoValido(dadosPeriferico.getTipo());
			default:
				break;
			}
		}
		return false;
	}
	
	/**
	 * Unlike the check above, the argument itself must be non-null; a null type fails, and a
	 * 40-character type passes while a 41-character one fails.
	 */
	public static boolean isTamanhoTipoPerifericoValido(DadosPeriferico dadosPeriferico) {
		return dadosPeriferico.getTipo() != null && dadosPeriferico.getTipo().length() <= TAMANHO_TIPO_MAXIMO;
	}
}
