/*
 * Picks one of six result labels from the operation type in the shared context, with the context's
 * consultaObrigatoria flag turning a plain payment into its query-then-pay variant. The checks run
 * in a fixed order, so the order of the if blocks decides which label wins; the Process argument
 * is unused.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicJoinOperacaoCorrespondenteBancario {

	public static final String SUCESS_CONSULTA_TITULO = "SUCESS_CONSULTA_TITULO";
	public static final String SUCESS_CONSULTA_CONVENIO = "SUCESS_CONSULTA_CONVENIO";
	public static final String SUCESS_PGTO_TITULO = "SUCESS_PGTO_TITULO";
	public static final String SUCESS_PGTO_CONVENIO = "SUCESS_PGTO_CONVENIO";
	public static final String SUCESS_CONSULTA_PGTO_TITULO = "SUCESS_CONSULTA_PGTO_TITULO";
	public static final String SUCESS_CONSULTA_PGTO_CONVENIO = "SUCESS_CONSULTA_PGTO_CONVENIO";
	public static final String ERROR  = "ERROR";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute(Process dados) {

		// Read once so that the log line and both combined conditions below see the same value.
		boolean consultaObrigatoria = Contexto.getContexto().isConsultaObrigatoria();
		
		if(consultaObrigatoria) {
			logger.info("Execução da Consulta obrigatória");
		}
				
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription())) {
			return SUCESS_CONSULTA_TITULO;
		}
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_CONVENIO.getDescription())) {
			return SUCESS_CONSULTA_CONVENIO;
		}
		// A plain OP_PGTO_FICHA_COMPENSACAO with the flag set is caught here, before the plain
		// check further down. For example, flag true returns SUCESS_CONSULTA_PGTO_TITULO, while
		// flag false skips on to SUCESS_PGTO_TITULO.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getDescription()) || 
				(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getDescription()) && consultaObrigatoria)){
			return SUCESS_CONSULTA_PGTO_TITULO;
		}
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getDescription()) || 
				(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_CONVENIO.getDescription()) && consultaObrigatoria)){
			return SUCESS_CONSULTA_PGTO_CONVENIO;
		}
		// Reached for plain payments only when consultaObrigatoria is false, since a true flag was
		// already caught by the combined checks above; moving these two checks earlier would
		// bypass the query variants.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getDescription())) {
			return SUCESS_PGTO_TITULO;
		}
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_CONVENIO.getDescription())) {
			return SUCESS_PGTO_CONVENIO;
		}

		return ERROR;
	}

}
