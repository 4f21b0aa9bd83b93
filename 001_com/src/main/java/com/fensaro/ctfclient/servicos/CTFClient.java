/*
 * Wraps a single lazily created CTFClientCore, built with a Log4j logger factory and a Java SE QR
 * code generator, and forwards configuration, transactions and queries to it. Instance creation
 * and the configuration calls report any Throwable as ExcecaoApiAc through excecaoErroFatal.
 * Transaction and query calls never throw; they return an error SaidaCTFClient from saidaErroFatal
 * instead. Both paths log the failure first.
 */
package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.MinoniaLoggerFactoryLog4j;
import br.com.minonia.QrCodeGeneratorJavaSE;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Instância única que delega ao CTFClientCore, convertendo falhas inesperadas
 * em ExcecaoApiAc ou em uma saída com código de retorno de erro.
 */
public class CTFClient 
{
	private static CTFClient instance;
	
	private CTFClientCore core;
	
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClient.class);
	
	private CTFClient() throws ExcecaoApiAc
	{
		MinoniaLoggerFactory alf = new MinoniaLoggerFactoryLog4j();
		core = CTFClientCore.getInstancia(alf, new QrCodeGeneratorJavaSE());
	}
	
	public static synchronized CTFClient getInstancia() throws ExcecaoApiAc
	{
		// Creation is guarded by the synchronized method; if the constructor fails, instance stays
		// null and the next call tries again.
		if (instance == null)
		{
			try
			{
				instance = new CTFClient();
			}
			catch(Throwable t)
			{
				excecaoErroFatal(t);
			}
		}
		return instance;
	}
	
	public void config(ConfCTFClient config) throws ExcecaoApiAc
	{
		try
		{
			core.config(config);
		}
		catch(Throwable t)
		{
			excecaoErroFatal(t);
		}
	}
	
	public ConfCTFClient getConfig() throws ExcecaoApiAc
	{
		try
		{
			return core.getConfig();
		}
		catch(Throwable t)
		{
			excecaoErroFatal(t);
		}
		
		// Never reached, since excecaoErroFatal always throws; it only satisfies the compiler.
		return null;
	}
	
	public SaidaCTFClient efetuarTransacao(IdentTerminal ident, EntradaCTFClient entrada)
	{
		try
		{
			return core.efetuarTransacao(ident, entrada);
		}
		catch(Throwable t)
		{
			return saidaErroFatal(t, ident, entrada);
		}
	}

	public SaidaCTFClient efetuarConsulta(IdentTerminal ident, EntradaCTFClient entrada)
	{
		try
		{
			return core.efetuarConsulta(ident, entrada);
		}
		catch(Throwable t)
		{
			return saidaErroFatal(t, ident, entrada);
		}
	}
	
	public SaidaCTFClient efetuarTransacao(IdentTerminal ident, EntradaCTFClient entrada, long identConsulta)
	{
		try
		{
			return core.efetuarTransacao(ident, entrada, identConsulta);
		}
		catch(Throwable t)
		{
			return saidaErroFatal(t, ident, entrada);
		}
	}
	
	private static void excecaoErroFatal(Throwable t) throws ExcecaoApiAc
	{
		logger.error(t);
		
		// An ExcecaoApiAc is rethrown unchanged; anything else, such as a NullPointerException, is
		// wrapped with code EX99 and its own message.
		throw t instanceof ExcecaoApiAc 
			? (ExcecaoApiAc)t 
			: new ExcecaoApiAc(t, "EX99", t.getMessage());
	}
	
	private static SaidaCTFClient saidaErroFatal(Throwable t, IdentTerminal ident, EntradaCTFClient entrada)
	{
		// A null ident is logged as the text null, followed by the entrada fields and the stack
		// trace; the returned output sets only codigoRetorno, to 18.
		logger.error(String.format("ident = %s", ident != null ? ident : "null"));
		logger.error(String.format("entrada = %s", StringUtil.objectToString(entrada)));
		logger.error("ERRO", t);
		SaidaCTFClient saida = new SaidaCTFClient();
		saida.setCodigoRetorno(18);
		return saida;
	}
}
