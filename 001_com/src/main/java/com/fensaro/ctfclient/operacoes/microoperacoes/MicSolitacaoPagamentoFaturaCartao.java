/*
 * Builds a TEF request for a card invoice consultation or payment, shows a three-line progress
 * message, sends the request through the transaction's API object and turns the reply into a
 * status string. The entry mode and payment data come either from the card or from a barcode. They
 * are packed by CorrespondenteBancario.montaEntrada into the request's info field. Both the
 * request and the reply are stored back on dados. On success, any correspondente bancario data
 * parsed from the reply is attached as well.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IDadosTransacaoPagamentoFaturaCartao;
import com.fensaro.ctfclient.operacoes.entrada.ITipoOperacao;
import com.fensaro.ctfclient.operacoes.model.AbstractCartao;
import com.fensaro.ctfclient.operacoes.model.CartaoChip;
import com.fensaro.ctfclient.operacoes.model.CartaoDigitado;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MicSolitacaoPagamentoFaturaCartao {

	public static final String SUCCESS = "SUCCESS";

	public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";
	
	public static final String ERROR = "ERROR";

	/* Logger */
	private Logger logger = CTFClientLogger.getCTFClient();

	public String execute(IDadosTransacaoPagamentoFaturaCartao dados) throws ExcecaoApiAc {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entrada = new EntradaApiTefC();
		SaidaApiTefC saida = dados.getSaidaApiTef();
		
		ControladorPerifericos periferico = dados.getPerifericos();
		
		// This runs before anything is built or displayed, so an unsupported operation type throws
		// IllegalStateException without touching the display or the API.
		String codigoTransacao = getCodigoTransacao(dados);
		ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
		
		// If identification is neither 1 nor 2, or the card matches neither branch, these defaults
		// of 0, 0 and "" are what get sent.
		int modoEntrada = 0;int modoEntradaInfo = 0; String informacaoPagamento = "";
		
		// 1 = identificacao pelo cartao
		if(dados.getIdentificacaoPagamento() == 1) { 
			
			// Typed cards are tested before the general AbstractCartao branch. They get entry mode
			// 1, info mode 1 and the card number as payment data.
			if(dados.getCartao() instanceof CartaoDigitado) {	
										
				CartaoDigitado cartaoDigitado = (CartaoDigitado) dados.getCartao();
				
				if (cartaoDigitado.getVencimento()!=null) {
					// The expiry date can be set up to three times: card expiry, then
					// getDataVencimentoCorBan, then getDataVencimento. The last non-null value is
					// the one kept.
					entrada.setDataVencimento(cartaoDigitado.getDateVencimento());
				}
					
				modoEntrada = 1;
				modoEntradaInfo = 1;
				informacaoPagamento = dados.getCartao().getNumero();
				
			}else if(dados.getCartao() instanceof AbstractCartao) {
				
				AbstractCartao cartao = (AbstractCartao) dados.getCartao();
				// A CartaoChip gets entry mode 5 and any other AbstractCartao gets 2. Both use
				// info mode 3.
				if(dados.getCartao() instanceof CartaoChip) {
					modoEntrada = 5;
				}
				else {
					modoEntrada = 2;
				}
								
				modoEntradaInfo = 3;
				
				if(cartao.getTrilha2()!= null){
					// This info value is replaced further down by the packed correspondente
					// bancario entry, so track 2 reaches the request only inside that packed
					// string.
					entrada.setInfo(cartao.getTrilha2());
					informacaoPagamento = cartao.getTrilha2();
				}
				
			}
										
		// 2 = identificacao pelo codigo de barras
		}else if(dados.getIdentificacaoPagamento() == 2) {
			informacaoPagamento = dados.getCodigoBarras();
			modoEntrada = 3;
			// Barcode identification uses entry mode 3. The info mode comes from dados rather than
			// being fixed.
			modoEntradaInfo = dados.getModoEntradaCodigoBarras();
		}
		
		entrada.setModoEntrada(modoEntrada);
		
		String entradaCorrespondenteBancario = CorrespondenteBancario.montaEntrada(modoEntradaInfo, informacaoPagamento, dados.getTipoPagamento());
		
		
		if(dados.getDataVencimentoCorBan()!=null){
			entrada.setDataVencimento(dados.getDataVencimentoCorBan());
		}
		entrada.setInfo(entradaCorrespondenteBancario);

		entrada.setTimeoutCtf(confCTFClient.getTimeOutDefault());
		

		// Para transações de integração quem define a data é a AC
		if (dados.getEntradaIntegracao() != null) {
			entrada.setDataCliente(dados.getEntradaIntegracao().getDataAbertura());
		} 
		else {
			// Outside integration, the client date is when this process started.
			entrada.setDataCliente(dados.getStartProcess());
		}

		entrada.setOperacao(codigoTransacao);

		if(dados.getDataVencimentoCorBan()!= null){
			entrada.setDataVencimentoCorBan(dados.getDataVencimentoCorBan());	
		}

		entrada.setNumeroTransacao(dados.getNumeroTransacao());

		if (dados.getDataVencimento() != null) {
			entrada.setDataVencimento(dados.getDataVencimento());	

		}
		
		entrada.setValorTransacao(dados.getValorTransacao());
		
		/* MONTA MODELO DE DISPLAY */
		String msg1 = null;
		String msg2 = null;
		String msg3 = null;
		// Only the two correspondente bancario consultation types get the consultation messages.
		// The card invoice types FA and FB always fall to the generic sending messages.
		if("OPERACAO CORRESPONDENTE BANCARIO CONSULTA CONVENIO".equals(dados.getTipoOperacao())
				||"OPERACAO CORRESPONDENTE BANCARIO CONSULTA TITULO".equals(dados.getTipoOperacao())){
			msg1 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA1);
			msg2 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA2);
			msg3 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA3);
		}
		else{
			msg1 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1);
			msg2 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2);
			msg3 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3);
		}
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(msg1));
		displayModel.addLinha(new Linha(msg2));
		displayModel.addLinha(new Linha(msg3));
		
		/* IMPRIME DISPLAY */
		periferico.imprimeDisplay(displayModel);
		
		
		// Identification is filled from the current configuration: establishment, store, terminal,
		// site count, IP list and number of receipt copies.
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		IdentApiTefC ident = new IdentApiTefC();
		ident.setNumeroEstabelecimento(conf.getEstabelecimento());
		ident.setNumeroLoja(conf.getLoja());
		ident.setNumeroPdv(conf.getTerminal());
		ident.setNumeroSites(String.valueOf(conf.getNumeroSites()));
		ident.setListaIP(conf.getIps());
		ident.setQuantidadeVias(conf.getQuantidadeVias());
		// The request is stored on dados before the call, so it is already recorded if solicitacao
		// throws.
		dados.setEntradaApiTef(entrada);
		saida = dados.getApitef().solicitacao(ident, entrada);
		dados.setSaidaApiTef(saida);

		// A non-zero return counts as failure. The authorizer response code "0ER" is reported as
		// ERRO_TRANS_JA_EFETUADA and every other code as ERROR.
		if (saida.getRetorno() != 0) {
			logger.log(Level.INFO, "Resposta autorizadora: "+ saida.getCodigoRespostaAutorizadora());
			if(saida.getCodigoRespostaAutorizadora().equals("0ER")) {
				return ERRO_TRANS_JA_EFETUADA;
			} else {
				return ERROR;
			}
		}
		CorrespondenteBancario correspondenteBancario = CorrespondenteBancario.createCorrespondenteBancario(saida.getAdicionais());
		// When nothing can be parsed from the additional fields, whatever correspondente bancario
		// value dados already held is left in place.
		if(correspondenteBancario != null){
			dados.setCorrespondenteBancario(correspondenteBancario);
		}
		return SUCCESS;

	}
	
	/**
	 * Matching is exact and case-sensitive. "OPERACAO CONSULTA FATURA CARTAO" gives "FA" and
	 * "OPERACAO PAGAMENTO FATURA CARTAO" gives "FB". Any other value, including a differently
	 * spaced one, throws.
	 */
	private String getCodigoTransacao(ITipoOperacao dados) {
		if(dados.getTipoOperacao().equals("OPERACAO CONSULTA FATURA CARTAO")) {
			return "FA";
		}
		else if(dados.getTipoOperacao().equals("OPERACAO PAGAMENTO FATURA CARTAO")) { 
			return "FB";
		}
		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
