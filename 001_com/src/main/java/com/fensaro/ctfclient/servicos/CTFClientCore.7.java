package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorApitefC;
import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Holds private helpers that run a process through the TEF controller, check
 * which operations may be grouped in one transaction, read the consultation
 * identifier, and build and complete the error or refusal response returned
 * to the caller.
 */
public class CTFClientCore {
	private static         MinoniaLogger         logger                = null;
    private static ControladorPerifericos controladorPerifericos = null;

    /**
     * Attaches a new TEF controller instance on every call and the shared peripheral controller,
     * then runs the process synchronously. The same object is returned, updated in place by the
     * manager.
     */
    private com.fensaro.ctfclient.operacoes.Process executeProcess(com.fensaro.ctfclient.operacoes.Process process) {
        process.setApitef( ControladorApitefC.newInstancia() );
        process.setPerifericos(controladorPerifericos);
        
        ProcessManager.getInstance().process(process);
        return process;
    }
	/**
	 * Decides whether operacao may follow operacaoOLD in the same transaction group. The first
	 * operation fixes the allowed set. Any previous operation not listed here yields false.
	 */
	private boolean validaGrupoTransacao( int operacaoOLD, int operacao ) {
        if( operacaoOLD == OperationEnum.OP_DEBITO.getKey()){			
			return operacao == OperationEnum.OP_DEBITO.getKey() ||
					operacao == OperationEnum.OP_DEB_PRE_DATADO.getKey() ||
					operacao == OperationEnum.OP_DEB_PARCELADO_COM_PARC_AVISTA.getKey() ||
					operacao == OperationEnum.OP_DEB_PARCELADO_SEM_PARC_AVISTA.getKey() ||
					operacao == OperationEnum.OP_DEB_CDC_COM_PARC_AVISTA.getKey() ||
					operacao == OperationEnum.OP_DEB_CDC_SEM_PARC_AVISTA.getKey();
		}else if( operacaoOLD == OperationEnum.OP_CREDITO.getKey() || operacaoOLD == OperationEnum.OP_CRED_DIGITADO.getKey()) {
			return 	operacao == OperationEnum.OP_CREDITO.getKey() ||
					operacao == OperationEnum.OP_CRED_PARC_COM_JUROS.getKey() ||
					operacao == OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey() ||
					operacao == OperationEnum.OP_CRED_DIGITADO.getKey() ||
					operacao == OperationEnum.OP_CRED_DIGITADO_PARC_COM_JUROS.getKey() ||
					operacao == OperationEnum.OP_CRED_DIGITADO_PARC_SEM_JUROS.getKey() ||
					operacao == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey() ||
					operacao == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey() ||
					operacao == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey();
		}else if( operacaoOLD == OperationEnum.OP_CRED_IATA.getKey() ) {
			return operacao == OperationEnum.OP_CRED_IATA.getKey() ||
				operacao == OperationEnum.OP_CRED_IATA_COM_JUROS.getKey() ||
				operacao == OperationEnum.OP_CRED_IATA_SEM_JUROS.getKey() ||
				operacao == OperationEnum.OP_CRED_DIGITADO_IATA.getKey() ||
				operacao == OperationEnum.OP_CRED_DIGITADO_IATA_COM_JUROS.getKey() ||
				operacao == OperationEnum.OP_CRED_DIGITADO_IATA_SEM_JUROS.getKey();				
		}else if ( operacaoOLD == OperationEnum.OP_CRED_PRIVATE_LABEL.getKey() ) {
			return operacao == OperationEnum.OP_CRED_PRIVATE_LABEL.getKey() ||
				operacao == OperationEnum.OP_CRED_PRIVATE_LABEL_DIGITADO.getKey();
		}else if ( operacaoOLD == OperationEnum.OP_DEB_VOUCHER.getKey() ) {
            return operacao == OperationEnum.OP_DEB_VOUCHER.getKey();
        }else if ( operacaoOLD == OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey() ) {
		    return operacao == OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey() ||
                operacao == OperationEnum.OP_CONSULTA_CDC_SEM_PARC_AVISTA.getKey() ||
                operacao == OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getKey();
		}else if ( operacaoOLD == OperationEnum.OP_CONSULTA_CARTAO.getKey() ) {
			// A card consultation may be followed by any operation.
			return true;
		}else if ( operacaoOLD == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey() || operacaoOLD == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey() || operacaoOLD == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey()) {
			// After a cellular credit, only plain or instalment credit may follow. Another
			// cellular credit is not accepted here.
			return 	operacao == OperationEnum.OP_CREDITO.getKey() ||
					operacao == OperationEnum.OP_CRED_PARC_COM_JUROS.getKey() ||
					operacao == OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey();
		}else if ( operacaoOLD == OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getKey() ) {
            return 	operacao == OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getKey();
		}else if ( operacaoOLD == OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getKey() ) {
            return 	operacao == OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getKey();
		}else if ( operacaoOLD == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey() ) {
			return             operacao == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey();
        }else if ( operacaoOLD == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey() ) {
            return             operacao == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey();
        }else if ( operacaoOLD == OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey() ) {
            return             operacao == OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey();
        }else if ( operacaoOLD == OperationEnum.OP_QR_CODE_GENERICO.getKey() ) {
			// The branches from here down accept only a repeat of the same operation and otherwise
			// fall through to false.
			if ( operacao == operacaoOLD ) 
				 return true;
		}else if ( operacaoOLD == OperationEnum.OP_PIX_PAYMENT.getKey() ) {
            if ( operacao == operacaoOLD ) 
                 return true;            
		 }else if ( operacaoOLD == OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO.getKey() ) {
			 if ( operacao == operacaoOLD ) 
				 return true;
		}else if ( operacaoOLD == OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey() ) {
			 if ( operacao == operacaoOLD ) 
				 return true;
		}else if ( operacaoOLD == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey() || operacaoOLD == OperationEnum.OP_CANCELAMENTO_CRED.getKey() || operacaoOLD == OperationEnum.OP_CANCELAMENTO_DEB.getKey()) {
			 if ( operacao == operacaoOLD ) 
				 return true;
		}
		return false;
	}	    
	/**
	 * For a card consultation, the identifier is the authorizer date in epoch milliseconds. It
	 * stays 0, with a warning, when there is no API output or no date. Any other operation,
	 * including a missing integration input, uses the context's hashCode. That int is widened to
	 * long, may be negative, and is not guaranteed unique.
	 */
	private long getIdentConsulta(ContextoCTFClient contexto) {
		long ident = 0;
		
		if ( contexto.getEntradaIntegracao() != null && contexto.getEntradaIntegracao().getOperacao() == OperationEnum.OP_CONSULTA_CARTAO.getKey() ) {
			if ( contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getDataAutorizadora() != null ) {
				Calendar dtHoraSerialTransacao = Calendar.getInstance();
				dtHoraSerialTransacao.setTime(contexto.getSaidaApiTefC().getDataAutorizadora());
				ident = dtHoraSerialTransacao.getTimeInMillis();
			}else logger.warn("Consulta não efetuada ou data não recuperada, a captura do timestamp não pôde ser realizada" );
		} else {
			ident = contexto.hashCode();
		} 
	    return ident;
	}	
	/**
	 * Default refusal, an internal error with code "5331" and a single retry message.
	 */
	private SaidaCTFClient getSaidaCTFClientErro(IdentTerminal ident, EntradaCTFClient entradaCTFClient, boolean multiplosTerminais, boolean multiTransacao) {
		return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5331", "TENTE NOVAMENTE", ident, entradaCTFClient, multiplosTerminais, multiTransacao);
	}
	private SaidaCTFClient getSaidaCTFClientErro(int retorno, String erro, String mensagem, IdentTerminal ident, EntradaCTFClient entradaCTFClient, boolean multiplosTerminais, boolean multiTransacao) {
		// Wraps the single message in a one-element array.
		return getSaidaCTFClientErro( retorno, erro, new String[] { mensagem }, ident, entradaCTFClient, multiplosTerminais, multiTransacao);
	}
	/**
	 * Builds the refusal response. Operation and coupon number come from the client input, and
	 * store data from the terminal identity. Each source is skipped when null.
	 */
	private SaidaCTFClient getSaidaCTFClientErro(int retorno, String erro, String[] mensagem, IdentTerminal ident, EntradaCTFClient entradaCTFClient, boolean multiplosTerminais, boolean multiTransacao) {
		SaidaCTFClient saida = new SaidaCTFClient(retorno, erro, mensagem);
		
		logger.info("transação recusada: " + ident + " retorno=" + retorno + " erro=" + erro);
		if (entradaCTFClient != null) {
			  saida.setOperacao(entradaCTFClient.getOperacao());
			  saida.setDocumento(entradaCTFClient.getNumeroCupom());
		}
		if( ident != null ) {
			  saida.setEstabelecimento(ident.getEstabelecimento());
			  saida.setLoja(ident.getLoja());
			  saida.setTerminal(ident.getTerminal());
        }
		// The multi-transaction code is set only when both flags are true and a terminal identity
		// exists.
		if(multiplosTerminais && multiTransacao && ident != null)
			  saida.setCodigoMultitransacao( IdentTerminal.parseCodigoMultitransacao(ident));
		  
		// The amount in the current TEF API input takes precedence over the client's amount. If
		// neither is present, validaSaidaCTFClient sets it to zero.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		if (entradaApiTefC != null && entradaApiTefC.getValorTransacao() != null) {
		  saida.setValorTransacao(entradaApiTefC.getValorTransacao());
		} else if (entradaCTFClient != null && entradaCTFClient.getValorTransacao() != null) {
		  saida.setValorTransacao(entradaCTFClient.getValorTransacao());
		}
		// Must run last so that every field left unset above receives its default.
		validaSaidaCTFClient(saida);
		return saida;
	}	
	/**
	 * Replaces null amounts with zero, null texts with "", and a null message with a one-element
	 * array holding "". Values already present are kept.
	 */
	private void validaSaidaCTFClient(SaidaCTFClient saida) {
		if ( saida.getTaxaJuros() == null ) saida.setTaxaJuros(new BigDecimal(0));
		if ( saida.getValorParcela() == null ) saida.setValorParcela(new BigDecimal(0));
		if ( saida.getValorTransacao() == null ) saida.setValorTransacao(new BigDecimal(0));
		if ( saida.getValorTotal() == null ) saida.setValorTotal(new BigDecimal(0));
		
		if ( saida.getNomeVan() == null ) saida.setNomeVan("");
		if ( saida.getNomeCliente() == null ) saida.setNomeCliente("");
		if ( saida.getNomeOperacao() == null ) saida.setNomeOperacao("");
		
		if ( saida.getCodigoAprovacao() == null ) saida.setCodigoAprovacao("");
		
		if ( saida.getMensagemCTF() == null ) saida.setMensagemCTF(new String[] { "" });
	}
}
