/*
 * Builds the Pix query flow as a table of named actions, each running a micro-operation and
 * forwarding its result keys to another action's name or to a numeric target. The constructor
 * first stores the query operation type in the shared Contexto. After amount entry, a validation
 * step either goes straight to the query or first captures an NSU. The query result is shown on
 * the pinpad and then joined, and join errors lead to a CTF communication check.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinPix;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPixQuery;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPixQueryValidation;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessPixQuery extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessPixQuery(final ProcessConstructorArguments args) {
		super(args);
		// Same pattern as the payment process but with the query description, so the shared
		// context identifies this run as a Pix query.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PIX_QUERY.getDescription());
	}

	@Override
	public void initialize() {

		//LEITURA DE VALOR
		final Action leituraValor = new Action("leituraValor", MicLeituraValor.class)
				.addActionForward("INVALID_NUMBER", "leituraValor")
				.addActionForward("SUCESS", "verificaConsulta")
				.addActionForward("FILLED", "verificaConsulta")
				.addActionForward("ERROR_AC", 6)
				.addActionForward("USERCANCEL", 3);
		addAction(leituraValor);

		//VERIFICA CONSULTA
		final Action verificaConsulta = new Action("verificaConsulta", MicPixQueryValidation.class)
				.addActionForward("SUCCESS", "consultaPix")
				.addActionForward("REQUEST_NSU", "capturaNsu");
		addAction(verificaConsulta);

		//CAPTURA NSU
		final Action capturaNsu = new Action("capturaNsu",MicCapturaNsuTransacao.class)
				.addActionForward("SUCESS", "consultaPix")
				.addActionForward("FILLED", "consultaPix")
				.addActionForward("INVALID_NSU", 6)
				.addActionForward("INVALID_NSU_AC", 6)
				.addActionForward("USER_CANCEL", 3);
		addAction(capturaNsu);
		
		//CONSULTA PIX
		final Action subProcessPixCapture = new Action("consultaPix", MicPixQuery.class)
				.addActionForward("SUCCESS", "mensagemPinpadConsulta")
				.addActionForward("ERROR", "mensagemPinpadConsulta")
				.addActionForward("ERROR_AC", 6);
		addAction(subProcessPixCapture);
		
		//MENSAGEM PINPAD CONSULTA
		final Action mensagemPinpadConsulta = new Action("mensagemPinpadConsulta", MicExibeMensagemPinpad.class)
				.addActionForward("SUCCESS", "joinConsultaPix")
				.addActionForward("SUCCESS_BLANK_MESSAGE", "joinConsultaPix");
		addAction(mensagemPinpadConsulta);
		
		//JOIN CONSULTA PIX
		final Action joinConsultaPix = new Action("joinConsultaPix", MicJoinPix.class)
				.addActionForward("SUCCESS", 0)
				.addActionForward("SEM DADOS DO PIX", 0)
				.addActionForward("ERROR", "verificaComunicacaoCTF")
				.addActionForward("ERRO DE COMUNICACAO COM O CTF", "verificaComunicacaoCTF");
		addAction(joinConsultaPix);
		
		//VERIFICA COMUNICACAO CTF
		final Action verificaComunicacaoCTF = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class)
				.addActionForward("SUCESS", 0)
				.addActionForward("ERRO", 1)
				.addActionForward("ERRO_RETURN_AC", 1)
				.addActionForward("USER_CANCEL_1F", 3);
		addAction(verificaComunicacaoCTF);
		
		setStartKeyAction("leituraValor");

	}
}
