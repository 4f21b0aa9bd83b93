/*
 * Runs the "1F" request to the TEF API and turns its outcome into one of the status strings
 * declared below. genericExecute drives the flow: it fills the shared EntradaApiTefC from
 * configuration, integration data and the pinpad, sends it, stores the SaidaApiTefC in the
 * Contexto singleton, and then either copies approval data into the context or builds an error
 * outcome. The helper methods read the pinpad or copy response fields, and they talk to each other
 * only through Contexto and the request object. confCTFClient is loaded at the start of
 * genericExecute, so the helpers that read it depend on being called after that point. Subclasses
 * supply the transaction code and can override the factory methods.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.CartaoSeguro;
import com.fensaro.ctfclient.apitef.model.Produto;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.GetInfo;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaCartaoEnvio1F;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Microoperacao base da 1F
 */
public abstract class MicAbstractEnvio1F extends MicAbstractBase {

	/**
	 * Status strings returned by genericExecute and its helpers. Callers branch on them with
	 * equals; for example, checkProdutosSaida only acts when the result equals SUCESS.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String ERRO = "ERRO";
    public static final String ERRO_TRANSGENERICA = "ERRO_TRANSGENERICA";
	public static final String ERRO_AC = "ERROR_AC";
	public static final String REFAZER_LEITURA_CARTAO = "REFAZER_LEITURA_CARTAO";
	public static final String SOLICITA_CARGA_TABELA = "SOLICITA_CARGA_TABELA";

	/**
	 * Reloaded at the start of every genericExecute call and null before the first one.
	 * getTimeout1F and preparaDadosMultiEC check for null; setIdentificacaoTransacao does not.
	 */
	protected ConfCTFClient confCTFClient;

	/**
	 * Takes one of three preparation paths (multi-terminal, quality card, or default), sends the
	 * request and stores the response. With a connected pinpad outside those two special paths, it
	 * may stop early for a table load or a card re-read. An approval (return 0) fills the context
	 * and pinpad data and returns SUCESS. Any other return goes through preparaRespostaErro.
	 */
	public String genericExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        ControladorPerifericos periferico = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		ControladorBaixaTecnica conBaixaTecnica = ControladorBaixaTecnica.getInstance();
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		// requireNonNull throws if the configuration controller has no instance. The assignment
		// must come before setIdentificacaoTransacao, which reads this field without a null check.
		confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

		setIdentificacaoTransacao(entrada);

		// A null pin means no pinpad is available. From here on, connectedPin gates every pinpad
		// read and every step that depends on a chip.
		PinEMV pin = tryGetPin();
		boolean connectedPin = pin != null;

		final boolean isMultiTerminal = Contexto.getContexto().getEntradaIntegracao() != null
				&& Contexto.getContexto().getEntradaIntegracao().isMultiTerminal();
		// Multi-terminal requests skip the display and all pinpad reads and are always marked as
		// Internet origin.
		if (isMultiTerminal) {
			preparaDadosMultiTerminal(entrada);
		} else if (TransactionOperationRules.isCartaoQualidade()) {
            periferico.imprimeDisplay(createLayoutDisplay());
			if (!TransactionOperationRules.isTypedOperation() && connectedPin) {
				entrada.setInfo(Contexto.getContexto().getEntradaApiTefC().getIdentificadorCartaoQualidade());
				// A quality card read on a pinpad sends the quality-card identifier as info, with
				// entry mode 5, before the pinpad data is collected.
				entrada.setModoEntrada(5);
				// When the pinpad cannot be read, ERRO_AC is returned before any request is sent.
				// setDadosBiblioteca has already stored the integration error in the context.
				if (!setDadosBiblioteca(entrada, periferico)) return ERRO_AC;
			}
		} else {
			periferico.imprimeDisplay(createLayoutDisplay());
			if (!TransactionOperationRules.isTypedOperation()) {
				if (connectedPin) {
					if (!setDadosBiblioteca(entrada, periferico)) return ERRO_AC;
					// Flag '2' goes out only with this request: it is set back to '0' right after
					// the response arrives, so later requests that reuse entrada do not carry it.
					if (conBaixaTecnica.verificaNecessidadeBaixaTecnica(dados)) {
						entrada.setFlagBaixaTecnicaVisanet('2');
					}
				} else {
					// A typed-free entry without a pinpad sends pin type "**", the same value the
					// multi-terminal path uses.
					entrada.setTipoPin("**");
				}
			}
		}

		// This timeout covers the first request only. On approval it is replaced with the server's
		// value further down.
		entrada.setTimeoutCtf(getTimeout1F());
		entrada.setOperacao("1F");
		entrada.setOperacaoConsultada(getCodigoTransacao(dados));

		preparaDadosMultiEC(entrada);

		// For typed cards the expiry date is set to tomorrow just for this request and cleared
		// right after it. The flag carries that decision across the solicitacao call.
		boolean isInformouDataVencimento = isSetouDataVencimentoQuandoCartaoDigitadoPara1DiaNoFuturo();

		// The response is stored in Contexto before any further step, because later helpers and
		// preparaDadosRedeChip read the card type and data from the context.
		SaidaApiTefC saidaApiTefC = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

		solicitarDataVencimentoCartao(isInformouDataVencimento);

		Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
		entrada.setFlagBaixaTecnicaVisanet('0');

		// Recorded for every response. It is true only for an approval that carries flag '1' or
		// '2', and persisteBaixaTecnica reads it later.
		conBaixaTecnica.setBaixaTecnicaSolicitada(isBaixaTecnicaSolicitada(saidaApiTefC));

		// The chip network is passed to the reader first, so that a re-read requested in the same
		// response uses the network and AID index the server returned.
		if (connectedPin && !isMultiTerminal && !TransactionOperationRules.isCartaoQualidade()) {
			preparaDadosRedeChip(periferico, saidaApiTefC);

			// A table load is honoured only for chip or contactless EMV cards. If its preparation
			// throws, the failure is logged and the flow falls through to the re-read check and
			// normal return handling.
			if (saidaApiTefC.isSolicitaCargaTabela() && (Contexto.getContexto().getCartao() == Cartao.CHIP
					|| Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_EMV)) {
				try {
					return preparaDadosParaSolicitarCargaTabela(periferico);
				} catch (ExcecaoApiAc e) {
					logger.error("Erro ao preparar dados para solicitar realizacao de carga de tabela: " + e.getMessage());
				}
			}

			// A re-read request wins over the return code: even an approved response is discarded
			// here, because the context response and card are cleared.
			if (saidaApiTefC.isRefazerLeituraCartao()) {
				return preparaDadosParaRefazerLeituraCartao(saidaApiTefC);
			}
		}

		if (saidaApiTefC.getRetorno() == 0) {
			logger.info("1F APROVADA");
			// The server can ask for pinpad data again after approval. A failed read still aborts
			// with ERRO_AC, after the approval was received.
			if (saidaApiTefC.isEnableGetInfo1F()) {
				if (connectedPin) {
					if(!setDadosBiblioteca(entrada, periferico)) return ERRO_AC;
				} else {
					entrada.setTipoPin("**");
				}
			}

			preparaDadosVan(saidaApiTefC);
			preparaDadosAutorizadora(saidaApiTefC);
			preparaDadosInstituicaoFinanceira(saidaApiTefC);

			Contexto.getContexto().setDataVencimento(saidaApiTefC.getDataVencimento());
			Contexto.getContexto().setNomeCliente(saidaApiTefC.getNomeCliente());

			// Server-provided timeout and master key index replace the local values for any later
			// request built from this entrada.
			entrada.setTimeoutCtf(saidaApiTefC.getTimeOutCTF());
			entrada.setIndiceMasterKey(saidaApiTefC.getIndiceMasterKey());

			if (connectedPin) {
				if(!isMultiTerminal) {
					// Order for direct pinpad use: kernel versions, then the encryption table,
					// then optional card encryption, then write-off persistence. A multi-terminal
					// request with a pinpad only sends the Redecard EMV versions.
					fillEmvData(entrada, periferico, (BibliotecaPinpad)pin);

					final TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia(saidaApiTefC);

					CriptografiaOperacoesUtil.atualizaEntradaCriptografia(tabelaCriptografia);

					if (saidaApiTefC.isCriptografiaCartao()) {
						logger.debug("Criptografar os dados do cartão");
						try {
							// When card encryption fails, the pinpad's original error code is
							// stored and ERRO is returned. persisteBaixaTecnica is then skipped
							// for this approval.
							createCriptografiaCartaoEnvio1F().montaCriptografiaDados(dados);
						} catch (ExcecaoPerifericos ex) {
							logger.error("Nao foi possivel criptografar os dados do cartao: " + ex.getMessage());
							Contexto.getContexto().setErrorCode(ex.getCodigoErroOriginal());
							Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_PINPAD, StringUtils.join(inter.getMessage(MessageEnum.REMCAR_OPER_PINPAD_ERROR), " ", ex.getCodigoErroOriginal())));
							return ERRO;
						}
					}

					persisteBaixaTecnica(entrada, conBaixaTecnica);
				} else {
					preparaDadosRedecardEmv(entrada, periferico);
				}
			}

			return SUCESS;
		} else {
			if (connectedPin) {
				// For chip or contactless EMV cards, an error code of -1 left in the context is
				// cleared to 0 before the error response is built.
				if(Contexto.getContexto().getErrorCode() == -1 &&
						( Contexto.getContexto().getCartao() == Cartao.CHIP
							|| Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_EMV )) {
					Contexto.getContexto().setErrorCode(0);
				}
				conBaixaTecnica.setBaixaTecnicaSolicitada(false);
			}
			// preparaRespostaErro returns ERRO_TRANSGENERICA, REFAZER_LEITURA_CARTAO or ERRO. Both
			// pinpad and non-pinpad transactions end here on a non-zero return.
			return preparaRespostaErro(entrada, saidaApiTefC, periferico);
		}
	}

	/**
	 * Preenche os dados EMV conforme o tipo do pinpad (ABECS ou nao).
	 *
	 * @param entrada {@link EntradaApiTefC}
	 * @param periferico {@link ControladorPerifericos}
	 * @param pin BibliotecaPinpad
	 */
	protected void fillEmvData(EntradaApiTefC entrada, ControladorPerifericos periferico, BibliotecaPinpad pin) {
		// ABECS pinpads report per-brand kernel versions through getInfo, while other pinpads use
		// getInfoRedecard. Both branches log peripheral failures and leave the transaction
		// running.
		if (pin.isPinpadAbecs()) {
			logger.debug("fillEmvData :: fillAbecsEmvKernelVersions");
			fillAbecsEmvKernelVersions(entrada, periferico);

		} else {
			logger.debug("fillEmvData :: preparaDadosRedecardEmv");
			preparaDadosRedecardEmv(entrada, periferico);

		}
	}

	/**
     * Método responsável por setar a identificação da transação
     * na {@link EntradaApiTefC} de acordo com quem está solicitando. Para transações do Controle, enviar o identificador
     * da transação, para Internet, enviar caso tenha sido solicitado na inicialização já (Host Internet).
     *
     * @param entrada {@link EntradaApiTefC}
     */
    protected void setIdentificacaoTransacao(EntradaApiTefC entrada) {
        // A control-originated integration takes priority over the web configuration. When neither
        // applies, the origin already in entrada is kept as it was.
        if (Contexto.getContexto().getEntradaIntegracao() != null &&
                Contexto.getContexto().getEntradaIntegracao().isOrigemTransacaoCtrl()) {
            entrada.setOrigemTransacao(Contexto.getContexto().getEntradaIntegracao().getOrigemTransacao());
        } else if (confCTFClient.isIntegracaoWeb()) { // Host Internet
            entrada.setOrigemTransacao(OrigemTransacaoEnum.INTERNET);
        }
    }

	/**
	 * Prepara os dados para operações MultiTerminal
	 * @param entrada {@link EntradaApiTefC}
	 */
	protected void preparaDadosMultiTerminal(EntradaApiTefC entrada) {
    		// Reads getEntradaIntegracao without a null check. genericExecute only calls this
    		// method after checking that the integration exists and is multi-terminal.
    		entrada.setTipoPin("**");
    		entrada.setOrigemTransacao(OrigemTransacaoEnum.INTERNET);
    		entrada.setCodigoAdquirenteWeb(Contexto.getContexto().getEntradaIntegracao().getRedeAdquirente());
    }

	/**
	 * Método que carrega as informações da biblioteca PinPad
	 *
	 * @param entrada {@link EntradaApiTefC}
	 * @param periferico {@link ControladorPerifericos}
	 * @return boolean indicando se a leitura dos dados foi um sucesso
	 */
	protected boolean setDadosBiblioteca(EntradaApiTefC entrada, ControladorPerifericos periferico) {
		// Any exception during the reads is logged and turned into a CONECTE_PIN_PAD integration
		// error, and the method returns false. Fields already written to entrada before the
		// failure stay set.
		try {
			entrada.setTipoPin("16"); // flag fixa para identificacao de pinpad EMV/Biblioteca Compartilhada
			entrada.setTipoBibliotecaPinpad(1); // flag para identificacao pinpad EMV/Biblioteca Compartilhada

			// When the key is not local, the shared library's wkPAN is attached to a CartaoSeguro,
			// which is created only if entrada has none yet.
			if(!KeyFactory.isChaveLocal()){
				if (entrada.getCartaoSeguro() == null) {
					entrada.setCartaoSeguro(new CartaoSeguro());
				}

				entrada.getCartaoSeguro().setWkPAN(ProtocoloBibliotecaCompartilhada.getWkpan());
			}

			final GetInfo dadosGetInfo = createGetInfo();

			// GETINFO REDE 4
			final DadosGetInfoRedeEMV dadosGetInfoRedeEMV = periferico.getPinpad().getInfoRedeEMV(4);
			// Rede index 4 data is optional: a null result leaves the four related fields
			// untouched and the read continues.
			if (dadosGetInfoRedeEMV != null) {
				entrada.setDadosGetInfoRede4(dadosGetInfoRedeEMV.getRespostaDLL());
				entrada.setVersaoBibliotecaRedeEMV(dadosGetInfoRedeEMV.getVersaoAplicacao());
				entrada.setVersaoEspecificacaoRedeEMV(dadosGetInfoRedeEMV.getInformacoesProprietarias());
				dadosGetInfo.setVersaoBibRede4(dadosGetInfoRedeEMV.getVersaoAplicacao());
			}

			// GETINFO PINPAD
			final SaidaGetInfoEMV getInfoEMV = periferico.getPinpad().getInfo();
			// The same pinpad identity is written both into entrada, which is sent to the server,
			// and into a GetInfo kept in Contexto for later 1F steps.
			entrada.setNumeroSeriePin(getInfoEMV.getNumSeriePinpad());
			entrada.setRetornoGetInfo(getInfoEMV.getRetorno());
			entrada.setFabricantePinpad(getInfoEMV.getFabricante());
			entrada.setModeloHardware(getInfoEMV.getModeloHardware());
			entrada.setVersaoEspecificacao(getInfoEMV.getVersaoEspecificacao());
			entrada.setVersaoFirmwarePinpad(getInfoEMV.getVersaoFirmware());
			entrada.setVersaoAplicacaoBasica(getInfoEMV.getVersaoAplBasica());

			dadosGetInfo.setCodigoRetorno(getInfoEMV.getRetorno());
			dadosGetInfo.setFabricante(getInfoEMV.getFabricante());
			dadosGetInfo.setModeloHardware(getInfoEMV.getModeloHardware());
			dadosGetInfo.setNumeroSerie(getInfoEMV.getNumSeriePinpad());
			dadosGetInfo.setVersaoEspecificao(getInfoEMV.getVersaoEspecificacao());
			dadosGetInfo.setVersaoAplicacao(getInfoEMV.getVersaoAplBasica());
			dadosGetInfo.setVersaoFirmware(getInfoEMV.getVersaoFirmware());
			dadosGetInfo.setSuportaContactless(getInfoEMV.isSuportaContactless());
			// armazena os dados do getinfo da transacao no Contexto para outros processos da 1F
			Contexto.getContexto().setDadosGetInfo(dadosGetInfo);
			return true;

		} catch (final Exception e) {
			logger.error("Erro ao recuperar os dados do PINPAD: " + e.getMessage());
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
					CodigoErroIntegracaoEnum.CONECTE_PIN_PAD, "999 - ERRO CONECTE PINPAD"));
		}
		return false;
	}

	protected void preparaDadosMultiEC(EntradaApiTefC entrada) {
    		// When multi-EC is not configured, entrada's multi-EC fields are left unchanged rather
    		// than cleared.
    		if (confCTFClient != null && confCTFClient.isMultiEC()) {
    			entrada.setMultiEC(true);
    			entrada.setCodigoGrupoMultiEC(confCTFClient.getCodigoGrupoMultiEC());
    		}
    }

	protected boolean isBaixaTecnicaSolicitada(SaidaApiTefC saidaApiTefC) {
		// Example: return 0 with flag '2' gives true, return 0 with flag '0' gives false, and any
		// non-zero return gives false whatever the flag.
		return (saidaApiTefC.getRetorno() == 0
				&& (saidaApiTefC.getFlagBaixaTecnica() == '1' || saidaApiTefC.getFlagBaixaTecnica() == '2'));
	}

	/**
	 *  setta a rede do chip do cartao
	 * @param periferico {@link ControladorPerifericos}
	 * @param saidaApiTefC {@link SaidaApiTefC}
	 */
	protected void preparaDadosRedeChip(ControladorPerifericos periferico, SaidaApiTefC saidaApiTefC) {
		try {
			ILeitorCartaoHandler leitorCartao = periferico.getLeitorCartao();
			boolean cartaoChipOrContactLess = isCartaoChipOrContactLess(periferico);
			// The reader is updated only when the server sent a positive chip network, asked for a
			// re-read, and the card is chip or contactless EMV. The AID index is applied only when
			// present.
			if (saidaApiTefC.getRedeChip() > 0 && saidaApiTefC.isRefazerLeituraCartao() && cartaoChipOrContactLess) {
				leitorCartao.setRedeAdquirente(saidaApiTefC.getRedeChip());
				if (saidaApiTefC.getIndiceAID() != null) {
					leitorCartao.setIndiceAID(saidaApiTefC.getIndiceAID());
				}
			}
		} catch (final ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Nao foi possivel preparar os dados da rede chip: " + excecaoPerifericos.getMessage());
		}
	}

	private boolean isCartaoChipOrContactLess(ControladorPerifericos periferico) throws ExcecaoPerifericos {
		return periferico.getLeitorCartao() != null
				&& (Contexto.getContexto().getCartao() == Cartao.CHIP || Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_EMV);
	}

	protected String preparaDadosParaSolicitarCargaTabela(ControladorPerifericos periferico) throws ExcecaoApiAc {
		logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga solicitada pelo CTFServer");

		// Table load is requested with argument 0. Response and card are cleared only when a
		// reader exists, yet SOLICITA_CARGA_TABELA is returned either way.
		CMOSPinPad.getInstance().solicitarCargaTabelas(0);
		if (periferico.getLeitorCartao() != null) {
			periferico.getLeitorCartao().setSolicitaCargaTabelas(LeitorCartao.CARGA_TABELA_SOLICITADA);

			Contexto.getContexto().setSaidaApiTefC(null);
			Contexto.getContexto().resetCartao();
		}

		return SOLICITA_CARGA_TABELA;
	}

	protected String preparaDadosParaRefazerLeituraCartao(SaidaApiTefC saidaApiTefC) {
		// Keeps the server's transaction code for the caller through getCodigoTransacaoRetorno,
		// then clears the response and the card and flags a new read in the context.
		setCodigoTransacaoRetorno(saidaApiTefC.getCodigoTransacao());

		Contexto.getContexto().setNovaLeituraCartao(true);
		Contexto.getContexto().setSaidaApiTefC(null);
		Contexto.getContexto().resetCartao();

		return REFAZER_LEITURA_CARTAO;
	}

    protected void preparaDadosRedecardEmv(EntradaApiTefC entrada, ControladorPerifericos periferico) {
        try {
            // A peripheral error and a NullPointerException (for example, a missing pinpad or info
            // object) are both only logged. entrada keeps whatever versions it already had.
            final SaidaGetInfoRedecardEMV infoRedecardEMV = periferico.getPinpad().getInfoRedecard();
            entrada.setVersaoBibliotecaCompartilhada(infoRedecardEMV.getInformacaoProprietaria());
            entrada.setVersaoRedeAdquirente(infoRedecardEMV.getVersaoRedeAdquirente());
            entrada.setVersaoKernelEMV(infoRedecardEMV.getVersaoKernelEMV());

        } catch (final ExcecaoPerifericos excecaoPerifericos) {
            logger.warn("Nao foi possivel praparar os dados da redecard EMV: " + excecaoPerifericos.getMessage());
		} catch (final NullPointerException e) {
			logger.warn("Nao foi possivel praparar os dados da redecard EMV: Cartao " + Contexto.getContexto().getCartao());
		}
	}

	protected void preparaDadosVan(SaidaApiTefC saidaApiTefC) {
		// The van, authorizer and financial institution helpers copy response fields into
		// Contexto, so later processes can read them without the response object.
		Contexto.getContexto().setCodigoVan(saidaApiTefC.getCodigoVan());
		Contexto.getContexto().setCodigoVanAlfa(saidaApiTefC.getCodigoVanAlfa());
		Contexto.getContexto().setNomeVan(saidaApiTefC.getNomeVan());
	}

	protected void preparaDadosAutorizadora(SaidaApiTefC saidaApiTefC) {
		Contexto.getContexto().setDataAutorizadora(saidaApiTefC.getDataAutorizadora());
		Contexto.getContexto().setCodigoAutorizadora(saidaApiTefC.getCodigoAutorizadora());
		Contexto.getContexto().setNomeAutorizadora(saidaApiTefC.getNomeAutorizadora());
	}

	protected void preparaDadosInstituicaoFinanceira(SaidaApiTefC saidaApiTefC) {
		Contexto.getContexto().setCodigoInstituicaoFinanceira(saidaApiTefC.getCodigoInstituicaoFinanceira());
		Contexto.getContexto().setNomeInstituicaoFinanceira(saidaApiTefC.getNomeInstituicaoFinanceira());
	}

	/**
	 * Recupera as versões dos Kernels e insere na {@link EntradaApiTefC}
	 *
	 * @param entradaApiTefC {@link EntradaApiTefC}
	 * @param periferico {@link ControladorPerifericos}
	 */
	protected void fillAbecsEmvKernelVersions(EntradaApiTefC entradaApiTefC, ControladorPerifericos periferico) {
		try {
			// All seven kernel version fields come from one getInfo call. A peripheral failure is
			// logged and the transaction continues without them.
			final SaidaGetInfoEMV saidaGetInfoEMV = periferico.getPinpad().getInfo();

			entradaApiTefC.setVersaoKernelEMV(saidaGetInfoEMV.getContactEmvKernelVersion());
			entradaApiTefC.setContactlessEmvKernelVersion(saidaGetInfoEMV.getContactlessEmvKernelVersion());

			entradaApiTefC.setMastercardEmvKernelVersion(saidaGetInfoEMV.getMastercardEmvKernelVersion());
			entradaApiTefC.setVisaEmvKernelVersion(saidaGetInfoEMV.getVisaEmvKernelVersion());
			entradaApiTefC.setAmexEmvKernelVersion(saidaGetInfoEMV.getAmexEmvKernelVersion());
			entradaApiTefC.setDiscoverEmvKernelVersion(saidaGetInfoEMV.getDiscoverEmvKernelVersion());
			entradaApiTefC.setPureEmvKernelVersion(saidaGetInfoEMV.getPureEmvKernelVersion());

		} catch (final ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Não foi possível ler as informações do pinpad ABECS: " + excecaoPerifericos.getMessage());
		}
	}

	/**
	 * Solicita a ksnDukpt do pinpad EMV (Nao ABECS).
	 * @param algoritmo int
	 * @param indiceMasterKey int
	 * @param pinpad {@link PinEMV}
	 * @return String
	 *
	 * @see PinEMV#getDUKPT(int, int)
	 */
	@Deprecated
	protected String capturaKsnDukpt(int algoritmo, int indiceMasterKey, PinEMV pinpad) {
		try {
			// Returns null when the pinpad read fails, so callers must handle a missing KSN.
			return pinpad.getDUKPT(algoritmo, indiceMasterKey);
		} catch (final ExcecaoPerifericos e) {
			logger.warn("Erro ao tentar capturar o KSN DUKPT DES/3DES, algoritmo "+ algoritmo +", índice: "+ indiceMasterKey +". Desc: "+ e.getMessage());
			return null;
		}
	}

	/**
	 * {@link ControladorBaixaTecnica#verificaNecessidadeBaixaTecnica(com.fensaro.ctfclient.operacoes.Process)}
	 *
	 * @param entrada {@link EntradaApiTefC}
	 * @param conBaixaTecnica {@link ControladorBaixaTecnica}
	 * @throws ExcecaoNaoLocal exceçao inesperada
	 */
	protected void persisteBaixaTecnica(EntradaApiTefC entrada, ControladorBaixaTecnica conBaixaTecnica) throws ExcecaoNaoLocal {
		// Runs only when the approval asked for a write-off. entrada gets flag '1', pinpad data
		// and the AC version before the write-off is persisted. Without a configuration instance,
		// the version is simply left out.
		if (conBaixaTecnica.isBaixaTecnicaSolicitada()) {
			entrada.setFlagBaixaTecnicaVisanet('1');
			entrada.setDadosGeraisPin(conBaixaTecnica.montaDadosGeraisPin());
			entrada.setDadosVisanetPin(conBaixaTecnica.montaDadosVisaNetPin());

			final ControladorConfCTFClient configInstance = ControladorConfCTFClient.getInstance();
			if (configInstance != null) {
				entrada.setVersaoAc(configInstance.getConfig().getVersaoAC());
			}

			conBaixaTecnica.persisteBaixaTecnica();
		}
	}

	/**
	 *  prepara dados de resposta para o controle, caso tenha ocorrido problemas
	 * @param entrada {@link EntradaApiTefC}
	 * @param saidaApiTefC {@link SaidaApiTefC}
	 * @param periferico {@link ControladorPerifericos}
     * @return String
	 */
	protected String preparaRespostaErro(EntradaApiTefC entrada, SaidaApiTefC saidaApiTefC,
			ControladorPerifericos periferico) {

		// Order of checks matters: generic transactions return first, then ZY and EB answers (with
		// or without the leading 0), then non-typed versus typed cards. Example: a typed card
		// answered "EM" only loses its expiry date and yields ERRO.
		logger.info(String.format("1F NÃO APROVADA RETORNO: %d CODIGO DETALHE: %s RESPOSTA AUTORIZADORA: %s",
				saidaApiTefC.getRetorno(), saidaApiTefC.getCodigoErro(), saidaApiTefC.getCodigoRespostaAutorizadora()));

		final String resposta = saidaApiTefC.getCodigoRespostaAutorizadora();
		if (Contexto.getContexto().isTransacaoGenerica()) {
			return ERRO_TRANSGENERICA;
		} else if ("0ZY".equals(resposta) || "ZY".equals(resposta)) {
			return preparaDadosRefazerLeitura(periferico);
		} else if ("0EB".equals(resposta) || "EB".equals(resposta)) {
			resetaCartaoOuSetParaNovaLeitura();
		} else if (Contexto.getContexto().getCartao() != Cartao.DIGITADO) {
			resetarCartaoDiferenteDigitado(resposta);
		} else {
			resetarDataVencimentoEOuCartao(entrada, resposta);
		}
		return ERRO;
	}

	private String preparaDadosRefazerLeitura(ControladorPerifericos periferico) {
		// The only path of the error response that asks for a new card read.
		resetaCartaoOuSetParaNovaLeitura();
		// The key state is reset and the reader, when present, is disabled before a re-read; a
		// failure to disable is only logged.
		KeyFactory.reset();
		try {
			if (periferico.getLeitorCartao() != null) {
				periferico.getLeitorCartao().desabilita();
			}
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Nao foi possivel carregar o leitor de cartoes: " + excecaoPerifericos.getMessage());
		}
		return REFAZER_LEITURA_CARTAO;
	}

	private void resetarCartaoDiferenteDigitado(String resposta) {
		// For a non-typed card, the card data is kept only when the answer is "F0" or "0F0". Any
		// other answer resets the card or flags a new read.
		if (!isResetCartaoAposErroRetornoCTF(resposta)) {
			logger.info("Os dados do cartão serão preservados após o retorno com erro");
		} else {
			resetaCartaoOuSetParaNovaLeitura();
		}
	}

	private void resetarDataVencimentoEOuCartao(EntradaApiTefC entrada, String resposta) {
		// For a typed card, EM and EH answers clear only the expiry date, so the card number is
		// kept and only a new date is asked for. Other non-F0 answers reset the whole card.
		if ("0EM".equals(resposta) || "EM".equals(resposta) || "0EH".equals(resposta) || "EH".equals(resposta)) {
			logger.debug("execute :: preparaRespostaErro :: resetarDataVencimentoEOuCartao :: Resetando Data Vencimento");
			entrada.setDataVencimento(null);
		} else if (isResetCartaoAposErroRetornoCTF(resposta)) {
			logger.debug("execute :: preparaRespostaErro :: resetarDataVencimentoEOuCartao :: Resetando Dados Cartao");
			Contexto.getContexto().resetCartao();
		}
	}

	protected void resetaCartaoOuSetParaNovaLeitura() {
		// Chip and contactless EMV cards keep their data and are flagged for a new read. Every
		// other card type has its data reset.
		if (Contexto.getContexto().getCartao() == Cartao.CHIP || Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_EMV) {
			Contexto.getContexto().setNovaLeituraCartao(true);
		} else {
			logger.debug("execute :: preparaRespostaErro :: resetaCartaoOuSetParaNovaLeitura :: Resetando Dados Cartao");
			Contexto.getContexto().resetCartao();
		}
	}

	/**
	 * Cria um instância de {@link LayoutDisplay}
	 *
	 * @return LayoutDisplay
	 */
	protected LayoutDisplay createLayoutDisplay(){
		// Overridable factories, so subclasses can change the display title, the card encryption
		// helper or the GetInfo holder.
		return new LayoutDisplay(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.ENVIO1F_TITLE));
	}

	protected CriptografiaCartaoEnvio1F createCriptografiaCartaoEnvio1F(){
		return new CriptografiaCartaoEnvio1F();
	}

	protected GetInfo createGetInfo(){
		return new GetInfo();
	}

	/**
	 * Timeout default para 1F
	 * @return timeout configurado, ou 15 quando nao houver configuracao valida
	 */
	protected int getTimeout1F() {
		// Example: a configured default of 30 gives 30, while 0, a negative value or a missing
		// configuration gives 15.
		return confCTFClient != null && confCTFClient.getTimeOutDefault() > 0 ?
				confCTFClient.getTimeOutDefault() : 15;
	}

	protected boolean isResetCartaoAposErroRetornoCTF(String resposta) {
		// Example: "F0" or "0F0" gives false (keep the card), and "51" or null gives true.
		return !"0F0".equals(resposta) && !"F0".equals(resposta); // Nao sucesso
	}

	/**
	 * Obtém o código da transaçao.
	 * Este método existe para poder retornar o código da transação conforme o caso da operação.
	 *
	 * @param dados {@link com.fensaro.ctfclient.operacoes.Process}
	 * @return código da transação, ex: semcartao, anulacao
	 */
	protected abstract String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dados);

	/**
	 * Set only when the server asks for a card re-read. Otherwise it keeps its last value or stays
	 * null.
	 */
	protected String getCodigoTransacaoRetorno() {
		return codigoTransacaoRetorno;
	}
	
	protected void setCodigoTransacaoRetorno(String codigoTransacaoRetorno) {
		this.codigoTransacaoRetorno = codigoTransacaoRetorno;
	}
	private String codigoTransacaoRetorno;
	
	/**
	 * Para passar a data de vencimento do cartao para 1 dia no futuro, apenas
	 * nas transacoes d+1 para poder confirmar data vencimento
	 * @return boolean indicando se a data de vencimento informada foi setada para um dia no futuro, quando o cartao eh digitado
	 */
	protected boolean isSetouDataVencimentoQuandoCartaoDigitadoPara1DiaNoFuturo(){
		// Calendar.add rolls over month and year boundaries, so at the end of a month the date
		// moves into the next month. Only typed cards are changed.
		if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
			final Calendar calender = GregorianCalendar.getInstance();
			calender.setTime(new Date());
			calender.add(Calendar.DATE, 1);
			Contexto.getContexto().getEntradaApiTefC().setDataVencimento(calender.getTime());
			return true;
		}
		return false;
	}

	/**
	 * Para limpar a data vencimento que foi colocada para solicitar ao usuario a confirmar
	 * @param isSetouDataVencimento boolean informando se a data de vencimento foi alterada para um dia no futuro, mediante cartao digitado
	 */
	protected void solicitarDataVencimentoCartao(boolean isSetouDataVencimento){
		// Clears the date only when it was set by the method above, so a date that was entered
		// another way is left untouched.
		if(isSetouDataVencimento){
			Contexto.getContexto().getEntradaApiTefC().setDataVencimento(null);
		}
	}

	/**
	 * verifica se mais de um produtos, caso sim, sinaliza que a operação não é aceita
	 *
	 * @param retorno retorno atual da operacao
	 * @return retorno da operacao, ERRO quando houver mais de um produto
	 */
	protected String checkProdutosSaida(String retorno) {
		// Acts only on a SUCESS result with a response in the context. Null or zero products leave
		// the result unchanged. Example: one product copies its code, flow and brand into entrada,
		// while two products store OPERACAO_NAO_PERMITIDA and return ERRO.
		if ((Contexto.getContexto().getSaidaApiTefC() != null) && (SUCESS.equals(retorno)))
		{
			Produto[] produtos = Contexto.getContexto().getSaidaApiTefC().getProdutos();
			
			if ((produtos == null) || (produtos.length == 0)) return retorno;
			
			if (produtos.length > 1)
			{
				// Número de produtos a ultrapassar o valor MÁXIMO aceito
				logger.info("número de produtos inválido. não é possível processar a transação");
				CodigoErroIntegracao erroIntegracao = new CodigoErroIntegracao(
					CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, "OPERACAO  NAO PERMITIDA");
					Contexto.getContexto().setErroIntegracao(erroIntegracao);
					retorno = ERRO;
			} else {
				Contexto.getContexto().getEntradaApiTefC().setCodigoProduto(produtos[0].getCodigo());
				Contexto.getContexto().getEntradaApiTefC().setFluxoTef(produtos[0].getKeyFluxo());
				Contexto.getContexto().getEntradaApiTefC().setCodigoBandeira(produtos[0].getCodigoBandeira());
			}
		}
		return retorno;
	}

}
