/*
 * Sends a fuel-agreement pre-validation or authorization request to the authorizer and maps the
 * response to one of five outcome strings telling the caller what to do next. Before sending, it
 * zeroes the transaction number for pre-validation, sets the operation code, refreshes the
 * encryption input and sets the client date. It also logs the selected product codes and copies
 * any pre-authorization code from the previous response in the context. The new response then
 * replaces the previous one in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Microperação para todas as operações de convênio da combustivel que 
 * demandam solicitação para a autorizadora.
 * 
 */
public class MicSolicitacaoConvenioCombustivel {

	public static final String SUCCESS = "SUCCESS";

	public static final String ERROR = "ERROR";

	/**
	 * Returned when the authorizer answers "001" and the additional questions must be asked again.
	 */
	public static final String REFAZER_PERGUNTAS = "REFAZER_PERGUNTAS";

	/**
	 * Returned when the authorizer answers "0XA" and the password is already captured.
	 */
	public static final String REFAZER_TRANSACAO = "REFAZER_TRANSACAO";

	/**
	 * Returned when the authorizer answers "0XA" and the password has not been captured yet.
	 */
	public static final String CAPTURAR_SENHA = "CAPTURAR_SENHA";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	/**
	 * Executa a solicitação para a autorizadora.
	 * 
	 * @param dados - dados do processo.
	 */
	public String execute(Process dados) throws ExcecaoNaoLocal {

		ControladorPerifericos periferico = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// This is the response of an earlier request and may be null. It is read only for the
		// pre-authorization code before being replaced by the new response.
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		// Se a operação for de pré validação, não existe NSU
		if(OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			// Pre-validation has no NSU, so the transaction number is sent as zero.
			entrada.setNumeroTransacao(0);
		}

		// Throws IllegalStateException for any type other than pre-validation or authorization,
		// before anything is sent.
		entrada.setOperacao(getCodigoTransacao(dados));

		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			entrada.setDataCliente(Contexto.getContexto().getEntradaIntegracao().getDataAbertura());
		} else {
			entrada.setDataCliente(dados.getStartProcess());
		}

		// Lista de produtos/serviços
		if (Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel() != null
				&& !Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel().isEmpty()) {
			Iterator<ProdutoConvenioCombustivel> iteLista = Contexto.getContexto().getEntradaApiTefC()
					.getListProdutoConvenioCombustivel().iterator();
			// Codes are concatenated with no separator, so products "01" and "02" are logged as
			// (0102).
			String codigos = "";
			while (iteLista.hasNext()) {
				ProdutoConvenioCombustivel produto = iteLista.next();
				codigos += produto.getCodigo();
			}
			logger.info("Códigos dos produtos/serviços selecionados: (" + codigos + ")");
			Contexto.getContexto().getEntradaApiTefC().setListProdutoConvenioCombustivel(Contexto.getContexto().getEntradaApiTefC()
					.getListProdutoConvenioCombustivel());
		}

		// setando o código de pré-autorização
		if (saida != null && saida.getCodigoPreAutorizacao() != null && saida.getCodigoPreAutorizacao().length() > 0) {
			entrada.setCodigoPreAutorizacao(saida.getCodigoPreAutorizacao());
		}

		LayoutDisplay layoutDisplay = new LayoutDisplay();
		Iterator<String> iteMensagens = getListMensagensSolicitacao().iterator();
		while (iteMensagens.hasNext()) {
			layoutDisplay.addLinha(new Linha(iteMensagens.next()));
		}

		periferico.imprimeDisplay(layoutDisplay);
		
    
		saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

		Contexto.getContexto().setSaidaApiTefC(saida);

		// A zero return code wins first; only then does the authorizer response code choose
		// between redoing the questions, the "0XA" path and plain error.
		if (saida.getRetorno() == 0) {
			// Preenche os dados de saída
			VerifyContentUtil.preencheDadosSaida(saida);
			return SUCCESS;
		} else if (saida.getCodigoRespostaAutorizadora().equals("001")) {
			// Garante que essa lista vai iniciar em nulo para a futura associação
			// com valores das respostas do usuário
			Contexto.getContexto().getEntradaApiTefC().setInformacoesAdicionais(null);
			entrada.setFlagPerguntasAdicionais('1');
			return REFAZER_PERGUNTAS;
		} else if (saida.getCodigoRespostaAutorizadora().equals("0XA")) {
			entrada.setFlagPerguntasAdicionais('2');
			// Atualiza o valor da transação retornado pela autorizadora
			if (saida.getValorTransacao() != null) {
				entrada.setValorTransacao(saida.getValorTransacao());
			}
			// Chooses between resending right away and asking for the password first.
			if (entrada.isSenhaCapturada()) {
				return REFAZER_TRANSACAO;
			} else {
				return CAPTURAR_SENHA;
			}
		} else {
			logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
			return ERROR;
		}

	}
	
	protected String getCodigoTransacao(Process dados) throws IllegalStateException{
		// Authorization picks between two codes by the context's post-authorized flag.
		// Pre-validation is checked first.
		if(OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())){
			return "6N";
		} else if(OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())){
			if(Contexto.getContexto().isConvenioCombustivelPosAutorizado()){
				return "6P";
			}else{
				return "6O";
			}
		}else {
			throw new IllegalStateException("Codigo da transação não encotrada");
		}

	}	
	
	/**
	 * Builds the three sending-message lines in display order. Being protected, it can be
	 * overridden by a subclass to show different lines.
	 */
	protected List<String> getListMensagensSolicitacao(){
		List<String> list = new ArrayList<String>();
		list.add(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1));
		list.add(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2));
		list.add(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3));
		return list;
	}

}
