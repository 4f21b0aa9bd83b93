package com.fensaro.ctfclient.integracao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

/** The older CSI request parser, which ConfiguracaoIntegradorXML uses. */
class ParserInputCSITest {

	@Test
	void configuracaoGuardaODisplayDoOperador() throws Exception {
		// the sample configuration (dll: line 1 comes after a 4-character prefix)
		Path bin = Paths.get(System.getenv("CTFCLIENT_HOME"), "bin");
		Files.createDirectories(bin);
		Files.copy(Paths.get("src/main/dist/bin/configCTFClient.xml"), bin.resolve("configCTFClient.xml"), StandardCopyOption.REPLACE_EXISTING);
		// operation 5 with the operator display's driver alone, column 52 of line 2, 40 characters in line 3
		char[] linha2 = new char[128];
		Arrays.fill(linha2, '0');
		linha2[52] = '1';
		String pedido = "0000" + "00500001000100100000202612170000000\n" + new String(linha2) + "\n" + String.format("%-40s", "DISPLAY_CTFCLIENT") + "\n";
		ParserInputCSI parser = new ParserInputCSI(new HashMap<>());
		parser.parseStream(new ByteArrayInputStream(pedido.getBytes(StandardCharsets.US_ASCII)), false);
		assertEquals("DISPLAY_CTFCLIENT", parser.getConfig().getDisplayOperador().getNomeLogico());
	}
}
