/*
 * Builds the manual technical write-off flow as a chain of named actions, each running one
 * micro-operation class and forwarding on its result code. The constructor prepares the shared
 * Contexto: it stamps the transaction number on the EntradaApiTefC, records the operation type and
 * installs a fresh DadosBaixaTecnicaManual. initialize registers nine capture steps in a fixed
 * order: OS number, technician, establishment name, address, phone, date/time, load code,
 * occurrence code and EPS. These are followed by sending the transaction and checking the reply.
 * Every capture step can end the process through USER_CANCEL, while the send and reply steps have
 * no cancel route.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoCarga;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoOcorrencia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataHoraBaixaTecnica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEPSCredenciada;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEnderecoEstabelecimento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaIdentificacaoTecnico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNomeEstabelecimento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroOS;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefoneEstabelecimento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoBaixaTecnicaManual;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTempExibeBaixaTecnicaManual;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;

public class ProcessBaixaTecnicaManual extends com.fensaro.ctfclient.operacoes.Process{
	/**
	 * All three writes go to the Contexto singleton rather than to fields of this object, so they
	 * overwrite whatever a previous process left there.
	 */
	public ProcessBaixaTecnicaManual(ProcessConstructorArguments poArgs, int transactionNumber) {
		super(poArgs);
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setNumeroTransacao( transactionNumber );
		Contexto.getContexto().setTipoOperacao( OperationEnum.OP_BAIXA_TECNICA_MANUAL.getDescription() );
		// A new DadosBaixaTecnicaManual replaces the previous one, so data captured during an
		// earlier write-off cannot carry into this one.
		Contexto.getContexto().setBaixaTecnicaManual( new DadosBaixaTecnicaManual());
	}

	/**
	 * Each Action pairs a key with the micro-operation class to run, and each ActionForward maps
	 * one result code of that step to the key of the next action or to an inherited STATE_
	 * constant. Forward targets must match a registered key exactly, for example
	 * "leituraIdentificacaoTecnico".
	 */
	@Override
	public void initialize(){
		
		//Leitura do numero da OS
		Action actionLeituraNumeroOS = new Action("leituraNumeroOS", MicCapturaNumeroOS.class );
		// SUCESS and FILLED lead to the same next step, a pattern repeated on every capture step;
		// only USER_CANCEL leaves the sequence.
		actionLeituraNumeroOS.addActionForward( new ActionForward( "SUCESS", "leituraIdentificacaoTecnico") );
		actionLeituraNumeroOS.addActionForward( new ActionForward( "FILLED", "leituraIdentificacaoTecnico") );
		// Each capture step repeats this mapping to STATE_USER_CANCEL, so a cancel at any prompt
		// ends the whole process.
		actionLeituraNumeroOS.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL) );		
		this.addAction(actionLeituraNumeroOS);
		
		//Leitura da identificacao do tecnico
		Action actionLeituraIdentificacaoTecnico = new Action("leituraIdentificacaoTecnico", MicCapturaIdentificacaoTecnico.class );
		actionLeituraIdentificacaoTecnico.addActionForward( new ActionForward( "SUCESS", "leituraNomeEstabelecimento") );
		actionLeituraIdentificacaoTecnico.addActionForward( new ActionForward( "FILLED", "leituraNomeEstabelecimento") );
		actionLeituraIdentificacaoTecnico.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL) );		
		this.addAction(actionLeituraIdentificacaoTecnico);
		
		//Nome do Estabelecimento
		Action actionLeituraNomeEstabelecimento = new Action("leituraNomeEstabelecimento", MicCapturaNomeEstabelecimento.class );
		actionLeituraNomeEstabelecimento.addActionForward( new ActionForward( "SUCESS", "leituraEnderecoEstabelecimento") );
		actionLeituraNomeEstabelecimento.addActionForward( new ActionForward( "FILLED", "leituraEnderecoEstabelecimento") );
		actionLeituraNomeEstabelecimento.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL) );		
		this.addAction(actionLeituraNomeEstabelecimento);
		
		//Id endereco estabelecimento
		Action actionLeituraEnderecoEstabelecimento = new Action("leituraEnderecoEstabelecimento", MicCapturaEnderecoEstabelecimento.class );
		actionLeituraEnderecoEstabelecimento.addActionForward( new ActionForward( "SUCESS", "leituraTelefoneEstabelecimento") );
		actionLeituraEnderecoEstabelecimento.addActionForward( new ActionForward( "FILLED", "leituraTelefoneEstabelecimento") );
		actionLeituraEnderecoEstabelecimento.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL) );		
		this.addAction(actionLeituraEnderecoEstabelecimento);
		
		//Telefone do estabelecimento
		Action actionLeituraTelefoneEstabelecimento = new Action("leituraTelefoneEstabelecimento", MicCapturaTelefoneEstabelecimento.class );
		actionLeituraTelefoneEstabelecimento.addActionForward( new ActionForward( "SUCESS", "leituraDataBaixaTecnica") );
		actionLeituraTelefoneEstabelecimento.addActionForward( new ActionForward( "FILLED", "leituraDataBaixaTecnica") );
		actionLeituraTelefoneEstabelecimento.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL) );		
		this.addAction(actionLeituraTelefoneEstabelecimento);
		
		//id da leitura da data do servico
		Action actionLeituraDataServico = new Action("leituraDataBaixaTecnica", MicCapturaDataHoraBaixaTecnica.class );
		actionLeituraDataServico.addActionForward( new ActionForward( "SUCESS", "leituraCodigoCarga") );
		actionLeituraDataServico.addActionForward( new ActionForward( "FILLED", "leituraCodigoCarga") );
		// INVALID_DATE forwards back to this same action, so the date/time step repeats until it
		// yields SUCESS, FILLED or USER_CANCEL; no retry limit is set here.
		actionLeituraDataServico.addActionForward( new ActionForward( "INVALID_DATE", "leituraDataBaixaTecnica") );
		actionLeituraDataServico.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL) );		
		this.addAction(actionLeituraDataServico);
		
		//id leitura Codigo de Carga
		Action actionLeituraCodigoCarga = new Action("leituraCodigoCarga", MicCapturaCodigoCarga.class);
		actionLeituraCodigoCarga.addActionForward( new ActionForward( "SUCESS", "leituraCodigoOcorrencia") );
		actionLeituraCodigoCarga.addActionForward( new ActionForward( "FILLED", "leituraCodigoOcorrencia") );
		actionLeituraCodigoCarga.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL) );		
		this.addAction(actionLeituraCodigoCarga);
		
		//id leitura Codigo de Ocorrencia
		Action actionLeituraCodigoOcorrencia = new Action("leituraCodigoOcorrencia", MicCapturaCodigoOcorrencia.class);
		actionLeituraCodigoOcorrencia.addActionForward( new ActionForward( "SUCESS", "leituraEPSCredenciada") );
		actionLeituraCodigoOcorrencia.addActionForward( new ActionForward( "FILLED", "leituraEPSCredenciada") );
		actionLeituraCodigoOcorrencia.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL) );		
		this.addAction(actionLeituraCodigoOcorrencia);
		
		//id leitura EPS credenciada
		Action actionLeituraEPSCredenciada = new Action("leituraEPSCredenciada", MicCapturaEPSCredenciada.class);
		actionLeituraEPSCredenciada.addActionForward( new ActionForward( "SUCESS", "enviaTransacaoBaixaTecnicaManual") );
		actionLeituraEPSCredenciada.addActionForward( new ActionForward( "FILLED", "enviaTransacaoBaixaTecnicaManual") );
		actionLeituraEPSCredenciada.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL) );		
		this.addAction(actionLeituraEPSCredenciada);
		
		//MIC Enviar Transação 
		Action actionEnviaTransacaoBaixaTecnicaManual = new Action("enviaTransacaoBaixaTecnicaManual", MicEnvioTransacaoBaixaTecnicaManual.class );
		// SUCESS and ERRO both go to trataRespostaSolicitacao, so the final outcome is decided by
		// MicVerificaComunicacaoCTF rather than by the send step; this step registers no
		// USER_CANCEL forward.
		actionEnviaTransacaoBaixaTecnicaManual.addActionForward( new ActionForward( "SUCESS", "trataRespostaSolicitacao") );
		actionEnviaTransacaoBaixaTecnicaManual.addActionForward( new ActionForward( "ERRO", "trataRespostaSolicitacao") );
		// TEST skips the reply check and goes to exibeBaixaTecnicaManual, whose only forward ends
		// in STATE_SUCESS.
		actionEnviaTransacaoBaixaTecnicaManual.addActionForward( new ActionForward( "TEST", "exibeBaixaTecnicaManual") );		
		this.addAction(actionEnviaTransacaoBaixaTecnicaManual);
		
		//Trata a resposta da solicitação
		Action actionTrataRespostaSolicitacao = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		// The normal path reaches a terminal state only here: SUCESS ends in STATE_SUCESS and ERRO
		// in STATE_ERROR.
		actionTrataRespostaSolicitacao.addActionForward( new ActionForward( "SUCESS", STATE_SUCESS) );
		actionTrataRespostaSolicitacao.addActionForward( new ActionForward( "ERRO", STATE_ERROR) );
		this.addAction(actionTrataRespostaSolicitacao);
		
		//Exibe baixa tecnica manual
		Action actionExibeBaixaTecnicaManual = new Action("exibeBaixaTecnicaManual", MicTempExibeBaixaTecnicaManual.class );
		actionExibeBaixaTecnicaManual.addActionForward( new ActionForward( "SUCESS", STATE_SUCESS) );
		this.addAction(actionExibeBaixaTecnicaManual);
		
		
		// Set after all actions are registered; the flow begins at the OS number capture.
		this.setStartKeyAction("leituraNumeroOS");
	}
}
