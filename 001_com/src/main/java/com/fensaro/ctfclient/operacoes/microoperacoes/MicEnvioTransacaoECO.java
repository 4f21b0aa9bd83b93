/*
 * Sends the fixed operation 2S to the TEF API with a 15-second timeout, after showing a three-line
 * waiting message on the display. Pinpad serial number and info result go into the request when
 * the pinpad can be read. The response always replaces the one in the shared context, and its
 * return code alone decides between SUCESS and ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicEnvioTransacaoECO extends MicAbstractBase {
	public static final String SUCESS = "SUCESS";
	public static final String ERROR = "ERROR";

	private static final String OPERACAO = "2S";

	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		ControladorPerifericos periferico = dado.getPerifericos();

		LayoutDisplay displayModel = new LayoutDisplay();
		
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRAECO_SOLICITACAO1)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRAECO_SOLICITACAO2)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRAECO_SOLICITACAO3)));
		
		periferico.imprimeDisplay(displayModel);		

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		entrada.setOperacao(OPERACAO);
		entrada.setTimeoutCtf(15);
		// Any exception while reading the pinpad is only logged. The request then carries pin type
		// "**" and no serial or info result, instead of "16".
		SaidaGetInfoEMV getInfoEMV;
		try {
			getInfoEMV = periferico.getPinpad().getInfo();
			entrada.setNumeroSeriePin(getInfoEMV.getNumSeriePinpad());
			entrada.setRetornoGetInfo(getInfoEMV.getRetorno());
			entrada.setTipoPin("16");
		} catch (Exception e) {
			logger.info("Nao foi possivel carregar informacoes do pinpad: " + e.getMessage());
			entrada.setTipoPin("**");
		}		

		SaidaApiTefC saidaApiTefC = dado.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

		Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
		// A zero return fills the output data from the response. Otherwise the authorizer code is
		// logged and ERROR is returned.
		if (saidaApiTefC.getRetorno() == 0) {
			VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
			return SUCESS;
		} else {
			logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
			return ERROR;
		}

	}

}
