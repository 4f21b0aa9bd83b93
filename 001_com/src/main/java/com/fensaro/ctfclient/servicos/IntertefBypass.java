/*
 * Turns a bypass request into a TEF API request, sends it, and maps the reply back into a bypass
 * response. Before sending, the terminal identity comes either from the request (web integration)
 * or from the client configuration. A start-of-day run is made when none is recorded for today,
 * and a failing start of day ends the call early. After an approved reply, data for a later
 * confirmation or undo is saved through PersistService. The public entry point turns any failure
 * into ExcecaoApiAc.
 */
package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.CodingCvvBuilder;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.Apitef;
import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.ControladorTransacaoInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorApitefC;
import com.fensaro.ctfclient.tools.util.NumberUtil;
import com.fensaro.ctfclient.tools.util.PersistService;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.Date;

public class IntertefBypass {
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	private static IntertefBypass intertefBypass;

	private IntertefBypass() {
	}

	/**
	 * Lazily creates the single instance; synchronized so that concurrent first calls cannot
	 * create two.
	 */
	public synchronized static IntertefBypass getInstancia() {
		if (intertefBypass == null) {
			intertefBypass = new IntertefBypass();
		}
		return intertefBypass;
	}

	/**
	 * Delegates to localIntertefBypass. On any Throwable it logs the request and the error, then
	 * rethrows an ExcecaoApiAc unchanged or wraps anything else with code "EX98" and the cause's
	 * message, so callers only ever see ExcecaoApiAc.
	 */
	public SaidaIntertefBypass intertefBypass(final EntradaIntertefBypass entradaByPass) throws ExcecaoApiAc {
		SaidaIntertefBypass saida = null;
		try {
			saida = localIntertefBypass(entradaByPass);
		} catch (Throwable t) {
			logger.error(String.format("entradaByPass = %s", StringUtil.objectToString(entradaByPass)));
			logger.error(t);
			ExcecaoApiAc e = (t instanceof ExcecaoApiAc) ? (ExcecaoApiAc) t : new ExcecaoApiAc(t, "EX98", t.getMessage());
			throw e;
		}
		return saida;
	}

	/**
	 * Builds, sends and maps one transaction. Request fields that are null are left unset on the
	 * API request rather than cleared.
	 */
	private SaidaIntertefBypass localIntertefBypass(final EntradaIntertefBypass entradaByPass) throws ExcecaoApiAc {
		logger.info("solicitação de transação bypass " + entradaByPass.operacao());
		logger.info("solicitação de transação bypass com número de transação " + entradaByPass.num_trans());
		SaidaApiTefC saida;
		SaidaIntertefBypass saidaByPass;
		EntradaApiTefC entrada = null;
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		boolean integracaoWeb = conf.isIntegracaoWeb();
		// Stays null outside web integration, so executaInicioDia receives null in that mode.
		EntradaCTFClientCtrl entradaIntegracao = null;
		
		IdentTerminal identTerminal = null;
		// In web mode the terminal identity and opening date come from the request; otherwise they
		// come from configuration, which later also fills the IdentApiTefC.
		if(integracaoWeb) {
			identTerminal = new IdentTerminal(entradaByPass.num_estab(), entradaByPass.num_loja(), entradaByPass.num_pdv());
			entradaIntegracao = new EntradaCTFClientCtrl();
			entradaIntegracao.setIdentTerminal(identTerminal);
			entradaIntegracao.setDataAbertura(entradaByPass.data_cliente());
		} else {
			identTerminal = new IdentTerminal(conf.getEstabelecimento(), conf.getLoja(), conf.getTerminal());
		}

		// Start of day must finish before the transaction is sent. A non-zero return stops here
		// with a response that carries only retorno and cod_resp.
		if(isInicioDiaRequired(identTerminal)) {
			ControladorTransacaoInicioDia controlador = new ControladorTransacaoInicioDia();
			controlador.executaInicioDia(entradaIntegracao);
			final SaidaApiTefC saidaInicioDia = controlador.getSaida();
			if (saidaInicioDia.getRetorno() != 0) {
				SaidaIntertefBypass saidaByPassInicioDia = new SaidaIntertefBypass();
				saidaByPassInicioDia.retorno(saidaInicioDia.getRetorno());
				// A three-character response code keeps its last two characters, e.g. "123"
				// becomes "23"; codes of any other length pass unchanged.
				if(saidaInicioDia.getCodigoRespostaAutorizadora().length() == 3) {
					saidaByPassInicioDia.cod_resp(saidaInicioDia.getCodigoRespostaAutorizadora().substring(1, 3));
				} else {
					saidaByPassInicioDia.cod_resp(saidaInicioDia.getCodigoRespostaAutorizadora());
				}
				return saidaByPassInicioDia;
			}
		}

		entrada = new EntradaApiTefC();
		
		if (entradaByPass.operacao() != null) {
			entrada.setOperacao(entradaByPass.operacao());
			// For operations "1F" and "1G" the first two characters of bit62 name the queried
			// operation; a bit62 shorter than two characters is skipped.
			if((entradaByPass.operacao().equalsIgnoreCase("1F") || entradaByPass.operacao().equalsIgnoreCase("1G")) && entradaByPass.bit62() != null && entradaByPass.bit62().length() >= 2) {
				entrada.setOperacaoConsultada(entradaByPass.bit62().substring(0, 2));
			}
		}
		entrada.setAdicionais(entradaByPass.bit62());
		// wFlags is sent as hexadecimal text, e.g. 10 becomes "a", then passed through
		// StringUtil.completaString with width 4 and fill '0'.
		entrada.setWFlags(StringUtil.completaString(Integer.toHexString(entradaByPass.wFlags()), 4, '0', 3));
		entrada.setTimeoutCtf(30);
		if (entradaByPass.data_cliente() != null) {
			entrada.setDataCliente(entradaByPass.data_cliente());
		}
		if (entradaByPass.data_venc() != null) {
			entrada.setDataVencimento(entradaByPass.data_venc());
		}
		if (entradaByPass.info() != null) {
			entrada.setInfo(entradaByPass.info().trim());
		}
		entrada.setModoEntrada(entradaByPass.modo_entrada());
		if (entradaByPass.nome_cli() != null) {
			entrada.setNomeCliente(entradaByPass.nome_cli());
		}
		// The original NSU is set only when numeric, so a non-numeric value leaves the field unset
		// instead of failing in parseInt.
		if (entradaByPass.nsu_ctf() != null && NumberUtil.isNumeric(entradaByPass.nsu_ctf())) {
			entrada.setNsuCtfTransacaoOriginal(Integer.parseInt(entradaByPass.nsu_ctf()));
		}
		if (entradaByPass.num_cupom() != null && NumberUtil.isNumeric(entradaByPass.num_cupom())) {
			entrada.setNumeroCupom(entradaByPass.num_cupom());
		}
		if (entradaByPass.num_aplic() != null) {
			entrada.setNumeroAplicacao(entradaByPass.num_aplic());
		}
		entrada.setNumeroTransacao(entradaByPass.num_trans());
		entrada.setNumeroParcelas(entradaByPass.plano());
		entrada.setTimeoutCtf(entradaByPass.time_out());
		if (entradaByPass.valor() != null) {
			entrada.setValorTransacao(entradaByPass.valor());
		}
		if (entradaByPass.valor_cashback() != null) {
			entrada.setValorCashBack(entradaByPass.valor_cashback());
		}
		if (entradaByPass.valor_entrada() != null) {
			entrada.setValorEntrada(entradaByPass.valor_entrada());
		}
		if (entradaByPass.senha() != null) {
			entrada.setSenha(entradaByPass.senha());
		}
		if (entradaByPass.indiceMasterKey() != null)	{
			// Only the first character is used; an empty string throws
			// StringIndexOutOfBoundsException, which intertefBypass wraps as EX98.
			entrada.setIndiceMasterKey(entradaByPass.indiceMasterKey().charAt(0));
		}
        entrada.setTipoGarantia(2);
        if (entradaByPass.cvv2() != null)	{
            entrada.setCvv2(CodingCvvBuilder.buildPresent(entradaByPass.cvv2()));
        }
        if(entradaByPass.trilha1() != null) {
            entrada.setTrilha1(entradaByPass.trilha1());
        }
        if(entradaByPass.tipo_pin() != null) {
            entrada.setTipoPin(entradaByPass.tipo_pin());
        }
        Date timeStamp = new Date();
		entrada.setTimestamp(timeStamp);
		if (entradaByPass.valor_desconto() != null) {
			entrada.setValorDesconto(entradaByPass.valor_desconto());
		}
		if (entradaByPass.valor_acrescimo() != null) {
			entrada.setValorAcrescimo(entradaByPass.valor_acrescimo());
		}
		if (entradaByPass.valor_tx_embarque() != null) {
			entrada.setValorTaxaEmbarque(entradaByPass.valor_tx_embarque());
		}
		if (entradaByPass.valor_tx_servico() != null) {
			entrada.setValorTaxaServico(entradaByPass.valor_tx_servico());
		}
		// Each identity field is set only when the request carries it, but the value is read from
		// identTerminal, so outside web mode the configured value is what gets sent.
		final IdentApiTefC ident = new IdentApiTefC();
		if (entradaByPass.num_estab() != null) {
			ident.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
		}
		if (entradaByPass.num_loja() != null) {
			ident.setNumeroLoja(identTerminal.getLoja());
		}
		if (entradaByPass.num_pdv() != null) {
			ident.setNumeroPdv(identTerminal.getTerminal());
		}

		if (entradaByPass.produto_fp() != null) {
			entrada.setProdutosConvenioFarmacia(entradaByPass.produto_fp());
		}
		if (entradaByPass.dados_pagamento() != null) {
			entrada.setDadosPagamento(entradaByPass.dados_pagamento());
		}
		entrada.setQuantidadeProdutos(entradaByPass.qt_produtos());

		if (entradaByPass.cod_autorizacao_estab() != null) {
			entrada.setCodigoAutorizacaoEstabelecimento(entradaByPass.cod_autorizacao_estab());
		}
		if (entradaByPass.cod_autorizadora() != null) {
			entrada.setCodigoAutorizadora(entradaByPass.cod_autorizadora());
		}
		// Zero or a negative currency code leaves the API request's own value in place.
		if (entradaByPass.moeda() > 0){
			entrada.setMoeda(entradaByPass.moeda());
		}
		if (entradaByPass.header_datasus() != null) {
			entrada.setHeaderDatasus(entradaByPass.header_datasus());
		}
		if (entradaByPass.produto_datasus() != null) {
			entrada.setProdutosConvenioDatasus(entradaByPass.produto_datasus());
		}
		if (entradaByPass.codigo_proxima_transacao() != null) {
			entrada.setCodigoProximaTransacao(entradaByPass.codigo_proxima_transacao());
		}
		ident.setNumeroSites(String.valueOf(conf.getNumeroSites()));
		ident.setQuantidadeVias(conf.getQuantidadeVias());

		final Apitef apitef = ControladorApitefC.newInstancia();
		logger.info("Enviando transação...");
		// Every response field mapped below is read from this single reply.
		saida = apitef.solicitacao(ident, entrada);
		logger.info("Resposta recebida, código de retorno: " + saida.getRetorno() + ", código de resposta: " + saida.getCodigoRespostaAutorizadora());
		saidaByPass = new SaidaIntertefBypass();
		saidaByPass.retorno(saida.getRetorno());
		int codigoRetorno = saida.getRetorno();
		saidaByPass.bit62(saida.getAdicionais());
		saidaByPass.cod_aprov(saida.getCodigoAprovacao());
		saidaByPass.cod_autorizadora(saida.getCodigoAutorizadora());

		// A missing error code maps to 1; a non-numeric one makes parseInt throw
		// NumberFormatException, which intertefBypass wraps as EX98.
		saidaByPass.cod_erro(saida.getCodigoErro() != null ? Integer.parseInt(saida.getCodigoErro()) : 1L);
		saidaByPass.cod_if(String.valueOf(saida.getCodigoInstituicaoFinanceira()));
		saidaByPass.cod_orig(saida.getCodigoEstabelecimento());
		if(saida.getCodigoRespostaAutorizadora().length() == 3) {
			saidaByPass.cod_resp(saida.getCodigoRespostaAutorizadora().substring(1, 3));
		} else {
			saidaByPass.cod_resp(saida.getCodigoRespostaAutorizadora());
		}
		if(codigoRetorno == 0) {
			// Only approved replies fill CDC_PRE_habilitado, using the maximum number of
			// installments with interest.
			saidaByPass.CDC_PRE_habilitado(saida.getQtdMaximaParcelaComJuros());
		}
		// The transaction number is echoed from the request, not taken from the reply.
		saidaByPass.num_trans(entradaByPass.num_trans());
		saidaByPass.tipo_aprov(saida.getTipoAprovacao());
		saidaByPass.indiceMasterKey(saida.getIndiceMasterKey());
		saidaByPass.wkey(saida.getWorkingkey());
		saidaByPass.sol_senha(saida.isPedeSenha());
		saidaByPass.cod_van(String.valueOf(saida.getCodigoVan()));
		Date dataAutorizadora = saida.getDataAutorizadora();
		// When the authorizer sends no date, the local time at which this response is built is
		// used.
		if(dataAutorizadora == null) {
			dataAutorizadora = new Date();
		}
		saidaByPass.data_autorizadora(dataAutorizadora);
		saidaByPass.msg_display(saida.getDisplayCTF());
		saidaByPass.nome_autorizadora(saida.getNomeAutorizadora());
		saidaByPass.nome_if(saida.getNomeInstituicaoFinanceira());
		saidaByPass.nome_van(saida.getNomeVan());
		saidaByPass.nsu_aut(String.valueOf(saida.getNsuAutorizacao()));
		saidaByPass.nsu_ctf(String.valueOf(saida.getNsuCTF()));
		saidaByPass.saldo_cli(saida.getSaldoCliente());
		saidaByPass.tx_juros(saida.getTaxaJuros());
		saidaByPass.val_trans(saida.getValorTransacao());
		saidaByPass.valor_parcela(saida.getValorParcela());
		saidaByPass.valor_total(saida.getValorTotal());
		saidaByPass.valor_tx_embarque(saida.getTaxaEmbarque());
		saidaByPass.valor_tx_servico(saida.getTaxaServico());

		saidaByPass.min_parc_cj(saida.getQtdMinimaParcelaComJuros());
		saidaByPass.min_parc_sj(saida.getQtdMinimaParcelaSemJuros());
		saidaByPass.max_parc_cj(saida.getQtdMaximaParcelaComJuros());
		saidaByPass.max_parc_sj(saida.getQtdMaximaParcelaSemJuros());
		saidaByPass.valor_min_parcela(saida.getValorMinimoParcelaSemJuros());
		saidaByPass.cod_erro_autorizadora(saida.getCodigoErroAutorizadora());
		saidaByPass.produto_fp(saida.getProdutosConvenioFarmacia());
		saidaByPass.captura4UltimosDigitos(saida.isPede4Digitos());
		saidaByPass.capturaCodigoSeguranca(saida.isPedeCVV2());
		saidaByPass.capturaCodigoSegurancaObrigatorio(saida.isObrigatorioCVV2());
		saidaByPass.header_datasus(saida.getHeaderDatasus());
		saidaByPass.qt_produtos(saida.getQuantidadeProdutos());
		saidaByPass.produto_datasus(saida.getProdutosConvenioDatasus());
		saidaByPass.lista_lotes(saida.getListaLotes());

		// approved transactions keep the data needed for a later confirmation or undo
		if (saida.getRetorno() == 0 && !String.valueOf(OperationEnum.OP_CONFIRMACAO.getKey()).equals(entradaByPass.operacao()) && !String.valueOf(OperationEnum.OP_DESFAZIMENTO.getKey()).equals(entradaByPass.operacao()) && !"1F".equalsIgnoreCase(entradaByPass.operacao())) {
			// Confirmation, undo and "1F" operations are not saved. The saved record is built from
			// fields of entrada plus the current time.
			apitef.getCupom();
			DadosConfirmacaoDesfazimento dados = new DadosConfirmacaoDesfazimento(entrada.getDadosFinaisChip(),
					new Date(), entrada.getIssuerScriptResult(), entrada.getNumeroSeriePin(), entrada.getNumeroTransacao(),
					entrada.getOperacao(), entrada.getTimeoutCtf(), entrada.getTimestamp(), entrada.getTipoResposta());
			// The key is the transaction number as text, stored under identTerminal, so the same
			// number on the same terminal maps to the same key.
			String key = String.valueOf(dados.getNumeroTransacao());
			PersistService.getInstance().save(key, dados, identTerminal);
		}
		return saidaByPass;
	}

	/**
	 * Returns true when start of day must run: when the controller throws ExcecaoApiAc, when no
	 * data or no start date is recorded, or when the recorded date fails equalsData against now.
	 * Only a record dated today returns false.
	 */
	private boolean isInicioDiaRequired(IdentTerminal identTerminal) {
		ControladorInicioDia controladorInicioDia = null;
		DadosInicioDia dadosInicioDia = null;
		
		try {
			controladorInicioDia = ControladorInicioDia.getInstance();
			dadosInicioDia = controladorInicioDia.getDadosInicioDia(identTerminal);
		}catch (ExcecaoApiAc e) {
			return true;
		}

		if (dadosInicioDia != null && dadosInicioDia.getDataInicioDia() != null && dadosInicioDia.equalsData(new Date())) {
			return false;
		} else {
			return true;
		}
	}
}
