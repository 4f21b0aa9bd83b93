package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IExibeCartaoPrepago;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Desc: Esta microoperacao eh responsavel pela exibicao dos dados da ativacao do cartao pre-pago para o usuario
 * Entrada: esta contida no bean IExibeCartaoPrepago
 * Saida: Constantes passiveis de serem retonadas
 */
public class MicExibeDadosAtivacaoCartaoPrepago
{
	
	public static final String SUCCESS = "SUCCESS";

	public static final String USER_CANCEL = "USER_CANCEL";

	public static final String UNECESSARY = "UNECESSARY";

	public MicExibeDadosAtivacaoCartaoPrepago()
	{
	}
	
	/**
	 * getEntradaIntegracao() must be non-null here because it is dereferenced without a check.
	 * Operation 273 shows nothing unless it runs inside the query subflow.
	 */
	public String execute(IExibeCartaoPrepago dados) throws ExcecaoNaoLocal
	{
		// Para a operacao 273 fora do subfluxo de consulta nao exibe os dados
		if (dados.getEntradaIntegracao().getOperacao() == OperationEnum.OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey() &&
			!dados.isSubFluxoConsulta())
		{
			return UNECESSARY;
		}

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		SaidaApiTefC saida = dados.getSaidaApiTef();
		
		// Atualiza dados do display
		ControladorPerifericos periferico = dados.getPerifericos();
		
		// Valores a serem mostrados ao lojista
		String valorCartaoPrepagoFormatado = "";
		String valorBonusFormatado = "";
		String valorTaxaFormatado = "";
		String valorDescontoFormatado = "";
		String valorPagoFormatado = "";
				
		// The symbols follow the default locale. For example, 1234.5 becomes "1,234.50" in English
		// and "1.234,50" in Brazilian Portuguese. Values pass through double, so digits beyond
		// double precision are lost.
		DecimalFormat format = new DecimalFormat("#,##0.00");
		
		BigDecimal valorCartaoPrepago = saida.getValorCartaoPrepago();
		BigDecimal valorBonus = saida.getValorBonus();
		BigDecimal valorTaxa = saida.getValorAcrescimo();
		BigDecimal valorDesconto = saida.getValorDesconto();
		BigDecimal valorPago = saida.getValorTransacao();
		
		// Card credit and paid value are always formatted and must be non-null. Bonus, fee and
		// discount lines appear only when their value is non-null.
		valorCartaoPrepagoFormatado = format.format(valorCartaoPrepago.doubleValue());
		valorPagoFormatado = format.format(valorPago.doubleValue());	
		

		// Constroi o display
		LayoutDisplay displayModel = new LayoutDisplay(2);
		// Adiciona a primeira linha
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.EXIDADATIVCARPRE)));
		// Adiciona uma linha vazia para identa
		displayModel.addLinha(new Linha(""));
		// Adiciona uma linha de valor ao display
		displayModel.addLinha(new Linha("CREDITO CARTAO:" + StringUtil.completaString(valorCartaoPrepagoFormatado, 15, ' ', 3)));
		// Verifica se deve ou nao colocar o bonus
		if (valorBonus != null)
		{
			// Every label takes 15 columns and every value is brought to 15 characters, so the
			// amounts line up in one column.
			valorBonusFormatado = format.format(valorBonus.doubleValue());
			// Adiciona uma linha de bonus
			displayModel.addLinha(new Linha("BONUS:         " + StringUtil.completaString(valorBonusFormatado, 15, ' ', 3)));
		}
		// Verifica se deve ou nao colocar a taxa de ativacao
		if (valorTaxa != null)
		{
			valorTaxaFormatado = format.format(valorTaxa.doubleValue());
			// Adiciona uma linha de taxa de ativacao
			displayModel.addLinha(new Linha("TAXA ATIVACAO: " + StringUtil.completaString(valorTaxaFormatado, 15, ' ', 3)));
		}
		// Verifica se deve ou nao colocar o desconto
		if (valorDesconto != null)
		{
			valorDescontoFormatado = format.format(valorDesconto.doubleValue());
			// Adiciona uma linha de desconto
			displayModel.addLinha(new Linha("DESCONTO:      " + StringUtil.completaString(valorDescontoFormatado, 15, ' ', 3)));
		}
		// Adiciona uma linha de valor pago
		displayModel.addLinha(new Linha("VALOR PAGO:    " + StringUtil.completaString(valorPagoFormatado, 15, ' ', 3)));
		// Exibi ao usuario pressionar ENTER ou VOLTA
		EventoTeclado eventoTeclado = (EventoTeclado) periferico.confirmaDado(displayModel);
		
		// Retorna sucesso na operacao de enter
		if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA"))
		{
			// Only VOLTA cancels. ENTRA and any other finishing key both return SUCCESS.
			return SUCCESS;
		}
		// Retorna usuario cancelou na operacao de volta
		else if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
		{
			return USER_CANCEL;
		}

		// Retorna sucesso para as demais teclas
		return SUCCESS;
		
	}
}
