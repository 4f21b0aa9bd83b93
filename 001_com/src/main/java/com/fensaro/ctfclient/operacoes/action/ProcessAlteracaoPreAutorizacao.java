/*
 * Builds the step graph that drives a pre-authorization change at the terminal. Each Action pairs
 * a step name with a micro-operation class, and each ActionForward maps a result key that the step
 * reports to the name of the next step or to one of the inherited STATE_ constants. The
 * constructor first writes the operation type and the integration input into the shared Contexto,
 * and copies the transaction number and origin into its EntradaApiTefC. The main path reads the
 * amount and card, sends the 1F request and checks pinpad encryption. It then captures card and
 * pre-authorization data, reads fees, runs the chip or PIN step, sends the pre-authorization and
 * handles the chip finish and host reply. Execution starts at leituraValor, and joinRemoveCard is
 * set as the end step.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoVoucherCtah;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroTerminalOriginal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCargaTabela1F;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * No step logic is written in this class, only routing data, so changing the flow means changing
 * forward keys or target names; targets are plain strings and must match a registered step name
 * exactly.
 */
public class ProcessAlteracaoPreAutorizacao extends com.fensaro.ctfclient.operacoes.Process{

	/**
	 * entradaIntegracao is both stored in Contexto and read for its transaction number and origin,
	 * so it must not be null; a null argument would fail with a NullPointerException at
	 * getNumeroTransacao.
	 */
	public ProcessAlteracaoPreAutorizacao(ProcessConstructorArguments processArg, EntradaCTFClientCtrl entradaIntegracao) {
		// Java requires super(processArg) to run first, so Contexto is written only after the base
		// Process has been built from processArg.
		super(processArg);
		// Contexto.getContexto() is reached statically, so the operation type, integration input
		// and EntradaApiTefC are shared state for the later micro-operations. The operation type
		// is stored as the description text of OP_ALTERACAO_PRE_AUT, not as the enum constant.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_ALTERACAO_PRE_AUT.getDescription());
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		
		// The EntradaApiTefC held by the context is updated in place before any step runs. It
		// receives the transaction number and origin from the integration input.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
	}

	/**
	 * Monta o fluxo de actions da alteracao de pre-autorizacao.
	 */
	public void initialize(){
		
		// First step, named again by setStartKeyAction below. SUCESS and FILLED are treated alike
		// and go to card reading. INVALID_NUMBER re-enters leituraValor to prompt again, while
		// ERROR_AC ends at the integrator error state instead of retrying.
		Action leituraValor = new Action("leituraValor",MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER","leituraValor"));		
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(leituraValor);
		
		// Main re-entry point of the graph. Nine forwards in this file lead back here, from
		// leituraValor, envio1f, trataResposta1F, verificaVencimento, captura4UltimosDigito and
		// removeCardErro, so renaming it means changing all of them. Both USERCANCEL and
		// USERCANCEL_INTERNAL end in the internal cancel state.
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao",MicSubProcessLeituraCartao.class);
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS","envio1f"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "envio1f"));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(subProcessLeituraCartao);
		
		// Plain ERRO goes to trataResposta1F, which can still resume the flow, while
		// ERRO_TRANSGENERICA goes to trataResposta1FGenerica, which can only redirect.
		// REFAZER_LEITURA_CARTAO and SOLICITA_CARGA_TABELA both loop back to card reading.
		Action envio1f = new Action("envio1f",MicEnvio1FPreAutorizacao.class);
		envio1f.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		envio1f.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		envio1f.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));		
		envio1f.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		envio1f.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));	
		this.addAction(envio1f);
		
		// SUCESS and ERRO share one target, so this step ends in STATE_REDIRECT whatever
		// MicVerificaComunicacaoCTF reports.
		Action trataResposta1FGenerica = new Action( "trataResposta1FGenerica", MicVerificaComunicacaoCTF.class );
		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS",STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO",STATE_REDIRECT));
		this.addAction(trataResposta1FGenerica);
		
		// MicVerificaComunicacaoCTF is registered under four step names in this file, each with
		// its own forwards, so the route out depends on the step name and not on the class. Here
		// SUCESS resumes at the encryption check, ERRO re-reads the card, and ERRO_RETURN_AC ends
		// at the integrator error state.
		Action trataResposta1F = new Action( "trataResposta1F", MicVerificaComunicacaoCTF.class );
		trataResposta1F.addActionForward(new ActionForward("SUCESS","verificaCriptografiaPinpad"));
		trataResposta1F.addActionForward(new ActionForward("ERRO","subProcessLeituraCartao"));
		trataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(trataResposta1F);
		
		// Picks the encryption route from three outcomes. VERIFY_DUKPT_3DES and VERIFY_3DES each
		// run their own check, and NOT_REQUIRED skips straight to joinCardVerificaCarga, where
		// both checks also lead.
		Action verificaCriptografiaPinpad = new Action( "verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class );
		verificaCriptografiaPinpad.addActionForward( new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		verificaCriptografiaPinpad.addActionForward( new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		verificaCriptografiaPinpad.addActionForward( new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga"));
		this.addAction(verificaCriptografiaPinpad);
		
		// SUCCESS and ERROR both continue to joinCardVerificaCarga, so an error here does not stop
		// the flow. Only the cancel keys leave: USER_CANCEL goes to the user-cancel state and
		// USERCANCEL_INTERNAL to the internal one. Keys are literal strings, and this step spells
		// SUCCESS and USER_CANCEL differently from SUCESS and USERCANCEL elsewhere.
		Action subProcessCriptografiaDUKPT = new Action( "subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class );
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS","joinCardVerificaCarga"));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "joinCardVerificaCarga"));
		this.addAction(subProcessCriptografiaDUKPT);
		
		// Five outcomes, including NO_PINPAD and SUCCESS_CRIPTOGRAFIA_CONTINGENCIA, all converge
		// on joinCardVerificaCarga. ERROR is the only key that ends the flow from here.
		Action verificacaoCriptografia3DES = new Action( "verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class );
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(verificacaoCriptografia3DES);
		
		// MicJoinCartao branches on how the card was entered and is registered four times with
		// different routes. Here chip and contactless EMV pass through the table check, and
		// contactless stripe and magnetic cards go straight to the last-four-digit capture. A
		// typed card first has its expiry checked, and ERROR redirects.
		Action joinCardVerificaCarga = new Action("joinCardVerificaCarga",MicJoinCartao.class);
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CHIPCARD", "verificaCargaTabela"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "verificaCargaTabela"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinCardVerificaCarga.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		this.addAction(joinCardVerificaCarga);
		
		// CARGA_TABELA leaves through STATE_REDIRECT instead of returning to a step. SUCESS joins
		// the magnetic path at captura4UltimosDigito.
		Action verificaCargaTabela = new Action("verificaCargaTabela",MicVerificaCargaTabela1F.class);
		verificaCargaTabela.addActionForward(new ActionForward("CARGA_TABELA", STATE_REDIRECT));
		verificaCargaTabela.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		this.addAction(verificaCargaTabela);
		
		// Reached only from a typed card. SUCESS, FILLED and UNECESSARY all proceed, and
		// ERRO_INVALID_DATA asks for the date again. ERRO_INVALID_DATA_21YEAR instead restarts
		// card reading, and each _AC variant ends at the integrator error state rather than
		// retrying.
		Action verificaVencimento = new Action("verificaVencimento",MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS","captura4UltimosDigito" ));
		verificaVencimento.addActionForward(new ActionForward("FILLED","captura4UltimosDigito" ));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY","captura4UltimosDigito" ));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA","verificaVencimento" ));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC",STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR",  "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaVencimento);
		
		// The chip, stripe and typed paths meet here. ERRO_NOT_VALID sends the flow back to card
		// reading rather than re-prompting this step.
		Action captura4UltimosDigito = new Action("captura4UltimosDigito",MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS","capturaCodigoSeguranca" ));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		this.addAction(captura4UltimosDigito);
		
		// From here a linear chain of capture steps begins. Each step moves on with SUCESS, FILLED
		// or UNECESSARY, or with SUCCESS and NOT_REQUIRED where that spelling is used, and loops
		// on its own invalid-input key.
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca",MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaCodigoAutorizacao"));
		// A missing required security code repeats the security-code prompt.
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaCodigoAutorizacao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// USERCANCEL_MOTIVO returns to this same step instead of ending the flow, unlike
		// USERCANCEL above, which goes to the user-cancel state.
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		this.addAction(capturaCodigoSeguranca);
		
		// Forwards must target the step name capturaCodigoAutorizacao, not the class name.
		// INVALID_CODIGO re-prompts this step, and USER_CANCEL ends the flow.
		Action capturaCodigoAutorizacao = new Action("capturaCodigoAutorizacao",MicCapturaNsuAutorizacao.class);
		capturaCodigoAutorizacao.addActionForward(new ActionForward("SUCESS", "capturaDataPreAutorizacao"));
		capturaCodigoAutorizacao.addActionForward(new ActionForward("FILLED", "capturaDataPreAutorizacao"));
		capturaCodigoAutorizacao.addActionForward(new ActionForward("UNECESSARY", "capturaDataPreAutorizacao"));
		capturaCodigoAutorizacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaCodigoAutorizacao.addActionForward(new ActionForward("INVALID_CODIGO", "capturaCodigoAutorizacao"));
		this.addAction(capturaCodigoAutorizacao);

		// INVALID_DATE re-prompts and INVALID_DATE_AC ends at the integrator error state. The
		// amount, expiry and security-code steps use the same retry-or-error split.
		Action capturaDataPreAutorizacao = new Action("capturaDataPreAutorizacao",MicCapturaDataTransacao.class);
		capturaDataPreAutorizacao.addActionForward(new ActionForward("SUCESS", "capturaCodigoPreAutorizacao"));
		capturaDataPreAutorizacao.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoPreAutorizacao"));
		capturaDataPreAutorizacao.addActionForward(new ActionForward("FILLED", "capturaCodigoPreAutorizacao"));
		capturaDataPreAutorizacao.addActionForward(new ActionForward("INVALID_DATE", "capturaDataPreAutorizacao"));
		capturaDataPreAutorizacao.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaDataPreAutorizacao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(capturaDataPreAutorizacao);
		
		// INVALID_CODIGO loops back to this step. SUCESS, UNECESSARY and FILLED all continue to
		// the original terminal number.
		Action capturaCodigoPreAutorizacao = new Action("capturaCodigoPreAutorizacao",MicCapturaCodigoPreAutorizacao.class);
		capturaCodigoPreAutorizacao.addActionForward(new ActionForward("SUCESS", "capturaNumeroTerminalOriginal"));
		capturaCodigoPreAutorizacao.addActionForward(new ActionForward("UNECESSARY", "capturaNumeroTerminalOriginal"));
		capturaCodigoPreAutorizacao.addActionForward(new ActionForward("FILLED", "capturaNumeroTerminalOriginal"));
		capturaCodigoPreAutorizacao.addActionForward(new ActionForward("INVALID_CODIGO", "capturaCodigoPreAutorizacao"));
		capturaCodigoPreAutorizacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));		
		this.addAction(capturaCodigoPreAutorizacao);

		// No invalid-input key is mapped here. SUCCESS, FILLED and NOT_REQUIRED all continue to
		// the financing type, and USER_CANCEL ends the flow.
		Action capturaNumeroTerminalOriginal = new Action("capturaNumeroTerminalOriginal",MicCapturaNumeroTerminalOriginal.class);
		capturaNumeroTerminalOriginal.addActionForward(new ActionForward("SUCCESS", "leituraTipoFinanciamentoPreAutorizacao"));
		capturaNumeroTerminalOriginal.addActionForward(new ActionForward("FILLED", "leituraTipoFinanciamentoPreAutorizacao"));
		capturaNumeroTerminalOriginal.addActionForward(new ActionForward("NOT_REQUIRED", "leituraTipoFinanciamentoPreAutorizacao"));
		capturaNumeroTerminalOriginal.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaNumeroTerminalOriginal);
		
		// Splits on financing type. SUCESS_AVISTA and FILLED skip the installment step and go to
		// leituraTaxaEmbarque. Both installment outcomes, SUCESS_APRAZOLOJISTA and
		// SUCESS_APRAZOADMINISTRADO, first visit capturaNumeroParcela. ERROR ends at the
		// integrator error state.
		Action leituraTipoFinanciamentoPreAutorizacao = new Action("leituraTipoFinanciamentoPreAutorizacao",MicLeituraTipoFinanciamentoCredito.class);
		leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("SUCESS_AVISTA", "leituraTaxaEmbarque"));
		leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
		leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(leituraTipoFinanciamentoPreAutorizacao);
		
		// TAX_EXCEED re-prompts the boarding fee, and TAX_EXCEED_AC ends at the integrator error
		// state. The service-fee step below follows the same pattern.
		Action leituraTaxaEmbarque = new Action("leituraTaxaEmbarque",MicLeituraTaxaEmbarque.class);
		leituraTaxaEmbarque.addActionForward(new ActionForward("SUCESS", "leituraTaxaServico"));
		leituraTaxaEmbarque.addActionForward(new ActionForward("FILLED", "leituraTaxaServico"));
		leituraTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaEmbarque"));
		leituraTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraTaxaEmbarque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(leituraTaxaEmbarque);
		
		Action leituraTaxaServico = new Action("leituraTaxaServico",MicLeituraTaxaServico.class);
		leituraTaxaServico.addActionForward(new ActionForward("SUCESS", "capturaVoucherCtah"));
		leituraTaxaServico.addActionForward(new ActionForward("FILLED", "capturaVoucherCtah"));
		leituraTaxaServico.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaServico"));
		leituraTaxaServico.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraTaxaServico.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(leituraTaxaServico);
		
		// Reached only from the two installment outcomes of
		// leituraTipoFinanciamentoPreAutorizacao. Every forward onward leads to
		// leituraTaxaEmbarque, so the installment path rejoins before the fees are read.
		Action capturaNumeroParcela = new Action("capturaNumeroParcela",MicCapturaNumeroParcela.class);
		capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "leituraTaxaEmbarque"));
		capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "leituraTaxaEmbarque"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaNumeroParcela);
		
		// Last capture step. Every outcome except USER_CANCEL leads to joinCartaoGoOnChip.
		Action capturaVoucherCtah = new Action("capturaVoucherCtah",MicCapturaCodigoVoucherCtah.class);
		capturaVoucherCtah.addActionForward(new ActionForward("SUCCESS", "joinCartaoGoOnChip"));
		capturaVoucherCtah.addActionForward(new ActionForward("FILLED", "joinCartaoGoOnChip"));
		capturaVoucherCtah.addActionForward(new ActionForward("UNECESSARY", "joinCartaoGoOnChip"));
		capturaVoucherCtah.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaVoucherCtah);

		// Second card-type branch. Chip and contactless EMV cards run chip processing, while
		// contactless stripe, magnetic and typed cards go to PIN reading. Both branches then reach
		// envioPreAutorizacao.
		Action joinCartaoGoOnChip = new Action("joinCartaoGoOnChip",MicJoinCartao.class);
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinCartaoGoOnChip);
		
		// ERROR_FALLBACK goes to removeCardErro, whose forwards all lead back to card reading. The
		// flow then passes again through envio1f and the later steps.
		Action subProcessGoOnChip = new Action("subProcessGoOnChip",MicSubProcessGoOnChip.class);
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "envioPreAutorizacao"));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "envioPreAutorizacao"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));	
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK","removeCardErro"));
		this.addAction(subProcessGoOnChip);
		
		// SUCESS and ERROR share one target, so the removal outcome does not change where the flow
		// resumes.
		Action removeCardErro = new Action("removeCardErro",MicRemoveCard.class);
		removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		this.addAction(removeCardErro);
		
		// USERCANCEL maps to the internal cancel state here, as in card reading, not to
		// STATE_USER_CANCEL.
		Action subProcessLeituraPin = new Action("subProcessLeituraPin",MicSubProcessLeituraPin.class);
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "envioPreAutorizacao"));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "envioPreAutorizacao"));
		this.addAction(subProcessLeituraPin);
		
		// SUCCESS, ERROR, ERRO_NAO_AUT_CARTAO and CREDITO_REFERIDO all go to joinCartaoFinishChip,
		// so a chip card reaches its finish step with any of these results. ERRO_TRANS_JA_EFETUADA
		// bypasses that branch and goes straight to trataRespostaSolicitacao.
		Action envioPreAutorizacao = new Action("envioPreAutorizacao", MicEnvioTransacaoPreAutorizacao.class);
		envioPreAutorizacao.addActionForward(new ActionForward("SUCCESS", "joinCartaoFinishChip"));
		envioPreAutorizacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		envioPreAutorizacao.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		envioPreAutorizacao.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "joinCartaoFinishChip"));
		envioPreAutorizacao.addActionForward(new ActionForward("CREDITO_REFERIDO", "joinCartaoFinishChip"));
		this.addAction(envioPreAutorizacao);
		
		// Third card-type branch. Only chip and contactless EMV cards run finishChip; stripe,
		// magnetic and typed cards go straight to trataRespostaSolicitacao.
		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip",MicJoinCartao.class);
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "trataRespostaSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "trataRespostaSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinCartaoFinishChip);
		
		// Approval, NOTREQUIRED, ERRO, offline card denial and plain host denial go to
		// trataRespostaSolicitacao. An offline approval first sends a further request, and a card
		// denial or UNECESSARY shows a message and then undoes the transaction.
		// SUCCESS_NEGADA_HOST_REENVIO takes the resend path, and ERRO_FINISH_CHIP undoes the
		// transaction directly.
		Action finishChip = new Action("finishChip",MicFinishChip.class);
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "trataRespostaSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "envioConfPreAutorizacaoOff"));
		finishChip.addActionForward(new ActionForward("NOTREQUIRED", "trataRespostaSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO", "trataRespostaSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao" ));
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "trataRespostaSolicitacao" ));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "trataRespostaSolicitacao" ));
		finishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "trataRespostaSolicitacaoReenvioNegadaHost" ));
		finishChip.addActionForward(new ActionForward("UNECESSARY", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao" ));
		this.addAction(finishChip);
		
		// A second registration of MicEnvioTransacaoPreAutorizacao, reached only after
		// SUCCESS_APROVADA_OFF. Unlike envioPreAutorizacao, every outcome here goes to
		// trataRespostaSolicitacao, and no chip step follows.
		Action envioConfPreAutorizacaoOff = new Action("envioConfPreAutorizacaoOff", MicEnvioTransacaoPreAutorizacao.class);
		envioConfPreAutorizacaoOff.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao"));
		envioConfPreAutorizacaoOff.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
		envioConfPreAutorizacaoOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		envioConfPreAutorizacaoOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacao"));
		envioConfPreAutorizacaoOff.addActionForward(new ActionForward("CREDITO_REFERIDO", "trataRespostaSolicitacao"));
		this.addAction(envioConfPreAutorizacaoOff);
		
		// SUCESS and ERRO share one target, so the finish-chip message is shown whatever
		// MicVerificaComunicacaoCTF reports.
		Action trataRespostaCartao = new Action ("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		this.addAction(trataRespostaCartao);
		
		// SUCESS is the only forward and leads into desfazimentoOperacao, so the card-denial path
		// ends by undoing the current transaction.
		Action exibeMensagemFinishChip = new Action ("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		this.addAction(exibeMensagemFinishChip);
		
		// Common exit after sending, and the target of fourteen forwards in this file. SUCESS ends
		// in STATE_SUCESS, and ERRO ends in the integrator error state.
		Action trataRespostaSolicitacao = new Action ("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		trataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));	
		trataRespostaSolicitacao.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(trataRespostaSolicitacao);
		
		// ERRO is the only outcome mapped for this step. It leads to
		// reenvioNegadaHostConfirmacaoPreAutorizacao, which runs
		// MicEnvioTransacaoConfirmacaoPreAutorizacao.
		Action trataRespostaSolicitacaoReenvioNegadaHost = new Action ("trataRespostaSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
		trataRespostaSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO","reenvioNegadaHostConfirmacaoPreAutorizacao"));
		this.addAction(trataRespostaSolicitacaoReenvioNegadaHost);
		
		// SUCCESS is the only outcome mapped here, and it ends in STATE_SUCESS.
		Action reenvioNegadaHostConfirmacaoPreAutorizacao = new Action ("reenvioNegadaHostConfirmacaoPreAutorizacao", MicEnvioTransacaoConfirmacaoPreAutorizacao.class);
		reenvioNegadaHostConfirmacaoPreAutorizacao.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		this.addAction(reenvioNegadaHostConfirmacaoPreAutorizacao);
		
		// Reached from ERRO_FINISH_CHIP and from the card-denial message. The end state follows
		// the result of the undo, not the earlier approval: SUCCESS ends in STATE_SUCESS and ERROR
		// in STATE_ERROR.
		Action desfazimentoOperacao = new Action ("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(desfazimentoOperacao);

		/*
		 *  Definicao das actions de Start e End
		 */
		this.setStartKeyAction("leituraValor");
		
		// Set as the end step below and not the target of any forward in this file. Only chip,
		// contactless EMV and contactless stripe outcomes lead to removeCardFinally;
		// SUCESS_MAGNETICCARD, SUCESS_TYPEDCARD and ERROR have no forward here.
		Action joinRemoveCard = new Action("joinRemoveCard",MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "removeCardFinally"));
		this.addAction(joinRemoveCard);
		
		// Registered with no forwards, so it is the last step on the end path.
		Action removeCardFinally = new Action("removeCardFinally",MicRemoveCard.class);
		this.addAction(removeCardFinally);
		
		// The name passed here must match the joinRemoveCard step registered above exactly.
		this.setEndKeyAction("joinRemoveCard");

	}
}
