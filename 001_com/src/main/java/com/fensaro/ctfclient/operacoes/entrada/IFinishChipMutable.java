package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;

/**
 * Interface para a entrada do objeto Finish Chip Mutable.
 * 
 */
public interface IFinishChipMutable extends IFinishChip {

	/**
	 * Write side of IFinishChip; pairs with getSaidaFinishChip and getStatusComunicacaoHost.
	 */
	void setSaidaFinishChip(SaidaFinishChipEMV saida);

	void setStatusComunicacaoHost(Integer status);
}
