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

	/** A bank slip's typed line (47 digits): R$ 1,00. */
	static final String LINHA_TITULO = "00190500954014481606906809350314337370000000100";

	static Operador digitaLinhaTitulo(Operador operador, String linha) {
		return operador.digita("7344", "0" + linha.substring(0, 10)).digita("7347", linha.substring(10, 21))
				.digita("7348", linha.substring(21, 32)).digita("7349", linha.substring(32, 33))
				.digita("7350", linha.substring(33));
	}

	@Test
	void x3PagamentoTitulo() throws Exception {
		Resposta r = pos.envia(pedido(153).transacao(1), digitaLinhaTitulo(new Operador(), LINHA_TITULO));
		System.out.println("F3 " + r + "\n" + r.getTelas());
	}

	/** 2. Cash withdrawal with the debit card: the PIN on the pinpad, the amount withdrawn. */
	@Test
	void saqueDebitoComASenha() throws Exception {
		Resposta r = aprovada(venda(246, 5000), new Operador());
		assertEquals(246, r.getOperacao());
		assertEquals(5000, r.getValor());
		assertTrue(r.getMensagens().contains("SAQUE DEBITO"), r::toString);
		assertTrue(r.getTelas().contains("AGUARDE A SENHA"), r.getTelas()::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	@Test
	void x7Reimpressao() throws Exception {
		Resposta venda = aprovada(venda(112, 4321), new Operador());
		aprovada(pedido(6).transacao(1), new Operador());
		String data = venda.getData();
		Resposta r = pos.envia(pedido(229).transacao(1), new Operador().digita("7161", data.substring(0, 4) + data.substring(6))
				.digita("7012", venda.getNsuCTF()));
		System.out.println("F7 " + r + "\n" + r.getTelas());
	}

	@Test
	void x5Cheque() throws Exception {
		String hoje = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("ddMMyy"));
		Resposta r = pos.envia(venda(129, 10000), new Operador().digita("7022", hoje).digita("7023", "001").digita("7024", "1234")
				.digita("7334", "123456").digita("7021", "000123").digita("7028", "018").escolhe("CPF").digita("7335", "52998224725")
				.digita("7336", ""));
		System.out.println("F5 " + r + "\n" + r.getTelas());
	}
}
