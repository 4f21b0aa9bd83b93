/*
 * Builds the step-by-step flow of an automotive card transaction as a table of named actions. Each
 * action pairs a key with a micro-operation class, and each forward maps an outcome string from
 * that operation to the key of the next action or to an inherited STATE_ constant. The main path
 * reads the amount and then the card, sends the 1F message, and checks pinpad encryption. It then
 * captures the card checks, vehicle data and PIN or chip data, sends the authorization request and
 * closes the chip flow. The constructor writes the operation type into the shared context before
 * initialize fills the table. The start key is leituraValor, and the end key is a separate
 * card-removal chain.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoServicoConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaQuantidadeAuto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FAuto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHabilitaConsultaDadosEMV;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinAuto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinFluxoChipNaoEMV;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTagsGenericCommand;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraConsultaDadosEMV;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoAuto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionaisPrevias;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTestaComunicacaoFusion;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;

/**
 * Declares only the transition table. The steps themselves run inside the micro-operation classes,
 * so changing the flow means editing the forwards here.
 */
public class ProcessAuto extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * The operation type is written into the process-wide context returned by the static
     * Contexto.getContexto(), not into a field of this object. Every micro-operation that reads
     * the context sees the last value set by any ProcessAuto constructor.
     */
    public ProcessAuto(ProcessConstructorArguments processConstructorArguments, String tipoOperacao) {
    	
    	// Java requires the superclass constructor call first, so the context can only be updated
    	// after the base Process has been built.
    	super(processConstructorArguments);			

		Contexto.getContexto().setTipoOperacao(tipoOperacao);
    }

	/**
	 * Keys are matched as exact strings between the Action name and every ActionForward target, so
	 * renaming a key such as verificaComunicao1F requires changing each forward that points to it.
	 * Several micro-operation classes are reused under different keys, each time with their own
	 * forward table. MicJoinCartao appears five times, MicVerificaComunicacaoCTF four times and
	 * MicRemoveCard three times.
	 */
	@Override
    public void initialize() {
		
	    // Entry step, chosen by setStartKeyAction. SUCESS and FILLED both move on to card reading.
	    // INVALID_NUMBER re-runs this same action, so the amount is asked again until it is valid
	    // or cancelled.
	    Action actionLeituraValor = new Action("leituraValor", MicLeituraValor.class);
	    actionLeituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
	    actionLeituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
	    actionLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
	    actionLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
	    actionLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
	    addAction(actionLeituraValor);
	    
	    // Card reading is also the return point for most retry paths below, including
	    // communication errors, card removal, fallback from the chip, an invalid expiry year and
	    // invalid last digits. Both USERCANCEL and USERCANCEL_INTERNAL lead to the internal cancel
	    // state rather than STATE_USER_CANCEL.
	    Action actionSubProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
	    actionSubProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "envio1FAuto"));
	    actionSubProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "envio1FAuto"));
	    actionSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        actionSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
	    actionSubProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
	    addAction(actionSubProcessLeituraCartao);
	    
	    // Four of the six outcomes continue the flow. SUCESS and UNECESSARY go to
	    // joinAutoTagsGenericCommand, while REFAZER_LEITURA_CARTAO and SOLICITA_CARGA_TABELA both
	    // re-read the card. ERRO is sent to a communication check, and ERRO_TRANSGENERICA to a
	    // separate check that always redirects.
	    Action actionEnvio1FAuto = new Action("envio1FAuto", MicEnvio1FAuto.class);
	    actionEnvio1FAuto.addActionForward(new ActionForward("SUCESS", "joinAutoTagsGenericCommand"));
	    actionEnvio1FAuto.addActionForward(new ActionForward("UNECESSARY", "joinAutoTagsGenericCommand"));
	    actionEnvio1FAuto.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        actionEnvio1FAuto.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
	    actionEnvio1FAuto.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
        actionEnvio1FAuto.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
	    addAction(actionEnvio1FAuto);
    
	    // A successful check after a 1F error rejoins the main path at joinAutoTagsGenericCommand,
	    // as if the send had succeeded. A failed check goes to joinCartaoErro, which branches on
	    // the card type before reading again.
	    Action actionVerificaComunicacao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
	    actionVerificaComunicacao1F.addActionForward(new ActionForward("SUCESS", "joinAutoTagsGenericCommand"));
        actionVerificaComunicacao1F.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
        actionVerificaComunicacao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
	    addAction(actionVerificaComunicacao1F);
	    
	    // A chip card, and the ERROR outcome, are sent to removeCard first. All other card types
	    // go straight back to card reading.
	    Action actionJoinCartaoErro = new Action("joinCartaoErro", MicJoinCartao.class);
	    actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
        actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));
        actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
        actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));       	    
	    actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
	    actionJoinCartaoErro.addActionForward(new ActionForward("ERROR", "removeCard"));
	    addAction(actionJoinCartaoErro);
	
	    // Both outcomes lead back to card reading, so the card removal step never ends the process
	    // by itself.
	    Action actionRemoveCard = new Action("removeCard", MicRemoveCard.class);
	    actionRemoveCard.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
	    actionRemoveCard.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
	    addAction(actionRemoveCard);
	    
	    // Same class as the communication check above, but both outcomes end in STATE_REDIRECT.
	    Action actionTrataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
	    actionTrataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        actionTrataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
	    addAction(actionTrataResposta1FGenerica);

	    // MicJoinAuto branches on its own result. SUCCESS_AUTO adds the generic-command tag step,
	    // and SUCCESS_CONSULTA_SALDO skips it and goes directly to the pinpad encryption check.
	    Action actionJoinAutoTagsGenericCommand = new Action("joinAutoTagsGenericCommand",MicJoinAuto.class);
	    actionJoinAutoTagsGenericCommand.addActionForward(new ActionForward("SUCCESS_AUTO","joinTagsGenericCommand"));
	    actionJoinAutoTagsGenericCommand.addActionForward(new ActionForward("SUCCESS_CONSULTA_SALDO","verificaCriptografiaPinpad"));
	    actionJoinAutoTagsGenericCommand.addActionForward(new ActionForward("ERROR",STATE_ERROR));
	    addAction(actionJoinAutoTagsGenericCommand);
	    
	    // A BLANK result starts the EMV data query. UNECESSARY and FILLED go on to encryption.
	    Action actionJoinTagsGenericCommand = new Action("joinTagsGenericCommand",MicJoinTagsGenericCommand.class);
	    actionJoinTagsGenericCommand.addActionForward(new ActionForward("UNECESSARY","verificaCriptografiaPinpad"));
	    actionJoinTagsGenericCommand.addActionForward(new ActionForward("FILLED","verificaCriptografiaPinpad"));
	    actionJoinTagsGenericCommand.addActionForward(new ActionForward("BLANK","habilitaConsultaDadosEMV"));
	    addAction(actionJoinTagsGenericCommand);
	    
	    // Together with leituraConsultaDadosEMV this forms a loop. Once the EMV data has been
	    // read, the flow returns to envio1FAuto and sends the 1F message again before reaching the
	    // tag step a second time.
	    Action actionHabilitaConsultaDadosEMV = new Action("habilitaConsultaDadosEMV",MicHabilitaConsultaDadosEMV.class);
	    actionHabilitaConsultaDadosEMV.addActionForward(new ActionForward("SUCCESS","leituraConsultaDadosEMV"));
	    actionHabilitaConsultaDadosEMV.addActionForward(new ActionForward("ERROR",STATE_ERROR));
	    addAction(actionHabilitaConsultaDadosEMV);
	    
	    Action actionLeituraConsultaDadosEMV = new Action("leituraConsultaDadosEMV",MicLeituraConsultaDadosEMV.class);
	    actionLeituraConsultaDadosEMV.addActionForward(new ActionForward("SUCCESS","envio1FAuto"));
	    actionLeituraConsultaDadosEMV.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
	    actionLeituraConsultaDadosEMV.addActionForward(new ActionForward("ERROR",STATE_ERROR));
	    addAction(actionLeituraConsultaDadosEMV);
	    
	    // This step picks one of three routes: DUKPT, 3DES, or none. Every route meets again at
	    // joinCardVerificaCarga.
	    Action actionVerificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
	    actionVerificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
	    actionVerificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
	    actionVerificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga"));	    
	    addAction(actionVerificaCriptografiaPinpad);
	    
	    // An ERROR here does not stop the transaction; it continues to joinCardVerificaCarga like
	    // SUCCESS. The 3DES route below ends in STATE_ERROR on ERROR instead.
	    Action actionSubProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
	    actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCarga"));
	    actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL)); 
	    actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "joinCardVerificaCarga"));	    
	    addAction(actionSubProcessCriptografiaDUKPT);	    
	    
	    // Five outcomes, including NO_PINPAD and the contingency result, all continue to
	    // joinCardVerificaCarga. Only ERROR ends the process.
	    Action actionVerificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
        actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCarga"));
	    actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "joinCardVerificaCarga"));
	    actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinCardVerificaCarga"));
	    actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED","joinCardVerificaCarga"));
	    actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "joinCardVerificaCarga"));	 
	    actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(actionVerificacaoCriptografia3DES);
	    
	    // Only a typed card goes through the expiry check. Chip, contactless and magnetic cards go
	    // directly to the last-four-digits capture.
	    Action actionJoinCardVerificaCarga = new Action("joinCardVerificaCarga", MicJoinCartao.class);
	    actionJoinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
        actionJoinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
        actionJoinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
	    actionJoinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
	    actionJoinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
	    actionJoinCardVerificaCarga.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
	    addAction(actionJoinCardVerificaCarga);

	    // ERRO_INVALID_DATA asks for the date again in the same action. ERRO_INVALID_DATA_21YEAR
	    // instead restarts card reading, and the _AC variants of both end in
	    // STATE_ERROR_INTEGRATOR_AC.
	    Action actionVerificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
        actionVerificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
	    actionVerificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
	    actionVerificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
	    actionVerificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
	    actionVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
	    actionVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
	    actionVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
	    actionVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
	    addAction(actionVerificaVencimento);
	    
	    // ERRO_NOT_VALID restarts from card reading, so a mismatch of the last digits means the
	    // card is read again. ERRO_NOT_VALID_AC ends the process instead.
	    Action actionCaptura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
	    actionCaptura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
	    actionCaptura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
	    actionCaptura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
	    actionCaptura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
	    actionCaptura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
	    addAction(actionCaptura4UltimosDigito);

	    // ERRO_IS_REQUIRED moves on to verificaConsulta just like SUCESS and FILLED.
	    // INVALID_LENGTH and USERCANCEL_MOTIVO both repeat this capture, while USERCANCEL ends the
	    // process.
	    Action actionCapturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
	    actionCapturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
	    actionCapturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "verificaConsulta"));
	    actionCapturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
	    actionCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
	    actionCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
	    actionCapturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
	    actionCapturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
	    addAction(actionCapturaCodigoSeguranca);
	    
	    // IS_SEARCH ends the process in STATE_SUCESS at this point. No authorization request is
	    // sent and no PIN is read on that path; only the other outcome goes on to the additional
	    // data captures.
	    Action actionVerificaConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
	    actionVerificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
	    actionVerificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "capturaInformacoesAdicionaisPrevias"));
	    addAction(actionVerificaConsulta);
	    
	    // SUCESS and NOT_REQUIRED both continue to joinAuto. The two cancel outcomes map to
	    // different cancel states.
	    Action actionCapturaInformacoesAdicionaisPrevias = new Action("capturaInformacoesAdicionaisPrevias", MicSubProcessCapturaInformacoesAdicionaisPrevias.class);
		actionCapturaInformacoesAdicionaisPrevias.addActionForward(new ActionForward("SUCESS", "joinAuto"));
		actionCapturaInformacoesAdicionaisPrevias.addActionForward(new ActionForward("NOT_REQUIRED", "joinAuto"));
		actionCapturaInformacoesAdicionaisPrevias.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        actionCapturaInformacoesAdicionaisPrevias.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(actionCapturaInformacoesAdicionaisPrevias);   
	    
	    // SUCCESS_AUTO collects product and quantity first (after the pump controller check). SUCCESS_CONSULTA_SALDO goes straight
	    // to additional data.
	    Action actionJoinAuto = new Action("joinAuto",MicJoinAuto.class);
	    actionJoinAuto.addActionForward(new ActionForward("SUCCESS_AUTO","testaComunicacaoFusion"));
        actionJoinAuto.addActionForward(new ActionForward("SUCCESS_CONSULTA_SALDO","capturaInformacoesAdicionais"));
	    actionJoinAuto.addActionForward(new ActionForward("ERROR",STATE_ERROR));
	    addAction(actionJoinAuto);	    
	   
	    // The product capture asks the pump controller about a fuel product: this hands it the
	    // configured address (none configured: post-authorized, no controller asked).
	    Action actionTestaComunicacaoFusion = new Action("testaComunicacaoFusion", MicTestaComunicacaoFusion.class);
	    actionTestaComunicacaoFusion.addActionForward(new ActionForward(MicTestaComunicacaoFusion.SUCCESS_PRE_AUTORIZADO, "capturaProdutoServicoConvenioCombustivel"));
	    actionTestaComunicacaoFusion.addActionForward(new ActionForward(MicTestaComunicacaoFusion.SUCCESS_POS_AUTORIZADO, "capturaProdutoServicoConvenioCombustivel"));
	    actionTestaComunicacaoFusion.addActionForward(new ActionForward(MicTestaComunicacaoFusion.USER_CANCEL, 3));
	    addAction(actionTestaComunicacaoFusion);

	    // SUCCESS_BLANK skips the quantity capture and goes straight to the additional data
	    // capture. SUCCESS captures a quantity first.
	    Action actionCapturaProdutoServicoConvenioCombustivel = new Action("capturaProdutoServicoConvenioCombustivel",MicCapturaProdutoServicoConvenioCombustivel.class);
	    actionCapturaProdutoServicoConvenioCombustivel.addActionForward(new ActionForward("SUCCESS","capturaQuantidadeAuto")); 
	    actionCapturaProdutoServicoConvenioCombustivel.addActionForward(new ActionForward("SUCCESS_BLANK","capturaInformacoesAdicionais"));
	    actionCapturaProdutoServicoConvenioCombustivel.addActionForward(new ActionForward("UNECESSARY","capturaProdutoServicoConvenioCombustivel"));
	    actionCapturaProdutoServicoConvenioCombustivel.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
	    actionCapturaProdutoServicoConvenioCombustivel.addActionForward(new ActionForward("ERROR",STATE_ERROR));
	    addAction(actionCapturaProdutoServicoConvenioCombustivel);    
	    
	    // Every outcome except USER_CANCEL continues to the additional data capture, so a quantity
	    // is never required for the flow to go on.
	    Action actionCapturaQuantidadeAuto = new Action("capturaQuantidadeAuto",MicCapturaQuantidadeAuto.class);
	    actionCapturaQuantidadeAuto.addActionForward(new ActionForward("SUCCESS","capturaInformacoesAdicionais"));
	    actionCapturaQuantidadeAuto.addActionForward(new ActionForward("FILLED","capturaInformacoesAdicionais"));
	    actionCapturaQuantidadeAuto.addActionForward(new ActionForward("UNECESSARY","capturaInformacoesAdicionais"));
	    actionCapturaQuantidadeAuto.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
	    addAction(actionCapturaQuantidadeAuto);	    
	   
	    // This is the meeting point of the product, quantity and balance-query branches. Its two
	    // non-cancel outcomes lead to the card-type split that chooses between the chip path and
	    // PIN entry.
	    Action actionCapturaInformacoesAdicionais = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
		actionCapturaInformacoesAdicionais.addActionForward(new ActionForward("SUCESS", "joinCartaoGoOnChip"));
		actionCapturaInformacoesAdicionais.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoGoOnChip"));
		actionCapturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionCapturaInformacoesAdicionais);   
	    
		// Chip and contactless EMV cards go through subProcessGoOnChip. Contactless stripe,
		// magnetic and typed cards go through subProcessLeituraPin, and both paths meet again at
		// solicitacaoAuto.
		Action actionJoinCartaoGoOnChip = new Action("joinCartaoGoOnChip", MicJoinCartao.class);
		
		actionJoinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
        actionJoinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
        actionJoinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
	    actionJoinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
	    actionJoinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
	    
	    actionJoinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
        actionJoinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		actionJoinCartaoGoOnChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(actionJoinCartaoGoOnChip);
		
		// ERROR_FALLBACK leads to removeCardErro, which in turn returns to card reading for either
		// of its outcomes. The transaction therefore restarts from card reading instead of
		// failing.
		Action actionSubProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		actionSubProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "solicitacaoAuto"));
		actionSubProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoAuto"));
		actionSubProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        actionSubProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		actionSubProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		addAction(actionSubProcessGoOnChip);
		
		Action actionRemoveCardErro = new Action("removeCardErro", MicRemoveCard.class);
	    actionRemoveCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
	    actionRemoveCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
	    addAction(actionRemoveCardErro);
		
		// NOTREQUIRED continues to the request exactly as SUCESS does, so the request can be sent
		// without a PIN whenever this step reports none is needed.
		Action actionSubProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		actionSubProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitacaoAuto"));
		actionSubProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoAuto"));
		actionSubProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		actionSubProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		addAction(actionSubProcessLeituraPin);

		// Both outcomes of the authorization request continue to the statistics step. The result
		// is acted on later, in joinFluxoChipNaoEMVFinishChip, finishChip or
		// trataRespostaSolicitacao.
		Action actionSolicitacaoAuto = new Action("solicitacaoAuto", MicSolicitacaoAuto.class);
		actionSolicitacaoAuto.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		actionSolicitacaoAuto.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		addAction(actionSolicitacaoAuto);
		
		// All three outcomes lead to the same next step, so this step never changes the route.
		Action actionEstatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		actionEstatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		actionEstatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		actionEstatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(actionEstatisticaVerificaComunicacao);		
		
		// Chip and contactless EMV cards go to joinFluxoChipNaoEMVFinishChip. Contactless stripe,
		// magnetic and typed cards go directly to trataRespostaSolicitacao.
		Action actionJoinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "joinFluxoChipNaoEMVFinishChip"));
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "joinFluxoChipNaoEMVFinishChip"));
        actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacao"));
		
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "trataRespostaSolicitacao"));
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "trataRespostaSolicitacao"));
		
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "joinFluxoChipNaoEMVFinishChip"));
        actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacao"));
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(actionJoinCartaoFinishChip);
		
		// A chip card whose flow is not EMV skips finishChip and is handled like a magnetic card
		// from here on.
		Action actionJoinFluxoChipNaoEMVFinishChip = new Action("joinFluxoChipNaoEMVFinishChip", MicJoinFluxoChipNaoEMV.class);
		actionJoinFluxoChipNaoEMVFinishChip.addActionForward(new ActionForward("SUCCESS_EMV", "finishChip"));
		actionJoinFluxoChipNaoEMVFinishChip.addActionForward(new ActionForward("SUCCESS_NOT_EMV", "trataRespostaSolicitacao"));
		addAction(actionJoinFluxoChipNaoEMVFinishChip);
		
		// Card-side denials, whether online or offline, go through trataRespostaCartao, then the
		// message display, then the undo. ERRO_FINISH_CHIP goes directly to the undo, and
		// ERRO_PIN_PAD ends in STATE_ERROR. The approved, host-denied, ERRO and UNECESSARY
		// outcomes go to trataRespostaSolicitacao.
		Action actionFinishChip = new Action("finishChip", MicFinishChip.class);
		actionFinishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "trataRespostaSolicitacao"));
		actionFinishChip.addActionForward(new ActionForward("ERRO", "trataRespostaSolicitacao"));
		actionFinishChip.addActionForward(new ActionForward("ERRO_PIN_PAD", STATE_ERROR));
		actionFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		actionFinishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "trataRespostaCartao"));
		actionFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "trataRespostaSolicitacao"));
		actionFinishChip.addActionForward(new ActionForward("UNECESSARY", "trataRespostaSolicitacao"));
		actionFinishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(actionFinishChip);
		
		// Both outcomes lead to the message display, so the card's denial message is always shown
		// before the undo.
		Action actionTrataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		actionTrataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		actionTrataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(actionTrataRespostaCartao);
		
		Action actionexibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		actionexibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(actionexibeMensagemFinishChip);
		
		// Final response step for most paths. SUCESS ends in STATE_SUCESS, and ERRO ends in
		// STATE_ERROR_INTEGRATOR_AC rather than STATE_ERROR.
		Action actionTrataRespostaSolicitacao = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		actionTrataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		actionTrataRespostaSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionTrataRespostaSolicitacao);
	    
		// A successful undo maps to STATE_SUCESS. The process therefore reaches its success state
		// on the card-denial and finish-chip error paths too, as long as the undo itself works.
		Action actionDesfazimentoOperacao = new Action("desfazimentoOperacao",MicDesfazimentoOperacaoTransacaoCorrente.class);
		actionDesfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		actionDesfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(actionDesfazimentoOperacao);
		
		// Chooses the first action of the main flow. The two actions added after this call belong
		// to the end chain set below, not to the main flow.
		setStartKeyAction("leituraValor");
		 
		// Named by setEndKeyAction as the end action. It maps only SUCESS_CHIPCARD and ERROR, and
		// both lead to removeCardFinally.
		Action actionJoinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		actionJoinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		actionJoinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(actionJoinRemoveCard);
		
		// No forwards are added, so no further action follows card removal in this chain.
		Action actionRemoveCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(actionRemoveCardFinally);

		setEndKeyAction("joinRemoveCard");
    }

}
