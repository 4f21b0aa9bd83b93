/*
 * Prepares the pinpad for a GoOnChip card processing step and switches it on. It takes the
 * peripherals and the encryption data from the input, and the acquirer output (SaidaApiTefC) and
 * input (EntradaApiTefC) from the shared Contexto. From these it sets the amounts, risk-management
 * parameters, mandatory and optional tags, and the optional PIN prompt on the PinEMV. It then
 * calls habilita(1). On success it returns SUCESS. If the pinpad cannot be obtained or enabled it
 * returns ERRO, and only an enable failure also records a CodigoErroIntegracao in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.IEMVMessageErrorCode;
import br.com.minonia.util.emv.PinpadPasswordMessageFormatter;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.entrada.IleituraGoOnChip;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.AbortPinPadListener;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.ConstantesEMV;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.Objects;

public class MicHabilitaGoOnChip implements ConstantesEMV {

	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";

	protected static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(IleituraGoOnChip dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		// recuperar contexto
		ControladorPerifericos perifericos = dados.getPerifericos();
		ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.HABGOONCHI_TITLE));
		displayModel.setImagem(LayoutDisplay.imagens.aguarde_senha);
		// The waiting-for-PIN screen is shown before the pinpad is fetched, so it stays visible
		// even when the method returns ERRO right after.
		perifericos.imprimeDisplay(displayModel);

		PinEMV pinEMV = null;
		try {
			pinEMV = perifericos.getPinpad();
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			// This early exit records no integration error in the context, unlike the enable
			// failure further down.
			logger.error("Nao foi possivel abrir o pinEMV: " + excecaoPerifericos.getMessage());
			return ERRO;
		}
		// In DLL integration, a listener left by an earlier step is detached from this pinpad and
		// cleared together with its pending event. Only then is a fresh AbortPinPadListener
		// attached, so the pinpad carries just one such listener.
		if (confCTFClient.isIntegracaoDll()) {
			if (perifericos.getEventoNaoEsperadoListener() != null) {
				pinEMV.removeListener(perifericos.getEventoNaoEsperadoListener());
				perifericos.setEventoNaoEsperadoListener(null);
				perifericos.setEventoNaoEsperado(null);
			}
			perifericos.setEventoNaoEsperadoListener(AbortPinPadListener.getInstance(perifericos));
			pinEMV.addListener(perifericos.getEventoNaoEsperadoListener());
		}

		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		
		Criptografia cripto = dados.getCriptografia();

		// Only the value 1 turns these flags on; any other value leaves them false.
		pinEMV.setConstaListaNegra(saida.getListaNegra() == 1);
		pinEMV.setObrigaTransacaoOnline(saida.getConexao() == 1);
		if (entrada.getCodigoRedeAdquirenteChip() != null) {
			// The acquirer network code arrives as text. A non-numeric value makes
			// Integer.parseInt throw NumberFormatException out of execute.
			pinEMV.setIdRedeAdquirente(Integer.parseInt(entrada.getCodigoRedeAdquirenteChip()));
		}
		
		// A missing total is sent as zero. The amount goes to the pinpad in hundredths: 12.34
		// becomes 1234, and 12.345 becomes 1234 because longValue drops the fraction.
		BigDecimal valorTotal = null;
		if (dados.getValorTotal() != null) {
			valorTotal = dados.getValorTotal();
		}else {
			valorTotal = new BigDecimal(0);
		}
		
		pinEMV.setNovoValorTransacao(valorTotal.movePointRight(2).longValue());
		
		// The cash-out share is sent only when the acquirer flags GoOnChip cash-out. It uses the
		// same hundredths conversion, for example 50.00 becomes 5000; otherwise the share is zero.
		if (saida.isValorSaqueGoOnChip()) {
			pinEMV.setParcelaValorTransacao(dados.getValorSaque().movePointRight(2).longValue());
		}else {
			pinEMV.setParcelaValorTransacao(0);
		}

		pinEMV.setTipoCriptografia(cripto.getModoCriptografia());
		pinEMV.setWorkingKey(cripto.getWorkingKey());
		pinEMV.setIndiceMasterKey(cripto.getIndiceMasterKey());

		// Atribuindo os objetos vindos do saida.
		pinEMV.setGerencRisco(saida.isRisco());
		pinEMV.setTermFloorLimit(saida.getFloorLimit());
		pinEMV.setTargetPercBiasedRandomSelection(saida.getPercentagem());
		pinEMV.setThresholdValueBiasedRandomSelection(saida.getValorLimite());
		pinEMV.setMaxTargetPerc(saida.getMaximaPercentagem());
		pinEMV.setReqPINTabelasServTEF(saida.isSenhaEasy());

		pinEMV.setTags(saida.getGoOnChipMandatoryTags());
		pinEMV.setTagsOpt(saida.getGoOnChipOptionalTags());

		String mensagemPin;
		// The PIN prompt is built only when the acquirer supplies a message. It formats that text
		// with the raw total from the input and the context amount type; without a message,
		// setDadosRestantes is not called.
		if (saida.getMensagemSenhaPinpad() != null) {
			PinpadPasswordMessageFormatter formatter = new PinpadPasswordMessageFormatter();
			mensagemPin = formatter.passwordMessage(dados.getValorTotal(), saida.getMensagemSenhaPinpad(),
				Contexto.getContexto().getTrnAmountType());
			pinEMV.setDadosRestantes(mensagemPin);
		}
		// guardando no contexto as tags mandatorias
		Contexto.getContexto().setTagsMandatorias(saida.getGoOnChipMandatoryTags());

		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		// habilita o pinpad para goonchip
		PerifericoEventHandler.setActive(true);
		try {
			pinEMV.habilita(1);
		}
		catch (ExcecaoPerifericos ex) {
			logger.error("Nao foi possivel habilitar o pinEMV para GoOnChip: " + ex.getMessage());
			// If the exception carries its own integration code, that code and its complement are
			// recorded. Otherwise ERRO_PINPAD is recorded with the display text looked up from the
			// device's original error code for the configured integration type.
			if (Objects.nonNull(ex.getCodigoErroIntegracao())) {
				Contexto.getContexto()
					.setErroIntegracao(new CodigoErroIntegracao(ex.getCodigoErroIntegracao(), ex.getComplemento()));
			}
			else {
				Contexto.getContexto()
					.setErroIntegracao(
						new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_PINPAD,
								IEMVMessageErrorCode.getEnumByKey(ex.getCodigoErroOriginal(), config.getTipoIntegracaoEnum()).getMsgDisplay()
										));
			}
			return ERRO;
		}

		return SUCESS;
	}

}
