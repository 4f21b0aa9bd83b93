package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;

/**
 * Interface para a entrada do objeto Finish Chip.
 * 
 */
public interface IFinishChip extends IDevices {

	/**
	 * Read-only here; IFinishChipMutable adds the matching setters for both values.
	 */
	SaidaFinishChipEMV getSaidaFinishChip();

	/**
	 * Boxed Integer, so unboxing a null status throws NullPointerException.
	 */
	Integer getStatusComunicacaoHost();
}
