/*
 * Loads the credit-digital configuration file once and keeps the result for the rest of the
 * process. The first call to getInstance creates the controller, runs read, and stores both the
 * instance and the parsed ConfCreditoDigital in static fields, so every later caller gets the same
 * object. read picks the file path from the working directory set in ControladorConfCTFClient, or
 * uses the bare file name when none is set. It then builds one OperadoraTelefonia per "operadora"
 * entry under "operadoras". Any failure is logged and rethrown as ExcecaoNaoLocal with code
 * CCCD07.
 */
package com.fensaro.ctfclient.config;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.OperadoraTelefonia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.xml.Config;
import com.fensaro.ctfclient.tools.util.xml.ParameterSet;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Controlador de configurações relacionadas à leitura do arquivo configCreditoDigital.xml
 */
public class ControladorConfCreditoDigital{
    
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	/**
	 * Shared by all callers; assigned only inside getInstance, together with the instance.
	 */
	private static ConfCreditoDigital confCreditoDigital;
	private static ControladorConfCreditoDigital readerConfCreditoDigital;

	private final String FILE_CONFIG = "configCreditoDigital.xml";
	
    private ControladorConfCreditoDigital() {
		
	}

    /**
     * Synchronized so only one thread can run read. If read throws, the instance field stays null
     * and the next call tries the file again.
     */
    public static synchronized ControladorConfCreditoDigital getInstance() throws ExcecaoNaoLocal {
		if(readerConfCreditoDigital == null) {	
			logger.info("Inicializando controlador de configurações de crédito digital...");
			final ControladorConfCreditoDigital controlador = new ControladorConfCreditoDigital();
			// read runs before the instance is stored, so a failed read never leaves a stored
			// controller without a configuration.
			confCreditoDigital = controlador.read();
			readerConfCreditoDigital = controlador;
		} 
		return readerConfCreditoDigital;
	}

	public ConfCreditoDigital getConfig() {
		return confCreditoDigital;
	}
	
	private ConfCreditoDigital read() throws ExcecaoNaoLocal {
		logger.info("Inicializando carga dos parametros de configuração...");
		final ConfCreditoDigital confCreditoDigital = new ConfCreditoDigital();
		try {	
			logger.info("Inicializando leitura do arquivo de configurações");
			Config _config = null;
			if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
				// The directory is joined to the file name with no separator added, so its value
				// must already end with one.
				if(!new File(ControladorConfCTFClient.getDiretorioTrabalho() + FILE_CONFIG).exists()) {
					logger.error("Arquivo " + ControladorConfCTFClient.getDiretorioTrabalho() + FILE_CONFIG + " nao existe !");
					throw new FileNotFoundException(ControladorConfCTFClient.getDiretorioTrabalho() + FILE_CONFIG);
				}
				
				_config = Config.getConfig(ControladorConfCTFClient.getDiretorioTrabalho() + FILE_CONFIG);
			}
			else {
				_config = Config.getConfig(FILE_CONFIG);
			}
			logger.info("Arquivo de configuração carregado...");
			
			final ParameterSet pset = _config.getParameterSet("configCreditoDigital");
			
			final ParameterSet ipsParameter = pset.getParameterSet("operadoras");
			// A missing "operadoras" block or an empty "operadora" list rejects the whole file.
			if (ipsParameter == null || ipsParameter.getParameterSets("operadora") == null || ipsParameter.getParameterSets("operadora").size() <= 0) {
				throw new IllegalArgumentException("operadora");
			} else {
				// LinkedHashSet keeps the operators in the order they appear in the file.
				final Set<OperadoraTelefonia> operadorasTelefonia = new LinkedHashSet<>();

				final List<ParameterSet> listaOperadora = ipsParameter.getParameterSets("operadora");
				for (Iterator<ParameterSet> iterator = listaOperadora.iterator(); iterator.hasNext();) {
					final ParameterSet paramOperadora = iterator.next();
					final String codigo = paramOperadora.getParameter("codigo").getContent();
					if (codigo == null || codigo.equals("")) {
						logger.error("valor de parametro invalido ==> operadora = codigo");
						throw new IllegalArgumentException("codigo");
					}
					final String nome = paramOperadora.getParameter("nome").getContent();
					if (nome == null || nome.equals("")) {
						logger.error("valor de parametro invalido ==> operadora = nome");
						throw new IllegalArgumentException("nome");
					}
					final String digito = paramOperadora.getParameter("digito").getContent();
					if (digito == null || digito.equals("")) {
						logger.error("valor de parametro invalido ==> operadora = digito");
						throw new IllegalArgumentException("digito");
					}
					// A non-numeric value throws NumberFormatException, which the catch below
					// wraps. Only 1 sets the flag: "1" gives true, while "0" or "2" give false.
					final int digitoInt = Integer.parseInt(digito);
					final OperadoraTelefonia operadora = new OperadoraTelefonia();
					operadora.setAutorizadora(codigo);
					operadora.setNome(nome);
					operadora.setDigito(digitoInt == 1);
					
					operadorasTelefonia.add(operadora);
				}

				confCreditoDigital.setOperadorasTelefonia(operadorasTelefonia);
			}
		}catch (Exception e) {
			logger.error(e.getMessage());
			throw new ExcecaoNaoLocal(e, "CCCD07", "Erro ao ler arquivo de credito digital");
		}

		return confCreditoDigital;
	}
}
