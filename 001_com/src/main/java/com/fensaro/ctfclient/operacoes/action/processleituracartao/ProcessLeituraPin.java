package com.fensaro.ctfclient.operacoes.action.processleituracartao;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.DadosCapturaConfirmacao;
import com.fensaro.ctfclient.operacoes.entrada.ILeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesabilitaPIN;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHabilitaPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraPin;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;

/**
 * Responsável pelo processo de leitura do Pin
 */
public class ProcessLeituraPin extends Process implements ILeituraPin  {	

	/**
	 * Logger Para a classe
	 */
	MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Armazena a criptografia.
	 */
	private Criptografia criptografia;

	/**
	 * Array de objetos DadoSolicitaPIN. 
	 */
	private final DadoSolicitaPin[] dadoSolicitaPins;

	/**
	 * Armazena o titulo que será exibido na tela de captura do PIN.
	 */
	private String tituloAguardaPin = "";

	/**
	 * Armazena o tipo de leitura do Pin.
	 */
	private int tipoLeituraPin = 2;

	/**
	 * Identificador da tecla de função pressionada pelo usuário.
	 */
	private int teclaFuncaoPressionada;

	/**
	 * Flag indicando se deve capturar senha
	 */
	private final boolean capturaSenha;

	/**
	 * Flag indicando se possui chave de contingência
	 */
	private final boolean possuiChaveContingencia;

	/**
	 * Flag indicando se a chave de contingência será utilizada
	 */
	private boolean utilizarChaveContingencia;

	/**
	 * Dados da captura de uma confirmacao (leitura do tipo 3): o que vale como resposta e o retorno
	 * classificado.
	 */
	private DadosCapturaConfirmacao dadosCapturaConfirmacao;

	/**
	 * @param args - Argumentos passados para o super.
	 * @param criptografia - Objeto com dados da criptografia.
	 * @param dadoSolicitaPins - Dados de solicitação do PIN.
	 * @param capturaSenha - Indicador se deve ou não capturar senha.
	 * @param possuiChaveContingencia - Indicador se possui chave de contingência
	 */
	public ProcessLeituraPin(ProcessConstructorArguments args, Criptografia criptografia, DadoSolicitaPin[] dadoSolicitaPins, boolean capturaSenha, boolean possuiChaveContingencia) {
		// The array is stored as given, and getDadosSolicitaPin returns that same reference.
		super(args);

		this.criptografia = criptografia;
		this.dadoSolicitaPins = dadoSolicitaPins;
		this.capturaSenha = capturaSenha;
		this.possuiChaveContingencia = possuiChaveContingencia;

		// A null criptografia is accepted and only logged. The log shows only the mode and master
		// key index.
		if (criptografia != null) {
			logger.info("Criptografia: Modo: " + criptografia.getModoCriptografia() + ", Índice: " + criptografia.getIndiceMasterKey());
		} else {
			logger.info("Criptografia: Modo: <null>, Índice: <null>");
		}
	}

	@Override
	public void initialize() {


		// If enabling fails, the flow ends with forward 1 and no PIN is read.
		Action itens = new Action("habilitaPin", MicHabilitaPin.class);
		itens.addActionForward(new ActionForward("SUCESS", "leituraPin"));
		itens.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(itens);

		itens = new Action("leituraPin", MicLeituraPin.class);
		itens.addActionForward(new ActionForward("SUCESS", "desabilitaPin"));
		itens.addActionForward(new ActionForward("USERCANCEL", "desabilitaPinUserCancel"));
		// A retry after cancel disables the PIN pad first, then goes back to habilitaPin.
		itens.addActionForward(new ActionForward("USERCANCEL_RETRY", "desabilitaPinUserCancelRetry"));
		itens.addActionForward(new ActionForward("ERRO", "desabilitaErroPin"));
		addAction(itens);

		itens = new Action("desabilitaErroPin", MicDesabilitaPIN.class);
		itens.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		itens.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(itens);

		// Forward 0 is reached only when both the read and the disable succeed. A failed disable
		// after a good read gives 1, like the error paths.
		itens = new Action("desabilitaPin", MicDesabilitaPIN.class);
		itens.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		itens.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(itens);

		itens = new Action("desabilitaPinUserCancel", MicDesabilitaPIN.class);
		// Cancel yields 5 whether or not disabling succeeds.
		itens.addActionForward(new ActionForward("SUCESS", STATE_USER_CANCEL_INTERNAL));
		itens.addActionForward(new ActionForward("ERRO", STATE_USER_CANCEL_INTERNAL));
		addAction(itens);

		itens = new Action("desabilitaPinUserCancelRetry", MicDesabilitaPIN.class);
		itens.addActionForward(new ActionForward("SUCESS", "habilitaPin"));
		itens.addActionForward(new ActionForward("ERRO", "habilitaPin"));
		addAction(itens);

		setStartKeyAction("habilitaPin");
	}

	/**
	 * @return the criptografia
	 */
	@Override
	public Criptografia getCriptografia() {
		return criptografia;
	}

	/**
	 * @param criptografia - Armazena o objeto criptografia.
	 */
	@Override
	public void setCriptografia(Criptografia criptografia) {
		// This replaces the object given to the constructor; the constructor log reflects only
		// that first object.
		this.criptografia = criptografia;
	}

	/**
	 * @return DadoSolicitaPin  
	 */
	@Override
	public DadoSolicitaPin[] getDadosSolicitaPin() {
		return dadoSolicitaPins;
	}

	/**
	 * @return the tituloAguardaPin
	 */
	@Override
	public String getTituloAguardaPin() {
		return tituloAguardaPin;
	}

	/**
	 * @param tituloAguardaPin - valor a ser atribuido ao tituloAguardaPin
	 */
	@Override
	public void setTituloAguardaPin(String tituloAguardaPin) {
		this.tituloAguardaPin = tituloAguardaPin;
	}

	/**
	 * @return the tipoLeituraPin
	 */
	@Override
	public int getTipoLeituraPin() {
		return tipoLeituraPin;
	}

	/**
	 * @param tipoLeituraPin - valor a ser atribuido ao tipoLeituraPin
	 */
	@Override
	public void setTipoLeituraPin(int tipoLeituraPin) {
		this.tipoLeituraPin = tipoLeituraPin;
	}

	/**
	 * @return the teclaFuncaoPressionada
	 */
	@Override
	public int getTeclaFuncaoPressionada() {
		return teclaFuncaoPressionada;
	}

	/**
	 * @param teclaFuncaoPressionada the teclaFuncaoPressionada to set
	 */
	@Override
	public void setTeclaFuncaoPressionada(int teclaFuncaoPressionada) {
		this.teclaFuncaoPressionada = teclaFuncaoPressionada;
	}

	@Override
	public boolean isCapturaSenha() {
		return capturaSenha;
	}

	@Override
	public boolean isPossuiChaveContingencia() {
		return possuiChaveContingencia;
	}

	@Override
	public boolean isUtilizarChaveContingencia() {
		return utilizarChaveContingencia;
	}

	@Override
	public void setUtilizarChaveContingencia(boolean utilizarChaveContingencia) {
		// Of the two contingency flags, only this one can change after construction.
		// possuiChaveContingencia stays fixed.
		this.utilizarChaveContingencia = utilizarChaveContingencia;
	}

	public DadosCapturaConfirmacao getDadosCapturaConfirmacao() {
		return dadosCapturaConfirmacao;
	}

	public void setDadosCapturaConfirmacao(DadosCapturaConfirmacao dadosCapturaConfirmacao) {
		this.dadosCapturaConfirmacao = dadosCapturaConfirmacao;
	}
}
