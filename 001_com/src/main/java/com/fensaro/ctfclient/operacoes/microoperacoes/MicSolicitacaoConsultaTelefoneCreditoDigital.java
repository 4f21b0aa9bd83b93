/*
 * Builds a digital-credit phone inquiry from the shared context and sends it to the authorizer
 * through the process's API. When the context input holds both a DDD and a phone number, a phone
 * data object is filled and attached to that input. The operation code and client date are then
 * set, and a three-line waiting message is shown unless the integration is multi-terminal. The
 * response is stored back in the context, and the method returns SUCCESS or ERROR depending on its
 * return code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosTelefone;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Microperação para a opeacção CONSULTA TELEFONE CREDITO DIGITAL.
 * Executa a solicitação para a autorizadora.
 * */
public class MicSolicitacaoConsultaTelefoneCreditoDigital {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	/**
	 * The logger is obtained for CTFClientCore, so entries from this class are logged under that
	 * name.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();

		ControladorPerifericos periferico = dados.getPerifericos();

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		// With no integration input, multiTerminal is false and the waiting message is shown.
		boolean multiTerminal = (Contexto.getContexto().getEntradaIntegracao()!=null
		 		&& Contexto.getContexto().getEntradaIntegracao().isMultiTerminal());

		DadosTelefone creditoDigital;

		// If either DDD or phone is null, no phone data is attached and the request goes out with
		// whatever credit-digital data the input already holds.
		if (entrada.getDdd() != null && entrada.getTelefone() != null) {

			creditoDigital = new DadosTelefone();
			
			// Código da operadora de telefonia
			String operadoraTelefoniaIntegracao = Contexto.getContexto().getEntradaIntegracao() != null
					? Contexto.getContexto().getEntradaIntegracao().getCodigoOperadoraTelefonia() : null;
			
			// A missing operator code is sent as an empty string rather than null.
			if (operadoraTelefoniaIntegracao == null) {
				operadoraTelefoniaIntegracao = "";
			}
			
			creditoDigital.setCodigoAutorizadora(operadoraTelefoniaIntegracao);

			// DDD
			creditoDigital.setDdd(entrada.getDdd());

			// Numero do telefone
			creditoDigital.setTelefone(entrada.getTelefone());

			// Versão do layout de crédito digital
			creditoDigital.setVersaoLayout(conf.getVersaoLayoutCD());

			// Digito verificador
			creditoDigital.setDigitoVerificadortelefone(0);

			// Código do usuário do PDV (vazio)
			creditoDigital.setCodigoUsuarioPdv("");

			creditoDigital.setVersaoLayout(conf.getVersaoLayoutCD());

			// Coloco os dados do telefone na entrada
			entrada.setDadosCreditoDigital(creditoDigital);

		}
		
		// Throws IllegalStateException unless the operation type is the digital-credit phone
		// inquiry, so in that case no request is sent.
		entrada.setOperacao(getCodigoTransacao(dados));

		// The client date is the integration's opening date when an integration input exists,
		// otherwise the process start.
		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			entrada.setDataCliente(Contexto.getContexto().getEntradaIntegracao().getDataAbertura());
		} else {
			entrada.setDataCliente(dados.getStartProcess());
		}

		MessageEnum msg1 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA1;
		MessageEnum msg2 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA2;
		MessageEnum msg3 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA3;
		
		if (!multiTerminal) {
			
			LayoutDisplay displayModel = new LayoutDisplay();
			displayModel.addLinha(new Linha(inter.getMessage(msg1)));
			displayModel.addLinha(new Linha(inter.getMessage(msg2)));
			displayModel.addLinha(new Linha(inter.getMessage(msg3)));
			periferico.imprimeDisplay(displayModel);
		}

		// Chama a solicitação para a autorizadora
		SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		// The response is stored in the context before its return code is checked, so later steps
		// can read it on failure too.
		Contexto.getContexto().setSaidaApiTefC(saida);

		// DDD and phone are copied from the input onto the response.
		saida.setDDD(entrada.getDdd());
		saida.setTelefone(entrada.getTelefone());

		// Verifica se a transação falhou
		if (saida.getRetorno() != 0) {
			logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
			return ERROR;
		}

		// Preenche os dados de saída
		VerifyContentUtil.preencheDadosSaida(saida);

		return SUCCESS;
	}
		
	private String getCodigoTransacao(Process dados) {
		if (OperationEnum.OP_CONSULTA_TELEFONE_CREDITO_DIGITAL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "FH";
		}else
			throw new IllegalStateException("Codigo da transação não encotrada");
	}
	
}
