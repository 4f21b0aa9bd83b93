/*
 * Get and set pair for a step's TabelaCriptografia; ITentativasUtilizarDukpt extends it, and the
 * fuel-control, voucher and DUKPT contracts include it.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.TabelaCriptografia;

/**
 * Interface:
 * Definir estrategias relacionadas a criptografia.
 */
public interface ITabelaCriptografia {

	TabelaCriptografia getTabelaCriptografia();

	void setTabelaCriptografia(TabelaCriptografia tabelaCriptografia);

}
