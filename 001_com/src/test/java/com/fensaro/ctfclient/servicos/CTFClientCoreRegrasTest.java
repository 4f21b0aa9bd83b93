package com.fensaro.ctfclient.servicos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;

/**
 * Regras que o CTFClientCore aplica antes de executar uma operação, pelo caminho que o programa
 * usa: CTFClientCore.getInstancia lendo o configCTFClient.xml do diretório de trabalho
 * (CTFCLIENT_HOME/bin, ou o diretório corrente) e efetuarTransacao com a identificação do PDV.
 * Integração dll: sem janela Swing e com a identificação do PDV conferida com a configuração.
 */
class CTFClientCoreRegrasTest {

	private static final String ESTAB = "00001";
	private static final String LOJA = "0001";
	private static final String PDV = "001";
	private static final String VERSAO_AC = "0000000000";

	/** Código sem processo no mapeamento operação → processo. */
	private static final int SEM_PROCESSO = OperationEnum.OP_IMPRESSAO_TODOS_COMPROVANTES.getKey();

	private static CTFClientCore core;

	@BeforeAll
	static void iniciaComConfiguracaoDll() throws Exception {
		String home = System.getenv("CTFCLIENT_HOME");
		Path dir = home != null ? Paths.get(home.trim(), "bin") : Paths.get("").toAbsolutePath();
		Files.createDirectories(dir);
		// A amostra do programa (integração dll, terminal 00001/0001/001, versaoAC 0000000000).
		Files.copy(Paths.get("src/main/dist/bin/configCTFClient.xml"), dir.resolve("configCTFClient.xml"), StandardCopyOption.REPLACE_EXISTING);
		core = CTFClientCore.getInstancia(CTFClientCore.getDefaultFactoryLogger(), null);
	}

	/** Entrada completa: operação, transação 1, data de abertura e versão da AC. */
	private static EntradaCTFClient entrada(int operacao) {
		EntradaCTFClient entrada = new EntradaCTFClient();
		entrada.setOperacao(operacao);
		entrada.setNumeroTransacao(1);
		entrada.setDataAbertura(new Date());
		entrada.setVersaoAc(VERSAO_AC);
		return entrada;
	}

	@Test
	void terminalDiferenteDaConfiguracaoRecusadoCom5000() {
		SaidaCTFClient saida = core.efetuarTransacao(new IdentTerminal("54321", LOJA, PDV), entrada(SEM_PROCESSO));
		assertEquals(20, saida.getCodigoRetorno());
		assertEquals("5000", saida.getCodigoErro());

		saida = core.efetuarTransacao(new IdentTerminal(ESTAB, LOJA, "002"), entrada(SEM_PROCESSO));
		assertEquals("5000", saida.getCodigoErro());
	}

	@Test
	void operacaoSemProcessoRecusadaCom5306() {
		// Identificação em branco: cada campo vem da configuração, e a conferência passa.
		SaidaCTFClient saida = core.efetuarTransacao(new IdentTerminal(), entrada(SEM_PROCESSO));
		assertEquals(20, saida.getCodigoRetorno());
		assertEquals("5306", saida.getCodigoErro());
		assertEquals(ESTAB, saida.getEstabelecimento());
		assertEquals(PDV, saida.getTerminal());
	}

	@Test
	void entradaSemNumeroTransacaoOuDataAberturaRecusada() {
		EntradaCTFClient semNumero = new EntradaCTFClient();
		semNumero.setOperacao(SEM_PROCESSO);
		semNumero.setDataAbertura(new Date());
		semNumero.setVersaoAc(VERSAO_AC);
		assertEquals("5323", core.efetuarTransacao(new IdentTerminal(ESTAB, LOJA, PDV), semNumero).getCodigoErro());

		EntradaCTFClient semData = new EntradaCTFClient();
		semData.setOperacao(SEM_PROCESSO);
		semData.setNumeroTransacao(1);
		semData.setVersaoAc(VERSAO_AC);
		assertEquals("5324", core.efetuarTransacao(new IdentTerminal(ESTAB, LOJA, PDV), semData).getCodigoErro());
	}

	@Test
	void versaoAcDiferenteDaConfiguracaoRecusadaCom5326() {
		EntradaCTFClient entrada = entrada(SEM_PROCESSO);
		entrada.setVersaoAc("0000000999");
		assertEquals("5326", core.efetuarTransacao(new IdentTerminal(ESTAB, LOJA, PDV), entrada).getCodigoErro());
	}

	@Test
	void standaloneExigeVersaoAcCom5325() throws Exception {
		ConfCTFClient conf = core.getConfig();
		conf.setTipoIntegracao("standalone");
		core.config(conf);
		try {
			EntradaCTFClient semVersao = new EntradaCTFClient();
			semVersao.setOperacao(SEM_PROCESSO);
			semVersao.setNumeroTransacao(1);
			semVersao.setDataAbertura(new Date());
			assertEquals("5325", core.efetuarTransacao(new IdentTerminal(ESTAB, LOJA, PDV), semVersao).getCodigoErro());
		} finally {
			ConfCTFClient volta = core.getConfig();
			volta.setTipoIntegracao("dll");
			core.config(volta);
		}
	}
}
