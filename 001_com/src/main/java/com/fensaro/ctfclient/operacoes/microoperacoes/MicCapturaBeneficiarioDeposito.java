/*
 * Fills the deposit beneficiary's document in the request object, either from the integration
 * input when that input marks the document as supplied or from a keypad prompt. The returned
 * string tells the caller how the step ended: success, an integration error recorded in the
 * context, a user cancel, or a retry request after an empty entry.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Captura o documento do beneficiário do depósito, pela integração ou pelo teclado.
 */
public class MicCapturaBeneficiarioDeposito {
	public static final String UNECESSARY = "UNECESSARY";
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String ERROR_AC = "ERROR_AC";
	public static final String RETRY = "RETRY";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			if (Contexto.getContexto().getEntradaIntegracao().isDocumentoCtrl()) {

				// A supplied document is accepted only with type 3. Any other type records error
				// 5318 with a localized message and returns ERROR_AC rather than falling back to
				// the keypad.
				if (Contexto.getContexto().getEntradaIntegracao().getTipoDocumento() != 3) {
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5318,
									inter.getMessage(MessageEnum.CAPBENEFICIARIO_DOMESTICA_INVALID)));
					return ERROR_AC;
				} else {
					Contexto.getContexto().getEntradaApiTefC()
							.setDocumentoBeneficiario(Contexto.getContexto().getEntradaIntegracao().getDocumento());
					return SUCCESS;
				}
			}
		}

		String valor = null;
		ControladorPerifericos periferico = dados.getPerifericos();
		LayoutDisplay displayModel;
		EventoTeclado eventoTeclado;

		displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPBENEFICIARIO_DOMESTICA_TITLE));

		eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel,
				ConstantesApiAc.CAP_DOCUMENTO_BENEFICIARIO);

		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			return USERCANCEL;
		}
		// Only the trailing part of the read string counts as typed input, namely its last
		// getNumCaracteresDigitados characters. For example, a 7-character string with 3 typed
		// gives start 4, and the last three characters are kept.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		valor = eventoTeclado.getStringLida().substring(inicioDigitado);
		// An empty entry returns RETRY and leaves the document unset.
		if (valor.equals("")) {
			return RETRY;
		}

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setDocumentoBeneficiario(valor);

		return SUCCESS;
	}
}
