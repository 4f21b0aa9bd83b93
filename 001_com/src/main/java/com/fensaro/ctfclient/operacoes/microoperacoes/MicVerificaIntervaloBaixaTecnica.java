package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.entrada.IVerificaIntervaloBaixaTecnica;

import java.util.Calendar;
import java.util.Date;

public class MicVerificaIntervaloBaixaTecnica {

	public static final String INTERVAL_SUCESS = "INTERVAL_SUCESS";
	public static final String INTERVAL_NOT_ELAPSED = "INTERVAL_NOT_ELAPSED";

	/**
	 * Gives INTERVAL_SUCESS once at least the configured number of whole days has passed since the
	 * last baixa tecnica. An interval of 0 always succeeds for a past date.
	 */
	public String execute(IVerificaIntervaloBaixaTecnica dados) {

		Date dataUltimaBaixaTecnica = dados.getDataUltimaBaixaTecnica();
		int intervaloDiasBaixaTecnica = dados.getIntervaloDiasBaixaTecnica();

		// Aquisica da Data Atual
		Calendar calendar = Calendar.getInstance();

		if(getDiferencaDias(dataUltimaBaixaTecnica, calendar.getTime()) >= intervaloDiasBaixaTecnica){
			return INTERVAL_SUCESS;
		}
		else{
			return INTERVAL_NOT_ELAPSED;
		}
	}
	
	/**
	 * Método para verificar quantos dias são de diferença entre duas datas passadas como parâmetro
	 * 
	 * @param dataInicial
	 * @param dataFinal
	 * @return
	 */
	public int getDiferencaDias(Date dataInicial, Date dataFinal){
		
		/*
		 * Critrérios para definir quantidade de dias.
		 * 1 dia = 86400000;
		 * 1 hora = 3600000;
		 * 1 minuto = 60000;
		 * 1 seguindo = 1000;
		 */
		final int qtdeDias = (int)((dataFinal.getTime() - dataInicial.getTime()) / (1000 * 60 * 60 * 24));
		// Partial days are truncated, so 47 hours give 1. A final date earlier than the initial
		// one gives zero or a negative count, and a null date throws NullPointerException.
		return qtdeDias;
	}
	
}
