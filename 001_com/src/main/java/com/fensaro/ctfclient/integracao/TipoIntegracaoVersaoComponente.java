/*
 * Pairs each integration type with the component whose version applies to it, so callers can go
 * from an integration type to its component.
 */
package com.fensaro.ctfclient.integracao;

import br.com.minonia.ctfclient.VersaoComponente;

import com.fensaro.ctfclient.servicos.TipoIntegracaoEnum;

public enum TipoIntegracaoVersaoComponente {
	/**
	 * DLL and STANDALONE share the BIB_CTF_CLIENT component, so lookups from either give the same
	 * version component.
	 */
	DLL(TipoIntegracaoEnum.DLL, VersaoComponente.BIB_CTF_CLIENT),
	STANDALONE(TipoIntegracaoEnum.STANDALONE, VersaoComponente.BIB_CTF_CLIENT),
	INTEGRADOR_TEF_IP(TipoIntegracaoEnum.TEF_IP, VersaoComponente.INTEGRADOR_TEF_IP);

	private TipoIntegracaoEnum tipoIntegracao;

	private VersaoComponente versaoComponente;

	TipoIntegracaoVersaoComponente(TipoIntegracaoEnum tipoIntegracaoEnum,
			VersaoComponente versaoComponente) {
		this.tipoIntegracao = tipoIntegracaoEnum;
		this.versaoComponente = versaoComponente;
	}

	public TipoIntegracaoEnum getTipoIntegracao() {
		return tipoIntegracao;
	}

	public VersaoComponente getVersaoComponente() {
		return versaoComponente;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose integration type equals
	 * the argument; returns null when none matches, including for a null argument.
	 */
	public static TipoIntegracaoVersaoComponente buscaPorTipoIntegracao(TipoIntegracaoEnum
			tipoIntegracao) {
		for (TipoIntegracaoVersaoComponente tipoIntegracaoVersaoComponente : values()) {
			if (tipoIntegracaoVersaoComponente.getTipoIntegracao().equals(tipoIntegracao)) {
				return tipoIntegracaoVersaoComponente;
			}
		}
		return null;
	}
}
