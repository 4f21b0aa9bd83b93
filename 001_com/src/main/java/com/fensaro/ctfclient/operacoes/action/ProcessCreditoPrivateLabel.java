/*
 * Builds the state table for a private label credit sale or consultation. Each named step ties a
 * micro-operation class to a map from the result key it reports to the next step name, or to a
 * final state constant inherited from Process. The constructors put the transaction number,
 * operation type and plan into the shared Contexto singleton, and for integration calls also the
 * amount and origin. The main path runs through amount, card read, 1F request, pinpad
 * cryptography, card-type checks, security data, financing choices, chip or PIN, sending, chip
 * finish and reply handling. A consultation ends with success right after the card data steps.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCiclos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroItem;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroPlanoPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCreditoPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoCreditoPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinFluxoChipNaoEMV;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCreditoPrivateLabel;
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
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Holds no fields of its own: all per-transaction data go into Contexto, and the class only
 * supplies the constructors and the step table through initialize.
 */
public class ProcessCreditoPrivateLabel extends com.fensaro.ctfclient.operacoes.Process {
	

	/**
	 * Leaves Contexto untouched, so the transaction number, operation type and plan are whatever
	 * Contexto already holds.
	 */
	public ProcessCreditoPrivateLabel(ProcessConstructorArguments processConstructorArguments) {
		super(processConstructorArguments);
	}

	
	/**
	 * Calls the numeric constructor first, so the transaction number, operation type and plan are
	 * already in Contexto before the integration object is stored and its amount and origin are
	 * copied onto the shared EntradaApiTefC. A null entradaIntegracao fails at getNumeroTransacao,
	 * before anything is written.
	 */
	public ProcessCreditoPrivateLabel(ProcessConstructorArguments processConstructorArguments,
			EntradaCTFClientCtrl entradaIntegracao, String tipoOperacao) {
		this(processConstructorArguments, entradaIntegracao.getNumeroTransacao(), tipoOperacao);
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		//Convertendo o valor do EntradaIntegracao para o valor do EntradaApi
		entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
		entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
	}
	
	/**
	 * Writes into the Contexto singleton rather than into fields of this object. tipoOperacao must
	 * not be null, because equals is called on it.
	 */
	public ProcessCreditoPrivateLabel(ProcessConstructorArguments processConstructorArguments, int numeroTransacao, String tipoOperacao) {
		super(processConstructorArguments);
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setNumeroTransacao(numeroTransacao);
		
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		// The match is on the enum's description text, so tipoOperacao must carry exactly that
		// string, case included. For any other operation type the plan already in Contexto is left
		// unchanged.
		if (tipoOperacao.equals(OperationEnum.OP_CONSULTA_PRIVATE_LABEL.getDescription())) {
			Contexto.getContexto().setPlano(Plano.PRIVATELABEL_APRAZO);
		}
	}		

	/**
	 * Builds the whole table in one pass and reuses a single action variable, so each Action must
	 * go to addAction before the variable is reassigned, or it is lost. Keys are plain strings and
	 * their spelling differs between micro-operations (SUCESS versus SUCCESS, USERCANCEL versus
	 * USER_CANCEL), so a new forward must use the exact key its class reports.
	 */
	@Override
	public void initialize() {
		Action action = null;
		
		//*****************************
		// microoperação -> leitura valor			
		action = new Action("leituraValor", MicLeituraValor.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		// An invalid amount re-runs this same step. USERCANCEL here ends in STATE_USER_CANCEL,
		// while the card reading and PIN steps map their USERCANCEL to STATE_USER_CANCEL_INTERNAL.
		action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);
				
		//*****************************
		// subprocessos -> Leitura do Cartão
		action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		// FILLED is handled exactly like SUCESS, as in most capture steps of this table.
		action.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		action.addActionForward(new ActionForward("FILLED", "solicita1F"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
		
		// *****************************
		// microoperação -> envio 1F
		action = new Action("solicita1F", MicEnvio1FCreditoPrivateLabel.class);
		// UNECESSARY continues like SUCESS, so a skipped 1F request goes straight on to the pinpad
		// cryptography check.
		action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
		// A failed 1F request is not final. verificaComunicao1F carries on as after SUCESS, sends
		// the flow back to card reading or leaves with 6.
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		// A request to read the card again and a request for a table load both go back to card
		// reading instead of ending the flow, so reading and 1F can repeat within one transaction.
		action.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(action);

		//*****************************
		// microoperação -> Verifica Comunicação do CTF
		action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// Only a successful check resumes at pinpad cryptography. A plain ERRO loops back to card
		// reading, which then requests 1F again, and ERRO_RETURN_AC ends the process.
		action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		
		//*****************************
		// microoperação -> removeCard
		action = new Action("removeCard", MicRemoveCard.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(action);
		
		// *****************************
		// microoperação -> Verifica Se precisa de Criptografia no Pinpad
		action = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
		// Each of the three outcomes reaches joinCartaoVerificaVencimento, either directly or
		// through one of the two cryptography steps below.
		action.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		action.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoVerificaVencimento"));
		addAction(action);

		//*****************************
		// subprocessos -> Criptografia DUKPT
		action = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
		action.addActionForward(new ActionForward("SUCCESS", "joinCartaoVerificaVencimento"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		// A DUKPT ERROR carries on to the card-type branch just like SUCCESS. The 3DES step below
		// differs: its ERROR ends in STATE_ERROR.
		action.addActionForward(new ActionForward("ERROR", "joinCartaoVerificaVencimento"));
		addAction(action);

		// *****************************
		// microoperação -> Verifica Criptografia 3DES
		action = new Action("verificacaoCriptografia3DES",
				MicVerificacaoCriptografia3DES.class);
		// Five success-like keys lead to the same next step; only ERROR stops the flow.
		action.addActionForward(new ActionForward("SUCCESS", "joinCartaoVerificaVencimento"));
		action.addActionForward(new ActionForward("SUCCESS_3DES", "joinCartaoVerificaVencimento"));
		action.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinCartaoVerificaVencimento"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoVerificaVencimento"));
		action.addActionForward(new ActionForward("NO_PINPAD", "joinCartaoVerificaVencimento"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		//*****************************
		// Join Cartão - Verifica Vencimento
		action = new Action("joinCartaoVerificaVencimento", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "verificaCargaTabela"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "verificaCargaTabela"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		// ERROR leaves through STATE_REDIRECT here, whereas the goOnChip and finishChip card-type
		// branches map ERROR to STATE_ERROR.
		action.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(action);
		
		// *****************************
		// microoperação -> Verifica Carga Tabela 1F quando aplicável
		action = new Action("verificaCargaTabela", MicVerificaCargaTabela1F.class);
		// A pending table load leaves the process through STATE_REDIRECT instead of continuing the
		// sale.
		action.addActionForward(new ActionForward("CARGA_TABELA", STATE_REDIRECT));
		action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		addAction(action);

		// *****************************
		// microoperação -> Verifica Vencimento do cartão
		action = new Action("verificaVencimento", MicVencimentoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		
		// A bad expiry date is asked for again, while the 21-year case restarts from card reading.
		// Each has an _AC twin that ends in STATE_ERROR_INTEGRATOR_AC instead of looping, and the
		// later capture steps follow the same pattern.
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// *****************************
		// microoperação -> Captura últimos 4 digitos
		action = new Action("captura4UltimosDigito",
				MicCaptura4UltimodigitoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("USERCANCEL",	STATE_USER_CANCEL));
		// Digits that do not match send the flow back to card reading rather than asking for the
		// digits again.
		action.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// *****************************
		// microoperação -> Captura código de segurança
		action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		action.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		// ERRO_IS_REQUIRED continues to verificaConsulta just as SUCESS does, and
		// USERCANCEL_MOTIVO re-runs this capture instead of cancelling. Only USERCANCEL cancels.
		action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "verificaConsulta"));
		action.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		action.addActionForward(new ActionForward("INVALID_LENGTH",	"capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(action);
		
		// *****************************
		// microoperação -> verifica Execucao Consulta
		action = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		// IS_SEARCH ends the process with STATE_SUCESS straight after the card data steps, so no
		// financing, PIN, sending or chip finish step runs on that path.
		action.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		action.addActionForward(new ActionForward("IS_NOT_SEARCH", "leituraTipoFinanciamentoCredito"));
		addAction(action);

		// *****************************
		// microoperação -> Leitura Tipo de Financiamento (Apenas para PrivateLabel)
		action = new Action("leituraTipoFinanciamentoCredito", MicLeituraTipoFinanciamentoCreditoPrivateLabel.class);
		// The financing type picks the route. AVISTA skips installments and plan and goes straight
		// to cycles. APRAZOADMINISTRADO passes through capturaNumeroParcela and leituraNumeroPlano
		// before reaching leituraNumeroCiclos, where the two routes meet again.
		action.addActionForward(new ActionForward("SUCESS_AVISTA", "leituraNumeroCiclos"));
		action.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("FILLED_AVISTA", "leituraNumeroCiclos"));
		action.addActionForward(new ActionForward("FILLED_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("TIPO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);

		// *****************************
		// microoperação -> Captura Número de Parcelas
		action = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		// NOT_REQUIRED also moves on, so installment capture never blocks the plan step. Only
		// USER_CANCEL, spelled with an underscore here, cancels.
		action.addActionForward(new ActionForward("SUCCESS", "leituraNumeroPlano"));
		action.addActionForward(new ActionForward("FILLED", "leituraNumeroPlano"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "leituraNumeroPlano"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);
					
		// *****************************
		// microoperação -> Leitura Número do Plano
		action = new Action("leituraNumeroPlano", MicCapturaNumeroPlanoPrivateLabel.class);
		action.addActionForward(new ActionForward("SUCESS", "leituraNumeroCiclos"));
		action.addActionForward(new ActionForward("FILLED", "leituraNumeroCiclos"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "leituraNumeroCiclos"));
		action.addActionForward(new ActionForward("NUMERO_INVALIDO", "leituraNumeroPlano"));
		action.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		// *****************************
		// microoperação -> Leitura Número de Ciclos
		action = new Action("leituraNumeroCiclos", MicCapturaNumeroCiclos.class);
		action.addActionForward(new ActionForward("SUCESS", "leituraNumeroItem"));
		action.addActionForward(new ActionForward("FILLED", "leituraNumeroItem"));
		action.addActionForward(new ActionForward("NUMERO_INVALIDO", "leituraNumeroCiclos"));
		action.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);

		//*****************************
		// microoperação -> leitura número do Item
		action = new Action("leituraNumeroItem", MicCapturaNumeroItem.class);
		// All three accepting keys lead to the second card-type branch, which chooses between chip
		// processing and PIN entry.
		action.addActionForward(new ActionForward("SUCESS", "joinCartaoGoOnChip"));
		action.addActionForward(new ActionForward("FILLED", "joinCartaoGoOnChip"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoGoOnChip"));
		action.addActionForward(new ActionForward("NUMERO_INVALIDO", "leituraNumeroItem"));
		action.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		//*****************************
		// Join Cartão - goOnChip
		action = new Action("joinCartaoGoOnChip", MicJoinCartao.class);
		// Chip and contactless EMV cards are split again by EMV support, while stripe, magnetic
		// and typed cards go straight to PIN entry. For example, a non-EMV chip card passes
		// joinFluxoChipNaoEMVGoOnChip, returns SUCCESS_NOT_EMV and continues at
		// subProcessLeituraPin.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "joinFluxoChipNaoEMVGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "joinFluxoChipNaoEMVGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);		
		
		//*****************************
		// Fluxo EMV/NÃO EMV - goOnChip
		action = new Action("joinFluxoChipNaoEMVGoOnChip", MicJoinFluxoChipNaoEMV.class);
		action.addActionForward(new ActionForward("SUCCESS_EMV", "subProcessGoOnChip"));
		action.addActionForward(new ActionForward("SUCCESS_NOT_EMV", "subProcessLeituraPin"));
		addAction(action);
		
		//*****************************
		// subprocessos -> GoOnChip
		action = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		// Both GoOnChip success keys go directly to sending, so on this path an EMV card never
		// passes subProcessLeituraPin in this table.
		action.addActionForward(new ActionForward("SUCESS", "envioTransacaoPrivateLabel"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "envioTransacaoPrivateLabel"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// ERROR_FALLBACK goes through removeCardErro, and both of that step's results restart card
		// reading, so the transaction continues with a fresh read.
		action.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		addAction(action);
		
		//*****************************
		// microoperação -> removeCard
		action = new Action("removeCardErro", MicRemoveCard.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(action);
		
		//*****************************
		// subprocessos -> Leitura Senha/PIN
		action = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		// NOTREQUIRED goes on to sending without a PIN. USERCANCEL here ends as
		// STATE_USER_CANCEL_INTERNAL, not STATE_USER_CANCEL.
		action.addActionForward(new ActionForward("SUCESS", "envioTransacaoPrivateLabel"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "envioTransacaoPrivateLabel"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		// *****************************
		// microoperação -> envio Transacao Credito PrivateLabel
		action = new Action("envioTransacaoPrivateLabel",
				MicEnvioTransacaoCreditoPrivateLabel.class);
		// SUCESS and ERRO both continue through statistics and the card-type check, so the send
		// result is only turned into a final state later, by trataRespostaSolicitacao or the
		// finishChip branches. ERRO_TRANS_JA_EFETUADA skips statistics and chip finish entirely.
		action.addActionForward(new ActionForward("SUCESS", "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERRO", "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		addAction(action);

		//*****************************
		// microoperação -> Verifica Comunicação do Estatistica
		action = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		// All three outcomes lead to the same step, so this statistics check never changes the
		// route.
		action.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(action);
		
		//*****************************
		// Join Cartão - FinishChip
		action = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		// Third card-type branch: only chip and contactless EMV cards run finishChip, and the
		// others go straight to reply handling.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		//*****************************
		// Fluxo EMV/NÃO EMV - FinishChip
		action = new Action("joinFluxoChipNaoEMVFinishChip", MicJoinFluxoChipNaoEMV.class);
		action.addActionForward(new ActionForward("SUCCESS_EMV", "finishChip"));
		action.addActionForward(new ActionForward("SUCCESS_NOT_EMV", "trataRespostaSolicitacao"));
		addAction(action);
		
		// *****************************
		// microoperação -> finishChip
		action = new Action("finishChip", MicFinishChip.class);
		// Approval, host denial, ERRO and UNECESSARY all end at trataRespostaSolicitacao. A card
		// denial goes through trataRespostaCartao and exibeMensagemFinishChip to
		// desfazimentoOperacao, while ERRO_FINISH_CHIP goes to desfazimentoOperacao with no
		// message step.
		action.addActionForward(new ActionForward("SUCESS_APROVADA", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "trataRespostaSolicitacao"));
		// SUCCESS_NEGADA_HOST_REENVIO goes to trataRespostaSolicitacaoReenvioNegadaHost, which
		// continues only on ERRO, into a second send through MicEnvioTransacaoCreditoPrivateLabel.
		action.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "trataRespostaSolicitacaoReenvioNegadaHost"));
		action.addActionForward(new ActionForward("UNECESSARY", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(action);

		//*****************************
		// Trata Resposta do Cartão
		action = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		action.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(action);
				
		action = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		action.addActionForward(new ActionForward("SUCESS",	"desfazimentoOperacao"));//após a exibição da mensagem, o CTF processará o desfazimento da transação.
		addAction(action);

		// *****************************
		// microoperação -> Trata Resposta do CTF
		action = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		// This step gives the final state for most paths: SUCESS ends in STATE_SUCESS and ERRO
		// ends in STATE_ERROR_INTEGRATOR_AC.
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		//*****************************************
		//reenvio da transacao negada pelo host
		action = new Action("trataRespostaSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostTransacaoPrivateLabel"));
		addAction(action);
		
		action = new Action("reenvioNegadaHostTransacaoPrivateLabel",
				MicEnvioTransacaoCreditoPrivateLabel.class);
		// The resend step's only forward is SUCESS, which goes to STATE_SUCESS.
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		addAction(action);
		
		// *****************************
		// microoperação -> Desfazimento Operação Transacao Corrente
		action = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		// SUCCESS here refers to the undo itself, so a card-denied sale whose undo completes also
		// ends in STATE_SUCESS.
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
			
		//define a microOpAcao inicial
		setStartKeyAction("leituraValor");

		//*****************************
		// microoperação -> Join removeCard final
		action = new Action("joinRemoveCard", MicJoinCartao.class);
		// A chip card and an ERROR result both lead to removeCardFinally; no other card-type key
		// is mapped in this step.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(action);
		
		//*****************************
		// microoperação -> removeCard
		action = new Action("removeCardFinally", MicRemoveCard.class);
		// removeCardFinally has no forwards, so nothing follows it in this table.
		addAction(action);
		
		//define a microopeacao final
		setEndKeyAction("joinRemoveCard");	
	}

}
