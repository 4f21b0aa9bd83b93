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
 * The transaction families beyond credit and debit (issue 17) over the TCP socket integration in
 * dll mode, end to end from the service's start, with the payment-library and pinpad stand-ins:
 * one operation of each family, the POS answering the prompts.
 */
class OutrasTransacoesSocketDllTest {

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

	private static Pedido venda(int operacao, long valor) {
		return pedido(operacao).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, valor);
	}

	private static Resposta aprovada(Pedido pedido, Operador operador) throws Exception {
		Resposta r = pos.envia(pedido, operador);
		assertEquals(0, r.getRetorno(), () -> r + "\n" + r.getTelas());
		return r;
	}

	/** 1. Voucher 106: the card's products in the menu, the sale of the one chosen. */
	@Test
	void vendaVoucherDoProdutoEscolhidoNoMenu() throws Exception {
		Resposta r = aprovada(venda(106, 1500), new Operador().escolhe("VOUCHER ALIMENTACAO"));
		assertTrue(r.getTelas().stream().anyMatch(t -> t.contains("VOUCHER REFEICAO") && t.contains("VOUCHER ALIMENTACAO")
				&& !t.contains("VOUCHER CULTURA")), r.getTelas()::toString);
		assertEquals(1500, r.getValor());
		assertTrue(r.getMensagens().contains("VOUCHER ALIMENTACAO"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}
}
