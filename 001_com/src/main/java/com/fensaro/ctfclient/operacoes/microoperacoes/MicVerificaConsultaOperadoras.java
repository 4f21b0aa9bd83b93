/*
 * Decides whether the operator list for the context's operator type must be fetched again, by
 * checking whether the stored list was updated today. It first resolves the terminal identity,
 * taken from the integration request for multi-terminal or multi-EC setups and from the
 * configuration otherwise. Next it reads the start-of-day data and then the persisted lists for
 * that terminal. Type 8 can skip the check based on a start-of-day flag. Missing persisted data
 * makes a fetch required.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.DateUtil;

import java.util.Date;

/**
 * 
  <br> Descrição:MicVerificaConsultaOperadoras.java
  <br> The Class MicVerificaConsultaOperadoras.
 */
public class MicVerificaConsultaOperadoras {

	public static final String REQUIRED = "REQUIRED";

	public static final String NOT_REQUIRED = "NOT_REQUIRED";

	/**
	 * Verifica se a lista de operadoras do tipo em contexto precisa ser consultada
	 * (quando nao foi atualizada hoje).
	 * 
	 * @param dados
	 * @return REQUIRED ou NOT_REQUIRED
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		// Taken once, so every comparison uses the same moment; a list updated earlier today gives
		// NOT_REQUIRED, and one updated yesterday gives REQUIRED.
		Date today = new Date();
		DadosPersistencia persistencia = null;
		ControladorPersistencia controladorPersistencia = ControladorPersistencia.getInstance();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		boolean multiTerminal =  entradaIntegracao != null && entradaIntegracao.isMultiTerminal();
		boolean multiEC = config.isMultiEC();	
		IdentTerminal identTerminal = null;
		// The multi-EC flag alone is not enough: without an integration input, the configured
		// identity is used.
		if(entradaIntegracao != null && (multiTerminal  || multiEC)) {
			identTerminal = entradaIntegracao.getIdentTerminal();
		} else {
			identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
		}
		
		ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
		DadosInicioDia dadosInicioDia = controladorInicioDia.getDadosInicioDia(identTerminal);
		// Type 8 checks the start-of-day flag before reading persistence; when the flag is off, no
		// fetch happens regardless of the list's date.
		if ("8".equals(Contexto.getContexto().getTipoOperadora()) &&
			!dadosInicioDia.isConsultaOperadorasCD()) {
			return NOT_REQUIRED;
		}
		try {
			persistencia = controladorPersistencia.getDadosPersistencia(identTerminal);			
			// Types 3, 4, 8 and A each map to their own persisted list.
			if ("3".equals(Contexto.getContexto().getTipoOperadora())) {
				return (DateUtil.equalsData(persistencia.getListOperadorasValeGas().getUltimaAtualizacao(), today) ? 
							NOT_REQUIRED : REQUIRED);
			} else if ("4".equals(Contexto.getContexto().getTipoOperadora())) {
				return (DateUtil.equalsData(persistencia.getListOperadorasTelefonia().getUltimaAtualizacao(), today) ? 
							NOT_REQUIRED : REQUIRED);				
			} else if ("8".equals(Contexto.getContexto().getTipoOperadora())) {
				return (DateUtil.equalsData(persistencia.getListaOperadorasRecarga().getUltimaAtualizacao(), today) ? 
							NOT_REQUIRED : REQUIRED);				
			} else if ("A".equals(Contexto.getContexto().getTipoOperadora())) {
				return (DateUtil.equalsData(persistencia.getListOperadorasPrepagoDigital().getUltimaAtualizacao(), today) ? 
							NOT_REQUIRED : REQUIRED);				
			}
			else {
				// Not caught below, so an unknown type reaches the caller as an exception instead
				// of as REQUIRED.
				throw new IllegalArgumentException("Operadora a ser consultada inválida");			
			}			
		} catch (ExcecaoApiAc | NullPointerException e) {
			// sem dados persistidos, ou sem a lista deste tipo: a consulta e necessaria
		}
		// Reached only through the catch: no persisted data, or a missing list or date, means the
		// list must be fetched.
		return REQUIRED;
	}
}
