/*
 * Receives transaction and query requests from a point-of-sale automation, settles which terminal
 * identity and operation process to use, runs that process and turns the internal API result into
 * a SaidaCTFClient. getInstancia must run first. It builds the single instance and fills the
 * static logger, configuration controller, peripheral controller and, when enabled, the
 * TerminalManager that later calls depend on. Every public entry reaches the private
 * efetuarTransacao, which picks a Process in getProcess, runs it through executeProcess and builds
 * the reply with getSaidaCTFClient or a getSaidaCTFClientErro overload. A successful query leaves
 * its context in searchContexto, so a later call that carries the matching identifier can resume
 * it.
 */
package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.QrCodeGenerator;
import br.com.minonia.logger.MinoniaLoggerFactoryLog4j2;
import br.com.minonia.logger.MinoniaLoggerFactoryNull;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;
import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.CartaoPrepagoDigital;
import com.fensaro.ctfclient.apitef.model.ConsultaValoresCreditoDigital;
import com.fensaro.ctfclient.apitef.model.EstabelecimentoMultiEC;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.apitef.model.ValorRecargaTelefone;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoEntradaCTFClient;
import com.fensaro.ctfclient.integracao.InexistentTeminalException;
import com.fensaro.ctfclient.integracao.Terminal;
import com.fensaro.ctfclient.integracao.TerminalManager;
import com.fensaro.ctfclient.operacoes.ControladorCupons;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessAdesaoSeguro;
import com.fensaro.ctfclient.operacoes.action.ProcessAlteracaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessAtivacaoSolucaoCerta;
import com.fensaro.ctfclient.operacoes.action.ProcessAtualizacaoChip;
import com.fensaro.ctfclient.operacoes.action.ProcessAtualizacaoParticipante;
import com.fensaro.ctfclient.operacoes.action.ProcessAutenticacaoTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessAuto;
import com.fensaro.ctfclient.operacoes.action.ProcessAutorizacaoIATA;
import com.fensaro.ctfclient.operacoes.action.ProcessBaixaTecnicaManual;
import com.fensaro.ctfclient.operacoes.action.ProcessBypass;
import com.fensaro.ctfclient.operacoes.action.ProcessCancelamento;
import com.fensaro.ctfclient.operacoes.action.ProcessCancelamentoMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCapturaCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessCapturaDadosPinpad;
import com.fensaro.ctfclient.operacoes.action.ProcessCargaProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.action.ProcessCargaTabelaForcadaTest;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPrepago;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPrepagoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPresente;
import com.fensaro.ctfclient.operacoes.action.ProcessCashPrivateLabel;
import com.fensaro.ctfclient.operacoes.action.ProcessConfigurarTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacao;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoDesfazimentoNSUCTF;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreAutorizacaoWEB;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreVenda;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAnaliticaSpc;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAnaliticaSpcWeb;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAvs;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAvsMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCPFPromocaoShell;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCheque;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaContaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaFinanciamentoCreditoWeb;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaPendencia;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaSaldo;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaTelefoneCreditoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.action.ProcessCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.action.ProcessCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoCartaoQualidade;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoCelular;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDebito4All;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDigitalMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoIATA;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoPrivateLabel;
import com.fensaro.ctfclient.operacoes.action.ProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.action.ProcessDepositoCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessDepositoConta;
import com.fensaro.ctfclient.operacoes.action.ProcessDesbloqueioCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessDescontoProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.action.ProcessDesfazimento;
import com.fensaro.ctfclient.operacoes.action.ProcessDesfazimentoGeral;
import com.fensaro.ctfclient.operacoes.action.ProcessDotz;
import com.fensaro.ctfclient.operacoes.action.ProcessECO;
import com.fensaro.ctfclient.operacoes.action.ProcessEcommerceAutenticado;
import com.fensaro.ctfclient.operacoes.action.ProcessEmprestimo;
import com.fensaro.ctfclient.operacoes.action.ProcessEstatisticaManual;
import com.fensaro.ctfclient.operacoes.action.ProcessFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.action.ProcessFuelControl;
import com.fensaro.ctfclient.operacoes.action.ProcessGeracaoBeneficio;
import com.fensaro.ctfclient.operacoes.action.ProcessIdentificacaoAssociado;
import com.fensaro.ctfclient.operacoes.action.ProcessInicioDia;
import com.fensaro.ctfclient.operacoes.action.ProcessIntegracao;
import com.fensaro.ctfclient.operacoes.action.ProcessOperacoesDrogao;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoContas;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoDinheiroBrPremmia;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoFaturaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessPixPayment;
import com.fensaro.ctfclient.operacoes.action.ProcessPixQuery;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacaoAdicional;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacaoWEB;
import com.fensaro.ctfclient.operacoes.action.ProcessQrCodeGenerico;
import com.fensaro.ctfclient.operacoes.action.ProcessRecargaCartaoPrePago;
import com.fensaro.ctfclient.operacoes.action.ProcessRecargaCartaoPrePagoPOSA;
import com.fensaro.ctfclient.operacoes.action.ProcessReimpressaoComprovante;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateBrPremmia;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateCartaoPrePagoPOSA;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateFacil;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateFidelidade;
import com.fensaro.ctfclient.operacoes.action.ProcessResgatePremio;
import com.fensaro.ctfclient.operacoes.action.ProcessResgatePremiosShell;
import com.fensaro.ctfclient.operacoes.action.ProcessSaqueCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessSaqueTransferencia;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPFuncoesADM;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPOperacoesCheque;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPVendaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPVendaQrCode;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIpEnvioFacil;
import com.fensaro.ctfclient.operacoes.action.ProcessTesteComunicacao;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesSAA;
import com.fensaro.ctfclient.operacoes.action.ProcessTrocaSenha;
import com.fensaro.ctfclient.operacoes.action.ProcessTroco;
import com.fensaro.ctfclient.operacoes.action.ProcessUltimoComprovante;
import com.fensaro.ctfclient.operacoes.action.ProcessValeGas;
import com.fensaro.ctfclient.operacoes.action.ProcessVcMais;
import com.fensaro.ctfclient.operacoes.action.ProcessVoucher;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorApitefC;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.operacoes.model.controller.IdentificadorMultiECNaoEncontradoException;
import com.fensaro.ctfclient.operacoes.util.MascaraCartaoUtil;
import com.fensaro.ctfclient.tools.devices.ConfiguracaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.servico.POSTefServico;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.PersistService;
import com.fensaro.ctfclient.tools.util.ReflectHelp;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.codigobarras.CodigoBarrasUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.DisplayFisicoCSILanguage;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Every public instance method is synchronized, so one instance handles one request at a time.
 * Most collaborators are static fields that only getInstancia assigns, so they are shared by every
 * caller in the JVM.
 */
public class CTFClientCore {


    // Controle
    private static MinoniaLogger logger;
    /**
     * Holds the date of the last request seen. The private efetuarTransacao compares it with the
     * current time by calendar day through DateUtil.equalsData. On a change it stores the new date
     * and logs the version banner again through init.
     */
    private static Date dataAtual = null;
    /**
     * Stays null until the constructor succeeds. getInstancia sets it back to null when it catches
     * ExcecaoApiAc, so the next call repeats the whole startup instead of returning a half-built
     * object.
     */
    private static CTFClientCore instance;

	/**
	 * Built in getInstancia from the negation of the web-integration flag. Its isDisplayExterno
	 * answer decides whether the display language is switched at startup.
	 */
	private static ConfiguracaoPerifericos confPerifericos = null;
	/**
	 * Used on every local request to release pinpad and peripheral resources in the finally block.
	 * executeProcess also hands it to each Process before the process runs.
	 */
	private static ControladorPerifericos controladorPerifericos = null;
	/**
	 * Supplies the configuration read at the start of every transaction, inside getProcess for the
	 * undo case, and while building successful replies in getSaidaCTFClient.
	 */
	private static ControladorConfCTFClient controladorConfCTFClient = null;
	/**
	 * Assigned only at startup, and only for web integration with terminal control enabled. Every
	 * use below is guarded either by those two flags or by terminalNovo, which is set only inside
	 * that same mode.
	 */
	private static TerminalManager terminalManager = null;
	/**
	 * Static even though the constructor assigns it. It goes into every
	 * ProcessConstructorArguments, so each process and the integration wrapper log through the
	 * same factory.
	 */
	private static MinoniaLoggerFactory minoniaLoggerFactory;

	/**
	 * Passed unchanged into each ProcessConstructorArguments built in getProcess and for the
	 * ProcessIntegracao wrapper.
	 */
	private final QrCodeGenerator qrCodeGenerator;
	// Controle de identificacao de consultas em transacoes do cartao
	private ContextoCTFClient searchContexto = null;
	/**
	 * Three-state cache: null until getDefaultFactoryLogger first decides, then true or false for
	 * the rest of the JVM's life, so the classpath probe runs at most once.
	 */
	private static Boolean log4jHabilitado;
	
	/**
	 * Private, and getInstancia is the only caller. Building an instance also replaces the static
	 * logger factory that every later process receives.
	 */
	private CTFClientCore(MinoniaLoggerFactory minoniaLoggerFactory, QrCodeGenerator qrCodeGenerator) throws ExcecaoApiAc {
		super();
		CTFClientCore.minoniaLoggerFactory = minoniaLoggerFactory;
		this.qrCodeGenerator = qrCodeGenerator;
	}
	
	

	/**
	 * Falls back to getDefaultFactoryLogger while no instance has stored a factory, or when the
	 * stored factory is null. The fallback returns a new factory object on each call instead of
	 * caching one.
	 */
	public static synchronized MinoniaLoggerFactory getMinoniaLoggerFactory() {
		
		if(minoniaLoggerFactory == null) return getDefaultFactoryLogger();
		
		return minoniaLoggerFactory;
	}
	
	/**
	 * Picks Log4j2 only when the Log4j LogManager class can be loaded and the call is not made
	 * under JUnit; any other case gets the null-logger factory. Example: the first call outside
	 * tests, with no Log4j on the classpath, stores false and returns MinoniaLoggerFactoryNull,
	 * and later calls skip the probe and return the same kind.
	 */
	public static MinoniaLoggerFactory getDefaultFactoryLogger() {
		
		if(log4jHabilitado == null) {
			// Log4j será utilizado por padrão
			if(!isJUnitTest()) {
				try {
					// The loaded class is not used; only whether loading throws
					// ClassNotFoundException decides the flag.
					Class.forName("org.apache.logging.log4j.LogManager");
				} catch (ClassNotFoundException e) {
					log4jHabilitado = false;
					// Returns early, but the flag is already stored, so later calls get the same
					// null factory through the final line.
					return new MinoniaLoggerFactoryNull();
				}
				log4jHabilitado = true;
			} else {
				// Under JUnit, Log4j is not probed at all and logging is always the null
				// implementation.
				log4jHabilitado = false;
			}
		}
		
		// A new factory object is created on every call; callers never share one through this
		// method.
		return log4jHabilitado ? new MinoniaLoggerFactoryLog4j2() : new MinoniaLoggerFactoryNull();
	}
	
	/**
	 * Walks the current thread's stack and returns true as soon as one frame belongs to a class
	 * whose name starts with org.junit. The result depends only on that name prefix and on who is
	 * on the stack at the moment of the call.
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

		
		// init is static and writes through the static logger, so it may only run after
		// getInstancia has assigned logger. The private efetuarTransacao calls it again when the
		// calendar day changes.
		String versao = ControladorConfCTFClient.VERSAO_CLIENT + "-" + ControladorConfCTFClient.VERSAO_CLIENT_DRAFT;
		// Both certification codes are literal text printed in the banner; main prints the first
		// one again for the -versao option.
		String versaoCielo = "C0409";
		String versaoRedecard = "C0138";
		String dataVersao = ControladorConfCTFClient.DATA_VERSAO;
		logger.info("#########################################");
		logger.info("#  Certificação Cielo    -> " + versaoCielo + "       #");
		logger.info("#  Certificação Redecard -> " + versaoRedecard + "       #");
		logger.info("#  CTFClient versão      -> " + versao + " #");
		logger.info("#  Data versão           -> " + dataVersao + "  #");
		logger.info("#########################################");

        // The classpath is split on File.pathSeparator, so entries separate at ';' on Windows and
        // at ':' on other platforms before being logged as a list.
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

            // Only the first call builds anything, or the next one after an ExcecaoApiAc; once
            // instance is set, later calls skip this block and return it even if a step below
            // threw another error, so the arguments of later calls are ignored.
            if (instance == null) {

				instance = new CTFClientCore(minoniaLoggerFactory, qrCodeGenerator);

				// Seeds the day used by the day-change check, so requests made on the same day as
				// startup do not run init a second time.
				dataAtual = new Date();

				// The logger comes straight from the factory argument, not from
				// getMinoniaLoggerFactory. init and every later log line depend on it, so this
				// assignment must stay ahead of init.
				logger = minoniaLoggerFactory.getLogger(CTFClientCore.class);
				
                init();
				
                // Inicializa o controlador de configuracao
                controladorConfCTFClient = ControladorConfCTFClient.getInstance();
                
                // Carrega a configuração dos periféricos.
                ConfCTFClient config = Objects.requireNonNull(controladorConfCTFClient).getConfig();
                logger.info("Carregando estrutura de perifericos");
				// The constructor receives true for every integration mode except web.
				confPerifericos = new ConfiguracaoPerifericos(!config.isIntegracaoWeb());
				
				// Carrega o controlador de internacionalização para o Display Fisico
                InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
                // With an external display, the shared InternacionalizacaoUtil singleton switches
                // to DisplayFisicoCSILanguage; otherwise its current language is left as it is.
                if(confPerifericos.isDisplayExterno()){
					inter.setLanguage(new DisplayFisicoCSILanguage());
				}
                logger.info("InternacionalizacaoUtil carregada");
				
                // Instancia e carrega o controlador dos perifericos
                boolean desabilitarDisplay = config.isIntegracaoDll() || config.isIntegracaoWeb() || config.isIntegracaoAndroid(); 
				// desabilitarDisplay is true when any of the DLL, web or Android flags is set;
				// only requests with none of them keep the display enabled.
				controladorPerifericos = new ControladorPerifericos(confPerifericos, desabilitarDisplay);
				logger.info("Estrutura de perifericos carregada");
                
                // An empty working directory becomes null before it reaches the three stores
                // below; the Android branch further down passes the raw value to CMOSPinPad
                // instead.
                String path = ControladorConfCTFClient.getDiretorioTrabalho();
                if ("".equals(path))
                    path = null;
                
				// PersistService, ControladorPersistencia and ControladorInicioDia receive the
				// same path and terminal-path version. Confirmation records, the QR image path and
				// start-of-day data saved through them are read back during later requests.
				PersistService.setPathApp(path, config.getVersaoPathTerminal());
				ControladorPersistencia.setPathApp(path, config.getVersaoPathTerminal());
				
                ControladorInicioDia.setPathApp(path, config.getVersaoPathTerminal());

                // Configura conforme o tipo de integracao
                if (config.isIntegracaoWeb()) {
					// Web integration only creates the TerminalManager when terminal control is
					// on. This branch applies no pinpad communication or timeout settings.
					if(config.isControleTerminais()) {
						terminalManager = TerminalManager.getInstance();
					}
                } else if (config.isIntegracaoAndroid())
                {
                    // Android gives the pinpad the working directory as read from the controller,
                    // then sets the secure-communication flag from configuration.
                    CMOSPinPad.setPathApp(ControladorConfCTFClient.getDiretorioTrabalho());
                    GenericPinpadController.setSecureCommunication(config.isComunicacaoSeguraPinpad());
                } else {
                    // Every mode other than web and Android sets secure communication, applies PIN
                    // timeouts when a timeout block exists and may connect the mobile POS service.
                    GenericPinpadController.setSecureCommunication(config.isComunicacaoSeguraPinpad());
                    if (config.getTimeoutPin() != null) {
                        // The four timeouts are passed in the order default, blocking,
                        // non-blocking, standard, each read from the same configuration block.
                        GenericPinpadController.setTimeoutPin(config.getTimeoutPin().getTimeoutDefault(), config.getTimeoutPin().getTimeoutBlocking(), config.getTimeoutPin().getTimeoutNoblocking(), config.getTimeoutPin().getTimeoutStandard());
                    }

                    if (config.getConfClienteServico() != null && config.getConfClienteServico().isHabilitado()) {
                        // POSTef.init must run before POSTef.getInstance; the connection to the
                        // mobile POS is opened once, here at startup, and only when the
                        // client-service block exists and is enabled.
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
			instance = null;
			throw exc;
        } catch (Throwable e) {
			logger.error(e);
        }

        return instance;
		
	}
	
	
	/**
	 * Command-line helper. With no arguments it prints usage; with -versao or -fabricante it
	 * prints one fixed line; any other first argument prints nothing. It always ends the JVM with
	 * status 0.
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
	
	/**
	 * Both protected getters return static fields, so they are null until getInstancia has
	 * completed its startup steps.
	 */
	protected ControladorPerifericos getControladorPerifericos() {
		return controladorPerifericos;
	}
	
	protected ControladorConfCTFClient getControladorConfCTFClient(){
		return controladorConfCTFClient;
	}
	
	/**
	 * Saves through a fresh lookup of the controller singleton rather than the cached static
	 * field. Because it is synchronized, a save never overlaps a transaction running on this
	 * instance.
	 */
	public synchronized void config(ConfCTFClient config) throws ExcecaoApiAc{
        ControladorConfCTFClient.getInstance().save(config);
	}
	
	/**
	 * Objects.requireNonNull turns a missing controller into a NullPointerException here, instead
	 * of a failure later.
	 */
	public synchronized ConfCTFClient getConfig() throws ExcecaoApiAc{
		return Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
	}
	
	/**
	 * Plain transaction entry that never resumes a query, because it passes a null context. When
	 * the stored context came from a query, peripherals are released with true before the new run.
	 * A release failure is only printed.
	 */
	public synchronized SaidaCTFClient efetuarTransacao(IdentTerminal ident, EntradaCTFClient entrada) {
			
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
	
	/**
	 * Query entry: runs the operation with isConsulta true, after releasing peripherals. The
	 * private path then skips the transaction-number check, keeps the crypto table and stores the
	 * context in searchContexto. The generic debit and credit keys are refused before any
	 * peripheral is touched.
	 */
	public synchronized SaidaCTFClient efetuarConsulta(IdentTerminal ident, EntradaCTFClient entrada) {
		
		// Example: an input whose operation equals OP_DEBITO_GENERICO's key returns the
		// ERRO_INTERNO reply with error 5306 and a single-line message, and nothing is executed.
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
	
	/**
	 * Follow-up to an earlier query. If identConsulta matches the value computed from
	 * searchContexto and validaGrupoTransacao accepts the new operation, the stored context is
	 * resumed with the new amount. A different family runs as a fresh transaction. An unmatched
	 * non-zero identifier is refused with 5365 only while the stored context is a card query.
	 */
	public synchronized SaidaCTFClient efetuarTransacao(IdentTerminal ident, EntradaCTFClient entrada, long identConsulta){
		
		SaidaCTFClient saida;
		// getIdentConsulta is recomputed on every call. The caller must send back exactly the
		// identifier the query reply carried, and any identifier can match only while
		// searchContexto is set.
		if((searchContexto != null) && getIdentConsulta(searchContexto) == identConsulta){
			
			if(validaGrupoTransacao(searchContexto.getEntradaIntegracao().getOperacao(), entrada.getOperacao())){

				// Only the amount is copied from the new request into the stored API input; all
				// other fields captured during the query stay as they were.
				searchContexto.getEntradaApiTefC().setValorTransacao(entrada.getValorTransacao());
				
				EntradaCTFClientCtrl entradaSearch = searchContexto.getEntradaIntegracao();
				
				// A phone-credit query keeps the new operation inside its phone-credit family.
				// Example: a stored OP_CREDITO_CELULAR_AVISTA query followed by
				// OP_CRED_PARC_SEM_JUROS runs as OP_CREDITO_CELULAR_PARC_LOJISTA, and
				// OP_CRED_PARC_COM_JUROS runs as OP_CREDITO_CELULAR_PARC_ADMINISTRADORA. The
				// rewrite changes the caller's entrada object.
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
						
				// Passes false for isConsulta together with the stored context. The private path
				// then rebuilds the query's process, or, for a card query, builds one from the new
				// input and later merges the two in the bypass step.
				saida = efetuarTransacao(ident, entrada, false, searchContexto);
								
			} else {

				logger.info("Execução de transação: Entrada difere da consulta");
				// Falls back to the plain overload, which may release peripherals first because
				// the stored context still comes from a query.
				saida = efetuarTransacao(ident, entrada);
			}
	
		}else{
			
			logger.info("Execução de transação: Identificador da consulta não encontrado");
			
			// With identifier 0, no stored context, or a stored query that is not a card query,
			// the request simply runs as a new transaction.
			if (identConsulta != 0 && 
					searchContexto != null && 
					OperationEnum.OP_CONSULTA_CARTAO.getDescription().equals(searchContexto.getTipoOperacao())) {
				saida = getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(),
						"5365", "IDENTIFICADOR DA CONSULTA NAO ENCONTRADO", ident, entrada, false, false);
				return saida;
			} else {
				// The crypto table is cleared before a fresh run. The resumed path above does not
				// clear it, so a matched query keeps the table it built.
				ControladorCriptografia.limparTabelaCriptografia();
				saida = efetuarTransacao(ident, entrada);
			}
			
		}
		
		return saida;
		
	}

    // Prepara o terminal, valida a entrada, executa o processo de integração e monta a saída.
    private SaidaCTFClient efetuarTransacao(IdentTerminal ident, EntradaCTFClient entrada, boolean isConsulta, ContextoCTFClient contextoCTFClient) {
        // The shared context is reset before anything reads it. Branches that resume a query
        // restore the stored context explicitly with setContexto further down.
        Contexto.limparContexto();

        Date agora = new Date();

        // Compares calendar days only. Example: dataAtual from one evening and a request just
        // after midnight logs the change, stores the new date and reruns init.
        if (!DateUtil.equalsData(dataAtual, agora)) {
            dataAtual = agora;
            logger.info("mudanca de dia detectada");
            this.init();
        }
        logger.info("Iniciando solicitação de execução da transação");

        // Declared outside the try block because the finally block uses it to decide whether to
        // clean up the crypto table and peripherals. It stays false if reading the configuration
        // fails before being assigned.
        boolean integracaoWeb = false;

        // terminal is the slot reserved from TerminalManager in web mode. terminalNovo marks a
        // slot newly taken by this request, so the transaction-number and input-validation error
        // returns release it.
        Terminal terminal = null;
        boolean terminalNovo = false;

        // Set only when HTTPS support swaps in the configured identity. It keeps the automation's
        // own identity so receipts can later be copied to it or deleted from it.
        IdentTerminal identTerminalPDVOrig = null;

        SaidaCTFClient saidaCTFClient = null;

        try {
            ConfCTFClient config = controladorConfCTFClient.getConfig();
            integracaoWeb = config.isIntegracaoWeb();
            boolean multiTransacao = config.isMultitransacaoWeb();
            boolean controleTerminais = config.isControleTerminais();
            // delivery means the request's origin is OrigemTransacaoEnum.TELEFONE;
            // getOrigemTransacao must not return null, or this equals call throws.
            boolean delivery = entrada.getOrigemTransacao().equals(OrigemTransacaoEnum.TELEFONE);
            boolean multiEC = config.isMultiEC();

            // Switches the pinpad's internal terminal configuration on; the finally block switches
            // it off again for non-web integration.
            if (entrada.isConfigTerminalInterno()) {
                controladorPerifericos.configTerminalInterno(true);
            }

            //Se delivery, integração WEB ou multi-EC, suporte https não será usado
            if (config.isSuporteHttps() && !delivery && !integracaoWeb && !multiEC) {
                // The caller's ident object is changed in place. A copy of its three fields is
                // kept first, then establishment, store and terminal are overwritten with the
                // configured values.
                identTerminalPDVOrig = new IdentTerminal(ident.getEstabelecimento(), ident.getLoja(), ident.getTerminal());
                ident.setEstabelecimento(config.getEstabelecimento());
                ident.setLoja(config.getLoja());
                ident.setTerminal(config.getTerminal());
                logger.debug("suporte https habilitado. terminal: " + ident);
            }

            if (isConsulta) {
                logger.info("transação configurada para consulta");
            }

            // Defaults to releasing the web terminal after the confirmation or undo. It becomes
            // false while a multi-transaction still has other transactions recorded on the same
            // terminal, so the slot stays reserved.
            boolean liberaTerminalApos3aPerna = true;

            if (integracaoWeb) {
                logger.debug("transação configurada para múltiplos terminais");
                if (controleTerminais) {
                    // Confirmation, undo and undo-all requests look up the terminal already
                    // reserved for their transaction. The key is either the multi-transaction code
                    // parsed into a terminal identity or the CTF NSU.
                    if (entrada.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey()
                            || entrada.getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey()
                            || entrada.getOperacao() == OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey()) {
                        try {
                            IdentTransacoes identTransacoes;
                            if (multiTransacao) {
                                // parseIdentTerminal throws IllegalArgumentException on a
                                // malformed code; the catch below answers that with error 5369.
                                IdentTerminal identMultitransacao = IdentTerminal.parseIdentTerminal(entrada.getCodigoMultitransacao());
                                identTransacoes = new IdentTransacoes(identMultitransacao);
                            } else {
                                identTransacoes = new IdentTransacoes(entrada.getNsuCTF());
                            }

                            TerminalTransacoes terminalTransacoes = terminalManager.getTerminalAtivo(identTransacoes);
                            // Example: a confirmation arriving while the multi-transaction still
                            // records transactions keeps the terminal reserved; an undo-all
                            // request always allows the release.
                            if (multiTransacao && terminalTransacoes.getNumeroTransacoes() > 0 && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey()) {
                                liberaTerminalApos3aPerna = false;
                            }
                            terminal = terminalTransacoes.getTerminal();
                        } catch (InexistentTeminalException e) {
                            logger.info(e.getMessage());
                            return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5368", "NSU/COD. MULTITRANSACAO INVALIDO OU LIBERADO POR TIMEOUT", ident, entrada, false, false);
                        } catch (IllegalArgumentException e) {
                            logger.info("Código identificador da multitransação inválido. Identificador: " + entrada.getCodigoMultitransacao());
                            return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5369", "CÓDIGO IDENTIFICADOR DA MULTITRANSACAO INVALIDO", ident, entrada, false, false);
                        }

                    } else {
                        // A second or later transaction that carries a multi-transaction code
                        // reuses its active terminal. The terminal stays reserved when more than
                        // one transaction is already recorded on it.
                        if (entrada.getNumeroTransacao() > 1 && entrada.getCodigoMultitransacao() != null && entrada.getCodigoMultitransacao().trim().length() > 0) {
                            try {
                                IdentTransacoes identTransacoes;
                                if (multiTransacao) {
                                    IdentTerminal identMultitransacao = IdentTerminal.parseIdentTerminal(entrada.getCodigoMultitransacao());
                                    identTransacoes = new IdentTransacoes(identMultitransacao);
                                } else {
                                    identTransacoes = new IdentTransacoes(entrada.getNsuCTF());
                                }

                                TerminalTransacoes terminalTransacoes = terminalManager.getTerminalAtivo(identTransacoes, false);
                                if (terminalTransacoes.getNumeroTransacoes() > 1) {
                                    liberaTerminalApos3aPerna = false;
                                }
                                terminal = terminalTransacoes.getTerminal();
                            } catch (InexistentTeminalException e) {
                                logger.error(e.getMessage());
                                return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5368", "NSU INVALIDO OU LIBERADO POR TIMEOUT", ident, entrada, false, false);
                            } catch (IllegalArgumentException e) {
                                logger.error("Código identificador da multitransação inválido. Identificador: " + entrada.getCodigoMultitransacao());
                                return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5369", "CÓDIGO IDENTIFICADOR DA MULTITRANSACAO INVALIDO", ident, entrada, false, false);
                            }
                        } else {
                            try {
                                // A first transaction, or one without a code, takes a free
                                // terminal and marks it as newly taken. When none is free, the
                                // reply is 5367.
                                terminal = terminalManager.getTerminalDisponivel();
                                terminalNovo = true;
                            } catch (InexistentTeminalException e) {
                                logger.error(e.getMessage());
                                return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5367", "NAO EXISTE TERMINAL DISPONIVEL", ident, entrada, false, false);
                            }
                        }
                    }
                    // Terminal is assignable to IdentTerminal. In terminal-control mode, the
                    // reserved terminal replaces the caller's identity for the rest of the
                    // request, including the identity fields of the reply.
                    ident = terminal;
                }
            } else {
                ConfCTFClient conf;
                try {
                    // Reads the configuration again through the controller singleton, so that
                    // failing to obtain it is answered with 5102 instead of propagating.
                    conf = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
                } catch (ExcecaoApiAc e) {
                    logger.error("ERRO LENDO ARQUIVO DE CONFIGURAÇÃO DO CTFCLIENT (CONFCLIENTCTF.XML)" + entrada.getCodigoMultitransacao());
                    return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5102", "ERRO LENDO ARQUIVO DE CONFIGURAÇÃO DO CTFCLIENT (CONFCLIENTCTF.XML)", ident, entrada, false, false);
                }
                if (delivery) {
                    logger.info("Transação configurada para delivery");
                    try {
                        // For delivery, the whole identity comes from the multi-transaction code
                        // and replaces what the caller sent; a malformed code is answered with
                        // 5369.
                        IdentTerminal identDelivery = IdentTerminal.parseIdentTerminal(entrada.getCodigoMultitransacao());
                        ident = identDelivery;
                    } catch (IllegalArgumentException e) {
                        logger.error("CÓDIGO IDENTIFICADOR DO DELIVERY INVÁLIDO. IDENTIFICADOR: " + entrada.getCodigoMultitransacao());
                        return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5369", "CÓDIGO IDENTIFICADOR DO DELIVERY INVALIDO", ident, entrada, false, false);
                    }
                } else if (multiEC) {
                    // Multi-EC uses the common terminal built for the configured group code
                    // instead of the caller's identity.
                    ident = this.configuraTerminalMultiEC(conf);
                } else {
                    // Blank or missing fields are filled from configuration one at a time.
                    // Example: a caller sending establishment '', store '' and terminal '05' ends
                    // with the configured establishment and store and keeps terminal '05'.
                    if (ident.getEstabelecimento() == null || ident.getEstabelecimento().trim().length() == 0) {
                        ident.setEstabelecimento(conf.getEstabelecimento());
                    }
                    if (ident.getLoja() == null || ident.getLoja().trim().length() == 0) {
                        ident.setLoja(conf.getLoja());
                    }
                    if (ident.getTerminal() == null || ident.getTerminal().trim().length() == 0) {
                        ident.setTerminal(conf.getTerminal());
                    }
                }
            }

            logger.info("terminal " + ident + " solicita transação " + entrada.getOperacao() + " com sequencial " + entrada.getNumeroTransacao() + ". valor= " + entrada.getValorTransacao());

            //Não há validação do número da transação nas operações de confirmação, desfazimento, inicio de dia, estatística, configuração de terminal e consulta.
            if (entrada.getOperacao() != OperationEnum.OP_CONFIRMACAO.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_INICIO_DIA.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_ESTATISTICA_MANUAL.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey() && !isConsulta) {

                // Transaction number 1 starts clean (web mode only). A number above 1 outside
                // multi-EC requires the previous number's saved record. A number of 0 or less
                // skips both checks.
                int numeroTrans = entrada.getNumeroTransacao();
                PersistService persistService = PersistService.getInstance();

                //A validação da transação anterior não é feita no caso de múltiplas ECs.
                if (numeroTrans == 1) {
                    // Applies only to web integration without isConfirmarDesfazimento. A failure
                    // while loading or removing is logged and the transaction continues.
                    if (config.isIntegracaoWeb() && !config.isConfirmarDesfazimento()) {
                        try {
                            // ao receber a primeira transacao de uma multitransacao, deleta os arquivos
                            // .dat que deixaram de ser confirmados ou desfeitos na ultima multitransacao
                            Collection<Object> dats = persistService.loadAll(ident);
                            if (dats != null && !dats.isEmpty()) {
                                for (Object o : dats) {
                                    // Records are keyed by transaction number written as text, the
                                    // same key the approval path saves under further below.
                                    DadosConfirmacaoDesfazimento dat = (DadosConfirmacaoDesfazimento) o;
                                    persistService.remove(Integer.toString(dat.getNumeroTransacao()), ident);
                                }
                            }
                        } catch (ExcecaoApiAc e) {
                            logger.error("erro ao remover arquivos .dat: " + e.getMessage());
                        }
                    }
                } else if (numeroTrans > 1 && !multiEC) {
                    // Example: transaction 3 is refused with 5378 unless a record keyed "2" exists
                    // for this identity. That record is saved only after transaction 2 returned 0
                    // or 13 and was persisted. A newly reserved web terminal is released before
                    // replying.
                    int ultimoNumeroTrans = numeroTrans - 1;
                    if (!persistService.exists(String.valueOf(ultimoNumeroTrans), ident)) {
                        if (terminalNovo) {
                            terminalManager.liberaTerminal(terminal);
                        }
                        return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5378", "NUMERO TRANS INVALIDO", ident, entrada, false, false);
                    }
                }
            }

            boolean terminalValido;
            terminalValido = true;
            //Não faz a validação quando for feita alguma configuração para o terminal interno do pinpad.
            //Não faz validação no caso de suporte https, delivery ou múltiplas ECs.
            if (!config.isSuporteHttps() && (config.isIntegracaoStandAlone() || config.isIntegracaoDll()) && !delivery && !multiEC && entrada.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()) {
                // validaIdentTerminal turns any exception into a mismatch, so a failure inside it
                // also ends in the 5000 reply at the end of this branch.
                terminalValido = validaIdentTerminal(ident);
            }

            if (terminalValido) {
                // The public input is copied by reflection into the internal control structure,
                // which also carries the multi-terminal flag and the resolved identity. A copy
                // failure is only logged, and later checks see whatever fields were copied.
                EntradaCTFClientCtrl entradaIntegracaoCtrl = new EntradaCTFClientCtrl();
                entradaIntegracaoCtrl.setMultiTerminal(integracaoWeb);
                entradaIntegracaoCtrl.setIdentTerminal(ident);
                try {
                    logger.debug("Refletindo EntradaCTFClient para estrutura interna EntradaCTFClientCtrl");
                    ReflectHelp.populate(entradaIntegracaoCtrl, entrada);
                } catch (IllegalAccessException e) {
                    logger.error("Erro ao copiar entrada para estrutura interna: " + e.getMessage());
                }
                try {
                    // A validation failure carries its own return code, error and message into the
                    // reply. A terminal newly reserved by this request is released first.
                    this.validaEntrada(entradaIntegracaoCtrl, config);
                } catch (ExcecaoEntradaCTFClient e) {
                    if (terminalNovo) {
                        terminalManager.liberaTerminal(terminal);
                    }
                    saidaCTFClient = this.getSaidaCTFClientErro(e.getRetorno(), e.getErro(), e.getMensagem(), ident, entrada, false, false);
                    return saidaCTFClient;
                }

                // For stand-alone or DLL integration, outside delivery and terminal configuration,
                // the AC version must equal the configured one; otherwise the reply is 5326.
                if ((config.isIntegracaoStandAlone() || config.isIntegracaoDll()) && !delivery && !this.validaVersaoAc(entradaIntegracaoCtrl.getVersaoAc()) && entradaIntegracaoCtrl.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()) {
                    saidaCTFClient = this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5326", "VERSAO AC DIFERE DA CONFIGURACAO", ident, entrada, false, false);
                    return saidaCTFClient;
                }
                
                // The API identity is the configured terminal for local modes, or the multi-EC
                // common terminal. For web and delivery it is the identity stored in the control
                // input, which came from ident above.
                IdentTerminal identTerminal;
                if (!integracaoWeb && !delivery) {
                    if (multiEC) {
                        identTerminal = this.configuraTerminalMultiEC(config);
                    } else {
                        identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
                    }
                } else {
                    identTerminal = entradaIntegracaoCtrl.getIdentTerminal();

                }

                // IdentApiTefC belongs to the freshly reset context, so these values are written
                // on every request before the process runs. The site count is passed as text.
                IdentApiTefC identApiTefC = Contexto.getContexto().getIdentApiTefC();
                identApiTefC.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
                identApiTefC.setNumeroLoja(identTerminal.getLoja());
                identApiTefC.setNumeroPdv(identTerminal.getTerminal());
                
                identApiTefC.setNumeroSites(String.valueOf(config.getNumeroSites()));
                identApiTefC.setQuantidadeVias(config.getQuantidadeVias());

                com.fensaro.ctfclient.operacoes.Process process;
                boolean processConsultaCartao = false;
                // Resuming a stored context: a card query builds a new process from the new input
                // and keeps the stored context aside for the bypass step. Any other query restores
                // the stored context, rebuilds the process from the query's own input and then
                // swaps in the new input.
                if (contextoCTFClient != null) {
                    if (OperationEnum.OP_CONSULTA_CARTAO.getDescription().equals(contextoCTFClient.getTipoOperacao())) {
                        processConsultaCartao = true;
                        process = this.getProcess(entradaIntegracaoCtrl);
                    } else {
                        Contexto.setContexto(contextoCTFClient);
                        process = this.getProcess(contextoCTFClient.getEntradaIntegracao());
                        contextoCTFClient.setEntradaIntegracao(entradaIntegracaoCtrl);
                    }
                } else {
                    // For POSTef confirmation or undo, the saved record is read. If it shows a
                    // remote POSTef pinpad with integration mode 1 or 4, the request becomes the
                    // NSU-based confirmation or undo, using the saved client date, NSU and
                    // original terminal. Any failure keeps the original operation.
                    boolean posTEFHabilitado = config.getConfPOSTef() != null && config.getConfPOSTef().isHabilitado();
                    if (posTEFHabilitado && (entradaIntegracaoCtrl.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey() || entradaIntegracaoCtrl.getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey())) {
                        try {
                            String key = String.valueOf(entradaIntegracaoCtrl.getNumeroTransacao());
                            DadosConfirmacaoDesfazimento dadosConfirmacao = (DadosConfirmacaoDesfazimento) PersistService.getInstance().load(key, ident);
                            if (dadosConfirmacao != null && dadosConfirmacao.isPinpadPOSTefRemoto() && (dadosConfirmacao.getModoIntegracaoPOSTef() == 1 || dadosConfirmacao.getModoIntegracaoPOSTef() == 4)) {
                                if (entradaIntegracaoCtrl.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey()) {
                                    entradaIntegracaoCtrl.setOperacao(OperationEnum.OP_CONFIRMACAO_NSU_CTF.getKey());
                                } else {
                                    entradaIntegracaoCtrl.setOperacao(OperationEnum.OP_DESFAZIMENTO_NSU_CTF.getKey());
                                }
                                entradaIntegracaoCtrl.setDataReferencia(dadosConfirmacao.getDataCliente());
                                entradaIntegracaoCtrl.setDataReferenciaCtrl(true);
                                entradaIntegracaoCtrl.setNsuCTF(dadosConfirmacao.getNsu());
                                entradaIntegracaoCtrl.setNsuCTFCtrl(true);
                                entradaIntegracaoCtrl.setCodigoTerminalOriginal(dadosConfirmacao.getTerminalOriginal());
                                entradaIntegracaoCtrl.setCodigoTerminalOriginalCtrl(true);
                            }
                        } catch (Exception e) {
                            logger.warn("Erro ao restaurar dados persistidos para confirmacao: " + e.getMessage());
                        }
                    }
                    process = this.getProcess(entradaIntegracaoCtrl);
                }

                // When the current context's operation type is bypass after a card query, the
                // stored context comes back with the new input and coupon number. trataByPass then
                // fills the fields the query left empty.
                if (processConsultaCartao && OperationEnum.OP_BYPASS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
                    contextoCTFClient.setTipoOperacao(OperationEnum.OP_BYPASS.getDescription());
                    contextoCTFClient.setEntradaIntegracao(entradaIntegracaoCtrl);
                    contextoCTFClient.getEntradaApiTefC().setNumeroCupom(entradaIntegracaoCtrl.getNumeroCupom());
                    Contexto.setContexto(contextoCTFClient);
                    this.trataByPass(entradaIntegracaoCtrl);
                }

                // A null process means getProcess found no process for the key; the reply is then
                // 5306.
                if (process != null) {
                    entradaIntegracaoCtrl.setConsulta(isConsulta);

                    com.fensaro.ctfclient.operacoes.Process processIntegracao;
                    if (!(process instanceof ProcessCreditoMultiTerminal) && !(process instanceof ProcessAutenticacaoTerminal)) {
                        //Cria o processo de integração para as operações de integração normais.
                        ProcessConstructorArguments processConstructorArguments = new ProcessConstructorArguments(minoniaLoggerFactory, qrCodeGenerator, process.getOperation());
                        // The wrapper gets its own constructor arguments built from the inner
                        // process's operation, so wrapper and sub-process report the same
                        // OperationEnum.
                        processIntegracao = new ProcessIntegracao(processConstructorArguments, entradaIntegracaoCtrl);

                        Contexto.getContexto().setSubProcess(process);
                    } else {
                        //Multi-EC e autenticação de terminal são executados diretamente pelo próprio processo.
                        logger.info("efetuarTransacao: process: " + process.getClass().getSimpleName());
                        processIntegracao = process;
                    }

                    // Sets the message shown at the end of a chip transaction, taken from the
                    // shared InternacionalizacaoUtil in its current language.
                    Contexto.getContexto().setFinishChipMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT));

                    if (entradaIntegracaoCtrl.isCodigoOrigemTransacaoCtrl()) {
                        Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entradaIntegracaoCtrl.getOrigemTransacao());
                    }

                    // The automation's opening date becomes the client date when it was supplied;
                    // otherwise the current time is used.
                    if (entradaIntegracaoCtrl.isDataAberturaCtrl()) {
                        Contexto.getContexto().getEntradaApiTefC().setDataCliente(entradaIntegracaoCtrl.getDataAbertura());
                    } else {
                        Contexto.getContexto().getEntradaApiTefC().setDataCliente(new Date());
                    }
                    // Transaction and coupon numbers come from the control input after getProcess
                    // ran. Undo outside TEF IP or TEF Disc has already been forced to number 1 at
                    // this point.
                    Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracaoCtrl.getNumeroTransacao());
                    Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entradaIntegracaoCtrl.getNumeroCupom());
                    Contexto.getContexto().getEntradaApiTefC().setTimestamp(new Date());

                    this.executeProcess(processIntegracao);

                    // Multi-EC processes may change the identity stored in the control input. Both
                    // the receipt identity and the reply identity follow that change.
                    if (multiEC) {
                        identTerminal = entradaIntegracaoCtrl.getIdentTerminal();
                        ident = entradaIntegracaoCtrl.getIdentTerminal();
                    }

                    // Outcome order: a process error gives the 5331 retry reply. A return other
                    // than 0 or 13 without an integration error passes through as a normal reply.
                    // An integration error becomes ERRO_INTERNO with its own code and text.
                    // Anything else takes the success path. Web terminals are released on the
                    // error paths, and on the pass-through path only for transaction number 0 or
                    // 1.
                    if (process.getErro() != null) {
                        process.setErro(null);
                        if (integracaoWeb && controleTerminais) {
                            terminalManager.liberaTerminal(terminal);
                        }
                        return this.getSaidaCTFClientErro(ident, entrada, integracaoWeb, multiTransacao);
                    } else if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() != 0 && Contexto.getContexto().getSaidaApiTefC().getRetorno() != 13 && Contexto.getContexto().getErroIntegracao() == null) {
                        if (integracaoWeb && controleTerminais && (entrada.getNumeroTransacao() == 0 || entrada.getNumeroTransacao() == 1)) {
                            terminalManager.liberaTerminal(terminal);
                        }
                        return getSaidaCTFClient(Contexto.getContexto().getSaidaApiTefC(), entradaIntegracaoCtrl.getOperacao(), ident, entrada, integracaoWeb, multiTransacao);
                    } else if (Contexto.getContexto().getErroIntegracao() != null) {
                        if (integracaoWeb && controleTerminais) {
                            terminalManager.liberaTerminal(terminal);
                        }
                        saidaCTFClient = this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), String.valueOf(Contexto.getContexto().getErroIntegracao().getCodigo().getCode()), Contexto.getContexto().getErroIntegracao().getDescricao(), ident, entrada, integracaoWeb, multiTransacao);
                    } else if (Contexto.getContexto().getErroIntegracao() != null && Contexto.getContexto().getErroIntegracao().getCodigo() == CodigoErroIntegracaoEnum.USERCANCEL) {
                        saidaCTFClient = this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), String.valueOf(Contexto.getContexto().getErroIntegracao().getCodigo().getCode()), Contexto.getContexto().getErroIntegracao().getDescricao(), ident, entrada, integracaoWeb, multiTransacao);
                    } else {
                        // Success path, also reached with return 13. Every check below treats 13
                        // exactly like 0.
                        SaidaApiTefC saidaApiTef = Contexto.getContexto().getSaidaApiTefC();
                        saidaCTFClient = this.getSaidaCTFClient(saidaApiTef, entradaIntegracaoCtrl.getOperacao(), ident, entrada, integracaoWeb, multiTransacao);
                        // Only query requests store the context and attach its identifier to the
                        // reply; the follow-up overload compares that identifier later.
                        if(isConsulta){
                            searchContexto = Contexto.getContexto();
                            saidaCTFClient.setIdentConsulta(getIdentConsulta(searchContexto));
                        }

                        // Web reservation key: a clone of the terminal identity in
                        // multi-transaction mode, otherwise the NSU from the API reply, or 0 when
                        // there is no reply.
                        try {
                            IdentTransacoes identTransacoes;
                            if (multiTransacao) {
                                IdentTerminal identTemp = (IdentTerminal) ident.clone();
                                identTransacoes = new IdentTransacoes(identTemp);
                            } else {
                                identTransacoes = new IdentTransacoes(saidaApiTef != null ? saidaApiTef.getNsuCTF() : 0);
                            }

                            // Saving the record and keeping the terminal reserved happen only for
                            // approved business transactions. Confirmations, undos, start of day,
                            // statistics, last-receipt reprint, terminal configuration, pinpad
                            // capture, multi-EC listing, table load, terminal authentication and
                            // queries go to the else branch instead.
                            if (saidaApiTef != null
                                    && (saidaApiTef.getRetorno() == 0 || saidaApiTef.getRetorno() == 13)
                                    && entrada.getOperacao() != OperationEnum.OP_CONFIRMACAO.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_CONFIRMACAO_NSU_CTF.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO_NSU_CTF.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_INICIO_DIA.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_ESTATISTICA_MANUAL.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_REIMPRESSAO_ULTIMO_COMPROVANTE.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_CARGA_TABELA.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_AUTENTICACAO_TERMINAL.getKey()
                                    && !isConsulta) {
                                EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
                                // A TEF IP admin-menu request skips receipt handling when the API
                                // operation code is F7; every other operation passes this check.
                                if ((entrada.getOperacao() != OperationEnum.OP_TEF_IP_MENU_ADM.getKey())
                                        || (entrada.getOperacao() == OperationEnum.OP_TEF_IP_MENU_ADM.getKey() && !entradaApiTefC.getOperacao().equals("F7"))) {
                                    // Receipt handling runs only with a local pinpad; a remote
                                    // POSTef pinpad skips the copy count and receipt copying.
                                    if(!Contexto.getContexto().isPinpadPOSTefRemoto()) {
                                        ConfCTFClient conf = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
                                        // For local integration, ident becomes the configured
                                        // terminal. Receipts are copied from it, and the
                                        // confirmation record below is saved under it.
                                        if (!integracaoWeb && !delivery && !multiEC) {
                                            ident = new IdentTerminal(conf.getEstabelecimento(), conf.getLoja(), conf.getTerminal());
                                        }

                                        //Atualiza o identApiTefC com o número de vias do cupom retornado pela operação, ou o da configuração.
                                        if (saidaApiTef.getNumeroViasCupom() != null) {
                                            identApiTefC.setQuantidadeVias(saidaApiTef.getNumeroViasCupom());
                                        } else {
                                            identApiTefC.setQuantidadeVias(conf.getQuantidadeVias());
                                        }

                                        process.getApitef().getCupom();

                                        // With HTTPS support, receipts produced under the
                                        // configured identity are copied to the automation's own
                                        // identity. Example: transaction 1 first deletes that
                                        // identity's old receipts, then copies CUPOMCTF.1,
                                        // CUPOMCTF.2 and REDUZIDO.1; transaction 2 only copies.
                                        if (conf.isSuporteHttps() && identTerminalPDVOrig != null && !identTerminalPDVOrig.equals(ident)) {
                                            ControladorCupons controladorCupons = ControladorCupons.getInstance();
                                            if (entrada.getNumeroTransacao() == 1) {
                                                controladorCupons.deleteCupons(identTerminalPDVOrig);
                                            }
                                            controladorCupons.copiarCupom(ident, identTerminalPDVOrig, "CUPOMCTF.1", entrada.getNumeroTransacao());
                                            controladorCupons.copiarCupom(ident, identTerminalPDVOrig, "CUPOMCTF.2", entrada.getNumeroTransacao());
                                            controladorCupons.copiarCupom(ident, identTerminalPDVOrig, "REDUZIDO.1", entrada.getNumeroTransacao());
                                        }
                                    }
                                }

                                // When enabled, the five receipt texts are loaded into the reply
                                // from identTerminal, the API identity chosen earlier, not from
                                // ident.
                                if (config.isEnvioCupomIntegracao()) {
                                    logger.info("Lendo os cupons para retorno na integração...");
                                    ControladorCupons controladorCupons = ControladorCupons.getInstance();
                                    saidaCTFClient.setCupomCliente(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.1", entrada.getNumeroTransacao()));
                                    saidaCTFClient.setCupomClienteReimpressao(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.5", entrada.getNumeroTransacao()));
                                    saidaCTFClient.setCupomLojista(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.2", entrada.getNumeroTransacao()));
                                    saidaCTFClient.setCupomLojistaReimpressao(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.6", entrada.getNumeroTransacao()));
                                    saidaCTFClient.setCupomReduzido(controladorCupons.carregarCupom(identTerminal, "REDUZIDO.1", entrada.getNumeroTransacao()));
                                }

                                //As operações de consulta AVS, crédito digital, financiamento de crédito e crédito digitado liberam o terminal
                                //em vez de reservá-lo aguardando confirmação.
                                if (integracaoWeb && controleTerminais) {
                                    if (entrada.getOperacao() != OperationEnum.OP_CONSULTA_AVS.getKey()
                                            && entrada.getOperacao() != OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey()
                                            && entrada.getOperacao() != OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO.getKey()
                                            && entrada.getOperacao() != OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey()) {
                                        // aguardandoConfirmacao keeps the slot reserved under
                                        // identTransacoes until a later confirmation or undo finds
                                        // it through getTerminalAtivo.
                                        terminalManager.aguardandoConfirmacao(identTransacoes, terminal);
                                    } else {
                                        terminalManager.liberaTerminal(terminal);
                                    }
                                }
                                // The record saved per transaction number holds what a later
                                // confirmation or undo reads back: chip data, timestamps,
                                // operation, NSU, amount, the POSTef remote flag and mode used by
                                // the rewrite above, and the original terminal.
                                DadosConfirmacaoDesfazimento dados = new DadosConfirmacaoDesfazimento(
                                        entradaApiTefC.getDadosFinaisChip(), new Date(), entradaApiTefC.getIssuerScriptResult(), entradaApiTefC.getNumeroSeriePin(),
                                        entradaApiTefC.getNumeroTransacao(), entradaApiTefC.getOperacao(), entradaApiTefC.getTimeoutCtf(), entradaApiTefC.getTimestamp(),
                                        entradaApiTefC.getTipoResposta(), saidaApiTef.getNsuCTF(), saidaApiTef.getValorTransacao(), entradaApiTefC.getApplicationExpirationDate(),
                                        Contexto.getContexto().isPinpadPOSTefRemoto(), Contexto.getContexto().getModoIntegracaoPOSTef(), entradaApiTefC.getCodigoTerminalOriginal());
                                // A transaction number of 0 or less saves no record.
                                if (dados.getNumeroTransacao() > 0) {
                                    String key = String.valueOf(dados.getNumeroTransacao());
                                    PersistService.getInstance().save(key, dados, ident);
                                }
                            } else {
                                // After an approved confirmation, pre-sale confirmation or undo,
                                // the record for that number is deleted. With HTTPS support, the
                                // sale receipts on the automation's identity are replaced by
                                // copies of CUPOMCTF.3 and CUPOMCTF.4.
                                if ((entrada.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey() || entrada.getOperacao() == OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey() || entrada.getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey())
                                        && (saidaApiTef != null && (saidaApiTef.getRetorno() == 0 || saidaApiTef.getRetorno() == 13))) {
                                    String key = String.valueOf(entrada.getNumeroTransacao());
                                    PersistService.getInstance().remove(key, ident);
                                    if (config.isSuporteHttps() && identTerminalPDVOrig != null && !identTerminalPDVOrig.equals(ident)) {
                                        ControladorCupons controladorCupons = ControladorCupons.getInstance();
                                        controladorCupons.deleteCupom(identTerminalPDVOrig, "CUPOMCTF.1", entrada.getNumeroTransacao());
                                        controladorCupons.deleteCupom(identTerminalPDVOrig, "CUPOMCTF.2", entrada.getNumeroTransacao());
                                        controladorCupons.deleteCupom(identTerminalPDVOrig, "REDUZIDO.1", entrada.getNumeroTransacao());
                                        controladorCupons.copiarCupom(ident, identTerminalPDVOrig, "CUPOMCTF.3", entrada.getNumeroTransacao());
                                        controladorCupons.copiarCupom(ident, identTerminalPDVOrig, "CUPOMCTF.4", entrada.getNumeroTransacao());
                                    }
                                }
                                // Web terminals are released here unless a multi-transaction still
                                // has transactions pending on the slot.
                                if (integracaoWeb && liberaTerminalApos3aPerna && controleTerminais) {
                                    terminalManager.liberaTerminal(terminal);
                                }
                            }
                        } catch (ExcecaoApiAc e) {
                            // A failure to persist after approval answers 18/2001 and then runs an
                            // undo on the same input object. Its operation code is restored
                            // afterwards, and the 18/2001 reply built before the undo is the one
                            // returned.
                            logger.fatal("Erro ao persistir dados de entrada");
                            saidaCTFClient = this.getSaidaCTFClientErro(18, "2001", "TRANSACAO DESFEITA", ident, entrada, integracaoWeb, multiTransacao);
                            int operacaoOriginal = entrada.getOperacao();
                            EntradaCTFClient entradaDesfazimento = entrada;
                            entradaDesfazimento.setOperacao(OperationEnum.OP_DESFAZIMENTO.getKey());
                            entradaDesfazimento.setNumeroTransacao(entradaIntegracaoCtrl.getNumeroTransacao());
                            // This call goes back into the plain overload and the private path.
                            // Java monitors are reentrant, so synchronized does not block it, but
                            // it resets the shared context again.
                            this.efetuarTransacao(ident, entradaDesfazimento);
                            entrada.setOperacao(operacaoOriginal);
                            return saidaCTFClient;
                        }
                    }

                    // For the generic other-transactions key, the reply reports the operation the
                    // process actually chose, which the context holds.
                    if (entradaIntegracaoCtrl.getOperacao() == OperationEnum.OP_OUTRAS_TRANSACOES.getKey()) {
                        saidaCTFClient.setOperacao(Contexto.getContexto().getOperacao());
                    } else {
                        saidaCTFClient.setOperacao(entradaIntegracaoCtrl.getOperacao());
                    }

                    saidaCTFClient.setNumeroTransacao(entrada.getNumeroTransacao());

                    if (saidaCTFClient.getDataVencimentoCartao() == null) {
                        saidaCTFClient.setDataVencimentoCartao("****");
                    }

                    // The reply's identity is the final ident. It may have been replaced by the
                    // reserved terminal, the delivery code, the multi-EC terminal or the
                    // configured terminal.
                    saidaCTFClient.setEstabelecimento(ident.getEstabelecimento());
                    saidaCTFClient.setLoja(ident.getLoja());
                    saidaCTFClient.setTerminal(ident.getTerminal());
                } else {
                    saidaCTFClient = this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5306", "OPERACAO  NAO PERMITIDA", ident, entrada, integracaoWeb, multiTransacao);
                }
            } else {
                // Reached only when validaIdentTerminal returned false.
                saidaCTFClient = this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5000", "IDENTIFICADOR DIFERE DA CONFIGURACAO", ident, entrada, integracaoWeb, multiTransacao);
            }
            return saidaCTFClient;
        } finally {
            // Cleanup runs for every return in the try block, early error returns included, but
            // only outside web integration.
            if (!integracaoWeb) {
                if (!isConsulta) {
                    // Queries leave the crypto table in place; every other local request clears it
                    // here.
                    ControladorCriptografia.limparTabelaCriptografia();
                }
                boolean liberarRecurso = true;

                try {
                    // After a successful query, peripherals are released with false when
                    // start-of-day data exists for this identity. A missing record or a read error
                    // keeps the release at true.
                    if (isConsulta && saidaCTFClient != null && saidaCTFClient.getCodigoRetorno() == 0) {
                        ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
                        DadosInicioDia dadosInicioDia = controladorInicioDia.getDadosInicioDia(ident);
                        if (dadosInicioDia != null) {
                            liberarRecurso = false;
                        } else {
                            logger.error("erro ao liberar recursos. não foi possível recuperar flag EMV.");
                        }
                    }
                } catch (ExcecaoApiAc e) {
                    logger.error("erro ao liberar recursos. não foi possível recuperar dados do inicio de dia.");
                }

                try {
                    logger.debug("Iniciando rotina para liberar recursos");
                    controladorPerifericos.liberarRecursos(liberarRecurso);
                    logger.debug("Rotina de liberação de recursos finalizada");

                    logger.debug("ConfigTerminalInterno: " + entrada.isConfigTerminalInterno());
                    // Matches the switch-on at the start of the request. Both catches only log, so
                    // a cleanup failure never changes the reply already chosen.
                    if (entrada.isConfigTerminalInterno()) {
                        controladorPerifericos.configTerminalInterno(false);
                    }
                } catch (ExcecaoPerifericos e) {
                    logger.error("erro ao liberar recusos", e);
                } catch (Throwable t) {
                    logger.error("erro genérico ao liberar recusos", t);
                }

            }
        }
    }

    // ************************************************************************
    // CONTROLE MULTIEC
    // ************************************************************************

    private IdentTerminal configuraTerminalMultiEC(final ConfCTFClient conf) {
        // Builds the common multi-EC terminal for the configured group code. It is called once
        // while resolving ident and again when choosing the API identity.
        return ControladorMultiEC.criarTerminalComumMultiEC(conf.getCodigoGrupoMultiEC());
    }

    @Deprecated
	private IdentTerminal determinarTerminalMultiECConfirmacao(final EntradaCTFClientCtrl entradaIntegracao) {
		if (entradaIntegracao != null && entradaIntegracao.isIdentificadorMultiECCtrl()
				&& entradaIntegracao.getIdentificadorMultiEC() != null
				&& entradaIntegracao.getIdentificadorMultiEC().length() != 0) {
			ControladorMultiEC controladorMultiEC = ControladorMultiEC.getInstance();
			try {
				return controladorMultiEC.determinarTerminal(entradaIntegracao.getIdentificadorMultiEC());
			} catch (final IdentificadorMultiECNaoEncontradoException e) {
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.IDENTIFICADOR_TERMINAL_MULTI_EC_NAO_ENCONTRADO,
						"IDENTIFICADOR DO TERMINAL MULTI-EC NAO ENCONTRADO, EC ENVIADO PELA AUTOMACAO: " + entradaIntegracao.getIdentificadorMultiEC()));
				return null;
			}
		}
		logger.error("Identificador do terminal Multi-EC n\u00e3o enviado, enviar o campo 102");
		Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
				CodigoErroIntegracaoEnum.IDENTIFICADOR_TERMINAL_MULTI_EC_NAO_ENVIADO,
				"IDENTIFICADOR DO TERMINAL MULTI-EC NAO ENVIADO PELA AUTOMACAO"));
		return null;
	}

    // ************************************************************************
    // METODOS PRIVADOS
    // ************************************************************************

    private boolean validaIdentTerminal(final IdentTerminal ident) {

        // Each configured field that is not empty must match. Establishment is compared with
        // equals; store and terminal go through the configuration's own validaLoja and
        // validaTerminal. An empty configured field accepts anything. Any exception, such as a
        // null establishment from the caller, counts as a mismatch.
        try {
            final ConfCTFClient conf = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

            if (!StringUtil.isEmpty(conf.getEstabelecimento())) {
                if (!ident.getEstabelecimento().equals(conf.getEstabelecimento())) {
                    logger.warn("Estabelecimento difere da configura\u00e7\u00e3o. CTFClient -> " + conf.getEstabelecimento()
                            + " / PDV -> " + ident.getEstabelecimento());
                    return false;
                }
            }

            if (!StringUtil.isEmpty(conf.getLoja())) {
                if (!conf.validaLoja(ident.getLoja())) {
                    logger.warn("Loja difere da configura\u00e7\u00e3o. CTFClient -> " + conf.getLoja() + " / PDV -> "
                            + ident.getLoja());
                    return false;
                }
            }

            if (!StringUtil.isEmpty(conf.getTerminal())) {
                if (!conf.validaTerminal(ident.getTerminal())) {
                    logger.warn("Terminal (PDV) difere da configura\u00e7\u00e3o. CTFClient -> " + conf.getTerminal()
                            + " / PDV -> " + ident.getTerminal());
                    return false;
                }
            }

            return true;
        } catch (final Exception e) {
            logger.warn("Falha ao validar o terminal: " + e.getMessage());
        }
        return false;
    }

    /**
     * Accepts only an exact match with the configured AC version. A null version, a different
     * version or any failure reading the configuration returns false.
     */
    private boolean validaVersaoAc(String versao) {
        boolean ret = false;
        try {
            final ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
            if (versao == null) {
                logger.warn("Vers\u00e3o difere da configura\u00e7\u00e3o. Vers\u00e3o n\u00e3o informada pela AC");
                return false;
            }
            if (versao.equals(conf.getVersaoAC())) {
                return true;
            } else {
                logger.warn("Vers\u00e3o difere da configura\u00e7\u00e3o. CTFClient -> " + conf.getVersaoAC() + " / PDV -> " + versao);
            }
        } catch (Exception e) {
	        return false;
        }
        return ret;
    }

    /**
     * Throws 5323 when the transaction number is missing, except for undo-all. Throws 5324 when
     * the opening date is missing. In stand-alone mode it throws 5325 when the AC version is
     * missing, except for terminal configuration. The checks run in that order, so the first
     * failing one decides the error.
     */
    private void validaEntrada(final EntradaCTFClientCtrl entrada, final ConfCTFClient confCTFClient)
            throws ExcecaoEntradaCTFClient {
        int operacao = entrada.getOperacao();

        if (!entrada.isNumeroTransacaoCtrl() && !(operacao == OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey())) {
            throw new ExcecaoEntradaCTFClient(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5323",
                    new String[]{"NUMERO TRANS INVALIDO"});
        }

        if (!entrada.isDataAberturaCtrl()) {
            throw new ExcecaoEntradaCTFClient(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5324",
                    new String[]{"DATA AC INVALIDA"});
        }
        if (confCTFClient.isIntegracaoStandAlone() && !(operacao == OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey())) {
            if (!entrada.isVersaoAcCtrl()) {
                throw new ExcecaoEntradaCTFClient(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5325",
                        new String[]{"VERSAO AC INVALIDA"});
            }
        }
    }

    /**
     * Builds the reply from the API output and the shared context. Operation-specific blocks are
     * added only on return 0. An ERRO_INTERNO return becomes the 5331 retry reply. Other returns
     * still get capture mode, authorizer, plan and date fields. A null API output gives the 5306
     * reply.
     */
    private SaidaCTFClient getSaidaCTFClient(SaidaApiTefC saidaApiTef, int operacao, IdentTerminal ident, EntradaCTFClient entrada,
                                             boolean multiplosTerminais, boolean multiTransacao)
    {
        ConfCTFClient conf = controladorConfCTFClient.getConfig();
        SaidaCTFClient saidaCTFClient = new SaidaCTFClient();

        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        // Operation, coupon number and identity are filled first; the branches below only add to
        // or override them.
        saidaCTFClient = getSaidaCTFClient(ident, entrada, saidaCTFClient);

        if (saidaApiTef == null)
        {
            saidaCTFClient = getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5306", "OPERACAO NAO PERMITIDA", ident, entrada, multiplosTerminais, multiTransacao);
            return saidaCTFClient;
        }

        if (saidaApiTef.getRetorno() == 0)
        {
            // Approved: copies approval data, instalment limits, rates and amounts straight from
            // the API output. Later steps may still replace the amount and the customer name.
            saidaCTFClient.setCodigoAprovacao(saidaApiTef.getCodigoAprovacao());
            saidaCTFClient.setMaxParcCJuros(saidaApiTef.getQtdMaximaParcelaComJuros());
            saidaCTFClient.setMaxParcSJuros(saidaApiTef.getQtdMaximaParcelaSemJuros());
            saidaCTFClient.setMinParcCJuros(saidaApiTef.getQtdMinimaParcelaComJuros());
            saidaCTFClient.setMinParcSJuros(saidaApiTef.getQtdMinimaParcelaSemJuros());
            saidaCTFClient.setNomeCliente(saidaApiTef.getNomeCliente());
            saidaCTFClient.setNomeInstFinanceira(saidaApiTef.getNomeInstituicaoFinanceira());
            saidaCTFClient.setTaxaJuros(saidaApiTef.getTaxaJuros());
            saidaCTFClient.setValorParcela(saidaApiTef.getValorParcela());
            saidaCTFClient.setValorTotal(saidaApiTef.getValorTotal());
            saidaCTFClient.setValorTransacao(saidaApiTef.getValorTransacao());
            saidaCTFClient.setTipoCapturaPreAutorizacao(saidaApiTef.getTipoCapturaPreAutorizacao());
            saidaCTFClient.setCodigoTransacaoCanceladaCTF(saidaApiTef.getCodigoTransacao());
            saidaCTFClient.setDadosConsultaFinanciamento(saidaApiTef.getDadosConsultaFinanciamento());
            // Pix fields are read from the context's API output rather than the saidaApiTef
            // argument; both shown callers pass that same context object.
            saidaCTFClient.setPixTransactionId(Contexto.getContexto().getSaidaApiTefC().getPixTransactionId());
            saidaCTFClient.setPixReceiverPSP(Contexto.getContexto().getSaidaApiTefC().getPixReceiverPSP());
            if (saidaApiTef.getSplitPagamentoMktTransactionID() != null)
            {
                saidaCTFClient.setSplitPagamentoMktTransactionID(saidaApiTef.getSplitPagamentoMktTransactionID());
                saidaCTFClient.setSplitPagamentoPaymentID(saidaApiTef.getSplitPagamentoPaymentID());
            }
            saidaCTFClient.setStatusParticipantePromocao(saidaApiTef.getStatusParticipantePromocao());



            // Mascara do numero do cartao
            if (Contexto.getContexto().getCartao() != null) // Caso a API-TEF c tenha retornado no campo PAN o valor mascarado
            {
                // Prefers the masked PAN returned by the API. If there is none, the input PAN is
                // masked instead. With neither, the card number stays unset even though a card was
                // read.
                if (saidaApiTef.getPanMascarado() != null && saidaApiTef.getPanMascarado().trim().length() > 0)
                {
                    saidaCTFClient.setNumeroCartao(saidaApiTef.getPanMascarado());
                }
                else
                {
                    if (entradaApiTefC.getPAN() != null)
                    {
                        String numeroCartao = MascaraCartaoUtil.getNumeroMascaradoLegado4UltimosDigitos(entradaApiTefC.getPAN()); // mascara mantendo os 4 ultimos dígitos
                        saidaCTFClient.setNumeroCartao(numeroCartao);
                    }
                }
            }

            // For phone credit, the reply's card number becomes DDD followed by the phone number.
            // The context's operation type must not be null here.
            if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDITO_CELULAR_AVISTA.getDescription())) // Credito para celular atraves da API-TEF c
            {
                saidaCTFClient.setNumeroCartao(entradaApiTefC.getDdd() + entradaApiTefC.getTelefone());
            }

            int operacaoTransacaoGenerica = 0;

            // For the generic other-transactions key, the context's actual operation decides the
            // block; only the AVS and digital-credit-values checks consult it.
            if (operacao == OperationEnum.OP_OUTRAS_TRANSACOES.getKey())
            {
                operacaoTransacaoGenerica = Contexto.getContexto().getOperacao();
            }

            if (operacao == OperationEnum.OP_CONSULTA_AVS.getKey() || operacaoTransacaoGenerica == OperationEnum.OP_CONSULTA_AVS.getKey())
            {
                RespostaConsultaAvs consultaAvs = new RespostaConsultaAvs();
                consultaAvs.setCodigoResposta(saidaApiTef.getCodigoRespostaAvs());
                consultaAvs.setResultadoConsulta(saidaApiTef.getResultadoAvs());
                saidaCTFClient.setRespostaConsultaAvs(consultaAvs);
            }
            else if (operacao == OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getKey() || operacao == OperationEnum.OP_CONSULTA_CONVENIO.getKey()
                    || operacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getKey() || operacao == OperationEnum.OP_PGTO_CONVENIO.getKey()
                    || operacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getKey()
                    || operacao == OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getKey())
            {
                // Bill-payment reply: combines the context's correspondent-banking data with
                // amount, discount, surcharge, due date, barcode, entry mode, payment type and
                // CMC7 taken from the API input.
                RespostaCorrespondenteBancario respostaCorBan = new RespostaCorrespondenteBancario();
                respostaCorBan.setCorrespondenteBancario(Contexto.getContexto().getCorrespondenteBancario());

                BigDecimal valorTransacao;
                // Uses the API amount unless it is null or zero, then the input amount, then zero.
                // BigDecimal.equals also compares scale, so only an unscaled zero triggers the
                // fallback. Example: a null API amount with input 150.00 gives 150.00.
                if (saidaApiTef.getValorTransacao() != null && !saidaApiTef.getValorTransacao().equals(new BigDecimal(0)))
                {
                    valorTransacao = saidaApiTef.getValorTransacao();
                }
                else
                {
                    if (entradaApiTefC.getValorTransacao() != null)
                    {
                        valorTransacao = entradaApiTefC.getValorTransacao();
                    }
                    else
                    {
                        valorTransacao = new BigDecimal(0);
                    }
                }
                respostaCorBan.setValor(valorTransacao);

                if (entradaApiTefC.getValorDesconto() != null)
                {
                    respostaCorBan.setValorDesconto(entradaApiTefC.getValorDesconto());
                }

                if (entradaApiTefC.getValorAcrescimo() != null)
                {
                    respostaCorBan.setValorAcrescimo(entradaApiTefC.getValorAcrescimo());
                }

                if (entradaApiTefC.getDataVencimento() != null)
                {
                    respostaCorBan.setDataVencimento(entradaApiTefC.getDataVencimento());
                }

                // When both due dates exist, the correspondent-banking one wins because it is set
                // last.
                if (entradaApiTefC.getDataVencimentoCorBan() != null)
                {
                    respostaCorBan.setDataVencimento(entradaApiTefC.getDataVencimentoCorBan());
                }

                String codigoBarras = entradaApiTefC.getCodigoBarras();

                int modoEntrada = entradaApiTefC.getFormatoCodigoBarrasEnum().getId();

                // When only the typed line is captured and the barcode was read, account type 1
                // goes through converteCodigoBarrasTitulo and type 2 through
                // converteCodigoBarrasConvenio, and the entry mode becomes CNAB_DIGITADO. Other
                // types keep the code as read.
                if (modoEntrada == FormatoCodigoBarrasEnum.CNAB_LIDO.getId() && conf.isCapturaApenasLinhaDigitavel())
                {
                    if (CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 1)
                    {
                        codigoBarras = CodigoBarrasUtil.converteCodigoBarrasTitulo(codigoBarras);
                        modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
                    }
                    else
                    {
                        if (CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 2)
                        {
                            codigoBarras = CodigoBarrasUtil.converteCodigoBarrasConvenio(codigoBarras);
                            modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
                        }
                    }
                }
                respostaCorBan.setCodigoBarras(codigoBarras);
                respostaCorBan.setModoEntrada(modoEntrada);

                respostaCorBan.setModalidadePagamento(Contexto.getContexto().getTipoPagamento());
                if (entradaApiTefC.getCmc7() != null)
                {
                    respostaCorBan.setCmc7(entradaApiTefC.getCmc7());
                }
                saidaCTFClient.setRespostaCorrespondenteBancario(respostaCorBan);
            }
            else if (operacao == OperationEnum.OP_BYPASS.getKey() || operacao == OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey()
                    || operacao == OperationEnum.OP_IDENTIFICACAO_CARTAO_ASSOCIADO.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_FATURA_CARTAO.getKey() || operacao == OperationEnum.OP_CONSULTA_CONTA.getKey())
            {
                // The value is the additional data, then the length of the complementary data,
                // then the data itself. Example: additional "AB" and complementary "XYZ" give
                // "AB3XYZ". Without complementary data, only the additional text remains.
                RespostaBypass respostaBypass = new RespostaBypass();
                StringBuilder bypassMsg = new StringBuilder();
                bypassMsg.append(saidaApiTef.getDadosAdicionais() == null ? "" : saidaApiTef.getDadosAdicionais());

                if (saidaApiTef.getDadosComplementaresTef() != null)
                {
                    bypassMsg.append(saidaApiTef.getDadosComplementaresTef().length());
                    bypassMsg.append(saidaApiTef.getDadosComplementaresTef());
                }
                respostaBypass.setValue(bypassMsg.toString());
                saidaCTFClient.setRespostaBypass(respostaBypass);
            }
            else if (operacao == OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey()
                    || operacaoTransacaoGenerica == OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey())
            {
                RespostaConsultaValoresCreditoDigital creditoDigital = new RespostaConsultaValoresCreditoDigital();
                creditoDigital.setVersaoLayout(conf.getVersaoLayoutCD());
                creditoDigital.setCodigoOperadora(saidaApiTef.getOperadoraTelefonia());
                creditoDigital.setDDD(saidaApiTef.getDDD());
                creditoDigital.setTelefone(saidaApiTef.getTelefone());

                // Both lists are attached to the reply before the loop fills them, so entries
                // added later appear in the reply. The value and the bonus at the same index come
                // from the same recharge entry.
                Collection<BigDecimal> valores = new ArrayList<>();
                Collection<BigDecimal> bonus = new ArrayList<>();

                // Evita nullpointer para os casos onde a operadora nao retornou valores
                creditoDigital.setValoresCreditoDigital(valores);
                creditoDigital.setValoresBonus(bonus);

                ConsultaValoresCreditoDigital consultaValores = saidaApiTef.getValoresRecarga();
                if (consultaValores != null)
                {
                    creditoDigital.setQtdeValores(consultaValores.getQtdeValores());
                    creditoDigital.setQtdeBonus(consultaValores.getQtdeValores());
                    creditoDigital.setValorVariavelMinimo(consultaValores.getValorVariavelMinimo());
                    creditoDigital.setValorVariavelMaximo(consultaValores.getValorVariavelMaximo());

                    if (consultaValores.getValores() != null)
                    {
                        for (ValorRecargaTelefone valorRecarga : consultaValores.getValores())
                        {
                            valores.add(valorRecarga.getValor());
                            bonus.add(valorRecarga.getBonus());
                        }
                    }
                }

                saidaCTFClient.setRespostaConsultaValoresCreditoDigital(creditoDigital);
            }
            else if (operacao == OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getKey())
            {
                // Preenche apenas com os dados da transação efetuada
                RespostaCompraCreditoDigital creditoDigital = new RespostaCompraCreditoDigital();
                creditoDigital.setVersaoLayout(conf.getVersaoLayoutCD());
                creditoDigital.setCodigoOperadora(saidaApiTef.getOperadoraTelefonia());
                creditoDigital.setDdd(saidaApiTef.getDDD());
                creditoDigital.setTelefone(saidaApiTef.getTelefone());
                // The input amount replaces the API amount copied at the start of the approved
                // branch.
                saidaCTFClient.setValorTransacao(entradaApiTefC.getValorTransacao());
                saidaCTFClient.setRespostaCompraCreditoDigital(creditoDigital);
            }
            else if (operacao == OperationEnum.OP_COMPRA_VALE_GAS.getKey())
            {
                RespostaValeGas respostaValeGas = new RespostaValeGas();

                if (entradaApiTefC.getOperadoraValeGas() != null)
                {
                    respostaValeGas.setDescricaoOperadora(entradaApiTefC.getOperadoraValeGas().getNome());
                }

                if (entradaApiTefC.getProdutoValeGas() != null)
                {
                    respostaValeGas.setCodigoProduto(entradaApiTefC.getProdutoValeGas().getCodigo());
                    respostaValeGas.setDescricaoProduto(entradaApiTefC.getProdutoValeGas().getDescricao());
                }

                respostaValeGas.setNumeroEVale(saidaApiTef.getNumeroEVale());

                saidaCTFClient.setRespostaValeGas(respostaValeGas);
            }
            else if (operacao == OperationEnum.OP_TEF_IP_CHEQUE.getKey()) // TEF IP - Cheque
            {
                RespostaOperacaoCheque respostaCheque = new RespostaOperacaoCheque();

                respostaCheque.setCmc7(entradaApiTefC.getCmc7());
                respostaCheque.setTipoDocumento(entradaApiTefC.getTipoDocumento());

                // Document type 1 selects the CNPJ; any other value selects the CPF.
                if (entradaApiTefC.getTipoDocumento() == 1) // CNPJ
                {
                    respostaCheque.setDocumento(entradaApiTefC.getCnpj());
                }
                else
                {
                    respostaCheque.setDocumento(entradaApiTefC.getCpf());
                }

                respostaCheque.setDataCheque(entradaApiTefC.getDataCheque());
                respostaCheque.setBanco(entradaApiTefC.getBanco());
                respostaCheque.setAgencia(entradaApiTefC.getAgencia());
                respostaCheque.setContaCorrente(entradaApiTefC.getContaCorrente());

                saidaCTFClient.setRespostaCheque(respostaCheque);
            }
            else if (operacao == OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getKey()) // Pagamento de Fatura Cartao de Credito
            {
                RespostaPagamentoFaturaCartao respostaPagamentoFatura = new RespostaPagamentoFaturaCartao();

                CorrespondenteBancario corban = new CorrespondenteBancario();
                corban.setCedente(""); // O Cedente nao e preenchido
                corban.setDataContabil(new Date()); // DataContabil e preenchida com a data atual

                // Payment types 1 to 6 each set exactly one payment flag; zero, negative or larger
                // values set none. Cedente, agreement number, filler and authentication are always
                // empty text.
                int tipoPagamento = Contexto.getContexto().getTipoPagamento();
                if (tipoPagamento > 0)
                {
                    switch (tipoPagamento)
                    {
                        case 1 :
                            corban.setPagamentoDinheiro(true);
                            break;

                        case 2 :
                            corban.setPagamentoCheque(true);
                            break;

                        case 3 :
                            corban.setPagamentoChequeBanco(true);
                            break;

                        case 4 :
                            corban.setPagamentoDebito(true);
                            break;

                        case 5 :
                            corban.setPagamentoCredito(true);
                            break;

                        case 6 :
                            corban.setPagamentoCartaoProprio(true);
                            break;
                    }
                }

                corban.setNumeroConvenio(""); // O NumeroConvenio nao e preenchido
                corban.setFiller("");
                corban.setAutenticacao("");

                respostaPagamentoFatura.setCorrespondenteBancario(corban);

                BigDecimal valorTransacao;

                // Same amount rule as the bill-payment block, including the scale-sensitive zero
                // test. The chosen amount then fills owed value, original value and minimum
                // payment alike.
                if (saidaApiTef.getValorTransacao() != null && !saidaApiTef.getValorTransacao().equals(new BigDecimal(0)))
                {
                    valorTransacao = saidaApiTef.getValorTransacao();
                }
                else
                {
                    if (entradaApiTefC.getValorTransacao() != null)
                    {
                        valorTransacao = entradaApiTefC.getValorTransacao();
                    }
                    else
                    {
                        valorTransacao = new BigDecimal(0);
                    }
                }

                respostaPagamentoFatura.setValorDevido(valorTransacao);
                respostaPagamentoFatura.setValorOriginal(valorTransacao);
                respostaPagamentoFatura.setPagamentoMinimo(valorTransacao);

                respostaPagamentoFatura.setNumeroDocumento("0"); // Colocar Zero

                if (entradaApiTefC.getValorDesconto() != null)
                {
                    respostaPagamentoFatura.setValorDesconto(entradaApiTefC.getValorDesconto());
                }

                if (entradaApiTefC.getValorAcrescimo() != null)
                {
                    respostaPagamentoFatura.setValorAcrescimo(entradaApiTefC.getValorAcrescimo());
                }

                // Here the correspondent-banking due date also takes precedence, by the order of
                // the checks.
                if (entradaApiTefC.getDataVencimentoCorBan() != null)
                {
                    respostaPagamentoFatura.setDataVencimento(entradaApiTefC.getDataVencimentoCorBan());
                }
                else if (entradaApiTefC.getDataVencimento() != null)
                {
                    respostaPagamentoFatura.setDataVencimento(entradaApiTefC.getDataVencimento());
                }

                String codigoBarras = entradaApiTefC.getCodigoBarras();

                // Barcode and entry mode are set only when a barcode exists, and then follow the
                // same typed-line conversion as the bill-payment block.
                if (codigoBarras != null)
                {
                    int modoEntrada = entradaApiTefC.getFormatoCodigoBarrasEnum().getId();

                    if (modoEntrada == FormatoCodigoBarrasEnum.CNAB_LIDO.getId() && conf.isCapturaApenasLinhaDigitavel())
                    {
                        if (CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 1)
                        {
                            codigoBarras = CodigoBarrasUtil.converteCodigoBarrasTitulo(codigoBarras);
                            modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
                        }
                        else
                        {
                            if (CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 2)
                            {
                                codigoBarras = CodigoBarrasUtil.converteCodigoBarrasConvenio(codigoBarras);
                                modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
                            }
                        }
                    }

                    respostaPagamentoFatura.setCodigoBarras(codigoBarras);
                    respostaPagamentoFatura.setModoEntrada(modoEntrada);
                }

                respostaPagamentoFatura.setModalidadePagamento(Contexto.getContexto().getTipoPagamento());

                if (entradaApiTefC.getCmc7() != null)
                {
                    respostaPagamentoFatura.setCmc7(entradaApiTefC.getCmc7());
                }

                saidaCTFClient.setRespostaPagamentoFaturaCartao(respostaPagamentoFatura);
            }
            else if (operacao == OperationEnum.OP_CONSULTA_ANALITICA_SPC.getKey())
            {
                RespostaConsultaAnaliticaSPC respostaConsultaAnaliticaSPC = new RespostaConsultaAnaliticaSPC();

                if (saidaApiTef.getBit62() != null)
                {
                    respostaConsultaAnaliticaSPC.setBit62(saidaApiTef.getBit62());
                }

                saidaCTFClient.setRespostaConsultaAnaliticaSPC(respostaConsultaAnaliticaSPC);
            }
            else if (operacao == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey() || operacao == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey())
            {
                RespostaAtivacaoCartaoPrepago respostaAtivacaoCartaoPrepago = new RespostaAtivacaoCartaoPrepago();
                respostaAtivacaoCartaoPrepago.setValorCartaoPrepago(saidaApiTef.getValorCartaoPrepago());
                respostaAtivacaoCartaoPrepago.setValorBonus(saidaApiTef.getValorBonus());
                respostaAtivacaoCartaoPrepago.setValorAtivacao(saidaApiTef.getValorAcrescimo());
                respostaAtivacaoCartaoPrepago.setValorDesconto(saidaApiTef.getValorDesconto());
                respostaAtivacaoCartaoPrepago.setValorPago(saidaApiTef.getValorTransacao());

                // Variable-value prepaid cards report minimum and maximum from the context, a card
                // value of zero, and, for a query, a paid value of zero too. Fixed-value cards
                // report a minimum and maximum of zero.
                if (TransactionOperationRules.isCartaoPrePagoValorVariavel())
                {
                    respostaAtivacaoCartaoPrepago.setValorMinimo(Contexto.getContexto().getValorMinimoPrePago());
                    respostaAtivacaoCartaoPrepago.setValorMaximo(Contexto.getContexto().getValorMaximoPrePago());

                    respostaAtivacaoCartaoPrepago.setValorCartaoPrepago(BigDecimal.ZERO);

                    if (Contexto.getContexto().getEntradaIntegracao().isConsulta())
                    {
                        respostaAtivacaoCartaoPrepago.setValorPago(BigDecimal.ZERO);
                    }
                }
                else
                {
                    respostaAtivacaoCartaoPrepago.setValorMinimo(BigDecimal.ZERO);
                    respostaAtivacaoCartaoPrepago.setValorMaximo(BigDecimal.ZERO);
                }

                saidaCTFClient.setRespostaAtivacaoCartaoPrepago(respostaAtivacaoCartaoPrepago);
            }
            else if (operacao == OperationEnum.OP_CARGA_PRODUTOS_PROMOCIONAIS.getKey() || operacao == OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey())
            {
                RespostaProdutosPromocionais respostaProdutosPromocionais = new RespostaProdutosPromocionais();
                respostaProdutosPromocionais.setTimestamp(saidaApiTef.getTimestampProdutosPromocionais());

                List<ProdutoPromocional> listProdutosPromocionaisResposta = new ArrayList<>();
                List<ProdutoPromocional> listProdutosPromocionais = null;

                // Loading uses the product list and discount uses the discounted-product data;
                // only discounts carry quantity and discount value. A null list attaches no
                // promotional block at all.
                if (operacao == OperationEnum.OP_CARGA_PRODUTOS_PROMOCIONAIS.getKey())
                {
                    listProdutosPromocionais = saidaApiTef.getProdutosPromocionais();
                }
                else if (operacao == OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey())
                {
                    listProdutosPromocionais = saidaApiTef.getDadosProdutosPromocionais();
                }

                if (listProdutosPromocionais != null)
                {
                    for (ProdutoPromocional produtoSaidaApiTef : listProdutosPromocionais)
                    {
                        ProdutoPromocional produtoResposta = new ProdutoPromocional();
                        produtoResposta.setCodigoEAN(produtoSaidaApiTef.getCodigoEAN());

                        if (operacao == OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey())
                        {
                            produtoResposta.setQuantidade(produtoSaidaApiTef.getQuantidade());
                            produtoResposta.setValorDesconto(produtoSaidaApiTef.getValorDesconto());
                        }

                        listProdutosPromocionaisResposta.add(produtoResposta);
                    }

                    respostaProdutosPromocionais.setListProdutosPromocionais(listProdutosPromocionaisResposta);

                    saidaCTFClient.setRespostaProdutosPromocionais(respostaProdutosPromocionais);
                }
            }
            else if (operacao == OperationEnum.OP_CONSULTA_PENDENCIAS.getKey())
            {
                String adicionais = saidaApiTef.getDadosAdicionais();
                if (adicionais != null)
                {
                    // The additional data goes through StringUtil.splitPorTamanho with size 6, and
                    // each piece is parsed as a pending transaction number. Example:
                    // "000123000456" gives 123 and 456. A piece that is not a number makes
                    // Integer.parseInt throw.
                    String[] valores = StringUtil.splitPorTamanho(adicionais, 6);
                    if (valores != null && valores.length > 0)
                    {
                        List<TransacaoPendente> transacoesPendentes = new ArrayList<>();
                        for (String valore : valores)
                        {
                            transacoesPendentes.add(new TransacaoPendente(Integer.parseInt(valore)));
                        }

                        saidaCTFClient.setTransacoesPendentes(transacoesPendentes);
                    }
                }
            }

            else if (operacao == OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getKey())
            {
                RespostaSimulacaoCrediario respostaSimulacaoCrediario = new RespostaSimulacaoCrediario();

                // Without financing data from the API, the first coupon of the product chosen in
                // the context is used instead; that product must then be set.
                if (saidaApiTef.getDadosFinanciamentoCrediario() != null)
                {
                    respostaSimulacaoCrediario.setDadosSimulacao(saidaApiTef.getDadosFinanciamentoCrediario());
                }
                else
                {
                    ProdutoSimulacaoCrediario produto = Contexto.getContexto().getProdutoSimulacaoCrediarioSelecionado();
                    respostaSimulacaoCrediario.setDadosSimulacao(produto.getCupom(0));
                }

                saidaCTFClient.setRespostaSimulacaoCrediario(respostaSimulacaoCrediario);
            }
            else if (operacao == OperationEnum.OP_CONSULTA_TELEFONE_CREDITO_DIGITAL.getKey())
            {
                RespostaConsultaTelefoneCreditoDigital creditoDigital = new RespostaConsultaTelefoneCreditoDigital();
                creditoDigital.setVersaoLayout(conf.getVersaoLayoutCD());
                creditoDigital.setDdd(saidaApiTef.getDDD());
                creditoDigital.setTelefone(saidaApiTef.getTelefone());

                saidaCTFClient.setRespostaConsultaTelefoneCreditoDigital(creditoDigital);
            }
            else if (operacao == OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey())
            {
                saidaCTFClient.setCapturaDadoPinpad(Contexto.getContexto().getCapturaDadoPinpad());
            }
            else if (operacao == OperationEnum.OP_EMISSAO_VALE_TROCA.getKey() || operacao == OperationEnum.OP_RESGATE_VALE_TROCA.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getKey() || operacao == OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getKey() || operacao == OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getKey()
                    || operacao == OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getKey() || operacao == OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getKey()
                    || operacao == OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_ASSOCIADO.getKey() || operacao == OperationEnum.OP_COMPRA_ASSOCIADO.getKey()
                    || operacao == OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getKey() || operacao == OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getKey() || operacao == OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_CUPONAGEM.getKey()
                    || operacao == OperationEnum.OP_RESGATE_CUPONAGEM.getKey())
            {
                RespostaTransacoesSAA respostaTransacoesSAA = new RespostaTransacoesSAA();
                respostaTransacoesSAA.setBit62(saidaApiTef.getDadosAdicionais());

                saidaCTFClient.setRespostaTransacoesSAA(respostaTransacoesSAA);

                // Example: for exchange-voucher issue or redemption, card number "1234567890"
                // gives "34567890"; a number shorter than eight characters sets nothing.
                if ((operacao == OperationEnum.OP_EMISSAO_VALE_TROCA.getKey() || operacao == OperationEnum.OP_RESGATE_VALE_TROCA.getKey())
                        && (saidaApiTef.getNumeroCartao() != null && saidaApiTef.getNumeroCartao().length() >= 8))
                {
                    // Somente os 8 ultimos digitos
                    saidaCTFClient.setNumeroValeTroca(saidaApiTef.getNumeroCartao().substring(saidaApiTef.getNumeroCartao().length() - 8));
                }
            }
            else if (operacao == OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getKey())
            {
                RespostaConsultaEstabelecimentosMultiEC respostaMultiEC = new RespostaConsultaEstabelecimentosMultiEC();

                List<EstabelecimentoMultiECResposta> listEstabelecimentosResposta = new ArrayList<>();

                ControladorMultiEC controladorMultiEC = ControladorMultiEC.getInstance();

                // Lists every establishment held by ControladorMultiEC; with no data loaded, the
                // reply carries an empty list.
                if (controladorMultiEC.getDadosEstabelecimentosMultiEC() != null && controladorMultiEC.getDadosEstabelecimentosMultiEC()
                        .getListEstabelecimentoMultiECs() != null)
                {
                    for (EstabelecimentoMultiEC estabelecimentoApitef : controladorMultiEC.getDadosEstabelecimentosMultiEC().getListEstabelecimentoMultiECs())
                    {
                        EstabelecimentoMultiECResposta estabelecimentoResposta = new EstabelecimentoMultiECResposta();
                        estabelecimentoResposta.setEstabelecimento(estabelecimentoApitef.getEstabelecimento());
                        estabelecimentoResposta.setLoja(estabelecimentoApitef.getLoja());
                        estabelecimentoResposta.setDescricao(estabelecimentoApitef.getDescricao());
                        estabelecimentoResposta.setIdentificadorEstabelecimento(estabelecimentoApitef.getIdentificadorEstabelecimento());

                        listEstabelecimentosResposta.add(estabelecimentoResposta);
                    }
                }

                respostaMultiEC.setListEstabelecimentosComerciais(listEstabelecimentosResposta);

                saidaCTFClient.setRespostaConsultaEstabelecimentosMultiEC(respostaMultiEC);
            }
            else if (operacao == OperationEnum.OP_CREDITO.getKey())
            {
                // Se a flag de consulta financiamento estiver setada e a consulta foi feita com sucesso, retornamos este bloco
                if (entrada.isExecutaConsultaFinanciamentoAutorizadora() && saidaCTFClient.getDadosConsultaFinanciamento() != null)
                {
                    RespostaBypass respostaBypass = new RespostaBypass();
                    respostaBypass.setValue(saidaCTFClient.getDadosConsultaFinanciamento());
                    saidaCTFClient.setRespostaBypass(respostaBypass);
                 }
            }
            else if (operacao == OperationEnum.OP_CONSULTA_CARTAO_PREPAGO_DIGITAL.getKey())
            {
                List<CartaoPrepagoDigital> listCartaoPrepagoDigital = saidaApiTef.getListCartaoPrepagoDigital();

                if (listCartaoPrepagoDigital != null)
                {
                    List<CartaoPrepagoDigitalResposta> listCartaoResposta = new ArrayList<>();

                    for (CartaoPrepagoDigital  cartaoPrepago : listCartaoPrepagoDigital)
                    {
                        CartaoPrepagoDigitalResposta cartaoPrepagoResposta = new CartaoPrepagoDigitalResposta();
                        cartaoPrepagoResposta.setCodigoEAN(cartaoPrepago.getCodigoEAN());
                        cartaoPrepagoResposta.setDescricao(cartaoPrepago.getDescricao());
                        cartaoPrepagoResposta.setValor(cartaoPrepago.getValor());

                        listCartaoResposta.add(cartaoPrepagoResposta);
                    }

                    RespostaConsultaCartaoPrepagoDigital resposta = new RespostaConsultaCartaoPrepagoDigital();
                    resposta.setListCartaoPrepagoDigital(listCartaoResposta);
                    saidaCTFClient.setRespostaConsultaCartaoPrepagoDigital(resposta);
                }
            }
            else if ((operacao == OperationEnum.OP_QR_CODE_GENERICO.getKey() ||
                    operacao == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey() ||
                    operacao == OperationEnum.OP_CANCELAMENTO_CRED.getKey() ||
                    operacao == OperationEnum.OP_CANCELAMENTO_DEB.getKey() ||
                    operacao == OperationEnum.OP_PIX_PAYMENT.getKey() ||
                    operacao == OperationEnum.OP_PIX_QUERY.getKey()) &&
                    !StringUtil.isEmpty(ControladorPersistencia.getInstance().getQrCodeImagePath()))
                {
                    // QR, Pix and the cancellation keys carry the image path only when
                    // ControladorPersistencia holds a non-empty one.
                    QrCodeQueryResponse response = new QrCodeQueryResponse();
                    response.setQrCodeImagePath(ControladorPersistencia.getInstance().getQrCodeImagePath());
                    saidaCTFClient.setQrCodeQueryResponse(response);
                }
        }
        else if (saidaApiTef.getRetorno() == CodigoRetornoAutomacao.ERRO_INTERNO.getCode())
        {
            // ERRO_INTERNO from the API becomes the generic 5331 retry reply, discarding the base
            // fields filled above.
            logger.debug("Verificar CTFClient, alteração na leitura do chip");
            return getSaidaCTFClientErro(ident, entrada, multiplosTerminais, multiTransacao);
        }

        // Modo entrada - oriundo da leitura do cartao
        if (Contexto.getContexto().getCartao() != null)
        {
            // Capture mode comes from the card held in the context, whatever the return code.
            Cartao cartao = Contexto.getContexto().getCartao();
            saidaCTFClient.setTipoCapturaCartao(cartao.getModoEntrada().getId());
        }

        // Modo seguranca - modelo verificacao de portador de cartao
        if (Contexto.getContexto().getPinInfo() != null)
        {
            // Cardholder verification is 1 when a PIN was captured online or verified offline. For
            // contactless cards it is 3 without a signature requirement and 2 otherwise. Other
            // cards get 2. With no PIN information, 2 is set only on an approved return.
            if (Contexto.getContexto().getPinInfo().isCapturadoVerificacaoOnline() || Contexto.getContexto().getPinInfo().isVerificadoOffline())
            {
                saidaCTFClient.setVerificacaoPortadorCartao(1); // verificado por senha
            }
            else if (Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_TARJA || Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_EMV)
            {
                if (!Contexto.getContexto().getPinInfo().isCapturadoVerificacaoOnline()
                        && !Contexto.getContexto().getPinInfo().isVerificadoOffline()
                        && !Contexto.getContexto().getPinInfo().isRequerAssinatura())
                {
                    saidaCTFClient.setVerificacaoPortadorCartao(3); // contactless sem verificacao
                }
                else
                {
                    saidaCTFClient.setVerificacaoPortadorCartao(2); // assinado ou verificado sem senha
                }
            }
            else
            {
                saidaCTFClient.setVerificacaoPortadorCartao(2);
            }
        }
        else
        {
            //operacao pode não ter cartão
            if(saidaApiTef.getRetorno() == 0) {
                saidaCTFClient.setVerificacaoPortadorCartao(2);
            }
        }

        if (saidaApiTef.getRetorno() != CodigoRetornoAutomacao.ERRO_INTERNO.getCode())
        {
            saidaCTFClient.setMensagemCTF(saidaApiTef.getDisplayCTF());
            saidaCTFClient.setCodigoRetorno(saidaApiTef.getRetorno());
            saidaCTFClient.setCodigoErro(saidaApiTef.getCodigoErro());
        }

        saidaCTFClient.setNsuCTF(saidaApiTef.getNsuCTF());
        saidaCTFClient.setCodigoRespAutorizadora(saidaApiTef.getCodigoRespostaAutorizadora());

        // An NSU that cannot be converted to a Long is ignored, and the field keeps its default.
        if (saidaApiTef.getNsuAutorizacao() != null)
        {
            try
            {
                saidaCTFClient.setNsuAutorizadora(new Long(saidaApiTef.getNsuAutorizacao()));
            }
            catch (Exception e)
            {
            }
        }

        saidaCTFClient.setDadosComplementaresTef(saidaApiTef.getDadosComplementaresTef());

        VerifyContentUtil.preencheDadosSaida(saidaApiTef);

        // Transaction time prefers the API's authorizer date, then the context's authorizer date,
        // then the current time.
        if (saidaApiTef.getDataAutorizadora() != null)
        {
            saidaCTFClient.setHorarioTransacao(saidaApiTef.getDataAutorizadora());
        }
        else
        {
            if (Contexto.getContexto().getDataAutorizadora() != null)
            {
                saidaCTFClient.setHorarioTransacao(Contexto.getContexto().getDataAutorizadora());
            }
            else
            {
                saidaCTFClient.setHorarioTransacao(new Date());
            }
        }

        if (Contexto.getContexto().getCodigoVan() > 0)
        {
            saidaCTFClient.setCodigoVan(Contexto.getContexto().getCodigoVan());
        }

        if (Contexto.getContexto().getNomeVan() != null)
        {
            saidaCTFClient.setNomeVan(Contexto.getContexto().getNomeVan());
        }

        if (Contexto.getContexto().getCodigoVanAlfa() != null)
        {
            saidaCTFClient.setCodigoVanAlfa(Contexto.getContexto().getCodigoVanAlfa());
        }

        if (Contexto.getContexto().getCodigoAutorizadora() != null)
        {
            saidaCTFClient.setCodigoAutorizadora(Contexto.getContexto().getCodigoAutorizadora());
            saidaCTFClient.setNomeAutorizadora(Contexto.getContexto().getNomeAutorizadora());
        }

        if (Contexto.getContexto().getCodigoInstituicaoFinanceira() > 0)
        {
            saidaCTFClient.setCodigoInstFinanceira(Contexto.getContexto().getCodigoInstituicaoFinanceira());
            saidaCTFClient.setNomeInstFinanceira(Contexto.getContexto().getNomeInstituicaoFinanceira());
        }
        if (saidaApiTef.getNomeBandeiraProduto() != null)
        {
            saidaCTFClient.setNomeBandeiraProduto(saidaApiTef.getNomeBandeiraProduto());
        }
        if (saidaApiTef.getNomeRedeAdquirente() != null)
        {
            saidaCTFClient.setNomeRedeAdquirente(saidaApiTef.getNomeRedeAdquirente());
        }

        if (entradaApiTefC.getOperacao() != null)
        {
            saidaCTFClient.setCodigoTransacaoCTF(entradaApiTefC.getOperacao());
        }

        saidaCTFClient.setInformacaoCriptografada("");
        saidaCTFClient.setSaldoCliente(saidaApiTef.getSaldoCliente());
        saidaCTFClient.setLogomarca(saidaApiTef.getLogomarca());

        // The original NSU is reported only when the API input carried one above zero.
        if (entradaApiTefC.getNsuCtf() > 0)
        {
            saidaCTFClient.setNsuCTFOriginal(entradaApiTefC.getNsuCtf());
        }

        Plano plano = Contexto.getContexto().getPlano();

        // The instalment count is reported for plans that Plano.isPlanoParcelado accepts; the
        // other plan fields only when a plan exists. Example: Plano.AVISTA reports the cash-back
        // amount as the withdrawal value, and Plano.PREDATADO reports the guarantee type unless it
        // is -1.
        if (Plano.isPlanoParcelado(plano)) // PARCELADO
        {
            saidaCTFClient.setNumeroParcelas(entradaApiTefC.getNumeroParcelas());
        }

        if (plano != null)
        {
            if (entradaApiTefC.getValorEntrada() != null)
            {
                saidaCTFClient.setValorEntrada(entradaApiTefC.getValorEntrada());
            }

            // The first instalment date prefers the debit due date over the general due date.
            if (entradaApiTefC.getDataVencimentoDebito() != null)
            {
                saidaCTFClient.setData1aParcela(entradaApiTefC.getDataVencimentoDebito());
            }
            else if (entradaApiTefC.getDataVencimento() != null)
            {
                saidaCTFClient.setData1aParcela(entradaApiTefC.getDataVencimento());
            }

            if (entradaApiTefC.getValorParcela() != null)
            {
                saidaCTFClient.setValorParcela(entradaApiTefC.getValorParcela());
            }

            if (plano == Plano.PREDATADO) // PREDATADO
            {
                if (entradaApiTefC.getTipoGarantia() != -1)
                {
                    saidaCTFClient.setTipoGarantia(entradaApiTefC.getTipoGarantia());
                }
            }

            if (plano == Plano.AVISTA) // A VISTA COM SAQUE
            {
                saidaCTFClient.setValorSaque(entradaApiTefC.getValorCashBack());
            }
        }

        if (Contexto.getContexto().getParcelas() != null)
        {
            saidaCTFClient.setConsultaParcelas(Contexto.getContexto().getParcelas());
        }

        if (Contexto.getContexto().getValorDescontoMonetario() != null)
        {
            saidaCTFClient.setValorDesconto(Contexto.getContexto().getValorDescontoMonetario());
        }

        // The multi-transaction code is derived from the final identity; later confirmations send
        // it back, and parseIdentTerminal reads it at the start of the private path.
        if (multiplosTerminais && multiTransacao)
        {
            saidaCTFClient.setCodigoMultitransacao(IdentTerminal.parseCodigoMultitransacao(ident));
        }

        if (saidaCTFClient.getValorTransacao() == null && entradaApiTefC.getValorTransacao() != null)
        {
            saidaCTFClient.setValorTransacao(entradaApiTefC.getValorTransacao());
        }

        // Prioriza o nome do Cliente retornado na saída
        if (!StringUtil.isEmpty(saidaApiTef.getNomeCliente()))
        {
            saidaCTFClient.setNomeCliente(saidaApiTef.getNomeCliente());
        }
        else
        {
            saidaCTFClient.setNomeCliente(Contexto.getContexto().getNomeCliente());
        }

        // Expiry from the API or the context goes through DateUtil.parse with pattern MMyy. A
        // four-character vencimentoCartao is reordered from MMyy to yyMM instead. Example: "1228"
        // becomes "2812".
        if (saidaApiTef.getDataVencimento() != null)
        {
            saidaCTFClient.setDataVencimentoCartao(DateUtil.parse(saidaApiTef.getDataVencimento(), "MMyy"));
        }
        else if (Contexto.getContexto().getDataVencimento() != null)
        {
            saidaCTFClient.setDataVencimentoCartao(DateUtil.parse(Contexto.getContexto().getDataVencimento(), "MMyy"));
        }
        else if (saidaApiTef.getVencimentoCartao() != null && saidaApiTef.getVencimentoCartao().trim().length() == 4)
        {
            String data = saidaApiTef.getVencimentoCartao(); // MMyy
            saidaCTFClient.setDataVencimentoCartao(data.substring(2) + data.substring(0, 2)); // formato yyMM
        }

        // Fills null amounts with zero and null texts with empty values before the reply is logged
        // and returned.
        validaSaidaCTFClient(saidaCTFClient);

        logger.info("terminal " + ident + " retorno=" + saidaCTFClient.getCodigoRetorno() + " erro=" + saidaCTFClient.getCodigoErro() + " nsu_ctf=" + saidaCTFClient.getNsuCTF()
                + " resp_autorizadora=" + saidaCTFClient.getCodigoRespAutorizadora());

        return saidaCTFClient;
    }

	/**
	 * Copies operation, coupon number (as document) and identity into the given reply, skipping
	 * whichever argument is null; the same object is returned.
	 */
	private SaidaCTFClient getSaidaCTFClient(IdentTerminal ident,EntradaCTFClient entrada,SaidaCTFClient saidaCTFClient) {
		if(entrada!=null) {
			saidaCTFClient.setOperacao(entrada.getOperacao());
			saidaCTFClient.setDocumento(entrada.getNumeroCupom());
		}
		if(ident!=null) {
			saidaCTFClient.setEstabelecimento(ident.getEstabelecimento());
			saidaCTFClient.setLoja(ident.getLoja());
			saidaCTFClient.setTerminal(ident.getTerminal());
		}
		return saidaCTFClient;
	}
	
	/**
	 * Completes the API input from the new request only where the stored query left a field empty,
	 * so values captured during the query win. The plan comes from the instalment count: above 1
	 * with an entry amount is Plano.CDC, above 1 without is Plano.ADMINISTRADORA, exactly 1 is
	 * Plano.AVISTA, and anything else sets zero instalments without a plan.
	 */
	private void trataByPass(EntradaCTFClientCtrl entradaIntegracaoCtrl) {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// Keeps the stored amount when the request supplied one, and sets it to null otherwise.
		if(entradaIntegracaoCtrl.isValorTransacaoCtrl()) {
			entradaApiTefC.setValorTransacao(entradaApiTefC.getValorTransacao());
		}
		else {
			entradaApiTefC.setValorTransacao(null);
		}
		if(entradaApiTefC.getInfo()==null) {
			if(entradaIntegracaoCtrl.isInfoCtrl()) {
				entradaApiTefC.setInfo(entradaIntegracaoCtrl.getInfo());
			}
		}
		if(entradaApiTefC.getValorDesconto()==null) {
			if(entradaIntegracaoCtrl.isValorDescontoCtrl()) {
				entradaApiTefC.setValorDesconto(entradaIntegracaoCtrl.getValorDesconto());
			}
		}
		if(entradaApiTefC.getValorAcrescimo()==null) {
			if(entradaIntegracaoCtrl.isValorAcrescimoCtrl()) {
				entradaApiTefC.setValorAcrescimo(entradaIntegracaoCtrl.getValorAcrescimo());
			}
		}

		if(Contexto.getContexto().getCartao()==null) {
			if(entradaIntegracaoCtrl.isModoEntradaCartaoCtrl()) {
				entradaApiTefC.setModoEntrada(entradaIntegracaoCtrl.getModoEntradaCartao());
			}
		}
		// The plan is derived only when the query did not set one and the request carried an
		// instalment count.
		if(Contexto.getContexto().getPlano()==null) {
			if(entradaIntegracaoCtrl.isNumeroParcelasCtrl()) {
				int numeroParcelas=entradaIntegracaoCtrl.getNumeroParcelas();
				if(numeroParcelas>1) {
					if(entradaIntegracaoCtrl.isValorEntradaCtrl()) {
						// CDC, com valor de entrada
						Contexto.getContexto().setPlano(Plano.CDC);
						entradaApiTefC.setValorEntrada(entradaIntegracaoCtrl.getValorEntrada());
						entradaApiTefC.setNumeroParcelas(numeroParcelas);
					}
					else {
						// Parcelado administradora
						Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
						entradaApiTefC.setNumeroParcelas(numeroParcelas);
					}
				}
				else 
					if(numeroParcelas==1) {
					// A vista
						Contexto.getContexto().setPlano(Plano.AVISTA);
							if(entradaIntegracaoCtrl.isValorSaqueCtrl())
								entradaApiTefC.setValorCashBack(entradaIntegracaoCtrl.getValorSaque());
							entradaApiTefC.setNumeroParcelas(1);
						}
					else {
						entradaApiTefC.setNumeroParcelas(0);
						}
				
			}
		}
		// An NSU of 0 counts as unset, so the request's NSU is used only in that case.
		if(entradaApiTefC.getNsuCtf()==0) {
			if(entradaIntegracaoCtrl.isNsuCTFCtrl()) {
				entradaApiTefC.setNsuCtf(entradaIntegracaoCtrl.getNsuCTF());
			}
		}

		if(entradaApiTefC.getValorTaxaEmbarque()==null) {
			if(entradaIntegracaoCtrl.isValorTaxaEmbarqueCtrl()) {
				entradaApiTefC.setValorTaxaEmbarque(entradaIntegracaoCtrl.getValorTaxaEmbarque());
			}
		}
		if(entradaApiTefC.getValorTaxaServico()==null) {
			if(entradaIntegracaoCtrl.isValorTaxaServicoCtrl()) {
				entradaApiTefC.setValorTaxaServico(entradaIntegracaoCtrl.getValorTaxaServico());
			}
		}
		
	}


	/**
	 * Creates the process that handles the operation requested in the given input,
	 * or null when the operation has no process.
	 */
	private com.fensaro.ctfclient.operacoes.Process getProcess(EntradaCTFClientCtrl entradaIntegracao)  {
		com.fensaro.ctfclient.operacoes.Process operacao = null;
		// Default number passed to the undo processes; it changes only for undo under TEF IP or
		// TEF Disc integration.
		int numeroTransacao = 1;

		// A key that maps to no constant is logged and null is returned before the switch, as for
		// constants with no case.
		OperationEnum operation = OperationEnum.getEnumByKey(entradaIntegracao.getOperacao());
		if (operation == null) {
			logger.error("Processo " + entradaIntegracao.getOperacao() + " não encontrado...");
			return null;
		}

		// Every process built below receives the same logger factory, QR generator and resolved
		// OperationEnum through these arguments.
		ProcessConstructorArguments processConstructorArguments = new ProcessConstructorArguments(minoniaLoggerFactory, qrCodeGenerator, operation);
		switch (operation) {

			case OP_CRED_CARTAO_QUALIDADE:
				operacao = new ProcessCreditoCartaoQualidade(processConstructorArguments, entradaIntegracao);
				break;

			case OP_PIX_PAYMENT:
				operacao = new ProcessPixPayment(processConstructorArguments);
				break;

			case OP_PIX_QUERY:
				operacao = new ProcessPixQuery(processConstructorArguments);
				break;

			case OP_QR_CODE_GENERICO:
				operacao = new ProcessQrCodeGenerico(processConstructorArguments, entradaIntegracao);
				break;

			case OP_CONSULTA_CPF_PROMOCAO_SHELL:
				operacao = new ProcessConsultaCPFPromocaoShell(processConstructorArguments, entradaIntegracao);
				break;

			case OP_RESGATE_PREMIO_SHELL:
				operacao = new ProcessResgatePremiosShell(processConstructorArguments, entradaIntegracao);
				break;

			case OP_ATUALIZACAO_PARTICIPANTE:
				operacao = new ProcessAtualizacaoParticipante(processConstructorArguments, entradaIntegracao);
				break;

			case OP_GERACAO_BENEFICIO:
				operacao = new ProcessGeracaoBeneficio(processConstructorArguments, entradaIntegracao);
				break;

			case OP_CONFIRMACAO:
				operacao = new ProcessConfirmacao(processConstructorArguments, entradaIntegracao);
				break;

			case OP_DESFAZIMENTO:

				// TEF IP or TEF Disc undo targets the requested transaction number. Any other undo
				// forces the input to number 1 and passes 1, which also changes the number the
				// caller later writes into the context.
				if(controladorConfCTFClient.getConfig().isIntegracaoTefIP()
						|| controladorConfCTFClient.getConfig().isIntegracaoTefDisc()){
					numeroTransacao = entradaIntegracao.getNumeroTransacao();
				}else{
					entradaIntegracao.setNumeroTransacao(1);
				}

				operacao = new ProcessDesfazimento(processConstructorArguments, entradaIntegracao, numeroTransacao);
				break;

			case OP_DESFAZIMENTO_TODAS_TRANS:
				// Undo-all always forces the input to number 1 and passes 1 to the process.
				entradaIntegracao.setNumeroTransacao(1);
				operacao = new ProcessDesfazimentoGeral(processConstructorArguments, entradaIntegracao, numeroTransacao);
								
				break;

			case OP_DEBITO:
			case OP_DEB_PRE_DATADO:
			case OP_DEB_PARCELADO_COM_PARC_AVISTA:
			case OP_DEB_PARCELADO_SEM_PARC_AVISTA:
			case OP_DEB_CDC_COM_PARC_AVISTA:
			case OP_DEB_CDC_SEM_PARC_AVISTA:
			case OP_DEB_CDC_GENERICO:
				// With issuer authentication, every debit variant goes to the authenticated
				// e-commerce process; otherwise all of them run as generic debit.
				if(entradaIntegracao.isAutenticacaoEmissor()) {
					operacao = new ProcessEcommerceAutenticado(processConstructorArguments, entradaIntegracao);
				} else {
					operacao = new ProcessTransacoesGenericas(processConstructorArguments, entradaIntegracao.getNumeroTransacao(), entradaIntegracao, OperationEnum.OP_DEBITO_GENERICO.getDescription());
				}
				break;
			
			case OP_DEBITO_GENERICO:
			case OP_OUTRAS_TRANSACOES:
				// These use the constructor that takes amount and coupon directly with the DEFAULT
				// origin. OP_CREDITO_GENERICO below passes the request's own origin instead.
				operacao = new ProcessTransacoesGenericas(
					processConstructorArguments,
					entradaIntegracao.getNumeroTransacao(), 
					entradaIntegracao.getValorTransacao(), 
					entradaIntegracao.getNumeroCupom(), 
					operation.getDescription(), 
					OrigemTransacaoEnum.DEFAULT);
				break;

			case OP_DEB_VOUCHER:
			case OP_CREDIARIO_DE_DEBITO:
			case OP_CREDIARIO_DE_CREDITO:
			case OP_SIMULACAO_CREDIARIO_DE_CREDITO:
			case OP_CREDITO:
			case OP_CRED_PARC_COM_JUROS:
			case OP_CRED_PARC_SEM_JUROS:
				
				operacao = new ProcessTransacoesGenericas(processConstructorArguments, entradaIntegracao.getNumeroTransacao(), entradaIntegracao, operation.getDescription());
				break;

			case OP_VOUCHER:
				operacao = new ProcessVoucher(processConstructorArguments, entradaIntegracao);
				break;
			case OP_CONSULTA_CDC_GENERICO:
			case OP_CONSULTA_CDC_SEM_PARC_AVISTA:
			case OP_CONSULTA_CDC_COM_PARC_AVISTA:			
				// All three CDC query variants run under OP_CONSULTA_CDC_COM_PARC_AVISTA's
				// description.
				operacao = new ProcessTransacoesGenericas(processConstructorArguments, entradaIntegracao.getNumeroTransacao(), entradaIntegracao, OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getDescription());
				break;
			
			case OP_CRED_DIGITADO:
			case OP_CRED_DIGITADO_PARC_COM_JUROS:
			case OP_CRED_DIGITADO_PARC_SEM_JUROS:
				
				// Typed credit checks issuer authentication first, then web multi-terminal mode,
				// and otherwise runs as generic credit.
				if(entradaIntegracao.isAutenticacaoEmissor()) {
					operacao = new ProcessEcommerceAutenticado(processConstructorArguments, entradaIntegracao);
				} else {
					if(entradaIntegracao.isMultiTerminal()){
						operacao = new ProcessCreditoMultiTerminal(processConstructorArguments, entradaIntegracao);
					}else{
						operacao = new ProcessTransacoesGenericas(processConstructorArguments, entradaIntegracao.getNumeroTransacao(), entradaIntegracao, OperationEnum.OP_CREDITO_GENERICO.getDescription());
					}
				}
				
				break;
			
			case OP_CREDITO_GENERICO:
				// The amount goes into the context's API input before the process is built; the
				// other generic cases leave that to the process.
				Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
				operacao = new ProcessTransacoesGenericas(processConstructorArguments, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getValorTransacao(), entradaIntegracao.getNumeroCupom(), operation.getDescription(), entradaIntegracao.getOrigemTransacao());
				break;
				
			case OP_CRED_PRIVATE_LABEL:
			case OP_CRED_PRIVATE_LABEL_DIGITADO:
			case OP_CONSULTA_PRIVATE_LABEL:
			case OP_CONSULTA_PRIVATE_LABEL_DIGITADO:
				operacao = new ProcessCreditoPrivateLabel(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;

			case OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC:
				// ProcessCashPrivateLabel gets 1 for the cash operation and 2 for its query.
				operacao = new ProcessCashPrivateLabel(processConstructorArguments, entradaIntegracao, 1);
				break;

			case OP_CONSULTA_CASH_PRIVATE_LABEL:
				operacao = new ProcessCashPrivateLabel(processConstructorArguments, entradaIntegracao, 2);
				break;

			case OP_CRED_IATA_GENERICO:
			case OP_CRED_IATA:
			case OP_CRED_IATA_COM_JUROS:
			case OP_CRED_IATA_SEM_JUROS:
			case OP_CRED_DIGITADO_IATA:
			case OP_CRED_DIGITADO_IATA_COM_JUROS:
			case OP_CRED_DIGITADO_IATA_SEM_JUROS:
				operacao = new ProcessCreditoIATA(processConstructorArguments, entradaIntegracao);
				break;

			case OP_AUT_IATA_GENERICO:
			case OP_AUT_IATA:
			case OP_AUT_IATA_DIGITADO:
			case OP_AUT_IATA_DIGITADO_SEM_JUROS:
			case OP_AUT_IATA_SEM_JUROS:
				operacao = new ProcessAutorizacaoIATA(processConstructorArguments, entradaIntegracao);
				break;
					
			case OP_CONFIRMACAO_PRE_AUT_GENERICO:
			case OP_CONFIRMACAO_PRE_AUT:
			case OP_CONFIRMACAO_PRE_AUT_COM_JUROS:
			case OP_CONFIRMACAO_PRE_AUT_SEM_JUROS:
			case OP_CONFIRMACAO_PRE_AUT_DIGITADO:
			case OP_CONFIRMACAO_PRE_AUT_DIGITADO_COM_JUROS:
			case OP_CONFIRMACAO_PRE_AUT_DIGITADO_SEM_JUROS:
				// In web mode, capture type 1 goes to the multi-terminal credit process and any
				// other type to the web pre-authorization confirmation.
				if(entradaIntegracao.isMultiTerminal()){
					if(entradaIntegracao.getTipoCapturaPreAutorizacao()==1){
						operacao = new ProcessCreditoMultiTerminal(processConstructorArguments, entradaIntegracao);
					} else {
						operacao = new ProcessConfirmacaoPreAutorizacaoWEB(processConstructorArguments, entradaIntegracao);
					}
				} else {
					operacao = new ProcessConfirmacaoPreAutorizacao(processConstructorArguments, entradaIntegracao);
				}
				break;

			case OP_CANCELAMENTO_CRED:
			case OP_CANCELAMENTO_DEB:
			case OP_CANCELAMENTO_GENERICO:
			case OP_CANCELAMENTO_PRE_AUT:
			case OP_CANCELAMENTO_DIGITADO:

				// The input's operation is rewritten here. Typed cancellation keeps its key; the
				// others become OP_CANCELAMENTO_GENERICO, so the reply reports the generic key.
				// Only pre-auth cancellation passes its own description on. Example:
				// OP_CANCELAMENTO_CRED continues with the generic key and the generic description.
				if(operation == OperationEnum.OP_CANCELAMENTO_DIGITADO){
					entradaIntegracao.setOperacao(operation.getKey());
				}else {
					entradaIntegracao.setOperacao(OperationEnum.OP_CANCELAMENTO_GENERICO.getKey());
				}

				String operationStr;
				if(operation==OperationEnum.OP_CANCELAMENTO_PRE_AUT){
					operationStr = operation.getDescription();
				}else{
					operationStr = OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription();
				}

				if(entradaIntegracao.isMultiTerminal()){
					operacao = new ProcessCancelamentoMultiTerminal(processConstructorArguments, entradaIntegracao);
				}else{
					operacao = new ProcessCancelamento(processConstructorArguments, entradaIntegracao, operationStr);
				}
				break;

			case OP_ESTORNO_PAG:
				if(entradaIntegracao.isMultiTerminal()){
					operacao = new ProcessCancelamentoMultiTerminal(processConstructorArguments, entradaIntegracao);
				}else{
					operacao = new ProcessCancelamento(processConstructorArguments, entradaIntegracao);
				}				
				break;

			case OP_CONSULTA_AVS:

				if(entradaIntegracao.isMultiTerminal()){
					operacao = new ProcessConsultaAvsMultiTerminal(processConstructorArguments, entradaIntegracao);
				}else{
					operacao = new ProcessConsultaAvs(processConstructorArguments, entradaIntegracao);
				}

				break;

			case OP_REIMPRESSAO_OUTRO_COMPROVANTE:
				operacao = new ProcessReimpressaoComprovante(processConstructorArguments, entradaIntegracao);
				break;

			case OP_CONSULTA_FICHA_COMPENSACAO:
			case OP_CONSULTA_CONVENIO:
			case OP_PGTO_FICHA_COMPENSACAO:
			case OP_PGTO_CONVENIO:
			case OP_PGTO_CONVENIO_COM_CONSULTA:
			case OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA:
				operacao = new ProcessCorrespondenteBancario(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;

			case OP_CONSULTA_CHEQUE:
			case OP_GARANTIA_CHEQUE:
				operacao = new ProcessConsultaCheque(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), operation.getDescription());
				break;

			case OP_PAGUE_CONTAS_CONCECIONARIA:
			case OP_PAGUE_CONTAS_FICHA_COMPENSACAO:
				operacao = new ProcessPagamentoContas(processConstructorArguments, entradaIntegracao, false);
				break;

			case OP_CONSULTA_FATURA_CARTAO:
			case OP_CONSULTA_FATURA_CARTAO_DETALHADA:
			case OP_PAGAMENTO_FATURA_CARTAO:
				operacao = new ProcessPagamentoFaturaCartao(processConstructorArguments, entradaIntegracao, null, operation.getDescription());
				break;

			case OP_PRE_AUT_CRED_GENERICO:
			case OP_PRE_AUT_CRED:
			case OP_PRE_AUT_CRED_DIGITADO:
				
				if(entradaIntegracao.isMultiTerminal()){
					operacao = new ProcessPreAutorizacaoWEB(processConstructorArguments, entradaIntegracao);
				}else{
					operacao = new ProcessPreAutorizacao(processConstructorArguments, entradaIntegracao);
				}
				
				break;

			case OP_CARGA_TABELA:
				operacao = new ProcessCargaTabelaForcadaTest(processConstructorArguments);
				break;
				
			case OP_CONSULTA_VALORES_CREDITO_DIGITAL:
			case OP_COMPRA_CREDITO_DIGITAL:
				if(entradaIntegracao.isMultiTerminal()) {
					operacao = new ProcessCreditoDigitalMultiTerminal(processConstructorArguments, entradaIntegracao, operation.getDescription());
				}
				else {
					operacao = new ProcessCreditoDigital(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), operation.getDescription());
				}
				break;
				
			case OP_INICIO_DIA: 
				operacao = new ProcessInicioDia(processConstructorArguments, entradaIntegracao);
				break;

			case OP_CONSULTA_CARTAO:
				operacao = new ProcessConsultaCartao(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao());
				break;
				
			case OP_BYPASS:
			case OP_VENDA_PBM_GETNET_AVISTA:
			case OP_VENDA_PBM_GETNET_SEM_JUROS:
			case OP_VENDA_PBM_GETNET_COM_JUROS:
				operacao = new ProcessBypass(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao());
				break;

			case OP_CREDITO_CELULAR_AVISTA:
			case OP_CREDITO_CELULAR_PARC_LOJISTA:
			case OP_CREDITO_CELULAR_PARC_ADMINISTRADORA:				
				operacao = new ProcessCreditoCelular(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao());
				break;

			case OP_COMPRA_VALE_GAS:
				operacao = new ProcessValeGas(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom());
				break;
				
			case OP_TROCO_SURPRESA:
				operacao = new ProcessTroco(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom(), operation.getDescription());
				break;
				
			case OP_RESGATE_PREMIO:
				// the prizes are queried (G4) first; MicSolicitacaoResgatePremio then turns the type to the redemption (G5)
				Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_RESGATE_PREMIO.getDescription());
				operacao = new ProcessResgatePremio(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao());
				break;

			case OP_ESTATISTICA_MANUAL:
				operacao = new ProcessEstatisticaManual(processConstructorArguments, entradaIntegracao);
				break;

			case OP_BAIXA_TECNICA_MANUAL:
				operacao = new ProcessBaixaTecnicaManual(processConstructorArguments, entradaIntegracao.getNumeroTransacao());
				break;

			case OP_CONSULTA_FINANCIAMENTO_CREDITO:
			case OP_CONSULTA_CREDITO_DIGITADO:			
				// Both keys are logged as redirected and use the same financing-query processes,
				// web or local.
				logger.info("transação " + operation.getKey().toString() + " redirecionada para " + OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO);
				if(entradaIntegracao.isMultiTerminal()){
					operacao = new ProcessConsultaFinanciamentoCreditoWeb(processConstructorArguments, entradaIntegracao);
				}else{
					operacao = new ProcessConsultaFinanciamentoCredito(processConstructorArguments, entradaIntegracao);
				}
				
				break;

			case OP_SAQUE_CREDITO:
			case OP_SAQUE_DEBITO:
			case OP_SIMULACAO_SAQUE_CREDITO:
				operacao = new ProcessSaqueCartao(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;

			case OP_TEF_IP_MENU_ADM:
				operacao = new ProcessTefIPFuncoesADM(processConstructorArguments, entradaIntegracao);
				break;
				
			case OP_TEF_IP_VENDA_CARTAO:
				operacao = new ProcessTefIPVendaCartao(processConstructorArguments, entradaIntegracao);
				break;
				
			case OP_TEF_IP_CHEQUE:
				operacao = new ProcessTefIPOperacoesCheque(processConstructorArguments, entradaIntegracao);
				break;
				
			case OP_TEF_IP_ENVIO_FACIL:
				operacao = new ProcessTefIpEnvioFacil(processConstructorArguments, entradaIntegracao);
				break;

			case OP_TEF_IP_VENDA_QR_CODE:
				operacao = new ProcessTefIPVendaQrCode(processConstructorArguments, entradaIntegracao);
				break;

			case OP_FUEL_CONTROL:
			case OP_RESERVA_FUEL_CONTROL:
				// Fuel control and its reservation set the context's operation type before the
				// process is built.
				Contexto.getContexto().setTipoOperacao(operation.getDescription());
				operacao = new ProcessFuelControl(processConstructorArguments, entradaIntegracao);
				break;

			case OP_REIMPRESSAO_ULTIMO_COMPROVANTE:
				operacao = new ProcessUltimoComprovante(processConstructorArguments);
				break;
				
			case OP_CONFIGURACAO_TERMINAL:
				operacao = new ProcessConfigurarTerminal(processConstructorArguments);
				break;
				
			case OP_CONSULTA_DROGAO_COM_CARTAO:
			case OP_CONSULTA_DROGAO_COM_CPF:
			case OP_PAGAMENTO_EMS_DROGAO:
				operacao = new ProcessOperacoesDrogao(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), operation.getDescription());
				break;
				
			case OP_CONSULTA_SAQUE_DEBITO:
			case OP_CONSULTA_SAQUE_CREDITO:
				operacao = new ProcessConsultaSaldo(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;
			case OP_SAQUE_TRANSFERENCIA_CREDITO:
			case OP_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO:
				operacao = new ProcessSaqueTransferencia(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;

			case OP_RESGATE_FIDELIDADE:
				operacao = new ProcessResgateFidelidade(processConstructorArguments, entradaIntegracao);
				break;

			case OP_RECARGA_CARTAO_PREPAGO:
				operacao = new ProcessRecargaCartaoPrePago(processConstructorArguments, entradaIntegracao);
				break;
			case OP_RECARGA_CARTAO_PREPAGO_POSA:
				operacao = new ProcessRecargaCartaoPrePagoPOSA(processConstructorArguments, entradaIntegracao);
				break;
			case OP_RESGATE_CARTAO_PREPAGO_POSA:
				operacao = new ProcessResgateCartaoPrePagoPOSA(processConstructorArguments, entradaIntegracao);
				break;
			case OP_CONSULTA_ANALITICA_SPC:
				if(entradaIntegracao.isMultiTerminal()){
					operacao = new ProcessConsultaAnaliticaSpcWeb(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom(), entradaIntegracao.getIdentTerminal());
				}else{
					operacao = new ProcessConsultaAnaliticaSpc(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom(), entradaIntegracao.getIdentTerminal());
				}

				break;

			case OP_INJECAO_MANUAL_CHAVE_DUKPT:
				operacao = new ProcessCriptografiaDUKPT(processConstructorArguments, operation.getDescription(), entradaIntegracao, 0, OrigemTransacaoEnum.DEFAULT);
				break;

			case OP_CONSULTA_CARTAO_PRESENTE:
			case OP_RECARGA_CARTAO_PRESENTE:
			case OP_ATIVACAO_CARTAO_PRESENTE:
				operacao = new ProcessCartaoPresente(processConstructorArguments, operation.getDescription(), entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom());
				break;

			case OP_DEPOSITO_COM_DOCUMENTO:
				operacao = new ProcessDepositoConta(processConstructorArguments, entradaIntegracao);
				break;

			case OP_DEPOSITO_COM_CARTAO:
				operacao = new ProcessDepositoCartao(processConstructorArguments, entradaIntegracao);
				break;
			case OP_CARGA_PRODUTOS_PROMOCIONAIS:
				operacao = new ProcessCargaProdutosPromocionais(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom());
				break;
			case OP_DESCONTO_PRODUTOS_PROMOCIONAIS:
				operacao = new ProcessDescontoProdutosPromocionais(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom(), entradaIntegracao.getIdentTerminal());
				break;
			case OP_CONSULTA_PENDENCIAS:
				operacao = new ProcessConsultaPendencia(processConstructorArguments, entradaIntegracao);
				break;
			case OP_TROCA_SENHA:
				operacao = new ProcessTrocaSenha(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao());
				break;

			case OP_CONFIRMACAO_PRE_VENDA:
				operacao = new ProcessConfirmacaoPreVenda(processConstructorArguments, entradaIntegracao);
				break;

			case OP_CONFIRMACAO_NSU_CTF:
			case OP_DESFAZIMENTO_NSU_CTF:
				operacao = new ProcessConfirmacaoDesfazimentoNSUCTF(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), operation.getDescription());
				break;

			case OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO:
			case OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO:
				operacao = new ProcessConvenioCombustivel(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;
			case OP_CONSULTA_TELEFONE_CREDITO_DIGITAL:
				operacao = new ProcessConsultaTelefoneCreditoDigital(processConstructorArguments, entradaIntegracao);
				break;
			case OP_CAPTURA_CREDITO:
				operacao = new ProcessCapturaCredito(processConstructorArguments, entradaIntegracao);
				break;
			case OP_DOTZ_ACUMULO:
			case OP_DOTZ_RESGATE:
			case OP_DOTZ_CONSULTA_SALDO:
			case OP_DOTZ_CONSULTA_EXTRATO:
				operacao = new ProcessDotz(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;

			case OP_IDENTIFICACAO_CARTAO_ASSOCIADO:
			case OP_IDENTIFICACAO_CARTAO_ASSOCIADO_DIGITADO:
				operacao = new ProcessIdentificacaoAssociado(processConstructorArguments);
				break;

			case OP_ATIVACAO_CARTAO_PREPAGO:
			case OP_PRE_AUTORIZACAO_CARTAO_PREPAGO:
			case OP_DESATIVACAO_CARTAO_PREPAGO:
			case OP_VENDA_FASTPIN:
			case OP_RETORNO_FASTPIN:
				// These prepaid operations pass false; OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO
				// below passes true.
				operacao = new ProcessCartaoPrepago(processConstructorArguments, false, entradaIntegracao);
				break;

			case OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO:
				operacao = new ProcessCartaoPrepago(processConstructorArguments, true, entradaIntegracao);
				break;

			case OP_ATUALIZACAO_CHIP:
				operacao = new ProcessAtualizacaoChip(processConstructorArguments);
				break;

			case OP_AUTO:
			case OP_AUTO_CONSULTA_SALDO:
				operacao = new ProcessAuto(processConstructorArguments, operation.getDescription());
				break;

			case OP_CAPTURA_DADO_PINPAD:
				operacao = new ProcessCapturaDadosPinpad(processConstructorArguments, entradaIntegracao);	
				break;
		
			case OP_EMISSAO_VALE_TROCA:
			case OP_RESGATE_VALE_TROCA:
			case OP_CONSULTA_REIMPRESSAO_VALE_TROCA:
			case OP_REIMPRESSAO_VALE_TROCA:
			case OP_CONSULTA_GARANTIA_ESTENDIDA:
			case OP_CONSULTA_GARANTIA_ROUBO_FURTO:
			case OP_PAGAMENTO_GARANTIA_EXTENDIDA:
			case OP_PAGAMENTO_GARANTIA_ROUBO_FURTO:
			case OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA:
			case OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA:
			case OP_CONSULTA_ASSOCIADO:
			case OP_COMPRA_ASSOCIADO:
			case OP_CARGA_HABILITACAO_CARTAO_PRESENTE:
			case OP_RESGATE_CARTAO_PRESENTE_SAA:
			case OP_CONSULTA_CARTAO_PRESENTE_SAA:
			case OP_CARGA_HABILITACAO_CUPONAGEM:
			case OP_CONSULTA_CUPONAGEM:
			case OP_RESGATE_CUPONAGEM:
				// All of these share one process chosen by description; getSaidaCTFClient has a
				// matching block that returns the raw additional data.
				operacao = new ProcessTransacoesSAA(processConstructorArguments, operation.getDescription());
				break;

			case OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC:
				operacao = new ProcessConsultaEstabelecimentosMultiEC(processConstructorArguments, entradaIntegracao);	
				break;

			case OP_RESGATE_FACIL:
			case OP_RESGATE_FACIL_EXTRATO:
				Contexto.getContexto().setTipoOperacao(operation.getDescription());
				operacao = new ProcessResgateFacil(processConstructorArguments, entradaIntegracao.getNumeroTransacao());
				break;

			case OP_ECO:
				operacao = new ProcessECO(processConstructorArguments);
				break;

			case OP_ATIVACAO_SERVICO_SOLUCAO_CERTA:
				operacao = new ProcessAtivacaoSolucaoCerta(processConstructorArguments);
				break;

			case OP_CONSULTA_FIDELIDADE_MILHAS:
			case OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS:
				operacao = new ProcessFidelidadeMilhas(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;

			case OP_ALTERACAO_PRE_AUT:
				operacao = new ProcessAlteracaoPreAutorizacao(processConstructorArguments, entradaIntegracao);
				break;
			case OP_CREDITO_4ALL:
			case OP_DEBITO_4ALL:				
				operacao = new ProcessCreditoDebito4All(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;
			case OP_DESBLOQUEIO_CARTAO:
				operacao = new ProcessDesbloqueioCartao(processConstructorArguments, entradaIntegracao);
				break;
			case OP_CONSULTA_CARTAO_PREPAGO_DIGITAL:
			case OP_CARTAO_PREPAGO_DIGITAL:
				operacao = new ProcessCartaoPrepagoDigital(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;
			case OP_CONSULTA_CONTA:
			case OP_CONSULTA_CONTA_CREDITO:
				operacao = new ProcessConsultaContaCartao(processConstructorArguments, entradaIntegracao);
				break;
			case OP_SIMULACAO_EMPRESTIMO:
			case OP_EMPRESTIMO:				
				operacao = new ProcessEmprestimo(processConstructorArguments, entradaIntegracao);
				break;
			case OP_PAGAMENTO_FATURA_CARTAO_CREDITO:
			case OP_PAGAMENTO_CONTA_BANCARIA:
			case OP_PAGAMENTO_CONTA_CONCESSIONARIA:
				operacao = new ProcessCredito(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;
			case OP_PAGAMENTO_VCMAIS:
				operacao = new ProcessVcMais(processConstructorArguments);
				break;
			case OP_ADESAO_SEGURO:
				operacao = new ProcessAdesaoSeguro(processConstructorArguments, entradaIntegracao);
				break;
			case OP_PRE_AUTORIZACAO_ADICIONAL:
				operacao = new ProcessPreAutorizacaoAdicional(processConstructorArguments, entradaIntegracao);
				break;
			case OP_TESTE_COMUNICACAO_5N:
				operacao = new ProcessTesteComunicacao(processConstructorArguments);
				break;
			case OP_RESGATE_BR_PREMMIA:
				operacao = new ProcessResgateBrPremmia(processConstructorArguments);
				break;
			case OP_PAGAMENTO_DINHEIRO_BR_PREMMIA:
				operacao = new ProcessPagamentoDinheiroBrPremmia(processConstructorArguments);
				break;
			
			case OP_AUTENTICACAO_TERMINAL:
				operacao = new ProcessAutenticacaoTerminal(processConstructorArguments);
				break;

			case OP_GENERICA:
				// OP_GENERICA runs the generic process with an empty description.
				operacao = new ProcessTransacoesGenericas(processConstructorArguments, entradaIntegracao.getNumeroTransacao(), entradaIntegracao, "");
				break;


			// Known constants without a case are logged and leave the result null, which the
			// caller answers with 5306.
			default:
				logger.error(String.format("Processo %d não encontrado...", operation.getKey()));
				break;
		}
		return operacao;
	}

    /**
     * Each run gets a new API controller plus the shared peripheral controller before
     * ProcessManager runs it; the same process object is returned for reading results.
     */
    private com.fensaro.ctfclient.operacoes.Process executeProcess(com.fensaro.ctfclient.operacoes.Process process) {
        process.setApitef( ControladorApitefC.newInstancia() );
        process.setPerifericos(controladorPerifericos);
        
        ProcessManager.getInstance().process(process);
        return process;
    }
	/**
	 * Decides whether a follow-up may reuse a stored query. Debit, credit, IATA credit, private
	 * label, voucher, CDC query and phone-credit queries accept their own families, and a card
	 * query accepts anything. Several other stored operations accept only their own key. Anything
	 * else returns false. Example: a stored OP_CREDITO with new OP_CRED_DIGITADO_PARC_SEM_JUROS
	 * returns true.
	 */
	private boolean validaGrupoTransacao( int operacaoOLD, int operacao ) {
        if( operacaoOLD == OperationEnum.OP_DEBITO.getKey()){			
			return operacao == OperationEnum.OP_DEBITO.getKey() ||
					operacao == OperationEnum.OP_DEB_PRE_DATADO.getKey() ||
					operacao == OperationEnum.OP_DEB_PARCELADO_COM_PARC_AVISTA.getKey() ||
					operacao == OperationEnum.OP_DEB_PARCELADO_SEM_PARC_AVISTA.getKey() ||
					operacao == OperationEnum.OP_DEB_CDC_COM_PARC_AVISTA.getKey() ||
					operacao == OperationEnum.OP_DEB_CDC_SEM_PARC_AVISTA.getKey();
		}else if( operacaoOLD == OperationEnum.OP_CREDITO.getKey() || operacaoOLD == OperationEnum.OP_CRED_DIGITADO.getKey()) {
			return 	operacao == OperationEnum.OP_CREDITO.getKey() ||
					operacao == OperationEnum.OP_CRED_PARC_COM_JUROS.getKey() ||
					operacao == OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey() ||
					operacao == OperationEnum.OP_CRED_DIGITADO.getKey() ||
					operacao == OperationEnum.OP_CRED_DIGITADO_PARC_COM_JUROS.getKey() ||
					operacao == OperationEnum.OP_CRED_DIGITADO_PARC_SEM_JUROS.getKey() ||
					operacao == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey() ||
					operacao == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey() ||
					operacao == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey();
		}else if( operacaoOLD == OperationEnum.OP_CRED_IATA.getKey() ) {
			return operacao == OperationEnum.OP_CRED_IATA.getKey() ||
				operacao == OperationEnum.OP_CRED_IATA_COM_JUROS.getKey() ||
				operacao == OperationEnum.OP_CRED_IATA_SEM_JUROS.getKey() ||
				operacao == OperationEnum.OP_CRED_DIGITADO_IATA.getKey() ||
				operacao == OperationEnum.OP_CRED_DIGITADO_IATA_COM_JUROS.getKey() ||
				operacao == OperationEnum.OP_CRED_DIGITADO_IATA_SEM_JUROS.getKey();				
		}else if ( operacaoOLD == OperationEnum.OP_CRED_PRIVATE_LABEL.getKey() ) {
			return operacao == OperationEnum.OP_CRED_PRIVATE_LABEL.getKey() ||
				operacao == OperationEnum.OP_CRED_PRIVATE_LABEL_DIGITADO.getKey();
		}else if ( operacaoOLD == OperationEnum.OP_DEB_VOUCHER.getKey() ) {
            return operacao == OperationEnum.OP_DEB_VOUCHER.getKey();
        }else if ( operacaoOLD == OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey() ) {
		    return operacao == OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey() ||
                operacao == OperationEnum.OP_CONSULTA_CDC_SEM_PARC_AVISTA.getKey() ||
                operacao == OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getKey();
		}else if ( operacaoOLD == OperationEnum.OP_CONSULTA_CARTAO.getKey() ) {
			return true;
		}else if ( operacaoOLD == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey() || operacaoOLD == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey() || operacaoOLD == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey()) {
			return 	operacao == OperationEnum.OP_CREDITO.getKey() ||
					operacao == OperationEnum.OP_CRED_PARC_COM_JUROS.getKey() ||
					operacao == OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey();
		}else if ( operacaoOLD == OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getKey() ) {
            return 	operacao == OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getKey();
		}else if ( operacaoOLD == OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getKey() ) {
            return 	operacao == OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getKey();
		}else if ( operacaoOLD == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey() ) {
			return             operacao == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey();
        }else if ( operacaoOLD == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey() ) {
            return             operacao == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey();
        }else if ( operacaoOLD == OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey() ) {
            return             operacao == OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey();
        }else if ( operacaoOLD == OperationEnum.OP_QR_CODE_GENERICO.getKey() ) {
			// These branches fall through to the final false when the keys differ.
			if ( operacao == operacaoOLD ) 
				 return true;
		}else if ( operacaoOLD == OperationEnum.OP_PIX_PAYMENT.getKey() ) {
            if ( operacao == operacaoOLD ) 
                 return true;            
		 }else if ( operacaoOLD == OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO.getKey() ) {
			 if ( operacao == operacaoOLD ) 
				 return true;
		}else if ( operacaoOLD == OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey() ) {
			 if ( operacao == operacaoOLD ) 
				 return true;
		}else if ( operacaoOLD == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey() || operacaoOLD == OperationEnum.OP_CANCELAMENTO_CRED.getKey() || operacaoOLD == OperationEnum.OP_CANCELAMENTO_DEB.getKey()) {
			 if ( operacao == operacaoOLD ) 
				 return true;
		}
		return false;
	}	    
	/**
	 * A card query is identified by its authorizer date in epoch milliseconds, which is the same
	 * value as the Date itself, or 0 with a warning when the date is missing. Any other context
	 * uses its hashCode widened to long.
	 */
	private long getIdentConsulta(ContextoCTFClient contexto) {
		long ident = 0;
		
		if ( contexto.getEntradaIntegracao() != null && contexto.getEntradaIntegracao().getOperacao() == OperationEnum.OP_CONSULTA_CARTAO.getKey() ) {
			if ( contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getDataAutorizadora() != null ) {
				Calendar dtHoraSerialTransacao = Calendar.getInstance();
				dtHoraSerialTransacao.setTime(contexto.getSaidaApiTefC().getDataAutorizadora());
				ident = dtHoraSerialTransacao.getTimeInMillis();
			}else logger.warn("Consulta não efetuada ou data não recuperada, a captura do timestamp não pôde ser realizada" );
		} else {
			ident = contexto.hashCode();
		} 
	    return ident;
	}	
	/**
	 * Generic 5331 retry reply, used when a process reports an error or the API returns
	 * ERRO_INTERNO.
	 */
	private SaidaCTFClient getSaidaCTFClientErro(IdentTerminal ident, EntradaCTFClient entradaCTFClient, boolean multiplosTerminais, boolean multiTransacao) {
		return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5331", "TENTE NOVAMENTE", ident, entradaCTFClient, multiplosTerminais, multiTransacao);
	}
	/**
	 * Wraps the single message in a one-element array for the full overload.
	 */
	private SaidaCTFClient getSaidaCTFClientErro(int retorno, String erro, String mensagem, IdentTerminal ident, EntradaCTFClient entradaCTFClient, boolean multiplosTerminais, boolean multiTransacao) {
		return getSaidaCTFClientErro( retorno, erro, new String[] { mensagem }, ident, entradaCTFClient, multiplosTerminais, multiTransacao);
	}
	/**
	 * Every error reply passes through here. Operation, coupon and identity are copied when
	 * present, and the multi-transaction code is added for web multi-transaction. The amount comes
	 * from the context's API input first and the request second. Null fields then get their
	 * defaults.
	 */
	private SaidaCTFClient getSaidaCTFClientErro(int retorno, String erro, String[] mensagem, IdentTerminal ident, EntradaCTFClient entradaCTFClient, boolean multiplosTerminais, boolean multiTransacao) {
		SaidaCTFClient saida = new SaidaCTFClient(retorno, erro, mensagem);
		
		logger.info("transação recusada: " + ident + " retorno=" + retorno + " erro=" + erro);
		if (entradaCTFClient != null) {
			  saida.setOperacao(entradaCTFClient.getOperacao());
			  saida.setDocumento(entradaCTFClient.getNumeroCupom());
		}
		if( ident != null ) {
			  saida.setEstabelecimento(ident.getEstabelecimento());
			  saida.setLoja(ident.getLoja());
			  saida.setTerminal(ident.getTerminal());
        }
		if(multiplosTerminais && multiTransacao && ident != null)
			  saida.setCodigoMultitransacao( IdentTerminal.parseCodigoMultitransacao(ident));
		  
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		if (entradaApiTefC != null && entradaApiTefC.getValorTransacao() != null) {
		  saida.setValorTransacao(entradaApiTefC.getValorTransacao());
		} else if (entradaCTFClient != null && entradaCTFClient.getValorTransacao() != null) {
		  saida.setValorTransacao(entradaCTFClient.getValorTransacao());
		}
		validaSaidaCTFClient(saida);
		return saida;
	}	
	/**
	 * Fills these amounts, names, approval code and CTF message when null: amounts become zero,
	 * texts become empty, and the message becomes a single empty line.
	 */
	private void validaSaidaCTFClient(SaidaCTFClient saida) {
		if ( saida.getTaxaJuros() == null ) saida.setTaxaJuros(new BigDecimal(0));
		if ( saida.getValorParcela() == null ) saida.setValorParcela(new BigDecimal(0));
		if ( saida.getValorTransacao() == null ) saida.setValorTransacao(new BigDecimal(0));
		if ( saida.getValorTotal() == null ) saida.setValorTotal(new BigDecimal(0));
		
		if ( saida.getNomeVan() == null ) saida.setNomeVan("");
		if ( saida.getNomeCliente() == null ) saida.setNomeCliente("");
		if ( saida.getNomeOperacao() == null ) saida.setNomeOperacao("");
		
		if ( saida.getCodigoAprovacao() == null ) saida.setCodigoAprovacao("");
		
		if ( saida.getMensagemCTF() == null ) saida.setMensagemCTF(new String[] { "" });
	}

	
}
