/*
 * Contract for a chip-read process with device access, carrying cryptography, total and withdrawal
 * amounts as BigDecimal, contingency key presence, a logger factory and a settable last error
 * code.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import br.com.minonia.MinoniaLoggerFactory;

import com.fensaro.ctfclient.operacoes.model.Criptografia;

import java.math.BigDecimal;

public interface IleituraGoOnChip extends IProcess, IDevices {

	public Criptografia getCriptografia();

	public void setCriptografia(Criptografia criptografia);
	
	public BigDecimal getValorTotal();

	public BigDecimal getValorSaque();


	public boolean isPossuiChaveContingencia();
	
	MinoniaLoggerFactory getLoggerFactory();

	public int getLastErrorCode();

	public void setLastErrorCode(int lastErrorCode);
}
