/*
 * Reads the last TEF call's result from the shared Contexto and, when the return code is 0 and the
 * CTF response code is "01", asks the operator to accept a partial payment. It shows the sale
 * value from the input and the approved balance from the output, then loops on keyboard capture
 * until 1 or 2 is typed. The outcome is returned as one of the string constants below. Cancelling
 * or refusing records integration error 5404 in the context, and refusing also sets undo reason 3
 * on the input.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;
import com.fensaro.ctfclient.tools.util.logger.ILogger;
import com.fensaro.ctfclient.tools.util.logger.Log4JLogger;

import java.text.DecimalFormat;

/**
 * Microoperacao que pergunta ao operador se ele concorda com o pagamento do 
 * valor parcial da transacao em caso de saldo insuficiente do fuel control.
 */
public class MicQuestionaPagamentoValorParcialFuelControl {

	/**
	 * Outcomes returned by execute, which callers compare as strings.
	 */
	public static final String SUCCESS_VALOR_TOTAL = "SUCCESS_VALOR_TOTAL";
	public static final String SUCCESS_VALOR_PARCIAL = "SUCCESS_VALOR_PARCIAL";
	public static final String DENIED_VALOR_PARCIAL = "DENIED_VALOR_PARCIAL";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";

	private ILogger logger = new Log4JLogger(CTFClientLogger.getCTFClient());

	public String execute(Process dados) throws ExcecaoNaoLocal {
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		int codigoRetorno = saida.getRetorno();
		String codigoRespostaCTF = saida.getCodigoRespostaCTF();

		logger.log("DEBUG", "Código de retorno: " + codigoRetorno);
		logger.log("DEBUG", "Código de resposta do CTF: " + codigoRespostaCTF);

		// A non-zero return code yields ERROR without looking at the response code.
		if (codigoRetorno == 0) {
			// The null check comes first so a missing response code falls through to
			// SUCCESS_VALOR_TOTAL instead of throwing.
			if ((codigoRespostaCTF != null) && codigoRespostaCTF.equals("01")) {
				logger.log("INFO", "Pagamento parcial do valor da transação, questionando o operador");
				EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
				ControladorPerifericos periferico = dados.getPerifericos();

				DecimalFormat df = new DecimalFormat("#,##0.00");
				String valorTransacaoFormatado = df.format(entrada.getValorTransacao().doubleValue());
				// The output's transaction value is shown as the approved balance; DecimalFormat
				// uses the default locale's symbols, so 1234.5 may read "1,234.50" or "1.234,50".
				String valorSaldoFormatado = df.format(saida.getValorTransacao().doubleValue());
				LayoutDisplay displayModel = new LayoutDisplay();
				displayModel.addLinha(new Linha("SALDO INSUFIC PARA PAGAMENTO TOTAL"));
				displayModel.addLinha(new Linha("VALOR VENDA:    " + valorTransacaoFormatado, 0, 1));
				displayModel.addLinha(new Linha("SALDO APROVADO: " + valorSaldoFormatado));
				displayModel.addLinha(new Linha("CONFIRMA PAGAMENTO PARCIAL?", 0, 2));
				displayModel.addLinha(new Linha("     [1] - SIM"));
				displayModel.addLinha(new Linha("     [2] - NAO"));

				int inicioDigitado = 0;
				int resposta = 0;
				do {
					EventoTeclado retorno = (EventoTeclado) periferico.capturaDado(displayModel, true, ConstantesApiAc.CAP_QUESTIONA_PAGAMENTO_VALOR_PARCIAL);
					
					// The VOLTA key cancels at any prompt and records error 5404 but sets no undo
					// reason.
					if (retorno.getTeclaFinalizadora().equals("VOLTA")) {
						Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(5404, "PAGAMENTO PARCIAL DO VALOR DA TRANSACAO NAO AUTORIZADO"));
						return USER_CANCEL;
					}

					// Only the last getNumCaracteresDigitados characters are the operator's input;
					// a 7-character string with 1 typed gives start 6, the final character.
					inicioDigitado = retorno.getStringLida().length() - retorno.getNumCaracteresDigitados();

					String valor = retorno.getStringLida().substring(inicioDigitado);
					// Empty input keeps resposta unchanged, so the prompt repeats; non-numeric
					// text makes parseInt throw NumberFormatException.
					if (valor.length() > 0) {
						resposta = Integer.parseInt(valor);
					}
				} while (resposta != 1 && resposta != 2);

				switch (resposta) {
					case 1:
						return SUCCESS_VALOR_PARCIAL;
					case 2:
						Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(5404, "PAGAMENTO PARCIAL DO VALOR DA TRANSACAO NAO AUTORIZADO"));
						// Refusal marks the transaction for undo with reason 3, unlike
						// cancellation.
						entrada.setMotivoDesfazimento(3);
						return DENIED_VALOR_PARCIAL;
					default:
						return DENIED_VALOR_PARCIAL;
				}
			} else {
				return SUCCESS_VALOR_TOTAL;
			}
		} else {
			return ERROR;
		}
	}
}
