/*
 * Decides the guarantee type of a CDC PRE purchase, stores it in the shared API input and returns
 * one of the outcome strings below to the caller. An already chosen type, or a host flag of 2,
 * ends the step at once. Otherwise integration input that controls the type is applied without
 * asking anyone. Only without that control is the operator shown either a notice or a two-option
 * prompt. The API input and output come from the shared Contexto, and the peripherals come from
 * the Process argument.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Captura o tipo de garantia da transação CDC PRE: compra com garantia ou compra sem garantia.
 */
public class MicCapturaTipoGarantia {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String INVALID_TRANSACTION_AC = "INVALID_TRANSACTION_AC";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		int opcao = -1;
		boolean habilitado = false;
		ControladorPerifericos perifericos = dados.getPerifericos();

		// -1 means not chosen yet, so any earlier value, whether from a previous pass or from
		// integration, is kept.
		if (entradaApiTefC.getTipoGarantia() != -1) {
			return FILLED;
		}
		if (saidaApiTefC.getHabilitaCDC_PRE() == 2) {
			return UNECESSARY;
		}

		// With 2 already handled, a flag of 1 enables the choice and any other value, such as 0,
		// disables it.
		habilitado = (saidaApiTefC.getHabilitaCDC_PRE() == 1) ? true : false;

		if (Contexto.getContexto().getEntradaIntegracao() != null
				&& Contexto.getContexto().getEntradaIntegracao().isTipoGarantiaCtrl()) {

			if (habilitado) {
				entradaApiTefC.setTipoGarantia(Contexto.getContexto().getEntradaIntegracao().getTipoGarantia());
			} else {
				// When the choice is disabled, an integration request for type 2 is rejected with
				// an integration error code. Any other requested value is replaced by 1.
				if (Contexto.getContexto().getEntradaIntegracao().getTipoGarantia() == 2) {

					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPTIPGAR_INVALID_TRANSACTION,
									inter.getMessage(MessageEnum.CAPTIPGAR_INVALID_TRANSACTION)));
					return INVALID_TRANSACTION_AC;
				}
				entradaApiTefC.setTipoGarantia(1);
			}
		} else {

			// Without integration control and with the choice disabled, the operator only sees a
			// notice for the configured timeout, and type 1 is forced.
			if (!habilitado) {
				LayoutDisplay displayModel = new LayoutDisplay(
						inter.getMessage(MessageEnum.CAPTIPGAR_VENDA_GARANTIDA),
						ControladorConfCTFClient.TIME_OUT_DELAY);

				perifericos.imprimeDisplay(displayModel);
				entradaApiTefC.setTipoGarantia(1);
				return UNECESSARY;
			} else if (entradaApiTefC.getTipoGarantia() == -1 && habilitado) {

				LayoutDisplay displayModel = new LayoutDisplay(
						inter.getMessage(MessageEnum.CAPTIPGAR_TITLE));
				displayModel.addLinha(new Linha("[1] - COM GARANTIA"));
				displayModel.addLinha(new Linha("[2] - SEM GARANTIA"));

				// The prompt repeats until the key read is 1 or 2. Any other number leaves
				// continuar true and asks again, and the VOLTA finishing key cancels.
				for (boolean continuar = true; continuar;) {
					EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel,
							ConstantesApiAc.CAP_TIPO_GARANTIA);

					if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
						return USERCANCEL;
					}
					opcao = Integer.parseInt(eventoTeclado.getStringLida());

					switch (opcao) {
					case 1:
						entradaApiTefC.setTipoGarantia(1);
						continuar = false;
						break;

					case 2:
						entradaApiTefC.setTipoGarantia(2);
						continuar = false;
						break;
					}
				}
			}
		}
		return SUCESS;
	}
}
