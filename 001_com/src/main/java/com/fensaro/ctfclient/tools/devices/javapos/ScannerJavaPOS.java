package com.fensaro.ctfclient.tools.devices.javapos;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Scanner;

import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DataListener;

/** Esta classe implementa o controle do periférico scanner (leitura de códigos de barra)
 * utilizando um dispositivo JavaPOS.
 * @see Scanner
 * <p>
 */
public class ScannerJavaPOS extends Scanner implements DataListener
{
	private jpos.Scanner scanner;

	/**
	 * Cria uma instancia de ScannerJavaPOS, utilizando o nome lógico
	 * "defaultScanner".
	 * <p>
	 * @throws ExcecaoPerifericos.
	 **/
	public ScannerJavaPOS()
	throws ExcecaoPerifericos
	{
		this("defaultScanner");
	}

	/**
	 * Cria uma instancia de ScannerJavaPOS.
	 * <p>
	 * @param nomeDevice Nome lógico deste dispositivo.
	 * @throws ExcecaoPerifericos.
	 **/
	public ScannerJavaPOS(String nomeDevice)
	throws ExcecaoPerifericos
	{
		try
		{
			this.scanner = new jpos.Scanner();
			// The listener is registered before open, and the device is claimed here with a 100 ms
			// timeout and held until liberaRecursos.
			this.scanner.addDataListener(this);
			this.scanner.open(nomeDevice);
			this.scanner.claim(100);
		}
		catch(JposException ex)
		{
			try { this.scanner.close(); } catch(JposException exClose) { /* dispositivo nao aberto */ }
			this.scanner.removeDataListener(this);
			throw new ExcecaoPerifericos(
			"SJPOS01", "Erro na instanciacao do scanner " + nomeDevice,
			ex.getMessage()
			);
		}
	}

	/**
	 * Synchronized so scans are handled one at a time. The bytes are decoded with the platform
	 * default charset. Data events are re-enabled after each read, because JavaPOS turns them off
	 * once an event is delivered.
	 */
	public synchronized void dataOccurred(DataEvent e)
	{
		try
		{
			byte[] dados = this.scanner.getScanData();
			String codigo = new String(dados);
			this.codigoRecebido(codigo);
			this.scanner.setDataEventEnabled(true);
		}
		catch(JposException ex) { /* erro de leitura ignorado */ }
	}
	
	/**
	 * @see Scanner#desabilita()
	 */
	@Override
	public void desabilita()
	throws ExcecaoPerifericos
	{
		try
		{
			this.scanner.setDeviceEnabled(false);
			this.setHabilitado(false);
			super.desabilita();
		}
		catch(JposException ex)
		{
			throw new ExcecaoPerifericos(
			"SJPOS02", "Erro na desabilitacao do scanner",
			ex.getMessage()
			);
		}
	}

	/**
	 * @see Scanner#habilita()
	 */
	@Override
	public void habilita()
	throws ExcecaoPerifericos
	{
		try
		{
			// The claim already happened in the constructor, so enabling only needs the device and
			// its data events.
			this.scanner.setDeviceEnabled(true);
			this.scanner.setDataEventEnabled(true);
			this.setHabilitado(true);
		}
		catch(JposException ex)
		{
			throw new ExcecaoPerifericos(
			"SJPOS03", "Erro na habilitacao do scanner",
			ex.getMessage()
			);
		}
	}

	/**
	 * @see Scanner#liberaRecursos()
	 */
	@Override
	public void liberaRecursos()
	throws ExcecaoPerifericos
	{
		try
		{
			// Disable, release, close, then drop the listener, in the reverse of construction
			// order.
			this.scanner.setDeviceEnabled(false);
			this.scanner.release();
			this.scanner.close();
			this.scanner.removeDataListener(this);
			super.liberaRecursos();
		}
		catch(JposException ex)
		{
			throw new ExcecaoPerifericos(
			"SJPOS04", "Erro na liberacao de recursos",
			ex.getMessage()
			);
		}
	}
}
