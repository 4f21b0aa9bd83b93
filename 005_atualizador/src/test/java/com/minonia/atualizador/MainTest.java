/*
 * Runs the updater's Main in its own JVM, with CTFCLIENT_HOME set to a temporary folder that holds
 * a generated configCTFClient.xml. The tests check which files Main writes or deletes in that
 * folder, and what it refuses. The last test calls XmlCreator and XmlReader inside the test JVM.
 */
package com.minonia.atualizador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.minonia.atualizador.util.xml.XmlCreator;
import com.minonia.atualizador.util.xml.XmlReader;
import com.minonia.atualizador.util.xml.config.Config;

/** The updater as it is started: java -Dterminal=... -Dversion=... Main, with CTFCLIENT_HOME set. */
class MainTest {

	/**
	 * Each test gets a fresh folder, and it serves as CTFCLIENT_HOME.
	 */
	@TempDir
	Path home;

	/**
	 * The config sets estabelecimento 0123, loja 4567 and terminal PDV1, and puts the given text
	 * in atualizador/habilitado.
	 */
	private void config(String habilitado) throws Exception {
		Files.createDirectories(home.resolve("bin"));
		Files.writeString(home.resolve("bin/configCTFClient.xml"),
				"<configuration_file><ParameterSet name=\"configCTFClient\">"
						+ "<Parameter name=\"estabelecimento\">0123</Parameter>"
						+ "<Parameter name=\"loja\">4567</Parameter>"
						+ "<Parameter name=\"terminal\">PDV1</Parameter>"
						+ "<ParameterSet name=\"atualizador\"><Parameter name=\"habilitado\">" + habilitado
						+ "</Parameter></ParameterSet>"
						+ "</ParameterSet></configuration_file>");
	}

	private void run(String terminal, String version) throws Exception {
		List<String> cmd = new ArrayList<>();
		// The child runs on the same java and class path as the tests, so Main and its libraries
		// load.
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		if (terminal != null) cmd.add("-Dterminal=" + terminal);
		if (version != null) cmd.add("-Dversion=" + version);
		cmd.add(Main.class.getName());
		// Output and errors both go to out.log in home, which badVersionOrTerminalIsRefused reads.
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true)
				.redirectOutput(home.resolve("out.log").toFile());
		pb.environment().put("CTFCLIENT_HOME", home.toString());
		Process p = pb.start();
		// Fails when the child runs longer than 60 seconds; its exit code is not checked.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(home.resolve(name)), StandardCharsets.UTF_8);
	}

	@Test
	void enabledWritesTerminalAndVersionFiles() throws Exception {
		config("true");
		run("ABCDEF123456", "V123");
		assertEquals("terminal_id=ABCDEF123456", read("ctfclient_info.ini"));
		assertEquals("TEL_VERSION=\"V123\"", read("VERSION.G7T"));
	}

	@Test
	void withoutTerminalTakesItFromTheConfig() throws Exception {
		// Upper-case "TRUE" must also enable the updater.
		config("TRUE");
		run(null, "V2");
		// Without -Dterminal the id joins the config values: "0123" + "4567" + "PDV1" =
		// "01234567PDV1".
		assertEquals("terminal_id=01234567PDV1", read("ctfclient_info.ini"));
	}

	@Test
	void disabledRemovesTheFiles() throws Exception {
		config("false");
		// The files exist before the run, so their absence afterwards shows that Main deleted
		// them.
		Files.writeString(home.resolve("ctfclient_info.ini"), "terminal_id=OLD");
		Files.writeString(home.resolve("VERSION.G7T"), "TEL_VERSION=\"OLD\"");
		run("ABCDEF123456", "V123");
		assertFalse(Files.exists(home.resolve("ctfclient_info.ini")));
		assertFalse(Files.exists(home.resolve("VERSION.G7T")));
	}

	@Test
	void badVersionOrTerminalIsRefused() throws Exception {
		config("true");
		// The version "1.0-beta" is refused, and the log names it.
		run("ABCDEF123456", "1.0-beta");
		assertFalse(Files.exists(home.resolve("VERSION.G7T")));
		assertTrue(read("out.log").contains("1.0-beta"));
		// A five-character terminal is refused, and no ini file is left in home.
		run("SHORT", "V1");
		assertFalse(Files.exists(home.resolve("ctfclient_info.ini")));
	}

	@Test
	void createdParameterKeepsItsValueInItsOwnSet() throws Exception {
		config("true");
		// the Config of this file is taken as the one of $CTFCLIENT_HOME/bin, which XmlCreator edits
		Config.getConfig(home.resolve("bin/configCTFClient.xml").toString())
				.setFilename(com.minonia.atualizador.common.constant.File.CTFCLIENT_CONFIG_FILE);
		// The parameter created in the versao set is read back from that set with the same value.
		assertEquals("V9", XmlCreator.create("versao", "numero", "V9").getContent());
		assertEquals("V9", XmlReader.get("versao", "numero").getContent());
	}
}
