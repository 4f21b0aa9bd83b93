package com.fensaro.ctfclient.tools.util;

public class TransacoesGenericas {
	
	private static TransacoesGenericas instance = null;
	private static int redeMenuDinamico;
	

	/* TRANSACOES GENERICAS VINDAS DA API TEF
	 */
	
	// CREDITO
	public int KEY_FLUXO_CREDITO = 1;
	
	// DEBITO
	public int KEY_FLUXO_DEBITO = 3;
	
	// CDC
	public int KEY_FLUXO_CONSULTA_CDC = 4;
	
	// PRE-AUTORIZACAO COMPLETA
	public int KEY_FLUXO_PRE_AUTORIZACAO = 5;

	// PGTO CONTAS
	public int KEY_FLUXO_PGTO_CONTAS = 15;

	// AVS
	public int KEY_FLUXO_AVS = 24;

	// PLATAFORMA PROMOCIONAL
	public int KEY_FLUXO_PLATAFORMA_PROMOCIONAL = 30;

	// CREDITO PRIVATE LABEL
	public int KEY_FLUXO_CREDITO_PRIVATE_LABEL = 91;
	
	// Atualizacao Chip
	public int KEY_FLUXO_ATUALIZACAO_CHIP = 99;
	
	/*				REDE CORPORATIVA			*/
	// VOUCHER
	public int KEY_FLUXO_VOUCHER = 18;

	// VOUCHER FROTA
	public int KEY_FLUXO_VOUCHER_FROTA;	
	
	// CREDIARIOS
	public int KEY_FLUXO_CREDIARIO = 31;
	
	// AUTO
	public int KEY_FLUXO_AUTO = 32;
	
	// AUTO CONSULTA SALDO
	public int KEY_FLUXO_AUTO_CONSULTA_SALDO = 33;

	// SIMULACAO CREDIARIOS
	public int KEY_FLUXO_SIMULACAO_CREDIARIO;

	
	
	
	/**
	 * Fields not set here stay 0: KEY_FLUXO_VOUCHER_FROTA unless the network is 2, and
	 * KEY_FLUXO_SIMULACAO_CREDIARIO always.
	 */
	private TransacoesGenericas(int redeMenuDinamicoParam) {
		
		switch (redeMenuDinamicoParam) {

		// Falls through into an empty default, so nothing else changes.
		case 2: {
			KEY_FLUXO_VOUCHER_FROTA = 21;
		}

		default: {
			// NADA A FAZER
		}
		}

	}

	public static TransacoesGenericas getInstance(
			int redeMenuDinamicoParam) {
		// A different network replaces the shared instance; references taken earlier keep the old
		// values.
		if (instance == null || redeMenuDinamicoParam != redeMenuDinamico) {
			instance = new TransacoesGenericas(redeMenuDinamicoParam);
			redeMenuDinamico = redeMenuDinamicoParam;
		}
		return instance;
	}

}
