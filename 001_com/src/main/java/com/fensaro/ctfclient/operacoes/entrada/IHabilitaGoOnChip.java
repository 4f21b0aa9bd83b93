package com.fensaro.ctfclient.operacoes.entrada;

import java.math.BigDecimal;

/**
 * Interface de entrada doobjeto de habilitaçao do go on chip. 
 * 
 */
public interface IHabilitaGoOnChip extends IDadoPin, IDevices, ISaidaApiTef,
		ITagsGoOnChip {

	/**
	 * BigDecimal keeps monetary amounts exact, unlike double arithmetic.
	 */
	BigDecimal getValorTotal();

	BigDecimal getValorSaque();

}
