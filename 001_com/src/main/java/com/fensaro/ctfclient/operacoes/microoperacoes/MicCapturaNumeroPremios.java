/*
 * Asks how many units of the already selected prize to redeem and stores the answer in the shared
 * API input held by the context. A missing prize ends with ERROR, and a prize whose quantity is 1
 * is accepted without any prompt. Otherwise the method shows a summary line on the pinpad and then
 * loops on the display and keyboard until the number typed lies between 1 and the prize quantity.
 * It ends with SUCCESS and the stored count, or with USER_CANCEL, which also clears the selected
 * prize.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.Premio;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.DecimalFormat;

public class MicCapturaNumeroPremios extends MicAbstractBase {

	/**
	 * These status strings are what derivedExecute returns to the calling flow to choose the next
	 * step.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// Caso o premio tenha quantidade > 1, captura quantidade de premios
		// Caso contrario seta quantidade para 1
		if (entradaApiTefC.getPremio() == null) {
			logger.error("Nenhum prêmio selecionado.");
			return MicCapturaNumeroPremios.ERROR;
		}			
		
		Premio premio = entradaApiTefC.getPremio();
		// With a single unit there is nothing to choose, so the count is fixed at 1 and no
		// peripheral is touched.
		if (premio.getQuantidade() == 1) {
			entradaApiTefC.setQuantidadePremios(1);			
			return MicCapturaNumeroPremios.SUCCESS;
		}
		
		ControladorPerifericos periferico = dados.getPerifericos();
		
		periferico.limpaDisplay();
		String descricaoReduzidaPinpad = "";	
		
		if (premio.getDescricao()!= null && premio.getDescricao().length() > 0) {
			// The pinpad summary keeps at most the first 16 characters of the description, so a
			// 20-character description loses its last 4.
			if (premio.getDescricao().length() > 16) {
				descricaoReduzidaPinpad = premio.getDescricao().substring(0, 16);
			} else {
				descricaoReduzidaPinpad = premio.getDescricao();
			}
		}
		// The pattern groups thousands and drops decimals, so a quantity of 1500 shows as "1,500"
		// where the default locale uses a comma.
		DecimalFormat format = new DecimalFormat("#,##0");
		descricaoReduzidaPinpad = StringUtil.completaString(descricaoReduzidaPinpad, 16, ' ', 4);
		String textPinpad = descricaoReduzidaPinpad
				+ inter.getMessage(MessageEnum.CAPNUMPRE_QUANTIDADE) + " "
				+ StringUtil.completaString(format.format(premio.getQuantidade()), 4, ' ', 3);
		this.tryShowMessagePinpad(textPinpad);
		int valor = 0;
		// The loop repeats while the value is 0 or above the prize quantity. Any finishing key
		// other than ENTRA or VOLTA leaves valor unchanged, so the prompt is simply shown again.
		while (valor == 0 || valor > premio.getQuantidade()) {
			LayoutDisplay displayModel = new LayoutDisplay();
			
			if (premio.getDescricao()!= null && premio.getDescricao().length() > 0) {
				displayModel.addLinha(new Linha(premio.getDescricao()));
			}			
			
			String textDisplay = inter.getMessage(MessageEnum.CAPNUMPRE_QUANTIDADE);
			
			String valorDefaul = StringUtil.completaString(format.format(premio.getQuantidade()), 2 , '0' , 3);
			
			displayModel.addLinha(new Linha(textDisplay + " " + valorDefaul , 0 , 1 ));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_RESGATAR)));
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(
					displayModel,
					ConstantesApiAc.CAP_NUMERO_PREMIOS, false, 12, true);
			// Only the characters typed in this capture are kept: they are the last
			// getNumCaracteresDigitados characters of the string read. For example, a read string
			// "0005" with 1 typed character gives a start of 3 and the digits "5".
			if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {			
				int inicioDigitado = eventoTeclado.getStringLida().length()
						- eventoTeclado.getNumCaracteresDigitados();
				
				String digitos = eventoTeclado.getStringLida().substring(inicioDigitado); 			
				// With no digits typed the value becomes 0, so it takes the zero-value message
				// path below and the loop asks again.
				if (digitos.equals("")) {
					digitos = "00";
				}
				valor = Integer.parseInt(digitos);
				if (valor == 0) {
					displayModel = new LayoutDisplay();
					displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_VALOR_ZERO1)));
					displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_VALOR_ZERO2)));
					periferico.imprimeDisplay(displayModel);
					// The error message stays on screen for the configured delay before the
					// display is cleared. An interrupted wait is only logged, and the loop carries
					// on.
					try {
						Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL);
					} catch (InterruptedException e) {
						logger.info("Espera do display foi interrompida (valor = 0): " + e.getMessage());
					}
					periferico.limpaDisplay();
				} else if (valor > premio.getQuantidade()) {
					displayModel = new LayoutDisplay();
					displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_VALOR_EXCEDE1)));
					displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_VALOR_EXCEDE2)));
					displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_VALOR_EXCEDE3)));
					displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_VALOR_EXCEDE4)));
					periferico.imprimeDisplay(displayModel);
					try {
						Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL);
					} catch (InterruptedException e) {
						logger.info("Espera do display foi interrompida: " + e.getMessage());
					}
					periferico.limpaDisplay();
				}
				
			} else if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				// Clearing the prize on cancel means a later run of this step returns ERROR until
				// a prize is selected again.
				entradaApiTefC.setPremio(null);				
				return MicCapturaNumeroPremios.USER_CANCEL;
			}
			
		}
		
		// The loop only exits with valor in the range 1 to the prize quantity, so the stored count
		// is always within that range.
		entradaApiTefC.setQuantidadePremios(valor);
		return MicCapturaNumeroPremios.SUCCESS;
	}
	
}
