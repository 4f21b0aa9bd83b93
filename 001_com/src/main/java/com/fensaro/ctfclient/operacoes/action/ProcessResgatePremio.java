/*
 * Runs a loyalty-reward redemption as a state machine of named actions, each bound to a
 * micro-operation class, whose forwards map each result code to the next action or to a terminal
 * state. The path goes from an AID query through card reading, a 1F request and card-type checks,
 * then captures the last four digits and the security code. After that it either ends or queries
 * rewards, shows the reward menu, captures a quantity, confirms, sends the redemption and shows a
 * pinpad message. The process also holds the shared state that the micro-operations read and write
 * through its many interfaces. The chosen reward and quantity are not kept here; they are read
 * from and written to the current Contexto entry data. The end action always runs a card-type join
 * and then card removal.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.ICapturaNumeroPremios;
import com.fensaro.ctfclient.operacoes.entrada.ICaputura4UltimosDigitos;
import com.fensaro.ctfclient.operacoes.entrada.ICaputuraCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.entrada.IConfirmacaoResgatePremio;
import com.fensaro.ctfclient.operacoes.entrada.IConsulta;
import com.fensaro.ctfclient.operacoes.entrada.IDadoCartao;
import com.fensaro.ctfclient.operacoes.entrada.IDadoCartaoMutable;
import com.fensaro.ctfclient.operacoes.entrada.IDados1F;
import com.fensaro.ctfclient.operacoes.entrada.IDadosConsultaAID;
import com.fensaro.ctfclient.operacoes.entrada.IEnvio1FResgatePremio;
import com.fensaro.ctfclient.operacoes.entrada.IExibeMensagemPinpad;
import com.fensaro.ctfclient.operacoes.entrada.IExibeMenuResgatePremios;
import com.fensaro.ctfclient.operacoes.entrada.IIntegracao;
import com.fensaro.ctfclient.operacoes.entrada.INsuTransacao;
import com.fensaro.ctfclient.operacoes.entrada.IProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.entrada.IRemoveCard;
import com.fensaro.ctfclient.operacoes.entrada.ISpecificUserCancel;
import com.fensaro.ctfclient.operacoes.entrada.IVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroPremios;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfirmacaoResgatePremio;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FResgatePremio;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioConsultaAID;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMenuResgatePremios;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoResgatePremio;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.model.Cartao;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.CodigoSeguranca;
import com.fensaro.ctfclient.operacoes.model.GetInfo;
import com.fensaro.ctfclient.operacoes.model.IPlanoModoCredito;
import com.fensaro.ctfclient.apitef.model.Premio;
import com.fensaro.ctfclient.operacoes.model.Produto;
import com.fensaro.ctfclient.operacoes.model.TabelaCriptografia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class ProcessResgatePremio extends com.fensaro.ctfclient.operacoes.Process implements
		IProcessLeituraCartao,IConsulta,IExibeMenuResgatePremios,
		ICapturaNumeroPremios,IDadoCartao,IRemoveCard,IConfirmacaoResgatePremio,IDados1F,
		IVerificaComunicacaoCTF,IDadoCartaoMutable,ICaputura4UltimosDigitos,ICaputuraCodigoSeguranca,
		IIntegracao,INsuTransacao,IDadosConsultaAID,IEnvio1FResgatePremio,ISpecificUserCancel,
		IExibeMensagemPinpad{


	private EntradaCTFClientCtrl entradaIntegracao;
	private int numeroTransacao;
	private BigDecimal valor;
	private Cartao cartao;
	private Cartao cartaoAnterior;
	private boolean novaLeituraCartao;
	private EntradaApiTefC entrada;
	private SaidaApiTefC saida;
	private CodigoErroIntegracao codigoErroIntegracao;
	/**
	 * Default card-removal text, 32 characters including its padding spaces; setRemoveCardMessage
	 * replaces it, and getRemoveCardMessage returns whatever was set last.
	 */
	private String removeMessage = "     RETIRE         O CARTAO    ";
	/**
	 * Backs both the getErrorCode/setErrorCode and getLastErrorCode/setLastErrorCode pairs, so the
	 * "error" and "last error" codes are always the same value: whichever setter ran last wins.
	 */
	private int codigoErroPin = 0;
	private int codigoVan;
	private String nomeVan;
	private String codigoAutorizadora;
	private String nomeAutorizadora;
	private int codigoInstituicaoFinanceira;
	private String nomeInstituicaoFinanceira;
	private GetInfo dadosGetInfo;
	private boolean quatroUltimosDigCapturados;
	private CodigoSeguranca seguranca;
	/**
	 * Only the constructor and setConsulta write this flag; isConsulta exposes it to the
	 * micro-operations.
	 */
	private boolean consulta;
	private Produto produtoDinamico;
	private int nsuTransacao;
	private Date dataTransacao;
	/**
	 * Exposed under the 1G name through getSaida1G/setSaida1G, not through getSaidaApiTef, which
	 * returns the separate saida field.
	 */
	private SaidaApiTefC saidaConsulta;
	private List listAID;
	/**
	 * Mensagem exibida quando o usuário cancela o resgate
	 */
	private String userCancelMessage = "RESGATE NAO EFETUADO";
	private TabelaCriptografia tabelaCriptografia;
	
		
	public ProcessResgatePremio(ProcessConstructorArguments args,EntradaCTFClientCtrl entradaIntegracao,int nTransacao,Produto produtoDinamico,Cartao cartao) {
		super(args);
		this.entradaIntegracao = entradaIntegracao;
		numeroTransacao = nTransacao;
		this.produtoDinamico = produtoDinamico;
		this.cartao = cartao;
		// Every constructor starts with consulta set to true, so the flow reaches verificaConsulta
		// with that value unless a micro-operation changes it through setConsulta.
		this.consulta = true;
	}

    /**
     * Delegates with a null product and a null card, so getProdutoDinamico and getCartao return
     * null until a setter fills them.
     */
    public ProcessResgatePremio(ProcessConstructorArguments args,EntradaCTFClientCtrl entradaIntegracao,int nTransacao) {
        this(args,entradaIntegracao,nTransacao,null,null);
    }

    /**
     * As a step of another flow (generic transactions): the micro-operations take the integration
     * input and the transaction from the context, so none is kept here.
     */
    public ProcessResgatePremio(ProcessConstructorArguments args) {
        // Through the three-argument constructor this leaves entradaIntegracao null,
        // numeroTransacao 0, and product and card null.
        this(args,null,0);
    }
    
	/**
	 * Registers every action and its forwards, then sets the start and end actions. The keys in
	 * ActionForward targets must match the names given to Action instances exactly, because the
	 * forwards refer to the actions only by name.
	 */
	public void initialize(){
			//Envio consulta AID
			Action aidConsulta = new Action("envioConsultaAID",MicEnvioConsultaAID.class);
			// SUCESS, UNECESSARY and ERROR all lead to card reading, so a failed AID query never
			// stops the redemption by itself.
			aidConsulta.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));
			aidConsulta.addActionForward(new ActionForward("UNECESSARY","subProcessLeituraCartao"));
			aidConsulta.addActionForward(new ActionForward("ERROR","subProcessLeituraCartao"));
			this.addAction(aidConsulta);

			Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
			subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
			subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
			// Both cancel codes end in the internal user-cancel state, not STATE_USER_CANCEL as
			// later steps do.
			subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
			subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
			subProcessLeituraCartao.addActionForward(new ActionForward("ERRO",STATE_ERROR));
			this.addAction(subProcessLeituraCartao);
			
			Action solicita1F = new Action("solicita1F", MicEnvio1FResgatePremio.class);
			solicita1F.addActionForward(new ActionForward("SUCESS","joinVerificaCartao"));
			solicita1F.addActionForward(new ActionForward("UNECESSARY","joinVerificaCartao"));
			// A plain 1F error goes through the communication check, while ERRO_TRANSGENERICA goes
			// to trataResposta1FGenerica, which redirects on both of its outcomes.
			solicita1F.addActionForward(new ActionForward("ERRO","verificaComunicao1F"));
			solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA","trataResposta1FGenerica"));
			// A table-load request sends the flow back to card reading, so the 1F request is sent
			// again after the card is read anew.
			solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
			this.addAction(solicita1F);
			
			Action verificaComunicao1F = new Action("verificaComunicao1F",MicVerificaComunicacaoCTF.class);
			// Only ERRO and ERRO_RETURN_AC have forwards here; a communication check after a 1F
			// error has no success route.
			verificaComunicao1F.addActionForward(new ActionForward("ERRO","joinCartaoErro"));
			verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
			this.addAction(verificaComunicao1F);
			
			// Uses the same micro-operation class as the other communication checks; only its
			// forwards differ, and both lead to STATE_REDIRECT.
			Action trataResposta1FGenerica = new Action("trataResposta1FGenerica",MicVerificaComunicacaoCTF.class);
			trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS",STATE_REDIRECT));
			trataResposta1FGenerica.addActionForward(new ActionForward("ERRO",STATE_REDIRECT));
			this.addAction(trataResposta1FGenerica);
			
			Action joinVerificaCartao = new Action("joinVerificaCartao",MicJoinCartao.class);
			// Chip and magnetic cards skip the expiry check and go straight to the
			// last-four-digits capture; only a typed card passes through verificaVencimento first.
			joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD","captura4UltimosDigito"));
			joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimosDigito"));
			joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimento"));
			joinVerificaCartao.addActionForward(new ActionForward("ERROR",STATE_ERROR));
			this.addAction(joinVerificaCartao);
			
			Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
			verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
			verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
			verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
			verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			// An invalid date repeats this same step so the date can be entered again, while the
			// AC variant ends in the integrator error state.
			verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
			verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
			// The 21-year date error restarts from card reading rather than repeating the date
			// entry.
			verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR","subProcessLeituraCartao"));
			verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC",
																					STATE_ERROR_INTEGRATOR_AC));
	
			this.addAction(verificaVencimento);
			
			
			Action captura4Ultimos = new Action("captura4UltimosDigito",MicCaptura4UltimodigitoCartao.class);
			captura4Ultimos.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
			captura4Ultimos.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
			captura4Ultimos.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
			// Digits that do not match restart from card reading, so a new card read replaces the
			// previous one.
			captura4Ultimos.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
			captura4Ultimos.addActionForward(new ActionForward("ERRO_NOT_VALID_AC",STATE_ERROR_INTEGRATOR_AC));
			this.addAction(captura4Ultimos);
			
			Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
			capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
			// A required code that is missing still proceeds to verificaConsulta, just like SUCESS
			// and FILLED do.
			capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "verificaConsulta"));
			capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
			// A wrong length and a cancel with a reason (USERCANCEL_MOTIVO) both repeat the
			// capture; only plain USERCANCEL leaves the flow.
			capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
			capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC",
																					  STATE_ERROR_INTEGRATOR_AC));
			capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
			this.addAction(capturaCodigoSeguranca);
			
			
			Action verificaConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
			// IS_SEARCH ends successfully right after the card data are captured, and no reward
			// request is made; IS_NOT_SEARCH continues to the reward query.
			verificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
			verificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "solicitacaoConsultaResgate"));
			this.addAction(verificaConsulta);
			
			// This key and solicitacaoResgatePremio use the same micro-operation class, and only
			// their forwards differ. Here success opens the reward menu, and each error code goes
			// to verificaComunicaoConsulta.
			Action solicitacaoConsultaPremios = new Action("solicitacaoConsultaResgate",MicSolicitacaoResgatePremio.class);
			solicitacaoConsultaPremios.addActionForward(new ActionForward("SUCCESS","exibeMenuResgatePremios"));
			solicitacaoConsultaPremios.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA",
															 "verificaComunicaoConsulta"));
			solicitacaoConsultaPremios.addActionForward(new ActionForward("ERRO","verificaComunicaoConsulta"));
			solicitacaoConsultaPremios.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA",
					"verificaComunicaoConsulta"));
	        solicitacaoConsultaPremios.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO",
					"verificaComunicaoConsulta"));
			this.addAction(solicitacaoConsultaPremios);
			
			// Mirrors verificaComunicao1F: errors join the card type before the integrator error
			// state, and there is no success forward.
			Action verificaComunicaoConsulta = new Action("verificaComunicaoConsulta",MicVerificaComunicacaoCTF.class);
			verificaComunicaoConsulta.addActionForward(new ActionForward("ERRO","joinCartaoErro"));
			verificaComunicaoConsulta.addActionForward(new ActionForward("ERRO_RETURN_AC",
                                          STATE_ERROR_INTEGRATOR_AC));
			
			this.addAction(verificaComunicaoConsulta);
			
			// With a chip card, or when the join fails, the card is removed before the integrator
			// error state is reached. Magnetic and typed cards go to that state directly.
			Action joinCartaoErro = new Action("joinCartaoErro",MicJoinCartao.class);
			joinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCardConsulta"));
			joinCartaoErro.addActionForward(new ActionForward("SUCESS_MAGNETICCARD",STATE_ERROR_INTEGRATOR_AC));
			joinCartaoErro.addActionForward(new ActionForward("SUCESS_TYPEDCARD",STATE_ERROR_INTEGRATOR_AC));
			joinCartaoErro.addActionForward(new ActionForward("ERROR","removeCardConsulta"));
			this.addAction(joinCartaoErro);

			Action removeCartaoConsulta = new Action("removeCardConsulta",MicRemoveCard.class);
			// Card removal has only a success forward, and it always ends in the integrator error
			// state, because this path is reached only after an error.
			removeCartaoConsulta.addActionForward(new ActionForward("SUCESS",STATE_ERROR_INTEGRATOR_AC));
			this.addAction(removeCartaoConsulta);
		
			Action exibeMenuResgatePremios = new Action("exibeMenuResgatePremios", MicExibeMenuResgatePremios.class);
			exibeMenuResgatePremios.addActionForward(new ActionForward("SUCCESS", "capturaNumeroPremios"));
			exibeMenuResgatePremios.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
			// With no reward available the flow ends as a success, not as an error.
			exibeMenuResgatePremios.addActionForward(new ActionForward("REWARD_UNAVAILABLE", STATE_SUCESS));
			this.addAction(exibeMenuResgatePremios);
			
			Action capturaNumeroPremios = new Action("capturaNumeroPremios", MicCapturaNumeroPremios.class);
			capturaNumeroPremios.addActionForward(new ActionForward("SUCCESS", "confirmacaoResgatePremio"));
			// Cancelling at the quantity goes back to the menu, and cancelling at confirmation
			// (both cancel codes) goes back to the quantity. Each cancel therefore steps back one
			// screen rather than leaving the flow.
			capturaNumeroPremios.addActionForward(new ActionForward("USER_CANCEL", "exibeMenuResgatePremios"));
			capturaNumeroPremios.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			this.addAction(capturaNumeroPremios);
			
			Action confirmacaoResgatePremio = new Action("confirmacaoResgatePremio", MicConfirmacaoResgatePremio.class);
			confirmacaoResgatePremio.addActionForward(new ActionForward("SUCCESS", "solicitacaoResgatePremio"));
			confirmacaoResgatePremio.addActionForward(new ActionForward("USER_CANCEL", "capturaNumeroPremios"));
			confirmacaoResgatePremio.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", "capturaNumeroPremios"));
			confirmacaoResgatePremio.addActionForward(new ActionForward("ERROR",
							STATE_ERROR_INTEGRATOR_AC));
			this.addAction(confirmacaoResgatePremio);
			
			// Same micro-operation class as solicitacaoConsultaResgate, but success here leads to
			// the pinpad message, and every error goes to verificaComunicaoSolicitacao.
			Action registroResgatePremios = new Action("solicitacaoResgatePremio", MicSolicitacaoResgatePremio.class);
			registroResgatePremios.addActionForward(new ActionForward("SUCCESS", "exibeMensagemPinpad"));
			registroResgatePremios.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA",
															 "verificaComunicaoSolicitacao"));
			registroResgatePremios.addActionForward(new ActionForward("ERRO","verificaComunicaoSolicitacao"));
			registroResgatePremios.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA",
					"verificaComunicaoSolicitacao"));
			registroResgatePremios.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO",
					"verificaComunicaoSolicitacao"));
			this.addAction(registroResgatePremios);
			
			Action exibeMensagemPinpad = new Action("exibeMensagemPinpad",MicExibeMensagemPinpad.class);
			// Both outcomes, with or without message text, continue to the final communication
			// check, so the message step cannot end the flow.
			exibeMensagemPinpad.addActionForward(new ActionForward("SUCCESS","verificaComunicaoSolicitacao"));
			exibeMensagemPinpad.addActionForward(new ActionForward("SUCCESS_BLANK_MESSAGE",
                                   "verificaComunicaoSolicitacao"));
			this.addAction(exibeMensagemPinpad);
			
			Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao",MicVerificaComunicacaoCTF.class);
			// The final communication check is the only place where a completed redemption reaches
			// STATE_SUCESS; its errors end in the integrator error state.
			verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
			verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO",
                     STATE_ERROR_INTEGRATOR_AC));
			verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO_RETURN_AC",
                    STATE_ERROR_INTEGRATOR_AC));
			this.addAction(verificaComunicaoSolicitacao);
			
			
			// The first action run is the AID query.
			this.setStartKeyAction("envioConsultaAID");

			// Registered as the end action. Chip cards and failed joins go to removeCardFinally,
			// while the other join results (magnetic, typed) have no forward here.
			Action joinRemoveCardFinally = new Action("joinRemoveCard", MicJoinCartao.class);
			joinRemoveCardFinally.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
			joinRemoveCardFinally.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
			this.addAction(joinRemoveCardFinally);
			
			Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
			// No forwards are set, so removeCardFinally is the last action on this path.
			this.addAction(removeCardFinally);
			
			this.setEndKeyAction("joinRemoveCard");
	}

	
	public BigDecimal getValorTransacao() {
		return valor;
	}

	/**
	 * @param cartao the cartao to set
	 */
	public void setCartao(Cartao cartao) {
		this.cartao = cartao;
	}

	public Cartao getCartao() {
		return cartao;
	}

	public void setCartaoAnterior(Cartao cartaoAnt) {
		cartaoAnterior = cartaoAnt;
	}


	public Cartao getCartaoAnterior() {
		return cartaoAnterior;
	}

	public boolean isNovaLeituraCartao() {
		return novaLeituraCartao;
	}

	public void setNovaLeituraCartao(boolean novaLeitura) {
		novaLeituraCartao = novaLeitura;
	}

	/**
	 * Always false here: the card belongs to this redemption, not to a generic transaction.
	 */
	public boolean isCartaoTransacaoGenerica() {
		return false;
	}

	public SaidaApiTefC getSaidaApiTef() {
		return saida;
	}

	public void setSaidaApiTef(SaidaApiTefC saida) {
		this.saida = saida;
	}

    /**
     * Indica se a transação deve ser processada sem a leitura do cartão.
     */
	public boolean isTransacaoSemCartao() {
		// Always false, and setTransacaoSemCartao does not store its argument, so the card-read
		// path is kept for this process.
		return false;
	}
	
	public void setTransacaoSemCartao(boolean transacaoSemCartao) {
		
	}

	public EntradaCTFClientCtrl getEntradaIntegracao() {
		return entradaIntegracao;
	}
	


	/**
	 * @param entrada the entradaIntegracao to set
	 */
	public void setEntradaIntegracao(EntradaCTFClientCtrl entrada) {
		this.entradaIntegracao = entrada;
	}

	public CodigoErroIntegracao getErroIntegracao() {
		return codigoErroIntegracao;
	}
    

	public void setErroIntegracao(CodigoErroIntegracao retornoErro) {
		codigoErroIntegracao = retornoErro;
	}
	
	/**
	 * Builds the description from the AID list. A null or empty list gives "OPERACAO RESGATE
	 * PREMIO"; a list with, for example, two entries gives "OPERACAO RESGATE PREMIO LISTA AID".
	 */
	public String getTipoOperacao() {
		String tipo = "OPERACAO RESGATE PREMIO";
		if (this.getListAID()!=null && 
				this.getListAID().size()>0){
			tipo+=" LISTA AID";
		}
		return tipo;
	}

	
	/**
	 * Returns this process's own entrada field. That can be a different object from
	 * Contexto.getContexto().getEntradaApiTefC(), which the reward getters and setters below use.
	 */
	public EntradaApiTefC getEntradaApiTef() {
		return entrada;
	}

	
	public void setEntradaApiTef(EntradaApiTefC entrada) {
		this.entrada = entrada;

	}


	public void setRemoveCardMessage(String message) {
		removeMessage = message;

	}
	

	public String getRemoveCardMessage() {
		return removeMessage;
	}


	public int getErrorCode() {
		return codigoErroPin;
	}



	public void setErrorCode(int errorCode) {
		codigoErroPin = errorCode;

	}




	public int getLastErrorCode() {
		return codigoErroPin;
		
	}




	public void setLastErrorCode(int errorCode) {
		codigoErroPin = errorCode;
	}




	public int getNumeroTransacao() {
		return numeroTransacao;
	}



	/**
	 * Always 0 for this process.
	 */
	public int getCodigoOrigemTransacao() {
		return 0;
	}


	/**
	 * @return the consulta
	 */
	public boolean isConsulta() {
		return consulta;
	}
	
	/**
	 * @param consulta the consulta to set
	 */
	public void setConsulta(boolean consulta) {
		this.consulta = consulta;
	}
	
	


	/**
	 * @return the premio
	 */
	public Premio getPremio() {
		// Reads from the current context's EntradaApiTefC rather than from a field here, so the
		// value follows whatever that context holds at the time of the call.
		return Contexto.getContexto().getEntradaApiTefC().getPremio();
	}

	/**
	 * @param premio the premio to set
	 */
	public void setPremio(Premio premio) {
		// Writes into the context's entry data, so the chosen reward can be seen through the
		// context, not only through this process.
		Contexto.getContexto().getEntradaApiTefC().setPremio(premio);
	}

	/**
	 * @return the numeroPremios
	 */
	public int getNumeroPremios() {
		// Like getPremio, reads the quantity from the context's EntradaApiTefC, not from a field
		// here.
		return Contexto.getContexto().getEntradaApiTefC().getQuantidadePremios();
	}

	/**
	 * @param numeroPremios the numeroPremios to set
	 */
	public void setNumeroPremios(int numeroPremios) {
		// Stores the captured quantity in the context's entry data, where getNumeroPremios reads
		// it back.
		Contexto.getContexto().getEntradaApiTefC().setQuantidadePremios(numeroPremios);
	}

	/**
	 * Always 0 here; no document number is kept.
	 */
	public int getNumeroDocumento() {
		return 0;
	}
	
	/**
	 * Always null; this process has no credit plan.
	 */
	public IPlanoModoCredito getPlano() {
		return null;
	}

	/**
	 * @return the produtoDinamico
	 */
	public Produto getProdutoDinamico() {
		return produtoDinamico;
	}


	public int getCodigoVan() {
		return codigoVan;
	}

	/**
	 * @param codigoVan the codigoVan to set
	 */
	public void setCodigoVan(int codigoVan) {
		this.codigoVan = codigoVan;
	}

	public String getNomeVan() {
		return nomeVan;
	}

	/**
	 * @param nomeVan the nomeVan to set
	 */
	public void setNomeVan(String nomeVan) {
		this.nomeVan = nomeVan;
	}

	public String getCodigoAutorizadora() {
		return codigoAutorizadora;
	}


	/**
	 * @param codigoAutorizadora the codigoAutorizadora to set
	 */
	public void setCodigoAutorizadora(String codigoAutorizadora) {
		this.codigoAutorizadora = codigoAutorizadora;
	}

	public String getNomeAutorizadora() {
		return nomeAutorizadora;
	}

	/**
	 * @param nomeAutorizadora the nomeAutorizadora to set
	 */
	public void setNomeAutorizadora(String nomeAutorizadora) {
		this.nomeAutorizadora = nomeAutorizadora;
	}

	public int getCodigoInstituicaoFinanceira() {
		return codigoInstituicaoFinanceira;
	}
	/**
	 * @param codigoInstituicaoFinanceira the codigoInstituicaoFinanceira to set
	 */
	public void setCodigoInstituicaoFinanceira(int codigoInstituicaoFinanceira) {
		this.codigoInstituicaoFinanceira = codigoInstituicaoFinanceira;
	}

	public String getNomeInstituicaoFinanceira() {
		return nomeInstituicaoFinanceira;
	}

	/**
	 * @param nomeInstituicaoFinanceira the nomeInstituicaoFinanceira to set
	 */
	public void setNomeInstituicaoFinanceira(String nomeInstituicaoFinanceira) {
		this.nomeInstituicaoFinanceira = nomeInstituicaoFinanceira;
	}


	
	/**
	 * @return the dadosGetInfo
	 */
	public GetInfo getDadosGetInfo() {
		return dadosGetInfo;
	}

	/**
	 * @param dadosGetInfo the dadosGetInfo to set
	 */
	public void setDadosGetInfo(GetInfo dadosGetInfo) {
		this.dadosGetInfo = dadosGetInfo;
	}

	/**
	 * Always null; no terminal identity is kept by this process.
	 */
	public IdentTerminal getIdentTerminal(){
		return null;
	}

	/**
	 * @return the quatroUltimosDigCapturados
	 */
	public boolean isQuatroUltimosDigCapturados() {
		return quatroUltimosDigCapturados;
	}

	/**
	 * @param quatroUltimosDigCapturados the quatroUltimosDigCapturados to set
	 */
	public void setQuatroUltimosDigCapturados(boolean quatroUltimosDigCapturados) {
		this.quatroUltimosDigCapturados = quatroUltimosDigCapturados;
	}

	public void setCodigoSeguranca(CodigoSeguranca seguranca) {
		this.seguranca = seguranca;

	}

	public CodigoSeguranca getCodigoSeguranca() {
		return seguranca;
	}


	
	/**
	 * @return the nsuTransacao
	 */
	public int getNsuTransacao() {
		return nsuTransacao;
	}

	/**
	 * @param nsuTransacao the nsuTransacao to set
	 */
	public void setNsuTransacao(int nsuTransacao) {
		this.nsuTransacao = nsuTransacao;
	}

	/**
	 * Exposes saidaConsulta under the 1G name, kept apart from the main saida field.
	 */
	public SaidaApiTefC getSaida1G() {
		return saidaConsulta;
	}

	/**
	 * @param saida1G the saida1G to set
	 */
	public void setSaida1G(SaidaApiTefC saida1G) {
		this.saidaConsulta = saida1G;
	}


	/**
	 * @return the dataTransacao
	 */
	public Date getDataTransacao() {
		return dataTransacao;
	}

	/**
	 * @param dataTransacao the dataTransacao to set
	 */
	public void setDataTransacao(Date dataTransacao) {
		this.dataTransacao = dataTransacao;
	}


	
	/**
	 * @return the listAID
	 */
	public List getListAID() {
		return listAID;
	}

	/**
	 * @param listAID the listAID to set
	 */
	public void setListAID(List listAID) {
		this.listAID = listAID;
	}


	

	/**
	 * @param produtoDinamico the produtoDinamico to set
	 */
	public void setProdutoDinamico(Produto produtoDinamico) {
		this.produtoDinamico = produtoDinamico;
	}


	/**
	 * Returns the fixed text set at declaration; there is no setter for it.
	 */
	public String getUserCancelMessage(){
		return userCancelMessage;
	}

	
	/**
	 * @return the tabelaCriptografia
	 */
	public TabelaCriptografia getTabelaCriptografia() {
		return tabelaCriptografia;
	}

	/**
	 * @param tabelaCriptografia the tabelaCriptografia to set
	 */
	public void setTabelaCriptografia(TabelaCriptografia tabelaCriptografia) {
		this.tabelaCriptografia = tabelaCriptografia;
	}
}
