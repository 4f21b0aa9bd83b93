package com.fensaro.ctfclient.tools.devices.generic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * Classe que implementa a comunicaá‡Æo de uma porta serial.

 */
public class PortaSerial  {

	// Constantes para utilizaá‡Æo com protocolos baseados em caracteres.
	/** Start of Text */
	public static final byte STX = 2;
	/** End of Text */
	public static final byte ETX = 3;
	/** End of Transmit */
	public static final byte EOT = 4;
	/** Enquiry */
	public static final byte ENQ = 5;
	/** Acknowledge */
	public static final byte ACK = 6;
	/** Negative Acknowledge */
	public static final byte NAK = (byte) 0x15;
	/** Shift In */
	public static final byte SI = 0x0F;
	/** Shift Out */
	public static final byte SO = 0x0E;
	/** File Separator */
	public static final byte FS = (byte) 0x1C;

	// erro
	/** Codigo para erro de Timeout (= -1). */
	public static final int ERR_TIMEOUT = -1;

	/** Valor de timeout de leitura indefinido (= -1). */
	public static final int TIMEOUT_INDEFINIDO = -1;

	/** Circuito para controlar a porta serial. */
	public SerialPort port = null;

	/** Variavel para controlar a comunicacao de entrada. */
	public InputStream in;

	/** Variavel para controlar a comunicacao de saida. */
	public OutputStream out;

	/** Armazena o nome da porta serial. */
	private String nomePorta = null;

	/** Armazena o valor do timeout de leitura. */
	private int timeoutLeitura = -1;

	/**
	 * Abre e configura a porta serial.
	 * 
	 * @param listener Listener do evento de recebimento de dados da porta serial.
	 * @param portName Nome da porta a ser aberta.
	 * @param baudRate Velocidade de transmissao.
	 * @param dataBits Numero de bits de dados.
	 * @param parity Paridade dos dados.
	 * @param stopBits Numero de stop bits.
	 * 
	 * @throws ExcecaoPortaSerial Excecao em caso de detectar algum erro.
	 */
	public synchronized void abrirPortaSerial(
		SerialPortEventListener listener,
		String portName,
		String baudRate,
		String dataBits,
		String parity,
		String stopBits
	)
		throws ExcecaoPortaSerial {
		CommPortIdentifier portId = null;
		boolean portaExiste = false;
		@SuppressWarnings("unchecked")
		Enumeration<CommPortIdentifier> portList = CommPortIdentifier.getPortIdentifiers();

		// Stops at the first serial-type port whose name matches exactly. Ports of other types
		// with the same name are skipped.
		while (portList.hasMoreElements() && !portaExiste) {
			portId = portList.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL
				&& portId.getName().equals(portName)) {
				portaExiste = true;
			}
		}
		if (!portaExiste) {
			throw new ExcecaoPortaSerial("PER104");
		}
		// Salva o nome da porta serial e abre a porta.
		nomePorta = portName;
		try {
			// The listener's class name is given as the port owner, so the listener must not be
			// null. The call waits up to 2000 ms for another owner to release the port.
			port = (SerialPort) portId.open(listener.getClass().getName(), 2000);
		} catch (Exception ex) {// NOPMD por catch.general
			throw new ExcecaoPortaSerial("PER105", ex);
		}

		// Obtem ponteiros de entrada e saída dos dados da porta serial.
		try {
			in = port.getInputStream();
			out = port.getOutputStream();
		} catch (Throwable ex) {
			// Closes the port before rethrowing, so a failed open does not leave it held.
			this.fecharPortaSerial();
			throw new ExcecaoPortaSerial("PER106", ex);
		}
		// Registra o ouvinte de entrada de dados da porta serial.
		try {
			// javax.comm allows one event listener per port; a second registration fails here.
			port.addEventListener(listener);
		} catch (Throwable ex) {
			this.fecharPortaSerial();
			throw new ExcecaoPortaSerial("PER106", ex);
		}
		// Configura os parâmetros da porta.
		try {
			configurarPortaSerial(baudRate, dataBits, parity, stopBits);
		} catch (ExcecaoPortaSerial ex) {
			this.fecharPortaSerial();
			throw ex;
		}

		// Configuracoes default.
		port.setInputBufferSize(4096);
		port.setOutputBufferSize(4096);
		// Data-available notification is enabled last, so events only start once the port is
		// configured.
		port.notifyOnDataAvailable(true);
	}

	/**
	 * Configura os parâmetros de comunicacao da porta serial.
	 * 
	 * @param baudRate Taxa de transmissao.
	 * @param dataBits Numero de bits de dados.
	 * @param parity Tipo de paridade.
	 * @param stopBits Numero de stop bits.
	 * 
	 * @throws ExcecaoPortaSerial Excecao em caso de detectar algum erro.
	 */
	public synchronized void configurarPortaSerial(
		String baudRate,
		String dataBits,
		String parity,
		String stopBits
	)
		throws ExcecaoPortaSerial {
		int baud, par, datab, stopb;

		try {
			baud = Integer.parseInt(baudRate);
		} catch (NumberFormatException ex) {
			throw new ExcecaoPortaSerial("PER100");
		}
		// Only these exact strings are accepted: data bits "5" to "8", stop bits "1", "1.5" or
		// "2", and parity "N", "E", "O", "M" or "S" in upper case.
		if (dataBits.equals("5")) {
			datab = SerialPort.DATABITS_5;
		} else if (dataBits.equals("6")) {
			datab = SerialPort.DATABITS_6;
		} else if (dataBits.equals("7")) {
			datab = SerialPort.DATABITS_7;
		} else if (dataBits.equals("8")) {
			datab = SerialPort.DATABITS_8;
		} else {
			throw new ExcecaoPortaSerial("PER101");
		}
		if (stopBits.equals("1")) {
			stopb = SerialPort.STOPBITS_1;
		} else if (stopBits.equals("1.5")) {
			stopb = SerialPort.STOPBITS_1_5;
		} else if (stopBits.equals("2")) {
			stopb = SerialPort.STOPBITS_2;
		} else {
			throw new ExcecaoPortaSerial("PER102");
		}
		if (parity.equals("N")) {
			par = SerialPort.PARITY_NONE;
		} else if (parity.equals("E")) {
			par = SerialPort.PARITY_EVEN;
		} else if (parity.equals("O")) {
			par = SerialPort.PARITY_ODD;
		} else if (parity.equals("M")) {
			par = SerialPort.PARITY_MARK;
		} else if (parity.equals("S")) {
			par = SerialPort.PARITY_SPACE;
		} else {
			throw new ExcecaoPortaSerial("PER103");
		}
		try {
			// Without an open port, the strings are only validated.
			if (port != null) {
				port.setSerialPortParams(baud, datab, stopb, par);
			}
		} catch (UnsupportedCommOperationException ex) {
			this.fecharPortaSerial();
			throw new ExcecaoPortaSerial("PER107", ex);
		}
	}

	/**
	 * Fecha a porta serial referenciada por <code>port</code>. Zera a referencia
	 * para o circuito.
	 */
	public synchronized void fecharPortaSerial() {
		// The streams are closed before the port, and errors while closing them are ignored. The
		// port is set to null and the remembered read timeout is reset.
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		} catch (Throwable ex) {// NOPMD
			// Desprezamos os erros no fechamento da porta.
		}
		if (port != null) {
			port.close();
		}
		port = null;
		timeoutLeitura = -1;
	}

	/**
	 * Retorna o primeiro caractere recebido pela porta serial dentro do intervalo
	 * programado.
	 * 
	 * @param timeOut Tempo limite (em milisegundos) para recepá‡Æo do caractere.
	 * 
	 * @return O caractere recebido ou <code>ERR_TIMEOUT</code> se o caractere nÆo
	 *         foi recebido.
	 */
	public synchronized int receberByteTimeout(int timeOut) {
		int ret = ERR_TIMEOUT;

		// Verificamos se o timeout é válido.
		if (timeOut < 0 && timeOut != TIMEOUT_INDEFINIDO) {// NOPMD DTB
			return ret;
		}

		// O timeout de leitura só é reconfigurado quando o valor muda.
		if (timeoutLeitura != timeOut) {
			// Configura o timeout de leitura.
			try {
				if (timeOut == TIMEOUT_INDEFINIDO) {
					port.disableReceiveTimeout();
				} else {
					port.enableReceiveTimeout(timeOut);
				}
			} catch (UnsupportedCommOperationException ex) {// NOPMD por catch.general
				// Desconsidera a excecá‡Æo.
			}
			// The value is remembered even if the driver rejected it, so the same value is not
			// applied again.
			timeoutLeitura = timeOut;
		}

		// Ler o byte.
		try {
			// read() returns 0..255 or -1, so ERR_TIMEOUT never collides with a real byte. An
			// IOException also leaves ERR_TIMEOUT.
			ret = in.read();
			if (ret < 0) {
				ret = ERR_TIMEOUT;
			}
		} catch (IOException ex) {// NOPMD por catch.general
			// Nenhum byte recebido.
		}

		return ret;
	}

	/**
	 * Retorna o nome da porta serial utilizada.
	 * 
	 * @return Nome da porta serial.
	 */
	public String getNomePorta() {
		return nomePorta;
	}
}
