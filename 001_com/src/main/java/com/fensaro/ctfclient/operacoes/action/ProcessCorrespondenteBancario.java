/*
 * Builds the state graph for a banking-correspondent bill payment. Each Action pairs a string key
 * with a micro-operation class, and each ActionForward maps an outcome name to the next key or to
 * a STATE_ constant inherited from Process. The constructor first seeds the shared Contexto with
 * the integration entry, its transaction number, block number 1 and the operation type. initialize
 * then registers these stages: barcode and document capture, the query or payment dispatch,
 * payment-type choice, and separate debit and credit card flows. It sets capturaCodigoBarras as
 * the start key and joinRemoveCard as the end key.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAlterarDataVencimentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAlterarValorDocumentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAlterarValorPagamentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBeneficiarioCpfCnpj;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBeneficiarioNomeFantasia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBeneficiarioRazaoSocial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCmc7;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoBarras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCompraSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataVencimentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaInstituicaoEmissora;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaPagadorCpfCnpj;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaPagadorRazaoSocial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaSacadorCpfCnpj;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaSacadorRazaoSocial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaSenhaOpcional;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoFinanciamentoCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoPagamentoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorAcrescimo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorDesconto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorDocumentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTrasacaoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosConsultaCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosTituloRegistradoCIP;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoPagamentoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDebito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConsultaCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCodigoBarras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Holds no fields of its own. The only state it writes is in the object returned by
 * Contexto.getContexto(), and all of its routing lives in the Actions that initialize registers
 * through addAction.
 */
public class ProcessCorrespondenteBancario extends Process {

	/**
	 * Takes the shared constructor arguments, an optional integration entry and the operation
	 * type. With a null entradaIntegracao, the context's integration entry and transaction number
	 * are not touched, so whatever the context already holds there stays. The block number and the
	 * operation type are written in both cases.
	 */
	public ProcessCorrespondenteBancario(ProcessConstructorArguments pcArgs, EntradaCTFClientCtrl entradaIntegracao, String tipoOperacao) {
		super(pcArgs);

		if (entradaIntegracao!=null) {
			// Stores the whole integration entry in the context, then copies its transaction
			// number into the context's API entry object, once, when the process is built.
			Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
			Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		}

		// Restarts the block counter at 1 for every process built, whether or not an integration
		// entry was given. tipoOperacao is stored as passed, including null.
		Contexto.getContexto().setNumeroBloco(1);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	@Override
	public void initialize() {

		// First step of the flow, named later by setStartKeyAction. A typed or pre-filled barcode
		// both go to validation. A cancel ends the process with STATE_USER_CANCEL, and ERROR_AC
		// ends it with STATE_ERROR_INTEGRATOR_AC.
		Action capturaCodigoBarras = new Action ("capturaCodigoBarras",  MicCapturaCodigoBarras.class);
		capturaCodigoBarras.addActionForward(new ActionForward("SUCESS", "validaCodigoBarras"));
		capturaCodigoBarras.addActionForward(new ActionForward("FILLED", "validaCodigoBarras"));
		capturaCodigoBarras.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaCodigoBarras.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(capturaCodigoBarras);

		// Three outcomes accept the barcode and move on to the due date. INVALID_CODE,
		// DOCUMENT_ALREADY_READ and CONTINUE_READING all send control back to capturaCodigoBarras,
		// so these two steps loop until the code is accepted, the user cancels or ERROR_AC
		// arrives. Example: a rejected code gives INVALID_CODE, capture runs again, and a later
		// SUCESS moves to capturaDataVencimentoCorBan.
		Action validaCodigoBarras = new Action("validaCodigoBarras",MicValidaCodigoBarras.class);
		validaCodigoBarras.addActionForward(new ActionForward("SUCESS", "capturaDataVencimentoCorBan"));
		validaCodigoBarras.addActionForward(new ActionForward("UNECESSARY", "capturaDataVencimentoCorBan"));
		validaCodigoBarras.addActionForward(new ActionForward("BARCODE_BYPASS", "capturaDataVencimentoCorBan"));
		validaCodigoBarras.addActionForward(new ActionForward("INVALID_CODE", "capturaCodigoBarras"));
		validaCodigoBarras.addActionForward(new ActionForward("DOCUMENT_ALREADY_READ", "capturaCodigoBarras"));
		validaCodigoBarras.addActionForward(new ActionForward("CONTINUE_READING", "capturaCodigoBarras"));
		validaCodigoBarras.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(validaCodigoBarras);

		// Due-date capture. INVALID_DATE re-runs this same key, so the date is asked again rather
		// than the process ending. FILLED and UNECESSARY go straight to the document value, just
		// as SUCESS does.
		Action capturaDataVencimentoCorBan = new Action ("capturaDataVencimentoCorBan",  MicCapturaDataVencimentoCorBan.class);
		capturaDataVencimentoCorBan.addActionForward(new ActionForward("SUCESS", "capturaValorDocumento"));
		capturaDataVencimentoCorBan.addActionForward(new ActionForward("FILLED", "capturaValorDocumento"));
		capturaDataVencimentoCorBan.addActionForward(new ActionForward("UNECESSARY", "capturaValorDocumento"));
		capturaDataVencimentoCorBan.addActionForward(new ActionForward("INVALID_DATE", "capturaDataVencimentoCorBan"));
		capturaDataVencimentoCorBan.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaDataVencimentoCorBan);

		// Document value capture. CONFIRM_VALUE, INVALID_CONFIRMATION and INVALID_NUMBER all
		// re-run this key. Only INVALID_CONFIRMATION_AC ends the process, with the integrator
		// error state. A value that passes goes to solicita1F.
		Action capturaValorDocumento = new Action ("capturaValorDocumento",  MicCapturaValorDocumentoCorBan.class);
		capturaValorDocumento.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		capturaValorDocumento.addActionForward(new ActionForward("FILLED", "solicita1F"));
		capturaValorDocumento.addActionForward(new ActionForward("CONFIRM_VALUE", "capturaValorDocumento"));
		capturaValorDocumento.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaValorDocumento"));
		capturaValorDocumento.addActionForward(new ActionForward("INVALID_CONFIRMATION_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaValorDocumento.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValorDocumento"));
		capturaValorDocumento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaValorDocumento);

		// First 1F request, on the main path. Four outcomes, ERRO and SOLICITA_CARGA_TABELA among
		// them, go straight on to joinOperacaoCorBan, so a failed 1F does not stop the flow here.
		// Only ERROR_CTF detours through verificaComunicao1F. The same micro-operation class is
		// registered again as solicita1FDebito and solicita1FCredito, with different routes.
		Action solicita1F = new Action("solicita1F",MicEnvio1FCorrespondenteBancario.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "joinOperacaoCorBan"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "joinOperacaoCorBan"));
		solicita1F.addActionForward(new ActionForward("ERRO", "joinOperacaoCorBan"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "joinOperacaoCorBan"));
		solicita1F.addActionForward(new ActionForward("ERROR_CTF", "verificaComunicao1F"));
		this.addAction(solicita1F);

		// Runs only after ERROR_CTF from solicita1F. If the check passes, the flow rejoins
		// joinOperacaoCorBan as if 1F had worked; either error outcome ends with
		// STATE_ERROR_INTEGRATOR_AC. MicVerificaComunicacaoCTF backs several other keys below,
		// each with its own forwards, so changing this block changes only the main 1F path.
		Action verificaComunicao1F = new Action ("verificaComunicao1F",  MicVerificaComunicacaoCTF.class);
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinOperacaoCorBan"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicao1F);

		// Dispatches on the operation kind. Pure queries, for a title or an agreement, go to a
		// query request that ends the process. Payment-only outcomes go straight to
		// exibeDadosCorrespondenteBancario, skipping the query display and all beneficiary and
		// payer capture. Query-then-pay outcomes run the query subprocess and then walk the whole
		// data-capture chain. ERROR ends with STATE_ERROR.
		Action joinOperacaoCorBan = new Action("joinOperacaoCorBan",MicJoinOperacaoCorrespondenteBancario.class);
		joinOperacaoCorBan.addActionForward(new ActionForward("SUCESS_CONSULTA_TITULO", "solicitacaoConsultaCorrespondenteBancario"));
		joinOperacaoCorBan.addActionForward(new ActionForward("SUCESS_CONSULTA_CONVENIO", "solicitacaoConsultaCorrespondenteBancario"));
		joinOperacaoCorBan.addActionForward(new ActionForward("SUCESS_PGTO_TITULO", "exibeDadosCorrespondenteBancario"));
		joinOperacaoCorBan.addActionForward(new ActionForward("SUCESS_PGTO_CONVENIO", "exibeDadosCorrespondenteBancario"));
		joinOperacaoCorBan.addActionForward(new ActionForward("SUCESS_CONSULTA_PGTO_TITULO", "subProcessConsultaCorrespondenteBancario"));
		joinOperacaoCorBan.addActionForward(new ActionForward("SUCESS_CONSULTA_PGTO_CONVENIO", "subProcessConsultaCorrespondenteBancario"));
		joinOperacaoCorBan.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinOperacaoCorBan);

		// Query-only request. Success, an already-done transaction and a generic error all lead to
		// the same communication check, which then decides the final state.
		Action solicitacaoConsultaCorrespondenteBancario = new Action ("solicitacaoConsultaCorrespondenteBancario",  MicSolicitacaoCorrespondenteBancario.class);
		solicitacaoConsultaCorrespondenteBancario.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacaoConsulta"));
		solicitacaoConsultaCorrespondenteBancario.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacaoConsulta"));
		solicitacaoConsultaCorrespondenteBancario.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacaoConsulta"));
		this.addAction(solicitacaoConsultaCorrespondenteBancario);

		// Ends the query-only path. Unlike verificaComunicaoSolicitacao on the payment path, ERRO
		// here ends with STATE_ERROR, not STATE_ERROR_INTEGRATOR_AC.
		Action verificaComunicaoSolicitacaoConsulta = new Action ("verificaComunicaoSolicitacaoConsulta",  MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacaoConsulta.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		verificaComunicaoSolicitacaoConsulta.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		this.addAction(verificaComunicaoSolicitacaoConsulta);

		// Query subprocess that runs before paying. Both USER_CANCEL and USER_CANCEL_INTERNAL map
		// to STATE_USER_CANCEL here, while the card-reading subprocesses below send their cancels
		// to STATE_USER_CANCEL_INTERNAL.
		Action subProcessConsultaCorrespondenteBancario = new Action("subProcessConsultaCorrespondenteBancario",MicSubProcessConsultaCorrespondenteBancario.class);
		subProcessConsultaCorrespondenteBancario.addActionForward(new ActionForward("SUCESS", "exibeDadosConsultaCorrespondenteBancario"));
		subProcessConsultaCorrespondenteBancario.addActionForward(new ActionForward("FILLED", "exibeDadosConsultaCorrespondenteBancario"));
		subProcessConsultaCorrespondenteBancario.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessConsultaCorrespondenteBancario.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL));
		subProcessConsultaCorrespondenteBancario.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(subProcessConsultaCorrespondenteBancario);

		// Shows the query result. This step and the capture chain after it, through
		// alterarValorPagamentoCorBan, use SUCCESS with two Cs, unlike the SUCESS used by the
		// earlier steps.
		Action exibeDadosConsultaCorrespondenteBancario = new Action("exibeDadosConsultaCorrespondenteBancario",MicExibeDadosConsultaCorrespondenteBancario.class);
		exibeDadosConsultaCorrespondenteBancario.addActionForward(new ActionForward("SUCCESS", "alterarDataVencimentoCorBan"));
		exibeDadosConsultaCorrespondenteBancario.addActionForward(new ActionForward("UNECESSARY", "alterarDataVencimentoCorBan"));
		exibeDadosConsultaCorrespondenteBancario.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(exibeDadosConsultaCorrespondenteBancario);

		// Lets the due date be changed after the query; INVALID_DATE repeats this step. It is
		// reached only from the query display and from itself, so payment-only operations never
		// pass through it.
		Action alterarDataVencimentoCorBan = new Action ("alterarDataVencimentoCorBan",  MicAlterarDataVencimentoCorBan.class);
		alterarDataVencimentoCorBan.addActionForward(new ActionForward("SUCCESS", "capturaInstituicaoEmissora"));
		alterarDataVencimentoCorBan.addActionForward(new ActionForward("UNECESSARY","capturaInstituicaoEmissora"));
		alterarDataVencimentoCorBan.addActionForward(new ActionForward("INVALID_DATE","alterarDataVencimentoCorBan"));
		alterarDataVencimentoCorBan.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(alterarDataVencimentoCorBan);

		// First of a chain of optional data captures. Each step in the chain treats SUCCESS,
		// FILLED and NOT_REQUIRED alike and moves to the next key, so a value that is already
		// filled or not required passes through without stopping the chain. A cancel at any step
		// ends the process with STATE_USER_CANCEL.
		Action capturaInstituicaoEmissora = new Action ("capturaInstituicaoEmissora",  MicCapturaInstituicaoEmissora.class);
		capturaInstituicaoEmissora.addActionForward(new ActionForward("SUCCESS","capturaBeneficiarioNomeFantasia"));
		capturaInstituicaoEmissora.addActionForward(new ActionForward("FILLED","capturaBeneficiarioNomeFantasia"));
		capturaInstituicaoEmissora.addActionForward(new ActionForward("NOT_REQUIRED","capturaBeneficiarioNomeFantasia"));
		capturaInstituicaoEmissora.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaInstituicaoEmissora);

		// Beneficiary trade name, leading to the beneficiary legal name. Like the other name
		// captures in this chain, it has no retry outcome, only the three pass-through outcomes
		// and the cancel.
		Action capturaBeneficiarioNomeFantasia = new Action ("capturaBeneficiarioNomeFantasia",  MicCapturaBeneficiarioNomeFantasia.class);
		capturaBeneficiarioNomeFantasia.addActionForward(new ActionForward("SUCCESS","capturaBeneficiarioRazaoSocial"));
		capturaBeneficiarioNomeFantasia.addActionForward(new ActionForward("FILLED","capturaBeneficiarioRazaoSocial"));
		capturaBeneficiarioNomeFantasia.addActionForward(new ActionForward("NOT_REQUIRED","capturaBeneficiarioRazaoSocial"));
		capturaBeneficiarioNomeFantasia.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaBeneficiarioNomeFantasia);

		// Beneficiary legal name, leading to the beneficiary CPF/CNPJ.
		Action capturaBeneficiarioRazaoSocial = new Action ("capturaBeneficiarioRazaoSocial",  MicCapturaBeneficiarioRazaoSocial.class);
		capturaBeneficiarioRazaoSocial.addActionForward(new ActionForward("SUCCESS","capturaBeneficiarioCpfCnpj"));
		capturaBeneficiarioRazaoSocial.addActionForward(new ActionForward("FILLED","capturaBeneficiarioCpfCnpj"));
		capturaBeneficiarioRazaoSocial.addActionForward(new ActionForward("NOT_REQUIRED","capturaBeneficiarioCpfCnpj"));
		capturaBeneficiarioRazaoSocial.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaBeneficiarioRazaoSocial);

		// Beneficiary CPF/CNPJ. INVALID_CPF_CNPJ re-runs this key, so only an accepted or skipped
		// document moves the flow on to the drawer's legal name. The sacador and pagador CPF/CNPJ
		// steps below loop the same way.
		Action capturaBeneficiarioCpfCnpj = new Action ("capturaBeneficiarioCpfCnpj",  MicCapturaBeneficiarioCpfCnpj.class);
		capturaBeneficiarioCpfCnpj.addActionForward(new ActionForward("SUCCESS","capturaSacadorRazaoSocial"));
		capturaBeneficiarioCpfCnpj.addActionForward(new ActionForward("FILLED","capturaSacadorRazaoSocial"));
		capturaBeneficiarioCpfCnpj.addActionForward(new ActionForward("NOT_REQUIRED","capturaSacadorRazaoSocial"));
		capturaBeneficiarioCpfCnpj.addActionForward(new ActionForward("INVALID_CPF_CNPJ","capturaBeneficiarioCpfCnpj"));
		capturaBeneficiarioCpfCnpj.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaBeneficiarioCpfCnpj);

		// Drawer (sacador) legal name; any of the three accepting outcomes leads to the drawer's
		// CPF/CNPJ.
		Action capturaSacadorRazaoSocial = new Action ("capturaSacadorRazaoSocial",  MicCapturaSacadorRazaoSocial.class);
		capturaSacadorRazaoSocial.addActionForward(new ActionForward("SUCCESS","capturaSacadorCpfCnpj"));
		capturaSacadorRazaoSocial.addActionForward(new ActionForward("FILLED","capturaSacadorCpfCnpj"));
		capturaSacadorRazaoSocial.addActionForward(new ActionForward("NOT_REQUIRED","capturaSacadorCpfCnpj"));
		capturaSacadorRazaoSocial.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaSacadorRazaoSocial);

		// Drawer CPF/CNPJ, with the same self-loop on INVALID_CPF_CNPJ; it is followed by the
		// payer data.
		Action capturaSacadorCpfCnpj = new Action ("capturaSacadorCpfCnpj",  MicCapturaSacadorCpfCnpj.class);
		capturaSacadorCpfCnpj.addActionForward(new ActionForward("SUCCESS","capturaPagadorRazaoSocial"));
		capturaSacadorCpfCnpj.addActionForward(new ActionForward("FILLED","capturaPagadorRazaoSocial"));
		capturaSacadorCpfCnpj.addActionForward(new ActionForward("NOT_REQUIRED","capturaPagadorRazaoSocial"));
		capturaSacadorCpfCnpj.addActionForward(new ActionForward("INVALID_CPF_CNPJ","capturaSacadorCpfCnpj"));
		capturaSacadorCpfCnpj.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaSacadorCpfCnpj);

		// Payer legal name, followed by the payer CPF/CNPJ.
		Action capturaPagadorRazaoSocial = new Action ("capturaPagadorRazaoSocial",  MicCapturaPagadorRazaoSocial.class);
		capturaPagadorRazaoSocial.addActionForward(new ActionForward("SUCCESS","capturaPagadorCpfCnpj"));
		capturaPagadorRazaoSocial.addActionForward(new ActionForward("FILLED","capturaPagadorCpfCnpj"));
		capturaPagadorRazaoSocial.addActionForward(new ActionForward("NOT_REQUIRED","capturaPagadorCpfCnpj"));
		capturaPagadorRazaoSocial.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaPagadorRazaoSocial);

		// Payer CPF/CNPJ, the last identity capture. An accepted or skipped value moves to the
		// step that changes the document value.
		Action capturaPagadorCpfCnpj = new Action ("capturaPagadorCpfCnpj",  MicCapturaPagadorCpfCnpj.class);
		capturaPagadorCpfCnpj.addActionForward(new ActionForward("SUCCESS","alterarValorDocumentoCorBan"));
		capturaPagadorCpfCnpj.addActionForward(new ActionForward("FILLED","alterarValorDocumentoCorBan"));
		capturaPagadorCpfCnpj.addActionForward(new ActionForward("NOT_REQUIRED","alterarValorDocumentoCorBan"));
		capturaPagadorCpfCnpj.addActionForward(new ActionForward("INVALID_CPF_CNPJ","capturaPagadorCpfCnpj"));
		capturaPagadorCpfCnpj.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaPagadorCpfCnpj);

		// Lets the document value be changed after the query. INVALID_NUMBER repeats the step, and
		// UNECESSARY passes through like SUCCESS.
		Action alterarValorDocumentoCorBan = new Action ("alterarValorDocumentoCorBan",  MicAlterarValorDocumentoCorBan.class);
		alterarValorDocumentoCorBan.addActionForward(new ActionForward("SUCCESS", "capturaFlagValorDesconto"));
		alterarValorDocumentoCorBan.addActionForward(new ActionForward("UNECESSARY",  "capturaFlagValorDesconto"));
		alterarValorDocumentoCorBan.addActionForward(new ActionForward("INVALID_NUMBER", "alterarValorDocumentoCorBan"));
		alterarValorDocumentoCorBan.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(alterarValorDocumentoCorBan);

		// Discount value capture. INVALID_NUMBER repeats this key, and the three accepting
		// outcomes move to the surcharge capture.
		Action capturaFlagValorDesconto = new Action ("capturaFlagValorDesconto",  MicCapturaValorDesconto.class);
		capturaFlagValorDesconto.addActionForward(new ActionForward("SUCCESS","capturaFlagValorAcrescimo"));
		capturaFlagValorDesconto.addActionForward(new ActionForward("FILLED","capturaFlagValorAcrescimo"));
		capturaFlagValorDesconto.addActionForward(new ActionForward("UNECESSARY","capturaFlagValorAcrescimo"));
		capturaFlagValorDesconto.addActionForward(new ActionForward("INVALID_NUMBER","capturaFlagValorDesconto"));
		capturaFlagValorDesconto.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaFlagValorDesconto);

		// Surcharge value capture, shaped like the discount step. Afterwards the payment amount
		// can be changed.
		Action capturaFlagValorAcrescimo = new Action ("capturaFlagValorAcrescimo",  MicCapturaValorAcrescimo.class);
		capturaFlagValorAcrescimo.addActionForward(new ActionForward("SUCCESS", "alterarValorPagamentoCorBan"));
		capturaFlagValorAcrescimo.addActionForward(new ActionForward("FILLED", "alterarValorPagamentoCorBan"));
		capturaFlagValorAcrescimo.addActionForward(new ActionForward("UNECESSARY", "alterarValorPagamentoCorBan"));
		capturaFlagValorAcrescimo.addActionForward(new ActionForward("INVALID_NUMBER", "capturaFlagValorAcrescimo"));
		capturaFlagValorAcrescimo.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaFlagValorAcrescimo);

		// Last step of the query-then-pay capture chain, with no invalid-input loop of its own.
		// Both accepting outcomes lead to the same data display that payment-only operations reach
		// straight from joinOperacaoCorBan.
		Action alterarValorPagamentoCorBan = new Action ("alterarValorPagamentoCorBan",  MicAlterarValorPagamentoCorBan.class);
		alterarValorPagamentoCorBan.addActionForward(new ActionForward("SUCCESS", "exibeDadosCorrespondenteBancario"));
		alterarValorPagamentoCorBan.addActionForward(new ActionForward("UNECESSARY", "exibeDadosCorrespondenteBancario"));
		alterarValorPagamentoCorBan.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(alterarValorPagamentoCorBan);

		// Meeting point of the payment-only and query-then-pay paths. SUCESS continues to the
		// registered-title display. ABORT and ABORT_INTERNAL end with two different cancel states,
		// STATE_USER_CANCEL and STATE_USER_CANCEL_INTERNAL.
		Action exibeDadosCorrespondenteBancario = new Action("exibeDadosCorrespondenteBancario",MicExibeDadosCorrespondenteBancario.class);
		exibeDadosCorrespondenteBancario.addActionForward(new ActionForward("SUCESS", "exibeDadosTituloRegistradoCIP"));
		exibeDadosCorrespondenteBancario.addActionForward(new ActionForward("ABORT",    STATE_USER_CANCEL));
		exibeDadosCorrespondenteBancario.addActionForward(new ActionForward("ABORT_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		this.addAction(exibeDadosCorrespondenteBancario);

		// Registered-title display. UNECESSARY passes through like SUCCESS, so operations without
		// such data still reach payment-type capture.
		Action exibeDadosTituloRegistradoCIP = new Action("exibeDadosTituloRegistradoCIP",MicExibeDadosTituloRegistradoCIP.class);
		exibeDadosTituloRegistradoCIP.addActionForward(new ActionForward("SUCCESS", "capturaTipoPagamentoDinamico"));
		exibeDadosTituloRegistradoCIP.addActionForward(new ActionForward("UNECESSARY", "capturaTipoPagamentoDinamico"));
		exibeDadosTituloRegistradoCIP.addActionForward(new ActionForward("ABORT",    STATE_USER_CANCEL));
		this.addAction(exibeDadosTituloRegistradoCIP);

		// Payment-type capture. A typed or pre-filled choice goes to joinTipoPagamentoDinamico,
		// which routes on the chosen type.
		Action capturaTipoPagamentoDinamico = new Action("capturaTipoPagamentoDinamico",MicCapturaTipoPagamentoDinamico.class);
		capturaTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS", "joinTipoPagamentoDinamico"));
		capturaTipoPagamentoDinamico.addActionForward(new ActionForward("FILLED", "joinTipoPagamentoDinamico"));
		capturaTipoPagamentoDinamico.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		capturaTipoPagamentoDinamico.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaTipoPagamentoDinamico);

		// Routes by payment type. Cash, debit, credit and own-card payments go straight to
		// solicitacaoCorrespondenteBancario, and both cheque kinds first capture the CMC7 line.
		// The two FLUXO_PROPRIO outcomes enter this process's own card flows. Example:
		// SUCESS_PAGAMENTO_CREDITO skips card reading here, while
		// SUCESS_PAGAMENTO_CREDITO_FLUXO_PROPRIO runs the whole credit branch from
		// subProcessLeituraCartaoCredito.
		Action joinTipoPagamentoDinamico = new Action("joinTipoPagamentoDinamico",MicJoinTipoPagamentoDinamico.class);
		joinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DINHEIRO", "solicitacaoCorrespondenteBancario"));
		joinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CHEQUE", "capturaCmc7"));
		joinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CHEQUE_BANCO", "capturaCmc7"));
		joinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DEBITO", "solicitacaoCorrespondenteBancario"));
		joinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DEBITO_FLUXO_PROPRIO", "subProcessLeituraCartaoDebito"));
		joinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CREDITO", "solicitacaoCorrespondenteBancario"));
		joinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CREDITO_FLUXO_PROPRIO", "subProcessLeituraCartaoCredito"));
		joinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CARTAO_PROPRIO", "solicitacaoCorrespondenteBancario"));
		joinTipoPagamentoDinamico.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinTipoPagamentoDinamico);

		// Cheque CMC7 capture. Its skip outcome is spelled UNNECESSARY, with two Ns, unlike the
		// UNECESSARY used elsewhere. Every accepting outcome leads to the payment request.
		Action capturaCmc7 = new Action("capturaCmc7",MicCapturaCmc7.class);
		capturaCmc7.addActionForward(new ActionForward("SUCESS", "solicitacaoCorrespondenteBancario"));
		capturaCmc7.addActionForward(new ActionForward("FILLED", "solicitacaoCorrespondenteBancario"));
		capturaCmc7.addActionForward(new ActionForward("UNNECESSARY", "solicitacaoCorrespondenteBancario"));
		capturaCmc7.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaCmc7);

		// Payment request for cash, cheque and the card types not handled by the own flows. All
		// three outcomes, ERROR and an already-done transaction included, go to the same
		// communication check.
		Action solicitacaoCorrespondenteBancario = new Action ("solicitacaoCorrespondenteBancario",  MicSolicitacaoCorrespondenteBancario.class);
		solicitacaoCorrespondenteBancario.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		solicitacaoCorrespondenteBancario.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitacaoCorrespondenteBancario.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		this.addAction(solicitacaoCorrespondenteBancario);

		// Ends the path that has no own card flow. Success gives STATE_SUCESS, and an error gives
		// STATE_ERROR_INTEGRATOR_AC.
		Action verificaComunicaoSolicitacao = new Action ("verificaComunicaoSolicitacao",  MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicaoSolicitacao);

		// Entry of the debit own flow, and also where debit retries return to read the card again.
		// These retries are a table-reload request, a restart after a 1F failure, the 21-year date
		// error and an invalid last-four-digits result. Both cancel outcomes end with
		// STATE_USER_CANCEL_INTERNAL.
		Action subProcessLeituraCartaoDebito = new Action("subProcessLeituraCartaoDebito",MicSubProcessLeituraCartao.class);
		subProcessLeituraCartaoDebito.addActionForward(new ActionForward("SUCESS", "solicita1FDebito"));
		subProcessLeituraCartaoDebito.addActionForward(new ActionForward("FILLED", "solicita1FDebito"));
		subProcessLeituraCartaoDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoDebito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoDebito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(subProcessLeituraCartaoDebito);

		// 1F request for the debit card. Success goes to the pinpad encryption check, and ERRO
		// goes to a communication check. ERRO_TRANSGENERICA goes through
		// trataResposta1FGenericaDebito, whose outcomes both end with STATE_REDIRECT.
		// SOLICITA_CARGA_TABELA reads the card again instead of continuing.
		Action solicita1FDebito = new Action("solicita1FDebito",MicEnvio1FCorrespondenteBancario.class);
		solicita1FDebito.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpadDebito"));
		solicita1FDebito.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpadDebito"));
		solicita1FDebito.addActionForward(new ActionForward("ERRO", "verificaComunicao1FDebito"));
		solicita1FDebito.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenericaDebito"));
		solicita1FDebito.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartaoDebito"));
		this.addAction(solicita1FDebito);
		
		// Communication check for a generic 1F response. Its result does not change the route,
		// since SUCESS and ERRO both end with STATE_REDIRECT.
		Action trataResposta1FGenericaDebito = new Action ("trataResposta1FGenericaDebito",  MicVerificaComunicacaoCTF.class);
		trataResposta1FGenericaDebito.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGenericaDebito.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		this.addAction(trataResposta1FGenericaDebito);

		// Chooses how the pinpad encrypts. The targets are the key strings
		// subProcessCriptografiaDUKPT and verificacaoCriptografia3DES, which the next two Actions
		// carry even though their Java variables end in Debito. NOT_REQUIRED goes straight to the
		// card-type join.
		Action verificaCriptografiaPinpadDebito = new Action ("verificaCriptografiaPinpadDebito",  MicVerificaCriptografiaPinpad.class);
		verificaCriptografiaPinpadDebito.addActionForward(new ActionForward("VERIFY_DUKPT_3DES","subProcessCriptografiaDUKPT"));
		verificaCriptografiaPinpadDebito.addActionForward(new ActionForward("VERIFY_3DES","verificacaoCriptografia3DES"));
		verificaCriptografiaPinpadDebito.addActionForward(new ActionForward("NOT_REQUIRED","joinVerificaCartaoDebito"));
		this.addAction(verificaCriptografiaPinpadDebito);

		// DUKPT subprocess, registered under the key subProcessCriptografiaDUKPT. ERROR continues
		// to the card-type join just as SUCCESS does, so only the two cancel outcomes end the
		// debit flow here.
		Action subProcessCriptografiaDUKPTDebito = new Action ("subProcessCriptografiaDUKPT",  MicSubProcessCriptografiaDUKPT.class);
		subProcessCriptografiaDUKPTDebito.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartaoDebito"));
		subProcessCriptografiaDUKPTDebito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessCriptografiaDUKPTDebito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessCriptografiaDUKPTDebito.addActionForward(new ActionForward("ERROR", "joinVerificaCartaoDebito"));
		this.addAction(subProcessCriptografiaDUKPTDebito);

		// 3DES check, registered under the key verificacaoCriptografia3DES. Five outcomes,
		// contingency encryption and NO_PINPAD among them, continue to the card-type join; ERROR
		// ends with STATE_ERROR.
		Action verificacaoCriptografia3DESDebito = new Action ("verificacaoCriptografia3DES",  MicVerificacaoCriptografia3DES.class);
		verificacaoCriptografia3DESDebito.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartaoDebito"));
		verificacaoCriptografia3DESDebito.addActionForward(new ActionForward("SUCCESS_3DES","joinVerificaCartaoDebito"));
		verificacaoCriptografia3DESDebito.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartaoDebito"));
		verificacaoCriptografia3DESDebito.addActionForward(new ActionForward("NOT_REQUIRED","joinVerificaCartaoDebito"));
		verificacaoCriptografia3DESDebito.addActionForward(new ActionForward("NO_PINPAD","joinVerificaCartaoDebito"));
		verificacaoCriptografia3DESDebito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(verificacaoCriptografia3DESDebito);

		// Routes by how the card was read. Chip, contactless and magnetic cards go to the
		// last-four-digits check, while a typed card first has its expiry checked; ERROR ends with
		// STATE_REDIRECT. MicJoinCartao backs several keys in this method, each mapping the same
		// card-type outcomes to different next steps.
		Action joinVerificaCartaoDebito = new Action ("joinVerificaCartaoDebito",  MicJoinCartao.class);
		joinVerificaCartaoDebito.addActionForward(new ActionForward("SUCESS_CHIPCARD","captura4UltimosDigitoDebito"));
		joinVerificaCartaoDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","captura4UltimosDigitoDebito"));
		joinVerificaCartaoDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimosDigitoDebito"));
		joinVerificaCartaoDebito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimosDigitoDebito"));
		joinVerificaCartaoDebito.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimentoDebito"));
		joinVerificaCartaoDebito.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		this.addAction(joinVerificaCartaoDebito);

		// Handles a debit 1F ERRO. A passing check rejoins joinVerificaCartaoDebito, bypassing the
		// pinpad encryption check. ERRO goes to joinCartaoErroDebito to restart card reading, and
		// ERRO_RETURN_AC ends with the integrator error state.
		Action verificaComunicao1FDebito = new Action ("verificaComunicao1FDebito",  MicVerificaComunicacaoCTF.class);
		verificaComunicao1FDebito.addActionForward(new ActionForward("SUCESS", "joinVerificaCartaoDebito"));
		verificaComunicao1FDebito.addActionForward(new ActionForward("ERRO", "joinCartaoErroDebito"));
		verificaComunicao1FDebito.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicao1FDebito);

		// Restart after a failed debit 1F. A chip card, or an ERROR outcome, goes through
		// removeCardDebito first; every other card type goes straight back to card reading.
		// Example: a magnetic card gives SUCESS_MAGNETICCARD and re-enters
		// subProcessLeituraCartaoDebito with no removal step.
		Action joinCartaoErroDebito = new Action ("joinCartaoErroDebito",  MicJoinCartao.class);
		joinCartaoErroDebito.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCardDebito"));
		joinCartaoErroDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessLeituraCartaoDebito"));
		joinCartaoErroDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraCartaoDebito"));
		joinCartaoErroDebito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraCartaoDebito"));
		joinCartaoErroDebito.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraCartaoDebito"));
		joinCartaoErroDebito.addActionForward(new ActionForward("ERROR","removeCardDebito"));
		this.addAction(joinCartaoErroDebito);

		// Card removal after a 1F failure. Both outcomes return to card reading, so a removal
		// error does not end the flow.
		Action removeCardDebito = new Action("removeCardDebito",MicRemoveCard.class);
		removeCardDebito.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartaoDebito"));
		removeCardDebito.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartaoDebito"));
		this.addAction(removeCardDebito);

		// Expiry check for typed debit cards. ERRO_INVALID_DATA asks again on this key, and
		// ERRO_INVALID_DATA_21YEAR reads the card from scratch. Both _AC variants end with
		// STATE_ERROR_INTEGRATOR_AC; outcomes ending in _AC map to that state throughout both card
		// flows.
		Action verificaVencimentoDebito = new Action("verificaVencimentoDebito",MicVencimentoCartao.class);
		verificaVencimentoDebito.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigitoDebito"));
		verificaVencimentoDebito.addActionForward(new ActionForward("FILLED", "captura4UltimosDigitoDebito"));
		verificaVencimentoDebito.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigitoDebito"));
		verificaVencimentoDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimentoDebito.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimentoDebito"));
		verificaVencimentoDebito.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimentoDebito.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartaoDebito"));
		verificaVencimentoDebito.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaVencimentoDebito);

		// Last-four-digits check. An invalid result restarts card reading rather than asking again
		// on this key, and its _AC variant ends with the integrator error state.
		Action captura4UltimosDigitoDebito = new Action("captura4UltimosDigitoDebito",MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigitoDebito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSegurancaDebito"));
		captura4UltimosDigitoDebito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSegurancaDebito"));
		captura4UltimosDigitoDebito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartaoDebito"));
		captura4UltimosDigitoDebito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		captura4UltimosDigitoDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(captura4UltimosDigitoDebito);

		// Debit security code capture. INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all
		// repeat this key, and an accepted or pre-filled code leads to the boarding tax. The
		// credit version below lets ERRO_IS_REQUIRED continue instead.
		Action capturaCodigoSegurancaDebito = new Action("capturaCodigoSegurancaDebito",MicCapturaCodigoSeguranca.class);
		capturaCodigoSegurancaDebito.addActionForward(new ActionForward("FILLED", "capturaTaxaEmbarqueDebito"));
		capturaCodigoSegurancaDebito.addActionForward(new ActionForward("SUCESS", "capturaTaxaEmbarqueDebito"));
		capturaCodigoSegurancaDebito.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSegurancaDebito"));
		capturaCodigoSegurancaDebito.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSegurancaDebito.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSegurancaDebito"));
		capturaCodigoSegurancaDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSegurancaDebito.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSegurancaDebito"));
		this.addAction(capturaCodigoSegurancaDebito);

		// Boarding tax. TAX_EXCEED asks again on this key, and TAX_EXCEED_AC ends with the
		// integrator error state. On debit the taxes come before the financing type; on credit the
		// order is reversed.
		Action capturaTaxaEmbarqueDebito = new Action("capturaTaxaEmbarqueDebito",MicLeituraTaxaEmbarque.class);
		capturaTaxaEmbarqueDebito.addActionForward(new ActionForward("FILLED", "capturaTaxaServicoDebito"));
		capturaTaxaEmbarqueDebito.addActionForward(new ActionForward("SUCESS", "capturaTaxaServicoDebito"));
		capturaTaxaEmbarqueDebito.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaEmbarqueDebito"));
		capturaTaxaEmbarqueDebito.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaTaxaEmbarqueDebito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaTaxaEmbarqueDebito);

		// Service tax, with the same TAX_EXCEED loop as the boarding tax. It is followed by the
		// financing type.
		Action capturaTaxaServicoDebito = new Action("capturaTaxaServicoDebito",MicLeituraTaxaServico.class);
		capturaTaxaServicoDebito.addActionForward(new ActionForward("FILLED", "tipoFinanciamentoCorrespondenteBancarioDebito"));
		capturaTaxaServicoDebito.addActionForward(new ActionForward("SUCESS", "tipoFinanciamentoCorrespondenteBancarioDebito"));
		capturaTaxaServicoDebito.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaServicoDebito"));
		capturaTaxaServicoDebito.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaTaxaServicoDebito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaTaxaServicoDebito);
		
		// Debit financing type. SUCCESS_AVISTA and FILLED are its two forwards, and both lead to
		// the purchase-withdrawal capture.
		Action tipoFinanciamentoCorrespondenteBancarioDebito = new Action("tipoFinanciamentoCorrespondenteBancarioDebito",MicCapturaTipoFinanciamentoCorrespondenteBancario.class);
		tipoFinanciamentoCorrespondenteBancarioDebito.addActionForward(new ActionForward("SUCCESS_AVISTA", "capturaCompraSaqueDebito"));
		tipoFinanciamentoCorrespondenteBancarioDebito.addActionForward(new ActionForward("FILLED", "capturaCompraSaqueDebito"));
		this.addAction(tipoFinanciamentoCorrespondenteBancarioDebito);
		
		// Purchase-withdrawal capture, registered only in the debit flow. SUCESS continues to the
		// additional-information subprocess.
		Action capturaCompraSaqueDebito = new Action("capturaCompraSaqueDebito",MicCapturaCompraSaque.class);
		capturaCompraSaqueDebito.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionaisDebito"));
		capturaCompraSaqueDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCompraSaqueDebito.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(capturaCompraSaqueDebito);
		
		// Additional-information subprocess. SUCESS and NOT_REQUIRED both continue, and the two
		// cancel outcomes map to the two distinct cancel states.
		Action capturaInformacoesAdicionaisDebito = new Action("capturaInformacoesAdicionaisDebito",MicSubProcessCapturaInformacoesAdicionais.class);

		capturaInformacoesAdicionaisDebito.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositivaDebito"));
		capturaInformacoesAdicionaisDebito.addActionForward(new ActionForward("NOT_REQUIRED", "capturaConfirmacaoPositivaDebito"));
		capturaInformacoesAdicionaisDebito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaInformacoesAdicionaisDebito.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		this.addAction(capturaInformacoesAdicionaisDebito);

		// On debit, positive confirmation runs before the payment request; on credit it runs only
		// after a CREDITO_REFERIDO answer. SUCESS and NOT_REQUIRED lead to joinCartaoDebito.
		Action capturaConfirmacaoPositivaDebito = new Action("capturaConfirmacaoPositivaDebito",MicSubProcessCapturaConfirmacaoPositiva.class);
		capturaConfirmacaoPositivaDebito.addActionForward(new ActionForward("SUCESS", "joinCartaoDebito"));
		capturaConfirmacaoPositivaDebito.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoDebito"));
		capturaConfirmacaoPositivaDebito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaConfirmacaoPositivaDebito.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaConfirmacaoPositivaDebito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		
		this.addAction(capturaConfirmacaoPositivaDebito);

		// Chooses how the PIN is taken. Chip and EMV contactless cards run the go-on-chip
		// subprocess, while stripe contactless, magnetic and typed cards run the PIN subprocess.
		// Both paths meet at solicitacaoPagamentoContasDebito.
		Action joinCartaoDebito = new Action ("joinCartaoDebito", MicJoinCartao.class);
		joinCartaoDebito.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChipDebito"));
		joinCartaoDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChipDebito"));
		joinCartaoDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPinDebito"));
		joinCartaoDebito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPinDebito"));
		joinCartaoDebito.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPinDebito"));
		joinCartaoDebito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinCartaoDebito);

		// Go-on-chip for chip cards. NOTREQUIRED is spelled without an underscore here, and both
		// cancel outcomes end with STATE_USER_CANCEL_INTERNAL.
		Action subProcessGoOnChipDebito = new Action ("subProcessGoOnChipDebito",       MicSubProcessGoOnChip.class);
		subProcessGoOnChipDebito.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasDebito"));
		subProcessGoOnChipDebito.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoPagamentoContasDebito"));
		subProcessGoOnChipDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChipDebito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChipDebito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(subProcessGoOnChipDebito);

		// PIN entry for non-chip debit cards, ending at the same payment request as go-on-chip.
		Action subProcessLeituraPinDebito = new Action ("subProcessLeituraPinDebito", MicSubProcessLeituraPin.class);
		subProcessLeituraPinDebito.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasDebito"));
		subProcessLeituraPinDebito.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoPagamentoContasDebito"));
		subProcessLeituraPinDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPinDebito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(subProcessLeituraPinDebito);

		// Debit payment request. SUCESS and ERROR go through the statistics check and the
		// finish-chip join. ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO bypass both and go
		// straight to the final communication check.
		Action solicitacaoPagamentoContasDebito = new Action("solicitacaoPagamentoContasDebito", MicSolicitacaoCorrespondenteBancario.class);
		solicitacaoPagamentoContasDebito.addActionForward(new ActionForward("SUCESS", "estatisticaVerificaComunicacaoDebito"));
		solicitacaoPagamentoContasDebito.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacaoDebito"));
		solicitacaoPagamentoContasDebito.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacaoDebito"));
		solicitacaoPagamentoContasDebito.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacaoDebito"));
		this.addAction(solicitacaoPagamentoContasDebito);

		// Statistics communication check. All three outcomes continue to
		// joinCartaoFinishChipDebito, so its result does not change the route.
		Action estatisticaVerificaComunicacaoDebito = new Action("estatisticaVerificaComunicacaoDebito",MicEstatisticaVerificaComunicacaoCTF.class);
		estatisticaVerificaComunicacaoDebito.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChipDebito"));
		estatisticaVerificaComunicacaoDebito.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChipDebito"));
		estatisticaVerificaComunicacaoDebito.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChipDebito"));
		this.addAction(estatisticaVerificaComunicacaoDebito);

		// Only chip and EMV contactless cards get finish-chip processing. Stripe contactless,
		// magnetic and typed cards go straight to the final check, as on the credit side.
		Action joinCartaoFinishChipDebito = new Action("joinCartaoFinishChipDebito",MicJoinCartao.class);
		joinCartaoFinishChipDebito.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChipDebito"));
		joinCartaoFinishChipDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChipDebito"));
		joinCartaoFinishChipDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacaoDebito"));
		joinCartaoFinishChipDebito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacaoDebito"));
		joinCartaoFinishChipDebito.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacaoDebito"));
		joinCartaoFinishChipDebito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinCartaoFinishChipDebito);

		// Completes the chip step. Approvals, host denials, plain errors and UNECESSARY go to the
		// final check, while offline approvals and offline card denials send a debit request
		// through solicitaDebitoOff. A card denial shows a message and then undoes the operation,
		// and a host denial marked for resend goes to the resend chain. ERRO_FINISH_CHIP undoes
		// the operation directly.
		Action finishChipDebito = new Action("finishChipDebito", MicFinishChip.class);
		finishChipDebito.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacaoDebito"));
		finishChipDebito.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solicitaDebitoOff"));
		finishChipDebito.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacaoDebito"));
		finishChipDebito.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartaoDebito"));
		finishChipDebito.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "solicitaDebitoOff"));
		finishChipDebito.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacaoDebito"));
		finishChipDebito.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoReenvioNegadaHostDebito"));
		finishChipDebito.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacaoDebito"));
		finishChipDebito.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacaoDebito"));
		this.addAction(finishChipDebito);

		// Offline debit request. Every listed outcome, success or error, goes to the final
		// communication check, which decides the end state.
		Action solicitaDebitoOff = new Action("solicitaDebitoOff",MicSolicitacaoDebito.class);
		solicitaDebitoOff.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacaoDebito"));
		solicitaDebitoOff.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "verificaComunicaoSolicitacaoDebito"));
		solicitaDebitoOff.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacaoDebito"));
		solicitaDebitoOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacaoDebito"));
		solicitaDebitoOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacaoDebito"));
		this.addAction(solicitaDebitoOff);

		// Communication check after a card denial. Both outcomes go on to show the finish-chip
		// message.
		Action trataRespostaCartaoDebito = new Action ("trataRespostaCartaoDebito",  MicVerificaComunicacaoCTF.class);
		trataRespostaCartaoDebito.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChipDebito"));
		trataRespostaCartaoDebito.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChipDebito"));
		this.addAction(trataRespostaCartaoDebito);

		// Shows the finish-chip message. Its single forward, SUCESS, leads to the debit undo step.
		Action exibeMensagemFinishChipDebito = new Action("exibeMensagemFinishChipDebito",MicExibeMensagemFinishChip.class);
		exibeMensagemFinishChipDebito.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacaoDebito"));
		this.addAction(exibeMensagemFinishChipDebito);

		// Final debit check: SUCESS gives STATE_SUCESS and ERRO gives STATE_ERROR_INTEGRATOR_AC.
		// Every debit route after the payment request reaches it, apart from card denials,
		// ERRO_FINISH_CHIP and the resend chain.
		Action verificaComunicaoSolicitacaoDebito = new Action ("verificaComunicaoSolicitacaoDebito",  MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacaoDebito.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		verificaComunicaoSolicitacaoDebito.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicaoSolicitacaoDebito);

		// Registered under the key verificaComunicaoReenvioNegadaHostDebito, which
		// finishChipDebito targets. Its one forward, ERRO, leads to the debit resend.
		Action verificaComunicaoReenvioNegadaHost = new Action ("verificaComunicaoReenvioNegadaHostDebito",  MicVerificaComunicacaoCTF.class);
		verificaComunicaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO", "reenviosolicitaNegadaHostDebito"));
		this.addAction(verificaComunicaoReenvioNegadaHost);

		// Resends the debit request after a host denial; SUCCESS ends with STATE_SUCESS.
		Action reenviosolicitaNegadaHostDebito = new Action ("reenviosolicitaNegadaHostDebito",  MicSolicitacaoDebito.class);
		reenviosolicitaNegadaHostDebito.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		this.addAction(reenviosolicitaNegadaHostDebito);

		// Debit undo step: SUCCESS ends with STATE_SUCESS and ERROR with STATE_ERROR. It is
		// reached after the card-denial message and directly from ERRO_FINISH_CHIP.
		Action desfazimentoOperacaoDebito = new Action("desfazimentoOperacaoDebito", MicDesfazimentoOperacaoTransacaoCorrente.class);
		desfazimentoOperacaoDebito.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		desfazimentoOperacaoDebito.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		this.addAction(desfazimentoOperacaoDebito);
		
		// Entry of the credit own flow, and the step that credit retries return to, as on the
		// debit side. Both cancel outcomes end with STATE_USER_CANCEL_INTERNAL.
		Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartaoCredito",MicSubProcessLeituraCartao.class);
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "solicita1FCredito"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "solicita1FCredito"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(subProcessLeituraCartaoCredito);
		
		// Credit 1F request. Unlike debit, success goes straight to the card-type join with no
		// pinpad encryption step, and ERRO goes to trataResposta1FCredito; no generic-response
		// branch is registered.
		Action solicita1FCredito = new Action("solicita1FCredito",MicEnvio1FCorrespondenteBancario.class);
		solicita1FCredito.addActionForward(new ActionForward("SUCESS", "joinCardVerificaCargaCredito"));
		solicita1FCredito.addActionForward(new ActionForward("UNECESSARY", "joinCardVerificaCargaCredito"));
		solicita1FCredito.addActionForward(new ActionForward("ERRO", "trataResposta1FCredito"));
		solicita1FCredito.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartaoCredito"));
		this.addAction(solicita1FCredito);
		
		// Handles a credit 1F ERRO. A passing check continues to the card-type join, and ERRO
		// restarts card reading via joinCartaoErroCredito. ERRO_RETURN_AC ends with the integrator
		// error state.
		Action trataResposta1FCredito = new Action ("trataResposta1FCredito",  MicVerificaComunicacaoCTF.class);
		trataResposta1FCredito.addActionForward(new ActionForward("SUCESS", "joinCardVerificaCargaCredito"));
		trataResposta1FCredito.addActionForward(new ActionForward("ERRO", "joinCartaoErroCredito"));
		trataResposta1FCredito.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(trataResposta1FCredito);
		
		// Same restart rule as joinCartaoErroDebito: chip cards and ERROR go through card removal
		// first, and the other card types are read again at once.
		Action joinCartaoErroCredito = new Action ("joinCartaoErroCredito",  MicJoinCartao.class);
		joinCartaoErroCredito.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCardCredito"));
		joinCartaoErroCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessLeituraCartaoCredito"));
		joinCartaoErroCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraCartaoCredito"));
		joinCartaoErroCredito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraCartaoCredito"));
		joinCartaoErroCredito.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraCartaoCredito"));
		joinCartaoErroCredito.addActionForward(new ActionForward("ERROR","removeCardCredito"));
		this.addAction(joinCartaoErroCredito);
		
		// Card removal before the credit card is read again. Both outcomes return to card reading.
		Action removeCardCredito = new Action("removeCardCredito",MicRemoveCard.class);
		removeCardCredito.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartaoCredito"));
		removeCardCredito.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartaoCredito"));
		this.addAction(removeCardCredito);
		
		Action verificaCriptografiaPinpadCredito = new Action ("verificaCriptografiaPinpadCredito",  MicVerificaCriptografiaPinpad.class);
		verificaCriptografiaPinpadCredito.addActionForward(new ActionForward("VERIFY_DUKPT_3DES","subProcessCriptografiaDUKPTCredito"));
		verificaCriptografiaPinpadCredito.addActionForward(new ActionForward("VERIFY_3DES","verificacaoCriptografia3DESCredito"));
		verificaCriptografiaPinpadCredito.addActionForward(new ActionForward("NOT_REQUIRED","joinCardVerificaCargaCredito"));
		this.addAction(verificaCriptografiaPinpadCredito);
		
		Action subProcessCriptografiaDUKPTCredito = new Action ("subProcessCriptografiaDUKPTCredito",  MicSubProcessCriptografiaDUKPT.class);
		subProcessCriptografiaDUKPTCredito.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCargaCredito"));
		subProcessCriptografiaDUKPTCredito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessCriptografiaDUKPTCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessCriptografiaDUKPTCredito.addActionForward(new ActionForward("ERROR", "joinCardVerificaCargaCredito"));
		this.addAction(subProcessCriptografiaDUKPTCredito);
		
		Action verificacaoCriptografia3DESCredito = new Action ("verificacaoCriptografia3DESCredito",  MicVerificacaoCriptografia3DES.class);
		verificacaoCriptografia3DESCredito.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCargaCredito"));
		verificacaoCriptografia3DESCredito.addActionForward(new ActionForward("SUCCESS_3DES","joinCardVerificaCargaCredito"));
		verificacaoCriptografia3DESCredito.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinCardVerificaCargaCredito"));
		verificacaoCriptografia3DESCredito.addActionForward(new ActionForward("NOT_REQUIRED","joinCardVerificaCargaCredito"));
		verificacaoCriptografia3DESCredito.addActionForward(new ActionForward("NO_PINPAD","joinCardVerificaCargaCredito"));
		verificacaoCriptografia3DESCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(verificacaoCriptografia3DESCredito);
		
		// Card-type join for credit, with the same split as joinVerificaCartaoDebito. Typed cards
		// go to the expiry check, and ERROR ends with STATE_REDIRECT.
		Action joinCardVerificaCargaCredito = new Action ("joinCardVerificaCargaCredito",  MicJoinCartao.class);
		joinCardVerificaCargaCredito.addActionForward(new ActionForward("SUCESS_CHIPCARD","captura4UltimosDigitoCredito"));
		joinCardVerificaCargaCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","captura4UltimosDigitoCredito"));
		joinCardVerificaCargaCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimosDigitoCredito"));
		joinCardVerificaCargaCredito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimosDigitoCredito"));
		joinCardVerificaCargaCredito.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimentoCredito"));
		joinCardVerificaCargaCredito.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		this.addAction(joinCardVerificaCargaCredito);
		
		
		// Credit expiry check, with the same retry loops and integrator-error variants as the
		// debit one.
		Action verificaVencimentoCredito = new Action("verificaVencimentoCredito",MicVencimentoCartao.class);
		verificaVencimentoCredito.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigitoCredito"));
		verificaVencimentoCredito.addActionForward(new ActionForward("FILLED", "captura4UltimosDigitoCredito"));
		verificaVencimentoCredito.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigitoCredito"));
		verificaVencimentoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimentoCredito.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimentoCredito"));
		verificaVencimentoCredito.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimentoCredito.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartaoCredito"));
		verificaVencimentoCredito.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaVencimentoCredito);
		
		// Credit last-four-digits check. An invalid result restarts card reading, and its _AC
		// variant ends with the integrator error state.
		Action captura4UltimosDigitoCredito = new Action("captura4UltimosDigitoCredito",MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigitoCredito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSegurancaCredito"));
		captura4UltimosDigitoCredito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSegurancaCredito"));
		captura4UltimosDigitoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		captura4UltimosDigitoCredito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartaoCredito"));
		captura4UltimosDigitoCredito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(captura4UltimosDigitoCredito);
		
		// Credit security code capture. ERRO_IS_REQUIRED moves on to the financing type as SUCESS
		// does, where the debit version repeats the step. INVALID_LENGTH and USERCANCEL_MOTIVO
		// still repeat this key.
		Action capturaCodigoSegurancaCredito = new Action("capturaCodigoSegurancaCredito",MicCapturaCodigoSeguranca.class);
		capturaCodigoSegurancaCredito.addActionForward(new ActionForward("SUCESS", "tipoFinanciamentoCorrespondenteBancarioCredito"));
		capturaCodigoSegurancaCredito.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "tipoFinanciamentoCorrespondenteBancarioCredito"));
		capturaCodigoSegurancaCredito.addActionForward(new ActionForward("FILLED", "tipoFinanciamentoCorrespondenteBancarioCredito"));
		capturaCodigoSegurancaCredito.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSegurancaCredito"));
		capturaCodigoSegurancaCredito.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSegurancaCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSegurancaCredito.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSegurancaCredito"));
		this.addAction(capturaCodigoSegurancaCredito);

		// Credit financing type, asked before the taxes. SUCCESS_AVISTA and FILLED are its two
		// forwards, and both lead to the boarding tax.
		Action tipoFinanciamentoCorrespondenteBancarioCredito = new Action("tipoFinanciamentoCorrespondenteBancarioCredito",MicCapturaTipoFinanciamentoCorrespondenteBancario.class);
		tipoFinanciamentoCorrespondenteBancarioCredito.addActionForward(new ActionForward("SUCCESS_AVISTA", "leituraTaxaEmbarqueCredito"));
		tipoFinanciamentoCorrespondenteBancarioCredito.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarqueCredito"));
		this.addAction(tipoFinanciamentoCorrespondenteBancarioCredito);
		
		// Credit boarding tax, with the TAX_EXCEED self-loop and its integrator-error variant.
		Action leituraTaxaEmbarqueCredito = new Action("leituraTaxaEmbarqueCredito",MicLeituraTaxaEmbarque.class);
		leituraTaxaEmbarqueCredito.addActionForward(new ActionForward("SUCESS", "leituraTaxaServicoCredito"));
		leituraTaxaEmbarqueCredito.addActionForward(new ActionForward("FILLED", "leituraTaxaServicoCredito"));
		leituraTaxaEmbarqueCredito.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaEmbarqueCredito"));
		leituraTaxaEmbarqueCredito.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraTaxaEmbarqueCredito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(leituraTaxaEmbarqueCredito);
		
		// Credit service tax, leading to additional information.
		Action leituraTaxaServicoCredito = new Action("leituraTaxaServicoCredito",MicLeituraTaxaServico.class);
		leituraTaxaServicoCredito.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionaisCredito"));
		leituraTaxaServicoCredito.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionaisCredito"));
		leituraTaxaServicoCredito.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaServicoCredito"));
		leituraTaxaServicoCredito.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraTaxaServicoCredito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(leituraTaxaServicoCredito);
		
		// Credit additional information. Both accepting outcomes lead to the optional password
		// check, and USER_CANCEL ends with STATE_USER_CANCEL.
		Action capturaInformacoesAdicionaisCredito = new Action("capturaInformacoesAdicionaisCredito",MicSubProcessCapturaInformacoesAdicionais.class);
		
		capturaInformacoesAdicionaisCredito.addActionForward(new ActionForward("SUCESS", "verificaSenhaOpcionalCredito"));
		capturaInformacoesAdicionaisCredito.addActionForward(new ActionForward("NOT_REQUIRED", "verificaSenhaOpcionalCredito"));
		capturaInformacoesAdicionaisCredito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaInformacoesAdicionaisCredito);
		
		// Decides whether a PIN is needed. REQUIRED goes to the card-type join that picks
		// go-on-chip or PIN entry, while NOTREQUIRED sends the payment request at once, with no
		// PIN or go-on-chip step. Example: NOTREQUIRED with a chip card still reaches
		// finishChipCredito later, through statistics and joinCartaoFinishChipCredito.
		Action verificaSenhaOpcionalCredito = new Action("verificaSenhaOpcionalCredito",MicCapturaSenhaOpcional.class);
		verificaSenhaOpcionalCredito.addActionForward(new ActionForward("REQUIRED", "joinCartaoGoOnChipCredito"));
		verificaSenhaOpcionalCredito.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoPagamentoContasCredito"));
		this.addAction(verificaSenhaOpcionalCredito);
		
		// Same split as joinCartaoDebito: chip and EMV contactless cards go to go-on-chip, and the
		// other card types go to PIN entry.
		Action joinCartaoGoOnChipCredito = new Action ("joinCartaoGoOnChipCredito", MicJoinCartao.class);
		joinCartaoGoOnChipCredito.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChipCredito"));
		joinCartaoGoOnChipCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChipCredito"));
		joinCartaoGoOnChipCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPinCredito"));
		joinCartaoGoOnChipCredito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPinCredito"));
		joinCartaoGoOnChipCredito.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPinCredito"));
		joinCartaoGoOnChipCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinCartaoGoOnChipCredito);
		
		// Credit go-on-chip. Both cancel outcomes end with STATE_USER_CANCEL_INTERNAL.
		Action subProcessGoOnChipCredito = new Action ("subProcessGoOnChipCredito",     MicSubProcessGoOnChip.class);
		subProcessGoOnChipCredito.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasCredito"));
		subProcessGoOnChipCredito.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoPagamentoContasCredito"));
		subProcessGoOnChipCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChipCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChipCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(subProcessGoOnChipCredito);
		
		// Credit PIN entry, leading to the same payment request as go-on-chip.
		Action subProcessLeituraPinCredito = new Action ("subProcessLeituraPinCredito", MicSubProcessLeituraPin.class);
		subProcessLeituraPinCredito.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasCredito"));
		subProcessLeituraPinCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		subProcessLeituraPinCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPinCredito.addActionForward(new ActionForward("NOTREQUIRED","solicitacaoPagamentoContasCredito"));
		this.addAction(subProcessLeituraPinCredito);
		
		// Credit payment request. SUCESS and ERROR continue through statistics and the finish-chip
		// join, while an already-done or card-not-authorized answer goes straight to the final
		// check. CREDITO_REFERIDO asks for positive confirmation and then comes back to this
		// request.
		Action solicitacaoPagamentoContasCredito = new Action("solicitacaoPagamentoContasCredito",MicSolicitacaoCorrespondenteBancario.class);
		solicitacaoPagamentoContasCredito.addActionForward(new ActionForward("SUCESS", "estatisticaVerificaComunicacaoCredito"));
		solicitacaoPagamentoContasCredito.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacaoCredito"));
		solicitacaoPagamentoContasCredito.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacaoCredito"));
		solicitacaoPagamentoContasCredito.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacaoCredito"));
		solicitacaoPagamentoContasCredito.addActionForward(new ActionForward("CREDITO_REFERIDO", "capturaConfirmacaoPositivaCredito"));
		this.addAction(solicitacaoPagamentoContasCredito);

		// Referred-credit confirmation. SUCESS loops back to solicitacaoPagamentoContasCredito, so
		// the request is sent again; NOT_REQUIRED skips the resend and continues to statistics.
		Action capturaConfirmacaoPositivaCredito = new Action("capturaConfirmacaoPositivaCredito",MicSubProcessCapturaConfirmacaoPositiva.class);
		capturaConfirmacaoPositivaCredito.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasCredito"));
		capturaConfirmacaoPositivaCredito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaConfirmacaoPositivaCredito.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaConfirmacaoPositivaCredito.addActionForward(new ActionForward("NOT_REQUIRED", "estatisticaVerificaComunicacaoCredito"));
		capturaConfirmacaoPositivaCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(capturaConfirmacaoPositivaCredito);
		
		// Credit statistics check. All three outcomes continue to joinCartaoFinishChipCredito.
		Action estatisticaVerificaComunicacaoCredito = new Action("estatisticaVerificaComunicacaoCredito",MicEstatisticaVerificaComunicacaoCTF.class);
		estatisticaVerificaComunicacaoCredito.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChipCredito"));
		estatisticaVerificaComunicacaoCredito.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChipCredito"));
		estatisticaVerificaComunicacaoCredito.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChipCredito"));
		this.addAction(estatisticaVerificaComunicacaoCredito);
		
		// Typed cards go to the final check here, as on the debit side.
		Action joinCartaoFinishChipCredito = new Action("joinCartaoFinishChipCredito",MicJoinCartao.class);
		joinCartaoFinishChipCredito.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChipCredito"));
		joinCartaoFinishChipCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChipCredito"));
		joinCartaoFinishChipCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacaoCredito"));
		joinCartaoFinishChipCredito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "trataRespostaSolicitacaoCredito"));
		joinCartaoFinishChipCredito.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "trataRespostaSolicitacaoCredito"));
		joinCartaoFinishChipCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinCartaoFinishChipCredito);

		// Credit chip completion, mirroring finishChipDebito. Offline results go to
		// envioTrasacaoCreditoOff, and the final check is trataRespostaSolicitacaoCredito. It also
		// maps ERRO_PIN_PAD to STATE_ERROR, an outcome for which the debit version registers no
		// forward.
		Action finishChipCredito = new Action("finishChipCredito",MicFinishChip.class);
		finishChipCredito.addActionForward(new ActionForward("SUCESS_APROVADA", "trataRespostaSolicitacaoCredito"));
		finishChipCredito.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "envioTrasacaoCreditoOff"));
		finishChipCredito.addActionForward(new ActionForward("ERRO", "trataRespostaSolicitacaoCredito"));
		finishChipCredito.addActionForward(new ActionForward("ERRO_PIN_PAD", STATE_ERROR));
		finishChipCredito.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartaoCredito"));
		finishChipCredito.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "envioTrasacaoCreditoOff"));
		finishChipCredito.addActionForward(new ActionForward("SUCESS_NEGADA_HOST","trataRespostaSolicitacaoCredito"));
		finishChipCredito.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoReenvioNegadaHostCredito"));
		finishChipCredito.addActionForward(new ActionForward("UNECESSARY", "trataRespostaSolicitacaoCredito"));
		finishChipCredito.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacaoCredito"));
		
		this.addAction(finishChipCredito);
		
		// Offline credit send. All four outcomes go to the final credit check, which decides the
		// end state.
		Action envioTrasacaoCreditoOff = new Action("envioTrasacaoCreditoOff",MicEnvioTrasacaoCredito.class);
		envioTrasacaoCreditoOff.addActionForward(new ActionForward("SUCCESS","trataRespostaSolicitacaoCredito"));
		envioTrasacaoCreditoOff.addActionForward(new ActionForward("ERROR","trataRespostaSolicitacaoCredito"));
		envioTrasacaoCreditoOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA","trataRespostaSolicitacaoCredito"));
		envioTrasacaoCreditoOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO","trataRespostaSolicitacaoCredito"));

		this.addAction(envioTrasacaoCreditoOff);
		
		// Check after a credit card denial. Both outcomes go to the finish-chip message and from
		// there to the credit undo step.
		Action trataRespostaCartaoCredito = new Action ("trataRespostaCartaoCredito",MicVerificaComunicacaoCTF.class);
		trataRespostaCartaoCredito.addActionForward(new ActionForward("SUCESS","exibeMensagemFinishChipCredito"));
		trataRespostaCartaoCredito.addActionForward(new ActionForward("ERRO","exibeMensagemFinishChipCredito"));
		this.addAction(trataRespostaCartaoCredito);
		
		// Shows the message before a card-denied credit payment is undone.
		Action exibeMensagemFinishChipCredito = new Action("exibeMensagemFinishChipCredito",MicExibeMensagemFinishChip.class);
		exibeMensagemFinishChipCredito.addActionForward(new ActionForward("SUCESS","desfazimentoOperacaoCredito"));
		this.addAction(exibeMensagemFinishChipCredito);
		
		// Final credit check: SUCESS gives STATE_SUCESS and ERRO gives STATE_ERROR_INTEGRATOR_AC.
		Action trataRespostaSolicitacaoCredito = new Action ("trataRespostaSolicitacaoCredito",  MicVerificaComunicacaoCTF.class);
		trataRespostaSolicitacaoCredito.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		trataRespostaSolicitacaoCredito.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(trataRespostaSolicitacaoCredito);

		// Credit undo step, reached after the card-denial message or from ERRO_FINISH_CHIP.
		// SUCCESS ends with STATE_SUCESS and ERROR with STATE_ERROR.
		Action desfazimentoOperacaoCredito = new Action("desfazimentoOperacaoCredito", MicDesfazimentoOperacaoTransacaoCorrente.class);
		desfazimentoOperacaoCredito.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		desfazimentoOperacaoCredito.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		this.addAction(desfazimentoOperacaoCredito);
		
		// Registered under the key verificaComunicaoReenvioNegadaHostCredito, which
		// finishChipCredito targets. Its ERRO outcome leads to the credit resend.
		Action trataRespostaSolicitacaoReenvioHost = new Action ("verificaComunicaoReenvioNegadaHostCredito",  MicVerificaComunicacaoCTF.class);
		trataRespostaSolicitacaoReenvioHost.addActionForward(new ActionForward("ERRO","reenvioNegadaHostTrasacaoCredito"));
		this.addAction(trataRespostaSolicitacaoReenvioHost);
		
		// Resends the credit transaction after a host denial. Unlike the debit resend, it also
		// maps ERROR, to STATE_ERROR.
		Action reenvioNegadaHostTrasacaoCredito = new Action ("reenvioNegadaHostTrasacaoCredito",  MicEnvioTrasacaoCredito.class);
		reenvioNegadaHostTrasacaoCredito.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		reenvioNegadaHostTrasacaoCredito.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		this.addAction(reenvioNegadaHostTrasacaoCredito);
		
		Action desfazimentoOperacao = new Action("desfazimentoOperacaoDebito", MicDesfazimentoOperacaoTransacaoCorrente.class);
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		this.addAction(desfazimentoOperacao);

		// The start key is the barcode capture step, named by the key string it was registered
		// with above.
		setStartKeyAction("capturaCodigoBarras");

		// End sequence. A chip card or an ERROR outcome goes to removeCardFinally; no forward is
		// added for the other card types.
		Action joinRemoveCard = new Action("joinRemoveCard",  MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		this.addAction(joinRemoveCard);
		
		// Last card-removal step of the end sequence; no forward is registered for it.
		Action removeCardFinally = new Action ("removeCardFinally",  MicRemoveCard.class);
		this.addAction(removeCardFinally);
		
		// Names joinRemoveCard, the entry of the card-removal sequence registered just above, as
		// the end key action.
		setEndKeyAction("joinRemoveCard");

	}
}
