/*
 * Builds the card-reading process as a table of named steps: each Action binds a step name to a
 * micro-operation class, and each ActionForward maps one result code of that step to the next
 * step's name or to a final process state. The flow starts at geraListaAID, runs a
 * pre-consultation, enables the reader and reads the card. Once the card is read, the reader is
 * disabled and the flow moves to statistics, track reading, a table load or card removal. Several
 * error paths pass through removeCard back to habilitaCartao, so the reader is enabled again for a
 * new attempt.
 */
package com.fensaro.ctfclient.operacoes.action.processleituracartao;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigurePinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesabilitaLeitorCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioCargaTabelaGetCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioPreConsultaCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicGeraListaAID;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHabilitaLeitorCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTrilhas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCargaTabela;

public class ProcessLeituraCartao extends Process {

	/**
	 * Only hands the arguments to Process; all routing is registered later in initialize.
	 */
	public ProcessLeituraCartao(ProcessConstructorArguments args) {
		super(args);
	}

	@Override
	public void initialize() {

		// SUCCESS and UNNECESSARY lead to the same step, so skipping the AID list does not change
		// the rest of the flow.
		Action itens = new Action("geraListaAID", MicGeraListaAID.class);
		itens.addActionForward(new ActionForward("SUCCESS","envioPreConsultaCartao"));
		itens.addActionForward(new ActionForward("UNNECESSARY","envioPreConsultaCartao"));
		itens.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(itens);

		// Every listed result of the pre-consultation, including ERROR, continues to
		// habilitaCartao, so a failed pre-consultation does not end the process.
		itens = new Action("envioPreConsultaCartao", MicEnvioPreConsultaCartao.class);
		itens.addActionForward("SUCCESS","habilitaCartao");
		itens.addActionForward("UNECESSARY","habilitaCartao");
		itens.addActionForward("ERROR","habilitaCartao");
		addAction(itens);

		// habilitaCartao is the re-entry point for new attempts: removeCard,
		// desabilitaLeitorHabilitaCartao and a successful subProcessCargaTabela all forward here.
		// CONFIGURA_PINPAD detours to configurarPinpad instead of reading.
		itens = new Action("habilitaCartao",MicHabilitaLeitorCartao.class);
		itens.addActionForward(new ActionForward("SUCESS", "leituraCartao"));
		itens.addActionForward(new ActionForward("UNECESSARY", "leituraCartao"));
		itens.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		itens.addActionForward(new ActionForward("CONFIGURA_PINPAD", "configurarPinpad"));
		addAction(itens);

		// Result keys come from MicConfigurePinpad constants, and the targets are numbers rather
		// than step names.
		itens = new Action("configurarPinpad", MicConfigurePinpad.class);
		itens.addActionForward(new ActionForward(MicConfigurePinpad.SUCCESS, 4));
		itens.addActionForward(new ActionForward(MicConfigurePinpad.ERROR, 1));
		itens.addActionForward(new ActionForward(MicConfigurePinpad.USER_CANCEL, 3));
		addAction(itens);

		// Has the most outcomes. Every one except ERRO_INVALID_NUMBER_TYPE first goes to a
		// reader-disabling step, so the reader is turned off before the flow leaves this step.
		itens = new Action("leituraCartao", MicLeituraCartao.class);
		itens.addActionForward(new ActionForward("FILLED_CARDCHIP", "desabilitaleituraCartao"));
		itens.addActionForward(new ActionForward("FILLED_CARDMAGNETIC", "desabilitaleituraCartao"));
		itens.addActionForward(new ActionForward("FILLED_CARDTYPE", "desabilitaleituraCartao"));
		itens.addActionForward(new ActionForward("FILLED_CARDCONTACTLESS_EMV", "desabilitaleituraCartao"));
		itens.addActionForward(new ActionForward("FILLED_CARDCONTACTLESS_TARJA", "desabilitaleituraCartao"));
		itens.addActionForward(new ActionForward("SUCESS_CARDTYPE", "desabilitaleituraCartao"));
		itens.addActionForward(new ActionForward("SUCESS_CARDCHIP", "desabilitaleituraCartao"));
		// The only success code that leads to track reading rather than straight to statistics.
		itens.addActionForward(new ActionForward("SUCESS_GETTRACKS", "desabLeitorCartLeituraTrilhas"));
		itens.addActionForward(new ActionForward("SUCESS_CARDMAGNETIC", "desabilitaleituraCartao"));
		itens.addActionForward(new ActionForward("SUCESS_CARDCONTACTLESS_EMV", "desabilitaleituraCartao"));
		itens.addActionForward(new ActionForward("SUCESS_CARDCONTACTLESS_TARJA", "desabilitaleituraCartao"));
		itens.addActionForward(new ActionForward("NECESSITA_CARGA_TABELA", "desabilitaleituraCartaoSubProcessCargaTabela"));
		// Repeats the read directly, with the reader still enabled and no disable step in between.
		itens.addActionForward(new ActionForward("ERRO_INVALID_NUMBER_TYPE", "leituraCartao"));
		itens.addActionForward(new ActionForward("ERRO_INVALID_NUMBER_TYPE_AC", "desabLeitorCartInValNumTypeAC"));
		itens.addActionForward(new ActionForward("ERRO_READCARD", "desabilitaLeitorCartaoErro"));
		// A communication error disables the reader and then enables it again, without the
		// card-removal step.
		itens.addActionForward(new ActionForward("ERRO_COMM", "desabilitaLeitorHabilitaCartao"));
		itens.addActionForward(new ActionForward("ERRO", "desabilitaLeitorCartaoErro"));
		// A chip error leads to cargaTabelaGetCard once the reader is disabled.
		itens.addActionForward(new ActionForward("ERRO_CARDCHIP", "desabilitaLeitorCartaoCargaTabelaGetCard"));
		itens.addActionForward(new ActionForward("USERCANCEL", "desabLeitorCartUserCancel"));
		// Follows the same path as a successful read.
		itens.addActionForward(new ActionForward("REDIRECT_CREDITO_CELULAR", "desabilitaleituraCartao"));
		itens.addActionForward(new ActionForward("REDIRECT_IDENTIFICACAO_ASSOCIADO", "desabLeitorCartRedirectIdentificacaoAssociado"));
		itens.addActionForward(new ActionForward("ERRO_ABORT", "desabLeitorCartAbort"));
		addAction(itens);

		// All the desab* and desabilita* steps below run MicDesabilitaLeitorCartao and differ only
		// in their targets. This lets the result of leituraCartao choose what happens after the
		// reader is disabled.
		itens = new Action("desabLeitorCartInValNumTypeAC", MicDesabilitaLeitorCartao.class);
		itens.addActionForward(new ActionForward("SUCESS", STATE_ERROR_INTEGRATOR_AC));
		itens.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(itens);

		// Ends in STATE_ERROR whether or not disabling the reader succeeds.
		itens = new Action("desabLeitorCartRedirectIdentificacaoAssociado", MicDesabilitaLeitorCartao.class);
		itens.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		itens.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(itens);

		itens = new Action("desabLeitorCartUserCancel", MicDesabilitaLeitorCartao.class);
		itens.addActionForward(new ActionForward("SUCESS", STATE_USER_CANCEL));
		itens.addActionForward(new ActionForward("ERROR", STATE_USER_CANCEL));
		addAction(itens);

		// The only disable step whose two results differ: SUCESS continues to statistics, and
		// ERROR goes to removeCard, which loops back to habilitaCartao.
		itens = new Action("desabilitaleituraCartao", MicDesabilitaLeitorCartao.class);
		itens.addActionForward(new ActionForward("SUCESS", "estatisticaLeituraCartao"));
		itens.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(itens);

		itens = new Action("desabilitaLeitorCartaoErro", MicDesabilitaLeitorCartao.class);
		itens.addActionForward(new ActionForward("SUCESS", "removeCard"));
		itens.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(itens);

		itens = new Action("desabilitaLeitorCartaoCargaTabelaGetCard", MicDesabilitaLeitorCartao.class);
		itens.addActionForward(new ActionForward("SUCESS", "cargaTabelaGetCard"));
		itens.addActionForward(new ActionForward("ERROR", "cargaTabelaGetCard"));
		addAction(itens);

		itens = new Action("desabLeitorCartLeituraTrilhas", MicDesabilitaLeitorCartao.class);
		itens.addActionForward(new ActionForward("SUCESS", "leituraTrilhas"));
		itens.addActionForward(new ActionForward("ERROR", "leituraTrilhas"));
		addAction(itens);

		itens = new Action("desabLeitorCartAbort", MicDesabilitaLeitorCartao.class);
		itens.addActionForward(new ActionForward("SUCESS", "removeCardAbort"));
		itens.addActionForward(new ActionForward("ERROR", "removeCardAbort"));
		addAction(itens);

		itens = new Action("desabilitaleituraCartaoSubProcessCargaTabela", MicDesabilitaLeitorCartao.class);
		itens.addActionForward(new ActionForward("SUCESS", "subProcessCargaTabela"));
		itens.addActionForward(new ActionForward("ERROR", "subProcessCargaTabela"));
		addAction(itens);

		itens = new Action("desabilitaLeitorHabilitaCartao", MicDesabilitaLeitorCartao.class);
		itens.addActionForward(new ActionForward("SUCESS", "habilitaCartao"));
		itens.addActionForward(new ActionForward("ERROR", "habilitaCartao"));
		addAction(itens);

		// CARGA_TABELA_GETCARD starts the table-load subprocess; every other listed result goes to
		// card removal.
		itens = new Action("cargaTabelaGetCard", MicEnvioCargaTabelaGetCard.class);
		itens.addActionForward(new ActionForward("CARGA_TABELA_GETCARD", "subProcessCargaTabela"));
		itens.addActionForward(new ActionForward("UNECESSARY", "removeCard"));
		itens.addActionForward(new ActionForward("SUCESS", "removeCard"));
		itens.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(itens);

		// Only SUCCESS has a forward here, leading to statistics.
		itens = new Action("leituraTrilhas", MicLeituraTrilhas.class);
		itens.addActionForward(new ActionForward("SUCCESS", "estatisticaLeituraCartao"));
		addAction(itens);

		// Final step for completed reads, ending the process in STATE_SUCESS.
		itens = new Action("estatisticaLeituraCartao", MicEstatisticaLeituraCartao.class);
		itens.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		addAction(itens);

		// SUCESS enables the reader again for a new read. REFAZ_LEITURA ends the process in
		// STATE_SUCESS. ERRO goes through removeCard back to habilitaCartao.
		itens = new Action("subProcessCargaTabela", MicSubProcessCargaTabela.class);
		itens.addActionForward(new ActionForward("SUCESS", "habilitaCartao"));
		itens.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		itens.addActionForward(new ActionForward("ERRO", "removeCard"));
		itens.addActionForward(new ActionForward("REFAZ_LEITURA", STATE_SUCESS));
		addAction(itens);

		// Unlike removeCard, both results end the process in STATE_ERROR instead of looping.
		itens = new Action("removeCardAbort", MicRemoveCard.class);
		itens.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		itens.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(itens);

		// Both results return to habilitaCartao, so this step never ends the process itself; the
		// loop is left only through the exits of the other steps.
		itens = new Action("removeCard", MicRemoveCard.class);
		itens.addActionForward(new ActionForward("SUCESS", "habilitaCartao"));
		itens.addActionForward(new ActionForward("ERROR", "habilitaCartao"));
		addAction(itens);

		// Must name a step registered above; execution begins with the AID list.
		setStartKeyAction("geraListaAID");
	}

}
