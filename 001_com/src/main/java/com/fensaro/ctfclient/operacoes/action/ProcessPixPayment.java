/*
 * Builds the Pix payment flow as a table of named actions, each running one micro-operation class
 * and forwarding every result key it reports to another action's name or to a numeric target. The
 * constructor records the operation type in the shared Contexto before initialize registers the
 * actions. Control runs from amount entry through the Pix request, a pinpad message, a join and a
 * communication check. Unless the query flag is set, it then shows the QR code, pays, hides the
 * code, shows a second message and joins again, falling back to a Pix query sub-process on join
 * errors.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDisplayQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHideQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinPix;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPixPayment;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPixPaymentRequest;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessPixQuery;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;

public class ProcessPixPayment extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessPixPayment(final ProcessConstructorArguments args) {
		super(args);
		// Writes the operation type into the Contexto returned by getContexto, so code reading
		// that context afterwards sees the Pix payment description.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PIX_PAYMENT.getDescription());
	}

	@Override
	public void initialize() {

		//LEITURA DE VALOR
		final Action leituraValor = new Action("leituraValor", MicLeituraValor.class)
				.addActionForward("INVALID_NUMBER", "leituraValor")
				.addActionForward("SUCESS", "solicitacaoPix")
				.addActionForward("FILLED", "solicitacaoPix")
				.addActionForward("ERROR_AC", 6)
				.addActionForward("USERCANCEL", 3);
		addAction(leituraValor);

		//SOLICITACAO PIX
		final Action solicitacaoPix = new Action("solicitacaoPix", MicPixPaymentRequest.class)
				.addActionForward("SUCCESS", "mensagemPinpadSolicitacao")
				.addActionForward("ERROR", "mensagemPinpadSolicitacao")
				.addActionForward("FILLED", "mensagemPinpadSolicitacao");
		addAction(solicitacaoPix);

		//MENSAGEM PINPAD - SOLICITACAO
		final Action mensagemPinpadSolicitacao = new Action("mensagemPinpadSolicitacao", MicExibeMensagemPinpad.class)
				.addActionForward("SUCCESS", "joinConsultaPix")
				.addActionForward("SUCCESS_BLANK_MESSAGE", "joinConsultaPix");
		addAction(mensagemPinpadSolicitacao);

		//JOIN CONSULTA PIX
		final Action joinPixQuery = new Action("joinConsultaPix", MicJoinPix.class)
				.addActionForward("SUCCESS", "verificaComunicacaoCTF1")
				.addActionForward("ERROR", "verificaComunicacaoCTF1")
				.addActionForward("SEM DADOS DO PIX", 1)
				.addActionForward("ERRO DE COMUNICACAO COM O CTF", 1);
		addAction(joinPixQuery);

		//VERIFICA COMUNICACAO CTF1
		final Action verifyCTFServerCommunication1 = new Action("verificaComunicacaoCTF1", MicVerificaComunicacaoCTF.class)
				.addActionForward("SUCESS", "verificaConsulta")
				.addActionForward("ERRO", 1)
				.addActionForward("ERRO_RETURN_AC", 1)
				.addActionForward("USER_CANCEL_1F", 3);
		addAction(verifyCTFServerCommunication1);

		//VERIFICA CONSULTA
		final Action verifyQueryFlag = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class)
				.addActionForward("IS_SEARCH", 0)
				.addActionForward("IS_NOT_SEARCH", "mostrarImagem");
		addAction(verifyQueryFlag);
		
		//MOSTRAR IMAGEM
		final Action displayPixCode = new Action("mostrarImagem", MicDisplayQrCode.class)
				.addActionForward("SUCCESS", "pagamentoPix")
				.addActionForward("ERROR", 1);
		addAction(displayPixCode);
		
		//PAGAMENTO PIX
		final Action pixPayment = new Action("pagamentoPix", MicPixPayment.class)
				.addActionForward("SUCCESS", "ocultaQrCode")
				.addActionForward("ERROR", "ocultaQrCode");
		addAction(pixPayment);
		
		//OCULTA QRCODE
		final Action hideQrCode = new Action("ocultaQrCode", MicHideQrCode.class)
				.addActionForward(MicHideQrCode.SUCCESS, "mensagemPinpadPagamento");
		addAction(hideQrCode);
		
		//MENSAGEM PINPAD - PAGAMENTO
		final Action mensagemPinpadPagamento = new Action("mensagemPinpadPagamento", MicExibeMensagemPinpad.class)
				.addActionForward("SUCCESS", "joinPagamentoPix")
				.addActionForward("SUCCESS_BLANK_MESSAGE", "joinPagamentoPix");
		addAction(mensagemPinpadPagamento);
		
		//JOIN PAGAMENTO PIX
		final Action joinPagamentoPix = new Action("joinPagamentoPix", MicJoinPix.class)
				.addActionForward("SUCCESS", 0)
				.addActionForward("ERRO DE COMUNICACAO COM O CTF", "consultaPix")
				.addActionForward("SEM DADOS DO PIX", 0)
				.addActionForward("ERROR", "consultaPix");
		addAction(joinPagamentoPix);
		
		//CONSULTA PIX
		final Action subProcessPixQuery = new Action("consultaPix", MicSubProcessPixQuery.class)
				.addActionForward("SUCCESS", 0)
				.addActionForward("UNNECESSARY", 1)
				.addActionForward("ERROR", 1)
				.addActionForward("USER_CANCEL", 3);
		addAction(subProcessPixQuery);
		
		// The start key must name an action registered above, and it is set only after every
		// addAction call.
		setStartKeyAction("leituraValor");
	}
}
