/*
 * Stand-in for javax.comm.CommPortIdentifier (Java Communications API, served by no registry):
 * the members 001_com calls. Ports are listed and opened through jSerialComm. Its listing holds
 * the system's serial devices ("COM1" on Windows, "/dev/ttyS0" elsewhere); device paths it does
 * not list, such as pseudo-terminals or links to them, are added by naming them in the system
 * property javax.comm.serialports, separated by File.pathSeparator.
 */
package javax.comm;

import java.io.File;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import com.fazecast.jSerialComm.SerialPortInvalidPortException;

/**
 * One port of the system, with its current owner. There is one identifier per port name.
 */
public class CommPortIdentifier {

	/** Port type of a serial port. */
	public static final int PORT_SERIAL = 1;

	/** System property naming further serial device paths. */
	public static final String PROPRIEDADE_PORTAS = "javax.comm.serialports";

	private static final Map<String, CommPortIdentifier> identificadores = new LinkedHashMap<>();

	private final String nome;

	/** Owner given to open, or null while the port is free. */
	private String dono;

	private CommPortIdentifier(String nome) {
		this.nome = nome;
	}

	/**
	 * Lists the serial ports present now.
	 */
	public static synchronized Enumeration<CommPortIdentifier> getPortIdentifiers() {
		Set<String> nomes = new LinkedHashSet<>();
		for (com.fazecast.jSerialComm.SerialPort porta : com.fazecast.jSerialComm.SerialPort.getCommPorts()) {
			String caminho = porta.getSystemPortPath();
			// Windows paths are \\.\COM1; the port is known as COM1.
			nomes.add(caminho.startsWith("\\\\.\\") ? porta.getSystemPortName() : caminho);
		}
		for (String caminho : System.getProperty(PROPRIEDADE_PORTAS, "").split(Pattern.quote(File.pathSeparator))) {
			if (!caminho.isEmpty() && new File(caminho).exists()) {
				nomes.add(caminho);
			}
		}
		Vector<CommPortIdentifier> lista = new Vector<>();
		for (String n : nomes) {
			lista.add(identificadores.computeIfAbsent(n, CommPortIdentifier::new));
		}
		return lista.elements();
	}

	public String getName() {
		return nome;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	/**
	 * Opens the port for the given owner. While another owner holds it, waits up to timeout ms
	 * for it to be closed. The port opens at 9600 bauds, 8N1, with reads waiting until data come.
	 *
	 * @throws PortInUseException if the port is still owned after timeout ms, or the system does
	 *         not open it (held by another program, gone, no permission)
	 */
	public synchronized SerialPort open(String dono, int timeout) throws PortInUseException {
		long limite = System.currentTimeMillis() + timeout;
		while (this.dono != null) {
			long resta = limite - System.currentTimeMillis();
			if (resta <= 0) {
				throw new PortInUseException(nome + " in use by " + this.dono);
			}
			try {
				wait(resta);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new PortInUseException(nome + " in use by " + this.dono);
			}
		}
		com.fazecast.jSerialComm.SerialPort porta;
		try {
			porta = com.fazecast.jSerialComm.SerialPort.getCommPort(nome);
		} catch (SerialPortInvalidPortException e) {
			throw new PortInUseException(nome + ": " + e.getMessage());
		}
		// Reads are made by jSerialComm's event thread when bytes wait (see SerialPort); writes block.
		porta.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_NONBLOCKING
			| com.fazecast.jSerialComm.SerialPort.TIMEOUT_WRITE_BLOCKING, 0, 0);
		if (!porta.openPort()) {
			throw new PortInUseException(nome + ": not opened (error " + porta.getLastErrorCode()
				+ " at " + porta.getLastErrorLocation() + ")");
		}
		this.dono = dono;
		return new SerialPort(this, porta);
	}

	/**
	 * Called by SerialPort.close: frees the port and wakes those waiting in open.
	 */
	synchronized void liberar() {
		dono = null;
		notifyAll();
	}
}
