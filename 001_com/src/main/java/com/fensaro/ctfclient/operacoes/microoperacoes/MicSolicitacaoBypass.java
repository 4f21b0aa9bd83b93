/*
 * Sends a bypass transaction request whose transaction code must come from the integration input.
 * Before sending, it fills the shared API input with the client date, optional additional info and
 * guarantee type, pinpad serial and type, the CTF timeout, a timestamp and, when supplied, the
 * authorizer code, which is also appended to the info field. It shows the waiting screen, calls
 * apitef.solicitacao, stores the reply in the Contexto and returns SUCESS for return code 0 and
 * ERROR otherwise. It stands alone rather than extending the shared micro-operation base, so it
 * has its own logger and result constants.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Date;

public class MicSolicitacaoBypass {

	public static final String SUCESS = "SUCESS";
	public static final String ERROR = "ERROR";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		ControladorPerifericos periferico = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto()
				.getEntradaIntegracao();

		// The code lookup runs first, so a request without an integration-supplied code throws
		// before the display changes.
		entrada.setOperacao(getCodigoTransacao(dados));
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		
		LayoutDisplay displayModel = new LayoutDisplay();

		displayModel.addLinha(new Linha(inter
				.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		displayModel.addLinha(new Linha(inter
				.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		displayModel.addLinha(new Linha(inter
				.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));

		periferico.imprimeDisplay(displayModel);

		// With integration input, the client date is its opening date, and additional info and
		// guarantee type are copied only when their control flags are set. Without it, the process
		// start time is used.
		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			entrada.setDataCliente(Contexto.getContexto()
					.getEntradaIntegracao().getDataAbertura());

			if (Contexto.getContexto().getEntradaIntegracao()
					.isInfoAdicionaisCtrl()) {
				entrada.setAdicionais(Contexto.getContexto()
						.getEntradaIntegracao().getInfoAdicionais());
			}

			if (Contexto.getContexto().getEntradaIntegracao()
					.isTipoGarantiaCtrl()) {
				entrada.setTipoGarantia(Contexto.getContexto()
						.getEntradaIntegracao().getTipoGarantia());
			}
		} else {
			entrada.setDataCliente(dados.getStartProcess());
		}

		try {
			// The pin type becomes "16" whenever getInfo does not throw, even if it returns null
			// and no serial is set; a peripheral exception is logged and gives "**" instead.
			SaidaGetInfoEMV getInfo = periferico.getPinpad().getInfo();

			if (getInfo != null) {
				entrada.setNumeroSeriePin(getInfo.getNumSeriePinpad());
				entrada.setRetornoGetInfo(getInfo.getRetorno());
			}

			entrada.setTipoPin("16");
		} catch (ExcecaoPerifericos e) {
			logger.warn("Nao foi possivel carregar as informacoes do pin: " + e.getMessage());
			entrada.setTipoPin("**");
		}
		
		
		// 28 is used only when the context holds no previous reply; otherwise that reply's CTF
		// timeout is used.
		int timeout = 28;
		if ( Contexto.getContexto().getSaidaApiTefC() != null ) {
			timeout = Contexto.getContexto().getSaidaApiTefC().getTimeOutCTF();
		}
		
		entrada.setTimeoutCtf(timeout);
		entrada.setTimestamp(new Date());
		
		// When an authorizer code is supplied, it goes both into its own field and onto the end of
		// the info string.
		if ( entradaIntegracao.isCodigoAutorizadoraCtrl() ){		
			entrada.setCodigoAutorizadora(entradaIntegracao.getCodigoAutorizadora());
			entrada.setInfo(trataCodigoOperadoraInfo(entrada.getInfo(), entradaIntegracao.getCodigoAutorizadora()));
		}

		IdentApiTefC ident = Contexto.getContexto().getIdentApiTefC();
		SaidaApiTefC saidaApiTefC = dados.getApitef().solicitacao(ident,
				entrada);
		Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

		// Output data is filled in only for return code 0; any other code is logged with the
		// authorizer response and yields ERROR.
		if (saidaApiTefC.getRetorno() == 0) {
			VerifyContentUtil.preencheDadosSaida(saidaApiTefC);

			return SUCESS;
		}

		logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
		return ERROR;
	}

	protected String getCodigoTransacao(Process dados) {
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto()
				.getEntradaIntegracao();

		// The transaction code is taken as given from the integration input; without it, or
		// without its control flag, the method throws IllegalStateException.
		if ((entradaIntegracao != null)
				&& entradaIntegracao.isCodigoTransacaoCtrl()) {
			return entradaIntegracao.getCodigoTransacao();
		} 
		throw new IllegalStateException("Codigo transação não encontrada!");		
	}
	
	// Pads info with zeros up to 68 characters and appends the authorizer code as two characters
	private String trataCodigoOperadoraInfo(String info, String codigoAutorizadora) {
		if ( info == null ) {
			info = "";
		}
		StringBuffer sb = new StringBuffer();
		// For example, a 60-character info gets 8 zeros and code "7" becomes "7 ", giving 70
		// characters; an info of 68 or more characters gets no zeros.
		for( int i = info.length(); i<68; i++) {
			sb.append("0");
		}
		if ( codigoAutorizadora.length() == 1 ) {
			codigoAutorizadora += " ";
		}
		 return info + sb.toString() + codigoAutorizadora;			
	}
}
