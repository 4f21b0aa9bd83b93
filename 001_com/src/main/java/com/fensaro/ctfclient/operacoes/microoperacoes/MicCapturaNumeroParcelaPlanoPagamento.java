/*
 * Fills in the installment count for a payment plan without checking it against any minimum or
 * maximum. The count is taken from one of three places, in this order of precedence. First, a
 * value sent by the automation when its control flag is set. Next, a strictly positive count
 * already present in the TEF input. Last, digits typed on the keypad. A typed value that is not a
 * number shows a message, and the key the user presses on it picks PARCELA_INVALIDA or
 * USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro operação que captura o número de parcelas do plano de pagamento, sem
 * validar a quantidade informada.
 */
public class MicCapturaNumeroParcelaPlanoPagamento {

	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String PARCELA_INVALIDA = "PARCELA_INVALIDA";
	public static final String USER_CANCEL = "USER_CANCEL";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		ControladorPerifericos perifericos = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EventoTeclado eventoTeclado;

		// Número de parcelas informado pela automação
		if (entradaIntegracao != null && entradaIntegracao.isNumeroParcelasCtrl()) {
			logger.info("Parcela informada AC: " + entradaIntegracao.getNumeroParcelas());
			// The automation's value is copied as it arrives, even if it is zero or negative, and
			// it replaces any count already stored in entrada.
			entrada.setNumeroParcelas(entradaIntegracao.getNumeroParcelas());
			return SUCCESS;
		}

		// Only a count above zero counts as already filled, so a stored 0 or negative value still
		// leads to the keypad prompt.
		if (entrada.getNumeroParcelas() > 0) {
			return FILLED;
		}

		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNUMPARPLAPAG_TITLE));
		eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_NUMERO_PARCELAS, true,
				14, true);

		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USER_CANCEL;
		}

		// Extrai os caracteres digitados pelo usuário
		String numParcelas = eventoTeclado.getStringLida();
		int parcelas = 0;
		// The read string can hold characters before the ones the user typed, so only the trailing
		// getNumCaracteresDigitados() characters are parsed. For example, a read string of length
		// 5 with 2 typed characters gives a start index of 3.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		numParcelas = eventoTeclado.getStringLida().substring(inicioDigitado);
		try {
			parcelas = Integer.parseInt(numParcelas);
			logger.info("Número parcelas digitada: " + parcelas);
		} catch (NumberFormatException e) {
			// Empty or non-numeric input lands here. ENTRA on the message screen gives
			// PARCELA_INVALIDA, and any other finalizing key gives USER_CANCEL.
			if (exibeMensagem((inter.getMessage(MessageEnum.CAPNUMPAR_NR_PARC_INVALIDO)), perifericos)
					.equals("ENTRA")) {
				return PARCELA_INVALIDA;
			} else {
				return USER_CANCEL;
			}
		}

		// Any int that parses, including 0 or a negative number, is stored without a range check.
		entrada.setNumeroParcelas(parcelas);

		return SUCCESS;
	}

	/**
	 * Shows msg as a confirmation screen and returns the key that closed it, which callers compare
	 * with "ENTRA".
	 */
	private String exibeMensagem(String msg, ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		LayoutDisplay displayModel = new LayoutDisplay(msg);
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(displayModel);
		return eventoTeclado.getTeclaFinalizadora();
	}
}
