package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.QrCodeGenerator;
import br.com.minonia.logger.MinoniaLoggerFactoryLog4j2;
import br.com.minonia.logger.MinoniaLoggerFactoryNull;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.OperationEnum;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.integracao.TerminalManager;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.tools.devices.ConfiguracaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.servico.POSTefServico;
import com.fensaro.ctfclient.tools.util.PersistService;
import com.fensaro.ctfclient.tools.util.internacionalizacao.DisplayFisicoCSILanguage;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

public class CTFClientCore {

    // Controle
    private static MinoniaLogger logger;
    private static Date dataAtual = null;
    private static CTFClientCore instance;

	private static ConfiguracaoPerifericos confPerifericos = null;
	private static ControladorPerifericos controladorPerifericos = null;
	private static ControladorConfCTFClient controladorConfCTFClient = null;
	private static TerminalManager terminalManager = null;
	private static MinoniaLoggerFactory minoniaLoggerFactory;

	private final QrCodeGenerator qrCodeGenerator;
	// Controle de identificacao de consultas em transacoes do cartao
	private ContextoCTFClient searchContexto = null;
	private static Boolean log4jHabilitado;
	
	private CTFClientCore(MinoniaLoggerFactory minoniaLoggerFactory, QrCodeGenerator qrCodeGenerator) throws ExcecaoApiAc {
		super();
		// The factory is kept in a static field, so it is shared by every use of the class.
		CTFClientCore.minoniaLoggerFactory = minoniaLoggerFactory;
		this.qrCodeGenerator = qrCodeGenerator;
	}
	
	

	public static synchronized MinoniaLoggerFactory getMinoniaLoggerFactory() {
		
		if(minoniaLoggerFactory == null) return getDefaultFactoryLogger();
		
		return minoniaLoggerFactory;
	}
	
	public static MinoniaLoggerFactory getDefaultFactoryLogger() {
		
		// The choice is made once and cached in log4jHabilitado, so later calls return a new
		// factory of the same kind without probing again.
		if(log4jHabilitado == null) {
			// Log4j será utilizado por padrão
			if(!isJUnitTest()) {
				try {
					// Loading the Log4j 2 entry class by name tells whether the library is on the
					// classpath without linking to it directly.
					Class.forName("org.apache.logging.log4j.LogManager");
				} catch (ClassNotFoundException e) {
					log4jHabilitado = false;
					return new MinoniaLoggerFactoryNull();
				}
				log4jHabilitado = true;
			} else {
				// Under JUnit logging always goes to the null factory, even when Log4j is present.
				log4jHabilitado = false;
			}
		}
		
		return log4jHabilitado ? new MinoniaLoggerFactoryLog4j2() : new MinoniaLoggerFactoryNull();
	}
	
	/**
	 * Only frames of the current thread are checked, so code reached from a JUnit test on another
	 * thread is not detected.
	 */
	public static boolean isJUnitTest() {
	    for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
	        if (element.getClassName().startsWith("org.junit.")) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Registra no log as versões do CTFClient e as entradas do classpath.
	 * Chamado apenas na primeira criação da instância.
	 */
	public static void init(){

		
		String versao = ControladorConfCTFClient.VERSAO_CLIENT + "-" + ControladorConfCTFClient.VERSAO_CLIENT_DRAFT;
		String versaoCielo = "C0409";
		String versaoRedecard = "C0138";
		String dataVersao = ControladorConfCTFClient.DATA_VERSAO;
		logger.info("#########################################");
		logger.info("#  Certificação Cielo    -> " + versaoCielo + "       #");
		logger.info("#  Certificação Redecard -> " + versaoRedecard + "       #");
		logger.info("#  CTFClient versão      -> " + versao + " #");
		logger.info("#  Data versão           -> " + dataVersao + "  #");
		logger.info("#########################################");

        String classpath = System.getProperty("java.class.path");
        String[] classpathEntries = classpath.split(File.pathSeparator);
        logger.info("ClassPathEntries: " + Arrays.asList(classpathEntries));				
		
		
	}
	
	/**
	 * Retorna a instância única desta classe.
	 * Na primeira execução ela chamará o método init() e carregará configuração e periféricos.
	 * Os dados da classe são armazenados em variáveis estáticas.
	 * @return a instância única
	 * @throws ExcecaoApiAc
	 */
	public static synchronized CTFClientCore getInstancia(MinoniaLoggerFactory minoniaLoggerFactory, 
			QrCodeGenerator qrCodeGenerator) throws ExcecaoApiAc {

        try {

            // Only the first call builds anything; once instance is set, later calls skip this
            // block and return it even if a step below threw, so the arguments of later calls are
            // ignored.
            if (instance == null) {

				instance = new CTFClientCore(minoniaLoggerFactory, qrCodeGenerator);

				dataAtual = new Date();

				// The logger has to exist before init() runs, since init() writes to it straight
				// away.
				logger = minoniaLoggerFactory.getLogger(CTFClientCore.class);
				
                init();
				
                // Inicializa o controlador de configuracao
                controladorConfCTFClient = ControladorConfCTFClient.getInstance();
                
                // Carrega a configuração dos periféricos.
                ConfCTFClient config = Objects.requireNonNull(controladorConfCTFClient).getConfig();
                logger.info("Carregando estrutura de perifericos");
				confPerifericos = new ConfiguracaoPerifericos(!config.isIntegracaoWeb());
				
				// Carrega o controlador de internacionalização para o Display Fisico
                InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
                if(confPerifericos.isDisplayExterno()){
					inter.setLanguage(new DisplayFisicoCSILanguage());
				}
                logger.info("InternacionalizacaoUtil carregada");
				
                // Instancia e carrega o controlador dos perifericos
                boolean desabilitarDisplay = config.isIntegracaoDll() || config.isIntegracaoWeb() || config.isIntegracaoAndroid(); 
				controladorPerifericos = new ControladorPerifericos(confPerifericos, desabilitarDisplay);
				logger.info("Estrutura de perifericos carregada");
                
                String path = ControladorConfCTFClient.getDiretorioTrabalho();
                // An empty working directory is turned into null before it reaches the three path
                // setters below.
                if ("".equals(path))
                    path = null;
                
				PersistService.setPathApp(path, config.getVersaoPathTerminal());
				ControladorPersistencia.setPathApp(path, config.getVersaoPathTerminal());
				
                ControladorInicioDia.setPathApp(path, config.getVersaoPathTerminal());

                // Configura conforme o tipo de integracao
                if (config.isIntegracaoWeb()) {
					if(config.isControleTerminais()) {
						terminalManager = TerminalManager.getInstance();
					}
                } else if (config.isIntegracaoAndroid())
                {
                    // This call takes the working directory as read, without the empty-to-null
                    // step above.
                    CMOSPinPad.setPathApp(ControladorConfCTFClient.getDiretorioTrabalho());
                    GenericPinpadController.setSecureCommunication(config.isComunicacaoSeguraPinpad());
                } else {
                    GenericPinpadController.setSecureCommunication(config.isComunicacaoSeguraPinpad());
                    if (config.getTimeoutPin() != null) {
                        GenericPinpadController.setTimeoutPin(config.getTimeoutPin().getTimeoutDefault(), config.getTimeoutPin().getTimeoutBlocking(), config.getTimeoutPin().getTimeoutNoblocking(), config.getTimeoutPin().getTimeoutStandard());
                    }

                    if (config.getConfClienteServico() != null && config.getConfClienteServico().isHabilitado()) {
                        POSTef.init(POSTefServico.class);
                        POSTef<?> posMovel = POSTef.getInstance();
                        posMovel.conecta();
                    }
                }
				
				// Inicializa o pinpad
				@SuppressWarnings("unused")
				CMOSPinPad ipin = CMOSPinPad.getInstance();
			} // If inicialização
        } catch (ExcecaoApiAc exc) {
			logger.error(exc);
			throw exc;
        } catch (Throwable e) {
			logger.error(e);
        }

        return instance;
		
	}
	
	
	/**
	 * Unknown options print nothing, and the process always exits with status 0.
	 */
	public static void main(String[] args) {
		if (args == null || args.length == 0) {
			System.out.println("opções deste programa:");
			System.out.println("  -versao\t  versão do CTFClient");
			System.out.println("  -fabricante   fabricante da solução CTFClient");

		} else {
			if (args[0].equalsIgnoreCase("-versao")) {
				System.out.println("versão: C0409");
			} else if (args[0].equalsIgnoreCase("-fabricante")) {
				System.out.println("fabricante: MINONIA PROCESSAMENTO DE DADOS");
			}			
		}

		System.exit(0);

	}
		
	@Deprecated
	public QrCodeGenerator getQrCodeGenerator() {
		return qrCodeGenerator;
	}
	
	protected ControladorPerifericos getControladorPerifericos() {
		return controladorPerifericos;
	}
	
	protected ControladorConfCTFClient getControladorConfCTFClient(){
		return controladorConfCTFClient;
	}
	
	public synchronized void config(ConfCTFClient config) throws ExcecaoApiAc{
        ControladorConfCTFClient.getInstance().save(config);
	}
	
	public synchronized ConfCTFClient getConfig() throws ExcecaoApiAc{
		return Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
	}
	
	public synchronized SaidaCTFClient efetuarTransacao(IdentTerminal ident, EntradaCTFClient entrada) {
			
		// When the kept context came from a query, peripherals are released before a plain
		// transaction starts.
		if(searchContexto != null 
			&& searchContexto.getEntradaIntegracao() != null
			&& searchContexto.getEntradaIntegracao().isConsulta()){
			try {
				controladorPerifericos.liberarRecursos(true);
			} catch (ExcecaoPerifericos excecaoPerifericos){
				excecaoPerifericos.printStackTrace();
			}
		}
		
		return efetuarTransacao(ident, entrada, false, null);
		
	}
	
	public synchronized SaidaCTFClient efetuarConsulta(IdentTerminal ident, EntradaCTFClient entrada) {
		
		// Generic debit and generic credit cannot be run as a query and get error 5306 instead.
		if (entrada.getOperacao() != OperationEnum.OP_DEBITO_GENERICO.getKey()
				&& entrada.getOperacao() != OperationEnum.OP_CREDITO_GENERICO.getKey()) {
			
			try {
				controladorPerifericos.liberarRecursos(true);
			} catch (ExcecaoPerifericos e) {
				logger.error("erro ao liberar recusos");
			}
			
			return efetuarTransacao(ident, entrada, true, null);
			
		} else {
			SaidaCTFClient saida = getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(),
					"5306", new String[] {"OPERACAO  NAO PERMITIDA"}, ident, entrada, false, false);
			
			logger.warn("consulta não habilitada para essa operação.");
			
			return saida;
		
		}
		
	}
	
	public synchronized SaidaCTFClient efetuarTransacao(IdentTerminal ident, EntradaCTFClient entrada, long identConsulta){
		
		SaidaCTFClient saida;
		// A transaction reuses the stored query only when its identifier matches the kept context.
		if((searchContexto != null) && getIdentConsulta(searchContexto) == identConsulta){
			
			if(validaGrupoTransacao(searchContexto.getEntradaIntegracao().getOperacao(), entrada.getOperacao())){

				// The amount of this request replaces the one kept in the query context.
				searchContexto.getEntradaApiTefC().setValorTransacao(entrada.getValorTransacao());
				
				EntradaCTFClientCtrl entradaSearch = searchContexto.getEntradaIntegracao();
				
				// When the query was a mobile credit, plain credit, interest-free instalments and
				// instalments with interest are mapped to the matching mobile credit operation;
				// other operations keep their code.
				if(entradaSearch.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey() ||
				   entradaSearch.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey() ||
				   entradaSearch.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey()){
					
					if(entrada.getOperacao() == OperationEnum.OP_CREDITO.getKey()){
						entrada.setOperacao(OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey());
					} else if(entrada.getOperacao() == OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey()){
						entrada.setOperacao(OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey());
					} else if(entrada.getOperacao() == OperationEnum.OP_CRED_PARC_COM_JUROS.getKey()){
						entrada.setOperacao(OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey());
					}
					
				}
				
				logger.info("Transação consulta " + searchContexto.getEntradaIntegracao().getOperacao()
						+ " setada para " + entrada.getOperacao());
						
				saida = efetuarTransacao(ident, entrada, false, searchContexto);
								
			} else {

				logger.info("Execução de transação: Entrada difere da consulta");
				saida = efetuarTransacao(ident, entrada);
			}
	
		}else{
			
			logger.info("Execução de transação: Identificador da consulta não encontrado");
			
			// A nonzero identifier that does not match a kept card query is rejected with error
			// 5365, not run as a new transaction.
			if (identConsulta != 0 && 
					searchContexto != null && 
					OperationEnum.OP_CONSULTA_CARTAO.getDescription().equals(searchContexto.getTipoOperacao())) {
				saida = getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(),
						"5365", "IDENTIFICADOR DA CONSULTA NAO ENCONTRADO", ident, entrada, false, false);
				return saida;
			} else {
				// With no usable query, the encryption table is cleared before a fresh transaction
				// starts.
				ControladorCriptografia.limparTabelaCriptografia();
				saida = efetuarTransacao(ident, entrada);
			}
			
		}
		
		return saida;
		
	}

	
}
