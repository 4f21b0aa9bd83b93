package com.fensaro.ctfclient.tools.devices.emvfull;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.minonia.model.constants.EMVDadosPin;

import com.fensaro.ctfclient.excecoes.InvalidDataException;
import com.fensaro.ctfclient.tools.devices.emv.ConstantesAbecs;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.ParamAbecs;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * ABECS parameter blocks: each parameter is its two-character id, a two-byte big-endian length
 * and the data.
 */
class ProtocoloAbecsTest {

	private static String id(char[] tag) {
		return new String(tag);
	}

	@Test
	void blocoDeComandoTemIdTamanhoEDados() {
		char[] bloco = ProtocoloAbecs.montaCmdBlk(
				new ParamAbecs<char[], String>(ConstantesAbecs.SPE_AMOUNT, "000000001500"),
				null,
				new ParamAbecs<char[], byte[]>(ConstantesAbecs.SPE_WKENC, new byte[] {(byte) 0xAB, 0x01}),
				new ParamAbecs<char[], char[]>(ConstantesAbecs.SPE_MINDIG, new char[] {4}),
				// a list counts two characters per entry
				new ParamAbecs<char[], char[][]>(ConstantesAbecs.SPE_AIDLIST, new char[][] {{'0', '1'}, {'0', '2'}}));

		assertEquals(id(ConstantesAbecs.SPE_AMOUNT) + "\0\u000c000000001500"
				+ id(ConstantesAbecs.SPE_WKENC) + "\0\u0002\u00ab\u0001"
				+ id(ConstantesAbecs.SPE_MINDIG) + "\0\u0001\u0004"
				+ id(ConstantesAbecs.SPE_AIDLIST) + "\0\u00040102", new String(bloco));

		char[] longo = new char[300];
		char[] blocoLongo = ProtocoloAbecs.montaCmdBlk(new ParamAbecs<char[], char[]>(ConstantesAbecs.SPE_DATAIN, longo));
		assertEquals(1, blocoLongo[2]);
		assertEquals(44, blocoLongo[3]);

		// an id that is not char[] or data of another type give no block
		assertNull(ProtocoloAbecs.montaCmdBlk(new ParamAbecs<String, String>("0001", "x")));
		assertNull(ProtocoloAbecs.montaCmdBlk(new ParamAbecs<char[], Integer>(ConstantesAbecs.SPE_AMOUNT, 1)));
	}

	@Test
	void respostaDoPinpadLidaPorTag() {
		String resposta = id(ConstantesAbecs.PP_SERNUM) + "\0\u0004ABCD"
				+ id(ConstantesAbecs.PP_MODEL) + "\u0001\u0000" + "M".repeat(256);
		byte[] bloco = resposta.getBytes(StandardCharsets.ISO_8859_1);

		assertEquals("ABCD", ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_SERNUM, bloco));
		assertEquals("M".repeat(256), ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MODEL, bloco));
		assertArrayEquals("ABCD".getBytes(StandardCharsets.ISO_8859_1), ProtocoloAbecs.getByteTag(ConstantesAbecs.PP_SERNUM, bloco));
		assertNull(ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_KSN, bloco));
	}

	@Test
	void capturaDeDadoAbertoEscolheAMensagemDoPinpad() throws Exception {
		char[] bloco = ProtocoloAbecs.buildGetClearDataParameters(new DadoSolicitaPin(10, 11, "CPF", EMVDadosPin.IND_REDIGITE_CPF.getId()));

		assertEquals(id(ConstantesAbecs.SPE_MSGIDX) + "\0" + (char) ConstantesAbecs.SPE_MSGIDX_RETYPE_CPF.length + id(ConstantesAbecs.SPE_MSGIDX_RETYPE_CPF)
				+ id(ConstantesAbecs.SPE_MINDIG) + "\0\u0001\n"
				+ id(ConstantesAbecs.SPE_MAXDIG) + "\0\u0001\u000b", new String(bloco));

		assertThrows(InvalidDataException.class,
				() -> ProtocoloAbecs.buildGetClearDataParameters(new DadoSolicitaPin(1, 2, "X", EMVDadosPin.IND_NON_EXIST.getId())));
	}
}
