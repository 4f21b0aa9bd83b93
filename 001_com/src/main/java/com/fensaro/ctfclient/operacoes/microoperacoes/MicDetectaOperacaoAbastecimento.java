package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.fusion.StatusFusion;
import com.fensaro.ctfclient.tools.devices.fusion.StatusPresetFusion;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Checks, through the Fusion bridge, the pump preset linked to the card before a fuel agreement
 * pre-validation or authorization. It returns the status the micro-operation manager uses to
 * choose the next step.
 */
public class MicDetectaOperacaoAbastecimento {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String DESFAZER_PRE_VALIDACAO = "DESFAZER_PRE_VALIDACAO";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	public static final String ERROR = "ERROR";
	
	private static final String MSG_OPERATION_NOT_ALLOWED = "OPERACAO NAO PERMITIDA";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
    	
    	InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
    	
    	ControladorPerifericos perifericos = dados.getPerifericos();
    	
    	if (Contexto.getContexto().isConvenioCombustivelPosAutorizado()) {
    		/**
    		 * Neste ponto, o abastecimento já foi liberado e a aplicação está em modo contingência por isso só é aceito a operação Autorização.
    		 * Caso for selecionado a operação Pré-validação
    		 * é ser setado ERROR na integração e retornado a mensagem 
    		 * OPERAÇÃO NÃO PERMITIDA
    		 */
    		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getDescription())) {
    			logger.error("Pré-validação selecionada, porém está em modo contingência");
    			
    			// Mostra erro para o usuário
    			LayoutDisplay displayModel = new LayoutDisplay();
    			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.RECINFABA_ERROR_PRE_VALIDACAO_FUSION_OFFLINE1)));
    			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.RECINFABA_ERROR_PRE_VALIDACAO_FUSION_OFFLINE2)));
    			perifericos.confirmaDado(displayModel);
    			
    			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, MSG_OPERATION_NOT_ALLOWED));
    			
    			return ERROR;
    		} else {
    			/**
    			 * Na Autorização em modo contingência não é feita a verificação da bomba.
    			 */
    			return NOT_REQUIRED;
    		}
    		
    	}
    	
		// The title is shown before Fusion is queried, so something is on screen during the query.
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1F_TITLE));
		perifericos.imprimeDisplay(displayModel);
		
		/**
    	 * Verificar a situação da bomba através da conexão com a ponte Fusion.
    	 */
		ControladorFusion fusion = ControladorFusion.getInstancia();
    	// The SHA-256 hash of the PAN is the key for both querying and cancelling the preset. It
    	// is saved in the context on success so the next operation uses the same key.
    	String hashCartao = CriptografiaUtil.gerarHash(Contexto.getContexto().getEntradaApiTefC().getPAN(), "SHA-256");
    	
    	StatusPresetFusion statusPreset = null;
    	// Any exception from the query ends with ERROR and ERRO_CONEXAO_FUSION, without showing
    	// anything on the display.
    	try {
    		statusPreset = fusion.statusPreset(hashCartao);
    	} catch (Exception e) {
    		Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION, "ERRO CONEXAO FUSION"));
    		return ERROR;
    	}
    	
		/**
		 * Caso não entre em nenhuma das condições abaixo, significa que a conexão não foi feita e deve ser encerrado a operação.
		 */
		if (statusPreset.getResultado() == 0) {
			// Branches that do not return add their messages here. All of them are shown together
			// after the switch, and the method then ends with ERROR.
			List<String> mensagensErro = new ArrayList<String>();
			
			switch (statusPreset.getStatusPreset()) {
	            case 1:
	            	/**
	            	 * Neste caso o abastecimento ainda não está pronto e caso a operação selecionada seja Pré-validação 
	            	 * é perguntado se deve ser feito um desfazimento na bomba e uma nova pré-validação.
	            	 * Caso a operação selecionada for Autorização, será retornado a mensagem "ABASTECIMENTO AINDA NÃO REALIZADO"
	            	 */
	            	if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription())) {
	            		logger.error("Abastecimento ainda não realizado");
	            		
	            		mensagensErro.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_AUTORIZADO));
	            	} else {
	            		String mensagemDesfazerAbastecimento;
	            		
	            		// The pump number appears in the prompt only when the pump is known and
	            		// its id is positive.
	            		if (statusPreset.getBomba() != null && statusPreset.getBomba().getId() > 0) {
	            			mensagemDesfazerAbastecimento = "BOMBA " + statusPreset.getBomba().getId() + " LIBERADA, REFAZER LIBER?";
	            		} else {
	            			mensagemDesfazerAbastecimento = inter.getMessage(MessageEnum.DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_TITLE);
	            		}
	            		
	            		LayoutMenu layoutMenu = new LayoutMenu(mensagemDesfazerAbastecimento, true);
		    			layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_SIM), "1"));
		    			layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_NAO), "2"));
		    			
		    			// -1 means the user left the menu. Only the item keys 1 and 2 are
		    			// expected, and anything else throws.
		    			int opcao = perifericos.imprimeMenu(layoutMenu);
		    			
		    			if (opcao == -1) {
		    				return USER_CANCEL;
		    			}
		    			
		    			// A failed or unanswered cancellation is only logged. The flow still
		    			// returns DESFAZER_PRE_VALIDACAO so that a new pre-validation is made.
		    			if (opcao == 1) {
		    				StatusFusion statusFusion = null;
		    				try {
		    					statusFusion = fusion.cancelarPreset(hashCartao);
		    				} catch (Exception e) {
		    					// Não precisa mostrar mensagem na tela
		    					logger.warn("Erro ao cancelar o preset: " + e.getMessage());
		    				}
		    				
		    				if (statusFusion == null) {
		    					logger.warn("Erro ao cancelar o preset, sem retorno do Fusion");
		    				} else if (statusFusion.getResultado() != 0) {
		    					// Não precisa mostrar mensagem na tela
		    					logger.warn("Erro ao cancelar o preset, resultado: " + statusFusion.getResultado() + ", status: " + statusFusion.getStatusFusion());
		    				}
		    				
		    				/**
		    				 * Neste caso deve ser retornado outro status da microoperação para que o gerenciador de microoperações
		    				 * consiga tratar a mudança de fluxo.
		    				 */
		    				return DESFAZER_PRE_VALIDACAO;
		    			} else if (opcao == 2) {
		    				logger.error("Abastecimento ainda não realizado");
		    				
		    				mensagensErro.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_AUTORIZADO));
		    				return USER_CANCEL_INTERNAL;
		    			} else {
		    				throw new IllegalArgumentException("Opção de menu inexistente");
		    			}
	            	}
	                break;
	            case 2:
	            	/**
	            	 * Neste caso a bomba está em abastecimento e a operação é encerrada com erro.
	            	 */
	            	logger.error("Autorização em abastecimento");
            		
            		mensagensErro.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_ABASTECENDO));
	                break;
	            case 3: 
	            	logger.error("Bomba bloqueada");
	            		
            		mensagensErro.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_BLOQUEADO));
	            	/**
	            	 * Caso o abastecimento esteja bloqueado, é salvo o erro no contexto de integração
	            	 * e encerrada a operação.
	            	 */
	            	break;
	            // Only an authorization succeeds in this state. A pre-validation here would create
	            // a second one and is refused.
	            case 4:
	            	/**
	            	 * Neste caso o abastecimento está pronto para ser autorizado ou foi chamado uma pré-validação simultaneamente duas vezes.
	            	 * Caso o abastecimento esteja aguardando autorização for selecionado uma operação de Pré-validação, que iria gerar duas pré-validações, não será possivel.
	            	 */
	            	if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getDescription())) {
	            		logger.error("Abastecimento pronto, porém foi selecionado fazer outra pré-validação");
	            		
	            		mensagensErro.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_AUTORIZADO_SELECIONADO_PRE_VALIDACAO1));
	            		mensagensErro.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_AUTORIZADO_SELECIONADO_PRE_VALIDACAO2));
	            	} else {
	            		ProdutoConvenioCombustivel produto = new ProdutoConvenioCombustivel();
	            		produto.setCodigo(statusPreset.getCodigoProduto());
	            		
	            		List<ProdutoConvenioCombustivel> listProdutoConvenioCombustivel = new ArrayList<ProdutoConvenioCombustivel>();
	            		listProdutoConvenioCombustivel.add(produto);
	            		
	            		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
	            		
	            		/**
	            		 * São atribuídas as informações retornadas pelo Fusion.
	            		 */
	            		entrada.setListProdutoConvenioCombustivel(listProdutoConvenioCombustivel);
	            		entrada.setLitros(statusPreset.getVolumeFinal());
	            		entrada.setValorTransacao(statusPreset.getPrecoFinal());
	            		entrada.setPrecoUnitarioLitroCombustivel(statusPreset.getPrecoUnitario());
	            		entrada.setCodigoAutorizacaoFusion(statusPreset.getCodigoAutorizacaoFusion());
	            		
	            		/**
	            		 * Alimentar o contexto para ser mantido para a próxima operação
	            		 */
	            		Contexto.getContexto().setHashCartao(hashCartao);
	            		
	            		return SUCCESS;
	            	}
	            	break;
	            case 5:
	            	/**
	            	 * Neste caso o abastecimento está conectado e ainda aguardando para ser autorizado, 
	            	 * porém o preset é cancelado para refazer a autorização
	            	 */
	            	if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription())) {
	            		logger.error("Abastecimento ainda não realizado");
	            		
	            		mensagensErro.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_AUTORIZADO));
	            	} else {
	            		
	                	// Unlike status 1, no question is asked here. For a pre-validation the
	                	// preset is cancelled right away.
	                	displayModel = new LayoutDisplay();
	        			displayModel.addLinha(new Linha("REFAZENDO AUTORIZACAO DA BOMBA..."));
	        			displayModel.setDelay(1500);
	        			
	        			perifericos.imprimeDisplay(displayModel);
	            		
	            		StatusFusion statusFusion = null;
	    				try {
	    					statusFusion = fusion.cancelarPreset(hashCartao);
	    				} catch (Exception e) {
	    					// Não precisa mostrar mensagem na tela
	    					logger.warn("Erro ao cancelar o preset: " + e.getMessage());
	    				}
	    				
	    				// As in status 1, a cancellation failure is only logged and does not
	    				// change the returned status.
	    				if (statusFusion == null) {
	    					logger.warn("Erro ao cancelar o preset, sem retorno do Fusion");
	    				} else if (statusFusion.getResultado() != 0) {
	    					// Não precisa mostrar mensagem na tela
	    					logger.warn("Erro ao cancelar o preset, resultado: " + statusFusion.getResultado() + ", status: " + statusFusion.getStatusFusion());
	    				}
	    				
	    				/**
	    				 * Neste caso deve ser retornado outro status da microoperação para que o gerenciador de microoperações
	    				 * consiga tratar a mudança de fluxo.
	    				 */
	    				return DESFAZER_PRE_VALIDACAO;
	            	}
	                break;
	            default:
	            	// An unknown status adds no message, so the default message below is shown.
	            	logger.error("Retorno do status do preset não esperado: " + "[" + statusPreset.getStatusPreset() + "]");
	                break;
	        }
			
			if (mensagensErro.size() == 0) {
				mensagensErro.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_DEFAULT));
			}
			
			displayModel = new LayoutDisplay();
			
			Iterator<String> iteErros = mensagensErro.iterator();
			
			while(iteErros.hasNext()) {
				displayModel.addLinha(new Linha(iteErros.next()));
			}
			
            perifericos.confirmaDado(displayModel);
            
            // Every refusal in this branch reports the same OPERACAO_NAO_PERMITIDA code, whatever
            // the preset status was.
            Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, MSG_OPERATION_NOT_ALLOWED));
            
            return ERROR;
		} else if (statusPreset.getResultado() == 2) {
			// Operation types are compared with the enum description, not with its key.
			if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription())) {
				/**
				 * Quando selecionada uma Autorização é mostrada uma mensagem de erro, pois foi realizada uma pré-validação.
				 */
				logger.error("Autorização selecionada, porém foi realizada uma pré-validação");
				
				displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.RECINFABA_ERROR_PRE_VALIDACAO_SELECIONADO_AUTORIZACAO));
				perifericos.confirmaDado(displayModel);
				
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, MSG_OPERATION_NOT_ALLOWED));
				
				return ERROR;
			} else {
				/**
				 * Neste ponto a operação segue para a próxima microoperação.
				 */
				return SUCCESS;
			}
			
		} else {
			// This reports the same code and text as an exception from the query at the start.
			logger.error("Erro ao tentar recuperar as informações do abastecimento, código: " + statusPreset.getResultado());
			
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION, "ERRO CONEXAO FUSION"));
			
			return ERROR;
		}
	}
	
}
