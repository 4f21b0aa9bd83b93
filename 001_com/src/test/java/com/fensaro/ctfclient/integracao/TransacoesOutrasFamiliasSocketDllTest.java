package com.fensaro.ctfclient.integracao;

import static com.fensaro.ctfclient.integracao.PosSocketClient.pedido;
import static com.fensaro.ctfclient.integracao.PosSocketClient.venda;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.integracao.PosSocketClient.Operador;
import com.fensaro.ctfclient.integracao.PosSocketClient.Pedido;
import com.fensaro.ctfclient.integracao.PosSocketClient.Resposta;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Four more transaction families, one operation of each over the TCP socket integration in dll mode,
 * from the service's start with the payment-library and pinpad stand-ins: Pix payment (422),
 * Drogao query by card (256), communication test 5N (415) and the TEF-IP card sale (902).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TransacoesOutrasFamiliasSocketDllTest {

	@TempDir
	static Path home;

	static ServicoCTFClient servico;
	static PosSocketClient pos;

	@BeforeAll
	static void inicia() throws Exception {
		servico = ServicoCTFClient.inicia(home, Map.of(), ServicoCTFClient.CARTAO_TARJA);
		pos = servico.pos();
	}

	@AfterAll
	static void encerra() throws Exception {
		if (servico != null) {
			servico.close();
		}
	}

	private static Resposta aprovada(Pedido pedido, Operador operador) throws Exception {
		Resposta r = pos.envia(pedido, operador);
		assertEquals(0, r.getRetorno(), r::toString);
		return r;
	}

	/** The first request after the start, which carries the start of day: the Pix is still charged and paid. */
	@Test
	@Order(1)
	void pagamentoPixComOQrCodeGravadoPeloPrograma() throws Exception {
		Resposta r = aprovada(venda(422, 1000), new Operador());
		assertEquals(1000, r.getValor());
		assertTrue(r.getMensagens().contains("PAGAMENTO PIX"), r::toString);
		// the PNG the QrCodeGenerator drew, saved in the terminal directory (removed once paid)
		assertEquals(servico.getDiretorioTerminal().toRealPath(), Paths.get(r.getLinha3()).getParent().toRealPath());
		assertTrue(r.getLinha3().endsWith(".png"), r::getLinha3);
		assertTrue(r.toString().matches("(?s).*022TX000010001001\\d{8}011STANDIN PSP.*"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	@Test
	void consultaDrogaoComOCartaoDoPinpad() throws Exception {
		Resposta r = aprovada(venda(256, 2000), new Operador());
		assertEquals("476173******0010", r.getCartao());
		assertTrue(r.getMensagens().contains("CLIENTE DROGAO CARTAO ****0010"), r::toString);
		assertTrue(r.getTelas().contains("INSIRA OU PASSE O CARTAO"), r.getTelas()::toString);
	}

	@Test
	void testeDeComunicacao5N() throws Exception {
		Resposta r = aprovada(pedido(415).transacao(1), new Operador());
		assertTrue(r.getMensagens().contains("TESTE DE COMUNICACAO OK"), r::toString);
	}

	@Test
	void vendaComCartaoPeloMenuTefIp() throws Exception {
		Resposta r = aprovada(venda(902, 1500), new Operador().escolhe("CREDITO").escolhe("A VISTA"));
		assertEquals(1500, r.getValor());
		assertEquals("476173******0010", r.getCartao());
		assertTrue(r.getMensagens().contains("CREDITO A VISTA"), r::toString);
		assertTrue(r.getTelas().contains("1:CREDITO;2:DEBITO;3:PAGAMENTO QR CODE;4:PRE-AUTORIZACAO;5:PAGAMENTO PIX"), r.getTelas()::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}
}
