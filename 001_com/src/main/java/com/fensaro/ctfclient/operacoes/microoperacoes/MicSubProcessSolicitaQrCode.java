/*
 * Runs a QR code credit request as a child process of a given parent and turns the child's final
 * state into a result string. execute stores the parent's constructor arguments before building
 * the child, because the factory method reads them. The child also takes the integration input
 * from the shared Contexto. Exceptions are logged and reported as ERROR, and a retry error code is
 * set in the context only if none is there yet.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessQrCodeGenerico;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicSubProcessSolicitaQrCode {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	
	private ProcessConstructorArguments processConstructorArguments;

	public String execute(Process parent) {
		MinoniaLogger logger = parent.getLoggerFactory().getLogger(CTFClientCore.class);
		// Must come before createProcessSolicitaQrCode, which passes this field to the child's
		// constructor.
		this.processConstructorArguments = parent.getProcessConstructorArguments();
		logger.info("Executando o subprocesso solicitação de crédito Qr Code");

		try {
			ProcessQrCodeGenerico qrCodeCreditProcess = this.createProcessSolicitaQrCode();
			ProcessManager.getInstance().subProcess(parent.getIdProcess(), qrCodeCreditProcess);
			Contexto.getContexto().setTipoOperacao(Contexto.getContexto().getTipoOperacao());
			// Estados do subprocesso: 1 erro, 3 cancelado
			if (qrCodeCreditProcess.getState() == Process.STATE_USER_CANCEL) {
				return USER_CANCEL;
			} else if (qrCodeCreditProcess.getState() == Process.STATE_ERROR) {
				return ERROR;
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Keeps any error code already recorded, so only a missing one becomes
			// TENTE_NOVAMENTE.
			if(Contexto.getContexto().getErroIntegracao() == null) {
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
			}
			return ERROR;
		}

		// Any child state other than user cancel or error counts as success.
		return SUCCESS;
	}

	/**
	 * Protected so a subclass can supply another child process; the field it reads is set only
	 * inside execute.
	 */
	protected ProcessQrCodeGenerico createProcessSolicitaQrCode() {
		return new ProcessQrCodeGenerico(this.processConstructorArguments, Contexto.getContexto().getEntradaIntegracao());
	}
}
