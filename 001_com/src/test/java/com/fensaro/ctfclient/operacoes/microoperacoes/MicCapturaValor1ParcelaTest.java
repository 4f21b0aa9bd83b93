/*
 * Checks MicCapturaValor1Parcela when the POS sends the installment value. Before each test, a
 * fresh Contexto is given a purchase of 100.00 in 3 installments. comParcelaDaAutomacao then
 * places one installment in the integration input and runs the micro-operation. The accepted and
 * refused values sit on either side of the purchase total less any down payment.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.action.ProcessPing;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.Parcela;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MicCapturaValor1ParcelaTest {

	private EntradaApiTefC entrada;

	/** Processo qualquer: com o valor vindo da automacao, nada e pedido aos perifericos. */
	private final Process processo = new ProcessPing(new ProcessConstructorArguments(null, null));

	@BeforeEach
	void venda() {
		// Contexto is shared state; clearing it before and after each test keeps one test's values
		// out of the next.
		Contexto.limparContexto();
		entrada = Contexto.getContexto().getEntradaApiTefC();
		entrada.setValorTransacao(new BigDecimal("100.00"));
		entrada.setNumeroParcelas(3);
		SaidaApiTefC saida = new SaidaApiTefC();
		saida.setParcela(true);
		Contexto.getContexto().setSaidaApiTefC(saida);
	}

	@AfterEach
	void limpa() {
		Contexto.limparContexto();
	}

	private String comParcelaDaAutomacao(String valor) throws Exception {
		Parcela parcela = new Parcela();
		parcela.setValor(new BigDecimal(valor));
		EntradaCTFClientCtrl integracao = new EntradaCTFClientCtrl();
		integracao.setParcelas(Collections.singletonList(parcela));
		// The single installment comes from the integration input with its control flag on, and a
		// new micro-operation runs on each call.
		integracao.setParcelasCtrl(true);
		Contexto.getContexto().setEntradaIntegracao(integracao);
		return new MicCapturaValor1Parcela().execute(processo);
	}

	@Test
	void parcelaDaAutomacaoQueCabeNaCompraEAceita() throws Exception {
		// 3 × 33.33 = 99.99 is within 100.00, so the value is accepted and stored.
		assertEquals(MicCapturaValor1Parcela.SUCESS, comParcelaDaAutomacao("33.33"));
		assertEquals(new BigDecimal("33.33"), entrada.getValorParcela());
		// Ja preenchida, nao e pedida nem validada de novo.
		assertEquals(MicCapturaValor1Parcela.FILLED, new MicCapturaValor1Parcela().execute(processo));
	}

	@Test
	void parcelasQuePassamDaCompraSaoRecusadas() throws Exception {
		// 3 × 33.34 = 100.02 is over 100.00, so the value is refused, it stays null and the error
		// code is set.
		assertEquals(MicCapturaValor1Parcela.VALUE_NOT_VALID_AC, comParcelaDaAutomacao("33.34"));
		assertNull(entrada.getValorParcela());
		assertEquals(CodigoErroIntegracaoEnum.CAPVAL1PAR_VALOR_INVALIDO,
				Contexto.getContexto().getErroIntegracao().getCodigo());
	}

	@Test
	void entradaEntraNaConta() throws Exception {
		entrada.setValorEntrada(new BigDecimal("10.00"));
		// With 10.00 down, 90.00 is left. 3 × 30.01 = 90.03 is refused and 3 × 30.00 = 90.00 is
		// accepted. The second call can run because the refused value was not stored.
		assertEquals(MicCapturaValor1Parcela.VALUE_NOT_VALID_AC, comParcelaDaAutomacao("30.01"));
		assertEquals(MicCapturaValor1Parcela.SUCESS, comParcelaDaAutomacao("30.00"));
	}
}
