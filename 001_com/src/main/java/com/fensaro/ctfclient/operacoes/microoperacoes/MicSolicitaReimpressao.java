/*
 * Requests a receipt reprint from CTF: shows a waiting message, fills the shared API TEF input
 * with operation "F7" and pin pad details, sends it and stores the reply in the context. On
 * success the reply's final chip data is copied into the input; on failure the print type is set
 * to 0 and the transaction date and CTF NSU are cleared.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Date;

/**
 * Solicita ao CTF a reimpressao de comprovante.
 */
public class MicSolicitaReimpressao extends MicAbstractBase {
	
	// definicoes
	public static final String SUCESS = "SUCESS";
	public static final String FAIL = "FAIL";
	public static final String USER_CANCEL = "USER_CANCEL";

	@Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {
		
		// definicoes
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = dado.getPerifericos();
		LayoutDisplay displayModel;
		EntradaApiTefC entrada;
		SaidaApiTefC saida;
		SaidaGetInfoEMV getInfo;
		Date dataAtual;   

		//apresenta mensagem de espera
		displayModel = new LayoutDisplay(
				inter.getMessage(MessageEnum.SOLREI_REQUEST));
		perifericos.imprimeDisplay(displayModel);

		// prepara solictacao de reimpressao
		entrada = Contexto.getContexto().getEntradaApiTefC();
		entrada.setOperacao("F7");
		// The consulted operation is cleared so a value set by an earlier step does not go out
		// with this request.
		entrada.setOperacaoConsultada(null);
		try {
			getInfo = perifericos.getPinpad().getInfo();
			entrada.setNumeroSeriePin(getInfo.getNumSeriePinpad());
			entrada.setRetornoGetInfo(getInfo.getRetorno());
			entrada.setTipoPin("16");
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Nao foi possivel carregar as informacoes do pin: " + excecaoPerifericos.getMessage());
			entrada.setTipoPin("**");
		}
		
		dataAtual = new Date();
		// The timeout is read from the previous output in the context, which must be non-null at
		// this point; the client date is the current time.
		entrada.setTimeoutCtf(Contexto.getContexto().getSaidaApiTefC().getTimeOutCTF());
		entrada.setDataCliente(dataAtual);
		
		// solicitação de reimpressão
		saida = dado.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		Contexto.getContexto().setSaidaApiTefC(saida);
		
        // retorno diferente de sucesso
        if (saida.getRetorno() != 0) {
			Contexto.getContexto().setTipoImpressao(0);
			entrada.setDataTransacao(null);
			entrada.setNsuCtf(0);
            return FAIL;
        }else{
        	//Informa os dados finais do chip
        	entrada.setDadosFinaisChip(saida.getDadosFinaisChip());
        }
        
        // tudo bem
        return SUCESS;
	}
	
}
