/*
 * Builds and sends an authenticated card-not-present request entirely from the integration input
 * in the context, using new ident and entry objects instead of the context's. It fills terminal
 * identity from the integration input and config, and picks the client date by multi-terminal
 * mode. It then sets fixed request fields, the operation code mapped from the integration
 * operation number, and card data, plus optional fields each gated by its own control flag. After
 * the send it fills output data, copies the used entry and the reply into the context, and returns
 * SUCCESS or ERROR by retorno. The context must hold integration input, since it is dereferenced
 * without a check.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.CodingCvvBuilder;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class MicSolicitacaoEcommerceAutenticado {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	public String execute(Process dados) throws ExcecaoNaoLocal {

		// requireNonNull throws NullPointerException when the controller instance is null; the
		// config it returns is not checked.
		ConfCTFClient conf = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

		ContextoCTFClient contextoCTFClient = Contexto.getContexto();
		EntradaCTFClientCtrl entradaIntegracao = contextoCTFClient.getEntradaIntegracao();

		// Fresh objects, so nothing already in the context's ident or entry is carried into this
		// request.
		IdentApiTefC ident = new IdentApiTefC();
		EntradaApiTefC entrada = new EntradaApiTefC();

		IdentTerminal identTerminal = entradaIntegracao.getIdentTerminal();
		ident.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
		ident.setNumeroLoja(identTerminal.getLoja());
		ident.setNumeroPdv(identTerminal.getTerminal());
		ident.setNumeroSites(String.valueOf(conf.getNumeroSites()));
		ident.setQuantidadeVias(conf.getQuantidadeVias());

		// Multi-terminal mode takes the start-of-day date registered for this terminal identity;
		// otherwise it uses the integration opening date.
		if (entradaIntegracao.isMultiTerminal()) {
			DadosInicioDia dadosInicioDia = ControladorInicioDia.getInstance().getDadosInicioDia(identTerminal);
			entrada.setDataCliente(dadosInicioDia.getDataInicioDia());
		} else {
			entrada.setDataCliente(entradaIntegracao.getDataAbertura());
		}

		entrada.setTipoPin("**");
		// Fixed values: a 30 timeout regardless of config, the current time as timestamp, and
		// internet origin.
		entrada.setTimeoutCtf(30);
		entrada.setTimestamp(new Date());
		entrada.setOrigemTransacao(OrigemTransacaoEnum.INTERNET);

		// getOperacaoCTF returns null for any unmapped operation number, and the request is still
		// sent with that null code.
		entrada.setOperacao(getOperacaoCTF(entradaIntegracao.getOperacao()));
		entrada.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		entrada.setValorTransacao(entradaIntegracao.getValorTransacao());
		// Always a single installment and a fixed entry mode of 1, whatever the mapped operation.
		entrada.setNumeroParcelas(1);
		entrada.setModoEntrada(1);
		// The same card number fills both info and PAN.
		entrada.setInfo(entradaIntegracao.getNumeroCartao());
		entrada.setPAN(entradaIntegracao.getNumeroCartao());

		String codSeguranca = entradaIntegracao.getCodigoSeguraca();
		// A null, empty or whitespace-only security code is treated as absent and encoded as
		// non-existent.
		if (codSeguranca != null && codSeguranca.trim().length() != 0) {
			entrada.setCvv2(CodingCvvBuilder.buildPresent(codSeguranca));
		} else {
			entrada.setCvv2(CodingCvvBuilder.buildNonExistant());
		}

		// Only read when its control flag is set. A malformed value makes getDataVencimento throw
		// IllegalArgumentException before anything is sent.
		if (entradaIntegracao.isDataVencimentoCartaoCtrl()) {
			Date dataVencimento = this.getDataVencimento(entradaIntegracao.getDataVencimentoCartao());
			entrada.setDataVencimento(dataVencimento);
		}

		// Each optional field is copied only when its own control flag is set; otherwise the new
		// entry keeps its default.
		if (entradaIntegracao.isEcidCtrl()) {
			entrada.setEcid(entradaIntegracao.getEcid());
		}

		if (entradaIntegracao.isUcafCtrl()) {
			entrada.setUcaf(entradaIntegracao.getUcaf());
		}

		if (entradaIntegracao.isXidCtrl()) {
			entrada.setXid(entradaIntegracao.getXid());
		}

		if(entradaIntegracao.isSoftDescriptorCtrl()) {
			entrada.setSoftDescriptor(entradaIntegracao.getSoftDescriptor());
		}

		if(entradaIntegracao.isMccCtrl()) {
			entrada.setMcc(entradaIntegracao.getMcc());
		}
		
		SaidaApiTefC saida = dados.getApitef().solicitacao(ident, entrada);

		// Output data is filled before the retorno check, so it runs on failed replies too.
		VerifyContentUtil.preencheDadosSaida(saida);

		// The context gets the entry that was actually sent, after the send, together with the
		// reply.
		Contexto.getContexto().atualizaEntradaApiTefC(entrada);
		Contexto.getContexto().setSaidaApiTefC(saida);

		if (saida.getRetorno() != 0) {
			return ERROR;
		}

		return SUCCESS;
	}

	/**
	 * Matches the integration operation number against OperationEnum keys. Debit gives "10", typed
	 * credit "24", typed installments with interest "25" and without interest "1E".
	 */
	protected String getOperacaoCTF(int codigoTransacao) {

		if (codigoTransacao == OperationEnum.OP_DEBITO.getKey()) {
			return "10";
		} else if (codigoTransacao == OperationEnum.OP_CRED_DIGITADO.getKey()) {
			return "24";
		} else if (codigoTransacao == OperationEnum.OP_CRED_DIGITADO_PARC_COM_JUROS.getKey()) {
			return "25";
		} else if (codigoTransacao == OperationEnum.OP_CRED_DIGITADO_PARC_SEM_JUROS.getKey()) {
			return "1E";
		} else {
			return null;
		}
	}

	/**
	 * Expects MMYY: the first two characters give the month, and the rest are added to 2000 as the
	 * year. For example, "0727" yields month 7 and year 2027, parsed as day 1 of that month.
	 */
	public Date getDataVencimento(String vencimento) {
		try {

			int year = 2000 + Integer.parseInt(vencimento.substring(2));
			int month = Integer.parseInt(vencimento.substring(0, 2));
			int day = 1;

			String dataString = StringUtil.completaString(day + "", 2, '0', 3);
			dataString += StringUtil.completaString(month + "", 2, '0', 3);
			dataString += year;

			SimpleDateFormat formato = new SimpleDateFormat("ddMMyyyy");
			// Strict parsing rejects impossible values; for example, "1327" fails on month 13
			// instead of rolling into the next year.
			formato.setLenient(false);

			return formato.parse(dataString);

		} catch (Exception e) {
			// Any failure, including null, too short or non-numeric input such as "07/27", is
			// rethrown as IllegalArgumentException naming the input.
			throw new IllegalArgumentException("Vencimento Invalido " + vencimento);
		}
	}
}
