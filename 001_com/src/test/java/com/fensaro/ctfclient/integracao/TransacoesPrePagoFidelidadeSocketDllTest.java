package com.fensaro.ctfclient.integracao;

import static com.fensaro.ctfclient.integracao.PosSocketClient.pedido;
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
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Prepaid, gift and loyalty families over the TCP socket
 * integration in dll mode, from the service's start with the payment-library and pinpad
 * stand-ins, a POS answering the prompts. One test a family, run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TransacoesPrePagoFidelidadeSocketDllTest {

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

	private static Resposta aprovada(Pedido p, Operador o) throws Exception {
		Resposta r = pos.envia(p, o);
		assertEquals(0, r.getRetorno(), r::toString);
		return r;
	}

	/** Mobile phone credit (232), operators queried (4S), 1F, the credit (4J), confirmed. */
	@Test
	@Order(1)
	void creditoCelularAVistaNaOperadoraEscolhida() throws Exception {
		Resposta r = aprovada(pedido(232).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 2000)
				.campo(CampoLinha2Enum.NUMERO_PARCELAS, 1).campo(CampoLinha2Enum.DDD, 11).campo(CampoLinha2Enum.TELEFONE, 98765432),
				new Operador().escolhe("CLARO").escolhe("TELEFONE"));
		assertEquals(2000, r.getValor());
		assertTrue(r.getMensagens().contains("CLARO (11) 9876-5432"), r::toString);
		assertTrue(r.getMensagens().contains("RECARGA CELULAR A VISTA"), r::toString);
		assertTrue(r.getTelas().contains("1:VIVO;2:CLARO;3:TIM"), r.getTelas()::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** Vale-gas purchase (235): operators (4S), products of the chosen one (1F of 4U), purchase 4U. */
	@Test
	@Order(2)
	void compraValeGasDoProdutoEscolhido() throws Exception {
		Resposta r = aprovada(pedido(235).transacao(1), new Operador().escolhe("LIQUIGAS").escolhe("BOTIJAO P13"));
		assertEquals(10500, r.getValor());
		assertTrue(r.getMensagens().contains("LIQUIGAS BOTIJAO P13"), r::toString);
		assertTrue(r.getTelas().stream().anyMatch(t -> t.startsWith("1:BOTIJAO P13") && t.contains("$105")), r.getTelas()::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** Gift card activation (300) with the card read on the pinpad, 1F of GC, activation GC. */
	@Test
	@Order(3)
	void ativacaoCartaoPresente() throws Exception {
		Resposta r = aprovada(pedido(300).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 5000), new Operador());
		assertEquals(5000, r.getValor());
		assertEquals("476173******0010", r.getCartao());
		assertTrue(r.getMensagens().contains("ATIVACAO CARTAO PRESENTE"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** Dotz earn (289) by CPF, 1F of 6S, earn 6S; the balance (291, 2B) then shows the points. */
	@Test
	@Order(4)
	void acumuloDotzPeloCpfEConsultaDoSaldo() throws Exception {
		Resposta r = aprovada(pedido(289).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 4599), new Operador()
				.escolhe("CPF").digita("7335", "52998224725").digita("7912", "1001").digita("7913", "3"));
		assertTrue(r.getMensagens().contains("DOTZ ACUMULADOS 45 SALDO 45"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		Resposta saldo = aprovada(pedido(291).transacao(1), new Operador().escolhe("CPF").digita("7335", "52998224725"));
		assertTrue(saldo.getMensagens().contains("SALDO DOTZ 45"), saldo::toString);
	}
}
