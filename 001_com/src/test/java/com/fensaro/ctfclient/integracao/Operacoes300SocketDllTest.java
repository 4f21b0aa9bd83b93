package com.fensaro.ctfclient.integracao;

import static com.fensaro.ctfclient.integracao.PosSocketClient.pedido;
import static com.fensaro.ctfclient.integracao.PosSocketClient.venda;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.integracao.PosSocketClient.Operador;
import com.fensaro.ctfclient.integracao.PosSocketClient.Pedido;
import com.fensaro.ctfclient.integracao.PosSocketClient.Resposta;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Operations 300-349 over the TCP socket integration in dll mode, from the service's
 * start, with the payment-library and pinpad stand-ins: one family a test, the POS answering the
 * prompts.
 */
class Operacoes300SocketDllTest {

	@TempDir
	static Path home;

	static ServicoCTFClient servico;
	static PosSocketClient pos;

	@BeforeAll
	static void inicia() throws Exception {
		servico = ServicoCTFClient.inicia(home, Map.of("envioCupomIntegracao", "true"), ServicoCTFClient.CARTAO_TARJA);
		pos = servico.pos().timeout(60_000);
	}

	@AfterAll
	static void encerra() throws Exception {
		if (servico != null) {
			servico.close();
		}
	}

	private static Resposta aprovada(Pedido pedido, Operador operador, String... mensagens) throws Exception {
		Resposta r = pos.envia(pedido, operador);
		assertEquals(0, r.getRetorno(), () -> r + "\n" + r.getTelas());
		assertTrue(r.getMensagens().containsAll(java.util.List.of(mensagens)), r::toString);
		if (!r.getNsuCTF().isBlank() && Long.parseLong(r.getNsuCTF().trim()) > 0) {
			assertEquals(0, pos.envia(pedido(6).transacao(1), new Operador()).getRetorno());
		}
		return r;
	}

	/** SAA exchange voucher (307-310) and warranty (311-316): balances kept by the server per card. */
	@Test
	void valeTrocaEGarantia() throws Exception {
		aprovada(venda(307, 5000), new Operador(), "EMISSAO VALE TROCA", "SALDO R$ 50,00");
		aprovada(venda(309, 1), new Operador(), "CONSULTA VALE TROCA", "SALDO R$ 50,00");
		Resposta r = pos.envia(venda(308, 8000), new Operador());
		assertEquals("0005", r.getCodigoErro(), r::toString);
		aprovada(venda(308, 2000), new Operador(), "RESGATE VALE TROCA", "SALDO R$ 30,00");
		aprovada(venda(310, 1), new Operador(), "REIMPRESSAO VALE TROCA", "SALDO R$ 30,00");

		aprovada(venda(311, 100000), new Operador().digita("7008", "10"), "GARANTIA EM 10 X R$ 10,00");
		aprovada(venda(312, 60000), new Operador().digita("7008", "03").digita("7010", "1228"), "GARANTIA EM 3 X R$ 20,00");
		aprovada(venda(313, 10000), new Operador().digita("7008", "01"), "PAGAMENTO GARANTIA", "SALDO R$ 100,00");
		aprovada(venda(314, 4000), new Operador().digita("7008", "01"), "PAGAMENTO GARANTIA", "SALDO R$ 40,00");
		aprovada(venda(316, 6000), new Operador(), "RESGATE GARANTIA", "SALDO R$ 40,00");
		aprovada(venda(315, 1000), new Operador(), "CONSULTA RESGATE GARANTIA", "SALDO R$ 40,00");
	}

	/** Associate: identification by the card (301), query and purchase by the registration in field 22 (317, 318). */
	@Test
	void associado() throws Exception {
		aprovada(pedido(301).transacao(1), new Operador(), "IDENTIFICACAO ASSOCIADO");
		String matricula = "0012345678";
		aprovada(venda(317, 1000).campo(CampoLinha2Enum.BIT62, " ".repeat(37) + matricula), new Operador(), "CONSULTA ASSOCIADO");
		Resposta r = aprovada(venda(318, 2500).campo(CampoLinha2Enum.BIT62, " ".repeat(82) + matricula), new Operador(),
				"COMPRA ASSOCIADO");
		assertEquals(2500, r.getValor());
		r = pos.envia(venda(318, 2500).campo(CampoLinha2Enum.BIT62, " ".repeat(82) + "0000000000"), new Operador());
		assertEquals("0006", r.getCodigoErro(), r::toString);
	}

	/** Gift card (319-321) with the card read and its expiry typed, and couponing by CPF in field 22 (323-325). */
	@Test
	void cartaoPresenteECuponagem() throws Exception {
		Operador validade = new Operador().digita("7010", "1228");
		aprovada(venda(319, 3000), validade, "SALDO R$ 30,00");
		aprovada(venda(320, 1200), new Operador().digita("7010", "1228"), "RESGATE CARTAO", "SALDO R$ 18,00");
		aprovada(venda(321, 1), new Operador().digita("7010", "1228"), "CONSULTA CARTAO", "SALDO R$ 18,00");

		String cpf = "52998224725";
		aprovada(venda(323, 1).campo(CampoLinha2Enum.BIT62, "0".repeat(12) + cpf), new Operador().digita("7010", "1228"),
				"CARGA CARTAO", "SALDO R$ 0,01");
		aprovada(venda(324, 1).campo(CampoLinha2Enum.BIT62, "0".repeat(8) + cpf), new Operador().digita("7010", "1228"),
				"CONSULTA CARTAO", "SALDO R$ 0,01");
		aprovada(venda(325, 1).campo(CampoLinha2Enum.BIT62, "0".repeat(12) + cpf), new Operador().digita("7010", "1228"),
				"RESGATE CARTAO", "SALDO R$ 0,00");
		Resposta r = pos.envia(venda(324, 1).campo(CampoLinha2Enum.BIT62, "0".repeat(8) + "52998224700"),
				new Operador().digita("7010", "1228"));
		assertEquals("0025", r.getCodigoErro(), r::toString);
	}

	/** Loyalty by CPF on the points earned with Dotz (289): miles query (332) and pricing then redemption (333), Resgate Facil statement (331) and redemption of the whole balance (330). */
	@Test
	void resgateFacilEMilhas() throws Exception {
		String cpf = "11144477735";
		aprovada(venda(289, 5099), new Operador().escolhe("CPF").digita("7335", cpf).digita("7912", "1001").digita("7913", "3"),
				"DOTZ ACUMULADOS 50 SALDO 50");
		aprovada(venda(332, 100), new Operador().digita("7335", cpf), "SALDO 50 PONTOS");
		aprovada(venda(333, 2000), new Operador().digita("7335", cpf), "PONTOS RESGATADOS 20 SALDO 30");
		aprovada(pedido(331).transacao(1), new Operador().digita("7335", cpf), "SALDO 30 PONTOS");
		aprovada(pedido(330).transacao(1), new Operador().digita("7335", cpf), "PONTOS RESGATADOS 30 SALDO 0");
		Resposta r = pos.envia(pedido(330).transacao(1), new Operador().digita("7335", cpf));
		assertEquals("0005", r.getCodigoErro(), r::toString);
	}

	/** Digital prepaid card: the operators of type A listed, its query (337) and the purchase on the card code typed (338). */
	@Test
	void cartaoPrepagoDigital() throws Exception {
		aprovada(pedido(337).transacao(1), new Operador().escolhe("STREAMING"), "PRE-PAGO DIGITAL STREAMING");
		Resposta r = aprovada(venda(338, 5000), new Operador().escolhe("GAMES").digita("7938", "1234567890123"),
				"PRE-PAGO DIGITAL GAMES ONLINE");
		assertEquals(5000, r.getValor());
	}

	/** Digital account payments with the card (343-345), the loan in cash (341) and the bypass of field 1's operation (303); the multi-EC list (329) with multi-EC not set up refused as not permitted. */
	@Test
	void contaDigitalEmprestimoABypass() throws Exception {
		aprovada(venda(343, 2000), new Operador().escolhe("VISTA"), "CONTA DIGITAL PAGTO FATURA");
		aprovada(venda(344, 2100), new Operador().escolhe("VISTA"), "CONTA DIGITAL PAGTO CONCESSIONARIA");
		aprovada(venda(345, 2200), new Operador().escolhe("VISTA"), "CONTA DIGITAL PAGTO TITULO");
		aprovada(venda(341, 10000), new Operador().escolhe("A VISTA"), "EMPRESTIMO", "1 PARCELAS DE R$ 102,99");
		aprovada(venda(303, 1000).campo(CampoLinha2Enum.CODIGO_TRANSACAO, "5N"), new Operador(), "TESTE DE COMUNICACAO OK");
		assertEquals("5306", pos.envia(pedido(329).transacao(1), new Operador()).getCodigoErro());
	}

	/**
	 * Multi-EC establishments (329) with multi-EC set up (group 1), in a service of its own (the
	 * class's stops meanwhile: both bind 2580): the program runs as the group's shared terminal, and
	 * the group's establishments the server holds come in two replies (GG).
	 */
	@Test
	void estabelecimentosMultiEC(@TempDir Path casa) throws Exception {
		servico.close();
		try (ServicoCTFClient multiEC = ServicoCTFClient.inicia(casa, Map.of("multiec/habilitado", "true", "multiec/codigoGrupo", "1"),
				ServicoCTFClient.CARTAO_TARJA)) {
			PosSocketClient pos = multiEC.pos().timeout(60_000);
			Resposta r = pos.envia(pedido(329).transacao(1), new Operador());
			assertEquals(0, r.getRetorno(), r::toString);
			assertTrue(r.getLinha3().contains("1122233300018111LOJA CENTRO1122233300026219LOJA SHOPPING NORTE"
					+ "1122233300034318QUIOSQUE AEROPORTO"), r::toString);
		} finally {
			inicia();
		}
	}

	/** Bypass 304/305 after a card query (226): named by the query's timestamp (field 7), the plan comes from the code (304 store, 305 issuer installments) and field 1's operation is sent with the card read and the installments; without field 1 the bypass is refused. */
	@Test
	void bypassParceladoAposConsultaDoCartao() throws Exception {
		String[][] casos = { { "304", "21", "CREDITO PARC. LOJA" }, { "305", "22", "CREDITO PARC. ADM" } };
		for (String[] caso : casos) {
			Resposta consulta = aprovada(venda(226, 3000).campo(CampoLinha2Enum.CODIGO_TRANSACAO, "12"), new Operador());
			String timestamp = java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(consulta.getIdentConsulta()),
					java.time.ZoneId.systemDefault()).format(java.time.format.DateTimeFormatter.ofPattern("ddMMyyyyHHmmss"));
			Resposta r = aprovada(venda(Integer.parseInt(caso[0]), 3000).campo(CampoLinha2Enum.CODIGO_TRANSACAO, caso[1])
					.campo(CampoLinha2Enum.TIMESTAMP, timestamp).campo(CampoLinha2Enum.NUMERO_PARCELAS, 3), new Operador(), caso[2]);
			assertEquals(consulta.getCartao(), r.getCartao());
		}
		assertEquals("5331", pos.envia(venda(305, 3000), new Operador()).getCodigoErro());
	}

	/** Additional pre-authorization (322): an amount added to a confirmed pre-authorization named by its date and authorizer NSU, then captured in whole (132). */
	@Test
	void preAutorizacaoAdicional() throws Exception {
		Resposta pre = aprovada(venda(119, 10000), new Operador());
		String data = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("ddMMyy"));
		aprovada(venda(322, 2500), new Operador().digita("7161", data).digita("7081", pre.getNsuAutorizadora().trim())
				.digita("7927", "001"), "PRE-AUTORIZADO R$ 125,00");
		Resposta captura = aprovada(venda(132, 12500).campo(CampoLinha2Enum.DATA_REFERENCIA, pre.getData()), new Operador().digita("7343", pre.getCodigoAprovacao()), "CONF. PRE-AUTORIZACAO");
		assertEquals(12500, captura.getValor());
	}

	/** Detailed card bill (348): the card's confirmed credit sales and their total. */
	@Test
	void faturaDetalhada() throws Exception {
		aprovada(venda(112, 3456), new Operador());
		Resposta r = aprovada(pedido(348).transacao(1), new Operador().escolhe("CARTAO"));
		assertTrue(r.getMensagens().stream().anyMatch(m -> m.endsWith("CREDITO A VISTA R$ 34,56")), r::toString);
	}

	/**
	 * 4all credit (335) by the CPF and debit (336) by the mobile phone, and the VC+ payment (347) by
	 * the CPF, each confirmed by the customer's key on the pinpad.
	 */
	@Test
	void carteira4AllEVcMaisConfirmadosNoPinpad() throws Exception {
		servico.trocaCartao(ServicoCTFClient.CARTAO_TARJA + "tecla=ok\n");
		Resposta r = aprovada(venda(335, 2500), new Operador().escolhe("CPF").digita("7335", "52998224725"), "CREDITO 4ALL", "VALOR R$ 25,00");
		assertEquals(2500, r.getValor());
		aprovada(venda(336, 1890), new Operador().escolhe("TELEFONE").digita("7237", "11987654321"), "DEBITO 4ALL", "VALOR R$ 18,90");
		aprovada(venda(347, 4000), new Operador().digita("7335", "52998224725"), "PAGAMENTO VC+", "VALOR R$ 40,00");
	}

	/** Credit account query (349) of the CPF typed and confirmed on the pinpad: GO with the CPF alone. */
	@Test
	void consultaContaCreditoPeloCpfConfirmadoNoPinpad() throws Exception {
		servico.trocaCartao(ServicoCTFClient.CARTAO_TARJA + "tecla=ok\n");
		aprovada(pedido(349).transacao(1), new Operador().digita("7335", "11144477735"), "CONTA CREDITO CPF 11144477735");
	}
}
