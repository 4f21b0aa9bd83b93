/*
 * Base for a process. It carries construction arguments, a start date, a result state, an error, a
 * parent process, the device and TEF handles, and a map of actions keyed by string. The
 * constructor stores the arguments and start date, resolves the ProcessEnum from the runtime
 * subclass, and only then calls the abstract initialize. So initialize can read those values, but
 * it runs before any subclass field initializers or constructor body. Description and key come
 * from that enum.
 */
package com.fensaro.ctfclient.operacoes;

import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.QrCodeGenerator;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.Apitef;
import com.fensaro.ctfclient.operacoes.constantes.ProcessEnum;
import com.fensaro.ctfclient.operacoes.entrada.IDevices;
import com.fensaro.ctfclient.operacoes.entrada.IProcess;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class Process implements IDevices, IProcess {
	
	private ProcessEnum processEnum;
	
	private ProcessConstructorArguments processConstructorArguments;

	/**
	 * Uses the current time as the start date.
	 */
	public Process(ProcessConstructorArguments processConstructorArguments) {
		this(processConstructorArguments, new Date());
	}

	/**
	 * Order matters: arguments and start date are set before initialize, so it can use them, and
	 * processEnum is looked up from getClass(), so each subclass gets its own entry.
	 */
	public Process(ProcessConstructorArguments processConstructorArguments, Date startProcess) {
		this.processConstructorArguments = processConstructorArguments;
		this.setStartProcess(startProcess);
		this.processEnum = ProcessEnum.of(this.getClass());
		initialize();
	}

	@Deprecated
	public ProcessEnum processEnum() {
		return processEnum;
	}

	/**
	 * Falls back to CTFClientCore's default factory when there are no construction arguments or
	 * they carry no factory.
	 */
	public MinoniaLoggerFactory getLoggerFactory() {
		if (processConstructorArguments != null && processConstructorArguments.getLoggerFactory() != null) {
			return processConstructorArguments.getLoggerFactory();
		}
		return CTFClientCore.getDefaultFactoryLogger();
	}

	/**
	 * Unlike getLoggerFactory, this and getOperation do not check for null arguments and throw
	 * NullPointerException if none were given.
	 */
	public QrCodeGenerator getqrCodeGenerator() {
		return processConstructorArguments.getqrCodeGenerator();
	}

	public OperationEnum getOperation() {
		return processConstructorArguments.getOperation();
	}

	
	public ProcessConstructorArguments getProcessConstructorArguments() {
		return processConstructorArguments;
	}

	public abstract void initialize();

	/**
	 * Result codes held in state. The RETURNCODE and END_PROCESS names below are aliases; for
	 * example, RETURNCODE_TRANSACTION_ABORTED equals STATE_ERROR_INTEGRATOR_AC, which is 6.
	 */
	public static final int STATE_SUCESS = 0;

	public static final int STATE_ERROR = 1;

	public static final int STATE_PROCESSING = 2;

	public static final int STATE_USER_CANCEL = 3;
	
	public static final int STATE_REDIRECT = 4;
	
	public static final int STATE_USER_CANCEL_INTERNAL = 5;
	
	public static final int STATE_ERROR_INTEGRATOR_AC = 6;	
	
	/**
	 * The same end states under the names some processes give them in their forwards.
	 */
	public static final int END_PROCESS_WITH_SUCCESS = STATE_SUCESS;
	
	public static final int RETURNCODE_ERROR = STATE_ERROR;
	
	public static final int RETURNCODE_ABORTED_BY_USER = STATE_USER_CANCEL;
	
	public static final int RETURNCODE_ABORTED_BY_USER_WITHOUT_CANCELMESSAGE = STATE_USER_CANCEL_INTERNAL;
	
	public static final int RETURNCODE_TRANSACTION_ABORTED = STATE_ERROR_INTEGRATOR_AC;
	
	public static final String RERUN = "RERUN";
	
	private String startKeyAction;

	private String endKeyAction;
	
	/**
	 * Created lazily by addAction; it stays null until the first action is added.
	 */
	private Map<String, Action> actions;
	
	private Throwable erro;
	
	private Process parent;
	
	private Date startProcess;
	
	private int state;

	private ControladorPerifericos controladorPerifericos;
	
	private Apitef apitef;
	
	/**
	 * Starts true, so the user-cancel dialog is active unless a caller turns it off.
	 */
	private boolean activeDialogUserCancel = true;
	
	@Override
	public Apitef getApitef() {
		return apitef;
	}
	
	public void setApitef(Apitef apitef) {
		this.apitef = apitef;
	}

	@Override
	public ControladorPerifericos getPerifericos(){
		return this.controladorPerifericos;
	}
	
	public void setPerifericos(ControladorPerifericos controladorPerifericos){
		this.controladorPerifericos = controladorPerifericos;
	}
	
	/**
	 * The id is this instance's hashCode.
	 */
	@Override
	public int getIdProcess() {
		return this.hashCode();
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	public String getDescription() {
		return processEnum.getDescricao();
	}

	public String getKey() {
		return processEnum.getChave();
	}

	public String getEndKeyAction() {
		return endKeyAction;
	}

	public void setEndKeyAction(String endKey) {
		this.endKeyAction = endKey;
	}

	public String getStartKeyAction() {
		return startKeyAction;
	}

	public void setStartKeyAction(String startKeyAction) {
		this.startKeyAction = startKeyAction;
	}

	public Map<String, Action> getActions() {
		return actions;
	}

	@Deprecated
	public void setActions(Map<String, Action> actions) {
		this.actions = actions;
	}
	
	/**
	 * Creates the map on first use. Adding an action whose key is already present replaces the
	 * earlier action.
	 */
	public void addAction(Action action) {
		if (this.actions == null) {
			this.actions = new HashMap<>();
		}
		this.actions.put(action.getKey(), action);
	}
	
	/**
	 * Builds an Action from key and class, registers it, and returns it so the caller can
	 * configure it further.
	 */
	public Action addAction(String key, Class<?> microinterationClass) {
		Action action = new Action( key, microinterationClass);
		addAction(action);
		return action;
	}

	/**
	 * Returns null both when no action was ever added and when the key is absent.
	 */
	public Action getAction(String key) {
		if (this.actions != null) {
			return this.actions.get(key);
		}
		return null;
	}
	
	public Throwable getErro() {
		return erro;
	}
	
	public void setErro(Throwable erro) {
		this.erro = erro;
	}
	
	public Process getParent() {
		return parent;
	}
	
	public void setParent(Process parent) {
		this.parent = parent;
	}
	
	@Override
	public Date getStartProcess() {
		return startProcess;
	}
	
	public void setStartProcess(Date startProcess) {
		this.startProcess = startProcess;
	}
	
	public boolean isActiveDialogUserCancel() {
		return activeDialogUserCancel;
	}

	public void setActiveDialogUserCancel(boolean activeDialogUserCancel) {
		this.activeDialogUserCancel = activeDialogUserCancel;
	}

}
