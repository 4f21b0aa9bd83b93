/*
 * Chooses and runs one transaction sub-process for a generic TEF operation, using the entry and
 * response objects held in the shared Contexto. execute derives a flow key, either from the
 * entry's fluxoTef when a product code is present or from the current operation type. It then
 * adjusts the key by authorizer type and configuration and hands a factory-built Process to
 * ProcessManager.subProcess as a child of the given process. When the child returns, its error and
 * response data are copied back and its state becomes SUCCESS, ERROR or REDIRECT. The factories
 * read processConstructorArguments, which execute stores first, so they only work after execute
 * has started.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TipoAutorizadora;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessAtualizacaoChip;
import com.fensaro.ctfclient.operacoes.action.ProcessAuto;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAvs;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCDC;
import com.fensaro.ctfclient.operacoes.action.ProcessConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.action.ProcessCrediario;
import com.fensaro.ctfclient.operacoes.action.ProcessCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoPrivateLabel;
import com.fensaro.ctfclient.operacoes.action.ProcessDebito;
import com.fensaro.ctfclient.operacoes.action.ProcessFuelControl;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoContas;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessResgatePremio;
import com.fensaro.ctfclient.operacoes.action.ProcessSimulacaoCrediarioCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessVoucher;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.TransacoesGenericas;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Objects;

public class MicExecutaProcessTransacoesGenericas {

	/**
	 * Result codes returned by execute; FLUXO_NOT_FOUND_AC is the one returned when the flow key
	 * matches no branch.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String REDIRECT = "REDIRECT";
	public static final String FLUXO_NOT_FOUND = "FLUXO_NOT_FOUND";
	public static final String FLUXO_NOT_FOUND_AC = "FLUXO_NOT_FOUND_AC";
	/**
	 * The logger is keyed on CTFClientCore rather than on this class.
	 */
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	/**
	 * Set at the start of each execute call and passed to every sub-process built by the create
	 * methods below, so a later call replaces the value from an earlier one.
	 */
	private ProcessConstructorArguments processConstructorArguments;

	public String execute(Process dados) throws ExcecaoNaoLocal {
		processConstructorArguments = dados.getProcessConstructorArguments();

		final EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		final SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		// The KEY_FLUXO_* values are read from this instance, which is obtained for the response's
		// dynamic-menu network, and every branch below compares against them.
		final TransacoesGenericas transacoesGenericas = TransacoesGenericas.getInstance(saida.getRedeMenuDinamico());

		int qtdProdutos = getQtdProdutos(entradaApiTefC, saida);
		int keyFluxo = initKeyFluxo(entradaApiTefC, transacoesGenericas);
		// A debit flow whose authorizer is VOUCHER is rerouted to the voucher flow and the
		// response is cleared from the context; the local saida still holds the old object, so the
		// checks below keep reading its values.
		if (keyFluxo == transacoesGenericas.KEY_FLUXO_DEBITO && saida.getTipoAutorizadora() == TipoAutorizadora.VOUCHER) {
			keyFluxo = transacoesGenericas.KEY_FLUXO_VOUCHER;
			Contexto.getContexto().setSaidaApiTefC(null);
		}
		// Private-label routing only applies when the configuration enables it; requireNonNull
		// throws NullPointerException if there is no config controller instance.
		if (Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig().isRotearPrivateLabel() &&
				keyFluxo == transacoesGenericas.KEY_FLUXO_CREDITO &&
				saida.getTipoAutorizadora() == TipoAutorizadora.PRIVATE_LABEL) {
			keyFluxo = transacoesGenericas.KEY_FLUXO_CREDITO_PRIVATE_LABEL;
		}

		// These checks see the key after the rewrites above, so a debit already turned into
		// voucher no longer matches here; product type 3 goes to the fuel-agreement flow and any
		// other type goes to fuel control.
		if ((keyFluxo == transacoesGenericas.KEY_FLUXO_CREDITO || keyFluxo == transacoesGenericas.KEY_FLUXO_DEBITO)
				&& saida.getTipoAutorizadora() == TipoAutorizadora.FUEL_CONTROL) {
			if (saida.getTipoProduto() == 3) {
				return processKeyConvenioCombustivel(dados);
			} else {
				// The operation type is saved before being overwritten so that a redirect from the
				// child can put it back.
				String tipoOperacaoOriginalRedirect = Contexto.getContexto().getTipoOperacao();
				Contexto.getContexto().setTipoOperacao(OperationEnum.OP_FUEL_CONTROL.getDescription());
				return processGenericFluxo(dados, createProcessFuelControl(), qtdProdutos, tipoOperacaoOriginalRedirect);
			}
		} else {
			// Captured before any branch below changes the operation type (CDC, crediario), so
			// REDIRECT always restores the value the caller started with.
			String tipoOperacaoOriginalRedirect = Contexto.getContexto().getTipoOperacao();
			// Must come before the plain debit branch: a debit with an AUTO authorizer is run as
			// the AUTO flow rather than as debit.
			if (keyFluxo == transacoesGenericas.KEY_FLUXO_DEBITO && TipoAutorizadora.AUTO.equals(saida.getTipoAutorizadora())) {
				ProcessAuto processAuto = createProcessAuto(transacoesGenericas.KEY_FLUXO_AUTO, transacoesGenericas);
				return processGenericFluxo(dados, processAuto, qtdProdutos, tipoOperacaoOriginalRedirect);
			} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_CREDITO) {
				return processGenericFluxo(dados, createProcessCredito(), qtdProdutos, tipoOperacaoOriginalRedirect);
			} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_DEBITO) {
				return processGenericFluxo(dados, createProcessDebito(), qtdProdutos, tipoOperacaoOriginalRedirect);
			} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_VOUCHER) {
				return processGenericFluxo(dados, createProcessVoucher(), qtdProdutos, tipoOperacaoOriginalRedirect);
			} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_CONSULTA_CDC) {
				// The operation type is switched to credit-crediario simulation before the consult
				// process is built; the CDC and simulation operation types both map to this key.
				Contexto.getContexto().setTipoOperacao(OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription());
				return processGenericFluxo(dados, createProcessConsulta(OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription()), qtdProdutos, tipoOperacaoOriginalRedirect);
			} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_PRE_AUTORIZACAO) {
				return processGenericFluxo(dados, createProcessPreAutorizacao(), qtdProdutos, tipoOperacaoOriginalRedirect);
			} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_PGTO_CONTAS) {
				return processGenericFluxo(dados, createProcessPagamentoContas(), qtdProdutos, tipoOperacaoOriginalRedirect);
			} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_AVS) {
				// These three flows go through dedicated methods that clear the context response
				// before running and ignore the product count.
				return processKeyFluxoAvs(dados, tipoOperacaoOriginalRedirect);
			} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_CREDITO_PRIVATE_LABEL) {
				return processKeyFluxoCreditoPrivateLabel(dados, tipoOperacaoOriginalRedirect);
			} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_PLATAFORMA_PROMOCIONAL) {
				return processKeyFluxoPlataformaPromocional(dados, tipoOperacaoOriginalRedirect);
			} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_VOUCHER_FROTA) {
				// Re-reads the same value captured above, since nothing has changed the operation
				// type between the two reads.
				tipoOperacaoOriginalRedirect = Contexto.getContexto().getTipoOperacao();
				Contexto.getContexto().setTipoOperacao(OperationEnum.OP_FUEL_CONTROL.getDescription());
				return processGenericFluxo(dados, createProcessFuelControl(), qtdProdutos, tipoOperacaoOriginalRedirect);
			} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_CREDIARIO) {
				// getTipoOperacaoCrediario yields null when the current type is none of the four
				// it knows, and that null is then stored as the operation type.
				Contexto.getContexto().setTipoOperacao(getTipoOperacaoCrediario());
				return processGenericFluxo(dados, createProcessCrediario(), qtdProdutos, tipoOperacaoOriginalRedirect);
			} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_ATUALIZACAO_CHIP) {
				return processGenericFluxo(dados, createProcessAtualizacaoChip(), qtdProdutos, tipoOperacaoOriginalRedirect);
			} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_AUTO || keyFluxo == transacoesGenericas.KEY_FLUXO_AUTO_CONSULTA_SALDO) {
				ProcessAuto processAuto = createProcessAuto(keyFluxo, transacoesGenericas);
				return processGenericFluxo(dados, processAuto, qtdProdutos, tipoOperacaoOriginalRedirect);
			} else {
				// Reached for any key that matches no branch, including whatever initKeyFluxo
				// returns when no operation type matched; an integration error is recorded in the
				// context for the caller.
				logger.error("Keyfluxo não encontrado: " + keyFluxo);
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.EXEPROTRAGEN_FLUXO_NOT_FOUND, InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.EXEPROTRAGEN_FLUXO_NOT_FOUND)));
				return FLUXO_NOT_FOUND_AC;
			}
		}
	}

	/**
	 * Counts products only when the entry carries a product code, and then assumes the response's
	 * product array is non-null; for example, a code with 3 products gives 3, which makes
	 * processGenericFluxo treat the run as non-generic.
	 */
	private int getQtdProdutos(EntradaApiTefC entradaApiTefC, SaidaApiTefC saida) {
		return entradaApiTefC.getCodigoProduto() != null ? saida.getProdutos().length : 0;
	}

	/**
	 * With a product code the entry's fluxoTef is used unchanged; otherwise the operation type is
	 * mapped, and it must be non-null because equals is called on it. Both CDC consult and
	 * credit-crediario simulation map to KEY_FLUXO_CONSULTA_CDC, and the fallback is 0.
	 */
	private int initKeyFluxo(EntradaApiTefC entradaApiTefC, TransacoesGenericas transacoesGenericas) {
		if(entradaApiTefC.getCodigoProduto() != null) {
			return entradaApiTefC.getFluxoTef();
		}else if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_DEBITO_GENERICO.getDescription())) {
			return transacoesGenericas.KEY_FLUXO_DEBITO;
		}else if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())) {
			return transacoesGenericas.KEY_FLUXO_CREDITO;
		}else if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_DEB_VOUCHER.getDescription()))	{
			return transacoesGenericas.KEY_FLUXO_VOUCHER;
		}else if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getDescription())) {
			return transacoesGenericas.KEY_FLUXO_CONSULTA_CDC;
		} else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDIARIO_DE_CREDITO.getDescription()) || Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDIARIO_DE_DEBITO.getDescription())) {
			return transacoesGenericas.KEY_FLUXO_CREDIARIO;
		}else if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription())) {
			return transacoesGenericas.KEY_FLUXO_CONSULTA_CDC;
		}
		return 0;
	}

	/**
	 * Generic credit and debit map to their crediario counterparts, and the two crediario types
	 * map to themselves; for example, OP_DEBITO_GENERICO becomes OP_CREDIARIO_DE_DEBITO.
	 */
	private String getTipoOperacaoCrediario() {
		String tipoOperacaoCrediario = null;

		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDIARIO_DE_CREDITO.getDescription())){
			tipoOperacaoCrediario = OperationEnum.OP_CREDIARIO_DE_CREDITO.getDescription();
		} else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDIARIO_DE_DEBITO.getDescription())){
			tipoOperacaoCrediario = OperationEnum.OP_CREDIARIO_DE_DEBITO.getDescription();
		} else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())){
			tipoOperacaoCrediario = OperationEnum.OP_CREDIARIO_DE_CREDITO.getDescription();
		} else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_DEBITO_GENERICO.getDescription())){
			tipoOperacaoCrediario = OperationEnum.OP_CREDIARIO_DE_DEBITO.getDescription();
		}
		return tipoOperacaoCrediario;
	}

	/**
	 * With more than one product the transaction is marked non-generic and the context response is
	 * cleared before the child runs; 0 or 1 products mark it generic and keep the response.
	 */
	private String processGenericFluxo(Process dados, Process processoAhExecutar, int qtdProdutos, String tipoOperacaoOriginalRedirect) throws ExcecaoNaoLocal {
		if (qtdProdutos > 1) {
			Contexto.getContexto().setTransacaoGenerica(false);
			Contexto.getContexto().setSaidaApiTefC(null);
		} else {
			Contexto.getContexto().setTransacaoGenerica(true);
		}

		processoAhExecutar.setParent(dados);
		// The child runs under the parent's process id; its error and state are read only after
		// subProcess returns.
		ProcessManager.getInstance().subProcess(dados.getIdProcess(), processoAhExecutar);
		dados.setErro(processoAhExecutar.getErro());
		// Reads the response from the context after the child has run, so it picks up whatever the
		// child stored there, or nothing if it stayed cleared.
		preencheDadosRetorno1F(Contexto.getContexto().getSaidaApiTefC());

		// estado 1 = erro, estado 4 = redirecionado
		if (processoAhExecutar.getState() == Process.STATE_ERROR) {
			return ERROR;
		} else if (processoAhExecutar.getState() == Process.STATE_REDIRECT) {
			// Undoes any operation-type change made before dispatch so the redirected flow sees
			// the caller's original type.
			Contexto.getContexto().setTipoOperacao(tipoOperacaoOriginalRedirect);
			return REDIRECT;
		}

		return SUCCESS;
	}

	/**
	 * Clears the response before the AVS consult runs, then sets the AVS operation key before
	 * copying the returned data and mapping the child state like processGenericFluxo.
	 */
	private String processKeyFluxoAvs(Process dados, String tipoOperacaoOriginalRedirect) throws ExcecaoNaoLocal {
		ProcessConsultaAvs processConsultaAvs;
		processConsultaAvs = createProcessConsultaAvs();
		Contexto.getContexto().setSaidaApiTefC(null);
		processConsultaAvs.setParent(dados);
		ProcessManager.getInstance().subProcess(dados.getIdProcess(), processConsultaAvs);
		dados.setErro(processConsultaAvs.getErro());
		Contexto.getContexto().setOperacao(OperationEnum.OP_CONSULTA_AVS.getKey());
		preencheDadosRetorno1F(Contexto.getContexto().getSaidaApiTefC());
		if (processConsultaAvs.getState() == Process.STATE_ERROR) {
			return ERROR;
		} else if (processConsultaAvs.getState() == Process.STATE_REDIRECT) {
			Contexto.getContexto().setTipoOperacao(tipoOperacaoOriginalRedirect);
			return REDIRECT;
		}
		return SUCCESS;
	}

	/**
	 * Unlike processGenericFluxo, this marks the transaction generic regardless of product count,
	 * after switching the operation type to private-label credit and clearing the response.
	 */
	private String processKeyFluxoCreditoPrivateLabel(Process dados, String tipoOperacaoOriginalRedirect) throws ExcecaoNaoLocal {
		ProcessCreditoPrivateLabel processCreditoPrivateLabel;
		processCreditoPrivateLabel = createProcessCreditoPrivateLabel();
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CRED_PRIVATE_LABEL.getDescription());
		Contexto.getContexto().setSaidaApiTefC(null);
		Contexto.getContexto().setTransacaoGenerica(true);
		processCreditoPrivateLabel.setParent(dados);
		ProcessManager.getInstance().subProcess(dados.getIdProcess(), processCreditoPrivateLabel);
		dados.setErro(processCreditoPrivateLabel.getErro());
		preencheDadosRetorno1F(Contexto.getContexto().getSaidaApiTefC());
		if (processCreditoPrivateLabel.getState() == Process.STATE_ERROR) {
			return ERROR;
		} else if (processCreditoPrivateLabel.getState() == Process.STATE_REDIRECT) {
			Contexto.getContexto().setTipoOperacao(tipoOperacaoOriginalRedirect);
			return REDIRECT;
		}
		return SUCCESS;
	}

	/**
	 * Same sequence as the AVS flow, but the operation key set after the child runs is the
	 * prize-redemption one.
	 */
	private String processKeyFluxoPlataformaPromocional(Process dados, String tipoOperacaoOriginalRedirect) throws ExcecaoNaoLocal {
		ProcessResgatePremio processResgatePremio;
		processResgatePremio = createProcessResgatePremio();
		Contexto.getContexto().setSaidaApiTefC(null);
		processResgatePremio.setParent(dados);
		ProcessManager.getInstance().subProcess(dados.getIdProcess(), processResgatePremio);
		dados.setErro(processResgatePremio.getErro());
		Contexto.getContexto().setOperacao(OperationEnum.OP_RESGATE_PREMIO.getKey());
		preencheDadosRetorno1F(Contexto.getContexto().getSaidaApiTefC());
		if (processResgatePremio.getState() == Process.STATE_ERROR) {
			return ERROR;
		} else if (processResgatePremio.getState() == Process.STATE_REDIRECT) {
			Contexto.getContexto().setTipoOperacao(tipoOperacaoOriginalRedirect);
			return REDIRECT;
		}
		return SUCCESS;
	}

	/**
	 * Called before execute captures the operation type, so it saves its own copy for the redirect
	 * case. It also passes the parent's peripherals to the child and leaves the context response
	 * and generic flag untouched.
	 */
	private String processKeyConvenioCombustivel(Process dados) throws ExcecaoNaoLocal {
		ProcessConvenioCombustivel processConvenioCombustivel;
		String tipoOperacaoOriginalRedirect = Contexto.getContexto().getTipoOperacao();
		processConvenioCombustivel = createProcessConvenioCombustivel();
		processConvenioCombustivel.setPerifericos(dados.getPerifericos());
		processConvenioCombustivel.setParent(dados);
		ProcessManager.getInstance().subProcess(dados.getIdProcess(), processConvenioCombustivel);
		dados.setErro(processConvenioCombustivel.getErro());
		preencheDadosRetorno1F(Contexto.getContexto().getSaidaApiTefC());
		if (processConvenioCombustivel.getState() == Process.STATE_ERROR) {
			return ERROR;
		} else if (processConvenioCombustivel.getState() == Process.STATE_REDIRECT) {
			Contexto.getContexto().setTipoOperacao(tipoOperacaoOriginalRedirect);
			return REDIRECT;
		}
		return SUCCESS;
	}

	/**
	 * Copies authorizer, VAN and financial-institution data from a non-null response into the
	 * context. Blank response fields never overwrite earlier context values. The authorizer date
	 * is only set when the context has none, so the first date wins, while the other fields take
	 * the latest non-empty value.
	 */
	private void preencheDadosRetorno1F(final SaidaApiTefC saidaApiTefC) {

		if (saidaApiTefC != null) {
			if (Contexto.getContexto().getDataAutorizadora() == null) {
				Contexto.getContexto().setDataAutorizadora(saidaApiTefC.getDataAutorizadora());
			}
			if (!VerifyContentUtil.verificaConteudoVazio(saidaApiTefC.getCodigoVan())) {
				Contexto.getContexto().setCodigoVan(saidaApiTefC.getCodigoVan());
			}
			if (!VerifyContentUtil.verificaConteudoVazio(saidaApiTefC.getNomeVan())) {
				Contexto.getContexto().setNomeVan(saidaApiTefC.getNomeVan());
			}
			// The authorizer code uses its own emptiness check rather than the one used for the
			// text fields.
			if (!VerifyContentUtil.verificaConteudoVazioCodigoAutorizadora(saidaApiTefC.getCodigoAutorizadora())) {
				Contexto.getContexto().setCodigoAutorizadora(saidaApiTefC.getCodigoAutorizadora());
			}
			if (!VerifyContentUtil.verificaConteudoVazio(saidaApiTefC.getNomeAutorizadora())) {
				Contexto.getContexto().setNomeAutorizadora(saidaApiTefC.getNomeAutorizadora());
			}
			if (!VerifyContentUtil.verificaConteudoVazio(saidaApiTefC.getCodigoInstituicaoFinanceira())) {
				Contexto.getContexto().setCodigoInstituicaoFinanceira(saidaApiTefC.getCodigoInstituicaoFinanceira());
			}
			if (!VerifyContentUtil.verificaConteudoVazio(saidaApiTefC.getNomeInstituicaoFinanceira())) {
				Contexto.getContexto().setNomeInstituicaoFinanceira(saidaApiTefC.getNomeInstituicaoFinanceira());
			}
		}
	}

	protected ProcessDebito createProcessDebito() {
		return new ProcessDebito(processConstructorArguments);
	}

	protected ProcessCredito createProcessCredito() {
		return new ProcessCredito(processConstructorArguments);
	}

	protected ProcessVoucher createProcessVoucher() {
		return new ProcessVoucher(processConstructorArguments);
	}

	/**
	 * Reads the response from the context, which must be non-null here: without a minimum number
	 * of installments a CDC consult is built with the given operation type, otherwise a
	 * credit-crediario simulation.
	 */
	protected Process createProcessConsulta(String tipoOperacaoConsultaCDC) {
		if (Contexto.getContexto().getSaidaApiTefC().getMinParcelas() == null) {
			return new ProcessConsultaCDC(processConstructorArguments, tipoOperacaoConsultaCDC);
		} else {
			return new ProcessSimulacaoCrediarioCredito(processConstructorArguments);
		}
	}

	protected ProcessPreAutorizacao createProcessPreAutorizacao() {
		return new ProcessPreAutorizacao(processConstructorArguments);
	}

	protected ProcessPagamentoContas createProcessPagamentoContas() {
		return new ProcessPagamentoContas(processConstructorArguments);
	}

	protected ProcessConsultaAvs createProcessConsultaAvs() {
		return new ProcessConsultaAvs(processConstructorArguments);
	}

	protected ProcessCreditoPrivateLabel createProcessCreditoPrivateLabel() {
		return new ProcessCreditoPrivateLabel(processConstructorArguments);
	}

	protected ProcessResgatePremio createProcessResgatePremio() {
		return new ProcessResgatePremio(processConstructorArguments);
	}

	protected ProcessFuelControl createProcessFuelControl() {
		return new ProcessFuelControl(processConstructorArguments);
	}

	protected ProcessCrediario createProcessCrediario(){
		return new ProcessCrediario(processConstructorArguments);
	}

	protected ProcessAtualizacaoChip createProcessAtualizacaoChip(){
		return new ProcessAtualizacaoChip(processConstructorArguments);
	}

	/**
	 * Built from the context's integration entry and always for the fuel-agreement authorization
	 * operation.
	 */
	protected ProcessConvenioCombustivel createProcessConvenioCombustivel(){
		return new ProcessConvenioCombustivel(processConstructorArguments, Contexto.getContexto().getEntradaIntegracao(),
				OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription());
	}

	/**
	 * Maps the two AUTO keys to their operation descriptions; any other key still yields a
	 * ProcessAuto, with a null operation.
	 */
	protected ProcessAuto createProcessAuto(final int keyFluxo, final TransacoesGenericas transacoesGenericas) {
		if (keyFluxo == transacoesGenericas.KEY_FLUXO_AUTO) {
			return new ProcessAuto(processConstructorArguments, OperationEnum.OP_AUTO.getDescription());
		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_AUTO_CONSULTA_SALDO) {
			return new ProcessAuto(processConstructorArguments, OperationEnum.OP_AUTO_CONSULTA_SALDO.getDescription());
		}
		return new ProcessAuto(processConstructorArguments, null);
	}

}
