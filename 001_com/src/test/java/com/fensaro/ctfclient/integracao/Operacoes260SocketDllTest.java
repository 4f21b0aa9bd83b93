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
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Operations 260 to 299 over the TCP socket integration in dll mode, end to end from
 * the service's start, with the payment-library and pinpad stand-ins: one test a family.
 */
class Operacoes260SocketDllTest {

	@TempDir
	static Path home;

	static ServicoCTFClient servico;
	static PosSocketClient pos;

	@BeforeAll
	static void inicia() throws Exception {
		servico = ServicoCTFClient.inicia(home, Map.of(), ServicoCTFClient.CARTAO_TARJA);
		pos = servico.pos().timeout(60_000);
	}

	@AfterAll
	static void encerra() throws Exception {
		if (servico != null) {
			servico.close();
		}
	}

	private static Resposta aprovada(Pedido pedido, Operador operador) throws Exception {
		Resposta r = pos.envia(pedido, operador);
		assertEquals(0, r.getRetorno(), () -> r + "\n" + r.getTelas());
		return r;
	}

	/** Prepaid cards by their bar code: activation, pre-authorization, deactivation, FastPin sale and return. */
	@Test
	void cartaoPrePagoPeloCodigoDeBarras() throws Exception {
		String codigo = "9876543210123456789012345678901";
		for (int operacao : new int[] { 260, 272, 273, 274, 275, 276 }) {
			// 273 pre-authorizes the card, then activates it: its bar code is read for each
			Operador operador = new Operador().digita("7908", codigo).digita("7908", codigo);
			Resposta r = aprovada(venda(operacao, 5000), operador);
			assertEquals(5000, r.getValor(), r::toString);
			aprovada(pedido(6).transacao(1), new Operador());
		}
	}

	/** Account query by CPF (266): the CPF confirmed on the pinpad, the account of that CPF. */
	@Test
	void consultaContaPeloCpfConfirmadoNoPinpad() throws Exception {
		servico.trocaCartao(ServicoCTFClient.CARTAO_TARJA + "tecla=ok\n");
		Resposta r = aprovada(pedido(266).transacao(1), new Operador().digita("7335", "11144477735"));
		assertTrue(r.getMensagens().contains("CONTA CARTAO CPF 11144477735"), r::toString);
	}

	/** Deposit in an account (264) with the document first left empty: asked again; pre-sale confirmation (279), once only. */
	@Test
	void depositoDocumentoVazioEConfirmacaoPreVenda() throws Exception {
		Resposta r = aprovada(venda(264, 7000), new Operador().digita("7283", "").digita("7283", "11144477735"));
		assertTrue(r.getMensagens().contains("BENEFICIARIO 11144477735"), r::toString);
		assertEquals(2, r.getTelas().stream().filter("DOC. BENEFICIARIO"::equals).count(), r.getTelas()::toString);
		r = aprovada(pedido(279).transacao(1), new Operador());
		assertEquals(13, pos.envia(pedido(6).transacao(1), new Operador()).getRetorno());
		assertEquals(13, pos.envia(pedido(279).transacao(1), new Operador()).getRetorno());
	}

	/** Store credit with the card: on debit (267, with the PIN) and on credit (269) in installments; its simulation (270). */
	@Test
	void crediarioDebitoCreditoESimulacao() throws Exception {
		String primeiraParcela = LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("ddMMyy"));
		for (int operacao : new int[] { 267, 269 }) {
			Resposta r = aprovada(venda(operacao, 60000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 6), new Operador().digita("7097", primeiraParcela));
			assertEquals(60000, r.getValor(), r::toString);
			assertTrue(r.getMensagens().contains(operacao == 267 ? "CREDIARIO DEBITO" : "CREDIARIO CREDITO"), r::toString);
			aprovada(pedido(6).transacao(1), new Operador());
		}
		Resposta r = aprovada(venda(270, 100000), new Operador().digita("7008", "12").escolhe("12X R$ 100,40").escolhe("SIM"));
		assertTrue(r.toString().contains("12 PARCELAS DE R$ 100,40"), r::toString);
		assertTrue(r.getLinha3().startsWith("SIMULACAO CREDIARIO#12 PARCELAS DE R$ 100,40#"), r::toString);
	}

	/** Dotz by CPF: points earned (289), a voucher redeemed with them (290), the statement then (292). */
	@Test
	void resgateDotzEExtrato() throws Exception {
		aprovada(venda(289, 150000), new Operador().escolhe("CPF").digita("7335", "11144477735").digita("7912", "1001").digita("7913", "3"));
		aprovada(pedido(6).transacao(1), new Operador());
		Resposta r = aprovada(venda(290, 1000), new Operador().escolhe("CPF").digita("7335", "11144477735").escolhe("VALE R$ 10.00"));
		assertEquals(1000, r.getValor(), r::toString);
		assertTrue(r.getMensagens().contains("DOTZ RESGATADOS 1000 SALDO 500"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		r = aprovada(pedido(292).transacao(1), new Operador().escolhe("CPF").digita("7335", "11144477735"));
		assertTrue(r.getMensagens().contains("SALDO DOTZ 500"), r::toString);
	}

	/** Gift card balance (263): what its activation (300) and recharge (262) put on the card read. */
	@Test
	void saldoCartaoPresente() throws Exception {
		aprovada(venda(300, 5000), new Operador());
		aprovada(pedido(6).transacao(1), new Operador());
		aprovada(venda(262, 1250), new Operador());
		aprovada(pedido(6).transacao(1), new Operador());
		Resposta r = aprovada(pedido(263).transacao(1), new Operador());
		assertTrue(r.getMensagens().contains("SALDO R$ 62,50"), r::toString);
	}

	/** Auto card balance (288): the card's limit, nothing bought with it yet (its purchase, 287, reads the chip's data). */
	@Test
	void saldoAuto() throws Exception {
		Resposta r = aprovada(venda(288, 100), new Operador());
		assertTrue(r.getMensagens().contains("SALDO AUTO R$ 1.000,00"), r::toString);
	}

	/**
	 * Promotional products load (277): every EAN for a POS without a load, none for one up to date;
	 * the discount on a purchase's products (278, field 22) for the CPF typed: the products of the
	 * list, each with its quantity and discount (10% of quantity x price), the others left out.
	 */
	@Test
	void cargaEDescontoProdutosPromocionais() throws Exception {
		Resposta r = aprovada(pedido(277).transacao(1), new Operador());
		assertTrue(r.getLinha3().contains("202612010800007891000100103       7894900011517       7896004000855"), r::toString);
		r = aprovada(pedido(277).transacao(1).campo(CampoLinha2Enum.BIT62, "20261201080000"), new Operador());
		assertTrue(r.getLinha3().contains("20261201080000") && !r.getLinha3().contains("7891000100103"), r::toString);
		String produtos = "%-20s%03d%07d".repeat(3);
		r = aprovada(pedido(278).transacao(1).campo(CampoLinha2Enum.BIT62, String.format(produtos, "7891000100103", 2, 1990,
				"7890000000017", 1, 1000, "7894900011517", 1, 549)), new Operador().digita("7335", "11144477735"));
		assertTrue(r.getLinha3().contains(String.format("%-20s%03d%07d%-20s%03d%07d", "7891000100103", 2, 398, "7894900011517", 1, 55))
				&& !r.getLinha3().contains("7890000000017"), r::toString);
	}

	/** Phone query for a digital credit (283): the DDD and phone typed come back to the POS. */
	@Test
	void consultaTelefoneCreditoDigital() throws Exception {
		Resposta r = aprovada(venda(283, 2000), new Operador().digita("7333", "1198765432"));
		assertTrue(r.getMensagens().contains("TELEFONE (11) 9876-5432"), r::toString);
	}

	/** Credit capture (286) on the card of an earlier confirmed sale, named by its NSU; an unknown NSU is refused. */
	@Test
	void capturaCreditoPeloNsu() throws Exception {
		Resposta venda = aprovada(venda(112, 1000), new Operador());
		aprovada(pedido(6).transacao(1), new Operador());
		Resposta r = aprovada(venda(286, 4321), new Operador().digita("7012", venda.getNsuCTF()));
		assertEquals(4321, r.getValor(), r::toString);
		assertTrue(r.getMensagens().contains("CAPTURA CREDITO"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		assertEquals("9004", pos.envia(venda(286, 4321), new Operador().digita("7012", "999999")).getCodigoErro());
	}
}
