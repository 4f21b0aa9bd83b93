/*
 * Contract for a PIN-entry process with device access, carrying cryptography, PIN request data, a
 * waiting title, read type, function key pressed and whether a password is captured.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import br.com.minonia.MinoniaLoggerFactory;

import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;

public interface ILeituraPin extends IProcess, IDevices {

	public Criptografia getCriptografia();

	public void setCriptografia(Criptografia criptografia);
	
	public DadoSolicitaPin[] getDadosSolicitaPin();

	public String getTituloAguardaPin();

	public void setTituloAguardaPin(String tituloAguardaPin);

	public int getTipoLeituraPin();

	public void setTipoLeituraPin(int tipoLeituraPin);

	public int getTeclaFuncaoPressionada();

	public void setTeclaFuncaoPressionada(int teclaFuncaoPressionada);

	public boolean isCapturaSenha();
	
	public boolean isPossuiChaveContingencia();
	
	/**
	 * Whether to use the contingency key is settable, separate from whether one exists.
	 */
	boolean isUtilizarChaveContingencia();

	void setUtilizarChaveContingencia(boolean utilizarChaveContingencia);
	
	MinoniaLoggerFactory getLoggerFactory();
}
