/*
 * Runs MicSolicitacaoConsultaFinanciamentoCredito against a payment-library stub whose
 * solicitacaoTEF returns two fixed-width installment records, then checks the TaxaJuroParcela list
 * the micro-operation leaves in Contexto. The configuration comes from a handler set by class
 * name. Before the run, the context is cleared and given the operation type, plan and card mode,
 * and the process carries the stub as its Apitef.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.ApitefDefault;
import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfCTFClientHandler;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.action.ProcessPing;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.TaxaJuroParcela;
import com.fensaro.ctfclient.servicos.TipoIntegracaoEnum;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

/** As parcelas (TaxaJuroParcela) da consulta de financiamento, lidas da resposta do CTF. */
class MicSolicitacaoConsultaFinanciamentoCreditoTest {

	/** Integracao web: nada vai ao display. */
	public static class Configuracao extends ConfCTFClientHandler {
		@Override public String getDiretorioTrabalho() { return "."; }
		/**
		 * Only the integration type is set, to WEB; the working directory is the current one.
		 */
		@Override public void reader() { ConfCTFClient c = new ConfCTFClient(); c.setTipoIntegracaoEnum(TipoIntegracaoEnum.WEB); setConfCTFClient(c); }
		@Override public void save(ConfCTFClient c) { }
		@Override public void save(ConfCTFClient c, boolean i) { }
		@Override public void resetDadosAutenticacao() { }
	}

	@Test
	void semNumeroDeParcelasARespostaTrazUmaParcelaPorRegistroDe64Posicoes() throws Exception {
		// The handler is set and loaded inside the test, before the context is used.
		ControladorConfCTFClient.setHandler(Configuracao.class.getName());
		ControladorConfCTFClient.getInstance();
		Contexto.limparContexto();
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CREDITO.getDescription());
		Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
		Contexto.getContexto().setCartao(Cartao.DIGITADO);
		// Each record is padded with spaces to 64 characters. It holds a 2-digit installment
		// count, the installment value and the total (12 digits each, read as cents), a 7-digit
		// rate with two decimals and an optional 5-digit plan code. The second record leaves the
		// plan code out.
		String registros = String.format("%-64s", "03" + "000000003400" + "000000010200" + "0000199" + "00012")
				+ String.format("%-64s", "06" + "000000001750" + "000000010500" + "0000250") + "99";
		Process processo = new ProcessPing(new ProcessConstructorArguments(null, null));
		// Only solicitacaoTEF supplies data; the other overridden calls return 0 or null.
		processo.setApitef(new ApitefDefault(null, 0, false, 0, null) {
			@Override protected int getCupomTEF(IdentApiTefC i, EntradaApiTefC e, SaidaApiTefC s) { return 0; }
			@Override protected SaidaApiTefC confirmacaoTEF(IdentApiTefC i, EntradaApiTefC e) { return null; }
			@Override protected SaidaApiTefC desfazimentoTEF(IdentApiTefC i, EntradaApiTefC e) { return null; }
			@Override protected SaidaApiTefC getTransactionNumberTEF(IdentApiTefC i, EntradaApiTefC e) { return null; }
			@Override protected SaidaApiTefC solicitacaoTEF(IdentApiTefC i, EntradaApiTefC e) {
				// The buffer is "0029", then the records' length as 4 digits (64 + 64 + 2 = 130,
				// so "0130"), then the records and four NUL characters. The operation echoes
				// whatever the micro-operation set on its input.
				return preparaSaidaApiteC(e.getOperacao(), "00".getBytes(), "0000".getBytes(),
						("0029" + String.format("%04d", registros.length()) + registros + "\0\0\0\0").getBytes());
			}
		});

		assertEquals(MicSolicitacaoConsultaFinanciamentoCredito.SUCESS, new MicSolicitacaoConsultaFinanciamentoCredito().execute(processo));

		// The micro-operation leaves operation 7C on the context's input.
		assertEquals("7C", Contexto.getContexto().getEntradaApiTefC().getOperacao());
		List<TaxaJuroParcela> parcelas = Contexto.getContexto().getParcelas();
		assertEquals(2, parcelas.size());
		assertEquals(3, parcelas.get(0).getNumero());
		// Traced from the first record: 000000003400 gives 34.00, 000000010200 gives 102.00,
		// 0000199 gives 1.99 and 00012 gives 12.
		assertEquals(new BigDecimal("34.00"), parcelas.get(0).getValor());
		assertEquals(new BigDecimal("102.00"), parcelas.get(0).getValorTotal());
		assertEquals(new BigDecimal("1.99"), parcelas.get(0).getTaxaJuros());
		assertEquals(12, parcelas.get(0).getCodigoPlano());
		// sem codigo de plano, a parcela vale assim mesmo
		assertEquals(6, parcelas.get(1).getNumero());
		assertEquals(new BigDecimal("17.50"), parcelas.get(1).getValor());
		// The missing plan code reads as 0.
		assertEquals(0, parcelas.get(1).getCodigoPlano());
	}
}
