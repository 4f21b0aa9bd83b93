package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.domain.RetornoConfirmacao;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;

import java.util.function.Function;

/**
 * define os dados utilizados por um processo de confirmação do usuário
 */
public class DadosCapturaConfirmacao {
    /**
     * Null until classificaEventoConfirmacao first runs. Each call overwrites it, so it holds only
     * the latest event's result.
     */
    private RetornoConfirmacao retornoConfirmacao; // "variável de retorno" preenchida pelo processo de captura
    /**
     * Must not be null, since classificaEventoConfirmacao calls it without a check. Events to be
     * ignored should map to NAO_CLASSIFICADO.
     */
    private final Function<EventoDispositivoEntrada, RetornoConfirmacao> fncClassificaEvento;
    private final boolean habilitaEvtPin;
    private final boolean habilitaEvtTeclado;
    /**
     * No range check is made, so zero or negative values are stored unchanged.
     */
    private final int timeout;
    
    /**
     * @param habilitaEvtPin indica se clique na tecla do pin é válido
     * @param habilitaEvtTeclado indica se evento da tecla numérica é válido
     * @param timeout tempo máximo de espera pela confirmação
     * @param fncClassificaEvento referência para a função de classificação do evento para um tipo de retorno de confirmação
     */
    public DadosCapturaConfirmacao(
            boolean habilitaEvtPin,
            boolean habilitaEvtTeclado, 
            int timeout, 
            Function<EventoDispositivoEntrada, RetornoConfirmacao> fncClassificaEvento) {
        this.habilitaEvtPin = habilitaEvtPin;
        this.habilitaEvtTeclado = habilitaEvtTeclado;
        this.timeout = timeout;
        this.fncClassificaEvento = fncClassificaEvento;
    }
    
    /**
     * retorna indicador se as ações realizadas no pin devem ser tratadas
     * @return boolean
     */
    public boolean getHabilitaEvtPin() {
        return habilitaEvtPin;
    }
    
    /**
     * retorna indicador se as ações realizadas no teclado devem ser tratadas
     * @return boolean
     */
    public boolean getHabilitaEvtTeclado() {
        return habilitaEvtTeclado;
    }

    /**
     * efetua a classificação do evento para um tipo de RetornoConfirmacao, e indica se a classificação não foi NAO_CLASSIFICADO
     * @param evento EventoDispositivoEntrada
     * @return boolean
     */
    public boolean classificaEventoConfirmacao(EventoDispositivoEntrada evento) {
        // The result is stored before it is tested, so a NAO_CLASSIFICADO result also replaces the
        // previous one.
        this.retornoConfirmacao = fncClassificaEvento.apply(evento);
        return this.retornoConfirmacao != RetornoConfirmacao.NAO_CLASSIFICADO;
    }
    
    /**
     * retorna o tipo de retorno da confirmação, efetuado anteriormente
     * através do método classificaEventoConfirmacao
     * @return RetornoConfirmacao
     */
    public RetornoConfirmacao getRetornoConfirmacao() {
        // Null if no event has been classified yet.
        return retornoConfirmacao;
    }

    /**
     * retorna o tempo máximo de espera
     * @return int
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Leaves out the classifier function and the current result.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DadosCapturaConfirmacao={");
        sb.append("habilitaEvtPin=");
        sb.append(this.habilitaEvtPin);
        sb.append(", habilitaEvtTeclado=");
        sb.append(this.habilitaEvtTeclado);
        sb.append(", timeout=");
        sb.append(this.timeout);
        sb.append('}');
        return sb.toString();
    }
    
}
