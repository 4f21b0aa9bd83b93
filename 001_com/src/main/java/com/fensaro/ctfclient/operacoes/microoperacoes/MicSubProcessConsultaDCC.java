/*
 * Decides whether the current sale needs a DCC consultation and, if so, runs a ProcessConsultaDCC
 * sub-process under the current process. It then maps the sub-process's final state to one of the
 * string outcomes below. The shared context supplies the DCC flags. The output object captured
 * before the sub-process is put back afterwards. The timed-message delay is five seconds only
 * while the sub-process runs.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.DisplayDelay;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaDCC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Date;

public class MicSubProcessConsultaDCC extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	public static final String UNNECESSARY = "UNNECESSARY";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";

	@Override
	public String derivedExecute(Process processo) throws ExcecaoNaoLocal {
		ContextoCTFClient contexto = Contexto.getContexto();

		SaidaApiTefC saidaBackup = contexto.getSaidaApiTefC();

		// Returns UNNECESSARY unless the input flag is TRUE and either the output flag is TRUE or
		// the output reports an active DCC transaction; a null flag counts as false.
		if (!(Boolean.TRUE.equals(contexto.getEntradaApiTefC().getAptoTratarDcc())
				&& (Boolean.TRUE.equals(saidaBackup.getAptoTratarDcc())
				|| TransactionOperationRules.isRetornoTransacaoAtivaDCC(saidaBackup)))) {
			return UNNECESSARY;
		}

		// Transacoes parceladas nao seguem com DCC
		if (contexto.getEntradaApiTefC().getNumeroParcelas() > 1) {
			// Also clears the input flag, so the context no longer marks this installment sale as
			// DCC-eligible.
			contexto.getEntradaApiTefC().setAptoTratarDcc(false);
			return UNNECESSARY;
		}

		contexto.setDelayMensagemTemporizada(Long.valueOf(DisplayDelay.DELAY_5_SECONDS.getValue()).intValue());

		// The sub-process reuses the parent's constructor arguments and takes the current time as
		// its reference date.
		Process subprocesso = createProcess(processo.getProcessConstructorArguments(), new Date());

		ProcessManager.getInstance().subProcess(processo.getIdProcess(), subprocesso);

		// Necessario garantir que os dados obtidos na venda sejam preservados
		contexto.setSaidaApiTefC(saidaBackup);

		// Undoes the five-second delay; if subProcess throws, neither this reset nor the output
		// restore runs.
		contexto.setDelayMensagemTemporizada(null);

		return mapeiaSaidaProcesso(subprocesso);
	}

	private ProcessConsultaDCC createProcess(ProcessConstructorArguments processArguments, Date dataTReferencia) {
		ProcessConsultaDCC processConsultaDCC = new ProcessConsultaDCC(processArguments, dataTReferencia);
		// The consultation is created with the user-cancel dialog active.
		processConsultaDCC.setActiveDialogUserCancel(true);

		return processConsultaDCC;
	}

	private String mapeiaSaidaProcesso(Process processo) {
		// State 1 gives ERROR, 3 gives USER_CANCEL and sets a pin-pad remove-card message, 5 gives
		// USER_CANCEL_INTERNAL; any other state, e.g. 2 or 4, gives SUCCESS.
		int status = processo.getState();

		if (status == 1) {
			return ERROR;
		}
		
		if (status == 3) {
			Contexto.getContexto().setRemoveCardMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_PINPAD_CANCEL));
			return USER_CANCEL;
		}
		
		if (status == 5) {
			return USER_CANCEL_INTERNAL;
		}

		return SUCCESS;
	}

}
