package com.fensaro.ctfclient.tools.devices.chronos;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoLeitorDocumento;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.generic.ExcecaoPortaSerial;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

import java.io.IOException;

/**
 * Implementacao do protocolo de comunicacao com o Leitor MultiCheques marca Chronos
 * modelo Bematech CK-2500
 * 
 * Uma aplicacao serial RS-232 C com cabeamento padrao (p1 == p1, p3 == p2, p4 == p3 
 * p2 == p4, p5 == p5) funciona perfeitamente.
 * 
 */
@SuppressWarnings("unchecked")
public class LeitorDocumentoChronos extends LeitorDocumento implements Runnable{
	
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(LeitorDocumentoChronos.class);

	/** indicador da finalização da thread do leitor 
	 * <br> TRUE - thread deve ser finalizada
	 * <br> FALSE - thread deve continuar funcionando
	 */
	private boolean leitorFinalizado = false;	/* indicador da finalizacao da thread do leitor */
	
	/** referencia para a thread do leitor */
	private Thread leitorThread;	/* referencia para a thread do leitor */
	
	/** referencia para o protocolo */
	private final ProtocoloChronos protocolo;
	
	/** Usado para sinalizar que a thread de leitura do dispostivo está pronta para uso
	 * */
	private volatile boolean threadPronta=false;

	/**
	 * Construtor
	 * @param porta Porta para comunicacao (e.g. "COM1")
	 * @param speed Baud Rate para comunicacao (e.g. "19200")
	 * @param databits Configuração "databits" para uso na comunicação com o leitor
	 * @param parity Configuração "parity" para uso na comunicação com o leitor
	 * @param stopbits Configuração "stopbits" para uso na comunicação com o leitor
	 * @throws ExcecaoPerifericos
	 */
	public LeitorDocumentoChronos(String porta, String speed, String databits, String parity, String stopbits) throws ExcecaoPerifericos {
	
		try {
			// getInstanciaProtocolo hands out one shared instance, so only the first reader's port
			// settings take effect and later arguments are ignored.
			protocolo = ProtocoloChronos.getInstanciaProtocolo(porta, speed, databits, parity, stopbits);
		} catch (ExcecaoLocal e) {
			throw new ExcecaoPerifericos("LDC01", String.format("Erro na instanciacao do protocolo (%s, %s, %s, %s, %s)", porta, speed, databits, parity, stopbits), e.getMessage());
		}
		
		/* verifica se existe comunicacao com o leitor */
		if ( protocolo.statusImpressora() == -1 ) {
			// statusImpressora returns -1 when the status byte cannot be written; this is reported
			// as a timeout.
			throw new ExcecaoPerifericos("LDC02", String.format("Timeout na comunicacao com o leitor (%s, %s, %s, %s, %s)", porta, speed, databits, parity, stopbits));			
		}

		/* inicializa e coloca para rodar o leitor */
		leitorThread = new Thread(this);
		// Start the thread only after the link check, so a failed check leaves no reader thread
		// running.
		leitorThread.start();
		
		// Spin until run() sets threadPronta, which happens only when it enters the disabled wait
		// loop. The flag is volatile so this loop sees the change.
		while (!threadPronta) { }
	}

	/**
	 *  {@inheritDoc}
	 * Fecha a conexão serial com o leitor de cheques, desabilitando-o.
	 */
	@Override
	public void liberaRecursos() throws ExcecaoPerifericos {
		// desabilita cancels any read in progress and wakes the waiting thread. Setting
		// leitorFinalizado makes run() return instead of waiting again.
		desabilita();
		leitorFinalizado = true;
		synchronized (this) {
			notifyAll();
		}
		leitorThread = null;
		super.liberaRecursos();
	}

	/**
	 * Rotina do leitor
	 */
	public void run(){
		byte[] CMC7;
		String str;
		EventoLeitorDocumento evt;

		// One pass per check: wait until enabled, arm the reader, read one line, close the
		// operation, then disable again.
		while (leitorFinalizado == false) {
			
			// Waits on this object's monitor; habilita and desabilita call notifyAll on the same
			// monitor. An interrupt just re-checks the loop condition.
			while ( getHabilitado() == false) {
				threadPronta=true;
				synchronized(this) {
					try {
						if (getHabilitado() == false && leitorFinalizado == false) {
							wait();
						}
					} catch (InterruptedException e) {
						// interrupcao ignorada
					}
				}
				
				if (leitorFinalizado) {
					return;
				}
			}
			
			/* coloca o leitor em espera pelo cheque */
			try {
				// Each cmdCheque drains pending input and then sends ESC plus the letter. A
				// failure is only reported, and the read below still runs.
				protocolo.cmdCheque((byte)'Y');
				protocolo.cmdCheque((byte)'Z');
			} catch (IOException e) {
				erroOcorrido("PER83", 0);
			}

			// Waits up to 40000 ms (40 s) for the first byte. Returns null on timeout, cancel or
			// I/O error.
			CMC7 = protocolo.recebeCMC7(40000);

			try {
				if (null != CMC7) {
					// recebeCMC7 returns its whole 50-byte buffer, so the string also holds the
					// unused zero bytes after the line.
					str = new String(CMC7);
					codigoLido(str, 0);
				} else {
					/* gera um evento indicando que o cheque não foi lido */
					evt = new EventoLeitorDocumento(this, "", 0, true, true, "PER83");
					// Turns timeout, cancel and error into the same "not read" event with code
					// PER83.
					eventoOcorrido(evt);
				}
	

				/* encerra a operacao com o leitor */
				protocolo.cmdCheque((byte)'S');
				// S and W are sent after both a read and a failed read.
				protocolo.cmdCheque((byte)'W');
			} catch (IOException e) {
				erroOcorrido("PER83", 0);
			}

			/* após a leitura o leitor é desabilitado para evitar a leitura
			   de cheques indevidos */
			try {
				desabilita();
			} catch (ExcecaoPerifericos e) {
				logger.warn("Não foi possível desabilitar o leitor: " + e.getMessage());
			}
		}
	}

	/**
	 * Fecha a conexão serial e desabilita a Thread de leitura de cheques.
	 * 
	 */
	public synchronized void desabilita() throws ExcecaoPerifericos {
		// A read in progress polls cancelaEnvioComando, so it returns null within about 300 ms.
		if (protocolo.getUsandoProtocolo() == ProtocoloChronos.LEITOR_EM_USO) {
			protocolo.setCancelaEnvioComando(true);
			protocolo.setUsandoProtocolo(ProtocoloChronos.LEITOR_LIVRE);
		}

		if (getHabilitado() == true) {

			/* terminou operacao com o leitor */
			try {
				protocolo.cmdCheque((byte)'S');			
				protocolo.cmdCheque((byte)'W');
			} catch (IOException e) {
				logger.warn("Não foi possível enviar comandos para desabilitar: " + e.getMessage());
			}

			// This only decrements the open count; the port closes only when the count reaches
			// zero.
			protocolo.fecharComunicacao();
			protocolo.setUsandoProtocolo(ProtocoloChronos.LEITOR_LIVRE);
			
			/* ativa a flag desabilitado e manda a thread sair do modo wait */
			setHabilitado(false);
			// Wakes run() from wait() so it re-checks the habilitado and leitorFinalizado flags.
			notifyAll();
		}
	}

	/**
	 * Abre a conexão serial e habilita a Thread de leitura de cheques
	 * 
	 */
	public synchronized void habilita() throws ExcecaoPerifericos {
		
		try {
			// Every call increments the open count, even if the port is already open, so each
			// habilita needs a matching fecharComunicacao.
			protocolo.abrirComunicacao();

			/* inicializa framework */
			setHabilitado(true);
			// Clear the cancel flag, or recebeCMC7 would return null at once. The waiting thread
			// resumes only after this synchronized method returns, so it sees all these flags.
			protocolo.setCancelaEnvioComando(false);
			protocolo.setUsandoProtocolo(ProtocoloChronos.LEITOR_EM_USO);

			/* verifica status */
			int status = protocolo.statusImpressora();
			if (status == -1 || (status & 4) == 0) {
				// Bit value 4 of the status byte must be set. Otherwise an error is reported, but
				// the reader stays enabled.
				erroOcorrido("PER83", 0);
			}

			/* acorda a thread para entrar no laco de leitura */
			notifyAll();
		} catch (ExcecaoPortaSerial e) {
			throw new ExcecaoPerifericos("LDC03", "Erro na configuracao da porta serial", e.getMessage());
		}
	}
}
