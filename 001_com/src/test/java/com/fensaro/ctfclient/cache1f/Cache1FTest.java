package com.fensaro.ctfclient.cache1f;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.com.minonia.model.constants.CardApplicationTypeEnum;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.ApitefDefault;
import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.Response;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfCTFClientHandler;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The 1F answer cache: what is kept, under which BIN range, and what a later query finds. */
class Cache1FTest {

	@TempDir
	static Path dir;

	/** Working directory of the test; the configuration is an empty ConfCTFClient. */
	public static class Configuracao extends ConfCTFClientHandler {
		@Override public String getDiretorioTrabalho() { return dir.toString() + "/"; }
		@Override public void reader() { setConfCTFClient(new ConfCTFClient()); }
		@Override public void save(ConfCTFClient c) { }
		@Override public void save(ConfCTFClient c, boolean i) { }
		@Override public void resetDadosAutenticacao() { }
	}

	@BeforeAll
	static void configuracao() throws Exception {
		ControladorConfCTFClient.setHandler(Configuracao.class.getName());
		ControladorConfCTFClient.getInstance();
	}

	/** A CTF answer, read by the library's own subfield parser. */
	private static SaidaApiTefC saida(String rc, String campos) {
		return new ApitefDefault(null, 0, false, 0, null) {
			@Override protected int getCupomTEF(IdentApiTefC i, EntradaApiTefC e, SaidaApiTefC s) { return 0; }
			@Override protected SaidaApiTefC solicitacaoTEF(IdentApiTefC i, EntradaApiTefC e) { return null; }
			@Override protected SaidaApiTefC confirmacaoTEF(IdentApiTefC i, EntradaApiTefC e) { return null; }
			@Override protected SaidaApiTefC desfazimentoTEF(IdentApiTefC i, EntradaApiTefC e) { return null; }
			@Override protected SaidaApiTefC getTransactionNumberTEF(IdentApiTefC i, EntradaApiTefC e) { return null; }

			SaidaApiTefC ler() {
				return preparaSaidaApiteC("1F", rc.getBytes(), "0000".getBytes(), (campos + "\0\0\0\0").getBytes());
			}
		}.ler();
	}

	private static EntradaApiTefC consulta(Integer produto, ModoEntrada modo) {
		EntradaApiTefC e = new EntradaApiTefC();
		e.setOperacao(OperationEnum.OP_CONSULTA_GENERICA.getKeyCTF());
		e.setCodigoProduto(produto);
		e.setModoEntrada(modo.getId());
		return e;
	}

	private static Response resposta(String output) {
		Response r = new Response();
		r.setOutput(output);
		return r;
	}

	private static final String FAIXA = "05190012" + "456789456799" + "05200002VI";

	@Test
	void respostaAprovadaFicaNaFaixaDeBinsEhAchadaPorCartaoDaFaixa() throws Exception {
		IdentTerminal terminal = new IdentTerminal("00001", "0001", "001");
		Cache1F cache = Cache1F.getInstance(Boolean.TRUE);
		EntradaApiTefC chip = consulta(7, ModoEntrada.CHIP);

		cache.incluirRange1F(terminal, chip, saida("00", FAIXA), OperationEnum.OP_CREDITO, resposta("000500041000" + "014300011" + "00110003ABC"));

		Range1F faixa = cache.buscaRange1F(terminal, "4567891234567890", CardApplicationTypeEnum.CREDIT, ModoEntrada.CHIP.getId());
		assertNotNull(faixa);
		assertEquals("VI", faixa.getCodigoBandeira());
		// the answer is kept without the technical-drop flag (0143)
		assertEquals("000500041000" + "00110003ABC", ((Response) faixa.getBuffer1F().buscarBuffer1F("7")).getOutput());
		assertNull(cache.buscaRange1F(terminal, "4567881234567890", CardApplicationTypeEnum.CREDIT, ModoEntrada.CHIP.getId()));
		assertNull(cache.buscaRange1F(terminal, "4568001234567890", CardApplicationTypeEnum.CREDIT, ModoEntrada.CHIP.getId()));
		assertNull(cache.buscaRange1F(terminal, "4567891234567890", CardApplicationTypeEnum.DEBIT_OR_VOUCHER, ModoEntrada.CHIP.getId()));
		assertNull(cache.buscaRange1F(terminal, "4567891234567890", CardApplicationTypeEnum.CREDIT, ModoEntrada.MAGNETICO.getId()));

		// another product in the range joins the range just found (as Cache1FManager does); the
		// same product again keeps the first answer
		faixa = cache.buscaRange1F(terminal, "4567891234567890", CardApplicationTypeEnum.CREDIT, ModoEntrada.CHIP.getId());
		cache.atualizaBufferRange1F(faixa, consulta(8, ModoEntrada.CHIP), saida("00", FAIXA), OperationEnum.OP_CREDITO, resposta("0005000420000"));
		cache.atualizaBufferRange1F(faixa, consulta(8, ModoEntrada.CHIP), saida("00", FAIXA), OperationEnum.OP_CREDITO, resposta("x"));
		Range1F relida = cache.buscaRange1F(terminal, "4567990000000000", CardApplicationTypeEnum.CREDIT, ModoEntrada.CHIP.getId());
		assertEquals("0005000420000", ((Response) relida.getBuffer1F().buscarBuffer1F("8")).getOutput());

		Cache1F.limparCache1F(Boolean.TRUE, terminal);
		assertNull(cache.buscaRange1F(terminal, "4567891234567890", CardApplicationTypeEnum.CREDIT, ModoEntrada.CHIP.getId()));
	}

	@Test
	void respostaNegadaOuSemFaixaNaoEhGuardada() throws Exception {
		IdentTerminal terminal = new IdentTerminal("00002", "0001", "001");
		Cache1F cache = Cache1F.getInstance(Boolean.TRUE);

		cache.incluirRange1F(terminal, consulta(7, ModoEntrada.CHIP), saida("05", FAIXA), OperationEnum.OP_CREDITO, resposta("0005000410000"));
		cache.incluirRange1F(terminal, consulta(7, ModoEntrada.CHIP), saida("00", "05200002VI"), OperationEnum.OP_CREDITO, resposta("0005000410000"));

		assertNull(cache.buscaRange1F(terminal, "4567891234567890", CardApplicationTypeEnum.CREDIT, ModoEntrada.CHIP.getId()));
	}
}
