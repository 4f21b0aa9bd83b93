/*
 * Checks the request subfields that EntradaApiTefC produces once SerializadorEntradaApitef
 * serializes it. The request is either filled from an EntradaCTFClient through the shared Contexto
 * and a micro-operation, or set up directly through its setters. Each test reads the serialized
 * string back with subcampos into code-to-values lists and compares the values of one code.
 * daAutomacao must run before a micro-operation, because the micro-operations are executed with a
 * null argument and take their data from the context that daAutomacao sets up.
 */
package com.fensaro.ctfclient.apitef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoValeGas;
import com.fensaro.ctfclient.integracao.parser.FormaPagamentoValorParser;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaMultiplasFormasPagamento;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.util.ReflectHelp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The request subfields built from what the automation sent (EntradaCTFClient), as the CTF receives them. */
class EntradaApiTefCUtilTest {

	/** Code -> values, in the order SerializadorEntradaApitef writes them. */
	private static Map<String, List<String>> subcampos(EntradaApiTefC entrada) {
		String s = new SerializadorEntradaApitef().serializar(entrada);
		Map<String, List<String>> campos = new LinkedHashMap<>();
		for (int pos = 0; pos < s.length();) {
			// Each block is a 4-character code, a 4-digit length and that many characters of
			// value. For example "0202" "0007" "0000042" gives code 0202 with value 0000042 and
			// moves pos on by 15. A string that breaks this layout makes parseInt or substring
			// throw.
			int tam = Integer.parseInt(s.substring(pos + 4, pos + 8));
			// A code seen again is appended to its list rather than replacing it, so repeated
			// subfields such as 0550 keep their order.
			campos.computeIfAbsent(s.substring(pos, pos + 4), k -> new ArrayList<>()).add(s.substring(pos + 8, pos + 8 + tam));
			pos += 8 + tam;
		}
		return campos;
	}

	/** What the automation sent, copied as CTFClientCore does into the context; the request is the context's. */
	private static EntradaApiTefC daAutomacao(EntradaCTFClient automacao) throws Exception {
		EntradaCTFClientCtrl integracao = new EntradaCTFClientCtrl();
		ReflectHelp.populate(integracao, automacao);
		// The context is cleared first so that data left by an earlier test cannot reach this
		// request.
		Contexto.limparContexto();
		Contexto.getContexto().setEntradaIntegracao(integracao);
		return Contexto.getContexto().getEntradaApiTefC();
	}

	private static ProdutoPromocional promocional(String ean, int quantidade, String valor) {
		ProdutoPromocional p = new ProdutoPromocional();
		p.setCodigoEAN(ean);
		p.setQuantidade(quantidade);
		p.setValorProduto(new BigDecimal(valor));
		return p;
	}

	@Test
	void produtosPromocionaisDaAutomacaoViramRegistrosDe30Posicoes() throws Exception {
		EntradaCTFClient automacao = new EntradaCTFClient();
		automacao.setListProdutosPromocionais(Arrays.asList(promocional("7891000100103", 2, "12.50"), promocional("789", 10, "0.99")));
		EntradaApiTefC entrada = daAutomacao(automacao);

		// The micro-operation gets null and works from the context that daAutomacao filled.
		assertEquals(MicCapturaProdutosPromocionais.SUCCESS, new MicCapturaProdutosPromocionais().execute(null));

		// Both products land in one 0324 value as fixed 30-position records. Each record holds the
		// EAN left-aligned in 20 positions, the quantity in 3 digits (2 -> 002) and the value in
		// cents in 7 digits (12.50 -> 0001250, 0.99 -> 0000099).
		assertEquals(Arrays.asList("7891000100103       0020001250" + "789                 0100000099"), subcampos(entrada).get("0324"));
		// An empty list makes the serializer leave 0324 out altogether.
		entrada.setDadosProdutosPromocionais(new ArrayList<>());
		assertFalse(subcampos(entrada).containsKey("0324"));
	}

	@Test
	void formasDePagamentoDaAutomacaoVaoUmaPorSubcampo0550() throws Exception {
		EntradaCTFClient automacao = new EntradaCTFClient();
		new FormaPagamentoValorParser(automacao).parse("02000000001050" + "17000000000099");
		EntradaApiTefC entrada = daAutomacao(automacao);

		assertEquals(MicValidaMultiplasFormasPagamento.SUCESS, new MicValidaMultiplasFormasPagamento().execute(null));

		// Each 14-character entry given to the parser comes out unchanged as its own 0550
		// subfield, in input order.
		assertEquals(Arrays.asList("02000000001050", "17000000000099"), subcampos(entrada).get("0550"));
	}

	@Test
	void produtosDoConvenioCombustivelConformeAVersaoDaLista() {
		ProdutoConvenioCombustivel gasolina = new ProdutoConvenioCombustivel();
		gasolina.setCodigo("0001");
		gasolina.setQuantidade(new BigDecimal("40.25"));
		gasolina.setValorUnitario(new BigDecimal("6.58"));
		ProdutoConvenioCombustivel lavagem = new ProdutoConvenioCombustivel();
		lavagem.setCodigo("0102");
		EntradaApiTefC entrada = new EntradaApiTefC();

		// With list version 1 only the 4-digit codes are written, back to back.
		entrada.setListProdutoConvenioCombustivel(Arrays.asList(gasolina, lavagem), 1);
		assertEquals("00010102", subcampos(entrada).get("0330").get(0));

		// Version 3 adds, after each code, the quantity and the unit value as 12 digits scaled by
		// 100 (40.25 -> 000000004025, 6.58 -> 000000000658). lavagem has neither value set and
		// gets twelve zeros for each.
		entrada.setListProdutoConvenioCombustivel(Arrays.asList(gasolina, lavagem), 3);
		assertEquals("0001" + "000000004025" + "000000000658" + "0102" + "000000000000" + "000000000000",
				subcampos(entrada).get("0330").get(0));
	}

	@Test
	void produtoValeGasEscolhidoSaiComSeteDigitos() {
		ProdutoValeGas botijao = new ProdutoValeGas();
		botijao.setCodigo(42);
		EntradaApiTefC entrada = new EntradaApiTefC();

		entrada.setProdutoValeGas(botijao);
		// The integer code is left-padded with zeros to 7 digits.
		assertEquals(Arrays.asList("0000042"), subcampos(entrada).get("0202"));

		// Clearing the product still emits 0202, now as seven zeros.
		entrada.setProdutoValeGas(null);
		assertNull(entrada.getProdutoValeGas());
		assertEquals(Arrays.asList("0000000"), subcampos(entrada).get("0202"));
	}

	@Test
	void blocoMalFormadoNaoDeixaSairOPedidoPelaMetade() {
		EntradaApiTefC entrada = new EntradaApiTefC();
		// dados de pagamento ja formatados, pelo setter de texto: o bloco diz 10 posicoes e traz 3
		entrada.setDadosPagamento("0010ABC");
		// The serializer throws IllegalStateException instead of returning a request holding a
		// block that declares 10 positions but carries 3 characters.
		assertThrows(IllegalStateException.class, () -> new SerializadorEntradaApitef().serializar(entrada));
	}
}
