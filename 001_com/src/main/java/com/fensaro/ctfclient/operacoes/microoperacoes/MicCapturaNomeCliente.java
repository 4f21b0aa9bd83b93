package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 *
 *{@link MicCapturaNomeCliente} Captura o nome do cliente.
 */
public class MicCapturaNomeCliente {
	public static final String SUCCESS = "SUCCESS";
	public static final String SUCCESS_BLANK = "SUCCESS_BLANK";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	/**
	 * The order decides where the name comes from. A name already in the entry wins, then a name
	 * given by the AC control. In multi-terminal mode the prompt is skipped and SUCCESS_BLANK is
	 * returned.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		//Nome ja contido
		if (entradaApiTefC.getNomeCliente() != null) {
			return FILLED;
		}

		if(entradaIntegracao != null) {
			//Nome ja informado atraves do controle AC
			if (entradaIntegracao.isNomeClienteCtrl()) { 
				// The name is trimmed before storing, like a typed name.
				entradaApiTefC.setNomeCliente(entradaIntegracao.getNomeCliente().trim());			
				return SUCCESS;
			}
			else if (entradaIntegracao.isMultiTerminal()) {
				return SUCCESS_BLANK;
			}
		}
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		String valor = null;
		ControladorPerifericos periferico = dados.getPerifericos();
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNOMCLI_TITLE));
		EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(
				displayModel, ConstantesApiAc.CAP_NOME_CLIENTE);

		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			return USER_CANCEL;
		}
		// Only the typed tail of the read string is kept. For example, a 10-character read with 4
		// typed gives inicioDigitado 6, so substring(6) returns those 4 characters, which are then trimmed.
		int inicioDigitado = eventoTeclado.getStringLida().length()
				- eventoTeclado.getNumCaracteresDigitados();
		valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim();
		// Salvando o dado capturado.
		entradaApiTefC.setNomeCliente(valor);

		return SUCCESS;
	}
}
