/*
 * Captures a CPF or CNPJ from the keyboard for a subclass, which supplies the title, the enable
 * flag and the getter and setter for the value. A value that is already set short-circuits with
 * FILLED, and a disabled capture returns NOT_REQUIRED. When capture is mandatory the prompt
 * repeats until 11 or 14 characters are typed, and that length picks the CPF or CNPJ validator. A
 * valid value is stored, while an invalid one shows a message and returns INVALID_CPF_CNPJ or
 * USER_CANCEL depending on the key pressed.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.CnpjUtil;
import com.fensaro.ctfclient.tools.util.CpfUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public abstract class MicAbstractCapturaCpfCnpj {

	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_CPF_CNPJ = "INVALID_CPF_CNPJ";

	protected abstract boolean isCapturaCpfCnpj();
	protected abstract String getTituloDisplay();
	protected abstract String getCpfCnpj();
	protected abstract void setCpfCnpj(String cpfCnpj);

	public String execute(Process dados) throws ExcecaoNaoLocal {
		// An existing value is checked before the flag, so FILLED wins even when capture is
		// disabled.
		if (getCpfCnpj() != null) {
			return FILLED;
		}
		if (!isCapturaCpfCnpj()) {
			return NOT_REQUIRED;
		}
		String valor = null;
		int caracteresDigitados = 0;
		ControladorPerifericos periferico = dados.getPerifericos();
		do {
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(new LayoutDisplay(getTituloDisplay()),
					ConstantesApiAc.CAP_CPF_CNPJ);
			// The VOLTA key cancels at any point in the loop.
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
			// Keeps only the typed characters at the end of the string read. For example, a
			// 20-character string with 11 typed characters gives a substring from index 9.
			valor = eventoTeclado.getStringLida().substring(getPosicaoInicial(eventoTeclado));
		} while (caracteresDigitados != 11 && caracteresDigitados != 14 && isCapturaObrigatoria());
		if (caracteresDigitados == 11) {
			return confirmaCpfCnpj(valor, periferico, CpfUtil.validaCpf(valor),
					MessageEnum.CAPABSCPFCNP_INVALID_CPF);
		} else if (caracteresDigitados == 14) {
			return confirmaCpfCnpj(valor, periferico, CnpjUtil.validaCnpj(valor),
					MessageEnum.CAPABSCPFCNP_INVALID_CNPJ);
		} else if (isCapturaObrigatoria()) {
			throw new IllegalArgumentException("Tamanho capturado não esperado: "+caracteresDigitados);
		}
		// Reached only for optional capture with a length other than 11 or 14, and it reports
		// SUCCESS without storing any value.
		return SUCCESS;
	}

	private int getPosicaoInicial(EventoTeclado eventoTeclado) {
		return eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
	}

	private String confirmaCpfCnpj(String valor, ControladorPerifericos periferico, boolean cpfCnpjValid,
			MessageEnum msgCpfCnpj) throws ExcecaoNaoLocal {
		if (cpfCnpjValid) {
			setCpfCnpj(valor);
			return SUCCESS;
		} else {
			LayoutDisplay displayModel = new LayoutDisplay(InternacionalizacaoUtil.getInstance().getMessage(msgCpfCnpj));
			EventoTeclado eventoTeclado = (EventoTeclado) periferico
					.confirmaDado(displayModel);
			// Only ENTRA gives INVALID_CPF_CNPJ; any other key counts as a cancel. The invalid
			// value is never stored.
			if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
				return INVALID_CPF_CNPJ;
			} else {
				return USER_CANCEL;
			}
		}
	}

	/**
	 * Mandatory by default. Subclasses that override this accept a single read of any length.
	 */
	protected boolean isCapturaObrigatoria() {
		return true;
	}

}
