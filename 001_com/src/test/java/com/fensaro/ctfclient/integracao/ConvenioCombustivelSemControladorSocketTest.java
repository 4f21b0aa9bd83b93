package com.fensaro.ctfclient.integracao;

import static com.fensaro.ctfclient.integracao.PosSocketClient.pedido;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.integracao.PosSocketClient.Operador;
import com.fensaro.ctfclient.integracao.PosSocketClient.Resposta;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The fuel agreement when the Fusion pump controller does not answer (its port closed): the
 * program offers its contingency mode: a pre-validation is not allowed in it, a sale (284) is
 * authorized (6P) for the POS's amount.
 */
class ConvenioCombustivelSemControladorSocketTest {

	@TempDir
	static Path home;

	@Test
	void preValidacaoSemControladorRecusadaEmContingencia() throws Exception {
		int portaFechada;
		try (ServerSocket livre = new ServerSocket(0)) {
			portaFechada = livre.getLocalPort();
		}
		try (ServicoCTFClient servico = ServicoCTFClient.inicia(home,
				Map.of("fusion/ip", "127.0.0.1", "fusion/porta", String.valueOf(portaFechada)), ServicoCTFClient.CARTAO_TARJA)) {
			// 7909: enter contingency? 1 = yes
			Resposta r = servico.pos().envia(pedido(282).transacao(1), new Operador().digita("7909", "1"));
			assertTrue(r.getTelas().stream().anyMatch(t -> t.startsWith("FALHA NA COMUNICACAO COM")), r.getTelas()::toString);
			assertEquals(20, r.getRetorno(), r::toString);
			assertEquals("5306", r.getCodigoErro(), r::toString);
		}
	}

	/** 284 in contingency: 6P of the amount the POS sends, for the product the operator chose. */
	@Test
	void vendaEmContingenciaPeloValorDoPedidoEProdutoEscolhido(@TempDir Path casa) throws Exception {
		int portaFechada;
		try (ServerSocket livre = new ServerSocket(0)) {
			portaFechada = livre.getLocalPort();
		}
		try (ServicoCTFClient servico = ServicoCTFClient.inicia(casa,
				Map.of("fusion/ip", "127.0.0.1", "fusion/porta", String.valueOf(portaFechada)), ServicoCTFClient.CARTAO_TARJA)) {
			Resposta r = servico.pos().envia(pedido(284).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 8850),
					new Operador().digita("7909", "1").escolhe("ETANOL"));
			assertEquals(0, r.getRetorno(), r::toString);
			assertEquals(8850, r.getValor());
			assertTrue(r.getMensagens().contains("ETANOL"), r::toString);
			assertEquals(0, servico.pos().envia(pedido(6).transacao(1)).getRetorno());
		}
	}
}
