/*
 * Fills the first-installment value in EntradaApiTefC, but only when SaidaApiTefC says the
 * transaction has installments. A value that is already set is returned as FILLED without being
 * checked again. Otherwise the value comes from the first Parcela of the integration input, or it
 * is typed in cents on the keyboard. Both sources go through isValidaValorParcela, which rejects a
 * value when all installments plus the down payment exceed the purchase amount. A rejected
 * integration value records an integration error in Contexto. A rejected typed value shows a
 * confirmation screen instead.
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
import com.fensaro.ctfclient.operacoes.model.Parcela;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.Iterator;

public class MicCapturaValor1Parcela {

	/**
	 * Outcome strings returned by execute; the exact spellings, including SUCESS and UNECESSARY,
	 * are the values handed back.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String FILLED = "FILLED";
	public static final String VALUE_NOT_VALID = "VALUE_NOT_VALID";
	public static final String VALUE_NOT_VALID_AC = "VALUE_NOT_VALID_AC";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		// Transactions without installments skip everything, including the prefilled check below.
		if (!saidaApiTefC.isParcela()) {
			return UNECESSARY;
		}

		ControladorPerifericos perifericos = dados.getPerifericos();

		if (entradaApiTefC.getValorParcela() != null) {
			return FILLED;
		}

		// Only the first Parcela of the list is used. An empty list leaves the value unset and
		// still returns SUCESS.
		if (entradaIntegracao != null && entradaIntegracao.isParcelasCtrl()) {
			Iterator<Parcela> parcelas = entradaIntegracao.getParcelas().iterator();
			if (parcelas.hasNext()) {
				Parcela parcela = parcelas.next();
				if (!isValidaValorParcela(entradaApiTefC.getValorTransacao(), entradaApiTefC.getValorEntrada(),
						parcela.getValor(), entradaApiTefC.getNumeroParcelas())) {
					Contexto.getContexto()
							.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVAL1PAR_VALOR_INVALIDO,
									inter.getMessage(MessageEnum.CAPVAL1PAR_VALOR_INVALIDO)));

					return VALUE_NOT_VALID_AC;
				}
				// The integration value is stored only after it passes the same rule that typed
				// values must pass.
				entradaApiTefC.setValorParcela(parcela.getValor());
			}	
		} else {
			LayoutDisplay displayModel = new LayoutDisplay();
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.CAPVAL1PAR_1PARCELA)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.CAPVAL1PAR_VALOR)));

			EventoTeclado eventoTeclado = (EventoTeclado) perifericos
					.capturaDado(displayModel, ConstantesApiAc.CAP_VALOR_1PARCELA, false, 8, false);

			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
				return USERCANCEL;
			}

			// The typed digits are cents: a read of "12345" becomes 123.45 after movePointLeft(2).
			// An empty entry is replaced by "000", which gives 0.00 and then goes through the
			// validation.
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			String digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
			if (digitos.equals("")) {
				digitos = "000";
			}
			BigDecimal valor = new BigDecimal(digitos);
			valor = valor.movePointLeft(2);
			if (!isValidaValorParcela(entradaApiTefC.getValorTransacao(), entradaApiTefC.getValorEntrada(), valor,
					entradaApiTefC.getNumeroParcelas())) {
				// Only ENTRA on the error screen gives VALUE_NOT_VALID; any other closing key is
				// treated as a cancel.
				if (exibeMensagem(perifericos, inter.getMessage(MessageEnum.CAPVAL1PAR_VALOR_INVALIDO)).equals("ENTRA")) {
					return VALUE_NOT_VALID;
				} else {
					return USERCANCEL;
				}
			}
			entradaApiTefC.setValorParcela(valor);
		}

		return SUCESS;
	}

	/**
	 * Shows a one-message screen through confirmaDado and returns the name of the key that closed
	 * it, leaving the decision to the caller.
	 */
	private String exibeMensagem(ControladorPerifericos perifericos, String messagem) throws ExcecaoNaoLocal {

		LayoutDisplay displayModel = new LayoutDisplay(messagem);
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(displayModel);

		return eventoTeclado.getTeclaFinalizadora();
	}

	/**
	 * Valida a regra se o produto das parcelas com o valor conjunto eh igual ou
	 * menor ao valor da compra.
	 */
	public boolean isValidaValorParcela(BigDecimal valorCompra, BigDecimal entrada, BigDecimal valorParcela,
			int numParcelas) {

		// A null down payment counts as zero. Example: a purchase of 100.00 in 3 installments with
		// no down payment fails at 33.34 (3 × 33.34 = 100.02) and passes at 33.33 (99.99). An
		// exact 100.00 also passes, because only compareTo == 1 rejects.
		if (entrada == null) {
			entrada = new BigDecimal(0);
		}

		// With numParcelas 0 the product is zero, so only the down payment is compared with the
		// purchase amount.
		BigDecimal valorCalculado = valorParcela.multiply(new BigDecimal(numParcelas));
		valorCalculado = valorCalculado.add(entrada);

		if (valorCalculado.compareTo(valorCompra) == 1) { // Valor total das parcelas eh maior que o
														// valor da compra
			return false;
		} else {
			return true;
		}

	}
}
