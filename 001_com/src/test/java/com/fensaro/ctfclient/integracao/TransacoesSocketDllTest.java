package com.fensaro.ctfclient.integracao;

import static com.fensaro.ctfclient.integracao.PosSocketClient.pedido;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * The POS program's transactions over the TCP socket integration in dll mode, end to end: the
 * service started as the program starts it, with the sample configuration, the payment-library
 * and pinpad stand-ins; a POS client builds the request, answers the screen and reads POSSAIDA.
 */
class TransacoesSocketDllTest {

	@TempDir
	static Path home;

	static ServicoCTFClient servico;
	static PosSocketClient pos;

	@BeforeAll
	static void inicia() throws Exception {
		servico = ServicoCTFClient.inicia(home, Map.of("envioCupomIntegracao", "true"), ServicoCTFClient.CARTAO_TARJA);
		pos = servico.pos();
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

	private static Resposta aprovada(Pedido pedido) throws Exception {
		Resposta r = pos.envia(pedido);
		assertEquals(0, r.getRetorno(), r::toString);
		return r;
	}

	@Test
	void vendaCreditoAprovadaComOCartaoDoPinpad() throws Exception {
		Resposta r = aprovada(venda(112, 1234));
		assertEquals(112, r.getOperacao());
		assertEquals(1234, r.getValor());
		assertEquals("476173******0010", r.getCartao());
		assertEquals("001" + r.getNsuCTF(), r.getNsuAutorizadora());
		assertTrue(r.getMensagens().contains("APROVADA AUT " + r.getCodigoAprovacao()), r::toString);
		assertTrue(r.getMensagens().contains("VALOR R$ 12,34"), r::toString);
		assertTrue(r.getTelas().contains("INSIRA OU PASSE O CARTAO"), r.getTelas()::toString);
		aprovada(pedido(6).transacao(1));
	}

	@Test
	void vendaDebitoComASenhaDigitadaNoPinpad() throws Exception {
		Resposta r = aprovada(venda(101, 2500));
		assertEquals(2500, r.getValor());
		assertTrue(r.getMensagens().contains("DEBITO A VISTA"), r::toString);
		assertTrue(r.getTelas().contains("AGUARDE A SENHA"), r.getTelas()::toString);
		aprovada(pedido(6).transacao(1));
	}

	@Test
	void confirmacaoPeloNumeroDaTransacaoESegundaConfirmacaoRecusada() throws Exception {
		aprovada(venda(112, 500));
		Resposta r = aprovada(pedido(6).transacao(1));
		assertEquals(6, r.getOperacao());
		assertEquals("[TRANSACAO CONFIRMADA]", r.getMensagens().toString());
		Resposta outra = pos.envia(pedido(6).transacao(1));
		assertEquals(13, outra.getRetorno(), outra::toString);
	}

	@Test
	void desfazimentoPeloNumeroDaTransacao() throws Exception {
		aprovada(venda(112, 700));
		Resposta r = aprovada(pedido(7).transacao(1));
		assertEquals("[TRANSACAO DESFEITA]", r.getMensagens().toString());
		Resposta confirmacao = pos.envia(pedido(6).transacao(1));
		assertTrue(confirmacao.getRetorno() != 0, confirmacao::toString);
	}

	@Test
	void cancelamentoDeVendaAprovadaPeloNsuEData() throws Exception {
		Resposta venda = aprovada(venda(112, 3000));
		aprovada(pedido(6).transacao(1));
		Pedido cancelamento = venda(128, 3000).campo(CampoLinha2Enum.NSU_CTF, venda.getNsuCTF())
				.campo(CampoLinha2Enum.DATA_REFERENCIA, venda.getData());
		Resposta r = aprovada(cancelamento);
		assertEquals(3000, r.getValor());
		assertNotEquals(venda.getNsuCTF(), r.getNsuCTF());
		assertTrue(r.getMensagens().contains("CANCELAMENTO"), r::toString);
		assertTrue(r.getTelas().stream().anyMatch(t -> t.startsWith("DADOS DA OPERACAO A SER CANCELADA")
				&& t.contains("CARTAO: 476173-0010") && t.contains("DOC: " + venda.getNsuCTF())), r.getTelas()::toString);
		aprovada(pedido(6).transacao(1));
		Resposta outra = pos.envia(cancelamento);
		assertEquals(5, outra.getRetorno());
		assertEquals("[TRANSACAO JA CANCELADA]", outra.getMensagens().toString());
	}

	@Test
	void pedidoSemNumeroDaTransacaoOuComOutraVersaoACRecusadoEOServicoSegue() throws Exception {
		Resposta semNumero = pos.envia(venda(112, 1000).sem(CampoLinha2Enum.NUMERO_TRANSACAO));
		assertEquals(20, semNumero.getRetorno());
		assertEquals("5323", semNumero.getCodigoErro());
		Resposta outraVersao = pos.envia(venda(112, 1000).campo(CampoLinha2Enum.VERSAO_AC, "0000000001"));
		assertEquals(20, outraVersao.getRetorno());
		assertEquals("5326", outraVersao.getCodigoErro());
		assertEquals(1000, aprovada(venda(112, 1000)).getValor());
		aprovada(pedido(7).transacao(1));
	}
}
