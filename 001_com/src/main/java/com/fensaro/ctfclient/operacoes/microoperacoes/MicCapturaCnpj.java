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
import com.fensaro.ctfclient.tools.util.CnpjUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Fills the CNPJ in EntradaApiTefC. It takes it from the integration input when that input carries
 * a CNPJ document, and otherwise from the keypad. It returns one of the constants below.
 */
public class MicCapturaCnpj {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_CNPJ = "INVALID_CNPJ";
	public static final String INVALID_CNPJ_AC = "INVALID_CNPJ_AC";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		// Prepara recursos;
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		String valor = null;

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// A CNPJ that is already set is kept as is; it is not validated or asked for again.
		if (entradaApiTefC.getCnpj() != null) {
			return FILLED; // já preenchido
		}

		// Caso tenha sido passado via API AC (tipo de documento 1 = CNPJ)
		if (Contexto.getContexto().getEntradaIntegracao() != null
		    && Contexto.getContexto().getEntradaIntegracao().isDocumentoCtrl()
		    && Contexto.getContexto().getEntradaIntegracao().isTipoDocumentoCtrl()
		    && Contexto.getContexto().getEntradaIntegracao().getTipoDocumento() == 1) {

			String cnpj = Contexto.getContexto().getEntradaIntegracao().getDocumento();
			// An invalid CNPJ from the integration is not retried at the keypad. The error is
			// recorded in the context and the step ends.
			if (CnpjUtil.validaCnpj(cnpj)) {
				entradaApiTefC.setCnpj(cnpj);
				return SUCESS;

			} else {
				// devolve o códido de erro ERRO_5318
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
				    CodigoErroIntegracaoEnum.ERRO_5318, inter.getMessage(MessageEnum.CAPCNP_INVALID_CNPJ)));

				return INVALID_CNPJ_AC;
			}
		}

		// Prepara o loop de captura contínua do CNPJ até serem digitados 14 caracteres
		ControladorPerifericos periferico = dados.getPerifericos();

		int caracteresDigitados = 0;
		// Entries shorter than 14 characters show the prompt again. The check digits are only
		// validated after the loop.
		while (caracteresDigitados != 14) {

			// Preparando o evento
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCNP_TITLE));
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel,
			    ConstantesApiAc.CAP_CNPJ);

			// Agora o usuario pode desistir de dar um cnpj
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}

			// Lendo cnpj digitado
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
			// The typed characters are the tail of the string read. For example, 20 characters
			// read with 14 typed gives inicioDigitado = 6, which keeps the last 14.
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			valor = eventoTeclado.getStringLida().substring(inicioDigitado);
		}

		// Verificando a validade do CNPJ digitado:
		if (CnpjUtil.validaCnpj(valor)) {
			entradaApiTefC.setCnpj(valor);
			return SUCESS;
		} else {

			// Exigindo uma correção do usuário:
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCNP_INVALID_CNPJ));
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.confirmaDado(displayModel);

			// INVALID_CNPJ means the operator confirmed the error. The CNPJ stays unset, so a
			// later run does not return FILLED.
			if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
				return INVALID_CNPJ;
			} else {
				return USER_CANCEL;
			}
		}

	}

}
