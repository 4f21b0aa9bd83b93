package com.fensaro.ctfclient.tools.util;

import com.fensaro.ctfclient.excecoes.ExcecaoCorrecaoHorarioVerao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	private static final long MSEC_PER_HOUR = 3600 * 1000;
	private static final long MSEC_PER_DAY = MSEC_PER_HOUR * 24;

	public static boolean equalsData(Date dt1, Date dt2) {
		if ((dt1 == null) || (dt2 == null)) {
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dt1);
		int day1 = calendar.get(Calendar.DAY_OF_MONTH);
		int month1 = calendar.get(Calendar.MONTH);
		int year1 = calendar.get(Calendar.YEAR);
		calendar.setTime(dt2);
		int day2 = calendar.get(Calendar.DAY_OF_MONTH);
		int month2 = calendar.get(Calendar.MONTH);
		int year2 = calendar.get(Calendar.YEAR);
		if ((day1 == day2) && (month1 == month2) && (year1 == year2)) {
			return true;
		}
		return false;
	}

	/**
	 * Diferença em dias entre duas datas desprezando a hora
	 * 
	 * @param dataMaior
	 * @param dataMenor
	 * @return int - diferença em dias entre duas datas desprezando a hora
	 */
	public static int diferencaDias(Date dataMaior, Date dataMenor) {
		Date dt1 = DateUtil.removerHora(dataMaior);
		Date dt2 = DateUtil.removerHora(dataMenor);

		return (int) Math.round((double) (dt1.getTime() - dt2.getTime()) / MSEC_PER_DAY);
	}

	public static Date removerHora(final Date data) {
		final Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
	
	/**
	 * @param date
	 *            - data que será feito o parse para a estrutura String
	 * @param format
	 *            - máscara que será utilizada (dd/MM/yyyy HH:mm:ss).
	 * @return parse da data - String
	 */
	public static String parse(Date date, String format) {
		if (date == null) {
			return null;
		}
		try {
			DateFormat dateFormat = new SimpleDateFormat(format);
			return dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @param date
	 *            - data que será formatada
	 * @param format
	 *            - máscara que será utilizada (dd/MM/yyyy HH:mm:ss).
	 * @return data formatada - String
	 */
	public static String parseToString(String date, String format) {
		if (date == null) {
			return null;
		}
		return parse(parse(date, format), format);
	}

	/**
	 * @param data
	 *            - data que será feito o parse para a estrutura Date
	 * @param format
	 *            - máscara que será utilizada (dd/MM/yyyy HH:mm:ss).
	 * @return parse da data - Date
	 */
	public static Date parse(String data, String format) {
		Date date = null;
		if (StringUtil.isEmpty(data)) {
			return null;
		}
		try {
			date = new SimpleDateFormat(format).parse(data);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Gera um Passcode de seis dígitos a partir de uma data.
	 * 
	 * @param dt
	 *            - Data para ser convertida
	 * @return - Passcode
	 */
	public static String dateToPasscode(final Date dt) {
		int dd = dt.getDate();
		int mm = dt.getMonth() + 1;
		int yy = dt.getYear() % 100;
		int sum1 = dd / 10 + dd % 10 + mm / 10 + mm % 10 + yy / 10 + yy % 10;
		long sum2 = dd * 11 + mm * 43 + sum1 * 97;
		int pc = (int) ((sum2 * 123456) % 1000000);

		return "" + String.format("%06d", pc);
	}

	/**
	 * Gera um Passcode para a data de hoje a partir do relógio do sistema
	 * 
	 * @return - Passcode para o dia de hoje
	 */
	public static String nowToPasscode() {
		return dateToPasscode(new Date());
	}

	/**
	 * Hora ("00" a "23") do relogio do sistema operacional, lida por um comando externo e nao
	 * pelo fuso da JVM: "echo %time%" no Windows, "date +%H" nos demais.
	 *
	 * @return a hora com dois digitos, ou null se o comando nao escreveu nada.
	 * @throws ExcecaoCorrecaoHorarioVerao se o comando falhou ou a saida nao comeca pela hora.
	 */
	public static String getHoraSistema() throws ExcecaoCorrecaoHorarioVerao {
		String[] comando = OSUtil.getOS() == OSUtil.SistemaOperacional.WINDOWS
				? new String[] { "cmd", "/c", "echo %time%" }
				: new String[] { "date", "+%H" };
		String saida;
		try {
			Process processo = new ProcessBuilder(comando).redirectErrorStream(true).start();
			try (BufferedReader leitor = new BufferedReader(
					new InputStreamReader(processo.getInputStream(), Charset.defaultCharset()))) {
				saida = leitor.readLine();
			}
			processo.waitFor();
		} catch (IOException e) {
			throw new ExcecaoCorrecaoHorarioVerao("Erro ao ler a hora do sistema: " + e.getMessage(), e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new ExcecaoCorrecaoHorarioVerao("Leitura da hora do sistema interrompida", e);
		}
		if (saida == null || saida.trim().isEmpty()) {
			return null;
		}
		// Windows escreve " 9:05:12,34" ou "09:05:12.34"; "date +%H" escreve so "09".
		String hora = saida.trim().split(":")[0].trim();
		if (!hora.matches("\\d{1,2}") || Integer.parseInt(hora) > 23) {
			throw new ExcecaoCorrecaoHorarioVerao("Hora do sistema invalida: " + saida);
		}
		return hora.length() == 1 ? "0" + hora : hora;
	}

	/**
	 * Diferenca em horas da hora da JVM para a hora do sistema, no intervalo de -12 a 12, contando
	 * a virada do dia: JVM 10 e sistema 9 dao -1; JVM 0 e sistema 23 tambem dao -1.
	 */
	public static int getDiffHorasTz(int horaJvm, int horaSistema) {
		int diferenca = horaSistema - horaJvm;
		if (diferenca > 12) {
			diferenca -= 24;
		} else if (diferenca < -12) {
			diferenca += 24;
		}
		return diferenca;
	}
}
