/*
 * End-to-end tests of the POS socket integration in dll mode. One service child process is started
 * for the whole class, with envioCupomIntegracao set to true and the striped credit card. Each
 * test sends requests through the shared PosSocketClient, then checks the parsed Resposta and the
 * files the service writes in its working or terminal directory. Most tests end the transactions
 * they open with a confirmation (6) or an undo (7) by transaction number. servico and pos are
 * shared static state: the test without CTFCLIENT_HOME replaces pos and restarts servico in its
 * finally block, so later tests still reach a running service.
 */
package com.fensaro.ctfclient.integracao;

import static com.fensaro.ctfclient.integracao.PosSocketClient.pedido;
import static com.fensaro.ctfclient.integracao.PosSocketClient.venda;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.integracao.PosSocketClient.Operador;
import com.fensaro.ctfclient.integracao.PosSocketClient.Pedido;
import com.fensaro.ctfclient.integracao.PosSocketClient.Resposta;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
		// ServicoCTFClient.inicia also moves portclient to a free port and waits for the ready
		// line in the log, so pos can connect at once.
		servico = ServicoCTFClient.inicia(home, Map.of("envioCupomIntegracao", "true"), ServicoCTFClient.CARTAO_TARJA);
		pos = servico.pos();
	}

	@AfterAll
	static void encerra() throws Exception {
		// servico stays null when inicia threw, and then there is nothing to stop.
		if (servico != null) {
			servico.close();
		}
	}

	/**
	 * r::toString builds the failure message only when the assertion fails; requests a test
	 * expects to be refused go through pos.envia directly instead.
	 */
	private static Resposta aprovada(Pedido pedido) throws Exception {
		Resposta r = pos.envia(pedido);
		assertEquals(0, r.getRetorno(), r::toString);
		return r;
	}

	@Test
	void vendaCreditoAprovadaComOCartaoDoPinpad() throws Exception {
		// 112 is a credit sale of 1234 cents. The card 4761739001010010 from CARTAO_TARJA comes
		// back masked as 476173******0010: first six digits, six stars, last four.
		Resposta r = aprovada(venda(112, 1234));
		assertEquals(112, r.getOperacao());
		assertEquals(1234, r.getValor());
		assertEquals("476173******0010", r.getCartao());
		// The authorizer NSU is expected to be "001" followed by the CTF NSU.
		assertEquals("001" + r.getNsuCTF(), r.getNsuAutorizadora());
		assertTrue(r.getMensagens().contains("APROVADA AUT " + r.getCodigoAprovacao()), r::toString);
		// The value 1234 is shown in reais as R$ 12,34.
		assertTrue(r.getMensagens().contains("VALOR R$ 12,34"), r::toString);
		assertTrue(r.getTelas().contains("INSIRA OU PASSE O CARTAO"), r.getTelas()::toString);
		// dll: the coupons stay in the terminal's coupon files, POSSAIDA ends after line 3
		assertEquals("", r.getCupons(), r::toString);
		// The coupon file sits in the sample terminal directory 00010001.001 under bin/.
		String cupom = new String(Files.readAllBytes(servico.getDiretorioTerminal().resolve("CUPOMCTF.101")), StandardCharsets.UTF_8);
		assertTrue(cupom.contains("NSU CTF " + r.getNsuCTF()) && cupom.contains("VALOR R$ 12,34"), cupom);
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
		// A second confirmation of the same transaction number is answered with retorno 13, not 0.
		Resposta outra = pos.envia(pedido(6).transacao(1));
		assertEquals(13, outra.getRetorno(), outra::toString);
	}

	@Test
	void vendaComSplitDePagamentoComJurosESemTaxas() throws Exception {
		// one product: type|code|quantity|unit value|name|subseller|interest|fee percentage|fee value|, no fees
		String produto = "1|P1|2|000000000300|CAFE|SUB1|000000000010|||";
		// The split field chains length-prefixed parts: 08 then SELLER01, 006 then PED123, then
		// the product length in three digits. The product string is 45 characters long, giving
		// "045"; quantity 2 times unit value 300 is the 600 of the sale.
		Resposta r = aprovada(venda(112, 600).campo(CampoLinha2Enum.SPLIT_PAGAMENTO,
				"08SELLER01" + "006PED123" + String.format("%03d", produto.length()) + produto));
		assertEquals(600, r.getValor());
		aprovada(pedido(6).transacao(1));
	}

	@Test
	void desfazimentoPeloNumeroDaTransacao() throws Exception {
		aprovada(venda(112, 700));
		Resposta r = aprovada(pedido(7).transacao(1));
		assertEquals("[TRANSACAO DESFEITA]", r.getMensagens().toString());
		// Once transaction 1 is undone, confirming it must fail with any non-zero retorno.
		Resposta confirmacao = pos.envia(pedido(6).transacao(1));
		assertTrue(confirmacao.getRetorno() != 0, confirmacao::toString);
	}

	@Test
	void cancelamentoDeVendaAprovadaPeloNsuEData() throws Exception {
		Resposta venda = aprovada(venda(112, 3000));
		aprovada(pedido(6).transacao(1));
		// Cancellation 128 names the sale by its CTF NSU and date, and the sale was confirmed
		// first.
		Pedido cancelamento = venda(128, 3000).campo(CampoLinha2Enum.NSU_CTF, venda.getNsuCTF())
				.campo(CampoLinha2Enum.DATA_REFERENCIA, venda.getData());
		Resposta r = aprovada(cancelamento);
		assertEquals(3000, r.getValor());
		assertNotEquals(venda.getNsuCTF(), r.getNsuCTF());
		assertTrue(r.getMensagens().contains("CANCELAMENTO"), r::toString);
		assertTrue(r.getTelas().stream().anyMatch(t -> t.startsWith("DADOS DA OPERACAO A SER CANCELADA")
				&& t.contains("CARTAO: 476173-0010") && t.contains("DOC: " + venda.getNsuCTF())), r.getTelas()::toString);
		aprovada(pedido(6).transacao(1));
		// Sending the same cancellation again gives retorno 5 and the already-cancelled message.
		Resposta outra = pos.envia(cancelamento);
		assertEquals(5, outra.getRetorno());
		assertEquals("[TRANSACAO JA CANCELADA]", outra.getMensagens().toString());
	}

	@Test
	void preAutorizacaoEConfirmacaoComOCodigoDigitadoPeloOperador() throws Exception {
		Resposta pre = aprovada(venda(119, 5000));
		assertTrue(pre.getMensagens().contains("PRE-AUTORIZACAO"), pre::toString);
		aprovada(pedido(6).transacao(1));
		Pedido confirmacao = venda(132, 4000).campo(CampoLinha2Enum.DATA_REFERENCIA, pre.getData());
		// The confirmation 132 of 4000 against the 5000 pre-authorization asks for the approval
		// code at prompt 7343, which the Operador types.
		Resposta r = pos.envia(confirmacao, new Operador().digita("7343", pre.getCodigoAprovacao()));
		assertEquals(0, r.getRetorno(), r::toString);
		assertEquals(4000, r.getValor());
		assertTrue(r.getMensagens().contains("CONF. PRE-AUTORIZACAO"), r::toString);
		aprovada(pedido(6).transacao(1));
		Resposta outra = pos.envia(confirmacao, new Operador().digita("7343", pre.getCodigoAprovacao()));
		assertEquals("[PRE-AUTORIZACAO JA CONFIRMADA]", outra.getMensagens().toString());
	}

	@Test
	void reimpressaoDoUltimoComprovanteDaSequencia() throws Exception {
		aprovada(venda(112, 1100));
		// Two sales in a row, numbered 1 and 2, both confirmed. The reprint 12 then answers F7,
		// and CUPOMCTF.301 carries the NSU of the second sale, the last one of the sequence.
		Resposta segunda = aprovada(pedido(112).transacao(2).campo(CampoLinha2Enum.VALOR_TRANSACAO, 2200));
		aprovada(pedido(6).transacao(1));
		aprovada(pedido(6).transacao(2));
		Resposta r = aprovada(pedido(12).transacao(1));
		assertEquals("F7", r.getCodigoTransacaoCTF());
		String cupom = new String(Files.readAllBytes(servico.getDiretorioTerminal().resolve("CUPOMCTF.301")), StandardCharsets.UTF_8);
		assertTrue(cupom.contains("REIMPRESSAO") && cupom.contains("NSU CTF " + segunda.getNsuCTF()), cupom);
	}

	/** Without CTFCLIENT_HOME the program works in its current directory, and so does the reprint. */
	@Test
	void reimpressaoDoUltimoComprovanteSemCtfclientHome(@TempDir Path semHome) throws Exception {
		// The shared service is stopped before the second one starts. finally restarts it in the
		// same home with reinicia, which keeps its configuration and moves the old log to
		// servico.anterior.log.
		servico.close();
		try (ServicoCTFClient outro = ServicoCTFClient.iniciaSemHome(semHome, Map.of(), ServicoCTFClient.CARTAO_TARJA)) {
			// aprovada reads the static pos, so it must point at the service without home while
			// inside this block.
			pos = outro.pos();
			aprovada(venda(112, 1100));
			Resposta segunda = aprovada(pedido(112).transacao(2).campo(CampoLinha2Enum.VALOR_TRANSACAO, 2200));
			aprovada(pedido(6).transacao(1));
			aprovada(pedido(6).transacao(2));
			assertEquals("F7", aprovada(pedido(12).transacao(1)).getCodigoTransacaoCTF());
			String cupom = new String(Files.readAllBytes(outro.getDiretorioTerminal().resolve("CUPOMCTF.301")), StandardCharsets.UTF_8);
			assertTrue(cupom.contains("NSU CTF " + segunda.getNsuCTF()), cupom);
		} finally {
			servico = servico.reinicia();
			pos = servico.pos();
		}
	}

	@Test
	void inicioDoDiaEcoEEstatistica() throws Exception {
		// 225 is the start of day, 221 an echo answered with code 2S, and 239 a statistics send
		// whose file APIWEBCTF.EST must name PINPAD-BC.
		assertEquals("[INICIALIZACAO EFETUADA]", aprovada(pedido(225).transacao(1)).getMensagens().toString());
		Resposta eco = aprovada(pedido(221).transacao(1));
		assertEquals("2S", eco.getCodigoTransacaoCTF());
		assertEquals("[COMUNICACAO OK]", eco.getMensagens().toString());
		assertEquals("[ESTATISTICA RECEBIDA]", aprovada(pedido(239).transacao(1)).getMensagens().toString());
		String estatistica = new String(Files.readAllBytes(servico.getDiretorioTerminal().resolve("APIWEBCTF.EST")), StandardCharsets.UTF_8);
		assertTrue(estatistica.contains("PINPAD-BC"), estatistica);
	}

	@Test
	void consultaDoCartaoEVendaComOIdentificadorDaConsulta() throws Exception {
		// A card query (226) for transaction code 12 returns a positive query identifier. A sale
		// that carries that identifier is approved, while identifier + 1 is refused with retorno
		// 20 and error 5365.
		Resposta consulta = aprovada(pedido(226).transacao(1).campo(CampoLinha2Enum.CODIGO_TRANSACAO, "12")
				.campo(CampoLinha2Enum.VALOR_TRANSACAO, 1500));
		assertEquals("476173******0010", consulta.getCartao());
		long ident = consulta.getIdentConsulta();
		assertTrue(ident > 0, consulta::toString);
		assertEquals(1500, aprovada(venda(112, 1500).campo(CampoLinha2Enum.IDENT_CONSULTA, ident)).getValor());
		aprovada(pedido(6).transacao(1));
		Resposta desconhecida = pos.envia(venda(112, 1500).campo(CampoLinha2Enum.IDENT_CONSULTA, ident + 1));
		assertEquals(20, desconhecida.getRetorno());
		assertEquals("5365", desconhecida.getCodigoErro());
	}

	@Test
	void configuracaoGravadaPelaIntegracaoELidaDeVolta() throws Exception {
		String servidores = "09127.0.0.101996TCP 09127.0.0.202000TCP200";
		// "042" is the length of servidores: 19 characters for the first server, 1 space, then 22
		// for the second.
		Resposta r = aprovada(pedido(5).transacao(1).campo(CampoLinha2Enum.CONFIG_IPS, "042" + servidores));
		assertEquals("[CONFIGURACAO BEM SUCEDIDA]", r.getMensagens().toString());
		Resposta consulta = aprovada(pedido(228).transacao(1));
		// The query 228 is expected to start with ten zeros, then 09127.0.0.1 and portclient in
		// five digits (e.g. 45123), then 042 and the servers as written.
		assertTrue(consulta.getLinha3().startsWith(String.format("0000000000" + "09127.0.0.1%05d042", servico.getPorta()) + servidores),
				consulta::toString);
		String xml = new String(Files.readAllBytes(servico.getDiretorioTrabalho().resolve("configCTFClient.xml")), StandardCharsets.UTF_8);
		assertTrue(xml.contains("<Parameter name=\"host\">127.0.0.2</Parameter>"), xml);
	}

	@Test
	void pedidoSemNumeroDaTransacaoOuComOutraVersaoACRecusadoEOServicoSegue() throws Exception {
		// A request without a transaction number is refused with 20/5323, and one with another
		// VERSAO_AC with 20/5326. A normal sale afterwards is still approved, and is then undone
		// with 7.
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
