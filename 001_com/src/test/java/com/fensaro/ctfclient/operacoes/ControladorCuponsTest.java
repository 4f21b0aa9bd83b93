/*
 * Checks how ControladorCupons finds, copies and joins coupon files on disk. A static temporary
 * folder backs a configuration handler, which ControladorConfCTFClient loads once before the
 * tests. Each test writes coupon lines into a folder under it with grava, then asks
 * ControladorCupons for them.
 */
package com.fensaro.ctfclient.operacoes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfCTFClientHandler;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControladorCuponsTest {

	/**
	 * Static so that Configuracao, which is built from its class name and not by JUnit, can reach
	 * it; both tests share it.
	 */
	@TempDir
	static Path dir;

	/** Configuracao do terminal 01.001 de um estabelecimento cujo nome leva a pasta temporaria. */
	public static class Configuracao extends ConfCTFClientHandler {
		@Override
		public String getDiretorioTrabalho() {
			return dir.toString() + File.separator;
		}

		@Override
		public void reader() {
			ConfCTFClient conf = new ConfCTFClient();
			// The tests put this terminal's files in pdv01.001 under dir and terminal 0T/01/002's
			// files in T01.002. Both match the establishment without its first character, then the
			// store, a dot and the terminal.
			conf.setEstabelecimento("X" + dir + File.separator + "pdv");
			conf.setLoja("01");
			conf.setTerminal("001");
			setConfCTFClient(conf);
		}

		@Override
		public void save(ConfCTFClient confCTFClient) {
		}

		@Override
		public void save(ConfCTFClient confCTFClient, boolean ignoreSuporteHttps) {
		}

		@Override
		public void resetDadosAutenticacao() {
		}
	}

	@BeforeAll
	static void configura() throws Exception {
		// The handler class must be set before getInstance, which is called here so the
		// configuration exists before any coupon is asked for.
		ControladorConfCTFClient.setHandler(Configuracao.class.getName());
		ControladorConfCTFClient.getInstance();
	}

	private static void grava(String pasta, String arquivo, String... linhas) throws Exception {
		Path p = dir.resolve(pasta);
		Files.createDirectories(p);
		// Written as ISO-8859-1, one line per argument.
		Files.write(p.resolve(arquivo), Arrays.asList(linhas), StandardCharsets.ISO_8859_1);
	}

	@Test
	void cupomDaTransacaoTrazAsLinhasDoArquivo() throws Exception {
		grava("pdv01.001", "CUPOMCTF.101", "COMPROVANTE", "VIA CLIENTE");
		ControladorCupons cupons = ControladorCupons.getInstance();
		// In these tests CUPOMCTF.101 is read as the client coupon of transaction 1.
		assertArrayEquals(new String[] {"COMPROVANTE", "VIA CLIENTE"}, cupons.getCupom(ControladorCupons.CUPOM_CLIENTE, 1).getLinhas());
		// A transacao zero e lida como a primeira.
		assertArrayEquals(new String[] {"COMPROVANTE", "VIA CLIENTE"}, cupons.getCupom(ControladorCupons.CUPOM_CLIENTE, 0).getLinhas());
		// No merchant coupon file was written for transaction 1, so the result is null.
		assertNull(cupons.getCupom(ControladorCupons.CUPOM_LOJISTA, 1));
	}

	@Test
	void cupomCopiadoDeOutroTerminalECarregadoEmUmaLinha() throws Exception {
		grava("T01.002", "CUPOMCTF.207", "LOJA", "VALOR 10,00");
		ControladorCupons cupons = ControladorCupons.getInstance();
		IdentTerminal origem = new IdentTerminal("0T", "01", "002");
		IdentTerminal destino = new IdentTerminal("0T", "01", "003");

		// The source file exists, so the copy reports true.
		assertTrue(cupons.copiarCupom(origem, destino, ControladorCupons.CUPOM_LOJISTA, 7));
		// The copied file's lines come back as one string joined by '#'.
		assertEquals("LOJA#VALOR 10,00", cupons.carregarCupom(destino, ControladorCupons.CUPOM_LOJISTA, 7));
		// There is no client coupon to copy for transaction 7, so the copy reports false and the
		// destination has none.
		assertFalse(cupons.copiarCupom(origem, destino, ControladorCupons.CUPOM_CLIENTE, 7));
		assertNull(cupons.carregarCupom(destino, ControladorCupons.CUPOM_CLIENTE, 7));
	}
}
