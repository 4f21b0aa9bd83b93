/*
 * Captures the date and time of a manual technical write-off into the shared
 * DadosBaixaTecnicaManual, and accepts only a moment no later than the process start. A value
 * already stored is only validated. Otherwise ten keypad characters are parsed as ddMMyyHHmm,
 * stored and then checked. Each rejection shows an error screen, and its final key selects
 * INVALID_DATE for ENTRA or USER_CANCEL for any other key.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MicCapturaDataHoraBaixaTecnica {
	public static final String	SUCESS			= "SUCESS";
	public static final String	FILLED			= "FILLED";
	public static final String	USER_CANCEL		= "USER_CANCEL";
	public static final String	INVALID_DATE	= "INVALID_DATE";
	
	/**	 
	 * Promove a captura da data e hora da baixa tecnica manual, que nao pode ser
	 * posterior ao inicio do processo.
	 * @return código de status da operação
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(Process dado) throws ExcecaoNaoLocal {
		final InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		final ControladorPerifericos perifericos = dado.getPerifericos();
		final DadosBaixaTecnicaManual dadoBaixaTecnicaManual = Contexto.getContexto().getBaixaTecnicaManual();
		
		// A stored value is still checked against the start time, so a preset time later than the
		// process start is refused rather than returned as FILLED.
		if(dadoBaixaTecnicaManual.getDataBaixaTecnica()!=null){
			if(!dataValida(dadoBaixaTecnicaManual.getDataBaixaTecnica(), dado)){
				if(exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDATHORBAITEC_ERROR)).equals("ENTRA")){
					return INVALID_DATE;
				}else{
					return USER_CANCEL;
				}
			}
			return FILLED;
		}
			
		String dataDigitada = "";
		boolean tamanhoInvalido = true; 
		
		// Repeats until exactly ten characters are typed, two each for day, month, year, hour and
		// minute; VOLTA ends with USER_CANCEL.
		while (tamanhoInvalido) {
			final LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPDATHORBAITEC_TITLE));
			final EventoTeclado mEventoTeclado = (EventoTeclado)perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_DATA_BAIXA_TECNICA, 0, false, 19, true);
			if ("VOLTA".equals(mEventoTeclado.getTeclaFinalizadora())){
				return USER_CANCEL;
			}
			
			int num = mEventoTeclado.getNumCaracteresDigitados();
			dataDigitada =  mEventoTeclado.getStringLida().substring(0, num);
			
			if (dataDigitada.length()==10){
				tamanhoInvalido = false;
			}		
		}
		
		try {
			final SimpleDateFormat df = new SimpleDateFormat("ddMMyyHHmm");
			df.setLenient(false);
			// Non-lenient parsing turns an impossible day, month, hour or minute into an
			// exception. The parsed value is stored first and read back from the shared object for
			// the range check below.
			dadoBaixaTecnicaManual.setDataBaixaTecnica(df.parse(dataDigitada));
		} catch (Exception e) {
			if(exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDATHORBAITEC_ERROR)).equals("ENTRA")){
				return INVALID_DATE;
			}else{
				return USER_CANCEL;
			}
		}
		
		if(!dataValida(dadoBaixaTecnicaManual.getDataBaixaTecnica(), dado)){
			// Clearing the rejected value stops the shared object from keeping a time later than
			// the process start.
			dadoBaixaTecnicaManual.setDataBaixaTecnica(null);
			if(exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDATHORBAITEC_ERROR)).equals("ENTRA")){
				return INVALID_DATE;
			}else{
				return USER_CANCEL;
			}
		}
		
		return SUCESS;
	}
	
	private String exibeMensagemDataInvalida(ControladorPerifericos perifericos, String msgInvalidDate) throws ExcecaoNaoLocal {
		final LayoutDisplay displayModel = new LayoutDisplay(msgInvalidDate);
		final EventoTeclado mEventoTeclado = (EventoTeclado)perifericos.confirmaDado(displayModel);
		return mEventoTeclado.getTeclaFinalizadora();
	}
	
	/**
	 * True when the date is equal to or earlier than getStartProcess; a time one minute after the
	 * start already fails.
	 */
	private boolean dataValida(Date data, Process dado){
		return !(data.after(dado.getStartProcess()));
	}
}
