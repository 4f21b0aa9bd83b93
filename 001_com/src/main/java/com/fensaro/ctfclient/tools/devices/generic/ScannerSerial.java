package com.fensaro.ctfclient.tools.devices.generic;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Scanner;

import java.io.IOException;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

/**
 * Esta classe implementa a interface padrão para acesso a scanners seriais do ponto de
 * venda. Esta classe contém todos os recursos necessários para receber os códigos
 * lidos por um scanner ligado à porta serial.
 * 
 */
public class ScannerSerial extends Scanner implements SerialPortEventListener {

	/**
	 * Referęncia para a porta serial utilizada.
	 */
	private PortaSerial serial = null;

	/**
	 * Variável utilizada para concatenar o código lido pelo scaner
	 */
	private String codigoLido = "";
	
	
	/**
	 * Variável utilizada para controlar se está lendo código 
	 * 
	 */
	private boolean lendoCodigo = false;
	
	
	
	/**
	 * Construtor da classe.
	 * 
	 * @param porta nome da porta serial do scanner
	 * @param speed taxa de transmissão do scanner
	 * @param databits quantidade de bits de dados do scanner
	 * @param parity paridade do scanner
	 * @param stopbits quantidade de bits de parada do scanner
	 * 
	 * @throws ExcecaoPerifericos Exceção em caso de detectar algum erro.
	 */
	public ScannerSerial(
			String porta,
			String speed,
			String databits,
			String parity,
			String stopbits
		) throws ExcecaoPerifericos {

		super();

		serial = new PortaSerial();
		try {
			// This object is the port listener, so incoming data arrives through serialEvent.
			serial.abrirPortaSerial(this, porta, speed, databits, parity, stopbits);
		} catch (ExcecaoPortaSerial e) {
			// Only the cause's message is kept, not the exception itself.
			throw new ExcecaoPerifericos(
					"SS01",
					String.format("Erro na instanciacao do scanner serial (%s, %s, %s, %s, %s)", porta, speed, databits, parity, stopbits),
					e.getMessage());
		}
	}

	/**
	 * Desabilita o dispositivo de leitura (scanner).
	 * 
	 * @throws ExcecaoPerifericos Excêcão em caso de detectar algum erro.
	 */
	@Override
	public void desabilita() throws ExcecaoPerifericos {

		/* Desabilita o dispositivo. */
		setHabilitado(false);

		super.desabilita();
	}

	/**
	 * Habilita o dispositivo de leitura (scanner).
	 * 
	 * @throws ExcecaoPerifericos Exceção em caso de detectar algum erro.
	 */
	@Override
	public void habilita() throws ExcecaoPerifericos {

		/* Habilita o dispositivo. */
		setHabilitado(true);
	}

	/**
	 * Libera todos os recursos utilizados pelo dispositivo.
	 * 
	 * @throws ExcecaoPerifericos Exceção em caso de detectar algum erro.
	 */
	@Override
	public void liberaRecursos() throws ExcecaoPerifericos {

		// Desabilita e fecha o scanner.
		desabilita();
		// The scanner is disabled before its port is closed.
		serial.fecharPortaSerial();
		super.liberaRecursos();
	}

	/**
	 * Recebe o disparo do evento do SerialScanner
	 * 
	 * @param event
	 */
	@Override
	public void serialEvent(SerialPortEvent event) {
		switch(event.getEventType()) {
			
			case SerialPortEvent.DATA_AVAILABLE:
				try {
					// Se tiver algum dado, faz a leitura de todos.
					while(serial.in.available() > 0) {	
						char caractere = (char)serial.in.read();						
						// Bytes received while disabled are read and discarded.
						if (getHabilitado()) {
							if (!lendoCodigo) {
								codigoLido = "";
								lendoCodigo = true;
							}
							// A carriage return (13) delivers the digits gathered so far, even
							// when there are none.
							if (caractere == 13) { // Enter (CR ou Carriage return)
								codigoRecebido(codigoLido);
								codigoLido = "";
								lendoCodigo = false;
							} else if (caractere >= 48 && caractere <= 57){ // Apenas valores númericos. 							   								
								codigoLido += caractere;								 
							}
						}
					}				
				} catch (IOException e) {
					// A read error ends processing of this event and keeps any partial code.
					; // Erro, ignora
				}
				break;
	
		}
	}
}
