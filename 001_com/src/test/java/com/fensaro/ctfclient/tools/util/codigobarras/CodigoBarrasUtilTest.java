package com.fensaro.ctfclient.tools.util.codigobarras;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fensaro.ctfclient.excecoes.ExcecaoCodigoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoDigitoInvalido;

import org.junit.jupiter.api.Test;

/**
 * Bill payment codes: the 44-digit bar code and the typed line of a bank slip (47 digits) or of a
 * utility bill (48 digits), with their check digits.
 */
class CodigoBarrasUtilTest {

	private static final String BARRAS_TITULO = "00193373700000001000500940144816060680935031";
	private static final String LINHA_TITULO = "00190500954014481606906809350314337370000000100";

	@Test
	void tituloLinhaDigitavelEBlocos() throws Exception {
		assertEquals(LINHA_TITULO, CodigoBarrasUtil.converteCodigoBarrasTitulo(BARRAS_TITULO));
		assertEquals(BARRAS_TITULO, CodigoBarrasUtil.converteLinhaDigitavelTitulo(LINHA_TITULO));
		for (int bloco = 1; bloco <= 5; bloco++) {
			final int b = bloco;
			assertDoesNotThrow(() -> CodigoBarrasUtil.validaBlocoParcialTituloDigitavel(LINHA_TITULO, b));
		}

		// a wrong field digit fails its block, a wrong value fails the general digit
		String campo1Errado = LINHA_TITULO.substring(0, 9) + "0" + LINHA_TITULO.substring(10);
		assertThrows(ExcecaoCodigoInvalido.class, () -> CodigoBarrasUtil.validaBlocoParcialTituloDigitavel(campo1Errado, 1));
		String valorErrado = LINHA_TITULO.substring(0, 46) + "1";
		assertThrows(ExcecaoCodigoInvalido.class, () -> CodigoBarrasUtil.validaBlocoParcialTituloDigitavel(valorErrado, 5));
		assertThrows(IllegalArgumentException.class, () -> CodigoBarrasUtil.converteCodigoBarrasTitulo(BARRAS_TITULO.substring(1)));
	}

	@Test
	void convenioModulo10EModulo11PeloTerceiroDigito() throws Exception {
		String barras = "84670000001435900240200240500024384221010811";
		String linha = CodigoBarrasUtil.converteCodigoBarrasConvenio(barras);
		assertEquals(48, linha.length());
		assertEquals(barras, CodigoBarrasUtil.converteLinhaDigitavelConvenio(linha));
		for (int bloco = 1; bloco <= 4; bloco++) {
			final int b = bloco;
			assertDoesNotThrow(() -> CodigoBarrasUtil.validaBlocoParcialConvenio(linha, b));
		}

		// third digit 6: module 10, so 84600000000 ends in 6; third digit 8: module 11, so
		// 85800000000 ends in 3
		assertDoesNotThrow(() -> CodigoBarrasUtil.validaBlocoParcialConvenio("846000000006", 1));
		assertDoesNotThrow(() -> CodigoBarrasUtil.validaBlocoParcialConvenio("858000000003", 1));
		assertThrows(ExcecaoDigitoInvalido.class, () -> CodigoBarrasUtil.validaBlocoParcialConvenio("858000000001", 1));
		assertThrows(ExcecaoDigitoInvalido.class, () -> CodigoBarrasUtil.validaBlocoParcialConvenio("", 1));

		assertEquals(1, CodigoBarrasUtil.identificaTipoConta("809"));
		assertEquals(2, CodigoBarrasUtil.identificaTipoConta("810"));
	}

	@Test
	void convenioModulo11DoCodigoDeBarrasParaALinha() throws Exception {
		// third digit 8: each block's digit is module 11, as validaBlocoParcialConvenio checks
		String linha = CodigoBarrasUtil.converteCodigoBarrasConvenio("82870000001234500012026051500000000123456789");
		assertEquals("828700000012234500012021605150000005001234567897", linha);
		for (int bloco = 1; bloco <= 4; bloco++) {
			final int b = bloco;
			assertDoesNotThrow(() -> CodigoBarrasUtil.validaBlocoParcialConvenio(linha, b));
		}
	}

	@Test
	void digitoDoCodigoGeralModulo11() throws Exception {
		// zeros on the left are dropped before the digit is computed
		CodGeral codigo = new CodGeral("0000000001");
		assertEquals("1", codigo.getCodigo());
		assertEquals("9", codigo.getDigitoVerificador());
		assertEquals("19", codigo.toString());
		assertThrows(ExcecaoDigitoInvalido.class, () -> new CodGeral("12345678901"));
	}
}
