/*
 * Builds the fuel-control transaction as a table of named steps. Each Action binds a string key to
 * a micro-operation class, and each ActionForward sends one result string of that step either to
 * another key or to an inherited return constant. The flow reads an amount and the card, sends a
 * 1F request, checks pinpad cryptography and card data, and captures one service or a loop of
 * products. A query stops there; otherwise it asks extra questions and the PIN, requests
 * authorization and finishes chip cards. It then settles partial balance or undoes the operation.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoServicoFrota;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaQuantidadeProdutoFrota;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaServicoFuelControl;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorUnitarioProdutoFrota;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FFuelControl;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinPagamentoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQuestionaSaldoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaPerguntas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoFuelControl;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaMultiplosProdutosFrota;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Processo para operação de FuelControl
 */
public class ProcessFuelControl extends com.fensaro.ctfclient.operacoes.Process {


	/**
	 * Construtor
	 * @param args ProcessConstructorArguments
	 */
	public ProcessFuelControl(ProcessConstructorArguments args) {
		// Only hands the arguments to the base process; unlike the other constructor, it copies no
		// transaction data into the Contexto.
		super(args);
	}

	/**	 
	 * @param args
	 * @param entradaIntegracao EntradaCTFClientCtrl
	 */
	public ProcessFuelControl(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
		super(args);
		
		//Seta no contexto o número de transação (seqCliaut) e o valor da transação
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		// The transaction number and value are copied into the EntradaApiTefC held by the shared
		// Contexto. A null entradaIntegracao, or a context without an EntradaApiTefC, throws a
		// NullPointerException here, before anything has been stored.
		entradaApiTefC.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
		
		//Seta no contexto a entrada de integração
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
	}

	/**
	 * Registers every step with its forwards, then names the start and end keys. Keys are plain
	 * strings, so a forward target must equal some addAction key exactly; every target used below
	 * names a step defined in this method.
	 */
	@Override
	public void initialize() {

		// One variable is reassigned for each step; no Action is touched again after it is passed
		// to addAction.
		Action act;
		
		//Inicio do Processo - Leitura de Valor Variável:
		//	Exibe mensagem para digitar o valor
		act = new Action("leituraValor", MicLeituraValor.class);
		// SUCESS and FILLED lead to the same place, so an amount that is already filled skips
		// straight to card reading.
		act.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		act.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		// An invalid amount repeats this same step, so the user re-enters it until it is valid or
		// cancels.
		act.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		act.addActionForward(new ActionForward("ERROR_AC", RETURNCODE_TRANSACTION_ABORTED));
		act.addActionForward(new ActionForward("USERCANCEL", RETURNCODE_ABORTED_BY_USER));
		addAction(act);

		
		//Subprocesso de leitura de cartão
		//	Captura os dados do cartão: tarja, EMV, manual.
		act = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		act.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		act.addActionForward(new ActionForward("FILLED", "solicita1F"));
		// Both cancel results end without a cancel message, whereas a cancel during amount entry
		// uses RETURNCODE_ABORTED_BY_USER.
		act.addActionForward(new ActionForward("USERCANCEL", RETURNCODE_ABORTED_BY_USER_WITHOUT_CANCELMESSAGE));
		act.addActionForward(new ActionForward("USERCANCEL_INTERNAL", RETURNCODE_ABORTED_BY_USER_WITHOUT_CANCELMESSAGE));
		act.addActionForward(new ActionForward("ERRO", RETURNCODE_ERROR));
		addAction(act);	

		// Solicita a transacao 1F
		act = new Action("solicita1F", MicEnvio1FFuelControl.class);
		// UNECESSARY continues exactly like SUCESS, so the rest of the flow runs whether or not a
		// 1F was actually sent.
		act.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		act.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));		
		// A plain ERRO goes through the communication check, while ERRO_TRANSGENERICA has its own
		// handler step.
		act.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		act.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		addAction(act);
			
		//Trata Resposta transacao 1F Generica
		act = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		// Both results go to STATE_REDIRECT, so the routing does not depend on which outcome this
		// check returns.
		act.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		act.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(act);
		
		//Trata Resposta da Transação 1F
		//	Verifica se houve alguma falha de comunicação.
		act = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// This step uses the same class as trataResposta1FGenerica but has different forwards. On
		// SUCESS the flow continues to the pinpad check despite the 1F error; on ERRO the card is
		// read again.
		act.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		act.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
		act.addActionForward(new ActionForward("ERRO_RETURN_AC", RETURNCODE_TRANSACTION_ABORTED));
		addAction(act);
		
		//Join de Cartão - SubProcesso
		//	Direciona o fluxo de acordo com o tipo de leitura do cartão.
		act = new Action("joinCartaoErro", MicJoinCartao.class);
		// Chip and contactless EMV reads pass through removeCard before reading again, while
		// stripe, magnetic and typed reads go straight back to card reading. ERROR is also treated
		// as needing card removal.
		act.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
		act.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "removeCard"));
		act.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
		act.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
		act.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
		act.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(act);
		
		//Remove cartão do pinpad
		act = new Action("removeCard", MicRemoveCard.class);
		// Both results restart card reading, so a failed removal does not stop the retry.
		act.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		act.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));		
		addAction(act);		
	
		//Verifica Criptografia Pinpad - SubProcesso
		//	Identifica o tipo de criptografia do PINPAD para continuar o fluxo correto.
		act = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
		act.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		act.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		// NOT_REQUIRED skips both encryption steps and goes directly to card routing.
		act.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
		addAction(act);

		//Criptografia DUKPT - SubProcesso
		//	Verifica Senha Cliente usando a criptografia DUKPT
		act = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
		// This step registers SUCCESS and USER_CANCEL, where card reading registers SUCESS and
		// USERCANCEL, so each forward uses the spelling of its own step.
		act.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
		act.addActionForward(new ActionForward("USER_CANCEL", RETURNCODE_ABORTED_BY_USER));
		act.addActionForward(new ActionForward("USERCANCEL_INTERNAL", RETURNCODE_ABORTED_BY_USER_WITHOUT_CANCELMESSAGE));
		// ERROR is routed like SUCCESS, so a DUKPT failure does not stop the transaction.
		act.addActionForward(new ActionForward("ERROR", "joinVerificaCartao"));
		addAction(act);

		//Verificação de criptografia 3DES
		//	Verifica criptografia 3DES do pinpad
		act = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
		// Every result except ERROR continues, including NO_PINPAD and the contingency result.
		act.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
		act.addActionForward(new ActionForward("SUCCESS_3DES", "joinVerificaCartao"));
		act.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
		act.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
		act.addActionForward(new ActionForward("NO_PINPAD", "joinVerificaCartao"));
		act.addActionForward(new ActionForward("ERROR", RETURNCODE_ERROR));
		addAction(act);

		//Join de Verificação de Cartão - SubProcesso
		//	Direciona cartão digitado para a verificação de vencimento.
		act = new Action("joinVerificaCartao", MicJoinCartao.class);
		// Only typed cards go through the expiry check; chip, contactless and magnetic reads go
		// straight to the last-four-digits step.
		act.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		act.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		act.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		act.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		act.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		act.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(act);

		//Verifica Vencimento
		//	Verifica validade do cartão
		act = new Action("verificaVencimento", MicVencimentoCartao.class);
		// SUCESS, FILLED and UNECESSARY all continue, so an expiry that is absent or already known
		// does not block the flow.
		act.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		act.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		act.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		act.addActionForward(new ActionForward("USERCANCEL", RETURNCODE_ABORTED_BY_USER));
		// Each invalid-date result comes in a pair. ERRO_INVALID_DATA asks for the date again and
		// ERRO_INVALID_DATA_21YEAR restarts card reading, while their _AC counterparts abort the
		// transaction instead of retrying.
		act.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		act.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", RETURNCODE_TRANSACTION_ABORTED));
		act.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		act.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", RETURNCODE_TRANSACTION_ABORTED));
		addAction(act);

		//Captura 4 Ultimos digitos do cartão
		act = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		// UNECESSARY continues like SUCESS. ERRO_NOT_VALID restarts card reading rather than
		// asking for the digits again, and ERRO_NOT_VALID_AC aborts.
		act.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		act.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		act.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		act.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", RETURNCODE_TRANSACTION_ABORTED));
		act.addActionForward(new ActionForward("USERCANCEL", RETURNCODE_ABORTED_BY_USER));
		addAction(act);
		
		//Captura codigo de segurança 
		act = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		// Three results repeat this step: INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO.
		// A cancel with a reason therefore keeps the user here, and only plain USERCANCEL or
		// INVALID_LENGTH_AC ends the transaction.
		act.addActionForward(new ActionForward("FILLED", "verificaMultiplosProdutosFrota"));
		act.addActionForward(new ActionForward("SUCESS", "verificaMultiplosProdutosFrota"));
		act.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		act.addActionForward(new ActionForward("INVALID_LENGTH_AC", RETURNCODE_TRANSACTION_ABORTED));
		act.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		act.addActionForward(new ActionForward("USERCANCEL", RETURNCODE_ABORTED_BY_USER));
		act.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(act);
			
		//Verifica Múltiplos Produtos
		act = new Action("verificaMultiplosProdutosFrota", MicVerificaMultiplosProdutosFrota.class);
		// SIM enters the multi-product loop; NAO captures a single service instead.
		act.addActionForward(new ActionForward("SIM", "capturaProdutoServicoFrota"));
		act.addActionForward(new ActionForward("NAO", "servicoFuelControl"));
		addAction(act);
		
		//Captura Servico Frota	
		act = new Action("servicoFuelControl", MicCapturaServicoFuelControl.class);
		// UNECESSARY and SUCCESS both go to the query check, which is where the product loop also
		// exits.
		act.addActionForward(new ActionForward("UNECESSARY","verificaConsulta"));
		act.addActionForward(new ActionForward("SUCCESS","verificaConsulta"));
		act.addActionForward(new ActionForward("USERCANCEL", RETURNCODE_ABORTED_BY_USER));
		act.addActionForward(new ActionForward("ERROR", RETURNCODE_ERROR));
		addAction(act);
	
		//Captura Múltiplos Produtos		
		act = new Action("capturaProdutoServicoFrota", MicCapturaProdutoServicoFrota.class);
		// This is the product loop, which runs product, quantity, unit value and then this step
		// again. It leaves only on SUCCESS_CAPTURA_SERVICOS_FINALIZADA, a cancel or an error. For
		// two products, the steps run product, quantity, value, product, quantity, value, then
		// product returning the finished result, which goes to verificaConsulta.
		act.addActionForward(new ActionForward("SUCCESS","capturaQtdProdutoFrota"));
		act.addActionForward(new ActionForward("SUCCESS_CAPTURA_SERVICOS_FINALIZADA","verificaConsulta"));
		act.addActionForward(new ActionForward("UNECESSARY","capturaQtdProdutoFrota"));
		act.addActionForward(new ActionForward("USER_CANCEL", RETURNCODE_ABORTED_BY_USER));
		act.addActionForward(new ActionForward("ERROR", RETURNCODE_ERROR));
		addAction(act);
		
		//Captura Quantidade Produto Fuel
		act = new Action("capturaQtdProdutoFrota", MicCapturaQuantidadeProdutoFrota.class);
		// All three non-failure results continue to the unit value, so a quantity that is filled
		// or not needed is not asked for again.
		act.addActionForward(new ActionForward("SUCCESS","capturaValorUnitarioProduto"));
		act.addActionForward(new ActionForward("FILLED","capturaValorUnitarioProduto"));
		act.addActionForward(new ActionForward("UNECESSARY","capturaValorUnitarioProduto"));
		act.addActionForward(new ActionForward("USER_CANCEL", RETURNCODE_ABORTED_BY_USER));
		act.addActionForward(new ActionForward("ERROR", RETURNCODE_ERROR));
		addAction(act);
		
		//Captura Valor Unitario Produto Fuel
		act = new Action("capturaValorUnitarioProduto", MicCapturaValorUnitarioProdutoFrota.class);
		// Every non-failure result returns to product capture, which closes the loop.
		act.addActionForward(new ActionForward("SUCCESS","capturaProdutoServicoFrota"));
		act.addActionForward(new ActionForward("FILLED","capturaProdutoServicoFrota"));
		act.addActionForward(new ActionForward("UNECESSARY","capturaProdutoServicoFrota"));
		act.addActionForward(new ActionForward("USER_CANCEL", RETURNCODE_ABORTED_BY_USER));
		act.addActionForward(new ActionForward("ERROR", RETURNCODE_ERROR));
		addAction(act);
		
		//Verifica Consulta
		act = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		// IS_SEARCH ends the process with success right after capture, without questions, PIN,
		// authorization request or chip finishing.
		act.addActionForward(new ActionForward("IS_SEARCH",END_PROCESS_WITH_SUCCESS));
		act.addActionForward(new ActionForward("IS_NOT_SEARCH","solicitacaoConsultaPerguntas"));
		addAction(act);
		
		act = new Action("solicitacaoConsultaPerguntas", MicSolicitacaoConsultaPerguntas.class);
		act.addActionForward(new ActionForward("SUCCESS","capturaInformacoesAdicionais"));
		act.addActionForward(new ActionForward("UNECESSARY","capturaInformacoesAdicionais"));
		// On ERROR the flow skips additional information, confirmation, PIN and the authorization
		// request, and goes straight to statistics and then chip finishing.
		act.addActionForward(new ActionForward("ERROR","estatisticaVerificaComunicacao"));
		addAction(act);

		//Captura Informacoes Adicionais - SubProceso
		//	Obtem informações adicionais.
		act = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
		// NOT_REQUIRED is routed like SUCESS, so steps with nothing to ask do not change the path.
		act.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
		act.addActionForward(new ActionForward("NOT_REQUIRED", "capturaConfirmacaoPositiva"));
		act.addActionForward(new ActionForward("USER_CANCEL", RETURNCODE_ABORTED_BY_USER));
		act.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", RETURNCODE_ABORTED_BY_USER_WITHOUT_CANCELMESSAGE));
		act.addActionForward(new ActionForward("ERROR", RETURNCODE_ERROR));
		addAction(act);
			
		//Captura Confirmacao Positiva do cliente - SubProceso
		//	Testa se o cliente esta de acordo com as informações digitadas.
		act = new Action("capturaConfirmacaoPositiva", MicSubProcessCapturaConfirmacaoPositiva.class);
		// Both non-failure results lead to the card-type split that chooses between the chip and
		// PIN paths.
		act.addActionForward(new ActionForward("SUCESS", "joinCartao"));
		act.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));
		act.addActionForward(new ActionForward("USER_CANCEL", RETURNCODE_ABORTED_BY_USER));
		act.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", RETURNCODE_ABORTED_BY_USER_WITHOUT_CANCELMESSAGE));
		act.addActionForward(new ActionForward("ERRO", RETURNCODE_ERROR));
		addAction(act);

		act = new Action("joinCartao", MicJoinCartao.class);
		// Chip and contactless EMV cards take the GoOnChip path, while contactless stripe,
		// magnetic and typed cards take the PIN-entry path. Both paths meet again at
		// solicitaFuelControl.
		act.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		act.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		act.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		act.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		act.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		act.addActionForward(new ActionForward("ERROR", RETURNCODE_ERROR));
		addAction(act);
		
		// GoOnChip - SubProcesso
		act = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		act.addActionForward(new ActionForward("SUCESS", "solicitaFuelControl"));
		act.addActionForward(new ActionForward("USERCANCEL", RETURNCODE_ABORTED_BY_USER_WITHOUT_CANCELMESSAGE));
		act.addActionForward(new ActionForward("USERCANCEL_INTERNAL", RETURNCODE_ABORTED_BY_USER_WITHOUT_CANCELMESSAGE));
		act.addActionForward(new ActionForward("ERRO", RETURNCODE_ERROR));
		// NOTREQUIRED still proceeds to the authorization request. ERROR_FALLBACK removes the card
		// and restarts card reading so that another read can take place.
		act.addActionForward(new ActionForward("NOTREQUIRED", "solicitaFuelControl"));
		act.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		addAction(act);
		
		//Remove o cartão
		act = new Action("removeCardErro", MicRemoveCard.class);
		// Like removeCard, either result restarts card reading, so a failed removal still leads to
		// the new read.
		act.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		act.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(act);
		
		// Leitura do pin - SubProceso
		act = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		// NOTREQUIRED proceeds like SUCESS, so cards without PIN entry still reach the
		// authorization request.
		act.addActionForward(new ActionForward("SUCESS", "solicitaFuelControl"));
		act.addActionForward(new ActionForward("NOTREQUIRED", "solicitaFuelControl"));
		act.addActionForward(new ActionForward("USERCANCEL", RETURNCODE_ABORTED_BY_USER_WITHOUT_CANCELMESSAGE));
		act.addActionForward(new ActionForward("ERRO", RETURNCODE_ERROR));
		addAction(act);
		
		//Solicitacao FuelControl
		act = new Action("solicitaFuelControl", MicSolicitacaoFuelControl.class);
		// SUCESS, ERRO_REJEITADO_AUTORIZADORA and ERRO pass through statistics and chip finishing.
		// ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO skip both steps and go straight to the
		// final communication check.
		act.addActionForward(new ActionForward("SUCESS", "estatisticaVerificaComunicacao"));
		act.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		act.addActionForward(new ActionForward("ERRO", "estatisticaVerificaComunicacao"));
		act.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		act.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(act);
		
		// Estatistica Verifica Comunicacao
		act = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		// All three results go to the same step, so the statistics outcome never changes the path.
		act.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		act.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		act.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(act);

		//Join Cartao - Finish Chip
		act = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		// Only chip and contactless EMV cards run finishChip; the other card types go straight to
		// the communication check.
		act.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		act.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		act.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		act.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		act.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		act.addActionForward(new ActionForward("ERROR", RETURNCODE_ERROR));
		addAction(act);
		
		//Finish Chip
		act = new Action("finishChip", MicFinishChip.class);
		// An approval, a plain ERRO and a host denial all go to the communication check.
		act.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		act.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		// A card denial and UNECESSARY pass through the message step before the undo, while
		// ERRO_FINISH_CHIP goes straight to the undo step.
		act.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		act.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		act.addActionForward(new ActionForward("UNECESSARY", "trataRespostaCartao"));
		act.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(act);
	
		//Trata Resposta do Cartão
		act = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		// Both results lead to the message step, so the outcome of this check does not change the
		// path.
		act.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		act.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(act);

		//Exibe mensagem Finish Chip
		act = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		// SUCESS is the only forward registered for this step, and it always leads to the undo.
		act.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(act);
		
		// Verifica Comunicacao Solicitacao
		act = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// ERRO here aborts the transaction even after an authorization answer has been received.
		act.addActionForward(new ActionForward("SUCESS", "joinPagamentoParcial"));
		act.addActionForward(new ActionForward("ERRO", RETURNCODE_TRANSACTION_ABORTED));
		addAction(act);
		
		act = new Action("joinPagamentoParcial", MicJoinPagamentoParcial.class);
		// Without balance use, the process ends successfully; with balance use, the user is asked
		// about the partial amount.
		act.addActionForward(new ActionForward("NAO_UTILIZA_SALDO", END_PROCESS_WITH_SUCCESS));
		act.addActionForward(new ActionForward("UTILIZA_SALDO", "questionaSaldoParcial"));
		act.addActionForward(new ActionForward("ERROR", RETURNCODE_TRANSACTION_ABORTED));
		addAction(act);
		
		act = new Action("questionaSaldoParcial", MicQuestionaSaldoParcial.class);
		act.addActionForward(new ActionForward("SUCCESS", END_PROCESS_WITH_SUCCESS));
		// A refused partial balance sends the flow to the undo step, the same one used after a
		// chip denial.
		act.addActionForward(new ActionForward("DENIED", "desfazimentoOperacao"));
		addAction(act);
		
		act = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		// A successful undo ends with END_PROCESS_WITH_SUCCESS, the same code used for a completed
		// sale; only an undo ERROR reports RETURNCODE_ERROR.
		act.addActionForward(new ActionForward("SUCCESS", END_PROCESS_WITH_SUCCESS));
		act.addActionForward(new ActionForward("ERROR", RETURNCODE_ERROR));
		addAction(act);
		
		// No forward targets this key; it is reached only as the end key set below. Only
		// SUCESS_CHIPCARD and ERROR are registered here, so the other card-type results have no
		// forward at this step.
		act = new Action("joinRemoveCard", MicJoinCartao.class);
		act.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		act.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(act);
		
		//Remove Cartao
		act = new Action("removeCardFinally", MicRemoveCard.class);
		// This step registers no forwards and is reached only from joinRemoveCard.
		addAction(act);	
		
		// Every run begins with amount entry, so any data captured by the steps depends on this
		// starting point.
		setStartKeyAction("leituraValor");
		// The end key points to the card-removal split rather than to removeCardFinally itself.
		setEndKeyAction("joinRemoveCard");  
	}
}
