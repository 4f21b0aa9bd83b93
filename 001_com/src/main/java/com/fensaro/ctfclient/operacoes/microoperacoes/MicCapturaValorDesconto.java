/*
 * Settles the discount for the current transaction and stores it in the EntradaApiTefC held by
 * Contexto. When a SaidaApiTefC query result exists, it decides whether the discount from that
 * result is simply adopted or is captured on the keypad. Without a result, the configuration flag
 * for CCB charges decides whether capture happens at all. capturaValor prompts with the prior
 * discount pre-filled. When the result's total is already computed, it shifts the transaction
 * amount by the change in discount.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MicCapturaValorDesconto
{
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String INVALID_NUMBER = "INVALID_NUMBER";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal
	{
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		// Zero is the default shown to the operator when the query returned no discount.
		BigDecimal valorDesconto = new BigDecimal(0);
		boolean capturaEncargos = true;
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		if(saida != null)
		{
			if(saida.getValorDesconto() != null)
			{
				valorDesconto = saida.getValorDesconto();
			}
			
			// When no capture is requested, the query discount (or zero, if it returned none) is
			// adopted as final.
			if(!saida.isCapturaDesconto())
			{
				logger.info("Assumindo o desconto retornado pela consulta");
				entradaApiTefC.setValorDesconto(valorDesconto);
				return UNECESSARY;
			}
			// A discount that is already set returns SUCCESS here, so FILLED below is reached only
			// when no query result exists.
			if(entradaApiTefC.getValorDesconto() != null)
			{
				return SUCCESS;
			}
		}
		else
		{
			ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
			if(!conf.isCapturaEncargosCCB())
			{
				capturaEncargos = false;
			}
		}

		if(entradaApiTefC.getValorDesconto() != null)
		{
			return FILLED;
		}
		else if(Contexto.getContexto().getEntradaIntegracao()!=null && Contexto.getContexto().getEntradaIntegracao().isValorDescontoCtrl())
		{
			logger.info("Assumindo o desconto informado pela AC");
			entradaApiTefC.setValorDesconto(Contexto.getContexto().getEntradaIntegracao().getValorDesconto());
			return SUCCESS;
		}
		else if(capturaEncargos)
		{
			return capturaValor(valorDesconto, perifericos);	
		}
		else
		{
			logger.info("CTFClient configurado para n\u00e3o capturar engargos para CCB");
			return UNECESSARY;
		}
	}
	
	private String capturaValor(BigDecimal valorDefault, ControladorPerifericos perifericos) throws ExcecaoNaoLocal
	{
		DecimalFormat decimalFormat = new DecimalFormat("#");
		// The default is shown as whole cents; for example, 12.50 becomes "1250".
		String valor = decimalFormat.format(valorDefault.multiply(new BigDecimal(100)));

		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPVALDES_TITLE));
		EventoTeclado eventoTeclado = (EventoTeclado)perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_VALOR_DESCONTO, valor, false);
		
		if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora()))
		{
			return USER_CANCEL;
		}
		
		String digitos;
		// Keeps only the trailing typed characters and reads them as cents: "1575" becomes 15.75,
		// and an empty entry becomes 0.00.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
		
		if(digitos.equals(""))
		{
			digitos = "000";
		}

		BigDecimal valorDesconto = new BigDecimal(digitos);
		valorDesconto = valorDesconto.movePointLeft(2);
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setValorDesconto(valorDesconto);
		
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		// The total is adjusted by the difference between the new and old discount: a total of
		// 100.00 with an old discount of 10.00 and a new one of 15.00 gives 95.00. Nothing changes
		// when the discount is unchanged or the total is not marked as already computed.
		if(saida != null && saida.getValorTransacao() != null && saida.isValorTotalJaCalculado() && !valorDefault.equals(valorDesconto))
		{
			BigDecimal valorTransacao = saida.getValorTransacao();
			valorTransacao = valorTransacao.subtract(valorDesconto.subtract(valorDefault));
			
			// A new total at or below zero is rejected when the old total was nonzero; for
			// example, 100.00 with an old discount of 0 and a new one of 120.00 gives -20.00. The
			// discount is then cleared, so the next run starts without one.
			if(!saida.getValorTransacao().equals(new BigDecimal(0)) && 
					!valorTransacao.equals(new BigDecimal(0)) &&
					valorTransacao.compareTo(new BigDecimal(0)) <= 0)
			{
				logger.error("Valor do desconto maior que o valor da transa\u00e7\u00e3o. Valor: " + saida.getValorTransacao() + ", desconto: " + valorDesconto);
				entradaApiTefC.setValorDesconto(null);
				return INVALID_NUMBER;
			}
			else
			{
				logger.info("Novo valor da transa\u00e7\u00e3o: " + valorTransacao);
				saida.setValorTransacao(valorTransacao);
			}
		}

		return SUCCESS;
	}
}
