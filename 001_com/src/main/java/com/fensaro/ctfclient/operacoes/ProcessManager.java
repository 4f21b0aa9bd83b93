/*
 * Runs processes, each a chain of actions, and lets a running action start child processes.
 * process() wraps each call in an ExecutableProcess that stays in the shared processListManager
 * only while it runs. subProcess() searches that list for the ExecutableProcess holding the parent
 * id and runs the child inside it, so it needs the parent to be executing at that moment.
 * execute() runs a process's start action chain and then its end action. executeAction() creates
 * each action's class by reflection, calls its execute method and follows the returned forward to
 * the next action or to a final state. Errors are logged and stored on the process and on its
 * parent instead of being rethrown.
 */
package com.fensaro.ctfclient.operacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.ReflectHelp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Gerenciador de Processos
 */
public class ProcessManager{
    private static final String MSG_OPEUSERCANCEL = "OPERACAO        CANCELADA";
    private static final String MSG_USERCANCEL = "OPERACAO CANCELADA";

    /**
     * Taken from CTFClientCore's logger factory when the singleton is created.
     */
    private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ProcessManager.class);
	private static ProcessManager processManager;
	/**
	 * ExecutableProcesses that are running now; findProcess synchronizes on this list while it
	 * scans it.
	 */
	private final Vector<ExecutableProcess> processListManager = new Vector<ExecutableProcess>();

	private ProcessManager() {
		logger.info("Inicializando ProcessManager");
	}

	/**
	 * Instancia um objeto de gerenciamento de processos
	 *
	 * @return ProcessManager
	 */
	public static ProcessManager getInstance() {
		// Created on the first call; every later call returns the same instance.
		if (processManager == null) {
			processManager = new ProcessManager();
		}
		return processManager;
	}

	/**
	 * Busca o processo através do id do processo
	 *
	 * @param idProcess
	 * @return ExecutableProcess
	 */
	private ExecutableProcess findProcess(int idProcess) {
		// If no process matches, this holds the last ExecutableProcess visited, or null when the
		// list is empty, and that value is what gets returned.
		ExecutableProcess execProcess = null;

		synchronized (processListManager) {
			for (Enumeration<ExecutableProcess> enumerations = processListManager
					.elements(); enumerations.hasMoreElements();) {
				execProcess = enumerations.nextElement();
				// ExecutableProcesses whose process list is null or empty are skipped.
				if (execProcess.getProcessList() != null && !execProcess.getProcessList().isEmpty()){
					for (Enumeration<Process> enumProcess = execProcess.getProcessList().elements(); enumProcess.hasMoreElements();) {
						Process process = enumProcess.nextElement();
						if (process.getIdProcess() == idProcess) {
							return execProcess;
						}
					}
				}
			}
		}
		return execProcess;
	}

	/**
	 * Registra o processo
	 *
	 * @param process
	 * 			  Um ExecutableProcess
	 */
	private void registyProcess(ExecutableProcess process) {
		processListManager.add(process);
	}

	/**
	 * Processo a ser iniciado
	 *
	 * @param process
	 * 			  Um Process processo
	 */
	public void process(Process process) {
		// Registered before execute so that subProcess calls made by its actions can find it
		// through findProcess, and removed afterwards; execute catches its own Throwables, so
		// removal is reached even after an action error.
		ExecutableProcess execProcess = new ExecutableProcess();
		registyProcess(execProcess);
		execProcess.execute(process);
		processListManager.remove(execProcess);
	}

	/**
	 * Processo filho
	 *
	 * @param idParent
	 *             ID do processo
	 * @param subProcess
	 *             Processo a ser criado
	 * @throws ExcecaoNaoLocal
	 */
	public void subProcess(int idParent, Process subProcess) throws ExcecaoNaoLocal {
		// idParent is a Process id, not an ExecutableProcess id; the lookup scans every registered
		// executor's process list for it.
		ExecutableProcess execProcess = findProcess(idParent);
		execProcess.subProcess(idParent, subProcess);
	}
	
	/**
	 * Classe interna para execução dos processos
	 */
	class ExecutableProcess {

		/**
		 * Processes running in this executor. execute adds a process on entry and removes it on
		 * exit, so a parent stays listed while its children run.
		 */
		private Vector<Process> processList = new Vector<Process>();

        public ExecutableProcess() {
        }

        public int getIdProcess() {
			// Uses the object's hashCode, which this class does not override.
			return this.hashCode();
		}

		public Vector<Process> getProcessList() {
			return processList;
		}

		public void setProcessList(Vector<Process> processList) {
			this.processList = processList;
		}

		/**
		 * Busca um processo através do id
		 *
		 * @param id
		 * 			 ID do processo
		 */
		private Process findProcess(int id) {
			// Returns the matching process; with no match it returns the last element, or null for
			// an empty list.
			Process process = null;
			for (Enumeration<Process> enumerations = processList.elements(); enumerations.hasMoreElements();) {
				process = enumerations.nextElement();
				if (process.getIdProcess() == id) {
					break;
				}
			}

			return process;
		}

		/**
		 * Processo filho
		 *
		 * @param subProcess
		 * 	       	  Processo a ser criado
		 */
		public Process subProcess(int idParent, Process subProcess) throws ExcecaoNaoLocal{
			logger.info("Iniciando Sub Processo - [" + subProcess.getKey() + "] - " + subProcess.getDescription());

			// The child inherits the parent's peripherals and apitef, and the parent link lets
			// errors reach the parent.
			Process parentProcess = findProcess(idParent);

			subProcess.setPerifericos(parentProcess.getPerifericos());
			subProcess.setApitef(parentProcess.getApitef());
			subProcess.setParent(parentProcess);

			// Any Throwable that reaches here is recorded on the child and its parent and rethrown
			// wrapped as ExcecaoNaoLocal with code PM01.
			try{
				// Inicia o processo filho
				execute(subProcess);
			}catch(Throwable e){
				subProcess.setErro(e);
				if(subProcess.getParent() != null){
					subProcess.getParent().setErro(e);
				}
				throw new ExcecaoNaoLocal(e, "PM01");
			}

			logger.info("Fim Sub Processo - [" + subProcess.getKey() + "] - " + subProcess.getDescription());

			return subProcess;
		}

		private void registyProcess(Process process) {
			processList.add(process);
		}

		/**
		 * Executa o processo
		 *
		 * @param process
		 * 			  Processo a ser executado
		 */
		public void execute(Process process) {
			// Registered before running so that nested subProcess calls can find this process by
			// its id.
			registyProcess(process);
			try {
				
				// A process with a null or empty start key is registered and removed without
				// running any action.
				if (process.getStartKeyAction() != null
						&& !process.getStartKeyAction().equals("")) {
					
					logger.info("Iniciando Processo - [" + process.getKey() + "] - " + process.getDescription());
					process.setState(Process.STATE_PROCESSING);
					
					// Inicia as actions
					executeAction(process.getAction(process.getStartKeyAction()), process);
					
					// The end action runs even when the start chain failed, because executeAction
					// catches everything. The state is saved and restored so that the end action's
					// forward does not replace the outcome of the start chain.
					if (process.getEndKeyAction() != null) {
						// Finaliza processo
						int state = process.getState();
						executeAction(process.getAction(process.getEndKeyAction()),process);
						process.setState(state);
					}
					
					logger.info("Fim Processo - [" + process.getKey() + "] - " + process.getDescription());
				}
			} catch (Throwable t) {
				// Logged only, not rethrown, so callers of process() continue and the state stays
				// as last set.
				logger.error("Erro Processo - [" + process.getKey() + "] - " + process.getDescription() + ": " + t.getMessage(), t);
			}
			// Remove process da lista atual
			processList.remove(process);
		}

		/**
		 * Executa a action
		 *
		 * @param action
		 * 		  Uma action com as instruções de execução dos processos
		 * @param process
		 * 		  Processo a ser executado
		 */
		private void executeAction(Action action, Process process){
			// Each pass creates the action class with its no-argument constructor and calls
			// execute(process). It repeats that call while the result is "RERUN", then looks up
			// the forward for the result. A forward with an action key moves to that action; a
			// forward with a state sets the state and ends the loop; no forward sets STATE_ERROR.
			try {
				while (action != null) {
					String nameClass = action.getProcessClass().getName();
					// Only for logging, for example "a.b.Foo" gives "Foo".
					String simpleName = nameClass.substring(nameClass.lastIndexOf(".")+1);
					logger.info("action [" + action.getKey() + "] -> " + simpleName);
					
					// Instacia a classe executora 
					Class<?> classe = action.getProcessClass();
					Object instance = classe.newInstance();
					
					// Usando o Reflection para chamar a action "execute"
					Method method = ReflectHelp.getMethod(classe, "execute");
					Object[] object = {process};
					
					// Executa a action e captura o retorno
					String resultForward;
					do {
						// The method must return a String; a null result makes equals throw, and
						// the catch below handles that.
						resultForward = (String) method.invoke(instance, object);
					} while (resultForward.equals("RERUN"));
					// Enquanto entrou na situação de rerun, roda novamente a action
					
					// Identifica a forward
					ActionForward actionForward = action.getActionForward(resultForward);
					logger.info("action [" + action.getKey() + "] -> " + resultForward);

					if (actionForward != null) {
						if (actionForward.getActionKey() != null && 
								!actionForward.getActionKey().equals("")) {
							String key = actionForward.getActionKey();
							// verifica se a action existe no processo
							if (!process.getActions().containsKey(key)) {
								// An unknown key is thrown and caught below, which sets
								// STATE_ERROR.
								throw new IllegalStateException("action [\""+ key +"\"] não encontrado");								
							}
							// pega nova action para iniciar o loop
							action = process.getAction(key);
							// Restarts the while loop with the new action.
							continue;
							
						} else if (actionForward.getState() == Process.STATE_ERROR_INTEGRATOR_AC) {
							// An integrator error forward is mapped to the general STATE_ERROR.
							action = null;
							
							// encerra a execução das actions
							process.setState(Process.STATE_ERROR);
							
						} else if (actionForward.getState() == Process.STATE_USER_CANCEL) {
							// A cancel already recorded ends the chain without showing the
							// messages again.
							if (process.getState() == Process.STATE_USER_CANCEL) {
								// finaliza se o erro do usuário foi detectado antes
								return;
							}
							// exibe mensagens ao usuário 
							if (process.isActiveDialogUserCancel()) {
								// Option 1 confirms the cancel. Option 2 continues the while loop
								// with the same action, which runs it again. Any other option
								// leaves the state unchanged and ends the chain at the action =
								// null below.
								int opt = process
										.getPerifericos()
										.exibeMenuCancelamento();
								switch (opt) {
								case 1:
									// Exibe a mensagem de cancelamento do usuário, se houver
									if (Contexto.getContexto().getUserCancelMessage() != null && 
											Contexto.getContexto().getUserCancelMessage().length() > 0 
									) {
										LayoutDisplay layoutDisplay = new LayoutDisplay(Contexto.getContexto().getUserCancelMessage(), ControladorConfCTFClient.TIME_OUT_DELAY);
										process.getPerifericos().imprimeDisplay(layoutDisplay);
										process.getPerifericos().limpaDisplay();
									}									
									LayoutDisplay displayModel = new LayoutDisplay(MSG_USERCANCEL, ControladorConfCTFClient.TIME_OUT_DELAY);
									
									// The cancel message is shown unless the transaction came from
									// TELEFONE. It is also hidden for MOBILE, POS_TEF and
									// POS_TEF_TERCEIRO when a pinpad exists but is disabled, and
									// for typed operations.
									boolean exibeUserCancelPinpad = Contexto.getContexto().getEntradaIntegracao() == null
											|| Contexto.getContexto().getEntradaIntegracao().getOrigemTransacao() != OrigemTransacaoEnum.TELEFONE;

									if(Contexto.getContexto().getEntradaIntegracao() != null && 
											(Contexto.getContexto().getEntradaIntegracao().getOrigemTransacao() == OrigemTransacaoEnum.MOBILE 
											|| Contexto.getContexto().getEntradaIntegracao().getOrigemTransacao() == OrigemTransacaoEnum.POS_TEF 
											|| Contexto.getContexto().getEntradaIntegracao().getOrigemTransacao() == OrigemTransacaoEnum.POS_TEF_TERCEIRO)){
										if(process.getPerifericos().getPinpad() != null && !process.getPerifericos().getPinpad().getHabilitado()){
											exibeUserCancelPinpad = false;
										}
									}
									
									if(TransactionOperationRules.isTypedOperation()){
										exibeUserCancelPinpad = false;
									}
									
                                    logger.info("executeAction :: case[1] :: actionForward[3]:: exibeUserCancelPinpad: " + exibeUserCancelPinpad);
									
                                    if(exibeUserCancelPinpad){
										// The pinpad message is set only when the BibliotecaPinpad
										// peripheral is loaded.
										if(process.getPerifericos().perifericoCarregado("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad") && process.getPerifericos().getPinpad() != null){
											process.getPerifericos().getPinpad().setMsgDisplay(MSG_OPEUSERCANCEL);
										}
										process.getPerifericos().imprimeDisplay(displayModel);
									}
									
									// Sets the cancel state and records a USERCANCEL error in the
									// shared Contexto.
									process.setState(actionForward.getState());
									// cria mensagem de USERCANCEL
									Contexto.getContexto()
											.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.USERCANCEL, MSG_USERCANCEL));
									process.setState(Process.STATE_USER_CANCEL);									
									
									break;
								case 2:
									// executa novamente a action atual
									continue;
								default:
									break;
								}
							} else {
								// With the cancel dialog turned off, only the state is set;
								// nothing is displayed and no Contexto error is recorded.
								process.setState(Process.STATE_USER_CANCEL);
							}
							
						} else if (actionForward.getState() == Process.STATE_ERROR) {
							// forward direto para o estado indicado
							process.setState(actionForward.getState());
							
						} else if (actionForward.getState() == Process.STATE_REDIRECT) {
							// forward direto para o estado indicado
							process.setState(actionForward.getState());

						} else if (actionForward.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
							// Same guard as for STATE_USER_CANCEL: a repeated internal cancel ends
							// the chain with no further output.
							if (process.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
								// finaliza se o cancelamento do usuário foi detectado antes
								return;
							}
							process.getPerifericos().limpaDisplay();
							// exibe mensagens ao usuário
							if (Contexto.getContexto().getUserCancelMessage() != null && 
									Contexto.getContexto().getUserCancelMessage().length() > 0 
								) {
								LayoutDisplay layoutDisplay = new LayoutDisplay(Contexto.getContexto().getUserCancelMessage(), ControladorConfCTFClient.TIME_OUT_DELAY);
								process.getPerifericos().imprimeDisplay(layoutDisplay);
								process.getPerifericos().limpaDisplay();
							}
							LayoutDisplay displayModel = new LayoutDisplay(MSG_USERCANCEL, ControladorConfCTFClient.TIME_OUT_DELAY);

							boolean exibeUserCancelPinpad = Contexto.getContexto().getEntradaIntegracao() == null
									|| Contexto.getContexto().getEntradaIntegracao().getOrigemTransacao() != OrigemTransacaoEnum.TELEFONE;

							logger.info("executeAction :: actionForward[5]:: exibeUserCancelPinpad: " + exibeUserCancelPinpad);

							if(exibeUserCancelPinpad){
								// The pinpad shows the cancel text while the display prints, and
								// is then set back to its prompt message.
								if (process.getPerifericos().getPinpad() != null) {
									process.getPerifericos().getPinpad().setMsgDisplay(MSG_OPEUSERCANCEL);
								}
								process.getPerifericos().imprimeDisplay(displayModel);
								if (process.getPerifericos().getPinpad() != null) {
									process.getPerifericos().getPinpad().setMsgDisplay(process.getPerifericos().getPinpad().getMsgPrompt());
								}
							}
							// cria mensagem de USERCANCEL
							Contexto.getContexto()
									.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.USERCANCEL, MSG_USERCANCEL));
							
							// Unlike the user-cancel branch, this path shows no menu and always
							// records the USERCANCEL error.
							process.setState(Process.STATE_USER_CANCEL_INTERNAL);
							
						} else {
							// Any other forward state counts as success.
							process.setState(Process.STATE_SUCESS);
						}

						// Every forward without an action key ends the chain.
						action = null;
					} else {
						// A result with no matching forward fails the process.
						action = null;
						process.setState(Process.STATE_ERROR);
					}
				}
			} catch (Throwable e) {
				// em caso de exceção
				if (e instanceof InvocationTargetException) {			
					// Reflection wraps exceptions thrown by the action in
					// InvocationTargetException, so the cause is logged. action is not null here,
					// because invoke runs only inside the loop.
					String simpleName = e.getCause().getClass().getName();
					logger.fatal(
						String.format(
								"action [%s] - %s", 
								action.getKey(), 
								simpleName
							), e.getCause()
						);
				} else {
					String simpleName = e.getClass().getName();
					logger.fatal(
							String.format(
									"action [%s] - %s", 
									(action != null ? action.getKey() : ""), 
									simpleName
								), e
							);
				}

				logger.fatal(String.format("Excecao final: %s", e.getClass().getName()));
				// The error is stored on the process and on its parent and is not rethrown, so
				// execute still goes on to the end action.
				process.setErro(e);
				process.setState(Process.STATE_ERROR);

				if(process.getParent() != null){
					process.getParent().setErro(e);
				}
			}
		}
	}

}
