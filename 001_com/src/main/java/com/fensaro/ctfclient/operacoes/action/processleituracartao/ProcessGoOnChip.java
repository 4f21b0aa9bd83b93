/*
 * Runs a chip card read on the pinpad between an enable step and a disable step, and carries the
 * data the read needs through the IleituraGoOnChip interface: encryption settings, total and
 * withdrawal amounts, the contingency-key flag and the last PIN error code. Each outcome of the
 * read goes to its own MicDesabilitaGoOnChip action, so the disable runs on every read outcome and
 * that action then picks the terminal state. If enabling fails, the flow ends in STATE_ERROR
 * before any read or disable.
 */
package com.fensaro.ctfclient.operacoes.action.processleituracartao;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.IleituraGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesabilitaGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHabilitaGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraGoOnChip;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.math.BigDecimal;

public class ProcessGoOnChip extends com.fensaro.ctfclient.operacoes.Process implements IleituraGoOnChip{
	
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ProcessGoOnChip.class);
	
	private Criptografia criptografia;
	/**
	 * The amounts and the contingency flag are final and fixed at construction; only criptografia
	 * and the error code can change later.
	 */
	private final boolean possuiChaveContingencia;
	private final BigDecimal  valorTotal;
	private final BigDecimal  valorSaque;
	/**
	 * Starts at 0 and changes only through setLastErrorCode, so getLastErrorCode reports 0 until
	 * something sets it.
	 */
	private int ultimoCodigoErroPin = 0;
	
	
	public ProcessGoOnChip(ProcessConstructorArguments args, Criptografia criptografia, BigDecimal valorTotal, BigDecimal valorSaque, boolean possuiChaveContingencia) {
		super(args);
		this.criptografia = criptografia;
		this.valorTotal = valorTotal;
		this.valorSaque = valorSaque;
		this.possuiChaveContingencia = possuiChaveContingencia;
		// Calls getters on criptografia, so passing null makes the constructor throw
		// NullPointerException.
		logger.info("Criptografia: Modo: " + criptografia.getModoCriptografia() + ", Índice: " + criptografia.getIndiceMasterKey());
	}
	
	public void initialize() {
		
		Action habilitaGoOnChip = new Action("habilitaGoOnChip",MicHabilitaGoOnChip.class);
		habilitaGoOnChip.addActionForward(new ActionForward("SUCESS","leituraGoOnChip"));
		habilitaGoOnChip.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		addAction(habilitaGoOnChip);
		
		Action leituraGoOnChip = new Action("leituraGoOnChip",MicLeituraGoOnChip.class);
		leituraGoOnChip.addActionForward(new ActionForward("SUCESS"			,"desabilitaGoOnChipSucess"));
		leituraGoOnChip.addActionForward(new ActionForward("USERCANCEL"	,"desabilitaGoOnChipUserCancel"));
		leituraGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL"	,"desabilitaGoOnChipUserCancelInternal"));
		leituraGoOnChip.addActionForward(new ActionForward("ERRO"		       		,"desabilitaGoOnChipErro"));
		leituraGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK"	        ,"desabilitaGoOnChipFallBack"));
		addAction(leituraGoOnChip);
		
		// Only on the success branch can a failed disable change the result, turning a successful
		// read into STATE_ERROR.
		Action desabilitaGoOnChipSucess = new Action("desabilitaGoOnChipSucess",MicDesabilitaGoOnChip.class);
		desabilitaGoOnChipSucess.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		desabilitaGoOnChipSucess.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(desabilitaGoOnChipSucess);
		
		// A user cancel ends in STATE_USER_CANCEL whether or not the disable succeeds.
		Action desabilitaGoOnChipUserCancel = new Action("desabilitaGoOnChipUserCancel",MicDesabilitaGoOnChip.class);
		desabilitaGoOnChipUserCancel.addActionForward(new ActionForward("SUCESS", STATE_USER_CANCEL));
		desabilitaGoOnChipUserCancel.addActionForward(new ActionForward("ERRO", STATE_USER_CANCEL));
		addAction(desabilitaGoOnChipUserCancel);

		// An internal user cancel ends with 5 even if the disable fails.
		Action desabilitaGoOnChipUserCancelInternal = new Action("desabilitaGoOnChipUserCancelInternal",MicDesabilitaGoOnChip.class);
		desabilitaGoOnChipUserCancelInternal.addActionForward(new ActionForward("SUCESS", STATE_USER_CANCEL_INTERNAL));
		desabilitaGoOnChipUserCancelInternal.addActionForward(new ActionForward("ERRO", STATE_USER_CANCEL_INTERNAL));
		addAction(desabilitaGoOnChipUserCancelInternal);
		
		// Read errors and fallback both end in STATE_ERROR either way; they differ only in which
		// action name runs the disable.
		Action desabilitaGoOnChipErro = new Action("desabilitaGoOnChipErro",MicDesabilitaGoOnChip.class);
		desabilitaGoOnChipErro.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		desabilitaGoOnChipErro.addActionForward(new ActionForward("ERRO", STATE_ERROR));  
		addAction(desabilitaGoOnChipErro);
		
		Action desabilitaGoOnChipFallBack = new Action("desabilitaGoOnChipFallBack",MicDesabilitaGoOnChip.class);
		desabilitaGoOnChipFallBack.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		desabilitaGoOnChipFallBack.addActionForward(new ActionForward("ERRO", STATE_ERROR));  
		addAction(desabilitaGoOnChipFallBack);
		
		setStartKeyAction("habilitaGoOnChip");
	}

	@Override
	public Criptografia getCriptografia() {
		return criptografia;
	}

	@Override
	public void setCriptografia(Criptografia criptografia) {
		this.criptografia = criptografia;
	}

	@Override
	public BigDecimal getValorTotal() {
		return valorTotal;
	}
	@Override
	public BigDecimal getValorSaque() {
		return valorSaque;
	}

	@Override
	public int getLastErrorCode() {
		return ultimoCodigoErroPin ;
	}

	@Override
	public void setLastErrorCode(int errorCode) {
		this.ultimoCodigoErroPin = errorCode;
	}

	@Override
	public boolean isPossuiChaveContingencia() {
		return possuiChaveContingencia;
	}
	
}
