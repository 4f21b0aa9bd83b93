package com.fensaro.ctfclient.operacoes.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PlanoParcelado extends PlanoAPrazo {

	/**
	 * -1 means no limit in days. A value of 0 or more is a day limit and takes precedence over the
	 * month limit.
	 */
	private int prazoAgendamentoDia = -1;
	/**
	 * -1 means no limit in months. It is only consulted when the day limit is negative.
	 */
	private int prazoAgendamentoMes = -1;

	public int getPrazoAgendamentoDia() {
		return prazoAgendamentoDia;
	}

	public void setPrazoAgendamentoDia(int prazoAgendamentoDia) {
		this.prazoAgendamentoDia = prazoAgendamentoDia;
	}

	public int getPrazoAgendamentoMes() {
		return prazoAgendamentoMes;
	}

	public void setPrazoAgendamentoMes(int prazoAgendamentoMes) {
		this.prazoAgendamentoMes = prazoAgendamentoMes;
	}

	/**
	 * Verifica se data do primeira parcela está dentro do prazo estabelecido.
	 * 
	 * @param nowDate
	 *            Data atual
	 * @return Verdadeiro se prazo estiver dentro do estabelecido; Falso, caso
	 *         contrário.
	 */
	public boolean isData1ParcelaValida(Date nowDate) {

		Date nowDateSemHora = null;

		try {
			nowDateSemHora = removerHora(nowDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Today is compared without its time, so a first installment due earlier today still
		// passes this check.
		if (getData1parcela().before(nowDateSemHora))
			return false;

		// The upper limit is counted from nowDate with its time of day kept, not from the date
		// with the time removed.
		GregorianCalendar calender = new GregorianCalendar();
		calender.setTime(nowDate);

		// Example: with 30 days and now on 10 January, the latest accepted date is 9 February.
		// Months are added by calendar. One month from 31 January gives the last day of February.
		if (getPrazoAgendamentoDia() >= 0) {
			calender.add(Calendar.DATE, getPrazoAgendamentoDia());
			return !getData1parcela().after(calender.getTime());
		} else if (getPrazoAgendamentoMes() >= 0) {
			calender.add(Calendar.MONTH, getPrazoAgendamentoMes());
			return !getData1parcela().after(calender.getTime());
		}

		// With neither limit set, any date from today on is accepted.
		return true;
	}

	/**
	 * Verifica se data do primeira parcela está dentro do prazo estabelecido.
	 * Ambas as datas (atual e vencimento) são comparadas com hora zerada.
	 * 
	 * @param nowDate
	 *            Data atual
	 * @param data1Parcela
	 *            Data de vencimento da primeira parcela
	 * @return Verdadeiro se prazo estiver dentro do estabelecido; Falso, caso
	 *         contrário.
	 */
	public boolean isData1ParcelaValida(Date nowDate, Date data1Parcela) {

		// Both dates pass through a ddMMyyyy format and parse in the default time zone. This cuts
		// them to midnight, so only the calendar day matters in every comparison below.
		try {
			// Retirando possíveis horas das datas
			SimpleDateFormat nowFormat = new SimpleDateFormat("ddMMyyyy");
			nowDate = nowFormat.parse(nowFormat.format(nowDate));
			data1Parcela = nowFormat.parse(nowFormat.format(data1Parcela));

			if (data1Parcela.before(nowDate))
				return false;

			GregorianCalendar calender = new GregorianCalendar();
			calender.setTime(nowDate);

			if (getPrazoAgendamentoDia() >= 0) {
				calender.add(Calendar.DATE, getPrazoAgendamentoDia());
				return !data1Parcela.after(calender.getTime());
			} else if (getPrazoAgendamentoMes() < 0) {
				return true;
			} else {
				calender.add(Calendar.MONTH, getPrazoAgendamentoMes());
				return !data1Parcela.after(calender.getTime());
			}
		} catch (ParseException e) {
			// A parse failure counts as an invalid date rather than being thrown.
			return false;
		}
	}

	/**
	 * Remove a hora para que seja feita comparação apenas com datas.
	 * 
	 * @param nowDate
	 *            Data corrente.
	 * @return Data corrente sem a hora, que ficará zerada.
	 * @throws ParseException
	 */
	private Date removerHora(Date nowDate) throws ParseException {

		// dd and MM sit next to each other as fixed-width numeric fields. Day and month therefore
		// need two digits, which is what the padding below provides. The four-digit year that
		// follows is taken literally under yy. Example: 5 March 2024 becomes "05032024".
		SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
		df.setLenient(false);
		Calendar calendar = Calendar.getInstance();
		// A null nowDate falls back to the current date.
		if (nowDate != null) {
			calendar.setTime(nowDate);
		}
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);

		String dayString = null;
		String monthString = null;

		if (day < 10) {
			dayString = "0" + day;
		} else {
			dayString = String.valueOf(day);
		}

		if (month < 10) {
			monthString = "0" + month;
		} else {
			monthString = String.valueOf(month);
		}

		return df.parse(dayString + monthString + year);
	}
}
