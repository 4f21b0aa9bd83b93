/*
 * Enables the pinpad card reader for the current transaction, or reports that no read is needed.
 * derivedExecute first rules out phone, internet and typed operations, readers found unconfigured,
 * and contexts that already hold a card not marked for re-reading. It then attaches the abort
 * listener in DLL mode, loads network, table and AID lists, amount and date into the LeitorCartao,
 * and decides whether contactless is on. Finally it enables the reader, retrying when no attempt
 * limit is configured. Failures are turned into an ERRO result plus a context
 * CodigoErroIntegracao, or handed to the inherited trataErroComunicacaoPinPad.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.LeituraCartaoEnum;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.model.constants.TipoAplicacao;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoInteiroInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.AbortPinPadListener;
import com.fensaro.ctfclient.tools.devices.ExcecaoBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.devices.ExcecaoComunicacaoSegura;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;

import java.math.BigDecimal;
import java.util.Objects;

public class MicHabilitaLeitorCartao extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String CONFIGURA_PINPAD = "CONFIGURA_PINPAD";
	public static final String MSG_ERRO_COMUNICACAO_SEGURA = "ERRO CHAVE";

	/**
	 * Returns UNECESSARY when no read is needed and SUCESS once the reader is enabled. Otherwise
	 * it returns ERRO, or whatever trataErroComunicacaoPinPad yields for ERRO and
	 * CONFIGURA_PINPAD.
	 */
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		ControladorPerifericos perifericos = dados.getPerifericos();

		ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		CMOSPinPad cmosPinPad = CMOSPinPad.getInstance();

		ILeitorCartaoHandler cardReaderHandler;

		boolean deliveryInternet = entradaApiTefC.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE 
				|| entradaApiTefC.getOrigemTransacao() == OrigemTransacaoEnum.INTERNET;

		boolean typedOperation = TransactionOperationRules.isTypedOperation();

		// Since && binds tighter than ||, the last test means: a card is already in the context
		// and no new read was requested. Any one of the four conditions skips the reader.
		if (deliveryInternet || typedOperation || isPinpadNotConfigured(dados) || Contexto.getContexto().getCartao() != null && !Contexto.getContexto().isNovaLeituraCartao()) {
			return UNECESSARY;
		}

		// When no reader handler is obtained, the inherited pinpad communication handler decides
		// the result, passing CONFIGURA_PINPAD.
		cardReaderHandler = tryGetCardReader();
		if (cardReaderHandler == null) {
			logger.error("Erro ao habilitar o leitor cartao");
			return trataErroComunicacaoPinPad(ERRO, CONFIGURA_PINPAD);
		}

		LayoutDisplay displayModel = new LayoutDisplay("AGUARDE...");
		displayModel.setImagem(LayoutDisplay.imagens.aguarde_pinpad);
		perifericos.imprimeDisplay(displayModel);

		if (confCTFClient.isIntegracaoDll()) {
			if (perifericos.getEventoNaoEsperadoListener() != null) {
				cardReaderHandler.removeListener(perifericos.getEventoNaoEsperadoListener());
				perifericos.setEventoNaoEsperadoListener(null);
				perifericos.setEventoNaoEsperado(null);
			}
			perifericos.setEventoNaoEsperadoListener(AbortPinPadListener.getInstance(perifericos));
			// Same listener swap as in the GoOnChip step: the previous abort listener and its
			// pending event are cleared before a fresh one is registered on the reader.
			cardReaderHandler.addListener(perifericos.getEventoNaoEsperadoListener(), true);
		}

		LeitorCartao leitorCartao = cardReaderHandler.getLeitorCartao();

		OperationEnum operationEnum = OperationEnum.getEnumByDescription(Contexto.getContexto().getTipoOperacao());
		// getEnumByDescription maps the context operation text to an OperationEnum. That enum
		// drives both the transaction type here and the application type chosen in
		// infTipoAplicacao.
		leitorCartao.setTipoTransacaoEfetuada(operationEnum.getTipoTransacaoEfetuada());

		configuraLeitorParaLeituraReleitura(leitorCartao, operationEnum);

		// The initial amount is set only when the input carries one, in hundredths via
		// infValorTransacao.
		if (entradaApiTefC.getValorTransacao() != null) {
			leitorCartao.setValorInicialTransacao(infValorTransacao(entradaApiTefC.getValorTransacao()));
		}

		leitorCartao.setDataTransacao(dados.getStartProcess());

		// A quality-card read sets LeituraCartaoEnum.QUALIDADE and turns contactless off. It also
		// flags the context so the next read starts with contactless disabled. Such reads skip the
		// whole contactless and track setup below.
		if (TransactionOperationRules.isCartaoQualidade()) {
			Contexto.getContexto().setDesabilitaContactlessProximaLeitura(true);

			leitorCartao.setActionLeituraCartao(LeituraCartaoEnum.QUALIDADE);
			leitorCartao.setActiveContactless(false);
		}

		try {

			ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
			EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
			boolean multiTerminal = entradaIntegracao != null ? entradaIntegracao.isMultiTerminal() : false;
			boolean multiEC = config.isMultiEC();
			IdentTerminal identTerminal;
			// The terminal identity comes from the integration input only when that input exists
			// and the operation is multi-terminal or the config is multi-EC. In every other case
			// it is built from the configured establishment, store and terminal.
			if (entradaIntegracao != null && (multiTerminal || multiEC)) {
				identTerminal = Contexto.getContexto().getEntradaIntegracao().getIdentTerminal();
			}else {
				identTerminal = new IdentTerminal(
					config.getEstabelecimento(), 
					config.getLoja(), 
					config.getTerminal());
			}
			
			ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
			DadosInicioDia dadosInicioDia = controladorInicioDia.getDadosInicioDia(identTerminal);
			boolean enableContactless;

			if (!TransactionOperationRules.isCartaoQualidade()) {
				boolean pinpadSupportsContactless = perifericos.getPinpad().getInfo().isSuportaContactless();
				enableContactless = true;

				// Contactless starts enabled and the first matching reason turns it off. The order
				// is: a pending fallback flag, a pinpad without contactless, an EC with
				// contactless disabled at start of day, then tables loaded without any AID valid
				// for contactless.
				if (Contexto.getContexto().isDesabilitaContactlessProximaLeitura()) {
					logger.info("Cartão contactless desabilitado para esta leitura (FALLBACK)");
					enableContactless = false;
				}else if (!pinpadSupportsContactless) {
					logger.info("Pinpad não suporta contactless");
					enableContactless = false;
				}else if (!dadosInicioDia.isHabilitaContactless()) {
					logger.info("Contactless desabilitado para este EC");
					enableContactless = false;
				}else if (leitorCartao.hasIdsRedIndTab() && !leitorCartao.hasAidValidForContacless()) {
					logger.info("Contactless desabilitado na carga de tabelas ");
					enableContactless = false;
				}

				logger.info("Para essa transação, o contactless está " + (enableContactless ? "LIGADO" : "DESLIGADO"));
				logger.info("O PinPad, quanto ao suporte contactless está " + (pinpadSupportsContactless ? "PRESENTE" : "NÃO PRESENTE"));

				leitorCartao.setHabilitaContactless(enableContactless);
				// The pinpad's real contactless capability is reported to the acquirer input even
				// when contactless is off for this transaction.
				entradaApiTefC.setCapacidadeContactlessPinpad(pinpadSupportsContactless);

				PerifericoEventHandler.setActive(true);
				leitorCartao.habilitaTrilha(1);
				leitorCartao.habilitaTrilha(2);
				leitorCartao.habilitaTrilha(3);
				
			}

			// Sem limite configurado de tentativas, tenta habilitar o leitor varias vezes.
			boolean tentarVariasVezes = true;
			// A configured attempt count of zero means unlimited in intent. In that case up to 10
			// enable attempts are made; any non-zero count gives a single attempt.
			if (confCTFClient.getTentativasConexaoPinpad() != 0) {
				tentarVariasVezes = false;
			}
			if (tentarVariasVezes) {

				int cont = 0;
				ExcecaoPerifericos ex = null;
				// Each failed attempt shows its number on the display and waits 1.5 s before the
				// next try, the last try included. For example, three failures then a success
				// leave ex null and exit the loop.
				do {
					
					cont++;
					ex = null;
					try {
				
						leitorCartao.habilita();
				
					} catch (ExcecaoPerifericos e) {
						
						ex = e;
						displayModel = new LayoutDisplay("Erro no PINPAD (" + cont + ")..");
						perifericos.imprimeDisplay(displayModel);
						
						try {
							Thread.sleep(1500);
						} catch (Exception eee) {
						}
						
					}
				
				} while (ex != null && cont < 10);
				
				// After 10 failures the last exception is rethrown into the catch blocks below.
				if (ex != null) {
					throw ex;
				}

			}
			else {
				leitorCartao.habilita();
			}

			// The pinpad connection-attempt record is cleared only after the reader was enabled
			// without an exception.
			cmosPinPad.limpaTentativaConexoes();

		} catch (ExcecaoInteiroInvalido e) {
			// Each specific failure records its own integration code and display text and returns
			// ERRO. A remaining ExcecaoPerifericos goes to the inherited communication handler
			// instead.
			logger.error("Erro de inteiro invalido ao habilitar o leitor cartão: " + e.getMessage());
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CONECTE_PIN_PAD, "999 - ERRO CONECTE PINPAD"));
			return ERRO;

		} catch (ExcecaoBibliotecaCompartilhada e) {
			logger.error("Erro da biblioteca compartilhada ao habilitar o leitor cartao: " + e.getMessage());
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PINPAD_SEM_API_COMPARTILHADA,
				"PINPAD SEM API COMPARTILHADA"));
			return ERRO;

		} catch (ExcecaoComunicacaoSegura e) {
			logger.error("Erro de comunicacao segura ao habilitar a comunicação segura com o pinpad: " + e.getMessage());
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.MSG_ERRO_COMUNICACAO_SEGURA, MSG_ERRO_COMUNICACAO_SEGURA));
			return ERRO;

		} catch (ExcecaoPerifericos e) {
			logger.error("Erro de perifericos ao habilitar o leitor cartao: " + e.getMessage());
			return trataErroComunicacaoPinPad(ERRO, CONFIGURA_PINPAD);
		}

		return SUCESS;
	}

	/**
	 * Reloads the network/table-index list, the AID map, the application type and the timestamp
	 * from the current context before each read. A re-read therefore uses the lists as they stand
	 * now.
	 */
	private void configuraLeitorParaLeituraReleitura(LeitorCartao leitorCartao, OperationEnum operationEnum) throws ExcecaoNaoLocal{
		logger.trace(
			"Atualizando a lista de idRede/IndiceTabela e da lista de AIDS da Leitor cartão");
		leitorCartao.setIdsRedeIndTab(Contexto.getContexto().getListIdRedeIndTab());
		leitorCartao.buildMapIdRedeIndiceAid(Contexto.getContexto().getListAID());
		leitorCartao.setTipoAplicacao(infTipoAplicacao(operationEnum));
		leitorCartao.setTimeStamp(CMOSPinPad.getInstance().getTimeStamp(0));
	}

	/**
	 * Converts to hundredths and drops any further fraction: 10.00 becomes 1000, and 10.005
	 * becomes 1000.
	 */
	private long infValorTransacao(BigDecimal bigDecimal) {
		return bigDecimal.movePointRight(2).longValue();
	}

	/**
	 * Credit and debit operations map directly. For generic cancellations the type is taken from
	 * the consulted transaction code, and for bill and agreement payments from the payment type.
	 * Any case that matches neither ends as QUALQUER.
	 */
	private int infTipoAplicacao(OperationEnum operation) {
		switch (operation) {
		case OP_CREDITO:
		case OP_CREDITO_GENERICO:
		case OP_AUT_IATA:
		case OP_CRED_IATA:
		case OP_SIMULACAO_CREDIARIO_DE_CREDITO:
		case OP_CREDIARIO_DE_CREDITO:
		case OP_PRE_AUT_CRED:
		case OP_CONFIRMACAO_PRE_AUT:
		case OP_CONSULTA_FATURA_CARTAO:
		case OP_CONSULTA_FATURA_CARTAO_DETALHADA:
		case OP_PAGAMENTO_FATURA_CARTAO:
		case OP_CRED_PRIVATE_LABEL:
		case OP_PAGAMENTO_FATURA_CARTAO_CREDITO:
		case OP_PAGAMENTO_CONTA_BANCARIA:
		case OP_PAGAMENTO_CONTA_CONCESSIONARIA:
			return TipoAplicacao.CREDITO.getId();
		case OP_DEBITO:
		case OP_DEBITO_GENERICO:
		case OP_CREDIARIO_DE_DEBITO:
			return TipoAplicacao.DEBITO.getId();
		case OP_CANCELAMENTO_GENERICO:
			if (Contexto.getContexto().getSaidaConsulta() != null) {
				if (Contexto.getContexto().getSaidaConsulta().getCodigoTransacao() != null) {
					String codigoTransacaoCancelamento = Contexto.getContexto().getSaidaConsulta().getCodigoTransacao();
					if (codigoTransacaoCancelamento.equals("12")) { //cancelamento de credito.
						return TipoAplicacao.CREDITO.getId();
					}else if (codigoTransacaoCancelamento.equals("10")) { //cancelamento de debito.
						return TipoAplicacao.DEBITO.getId();
					}
				}
			}
			// A cancellation with no consultation, no transaction code or another code breaks out
			// to the QUALQUER return at the end.
			break;
		case OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA:
		case OP_PGTO_FICHA_COMPENSACAO:
		case OP_PGTO_CONVENIO_COM_CONSULTA:
		case OP_PGTO_CONVENIO:
			// A payment type other than 5 or 4 falls through into default and returns QUALQUER.
			if (Contexto.getContexto().getTipoPagamento() == 5) { //pagamento com cartao de credito
				return TipoAplicacao.CREDITO.getId();
			}else if (Contexto.getContexto().getTipoPagamento() == 4) {//pagamento com cartao de debito
				return TipoAplicacao.DEBITO.getId();
			}
		default:
			return TipoAplicacao.QUALQUER.getId();
		}

		return TipoAplicacao.QUALQUER.getId();
	}

	/**
	 * Verifica se nao foi possivel carregar o pinpad no leitor de cartao. Caso exista uma falha do SDK nessa verificacao, tambem deve retornar false para nao quebrar o fluxo.
	 * 
	 * @param dados
	 *            Objeto com dados da operacao de processo.
	 * @return If true, nao foi possivel encontrar o leitor de cartao.
	 */
	private boolean isPinpadNotConfigured(com.fensaro.ctfclient.operacoes.Process dados) {
		// True only when getLeitorCartao returns null without throwing. If the lookup throws, the
		// warning is logged and false is returned, so the caller goes on to try the reader.
		boolean isPinpadNotConfigured;

		ILeitorCartaoHandler leitorCartao = null;
		boolean loadException = false;
		try {
			leitorCartao = dados.getPerifericos().getLeitorCartao();
		} catch (ExcecaoPerifericos e) {
			loadException = true;
			logger.warn("Nao foi possivel carregar o leitor de cartoes na verificacao de configuracao: " + e.getMessage());
		}

		isPinpadNotConfigured = leitorCartao == null && !loadException;

		return isPinpadNotConfigured;
	}

}
