package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoVoucherCtah;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorEntrada;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicForcaRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Operação de Pré-Autorização de Crédito:<br><br>
 * 
 * Sequencia de microoperações:
 * <ul>
 * <li>{@link MicLeituraValor}: Coleta o(s) valor(es) da transação.</li>
 * <li>{@link MicSubProcessLeituraCartao}: Coleta dados do cartão.</li>
 * <li>{@link MicEnvio1FPreAutorizacao}: Comunica com o CTF (Primeiro F).</li>
 * <li>{@link MicRemoveCard}: Remove o cartão do leitor em caso de falha.</li>
 * <li>{@link MicSubProcessCriptografiaDUKPT}: Valida o crypto do PinPad.</li>
 * <li>{@link MicJoinCartao}: Identifica o tipo de cartão.</li>
 * <li>{@link MicVencimentoCartao}: Efetua a leitura do vencimento do cartão.</li>
 * <li>{@link MicCaptura4UltimodigitoCartao}: Leitura opcional dos 4 ultimos dígitos do pan.</li>
 * <li>{@link MicLeituraTipoFinanciamentoPreAutorizacao}: Captura opção de financiamento.</li>
 * <li>{@link MicCapturaNumeroParcela}: Captura número de parcelas, no caso de operação a prazo.</li>
 * <li>{@link MicCapturaValorEntrada}: Captura o valor de entrada, no caso de operação a prazo.</li>
 * <li>{@link MicCapturaValorParcela}: Captura o valor das parcelas, no caso de operação a prazo.</li>
 * <li>{@link MicLeituraTaxaEmbarque}: Captura o valor da Taxa de Embarque da transação.</li>
 * <li>{@link MicLeituraTaxaServico}: Captura o valor da Taxa de Serviço da transação.</li>
 * <li>{@link MicCapturaCodigoVoucherCtah}: Captura o numero do Código do Voucher do Cartão (CTAH).</li>
 * <li>{@link MicJoinCartao}: Identificação do tipo de cartão.</li>
 * <li>{@link MicSubProcessGoOnChip}: Permite reutilizar a mesma função de Go On Chip dessen módulo em todos os fluxos.</li>
 * <li>{@link MicSubProcessLeituraPin}: Permite reutilizar a mesma função de leitura de PIN dessen módulo em todos os fluxos.</li>
 * <li>{@link MicSubProcessCapturaInformacoesAdicionais}: Captura informações adicionais do cliente.</li>
 * <li>{@link MicEstatisticaVerificaComunicacaoCTF}: Realiza captura e exibição dos dados de estatística.</li>
 * <li>{@link MicVerificaComunicacaoCTF}: Verifica a comunicação com o CTF.</li>
 * <li>{@link MicFinishChip}: Complementa a transação quando cartão inserido.</li>
 * <li>{@link MicVerificaComunicacaoCTF}: Verifica a comunicação com o CTF.</li>
 * <li>{@link MicDesfazimentoOperacaoTransacaoCorrente}: Desfaz a transação corrente.</li>
 * </ul>
 * 
 * @see com.fensaro.ctfclient.operacoes.Process
 * 
 */
public class ProcessPreAutorizacao extends com.fensaro.ctfclient.operacoes.Process{

	
	
	public ProcessPreAutorizacao(ProcessConstructorArguments namesConstants) {

		// The shared context is written to after the superclass constructor has run.
		super(namesConstants);	
		
		// The operation type is set on the object returned by Contexto.getContexto(). Each
		// constructor in the chain sets it again after its own context writes.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PRE_AUT_CRED.getDescription());
	}
	
	public ProcessPreAutorizacao (ProcessConstructorArguments namesConstants, int numeroTransacao)
	{
		// This runs the base constructor first, so the operation type is already set before the
		// transaction number is stored.
		this(namesConstants);
		
		//numero da transacao
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		// The operation type is set again after the transaction number is written, so it is set
		// last in this constructor.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PRE_AUT_CRED.getDescription());
	}
	
	/**
	 * Construtor com Entrada de Integração
	 * 
	 * @param namesConstants
	 * @param entradaIntegracao
	 */
	public ProcessPreAutorizacao(ProcessConstructorArguments namesConstants, EntradaCTFClientCtrl entradaIntegracao) 
	{
		// entradaIntegracao must not be null, because its transaction number is read before
		// anything else is done with it. The transaction number is stored before the integration
		// object, the value and the origin.
		this(namesConstants, entradaIntegracao.getNumeroTransacao());
		
		//objeto entrada integracao
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		
		//Valor da Transacao
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
		
		//Origem da Transacao 
		Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
		// The operation type is set again after the value and origin are copied from the
		// integration input, so it is the last write in this constructor.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PRE_AUT_CRED.getDescription());
		
	}

	
	
	// ACTION CHAMADA PELO INICIALIZADOR
	@Override
	public void initialize() {
		
		//ACTION DE LEITURA DO VALOR
		Action acao = new Action("leituraValor", MicLeituraValor.class);
		// Each forward maps a result key to the name of another action, or to a number. A key only
		// matches when it is spelled exactly as written, so SUCESS and SUCCESS are different keys.
		// Target names must match a name given to addAction in this method.
		acao.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		acao.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		// Result keys that end in _AC go to numeric forward 6, while the same key without the
		// suffix repeats the step. The same pairing appears for the expiry date, last digits,
		// security code, installments, values and taxes.
		acao.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		acao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(acao);

		//ACTION SUB PROCESSO DE LEITURA DO CARTAO
		acao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		acao.addActionForward(new ActionForward("SUCESS", "envio1FPreAutorizacao"));
		acao.addActionForward(new ActionForward("FILLED", "envio1FPreAutorizacao"));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		acao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(acao);
		
		//ACTION DE ENVIO DOS DADOS PARA O CTF (1F INICIAL)
		acao = new Action("envio1FPreAutorizacao", MicEnvio1FPreAutorizacao.class);
		acao.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad")); //próxima micro
		acao.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad")); //próxima micro
		// A plain ERRO and ERRO_TRANSGENERICA go to two different communication checks. Only
		// verificaComunicao1F can continue the flow; the generic check has numeric forwards only.
		acao.addActionForward(new ActionForward("ERRO", "verificaComunicao1F")); //verifica comunicao
		acao.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1FGenerica")); //verifica comunicao
		acao.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao")); //refaz leitura cartao
		acao.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao")); //refaz leitura cartao
		addAction(acao);
		
		//VERIFICA COMUNICACAO COM O CTF GENERICA
		acao = new Action("verificaComunicao1FGenerica", MicVerificaComunicacaoCTF.class);
		acao.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		acao.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(acao);
		
		//ACTION VERIFICAÇÃO DE CRIPTOGRAFIA
		acao = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);		
		//flows forward
		acao.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		acao.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));		
		acao.addActionForward(new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga"));
		addAction(acao);
		
		//ACTION SUB PROCESSO DE CRIPTOGRAFIA DUKPT
		acao = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
		acao.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCarga"));
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		acao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		// A DUKPT error does not stop the flow. It continues to card identification exactly like
		// SUCCESS.
		acao.addActionForward(new ActionForward("ERROR", "joinCardVerificaCarga"));
		addAction(acao);
		
		//ACTION VERIFICACAO CRIPTOGRAFIA 3DES
		acao = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
		
		//flows forward
		acao.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCarga"));		
		acao.addActionForward(new ActionForward("SUCCESS_3DES", "joinCardVerificaCarga"));		
		acao.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinCardVerificaCarga"));
		acao.addActionForward(new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga"));		
		acao.addActionForward(new ActionForward("NO_PINPAD", "joinCardVerificaCarga"));		
		acao.addActionForward(new ActionForward("ERROR", STATE_ERROR));		
		
		//adiciona a action
		addAction(acao);		
		
		//ACTION JOIN CART ACEITANDO COMO ENTRADA CHIP, CONTACTLESS, TARJA OU DIGITADO
		acao = new Action("joinCardVerificaCarga", MicJoinCartao.class);
		
		//flows forward
		acao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		acao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		// Typed cards are the only card type that goes through the expiry date step. All other
		// types go straight to the last four digits.
		acao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento")); //só faz leitura do vencimento via teclado caso seja um cartao digitado 
		acao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		
		//ADICIONA A ACTION
		addAction(acao);			
		
		//VERIFICA COMUNICAO COM O CTF
		acao = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		
		//flows forward
		acao.addActionForward(new ActionForward("SUCESS", "joinCardVerificaCarga" ));		
		acao.addActionForward(new ActionForward("ERRO", "joinCartaoErro" ));
		acao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		
		//ADICIONA A ACTION
		addAction(acao);			
		
		//ACAO DE JOIN DO CARTAO QUANDO OCORRE ALGUM ERRO DE COMUNICACAO
		acao = new Action("joinCartaoErro", MicJoinCartao.class);
		// A chip card is removed before it is read again. The other card types go straight back to
		// reading.
		acao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard")); //remove o chip
		acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao")); //lê o contactless novamente
		acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao")); //lê o tarja contactless novamente
		acao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao")); //lê o cartao tarja novamente
		acao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao")); //lê o cartao digitado novamente
		acao.addActionForward(new ActionForward("ERROR", "removeCard")); //ocorreu algum erro na leitura
		
		//ADICIONA A ACTION
		addAction(acao);
		
		//ACTION PARA FORCAR A REMOCAO DO CARTAO DO PINPAD
		acao = new Action("forcaRemoveCard", MicForcaRemoveCard.class);		
		acao.addActionForward(new ActionForward("SUCESS", "removeCard"));
		addAction(acao);
		
		//ACTION PARA REMOVER O CARTAO DO PINPAD CASO ALGUM PROBLEMA OCORRER
		acao = new Action("removeCard", MicRemoveCard.class);		
		// SUCESS and ERROR both go back to card reading, so a failed removal still lets the
		// operator retry with a fresh read.
		acao.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao")); //lê o cartao novamente
		acao.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao")); //lê o cartao novamente
		addAction(acao);
		
		//ACTION DE VERIFICAÇÃO DO VENCIMENTO DO CARTÃO
		acao = new Action("verificaVencimento", MicVencimentoCartao.class);		
		//flows forward
		acao.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito")); //prox micro
		acao.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito")); //prox micro
		acao.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito")); //prox micro
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL)); //usuario cancelou operação
		// The retry targets this same action, so an invalid date is asked for again until a
		// different result comes back.
		acao.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento")); //tenta novamente a leitura
		acao.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		// The 21-year date error restarts the card read instead of only asking for the date again.
		acao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao")); //tenta ler novamente
		acao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acao);
		
		//ACTION DE CAPTURA DO 4 ULTIMOS DIGITO
		acao = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);		
		//flows forward
		acao.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca")); //prox micro
		acao.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca")); //prox micro
		acao.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao")); //caso os ultimos nao forem validos, lê o cartao novamente
		acao.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL)); //usuario cancelou operação
		addAction(acao);
			
		//ACTION DE CAPTURA DO CODIGO DE SEGURANCA
		acao = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);		
		//flows forward
		acao.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamentoPreAutorizacao")); //prox micro
		// A result saying the code is required continues like a successful capture, not like a
		// retry.
		acao.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "leituraTipoFinanciamentoPreAutorizacao")); //prox micro
		acao.addActionForward(new ActionForward("FILLED", "leituraTipoFinanciamentoPreAutorizacao")); //prox micro
		acao.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca")); //tenta novamente a leitura
		acao.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL)); //caso cancelado pelo usuario
		// A cancellation that asks for a reason repeats the security code capture instead of
		// ending the operation.
		acao.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(acao);
		
		//ACTION DE TIPO DE FINANCIAMENTO
		acao = new Action("leituraTipoFinanciamentoPreAutorizacao", MicLeituraTipoFinanciamentoPreAutorizacao.class);		
		//flows forward
		acao.addActionForward(new ActionForward("SUCESS_AVISTA", "leituraTaxaEmbarque")); //prox micro
		acao.addActionForward(new ActionForward("SUCESS_APRAZO", "capturaNumeroParcela")); //prox micro
		acao.addActionForward(new ActionForward("SUCCESS_ADMINISTRADORA", "capturaNumeroParcela"));
		acao.addActionForward(new ActionForward("SUCCESS_LOJISTA", "capturaNumeroParcela"));
		acao.addActionForward(new ActionForward("FILLED_AVISTA", "leituraTaxaEmbarque"));
		acao.addActionForward(new ActionForward("FILLED_APRAZO", "capturaNumeroParcela"));
		acao.addActionForward(new ActionForward("ERROR_FINANCIAMENTO_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acao);
		
		//micro de captura do numero de parcelas
		acao = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		//flows forward
		acao.addActionForward(new ActionForward("SUCCESS", "capturaValorEntrada")); //prox micro
		acao.addActionForward(new ActionForward("FILLED", "capturaValorEntrada")); //prox micro
		// Every outcome except cancellation or an invalid installment continues to
		// capturaValorEntrada. The entry and installment value steps then decide for themselves
		// whether they are needed.
		acao.addActionForward(new ActionForward("NOT_REQUIRED", "capturaValorEntrada")); //prox micro
		acao.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela")); //repete a coleta da parcela
		acao.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL)); //cancela a operacao
		addAction(acao);
		
		//micro de captura do valor de entrada da transação
		acao = new Action("capturaValorEntrada", MicCapturaValorEntrada.class);
		acao.addActionForward(new ActionForward("SUCESS", "capturaValorParcelas"));
		acao.addActionForward(new ActionForward("FILLED", "capturaValorParcelas")); //prox micro
		acao.addActionForward(new ActionForward("UNECESSARY", "capturaValorParcelas"));
		acao.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorEntrada"));
		acao.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(acao);
		
		//micro de captura do valor das parcelas
		acao = new Action("capturaValorParcelas", MicCapturaValorParcela.class);
		// The taxes are always asked for, on both the cash and the installment path.
		acao.addActionForward(new ActionForward("SUCESS", "leituraTaxaEmbarque"));
		acao.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque")); //prox micro
		acao.addActionForward(new ActionForward("UNECESSARY", "leituraTaxaEmbarque"));
		acao.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorParcelas"));
		acao.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(acao);
		
		//micro de captura do valor da taxa de embarque
		acao = new Action("leituraTaxaEmbarque", MicLeituraTaxaEmbarque.class);
		acao.addActionForward(new ActionForward("SUCESS", "leituraTaxaServico"));
		acao.addActionForward(new ActionForward("FILLED", "leituraTaxaServico")); //prox micro
		acao.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaEmbarque")); //repete a coleta da taxa de embarque
		acao.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL)); //cancela a operacao
		addAction(acao);
		
		//micro de captura do valor da taxa de serviço
		acao = new Action("leituraTaxaServico", MicLeituraTaxaServico.class);
		acao.addActionForward(new ActionForward("SUCESS", "capturaVoucherCtah"));
		acao.addActionForward(new ActionForward("FILLED", "capturaVoucherCtah")); //prox micro
		acao.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaServico")); //tenta a leitura novamente da taxa de serviço
		acao.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL)); //cancela a operacao
		addAction(acao);
		
		// Captura o numero do Código de Voucher do CTAH
		acao = new Action("capturaVoucherCtah", MicCapturaCodigoVoucherCtah.class);
		acao.addActionForward(new ActionForward("SUCCESS", "joinCartaoGoOnChip")); //prox micro
		acao.addActionForward(new ActionForward("FILLED", "joinCartaoGoOnChip")); //prox micro
		acao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoGoOnChip")); //prox micro
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL)); //cancela a operacao
		addAction(acao);

		//ACTION JOIN CART DE SAIDA CHIP
		acao = new Action("joinCartaoGoOnChip", MicJoinCartao.class);
		
		//flows forward
		acao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip")); //caso seja chip prossegue
		// Chip and EMV contactless cards go through Go On Chip and then straight to the send. They
		// skip subProcessLeituraPin and capturaInformacoesAdicionais, which only magnetic,
		// contactless stripe and typed cards pass through.
		acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip")); //caso seja contactless prossegue
		acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin")); //caso seja um cartao tarja contactless
		acao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin")); //caso seja um cartao tarja magnetico
		acao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin")); //caso seja um cartao digitado			
		acao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		
		//ADICIONA A ACTION
		addAction(acao);		
		
		//ACTION PARA CAUCULAR O FLUXO DE EMV (GO ON CHIP)
		acao = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		// NOTREQUIRED follows the same path as success, to the final send.
		acao.addActionForward(new ActionForward("SUCESS", "envioTransacaoPreAutorizacao")); //prox micro
		acao.addActionForward(new ActionForward("NOTREQUIRED", "envioTransacaoPreAutorizacao")); //prox micro
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		acao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// A fallback removes the card and starts card reading again, so the next read can use
		// another entry mode.
		acao.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro")); //executa o fall back a partir da action removecardErro
		addAction(acao);	
		
		//ACTION PARA CHAMADA DA MICRO REMOVECAR CASO HAJA ALGUM ERRO
		acao = new Action("removeCardErro", MicRemoveCard.class);		
		acao.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao")); //lê o cartao novamente
		acao.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao")); //lê o cartao novamente
		addAction(acao);			
		
		//ACTION DE COLETA DA SENHA DO PORTADOR PELO PINPAD
		acao = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		
		//flows forward
		acao.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
		acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		acao.addActionForward(new ActionForward("NOTREQUIRED", "capturaInformacoesAdicionais"));
		
		//ADICIONA A ACTION
		addAction(acao);
		
		//TRATAMENTO DAS INFORMACOES ADICIONAIS TEF
		acao = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
		//proxima micro
		acao.addActionForward(new ActionForward("SUCESS", "envioTransacaoPreAutorizacao"));
		//se nao e necessario tratar informacoes adicionais
		//vai para o envio da transacao
		acao.addActionForward(new ActionForward("NOT_REQUIRED", "envioTransacaoPreAutorizacao"));
		// USER_CANCEL and USER_CANCEL_INTERNAL lead to different numeric forwards, 3 and 5.
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));		
		acao.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(acao);
		
		//ACTION DE ENVIO DOS DADOS PARA O CTF
		acao = new Action("envioTransacaoPreAutorizacao", MicEnvioTransacaoPreAutorizacao.class);
		acao.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		acao.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		// An already-processed transaction skips statistics and the whole chip finishing branch
		// and goes straight to the final communication check.
		acao.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		acao.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "estatisticaVerificaComunicacao"));
		// A referred credit leaves this loop through capturaConfirmacaoPositiva, whose SUCESS key
		// sends the transaction to envioTransacaoPreAutorizacao again. The send and confirmation
		// steps repeat for as long as those two keys keep coming back.
		acao.addActionForward(new ActionForward("CREDITO_REFERIDO", "capturaConfirmacaoPositiva"));
		//adiciona a action
		addAction(acao);		
		
		//TRATAMENTO DAS CONFIRMACOES POSITIVAS
		acao = new Action("capturaConfirmacaoPositiva", MicSubProcessCapturaConfirmacaoPositiva.class);
		//se foram captuadas as confirmacoes positivas e essas confirmacoes tiverem sido bem-sucedidas
		//retorna para o envio da transacao
		acao.addActionForward(new ActionForward("SUCESS", "envioTransacaoPreAutorizacao"));
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		acao.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));		
		//caso nao seja necessario capturar nenhuma confirmacao do estabelecimento segue o OP de pre-autorizacao
		acao.addActionForward(new ActionForward("NOT_REQUIRED", "estatisticaVerificaComunicacao"));
		
		acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(acao);				
		
		//ACTION QUE PEGA E FORMATA AS INFORMACOES DE ESTATISTICA
		acao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		// Statistics never block the flow; all three results lead to the card type check that
		// picks the finishing path.
		acao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip")); //prox micro
		acao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip")); //prox micro
		acao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip")); //prox micro
		addAction(acao);
		
		//ACTION JOIN CART DE FINALIZACAO DE CHIP
		acao = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		
		//flows forward
		acao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip")); //caso seja chip prossegue
		acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip")); //caso seja contactless prossegue
		// Non-chip cards have nothing to finish on the card and go directly to the final
		// communication check.
		acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao")); //caso seja um cartao tarja contactless
		acao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao")); //caso seja um cartao tarja magnetico
		acao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao")); //caso seja um cartao digitado			
		acao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		
		//ADICIONA A ACTION
		addAction(acao);		
		
		//ACTION DE FINALIZACAO DE CHIP
		acao = new Action("finishChip", MicFinishChip.class);		
		//flows forward
		acao.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));	
		acao.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "verificaComunicaoSolicitacao"));	
		acao.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		acao.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));	
		// A card-side denial while offline does not end the flow here. It sends the transaction
		// again through envioTransPreAutorizacaoOff, which routes every outcome to
		// verificaComunicaoSolicitacao.
		acao.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "envioTransPreAutorizacaoOff"));	
		acao.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));	
		// Only this denial takes the resend path. The other host denial ends at the ordinary
		// communication check.
		acao.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoReenvioNegadaHost"));	
				
		// UNECESSARY follows the same path as a card-side denial, so it also reaches
		// desfazimentoOperacao.
		acao.addActionForward(new ActionForward("UNECESSARY", "trataRespostaCartao"));		
		// The card-side denial (via trataRespostaCartao and the message step) and a finish chip
		// failure both end in desfazimentoOperacao. The current transaction is undone after the
		// host has already been contacted.
		acao.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		
		//adiciona a action
		addAction(acao);
		
		//ACTION DE ENVIO DOS DADOS PARA O CTF (OFF)
		acao = new Action("envioTransPreAutorizacaoOff", MicEnvioTransacaoPreAutorizacao.class);
		acao.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		acao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		acao.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		acao.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		acao.addActionForward(new ActionForward("CREDITO_REFERIDO", "verificaComunicaoSolicitacao"));
		//adiciona a action
		addAction(acao);
		
		//ACTION QUE TRATA A RESPOSTA RECEBIDA DO CARTAO
		acao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		// Both results lead on to showing the finish chip message, so a communication failure here
		// does not skip the undo.
		acao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip")); //prox micro
		acao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip")); //prox micro
		addAction(acao);
		
		//ACTION QUE EXIBE A MENSAGEM DE RETORNO DE FINISH CHIP
		acao = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);		
		//flows forward
		acao.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));		
		//adiciona a action
		addAction(acao);
		
		//ACTION DE VERIFICACAO DE COMUNICACAO
		acao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// This is the common end point of the flow. Its result becomes a numeric forward, either 0
		// or 1.
		acao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(acao);
		
		//ACTION DE VERIFICACAO DE COMUNICACAO (REENVIO NEGADA_HOST)
		acao = new Action("verificaComunicaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
		// ERRO is the only key mapped here, so only that result leads to the resend.
		acao.addActionForward(new ActionForward("ERRO", "reenvioTransacaoNegadaHostPreAutorizacao")); //reenviar
		addAction(acao);		
		
		//ACTION DE ENVIO DOS DADOS PARA O CTF (REENVIO NEGADA_HOST)
		acao = new Action("reenvioTransacaoNegadaHostPreAutorizacao", MicEnvioTransacaoPreAutorizacao.class);
		acao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		addAction(acao);	
		
		//ACTION DE DESFAZIMENTO DE OPERACAO DEVIDO A PROBLEMAS DURANTE O FINISH CHIP
		acao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);		
		//flows forward
		acao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS)); 		
		acao.addActionForward(new ActionForward("ERROR", STATE_ERROR));		
		addAction(acao);
		
		//seta a acao inicial
		setStartKeyAction("leituraValor");
		
		//ACTION JOIN CARTAO DA SEQUENCIA FINAL
		acao = new Action("joinRemoveCard", MicJoinCartao.class);		
		// Only a chip card result is mapped, so only chip cards reach the final removal.
		acao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		addAction(acao);
		
		//ACTION DE REMOÇÃO DO CARTÃO GENERICA
		acao = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(acao);	

		//seta a acao final
		setEndKeyAction("joinRemoveCard");	
		
	}

}
