package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro operação da API que controla a captura do RG utilizado na transação.
 * 
 */
public class MicCapturaRg {

	/**
	 * Constante indicando o término com sucesso da micro operação.
	 */
	public static final String SUCCESS = "SUCCESS";

	/**
	 * Constante indicando o término com sucesso da micro operação, onde o RG já
	 * foi capturado anteriormente.
	 */
	public static final String FILLED = "FILLED";

	/**
	 * Constante indicando que a captura do RG não é necessária.
	 */
	public static final String NOT_REQUIRED = "NOT_REQUIRED";

	/**
	 * Constante indicando que o usuário optou por cancelar a operação.
	 */
	public static final String USER_CANCEL = "USER_CANCEL";

	/**
	 * Controla a captura do RG.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		// The return codes are distinct strings compared by the caller. The order below is
		// NOT_REQUIRED, then FILLED, then auto-collection, then keyboard input.
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto()
				.getEntradaIntegracao();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto()
				.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		// Only an explicit false from the response skips capture. A null response falls through
		// and the RG is still captured.
		if (saidaApiTefC != null && !saidaApiTefC.isCapturaRg())
			return NOT_REQUIRED;

		// Verifica se o RG já foi preenchido
		if (entradaApiTefC.getRg() != null)
			return FILLED;

		// Verifica se este campo está na AutoColeta da Aplicação
		if (entradaIntegracao != null) {
			// RG supplied by the integration is stored as its string form without prompting.
			if (entradaIntegracao.isRgCtrl()) {
				entradaApiTefC.setRg(String.valueOf(entradaIntegracao.getRg()));
				return SUCCESS;
			}
		}

		ControladorPerifericos periferico = dados.getPerifericos();
		EventoTeclado eventoTeclado = null;
		String valor = null;
		int caracteresDigitados = 0;

		// The prompt repeats until at least one character is typed and accepted by setRg. Only
		// VOLTA leaves the loop early.
		while (caracteresDigitados == 0) {

			LayoutDisplay layoutDisplay = new LayoutDisplay(
					inter.getMessage(MessageEnum.CAPRG_TITLE));

			eventoTeclado = (EventoTeclado) periferico.capturaDado(
					layoutDisplay, ConstantesApiAc.CAP_RG);

			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
				return USER_CANCEL;

			// The typed characters are the tail of the read string. For example, with length 7 and
			// 5 typed, inicioDigitado is 2 and valor is the last 5 characters.
			int inicioDigitado = eventoTeclado.getStringLida().length()
					- eventoTeclado.getNumCaracteresDigitados();
			valor = eventoTeclado.getStringLida().substring(inicioDigitado);
			caracteresDigitados = valor.length();

			if (caracteresDigitados > 0) {
				try{

					entradaApiTefC.setRg(valor);
				}catch (Exception e) {

					// If setRg throws, the count is reset to zero so the prompt is shown again.
					caracteresDigitados =0;
				}
			}

		}

		return SUCCESS;
	}
}
