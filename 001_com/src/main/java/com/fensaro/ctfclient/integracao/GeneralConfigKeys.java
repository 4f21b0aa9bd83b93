package com.fensaro.ctfclient.integracao;

/**
 * Chaves buscadas nas configurações gerais
 *
 */
public enum GeneralConfigKeys {
	STOREPASSWORD,
	KEYPASSWORD,
	PW_AUT_KEY
}
