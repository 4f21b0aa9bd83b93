package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Captures the due date of the first installment and stores it in EntradaApiTefC. It takes the
 * date from the integration input when one is given and asks at the keyboard otherwise.
 */
public class MicCapturaData1Parcela extends MicAbstractBase {

	/**
	 * Results of derivedExecute. The _AC variants come from integration data: they set an
	 * integration error and never prompt.
	 */
	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String INVALID_DATE = "INVALID_DATE";
	public static final String INVALID_DATE_AC = "INVALID_DATE_AC";	
	public static final String EXCEDE_PRAZO = "EXCEDE_PRAZO";	
	public static final String EXCEDE_PRAZO_AC = "EXCEDE_PRAZO_AC";	

	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		/* Recupera informações utilizadas pela operação */
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		ControladorPerifericos perifericos = dados.getPerifericos();

		/* Captura de dados */
		String dataDigitada = "";
		boolean tamanhoInvalido = true;
		
		/* Verifica se a captura será necessária */
		if (!saidaApiTefC.isData1Parcela()) {
			// Capture is not needed, but the due date is still set to now, so it is never left
			// null on this path.
			entradaApiTefC.setDataVencimento(new Date());
			return UNECESSARY;
		}

		/* Verifica se a data já foi preenchida */
		if (entradaApiTefC.getDataVencimento() != null) {
			// A date that is already set is kept as it is and is not validated again.
			return FILLED;
		}

		/* Preenche a data para Autocontiosão */
		if (entradaIntegracao != null && isValida1ParcelaCancelamento(entradaIntegracao)) {

			// With a reference date, the date is not typed. Operations with a cash installment
			// must use the process start date, and all other operations must use a different day.
			if (entradaIntegracao.isDataReferenciaCtrl()) {
				int operacao = entradaIntegracao.getOperacao();

				// Caso seja uma transação com parcela à vista e a data não
				// seja a de hoje
				if (isTransacaoComParcAvista(operacao)) {
					if (!DateUtil.equalsData(entradaIntegracao.getDataReferencia(), dados.getStartProcess())) {
						Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5313, inter.getMessage(MessageEnum.CAPDAT1PAR_INVALID_DATE)));
						return INVALID_DATE_AC;
					}

					// Caso NÃO seja uma transação com parcela à vista e a data
					// seja a de hoje
				} else if (!isTransacaoComParcAvista(operacao)) {
					if (DateUtil.equalsData(entradaIntegracao.getDataReferencia(), dados.getStartProcess())) {
						Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5313, inter.getMessage(MessageEnum.CAPDAT1PAR_INVALID_DATE)));
						return INVALID_DATE_AC;
					}
				}
				
				// Compares by calendar day only and limits the date by getMaximoDiasCDC.
				if(!isData1ParcelaValida(dados.getStartProcess(), entradaIntegracao.getDataReferencia())){
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPDAT1PAR_EXCEDE_PRAZO, inter.getMessage(MessageEnum.CAPDAT1PAR_EXCEDE_PRAZO)));
					return EXCEDE_PRAZO_AC;
				}
				
				entradaApiTefC.setDataVencimento(entradaIntegracao.getDataReferencia());
				return SUCESS;
			} else {
				// With no reference date, a mandatory cash-installment operation gets today
				// without a prompt. Any other case falls through to keyboard capture.
				if (isData1ParcelaObrigarotoria(entradaIntegracao.getOperacao())) {
					if (isTransacaoComParcAvista(entradaIntegracao.getOperacao())) {
						entradaApiTefC.setDataVencimento(new Date());
						return SUCESS;
					}
				}
			}

		}
		
		/* Captura a data no formato DDMMAA */
		while (tamanhoInvalido) {

			/* Captura de dados*/
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPDAT1PAR_TITLE));
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel,
					ConstantesApiAc.CAP_DATA_1_PARCELA, 0, true, 10, true);

			/* Verifica se o usuário apertou voltar */
			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
				return USERCANCEL;
			}

			/* Recupera a data digitada pelo usuário */
			int num = eventoTeclado.getNumCaracteresDigitados();
			// Only the first num characters count as typed input.
			dataDigitada = eventoTeclado.getStringLida().substring(0, num);

			/* Se texto tem tamanho 6, é pq é diferente de enter */
			if (dataDigitada.length() == 6) {
				tamanhoInvalido = false;
			} else {

				/* Verifica o plano de digitação */
				if (dataDigitada.isEmpty()) {
					//Se o plano for crediario ou plano for CDC com 1a obrigatoria preenhida
					if (Contexto.getContexto().getPlano() == Plano.CREDIARIO ||
						(Contexto.getContexto().getPlano() == Plano.CDC && 
							(saidaApiTefC != null && saidaApiTefC.isData1ParcelaObrigatoria()))) {
						// For CREDIARIO, or CDC with a mandatory date, an empty entry shows the
						// message and loops whatever key is pressed.
						exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDAT1PAR_INVALID_DATE));
					} else {
						tamanhoInvalido = false;
					}
				}
			}
		}

		/* Verifica se a data é valida */
		try {
			/* Converte para Date a data digitada */
			SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
			// Non-lenient parsing rejects impossible dates such as "310224" (31 Feb). The catch
			// below handles them as an invalid date.
			df.setLenient(false);
			if (dataDigitada.isEmpty()) {
				// An accepted empty entry means today.
				entradaApiTefC.setDataVencimento(new Date());
			} else {
				entradaApiTefC.setDataVencimento(df.parse(dataDigitada));
			}

			/* Verifica se a data é menor do que a data de transação */
			if (entradaIntegracao != null && !isValida1ParcelaCancelamento(entradaIntegracao)
					&& entradaApiTefC.getDataVencimento().compareTo(entradaApiTefC.getDataTransacao()) == -1) {
				if (exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDAT1PAR_INVALID_DATE)).equals("ENTRA")) {
					// Clearing the date makes the FILLED check at the top let a later run prompt
					// again.
					entradaApiTefC.setDataVencimento(null);
					return INVALID_DATE;
				} else {
					return USERCANCEL;
				}
			}
			
			// Checks run in this order: not before the transaction date, not before today, then
			// within the maximum days or months.
			if(!isData1ParcelaAPartirDeHoje(dados.getStartProcess())){
				if (exibeMensagemPrazoExcedido(perifericos, inter.getMessage(MessageEnum.CAPDAT1PAR_INVALID_DATE)).equals("ENTRA")) {
					entradaApiTefC.setDataVencimento(null);
					return INVALID_DATE;
				} else {
					return USERCANCEL;
				}				
			}
			
			/* Valida a data de data de vencimento pelo numero maximo de dias */
			if(!isData1ParcelaValida(dados.getStartProcess())){		
				if (exibeMensagemPrazoExcedido(perifericos, inter.getMessage(MessageEnum.CAPDAT1PAR_EXCEDE_PRAZO)).equals("ENTRA")) {
					entradaApiTefC.setDataVencimento(null);
					return EXCEDE_PRAZO;
				} else {
					return USERCANCEL;
				}				
			}

		} catch (ParseException e) {
			/* Data digitada inválida */
			if (exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDAT1PAR_INVALID_DATE)).equals("ENTRA")) {
				entradaApiTefC.setDataVencimento(null);
				return INVALID_DATE;
			} else {
				return USERCANCEL;
			}
		}

		return SUCESS;
	}

	private String exibeMensagemPrazoExcedido(ControladorPerifericos perifericos, String msgExcedePrazo) throws ExcecaoNaoLocal {
		/* Captura de dados */
		LayoutDisplay displayModel = new LayoutDisplay(msgExcedePrazo);
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(displayModel);

		return eventoTeclado.getTeclaFinalizadora();
	}

	private String exibeMensagemDataInvalida(ControladorPerifericos perifericos, String msgInvalidDate) throws ExcecaoNaoLocal {
		/* Captura de dados */
		LayoutDisplay displayModel = new LayoutDisplay(msgInvalidDate);
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(displayModel);

		return eventoTeclado.getTeclaFinalizadora();
	}

	/**
	 * Returns true for every operation not listed here.
	 */
	private boolean isData1ParcelaObrigarotoria(int operacao) {
		/* Outras transações não será obrigatório */
		if (operacao == OperationEnum.OP_OUTRAS_TRANSACOES.getKey()) {
			return false;
		}

		/* Debito CDC generico e Menu Adm digitado não será obrigatório */
		if ((operacao == OperationEnum.OP_DEB_CDC_GENERICO.getKey()) || operacao == OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey()
				|| operacao == OperationEnum.OP_TEF_IP_MENU_ADM.getKey()) {
			return false;
		}

		/* Debito CDC e Consulta CDC sem parcela debito não será obrigatório */
		if ((operacao == OperationEnum.OP_DEB_CDC_SEM_PARC_AVISTA.getKey()) || operacao == OperationEnum.OP_CONSULTA_CDC_SEM_PARC_AVISTA.getKey()) {
			return false;
		}

		/* Crediario de debito não será obrigatório */
		if ((operacao == OperationEnum.OP_CREDIARIO_DE_DEBITO.getKey())) {
			return false;
		}

		return true;
	}

	/**
	 * Any operation not in the first list returns false.
	 */
	private boolean isTransacaoComParcAvista(int operacao) {
		if (operacao == OperationEnum.OP_DEB_PARCELADO_COM_PARC_AVISTA.getKey() || operacao == OperationEnum.OP_DEB_CDC_COM_PARC_AVISTA.getKey()
				|| operacao == OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getKey()) {
			return true;
		} else if (operacao == OperationEnum.OP_DEB_PARCELADO_SEM_PARC_AVISTA.getKey() || operacao == OperationEnum.OP_DEB_CDC_SEM_PARC_AVISTA.getKey()
				|| operacao == OperationEnum.OP_CONSULTA_CDC_SEM_PARC_AVISTA.getKey()) {
			return false;
		}

		return false;
	}
	
	/**
	 * Returns false only for the two cancellation operations. The result is true for everything
	 * else.
	 */
	private boolean isValida1ParcelaCancelamento(EntradaCTFClientCtrl entradaIntegracao) {
		boolean data1Parcela = true;

		if (entradaIntegracao.getOperacao() == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey()
				|| entradaIntegracao.getOperacao() == OperationEnum.OP_CANCELAMENTO_DIGITADO.getKey()) {
			data1Parcela = false;
		}

		return data1Parcela;
	}

	private boolean isData1ParcelaValida(Date nowDate, Date data1Parcela) {

		/* Valida se a data não é menor que hoje */
		SimpleDateFormat nowFormat;
		try {
			// Formatting and then parsing with "ddMMyyyy" drops the time, so both dates compare as
			// calendar days.
			nowFormat = new SimpleDateFormat("ddMMyyyy");
			nowDate = nowFormat.parse(nowFormat.format(nowDate));
			data1Parcela = nowFormat.parse(nowFormat.format(data1Parcela));
			if (data1Parcela.before(nowDate)) {
				return false;
			}
		} catch (ParseException e1) {
			return false;
		}
		
		int prazoAgendamentoDia = Contexto.getContexto().getSaidaApiTefC().getMaximoDiasCDC();
		GregorianCalendar calender = new GregorianCalendar();
		calender.setTime(nowDate);
		
		/* Valor negativo: sem limite de dias */
		if(prazoAgendamentoDia < 0){
			return true;
		} else {
			/* Valida a data de data de vencimento pelo numero maximo de dias */
			calender.add(Calendar.DAY_OF_MONTH, prazoAgendamentoDia);
			return !(data1Parcela.after(calender.getTime()));			
		}		
	}
	
	private boolean isData1ParcelaAPartirDeHoje(Date nowDate){
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		//remover a hora dos campos.
		Date nowDateSemHora = nowDate; 
		try {
			nowDateSemHora = removerHora(nowDate);
		} catch (ParseException e) {
			logger.warn("Erro ao remover a hora da data da primeira parcela: "+e.getMessage());	
		}
		
		
		return (!entradaApiTefC.getDataVencimento().before(nowDateSemHora));
	}	

	/**
	 * The day limit takes precedence over the month limit. When both are negative there is no
	 * limit. The deadline keeps the time of day of nowDate.
	 */
	public boolean isData1ParcelaValida(Date nowDate) {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		
		GregorianCalendar calender = new GregorianCalendar();
		calender.setTime(nowDate);
		
		/*Valida pelo numero maximo de dia, depois pele numero maximo de meses.*/
		if(saidaApiTefC.getMaximoDiasCDC() >= 0){
			/* Valida a data de data de vencimento pelo numero maximo de dias */
			calender.add(Calendar.DAY_OF_MONTH, saidaApiTefC.getMaximoDiasCDC());

			return !(entradaApiTefC.getDataVencimento().after(calender.getTime()));	
		} else if (saidaApiTefC.getMaximoMesesAgendamento() >= 0){
			/* Valida a data de data de vencimento pelo numero maximo de meses */
			calender.add(Calendar.MONTH, saidaApiTefC.getMaximoMesesAgendamento());
			
			return !(entradaApiTefC.getDataVencimento().after(calender.getTime()));			
		} else {
			return true;
		}

	}

	/**
	 * Remove a hora da data.
	 * @param nowDate - Data para remover a hora
	 * @return - data sem hora.
	 * @throws ParseException
	 */
	private Date removerHora(Date nowDate) throws ParseException {
		/* Converte para Date a data */
		SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
		df.setLenient(false);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(nowDate);
		
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		
		String dayString;
		String monthString;
	
		if(day < 10){
			dayString = "0"+day;
		} else {
			dayString = String.valueOf(day);
		}
		
		if(month < 10){
			monthString = "0"+month;
		} else {
			monthString = String.valueOf(month);
		}

		// The year has four digits. Under "yy", a string of more than two digits is read
		// literally, so "01022024" gives 1 Feb 2024 at midnight.
		return df.parse(dayString + monthString + year);
	}
	
}
