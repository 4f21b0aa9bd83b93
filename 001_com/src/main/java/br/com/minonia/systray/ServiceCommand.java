/*
 * Launches, watches and stops one child Java process for the tray panel. start builds a java.exe
 * command line from the JRE folder, the classpath entries and the main class, runs it in the
 * working directory and keeps the Process in proc. stop, isAlive and restart all act on that
 * stored process.
 */
package br.com.minonia.systray;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class ServiceCommand {

	private Runtime rt = null;
	private Process proc = null;
	private String wrkDir = null;
	private String jreDir = null;
	private String[] params = null;
	private String app = null;
	
	private ServiceCommand(String wrkDir, String jreDir, String[] params, String app) {
		this.wrkDir = wrkDir;
		this.jreDir = jreDir;
		this.params = params;
		this.app = app;
		rt = Runtime.getRuntime();
	}
	
	public static ServiceCommand createInstance(String wrkDir, String jreDir, String[] params, String app) {
		return new ServiceCommand(wrkDir, jreDir, params, app);
	}

	public boolean start() {
		StringBuffer cmdLine = new StringBuffer();
		
		// With jreDir C:\jre, params ["a.jar","lib"] and app Main, the line becomes
		// "C:\jre\bin\java.exe" -cp "a.jar";"lib"; Main.
		String javaCommand = new StringBuilder("\"").append(jreDir).append(File.separator).append("bin").append(File.separator).append("java.exe\"").toString();
		
		cmdLine.append(javaCommand);
		cmdLine.append(" -cp ");
		// With null or empty params, nothing follows -cp except the space before app.
		if(this.params != null && this.params.length > 0) {
			for (int i = 0; i < this.params.length; i++)
				cmdLine.append(new StringBuilder("\"").append(this.params[i]).append("\";").toString());
		}
		cmdLine.append(" ");
		cmdLine.append(this.app);
		
		try {
			File dir = new File(this.wrkDir);
			proc = rt.exec(cmdLine.toString(), null, dir);
			// The service reads no input, and its output goes on to this panel's, so its pipes
			// never fill up.
			proc.getOutputStream().close();
			drain(proc.getInputStream(), System.out);
			drain(proc.getErrorStream(), System.err);
			return true;
		} catch(IOException io) {
			io.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Copies the stream to out on its own thread until end of stream and then closes it. A read
	 * error ends the copy without a report. Daemon status lets the JVM exit while a copy is still
	 * running.
	 */
	private static void drain(final InputStream in, final PrintStream out) {
		Thread thread = new Thread(() -> {
			try (in) {
				in.transferTo(out);
			} catch (IOException e) {
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
	
	public void stop() {
		proc.destroy();
		proc = null;
	}
	
	/**
	 * exitValue throws IllegalThreadStateException while the process runs, so that throw means
	 * alive. A null proc, meaning never started or already stopped, counts as not alive.
	 */
	public boolean isAlive() {
		if(proc == null)
			return false;
		else {
			try {
				proc.exitValue();
				return false;
			}catch (IllegalThreadStateException e) {
				return true;
			}
		}
	}
	
	public void restart() {
		stop();
		start();
	}
}
