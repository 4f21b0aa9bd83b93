package com.fensaro.ctfclient.integracao;

import static com.fensaro.ctfclient.integracao.PosSocketClient.pedido;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.integracao.PosSocketClient.Operador;
import com.fensaro.ctfclient.integracao.PosSocketClient.Pedido;
import com.fensaro.ctfclient.integracao.PosSocketClient.Resposta;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The administrative menu (operation 900) and the terminal configuration menu (operation 800)
 * over the TCP socket integration in dll mode, from the service's start: the menus arrive as
 * translator menu commands and the POS answers them.
 */
class MenusSocketDllTest {

	@TempDir
	Path home;

	private static Resposta aprovada(PosSocketClient pos, Pedido pedido, Operador operador) throws Exception {
		Resposta r = pos.envia(pedido, operador);
		assertEquals(0, r.getRetorno(), () -> r + "\n" + r.getTelas());
		return r;
	}

	private static Resposta vendaConfirmada(PosSocketClient pos, long valor) throws Exception {
		Resposta venda = aprovada(pos, pedido(112).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, valor), new Operador());
		aprovada(pos, pedido(6).transacao(1), new Operador());
		return venda;
	}

	private static String hoje() {
		return LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyy"));
	}

	private static String configuracao(ServicoCTFClient servico) throws Exception {
		return new String(Files.readAllBytes(servico.getDiretorioTrabalho().resolve("configCTFClient.xml")), StandardCharsets.UTF_8);
	}

	/** Reprint of the last coupon: the first time it is asked of the CTF by date and NSU, then taken from disk. */
	@Test
	void admReimpressaoDoUltimoComprovante() throws Exception {
		try (ServicoCTFClient servico = ServicoCTFClient.inicia(home, Map.of(), ServicoCTFClient.CARTAO_TARJA)) {
			PosSocketClient pos = servico.pos().timeout(20_000);
			Resposta venda = vendaConfirmada(pos, 1234);
			Path cupom = servico.getDiretorioTerminal().resolve("CUPOMCTF.301");
			// the sale's own coupon goes, so the reprint's can only come from the CTF's F7
			Files.delete(servico.getDiretorioTerminal().resolve("CUPOMCTF.101"));
			aprovada(pos, pedido(900).transacao(1), new Operador().escolhe("REIMPRESSAO").escolhe("ULTIMO COMPROVANTE")
					.digita("7161", hoje()).digita("7012", venda.getNsuCTF()));
			String texto = new String(Files.readAllBytes(cupom), StandardCharsets.UTF_8);
			assertTrue(texto.contains("NSU CTF " + venda.getNsuCTF()) && texto.contains("VALOR R$ 12,34"), texto);
			Resposta doDisco = aprovada(pos, pedido(900).transacao(1), new Operador().escolhe("REIMPRESSAO").escolhe("ULTIMO COMPROVANTE"));
			assertEquals(texto, new String(Files.readAllBytes(cupom), StandardCharsets.UTF_8));
			assertFalse(doDisco.getTelas().contains("DIGITE TRANS ORIG:"), doDisco.getTelas()::toString);
		}
	}

	/** CANCELAMENTO by date and NSU of a confirmed sale; a second one is refused. */
	@Test
	void admCancelamentoDeVendaAprovada() throws Exception {
		try (ServicoCTFClient servico = ServicoCTFClient.inicia(home, Map.of(), ServicoCTFClient.CARTAO_TARJA)) {
			PosSocketClient pos = servico.pos().timeout(20_000);
			Resposta venda = vendaConfirmada(pos, 3000);
			Resposta r = aprovada(pos, pedido(900).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 3000),
					new Operador().escolhe("CANCELAMENTO").digita("7161", hoje()).digita("7012", venda.getNsuCTF()));
			assertEquals(3000, r.getValor());
			assertTrue(r.getMensagens().contains("CANCELAMENTO"), r::toString);
			assertTrue(r.getTelas().stream().anyMatch(t -> t.startsWith("DADOS DA OPERACAO A SER CANCELADA") && t.contains("DOC: " + venda.getNsuCTF())),
					r.getTelas()::toString);
			aprovada(pos, pedido(6).transacao(1), new Operador());
			Resposta outra = pos.envia(pedido(900).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 3000),
					new Operador().escolhe("CANCELAMENTO").digita("7161", hoje()).digita("7012", venda.getNsuCTF()));
			assertEquals("[TRANSACAO JA CANCELADA]", outra.getMensagens().toString());
		}
	}

	/**
	 * CTF-SERVER adds a server and TERMINAL changes the store; both are saved and read back on the
	 * next start, where the server is listed and removed and a sale runs on the new store.
	 */
	@Test
	void configuracaoAdicionaCtfServerEMudaALoja() throws Exception {
		ServicoCTFClient servico = ServicoCTFClient.inicia(home, Map.of(), ServicoCTFClient.CARTAO_TARJA);
		try {
			aprovada(servico.pos(), pedido(800).transacao(1), new Operador().escolhe("CTF-SERVER").escolhe("ADICIONAR").escolhe("TCP")
					.escolhe("VOLTAR").escolhe("TERMINAL").escolhe("SAIR").digita("7904", "127.0.0.2").digita("7905", "1997")
					.digita("7901", "00001").digita("7902", "0002").digita("7903", "001").digita("7238", "11222333000181"));
			String xml = configuracao(servico);
			assertTrue(xml.contains("<Parameter name=\"loja\">0002</Parameter>"), xml);
			servico = servico.reinicia();
			Resposta lista = aprovada(servico.pos(), pedido(800).transacao(1).terminal("00001", "0002", "001"),
					new Operador().escolhe("CTF-SERVER").escolhe("LISTAR").escolhe("127.0.0.2").escolhe("REMOVER").escolhe("127.0.0.2")
							.escolhe("SIM").escolhe("VOLTAR").escolhe("SAIR"));
			assertTrue(lista.getTelas().contains("1:127.0.0.1:1996:TCP;2:127.0.0.2:1997:TCP")
					|| lista.getTelas().contains("1:127.0.0.2:1997:TCP;2:127.0.0.1:1996:TCP"), lista.getTelas()::toString);
			assertFalse(configuracao(servico).contains("127.0.0.2"));
			aprovada(servico.pos(), pedido(112).terminal("00001", "0002", "001").transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 500), new Operador());
			assertTrue(Files.exists(servico.getDiretorioTrabalho().resolve("00010002.001").resolve("CUPOMCTF.101")));
		} finally {
			servico.close();
		}
	}

	/** CTF-SERVER with no server configured opens ADICIONAR; giving up on the host goes back to the menu. */
	@Test
	void configuracaoDesisteDeAdicionarCtfServerSemNenhumConfigurado() throws Exception {
		try (ServicoCTFClient servico = ServicoCTFClient.inicia(home, Map.of("host", ""), ServicoCTFClient.CARTAO_TARJA)) {
			assertTimeoutPreemptively(Duration.ofSeconds(30), () -> aprovada(servico.pos().timeout(20_000), pedido(800).transacao(1),
					new Operador().desiste("7904").escolhe("CTF-SERVER").escolhe("SAIR")));
		}
	}

	/** An establishment shorter than 5 characters is asked again and never saved. */
	@Test
	void configuracaoRecusaEstabelecimentoInvalido() throws Exception {
		try (ServicoCTFClient servico = ServicoCTFClient.inicia(home, Map.of(), ServicoCTFClient.CARTAO_TARJA)) {
			Resposta r = aprovada(servico.pos(), pedido(800).transacao(1), new Operador().escolhe("TERMINAL").escolhe("SAIR")
					.digita("7901", "123").digita("7901", "00002").digita("7902", "0001").digita("7903", "001").digita("7238", "11222333000181"));
			assertEquals(2, r.getTelas().stream().filter("CONFIGURACAO -> TERMINAL;EMPRESA:"::equals).count(), r.getTelas()::toString);
			String xml = configuracao(servico);
			assertTrue(xml.contains("<Parameter name=\"estabelecimento\">00002</Parameter>"), xml);
		}
	}

	/** PINPAD, AUTOMATICA: the port scan finds the pinpad stand-in on the first port of the configured kind. */
	@Test
	void configuracaoDetectaOPinpad() throws Exception {
		try (ServicoCTFClient servico = ServicoCTFClient.inicia(home, Map.of(), ServicoCTFClient.CARTAO_TARJA)) {
			Resposta r = aprovada(servico.pos(), pedido(800).transacao(1), new Operador().escolhe("PINPAD").escolhe("AUTOMATICA").escolhe("SAIR")
					.digita("7493", "LOJA TESTE"));
			assertTrue(r.getTelas().contains("PINPAD DETECTADO;NA PORTA: /dev/ttyS0"), r.getTelas()::toString);
			String xml = configuracao(servico);
			assertTrue(xml.contains("<Parameter name=\"portaSerial\">/dev/ttyS0</Parameter>") && xml.contains("<Parameter name=\"msgPrompt\">LOJA TESTE</Parameter>"), xml);
		}
	}
}
