/*
 * Tells the operator that the card balance cannot cover the sale, shows the sale amount and the
 * card balance, and asks whether to continue with a partial payment. Leaving the prompt with the
 * VOLTA key records the operation's partial-payment error code and an undo reason, then returns
 * DENIED. Any other finishing key returns SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.MensagensPagamentoParcial;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.DecimalFormat;

public class MicQuestionaSaldoParcial {

	public static final String SUCCESS = "SUCCESS";
	public static final String DENIED = "DENIED";
	private final static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute(Process dados) throws ExcecaoNaoLocal    {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		logger.debug("Pagamento com saldo parcial permitido pela automação e pelo TEF");
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		
		ControladorPerifericos periferico = dados.getPerifericos();

		DecimalFormat format = new DecimalFormat("#,##0.00");
		// The sale amount comes from the CTF input and the balance from the CTF output's
		// transaction value. Both use two decimals and grouping from the default locale, so 1234.5
		// shows as 1,234.50 with English symbols or 1.234,50 with Brazilian ones.
		String valorTransacaoFormatado = format.format(entradaApiTefC.getValorTransacao().doubleValue());
		String valorSaldoFormatado     = format.format(saidaApiTefC.getValorTransacao().doubleValue());
		
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha("SALDO INSUFICIENTE PARA PAGAMENTO"));
		displayModel.addLinha(new Linha(""));
		displayModel.addLinha(new Linha("VALOR VENDA:  " + valorTransacaoFormatado));
		displayModel.addLinha(new Linha("SALDO CARTAO: " + valorSaldoFormatado));
		displayModel.addLinha(new Linha(""));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.QUEVOUSALPAR_TITLE)));
		
		// This is looked up from the operation type before the prompt. Only the VOLTA path uses
		// it, and it must resolve to a value for that path to set the error.
		MensagensPagamentoParcial mensagensPagamentoParcial = MensagensPagamentoParcial.getEnumByKey(
			OperationEnum.getEnumByDescription(Contexto.getContexto().getTipoOperacao()));

		EventoTeclado eventoTeclado = (EventoTeclado)periferico.confirmaDado(displayModel);
		// Only VOLTA counts as a refusal. Every other finishing key is taken as acceptance.
		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			//Será usado o erro de integração para informação do código de erro quando necessário
			Contexto.getContexto().setErroIntegracao(mensagensPagamentoParcial.getCodigoErroIntegracao());
			entradaApiTefC.setMotivoDesfazimento(3);
			return DENIED;
		}
		return SUCCESS;
	}
}
