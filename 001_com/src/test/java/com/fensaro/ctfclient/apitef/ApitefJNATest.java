package com.fensaro.ctfclient.apitef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.operacoes.model.controller.ControladorApitefC;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Payment-server jobs through ControladorApitefC and ApitefJNA, with the apiwebctf stand-in
 * (stubs/apiwebctf) loaded through jna.library.path.
 */
class ApitefJNATest {

	/** Work directory of the program: $CTFCLIENT_HOME/bin, else the working directory. */
	private static Path trabalho;

	@BeforeAll
	static void configuracao() throws IOException {
		String home = System.getenv("CTFCLIENT_HOME");
		trabalho = home != null ? Paths.get(home.trim(), "bin") : Paths.get("").toAbsolutePath();
		Files.createDirectories(trabalho);
		// the sample configuration (DLL integration: ApitefJNA)
		Files.copy(Paths.get("src/main/dist/bin/configCTFClient.xml"), trabalho.resolve("configCTFClient.xml"),
				StandardCopyOption.REPLACE_EXISTING);
	}

	private static IdentApiTefC terminal() {
		IdentApiTefC ident = new IdentApiTefC();
		ident.setNumeroEstabelecimento("01234");
		ident.setNumeroLoja("0005");
		ident.setNumeroPdv("001");
		ident.setNumeroSites("1");
		ident.setQuantidadeVias(2);
		return ident;
	}

	private static EntradaApiTefC venda(int numeroTransacao, String valor) {
		EntradaApiTefC entrada = new EntradaApiTefC();
		entrada.setOperacao("12");
		entrada.setNumeroTransacao(numeroTransacao);
		entrada.setValorTransacao(new BigDecimal(valor));
		entrada.setPAN("5555444433332222");
		return entrada;
	}

	private static EntradaApiTefC transacao(int numeroTransacao) {
		EntradaApiTefC entrada = new EntradaApiTefC();
		entrada.setNumeroTransacao(numeroTransacao);
		return entrada;
	}

	private static String display(SaidaApiTefC saida) {
		return String.join(" ", saida.getDisplayCTF());
	}

	@Test
	void vendaAprovadaComValorENovoNsu() {
		Apitef apitef = ControladorApitefC.newInstancia();
		assertInstanceOf(ApitefJNA.class, apitef);

		SaidaApiTefC primeira = apitef.solicitacao(terminal(), venda(1, "25.90"));
		SaidaApiTefC segunda = apitef.solicitacao(terminal(), venda(2, "7.00"));

		assertEquals(0, primeira.getRetorno());
		assertEquals("0000", primeira.getCodigoErro());
		assertEquals(0, new BigDecimal("25.90").compareTo(primeira.getValorTransacao()));
		assertEquals(primeira.getNsuCTF() + 1, segunda.getNsuCTF());
	}

	@Test
	void confirmaAprovacaoPendenteERecusaTransacaoDesconhecida() {
		Apitef apitef = ControladorApitefC.newInstancia();
		assertEquals(0, apitef.solicitacao(terminal(), venda(3, "10.00")).getRetorno());

		SaidaApiTefC confirmada = apitef.confirmacao(terminal(), transacao(3));
		assertEquals(0, confirmada.getRetorno());
		assertTrue(display(confirmada).contains("CONFIRMADA"), display(confirmada));

		assertNotEquals(0, apitef.confirmacao(terminal(), transacao(77)).getRetorno());
	}

	@Test
	void desfazimentoImpedeConfirmacaoPosterior() {
		Apitef apitef = ControladorApitefC.newInstancia();
		assertEquals(0, apitef.solicitacao(terminal(), venda(4, "10.00")).getRetorno());

		SaidaApiTefC desfeita = apitef.desfazimento(terminal(), transacao(4));
		assertEquals(0, desfeita.getRetorno());
		assertTrue(display(desfeita).contains("DESFEITA"), display(desfeita));
		assertNotEquals(0, apitef.confirmacao(terminal(), transacao(4)).getRetorno());
	}

	@Test
	void getCupomGravaComprovanteDaVenda() throws IOException {
		Apitef apitef = ControladorApitefC.newInstancia();
		SaidaApiTefC saida = apitef.solicitacao(terminal(), venda(5, "1234.56"));
		// the sale already wrote it: getCupom must write it again
		Path arquivo = trabalho.resolve("12340005.001").resolve("CUPOMCTF.105");
		Files.delete(arquivo);

		assertEquals(0, apitef.getCupom());

		String cupom = Files.readString(arquivo);
		assertTrue(cupom.contains("1.234,56"));
		assertTrue(cupom.contains("2222"));
		assertTrue(cupom.contains(String.format("%06d", saida.getNsuCTF())));
	}
}
