/*
 * Asks the operator whether a voucher card whose balance does not cover the sale may pay just that
 * balance, and returns SUCCESS, DENIED or USER_CANCEL as a string. execute takes the sale amount
 * from the input data and the card balance from the TEF output's transaction value, and shows both
 * with the question on the peripherals. It then repeats keyboard capture until option 1 or 2 is
 * typed. Only option 2 records an integration error on the input data.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IQuestionaVoucherSaldoParcial;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import java.text.DecimalFormat;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MicQuestionaVoucherSaldoParcial {

	public static final String SUCCESS = "SUCCESS";
	public static final String DENIED = "DENIED";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	private Logger logger = CTFClientLogger.getCTFClient();
	
	public String execute(IQuestionaVoucherSaldoParcial dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		logger.log(Level.DEBUG, "Pagamento com saldo do voucher permitido pela automação e pelo TEF");
		
		ControladorPerifericos periferico = dados.getPerifericos();
		
		// Exibe o aviso de saldo insuficiente, o valor da venda, o saldo do cartao
		// e a pergunta sobre o pagamento com saldo parcial

		DecimalFormat format = new DecimalFormat("#,##0.00");
		
		// The pattern gives grouping and two decimals: 1234.5 becomes 1,234.50 where the default
		// locale groups with commas.
		String valorTransacaoFormatado = format.format(dados.getValorTransacao().doubleValue());
		
		// The card balance is read from the TEF response's transaction value, not from a separate
		// balance field.
		String valorSaldoFormatado = format.format(dados.getSaidaApiTef().getValorTransacao().doubleValue());

		LayoutDisplay displayModel = new LayoutDisplay();

		displayModel.addLinha(new Linha( "SALDO INSUFIC. PARA PAGAMENTO TOTAL"));
		displayModel.addLinha(new Linha( "VALOR VENDA:  " +  valorTransacaoFormatado,0,1));
		displayModel.addLinha(new Linha( "SALDO CARTAO: "+valorSaldoFormatado));
		displayModel.addLinha(new Linha( inter.getMessage(MessageEnum.QUEVOUSALPAR_TITLE),0,2));
		
		displayModel.addLinha(new Linha( inter.getMessage(MessageEnum.QUEVOUSALPAR_PERMITE)));
		displayModel.addLinha(new Linha( inter.getMessage(MessageEnum.QUEVOUSALPAR_NEGA)));

		//COD CAPTURA PARA QUESTIONAMENTO SOBRE SALDO PARCIAL DE VOUCHER
		
		int valor = 0;

		do{

			EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel, true, ConstantesApiAc.CAP_QUESTIONAMENTO_SALDO);

			// The VOLTA key ends the question at once and records no integration error, unlike
			// option 2.
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {

				return USER_CANCEL;
			}

			// The typed characters are the tail of the read string: if "ABC1" is read with 1 typed
			// character, the start is 3 and the option is "1".
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();

			String opcaoDigitada = eventoTeclado.getStringLida().substring(inicioDigitado);

			// An empty entry leaves valor unchanged, so the screen is captured again, and any
			// number other than 1 or 2 also repeats the loop.
			if (opcaoDigitada.length() > 0) {

				valor = Integer.parseInt(opcaoDigitada);

			}

		}while(!(valor==1 || valor==2));
		
		switch (valor) {

		case 1:
			
			// O usuário concordou com o pagamento parcial com o voucher
			
			return SUCCESS;

		// Option 2 stores error 5377 on the data before returning DENIED.
		case 2:

			// O usuário deseja cancelar o uso do saldo do cartão voucher
			
			dados.setErroIntegracao(new CodigoErroIntegracao(5377, "PAGAMENTO COM SALDO DO VOUCHER NAO AUTORIZADO"));
			
			return DENIED;
			
		default:
			
			return DENIED;
		}
	}
}
