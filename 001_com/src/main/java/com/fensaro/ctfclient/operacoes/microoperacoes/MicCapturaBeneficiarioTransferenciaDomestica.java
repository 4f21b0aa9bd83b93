/*
 * Captures the beneficiary document for a domestic transfer: it shows a titled prompt on the
 * peripheral controller, reads the keyboard result, keeps only the characters the user typed and
 * stores them back on the input object, returning a status string.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.ICapturaBeneficiarioTransferenciaDomestica;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaBeneficiarioTransferenciaDomestica {

	/**
	 * Of these status values, execute returns only SUCCESS or USERCANCEL.
	 */
	public static final String UNECESSARY = "UNECESSARY";
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String USERCANCEL = "USERCANCEL";

	public String execute(ICapturaBeneficiarioTransferenciaDomestica dados) throws ExcecaoApiAc {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		String documentoBeneficiario = null;

		ControladorPerifericos periferico = dados.getPerifericos();
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPBENEFICIARIO_DOMESTICA_TITLE));
		EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel, ConstantesApiAc.CAP_DOCUMENTO_BENEFICIARIO);
		// Ending the entry with the "VOLTA" key cancels, and the document is left unset.
		if(eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
			return USERCANCEL;

		// The read string may hold pre-filled characters before the typed ones; for example, a
		// length of 11 with 8 typed gives start 3, so substring keeps the last 8.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		documentoBeneficiario = eventoTeclado.getStringLida().substring(inicioDigitado);
		
		dados.setDocumentoBeneficiario(documentoBeneficiario);

		return SUCCESS;
	}

}
