/*
 * Stand-in for javax.comm.SerialPort (Java Communications API, served by no registry): the
 * members 001_com calls, handed on to an open jSerialComm port. Obtained from
 * CommPortIdentifier.open.
 *
 * jSerialComm's event thread reads each arrival into this port's receive queue, which
 * getInputStream reads, and then tells the listener DATA_AVAILABLE once for that arrival (as
 * javax.comm does; jSerialComm's own DATA_AVAILABLE repeats while bytes are unread). The receive
 * timeout is kept here. A listener runs on that event thread, so it must not wait for more bytes
 * there: they only come once it returns.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Objects;
import java.util.TooManyListenersException;

import com.fazecast.jSerialComm.SerialPortDataListener;

/**
 * An open serial port.
 */
public class SerialPort {

	public static final int DATABITS_5 = 5;
	public static final int DATABITS_6 = 6;
	public static final int DATABITS_7 = 7;
	public static final int DATABITS_8 = 8;

	public static final int STOPBITS_1 = 1;
	public static final int STOPBITS_2 = 2;
	public static final int STOPBITS_1_5 = 3;

	// Same values as jSerialComm's parity constants.
	public static final int PARITY_NONE = 0;
	public static final int PARITY_ODD = 1;
	public static final int PARITY_EVEN = 2;
	public static final int PARITY_MARK = 3;
	public static final int PARITY_SPACE = 4;

	private final CommPortIdentifier identificador;

	private final com.fazecast.jSerialComm.SerialPort porta;

	private final Recepcao recepcao = new Recepcao();

	private volatile SerialPortEventListener ouvinte;

	private volatile boolean avisarDadosDisponiveis;

	/** Receive timeout in ms; -1 while disabled (reads wait for the first byte). */
	private volatile int timeoutRecepcao = -1;

	private volatile boolean fechada;

	SerialPort(CommPortIdentifier identificador, com.fazecast.jSerialComm.SerialPort porta) {
		this.identificador = identificador;
		this.porta = porta;
		porta.addDataListener(new SerialPortDataListener() {

			@Override
			public int getListeningEvents() {
				return com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_RECEIVED;
			}

			@Override
			public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent evento) {
				if (evento.getEventType() == com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_RECEIVED) {
					recepcao.receber(evento.getReceivedData());
					avisarChegada();
				}
			}
		});
	}

	/**
	 * Tells the listener of an arrival. What it throws goes to the thread's uncaught-exception
	 * handler, as it would on a thread of its own, so jSerialComm's event loop keeps running.
	 */
	private void avisarChegada() {
		SerialPortEventListener listener = ouvinte;
		if (listener != null && avisarDadosDisponiveis) {
			try {
				listener.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
			} catch (RuntimeException | Error e) {
				Thread atual = Thread.currentThread();
				atual.getUncaughtExceptionHandler().uncaughtException(atual, e);
			}
		}
	}

	/**
	 * The received bytes. A read waits as the receive timeout says; when it runs out, it gives -1.
	 */
	public InputStream getInputStream() throws IOException {
		return recepcao;
	}

	public OutputStream getOutputStream() throws IOException {
		return porta.getOutputStream();
	}

	/**
	 * Sets the speed, data bits, stop bits and parity (the SerialPort constants).
	 */
	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
		throws UnsupportedCommOperationException {
		int stop;
		switch (stopBits) {
			case STOPBITS_1:
				stop = com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
				break;
			case STOPBITS_1_5:
				stop = com.fazecast.jSerialComm.SerialPort.ONE_POINT_FIVE_STOP_BITS;
				break;
			case STOPBITS_2:
				stop = com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS;
				break;
			default:
				throw new UnsupportedCommOperationException("stop bits " + stopBits);
		}
		if (!porta.setComPortParameters(baudRate, dataBits, stop, parity)) {
			throw new UnsupportedCommOperationException(identificador.getName() + ": " + baudRate + ","
				+ dataBits + "," + stopBits + "," + parity + " refused (error " + porta.getLastErrorCode() + ")");
		}
	}

	/**
	 * Reads wait up to the given ms for the first byte (0: they do not wait).
	 */
	public void enableReceiveTimeout(int timeout) throws UnsupportedCommOperationException {
		timeoutRecepcao = timeout;
	}

	/**
	 * Reads wait until the first byte comes.
	 */
	public void disableReceiveTimeout() {
		timeoutRecepcao = -1;
	}

	/**
	 * Size asked of the driver's input queue (jSerialComm applies it where the system allows).
	 */
	public void setInputBufferSize(int tamanho) {
		if (porta.isOpen()) {
			porta.openPort(0, porta.getDeviceWriteBufferSize(), tamanho);
		}
	}

	/**
	 * Size asked of the driver's output queue (jSerialComm applies it where the system allows).
	 */
	public void setOutputBufferSize(int tamanho) {
		if (porta.isOpen()) {
			porta.openPort(0, tamanho, porta.getDeviceReadBufferSize());
		}
	}

	public void setDTR(boolean ligado) {
		if (ligado) {
			porta.setDTR();
		} else {
			porta.clearDTR();
		}
	}

	public void setRTS(boolean ligado) {
		if (ligado) {
			porta.setRTS();
		} else {
			porta.clearRTS();
		}
	}

	/**
	 * Registers the one listener of this port.
	 *
	 * @throws TooManyListenersException if a listener is already registered
	 */
	public synchronized void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
		if (ouvinte != null) {
			throw new TooManyListenersException(identificador.getName());
		}
		ouvinte = listener;
	}

	/**
	 * Turns the DATA_AVAILABLE events to the listener on or off.
	 */
	public void notifyOnDataAvailable(boolean ligado) {
		avisarDadosDisponiveis = ligado;
	}

	/**
	 * Closes the port and frees it for the next open. Reads waiting on it end with an IOException.
	 */
	public synchronized void close() {
		if (fechada) {
			return;
		}
		fechada = true;
		porta.closePort();
		recepcao.acordar();
		identificador.liberar();
	}

	/**
	 * Receive queue: bytes read by jSerialComm's event thread, waiting for the program.
	 */
	private final class Recepcao extends InputStream {

		/** The waiting bytes are dados[inicio..fim). */
		private byte[] dados = new byte[4096];

		private int inicio;

		private int fim;

		synchronized void receber(byte[] novos) {
			if (fim + novos.length > dados.length) {
				int esperando = fim - inicio;
				byte[] destino = esperando + novos.length > dados.length
					? new byte[2 * (esperando + novos.length)] : dados;
				System.arraycopy(dados, inicio, destino, 0, esperando);
				dados = destino;
				inicio = 0;
				fim = esperando;
			}
			System.arraycopy(novos, 0, dados, fim, novos.length);
			fim += novos.length;
			notifyAll();
		}

		synchronized void acordar() {
			notifyAll();
		}

		/**
		 * Waits, as the receive timeout says, until a byte waits.
		 *
		 * @return false if the timeout ran out first
		 */
		private boolean esperar() throws IOException {
			int timeout = timeoutRecepcao;
			long limite = System.currentTimeMillis() + timeout;
			try {
				while (inicio == fim) {
					if (fechada) {
						throw new IOException(identificador.getName() + " closed");
					}
					if (timeout < 0) {
						wait();
					} else {
						long resta = limite - System.currentTimeMillis();
						if (resta <= 0) {
							return false;
						}
						wait(resta);
					}
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new InterruptedIOException(identificador.getName());
			}
			return true;
		}

		@Override
		public synchronized int read() throws IOException {
			return esperar() ? dados[inicio++] & 0xFF : -1;
		}

		@Override
		public synchronized int read(byte[] b, int off, int len) throws IOException {
			Objects.checkFromIndexSize(off, len, b.length);
			if (len == 0) {
				return 0;
			}
			if (!esperar()) {
				return -1;
			}
			int n = Math.min(len, fim - inicio);
			System.arraycopy(dados, inicio, b, off, n);
			inicio += n;
			return n;
		}

		@Override
		public synchronized int available() {
			return fim - inicio;
		}
	}
}
