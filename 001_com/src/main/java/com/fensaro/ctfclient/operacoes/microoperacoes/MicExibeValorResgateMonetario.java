/*
 * Shows the monetary-redemption discount as the original and discounted amounts, and stores the
 * discount in the shared context. When the API output flags a redemption error, it shows the
 * output's message and returns RESGATE_NAO_PERMITIDO. It returns UNECESSARY when there is no
 * output, when the redemption is not monetary, or when either amount is missing. Otherwise it
 * shows both amounts, plus the output's message on the display and the pinpad, waits a configured
 * delay and returns SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MicExibeValorResgateMonetario extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	public static final String RESGATE_NAO_PERMITIDO = "RESGATE_NAO_PERMITIDO";
	public static final String UNECESSARY = "UNECESSARY";
	
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		ControladorPerifericos periferico = dados.getPerifericos();
	
		if (saida != null) {
			// The error flag is checked before the monetary flag, so the error display is shown
			// even when isResgateMonetario() is false.
			if(saida.isExibeDisplayErroResgateMonetario()){
				
				// A null message is replaced by an empty string so the layout always receives a
				// string.
				String displayResgate = "";
				
				if(saida.getDisplayResgateMonetario() != null){
					displayResgate = saida.getDisplayResgateMonetario();
				}
				
				LayoutDisplay displayModel = 
					    new LayoutDisplay(displayResgate, ControladorConfCTFClient.TIME_OUT_DELAY, false);
				
				periferico.imprimeDisplay(displayModel);
				
				return RESGATE_NAO_PERMITIDO;
			}
			else if(!saida.isResgateMonetario()){
				return UNECESSARY;
			}
			
			BigDecimal valorOriginal = saida.getValorOriginalTransacao();
			BigDecimal valorTransacao = saida.getValorTransacao();		
		
			if (valorOriginal != null && valorTransacao != null) {
				// The discount is original minus transaction, for example 100.00 - 85.00 = 15.00.
				// It is stored in the context before anything is shown, and its sign is not
				// checked.
				BigDecimal valorDesconto = valorOriginal.subtract(valorTransacao);
				
				logger.info("Valor do desconto: " + valorDesconto);
				Contexto.getContexto().setValorDescontoMonetario(valorDesconto);
				
				DecimalFormat format = new DecimalFormat("#,##0.00");
				// Amounts pass through double into the "#,##0.00" pattern and are then padded by
				// StringUtil.completaString. In an English locale, 1234.5 becomes "1,234.50"
				// before padding and the "R$ " prefix.
				String valorTransacaoFormatado = "R$ " 
					+ StringUtil.completaString(format.format(valorTransacao.doubleValue()), 12,  ' ', 3);
				String valorOriginalFormatado = "R$ " 
					+ StringUtil.completaString(format.format(valorOriginal.doubleValue()), 12,  ' ', 3);
	
				periferico.limpaDisplay();
				
				LayoutDisplay layoutDisplay = new LayoutDisplay(2, ControladorConfCTFClient.TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL, true);
				
				if(saida.getDisplayResgateMonetario() != null && saida.getDisplayResgateMonetario().length() > 0){
					
					layoutDisplay.addLinha(new Linha(saida.getDisplayResgateMonetario()));
					
					// no pinpad a mensagem é limitada a 16 caracteres
					if (tryGetPin() != null) {
						String mensagemPinpad;
						if(saida.getDisplayResgateMonetario().length() > 16){
							
							mensagemPinpad = saida.getDisplayResgateMonetario().substring(0, 16);
							
						}
						else{
							mensagemPinpad = saida.getDisplayResgateMonetario();
						}
						
						tryShowMessagePinpad(mensagemPinpad);
					}
				}
				
				// Display line order is the optional message, the original label, the original
				// amount, the discounted label and the discounted amount.
				layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.EXIVALRESMON_VALOR_ORIGINAL)));
				layoutDisplay.addLinha(new Linha(valorOriginalFormatado));
				layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.EXIVALRESMON_VALOR_COM_DESCONTO)));
				layoutDisplay.addLinha(new Linha(valorTransacaoFormatado));
				
				periferico.imprimeDisplay(layoutDisplay);
				
				try {
					// The pause keeps the amounts visible before SUCCESS is returned; an
					// interruption is only logged.
					Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL);
				} catch (InterruptedException e) {
					logger.info("Espera do display foi interrompida: " + e.getMessage());
				}

				return SUCCESS;
			} else {
				logger.error("Valor original ou valor da transação não preenchido. O desconto será desconsiderado."
						+ " Valor Orig: " + valorOriginal + ", Valor da transação: " + valorTransacao);
				return UNECESSARY;
			}
		} else {
			return UNECESSARY;
		}
	}
}
