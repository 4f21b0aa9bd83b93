/*
 * Finds a fixed GMT-offset time zone whose hour matches the system hour from
 * DateUtil.getHoraSistema, and caches it in static fields. getTimezoneAlternativa computes it
 * lazily, corrigirTimezone installs it as the JVM default on its first call only, and a failed
 * lookup leaves its reason for getUltimoErro.
 */
package com.fensaro.ctfclient.tools.util;

import com.fensaro.ctfclient.excecoes.ExcecaoCorrecaoHorarioVerao;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Classe responsável por corrigir problemas de alteração de horário de verão.
 */
public class CorretorHorarioVerao {

	private static TimeZone timeZoneOriginal = TimeZone.getDefault();
	private static TimeZone timeZoneAlternativa;
	private static boolean procurouTimeZoneAlternativa;
	private static boolean tentouCorrigir = false;

	private static String ultimoErro;

	public static TimeZone getTimezoneAlternativa() {
		// The search runs once, because procurouTimeZoneAlternativa is set even when the search
		// fails or throws, so a null result is never retried.
		if (!procurouTimeZoneAlternativa && timeZoneAlternativa == null) {
			try {
				timeZoneOriginal = TimeZone.getDefault();
				timeZoneAlternativa = obtemTimezoneAlternativa();
			} catch (Throwable t) {
			}
			procurouTimeZoneAlternativa = true;
		}
		return timeZoneAlternativa;
	}

	private static TimeZone obtemTimezoneAlternativa() {
		try {
			String horaSistemaStr = DateUtil.getHoraSistema();
			if (horaSistemaStr != null) {
				int horaSistema = Integer.parseInt(horaSistemaStr);

				String gmtTzID = null;
				// Repeats until the system hour read after the computation equals the one used, so
				// an hour change between reads triggers a recompute; for example, a JVM offset of
				// -2 plus a difference of -1 gives GMT-3, and a sum of 0 gives GMT+0.
				while (true) {
					int offsetHorasJvm = (Calendar.getInstance().get(Calendar.DST_OFFSET)
							+ Calendar.getInstance().get(Calendar.ZONE_OFFSET)) / (1000 * 60 * 60);
					int horaJvm = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
					int diffJvmSistema = DateUtil.getDiffHorasTz(horaJvm, horaSistema);
					gmtTzID = "GMT" + (offsetHorasJvm + diffJvmSistema >= 0 ? "+" : "") + (offsetHorasJvm + diffJvmSistema);
					String horaSistemaStrVerificacao = DateUtil.getHoraSistema();
					if (horaSistemaStr.equals(horaSistemaStrVerificacao)) {
						return TimeZone.getTimeZone(gmtTzID);
					} else if (horaSistemaStrVerificacao == null) {
						return null;
					}
					horaSistemaStr = horaSistemaStrVerificacao;
					horaSistema = Integer.parseInt(horaSistemaStr);
				}

			}
			return null;
		} catch (ExcecaoCorrecaoHorarioVerao e) {
			ultimoErro = e.getMessage();
			return null;
		}
	}

	public static TimeZone getTimeZoneOriginal() {
		if (timeZoneOriginal == null) {
			timeZoneOriginal = TimeZone.getDefault();
		}
		return timeZoneOriginal;
	}

	public static boolean corrigirTimezone() {
		TimeZone tz = getTimezoneAlternativa();
		// Only the first call changes the default; later calls still report whether a zone was
		// found.
		if (tz != null && !tentouCorrigir) {
			TimeZone.setDefault(tz);
		}
		if (!tentouCorrigir) {
			tentouCorrigir = true;
		}
		return tz != null;
	}

	public static String getUltimoErro() {
		return ultimoErro;
	}
}
