/*
 * Builds a private label cash transaction, or its query, as a graph of named micro-operations.
 * Both constructors write the transaction number and operation type into the shared object
 * returned by Contexto.getContexto(). The integration constructor also writes the amount and the
 * input object there. initialize registers each Action under a key, with the micro-operation class
 * it runs and an ActionForward for each result string; a forward points to another key or to a
 * numeric target. Control starts at leituraValor and passes through card reading, table 1F, pinpad
 * cryptography, card data capture, financing plan, chip or PIN handling, the request and chip
 * finishing.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCashPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCreditoPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCashPrivateLabel;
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
 * Process supplies addAction, setStartKeyAction, setEndKeyAction and the STATE_ constants used in
 * initialize; the constructors here only call super and fill context data.
 */
public class ProcessCashPrivateLabel extends com.fensaro.ctfclient.operacoes.Process {
	
	public ProcessCashPrivateLabel(ProcessConstructorArguments args, int numeroTransacao, int tipoCash){
		super(args);
		// The number is written before tipoCash is checked, so a rejected tipoCash still leaves
		// this number set on the context's EntradaApiTefC when the exception propagates.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setNumeroTransacao(numeroTransacao);
		// tipoCash picks which OperationEnum description is stored as the operation type: 1 gives
		// OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC, and 2 gives OP_CONSULTA_CASH_PRIVATE_LABEL.
		if(1==tipoCash){
		    Contexto.getContexto().setTipoOperacao(
		            OperationEnum.OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC.getDescription());
		}
		else if(2==tipoCash){
            Contexto.getContexto().setTipoOperacao(
                    OperationEnum.OP_CONSULTA_CASH_PRIVATE_LABEL.getDescription());
        }
		else{
            // Any other value, for example 0 or 3, makes construction fail.
            throw new IllegalArgumentException("Tipo de transação não esperado");
        }
	}
	
/**
 * Delegating first means tipoCash is validated before the amount and the integration object are
 * written, so a rejected type throws before this constructor stores either of them.
 */
public ProcessCashPrivateLabel(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao, int tipoCash){
        
        this(args,entradaIntegracao.getNumeroTransacao(), tipoCash);

        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
        
        // The integration object is kept whole in the context, in addition to the number and
        // amount copied out of it above.
        Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
    }
	/**
	 * Each block creates an Action, attaches forwards and registers it. Each forward maps a result
	 * string to either a key defined in this method or a numeric target, so a renamed key must be
	 * renamed in every forward that points to it.
	 */
	@Override
	public void initialize() {
		//Leitura do valor e verificação do valor digitado
		Action action = new Action ("leituraValor", MicLeituraValor.class);
		// INVALID_NUMBER runs leituraValor again, so the amount prompt repeats until a valid,
		// filled, cancelled or AC result comes back.
		action.addActionForward(new ActionForward ("INVALID_NUMBER", "leituraValor"));
		action.addActionForward(new ActionForward ("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward ("FILLED", "subProcessLeituraCartao"));
		// Numeric targets leave the named actions: here ERROR_AC goes to 6 and USERCANCEL to 3.
		action.addActionForward(new ActionForward ("ERROR_AC", 6));
		action.addActionForward(new ActionForward ("USERCANCEL", 3));
		addAction(action);
		
		//SubProcesso para leitura do cartão
		action = new Action ("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		action.addActionForward(new ActionForward ("SUCESS","solicita1F"));
		action.addActionForward(new ActionForward ("FILLED","solicita1F"));
		// Both cancel results of card reading go to 5, not to the 3 used by leituraValor's
		// USERCANCEL.
		action.addActionForward(new ActionForward ("USERCANCEL", 5));
		action.addActionForward(new ActionForward ("USERCANCEL_INTERNAL", 5));
		action.addActionForward(new ActionForward ("ERRO", 1));
		addAction(action);
		
		// solicita a tabela 1F
		action = new Action ("solicita1F", MicEnvio1FCashPrivateLabel.class);
		action.addActionForward(new ActionForward ("SUCESS","verificaCriptografiaPinpad"));
		// A failed 1F send is not final: the communication check's SUCESS continues to
		// cryptography just as a direct 1F SUCESS would, and its ERRO restarts card reading.
		action.addActionForward(new ActionForward ("ERRO","verificaComunicao1F"));
		// SOLICITA_CARGA_TABELA sends control back to card reading, so the card is read again
		// before 1F is sent once more.
		action.addActionForward(new ActionForward ("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
		addAction(action);
		
		//tratamento para verificar a comunicação com o CTF
		action = new Action ("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward ("SUCESS","verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward ("ERRO","subProcessLeituraCartao"));
		action.addActionForward(new ActionForward ("ERRO_RETURN_AC",6));
		addAction(action);
		
		// verificação de criptografia para leitura do pinpad
		action = new Action ("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
		// DUKPT, 3DES and the NOT_REQUIRED case all converge on joinVerificaCartao, so the card
		// data steps run whichever cryptography path was taken.
		action.addActionForward(new ActionForward ("VERIFY_DUKPT_3DES","subProcessCriptografiaDUKPT"));
		action.addActionForward(new ActionForward ("VERIFY_3DES","verificacaoCriptografia3DES"));
		action.addActionForward(new ActionForward ("NOT_REQUIRED","joinVerificaCartao"));
		addAction(action);
		
		// verificação de criptografia chave DUKPT
		action = new Action ("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
		action.addActionForward(new ActionForward ("SUCCESS","joinVerificaCartao"));
		action.addActionForward(new ActionForward ("USER_CANCEL", 3));
		action.addActionForward(new ActionForward ("USERCANCEL_INTERNAL", 5));
		// A DUKPT ERROR still continues to joinVerificaCartao, while a 3DES ERROR goes to 1.
		action.addActionForward(new ActionForward ("ERROR","joinVerificaCartao"));
		addAction(action);
		
		//Verificação de criptografia 3DES
		action = new Action ("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
		action.addActionForward(new ActionForward ("SUCCESS","joinVerificaCartao"));
		action.addActionForward(new ActionForward ("SUCCESS_3DES","joinVerificaCartao"));
		action.addActionForward(new ActionForward ("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA","joinVerificaCartao"));
		action.addActionForward(new ActionForward ("NOT_REQUIRED","joinVerificaCartao"));
		action.addActionForward(new ActionForward ("NO_PINPAD","joinVerificaCartao"));
		action.addActionForward(new ActionForward ("ERROR", 1));
		addAction(action);
		
		// Tratamento por tipo de cartão lido e verificação do vencimento
		
		//Join para aguardar a leitura do cartão
		action = new Action ("joinVerificaCartao", MicJoinCartao.class);
		// The card type reported by the join picks the route. Chip and contactless EMV cards check
		// the table load first, contactless stripe and magnetic cards go straight to the
		// last-digits capture, and typed cards check the expiry date first.
		action.addActionForward(new ActionForward ("SUCESS_CHIPCARD","verificaCargaTabela"));
		action.addActionForward(new ActionForward ("SUCESS_CONTACTLESS_EMV","verificaCargaTabela"));
		action.addActionForward(new ActionForward ("SUCESS_CONTACTLESS_TARJA","captura4UltimosDigito"));
		action.addActionForward(new ActionForward ("SUCESS_MAGNETICCARD","captura4UltimosDigito"));
		action.addActionForward(new ActionForward ("SUCESS_TYPEDCARD","verificaVencimento"));
		action.addActionForward(new ActionForward ("ERROR", 4));
		addAction(action);
		
		//verifica carga de tabela
		action = new Action ("verificaCargaTabela", MicVerificaCargaTabela1F.class);
		// CARGA_TABELA leaves the graph to 4 instead of continuing to digit capture.
		action.addActionForward(new ActionForward ("CARGA_TABELA", 4));
		action.addActionForward(new ActionForward ("SUCESS","captura4UltimosDigito"));
		addAction(action);
		
		//microoperação de verificação de vencimento
		action = new Action ("verificaVencimento", MicVencimentoCartao.class);
		action.addActionForward(new ActionForward ("SUCESS","captura4UltimosDigito"));
		action.addActionForward(new ActionForward ("FILLED","captura4UltimosDigito"));
		action.addActionForward(new ActionForward ("UNECESSARY","captura4UltimosDigito"));
		action.addActionForward(new ActionForward ("USERCANCEL", 3));
		// ERRO_INVALID_DATA repeats the expiry prompt, the 21YEAR variant restarts card reading,
		// and each _AC variant goes to 6.
		action.addActionForward(new ActionForward ("ERRO_INVALID_DATA","verificaVencimento"));
		action.addActionForward(new ActionForward ("ERRO_INVALID_DATA_AC",6));
		action.addActionForward(new ActionForward ("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward ("ERRO_INVALID_DATA_21YEAR_AC",6));
		addAction(action);
		
		//captura os 4 ultimos dígitos do cartão
		action = new Action ("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		action.addActionForward(new ActionForward ("SUCESS","capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward ("UNECESSARY","capturaCodigoSeguranca"));
		// An invalid last-digits entry restarts card reading, not just the digit prompt.
		action.addActionForward(new ActionForward ("ERRO_NOT_VALID","subProcessLeituraCartao"));
		action.addActionForward(new ActionForward ("ERRO_NOT_VALID_AC",6));
		action.addActionForward(new ActionForward ("USERCANCEL", 3));
		addAction(action);
		
		// Captura CVV do cartão
		action = new Action ("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		action.addActionForward(new ActionForward ("FILLED","leituraTipoFinanciamento"));
		action.addActionForward(new ActionForward ("SUCESS","leituraTipoFinanciamento"));
		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all run the CVV capture again.
		// This block uses named STATE_ constants from Process where other blocks use numbers.
		action.addActionForward(new ActionForward ("INVALID_LENGTH","capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("INVALID_LENGTH_AC",STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward ("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_MOTIVO","capturaCodigoSeguranca"));
		addAction(action);
		
		// the plan (as private label credit's) that the installments' capture reads
		action = new Action ("leituraTipoFinanciamento", MicLeituraTipoFinanciamentoCreditoPrivateLabel.class);
		// SUCESS_AVISTA skips installment capture and goes to joinCartao, and
		// SUCESS_APRAZOADMINISTRADO goes to capturaNumeroParcela first.
		action.addActionForward(new ActionForward ("SUCESS_AVISTA","joinCartao"));
		action.addActionForward(new ActionForward ("SUCESS_APRAZOADMINISTRADO","capturaNumeroParcela"));
		action.addActionForward(new ActionForward ("TIPO_INVALIDO_AC",6));
		action.addActionForward(new ActionForward ("USERCANCEL", 3));
		addAction(action);

		//verifica se a parcela é necessária e configurada
		action = new Action ("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		action.addActionForward(new ActionForward("FILLED","joinCartao"));
		action.addActionForward(new ActionForward ("SUCCESS","joinCartao"));
		action.addActionForward(new ActionForward ("NOT_REQUIRED","joinCartao"));
		// PARCELA_INVALIDA repeats the installment prompt, and PARCELA_INVALIDA_AC goes to 6.
		action.addActionForward(new ActionForward ("PARCELA_INVALIDA","capturaNumeroParcela"));
		action.addActionForward(new ActionForward ("PARCELA_INVALIDA_AC",6));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		//Join que aguarda de todos os cartões
		action = new Action ("joinCartao", MicJoinCartao.class);
		// This second action on MicJoinCartao routes by card type again. Chip and contactless EMV
		// go to go-on-chip, and the other types go to PIN reading; both paths rejoin at
		// solicitaCashPrivateLabel.
		action.addActionForward(new ActionForward ("SUCESS_CHIPCARD","subProcessGoOnChip"));
		action.addActionForward(new ActionForward ("SUCESS_CONTACTLESS_EMV","subProcessGoOnChip"));
		action.addActionForward(new ActionForward ("SUCESS_CONTACTLESS_TARJA","subProcessLeituraPin"));
		action.addActionForward(new ActionForward ("SUCESS_MAGNETICCARD","subProcessLeituraPin"));
		action.addActionForward(new ActionForward ("SUCESS_TYPEDCARD","subProcessLeituraPin"));
		action.addActionForward(new ActionForward ("ERROR", 1));
		addAction(action);
		
		// Go on Chip
		action = new Action ("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		action.addActionForward(new ActionForward ("SUCESS","solicitaCashPrivateLabel"));
		action.addActionForward(new ActionForward ("NOTREQUIRED","solicitaCashPrivateLabel"));
		action.addActionForward(new ActionForward ("USERCANCEL", 5));
		action.addActionForward(new ActionForward ("USERCANCEL_INTERNAL", 5));
		action.addActionForward(new ActionForward ("ERRO", 1));
		// ERROR_FALLBACK goes through removeCardErro. Both of its results lead back to card
		// reading, so the whole card flow restarts after a chip failure.
		action.addActionForward(new ActionForward ("ERROR_FALLBACK", "removeCardErro"));
		addAction(action);

		//retorno para ler o cartão
		action = new Action ("removeCardErro", MicRemoveCard.class);
		action.addActionForward(new ActionForward ("SUCESS","subProcessLeituraCartao"));
		action.addActionForward(new ActionForward ("ERROR","subProcessLeituraCartao"));
		addAction(action);
		
		//microoperação subProcesso de leitura do Pin
		action = new Action ("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		action.addActionForward(new ActionForward ("SUCESS","solicitaCashPrivateLabel"));
		action.addActionForward(new ActionForward ("NOTREQUIRED","solicitaCashPrivateLabel"));
		action.addActionForward(new ActionForward ("USERCANCEL", 5));
		action.addActionForward(new ActionForward ("ERRO", 1));
		addAction(action);
		
		//Solicitação de Cash ou Private Label
		action = new Action ("solicitaCashPrivateLabel", MicSolicitacaoCashPrivateLabel.class);
		// SUCESS and ERRO both go through the statistics step. ERRO_TRANS_JA_EFETUADA skips the
		// statistics step and chip finishing and goes straight to verificaComunicaoSolicitacao.
		action.addActionForward(new ActionForward ("SUCESS","estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward ("ERRO","estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward ("ERRO_TRANS_JA_EFETUADA","verificaComunicaoSolicitacao"));
		addAction(action);

		//Estatistica para verificar a comunicacao
		action = new Action ("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		// All three statistics results lead to the same join, so this step never changes the path.
		action.addActionForward(new ActionForward ("SUCESS","joinCartaoFinishChip"));
		action.addActionForward(new ActionForward ("ERROR","joinCartaoFinishChip"));
		action.addActionForward(new ActionForward ("UNECESSARY","joinCartaoFinishChip"));
		addAction(action);
		
		//Join do cartão para finalização
		action = new Action ("joinCartaoFinishChip", MicJoinCartao.class);
		// The third join sends chip and contactless EMV cards to finishChip. The other types skip
		// it and go to the post-request communication check.
		action.addActionForward(new ActionForward ("SUCESS_CHIPCARD","finishChip"));
		action.addActionForward(new ActionForward ("SUCESS_CONTACTLESS_EMV","finishChip"));
		action.addActionForward(new ActionForward ("SUCESS_CONTACTLESS_TARJA","verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward ("SUCESS_MAGNETICCARD","verificaComunicaoSolicitacao"));
		// Typed cards go on to the post-request communication check like magnetic cards.
		action.addActionForward(new ActionForward ("SUCESS_TYPEDCARD","verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward ("ERROR", 1));
		addAction(action);
		
		//Finalização do chip
		action = new Action ("finishChip", MicFinishChip.class);
		// finishChip results split four ways. A card refusal goes through trataRespostaCartao and
		// a message before undo, and ERRO_FINISH_CHIP goes directly to undo. A host refusal with
		// resend goes to a communication check and then a resend. Every other result goes to
		// verificaComunicaoSolicitacao.
		action.addActionForward(new ActionForward ("SUCESS_APROVADA","verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward ("ERRO","verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward ("SUCESS_NEGADA_CARTAO","trataRespostaCartao"));
		action.addActionForward(new ActionForward ("SUCESS_NEGADA_HOST","verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward ("SUCCESS_NEGADA_HOST_REENVIO","verificaComunicaoSolicitacaoReenvioNegadaHost"));
		action.addActionForward(new ActionForward ("UNECESSARY","verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward ("ERRO_FINISH_CHIP","desfazimentoOperacao"));
		addAction(action);
		
		//tratamento da negação do cartão
		action = new Action ("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		// MicVerificaComunicacaoCTF is reused under another key. Both of its results lead to the
		// message, so the card-refusal path reaches desfazimentoOperacao either way.
		action.addActionForward(new ActionForward ("SUCESS","exibeMensagemFinishChip"));
		action.addActionForward(new ActionForward ("ERRO","exibeMensagemFinishChip"));
		addAction(action);
		
		//exibe a mensagem a seguir da negação do cartão
		action = new Action ("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		action.addActionForward(new ActionForward ("SUCESS","desfazimentoOperacao"));
		addAction(action);
		
		//verifica a comunicação no momento da negação do host para reenviar para aprovação
		action = new Action ("verificaComunicaoSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
		// The ERRO result of this check leads to a second MicSolicitacaoCashPrivateLabel action
		// registered under its own key.
		action.addActionForward(new ActionForward ("ERRO","reenvioNegaHostSolicitaCashPrivateLabel"));
		addAction(action);
		
		//realiza o reenvio para o CTF
		action = new Action ("reenvioNegaHostSolicitaCashPrivateLabel", MicSolicitacaoCashPrivateLabel.class);
		// A successful resend goes to 0, the same target as a successful
		// verificaComunicaoSolicitacao.
		action.addActionForward(new ActionForward ("SUCESS", 0));
		addAction(action);
		
		//verifica a comunicação depois da solicitação
		action = new Action ("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// This action is the common exit of the main path: SUCESS goes to 0 and ERRO goes to 1.
		action.addActionForward(new ActionForward ("SUCESS", 0));
		action.addActionForward(new ActionForward ("ERRO", 1));
		addAction(action);
		

		// Microoperação de tratamento do desfazimento de operações no cartão.
		action = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		// Undo results map to the Process constants STATE_SUCESS and STATE_ERROR rather than to
		// numeric literals.
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		
		// The start key names leituraValor. The actions registered after this call are still part
		// of the same graph.
		setStartKeyAction("leituraValor");
		
		// A third action key on MicJoinCartao forwards only SUCESS_CHIPCARD, to removeCardFinally.
		action = new Action ("joinRemoveCard", MicJoinCartao.class);
		action.addActionForward(new ActionForward ("SUCESS_CHIPCARD","removeCardFinally"));
		addAction(action);

		// removeCardFinally gets no forwards.
		action = new Action ("removeCardFinally", MicRemoveCard.class);
		addAction(action);
		
		// joinRemoveCard is registered as the end action and is not reached by any forward added
		// above.
		setEndKeyAction("joinRemoveCard");
	}

}
