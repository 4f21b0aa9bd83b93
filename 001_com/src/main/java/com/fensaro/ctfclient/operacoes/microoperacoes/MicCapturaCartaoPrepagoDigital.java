package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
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
 * Captures the digital prepaid card code, from integration input when flagged, otherwise from the
 * keyboard.
 */
public class MicCapturaCartaoPrepagoDigital {

	public static final String SUCCESS = "SUCCESS";
	public static final String SUCCESS_INTEGRACAO = "SUCCESS_INTEGRACAO";
	public static final String USER_CANCEL = "USER_CANCEL";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		// --- Obtem a entrada do CTFClientCtrl
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		// --- confere se foi fornecido o codigo do cartão pré-pago digital na entrada
		if (entradaIntegracao != null && entradaIntegracao.isCodigoCartaoPrepagoDigitalCtrl()) {
			// The integration value is stored as given, with no length check. SUCCESS_INTEGRACAO
			// sets it apart from a keyboard capture.
			Contexto.getContexto().getEntradaApiTefC().setCartaoPrepagoDigital(entradaIntegracao.getCodigoCartaoPrepagoDigital());
			return MicCapturaCartaoPrepagoDigital.SUCCESS_INTEGRACAO;
		}

		// --- Recupera a entrada da API TEF Cliente
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		// --- Obtem o dispositivo de captura
		ControladorPerifericos periferico = dados.getPerifericos();

		// --- Realiza a captura do cartão digital
		String valor = null;
		int caracteresDigitados = 0;

		// Prompts again until at least 13 characters are typed. For example, 12 typed repeats the
		// prompt, and 13 or more ends the loop.
		while (caracteresDigitados < 13) {

			// --- Exibe a mensagem na tela
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCARPREDIG_TITLE));

			// --- Captura com a mascara do cartão pré-pago digital
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel, ConstantesApiAc.CAP_CARTAO_PREPAGO_DIGITAL);

			// --- Cancelou a operação?
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return MicCapturaCartaoPrepagoDigital.USER_CANCEL;
			}

			// --- Atualiza o buffer de teclas pressionadas
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();

			// --- Obtem apenas os caracteres digitados
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			// The count is taken before trimming, so the stored value may end up shorter than 13
			// characters.
			valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim();

		}

		// --- Armazena o valor capturado
		entrada.setCartaoPrepagoDigital(valor);

		return MicCapturaCartaoPrepagoDigital.SUCCESS;
	}

}
