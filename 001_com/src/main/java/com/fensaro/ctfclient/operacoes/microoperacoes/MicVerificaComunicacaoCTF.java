/*
 * Turns the CTF server's return code, held in the context's SaidaApiTefC, into this
 * microoperation's outcome and the messages the operator sees. derivedExecute picks a text for the
 * known positive codes. Then, depending on whether an integration input exists and on the TEF
 * operation code, it shows the text on the display, stores it length-prefixed in the output for
 * the commercial automation, or stops early on fallback responses. A pinpad message comes last.
 * The field inter is set at the start of every run and read by the display helpers, so those
 * helpers depend on derivedExecute having run first.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.DisplayFisicoCSILanguage;
import com.fensaro.ctfclient.tools.util.internacionalizacao.Formatter;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Em resumo a atividade tem por objetivo verificar a comunicação entre o CTFClient e o CTFServer 
 * e de acordo com o resultado ele exibe uma mensagem ou não.
 * 
 */
public class MicVerificaComunicacaoCTF extends MicAbstractBase {
	/**
	 * Integration error text used when the context holds no server output at all.
	 */
	private static final String INTERNAL_ERROR_MESSAGE = "ERRO INTERNO";

	/**
	 * Returned when the return code is zero or negative, or is 13; the caller branches on these
	 * outcome strings.
	 */
	public static final String SUCESS = "SUCESS";

	public static final String ERRO = "ERRO";

	/**
	 * Returned only when the error is handed back to the automation instead of being confirmed by
	 * the operator on the display.
	 */
	public static final String ERRO_RETURN_AC = "ERRO_RETURN_AC";

	/**
	 * Returned only for operation 1F when the operator leaves the server's messages with the VOLTA
	 * key and the authorizer response is F0 or 0F0.
	 */
	public static final String USER_CANCEL_1F = "USER_CANCEL_1F";

	/**
	 * Language helper refreshed on each derivedExecute; exibeGrupoMensagens and
	 * exibeMensagemDisplay use it to choose physical-display formatting over plain '#' splitting.
	 */
	private InternacionalizacaoUtil inter;

	/**
	 * Metodo principal de execução da microoperacao.
	 * 
	 * @param dados
	 * @return SUCESS, ERRO, ERRO_RETURN_AC ou USER_CANCEL_1F
	 * @throws ExcecaoNaoLocal
	 */
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
		ControladorPerifericos periferico = dados.getPerifericos();		
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		inter = InternacionalizacaoUtil.getInstance();
		// Checked before any other use of saida, since every later step reads it.
		if (saida == null) {
			setIntegrationError(CodigoErroIntegracaoEnum.ERRO_20,
					INTERNAL_ERROR_MESSAGE);
			return ERRO;
		}
		// Runs before the return-code switch, so the remove-card message stays in the context on
		// every path, including the early returns.
		if (isErroSaidaInterrompeTransacao(saida)) {
				Contexto.getContexto().setRemoveCardMessage(
						InternacionalizacaoUtil.getInstance().getMessage(
								MessageEnum.REMCAR_TRANS_NAO_APROV));
		}
		int key = saida.getRetorno();
		String msg = "";
		// Only positive codes are errors; 0 or any negative value skips all display handling and
		// yields SUCESS.
		if (key > 0) {
			// Codes 4, 10 and 12 append the server's error code to the text. Codes 5 and 11, and
			// any unlisted code, leave msg empty, which routes them to the empty-message branches
			// below. Code 13 is positive but still counts as success.
			switch (key) {
			case 1:
				msg = "TENTE DE NOVO-TO";
				break;
			case 2:
				msg = "TEF NAO INICIALIZADO";
				break;
			case 3:
				msg = "TRANSACAO EXCEDE LIMITE";
				break;
			case 4:
				msg = "ERRO NOS PARAMETROS: "
						+ Contexto.getContexto().getSaidaApiTefC()
								.getCodigoErro();
				break;
			case 5:
			case 11:
				//Não exibe mensagem
				break;
			case 9:
				msg = "AUTORIZADORA OFF-LINE";
				break;
			case 10:
				msg = "ERRO DE COMUNICACAO: "
						+ Contexto.getContexto().getSaidaApiTefC()
								.getCodigoErro();
				break;
			case 12:
				msg = "ERRO NO INTERTEF: "
						+ Contexto.getContexto().getSaidaApiTefC()
								.getCodigoErro();
				break;
			case 16:
				msg = "ERRO DE CRIPTOGRAFIA";
				break;
			case 13:
				return SUCESS;
			default:
				logger.debug("Retorno SaidaApiTefC: " + "ERRO APITEF - "
						+ key);
			}
			
			// The display is cleared only when there is text to show, and never for a
			// multi-terminal integration request.
			if (!msg.trim().isEmpty()) {
				logger.info("ApiWebCtf retorno: " + msg);
				if(!isMultiTerminalViaIntegracao()){
					periferico.limpaDisplay();
				}
			}
			
			if (Contexto.getContexto().getEntradaIntegracao() != null) {
				if (msg.length() > 0) {
					// For 2N and 1F the automation check comes before the fallback check, so a
					// multi-terminal request with response F3 still gets ERRO_RETURN_AC with the
					// text stored.
					if (Contexto.getContexto().getEntradaApiTefC() != null
							&& (Contexto.getContexto().getEntradaApiTefC()
									.getOperacao().equals("2N") 
							|| Contexto.getContexto().getEntradaApiTefC()
									.getOperacao().equals("1F"))) {
						
						if (isTransacaoRetornaAC()) {
							montaMsgDisplay(saida, msg);
							return ERRO_RETURN_AC;
						}
						else if (isTransacaoFallBack(Contexto.getContexto().getSaidaApiTefC()))
						{
							return ERRO;
						}
						else {
							exibeMensagemDisplay(periferico, msg);
						}

					} else {
						// For other operations the text is only written into the output, prefixed
						// with its length, and is not shown here.
						montaMsgDisplay(saida, msg);

					}
				} else {
					// With no local text, only operation 1F does anything more; any other
					// operation goes straight to the pinpad step and ERRO.
					if (Contexto.getContexto().getEntradaApiTefC() != null
							&& Contexto.getContexto().getEntradaApiTefC()
							.getOperacao().equals("1F")) {
						if (isTransacaoRetornaAC()) {
							return ERRO_RETURN_AC;
						}
						else if (isTransacaoFallBack(Contexto.getContexto().getSaidaApiTefC()))
						{
							return ERRO;
						}						
						else {
							montaMsgDisplay(periferico, saida);
							String retorno = exibeMensagemDisplay(periferico, saida.getDisplayCTF());
							// Any key other than VOLTA, or any other response code, continues to
							// the pinpad step and ERRO.
							if(retorno.equals("VOLTA"))
							{
							    String resposta = saida.getCodigoRespostaAutorizadora();
								if (isRespAutorizadoraTransacaoSemLog(resposta)) {
									return USER_CANCEL_1F;
								}
							}
						}
					}
				}
			} else {
				// Without an integration input, the TEF input alone decides; 1F and 2M show
				// messages, and everything else only stores the text.
				if (Contexto.getContexto().getEntradaApiTefC().getOperacao()
						.equals("1F") || Contexto.getContexto().getEntradaApiTefC().getOperacao()
						.equals("2M")) {
					if (isTransacaoFallBack(Contexto.getContexto().getSaidaApiTefC()))
					{
						return ERRO;
					}
					else {
						// With no local text, the server's own display lines are shown, or "ERRO:
						// " plus the authorizer response when the server sent no lines.
						if (msg.trim().equals("")) {
							montaMsgDisplay(periferico, saida);
						} else {
							exibeMensagemDisplay(periferico, msg);
						}
					}
				} else {
					// When msg is empty this leaves the output's display text as the server set
					// it.
					montaMsgDisplay(saida, msg);
				}
			}

			// Reached by every positive code that did not return earlier. The pinpad gets the
			// server's text only when the card was not typed, the client is not a web integration
			// and a pin handler is available.
			if (!TransactionOperationRules.isTypedOperation() && !confCTFClient.isIntegracaoWeb() && tryGetPin() != null) {
				montaMsgPinpad(saida);
			}
			return ERRO;
		}
		return SUCESS;
	}

	/**
	 * Indica se o erro retornado interrompe a transacao, exigindo a retirada do cartao.
	 * 
	 * @param saida
	 * @return boolean
	 */
	private boolean isErroSaidaInterrompeTransacao(SaidaApiTefC saida) {
		// Example: a nonzero return outside the EMV flow is true. Inside the EMV flow, with chip
		// data captured and the chip finished, it is true only when there is no pin info and
		// either the response is not F0 or 0F0 or the request is multi-terminal.
		return (saida.getRetorno() != 0) &&
				(!Contexto.getContexto().isFluxoEmv() || !saida.isCapturaDadosChip() || 
						saida.isFluxoEMVSemFinishChip() || 
						(Contexto.getContexto().getPinInfo() == null && 
							(!isRespAutorizadoraTransacaoSemLog(saida.getCodigoRespostaAutorizadora()) || isMultiTerminalViaIntegracao())));
	}

	/**
	 * Indica se o codigo de resposta da autorizadora corresponde a uma transacao sem log.
	 * 
	 * @param resposta
	 * @return boolean
	 */
	private boolean isRespAutorizadoraTransacaoSemLog(String resposta) {		
		// Both the two- and three-character forms are accepted; null yields false.
		return "0F0".equals(resposta) || 
				"F0".equals(resposta);		
	}

	/**
	 * Exibe no pinpad as mensagens da saida, cada linha com 16 posicoes.
	 * 
	 * @param saida
	 */
	private void montaMsgPinpad(SaidaApiTefC saida) {
		// The pieces are joined with no separator, so the pinpad's line breaks depend on each
		// piece taking 16 positions; a null display text from the server is not handled here.
		String[] mensagens = saida.getMensagemDisplayPin().split("#");
		StringBuilder msgPinPad = new StringBuilder();
		for (String mensagen : mensagens) {
			msgPinPad
					.append(StringUtil.completaString(mensagen, 16, ' ', false));
		}
		// An all-blank result skips the pinpad, so neither the delay nor the prompt restore
		// happens.
		if (msgPinPad.toString().trim().length() > 0) {
			exibePinpadComDelay(msgPinPad.toString());
		}
	}

	/**
	 * Exibe a mensagem no pinpad e, apos o delay, restaura o prompt do pinpad.
	 * 
	 * @param msg
	 */
	private void exibePinpadComDelay(String msg) {
		// After the wait the pin handler is fetched again and its prompt redisplayed, so the
		// pinpad goes back to its prompt; if no handler is available, the message stays.
		tryShowMessagePinpad(msg);
		try {
			// An interrupted wait is logged and the interrupt status kept, and the prompt is restored anyway.
			Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY);
		} catch (InterruptedException e) {
			logger.info("Espera do pinpad foi interrompida: " + e.getMessage());
			Thread.currentThread().interrupt();
		}
		PinEMV pin = tryGetPin();
		if (pin != null) {
			tryShowMessagePinpad(pin.getMsgPrompt());
		}
	}

	/**
	 * Exibe as mensagens do CTF ou, na falta delas, o codigo de resposta da autorizadora.
	 * 
	 * @param periferico
	 * @param saida
	 * @throws ExcecaoNaoLocal
	 */
	private void montaMsgDisplay(ControladorPerifericos periferico,
			SaidaApiTefC saida) throws ExcecaoNaoLocal {
		// Any non-empty array counts as displayed. The "ERRO: " fallback therefore appears only
		// when the server sent no display lines and the authorizer code is not "00".
		boolean display = exibeGrupoMensagens(periferico,
				saida.getDisplayCTF());
		if (!display && !saida.getCodigoAutorizadora().equals("00")
				&& (saida.getCodigoRespostaAutorizadora() != null)) {
			exibeMensagemDisplay(periferico, "ERRO: "
					+ saida.getCodigoRespostaAutorizadora());
		}
	}

	/**
	 * Grava a mensagem na saida, prefixada com seu tamanho.
	 * 
	 * @param saida
	 * @param msg
	 */
	private void montaMsgDisplay(SaidaApiTefC saida, String msg) {
		// Null or empty text leaves the output's display unchanged. For a 20-character message,
		// the length "20" is filled with '0' into a four-character field and placed before the
		// text.
		if (msg != null && msg.length() > 0) {
			String tam = String.valueOf(msg.length());
			tam = StringUtil.completaString(tam, 4, '0', 3);
			msg = tam + msg;
			saida.setDisplayCTF(msg);
		}
	}

	/**
	 * 
	 * @param periferico
	 * @param mensagens
	 * @return true se alguma mensagem foi exibida
	 * @throws ExcecaoNaoLocal
	 */
	private boolean exibeGrupoMensagens(ControladorPerifericos periferico,
			String[] mensagens) throws ExcecaoNaoLocal {
		boolean retorno = false;
		if (mensagens != null && mensagens.length > 0) {
			for (String mensagen : mensagens) {
				String[] msgs;
				// Each group becomes the lines of one screen, shown for TIME_OUT_DELAY with no
				// cancel option.
				if (inter.getLanguage() instanceof DisplayFisicoCSILanguage) {
					msgs = Formatter.formatMsgDisplayFisico(mensagen);
				} else {
					msgs = mensagen.split("#");
				}
				exibeMensagemComDelay(periferico, msgs,
						ControladorConfCTFClient.TIME_OUT_DELAY, Boolean.FALSE);
			}
			// True whenever the array has entries, even if every entry is blank.
			retorno = true;
		}
		return retorno;
	}

	/**
	 * 
	 * @param periferico
	 * @param msg
	 * @param delay
	 * @param cancelarDelay
	 * @throws ExcecaoNaoLocal
	 */
	private void exibeMensagemComDelay(ControladorPerifericos periferico,
			String[] msg, long delay, boolean cancelarDelay)
			throws ExcecaoNaoLocal {
		LayoutDisplay displayModel = new LayoutDisplay(delay, cancelarDelay);

		// A null array still produces an empty layout that is sent to the display.
		msg = Objects.nonNull(msg) ? msg : ArrayUtils.EMPTY_STRING_ARRAY;
		logger.info("exibeMensagemComDelay: {}", ArrayUtils.toString(msg));
		for (String s : msg) {
			displayModel.addLinha(new Linha(s));
		}
		periferico.imprimeDisplay(displayModel);
	}

	/**
	 * 
	 * @param periferico
	 * @param msg
	 * @throws ExcecaoNaoLocal
	 */
	private void exibeMensagemDisplay(ControladorPerifericos periferico,
			String msg) throws ExcecaoNaoLocal {

		String[] msgs;

		// Local texts stay on one line unless the language is the physical display one, and they
		// are shown for 10000 ms with the cancel flag on.
		if (inter.getLanguage() instanceof DisplayFisicoCSILanguage) {
			msgs = Formatter.formatMsgDisplayFisico(msg);
		} else {
			msgs = new String[] { msg };
		}

		exibeMensagemComDelay(periferico, msgs,
				10000L, Boolean.TRUE);
	}

	/**
	 * Exibe as mensagens e aguarda a confirmacao do usuario.
	 * 
	 * @param periferico
	 * @param msgs
	 * @return tecla finalizadora pressionada
	 * @throws ExcecaoNaoLocal
	 */
	private String exibeMensagemDisplay(ControladorPerifericos periferico,
			String[] msgs) throws ExcecaoNaoLocal {

		// No delay is given here; confirmaDado blocks until a key ends the screen, and that key is
		// returned for the VOLTA check.
		LayoutDisplay displayModel = new LayoutDisplay();
		msgs = Objects.nonNull(msgs) ? msgs : ArrayUtils.EMPTY_STRING_ARRAY;
		logger.info("exibeMensagemDisplay: {}", Arrays.asList(msgs));
		for (String msg : msgs) {
			String[] msgLinha = msg.split("#");
			for (String s : msgLinha) {
				displayModel.addLinha(new Linha(s));
			}
		}
		EventoTeclado evt = (EventoTeclado) periferico
				.confirmaDado(displayModel);
		return evt.getTeclaFinalizadora();
	}

	/**
	 * Indica se o erro deve ser devolvido a automacao comercial.
	 * 
	 * @return boolean
	 */
	private boolean isTransacaoRetornaAC() {
		// Requires a non-null integration input; both callers sit inside the branch that checks
		// it.
		int operacao = Contexto.getContexto().getEntradaIntegracao()
				.getOperacao();
		// Multi-terminal requests always go back to the automation, whatever the operation.
		if (isMultiTerminalViaIntegracao()) {
			return true;
		} else if ((operacao == OperationEnum.OP_CRED_DIGITADO.getKey().intValue())
				|| (operacao == OperationEnum.OP_CRED_DIGITADO_IATA.getKey().intValue())
				|| (operacao == OperationEnum.OP_CRED_DIGITADO_IATA_COM_JUROS.getKey().intValue())
				|| (operacao == OperationEnum.OP_CRED_DIGITADO_IATA_SEM_JUROS.getKey().intValue())
				|| (operacao == OperationEnum.OP_CRED_DIGITADO_PARC_COM_JUROS.getKey().intValue())
				|| (operacao == OperationEnum.OP_CRED_DIGITADO_PARC_SEM_JUROS.getKey().intValue())
				|| (operacao == OperationEnum.OP_CRED_PRIVATE_LABEL_DIGITADO.getKey().intValue())
				|| (operacao == OperationEnum.OP_AUT_IATA_DIGITADO.getKey().intValue())
				|| (operacao == OperationEnum.OP_AUT_IATA_DIGITADO_SEM_JUROS.getKey().intValue())
				|| (operacao == OperationEnum.OP_CONFIRMACAO_PRE_AUT_DIGITADO.getKey().intValue())
				|| (operacao == OperationEnum.OP_CONFIRMACAO_PRE_AUT_DIGITADO_COM_JUROS.getKey().intValue())
				|| (operacao == OperationEnum.OP_CONFIRMACAO_PRE_AUT_DIGITADO_SEM_JUROS.getKey().intValue())
				|| (operacao == OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey().intValue())
				|| (operacao == OperationEnum.OP_CONSULTA_PRIVATE_LABEL_DIGITADO.getKey().intValue())
				|| (operacao == OperationEnum.OP_PGTO_CONVENIO.getKey().intValue())
				|| (operacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getKey().intValue())
				){
			return true;
		} else {
			// Any other operation returns to the automation only when a barcode is filled or the
			// card-number control flag is set.
			if (TransactionOperationRules.isBarCodeFilled()) {
				return true;
			} else {
				return Contexto.getContexto().getEntradaIntegracao()
						.isNumeroCartaoCtrl();
			}

		}
	}

	private boolean isTransacaoFallBack(SaidaApiTefC saida) {
		// Null-safe: a missing output or response code means no fallback.
		if (saida != null && saida.getCodigoRespostaAutorizadora() != null) {
			String codigoResposta = saida.getCodigoRespostaAutorizadora();
			return codigoResposta.equals("F3") || codigoResposta.equals("0F3");
		}
		return false;
	}

	private boolean isMultiTerminalViaIntegracao() {
		return Contexto.getContexto().getEntradaIntegracao() != null
				&& Contexto.getContexto().getEntradaIntegracao().isMultiTerminal();
	}

}
