package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para o Join Finish Chip.
 * 
 */
public interface IJoinFinishChip extends ICapturaFinishChip, IRemoveCard,
		IFinishChipMessage, ITagsGoOnChip {

}
