/*
 * Builds the state graph for a domestic withdrawal or transfer. The constructor stores the
 * integration input in the shared context and, when that input is present, sets its document type.
 * initialize chains beneficiary capture, PIN capture, value entry and the request. A successful
 * request ends at once in STATE_SUCESS, while a failed one goes through a communication check that
 * ends in one of three states.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBeneficiarioDeposito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoSaqueTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessSaqueTransferenciaDomestica extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessSaqueTransferenciaDomestica(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
		super(args);
		ContextoCTFClient contexto = Contexto.getContexto();

		contexto.setEntradaIntegracao(entradaIntegracao);
		// The context receives entradaIntegracao even when it is null, and the document settings
		// are applied only when it is present.
		if (entradaIntegracao != null) {
			// The document type is set to 2 along with setTipoDocumentoCtrl(true) before any
			// action runs, instead of being read from the caller's input.
			entradaIntegracao.setTipoDocumento(2);
			entradaIntegracao.setTipoDocumentoCtrl(true);
		}
	}

	@Override
	public void initialize() {

		Action capturaBeneficiario = new Action("capturaBeneficiario", MicCapturaBeneficiarioDeposito.class);
		// UNECESSARY is treated like SUCCESS, so a skipped capture still continues to PIN entry.
		// ERROR ends in STATE_ERROR.
		capturaBeneficiario.addActionForward(new ActionForward("SUCCESS", "codigoPin"));
		capturaBeneficiario.addActionForward(new ActionForward("UNECESSARY", "codigoPin"));
		capturaBeneficiario.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		capturaBeneficiario.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(capturaBeneficiario);

		Action codigoPin = new Action("codigoPin", MicCapturaCodigoPin.class);
		// SUCCESS and FILLED both continue to value entry, and USER_CANCEL ends the process.
		codigoPin.addActionForward(new ActionForward("SUCCESS", "leituraValor"));
		codigoPin.addActionForward(new ActionForward("FILLED", "leituraValor"));
		codigoPin.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(codigoPin);

		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("SUCESS", "solicitacaoSaque"));
		leituraValor.addActionForward(new ActionForward("FILLED", "solicitacaoSaque"));
		// INVALID_NUMBER re-runs value entry, while ERROR_AC ends in STATE_ERROR_INTEGRATOR_AC.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(leituraValor);

		Action solicitacaoSaque = new Action("solicitacaoSaque", MicSolicitacaoSaqueTransferenciaDomestica.class);
		// A successful request ends the process directly, with no communication check afterwards.
		solicitacaoSaque.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		solicitacaoSaque.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		this.addAction(solicitacaoSaque);

		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// ERRO ends in STATE_ERROR and ERRO_RETURN_AC ends in STATE_ERROR_INTEGRATOR_AC, so the
		// exact error key chooses the final state.
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicaoSolicitacao);

		// Runs start at beneficiary capture, so the value is asked for only after the beneficiary
		// and PIN.
		this.setStartKeyAction("capturaBeneficiario");
	}

}
