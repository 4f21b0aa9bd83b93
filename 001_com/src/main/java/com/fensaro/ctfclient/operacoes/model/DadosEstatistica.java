/*
 * Counts card-reading and PIN events: magnetic reads and their errors, chip reads, chip fallbacks
 * for credit and for debit, magnetic, offline-chip and online-chip PIN entries and their errors,
 * and cards blocked by chip PIN errors. Each counter starts at zero and rises by one on each call
 * to its add method. Matching getters read the counts. There is no way to reset or set a count
 * other than building a new instance.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;

/**
 * Essa classe possui as informações das estatisticas
 */
public class DadosEstatistica implements Serializable {

	/**
	 * The counts are plain fields, so Java serialization writes them out and restores them with
	 * the object.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each counter is an int and follows Java int arithmetic: a counter at 2147483647 becomes
	 * -2147483648 on the next add.
	 */
	private int qtdeLeituraMagnetico 				= 0;
	private int qtdeErroLeituraMagnetico 			= 0;
	private int qtdeLeituraSmart 					= 0;
	private int qtdeFallbackChipCredito 			= 0;
	private int qtdeFallbackChipDebito				= 0;
	private int qtdeSenhaPinMagnetico				= 0;
	private int qtdeErroSenhaPinMagnetico			= 0;
	private int qtdeSenhaOfflineChip				= 0;
	private int qtdeErroSenhaOfflineChip			= 0;
	private int qtdeCartoesBloqErroSenhaChip		= 0;
	private int qtdeSenhaOnlineChip					= 0;
	private int qtdeErroSenhaOnlineChip				= 0;

	public DadosEstatistica(){
		super();
	}
	
	/**
	 * Every add method changes only its own counter and returns nothing, so the order in which
	 * different events are recorded does not affect any count.
	 */
	public void addLeituraMagnetico() {
		++qtdeLeituraMagnetico;
	}
	
	public void addErroLeituraMagnetico() {
		++qtdeErroLeituraMagnetico;
	}
	
	public void addLeituraSmart() {
		++qtdeLeituraSmart;
	}
	
	public void addFallbackChipCredito() {
		++qtdeFallbackChipCredito;
	}
	
	public void addFallbackChipDebito() {
		++qtdeFallbackChipDebito;
	}
	
	public void addSenhaPinMagnetico() {
		++qtdeSenhaPinMagnetico;
	}
	
	public void addErroSenhaPinMagnetico() {
		++qtdeErroSenhaPinMagnetico;
	}
	
	public void addSenhaOfflineChip() {
		++qtdeSenhaOfflineChip;
	}
	
	public void addErroSenhaOfflineChip() {
		++qtdeErroSenhaOfflineChip;
	}
	
	public void addCartoesBloqErroSenhaChip() {
		++qtdeCartoesBloqErroSenhaChip;
	}
	
	public void addSenhaOnlineChip() {
		++qtdeSenhaOnlineChip;
	}
	
	public void addErroSenhaOnlineChip() {
		++qtdeErroSenhaOnlineChip;
	}
	
	public int getQtdeCartoesBloqErroSenhaChip() {
		return qtdeCartoesBloqErroSenhaChip;
	}
	
	public int getQtdeErroLeituraMagnetico() {
		return qtdeErroLeituraMagnetico;
	}
	
	public int getQtdeLeituraSmart() {
		return qtdeLeituraSmart;
	}
	
	public int getQtdeErroSenhaOfflineChip() {
		return qtdeErroSenhaOfflineChip;
	}
	
	public int getQtdeErroSenhaOnlineChip() {
		return qtdeErroSenhaOnlineChip;
	}
	
	public int getQtdeErroSenhaPinMagnetico() {
		return qtdeErroSenhaPinMagnetico;
	}
	
	public int getQtdeFallbackChipCredito() {
		return qtdeFallbackChipCredito;
	}
	
	public int getQtdeFallbackChipDebito() {
		return qtdeFallbackChipDebito;
	}
	
	public int getQtdeLeituraMagnetico() {
		return qtdeLeituraMagnetico;
	}
	
	public int getQtdeSenhaOfflineChip() {
		return qtdeSenhaOfflineChip;
	}
	
	public int getQtdeSenhaOnlineChip() {
		return qtdeSenhaOnlineChip;
	}
	
	public int getQtdeSenhaPinMagnetico() {
		return qtdeSenhaPinMagnetico;
	}

}
