/*
 * Declares one distinct int code per named network, for code that implements or reads this
 * interface. The values have gaps at 9, 19, 23, 25 and 36. DROGAO at 79 and VISANET2000 at 98 sit
 * apart from the 0 to 51 run. REDECARD is 2 here as in the EMV table, but the two tables are
 * separate.
 */
package com.fensaro.ctfclient.servicos;

public interface IConstantesVans {
	int TECBAN = 0;
	int VISANET1998 = 1;
	int VISANET2000 = 98;
	int REDECARD = 2;
	int SERASA = 3;
	int TELEDATA = 4;
	int CARTAO_PROPRIO = 5;
	int ACSP = 6;
	int ACPR = 7;
	int CDL_RIO = 8;
	int SAFE = 10;
	int PLATACARD_UY = 11;
	int MASTER_UY = 12;
	int VISA_UY = 13;
	int OCACARD_UY = 14;
	int CREDISOL_UY = 15;
	int CABAL_UY = 16;
	int ANDA_UY = 17;
	int DINERS_UY = 18;
	int SAFE_OFF = 20;
	int TOKORO = 21;
	int BANRISUL = 22;
	int HIPERCARD = 24;
	int NETSET = 26;
	int CSU_VR = 27;
	int SAFE2 = 28;
	int FACILITA = 29;
	int REDEBASE = 30;
	int SISTARBANC_UY = 31;
	int TELEDATA2 = 32;
	int SAFE3 = 33;
	int EPHARMA = 34;
	int NUTRICASH = 35;
	int CB_BKB = 37;
	int CB_BB = 38;
	int VIA_VAREJO = 39;
	int E_CAPTURA = 40;
	int CLARO = 41;
	int INTERCHANGE = 42;
	int CB_BRADESCO = 43;
	int BEMCARD = 44;
	int BANESE = 45;
	int REDE3 = 46;
	int AMEX_DIRECT_LINK = 47;
	int CETELEM = 48;
	int CBD = 49;
	int SENFFNET = 50;
	int CSU_ABN = 51;
	int DROGAO = 79;
}
