/*
 * Builds and sends a reprint request to the TEF API as operation "1F" with consulted operation
 * "F7", filling the shared EntradaApiTefC taken from the context. Pinpad data is added unless the
 * transaction origin is TELEFONE. A message is shown on the display before the request is sent.
 * The response is stored back in the context and drives the technical write-off flag. The method
 * returns SUCESS when the return code is 0, and FAIL otherwise.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Date;

/** 
 * Classe responsável por enviar para a API TEF o pedido de reimpressao
 */
public class MicEnvio1FReimpressao extends MicAbstractBase{

	public static final String SUCESS = "SUCESS";
	public static final String FAIL = "FAIL";

	@Override
	public String derivedExecute(Process dado) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos conPerifericos = dado.getPerifericos();
		ControladorBaixaTecnica conBaixaTecnica = ControladorBaixaTecnica.getInstance();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		entrada.setOperacao("1F");
		PinEMV pin = null;
		
		// For TELEFONE origin no pinpad is read, and the pin type is "**". The same value is used
		// when reading the pinpad fails.
		boolean delivery = entrada.getOrigemTransacao()==OrigemTransacaoEnum.TELEFONE;
		if (!delivery) {
			try {
				pin = dado.getPerifericos().getPinpad();
				entrada.setNumeroSeriePin(pin.getInfo().getNumSeriePinpad());
				entrada.setTipoPin("16");
				// The write-off flag '2' is set only when ControladorBaixaTecnica reports that a
				// write-off is needed for this process.
				if (conBaixaTecnica.verificaNecessidadeBaixaTecnica(dado)) {
					entrada.setFlagBaixaTecnicaVisanet('2');
				}
			} catch (ExcecaoPerifericos e) {
				// A pinpad failure does not abort the reprint; the request still goes out, with
				// pin type "**" and no serial number.
				logger.warn("Nao foi possivel coletar os dados do pinpad: " + e.getMessage());
				entrada.setTipoPin("**");
			}
		}else {
			entrada.setTipoPin("**");
		}
		
		Date dataAtual = new Date();
		entrada.setDataCliente(dataAtual);
		entrada.setTimeoutCtf(15);
		entrada.setOperacaoConsultada("F7");
		entrada.setNumeroTransacao(1);

		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.ENV1FREI_REQUEST));
		conPerifericos.imprimeDisplay(displayModel);

		SaidaApiTefC saida = dado.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

		Contexto.getContexto().setSaidaApiTefC(saida);
		// This is true only when the return code is 0 and the flag is '1' or '2'. For example,
		// return 0 with flag '0' gives false, and any nonzero return gives false whatever the flag
		// is.
		ControladorBaixaTecnica.getInstance().setBaixaTecnicaSolicitada(saida.getRetorno() == 0 
				&& (saida.getFlagBaixaTecnica() == '1' || saida.getFlagBaixaTecnica() == '2'));
		if (saida.getRetorno() == 0) {
			if (saida.isSolicitaCargaTabela()) {
				logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga solicitada pelo CTFServer");
				CMOSPinPad cmos = CMOSPinPad.getInstance();
                // A table load is requested only on success, and only when the server response
                // asks for it.
                cmos.solicitarCargaTabelas(0);
			}
			return SUCESS;
		} else {
			// On failure the original NSU is reset to 0 and the transaction date to null on the
			// shared entrada, so any later step that reads it sees them cleared.
			entrada.setNsuCtfTransacaoOriginal(0);
			entrada.setDataTransacao(null);
			return FAIL;
		}
	}
}
