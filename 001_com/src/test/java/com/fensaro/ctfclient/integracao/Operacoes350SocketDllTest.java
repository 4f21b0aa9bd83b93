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
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Operation codes 350 to 908 (issue 29) over the TCP socket integration in dll mode, end to end
 * from the service's start, with the payment-library and pinpad stand-ins: one test a family.
 */
class Operacoes350SocketDllTest {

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

	private static Resposta aprovada(Pedido pedido, Operador operador) throws Exception {
		Resposta r = pos.envia(pedido, operador);
		assertEquals(0, r.getRetorno(), () -> r + "\n" + r.getTelas());
		return r;
	}

	private static Pedido comCpf(int operacao, long cpf) {
		return pedido(operacao).transacao(1).campo(CampoLinha2Enum.TIPO_DOCUMENTO, 2).campo(CampoLinha2Enum.DOCUMENTO, cpf);
	}

	/** Promotion 350-353: a CPF joins (352), is queried (350), earns by a purchase (351) and redeems a prize (353). */
	@Test
	void promocaoParticipanteConsultaBeneficioEResgate() throws Exception {
		Resposta r = pos.envia(comCpf(353, 52998224725L), new Operador());
		assertEquals("CPF NAO PARTICIPA DA PROMOCAO", r.getMensagens().get(0), r::toString);
		r = aprovada(comCpf(352, 52998224725L).campo(CampoLinha2Enum.TELEFONE_MOVEL, "1198765432"), new Operador());
		assertTrue(r.getMensagens().contains("PARTICIPANTE ATUALIZADO"), r::toString);
		r = aprovada(pedido(350).transacao(1), new Operador().digita("7335", "52998224725"));
		assertTrue(r.getMensagens().contains("PARTICIPANTE SALDO 0 PONTOS"), r::toString);
		r = aprovada(comCpf(351, 52998224725L).campo(CampoLinha2Enum.VALOR_TRANSACAO, 15075), new Operador());
		assertTrue(r.getMensagens().contains("BENEFICIO 150 PONTOS SALDO 150"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		r = aprovada(comCpf(353, 52998224725L), new Operador());
		assertTrue(r.getMensagens().contains("PREMIO RESGATADO SALDO 50 PONTOS"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		r = pos.envia(comCpf(353, 52998224725L), new Operador());
		assertEquals("SALDO INSUFICIENTE 50 PONTOS", r.getMensagens().get(0), r::toString);
	}
}
