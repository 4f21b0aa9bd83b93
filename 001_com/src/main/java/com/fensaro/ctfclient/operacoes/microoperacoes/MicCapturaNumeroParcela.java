package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

/**
 * Captures or validates the installment count for the current plan. The returns are flow labels.
 * PARCELA_INVALIDA comes after an on-screen message. PARCELA_INVALIDA_AC means the count came from
 * the automation and the error is stored in the context instead of being shown.
 */
public class MicCapturaNumeroParcela {

	public static final String SUCESS = "SUCCESS";
	public static final String USERCANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String PARCELA_INVALIDA = "PARCELA_INVALIDA";
	public static final String PARCELA_INVALIDA_AC = "PARCELA_INVALIDA_AC";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	// Números máximo e mínimo de parcelas e valores mínimos de parcela do plano.
	private int maxParcelas;
	private int minParcelas;
	private BigDecimal valorMinParcelaSemJuros;
	private BigDecimal valorMinParcelaComJuros;

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		ControladorPerifericos perifericos = dados.getPerifericos();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		EventoTeclado eventoTeclado;

		// Must run before any check. It loads the limits for the current plan and throws
		// IllegalStateException for a null or unlisted plan.
		configuraAtributosPlano();
		logger.info("Número minimo de parcelas: " + minParcelas);
		logger.info("Número maximo de parcelas: " + maxParcelas);

		// Caso tenha sido passado o número de parcelas na API da Automação e ela
		// permita que a CTF prossiga
		if (Contexto.getContexto().getEntradaIntegracao() != null
				&& Contexto.getContexto().getEntradaIntegracao().isNumeroParcelasCtrl()) {
			logger.info("Parcela informada AC: " + Contexto.getContexto().getEntradaIntegracao().getNumeroParcelas());
			// On the automation path the minimum installment value is checked first, whatever the
			// rotativo flag is.
			if (Contexto.getContexto().getPlano() == Plano.LOJISTA) {
				// Verifica se o valor da transação/quantidade de parcelas informada está menor
				// que o valor mínimo de parcela especificado na tabela
				if (entradaApiTefC.getValorTransacao() != null
						&& isValorTransacaoMenorQueValorMinimoParcela(entradaApiTefC.getValorTransacao(),
								this.valorMinParcelaSemJuros,
								Contexto.getContexto().getEntradaIntegracao().getNumeroParcelas())) {
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VALOR_MINIMO_PARCELA_INVALIDO,
									inter.getMessage(MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA)));
					return PARCELA_INVALIDA_AC;
				}
			} else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA) {
				// Verifica se o valor da transação/quantidade de parcelas informada está menor
				// que o valor mínimo de parcela especificado na tabela
				if (entradaApiTefC.getValorTransacao() != null && isValorTransacaoMenorQueValorMinimoParcela(
						entradaApiTefC.getValorTransacao(), this.valorMinParcelaComJuros,
						Contexto.getContexto().getEntradaIntegracao().getNumeroParcelas())) {
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VALOR_MINIMO_PARCELA_INVALIDO,
									inter.getMessage(MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA)));
					return PARCELA_INVALIDA_AC;
				}
			}
			// Com o rotativo habilitado, 0 ou 1 parcela não passam pela validação do
			// mínimo de parcelas
			if (verificaRotativo(saidaApiTefC.isRotativoHabilitado(),
					Contexto.getContexto().getEntradaIntegracao().getNumeroParcelas())) {
				if (isQtdMinimaParcelasInvalida(Contexto.getContexto().getEntradaIntegracao().getNumeroParcelas())) {
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
							CodigoErroIntegracaoEnum.NUMERO_PARCELA_INVALIDO, inter.getMessage(MessageEnum.CAPNUMPAR_NR_PARC_INVALIDO)));
					return PARCELA_INVALIDA_AC;
				}
			}
			// Verifica se a quantidade de parcelas informada está maior que a quantidade
			// máxima de parcelas configurada
			if (isQtdMaximaParcelasInvalida(Contexto.getContexto().getEntradaIntegracao().getNumeroParcelas())) {
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.EXCEDE_PARCELA, inter.getMessage(MessageEnum.CAPNUMPAR_EXCEDE_PARCELA)));
				return PARCELA_INVALIDA_AC;
			}
			// The automation's count is stored only after the value, minimum and maximum checks
			// all pass.
			entradaApiTefC.setNumeroParcelas(Contexto.getContexto().getEntradaIntegracao().getNumeroParcelas());
			return SUCESS;
		}

		// A count of zero or more that is already set is kept. Only a negative count leads to
		// capture. A plan whose maximum is below 1 never asks.
		if (entradaApiTefC.getNumeroParcelas() >= 0) {
			return FILLED;
		} else if (maxParcelas < 1) {
			return NOT_REQUIRED;
		}

		// Captura o evento do teclado para a captura da quantidade de parcelas
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNUMPAR_TITLE));
		eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_NUMERO_PARCELAS, true,
				14, true);

		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USERCANCEL;
		}

		// Extrai os caracteres digitados pelo usuário
		String numParcelas = eventoTeclado.getStringLida();
		int parcelas = 0;
		// Only the last typed characters are parsed. With a 5-character read and 2 typed digits,
		// parsing starts at index 3.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		numParcelas = eventoTeclado.getStringLida().substring(inicioDigitado);
		try {
			parcelas = Integer.parseInt(numParcelas);
			logger.info("Número parcelas digitada: " + parcelas);
		} catch (NumberFormatException e) {
			// For non-numeric or empty input, confirming with ENTRA returns PARCELA_INVALIDA and
			// any other key cancels.
			if (exibeMensagem(inter.getMessage(MessageEnum.CAPNUMPAR_NR_PARC_INVALIDO), perifericos)
					.equals("ENTRA")) {
				return PARCELA_INVALIDA;
			} else {
				return USERCANCEL;
			}
		}
		// Com o rotativo habilitado são permitidas 0 ou 1 parcela; qualquer outro
		// valor deve respeitar a quantidade mínima de parcelas.
		// Com o rotativo desabilitado a quantidade mínima sempre é validada
		if (verificaRotativo(saidaApiTefC.isRotativoHabilitado(), parcelas)
				&& (isQtdMinimaParcelasInvalida(parcelas))) {
			if (exibeMensagem(inter.getMessage(MessageEnum.CAPNUMPAR_NR_PARC_INVALIDO), perifericos)
					.equals("ENTRA")) {
				logger.info("número de parcelas invalido, " + inter.getMessage(MessageEnum.CAPNUMPAR_NR_PARC_INVALIDO));
				return PARCELA_INVALIDA;
			} else {
				return USERCANCEL;
			}
		}
		// Verifica se a quantidade de parcelas digitada pelo usuário está maior que
		// a quantidade máxima de parcelas configurada
		if (isQtdMaximaParcelasInvalida(parcelas)) {
			if (exibeMensagem(inter.getMessage(MessageEnum.CAPNUMPAR_EXCEDE_PARCELA), perifericos)
					.equals("ENTRA")) {
				logger.info("excede parcelas, " + inter.getMessage(MessageEnum.CAPNUMPAR_EXCEDE_PARCELA));
				return PARCELA_INVALIDA;
			} else {
				return USERCANCEL;
			}
		}

		// On the typed path the minimum value check runs after the count limits, and only with
		// rotativo disabled.
		if (Contexto.getContexto().getPlano() == Plano.LOJISTA) {
			// Verifica se o valor da transação/quantidade de parcelas informada está menor
			// que o valor mínimo de parcela especificado na tabela
			if (entradaApiTefC.getValorTransacao() != null && !saidaApiTefC.isRotativoHabilitado()
					&& isValorTransacaoMenorQueValorMinimoParcela(entradaApiTefC.getValorTransacao(),
							this.valorMinParcelaSemJuros, parcelas)) {
				if (exibeMensagem(inter.getMessage(MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA), perifericos)
						.equals("ENTRA")) {
					return PARCELA_INVALIDA;
				} else {
					return USERCANCEL;
				}
			}
		} else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA) {
			// Verifica se o valor da transação/quantidade de parcelas informada está menor
			// que o valor mínimo de parcela especificado na tabela
			if (entradaApiTefC.getValorTransacao() != null && !saidaApiTefC.isRotativoHabilitado()
					&& isValorTransacaoMenorQueValorMinimoParcela(entradaApiTefC.getValorTransacao(),
							this.valorMinParcelaComJuros, parcelas)) {
				if (exibeMensagem(inter.getMessage(MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA), perifericos)
						.equals("ENTRA")) {
					return PARCELA_INVALIDA;
				} else {
					return USERCANCEL;
				}
			}
		}

		Contexto.getContexto().getEntradaApiTefC().setNumeroParcelas(parcelas);

		return "SUCCESS";
	}

	/**
	 * Sets the count limits and the minimum installment value from SaidaApiTefC according to the
	 * plan.
	 */
	protected void configuraAtributosPlano() throws IllegalStateException {
		if (Contexto.getContexto().getPlano() == null) {
			throw new IllegalStateException("Plano A prazo invalido");
		}
		// Private Label com quantidade mínimas e máximas exclusivas
		if (Contexto.getContexto().getPlano() == Plano.CREDIARIO
				&& Contexto.getContexto().getSaidaApiTefC().getMinParcelas() != null) {
			this.minParcelas = Contexto.getContexto().getSaidaApiTefC().getMinParcelas();
			this.maxParcelas = Contexto.getContexto().getSaidaApiTefC().getMaxParcelas();
			return;
		}

		// When getMinParcelas is null, CREDIARIO falls through to the com-juros limits below.
		switch (Contexto.getContexto().getPlano()) {
		// LOJISTA and LOJISTA_IATA have no break, so they also take the sem-juros count limits.
		// ADMINISTRADORA and ADMINISTRADORA_IATA likewise fall into the com-juros limits. Minimum
		// values are assigned only for these four plans.
		case LOJISTA:
		case LOJISTA_IATA: {
			this.valorMinParcelaSemJuros = Contexto.getContexto().getSaidaApiTefC().getValorMinimoParcelaSemJuros();
		}
		case PARCELEMAIS:
		case PARCELADO:
		case IATA: {
			this.maxParcelas = Contexto.getContexto().getSaidaApiTefC().getQtdMaximaParcelaSemJuros();
			this.minParcelas = Contexto.getContexto().getSaidaApiTefC().getQtdMinimaParcelaSemJuros();
			break;
		}
		case ADMINISTRADORA:
		case ADMINISTRADORA_IATA: {
			this.valorMinParcelaComJuros = Contexto.getContexto().getSaidaApiTefC().getValorMinimoParcelaComJuros();
		}
		case CREDIARIO:
		case CDC:
		case PRIVATELABEL_APRAZO: {
			this.maxParcelas = Contexto.getContexto().getSaidaApiTefC().getQtdMaximaParcelaComJuros();
			this.minParcelas = Contexto.getContexto().getSaidaApiTefC().getQtdMinimaParcelaComJuros();
			break;
		}
		// AVISTA and any other plan not listed above are rejected.
		default: {
			throw new IllegalStateException("Plano A prazo invalido");
		}
		}
	}

	private String exibeMensagem(String msg, ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		LayoutDisplay displayModel = new LayoutDisplay(msg);
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(displayModel);
		return eventoTeclado.getTeclaFinalizadora();
	}

	/**
	 * Counts of 0 and 1 always fail here, whatever minParcelas is. With minParcelas 3, a count of
	 * 2 fails and 3 passes. Callers skip this check for 0 or 1 when rotativo is enabled.
	 */
	private boolean isQtdMinimaParcelasInvalida(int numeroParcela) {
		return numeroParcela < minParcelas || numeroParcela <= 1;
	}

	private boolean isQtdMaximaParcelasInvalida(int numeroParcela) {
		return numeroParcela > maxParcelas;
	}

	/**
	 * True when the minimum count check must run: rotativo is off, or the count is neither 0 nor
	 * 1.
	 */
	private boolean verificaRotativo(boolean rotativo, int parcelas) {
		return (!rotativo || (parcelas != 0 && parcelas != 1));
	}

	/**
	 * Método para verificar se o valor da transação/quantidade de parcelas é menor
	 * que o valor minimo da parcela
	 */
	protected boolean isValorTransacaoMenorQueValorMinimoParcela(BigDecimal valorTransacao, BigDecimal valorToCompare,
			int qtdeParcelas) {
		// A null minimum or a zero count means no check, which also avoids dividing by zero.
		if (valorToCompare == null || qtdeParcelas == 0) {
			return false;
		}
		// The quotient keeps the scale of valorTransacao, rounded half-even. For example, 100.00 /
		// 3 = 33.33, which is below a minimum of 35.00.
		BigDecimal valorParcela = valorTransacao.divide(new BigDecimal(qtdeParcelas), BigDecimal.ROUND_HALF_EVEN);
		return valorParcela.compareTo(valorToCompare) == -1 ? true : false;
	}
}
