/*
 * Lets the operator pick a fuel pump and stores it in the request object. The pump list comes from
 * ControladorFusion for the first fuel agreement product in the request. Each pump becomes a
 * numbered menu item, and a choice must be confirmed before the step returns SUCCESS. The step is
 * skipped with UNECESSARY when the agreement is post-authorized. It ends with ERROR, and a Fusion
 * connection error in the context, when the list cannot be obtained.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.BombaFusion;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.fusion.DadosPistaFusion;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.List;

public class MicCapturaBombaCombustivel {

	public static final String SUCCESS = "SUCCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		ControladorPerifericos perifericos = dados.getPerifericos();

		if (Contexto.getContexto().isConvenioCombustivelPosAutorizado())
			return UNECESSARY;

		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1F_TITLE));
		dados.getPerifericos().imprimeDisplay(displayModel);

		ControladorFusion fusion = ControladorFusion.getInstancia();

		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPBOMCOM_TITLE), true);

		DadosPistaFusion pistaFusion = null;

		// Any failure here, such as an empty product list or an unconvertible product code, is
		// logged and leaves pistaFusion null, which leads to the error branch.
		try {
			ProdutoConvenioCombustivel produto = Contexto.getContexto()
					.getEntradaApiTefC().getListProdutoConvenioCombustivel().get(0);
			pistaFusion = fusion.infoPista(ControladorFusion.converteCodigoProdutoFusion(produto.getCodigo()));
		} catch (Exception e) {
			logger.warn("Erro ao tentar interpretar produtos de convenio combustivel: " + e.getMessage());
		}

		// A result of 0 is the only one accepted; any other code is logged below before the error
		// is recorded.
		if (pistaFusion != null && pistaFusion.getResultado() == 0) {

			List<BombaFusion> bombas = pistaFusion.getBombas();

			for (int i = 0; i < bombas.size(); i++) {
				BombaFusion bomba = bombas.get(i);
				// Item values are 1-based positions in bombas, so the third pump gets "3"; this is
				// why the option is decremented before indexing.
				layoutMenu.addItem(new ItemMenu("BOMBA " + bomba.getId(), i + 1 + ""));
			}

			boolean continuaCaptura = true;
			while (continuaCaptura) {

				int opcao = perifericos.imprimeMenu(layoutMenu);
				// A return of -1 cancels the step, and a pump stored by an earlier declined pass
				// stays in the request.
				if (opcao == -1)
					return USER_CANCEL;

				LayoutDisplay displayConfirmaProduto = new LayoutDisplay(2);

				displayConfirmaProduto.addLinha(new Linha("BOMBA " + bombas.get(opcao - 1).getId() + " SELECIONADA"));
				displayConfirmaProduto.addLinha(new Linha("CONFIRMA?"));
				EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(displayConfirmaProduto);

				// Only the ENTRA key ends the loop; any other key shows the menu again.
				if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA"))
					continuaCaptura = false;
				else
					continuaCaptura = true;

				// The pump is stored on every pass, confirmed or not, so the request holds the
				// most recently chosen pump.
				Contexto.getContexto().getEntradaApiTefC().setBombaCombustivel(bombas.get(opcao - 1));

			}
			
			return SUCCESS;
		} else {

			if (pistaFusion != null)
				logger.error("Erro ao ler os produtos disponíveis para abastecimento, código: "
						+ pistaFusion.getResultado());

			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
					CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION, "ERRO CONEXAO FUSION"));

			return ERROR;
		}
	}
}
