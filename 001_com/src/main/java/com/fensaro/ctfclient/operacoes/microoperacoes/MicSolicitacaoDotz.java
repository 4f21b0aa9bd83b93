/*
 * Sends one of four OP_DOTZ_* operations through the shared context entry. derivedExecute reads
 * the previous reply held in the context and uses its timeout and its resend-after-host-denial
 * flag to shape this request. It then fills the entry with the code, encryption data, operator,
 * date, product type and promotional flags, and shows a waiting display. It sends through
 * solicitacao and replaces the context reply with the new one. The operation type string in the
 * context decides the code, and any type outside the four aborts before the entry changes.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoDotz extends MicAbstractBase {

	/**
	 * The only two values derivedExecute returns.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		dados.getPerifericos();

		ControladorPerifericos perifericos = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// This is the earlier reply already in the context, not the reply to this request. It
		// supplies the timeout and the resend flag checked before sending.
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		// getCodigoTransacao throws for a non-matching type, so in that case the encryption update
		// and every later step are skipped.
		entrada.setOperacao(getCodigoTransacao(dados));
		// Copies the encryption fields from the controller's table into the request entry.
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		if (entradaIntegracao != null) {
			if (entradaIntegracao.isMatriculaOperadorCtrl()) {
				entrada.setMatriculaOperador(entradaIntegracao.getMatriculaOperador());
			}
		}

		// The product type is only overwritten when non-null, so a value already on the shared
		// entry survives a null from integration.
		if (entradaIntegracao != null) {
			entrada.setDataCliente(entradaIntegracao.getDataAbertura());
			if (entradaIntegracao.getTipoProduto() != null) {
				entrada.setTipoProduto(entradaIntegracao.getTipoProduto());
			}
		} else {
			entrada.setDataCliente(dados.getStartProcess());
		}

		// The timeout comes from the previous reply rather than from config, unlike the fixed or
		// config-based timeouts of the sibling requests.
		entrada.setTimeoutCtf(saida.getTimeOutCTF());

		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		// The client-side flag is always true; the other flag is taken from config.
		entrada.setAcSuportaPlataformaPromocional(conf.isAcSuportaPlataformaPromocional());
		entrada.setClientSuportaPlataformaPromocional(true);

		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));

		perifericos.imprimeDisplay(displayModel);

		// The pinpad title is skipped when the previous reply is flagged for resend after a host
		// denial.
		if(!saida.isReenvioNegadaHost()) {
			tryShowMessagePinpad(inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		}

		// The local saida now refers to the new reply, so the checks below look at this request's
		// result.
		saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		Contexto.getContexto().setSaidaApiTefC(saida);

		// When the new reply carries the resend flag, the method returns SUCCESS without looking
		// at retorno and without filling output data. For example, resend true with retorno 5
		// still gives SUCCESS.
		if(!saida.isReenvioNegadaHost()) {
			if (saida.getRetorno() != 0) {
				logger.info("Resposta autorizadora: "+saida.getCodigoRespostaAutorizadora());
				return ERROR;
			}

			// Output data is filled only for a non-resend reply whose retorno is 0.
			VerifyContentUtil.preencheDadosSaida(saida);

			return SUCCESS;
		}
		
		return SUCCESS;
	}

	/**
	 * Maps the four operation types to their codes: accumulation "6S", redemption "2C", balance
	 * "2B" and statement "6R".
	 */
	protected String getCodigoTransacao(Process dados) throws IllegalStateException {

		String tipoOperacao = Contexto.getContexto().getTipoOperacao();

		if (OperationEnum.OP_DOTZ_ACUMULO.getDescription().equals(tipoOperacao)) {
			return "6S";
		}
		if (OperationEnum.OP_DOTZ_RESGATE.getDescription().equals(tipoOperacao)) {
			return "2C";
		}
		if (OperationEnum.OP_DOTZ_CONSULTA_SALDO.getDescription().equals(tipoOperacao)) {
			return "2B";
		}
		if (OperationEnum.OP_DOTZ_CONSULTA_EXTRATO.getDescription().equals(tipoOperacao)) {
			return "6R";
		}
		throw new IllegalStateException("Codigo transação não encontrada!");
	}
}
