/*
 * Builds and sends a mobile-phone credit purchase through the TEF API and returns SUCESS or ERROR.
 * execute packs the carrier, area code, number, optional check digit, operator and product type
 * into a DadosTelefone object on the shared entry. It chooses the operation code from the plan,
 * adds pinpad details and sets installments and a fixed 200 timeout before sending. The reply is
 * stored in Contexto and receives the area code and number that were sent.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosTelefone;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoCreditoCelular {
	public static final String SUCESS = "SUCESS";
	public static final String ERROR = "ERROR";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		ControladorPerifericos periferico = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		DadosTelefone creditoDigital = new DadosTelefone();
		
		// A operadora de telefonia vem no parametro "codigoAutorizadora"
		if(entrada.getCodigoAutorizadora() != null){
			String operadoraTelefonia = entrada.getCodigoAutorizadora();
			creditoDigital.setCodigoAutorizadora(operadoraTelefonia);
		}

		creditoDigital.setDdd(entrada.getDdd());
		
		creditoDigital.setTelefone(entrada.getTelefone());
		
		// The check digit is copied only when digit capture is enabled for this entry.
		if(entrada.isCapturaDigito()){
			creditoDigital.setDigitoVerificadortelefone(entrada.getDigitoVerificadortelefone());
		}
		
		
		creditoDigital.setCodigoUsuarioPdv(entrada.getCodigoUsuarioPdv());
		creditoDigital.setTipoCreditoCompra(entrada.getTipoCreditoCompra());
		creditoDigital.setVersaoLayout(conf.getVersaoLayoutCD());
		entrada.setDadosCreditoDigital(creditoDigital);
		// The code depends only on the plan; an unsupported plan throws before the pinpad is
		// queried or anything is sent.
		entrada.setOperacao(this.getCodigoTransacao(dados));
		
		// A pinpad read failure does not stop the request: it is logged, and the pin type is sent
		// as "**" instead of "16", with no serial number or info return.
		try {
			// Buscar as informacoes do pinpad
			SaidaGetInfoEMV getInfo = periferico.getPinpad().getInfo();
			
			// Setar o numero de serie do pinpad disponivel
			entrada.setNumeroSeriePin(getInfo.getNumSeriePinpad());
			entrada.setRetornoGetInfo(getInfo.getRetorno());
			entrada.setTipoPin("16");
		} catch (Exception e) {
			logger.warn("Nao foi possivel ler as informacoes do pin: " + e.getMessage());
			entrada.setTipoPin("**");
		}

		// Cash plans always send 1 installment; other plans keep the caller's count but raise
		// negatives to 0, so -2 becomes 0.
		if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
			entrada.setNumeroParcelas(1);
		} else if (entrada.getNumeroParcelas() < 0) {
			entrada.setNumeroParcelas(0);
		}

		entrada.setTimeoutCtf(200);

		// Mensagens
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));

		// Chama operacoes de TEF
	    periferico.imprimeDisplay(displayModel);
	    SaidaApiTefC saida = null;
		saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		Contexto.getContexto().setSaidaApiTefC(saida);
		
		// The reply was already put in the context, so these values also reach the context reply.
		saida.setDDD(entrada.getDdd());
		saida.setTelefone(entrada.getTelefone());
		
	    // A nonzero return skips filling the output data and gives ERROR, whatever the authorizer
	    // code is.
	    if (saida.getRetorno() != 0) {
	        logger.info("Resposta autorizadora: "+saida.getCodigoRespostaAutorizadora());
	    	return ERROR;
	    }
		VerifyContentUtil.preencheDadosSaida(saida);
		
		return SUCESS;
	}
	
	/**
	 * Plan AVISTA gives 4J, LOJISTA gives 4K and ADMINISTRADORA gives 4L; any other plan throws
	 * IllegalStateException.
	 */
	private String getCodigoTransacao(Process dados) {
		if (Contexto.getContexto().getPlano() == Plano.AVISTA)
			return "4J";
		else if (Contexto.getContexto().getPlano() == Plano.LOJISTA)
			return "4K";
		else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA)
			return "4L";
		else throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
