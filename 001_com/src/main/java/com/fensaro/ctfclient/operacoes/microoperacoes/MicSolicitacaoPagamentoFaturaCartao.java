/*
 * Builds and sends the card bill request. It reads the shared context's input and output records
 * and fills the input with entry mode, payment information, due date, timeout, operation code and
 * amount. It then shows a three-line waiting message on the display and sends the request through
 * the process's API client. The reply replaces the context's output, and on a zero return any bank
 * correspondent data parsed from its additional fields is stored back in the context. The returned
 * string tells the caller which of SUCCESS, ERRO_TRANS_JA_EFETUADA or ERROR occurred.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.TrataLegadoUtil;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Objects;

public class MicSolicitacaoPagamentoFaturaCartao extends MicAbstractBase {

	/**
	 * Outcome strings returned by derivedExecute; ERRO_TRANS_JA_EFETUADA is chosen only when a
	 * non-zero reply carries authorizer response code 0ER.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";
	public static final String ERROR = "ERROR";
	
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaApiTefC =  Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dados.getPerifericos();
		// Resolved first, so an operation type outside the three bill operations throws
		// IllegalStateException before the input record is touched.
		String codigoTransacao = getCodigoTransacao();
		ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

		// These defaults are kept when identificacaoPagamento is neither 1 nor 2, or is 1 with no
		// card in the context: entry mode 0, format INEXISTENTE and empty payment information.
		int modoEntrada = 0;
		FormatoCodigoBarrasEnum modoEntradaInfo = FormatoCodigoBarrasEnum.INEXISTENTE;
		boolean enviaCampoInfo = true;
		String informacaoPagamento = "";

		logger.debug("execute :: identificacaoPagamento: " +entradaApiTefC.getIdentificacaoPagamento());
		if(entradaApiTefC.getIdentificacaoPagamento() == 1) { //CARTAO
			if (Contexto.getContexto().getCartao() != null) {
				logger.debug("execute :: getCartao: " +Contexto.getContexto().getCartao());
				modoEntrada = Contexto.getContexto().getCartao().getModoEntrada().getId();
				// A typed card sends the PAN as payment information; any other card sends the
				// input's existing info value, or empty text when that is null.
				if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
					modoEntradaInfo = FormatoCodigoBarrasEnum.CNAB_DIGITADO;
					informacaoPagamento = entradaApiTefC.getPAN();
				} else {
					// Without a local key the info field is not rebuilt below, so the input keeps
					// whatever info it already carried.
					if (!KeyFactory.isChaveLocal()) {
						enviaCampoInfo = false;
					}
					modoEntradaInfo = FormatoCodigoBarrasEnum.CNAB_LIDO;
					if (entradaApiTefC.getInfo() != null) {
						informacaoPagamento = entradaApiTefC.getInfo();
					}
				}
			}
		} else if(entradaApiTefC.getIdentificacaoPagamento() == 2) { //CODIGO DE BARRAS
			informacaoPagamento = entradaApiTefC.getCodigoBarras();
			modoEntrada = ModoEntrada.CODIGO_DE_BARRAS.getId();
			modoEntradaInfo = entradaApiTefC.getFormatoCodigoBarrasEnum();
		}
		
		// The entry mode is written even in the default case, so a value left from an earlier step
		// is replaced by 0.
		entradaApiTefC.setModoEntrada(modoEntrada);
		
		if (enviaCampoInfo) {
			// The payment information is wrapped with its format and the context's payment type,
			// and the result replaces the input's info field.
			String entradaCorrespondenteBancario = CorrespondenteBancario.montaEntrada(
													modoEntradaInfo,
													informacaoPagamento,
													Contexto.getContexto().getTipoPagamento());
			
			entradaApiTefC.setInfo(entradaCorrespondenteBancario);
		}
		
		// The bank correspondent due date, when present, overrides the regular due date.
		if (entradaApiTefC.getDataVencimentoCorBan() != null) {
			entradaApiTefC.setDataVencimento(entradaApiTefC.getDataVencimentoCorBan());
		}
		
		// The configured default timeout is set here but replaced further down when the previous
		// output holds a positive timeout, e.g. a previous value of 90 wins over a default of 60,
		// while 0 keeps the default.
		entradaApiTefC.setTimeoutCtf(confCTFClient.getTimeOutDefault());
		entradaApiTefC.setOperacao(codigoTransacao);
		entradaApiTefC.setValorTransacao(TrataLegadoUtil.calculaValorTransacao(dados));

		String msg1;
		String msg2;
		String msg3;
		logger.debug("execute :: tipoOperacao: " +Contexto.getContexto().getTipoOperacao());
		// Both consultation operation types use the consultation texts; every other type,
		// including bill payment, shows the generic transaction texts.
		if (OperationEnum.OP_CONSULTA_CONVENIO.getDescription().equals(Contexto.getContexto().getTipoOperacao()) ||
				OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			
			 msg1 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA1);
			 msg2 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA2);
			 msg3 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA3);
		}else {
			 msg1 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1);
			 msg2 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2);
			 msg3 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3);
		}
		
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(msg1));
		displayModel.addLinha(new Linha(msg2));
		displayModel.addLinha(new Linha(msg3));			
		periferico.imprimeDisplay(displayModel);	
		
		// saida still refers to the output that was in the context before this request, read at
		// the start of the method.
		if (saida.getTimeOutCTF() > 0) {
			entradaApiTefC.setTimeoutCtf(saida.getTimeOutCTF());
		}
		
		IdentApiTefC ident = Contexto.getContexto().getIdentApiTefC();
		// The reply replaces the context's output whether it succeeded or not, so later steps read
		// this reply.
		saida = dados.getApitef().solicitacao(ident, entradaApiTefC);
		Contexto.getContexto().setSaidaApiTefC(saida);
		
		if(saida.getRetorno() != 0) {
			logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
			if(saida.getCodigoRespostaAutorizadora().equals("0ER")) {
				return ERRO_TRANS_JA_EFETUADA;
			}else {
				return ERROR;
			}
		}
		
		// Reached only on a zero return; when the additional fields yield no correspondent data,
		// the context's existing value is left unchanged.
		CorrespondenteBancario correspondenteBancario = CorrespondenteBancario.createCorrespondenteBancario(saida.getAdicionais());				
		
		if (correspondenteBancario != null) {
			logger.info("execute :: setCorrespondenteBancario");
			Contexto.getContexto().setCorrespondenteBancario(correspondenteBancario);
		}
		
		return SUCCESS;	
	}
	
	/**
	 * Maps the context's operation type to the request code: bill consultation gives FA, detailed
	 * consultation 7J and bill payment FB; any other type throws.
	 */
	private String getCodigoTransacao() {
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FATURA_CARTAO.getDescription())) {
			return "FA";
		}else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FATURA_CARTAO_DETALHADA.getDescription())) {
			return "7J";
		}else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getDescription())) {
			return "FB";
		}else {
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
		
	}
	
}
