package com.fensaro.ctfclient.integracao;

import static com.fensaro.ctfclient.integracao.PosSocketClient.pedido;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.integracao.PosSocketClient.Operador;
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
 * The fuel agreement over the socket integration (dll), with the Fusion pump controller stand-in
 * and its sample data (stubs/fusion/fusion-dados.txt: pumps 1-3, a fill of 20 L of product 01 at
 * 5.899 on pump 1 waiting for the payment of the card 4761739001010010).
 */
class ConvenioCombustivelSocketTest {

	private static final String OUTRO_CARTAO = "numero=4000000000000002\nvalidade=12/28\nportador=MARIA SOUZA\nmodo=tarja\nsenha=1234\n";

	@TempDir
	static Path home;

	static ControladorFusionSimulado fusion;
	static ServicoCTFClient servico;
	static PosSocketClient pos;

	@BeforeAll
	static void inicia() throws Exception {
		fusion = new ControladorFusionSimulado(Paths.get("../stubs/fusion/fusion-dados.txt"), 0);
		fusion.iniciar();
		servico = ServicoCTFClient.inicia(home, Map.of("fusion/ip", "127.0.0.1", "fusion/porta", String.valueOf(fusion.getPorta())),
				ServicoCTFClient.CARTAO_TARJA);
		pos = servico.pos();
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

	@Test
	void vendaDoAbastecimentoPendenteDoCartaoPeloValorAbastecido() throws Exception {
		Resposta r = pos.envia(pedido(284).transacao(1));
		assertTrue(r.getTelas().stream().anyMatch(t -> t.startsWith("ANDAMENTO DO ABASTECIMENTO") && t.contains("01 - PRONTO")),
				r.getTelas()::toString);
		assertEquals(0, r.getRetorno(), r::toString);
		// 20 L at 5.899
		assertEquals(11798, r.getValor());
		assertTrue(r.getMensagens().contains("ABASTECIMENTO 20,000 L"), r::toString);
		assertEquals(0, pos.envia(pedido(6).transacao(1)).getRetorno());
	}

	@Test
	void preValidacaoLiberaABombaEscolhidaPelosLitrosDoConvenio() throws Exception {
		servico.trocaCartao(OUTRO_CARTAO);
		try {
			Resposta r = pos.envia(pedido(282).transacao(1), new Operador().escolhe("GASOLINA").escolhe("BOMBA 2"));
			assertEquals(0, r.getRetorno(), r::toString);
			assertTrue(r.getTelas().stream().anyMatch(t -> t.startsWith("BOMBA LIBERADA;BOMBA 2 - 50")), r.getTelas()::toString);
			// the pump now holds 50 L of product 01 at 5.899 for this card: its sale charges them
			Resposta venda = pos.envia(pedido(284).transacao(1));
			assertEquals(29495, venda.getValor(), venda::toString);
			assertEquals(0, pos.envia(pedido(6).transacao(1)).getRetorno());
		} finally {
			servico.trocaCartao(ServicoCTFClient.CARTAO_TARJA);
		}
	}

	/** 334 runs ProcessFuelControl: a card payment of the amount (6Z), the pump controller is not asked. */
	@Test
	void reservaFuelControlPeloValorSemOControlador() throws Exception {
		Resposta r = pos.envia(pedido(334).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 5000));
		assertEquals(0, r.getRetorno(), r::toString);
		assertEquals(5000, r.getValor());
		assertTrue(r.getMensagens().contains("RESERVA FUEL CONTROL"), r::toString);
		assertTrue(r.getTelas().stream().noneMatch(t -> t.startsWith("VERIFICANDO STATUS CONEXAO")), r.getTelas()::toString);
		assertEquals(0, pos.envia(pedido(6).transacao(1)).getRetorno());
	}
}
