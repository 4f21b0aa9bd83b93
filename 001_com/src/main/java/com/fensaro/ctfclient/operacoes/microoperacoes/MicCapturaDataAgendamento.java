/*
 * Captures the scheduled (post-dated) due date of a transaction, either from the integration input
 * or typed on the keypad, and writes it into the API input through setDataVencimento. execute
 * copies the minimum and maximum day limits from the API output into two fields, and
 * isDataMinAgendamento and isDataAgendamentoValida read those fields, so execute must set them
 * first. On the typed path each rejection shows a confirmation screen, and its final key decides
 * between a retry code and a user cancellation.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * <p> Objetivo:
 * 	Captura a data de agendamento (predatado) da transacao.
 * 
 * 	Regras: a data deve respeitar os prazos minimo e maximo de dias para predatado;
 * 			se o prazo minimo for 0, a data deve ser ao menos o dia seguinte.
 * 			Em cancelamento generico nao e permitida data menor ou igual a data da transacao.
 * </p>
 */
public class MicCapturaDataAgendamento {
	/**
	 * Status codes returned by execute. The _AC variants come only from the integration path,
	 * which records an integration error in the context instead of showing a screen.
	 */
	public static final String  FILLED 				= "FILLED";
	public static final String  SUCESS 				= "SUCESS";
	public static final String 	USERCANCEL 			= "USERCANCEL";
	public static final String	EXCEDE_PRAZO 		= "EXCEDE_PRAZO";
	public static final String	EXCEDE_PRAZO_AC		= "EXCEDE_PRAZO_AC";
	public static final String 	INVALID_DATE 		= "INVALID_DATE";
	public static final String 	INVALID_DATE_AC 	= "INVALID_DATE_AC";
	
	/**
	 * Maximum days ahead, set from getMaximaDiaPre in execute; a negative value means
	 * isDataAgendamentoValida applies no upper limit.
	 */
	private int prazoAgendamentoDia 		= -1;
	/**
	 * Minimum days ahead, set from getMinDiasPre in execute; isDataMinAgendamento adds it to the
	 * current day.
	 */
	private int prazoMinimoAgendamentoDia	= -1;
	
	/**	 
	 * Captura a data de agendamento
	 * @return codigo contendo o status da operacao
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(Process dados) throws ExcecaoNaoLocal {
		final InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		final EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		final SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		final EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		final ControladorPerifericos perifericos = dados.getPerifericos();
		
		if(entradaApiTefC.getDataVencimentoDebito()!=null){
			return FILLED;
		}
		
		this.prazoAgendamentoDia 	 = saidaApiTefC.getMaximaDiaPre();
		this.prazoMinimoAgendamentoDia = saidaApiTefC.getMinDiasPre();
		
		
		// The integration date is used only when the operation is not a generic or typed
		// cancellation and the integration input flags its reference date as supplied.
		if(entradaIntegracao != null && isValidaAgendamentoCancelamento(entradaIntegracao)  && entradaIntegracao.isDataReferenciaCtrl()) {
				// The minimum check runs first so a too-early date reports INVALID_DATE_AC.
				// isDataAgendamentoValida repeats it but would report EXCEDE_PRAZO_AC.
				// A minimum of 0 is raised to 1 here too, as for a typed date, so the earliest date
				// is the next day.
				if(prazoMinimoAgendamentoDia == 0) {
					prazoMinimoAgendamentoDia = 1;
				}
				if(!isDataMinAgendamento(dados.getStartProcess(), entradaIntegracao.getDataReferencia())) {
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5313, inter.getMessage(MessageEnum.CAPDATAGE_INVALID_DATE)));
					return INVALID_DATE_AC;
				}
				if(!isDataAgendamentoValida(dados.getStartProcess(), entradaIntegracao.getDataReferencia())) {
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPDAT1PAR_EXCEDE_PRAZO, inter.getMessage(MessageEnum.CAPDATAGE_EXCEDE_PRAZO)));
					return EXCEDE_PRAZO_AC;
				}
				setDataVencimento(entradaApiTefC, entradaIntegracao.getDataReferencia());
				
				return SUCESS;
		}
		
		int operacao = 0;
		if(entradaIntegracao!=null){
			operacao = entradaIntegracao.getOperacao();
		}
			
		String dataDigitada = "";
		boolean tamanhoInvalido = true; 
		
		// The prompt repeats until exactly six characters (ddMMyy) are typed; an entry of any
		// other length shows the prompt again, and the VOLTA key leaves with USERCANCEL.
		while (tamanhoInvalido) {
			String title = null;
			
			if(operacao == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey() || 
				operacao == OperationEnum.OP_CANCELAMENTO_DIGITADO.getKey())
				title = inter.getMessage(MessageEnum.CAPDATAGE_TITLE_CANCEL);
			else
				title = inter.getMessage(MessageEnum.CAPDATAGE_TITLE);
			
			final LayoutDisplay displayModel = new LayoutDisplay(title);
			final EventoTeclado mEventoTeclado = (EventoTeclado)perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_DATA_AGENDAMENTO, 0, true, 10, true);
			if ("VOLTA".equals(mEventoTeclado.getTeclaFinalizadora())){
				return USERCANCEL;
			}
			
			int num = mEventoTeclado.getNumCaracteresDigitados();
			dataDigitada =  mEventoTeclado.getStringLida().substring(0, num);
			if (dataDigitada.length()==6){
				tamanhoInvalido = false;
			}		
		}
		
		Date dataAgendamento = null;
		try {
			final SimpleDateFormat df;	
			df = new SimpleDateFormat("ddMMyy");
			// Strict parsing rejects impossible values such as day 32 or month 13 instead of
			// rolling them into a later date, and sends them to the ParseException branch.
			df.setLenient(false);
	
			dataAgendamento = df.parse(dataDigitada);
	
			final Calendar calender = new GregorianCalendar();
			
			// A minimum of 0 becomes 1, so the earliest accepted date is tomorrow: if today is day
			// D, a typed D is rejected and D+1 is accepted.
			int qtdDiasPre = saidaApiTefC.getMinDiasPre();
			if(qtdDiasPre==0){
				qtdDiasPre++;
			}
			
			// Date.compareTo returns 1 only when the typed date is later, so in generic
			// cancellation a date equal to or earlier than the transaction date is refused.
			if( operacao == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey()  && 
				dataAgendamento.compareTo(entradaApiTefC.getDataTransacao()) != 1)
			{
				// ENTRA on the message resets both due-date fields to null and returns a retry
				// code; any other final key ends with USERCANCEL.
				if(exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDATAGE_INVALID_DATE)).equals("ENTRA")) {
					setDataVencimento(entradaApiTefC, null);
					return INVALID_DATE;
				} else
					return USERCANCEL;		
			}
				
			// A round trip through the same ddMMyy pattern drops the time of day, so today is
			// compared with the typed date, which also parses to midnight, by whole days.
			calender.setTime(df.parse(df.format(new Date())));
			calender.add(Calendar.DATE, qtdDiasPre);
			if(calender.getTime().compareTo(dataAgendamento)==1){
				if(exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDATAGE_INVALID_DATE)).equals("ENTRA")) {
					setDataVencimento(entradaApiTefC, null);
					return INVALID_DATE;
				} else
					return USERCANCEL;		
			}
			
			// The upper limit is checked here; isDataAgendamentoValida also repeats the minimum
			// check with the field value as set from getMinDiasPre.
			if(!isDataAgendamentoValida(dados.getStartProcess(), dataAgendamento)){
				if(exibeMensagemPrazoExcedido(perifericos, inter.getMessage(MessageEnum.CAPDATAGE_EXCEDE_PRAZO)).equals("ENTRA")) {
					setDataVencimento(entradaApiTefC, null);
					return EXCEDE_PRAZO;
				} else
					return USERCANCEL;	
			}
		} catch (ParseException e) {
			// A date that does not parse is treated as an invalid date.
			if(exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDATAGE_INVALID_DATE)).equals("ENTRA")) {
				setDataVencimento(entradaApiTefC, null);
				return INVALID_DATE;
			} else
				return USERCANCEL;		
		}
		setDataVencimento(entradaApiTefC, dataAgendamento);
		return SUCESS;
	}
	
	/** 
	 * Preenche a data de vencimento do debito e, exceto para cartao digitado
	 * com plano predatado, tambem a data de vencimento.
	 * @param entradaApiTefC
	 * @param dataVencimento
	 */
	
	private void setDataVencimento(EntradaApiTefC entradaApiTefC, Date dataVencimento)
	{
		// The debit due date is always written. The general due date is skipped only when the card
		// is DIGITADO and the plan is PREDATADO.
		entradaApiTefC.setDataVencimentoDebito(dataVencimento);
		if(!(Contexto.getContexto().getCartao() == Cartao.DIGITADO) 
				|| Contexto.getContexto().getPlano() == null
				|| Contexto.getContexto().getPlano() != Plano.PREDATADO)
		{
			entradaApiTefC.setDataVencimento(dataVencimento);
		}
	}
	
	/**
	 * Both dates are cut to the day by a ddMMyyyy format round trip. The date passes when it is
	 * not before today plus prazoMinimoAgendamentoDia: with a minimum of 2 and today as day D, D+2
	 * passes and D+1 fails. A ParseException gives false.
	 */
	public boolean isDataMinAgendamento(Date nowDate, Date dataAgendamento) {
		try {
			final SimpleDateFormat nowFormat = new SimpleDateFormat("ddMMyyyy");
			nowDate = nowFormat.parse(nowFormat.format(nowDate));
			dataAgendamento = nowFormat.parse(nowFormat.format(dataAgendamento));
		
			final GregorianCalendar calenderAgendMin = new GregorianCalendar();
			calenderAgendMin.setTime(nowDate);
	
			calenderAgendMin.add(Calendar.DATE, prazoMinimoAgendamentoDia);
			
			if (!dataAgendamento.before(calenderAgendMin.getTime())) {
				return true;
			} else {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
	}
	
	/**
	 * Truncates both dates to the day and fails if isDataMinAgendamento fails. It then passes when
	 * prazoAgendamentoDia is negative or the date is not after today plus that many days: with a
	 * maximum of 30, D+30 passes and D+31 fails.
	 */
	public boolean isDataAgendamentoValida(Date nowDate, Date dataAgendamento) {
		try {
			final SimpleDateFormat nowFormat = new SimpleDateFormat("ddMMyyyy");
			nowDate = nowFormat.parse(nowFormat.format(nowDate));
			dataAgendamento = nowFormat.parse(nowFormat.format(dataAgendamento));
			boolean dataRef = isDataMinAgendamento(nowDate, dataAgendamento);
			
			if(!dataRef) return false;
			
			final GregorianCalendar calender = new GregorianCalendar();
			calender.setTime(nowDate);
	
			if (prazoAgendamentoDia < 0) {
				return true;
			} else {
				calender.add(Calendar.DATE, prazoAgendamentoDia);
				if (dataAgendamento.after(calender.getTime())) {
					return false;
				}else {
					return true;
				}
			}
		} catch (ParseException e) {
			return false;
		}
	}
	
	private String exibeMensagemPrazoExcedido(ControladorPerifericos perifericos, String msgExcedePrazo) throws ExcecaoNaoLocal {
		final LayoutDisplay displayModel = new LayoutDisplay(msgExcedePrazo);
		final EventoTeclado mEventoTeclado = (EventoTeclado)perifericos.confirmaDado(displayModel);
		return mEventoTeclado.getTeclaFinalizadora();
	}
	
	private String exibeMensagemDataInvalida(ControladorPerifericos perifericos, String msgInvalidDate) throws ExcecaoNaoLocal {
		final LayoutDisplay displayModel = new LayoutDisplay(msgInvalidDate);
		final EventoTeclado mEventoTeclado = (EventoTeclado)perifericos.confirmaDado(displayModel);
		return mEventoTeclado.getTeclaFinalizadora();
	}
	
	/**
	 * Returns false for generic and typed cancellation and true for every other operation.
	 */
	private boolean isValidaAgendamentoCancelamento(EntradaCTFClientCtrl entradaIntegracao){
		if(entradaIntegracao.getOperacao() == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey() || 
				entradaIntegracao.getOperacao() == OperationEnum.OP_CANCELAMENTO_DIGITADO.getKey())
			return false;
		
		return true;
	}
}
