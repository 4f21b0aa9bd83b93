/*
 * Sets the cancellation amount in EntradaApiTefC. For a full cancellation (SaidaApiTefC not
 * partial), the transaction value is copied, unless the integration input tries to control the
 * amount, which is recorded as an integration error. For a partial cancellation, the amount comes
 * from the integration input or from a keyboard capture typed in cents. In the integration input,
 * the multi-terminal transaction value is checked first, then the explicit cancellation value. The
 * returned string tells the caller which path was taken.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicCapturaValorCancelamento {

	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String VERIFICAR_FINANCIAMENTO = "VERIFICAR_FINANCIAMENTO";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String INVALID_NUMBER = "INVALID_NUMBER";
	public static final String OPERATION_NOT_ALLOWAD = "OPERATION_NOT_ALLOWAD";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		// The partial flag read from SaidaApiTefC picks between the two branches.
		boolean cancelamentoParcial = saidaApiTefC.isCancelamentoParcial();

		if (!cancelamentoParcial) {

			// A controlled amount is refused for a full cancellation even if it equals the
			// transaction value, because only the flag is checked.
			if (entradaIntegracao != null && entradaIntegracao.isValorCancelamentoCtrl()) {

				Contexto.getContexto()
						.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CANCELAMENTO_INVALIDO,
								"CANCELAMENTO INVALIDO"));
				return OPERATION_NOT_ALLOWAD;

			}

			entradaApiTefC.setValorCancelamento(entradaApiTefC.getValorTransacao());

			// Both returns come after the amount is set; only transactions without a log ask for
			// VERIFICAR_FINANCIAMENTO.
			if (Contexto.getContexto().isTransacaoSemLog()) {
				return VERIFICAR_FINANCIAMENTO;
			} else {
				return UNECESSARY;
			}
		} else {
			if (entradaIntegracao != null) {

				// Multi-terminal comes before the cancellation-value flag and uses the
				// integration's transaction value, not the one in EntradaApiTefC.
				if (entradaIntegracao.isMultiTerminal()) {
					entradaApiTefC.setValorCancelamento(entradaIntegracao.getValorTransacao());
					return UNECESSARY;
				}

				if (entradaIntegracao.isValorCancelamentoCtrl()) {
					entradaApiTefC.setValorCancelamento(entradaIntegracao.getValorCancelamento());
					return UNECESSARY;
				}
			}

			ControladorPerifericos perifericos = dados.getPerifericos();

			LayoutDisplay displayModel = new LayoutDisplay();
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.CAPVALCAN_TITLE)));
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel,
					ConstantesApiAc.CAP_VALOR_CANCELAMENTO, true, 12, true);

			// Only ENTRA stores an amount and VOLTA cancels; any other closing key falls through
			// to SUCESS with the amount unset.
			if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
				int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();

				String digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
				// Unlike the other captures, empty input is rejected instead of becoming zero.
				if (digitos.equals("")) {
					return INVALID_NUMBER;
				}
				BigDecimal valor = new BigDecimal(digitos);
				// Zero is checked before scaling: "000" parses to 0 with scale 0, equals
				// BigDecimal(0) and is rejected, while "2550" becomes 25.50.
				if (valor.equals(new BigDecimal(0))) {
					return INVALID_NUMBER;
				}
				valor = valor.movePointLeft(2);
				entradaApiTefC.setValorCancelamento(valor);

			} else if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}

			return SUCESS;

		}

	}
}
