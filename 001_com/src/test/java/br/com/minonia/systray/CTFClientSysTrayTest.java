/*
 * Drives the tray panel from outside. Two tests start trayer and then a child JVM (Painel or
 * Baloes) in src/main/dist/bin, wait for it to end and compare what it printed on stdout. Two
 * others check what happens without config.properties, once inside this JVM and once in a child
 * started in an empty directory. The last one runs a ServiceCommand against a shell script that
 * floods its output. In each child the panel runs on a daemon thread, and the child ends the JVM
 * itself.
 */
package br.com.minonia.systray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.condition.EnabledOnOs;
import org.junit.jupiter.api.condition.OS;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tray panel. Its main never returns and its Exit ends the JVM, and it reads config.properties
 * and minonia.jpg from the process's working directory, so it runs in a JVM of its own started in
 * the sample working directory, on a display where trayer provides the system tray.
 */
class CTFClientSysTrayTest {

	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void startsInTheTrayWithItsMenuAndExitEndsIt() throws Exception {
		// If trayer cannot be started, the test is aborted, so it counts as skipped rather than
		// failed.
		Process trayer;
		try {
			trayer = new ProcessBuilder("trayer").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		} catch (IOException e) {
			Assumptions.abort("trayer is not installed");
			return;
		}
		Process painel = null;
		try {
			painel = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
					"-cp", System.getProperty("java.class.path"), Painel.class.getName())
				.directory(new File("src/main/dist/bin")).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			// waitFor with a timeout returns false while the child is still running. The child's
			// output is read only after it has ended.
			assertTrue(painel.waitFor(60, TimeUnit.SECONDS), "the panel is still running");
			// The line has the tooltip, the icon's width x height and the menu labels. In AWT a
			// separator is a MenuItem labelled "-".
			assertEquals("Painel de controle CTFClient 16x16 [Iniciar, Parar, Reiniciar, -, Logs, -, Exit]",
					new String(painel.getInputStream().readAllBytes()).trim());
			// Painel falls back to exit code 2, so 0 here means the panel's own Exit ended the
			// JVM.
			assertEquals(0, painel.exitValue());
		} finally {
			// The panel is killed in finally in case waitFor timed out.
			if (painel != null)
				painel.destroyForcibly();
			trayer.destroy();
			trayer.waitFor();
		}
	}

	/** Child JVM: starts the panel once the tray is there, prints what the tray shows and chooses Exit. */
	public static class Painel {
		public static void main(String[] args) throws Exception {
			// Waits up to 100 x 100 ms = 10 s for the tray that trayer provides.
			for (int i = 0; i < 100 && !SystemTray.isSupported(); i++)
				Thread.sleep(100);
			Thread main = new Thread(() -> {
				try {
					CTFClientSysTray.main(args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			// The daemon flag keeps the never-returning panel thread from holding the JVM open.
			main.setDaemon(true);
			main.start();
			// Waits up to 10 s for the panel to add its icon.
			for (int i = 0; i < 100 && SystemTray.getSystemTray().getTrayIcons().length == 0; i++)
				Thread.sleep(100);
			TrayIcon icon = SystemTray.getSystemTray().getTrayIcons()[0];
			ImageIcon imagem = new ImageIcon(icon.getImage());
			PopupMenu menu = icon.getPopupMenu();
			List<String> itens = new ArrayList<>();
			for (int i = 0; i < menu.getItemCount(); i++)
				itens.add(menu.getItem(i).getLabel());
			System.out.println(icon.getToolTip() + " " + imagem.getIconWidth() + "x" + imagem.getIconHeight() + " " + itens);
			System.out.flush();

			// Exit is the last menu item. Its listeners are called directly, as a click would call
			// them.
			MenuItem exit = menu.getItem(menu.getItemCount() - 1);
			for (ActionListener listener : exit.getActionListeners())
				listener.actionPerformed(new ActionEvent(exit, ActionEvent.ACTION_PERFORMED, exit.getActionCommand()));
			// If Exit has not ended the JVM within 10 s, the child exits with 2 so that the
			// parent's check for 0 fails.
			Thread.sleep(10000);
			System.exit(2);
		}
	}

	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void aServiceThatCannotStartIsNotShownAsStarted() throws Exception {
		Process trayer;
		try {
			trayer = new ProcessBuilder("trayer").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		} catch (IOException e) {
			Assumptions.abort("trayer is not installed");
			return;
		}
		try {
			// the sample's java.exe of C:\jre cannot run here
			Process painel = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
					"-cp", System.getProperty("java.class.path"), Baloes.class.getName())
				.directory(new File("src/main/dist/bin")).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			assertTrue(painel.waitFor(60, TimeUnit.SECONDS), "the panel is still running");
			// A TreeSet prints as "[a, b]". Only this one message may appear, so no balloon may
			// report the service as started.
			assertEquals("[Painel de controle]", new String(painel.getInputStream().readAllBytes()).trim());
		} finally {
			trayer.destroy();
			trayer.waitFor();
		}
	}

	/** Child JVM: starts the panel and prints the messages its balloons show in the first 25 seconds. */
	public static class Baloes {
		public static void main(String[] args) throws Exception {
			for (int i = 0; i < 100 && !SystemTray.isSupported(); i++)
				Thread.sleep(100);
			Thread main = new Thread(() -> {
				try {
					CTFClientSysTray.main(args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			main.setDaemon(true);
			main.start();
			Set<String> mensagens = new TreeSet<>();
			// 125 scans with a 200 ms sleep after each one cover the 25 s. The sleep sits in the
			// update clause, so it runs after every scan.
			for (int i = 0; i < 125; i++, Thread.sleep(200))
				for (Window janela : Window.getWindows())
					if (janela.isVisible() && janela.getClass().getName().endsWith("Balloon"))
						textos(janela, mensagens);
			System.out.println(mensagens);
			// Exits with 0 whatever was seen. The check lies in the printed set.
			System.exit(0);
		}

		/**
		 * Walks the component tree recursively and collects every Label's text except the
		 * "CTFClient" label. Label is tested first because it is a leaf Component, not a
		 * Container.
		 */
		private static void textos(Container container, Set<String> mensagens) {
			for (Component c : container.getComponents())
				if (c instanceof Label && !"CTFClient".equals(((Label) c).getText()))
					mensagens.add(((Label) c).getText());
				else if (c instanceof Container)
					textos((Container) c, mensagens);
		}
	}

	@Test
	void withoutConfigPropertiesThePanelPrintsItsError() {
		// Requires that the working directory of the test JVM has no config.properties.
		assertFalse(new File("config.properties").exists());
		PrintStream err = System.err;
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		// Captures stderr, with autoflush, for the length of the constructor call. The original
		// stream is restored in finally.
		System.setErr(new PrintStream(saida, true));
		try {
			// The constructor is expected to print the FileNotFoundException to stderr and return
			// normally rather than throw.
			new CTFClientSysTray();
		} finally {
			System.setErr(err);
		}
		assertTrue(saida.toString().startsWith("java.io.FileNotFoundException: config.properties"), saida.toString());
	}

	@Test
	void withoutConfigPropertiesThePanelEnds(@TempDir Path dir) throws Exception {
		Process painel = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), CTFClientSysTray.class.getName())
			.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			assertTrue(painel.waitFor(60, TimeUnit.SECONDS), "the panel is still running");
			// Without config.properties in its working directory, the panel's main ends with
			// status 1.
			assertEquals(1, painel.exitValue());
		} finally {
			painel.destroyForcibly();
		}
	}

	@Test
	@EnabledOnOs(OS.LINUX)
	void aServiceThatWritesMuchOutputRunsToItsEnd(@TempDir Path wrkDir) throws Exception {
		// Off Windows the quotes of the command line stay in the program's name: "jre/bin/java.exe"
		Path java = Files.createDirectories(wrkDir.resolve("\"jre/bin")).resolve("java.exe\"");
		// The script writes 300000 bytes to stdout and 300000 to stderr. It ends only if both
		// streams are drained while it runs.
		Files.writeString(java, "#!/bin/sh\nhead -c 300000 /dev/zero\nhead -c 300000 /dev/zero >&2\n");
		assertTrue(java.toFile().setExecutable(true));
		// Builds the command against the temp directory with "jre" as the JRE folder, one jar and
		// main class "Main".
		ServiceCommand service = ServiceCommand.createInstance(wrkDir.toString(), "jre", new String[] {"a.jar"}, "Main");
		PrintStream out = System.out, err = System.err;
		// Silences this JVM's stdout and stderr while the service runs.
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		System.setErr(new PrintStream(OutputStream.nullOutputStream()));
		try {
			assertTrue(service.start());
			// Gives the service up to 100 x 100 ms = 10 s to finish.
			for (int i = 0; i < 100 && service.isAlive(); i++)
				Thread.sleep(100);
			assertFalse(service.isAlive(), "the service is blocked on its output");
		} finally {
			System.setOut(out);
			System.setErr(err);
			// stop runs in finally, so a service that is still blocked does not outlive the test.
			service.stop();
		}
	}
}
