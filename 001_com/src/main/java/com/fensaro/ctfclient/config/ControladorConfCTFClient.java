/*
 * Keeps one process-wide controller that loads the configuration through a handler class chosen by
 * name, by default the authentication handler. getInstance creates the handler by reflection, runs
 * its reader once and caches the result. Later calls return the cached controller, and getConfig,
 * save and the validity checks all delegate to that same static handler. Static methods such as
 * getDiretorioTrabalho therefore need a successful getInstance first. The class also publishes
 * version strings built from the Version build data.
 */
package com.fensaro.ctfclient.config;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.ctfclient.Version;
import br.com.minonia.model.constants.DisplayDelay;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;

import java.text.SimpleDateFormat;

public class ControladorConfCTFClient {

	public final static String FABRICANTE_TEF         	      = "MINONIA PROCESSAMENTO DE DADOS",
							   CTFCLIENT_HOME		   	      = "CTFCLIENT_HOME",
							   DATA_VERSAO                    = new SimpleDateFormat("dd/MM/yyyy").format(Version.getBuildDate()),
							   VERSAO_CLIENT                  = String.format("C%02d%02d%02d", Version.getMajor(), Version.getMinor(), Version.getPatch()),
							   VERSAO_CLIENT_DRAFT            = String.format("D%02d", Version.getDraft()),
							   VERSAO_CLIENT_FULL             = String.format("%s%s", VERSAO_CLIENT, VERSAO_CLIENT_DRAFT),
							   VERSAO_CIELO     		      = "C0409",
							   VERSAO_REDECARD  		      = "C0138",
							   VERSAO_ESPECIFICACAO_REDECARD  = "L0602",
							   PIN_EMV  		              = "16";

	public final static long TIME_OUT_DELAY     = DisplayDelay.DELAY_1_5_SECONDS.getValue();
	public final static long TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL     = DisplayDelay.DELAY_5_SECONDS.getValue();

	private final static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger( CTFClientCore.class );
	
	private static ControladorConfCTFClient readerConfClientCTF = null;
	private static ConfCTFClientHandler configCTFClintHandler = null;
	private static final String DEFAULT_HANDLER = "com.fensaro.ctfclient.config.ConfCTFClientAutenticacaoHandler";
	
	/**
	 * Read only when the first getInstance creates the controller; setHandler has no effect once
	 * an instance is cached.
	 */
	private static String HANDLER;
	
	private ControladorConfCTFClient() {}
	
	/**
	 * Retorna uma instancia unica do controlador de configuracoes em memoria
	 * @return ControladorConfCTFClient controlador de configuracoes, ou null se a classe de leitura nao puder ser carregada
	 * @throws ExcecaoNaoLocal erro na leitura do arquivo de configura&ccedil;&otilde;es
	 */
	public synchronized static ControladorConfCTFClient getInstance() throws ExcecaoNaoLocal {
		if (readerConfClientCTF == null) {
			logger.info("Inicializando controlador de configuracoes...");
			if (HANDLER == null) {
				HANDLER = DEFAULT_HANDLER;
			}

			try {
				Class< ? > c = Class.forName(HANDLER);
				configCTFClintHandler = (ConfCTFClientHandler) c.newInstance();

			} catch (Exception e) {
				logger.error("Erro no carregamento da classe de configuracao: " + e.getMessage());
				// Returning null leaves no cached instance, so the next getInstance call tries to
				// load the class again; callers must handle null.
				return null;
			}
			
			// Cached before reader runs, so a handler that calls getInstance during its own
			// reader, as the authentication handler does on an identification mismatch, gets this
			// instance back (the lock is reentrant) instead of starting a second load.
			readerConfClientCTF = new ControladorConfCTFClient();
			try {
				readerConfClientCTF.reader();
			} catch (ExcecaoNaoLocal e) {
				// On a read failure the cache is cleared, so a later call builds a new handler and
				// retries the read.
				readerConfClientCTF = null;
				throw e;
			}
		}
		return readerConfClientCTF;
	}

	/**
	 * Recupera o diretório do sistema
	 * @return diretório do sistema
	 */
	public static String getDiretorioTrabalho() {
		return configCTFClintHandler.getDiretorioTrabalho();
	}

	/**
	 * Recupera dados de configuracao do cliente ctf
	 * @return dados de configuracao do cliente ctf
	 */
	public ConfCTFClient getConfig() {
		return configCTFClintHandler.getConfCTFClient();
	}
	
	public ConfCTFClientHandler getHandler() {
		return configCTFClintHandler;
	}

	public static void setHandler(String handler) {
		HANDLER = handler;
	}

	public void resetDadosAutenticacao() throws ExcecaoApiAc {
		configCTFClintHandler.resetDadosAutenticacao();
	}

	/**
	 * Le o arquivo de configuracao de dados para o minonia client ctf
	 * @throws ExcecaoNaoLocal
	 */
	private void reader() throws ExcecaoNaoLocal {
		logger.info("inicializando carga dos parametros de configuracao...");
		try {
			logger.info("inicializando leitura do arquivo de configuracoes");
			// getDiretorioTrabalho here relies on the handler that getInstance has just created.
			logger.info("CTFCLIENT_HOME = " + getDiretorioTrabalho());
			logger.info("SO = " + System.getProperty("os.name").toLowerCase());

			// set the reader config
			configCTFClintHandler.reader();

			logger.info("Finalizando atualizacao do arquivo de configuracoes...");

		} catch (Exception e) {
			logger.fatal(e.getMessage());
			// Any failure of the handler's reader, checked or not, is wrapped with code CCCC01;
			// saving uses CCCC02 the same way.
			throw new ExcecaoNaoLocal(e, "CCCC01", "Erro ao ler arquivo de configuracoes");
		}
	}

	public void save(ConfCTFClient confCTFClient) throws ExcecaoNaoLocal {
		// The flag comes from the in-memory configuration, not the argument: with HTTPS support
		// off, ignoreSuporteHttps is true.
		save( confCTFClient, !getConfig().isSuporteHttps() );
	}

	/**
	 * Salva a configuracao atual no arquivo de dados
	 * @param confCTFClient arquivo de configuracao
	 * @throws ExcecaoNaoLocal
	 */
	public void save(ConfCTFClient confCTFClient, boolean ignoreSuporteHttps) throws ExcecaoNaoLocal {
		logger.info("Inicializando atualizacao do arquivo de configuracoes...");
		try {

			configCTFClintHandler.save(confCTFClient, ignoreSuporteHttps);

		} catch (Exception e) {
			logger.fatal(e.getMessage());
			throw new ExcecaoNaoLocal(e, "CCCC02", "Erro ao salvar arquivo de configuracoes");
		}
	}
	
	public boolean isEstabelecimentoValido() {
		return configCTFClintHandler.isEstabelecimentoValido();
	}

	public boolean isLojaValida() {
		return configCTFClintHandler.isLojaValida();
	}

	public boolean isTerminalValido() {
		return configCTFClintHandler.isTerminalValido();
	}

	public boolean isListaIPValida() {
		return configCTFClintHandler.isListaIPValida();
	}
	
	public boolean isMultiEc() {
		return configCTFClintHandler.isMultiEc();
	}

	public void configuraPinpad(String portaPinpad, String messagePrompt) throws ExcecaoNaoLocal {
		ConfCTFClient confCTFClient = this.getConfig();
        
        // ler cartao
        ConfPeriferico leitorCartao = new ConfPeriferico("PARAMS_LEITOR_CARTAO");
        leitorCartao.setNomeClasse("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler");
        // Positional parameters for the card reader: port, the fixed card prompt, then the
        // caller's message.
        String[] parametrosLeitorCartao = new String[3];
        parametrosLeitorCartao[0] = portaPinpad;
        parametrosLeitorCartao[1] = "PASSE O CARTAO";
        parametrosLeitorCartao[2] = messagePrompt;
        leitorCartao.setParametros( parametrosLeitorCartao );
        confCTFClient.setLeitorCartao(leitorCartao);
        
		// pinpad
        ConfPeriferico leitorPinpad = new ConfPeriferico("PARAMS_PINPAD");
        leitorPinpad.setNomeClasse("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad");
        // Pinpad parameters in order: port, the caller's message, the fixed password prompt and
        // the fixed processing message.
        String[] parametrosPinpad = new String[4];
        parametrosPinpad[0] = portaPinpad;
        parametrosPinpad[1] = messagePrompt;
        parametrosPinpad[2] = "DIGITE A SENHA";
        parametrosPinpad[3] = "PROCESSANDO...";
        leitorPinpad.setParametros(parametrosPinpad);
        confCTFClient.setPinPad(leitorPinpad);

        // Both peripherals are set on the shared in-memory configuration before saving, so they
        // stay in effect even if the save throws.
        save( confCTFClient );
	}
}
