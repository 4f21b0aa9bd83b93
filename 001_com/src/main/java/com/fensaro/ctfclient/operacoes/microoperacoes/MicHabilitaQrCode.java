/*
 * Asks the user whether a payment or a cancellation goes by QR code or by card. For operation
 * types accepted by transacaoPermiteQrCode, it returns UNNECESSARY when the day's data for the
 * terminal has QR code turned off. Otherwise it shows a two-option menu, and the chosen index
 * selects the result. Other operation types, and empty ones, return NOT_REQUIRED_QRCODE without
 * asking.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;

import java.util.ArrayList;
import java.util.List;

/**
 * Pergunta ao usuario a forma de pagamento ou cancelamento (QR Code ou cartao)
 * quando a transacao permite QR Code e o QR Code esta habilitado nos dados do dia.
 */
public class MicHabilitaQrCode extends MicAbstractBase {

	public static final String REQUIRED_QRCODE = "QRCODE_REQUIRIDO";
	public static final String NOT_REQUIRED_QRCODE = "QRCODE_NAO_REQUIRIDO";
	public static final String UNNECESSARY = "UNNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";
	/**
	 * The menu index follows the order in which these labels are added: 0 is QR CODE and 1 is
	 * CARTAO.
	 */
	public static final String DESCRIPTION_QR_CODE = "QR CODE";
	public static final String DESCRIPTION_CARD = "CARTAO";
	public static final String DESCRIPTION_TITLE_TRANSACTION = "SELECIONE A FORMA DE PAGAMENTO:";
	public static final String DESCRIPTION_TITLE_CANCEL = "SELECIONE A FORMA DE CANCELAMENTO:";
	
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		String operacao = Contexto.getContexto().getTipoOperacao();
		if (operacao != null && !operacao.equals("") && transacaoPermiteQrCode(operacao)) {
			
			try {
				ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
				DadosInicioDia dadosInicioDia = controladorInicioDia.getDadosInicioDia(getIdentTerminalIgnoreMultiEc());
				
				if(!dadosInicioDia.isQrCode()) {
					return UNNECESSARY;
				}
			} catch (Exception e){
				logger.warn("Falha ao obter dados do dia: " + e.getMessage());
			}
			
			ControladorPerifericos perifericos = dados.getPerifericos();
			List<String> descriptions = new ArrayList<String>();
			descriptions.add(DESCRIPTION_QR_CODE);
			descriptions.add(DESCRIPTION_CARD);
			
			int selectedTypeIndex;
			// A generic cancellation changes only the menu title; both menus offer the same two
			// options.
			if(operacao.equals(OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription())){
				selectedTypeIndex = perifericos.showSingleChoiceMenu(dados, DESCRIPTION_TITLE_CANCEL, descriptions);
			} else {
				selectedTypeIndex = perifericos.showSingleChoiceMenu(dados, DESCRIPTION_TITLE_TRANSACTION, descriptions);
			}
			
			logger.debug("Índice de produto selecionado = " + selectedTypeIndex);

			// An index of -1 is taken as the user backing out of the menu.
			if (selectedTypeIndex == -1) {
				logger.info("Seleção de produto cancelada pelo usuário");
				return USER_CANCEL;
			}
			// Only index 0 marks the transaction as being without a card; every other non-negative
			// index is treated as a card choice.
			if (selectedTypeIndex == 0) {
				Contexto.getContexto().setTransacaoSemCartao(true);
				return REQUIRED_QRCODE;
			} else {				
				return NOT_REQUIRED_QRCODE;
			}
		} else {
			return NOT_REQUIRED_QRCODE;
		}
	}
	
	/**
	 * Verifica se uma transação permite pagamento com QrCode
	 */
	boolean transacaoPermiteQrCode(String transacao) {		
		// Matching is exact and case-sensitive against each operation's description; the argument
		// must be non-null, which derivedExecute checks first.
		return  transacao.equals(OperationEnum.OP_DEBITO.getDescription()) || 
				transacao.equals(OperationEnum.OP_DEBITO_GENERICO.getDescription()) || 
				transacao.equals(OperationEnum.OP_CREDITO.getDescription()) ||
			    transacao.equals(OperationEnum.OP_CRED_PARC_SEM_JUROS.getDescription()) || 
				transacao.equals(OperationEnum.OP_CRED_PARC_COM_JUROS.getDescription()) ||
				transacao.equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())||
				transacao.equals(OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription());		
	}
	
}
