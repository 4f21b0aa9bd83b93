/*
 * Declares four int codes, 1 to 4, one per EMV network name.
 */
package com.fensaro.ctfclient.servicos;

public interface IConstantesRedesEMV {
	int AMEX = 1;
	int REDECARD = 2;
	int CIELO = 3;
    int OUTROS = 4;
}
