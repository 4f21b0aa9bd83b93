/*
 * Holds the Android-side startup state for the client: three handler strings and the single
 * CTFClientCore it creates. startCTFClient stores the handlers and pushes each one to its
 * component's static setHandler. It then obtains the core, so the handlers are already in place
 * when CTFClientCore.getInstancia runs. The controller getters read through the stored core and
 * return null until a start has succeeded.
 */
package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.QrCodeGenerator;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;

/**
 * Classe utilitária para uso na plataforma Android.
 * 
 * Os handlers de configuração, de periféricos e da biblioteca compartilhada
 * são repassados aos respectivos componentes durante a inicialização do
 * CTFClient.
 */
public class AndroidUtil
{
	/**
	 * The three setters below only store a value here; nothing reaches the components until
	 * startCTFClient runs, and that method also overwrites these fields with its own arguments.
	 */
	private static String configCTFClientHandler = null;
	private static String controladorPerifericosHandler = null;
	private static String bibliotecaCompartilhadaHandler = null;
	/**
	 * Stays null until getInstancia returns; a failed start leaves the earlier value in place.
	 */
	private static CTFClientCore ctfClient = null;
	
	public static void setConfigCTFClientHandler(String handler)
	{
		configCTFClientHandler = handler;
	}
	
	public static void setControladorPerifericosHandler(String handler)
	{
		controladorPerifericosHandler = handler;
	}
	
	public static void setBibliotecaCompartilhadaHandler(String handler)
	{
		bibliotecaCompartilhadaHandler = handler;
	}
	
	/**
	 * Inicia o CTFClient.
	 */
	public static CTFClientCore startCTFClient(
			MinoniaLoggerFactory minoniaLoggerFactory,
			String configCTFClientHandler,
			String controladorPerifericosHandler,
			String bibliotecaCompartilhadaHandler,
			QrCodeGenerator qrCodeGenerator) throws RuntimeException
	{
		AndroidUtil.configCTFClientHandler = configCTFClientHandler;
		AndroidUtil.controladorPerifericosHandler = controladorPerifericosHandler;
		AndroidUtil.bibliotecaCompartilhadaHandler = bibliotecaCompartilhadaHandler;
		
		ControladorConfCTFClient.setHandler(AndroidUtil.configCTFClientHandler);
		ControladorPerifericos.setHandler(AndroidUtil.controladorPerifericosHandler);
		ProtocoloBibliotecaCompartilhada.setHandler(AndroidUtil.bibliotecaCompartilhadaHandler);

		try
		{
			// On ExcecaoApiAc the assignment is skipped, so ctfClient keeps what it held, while
			// the handlers pushed above stay applied.
			ctfClient = CTFClientCore.getInstancia(minoniaLoggerFactory, qrCodeGenerator);
		}
		catch (ExcecaoApiAc excecao)
		{
			// Converte a exceção em RuntimeException.
			throw new RuntimeException(excecao.getMessage(), excecao);
		}
		
		return ctfClient;
	}
	
	public static CTFClientCore getCTFClient()
	{
		return ctfClient;
	}
	
	public static ControladorPerifericos getControladorPerifericos()
	{
		if (ctfClient != null)
		{
			return ctfClient.getControladorPerifericos();
		}
		else
		{
			return null;
		}
	}
	
	public static ControladorConfCTFClient getControladorConfCTFClient()
	{
		if (ctfClient != null)
		{
			return ctfClient.getControladorConfCTFClient();
		}
		else
		{
			return null;
		}
	}
}
