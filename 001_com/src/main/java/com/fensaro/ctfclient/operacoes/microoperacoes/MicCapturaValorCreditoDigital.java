/*
 * Obtains the recharge amount for a digital credit sale and stores it as the transaction amount in
 * the EntradaApiTefC held by Contexto. execute first reuses an amount that is already present or
 * that the integration input supplies. Otherwise it builds a menu from the fixed values and the
 * variable range in the SaidaApiTefC query result. When the configuration allows variable values,
 * the operator types an amount that validaValorCompra checks against the fixed list and the range;
 * otherwise the operator picks one numbered fixed value. The returned string constant tells the
 * caller which outcome occurred.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.ConsultaValoresCreditoDigital;
import com.fensaro.ctfclient.apitef.model.ValorRecargaTelefone;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Operacao que solicita o valor da recarga para a servico de creditos digitais.
 */
public class MicCapturaValorCreditoDigital
{
	/**
	 * Outcome strings returned by execute. SUCESS means an amount was stored, FILLED that one was
	 * already present, USER_CANCEL that the operator backed out, and ERROR_AC that an integration
	 * error was recorded in Contexto.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR_AC = "ERROR_AC";
	
	private static final String MSG_ERRO_FALTAM_VALORES_FIXOS = "N\u00c3O EXISTEM VALORES DE RECARGA A SEREM EXIBIDOS";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal
	{
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		// An amount that is already set wins and is left untouched.
		if(entradaApiTefC.getValorTransacao() != null)
		{
			return FILLED;
		}
		else if(entradaIntegracao != null)
		{
			// Integration input that controls the amount supplies it directly. A multi-terminal
			// integration without it gets no local capture, so an error is recorded. Any other
			// integration input, or none, falls through to the keypad.
			if(entradaIntegracao.isValorTransacaoCtrl())
			{
				entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
				return SUCESS;
			}
			else if(entradaIntegracao.isMultiTerminal())
			{
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VALOR_NAO_INFORMADO, "VALOR NAO INFORMADO"));
				return ERROR_AC;
			}
		}
		
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dados.getPerifericos();
				
		ConsultaValoresCreditoDigital valoresCD = Contexto.getContexto().getSaidaApiTefC().getValoresRecarga();
		String[] titulo = { inter.getMessage(MessageEnum.CAPVALCREDIG_OPERADORA) + " " + entradaApiTefC.getNomeOperadora() + " " + inter.getMessage(MessageEnum.CAPVALCREDIG_VALORES) };
		List<ValorRecargaTelefone> listValores = valoresCD.getValores();
		// This is true only when the list has at least one element. It also guards the iterator in
		// the loop below, which stays null for a null list.
		boolean existemValoresFixos = listValores != null && listValores.size() > 0;
		String complementoDisplay = "";

		LayoutMenu layoutMenu;

		// In variable mode the item text is indented by two spaces so it lines up with the range
		// line added later.
		if(config.isPermiteValoresVariaveis())
		{
			layoutMenu = new LayoutMenu(titulo, false);
			complementoDisplay = "  ";
		}
		else
		{
			layoutMenu = new LayoutMenu(titulo, true);
		}

		DecimalFormat format = new DecimalFormat("#,##0.00");
		
		Iterator<ValorRecargaTelefone> iteList = null;
		if(listValores != null)
		{
			iteList = listValores.iterator();
		}

		int indiceMenu = 1;
		List<ValorRecargaTelefone> valoresExibidos = new ArrayList<ValorRecargaTelefone>();
		while(existemValoresFixos && iteList.hasNext())
		{
			ValorRecargaTelefone valorRecarga = iteList.next();
			// Zero-valued entries are never shown. In fixed mode valoresExibidos receives only the
			// shown entries, so menu key n maps to index n-1: for values [0, 10, 20], key "1" is
			// 10 and key "2" is 20.
			if(valorRecarga.getValor().compareTo(new BigDecimal(0)) != 0)
			{
				String text = complementoDisplay + inter.getMessage(MessageEnum.CAPVALCREDIG_VALOR) + format.format(valorRecarga.getValor()) + " " + inter.getMessage(MessageEnum.CAPVALCREDIG_BONUS) + format.format(valorRecarga.getBonus());
				if(config.isPermiteValoresVariaveis())
				{
					// In variable mode the item gets no numeric key and nothing is recorded in
					// valoresExibidos, because the amount comes from what the operator types.
					layoutMenu.addItem(new ItemMenu(text, 2));
				}
				else
				{
					layoutMenu.addItem(new ItemMenu(text, String.valueOf(indiceMenu)));
					valoresExibidos.add(valorRecarga);
					indiceMenu++;
				}
			}
		}

		ArrayList<String> mensagemCaptura = new ArrayList<String>();
		if(config.isPermiteValoresVariaveis())
		{
			BigDecimal valorMinimoVar = valoresCD.getValorVariavelMinimo();
			BigDecimal valorMaximoVar = valoresCD.getValorVariavelMaximo();

			// The range is shown only if at least one bound is nonzero. The heading line is added
			// only when fixed values are also listed, and a blank spacer line only when they are
			// not.
			if(valorMinimoVar.compareTo(new BigDecimal(0)) != 0 || valorMaximoVar.compareTo(new BigDecimal(0)) != 0)
			{
				if(existemValoresFixos)
				{
					mensagemCaptura.add(inter.getMessage(MessageEnum.CAPVALCREDIG_VALORES_VARIAVEIS));
				}
				String text = "  " + inter.getMessage(MessageEnum.CAPVALCREDIG_VALOR) + format.format(valorMinimoVar) + " " + inter.getMessage(MessageEnum.CAPVALCREDIG_ATE) + format.format(valorMaximoVar);
				mensagemCaptura.add(text);
				if(!existemValoresFixos)
				{
					mensagemCaptura.add(" ");
				}
			}
		}

		BigDecimal valor = null;
		// The purchase prompt is always the last line of the message.
		mensagemCaptura.add(inter.getMessage(MessageEnum.CAPVALCREDIG_VALOR_COMPRA));
		boolean valorValido = false;
		// In variable mode the prompt repeats until a typed amount passes validation or VOLTA is
		// pressed; any other finishing key also redisplays it. In fixed mode a single pass either
		// returns or sets the amount.
		while(!valorValido)
		{
			if(config.isPermiteValoresVariaveis())
			{
				EventoTeclado eventoTeclado = periferico.imprimeMenu(layoutMenu, converteArrayString(mensagemCaptura.toArray()), ConstantesApiAc.CAP_CREDITO_DIGITAL);
				if(eventoTeclado.getTeclaFinalizadora().equals("ENTRA"))
				{
					String digitos;
					// Keeps only the characters typed at the end of the read string; for example,
					// a read string of length 7 with 4 typed characters starts at index 3. The
					// typed digits are cents, so "2550" becomes 25.50 and an empty entry becomes
					// 0.00.
					int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
					digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
					if(digitos.equals(""))
					{
						digitos = "000";
					}
					valor = new BigDecimal(digitos);
					valor = valor.movePointLeft(2);

					if(validaValorCompra(valor, valoresCD))
					{
						valorValido = true;
					}
				}
				else if(eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
				{
					return USER_CANCEL;
				}
			}
			else
			{
				if(layoutMenu.getItens().size() > 0)
				{
					// A return of -1 means the operator left the menu. Any other return is taken
					// as the 1-based menu key.
					int opcao = periferico.imprimeMenu(layoutMenu);
					if(opcao == -1)
					{
						return USER_CANCEL;
					}
					else
					{
						valor = valoresExibidos.get(opcao - 1).getValor();
						valorValido = true;
					}
				}
				else
				{
					// Fixed mode with no shown items (an empty list, or only zero values) cannot
					// capture anything, so an integration error is recorded.
					logger.error("A integra\u00e7\u00e3o com a automa\u00e7\u00e3o permite apenas exibi\u00e7\u00e3o de valores de recarga fixos e n\u00e3o foi retornado nenhum pela autorizadora.");
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.MSG_ERRO_FALTAM_VALORES_FIXOS, MSG_ERRO_FALTAM_VALORES_FIXOS));
					return ERROR_AC;
				}
			}
		}

		entradaApiTefC.setValorTransacao(valor);

		return SUCESS;
	}
	
	/**
	 * Accepts an amount that equals any fixed value by compareTo, so 25.5 matches 25.50; this
	 * includes zero-valued entries that are hidden from the menu. Failing that, if either range
	 * bound is nonzero, it accepts min ≤ amount ≤ max, inclusive: with a range of 10.00 to 50.00,
	 * both 10.00 and 50.00 pass and 5.00 fails. With both bounds zero, only fixed values pass.
	 */
	private boolean validaValorCompra(BigDecimal valorCompra, ConsultaValoresCreditoDigital valoresCD)
	{
		boolean retorno = false;

		Iterator<ValorRecargaTelefone> iteValores = null;
		if(valoresCD.getValores() != null)
		{
			iteValores = valoresCD.getValores().iterator();
		}

		BigDecimal valorMinimoVar = valoresCD.getValorVariavelMinimo();
		BigDecimal valorMaximoVar = valoresCD.getValorVariavelMaximo();

		while(iteValores != null && iteValores.hasNext())
		{
			ValorRecargaTelefone valorRecarga = iteValores.next();
			if(valorRecarga.getValor().compareTo(valorCompra) == 0)
			{
				retorno = true;
				break;
			}
		}

		if(!retorno)
		{
			if(valorMinimoVar.compareTo(new BigDecimal(0)) != 0 || valorMaximoVar.compareTo(new BigDecimal(0)) != 0)
			{
				if((valorMinimoVar.compareTo(valorCompra) == -1 && valorMaximoVar.compareTo(valorCompra) == 1) || valorMinimoVar.compareTo(valorCompra) == 0 || valorMaximoVar.compareTo(valorCompra) == 0)
				{
					retorno = true;
				}
			}
		}
		return retorno;
	}
	
	/**
	 * Converts each element to its toString form so the message list can be passed as a String
	 * array.
	 */
	private String[] converteArrayString(Object[] arrayObject)
	{
		String[] arrayString = new String[arrayObject.length];
		for(int i = 0; i < arrayObject.length; i++)
		{
			arrayString[i] = arrayObject[i].toString();
		}
		return arrayString;
	}
}
