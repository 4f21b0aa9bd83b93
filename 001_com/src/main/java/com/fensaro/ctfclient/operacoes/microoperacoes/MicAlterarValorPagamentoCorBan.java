/*
 * Lets the operator replace the payment amount when the API output allows it. execute checks the
 * flag on the shared context output, asks solicitaValorUsuario for a value on the peripheral
 * keypad and writes that value as the transaction amount on the context input. The prompt loop
 * signals the back key by throwing the inner userCancelException, which execute turns into
 * USER_CANCEL. A missing output or a cleared flag yields UNECESSARY without any prompt.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicAlterarValorPagamentoCorBan {

	public static final String SUCCESS = "SUCCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	public String execute(Process dados) throws ExcecaoNaoLocal {

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();


		if (saida != null) {
			if ( saida.isPermiteAlteracaoValorPagamentoCorban() ){

				ControladorPerifericos perifericos = dados.getPerifericos();

				BigDecimal novoValor = null;
				try {
					novoValor = solicitaValorUsuario(perifericos, new BigDecimal(0));

				} catch (userCancelException e) {
					return USER_CANCEL;
				}

				logger.info("Valor do pagamento capturado: '" + novoValor + "'");

				// Overwrites any amount already set on the shared input, so later steps of the
				// operation see the captured value.
				entrada.setValorTransacao(novoValor);

				return SUCCESS;
			}
			else {
				return UNECESSARY;
			}
		}
		else {
			return UNECESSARY;
		}
	}

	private BigDecimal solicitaValorUsuario(ControladorPerifericos perifericos, BigDecimal valorDefault)
			throws ExcecaoNaoLocal, userCancelException {

		LayoutDisplay displayModel;
		String valorDefaultString = "000";
		BigDecimal valor = null;
		BigDecimal bigDecimalZero = new BigDecimal(0);
		int num;

		// A nonzero default is turned into cents and the last three characters are dropped; for a
		// two-decimal default such as 12.34 the product is 1234.00, which becomes 1234.
		if (!valorDefault.equals(new BigDecimal(0))) {
			valorDefaultString = valorDefault.multiply(new BigDecimal(100)).toString();
		}

		valorDefaultString = valorDefaultString.substring(0, valorDefaultString.length() - 3);

		String digitos = "";

		// Repeats the prompt until a nonzero number is parsed: an entry that BigDecimal rejects
		// leaves valor null, and a typed zero compares equal to zero, so both ask again.
		while (valor == null || valor.compareTo(bigDecimalZero) == 0) {

			displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPVALPAG_TITLE));

			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel,
					ConstantesApiAc.CAP_VALOR_PAGAMENTO, false, valorDefaultString, new long[] { 1 });

			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {

				throw new userCancelException();
			}


			// Only the trailing characters the user actually typed are parsed; for example, a read
			// string of length 10 with 4 typed characters starts the substring at index 6.
			num = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			digitos = eventoTeclado.getStringLida().substring(num);

			try {
				valor = new BigDecimal(digitos);

			} catch (NumberFormatException e) {

				valor = null;
			}



		}

		// the value is typed in cents
		if (valor == null || valor.compareTo(bigDecimalZero) == 0) {
		} else {
			// A typed 1550 becomes 15.50, because movePointLeft keeps the unscaled digits and
			// raises the scale by two.
			valor = valor.movePointLeft(2);
		}

		return valor;
	}

	/**
	 * Thrown by the prompt loop when the finalizing key is VOLTA, and caught in execute.
	 */
	class userCancelException extends Exception {

		private static final long serialVersionUID = 1L;

	}

	class invalidNumberException extends Exception {

		private static final long serialVersionUID = 2L;

	}
}
