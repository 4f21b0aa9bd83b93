package com.fensaro.ctfclient.tools.devices.javapos;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Teclado;
import com.fensaro.ctfclient.tools.devices.config.ConfiguracaoTeclado;

import java.awt.Frame;

import jpos.JposException;
import jpos.POSKeyboard;
import jpos.events.DataEvent;
import jpos.events.DataListener;

/** Esta classe implementa um teclado utilizando um dispositivo <i>POSKeyboard</i> do padrão JavaPOS.
 * @see Teclado
 * <p>
 */
public class TecladoJavaPOS extends Teclado implements DataListener
{
	private POSKeyboard teclado;
	/**
	 * Used to drop repeated keys. Both start at -1, so the first key is always accepted.
	 */
	private long ultimoEvento = -1;
	private int  ultimoCodigo = -1;

	/**
	 * Cria uma instancia de TecladoJavaPOS, utilizando o nome lógico
	 * "defaultKeyboard". Não associa o dispositivo a nenhuma tela ou frame,
	 * nem a nenhuma configuração de mapeamento.
	 * <p>
	 * @throws ExcecaoPerifericos.
	 **/
	public TecladoJavaPOS()
	throws ExcecaoPerifericos
	{
		this("defaultKeyboard");
	}

	/**
	 * Cria uma instancia de TecladoJavaPOS, associando o dispositivo a uma
	 * determinada tela ou frame, e a uma determinada configuração de mapeamento.
	 * <p>
	 * @param configuracao Objeto com as configurações deste teclado.
	 * @param frame Tela ou frame associado a este dispositivo.
	 * @param nomeDevice Nome lógico deste dispositivo.
	 * @throws ExcecaoPerifericos.
	 **/
	public TecladoJavaPOS(ConfiguracaoTeclado configuracao, Frame frame, String nomeDevice)
	throws ExcecaoPerifericos
	{
		super(configuracao, frame);
		try
		{
			this.teclado = new POSKeyboard();
			this.teclado.addDataListener(this);
			// The device is opened but not claimed. The claim happens in habilita and is released
			// in desabilita.
			this.teclado.open(nomeDevice);
		}
		catch(JposException ex)
		{
			throw new ExcecaoPerifericos(
			"TJPOS01", String.format(
					"Erro na instanciacao do teclado (%s, %s, %s)", configuracao
					.getCodigoModelo(), String.valueOf(frame), nomeDevice
					),
			ex.getMessage()
			);
		}
	}

	/**
	 * Cria uma instancia de TecladoJavaPOS.
	 * <p>
	 * @param nomeDevice Nome lógico deste dispositivo.
	 * @throws ExcecaoPerifericos.
	 **/
	public TecladoJavaPOS(String nomeDevice)
	throws ExcecaoPerifericos
	{
		try
		{
			this.teclado = new POSKeyboard();
			this.teclado.addDataListener(this);
			this.teclado.open(nomeDevice);
		}
		catch(JposException ex)
		{
			throw new ExcecaoPerifericos(
			"TJPOS02", "Erro na instanciacao do teclado " + nomeDevice,
			ex.getMessage()
			);
		}
	}
	
	public void dataOccurred(DataEvent evt)
	{
		try
		{
			long instanteAtual = System.currentTimeMillis();
			int codTecla = this.teclado.getPOSKeyData();
			// Repeats of the same code within 60 ms are dropped. Only accepted keys move
			// ultimoEvento. For a held key firing at 0, 30, 60 and 90 ms, the keys at 0 and 90 are
			// accepted; 60 is dropped because the rule needs more than 60. A different code is
			// always accepted.
			if (instanteAtual - this.ultimoEvento > 60 || this.ultimoCodigo != codTecla)
			{
				// 60ms: tempo minimo entre dois pressionamentos da mesma tecla
				this.ultimoEvento = instanteAtual;
				this.ultimoCodigo = codTecla;
				super.teclaRecebida(codTecla);
			}
			// Data events are re-armed even for a dropped key, or no further keys would arrive.
			this.teclado.setDataEventEnabled(true);
		}
		catch(JposException ex) { /* erro de leitura ignorado */ }
	}
	
	/** @see Teclado#desabilita() */
	@Override
	public void desabilita()
	throws ExcecaoPerifericos
	{
		// Calling desabilita twice is harmless. The second call returns before touching the
		// device.
		if (!super.getHabilitado())
			return;
		try
		{
			this.teclado.setDeviceEnabled(false);
			// Releases the claim so the keyboard is held only while enabled.
			this.teclado.release();
			this.setHabilitado(false);
			super.desabilita();
		}
		catch(JposException ex)
		{
			throw new ExcecaoPerifericos(
			"TJPOS03", "Erro na desabilitacao do teclado",
			ex.getMessage()
			);
		}
	}

	/** @see Teclado#habilita() */
	@Override
	public void habilita()
	throws ExcecaoPerifericos
	{
		if (super.getHabilitado())
			return;
		try {
			// Claims with a 100 ms timeout before enabling.
			this.teclado.claim(100);
			this.teclado.setDeviceEnabled(true);
			this.teclado.setDataEventEnabled(true);
			this.setHabilitado(true);
		}
		catch(JposException ex)
		{
			throw new ExcecaoPerifericos(
			"TJPOS04", "Erro na habilitacao do teclado",
			ex.getMessage()
			);
		}
	}

	/** @see Teclado#liberaRecursos() */
	@Override
	public void liberaRecursos()
	throws ExcecaoPerifericos
	{
		// Disabling first makes sure the claim is released before close.
		if (super.getHabilitado())
			this.desabilita();
		try
		{
			this.teclado.close();
			this.teclado.removeDataListener(this);
			super.liberaRecursos();
		}
		catch(JposException ex)
		{
			throw new ExcecaoPerifericos(
			"TJPOS05",
			"Erro na liberacao de recursos do teclado",
			ex.getMessage()
			);
		}
	}
}
