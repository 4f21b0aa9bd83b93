/*
 * Undoes one pending transaction. execute builds a key from the integration input's transaction
 * number, or from the API input's when there is no integration input. It loads the
 * DadosConfirmacaoDesfazimento stored under that key for the terminal, copies its fields into the
 * context's API input and sends a desfazimento request with reason 1. It stops early with ERROR
 * for a remote POS pinpad in integration mode 2 or 3, or when configuration requires confirmation
 * and the operator refuses in confirmaDesfazimento. The API output goes to the context and decides
 * SUCESS or FAIL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.PersistService;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Objects;

public class MicDesfazimentoOperacao {

	public final static String SUCESS = "SUCESS";
	public final static String FAIL = "FAIL";
	public final static String ERROR = "ERROR";

	private static final MinoniaLogger logger = CTFClientCore
			.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process dado) throws ExcecaoNaoLocal {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto()
				.getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto()
				.getEntradaIntegracao();

		// The integration input takes precedence: with numeroTransacao 42 there, the key is "42"
		// whatever the API input holds.
		final String key = entradaIntegracao != null ? String
				.valueOf(entradaIntegracao.getNumeroTransacao()) : String
				.valueOf(entradaApiTefC.getNumeroTransacao());

		// Throws NullPointerException if the config controller has no instance, before anything is
		// loaded or displayed.
		ConfCTFClient conf = Objects.requireNonNull(
				ControladorConfCTFClient.getInstance()).getConfig();

		IdentApiTefC ident = Contexto.getContexto().getIdentApiTefC();
		IdentTerminal identTerminal = new IdentTerminal(
				ident.getNumeroEstabelecimento(), ident.getNumeroLoja(),
				ident.getNumeroPdv());

		DadosConfirmacaoDesfazimento dadosConfirmacaoDesfazimento = null;
		SaidaApiTefC saida;

		try {
			dadosConfirmacaoDesfazimento = (DadosConfirmacaoDesfazimento) PersistService
					.getInstance().load(key, identTerminal);

			// Runs before any confirmation prompt. It records ERRO_20 in the context and returns
			// without sending any request to the API.
			if(dadosConfirmacaoDesfazimento.isPinpadPOSTefRemoto() && (dadosConfirmacaoDesfazimento.getModoIntegracaoPOSTef() == 2 || dadosConfirmacaoDesfazimento.getModoIntegracaoPOSTef() == 3)){
				logger
					.info("transacao executa em modo POSTef com confirmacao no POS habilitada. necessario executar cancelamento da transacao");
				
				CodigoErroIntegracao erroIntegracao = new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_20, "ERRO NO DESFAZIMENTO#USE O CANCELAMENTO");
				Contexto.getContexto().setErroIntegracao(erroIntegracao);
				return ERROR;
			}
			
			// All three must hold: the config flag is set, an integration input exists, and that
			// input's operation equals OP_DESFAZIMENTO's key.
			if ((conf.isConfirmarDesfazimento())
					&& (entradaIntegracao != null)
					&& (entradaIntegracao.getOperacao() == OperationEnum.OP_DESFAZIMENTO
							.getKey().intValue())) {
				if (!confirmaDesfazimento(dadosConfirmacaoDesfazimento,
						dado.getPerifericos())) {
					// A refusal records USERCANCEL in the context and ends with ERROR. This local
					// output object never reaches the context.
					saida = new SaidaApiTefC();
					saida.setRetorno(20);
					Contexto
							.getContexto()
							.setErroIntegracao(
									new CodigoErroIntegracao(CodigoErroIntegracaoEnum.USERCANCEL, "OPERACAO CANCELADA"));
					return ERROR;
				}
			}
		} catch (ExcecaoApiAc e) {
			logger.error(String
					.format("Nao foi possivel recuperar os dados da transacao para realizar o desfazimento no terminal %s: %s",
							identTerminal, e.getMessage()));
		}

		if (dadosConfirmacaoDesfazimento != null) {
			// Each of these fields is overwritten with the stored value, replacing what the
			// current operation had set.
			entradaApiTefC.setOperacao(dadosConfirmacaoDesfazimento
					.getOperacao());
			entradaApiTefC
					.setNumeroTransacao(dadosConfirmacaoDesfazimento
							.getNumeroTransacao());
			entradaApiTefC.setDataCliente(dadosConfirmacaoDesfazimento
					.getDataCliente());
			entradaApiTefC
					.setNumeroSeriePin(dadosConfirmacaoDesfazimento
							.getNumeroSeriePin());
			entradaApiTefC.setTimeoutCtf(dadosConfirmacaoDesfazimento
					.getTimeout());
			entradaApiTefC.setTimestamp(dadosConfirmacaoDesfazimento
					.getTimestamp());
			// Only the first character is used. A null or empty stored value leaves the input's
			// previous response type in place.
			if ((dadosConfirmacaoDesfazimento.getTipoResposta() != null)
					&& (!dadosConfirmacaoDesfazimento.getTipoResposta()
							.equals(""))) {
				entradaApiTefC.setTipoResposta(dadosConfirmacaoDesfazimento
						.getTipoResposta().charAt(0));
			}
			entradaApiTefC.setDadosFinaisChip(dadosConfirmacaoDesfazimento
					.getDadosFinaisChip());
			entradaApiTefC
					.setIssuerScriptResult(dadosConfirmacaoDesfazimento
							.getIssuerScriptResult());

			// Chip data and issuer script result above are copied even when null, but the
			// expiration date is replaced only when a stored one exists.
			if (dadosConfirmacaoDesfazimento
					.getApplicationExpirationDate() != null) {
				entradaApiTefC
						.setApplicationExpirationDate(dadosConfirmacaoDesfazimento
								.getApplicationExpirationDate());
			}
		}
		// Reason 1 is set on every path that reaches the request, with or without stored data;
		// MicDesfazimentoOperacaoGeral uses 11.
		entradaApiTefC.setMotivoDesfazimento(1);

		saida = dado.getApitef().desfazimento(ident, entradaApiTefC);
		Contexto.getContexto().setSaidaApiTefC(saida);
		// A nonzero return logs the stored transaction number, or "Inexistente" when nothing was
		// loaded, and returns FAIL. The output is already in the context either way.
		if (saida.getRetorno() != 0) {
			logger
					.error(
							"não foi possível desfazer a transação {} para o terminal {} verifique os arquivos de controle da Apiwebctf.",
							dadosConfirmacaoDesfazimento == null ? "Inexistente"
									: Integer
											.valueOf(dadosConfirmacaoDesfazimento
													.getNumeroTransacao()),
							identTerminal);
			return FAIL;
		}
		return SUCESS;
	}

	/**
	 * Shows the NSU, the sale date and, when present, the amount. It repeats capturaDado until the
	 * operator finishes with something other than VOLTA and the typed text is exactly "1" or "2".
	 * "1" shows TRANSACAO DESFEITA for TIME_OUT_DELAY and returns true, before execute sends the
	 * request; "2" returns false.
	 */
	private boolean confirmaDesfazimento(
			DadosConfirmacaoDesfazimento dadosDesfazimento,
			ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		LayoutDisplay displayModel = new LayoutDisplay(
				"DESFAZIMENTO DE TRANSACAO");
		displayModel.addLinha(new Linha(""));
		displayModel.addLinha(new Linha("NSU: "
				+ StringUtil.completaString(dadosDesfazimento.getNsu() + "",
						6, '0', 3), 0));
		// The pattern gives day, month and two-digit year separated by slashes.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
		displayModel.addLinha(new Linha("DATA DA VENDA: "
				+ dateFormat.format(dadosDesfazimento.getDataCliente()), 0));

		if (dadosDesfazimento.getValorTransacao() != null) {
			// Groups thousands and keeps two decimals: 1234.5 becomes 1,234.50 in an English
			// locale, with separators following the default locale.
			DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
			displayModel.addLinha(new Linha("VALOR DA VENDA: "
					+ decimalFormat.format(dadosDesfazimento.getValorTransacao()),
					0));
		}
		displayModel.addLinha(new Linha("DESFAZER TRANSACAO?", 0, 2));
		displayModel.addLinha(new Linha("[1] - SIM"));
		displayModel.addLinha(new Linha("[2] - NAO"));

		EventoTeclado eventoTeclado;
		// VOLTA, or any other entry such as "3" or "12", shows the same screen again.
		do {
			eventoTeclado = (EventoTeclado) perifericos.capturaDado(
					displayModel, true,
					ConstantesApiAc.CAP_QUESTIONAMENTO_TRANS_PENDENTE);
		} while ((eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
				|| (!eventoTeclado.getStringLida().equals("1") && (!eventoTeclado
						.getStringLida().equals("2"))));

		if ("1".equals(eventoTeclado.getStringLida())) {
			LayoutDisplay layoutDisplay = new LayoutDisplay(
					"TRANSACAO DESFEITA", ControladorConfCTFClient.TIME_OUT_DELAY);
			perifericos.imprimeDisplay(layoutDisplay);
			return true;
		}
		return false;
	}

}
