/*
 * Models a post-dated plan with a scheduled date, a guarantee type and day or month limits on how
 * far ahead that date may fall. isDataAgendamentoValida strips the time of day from both dates. It
 * then requires the date to reach the minimum set by isDataMinAgendamento and caps it by the day
 * limit or, if that is negative, by the month limit. Limits of -1 leave a cap unset, and the
 * minimum defaults to zero days, which is today.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PlanoPreDatado extends Plano {

    private Date dataAgendamento;
    /**
     * Compared against COM_GARANTIA or SEM_GARANTIA; the constructor starts it at -1, which
     * matches neither.
     */
    private int tipoGarantia;
    /**
     * A negative value disables the day cap; at zero or above it takes priority over
     * prazoAgendamentoMes.
     */
    private int prazoAgendamentoDia = -1;
    /**
     * Days after today before which a scheduled date is rejected; 0 accepts today itself.
     */
    private int prazoMinimoAgendamentoDia = 0;
    private int prazoAgendamentoMes = -1;

    public final static int COM_GARANTIA = 1;
    public final static int SEM_GARANTIA = 2;

    public PlanoPreDatado() {
        tipoGarantia = -1;
    }

    public Date getDataAgendamento() {
        return dataAgendamento;
    }

    public void setDataAgendamento(Date dataAgendamento) {
        this.dataAgendamento = dataAgendamento;
    }

    public int getTipoGarantia() {
        return tipoGarantia;
    }

    public void setTipoGarantia(int tipoGarantia) {
        this.tipoGarantia = tipoGarantia;
    }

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
     * Null dates throw NullPointerException from format, because only ParseException is caught.
     */
    public boolean isDataAgendamentoValida(Date nowDate, Date dataAgendamento) {
        try {
            // Retirando possíveis horas das datas
            SimpleDateFormat nowFormat = new SimpleDateFormat("ddMMyyyy");
            // Formatting to ddMMyyyy and parsing back drops the time, so 18:00 and 09:00 on the
            // same day compare equal.
            nowDate = nowFormat.parse(nowFormat.format(nowDate));
            dataAgendamento = nowFormat.parse(nowFormat.format(dataAgendamento));

            //Validando se a data de agendamento é maior ou igual à data mínima de
            //agendamento
            if (!isDataMinAgendamento(nowDate, dataAgendamento)) {
                return false;
            }

            GregorianCalendar calender = new GregorianCalendar();
            calender.setTime(nowDate);

            // Example: with today 10 Mar and a cap of 30, the limit is 9 Apr; 9 Apr passes and 10
            // Apr fails. A cap of 0 accepts only today.
            if (getPrazoAgendamentoDia() >= 0) {
                calender.add(Calendar.DATE, getPrazoAgendamentoDia());
                return !dataAgendamento.after(calender.getTime());
            } else if (getPrazoAgendamentoMes() < 0) {
                return true;
            } else {
                // Calendar month addition clamps the day, so 31 Jan plus one month gives the last
                // day of February.
                calender.add(Calendar.MONTH, getPrazoAgendamentoMes());
                return !dataAgendamento.after(calender.getTime());
            }
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Normalises both dates itself, so it can be called on its own. Example: a minimum of 2 with
     * today 10 Mar makes 12 Mar the earliest date accepted, and 11 Mar fails.
     */
    public boolean isDataMinAgendamento(Date nowDate, Date dataAgendamento) {
        try {
            // Retirando possíveis horas das datas
            SimpleDateFormat nowFormat = new SimpleDateFormat("ddMMyyyy");
            nowDate = nowFormat.parse(nowFormat.format(nowDate));
            dataAgendamento = nowFormat.parse(nowFormat.format(dataAgendamento));

            GregorianCalendar calenderAgendMin = new GregorianCalendar();
            calenderAgendMin.setTime(nowDate);
            calenderAgendMin.add(Calendar.DATE, getPrazoMinimoAgendamentoDia());

            if (!dataAgendamento.before(calenderAgendMin.getTime())) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            return false;
        }
    }

    public int getPrazoMinimoAgendamentoDia() {
        return prazoMinimoAgendamentoDia;
    }

    public void setPrazoMinimoAgendamentoDia(int prazoMinimoAgendamentoDia) {
        this.prazoMinimoAgendamentoDia = prazoMinimoAgendamentoDia;
    }
}
