package com.fensaro.ctfclient.tools.devices.chronos;

import com.fensaro.ctfclient.tools.devices.generic.ExcecaoPortaSerial;
import com.fensaro.ctfclient.tools.devices.generic.PortaSerial;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

import java.io.IOException;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

/**
 * Registered as the port's event listener, but serialEvent does nothing. Input is read by polling
 * porta.in instead.
 */
final class ProtocoloChronos implements SerialPortEventListener {
	public static final int LEITOR_EM_USO=1;
	
	public static final int LEITOR_LIVRE=0;
	
	/**
	 * Objeto para permitir acesso a porta serial e o acesso ao protocolo de 
	 * comando do leitor.
	 */
	public static PortaSerial porta = new PortaSerial();
	
	/**
	 * Protocolo configurado na mesma porta serial utilizada pela instancia 
	 * do leitor de documentos utilizado pela classe {@link LeitorDocumentoChronos}
	 */
	private static ProtocoloChronos instancia = null;

	/**
	 * Indicador sobre se a comunicacao com o dispositivo ja foi aberta [<code>true</code>],
	 * ou ainda nao [<code>false</code>].
	 */
	private static boolean comunicacaoAberta = false;
	
	/**
	 * Quantidade de solicitacoes de abertura da comunicacao com o dispositivo
	 * enviadas pela aplicacao. O controle da comunicacao com o dispositivo
	 * sera desativado quando o numero de fechamentos da comunicacao for igual
	 * ao numero de aberturas, e apenas o ultimo fechamento realmente ira fechar
	 * a porta serial.
	 */
	private static Integer qtdAberturas = 0;
	
	/**
	 * Bits por segundo da porta serial, definido na configuracao de inicializacao do
	 * periferico.
	 */
	private final String baudRatio;
	
	/**
	 * Quantidade de bits por byte da porta serial, definido na configuracao de inicializacao do
	 * periferico.
	 */
	private final String dataBits;
	
	/**
	 * Paridade de bits da porta serial, definido na configuracao de inicializacao do
	 * periferico.
	 */
	private final String parity;
	
	/**
	 * Nome da porta serial utilizada para comunicar-se com o leitor.
	 */
	private final String serial;
	
	/**
	 * Quantidade de bits utilizada para indicar o fim de uma sequencia de dados da porta serial.
	 */
	private final String stopBits;
	
	/**
	 * Indicador sobre se o comando enviado ao leitor de cheques deve ser interrompido
	 * ou ignorado de imediato.
	 */
	private volatile boolean cancelaEnvioComando;
	
	/**
	 * Indicador sobre se o leitor de cheques realmente esta sendo utilizado.
	 * Valores: <code>LEITOR_EM_USO</code> ou <code>LEITOR_LIVRE</code>.
	 */
	private int usandoProtocolo = LEITOR_LIVRE;
	
	/**
	 * Construtor, passando os dados para inicializar a porta serial.
	 * @param serial Porta serial a ser utilizada.
	 * @param baudRatio Taxa de transferencia em bits por segundo.
	 * @param dataBits Quantidade de bits por byte de dados.
	 * @param parity Se ha verificador de paridade e qual tipo.
	 * @param stopBits Quantidade de bits indicando o fim de uma sequencia de dados.
	 * @throws ExcecaoLocal Se a porta serial nao pode ser configurada ou aberta.
	 */
	private ProtocoloChronos(String serial, String baudRatio, String dataBits, String parity, String stopBits) throws ExcecaoLocal {
		this.serial = serial;
		this.baudRatio = baudRatio;
		this.dataBits = dataBits;
		this.parity = parity;
		this.stopBits = stopBits;
		abrirComunicacao();
	}
	
	/**
	 * Lazy singleton. The constructor opens the port, so the first call leaves qtdAberturas at 1.
	 */
	public static synchronized ProtocoloChronos getInstanciaProtocolo(String serial, String baudRatio, String dataBits, String parity, String stopBits) throws ExcecaoLocal {
		if (instancia == null) {
			instancia = new ProtocoloChronos(serial, baudRatio, dataBits, parity, stopBits);
		}
			
		return instancia;		
	}
	
	protected synchronized void fecharComunicacao() {
		synchronized(qtdAberturas) {
			// Closing with no open pending does nothing, so the count never goes below zero.
			if (qtdAberturas == 0) {
				return;
			}

			/* ao ser fechado a variavel "qtdAberturas" indica o
			 * numero de chamadas restantes antes do fechamento da
			 * porta serial */
			qtdAberturas--;
			// Only the last close shuts the port. For example, constructor plus two habilita calls
			// give a count of 3, and the third close closes it.
			if (qtdAberturas == 0) {
				/* fecha a porta */
				porta.fecharPortaSerial();
				comunicacaoAberta = false;
			}
		}
	}
	
	/**
	 * Eventos da porta serial.
	 * [NAO UTILIZADO]
	 */
	public void serialEvent(SerialPortEvent evt) {
	}

	protected synchronized void abrirComunicacao() throws ExcecaoPortaSerial {
		synchronized(qtdAberturas) {
			// The count grows before the already-open check, so repeated opens still need one
			// close each.
			qtdAberturas++;
			if (comunicacaoAberta) {
				return;
			}
			
			porta.abrirPortaSerial(this, serial, baudRatio, dataBits, parity, stopBits);
			
			// RTS and DTR are asserted right after opening.
			porta.port.setRTS(true);
			porta.port.setDTR(true);
			
			/* configura o tamanho dos buffers */
			porta.port.setInputBufferSize(2048);
			porta.port.setOutputBufferSize(2048);
			
			comunicacaoAberta=true;
			try {
				// Discard bytes left over from before opening so the first reply is not mixed with
				// old data.
				limpaSerial();
			} catch (IOException e) {
				throw new ExcecaoPortaSerial("PER83", e);
			}
		}
	}
	
	/**
	 * Input is drained before each command so a later read sees only the reply to this command.
	 */
	public void cmdCheque (byte cmd) throws IOException {
		limpaSerial();
		porta.out.write(0x1B);
		porta.out.write(cmd);
	}

	protected boolean getCancelaEnvioComando() {
		return cancelaEnvioComando;
	}

	protected void setCancelaEnvioComando(boolean cancelaEnvioComando) {
		this.cancelaEnvioComando = cancelaEnvioComando;
	}

	public int getUsandoProtocolo() {
		return usandoProtocolo;
	}

	public void setUsandoProtocolo(int usandoProtocolo) {
		this.usandoProtocolo = usandoProtocolo;
	}

	/**
	 * Returns once available() reports 0; bytes arriving after that stay buffered.
	 */
	public void limpaSerial() throws IOException { 
		while (porta.in.available() > 0) {
			porta.in.read();
		}
	}

	/**
	 * Polls every 300 ms until data arrives, the timeout passes or a cancel is set. For example,
	 * 40000 ms gives about 134 checks. Returns null on cancel, timeout, a gap over 800 ms or an
	 * I/O error. Otherwise it returns the full 50-byte buffer.
	 */
	public synchronized byte[] recebeCMC7(int timeout) {
		byte byteLido;
		long marcador;
		long tempoDecorrido;
		byte[] bufferLeitura = new byte[50];
		int numBytesLidos;

		marcador = System.currentTimeMillis();
		tempoDecorrido = 0;
		try {
			while ((timeout > tempoDecorrido) &&
			       (porta.in.available() == 0) &&
			       (getCancelaEnvioComando() == false)){
				try {
					/* aguarda antes de verificar novamente a porta */
					Thread.sleep(300);
				} catch (InterruptedException e) {	}

				tempoDecorrido = System.currentTimeMillis() - marcador;
			}
	
			// A cancel wins even if data has already arrived.
			if (getCancelaEnvioComando()) {			
				return null;
			}

			byteLido = (byte)-1;
			if (porta.in.available() > 0) {
				// byteLido stays -1 when nothing is available, and that is handled as a timeout.
				byteLido = (byte)porta.receberByteTimeout(100);
			}
			numBytesLidos = 0;
			if (byteLido == (byte)-1) {
				/* timeout */
				return null;
			} else if (byteLido > 0) {
				// A first byte of 0, or above 127 (negative as a byte), is not stored, but reading
				// continues.
				bufferLeitura[numBytesLidos++] = byteLido;
			}
	
			/* esse eh o timeout de sequencia, e nao de tentativa de leitura
			 * total */
			while ((byteLido = (byte)porta.receberByteTimeout(800)) >= 0) {
				// NUL and LF are skipped; CR ends the line.
				if (byteLido != '\0' && byteLido != '\n' && byteLido != '\r') {
					if (numBytesLidos >= bufferLeitura.length) {
						continue;
					}
					bufferLeitura[numBytesLidos++] = byteLido;
				} else if (byteLido == '\r') {
					/* encontrou o caracter de fim */
					break;
				}
			}
	
			// Ending on a gap rather than on CR discards the partial read.
			if (byteLido < 0) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return bufferLeitura;
	}
	
	/**
	 * Sends one zero byte and returns the single reply byte, waiting up to 1000 ms.
	 */
	public int statusImpressora() {
		try {
			porta.out.write(0);
			porta.out.flush();
		} catch (IOException e) {
			return -1;
		}
		return porta.receberByteTimeout(1000);
	}
}
