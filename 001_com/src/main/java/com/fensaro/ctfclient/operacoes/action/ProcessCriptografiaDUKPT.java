/*
 * Defines the DUKPT encryption-key setup operation as a graph of named actions, each running one
 * micro-operation class and choosing its successor from the outcome label it produces. The
 * constructor puts the operation type, integration input, transaction number and origin into the
 * shared context returned by Contexto.getContexto(), and initialize() then registers the actions.
 * The run starts at solicita1FCriptografiaDUKPT. The verification step either ends the run or
 * opens the key-injection branch. In that branch, certificate reading, the injection request and
 * key reading each send failures to one retry check, which can restart the whole graph from the
 * start action. The RSA key id, the certificate and the attempt counter are held on this instance
 * and read or written through ICriptografiaDUKPT.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.entrada.ICriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemInjecaoDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHabilitaCertificadoDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHabilitaInjetarChaveDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraCertificadoDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraInjetarChaveDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoInjecaoChaveDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoTentativaInjecao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

public class ProcessCriptografiaDUKPT extends com.fensaro.ctfclient.operacoes.Process implements ICriptografiaDUKPT
{
	/**
	 * Filled and read only through the ICriptografiaDUKPT accessors below; this class never
	 * assigns it itself.
	 */
	private String identificadorChaveRSA;
	private String certificadoCriptografico;
	/**
	 * Attempt counter that starts at 1. Only setTentativaInjecao changes it, so whatever drives
	 * the retry check must advance it, or the REFAZER_TENTATIVA_INJECAO loop has no bound from
	 * this class.
	 */
	private int tentativaInjecao = 1; 
	
	public ProcessCriptografiaDUKPT( ProcessConstructorArguments arguments, String tipoOperacao, EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao, OrigemTransacaoEnum codigoOrigemTransacao )
	{
		super(arguments);
		
		// The parameters go to the shared context, not to fields, so they are stored before
		// initialize() registers any action.
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao( codigoOrigemTransacao );
	}

	@Override
	public void initialize()
	{

		/*************************************************************************************/
		/* MODELO DE EXECUCAO: CENARIO 01                                                    */
		/*                                                                                   */
		/* 1) solicita Criptografia DUKPT                                                    */
		/* 2) verifica anterior                                                              */
		/* 3) verifica existencia do certificado                                             */
		/* 4) habilita certificado digital                                                   */
		/* 5) leitura certificado digital                                                    */
		/* 6) solicita injecao da chave                                                      */
		/* 7) habilita DUKPT                                                                 */
		/* 8) leitura injecao da chave                                                       */
		/* 9) exibe mensagem                                                                 */
		/*                                                                                   */
		/*************************************************************************************/
		Action areaAction;

		/*
		 * solicita1FCriptografiaDUKPT
		 */
		areaAction = new Action("solicita1FCriptografiaDUKPT", MicEnvio1FCriptografiaDUKPT.class);
		// Success, an unnecessary request and a table-load request all lead to the same
		// verification step. Only ERRO goes to the communication check.
		areaAction.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaDUKPT"));
		areaAction.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaDUKPT"));
		areaAction.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		areaAction.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "verificaCriptografiaDUKPT"));
		addAction(areaAction);

		/*
		 * verificaComunicao1F
		 */
		areaAction = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// If the 1F message failed but communication is confirmed, the operation ends as a success
		// without verifying DUKPT.
		areaAction.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		areaAction.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		areaAction.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(areaAction);
		
		/*
		 * verificaCriptografiaDUKPT
		 */
		areaAction = new Action("verificaCriptografiaDUKPT", MicVerificacaoCriptografiaDUKPT.class);
		areaAction.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		areaAction.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", STATE_SUCESS));
		areaAction.addActionForward(new ActionForward("SUCCESS_DUKPT", STATE_SUCESS));
		// SUCCESS_INJETAR_CHAVE_DUKPT is the only outcome that enters the injection branch. Every
		// other success or skip label ends the run at once.
		areaAction.addActionForward(new ActionForward("SUCCESS_INJETAR_CHAVE_DUKPT", "habilitaCertificadoDUKPT"));
		areaAction.addActionForward(new ActionForward("NOT_REQUIRED", STATE_SUCESS));
		areaAction.addActionForward(new ActionForward("NO_PINPAD", STATE_SUCESS));
		areaAction.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(areaAction);
		
		/*
		 * habilitaCertificadoDUKPT
		 */
		areaAction = new Action("habilitaCertificadoDUKPT", MicHabilitaCertificadoDUKPT.class);
		areaAction.addActionForward(new ActionForward("SUCCESS", "leituraCertificadoDUKPT"));
		areaAction.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(areaAction);
		
		/*
		 * leituraCertificadoDUKPT
		 */
		areaAction = new Action("leituraCertificadoDUKPT", MicLeituraCertificadoDUKPT.class);
		areaAction.addActionForward(new ActionForward("SUCCESS", "solicitacaoInjecaoChaveDUKPT"));
		// A certificate read error counts against the injection attempts instead of failing the
		// operation.
		areaAction.addActionForward(new ActionForward("ERROR", "verificacaoTentativaInjecao"));
		// A user cancel during certificate reading does not stop the flow: it continues to the
		// injection request, the same as success.
		areaAction.addActionForward(new ActionForward("USER_CANCEL", "solicitacaoInjecaoChaveDUKPT"));
		addAction(areaAction);
		
		/*
		 * solicitacaoInjecaoChaveDUKPT
		 */
		areaAction = new Action("solicitacaoInjecaoChaveDUKPT", MicSolicitacaoInjecaoChaveDUKPT.class);
		areaAction.addActionForward(new ActionForward("SUCCESS", "habilitaInjetarChaveDUKPT"));
		// A failed injection request is first checked for communication. Only if that check also
		// fails does it go to the retry decision.
		areaAction.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(areaAction);
		
		/*
		 * verificaComunicaoSolicitacao
		 */
		areaAction = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		areaAction.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		areaAction.addActionForward(new ActionForward("ERRO", "verificacaoTentativaInjecao"));
		addAction(areaAction);

		/*
		 * habilitaInjetarChaveDUKPT
		 */
		areaAction = new Action("habilitaInjetarChaveDUKPT", MicHabilitaInjetarChaveDUKPT.class);
		areaAction.addActionForward(new ActionForward("SUCCESS", "leituraInjetarChaveDUKPT"));
		// Only SUCCESS is mapped, so any other label from this step has no forward here.
		addAction(areaAction);		
		
		/*
		 * leituraInjetarChaveDUKPT
		 */
		areaAction = new Action("leituraInjetarChaveDUKPT", MicLeituraInjetarChaveDUKPT.class);
		areaAction.addActionForward(new ActionForward("SUCCESS", "exibeMensagemInjecaoDUKPT"));
		areaAction.addActionForward(new ActionForward("ERROR", "verificacaoTentativaInjecao"));
		// Unlike the certificate step, a cancel while reading the injected key ends the operation
		// as a user cancel.
		areaAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(areaAction);
		
		/*
		 * verificacaoTentativaInjecao
		 */
		areaAction = new Action("verificacaoTentativaInjecao", MicVerificacaoTentativaInjecao.class);
		// A retry restarts from the initial 1F request, so the whole sequence runs again,
		// including DUKPT verification.
		areaAction.addActionForward(new ActionForward("REFAZER_TENTATIVA_INJECAO", "solicita1FCriptografiaDUKPT"));
		// Running out of attempts still ends in STATE_SUCESS, so failing to inject the key does
		// not fail the enclosing operation.
		areaAction.addActionForward(new ActionForward("TENTATIVAS_ESGOTADAS", STATE_SUCESS));
		addAction(areaAction);
		
		/*
		 * exibeMensagemInjecaoDUKPT
		 */
		areaAction = new Action("exibeMensagemInjecaoDUKPT", MicExibeMensagemInjecaoDUKPT.class);
		areaAction.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		areaAction.addActionForward(new ActionForward("ERROR", STATE_SUCESS)); // aborta tambem em caso de erro
		addAction(areaAction);
		
		// The start key must match a registered action name exactly, as must every forward target
		// string above.
		setStartKeyAction("solicita1FCriptografiaDUKPT");
	}

	@Override
	public String getIdentificadorChaveRSA()
	{
		return identificadorChaveRSA;
	}

	@Override
	public void setIdentificadorChaveRSA(String identificadorChaveRSA)
	{
		this.identificadorChaveRSA = identificadorChaveRSA;
	}

	@Override
	public String getCertificadoCriptografico()
	{
		return certificadoCriptografico;
	}

	@Override
	public void setCertificadoCriptografico(String certificadoCriptografico)
	{
		this.certificadoCriptografico = certificadoCriptografico;
	}

	@Override
	public int getNumeroMaximoTentativasInjecaoDUKPT()
	{
		// Fixed maximum of 3 injection attempts. With the counter starting at 1, a counter that
		// rises by one per failure allows attempts 1, 2 and 3.
		return 3;
	}

	@Override
	public int getTentativaInjecao()
	{
		return this.tentativaInjecao;
	}

	@Override
	public void setTentativaInjecao(int tentativaInjecao)
	{
		this.tentativaInjecao = tentativaInjecao;
	}

}
