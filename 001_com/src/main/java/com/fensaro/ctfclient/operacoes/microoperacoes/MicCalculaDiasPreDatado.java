/*
 * Sets the API input due date to today plus the maximum number of post-dated days taken from the
 * API output in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MicCalculaDiasPreDatado {

    public static final String SUCCESS  = "SUCCESS";
    public static final String ERROR    = "ERROR";

    public String execute(Process dados) {
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

        SimpleDateFormat df = new SimpleDateFormat("ddMMyy");

        df.setLenient(false);

        Calendar calendar = new GregorianCalendar();

        try {
            // Formatting today as ddMMyy and parsing it back drops the time of day, so the
            // calendar starts at midnight of the current date.
            calendar.setTime(df.parse(df.format(new Date())));
        } catch (ParseException e) {
            return ERROR;
        }
        // For example, with a maximum of 30 days the due date becomes midnight thirty days from
        // today.
        calendar.add(Calendar.DATE,saida.getMaximaDiaPre());
        entradaApiTefC.setDataVencimento(calendar.getTime());

        return SUCCESS;

    }
}
