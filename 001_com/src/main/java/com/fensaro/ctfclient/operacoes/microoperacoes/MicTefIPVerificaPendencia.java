/*
 * When the terminal configuration enables pending-transaction confirmation, loads the transactions
 * persisted for this terminal and, unless the incoming request is exempt, shows the first one and
 * asks the operator to confirm or undo it. Confirming runs a ProcessConfirmacao sub-process.
 * Undoing first shows a second warning prompt and then runs a ProcessDesfazimento sub-process.
 * Both sub-processes are started through ProcessManager under the caller's process id. On return
 * code 0 or 13 the persisted entry is removed by transaction number and a short message is
 * displayed; otherwise the sub-process error is copied onto the caller. The outcome is reported as
 * one of the string constants below.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacao;
import com.fensaro.ctfclient.operacoes.action.ProcessDesfazimento;
import com.fensaro.ctfclient.operacoes.entrada.IIntegracao;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.PersistService;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;

import org.apache.log4j.Logger;

public class MicTefIPVerificaPendencia {
	/**
	 * Outcomes returned by execute, compared as plain strings.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String CONFIRMED = "CONFIRMED";	
	public static final String NOT_CONFIRMED = "NOT_CONFIRMED";
	public static final String USER_CANCEL = "USER_CANCEL";
	private Logger logger = CTFClientLogger.getCTFClient();
	
		
	/**
	 * dados must also be a com.fensaro.ctfclient.operacoes.Process, because it is cast to one to
	 * parent a sub-process or record an error; any other implementation fails with
	 * ClassCastException on those paths.
	 */
	public String execute(IIntegracao dados) throws Exception {
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		
		if(!conf.isConfirmarDesfazimento())
			return SUCCESS;
		
		IdentTerminal identTerminal = new IdentTerminal(
	    		conf.getEstabelecimento(), 
	    		conf.getLoja(),
	    		conf.getTerminal()
		);
		
		// Entries are looked up by the establishment, store and terminal triple plus the path
		// version, and the same pair is passed to remove later so the right store is changed.
		Collection dadosEntrada =
			PersistService.getInstance().loadAll(
					identTerminal, conf.getVersaoPathTerminal());
		
		if(dadosEntrada==null||dadosEntrada.isEmpty())
			return SUCCESS;
		
		EntradaCTFClientCtrl entradaIntegracao = dados.getEntradaIntegracao();
		
		// A request with a transaction number above 1, any of the listed operation codes, or a
		// query skips the check. The pending entries stay stored and only a warning with their
		// count is logged.
		if (entradaIntegracao != null)
			if(entradaIntegracao.getNumeroTransacao() > 1
					|| entradaIntegracao.getOperacao() == 6
					|| entradaIntegracao.getOperacao() == 279
					|| entradaIntegracao.getOperacao() == 280
					|| entradaIntegracao.getOperacao() == 7
					|| entradaIntegracao.getOperacao() == 191
					|| entradaIntegracao.getOperacao() == 281
					|| entradaIntegracao.getOperacao() == 225
					|| entradaIntegracao.getOperacao() == 239
					|| entradaIntegracao.getOperacao() == 12
					|| entradaIntegracao.getOperacao() == 800
					|| entradaIntegracao.getOperacao() == 908
					|| entradaIntegracao.isConsulta()	
			){
				logger.warn("verificação de pendencias desabilitada. transações pendentes = " +
					dadosEntrada.size());
				return SUCCESS;
			}
		
		// Only the first element of the collection's iterator is presented; any further entries
		// stay persisted.
		DadosConfirmacaoDesfazimento dadosTransacao = (DadosConfirmacaoDesfazimento)
			dadosEntrada.iterator().next();
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		LayoutDisplay displayModel = new LayoutDisplay(
			"TRANSACAO PENDENTE DE CONFIRMACAO"
		);
		
		displayModel.addLinha(new Linha(""));
		
		displayModel.addLinha(new Linha(
			"NSU: " + 
			StringUtil.completaString(dadosTransacao.getNsu() + "", 6, '0',3)			
			, 0));

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
		
		displayModel.addLinha(new Linha(
			"DATA DA VENDA: " + dateFormat.format(dadosTransacao.getDataCliente())
			, 0));
		
		// The value line is shown only when a value exists. The pattern uses the default locale's
		// separators, so 1234.5 becomes 1,234.50 under an English locale.
		if (dadosTransacao.getValorTransacao() != null) {
			DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
			displayModel.addLinha(new Linha(
				"VALOR DA VENDA: " + 
				decimalFormat.format(dadosTransacao.getValorTransacao())
				, 0));
		}
		
		displayModel.addLinha(new Linha("DESEJA CONFIRMAR?",0,2));
		displayModel.addLinha(new Linha("[1] - SIM"));
		displayModel.addLinha(new Linha("[2] - NAO"));
		
		boolean valorValido = false;
		
		// Any input other than 1 or 2 shows the same prompt again; every exit from this loop is a
		// return.
		while(!valorValido){
			EventoTeclado eventoTeclado  = (EventoTeclado)perifericos.capturaDado(
				displayModel, true,
				ConstantesApiAc.CAP_QUESTIONAMENTO_TRANS_PENDENTE				
			);		
			
			//Usuario cancelou a operacao
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
				return USER_CANCEL;
			
			String value = eventoTeclado.getStringLida();
				
			if (value.equals("1")){
				ProcessManager processManager = ProcessManager.getInstance();
				
				ProcessConfirmacao processConfirmacao = new ProcessConfirmacao(
						entradaIntegracao
				);
						
				processConfirmacao.setParent((com.fensaro.ctfclient.operacoes.Process)dados);
				
				// The confirmation outcome is read from getSaidaApiTef as soon as subProcess
				// returns.
				processManager.subProcess(dados.getIdProcess(), processConfirmacao);		
					
				// Return codes 0 and 13 are both treated as a successful confirmation.
				if (processConfirmacao.getSaidaApiTef().getRetorno()==0 ||
					processConfirmacao.getSaidaApiTef().getRetorno()==13
				) {
					// Removal is keyed by the caller's transaction number, not by the number of
					// the displayed entry. It is skipped when there is no integration input or
					// that number is 0 or less.
					if (entradaIntegracao != null && entradaIntegracao.getNumeroTransacao() > 0)
					{
						String key = String.valueOf(entradaIntegracao.getNumeroTransacao());		 
						PersistService.getInstance().remove(key, identTerminal, conf.getVersaoPathTerminal());
					}
					
					LayoutDisplay layoutDisplay = new LayoutDisplay("TRANSACAO CONFIRMADA", 1500L);
					perifericos.imprimeDisplay(layoutDisplay);
					return CONFIRMED;					
				} else {
					( (com.fensaro.ctfclient.operacoes.Process) dados).setErro(processConfirmacao.getErro());
					return ERROR;
				}
				
			}else if (value.equals("2")){
				boolean decisao = false;
									
				//exibe questionamento para desfazer a trasacao pendente
				if (!decisao){
					//Verifica se deseja continuar a operacao
					LayoutDisplay layoutDisplay = new LayoutDisplay();
					// The second prompt warns that undoing cancels the charge at the authorizer,
					// so the operator must confirm the choice.
					layoutDisplay.addLinha(new Linha("ESSA DECISAO IRA DESFAZER"));
					layoutDisplay.addLinha(new Linha("A TRANSACAO NA AUTORIZADORA"));
					layoutDisplay.addLinha(new Linha("E O CLIENTE NAO SERA COBRADO."));
					layoutDisplay.addLinha(new Linha("CONFIRMAR DECISAO?",0,2));
					layoutDisplay.addLinha(new Linha("[1] - SIM"));
					layoutDisplay.addLinha(new Linha("[2] - NAO"));
					
					eventoTeclado  = (EventoTeclado)perifericos.capturaDado(layoutDisplay, true,
							ConstantesApiAc.CAP_QUESTIONAMENTO_TRANS_PENDENTE);
					
					//Usuario cancelou a operacao
					if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
						return USER_CANCEL;
					
					String confirmar = eventoTeclado.getStringLida();
					
					// Only 1 proceeds with the undo; any other answer, including 2, returns
					// USER_CANCEL instead of showing the first question again.
					if (confirmar.equals("1")){
						ProcessManager processManager = ProcessManager.getInstance();
						
						// The undo is built from the caller's integration input and transaction
						// number; without that input, from the displayed pending entry's number.
						int numeroTransacao = entradaIntegracao != null
								? entradaIntegracao.getNumeroTransacao() : dadosTransacao.getNumeroTransacao();
						ProcessDesfazimento processDesfazimento = new ProcessDesfazimento(
								entradaIntegracao, numeroTransacao
						);
						
						//Seta o processo pai
						processDesfazimento.setParent((com.fensaro.ctfclient.operacoes.Process)dados);
						
						processManager.subProcess(dados.getIdProcess(), processDesfazimento);		
							
						if (processDesfazimento.getSaidaApiTef().getRetorno()==0 ||
							processDesfazimento.getSaidaApiTef().getRetorno()==13){
							
							// The same numeroTransacao that built the undo is used as the removal
							// key, so a caller without input removes the displayed entry itself.
							if (numeroTransacao > 0)
							{
								String key = String.valueOf(numeroTransacao);		 
								PersistService.getInstance().remove(key, identTerminal, 
										conf.getVersaoPathTerminal());
							}
							
							layoutDisplay = new LayoutDisplay("TRANSACAO DESFEITA", 1500L);
							perifericos.imprimeDisplay(layoutDisplay);
							return NOT_CONFIRMED;					
						} else {
							( (com.fensaro.ctfclient.operacoes.Process) dados).setErro(processDesfazimento.getErro());
						return ERROR;
						}								
						
					}
					else
						return USER_CANCEL;						
				}								
			}
		}		
			
		return SUCCESS;
	}

}
