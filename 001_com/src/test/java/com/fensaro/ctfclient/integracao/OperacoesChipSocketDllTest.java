package com.fensaro.ctfclient.integracao;

import static com.fensaro.ctfclient.integracao.PosSocketClient.pedido;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.integracao.PosSocketClient.Operador;
import com.fensaro.ctfclient.integracao.PosSocketClient.Pedido;
import com.fensaro.ctfclient.integracao.PosSocketClient.Resposta;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.fusion.ControladorFusionSimulado;

/**
 * The operations that need a chip card, over the socket integration (dll) from the
 * service's start: PIN change (271), chip update (285) and the auto card purchase (287), whose 1F
 * asks for data read from the chip and whose fuel product the pump controller (the Fusion
 * stand-in) confirms.
 */
class OperacoesChipSocketDllTest {

	private static final String CARTAO = "numero=4761739001010010\nvalidade=12/28\nportador=JOSE DA SILVA\nmodo=chip\nsenha=1234\n";
	private static final String CREDITO = CARTAO + "aid=A0000000031010\n";

	@TempDir
	static Path home;

	static ControladorFusionSimulado fusion;
	static ServicoCTFClient servico;
	static PosSocketClient pos;

	@BeforeAll
	static void inicia() throws Exception {
		fusion = new ControladorFusionSimulado(Paths.get("../stubs/fusion/fusion-dados.txt"), 0);
		fusion.iniciar();
		servico = ServicoCTFClient.inicia(home, Map.of("fusion/ip", "127.0.0.1", "fusion/porta", String.valueOf(fusion.getPorta())), CREDITO);
		pos = servico.pos().timeout(60_000);
	}

	@AfterAll
	static void encerra() throws Exception {
		if (servico != null) {
			servico.close();
		}
		if (fusion != null) {
			fusion.close();
		}
	}

	private static int chipsFinalizados() {
		return servico.log().split("\\[finishChip\\] -> SUCESS_APROVADA", -1).length - 1;
	}

	/** Approved, its chip finished with the server's answer, then confirmed. */
	private static Resposta aprovada(Pedido pedido, Operador operador) throws Exception {
		int antes = chipsFinalizados();
		Resposta r = pos.envia(pedido, operador);
		assertEquals(0, r.getRetorno(), () -> r + "\n" + r.getTelas());
		assertEquals("476173******0010", r.getCartao());
		assertEquals(antes + 1, chipsFinalizados());
		assertEquals(0, pos.envia(pedido(6).transacao(1)).getRetorno());
		return r;
	}

	/** PIN change (271: 3V of the credit application, its chip read at once, current PIN and the new one twice) and chip update (285: 5T). */
	@Test
	void trocaSenhaEAtualizacaoDoChip() throws Exception {
		servico.trocaCartao(CREDITO);
		int inicioLog = servico.log().length();
		Resposta r = aprovada(pedido(271).transacao(1), new Operador());
		assertTrue(r.getMensagens().contains("TROCA DE SENHA"), r::toString);
		assertFalse(servico.log().substring(inicioLog).contains("PP_CARDAPPNAV"), r::toString);
		r = aprovada(pedido(285).transacao(1), new Operador());
		assertTrue(r.getMensagens().contains("ATUALIZACAO CHIP"), r::toString);
	}

	/** Auto card purchase (287, a debit chip): the chip's PAN and holder read at the server's request, a fuel product; then its balance (288), the chip finished with the server's answer, less the purchase. */
	@Test
	void compraAutoComDadosDoChip() throws Exception {
		servico.trocaCartao(CARTAO + "aid=A0000000032010\n");
		Resposta r = aprovada(pedido(287).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 5000), new Operador().escolhe("GASOLINA"));
		assertEquals(5000, r.getValor());
		assertTrue(r.getMensagens().contains("PORTADOR JOSE DA SILVA"), r::toString);
		int chips = chipsFinalizados();
		Resposta saldo = pos.envia(pedido(288).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 100), new Operador());
		assertEquals(0, saldo.getRetorno(), saldo::toString);
		assertTrue(saldo.getMensagens().contains("SALDO AUTO R$ 950,00"), saldo::toString);
		assertEquals(chips + 1, chipsFinalizados());
	}
}
