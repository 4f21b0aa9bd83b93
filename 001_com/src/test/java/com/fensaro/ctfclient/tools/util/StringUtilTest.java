package com.fensaro.ctfclient.tools.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.apitef.model.DadosTelefone;
import com.fensaro.ctfclient.operacoes.util.MascaraCartaoUtil;
import com.fensaro.ctfclient.tools.devices.postef.Protocolo;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class StringUtilTest {

	@Test
	void completaPeloLadoPedidoSemCortar() {
		assertEquals("0042", StringUtil.completaString("42", 4, '0', 3));
		assertEquals("AB  ", StringUtil.completaString("AB", 4, ' ', 4));
		assertEquals("0042", StringUtil.completaString("42", 4, '0', true));
		assertEquals("AB  ", StringUtil.completaString("AB", 4, ' ', false));
		assertEquals("12345", StringUtil.completaString("12345", 3, '0', 3));
		assertEquals("007", StringUtil.completeNumberZERO(7, 3));
		assertEquals("AB  ", StringUtil.completeStringCHAR("AB", 4));
	}

	@Test
	void mensagemDoCreditoDigitalTemCamposNasPosicoesFixas() {
		String fixo = new DadosTelefone("1", "11", "98765432", 5, "PDV1", 2, 1).getMensagem();
		assertEquals("1 " + "011" + "98765432" + "05" + "PDV1      " + "02", fixo);

		String variavel = new DadosTelefone("1", "11", "987654321", 5, "PDV1", 2, 3).getMensagem();
		assertEquals("1 " + "0211" + "09987654321" + "05" + "PDV1      " + "02", variavel);
	}

	@Test
	void panMascaradoMantemSeisPrimeirosEQuatroUltimos() {
		assertEquals("123456******0797", MascaraCartaoUtil.getNumeroMascaradoLegado4UltimosDigitos("1234561945850797"));
		assertEquals("123456**********", MascaraCartaoUtil.getNumeroMascaradoLegado("1234561945850797"));
	}

	@Test
	void sprintfSegueOFormatoDoC() {
		assertEquals("004213", StringUtil.sprintf("%0.4d%d%d", 42, 1, 3));
		assertEquals("305", StringUtil.sprintf("%d%02d", new Object[] { 3, 5 }));
		assertEquals("000000001234-7", StringUtil.sprintf("%012ld%+d", 1234L, -7));
		assertEquals("0406DIGITE  |  ab|0A", StringUtil.sprintf("%02d%02d%-8s|%4s|%02X", 4, 6, "DIGITE", "ab", 10));
		assertThrows(IllegalArgumentException.class, () -> StringUtil.sprintf("%d%d", 1));
	}

	@Test
	void mensagemDoPosMovelVoltaPeloParser() {
		String corpo = Protocolo.formataSubcampo(7000, "0") + Protocolo.formataSubcampo("7005", "12345");
		String quadro = new String(Protocolo.formataMensagem("0100", 5, corpo), StandardCharsets.ISO_8859_1);

		assertEquals("\u0002" + "000022" + "\u0003" + "0100" + "005", quadro.substring(0, 15));
		Protocolo protocolo = Protocolo.build(Protocolo.header(quadro), quadro.substring(15));
		assertEquals(0, protocolo.getCodigoRetorno());
		assertEquals(new BigDecimal("123.45"), protocolo.getValorTransacao());
	}

	@Test
	void padMiddleSeparaOsTextosOuRecusa() {
		assertEquals("Valor:     10,00", StringUtil.padMiddle("Valor:", "10,00", 16, ' ', 1));
		assertThrows(IllegalArgumentException.class, () -> StringUtil.padMiddle("Valor:", "1.234.567,89", 16, ' ', 1));
	}

	@Test
	void camposLidosDoTeclado() {
		assertEquals("123", StringUtil.retornaStringDigitada("   123", 3));
		assertEquals("", StringUtil.retornaStringDigitada("      ", 0));
		assertEquals(9, StringUtil.getNumeroCaracteresMaisEspacos("1234 5678 9012", 8));
		assertArrayEquals(new String[] { "000123", "000456", "7" }, StringUtil.splitPorTamanho("0001230004567", 6));
		assertEquals("COM1,9600", StringUtil.toString(new String[] { "COM1", "9600" }));
	}

	@Test
	void trilhaEmNibblesNosDoisSentidos() {
		assertArrayEquals(new byte[] { 0x45, 0x1D, 0x2F }, StringUtil.hexStringToNibble("451=2"));
		assertEquals("451=2?", StringUtil.nibbleToHexString(new byte[] { 0x45, 0x1D, 0x2F }));
		assertEquals("80 45 0A", StringUtil.byteArrayToSpacedHexStr(new byte[] { (byte) 0x80, 0x45, 0x0A }));
		assertEquals("8045", StringUtil.charArrayToHexString(new char[] { 0x80, 0x45 }));
		assertArrayEquals(new byte[] { (byte) 0x80, 0x45 },
				StringUtil.stringToByteArray(new String(StringUtil.byteArrayToCharArray(new byte[] { (byte) 0x80, 0x45 }))));
	}
}
