package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.util.emv.CryptoKeyType;
import br.com.minonia.util.exceptions.PinpadOpenException;
import br.com.minonia.util.factories.PinpadDriverFactory;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetDUKPTEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoVisanetEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTimeStampEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaRemoveCardEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Gerencia a comunicacao com o PINPAD.
 * Versao 1.0 usando o protocolo antigo
 * Versao 2.0 usando o novo protocolo
 */
public abstract class GenericPinpadController {

	/** Logger */
	protected static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(GenericPinpadController.class);
	protected static final char[] BC_VERSION = "0100".toCharArray();
	protected static final char[] ABECS_VERSION = "0200".toCharArray();

	/**
	 * These static settings are shared by every controller in the process.
	 */
	private static boolean secureCommunication = false;
	private static int timeoutPinDefault = 0;
	private static int timeoutPinBlocking = 0;
	private static int timeoutPinNoblocking = 0;
	private static int timeoutPinStandard = 0;
	private static String handler = null;

	private static String wkpan;

	protected final BibliotecaCompartilhadaHandler pinpad;

	private final String serialPort;
	private final Map<Integer, DadosGetInfoRedeEMV> mapGetInfoRedeEMV = new HashMap<>();
	protected SaidaGetInfoEMV saidaGetInfoEMV = null;

	private boolean serialOpened = false;
	private boolean bcOpened;
	private String tableVersionPinpad;

	private boolean communicationOpened = false;

	/**
	 * Saida do get info para a Cielo
	 */
	private SaidaGetInfoVisanetEMV saidaGetInfoCielo = null;

	/**
	 * Saida do get info para a Redecard
	 */
	private SaidaGetInfoRedecardEMV saidaGetInfoRedecard = null;

	/**
	 * Informações necessárias para que a releitura do cartão rechipada seja bem executada para cada tipo pinpad
	 */
	static class ParamsReleituraGetCard {
		/**
		 * The values are set only in the constructor and have no setters.
		 */
		private int redeAdq;
		private int tipoAplicacao;
		private String idsAceitos;
		public ParamsReleituraGetCard(int redeAdq, int tipoAplicacao, String idsAceitos) {
			super();
			this.redeAdq = redeAdq;
			this.tipoAplicacao = tipoAplicacao;
			this.idsAceitos = idsAceitos;
		}
		public int getRedeAdq() {
			return redeAdq;
		}
		public int getTipoAplicacao() {
			return tipoAplicacao;
		}
		public String getIdsAceitos() {
			return idsAceitos;
		}
	}

	/**
	 * Monta os parâmetros necessários para a operação de releitura do cartão rechipado via startGetCard() para cada tipo pinpad
	 */
	public abstract ParamsReleituraGetCard buildParamsReleituraGetCard(LeitorCartao cardReader);

	/**
	 * Cria o controlador instanciando o driver do pinpad a partir da classe handler informada
	 */
	protected GenericPinpadController(final String serialPort, final String handler) throws ExcecaoPerifericos {
		this.serialPort = serialPort;
		try {
			// The handler must name a class implementing BibliotecaCompartilhadaHandler with an
			// accessible no-arg constructor. A missing class, a failed construction or a failed
			// cast all surface as GPC05.
			this.pinpad = (BibliotecaCompartilhadaHandler) Class.forName(handler).newInstance();
		}
		catch (Exception e) {
			throw new ExcecaoPerifericos("GPC05", "Erro na construcao do driver do pinpad", e);
		}
	}

	/**
	 * @deprecated utilizar PinpadDriverFactory.getInstance(...)
	 */
	@Deprecated
	protected GenericPinpadController(final GenericPinpadController other) {
		// The copy shares the same driver object. mapGetInfoRedeEMV is not copied, so the new
		// instance starts with an empty per-acquirer cache.
		this.pinpad = other.pinpad;
		this.serialPort = other.serialPort;
		this.saidaGetInfoEMV = other.saidaGetInfoEMV;
		this.serialOpened = other.serialOpened;
		this.bcOpened = other.bcOpened;
		this.tableVersionPinpad = other.tableVersionPinpad;
		this.communicationOpened = other.communicationOpened;
		this.saidaGetInfoCielo = other.saidaGetInfoCielo;
		this.saidaGetInfoRedecard = other.saidaGetInfoRedecard;
	}

	/**
	 * Obtem instancia de controle do PINPAD
	 *
	 * @param port
	 *        porta serial local de conexao do PINPAD
	 * @param openCommunication
	 *        indicador de abertura da comunicacao com o pinpad
	 *
	 * @return instancia de controle do PINPAD
	 *
	 * @throws ExcecaoPerifericos
	 * @deprecated utilizar PinpadDriverFactory.getInstance(...)
	 */
	@Deprecated
	public static GenericPinpadController getInstance(String port, boolean openCommunication) throws ExcecaoPerifericos {
		return PinpadDriverFactory.getInstance(port, openCommunication);
	}

	/**
	 * Obtem instancia de controle do PINPAD com a comunicacao aberta
	 *
	 * @param port
	 *        porta de conexao com o pinpad
	 *
	 * @return instancia de controle do PINPAD
	 * @deprecated utilizar PinpadDriverFactory.getInstance(...)
	 */
	@Deprecated
	public static GenericPinpadController getInstance(String port) throws ExcecaoPerifericos {
		return PinpadDriverFactory.getInstance(port, true);
	}

	public static void setHandler(String handler) {
		GenericPinpadController.handler = handler;
	}

	public static String getHandler() {
		return GenericPinpadController.handler;
	}

	/**
	 * @return indicador de utilizacao de criptografia na conexao com o pinpad
	 */
	public static boolean isSecureCommunication() {
		// Every read is logged at debug level.
		logger.debug("isSecureCommunication: " + GenericPinpadController.secureCommunication);
		return GenericPinpadController.secureCommunication;
	}

	public static void setSecureCommunication(final boolean secureCommunication) {
		if (secureCommunication) {
			logger.info("Criptografia do PAN habilitada na comunicação com o PINPAD (BC)");
		}
		else {
			logger.info("Criptografia do PAN não habilitada na comunicação com o PINPAD (BC)");
		}
		GenericPinpadController.secureCommunication = secureCommunication;
	}

	@Deprecated
	public static void setTimeoutPin(final int timeoutPinDefault, final int timeoutPinBlocking, final int timeoutPinNoblocking) {
		// This overload keeps the current standard timeout, which is 0 if it was never set.
		GenericPinpadController.setTimeoutPin(timeoutPinDefault, timeoutPinBlocking, timeoutPinNoblocking,
				GenericPinpadController.timeoutPinStandard);
	}

	public static void setTimeoutPin(final int timeoutPinDefault, final int timeoutPinBlocking, final int timeoutPinNoblocking,
			final int timeoutPinStandard) {
		GenericPinpadController.logger.info("Timeout default do pin configurado para " + timeoutPinDefault);
		GenericPinpadController.timeoutPinDefault = timeoutPinDefault;

		GenericPinpadController.logger.info("Timeout blocking do pin configurado para " + timeoutPinBlocking);
		GenericPinpadController.timeoutPinBlocking = timeoutPinBlocking;

		GenericPinpadController.logger.info("Timeout noblocking do pin configurado para " + timeoutPinNoblocking);
		GenericPinpadController.timeoutPinNoblocking = timeoutPinNoblocking;

		GenericPinpadController.logger.info("Timeout noblocking do pin configurado para " + timeoutPinStandard);
		GenericPinpadController.timeoutPinStandard = timeoutPinStandard;
	}

	/**
	 * @return wkPan
	 */
	public static String getWkpan() {
		return GenericPinpadController.wkpan;
	}

	/**
	 * @param wkpan
	 *        novo wkPan
	 */
	protected static void setWkpan(final String wkpan) {
		GenericPinpadController.wkpan = wkpan;
	}

	public static String getErrorString(final int errorCode) {
		// Codes unknown to EMVResponseCode give "Erro indefinido" instead of null.
		EMVResponseCode code = EMVResponseCode.getEnumByKey(errorCode);
		if (code == null) {
			return "Erro indefinido";
		}
		return code.getCode();
	}

	/**
	 * Fecha o Pinpad e libera recursos associados a conexao
	 *
	 * @deprecated utilizar PinpadDriverFactory.terminateInstance()
	 */
	@Deprecated
	public static void terminateInstance() {
		PinpadDriverFactory.terminateInstance();
	}

	/**
	 * Valida o retorno de um comando
	 *
	 * @param retorno
	 *        retorno do comando
	 * @param function
	 *        nome do comando
	 *
	 * @throws ExcecaoPerifericos
	 *         <ul>
	 *         <li>se o comando retornou um valor inesperado
	 *         </ul>
	 */
	public static void validateReturn(int retorno, String function) throws ExcecaoPerifericos {
		// PP_PROCESSING, PP_NOTIFY, PP_CANCEL, PP_TABEXP and PP_NOCARD pass as well as PP_OK.
		// Callers must still check for these codes themselves. Any other code throws GPC00
		// carrying the code and its text.
		if (retorno != EMVResponseCode.PP_OK.getId() && retorno != EMVResponseCode.PP_PROCESSING.getId()
				&& retorno != EMVResponseCode.PP_NOTIFY.getId() && retorno != EMVResponseCode.PP_CANCEL.getId() //
				&& retorno != EMVResponseCode.PP_TABEXP.getId() && retorno != EMVResponseCode.PP_NOCARD.getId()) {
			logger.error(String.format("Retorno de %s = %d", function, retorno));

			throw new ExcecaoPerifericos("GPC00", String.format("Retorno inesperado para %s: %d", function, retorno),
					getErrorString(retorno), retorno);
		}

		logger.trace(String.format("Retorno de %s = %d", function, retorno));
	}

	/**
	 * @return indicador de conexao estabelecida e aberta em um message port
	 */
	public boolean isBcOpened() {
		return this.bcOpened;
	}

	public String getTableVersionPinpad() {
		return this.tableVersionPinpad;
	}

	public void setTableVersionPinpad(String tableVersion) {
		this.tableVersionPinpad = tableVersion;
	}

	public abstract String getTableVersion();

	public abstract char[] getVersion();

	public abstract boolean isPinpadAbecs();

	/**
	 * Monta string de parametros necessaria para o metodo de operacao getInfo()
	 *
	 * @return vetor de parametros
	 */
	protected abstract char[] buildGetInfoParameters();

	/**
	 * Monta string de parametros necessaria para o metodo de operacao startCheckEvent()
	 *
	 * @return vetor de parametros
	 */
	protected abstract char[] buildStartCheckEventParameters(Integer checkKEY, Integer checkMAG, Integer checkICC, Integer checkCTLS);

	/**
	 * Monta os parâmetros necessários para o método startGetCard()
	 * 
	 * @param cardReader
	 * @return vetor de parametros
	 */
	public abstract char[] buildStartGetCardParameters(LeitorCartao cardReader);

	/**
	 * Monta string de parametros necessaria para o metodo de operacao goOnChip()
	 *
	 * @param pinpadLibrary
	 *        biblioteca do pinpad
	 * @return vetor de parametros
	 */
	public abstract char[] buildGoOnChipParameters(BibliotecaPinpad pinpadLibrary);

	/**
	 * Monta string de parametros das tag EMV obrigatorias para a operacao startGoOnChip()
	 *
	 * @return vetor de parametros
	 */
	public abstract char[] buildMandatoryTags(BibliotecaPinpad pinpadLibrary);

	/**
	 * Monta string de parametros das tag EMV opcionais para a operacao startGoOnChip()
	 *
	 * @return vetor de parametros
	 */
	public abstract char[] buildOptionalTags(BibliotecaPinpad pinpadLibrary);

	/**
	 * Monta string de parametros necessaria para o metodo de operacao finishChip()
	 *
	 * @param pinpadLibrary
	 *        biblioteca do pinpad
	 * @return vetor de parametros
	 */
	public abstract char[] buildFinishChipParameters(BibliotecaPinpad pinpadLibrary);

	/**
	 * Monta a string de parametros necessaria para o metodo de operacao "WCanc EMV Activate"
	 *
	 * @return vetor de parametros
	 */
	@Deprecated
	public abstract char[] buildStartGenericCommandTag84Parameters(SaidaGetCardEMV saidaGetCard);

	/**
	 * Valida se chave de criptografia ja esta gravada na memoria de chaveamento do pinpad
	 *
	 * @param masterKeyId
	 *        identificacao da chave mestre
	 * @param workingKeyType
	 *        tipo da chave
	 * @param workingKeyId
	 *        identificacao da chave sessao
	 * @return true se a chave estiver gravada
	 * @throws ExcecaoPerifericos
	 *         <ul>
	 *         <li>se o comando nao retornou um valor esperado
	 *         </ul>
	 * @throws ExcecaoNaoLocal
	 *         <ul>
	 *         <li>se erro de acesso ao banco de dados
	 *         </ul>
	 */
	public abstract boolean containsKey(int masterKeyId, CryptoKeyType workingKeyType, int workingKeyId) throws ExcecaoPerifericos, ExcecaoNaoLocal;

	/**
	 * Monta a string de parametros para o metodo de operacao "encryptBuffer"
	 *
	 * @return vetor de parametros
	 */
	public abstract char[] buildEncryptBufferParameters(int encryptationType, int masterkeyIndex, String buffer, byte[] bufferBytes,
			byte[] initializationVector);

	/**
	 * Monta a string de parametros para o metodo de operacao close com possibilidade de envio de mensagem de negocio
	 *
	 * @param received_msg
	 *        mensagem de negocio
	 * @return vetor de parametros
	 */
	public abstract char[] prepareClosePrompt(char[] received_msg);

	/**
	 * Helper para acesso
	 *
	 * @return se a conexao com o pinpad esta aberta
	 */
	public boolean isCommunicationOpened() {
		return this.communicationOpened;
	}

	public void setTimeout() {
		// All four timeouts are 0 until setTimeoutPin is called. They are pushed to the driver on
		// every open and on every test.
		GenericPinpadController.this.setPPTimeout(GenericPinpadController.timeoutPinDefault, GenericPinpadController.timeoutPinBlocking,
				GenericPinpadController.timeoutPinNoblocking, GenericPinpadController.timeoutPinStandard);
	}

	/**
	 * reseta comunicação serial
	 */
	public void resetSerial() {
		logger.trace("resetSerial");
		// The flags are forced to false whatever closeSerial returns. This differs from
		// closeConnection, which keeps serialOpened on a failed close.
		closeSerial();
		this.serialOpened = false;
		this.communicationOpened = false;
		this.bcOpened = false;
	}

	public synchronized void openCommunication() throws ExcecaoPerifericos {

		if (this.communicationOpened) {
			logger.warn("Comunicação com pinpad já estabelecida");
			return;
		}

		setTimeout();
		openPinpadSerialConnection();
		try {
			openPinpadConnection(false);
			// Se porta estiver aberta, recuperar info do pinpad
			if (this.bcOpened) {
				// openPinpadConnection(false) has just cleared the caches, so every getInfo query
				// here reaches the device again. This must run before getTableVersion() and before
				// saidaGetInfoEMV is read.
				loadGetInfoCache();

				this.tableVersionPinpad = getTableVersion();
				logger.info("Retorno 'getInfo()': " + saidaGetInfoEMV.getRetorno());
				logger.info("Versao da especificacao no pinpad: '" + saidaGetInfoEMV.getVersaoEspecificacao() + "'");
				logger.info("Versao das tabelas de AID no pinpad: '" + this.tableVersionPinpad + "'");
				logger.info("Comunicacao segura: " + secureCommunication);
				// The getInfo result is validated only after the versions are logged, so a bad
				// return still leaves its values in the log before the exception.
				validateReturn(saidaGetInfoEMV.getRetorno(), "saidaGetInfoEMV()");

				if (secureCommunication) {
					try {
						// When secure communication was requested, it stays on only for a spec
						// version from 1.07 up to and including 2.00. For example, "1.08" and
						// "2.00" keep it on, while "2.01" turns it off because compareTo(...) > 0
						// is strict. If the version text is null or not numeric, the exception is
						// only logged and the configured flag is kept.
						BigDecimal versao = new BigDecimal(saidaGetInfoEMV.getVersaoEspecificacao());
						BigDecimal versaoSegura = new BigDecimal("1.07");
						if (versao.compareTo(versaoSegura) >= 0) {
							secureCommunication = true;
						}
						else {
							secureCommunication = false;
						}
						BigDecimal versaoAbecs = new BigDecimal("2.00");
						if (versao.compareTo(versaoAbecs) > 0) {
							logger.info("Usando comunicacao segura padrao do protocolo ABECS.");
							// secureCommunication is static, so switching it off here affects
							// every controller and every later call to isSecureCommunication(),
							// not just this connection.
							secureCommunication = false;
						}
					} catch (Exception e) {
						logger.info("Não foi possível identificar a versão. Erro: " + e.getMessage());
					}
				}
				logger.info("Comunicacao segura: " + secureCommunication);

				// With no secure channel, key material is reset unless KeyFactory reports a local
				// key. With a secure channel, the subclass setup runs instead.
				if (!isSecureCommunication()) {
					if (!KeyFactory.isChaveLocal()) {
						KeyFactory.reset();
					}
				}
				else {
					setupSecureCommunication();
				}
			}
		}
		catch (ExcecaoPerifericos e) {
			closeConnection();
			throw e;
		}

		this.communicationOpened = true;
	}

	public synchronized void closeConnection() {
		closeConnection(true, "Minonia".toCharArray());
	}

	/**
	 * Nao recomendado usar esse method, pois é deprecated nas assinaturas
	 *
	 * @param novamsg nova mensagem
	 **/
	@Deprecated
	public synchronized void closeConnection(final char[] novamsg) {
		closeConnection(true, novamsg);
	}

	/**
	 * Fecha o Pinpad e libera recursos associados a conexao
	 */
	public synchronized void closeConnection(final boolean liberaBBComp, char[] novamsg) {
		logger.debug("closeConnection: liberaBBComp: {}, msgPrompt: {}", liberaBBComp, novamsg);

		// The subclass rewrites the prompt first, so whatever it returns is what close(...) sends,
		// in both protocol versions.
		novamsg = prepareClosePrompt(novamsg);

		if (liberaBBComp) {
			// bcOpened can still be true while communicationOpened is false, for example when
			// openCommunication failed after open(). In that case the serial port is reopened so
			// the close command can still reach the device.
			if (isBcOpened() && !isCommunicationOpened()) {
				logger.warn("openSerial necessario");
				openSerial(this.serialPort.toCharArray());
			}
			close(novamsg);
			this.bcOpened = false;
		}

		// The serial port is closed even when liberaBBComp is false. In that case bcOpened keeps
		// its value and no close command is sent.
		closeSerial();
		this.communicationOpened = false;

		logger.debug("Comunicação com pinpad finalizada!");
	}

	public void testCommunication() throws ExcecaoPerifericos {
		if (this.communicationOpened) {
			logger.warn("comunicação com pin já estabelecida");
			return;
		}

		setTimeout();

		openPinpadSerialConnection();

		// The device is checked before the protocol is opened. On a non-OK answer only the serial
		// port is closed, and GPC02 is thrown.
		final int retorno = GenericPinpadController.this.pinpad.checkPinpad(getVersion(), this.serialPort.toCharArray());
		if (retorno != EMVResponseCode.PP_OK.getId()) {
			closeSerial();
			throw new PinpadOpenException("GPC02", "Erro ao abrir comunicação com o PINPAD", retorno);
		}

		// The test path neither loads the getInfo cache nor configures secure communication, yet
		// it marks the communication as opened.
		try {
			openPinpadConnection(true);
		}
		catch (ExcecaoPerifericos e) {
			closeSerial();
			throw e;
		}
		this.communicationOpened = true;
	}

	/**
	 * Helper para acesso
	 *
	 * @return saidaGetInfoEMV
	 */
	public SaidaGetInfoEMV getInfoEMV() {
		// The cache is filled only on first use. Once cleared by clearOutputCache, the next call
		// queries the device again.
		if (this.saidaGetInfoEMV == null) {
			this.saidaGetInfoEMV = GenericPinpadController.this.getInfo(buildGetInfoParameters());
		}

		return this.saidaGetInfoEMV;
	}

	/**
	 * Recupera Get Info para a Visa
	 *
	 * @return instancia com versao get info para a Cielo
	 */
	public SaidaGetInfoVisanetEMV getInfoCieloEMV() {
		if (this.saidaGetInfoCielo == null) {
			this.saidaGetInfoCielo = GenericPinpadController.this.getInfoVisanet();
		}

		return this.saidaGetInfoCielo;
	}

	/**
	 * Recupera Get Info para a Redecard
	 *
	 * @return instancia com versao get info para a Redecard
	 */
	public SaidaGetInfoRedecardEMV getInfoRedecardEMV() {
		if (this.saidaGetInfoRedecard == null) {
			this.saidaGetInfoRedecard = GenericPinpadController.this.getInfoRedecard();
		}

		return this.saidaGetInfoRedecard;
	}

	/**
	 * Recupera Get Info para a Rede
	 *
	 * @param acquireId
	 *        identificador da rede
	 *
	 * @return instancia com versao get info para a Rede
	 */
	public DadosGetInfoRedeEMV getInfoAcquire(int acquireId) {
		Integer key = Integer.valueOf(acquireId);

		DadosGetInfoRedeEMV saidaGetInfoRedeEMV = this.mapGetInfoRedeEMV.get(key);
		// A null answer is stored as null, so the next call queries the device again. The same
		// holds for the other lazy getInfo caches.
		if (saidaGetInfoRedeEMV == null) {
			saidaGetInfoRedeEMV = getInfoRedeEMV(acquireId);
			this.mapGetInfoRedeEMV.put(key, saidaGetInfoRedeEMV);
		}

		return saidaGetInfoRedeEMV;
	}

	/**
	 * Cache de respostas getInfo* no inicio da comunicacao
	 */
	protected void loadGetInfoCache() {
		this.saidaGetInfoEMV = getInfoEMV();
		this.saidaGetInfoCielo = getInfoCieloEMV();
		this.saidaGetInfoRedecard = getInfoRedecardEMV();
		// Acquirer 4 is queried eagerly and overwrites any earlier entry. Other acquirers are
		// filled on demand by getInfoAcquire.
		this.mapGetInfoRedeEMV.put(4, getInfoRedeEMV(4));
	}

	/**
	 * Limpa o cache de respostas getInfo
	 */
	protected void clearOutputCache() {
		this.saidaGetInfoEMV = null;
		this.saidaGetInfoCielo = null;
		this.saidaGetInfoRedecard = null;
		this.mapGetInfoRedeEMV.clear();
	}

	/**
	 * @return retorna porta serial
	 *
	 * @deprecated nao deve ser necessario
	 */
	@Deprecated
	public String getSerialPort() {
		return this.serialPort;
	}

	/**
	 * Configura comunicacao segura com pinpad
	 *
	 * @throws ExcecaoPerifericos
	 *         <ul>
	 *         <li>se falha na chamada de operacao de controle
	 *         </ul>
	 */
	protected void setupSecureCommunication() throws ExcecaoPerifericos {
		logger.info("Nao Utiliza comunicao segura...");
	}

	/**
	 * Abre conexao serial com o PINPAD local
	 *
	 * @throws ExcecaoPerifericos
	 *         <ul>
	 *         <li>se a conexao nao pode ser aberta
	 *         </ul>
	 */
	private void openPinpadSerialConnection() throws ExcecaoPerifericos {

		if (this.serialOpened) {
			logger.warn("Comunicação serial com pinpad já estabelecida");
			return;
		}

		int retorno = openSerial(GenericPinpadController.this.serialPort.toCharArray());
		// Only 0 counts as success. serialOpened stays false on any other value, so the next call
		// tries again.
		if (retorno != 0) {
			throw new ExcecaoPerifericos("GPC01", "Erro ao abrir comunicacao serial com o PINPAD", "response = " + retorno);
		}
		else {
			logger.info("Comunicacao serial com o pinpad aberta com sucesso");
		}

		this.serialOpened = true;
	}

	/**
	 * Abre conexao com o PINPAD local
	 *
	 * @param isTestConnection
	 *        indicador de abertura apenas para teste de conexao
	 *
	 * @throws ExcecaoPerifericos
	 *         <ul>
	 *         <li>se conexao nao pode ser aberta
	 *         </ul>
	 */
	private void openPinpadConnection(boolean isTestConnection) throws ExcecaoPerifericos {
		logger.trace("openPinpadConnection");

		// The serial port must be opened first. Calling this without it fails with GPC03.
		if (!this.serialOpened) {
			final String message = "Não foi possível abrir comunicação com pinpad. Comunicação serial com pinpad não estabelecida";
			logger.error(message);
			throw new ExcecaoPerifericos("GPC03", "Erro comunicação serial com pinpad não estabelecida");
		}

		// An open session is reused. Neither the cache is cleared nor open() sent again.
		if (this.bcOpened) {
			return;
		}

		// A real open discards the getInfo answers of any earlier session. A test open keeps them.
		if (!isTestConnection)
			clearOutputCache(); // reseta Possive sessao anterior

		final int retorno = open();
		// PP_NOSEC and PP_ALREADYOPEN count as an open session. bcOpened is set before the
		// PP_NOSEC check throws, so a later closeConnection still sends close to the device.
		if (EMVResponseCode.PP_OK.getId() == retorno || EMVResponseCode.PP_NOSEC.getId() == retorno
				|| EMVResponseCode.PP_ALREADYOPEN.getId() == retorno) {
			this.bcOpened = true;

			// A test connection tolerates a pinpad without secure communication. A real connection
			// rejects it with GPC04.
			if (EMVResponseCode.PP_NOSEC.getId() == retorno && !isTestConnection)
				throw new PinpadOpenException("GPC04", "Pinpad nao suporta comunicacao segura", retorno);

			if (EMVResponseCode.PP_ALREADYOPEN.getId() == retorno)
				logger.warn("Comunicacao com o pinpad ja foi estabelecida");

			logger.info("Comunicacao com o protocolo do pinpad aberta com sucesso");
		}
		else {
			throw new PinpadOpenException("GPC02", "Erro ao abrir comunicação com o PINPAD", retorno);
		}
	}

	/**
	 * Metodo utilizado para criptografar um conteudo
	 *
	 * @param encryptationType
	 * @param masterkeyIndex
	 * @param buffer
	 * @param bufferBytes
	 * @param initializationVector
	 * @return
	 */
	public SaidaEncryptBufferEMV encryptBuffer(int encryptationType, int masterkeyIndex, String buffer, byte[] bufferBytes,
			byte[] initializationVector) {
		// Only the ABECS path uses the initialization vector. The other path ignores it and needs
		// a non-null buffer, since it calls buffer.toCharArray().
		if (isPinpadAbecs()) {
			return GenericPinpadController.this
					.encryptBuffer(buildEncryptBufferParameters(encryptationType, masterkeyIndex, buffer, bufferBytes, initializationVector));
		}
		else {
			return encryptBuffer2(encryptationType, masterkeyIndex, buffer.toCharArray(), bufferBytes);
		}
	}

	public int abort() {
		// abort always uses BC_VERSION, whatever protocol getVersion() reports. getDUKPT,
		// getInfoVisanet, getInfoRedecard and getInfoRedeEMV do the same.
		final int retorno = this.pinpad.abort(BC_VERSION);
		logger.debug(String.format("abort(version=%s) = %d", StringUtil.charArrayToHexString(BC_VERSION), retorno));
		return retorno;
	}

	/**
	 * Exibe mensagem no PINPAD
	 */
	public int display(char[] input) {
		final char[] version = getVersion();
		final int retorno = this.pinpad.display(version, input);
		logger.debug(String.format("display(version=%s, message=%s) = %d", StringUtil.charArrayToHexString(version),
				StringUtil.charArrayToHexString(input), retorno));
		return retorno;
	}

	/**
	 * Returns the raw driver code without validation, and the same holds for the other wrappers
	 * below. Callers decide which codes are acceptable.
	 */
	public int startGetCard(char[] input) {
		final char[] version = getVersion();
		final int retorno = this.pinpad.startGetCard(version, input);
		logger.debug(String.format("startGetCard(version=%s, input=%s) = %d", StringUtil.charArrayToHexString(version),
				StringUtil.charArrayToHexString(input), retorno));
		return retorno;
	}

	public int resumeGetCard() {
		final char[] version = getVersion();
		final int retorno = this.pinpad.resumeGetCard(version);
		logger.debug(String.format("resumeGetCard(version=%s) = %d", StringUtil.charArrayToHexString(version), retorno));
		return retorno;
	}

	public SaidaGetCardEMV getCard() {
		final char[] version = getVersion();
		final SaidaGetCardEMV retorno = this.pinpad.getCard(version);
		logger.debug(String.format("getCard(version=%s) = %s", StringUtil.charArrayToHexString(version), retorno));
		return retorno;
	}

	public int tableLoadInit(char[] input) {
		final char[] version = getVersion();
		final int retorno = this.pinpad.tableLoadInit(version, input);
		logger.debug(String.format("tableLoadInit(version=%s, input=%s) = %d", StringUtil.charArrayToHexString(version),
				StringUtil.charArrayToHexString(input), retorno));
		return retorno;
	}

	public int tableLoadEnd() {
		final char[] version = getVersion();
		final int retorno = this.pinpad.tableLoadEnd(version);
		logger.debug(String.format("tableLoadEnd(version=%s) = %d", StringUtil.charArrayToHexString(version), retorno));
		return retorno;
	}

	public int tableLoadRec(char[] input) {
		final char[] version = getVersion();
		final int retorno = this.pinpad.tableLoadRec(version, input);
		logger.debug(String.format("tableLoadRec(version=%s, input=%s) = %d", StringUtil.charArrayToHexString(version),
				StringUtil.charArrayToHexString(input), retorno));
		return retorno;
	}

	public int startGenericCmd(char[] input) {
		final char[] version = getVersion();
		final int retorno = this.pinpad.startGenericCmd(version, input);
		logger.debug(String.format("startGenericCmd(version=%s, input=%s) = %d", StringUtil.charArrayToHexString(version),
				StringUtil.charArrayToHexString(input), retorno));
		return retorno;
	}

	public SaidaGenericCmdEMV genericCmd() {
		final char[] version = getVersion();
		final SaidaGenericCmdEMV retorno = this.pinpad.genericCmd(version);
		logger.debug(String.format("genericCmd(version=%s) = %s", StringUtil.charArrayToHexString(version), retorno));
		return retorno;
	}

	public int startCheckEvent(Integer checkKEY, Integer checkMAG, Integer checkICC, Integer checkCTLS) {
		final char[] input = buildStartCheckEventParameters(checkKEY, checkMAG, checkICC, checkCTLS);
		final char[] version = getVersion();
		final int retorno = this.pinpad.startCheckEvent(version, input);
		logger.debug(String.format("startCheckEvent(version=%s, input=%s) = %d", StringUtil.charArrayToHexString(version),
				StringUtil.charArrayToHexString(input), retorno));
		return retorno;
	}

	public SaidaCheckEventEMV checkEvent() {
		final char[] version = getVersion();
		final SaidaCheckEventEMV retorno = this.pinpad.checkEvent(version);
		logger.debug(String.format("checkEvent(version=%s) = %s", StringUtil.charArrayToHexString(version), retorno));
		return retorno;
	}

	protected int openSerial(char[] input) {
		// Uses the version from the subclass, so the serial call follows the same protocol as the
		// other commands.
		char[] version = getVersion();
		// The library type is always 1 here.
		int retorno = this.pinpad.openSerial(version, 1, input);
		logger.debug(String.format("openSerial(version=%s, tipoBiblioteca=%s, port=%s) = %s", StringUtil.charArrayToHexString(version),
				1, StringUtil.charArrayToHexString(input), retorno));
		logger.info("Retorno 'openSerial': " + retorno);
		return retorno;
	}

	protected int open() {
		char[] version = getVersion();
		int retorno = this.pinpad.open(version);
		logger.debug(String.format("open(version=%s) = %s", StringUtil.charArrayToHexString(version), retorno));
		// wkpan is static, so opening any controller clears the value seen by all of them.
		GenericPinpadController.wkpan = null;
		logger.info("Retorno 'open': " + retorno);
		return retorno;
	}

	protected synchronized int close(char[] input) {
		char[] version = getVersion();
		int retorno = this.pinpad.close(version, input);
		logger.debug(String.format("close(version=%s, input=%s) = %s", StringUtil.charArrayToHexString(version),
				StringUtil.charArrayToHexString(input), retorno));
		// Closing also clears the shared wkpan, whatever close returns.
		GenericPinpadController.wkpan = null;
		logger.info("Retorno 'close': " + retorno);
		return retorno;
	}

	protected synchronized void closeSerial() {
		char[] version = getVersion();
		int response = this.pinpad.closeSerial(version);
		logger.debug(String.format("closeSerial(version=%s) = %s", StringUtil.charArrayToHexString(version), response));

		// serialOpened is cleared only when the driver reports PP_OK. After a failed close,
		// openPinpadSerialConnection treats the port as still open and skips reopening it.
		if (response == EMVResponseCode.PP_OK.getId()) {
			this.serialOpened = false;
		}
		logger.info("Retorno 'closeSerial': " + response);
	}

	protected int startGetPIN(char[] input) {
		char[] version = getVersion();
		int retorno = this.pinpad.startGetPIN(version, input);
		logger.debug(
				String.format("startGetPIN(version=%s, input=%s) = %s", StringUtil.charArrayToHexString(version),
						StringUtil.charArrayToHexString(input), retorno));
		return retorno;
	}

	protected SaidaGetPinEMV getPin() {
		char[] version = getVersion();
		SaidaGetPinEMV saidaGetPinEMV = this.pinpad.getPin(version);
		logger.debug(String.format("getPin(version=%s) = %s", StringUtil.charArrayToHexString(version), saidaGetPinEMV));
		return saidaGetPinEMV;
	}

	protected int startGoOnChip(final BibliotecaPinpad bibliotecaPinpad) {
		char[] version = getVersion();
		char[] input = buildGoOnChipParameters(bibliotecaPinpad);
		char[] mandatoryTags = buildMandatoryTags(bibliotecaPinpad);
		char[] optionalTags = buildOptionalTags(bibliotecaPinpad);
		int retorno = this.pinpad.startGoOnChip(version, input, mandatoryTags, optionalTags);
		logger.debug(String.format("startGoOnChip(version=%s, input=%s, mandatoryTags=%s, optionalTags=%s) = %d",
				StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(input),
				StringUtil.charArrayToHexString(mandatoryTags), StringUtil.charArrayToHexString(optionalTags), retorno));
		return retorno;
	}

	protected SaidaGoOnChipEMV goOnChip() {
		char[] version = getVersion();
		SaidaGoOnChipEMV saidaGoOnChipEMV = this.pinpad.goOnChip(version);
		logger.debug(String.format("goOnChip(version=%s) = %s", StringUtil.charArrayToHexString(version), saidaGoOnChipEMV));
		return saidaGoOnChipEMV;
	}

	protected int startRemoveCard(char[] input) {
		char[] version = getVersion();
		int retorno = this.pinpad.startRemoveCard(version, input);
		logger.debug(String.format("startRemoveCard(version=%s, message=%s) = %d", StringUtil.charArrayToHexString(version),
				StringUtil.charArrayToHexString(input), retorno));
		return retorno;
	}

	protected SaidaRemoveCardEMV removeCard() {
		char[] version = getVersion();
		SaidaRemoveCardEMV saidaRemoveCardEMV = this.pinpad.removeCard(version);
		logger.debug(String.format("removeCard(version=%s) = %s", StringUtil.charArrayToHexString(version), saidaRemoveCardEMV));
		return saidaRemoveCardEMV;
	}

	protected int startGetKey() {
		char[] version = getVersion();
		int retorno = this.pinpad.startGetKey(version);
		logger.debug(String.format("startGetKey(version=%s) = %d", StringUtil.charArrayToHexString(version), retorno));
		return retorno;
	}

	protected int getKey() {
		char[] version = getVersion();
		int retorno = this.pinpad.getKey(version);
		logger.debug(String.format("getKey(version=%s) = %d", StringUtil.charArrayToHexString(version), retorno));
		return retorno;
	}

	protected int startFinishChip(final BibliotecaPinpad bibliotecaPinpad) {
		char[] version = getVersion();
		char[] onFinishChip = buildFinishChipParameters(bibliotecaPinpad);
		char[] mandatoryTags = buildMandatoryTags(bibliotecaPinpad);
		int retorno = this.pinpad.startFinishChip(version, onFinishChip, mandatoryTags);
		logger.debug(String.format("startFinishChip(version=%s, input=%s, mandatoryTags=%s) = %d",
				StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(onFinishChip),
				StringUtil.charArrayToHexString(mandatoryTags), retorno));
		return retorno;
	}

	protected SaidaFinishChipEMV finishChip() {
		char[] version = getVersion();
		SaidaFinishChipEMV saidaFinishChipEMV = this.pinpad.finishChip(version);
		logger.debug(String.format("finishChip(version=%s) = %s", StringUtil.charArrayToHexString(version), saidaFinishChipEMV));
		return saidaFinishChipEMV;
	}

	protected SaidaGetDUKPTEMV getDUKPT(char[] input) {
		SaidaGetDUKPTEMV saidaGetDUKPTEMV = this.pinpad.getDUKPT(BC_VERSION, input);
		logger.debug(String.format("getDUKPT(version=%s, input=%s) = %s", StringUtil.charArrayToHexString(BC_VERSION),
				StringUtil.charArrayToHexString(input), saidaGetDUKPTEMV));
		return saidaGetDUKPTEMV;
	}

	protected SaidaEncryptBufferEMV encryptBuffer(char[] input) {
		final char[] version = getVersion();
		final SaidaEncryptBufferEMV saidaEncryptBufferEMV = this.pinpad.encryptBuffer(version, input);
		logger.debug(String.format("encryptBuffer(version=%s) = %s", StringUtil.charArrayToHexString(version), saidaEncryptBufferEMV));
		return saidaEncryptBufferEMV;
	}

	protected SaidaEncryptBufferEMV encryptBuffer2(int encryptionType, int masterkeyIndex, char[] buffer, byte[] bufferBytes) {
		final char[] version = getVersion();

		final SaidaEncryptBufferEMV saidaEncryptBufferEMV = this.pinpad.encryptBuffer2(version, encryptionType, masterkeyIndex, buffer,
				StringUtil.byteArrayToCharArray(bufferBytes));

		logger.debug(String.format("encryptBuffer2(version=%s, encryptionType=%d, masterkeyIndex=%d) = %s",
				StringUtil.charArrayToHexString(version), encryptionType, masterkeyIndex, saidaEncryptBufferEMV));
		return saidaEncryptBufferEMV;
	}

	protected SaidaGetInfoEMV getInfo(final char[] versionAplication) {
		final char[] version = getVersion();
		final SaidaGetInfoEMV saidaGetInfoEMV = this.pinpad.getInfo(version, versionAplication);
		logger.debug(String.format("getInfo(version=%s, input=%s) = %s",
				StringUtil.charArrayToHexString(version), StringUtil.charArrayToHexString(versionAplication), saidaGetInfoEMV));
		return saidaGetInfoEMV;
	}

	protected SaidaGetInfoVisanetEMV getInfoVisanet() {
		SaidaGetInfoVisanetEMV saidaGetInfoVisanetEMV = this.pinpad.getInfoVisanet(BC_VERSION);
		logger.debug(String.format("getInfoVisanet(version=%s) = %s", StringUtil.charArrayToHexString(BC_VERSION), saidaGetInfoVisanetEMV));
		return saidaGetInfoVisanetEMV;
	}

	protected SaidaGetInfoRedecardEMV getInfoRedecard() {
		SaidaGetInfoRedecardEMV saidaGetInfoRedecardEMV = this.pinpad.getInfoRedecard(BC_VERSION);
		logger.debug(String.format("getInfoRedecard(version=%s) = %s", StringUtil.charArrayToHexString(BC_VERSION), saidaGetInfoRedecardEMV));
		return saidaGetInfoRedecardEMV;
	}

	protected DadosGetInfoRedeEMV getInfoRedeEMV(final int acquireId) {
		DadosGetInfoRedeEMV dadosGetInfoRedeEMV = this.pinpad.getInfoRedeEMV(acquireId, BC_VERSION);
		logger.debug(String.format("getInfoRedeEMV(rede=%s, version=%s) = %s", acquireId, StringUtil.charArrayToHexString(BC_VERSION), dadosGetInfoRedeEMV));
		return dadosGetInfoRedeEMV;
	}

	protected SaidaGetTimeStampEMV getTimeStamp(final char[] input) {
		char[] version = getVersion();
		SaidaGetTimeStampEMV saidaGetTimeStamp = this.pinpad.getTimeStamp(version, input);
		logger.debug(String.format("getTimeStamp(version=%s, input=%s) = %s", StringUtil.charArrayToHexString(version),
				StringUtil.charArrayToHexString(input), saidaGetTimeStamp));
		return saidaGetTimeStamp;
	}

	@Deprecated
	protected void setPPTimeout(final int timeoutDefaultBase, final int timeoutBlockingBase, final int timeoutNoblockingBase) {
		char[] version = getVersion();
		this.pinpad.setPPTimeout(version, timeoutDefaultBase, timeoutBlockingBase, timeoutNoblockingBase);
		logger.debug(String.format("setPPTimeout(version=%s, defaultTimeout=%s, blockingTimeout=%s, noBlockingTimeout=%s)",
				StringUtil.charArrayToHexString(version), timeoutDefaultBase, timeoutBlockingBase, timeoutNoblockingBase));
	}

	protected void setPPTimeout(final int timeoutDefaultBase, final int timeoutBlockingBase, final int timeoutNoblockingBaseEntryPIN,
			final int timeoutNoblockingBase) {
		char[] version = getVersion();
		// The third argument fills the PIN-entry non-blocking slot and the fourth fills the plain
		// non-blocking slot. setTimeout passes timeoutPinNoblocking and timeoutPinStandard in that
		// order.
		this.pinpad.setPPTimeoutExt(version, timeoutDefaultBase, timeoutBlockingBase, timeoutNoblockingBaseEntryPIN,
				timeoutNoblockingBase);
		logger.debug(String.format("setPPTimeout(version=%s, defaultTimeout=%s, blockingTimeout=%s, noBlockingTimeout=%s)",
				StringUtil.charArrayToHexString(version), timeoutDefaultBase, timeoutBlockingBase, timeoutNoblockingBaseEntryPIN));
	}

	protected int changeParameter(final char[] psInput) {
		char[] version = getVersion();
		int iRetorno = this.pinpad.changeParameter(version, psInput);
		logger.debug(String.format("changeParameter(version=%s, input=%s) = %d", StringUtil.charArrayToHexString(version),
				StringUtil.charArrayToHexString(psInput), iRetorno));
		return iRetorno;
	}

	public SaidaGetCardQualidade getCardQualidade() {
		char[] version = getVersion();
		SaidaGetCardQualidade retorno = this.pinpad.getCardQualidade(version);
		logger.debug(String.format("getCardQualidade(version=%s) = %s", StringUtil.charArrayToHexString(version), retorno));
		return retorno;
	}
	
	/**
	 * Verifica se o cartão lido tem índice AID preenchido para usar startGetCard() com redeADQ > 0 e índice
	 */
	protected static boolean isNecessarioReleituraComRedeEIndice(LeitorCartao cardReader) {
		// This and isNecessarioReleituraComRedeSemIndice never both return true. Both are false
		// when the acquirer id is 0 or negative. Blank means null, empty or whitespace only.
		return cardReader.getIdRedeAdquirente() > 0 && StringUtils.isNotBlank(cardReader.getIndiceAID());
	}
	
	/**
	 * Verifica se o cartão lido NÃO tem índice AID preenchido para usar startGetCard() com redeADQ > 0 SEM índice
	 */
	protected static boolean isNecessarioReleituraComRedeSemIndice(LeitorCartao cardReader) {
		return cardReader.getIdRedeAdquirente() > 0 && StringUtils.isBlank(cardReader.getIndiceAID());
	}

}
