/*
 * Settles the document value and, on most paths, copies it to the transaction amount in the
 * EntradaApiTefC held by Contexto. An integration input that controls the amount either supplies
 * or checks the value. When the SaidaApiTefC result requires confirmation, the value is taken
 * twice across two runs of execute, with the Contexto flag confirmaValorDocumento marking the
 * second run. Otherwise an existing document value is shown for the operator to accept, or a new
 * one is taken from the pre-set transaction amount or from the keypad through
 * solicitaValorUsuario.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Operacao para capturar o valor do documento.
 * O valor pode ter de ser confirmado pelo usuario do PDV.
 */
public class MicCapturaValorDocumento
{
	/**
	 * Outcome strings returned by execute. CONFIRM_VALUE asks the caller to run this operation
	 * again to confirm, INVALID_CONFIRMATION reports a mismatched keypad re-entry, and the _AC
	 * variants report errors recorded in Contexto for the integration.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String ERROR_AC = "ERROR_AC";
	public static final String INVALID_NUMBER = "INVALID_NUMBER";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String CONFIRM_VALUE = "CONFIRM_VALUE";
	public static final String INVALID_CONFIRMATION = "INVALID_CONFIRMATION";
	public static final String INVALID_CONFIRMATION_AC = "INVALID_CONFIRMATION_AC";
	
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal
	{

		ControladorPerifericos perifericos = dados.getPerifericos();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		// A stored value counts as already filled only outside the confirmation run.
		if(entradaApiTefC.getValorDocumento() != null && !Contexto.getContexto().isConfirmaValorDocumento())
		{
			return FILLED;
		}

		BigDecimal valorTransacaoIntegracao = null;
		if(entradaIntegracao != null)
		{
			// An existing document value must equal the integration amount by compareTo, which
			// ignores scale. If there is no document value, the integration amount becomes the
			// document value.
			if(entradaIntegracao.isValorTransacaoCtrl())
			{
				if(entradaApiTefC.getValorDocumento() != null)
				{
					if(entradaIntegracao.getValorTransacao().compareTo(entradaApiTefC.getValorDocumento()) == 0)
					{
						return SUCESS;
					}
					else
					{
						Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION, inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION)));
						return INVALID_CONFIRMATION_AC;
					}
				}
				else
				{
					entradaApiTefC.setValorDocumento(entradaIntegracao.getValorTransacao());
				}
			}
		}
		else
		{
			// Without integration input, a transaction amount already in EntradaApiTefC acts as
			// the pre-supplied value for the checks below.
			valorTransacaoIntegracao = entradaApiTefC.getValorTransacao();
		}

		// On this path the document value has just been copied from the integration amount, so it
		// is compared with that amount once more before returning.
		if(entradaIntegracao != null && entradaIntegracao.isValorTransacaoCtrl())
		{
			if(entradaIntegracao.getValorTransacao().equals(entradaApiTefC.getValorDocumento()))
			{
				return SUCESS;
			}
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION, inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION)));
			return INVALID_CONFIRMATION_AC;
		}
		else
		{

			if(saidaApiTefC != null && saidaApiTefC.isExigeConfirmacaoValorDocumento())
			{

				BigDecimal valor = null;

				// The pre-supplied amount replaces keypad entry only on the confirmation run; the
				// first run always prompts.
				if(valorTransacaoIntegracao != null && Contexto.getContexto().isConfirmaValorDocumento())
				{

					valor = valorTransacaoIntegracao;

				}
				else
				{

					try
					{
						valor = solicitaValorUsuario(perifericos);
					}
					catch(UserCancelException e)
					{
						return USER_CANCEL;
					}
					catch(invalidNumberException e)
					{
						return INVALID_NUMBER;
					}

				}

				// First run: store the value, raise the flag and return, so the caller reruns
				// execute for confirmation.
				if(!Contexto.getContexto().isConfirmaValorDocumento())
				{
					entradaApiTefC.setValorDocumento(valor);
					Contexto.getContexto().setConfirmaValorDocumento(true);
					return CONFIRM_VALUE;
				}
				else
				{
					// Confirmation run: a matching value succeeds. A mismatch against a
					// pre-supplied amount is an integration error, while a mismatched keypad entry
					// is shown to the operator.
					if(entradaApiTefC.getValorDocumento() != null && valor.compareTo(entradaApiTefC.getValorDocumento()) == 0)
					{
						return SUCESS;
					}
					else if(valorTransacaoIntegracao != null)
					{
						Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION, inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION)));
						return INVALID_CONFIRMATION_AC;
					}
					else
					{
						EventoTeclado eventoTeclado = (EventoTeclado)exibeMensagem(perifericos, inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION));
						if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora()))
						{
							return USER_CANCEL;
						}
						// Unless Contexto reports isValorDocumentoCapturado, the stored value and
						// the flag are reset so the next run starts the two-step entry again.
						if(!Contexto.getContexto().isValorDocumentoCapturado())
						{
							entradaApiTefC.setValorDocumento(null);
							Contexto.getContexto().setConfirmaValorDocumento(false);
						}
						return INVALID_CONFIRMATION;
					}
				}
			}
		}

		if(entradaApiTefC.getValorDocumento() != null)
		{

			// A stored value that differs from the pre-supplied amount is rejected rather than
			// shown.
			if(valorTransacaoIntegracao != null && !valorTransacaoIntegracao.equals(entradaApiTefC.getValorDocumento()))
			{

				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION, inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION)));
				return INVALID_CONFIRMATION_AC;

			}

			DecimalFormat format = new DecimalFormat("#,##0.00");
			// Any finishing key other than VOLTA accepts the shown value, which then also becomes
			// the transaction amount.
			EventoTeclado eventoTeclado = (EventoTeclado)exibeMensagem(perifericos, inter.getMessage(MessageEnum.CAPVALDOC_DOC_VALUE) + " " + format.format(entradaApiTefC.getValorDocumento()));

			if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora()))
			{
				return USER_CANCEL;
			}
			entradaApiTefC.setValorTransacao(entradaApiTefC.getValorDocumento());
			return SUCESS;
		}

		BigDecimal valor;
		if(valorTransacaoIntegracao != null)
		{

			valor = valorTransacaoIntegracao;

		}
		else
		{

			try
			{
				valor = solicitaValorUsuario(perifericos);
			}
			catch(UserCancelException e)
			{
				return USER_CANCEL;
			}
			catch(invalidNumberException e)
			{
				return INVALID_NUMBER;
			}

		}

		entradaApiTefC.setValorDocumento(valor);
		entradaApiTefC.setValorTransacao(valor);

		return SUCESS;
	}

	/**
	 * Reads the trailing typed characters as cents, so "1999" becomes 19.99. An empty entry or
	 * zero raises invalidNumberException and VOLTA raises UserCancelException; execute maps these
	 * to INVALID_NUMBER and USER_CANCEL.
	 */
	private BigDecimal solicitaValorUsuario(ControladorPerifericos perifericos) throws ExcecaoNaoLocal, UserCancelException, invalidNumberException
	{

		String digitos;

		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPVALDOC_TITLE));
		EventoTeclado eventoTeclado = (EventoTeclado)perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_VALOR_DOCUMENTO, false);
		if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora()))
		{
			throw new UserCancelException();
		}
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
		if(digitos.equals(""))
		{
			throw new invalidNumberException();
		}
		BigDecimal valor = new BigDecimal(digitos);
		if(valor.equals(new BigDecimal(0)))
		{
			throw new invalidNumberException();
		}
		valor = valor.movePointLeft(2);
		return valor;
	}

	/**
	 * Returns the confirmation event from the peripherals. Callers cast it to EventoTeclado and
	 * treat VOLTA as a cancel.
	 */
	private EventoDispositivoEntrada exibeMensagem(ControladorPerifericos perifericos, String mensagem) throws ExcecaoNaoLocal
	{

		LayoutDisplay displayModel = new LayoutDisplay(mensagem);
		return perifericos.confirmaDado(displayModel);

	}

}
