/*
 * Wraps a pinpad driver, taken from PinpadDriverFactory for a serial connection, behind the PinEMV
 * contract. Synchronous methods open communication, send one driver command, pass its return code
 * to ProtocoloBibliotecaCompartilhada.validateReturn and hand back the result. Reads that wait on
 * the cardholder run differently: habilita opens communication, sets habilitado and starts a
 * thread whose run picks a wait loop by cmdLeitura. Each wait loop sends a start command and polls
 * while the code is PP_PROCESSING or PP_NOTIFY, sending notify messages on as events, and reports
 * the outcome through eventoOcorrido. Clearing habilitado makes these loops abort the driver, and
 * emLeitura marks that a read is in progress.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.util.emv.CryptoKeyType;
import br.com.minonia.util.factories.PinpadDriverFactory;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.InvalidDataException;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetClearData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetDUKPTEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoVisanetEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaRemoveCardEMV;
import com.fensaro.ctfclient.tools.devices.events.EventBuilder;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.Vector;

/**
 * Classe criada para facilitar a integração do CTFClient com o Pinpad através do Protocolo EMVFull.
 */
public class BibliotecaPinpad extends PinEMV implements Runnable {

	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
			.getLogger(BibliotecaPinpad.class);
	public static final int BIBLIOTECA_EMV = 1;

	/**
	 * Driver for the given serial, set once by either constructor. All device traffic goes through
	 * it, and instanceof ProtocoloAbecs checks on it open the paths that only ABECS drivers offer.
	 */
	private final GenericPinpadController protocolo;
	/**
	 * Replaced by a new thread on every habilita call. That thread runs run, which leads to
	 * executaLeitura.
	 */
	Thread pinThread;

	/**
	 * Set while executaLeitura or finishChip is running. The polling loops read it after each
	 * poll, and a false value turns the outcome into PP_CANCEL.
	 */
	private boolean emLeitura;

	/**
	 * @param serial
	 *            Identifica conexao com o Pinpad que deve ser assumida
	 * @param msgPrompt
	 *            Mensagem exibida no Pinpad enquanto ele nao esta participando de alguma transacao de cartao
	 * @param msgSenha
	 *            Mensagem exibida no Pinpad durante a digitacao da senha
	 * @param msgAguardo
	 *            Mensagem exibida no Pinpad enquanto ele aguarda o datilografo retirar o cartao ou entrar com o
	 *            numero da venda off-line
	 * @throws ExcecaoPerifericos
	 */
	public BibliotecaPinpad(String serial, String msgPrompt, String msgSenha, String msgAguardo)
			throws ExcecaoPerifericos {
		super();
		// Only the prompt and waiting messages are stored; the two-argument constructor stores
		// just the prompt.
		setMsgPrompt(msgPrompt);
		setMsgAguardo(msgAguardo);
		protocolo = PinpadDriverFactory.getInstance(serial);
	}

	/**
	 * @param serial
	 *            Identifica conexao com o Pinpad que deve ser assumida
	 * @param msgPrompt
	 *            Mensagem exibida no Pinpad enquanto ele nao esta participando de alguma transacao de cartao
	 * @throws ExcecaoPerifericos
	 */
	public BibliotecaPinpad(String serial, String msgPrompt) throws ExcecaoPerifericos {
		super();
		setMsgPrompt(msgPrompt);
		protocolo = PinpadDriverFactory.getInstance(serial);
	}

	/**
	 * Builds a read-tag command: a two-digit network, a three-digit data length, then the data.
	 * Only networks 3 and 4 are accepted; any other value throws BP01. For example, network 4,
	 * function 1 and cardTag "9F27" give data "010029F27" (9 chars) and the result
	 * "04009010029F27". Network 3 with the same input gives "03006019F27".
	 */
	public static String formatReadTagCommand(int network, int function, String cardTag) throws ExcecaoApiAc {
		if (network != 4 && network != 3) {
			throw new ExcecaoApiAc("BP01", "Apenas é possível ler as tags para as redes 3 e 4", "rede = " + network);
		}
		StringBuilder command = new StringBuilder();
		// 'cod_rede'
		command.append(String.format("%02d", Integer.valueOf(network)));

		/* 'data_field' */
		String commandData;
		// Only network 4 carries a size field, and it counts cardTag as hex pairs (length / 2), so
		// "9F27" becomes "002".
		if (network == 4) {
			// [function]
			// [sizeCT]
			// [ct]
			commandData = String.format("%02d%03d%s", Integer.valueOf(function), Integer.valueOf(cardTag.length() / 2),
					cardTag);
		} else {
			// [function]
			// [ct]
			commandData = String.format("%02d%s", Integer.valueOf(function), cardTag);
		}
		// The length written here is the character count of the data field, not of the whole
		// command.
		command.append(String.format("%03d%s", Integer.valueOf(commandData.length()), commandData));
		return command.toString();
	}

	/**
	 * getEmLeitura
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isLeitura() {
		return emLeitura;
	}

	/**
	 * Exibe uma frase no display do PINPAD
	 * 
	 * @param msg
	 *            Frase a ser exibida
	 * @throws ExcecaoPerifericos
	 */
	@Override
	public void setMsgDisplay(String msg) throws ExcecaoPerifericos {
		// While habilitado is set, habilita has already opened communication, so the connection is
		// opened here only when the device is disabled.
		if (!getHabilitado()) {
			protocolo.openCommunication();
		}
		protocolo.display(msg.toCharArray());

	}

	@Override
	public String getKey() {
		// Returns the working key stored in PinEMV, not a key pressed on the pinpad.
		return getWorkingKey();
	}

	/**
	 * Desabilita o periferico, encerrando a leitura em andamento.
	 */
	@Override
	public void desabilita() throws ExcecaoPerifericos {
		logger.debug("desabilita: " + "desabilitando ");

		// Only clears the flag. A wait loop on the reading thread sees this at the top of its next
		// iteration and calls abort; nothing interrupts the thread directly.
		setHabilitado(false);

		logger.trace("desabilita: " + "desabilitado");
	}

	/**
	 * The flag is only logged. The method must be synchronized because notifyAll needs this
	 * object's monitor, which it uses to wake threads waiting on this instance.
	 */
	@Deprecated
	public synchronized void desabilita(boolean liberaBBComp) throws ExcecaoPerifericos {
		logger.debug("desabilita: " + "liberaBBComp: " + liberaBBComp);

		desabilita();

		logger.trace("desabilita: " + "liberaBBComp: notifyAll()...");

		notifyAll();
	}

	/**
	 * Habilita o teclado para interceptar. A habilitação de uma nova requisição deve ser sempre precedida da
	 * desabilitação da anterior.
	 */
	@Override
	public synchronized void habilita() throws ExcecaoPerifericos {
		logger.debug(getClass().getName() + " -> Habilitando periferico...");

		// Communication is opened and habilitado is set before the thread starts, because every
		// wait method returns at once when the device is disabled. cmdLeitura must already be set,
		// since the new thread reads it to choose the loop.
		protocolo.openCommunication();

		setHabilitado(true);

		logger.debug(getClass().getName() + " -> Periferico habilitado!");

		// The wait methods are synchronized on this, so the new thread blocks until this
		// synchronized method returns and releases the monitor.
		pinThread = new Thread(this);

		pinThread.start();

		// Wakes any thread waiting on this object's monitor now that the device is enabled.
		notifyAll();
	}

	/**
	 * Realiza a liberação geral do teclado.
	 */
	@Override
	@Deprecated
	public synchronized void liberaRecursos() throws ExcecaoPerifericos {
		logger.trace("liberaRecursos: Inicio()...");

		liberaRecursos(true);

		logger.trace("liberaRecursos: Finalizado");
	}

	/**
	 * Realiza a liberação geral do teclado.
	 */
	public synchronized void liberaRecursos(boolean liberaBBComp) throws ExcecaoPerifericos {
		logger.trace("liberaRecursos: liberaBBComp: " + liberaBBComp);

		// Disabling and closing happen only when a driver exists and its connection is open. The
		// prompt message is passed to closeConnection along with the flag.
		if ((protocolo != null) && (protocolo.isCommunicationOpened())) {
			logger.trace("liberaRecursos: liberaBBComp: desabilita()...");

			// The deprecated overload is used here for its notifyAll. This thread already holds
			// the monitor, so the reentrant call does not block.
			desabilita(true);

			logger.trace("liberaRecursos: liberaBBComp: closeConnection()...");

			protocolo.closeConnection(liberaBBComp, getMsgPrompt().toCharArray());
		}

		// The superclass resources are released only when liberaBBComp is true, even if the
		// connection was already closed.
		if (liberaBBComp) {
			super.liberaRecursos();
		}
	}

	/**
	 * getCardQualidade Gets the Quality of the Card
	 * 
	 * @return String
	 * @throws ExcecaoPerifericos
	 */
	@Override
	public String getCardQualidade() throws ExcecaoPerifericos {

		logger.trace("getCardQualidade: abrindo comunicacao com leitor");

		// Like the other synchronous methods, this opens communication before each command instead
		// of relying on habilita.
		protocolo.openCommunication();

		logger.trace("getCardQualidade: chamando getCardQualidade()...");

		SaidaGetCardQualidade result = protocolo.getCardQualidade();

		logger.trace("getCardQualidade: getCardQualidade validateReturn()...");

		// The return code is checked before the card identifier is read from the result.
		ProtocoloBibliotecaCompartilhada.validateReturn(result.getRetorno(), "getCardQualidade");

		return result.getCardIdentifier();
	}

	/**
	 * Pede a chave para o terminal.
	 * 
	 * @param modoCriptografia Modo de criptografia desejado.
	 * @param indMKey Índice da Chave Mestra que será a "Chave Pai" para o Working Key gerado
	 * 
	 * @return Chave que conterá o valor do working key e nela estará as informações sobre a chave.
	 * 
	 * @throws ExcecaoPerifericos
	 */
	@Override
	public String getDUKPT(int modoCriptografia, int indMKey) throws ExcecaoPerifericos {
		logger.trace("getDUKPT: abrindo comunicacao com leitor");

		protocolo.openCommunication();

		// The mode is unpadded and the index takes two digits, so mode 3 with master key index 7
		// gives "307".
		String cmdGetDUKPT = StringUtil.sprintf("%d%02d", new Object[] { modoCriptografia, indMKey });

		logger.trace("getDUKPT: chamando getDUKPT()...");

		SaidaGetDUKPTEMV result = protocolo.getDUKPT(cmdGetDUKPT.toCharArray());

		logger.trace("getDUKPT: getDUKPT validateReturn()...");

		ProtocoloBibliotecaCompartilhada.validateReturn(result.getRetorno(), "getDUKPT");

		// Only the key serial number from the driver output is returned.
		return result.getKeySerialNumber();
	}

	/**
	 * getTimeStampTabelas
	 * 
	 * @return String
	 * @throws ExcecaoPerifericos
	 */
	@Override
	public String getTimeStampTabelas() throws ExcecaoPerifericos {
		logger.trace("getTimeStampTabelas: abrindo comunicacao com leitor");

		protocolo.openCommunication();

		logger.trace("getTimeStampTabelas: getTableVersionPinpad()...");

		// The version string is returned as the driver gives it; no return code is checked here.
		return protocolo.getTableVersionPinpad();
	}

	/**
	 * encryptBuffer
	 * 
	 * @param tipoCriptografia
	 *            int
	 * @param indiceMasterKey
	 *            int
	 * @param workingKey
	 *            String
	 * @param dados
	 *            byte[]
	 * @param initializationVector
	 *            byte[]
	 * @return SaidaEncryptBufferEMV
	 * @throws ExcecaoPerifericos
	 */
	public synchronized SaidaEncryptBufferEMV encryptBuffer(int tipoCriptografia, int indiceMasterKey,
			String workingKey, byte[] dados, byte[] initializationVector) throws ExcecaoPerifericos {

		logger.trace("encryptBuffer: abrindo comunicacao com leitor");

		protocolo.openCommunication();

		logger.trace("encryptBuffer: chamando encryptBuffer()...");

		// Unlike most methods here, this returns the whole driver output once its return code
		// passes validation.
		SaidaEncryptBufferEMV saida = protocolo.encryptBuffer(tipoCriptografia, indiceMasterKey, workingKey, dados,
				initializationVector);

		logger.trace("encryptBuffer: encryptBuffer validateReturn()...");

		ProtocoloBibliotecaCompartilhada.validateReturn(saida.getRetorno(), "encryptBuffer");

		return saida;
	}

	/**
	 * executaLeitura
	 */
	private void executaLeitura() {
		emLeitura = true;

		logger.trace("executaLeitura: cmdLeitura: " + cmdLeitura);

		// cmdLeitura comes from PinEMV. 1 waits on GoOnChip, 3 on a key press, 4 on a generic
		// command, and every other value, such as 2 or 0, waits on PIN entry.
		switch (cmdLeitura) {
		case 1:
			esperaGoOnChip();
			break;
		case 3:
			esperaGetKey();
			break;
		case 4:
			esperaGenericCommand();
			break;
		default: // getPin
			esperaGetPin();
		}

		// Cleared after whichever wait method returns, so isLeitura turns false when the read
		// thread finishes.
		emLeitura = false;
	}

	@Override
	public void run() {
		executaLeitura();
	}

	/**
	 * parmsGetPin Monta estrutura dos parametros do comando getPin
	 * 
	 * @return char[]
	 */
	private char[] parmsGetPin() {
		// Each requested field becomes a two-digit minimum, a two-digit maximum and a 32-wide
		// message, preceded by an unpadded count. One entry with sizes 4 and 6 and message "SENHA"
		// gives "10406SENHA" followed by the message padding.
		Vector<Object> v = getParmsPedido();
		StringBuilder dados = new StringBuilder("" + v.size());

		for (int i = 0; i < v.size(); i++) {
			dados.append(StringUtil.sprintf("%02d%02d%-32s", new Object[] {
					Integer.valueOf(((DadoSolicitaPin) v.elementAt(i)).getTamMin()),
					Integer.valueOf(((DadoSolicitaPin) v.elementAt(i)).getTamMax()),
					((DadoSolicitaPin) v.elementAt(i)).getMensagemSolicitacao() }));
		}

		// The request parameters are reset as soon as they are encoded, so a second build would
		// see an empty list.
		resetParms();

		String numeroCartao;

		// The encrypted card number is used when it is non-blank; otherwise the plain number is
		// used.
		if ((getNumeroCartaoCripto() != null) && (getNumeroCartaoCripto().trim().length() > 0))
			numeroCartao = getNumeroCartaoCripto();
		else
			numeroCartao = getNumeroCartao();

		// Layout: crypto type, a two-digit master key index, the working key in 32 columns, the
		// two-digit length of the trimmed card number, the card number in 19 columns, then the
		// field list. Type 3, index 5 and a 16-digit card give "305", then the key, "16", then the
		// card and the fields.
		String cmdGetPin = StringUtil.sprintf("%d%02d%-32s%02d%-19s%s", new Object[] {
				getTipoCriptografia(), getIndiceMasterKey(), getWorkingKey(),
				numeroCartao.trim().length(), numeroCartao, dados.toString() });

		return cmdGetPin.toCharArray();
	}

	/**
	 * parmsGetGenericCommand Monta estrutura dos parametros do comando genericCmd
	 * 
	 * @return char[]
	 */
	private char[] parmsGetGenericCommand() throws ExcecaoApiAc {

		String cmdGetGenericCommand;

		// A pending tag read is encoded with formatReadTagCommand, so its ExcecaoApiAc reaches the
		// catch in esperaGenericCommand. Otherwise the stored buffer is sent unchanged.
		if (hasReadTagData()) {
			cmdGetGenericCommand = formatReadTagCommand(getTagNetwork(), getTagFunction(), getTagIndex());
		} else {
			cmdGetGenericCommand = getBufferGenericCommand();
		}

		return cmdGetGenericCommand.toCharArray();

	}

	/**
	 * removeCard
	 * 
	 * @param msg
	 *            String
	 * @throws ExcecaoPerifericos
	 */
	@Override
	public synchronized void removeCard(String msg) throws ExcecaoPerifericos {
		SaidaRemoveCardEMV result;

		try {
			logger.trace("removeCard: abrindo comunicacao com leitor");

			protocolo.openCommunication();

			logger.trace("removeCard: chamando startRemoveCard()...");

			// The removal message is filled to 32 characters with spaces before it is sent to the
			// driver.
			int retorno = protocolo.startRemoveCard(StringUtil.completaString(msg, 32, ' ', false)
					.toCharArray());

			logger.trace("removeCard: startRemoveCard validateReturn()...");

			ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "startRemoveCard");

			// Polls until the code is neither PP_PROCESSING nor PP_NOTIFY. This loop never checks
			// habilitado, so only the driver's code or an exception ends it.
			do {
				esperaSeEmSuspensao();

				logger.trace("removeCard: chamando removeCard()...");

				result = protocolo.removeCard();

				logger.trace("removeCard: removeCard validateReturn()...");

				ProtocoloBibliotecaCompartilhada
						.validateReturn(result.getRetorno(), "removeCard");

				// Notify codes become message events only when they carry a non-blank text; blank
				// notifies just keep the loop going.
				if (result.getRetorno() == EMVResponseCode.PP_NOTIFY.getId().intValue()
						&& result.getMsgNotify() != null && result.getMsgNotify().trim().length() > 0) {
					logger.debug("removeCard: Notify 'removecar': "
							+ result.getRetorno() + " - " + result.getMsgNotify() + ".");

					eventoOcorrido(EventBuilder.buildMessageEvent(this, result.getMsgNotify()));
				}
			} while (result.getRetorno() == EMVResponseCode.PP_PROCESSING.getId().intValue()
					|| result.getRetorno() == EMVResponseCode.PP_NOTIFY.getId().intValue());

		} finally {
			logger.trace("removeCard: chamando abort()...");

			// Runs on normal exit and when an exception is thrown alike, so the removal command on
			// the pinpad always ends with abort.
			int abort = protocolo.abort();

			logger.info("removeCard: abort:  " + abort);
		}

		// The final code is validated again after the abort. This line is reached only after the
		// loop has assigned result.
		ProtocoloBibliotecaCompartilhada.validateReturn(result.getRetorno(), "removeCard");
	}

	/**
	 * Like removeCard, but without the closing abort: the removal message stays on the pinpad
	 * display until the next command.
	 */
	public synchronized void removeCardNoClose(String msg) throws ExcecaoPerifericos {
		protocolo.openCommunication();
		int retorno = protocolo.startRemoveCard(StringUtil.completaString(msg, 32, ' ', false).toCharArray());
		ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "startRemoveCard");
		SaidaRemoveCardEMV result;
		// Polls the same way as removeCard, but a validation failure propagates with no abort sent
		// to the driver.
		do {
			esperaSeEmSuspensao();
			result = protocolo.removeCard();
			ProtocoloBibliotecaCompartilhada.validateReturn(result.getRetorno(), "removeCard");
			if (result.getRetorno() == EMVResponseCode.PP_NOTIFY.getId().intValue()
					&& result.getMsgNotify() != null && result.getMsgNotify().trim().length() > 0) {
				eventoOcorrido(EventBuilder.buildMessageEvent(this, result.getMsgNotify()));
			}
		} while (result.getRetorno() == EMVResponseCode.PP_PROCESSING.getId().intValue()
				|| result.getRetorno() == EMVResponseCode.PP_NOTIFY.getId().intValue());
	}

	/**
	 * esperaGetPin Dispara o comando getPin (ou getClearData) no leitor e aguarda o encerramento da operação
	 */
	private synchronized void esperaGetPin() {
		try
		{
			// Returns without any event if the device was disabled before the thread got the
			// monitor.
			if (!getHabilitado()) {
				logger.trace("esperaGetPin: Nao habilitada");
				return;
			}

			SaidaGetPinEMV result;
			String functionName;

			// Clear-data capture is used only with an ABECS driver, when no PIN is being captured
			// and the request parameters are valid. It takes just the first DadoSolicitaPin. Every
			// other case starts a PIN capture with the parameters from parmsGetPin.
			if (protocolo instanceof ProtocoloAbecs && !isCapturaSenha() && isParmsPedidoValido())
			{
				ProtocoloAbecs abecsProtocol = (ProtocoloAbecs)protocolo;
				DadoSolicitaPin dado = (DadoSolicitaPin)this.getParmsPedido().get(0);

				logger.trace("esperaGetPin: chamando startGetClearData()...");

				int retorno = abecsProtocol.startGetClearData(ProtocoloAbecs.buildGetClearDataParameters(dado));

				logger.trace("esperaGetPin: startGetClearData validateReturn()...");

				ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "startGetClearData");

				functionName = "getClearData";
			}
			else
			{
				logger.trace("esperaGetPin: chamando startGetPIN()...");

				int retorno = protocolo.startGetPIN(parmsGetPin());

				logger.trace("esperaGetPin: startGetPin validateReturn()...");

				ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "startGetPin");

				functionName = "getPin";
			}

			do
			{
				// When the device was disabled while polling, the driver is aborted and the method
				// returns without reporting any pin event.
				if (!getHabilitado())
				{
					logger.trace("esperaGetPin: chamando abort()...");

					int abort = protocolo.abort();
					logger.info("esperaGetPin: abort:  " + abort);
					return;
				}

				// functionName holds the path chosen at start, so each poll stays on the command
				// that was started.
				if (protocolo instanceof ProtocoloAbecs && !isCapturaSenha() && functionName.equalsIgnoreCase("getClearData"))
				{
					ProtocoloAbecs abecsProtocol = (ProtocoloAbecs)protocolo;
					esperaSeEmSuspensao();

					logger.trace("esperaGetPin: chamando getClearData()...");

					SaidaGetClearData saidaGCD = abecsProtocol.getClearData();
					// The clear-data output is placed into a SaidaGetPinEMV with a blank
					// 20-character key serial number, so both paths report the same result type.
					String keySN = "                    ";

					result = new SaidaGetPinEMV(saidaGCD.getRetorno(), saidaGCD.getValor(), keySN);
					result.setRetorno(saidaGCD.getRetorno());

					logger.info("esperaGetPin: Retorno 'getClearData()': " + result.getRetorno());
				}
				else
				{
					esperaSeEmSuspensao();

					logger.trace("esperaGetPin: chamando getPin()...");

					result = protocolo.getPin();

					logger.info("esperaGetPin: Retorno 'getPin()': "
							+ result.getRetorno());
				}

				// A read that ended during the poll is reported as PP_CANCEL, and the loop stops.
				if (!emLeitura)
				{
					logger.error("esperaGetKey: Não esta em Leitura");
					result = new SaidaGetPinEMV();
					result.setRetorno(EMVResponseCode.PP_CANCEL.getId());
					break;
				}

				logger.info("esperaGetKey: retorno " + functionName + " = " + result.getRetorno());

				if (result.getRetorno() == EMVResponseCode.PP_NOTIFY.getId())
				{
					logger.debug("esperaGetKey: Notify " + functionName + ": "
							+ result.getRetorno() + " - " + result.getMsgNotify() + ".");
					eventoOcorrido(EventBuilder.buildMessageEvent(this, result.getMsgNotify()));
				}

			} while ((result.getRetorno() == EMVResponseCode.PP_PROCESSING.getId()
					|| result.getRetorno() == EMVResponseCode.PP_NOTIFY.getId())
					&& getHabilitado());

			// habilitado is cleared before the event so the result is reported once. The event
			// flags cancel when the code is PP_CANCEL and error when it is neither PP_CANCEL nor
			// PP_OK; PP_OK gives false for both.
			if (getHabilitado())
			{
				setHabilitado(false);
				eventoOcorrido(EventBuilder.buildPinEvent(
						this,
						result.getRetorno() == EMVResponseCode.PP_CANCEL.getId(),
						(result.getRetorno() != EMVResponseCode.PP_CANCEL.getId())
						&& (result.getRetorno() != EMVResponseCode.PP_OK.getId()),
						result.getRetorno(),
						getTipoCriptografia(),
						result));
			}
		}
		catch(ExcecaoPerifericos | InvalidDataException e)
		{
			// Start or validation failures become a pin event with the error flag set, code 999
			// and no result.
			setHabilitado(false);
			logger.error("Erro em 'esperaGetPin()': " + e.getMessage());
			eventoOcorrido(EventBuilder.buildPinEvent(this, false, true, 999, getTipoCriptografia(), null));
		}
	}

	/**
	 * esperaGetKey Dispara a captura de tecla no leitor e aguarda até que uma tecla seja obtida ou a operação seja
	 * encerrada
	 */
	private synchronized void esperaGetKey() {
		try {
			if (!getHabilitado()) {
				logger.trace("esperaGetKey: Nao habilitada");
				return;
			}

			int result;

			// ABECS pinpads use this class's startCheckEvent, which returns -1 on any failure so
			// that validateReturn rejects it. Other pinpads use the driver's startGetKey.
			if (protocolo.isPinpadAbecs())
			{
				int retorno = startCheckEvent();

				logger.trace("esperaGetKey: startCheckEvent validateReturn()...");
				ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "startCheckEvent");
			}
			else
			{
				logger.trace("esperaGetKey: chamando startGetKey()...");
				int retorno = protocolo.startGetKey();

				logger.trace("esperaGetKey: startGetKey validateReturn()...");
				
				ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "startGetKey");
			}

			do {
				if (!getHabilitado()) {
					logger.trace("esperaGetKey: chamando abort()...");

					int abort = protocolo.abort();

					logger.info("esperaGetKey: abort:  " + abort);
					return;
				}

				esperaSeEmSuspensao();

				// The ABECS branch calls the driver's checkEvent directly, not this class's
				// wrapper, so its exceptions reach the catch below.
				if (protocolo.isPinpadAbecs())
				{
					logger.trace("esperaGetKey: chamando checkEvent()...");

					SaidaCheckEventEMV saidaCEX = protocolo.checkEvent();

					result = saidaCEX.getRetorno();

					if (result == EMVResponseCode.PP_OK.getId())
					{
						// On PP_OK the key from the keyboard event replaces the return code, so
						// result becomes a key code compared below with PP_F1 to PP_F4 and
						// PP_BACKSP.
						result = Integer.parseInt(saidaCEX.getKeyboardEvent().getKey());
					}
				}
				else
				{
					logger.trace("esperaGetKey: chamando getKey()...");

					result = protocolo.getKey();
				}

				logger.debug("Em 'esperaGetKey()'.");

				if (!emLeitura) {
					logger.error("esperaGetKey: Não esta em Leitura");
					result = EMVResponseCode.PP_CANCEL.getId();
					break;
				}

				logger.info("esperaGetKey: retorno: " + result);

			} while (((result == EMVResponseCode.PP_PROCESSING.getId()) || (result == EMVResponseCode.PP_NOTIFY
					.getId())) && getHabilitado());

			if (getHabilitado()) {
				setHabilitado(false);
				// The error flag stays false for PP_CANCEL, PP_OK, PP_F1 to PP_F4 and PP_BACKSP.
				// Any other final code is reported as an error.
				eventoOcorrido(EventBuilder.buildKeyEvent(this,
						(result == EMVResponseCode.PP_CANCEL.getId()),
						((result != EMVResponseCode.PP_CANCEL.getId()) && (result != EMVResponseCode.PP_OK.getId())
								&& (result != EMVResponseCode.PP_F1.getId()) && (result != EMVResponseCode.PP_F2.getId())
								&& (result != EMVResponseCode.PP_F3.getId()) && (result != EMVResponseCode.PP_F4.getId()) && (result != EMVResponseCode.PP_BACKSP
									.getId())), result, getTipoCriptografia()));
			}
		}
		catch (ExcecaoPerifericos e) {
			// Failures are reported through buildPinEvent, not buildKeyEvent, with code 999.
			setHabilitado(false);
			eventoOcorrido(EventBuilder
					.buildPinEvent(this, false, true, 999, getTipoCriptografia(), null));
		} finally {
			// Clears habilitado on every exit, including the early returns and the abort path.
			setHabilitado(false);
		}
	}

	/**
	 * esperaGenericCommand
	 */
	private synchronized void esperaGenericCommand() {
		try {
			if (!getHabilitado()) {
				logger.trace("esperaGenericCommand: Nao habilitada");
				return;
			}

			logger.trace("esperaGenericCommand: chamando startGenericCmd()..");

			// The command text comes from parmsGetGenericCommand, which either encodes a tag read
			// or passes the raw buffer.
			int retorno = protocolo.startGenericCmd(parmsGetGenericCommand());

			logger.trace("esperaGenericCommand: startGenericCmd validateReturn()..");

			ProtocoloBibliotecaCompartilhada.validateReturn(retorno,
					"startGetGenericCommand");

			SaidaGenericCmdEMV result;
			do {
				if (!getHabilitado()) {
					logger.trace("esperaGenericCommand: chamando abort()...");

					int abort = protocolo.abort();

					logger.info("esperaGenericCommand: abort:  " + abort);
					return;
				}

				esperaSeEmSuspensao();

				logger.trace("esperaGenericCommand: chamando genericCmd()...");

				result = protocolo.genericCmd();

				if (!emLeitura) {
					logger.error("esperaGenericCommand: Não esta em Leitura");
					result = new SaidaGenericCmdEMV();
					result.setRetorno(EMVResponseCode.PP_CANCEL.getId());
					break;
				}

				logger.info("esperaGenericCommand: retorno genericCmd: " + result.getRetorno());

				if (result.getRetorno() == EMVResponseCode.PP_NOTIFY.getId()) {
					logger.debug("esperaGenericCommand: Notify 'genericCmd': "
							+ result.getRetorno() + " - " + result.getMsgNotify() + ".");

					eventoOcorrido(EventBuilder.buildMessageEvent(this, result.getMsgNotify()));
				}

			} while (((result.getRetorno() == EMVResponseCode.PP_PROCESSING.getId())
					|| (result.getRetorno() == EMVResponseCode.PP_NOTIFY.getId())) && getHabilitado());

			// The generic command event carries the whole driver output, so the caller can read
			// the command's response.
			if (getHabilitado()) {
				setHabilitado(false);

				eventoOcorrido(EventBuilder.buildGenericCommandEvent(this,
						(result.getRetorno() == EMVResponseCode.PP_CANCEL.getId()),
						((result.getRetorno() != EMVResponseCode.PP_CANCEL.getId()) && (result.getRetorno() != EMVResponseCode.PP_OK.getId())),
						result.getRetorno(), result));
			}
		}
		catch (ExcecaoApiAc e) {
			// Handles ExcecaoApiAc, such as BP01 from formatReadTagCommand. The failure is
			// reported as a pin event with code 999.
			setHabilitado(false);

			logger.error("Erro em 'esperaGenericCommand': " + e.getMessage());

			eventoOcorrido(EventBuilder.buildPinEvent(this, false, true, 999, getTipoCriptografia(), null));
		}
	}

	/**
	 * esperaGoOnChip Dispara o comando GoOnChip no leitor e aguarda o encerramento do processamento do chip
	 */
	private synchronized void esperaGoOnChip() {
		try {
			if (!getHabilitado()) {
				logger.trace("esperaGoOnChip: Nao habilitada");
				return;
			}

			logger.trace("esperaGoOnChip: chamando startGoOnChip()...");

			// The driver receives this instance itself when GoOnChip starts.
			int retorno = protocolo.startGoOnChip(this);

			logger.trace("esperaGoOnChip: validateReturn()...");

			ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "startGoOnChip");

			SaidaGoOnChipEMV result;
			do {
				if (!getHabilitado()) {
					logger.trace("esperaGoOnChip: chamando abort()...");

					int abort = protocolo.abort();
					logger.info("esperaGoOnChip: abort:  " + abort);
					return;
				}

				esperaSeEmSuspensao();

				logger.trace("esperaGoOnChip: chamando goOnChip()...");

				result = protocolo.goOnChip();

				if (!emLeitura) {
					logger.error("esperaGoOnChip: Não esta em Leitura");
					result = new SaidaGoOnChipEMV();
					result.setRetorno(EMVResponseCode.PP_CANCEL.getId());
					break;
				}

				String retornoGoOnChip = "esperaGoOnChip: retorno goOnChip: "
						+ result.getRetorno();
				logger.info(retornoGoOnChip);

				if (result.getRetorno() == EMVResponseCode.PP_NOTIFY.getId()) {
					logger.debug("esperaGoOnChip: Notify 'GoOnChip': "
							+ result.getRetorno() + " - " + result.getMsgNotify() + ".");

					eventoOcorrido(EventBuilder.buildMessageEvent(this, result.getMsgNotify()));
				}

			} while (((result.getRetorno() == EMVResponseCode.PP_PROCESSING.getId()) || (result
					.getRetorno() == EMVResponseCode.PP_NOTIFY.getId())) && getHabilitado());

			// After a successful GoOnChip, esperaSeEmSuspensao runs once more before the read chip
			// event goes out.
			if (result.getRetorno() == EMVResponseCode.PP_OK.getId()) {
				esperaSeEmSuspensao();
			}

			if (getHabilitado()) {
				setHabilitado(false);
				eventoOcorrido(EventBuilder.buildReadChipEvent(this,
						(result.getRetorno() == EMVResponseCode.PP_CANCEL.getId()),
						((result.getRetorno() != EMVResponseCode.PP_CANCEL.getId()) && (result.getRetorno() != EMVResponseCode.PP_OK.getId())),
						result.getRetorno(), getTipoCriptografia(), result));
			}
		}
		catch (ExcecaoPerifericos e) {
			// Failures become a read chip event with the error flag set and code 999, and the
			// exception is logged with its stack trace.
			logger.error("Erro em 'esperaGoOnChip()': " + e.getMessage(), e);

			setHabilitado(false);
			eventoOcorrido(EventBuilder.buildReadChipEvent(this, false, true, 999,
					getTipoCriptografia(), null));
		}
	}

	/**
	 * finishChip
	 * 
	 * @return SaidaFinishChipEMV
	 */
	@Override
	public SaidaFinishChipEMV finishChip() {
		SaidaFinishChipEMV result;

		try {
			// Runs on the caller's thread, not through habilita, so it sets both flags itself. The
			// check at 861 fails only if another thread clears habilitado in between.
			emLeitura = true;
			setHabilitado(true);

			synchronized (this) {
				if (!getHabilitado()) {
					throw new ExcecaoPerifericos("BP03", "Pinpad nao habilitado na finish chip.");
				}

				logger.trace("finishChip: chamando startFinishChip()...");

				int retorno = protocolo.startFinishChip(this);

				logger.trace("finishChip: startFinishChip: validateReturn()...");

				ProtocoloBibliotecaCompartilhada.validateReturn(retorno,
						"startFinishChip");
			}

			do {
				// The monitor is held only around each poll. Other synchronized methods, such as
				// desabilita(boolean), can run between polls.
				synchronized (this) {
					if (!getHabilitado()) {
						logger.error("finishChip: chamando abort()...");

						protocolo.abort();

						logger.error("finishChip: retornando abort()");

						// Disabling during the loop aborts the driver and throws BP04, and the
						// catch turns that into PP_ERROCARTAOABORT.
						throw new ExcecaoPerifericos("BP04",
								"Pinpad nao habilitado na finish chip.");
					}

					esperaSeEmSuspensao();

					logger.trace("finishChip: chamando finishChip()...");

					result = protocolo.finishChip();

					logger.trace("finishChip: retorno finishChip(): " + result);

					if (!emLeitura) {
						logger.error("finishChip(): Não esta em Leitura");
						result = new SaidaFinishChipEMV();
						result.setRetorno(EMVResponseCode.PP_CANCEL.getId());
						// This break leaves the synchronized block and the do loop together, so
						// the PP_CANCEL result skips validation.
						break;
					}
				}

				logger.trace("finishChip: startFinishChip validateReturn()...");

				// Each poll's code is validated before it is checked for a notify message.
				ProtocoloBibliotecaCompartilhada.validateReturn(result.getRetorno(),
						"startFinishChip");

				if (result.getRetorno() == EMVResponseCode.PP_NOTIFY.getId()) {
					logger.debug("Notify 'finishChip': "
							+ result.getRetorno() + " - " + result.getMsgNotify() + ".");
					eventoOcorrido(EventBuilder.buildMessageEvent(this, result.getMsgNotify()));
				}
			} while (((result.getRetorno() == EMVResponseCode.PP_PROCESSING.getId()) || (result
					.getRetorno() == EMVResponseCode.PP_NOTIFY.getId())) && getHabilitado());

		}
		catch (ExcecaoPerifericos e) {
			logger.error("Erro em 'esperafinishChip()'!", e);
			result = new SaidaFinishChipEMV();
			// Every ExcecaoPerifericos, whether from start, validation or BP03/BP04, becomes a
			// result with PP_ERROCARTAOABORT, not a thrown exception.
			result.setRetorno(EMVResponseCode.PP_ERROCARTAOABORT.getId());
		} finally {
			// Both flags are always cleared, so the device ends up disabled after finishChip.
			emLeitura = false;
			setHabilitado(false);
		}

		return result;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see Pinpad#getInfo()
	 */
	@Override
	public SaidaGetInfoEMV getInfo() throws ExcecaoPerifericos {

		protocolo.openCommunication();

		logger.trace("getInfo: chamando getInfoEMV()...");

		SaidaGetInfoEMV result = protocolo.getInfoEMV();

		logger.trace("getInfo: getInfoEMV validateReturn()...");

		// Failures propagate to the caller, unlike the network-specific info methods below.
		ProtocoloBibliotecaCompartilhada.validateReturn(result.getRetorno(), "getInfoEMV");

		return result;
	}

	/**
	 * getInfoVisanet
	 * 
	 * @return SaidaGetInfoVisanetEMV
	 */
	@Override
	public SaidaGetInfoVisanetEMV getInfoVisanet() {
		SaidaGetInfoVisanetEMV result;

		try {
			logger.debug("getInfoVisanet: abrindo comunicacao com leitor");

			protocolo.openCommunication();

			logger.trace("getInfoVisanet: chamando getInfoCieloEMV()...");

			result = protocolo.getInfoCieloEMV();

			logger.trace("getInfoVisanet: getInfoCieloEMV validateReturn()...");

			ProtocoloBibliotecaCompartilhada.validateReturn(result.getRetorno(),
					"getInfoCieloEMV");
		}
		catch (Exception e) {
			logger.warn("Erro em getInfoVisanet: " + e.getMessage());
			result = null;
		}

		return result;
	}

	/**
	 * getInfoRedecard
	 * 
	 * @return SaidaGetInfoRedecardEMV
	 */
	@Override
	public SaidaGetInfoRedecardEMV getInfoRedecard() throws ExcecaoPerifericos {
		SaidaGetInfoRedecardEMV result;

		try {
			logger.debug("getInfoRedecard: abrindo comunicacao com leitor");

			protocolo.openCommunication();

			logger.trace("getInfoRedecard: chamando getInfoRedecardEMV()...");

			result = protocolo.getInfoRedecardEMV();

			logger.trace("getInfoRedecard: getInfoRedecardEMV validateReturn()...");

			ProtocoloBibliotecaCompartilhada.validateReturn(result.getRetorno(),
					"getInfoRedecardEMV");

			// The prompt is shown again only after the info was read and validated.
			protocolo.display(getMsgPrompt().toCharArray());
		}
		catch (Exception e) {
			logger.warn("Erro em getInfoRedecard: " + e.getMessage());
			result = null;
		}

		return result;
	}

	/**
	 * getInfoRedeEMV
	 * 
	 * @param rede
	 *            int
	 * @return DadosGetInfoRedeEMV
	 */
	@Override
	public DadosGetInfoRedeEMV getInfoRedeEMV(int rede) {
		DadosGetInfoRedeEMV result;

		try {
			logger.debug("getInfoRedeEMV: abrindo comunicacao com leitor");

			protocolo.openCommunication();

			logger.trace("getInfoRedeEMV: chamando getInfoAcquire()...");

			result = protocolo.getInfoAcquire(rede);

			// The label passed to validateReturn includes the network, such as "getInfoRedeEMV(4)"
			// for network 4.
			String function = String.format("getInfoRedeEMV(%d)", rede);

			logger.trace("getInfoRedeEMV: getInfoRedeEMV validateReturn()...");

			ProtocoloBibliotecaCompartilhada.validateReturn(result.getRetorno(), function);
		}
		catch (Exception e) {
			logger.warn("Erro em getInfoRedeEMV: " + e.getMessage());
			result = null;
		}

		return result;
	}

	/**
	 * changeParameter
	 * 
	 * @param parametrosTLV
	 *            String
	 * @return int
	 * @throws ExcecaoPerifericos
	 */
	@Override
	public int changeParameter(String parametrosTLV) throws ExcecaoPerifericos {
		logger.debug("changeParameter: abrindo comunicacao com leitor");

		protocolo.openCommunication();

		logger.trace("changeParameter: chamando changeParameter()...");

		int retorno = protocolo.changeParameter(parametrosTLV.toCharArray());

		logger.trace("changeParameter: changeParameter validateReturn()...");

		ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "changeParameter");

		// The return code is returned only after it passes validation.
		return retorno;
	}

	/**
	 * Captura o conteudo das tracks em modo ABECS
	 * 
	 * @param tracks
	 *            Tracks a serem capturadas
	 * @param ctfCryptoType
	 *            Tipo de cryptografia
	 * @param keyIndex
	 *            Indice do Working Key
	 * @param workingKey
	 *            Working Key
	 * @param initializationVector
	 *            Initialization Vector
	 * @param rsaModule
	 *            módulo da chave publica para cifrar dados (opcional)
	 * @param rsaExponent
	 *            Expoente da chave publica para cifrar dados (opcional)
	 * @param openDigits
	 *            Numero de dígitos do PAN a serem exibidos
	 * @return tracks capturadas, ou null se o protocolo nao for ABECS
	 */
	@Override
	public SaidaGetTracks getTracks(String tracks, Integer ctfCryptoType, Integer keyIndex,
			String workingKey, byte[] initializationVector, byte[] rsaModule,
			byte[] rsaExponent, Integer openDigits) {

		// Pinpads without ABECS get null. ABECS calls are sent straight to the driver, with no
		// openCommunication or validateReturn here.
		if (!(protocolo instanceof ProtocoloAbecs))
			return null;

		logger.trace("getTracks: chamando getTracks()...");

		return ((ProtocoloAbecs) protocolo).getTracks(tracks, ctfCryptoType, keyIndex,
				workingKey, initializationVector, rsaModule, rsaExponent, openDigits);
	}

	/**
	 * getClearData
	 * 
	 * @return retorno de getClearData
	 */
	@Override
	public SaidaGetClearData getClearData() {
		try {
			// Both a pinpad without ABECS and any failure yield null, so null does not tell the
			// two apart.
			if (!(protocolo instanceof ProtocoloAbecs))
				return null;

			logger.debug("getClearData: abrindo comunicacao com leitor");

			protocolo.openCommunication();

			logger.trace("getClearData: chamando getClearData()...");
			SaidaGetClearData result = ((ProtocoloAbecs) protocolo).getClearData();

			logger.trace("getClearData: changeParameter getClearData()...");
			ProtocoloBibliotecaCompartilhada.validateReturn(result.getRetorno(),
					"getClearData");

			return result;
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * startCheckEvent
	 * 
	 * @return retorno de startCheckEvent, ou -1 em caso de erro
	 */
	@Override
	public int startCheckEvent() {

		try {
			logger.trace("startCheckEvent: abrindo comunicacao com leitor");

			protocolo.openCommunication();

			logger.trace("startCheckEvent: chamando startCheckEvent()...");

			// The four arguments are passed to the driver unchanged; esperaGetKey relies on this
			// method for its ABECS key capture.
			final int result = protocolo.startCheckEvent(1, 0, 0, 0);

			logger
					.info("startCheckEvent: Retorno 'startCheckEvent()': "
							+ result);
			logger
					.info("startCheckEvent: Retorno 'startCheckEvent()': "
							+ result);

			return result;
		}
		catch (Throwable t) {
			return -1;
		}

	}

	/**
	 * checkEvent
	 * 
	 * @return retorno de checkEvent
	 */
	@Override
	public SaidaCheckEventEMV checkEvent() {

		try {
			logger.trace("checkEvent: abrindo comunicacao com leitor");

			protocolo.openCommunication();

			logger.trace("checkEvent: chamando checkEvent()...");

			final SaidaCheckEventEMV result = protocolo.checkEvent();

			logger.info("checkEvent: Retorno 'checkEvent()': "
					+ result);

			return result;
		}
		catch (Exception e) {
			return null;
		}

	}

	// region CryptoKeysController delegation methods

	/**
	 * @see GenericPinpadController#containsKey(int, CryptoKeyType, int)
	 */
	@Override
	public boolean containsKey(int keyType, CryptoKeyType cryptoKeyType, int keyIndex)
			throws ExcecaoPerifericos, ExcecaoNaoLocal {
		// Key presence is answered by the driver alone.
		return this.protocolo.containsKey(keyType, cryptoKeyType, keyIndex);
	}

	public boolean isPinpadAbecs() {
		// Uses the same driver check that esperaGetKey uses to choose between checkEvent and
		// getKey.
		return this.protocolo.isPinpadAbecs();
	}

	// endregion

}
