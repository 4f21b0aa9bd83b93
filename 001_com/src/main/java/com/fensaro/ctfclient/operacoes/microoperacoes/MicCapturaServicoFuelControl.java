package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosServicosFuelControl;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Iterator;
import java.util.List;

/**
 * Micro operação que controla a captura do serviço utilizado nas operações de
 * Fuel Control.
 * 
 */
public class MicCapturaServicoFuelControl {

	/**
	 * Constante indicando que a captura de um serviço não é necessária, ou seja,
	 * a autorizadora não tem a lista de serviços.
	 */
	public static final String UNECESSARY = "UNECESSARY";

	/**
	 * Constante indicando que a micro operação foi executada com sucesso.
	 */
	public static final String SUCCESS = "SUCCESS";

	/**
	 * Constante indicando que ocorreu um erro.
	 */
	public static final String ERROR = "ERROR";

	/**
	 * Constante indicando que o usuário optou por cancelar a operação.
	 */
	public static final String USERCANCEL = "USERCANCEL";

	/**
	 * Controla a captura do serviço utilizado.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = dados.getPerifericos();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		// A null service list leads to UNECESSARY below, and the menu is never shown.
		List<DadosServicosFuelControl> servicos = saida.getServicosFuelControl();
		String digitos = null;

		if (servicos != null) {
			LayoutMenu layoutMenu;
			EventoTeclado evTeclado;
			// The menu is rebuilt and shown again on each pass until a code is accepted.
			while (digitos == null) {
				// Crio o Menu
				layoutMenu = new LayoutMenu(
						inter.getMessage(MessageEnum.CAPSERVICO_FUEL_CONTROL_TITLE),
						false);
				
				// Adiciono os serviços
				Iterator<DadosServicosFuelControl> iter = servicos.iterator();
				while (iter.hasNext()) {
					DadosServicosFuelControl servico = iter.next();
					// Each item is shown as the code and description joined by "-".
					layoutMenu.addItem(new ItemMenu(servico.getCodigo() + "-"
							+ servico.getDescricao()));

				}

				// Aguarda a escolha do serviço
				evTeclado = perifericos.imprimeMenu(
						layoutMenu,
						new String[] { inter
								.getMessage(MessageEnum.CAPCODIGO_SERVICO_FUEL_CONTROL) },
						ConstantesApiAc.CAP_SERVICO_CONVENIO_COMBUSTIVEL);
				// ENTRA accepts the entry, VOLTA cancels, and any other finishing key ends with
				// ERROR.
				if (evTeclado.getTeclaFinalizadora().equals(
						"ENTRA")) {
					digitos = evTeclado.getStringLida();
					int inicioDigitado = evTeclado.getStringLida().length()
							- evTeclado.getNumCaracteresDigitados();
					digitos = digitos.substring(inicioDigitado);
					// The typed code is brought to two characters with '0' fill, so it matches the
					// "00" test and the list codes in the same form.
					digitos = StringUtil.completaString(digitos, 2, '0', 3);
					// "00" is rejected and the menu is shown again.
					if (digitos.equals("00")) {	
						digitos = null;
					} else {
						if (saida != null) {
							//Verifica se deve aceitar apenas serviços que estão disponíveis na lista da autorizadora
							if (saida.isRestringeCapturaServico()) {
								// With the restriction on, the code must equal a listed getCodigo
								// exactly as a string. Otherwise the menu repeats.
								if (!isServicoDisponivel(digitos, servicos)) {
									digitos = null;
								}
							}
						}
					}
				} else if (evTeclado.getTeclaFinalizadora().equals("VOLTA")) {
					return USERCANCEL;
				} else {
					return ERROR;
				}
				
			}
		} else {
			return UNECESSARY;
		}

		// Reached only with a non-null code that passed the checks above.
		entradaApiTefC.setServicoFuelControl(digitos); 
		return SUCCESS;
	}

	/**
	 * This is a linear search using exact String equality. An empty list always returns false.
	 */
	private boolean isServicoDisponivel(String servicoDigitado, List<DadosServicosFuelControl> servicos) {
		Iterator<DadosServicosFuelControl> iteServicos = servicos.iterator();
		
		while (iteServicos.hasNext()) {
			DadosServicosFuelControl servico = iteServicos.next();
			if (servico.getCodigo().equals(servicoDigitado)) {
				return true;
			}
		}
		
		return false;
	}
}
