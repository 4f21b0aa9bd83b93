/*
 * Shows an error or card-removal message on the terminal display and the pinpad, chosen from the
 * error code carried by an IRemoveCard input. execute first tests whether the code and card
 * qualify, maps the code to a display text and a pinpad text, shows the display text for 1500 ms,
 * and then asks the pinpad to show its text. It keeps this object registered as a pinpad listener,
 * with the event handler flag active, for a fixed 1500 ms wait. It returns SUCESS on each normal
 * exit and, apart from one early return, resets the input's error code to -1.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IRemoveCard;
import com.fensaro.ctfclient.operacoes.model.CartaoChip;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.PerifericoEntradaDadosListener;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;

public class MicRemoveCardErro implements PerifericoEntradaDadosListener {
	public static final String SUCESS = "SUCESS";
	/**
	 * Replaced on every execute call with the peripherals of that call's input.
	 */
	private ControladorPerifericos perifericos = null;

	
	public MicRemoveCardErro() {

	}

	
	public String execute(IRemoveCard dado) throws ExcecaoApiAc {
		String msgDisplay = "";
		String msgPinPad = "";
		
		perifericos = dado.getPerifericos();
		int errorCode = dado.getErrorCode();

		// Proceeds only for a set code with no card or a chip card, where the code is 0, 20 or at
		// least 50; for example, code 45 skips to the reset at the end, while code 63 reaches the
		// switch.
		if (errorCode != -1
				&& (dado.getCartao() == null || dado.getCartao() instanceof CartaoChip)
				&& (dado.getErrorCode() >= 50 || (dado.getErrorCode() == 20 || dado
						.getErrorCode() == 0))) 
		{
			
			// A consultation whose TEF output returned 0 exits here, with no message shown and the
			// error code left unchanged.
			if (dado.getEntradaIntegracao() != null
					&& dado.getEntradaIntegracao().isConsulta())
				if (dado.getSaidaApiTef() != null
						&& dado.getSaidaApiTef().getRetorno() == 0)
					return SUCESS;

			switch (errorCode) {
			case 0:
				// Pedido para retirada de cartao
				msgDisplay = "RETIRE O CARTAO";
				// Code 0 takes its pinpad text from the input, and its display text is never drawn
				// because of the check below.
				msgPinPad = dado.getRemoveCardMessage();
				break;
			case 20:
				// Retirada de cartao
				msgDisplay = "RETIRE O CARTAO";
				msgPinPad = "     RETIRE         O CARTAO    ";
				break;
			case 41:
				// Erro de leitura do cartao
				msgDisplay = IRemoveCard.MSG_OPER_DATAERR;
				msgPinPad = "ERRO DE LEITURA TENTE NOVAMENTE";
				break;
			case 43:
				// Cartão removido
				msgDisplay = IRemoveCard.MSG_OPER_CARD_REMOVED;
				msgPinPad = "CARTAO REMOVIDO";
				break;
			case 50:
				// Erro no SAM
				msgDisplay = IRemoveCard.MSG_OPER_SAM_ERROR;
				msgPinPad = dado.getRemoveCardMessage();
				break;
			case 60:
			case 61:
				// Cartão com erro ou mal inserido
				msgDisplay = IRemoveCard.MSG_OPER_CARD_ERROR;
				msgPinPad = "CARTAO COM ERRO OU MAL INSERIDO";
				break;
			case 62:
			case 64:
			case 66:
			case 68:
			case 69:
				// Cartão Inválido
				msgDisplay = IRemoveCard.MSG_OPER_INVALID_CARD;
				msgPinPad = "CARTAO INVALIDO";
				break;
			case 63:
				// Cartão Bloqueado

				msgDisplay = IRemoveCard.MSG_OPER_CARD_BLOCKED;
				msgPinPad = "CARTAO BLOQUEADO";
				break;
			case 65:
				// Cartão Vencido

				msgDisplay = IRemoveCard.MSG_OPER_CARD_EXPIRED;
				msgPinPad = "CARTAO VENCIDO";
				break;
			case 67:
				// Cartão Invalidado

				msgDisplay = IRemoveCard.MSG_OPER_INVALIDATED_CARD;
				msgPinPad = "CARTAO INVALIDADO";
				break;
			case 70:
				// Modo de operação Inválido
				msgDisplay = IRemoveCard.MSG_OPER_INVALID_MODE;
				msgPinPad = " MODO INVALIDO   PASSE O CARTAO";
				break;
			case 71:
				// Cartão não Aceito

				msgDisplay = IRemoveCard.MSG_OPER_NAUT_CARD;
				msgPinPad = "   CARTAO NAO        ACEITO";
				break;
			case 72:
				// Saldo Insuficiente

				msgDisplay = IRemoveCard.MSG_OPER_NO_BALANCE;
				msgPinPad = "SALDO INSUFICIENTE";
				break;
			case 73:
				// Excede Limite por Transação

				msgDisplay = IRemoveCard.MSG_OPER_LIM_EXCEEDED;
				msgPinPad = "EXCEDE LIMITE  POR TRANSACAO";
				break;
			case 76:
				// Fallback
				CartaoChip cartaoChip = null;
				// Fallback is offered only when the chip card's acquirer network type is 2; any
				// other card gets the invalid card message.
				if (dado.getCartao() != null && dado.getCartao() instanceof CartaoChip) {
					cartaoChip = (CartaoChip) dado.getCartao();
				}

				if (cartaoChip != null
						&& cartaoChip.getTipoRedeAdquirente() == 2) {
					msgDisplay = IRemoveCard.MSG_OPER_FALLBACK;
					msgPinPad = "RETIRE E PASSE  O CARTAO";
				} else {
					msgDisplay = IRemoveCard.MSG_OPER_INVALID_CARD;
					msgPinPad = "CARTAO INVALIDO";
				}
				break;
			case 100:
				// Transação não autorizada para o cartão
				msgDisplay = IRemoveCard.MSG_OPER_NAUT_CARD;
				msgPinPad = IRemoveCard.MSG_TRANS_NAO_AUT_CARTAO;
				break;
			default:
				// msgPinPad keeps its empty initial value here, so the pinpad is sent an empty
				// text.
				msgDisplay = IRemoveCard.MSG_OPER_PINPAD_ERROR;

				break;
			}

			if (errorCode != 0) {
				LayoutDisplay displayModel = new LayoutDisplay(msgDisplay, 1500L);

				perifericos.imprimeDisplay(displayModel);
			}

			BibliotecaPinpad pinPad = (BibliotecaPinpad) perifericos.getPin();
			// The flag and the listener are set before the pinpad call and undone in reverse order
			// after the wait.
			PerifericoEventHandler.setActive(true);
			pinPad.addListener(MicRemoveCardErro.this);
			pinPad.removeCardNoClose(msgPinPad);
			// An interrupted sleep is ignored and cleanup continues.
			try {
				// Aguarda um tempo para que a mensagem seja exibida
				Thread.sleep(1500);
			} catch (Exception e) {
			}

			pinPad.removeListener(MicRemoveCardErro.this);
			PerifericoEventHandler.setActive(false);
			
			// With the code at -1, a repeat call with the same input fails the first test and
			// shows nothing.
			dado.setErrorCode(-1);
			
			return SUCESS;
		}
		dado.setErrorCode(-1);
		return SUCESS;
	}
	
	/**
	 * Does nothing; events arriving during the wait are dropped.
	 */
	@Override
	public void eventoOcorrido(EventoDispositivoEntrada evt) {
	}
}
