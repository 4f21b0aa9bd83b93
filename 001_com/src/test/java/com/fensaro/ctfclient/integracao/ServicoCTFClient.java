package com.fensaro.ctfclient.integracao;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: the service as the program starts it (IntegradorMain, no argument), in a child JVM
 * with the test class path, working in a temporary CTFCLIENT_HOME: bin/ holds the sample
 * configCTFClient.xml (src/main/dist/bin) with portclient moved to a free port and the given
 * parameters set, and the pinpad stand-in's card file. The two stand-in libraries are loaded by
 * the same settings the tests run with (jna.library.path, java.library.path).
 */
public final class ServicoCTFClient implements AutoCloseable {

	/** A credit card read from the stripe. */
	public static final String CARTAO_TARJA = "numero=4761739001010010\nvalidade=12/28\nportador=JOSE DA SILVA\nmodo=tarja\nsenha=1234\n";

	private static final String MARCA_PRONTO = "Servidor CTFClient aberto";

	private final Path home;
	private final int porta;
	private final Process processo;
	private final boolean comHome;

	private ServicoCTFClient(Path home, int porta, Process processo, boolean comHome) {
		this.home = home;
		this.porta = porta;
		this.processo = processo;
		this.comHome = comHome;
	}

	/**
	 * Starts the service in home (a fresh directory) and waits until portclient listens.
	 *
	 * @param parametros Parameters of the configCTFClient set to set (name, value); "set/name" puts a
	 *            parameter in that set inside configCTFClient (e.g. fusion/porta).
	 */
	public static ServicoCTFClient inicia(Path home, Map<String, String> parametros, String cartao) throws Exception {
		return inicia(home, parametros, cartao, true);
	}

	/** As inicia, without CTFCLIENT_HOME: the program works in its current directory, home/bin. */
	public static ServicoCTFClient iniciaSemHome(Path home, Map<String, String> parametros, String cartao) throws Exception {
		return inicia(home, parametros, cartao, false);
	}

	private static ServicoCTFClient inicia(Path home, Map<String, String> parametros, String cartao, boolean comHome) throws Exception {
		Path bin = Files.createDirectories(home.resolve("bin"));
		int porta;
		try (ServerSocket livre = new ServerSocket(0)) {
			porta = livre.getLocalPort();
		}
		Map<String, String> todos = new LinkedHashMap<>(parametros);
		todos.put("portclient", String.valueOf(porta));
		String xml = new String(Files.readAllBytes(Paths.get("src/main/dist/bin/configCTFClient.xml")), StandardCharsets.UTF_8);
		for (Map.Entry<String, String> p : todos.entrySet()) {
			int barra = p.getKey().indexOf('/');
			if (barra > 0) {
				// "set/name": a parameter of a parameter set, the set added when missing
				String conjunto = "<ParameterSet name=\"" + p.getKey().substring(0, barra) + "\">";
				if (!xml.contains(conjunto)) {
					xml = xml.replaceFirst("(<ParameterSet name=\"configCTFClient\">)", "$1\n    " + conjunto + "</ParameterSet>");
				}
				xml = xml.replace(conjunto, conjunto + "<Parameter name=\"" + p.getKey().substring(barra + 1) + "\">" + p.getValue() + "</Parameter>");
				continue;
			}
			Matcher m = Pattern.compile("(<Parameter name=\"" + p.getKey() + "\">)[^<]*(</Parameter>)").matcher(xml);
			xml = m.find() ? m.replaceFirst("$1" + p.getValue() + "$2")
					: xml.replaceFirst("(<ParameterSet name=\"configCTFClient\">)",
							"$1\n    <Parameter name=\"" + p.getKey() + "\">" + p.getValue() + "</Parameter>");
		}
		Files.write(bin.resolve("configCTFClient.xml"), xml.getBytes(StandardCharsets.UTF_8));
		Files.write(bin.resolve("cartao_pinpad.txt"), cartao.getBytes(StandardCharsets.UTF_8));
		return abre(home, porta, comHome);
	}

	/**
	 * Stops the service and starts it again in the same home, with the configuration and files it
	 * left there (the console output of the previous run goes to servico.anterior.log).
	 */
	public ServicoCTFClient reinicia() throws Exception {
		close();
		Files.move(home.resolve("servico.log"), home.resolve("servico.anterior.log"), StandardCopyOption.REPLACE_EXISTING);
		return abre(home, porta, comHome);
	}

	private static ServicoCTFClient abre(Path home, int porta, boolean comHome) throws Exception {
		Path bin = home.resolve("bin");
		List<String> comando = new ArrayList<>();
		comando.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
		comando.add("-cp");
		comando.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
		for (String propriedade : new String[] { "jna.library.path", "java.library.path" }) {
			if (System.getProperty(propriedade) != null) {
				comando.add("-D" + propriedade + "=" + System.getProperty(propriedade));
			}
		}
		// the program's own logging (console and logs/), not the unit tests' warnings-only one
		comando.add("-Dlog4j2.configurationFile=" + ServicoCTFClient.class.getClassLoader().getResource("log4j2.xml"));
		comando.add(IntegradorMain.class.getName());
		ProcessBuilder pb = new ProcessBuilder(comando).directory(bin.toFile()).redirectErrorStream(true)
				.redirectOutput(home.resolve("servico.log").toFile());
		pb.environment().remove("CTFCLIENT_HOME");
		if (comHome) {
			pb.environment().put("CTFCLIENT_HOME", home.toString());
		}
		Process processo = pb.start();
		ServicoCTFClient servico = new ServicoCTFClient(home, porta, processo, comHome);
		long limite = System.currentTimeMillis() + 60_000;
		while (!servico.log().contains(MARCA_PRONTO)) {
			if (!processo.isAlive() || System.currentTimeMillis() > limite) {
				servico.close();
				throw new IllegalStateException("o servico nao abriu a porta " + porta + ":\n" + servico.log());
			}
			Thread.sleep(200);
		}
		return servico;
	}

	/** portclient */
	public int getPorta() {
		return porta;
	}

	public PosSocketClient pos() {
		return new PosSocketClient("127.0.0.1", porta);
	}

	/** The working directory ($CTFCLIENT_HOME/bin). */
	public Path getDiretorioTrabalho() {
		return home.resolve("bin");
	}

	/** The terminal directory of the sample terminal 00001/0001/001. */
	public Path getDiretorioTerminal() {
		return getDiretorioTrabalho().resolve("00010001.001");
	}

	/** The card the pinpad stand-in reads from now on. */
	public void trocaCartao(String cartao) throws IOException {
		Files.write(getDiretorioTrabalho().resolve("cartao_pinpad.txt"), cartao.getBytes(StandardCharsets.UTF_8));
	}

	/** What the service wrote to its console. */
	public String log() {
		try {
			return new String(Files.readAllBytes(home.resolve("servico.log")), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Stops the service; its console output stays in target/servicos/ for a look after a failure. */
	@Override
	public void close() throws Exception {
		processo.destroy();
		if (!processo.waitFor(10, TimeUnit.SECONDS)) {
			processo.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
		}
		Path destino = Files.createDirectories(Paths.get("target", "servicos"));
		Files.copy(home.resolve("servico.log"), destino.resolve(home.getFileName() + ".log"), StandardCopyOption.REPLACE_EXISTING);
	}
}
