/*
 * Builds and sends a bank-correspondent bill request, either an inquiry or a payment of a
 * compensation slip or an agreement bill, through the TEF API, and turns the reply into a status
 * string. execute reads the shared input and output objects from Contexto. It puts the barcode
 * entry in Info or in the correspondent-data field, copies fields from the previous reply, fills
 * default values, refreshes the encrypted data, shows three display lines and calls solicitacao.
 * The reply replaces the one in Contexto. On success it builds the CorrespondenteBancario model
 * from the reply's additional data, and for inquiries it also takes the returned due date.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.TrataLegadoUtil;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class MicSolicitacaoCorrespondenteBancario {

    /**
     * Possible return values of execute; only the first means the request was accepted.
     */
    public static final String SUCESS = "SUCESS";
    
    public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";
    
    public static final String CREDITO_REFERIDO = "CREDITO_REFERIDO";
    
    public static final String ERRO_NAO_AUT_CARTAO = "ERRO_NAO_AUT_CARTAO";
    
    public static final String ERROR = "ERROR";
    
	/**
	 * The logger is created for the CTFClientCore class, so these entries appear under that name
	 * and not this class.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Changes the shared entry and Contexto as it goes, and returns one of the five status
	 * constants.
	 */
	public String execute(Process dados) throws ExcecaoNaoLocal{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
	    SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		ControladorPerifericos periferico = dados.getPerifericos();
		// Resolved first, so an unknown operation type throws IllegalStateException before the
		// entry is modified.
		String codigoTransacao = this.getCodigoTransacao(dados);
		SaidaApiTefC saidaCorban;
		String entradaCorrespondenteBancario;
		String msg1;
		String msg2;
		String msg3;
		int timeout;
		 
		// The barcode payload is built from its format, the code and the payment type; the
		// branches below choose which request field carries it.
		entradaCorrespondenteBancario =
		        CorrespondenteBancario.montaEntrada(
		                entrada.getFormatoCodigoBarrasEnum(),
		                entrada.getCodigoBarras(),
		                Contexto.getContexto().getTipoPagamento());
		
		// A correspondent-specific due date, when present, overrides the generic due date sent
		// with the request.
		if (entrada.getDataVencimentoCorBan() != null) {
			entrada.setDataVencimento(entrada.getDataVencimentoCorBan());
		}
		
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription()) || 
		        Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_CONVENIO.getDescription())) {
		    // Em consultas o código de barras vai em Info
			entrada.setInfo(entradaCorrespondenteBancario);
		} else {
		    // With subflows enabled, payment types 1, 2, 3 and 6 carry the barcode in Info and
		    // types 4 and 5 carry it in the correspondent-data field. Types 4 and 5 also get their
		    // own operation codes in getCodigoTransacao. Any other type is only logged and the
		    // barcode goes in neither field.
		    boolean corbanExecutaSubfluxos = Contexto.getContexto().isCorbanExecutaSubfluxos();
		    if (corbanExecutaSubfluxos) {
		        if (Contexto.getContexto().getTipoPagamento() == 1 ||
		                Contexto.getContexto().getTipoPagamento() == 2 ||
		                Contexto.getContexto().getTipoPagamento() == 3 ||
		                Contexto.getContexto().getTipoPagamento() == 6 ) {
		            // Para estes tipos de pagamento o código de barras vai em Info
		            entrada.setInfo(entradaCorrespondenteBancario);
		            
		        } else if (Contexto.getContexto().getTipoPagamento() == 5 ||
		                Contexto.getContexto().getTipoPagamento() == 4 ) {
		            // Para estes tipos de pagamento o campo Dados Cor Ban deve ser prenchido
		            entrada.setDadosCorrespondenteBancario(entradaCorrespondenteBancario);
		            
		        } else {
		            logger.error("Tipo de pagamento não identificado, código de barras não será enviado");
		        }
		    }else {
                // Pagamento que não é executado em subfluxos: o código de barras vai em Info
		        entrada.setInfo(entradaCorrespondenteBancario);
            }
		}
		
		// The timeout comes from the reply already in the context, such as an earlier inquiry;
		// with no earlier reply it defaults to 15.
		if (saida != null) {
		    timeout = saida.getTimeOutCTF();
		} else {
		    timeout = 15;
		}
		
		entrada.setTimeoutCtf(timeout);

		// The CMC7 cheque line, when given, is sent in the additional-data field.
		if (entrada.getCmc7() != null) {
		    entrada.setAdicionais(entrada.getCmc7());
		}
		
		// Runs only when an earlier reply exists to copy from.
		if (saida != null) {
		    ecoarCamposConsultaCIP(saida, entrada);
		}
		
		// Missing surcharge and discount are sent as zero, and the flags record this so both can
		// be set back to null once the request returns.
		boolean limpaAcrescimo = false;
		if (entrada.getValorAcrescimo() == null) {
		    entrada.setValorAcrescimo(new BigDecimal(0));
		    limpaAcrescimo = true;
		}

		boolean limpaDesconto = false;
		if (entrada.getValorDesconto() == null) {
		    entrada.setValorDesconto(new BigDecimal(0));
		    limpaDesconto = true;
		}

		// Computed after the zero defaults are set, so both values are non-null at this point.
		entrada.setValorTransacao(TrataLegadoUtil
				.calculaValorTransacao(dados));
		
		// The operation code is set before the encryption step refreshes the entry.
		entrada.setOperacao(codigoTransacao);
		// Atualiza a entrada com dados criptografados
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		
		
		// Inquiries show the inquiry message set; every payment code shows the generic
		// transaction-send messages.
		if (OperationEnum.OP_CONSULTA_CONVENIO.getDescription().equals(Contexto.getContexto().getTipoOperacao()) ||
		        OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
		    
		    msg1 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA1);
		    msg2 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA2);
		    msg3 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA3);
		    
		} else {
		    msg1 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1);
		    msg2 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2);
		    msg3 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3);
		}
		
		
		// Mensagens
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(msg1));
		displayModel.addLinha(new Linha(msg2));
		displayModel.addLinha(new Linha(msg3));

		// Chama operacoes
	    periferico.imprimeDisplay(displayModel);
	    // The reply replaces the context reply, so the timeout and the copied fields on a later
	    // call come from this response.
	    saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
	    Contexto.getContexto().setSaidaApiTefC(saida);
	    
		// Inquiry replies are also kept separately as the inquiry result.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription()) || 
		        Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_CONVENIO.getDescription())) {
		        Contexto.getContexto().setSaidaConsulta(saida);
		}
		
		// limpa os valores de acrescimo e desconto adicionados ao entrada 
		// caso nao tenha sido enviado pelo lib cliente
		if (limpaAcrescimo) {
		    entrada.setValorAcrescimo(null);
		}
		
        if (limpaDesconto) {
            entrada.setValorDesconto(null);
        }
		
	    // A nonzero return is mapped by authorizer code. "0ER" gives ERRO_TRANS_JA_EFETUADA, "077"
	    // with positive confirmation gives CREDITO_REFERIDO and "0F5" gives ERRO_NAO_AUT_CARTAO.
	    // Any other code, including "077" without confirmation, gives ERROR. The defaults were
	    // already reset above, so failed requests also leave the entry as the caller sent it.
	    if (saida.getRetorno() != 0) {
	        logger.info("Resposta autorizadora: "+saida.getCodigoRespostaAutorizadora());

	        if (saida.getCodigoRespostaAutorizadora().equals("0ER")) {
	        	return ERRO_TRANS_JA_EFETUADA;
	        } else if ( (saida.getCodigoRespostaAutorizadora().equals("077")) && (saida.isConfirnacaoPositiva()) ) {
	        	return CREDITO_REFERIDO;
	        } else if (saida.getCodigoRespostaAutorizadora().equals("0F5")) {
	        	return ERRO_NAO_AUT_CARTAO;
	        }
	        
	    	return ERROR;
	    }
	    // Reached only on a zero return.
	    VerifyContentUtil.preencheDadosSaida(saida);
	    
	    // The correspondent model in the context is parsed from the reply's additional data.
	    saidaCorban = saida;
	    // Monta o Objeto Correspondente Bancario do Contexto
	    Contexto.getContexto().setCorrespondenteBancario(CorrespondenteBancario.createCorrespondenteBancario(saidaCorban.getAdicionais()));
	    
   
        
        // For inquiries, a due date returned by the host replaces the entry's correspondent due
        // date. A later execute on the same entry then copies it into the sent due date at the
        // start.
        if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription()) || 
                Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_CONVENIO.getDescription())) {
            
            // The dd/MM/yy strings are used only in the log line; a missing date is logged as
            // "null".
            SimpleDateFormat dateFormat = new SimpleDateFormat ( "dd/MM/yy" );
            String dataAntiga = null;
            String dataConsulta = null;
            // DD/MM/YY
            if (entrada.getDataVencimentoCorBan() != null) {
                dataAntiga = dateFormat.format(entrada.getDataVencimentoCorBan());
            }
            
            if (saidaCorban.getDataVencimentoCorBan() != null) {
                dataConsulta = dateFormat.format(saidaCorban.getDataVencimentoCorBan());
            }
            
            if (saidaCorban.getDataVencimentoCorBan() != null) {
                
                logger.info("Data de vencimento do boleto retornada pela consulta, substituindo " + dataAntiga+ " por "+dataConsulta);
                entrada.setDataVencimentoCorBan(saidaCorban.getDataVencimentoCorBan());
                
            }
        }
        return SUCESS;
	}
	
	/**
	 * Copies issuer, beneficiary, drawer and payer data from the earlier reply into the entry, but
	 * only where the reply has a value and the entry has none. Values supplied by the caller are
	 * therefore never overwritten.
	 */
	private void ecoarCamposConsultaCIP(SaidaApiTefC saida, EntradaApiTefC entrada) {
        if (saida.getInstituicaoEmissora() != null && entrada.getInstituicaoEmissora() == null) {
            entrada.setInstituicaoEmissora(saida.getInstituicaoEmissora());
        }
        
        if (saida.getBeneficiarioNomeFantasia() != null && entrada.getBeneficiarioNomeFantasia() == null) {
            entrada.setBeneficiarioNomeFantasia(saida.getBeneficiarioNomeFantasia());
        }
        
        if (saida.getBeneficiarioRazaoSocial() != null && entrada.getBeneficiarioRazaoSocial() == null) {
            entrada.setBeneficiarioRazaoSocial(saida.getBeneficiarioRazaoSocial());
        }
        
        if (saida.getBeneficiarioCpfCnpj() != null && entrada.getBeneficiarioCpfCnpj() == null) {
            entrada.setBeneficiarioCpfCnpj(saida.getBeneficiarioCpfCnpj());
        }
        
        if (saida.getSacadorRazaoSocial() != null && entrada.getSacadorRazaoSocial() == null) {
            entrada.setSacadorRazaoSocial(saida.getSacadorRazaoSocial());
        }
        
        if (saida.getSacadorCpfCnpj() != null && entrada.getSacadorCpfCnpj() == null) {
            entrada.setSacadorCpfCnpj(saida.getSacadorCpfCnpj());
        }
        
        if (saida.getPagadorRazaoSocial() != null && entrada.getPagadorRazaoSocial() == null) {
            entrada.setPagadorRazaoSocial(saida.getPagadorRazaoSocial());
        }
        
        if (saida.getPagadorCpfCnpj() != null && entrada.getPagadorCpfCnpj() == null) {
            entrada.setPagadorCpfCnpj(saida.getPagadorCpfCnpj());
        }
    }

    /**
     * Maps the operation type to a host code. Inquiries give E4 for compensation slips and E5 for
     * agreement bills. Slip payments, with or without an inquiry, give 2T for payment type 4, EY
     * for type 5 and E6 otherwise. Agreement payments give 2P, EZ and E7 in the same way. Codes
     * for types 4 and 5 apply only with subflows enabled; for example, type 4 without subflows
     * gives E6. Any other operation throws.
     */
    private String getCodigoTransacao(Process dados) {
	    
	    boolean corbanExecutaSubfluxos = Contexto.getContexto().isCorbanExecutaSubfluxos();
		
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription()))
			return "E4";
		else if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_CONVENIO.getDescription()))
			return "E5";
		else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getDescription())) {
		    if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 4) {
		        return "2T";
		    }
            if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 5) {
                return "EY";
            } else 
                return "E6";
		} else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_CONVENIO.getDescription())) {
            if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 4) {
                return "2P";
            }
            if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 5) {
                return "EZ";
            } else 
                return "E7";
		} else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getDescription())) {
            if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 4) {
                return "2T";
            }
            if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 5) {
                return "EY";
            } else 
                return "E6";
        } else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getDescription())) {
            if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 4) {
                return "2P";
            }
            if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 5) {
                return "EZ";
            } else 
                return "E7";
        } else 
			throw new IllegalStateException("Codigo da transação não encotrada");
		
	}
	
}
