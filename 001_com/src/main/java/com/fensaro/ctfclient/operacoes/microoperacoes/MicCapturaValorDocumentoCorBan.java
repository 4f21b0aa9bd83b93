/*
 * Determines the document value for the current operation and reports the outcome as one of the
 * status strings declared below. execute reads and writes the shared Contexto: the EntradaApiTefC
 * values, the integration input, the confirmaValorDocumento flag and the integration error. The
 * value comes from the integration input, from TrataLegadoUtil when there is no integration input,
 * or from the keypad through solicitaValorUsuario. When the output demands confirmation, the first
 * call stores the value, sets the flag and returns CONFIRM_VALUE, and a later call with the flag
 * set captures the value again and compares it.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.TrataLegadoUtil;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Esta micro tem a funçao de solicitar o valor do documento quando a operação exigir.
 */
public class MicCapturaValorDocumentoCorBan {
	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String ERROR_AC = "ERROR_AC";
	public static final String INVALID_NUMBER = "INVALID_NUMBER";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String CONFIRM_VALUE = "CONFIRM_VALUE";
	public static final String INVALID_CONFIRMATION = "INVALID_CONFIRMATION";
	public static final String INVALID_CONFIRMATION_AC = "INVALID_CONFIRMATION_AC";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		EntradaApiTefC entrada = Contexto.getContexto()
				.getEntradaApiTefC();

		SaidaApiTefC saida = Contexto.getContexto()
				.getSaidaApiTefC();

		ControladorPerifericos perifericos = dados.getPerifericos();

				
		// Pagamento de fatura de cartao: assume o valor da integracao como o da transacao e do documento
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getDescription()) 
				&& entrada.getValorTransacao() == null					
				&& Contexto.getContexto().getEntradaIntegracao() != null 
				&& Contexto.getContexto().getEntradaIntegracao().isValorTransacaoCtrl()) {
			// This case returns before the already-filled check, so the integration value
			// overwrites any document value already stored.
			logger.info("Assumindo o valor da integração como o da transação e do documento");
			entrada.setValorTransacao(Contexto.getContexto().getEntradaIntegracao().getValorTransacao());
			entrada.setValorDocumento(Contexto.getContexto().getEntradaIntegracao().getValorTransacao());
			return SUCESS;
		}
		
		//Valor ja preenchido
		if (entrada.getValorDocumento() != null && !Contexto.getContexto().isConfirmaValorDocumento()){
			// With the confirmation flag set, a stored value is not accepted here and goes on to
			// be compared.
			return FILLED;
		}
		
		/* Calcula o valor da transacao caso nao haja entrada da integracao
		 */
		BigDecimal valorTransacao = null;
		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			if (Contexto.getContexto().getEntradaIntegracao().isValorTransacaoCtrl()) {
				if (entrada.getValorDocumento() != null) {
					// compareTo ignores scale, so 10.0 and 10.00 count as the same value here.
					if (Contexto.getContexto().getEntradaIntegracao().getValorTransacao().compareTo(entrada.getValorDocumento()) == 0) {
						return SUCESS;
					}
					else {
						Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
								CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION,
								inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION)));
						return INVALID_CONFIRMATION_AC;
					}
				}
				// Reached only when no document value was stored yet, and the integration value
				// fills it before the check below.
				entrada.setValorDocumento(Contexto.getContexto().getEntradaIntegracao().getValorTransacao());
			}
		}
		else {
			valorTransacao = TrataLegadoUtil.calculaValorTransacao(dados);
		}		
		
		/* Verificação do valor informado pela integracao.
		 * Valor Documento = Integracao, entao retorna SUCESS. 
		 * Valor Documento <> Integracao, entao retorna INVALID_CONFIRMATION_AC
		 * Erro:	CAPVALDOC_INVALID_CONFIRMATION
		 */
		if (Contexto.getContexto().getEntradaIntegracao() != null          					
				&& Contexto.getContexto().getEntradaIntegracao().isValorTransacaoCtrl()){
						
			// Unlike compareTo above, equals also requires the same scale.
			if (Contexto.getContexto().getEntradaIntegracao().getValorTransacao().equals(entrada.getValorDocumento())){
				return SUCESS;
			}
			
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
					CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION, inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION)));
			return INVALID_CONFIRMATION_AC;
		} 
		
		/* Quando a saida exige confirmacao, o valor do documento e solicitado
		 * duas vezes e os dois valores informados devem coincidir.
		 * 		View:	CAPVALDOC_TITLE
		 * 		Erro:	CAPVALDOC_INVALID_CONFIRMATION
		 */
		
		if (saida != null && saida.isExigeConfirmacaoValorDocumento()) {

			BigDecimal valor = null;

			// On the confirmation pass, a legacy computed value is used instead of a second keypad
			// entry.
			if (valorTransacao != null && Contexto.getContexto().isConfirmaValorDocumento()) {
				valor = valorTransacao;
			} else {
				try {
					valor = solicitaValorUsuario(perifericos);
				} catch (UserCancelException e) {
					return USER_CANCEL;
				} catch (InvalidNumberException e) {
					return INVALID_NUMBER;
				}
			}

			// First pass: the value is stored and the flag is set, so only a further call to
			// execute reaches the comparison in the else branch.
			if (!Contexto.getContexto().isConfirmaValorDocumento()) {
				entrada.setValorDocumento(valor);
				Contexto.getContexto().setConfirmaValorDocumento(true);
				return CONFIRM_VALUE;
			} else {
				if (valor.equals(entrada.getValorDocumento())) {
					return SUCESS;
				} 
				else if (valorTransacao != null) {
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
							CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION, inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION)));
					return INVALID_CONFIRMATION_AC;
				}
				/* se foi solicitado ao usuário confirmar valor da documentaçaõ e veio valor divergente solicita cancelar ou voltar */
				EventoTeclado eventoTeclado = (EventoTeclado) exibeMensagem(perifericos, inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION));
				// VOLTA on the mismatch message cancels the whole capture.
				if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())){
					return USER_CANCEL;
				}
				else if (!Contexto.getContexto().isValorDocumentoCapturado()) {
					/* voltar para a tela de solicitaçaõ de valor do documento */
					entrada.setValorDocumento(null);
					Contexto.getContexto().setConfirmaValorDocumento(false);
				}
				return INVALID_CONFIRMATION;
			}
		}
		else if (entrada.getValorDocumento() != null) {
			if (valorTransacao != null && !valorTransacao.equals(entrada.getValorDocumento())) {
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION, inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION)));
				return INVALID_CONFIRMATION_AC;
			}

			// Two decimals with digit grouping in the default locale's symbols, e.g. 1234.5 shows
			// as 1,234.50 in an English locale.
			DecimalFormat format = new DecimalFormat("#,##0.00");
			EventoTeclado eventoTeclado = (EventoTeclado) exibeMensagem(perifericos, inter.getMessage(MessageEnum.CAPVALDOC_DOC_VALUE)+" "+format.format(entrada.getValorDocumento()));
			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())){
				return USER_CANCEL;
			}
			TrataLegadoUtil.calculaValorTransacao(dados, entrada.getValorDocumento());
			return SUCESS;
		}

		// Captura o valor do documento sem confirmacao
		BigDecimal valor;
		// Without confirmation, a legacy computed value is taken as is and the user is not
		// prompted.
		if (valorTransacao != null) {
			valor = valorTransacao;
		} else {
			try {
				valor = solicitaValorUsuario(perifericos);
			} catch (UserCancelException e) {
				return USER_CANCEL;
			} catch (InvalidNumberException e) {
				return INVALID_NUMBER;
			}
		}

		entrada.setValorDocumento(valor);

		TrataLegadoUtil.calculaValorTransacao(dados, valor);

		return SUCESS;
	}

	/**
	 * Prompts for the document value and returns it with two implied decimals; VOLTA raises
	 * UserCancelException and an empty or zero entry raises InvalidNumberException, which execute
	 * maps to USER_CANCEL and INVALID_NUMBER.
	 */
	private BigDecimal solicitaValorUsuario(ControladorPerifericos perifericos)
			throws ExcecaoNaoLocal, UserCancelException, InvalidNumberException {
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPVALDOC_TITLE));
		/*
		 * Validação de : Campo vazio, zerado...
		 */
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos
				.capturaDado(displayModel,
						ConstantesApiAc.CAP_VALOR_DOCUMENTO, false);
		if ("VOLTA".equals(eventoTeclado
				.getTeclaFinalizadora())) {
			throw new UserCancelException();
		}
		
		// Keeps only the characters the user typed: if stringLida has 8 characters and 5 were
		// typed, the substring starts at index 3.
		int inicioDigitado = eventoTeclado.getStringLida().length()
				- eventoTeclado.getNumCaracteresDigitados();

		String digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
		if (digitos.equals("")) {
			throw new InvalidNumberException();
		}
		BigDecimal valor = new BigDecimal(digitos);
		// An all-zero entry such as 000 parses to 0 with scale 0 and is rejected.
		if (valor.equals(new BigDecimal(0))) {
			throw new InvalidNumberException();
		}
		// Digits are read as cents: 12345 becomes 123.45.
		valor = valor.movePointLeft(2);

		return valor;
	}

	/**
	 * Shows a message and returns the event from confirmaDado, which callers cast to EventoTeclado
	 * to read the finishing key.
	 */
	private EventoDispositivoEntrada exibeMensagem(ControladorPerifericos perifericos, String mensagem) throws ExcecaoNaoLocal {
		LayoutDisplay displayModel = new LayoutDisplay(mensagem);
		return perifericos.confirmaDado(displayModel);
	}

	/**
	 * Thrown only by solicitaValorUsuario and caught in execute to return USER_CANCEL.
	 */
	class UserCancelException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Thrown for an empty or zero entry and turned into INVALID_NUMBER by execute.
	 */
	class InvalidNumberException extends Exception {
		private static final long serialVersionUID = 2L;
	}
}
