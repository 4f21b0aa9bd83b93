/*
 * Sends a check consultation ("16") or check guarantee ("17") request through the TEF API. execute
 * builds the check info with Cheque.montaEntradaConsultaCheque, using the document chosen by
 * document type, and fixes the timeout at 15. It writes the check date as year, month and day into
 * the additional data, or the CMC7 when one is present. It always shows the "sending" screen,
 * calls solicitacao and stores the reply in the shared context. retorno and the authorizer code
 * then choose the status.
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
import com.fensaro.ctfclient.operacoes.model.Cheque;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.DecimalFormat;
import java.util.Calendar;

public class MicSolicitacaoConsultaCheque {
    public static final String SUCESS = "SUCESS";
    public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";
    public static final String ERROR = "ERROR";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(Process dados) throws ExcecaoNaoLocal{
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        ControladorPerifericos periferico = dados.getPerifericos();

        // getCodigoTransacao calls equals on the context operation type, so that type must be set.
        // An operation type that matches neither check operation throws before anything is sent.
        entrada.setOperacao( getCodigoTransacao(dados) );

        // Starting from an empty string means a document type other than 1 or 2 passes "" to
        // montaEntradaConsultaCheque rather than null.
        String documento = "";

		if (entrada.getTipoDocumento() == 1) {
		    documento = entrada.getCnpj();
		} else if (entrada.getTipoDocumento() == 2) {
		    documento = entrada.getCpf();
		}

        String entradaConsultaCheque = Cheque.montaEntradaConsultaCheque(entrada.getNumeroCheque(), 
                                    entrada.getBanco(),
                                    entrada.getAgencia(),
                                    entrada.getTipoDocumento(),
                                    documento,
                                    entrada.getContaCorrente(),
                                    entrada.getPracaCompensacao(),
                                    entrada.getDdd(), 
                                    entrada.getTelefone()); 
		
		entrada.setInfo(entradaConsultaCheque);
		// The timeout is fixed at 15 here, and the configured default is not consulted.
		entrada.setTimeoutCtf(15);

        // DecimalFormat "00" pads month and day to two digits. Calendar.MONTH counts from 0, hence
        // the +1, so day 5 of month index 2 gives the year followed by "0305". Calendar.setTime
        // needs a non-null check date.
        DecimalFormat df = new DecimalFormat("00");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(entrada.getDataCheque());

        String strDataCheque = String.valueOf(calendar.get(Calendar.YEAR)) + 
            df.format(calendar.get(Calendar.MONTH) + 1) + 
            df.format(calendar.get(Calendar.DAY_OF_MONTH));

		entrada.setAdicionais( strDataCheque );
		
		// A non-null CMC7 replaces the date just set, so only one of the two values is sent.
		if ( entrada.getCmc7() != null ) {
		    entrada.setAdicionais( entrada.getCmc7() );
		}
	
        // Unlike the other requests, this screen is shown even with web integration.
        LayoutDisplay displayModel = new LayoutDisplay();
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
        periferico.imprimeDisplay(displayModel);

        SaidaApiTefC saida = dados.getApitef().solicitacao( Contexto.getContexto().getIdentApiTefC(), entrada );

        Contexto.getContexto().setSaidaApiTefC(saida);

        if (saida.getRetorno() != 0) {
            logger.info("Resposta autorizadora: "+ saida.getCodigoRespostaAutorizadora());
            // Among failures, authorizer code "0ER" alone gets a status of its own.
            // preencheDadosSaida below runs only on success.
            if (saida.getCodigoRespostaAutorizadora().equals("0ER")) {
                return ERRO_TRANS_JA_EFETUADA;
            }
            return ERROR;
        }
        VerifyContentUtil.preencheDadosSaida(saida);
        
        return SUCESS;
    }

    private String getCodigoTransacao( Process dados ) {

        if (Contexto.getContexto().getTipoOperacao().equals( OperationEnum.OP_CONSULTA_CHEQUE.getDescription() ))
            return "16";
        else if (Contexto.getContexto().getTipoOperacao().equals( OperationEnum.OP_GARANTIA_CHEQUE.getDescription() ))
            return "17";
        else
            throw new IllegalStateException("Codigo da transação não encotrada");
    }
}
