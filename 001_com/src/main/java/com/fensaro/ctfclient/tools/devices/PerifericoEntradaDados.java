package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.ClassUtil;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Classe abstrata que representa um periferico de entrada de dados. Notificador
 * de eventos do tipo EventoDispositivoEntrada.
 * 
 * <br>
 * O código exemplo abaixo ilustra o envio do evento:<br>
 * <br>
 * <blockquote>
 * <pre>
 * EventoDispositivoEntrada evt = 
 *     new EventoDispositivoEntrada(this, valorEntrada);
 * eventoOcorrido(evt);
 * </pre>
 * </blockquote>
 */

public abstract class PerifericoEntradaDados extends Periferico {

    /** Tempo de espera padrão enquanto uma rotina está suspensa */
    public static final long TIMEOUT_SUSPENSAO_DEFAULT = 50;
    private final MinoniaLogger logger = CTFClientCore
            .getMinoniaLoggerFactory().getLogger(PerifericoEntradaDados.class);

    private volatile boolean emSuspensao;

    /** Usar para suspender esse dispositivo temporariamente. */
    public void setEmSuspensao(boolean emSuspensao) {
        this.emSuspensao = emSuspensao;
    }

    /** Usar para suspender esse dispositivo temporariamente. */
    public boolean isEmSuspensao() { return this.emSuspensao; }

    /**
     * Declared before threadEventos because field initializers run in order and the thread starts
     * in its own constructor, so the queue must already exist when it first runs.
     */
    FilaEventos filaEventos = new FilaEventos();

    /**
     * Created and started together with this object. It runs, waiting between batches, until
     * liberaRecursos calls finaliza, and a finished thread is never started again.
     */
    ThreadDisparaEventos threadEventos = new ThreadDisparaEventos();

    /**
     * true se em leitura sincrona, false se assincrona
     */
    boolean emLeituraSincrona = false;

    /**
     * Evento recebido durante uma chamada a leitura direta
     * (leValorDireto), ou null nas demais situacoes
     */
    EventoDispositivoEntrada evtLeValor = null;

    /**
     * Lista de atributos PerifericoEntradaDadosListener registrados para
     * notificacao de eventos bufferizados.
     */
    private final Vector<PerifericoEntradaDadosListener> ouvintesBuf = new Vector<PerifericoEntradaDadosListener>();

    /**
     * Lista de atributos PerifericoEntradaDadosListener registrados para
     * notificacao de eventos NAO bufferizados.
     */
    private final Vector<PerifericoEntradaDadosListener> ouvintesNaoBuf = new Vector<PerifericoEntradaDadosListener>();

    /**
     * Adiciona o ouvinte indicado a lista de ouvintes bufferizados,
     * interessados no recebimento de eventos provenientes deste periferico.
     * Os eventos sao colocados em uma fila e entregues por uma thread
     * propria.
     */
    public synchronized void addListener(PerifericoEntradaDadosListener ouvinte)
    {
        // Listeners added this way receive events on the dispatcher thread, not on the thread that
        // raised the event.
        addListener(ouvinte, true);
    }

    /**
     * Adiciona o ouvinte indicado a lista de interessados no recebimento
     * de eventos provenientes deste periferico. Ouvintes bufferizados
     * recebem os eventos por meio da fila de eventos; os nao bufferizados
     * sao notificados imediatamente atraves de seu metodo eventoOcorrido().
     */
    public synchronized void addListener(PerifericoEntradaDadosListener ouvinte, boolean utilizarBuffer)
    {
        // There is no duplicate check, so a listener added twice is notified twice per event.
        if(utilizarBuffer)
        {
            ouvintesBuf.add(ouvinte);
            logger.debug(MessageFormat.format("{0}: adicionado ouvinte bufferizado {1}",
                                              ClassUtil.getSimpleClassName(this),
                                              ouvinte));
        }
        else
        {
            ouvintesNaoBuf.add(ouvinte);
            logger.debug(MessageFormat.format("{0}: adicionado ouvinte nao-bufferizado {1}",
                                              ClassUtil.getSimpleClassName(this),
                                              ouvinte));
        }
    }

    /**
     * Notifica a ocorrencia de um determinado evento. Como a fila de 
     * ouvintes bufferizados eh disparada em uma thread diferente,
     * este metodo retorna imediatamente. Todavia, as notificações 
     * para os ouvintes não bufferizados eh feita nesta mesma thread.
     */
    protected synchronized void eventoOcorrido(EventoDispositivoEntrada evt)
    {
        final String thisSimpleClassName = ClassUtil.getSimpleClassName(this);
        final String evtSimpleClassName = ClassUtil.getSimpleClassName(evt);

        logger.debug(MessageFormat.format("{0}: ocorrido o evento {1}",
                                          thisSimpleClassName,
                                          evtSimpleClassName));


        // While a leValorDireto call is waiting, the event goes only to that reader. It is neither
        // queued nor passed to any listener.
        if(emLeituraSincrona)
        {
            logger.debug(MessageFormat.format("{0}: notificando leitura sincrona",
                                              thisSimpleClassName));
            evtLeValor = evt;
            // Wakes the reader blocked in wait() inside leValorDireto, which waits on this same
            // monitor.
            notifyAll();
            return;
        }
        if (ouvintesBuf.size() > 0)
        {
            logger.debug(MessageFormat.format("{0}: inserindo {1} na fila e notificando ouvintes",
                                              thisSimpleClassName,
                                              evtSimpleClassName));
            // The event is queued before the dispatcher is woken, so the dispatcher finds it when
            // it resumes draining.
            filaEventos.inserirEvento(evt);
            threadEventos.prossegue();
        }

        if (ouvintesNaoBuf.size() > 0)
        {
            logger.debug("Classes a serem notificadas, nao-bufferizadas: {}",
                         ouvintesNaoBuf);
            for (PerifericoEntradaDadosListener listener : new Vector<PerifericoEntradaDadosListener>(ouvintesNaoBuf)) {
                logger.debug(MessageFormat.format("{0}: notificando ouvinte " +
                                                  "nao-bufferizado {1}",
                                                  thisSimpleClassName,
                                                  listener));
                // Runs on the caller's thread while this object's lock is held, so a slow listener
                // delays every other synchronized method of the device.
                listener.eventoOcorrido(evt);
            }
        }
    }

    /**
     * Retorna o proximo dado obtido por este periferico, caso este
     * esteja na fila de eventos. Em caso negativo, o metodo fica
     * bloqueado ate que a leitura seja feita.
     * 
     * <b> Esta leitura eh realizada por meio da rotina
     * leValorDireto com o modo paralisaFila ligado, o que pausa
     * a thread de disparo de eventos durante a leitura.</b>
     * 
     * Se o dispositivo nao estiver habilitado para recebimento de dados,
     * ocorre um ExcecaoPerifericos.
     */
    public synchronized EventoDispositivoEntrada leValor() throws ExcecaoPerifericos
    {
        // Queued events are returned oldest first, before any direct read. An event taken here is
        // no longer delivered to buffered listeners.
        EventoDispositivoEntrada evt = filaEventos.obterProximoEvento();

        if(evt == null)
        {
            logger.debug(MessageFormat.format("{0}: nenhum evento na fila, chamando leitura direta",
                                              ClassUtil.getSimpleClassName(this)));
            // Blocks until the next event arrives, and throws PED01 if the device is not enabled.
            evt = leValorDireto(true);
        }

        logger.debug(MessageFormat.format("{0}: obtido {1}",
                                          ClassUtil.getSimpleClassName(this),
                                          ClassUtil.getSimpleClassName(evt)));
        return evt;
    }

    /**
     * Limpa todos os eventos na fila, caso existam.
     */
    public synchronized void limpaFilaEventos()
    {
        logger.debug(MessageFormat.format("{0}: limpando fila de eventos",
                                          ClassUtil.getSimpleClassName(this)));
        filaEventos.limparEventos();
    }

    /**
     * Desabilita o dispositivo, limpando todos os eventos
     * ainda nao solicitados.
     */
    public synchronized void desabilita() throws ExcecaoPerifericos
    {
        logger.debug(MessageFormat.format("{0}: desabilitando",
                                          ClassUtil.getSimpleClassName(this)));
        // Only pending events are dropped; listeners stay registered.
        limpaFilaEventos();
    }

    public synchronized void liberaRecursos() throws ExcecaoPerifericos
    {
        logger.debug(MessageFormat.format("{0}: liberando recursos...",
                                          ClassUtil.getSimpleClassName(this)));
        // desabilita runs only on an enabled device, but the dispatcher is stopped either way.
        if(getHabilitado())
            desabilita();
        else
            logger.debug(MessageFormat.format("{0}: estava desabilitado",
                                              ClassUtil.getSimpleClassName(this)));

        logger.debug(MessageFormat.format("{0}: finalizando thread",
                                          ClassUtil.getSimpleClassName(this)));
        // After this, prossegue and pausa only log an error, so buffered events are no longer
        // dispatched.
        threadEventos.finaliza();
        logger.debug(MessageFormat.format("{0}: recursos liberados",
                                          ClassUtil.getSimpleClassName(this)));
    }

    /**
     * Remove o ouvinte da lista de registrados para
     * ouvir este periferico.
     */
    public synchronized void removeListener(PerifericoEntradaDadosListener ouvinte)
    {
        // Both lists are checked because a listener may be registered in either mode.
        // Vector.remove drops only the first match, so a listener added twice stays registered
        // once.
        if(ouvintesBuf.remove(ouvinte))
            logger.debug("{}: removido ouvinte bufferizado {}",
                         ClassUtil.getSimpleClassName(this),
                         ouvinte);
        if(ouvintesNaoBuf.remove(ouvinte))
            logger.debug("{}: removido ouvinte nao-bufferizado {}",
                         ClassUtil.getSimpleClassName(this),
                         ouvinte);
    }

    /**
     * <p>
     * Rotina generica de leitura de valores para este dispositivo. O
     * metodo aguarda sincronamente a chegada do proximo evento recebido
     * pelo dispositivo.
     * </p>
     * 
     * <p>
     * Se o dispositivo nao estiver habilitado para recebimento de dados,
     * ocorre um ExcecaoPerifericos.
     * </p>
     * 
     * @param paralisaFila
     *        Caso seja true, pausa a thread de disparo de eventos
     *        bufferizados durante a leitura, retomando-a em seguida.
     */
    public synchronized EventoDispositivoEntrada leValorDireto(boolean paralisaFila)
            throws ExcecaoPerifericos
    {
        final String thisSimpleClassName = ClassUtil.getSimpleClassName(this);
        final boolean isDebugEnabled = logger.isDebugEnabled();

        logger.debug("{}: lendo valor diretamente, paralisaFila = {}",
                     thisSimpleClassName,
                     paralisaFila);

        // Checked before any flag changes, so a refused read leaves the dispatcher running and
        // events still routed to listeners.
        if(!this.getHabilitado())
        {
            logger.debug(MessageFormat.format("{0}: nao habilitado",
                                              thisSimpleClassName));
            throw new ExcecaoPerifericos("PED01", thisSimpleClassName + " nao esta habilitado");
        }

        // Set before waiting so that eventoOcorrido hands the next event to this reader instead of
        // to the queue and listeners.
        emLeituraSincrona = true;

        // Makes the dispatcher stop after its current event, so it does not deliver queued events
        // while this read waits.
        if(paralisaFila)
            threadEventos.pausa();

        // An event stored before the wait is taken at once.
        EventoDispositivoEntrada retorno = evtLeValor;

        // Looped because wait can return without an event having been stored; only a stored event
        // ends the read.
        while(retorno == null)
        {
            try {
                logger.debug("{}: esperando notificacao...",
                             thisSimpleClassName);
                // Releases this object's lock so that eventoOcorrido, which is also synchronized,
                // can run and store the event.
                wait();
                logger.debug("saiu do wait do leValorDireto");
            } catch (Exception e) {
                // An interrupt or other exception is only logged and the loop waits again, so the
                // read still ends only with an event.
                logger.debug("{}: erro em leitura direta: {}",
                             thisSimpleClassName,
                             e.getMessage()); 
            }
            retorno = evtLeValor;
            if (isDebugEnabled) {
                logger.debug("{}: recebido {}",
                             thisSimpleClassName,
                             ClassUtil.getSimpleClassName(retorno));
            }
        }

        // Wakes the dispatcher, which then resumes draining queued events.
        if(paralisaFila)
            threadEventos.prossegue();

        // Both are reset so that later events go back to listeners and the next read waits for a
        // new event.
        emLeituraSincrona = false;
        evtLeValor = null;

        return retorno;
    }    

    /**
     * Classe privada que controla o buffer de eventos,
     * ou seja, os localmente notificaveis.<br>
     * Os eventos podem ser limpos do buffer via
     * metodo limparEventos
     */
    private class FilaEventos {

        /**
         * Shared by eventoOcorrido, leValor and the dispatcher thread. Each Vector call is
         * synchronized on its own.
         */
        private final Vector<EventoDispositivoEntrada> fila = new Vector<EventoDispositivoEntrada>();

        /**
         * construtor por omissao
         */
        public FilaEventos() {
        }

        /**
         * Insere um evento na fila
         */
        public void inserirEvento(EventoDispositivoEntrada evt)
        {
            fila.add(evt);
        }

        /**
         * Limpa todos os eventos da fila
         */
        public void limparEventos()
        {
            fila.clear();
        }

        /**
         * Obtem o proximo evento na fila, ou null caso a fila
         * esteja vazia.
         */
        public EventoDispositivoEntrada obterProximoEvento()
        {
            if (fila.isEmpty()) {
                // The class name logged here is the queue's, not the device's.
                logger.debug(MessageFormat.format("{0}: sem eventos na fila",
                                                  ClassUtil.getSimpleClassName(this)));
                return null;
            }
            else {
                // Removing from the head gives the events out in arrival order.
                EventoDispositivoEntrada event = fila.remove(0);
                logger.debug(MessageFormat.format("{0}: {1} obtido da fila",
                                                  ClassUtil.getSimpleClassName(this),
                                                  ClassUtil.getSimpleClassName(event)));
                return event;
            }
        }

        /**
         * Retorna o tamanho da fila
         */
        public int tamanho()
        {
            return fila.size();
        }
    }

    /**
     * Delivers queued events to buffered listeners on its own thread. It drains the queue, then
     * waits on its own monitor until prossegue or finaliza wakes it.
     */
    private class ThreadDisparaEventos extends Thread {
        private boolean finalizada = false;
        private boolean pausada = false;

        /**
         * construtor default; inicia a thread
         */
        public ThreadDisparaEventos() {
            logger.debug("Iniciada a thread ThreadDisparaEventos");
            this.start();
        }

        /**
         * Only the first call has an effect. The flag is never cleared, so the thread cannot run
         * again.
         */
        public synchronized void finaliza() {
            if (logger.isDebugEnabled()) {
                logger.debug("Finaliza thread e notifica todos nesse objeto {}", this);
            }
            if (finalizada) {
                logger.error("Thread j\u00e1 est\u00e1 finalizada e precisa ser recriada para que o finalizada tenha efeito");
            }
            else {
                finalizada = true;

                // Wakes the thread if it is waiting, so that run sees finalizada and exits.
                notifyAll();
            }            
        }

        /**
         * Only sets a flag, which the drain loop checks after each event. The thread then stops at
         * its next wait.
         */
        public void pausa() {
            if (logger.isDebugEnabled()) {
                logger.debug("Pausa thread nesse objeto {}", this);
            }
            if (finalizada) {
                logger.error("Thread j\u00e1 est\u00e1 finalizada e precisa ser recriada para que o pausa tenha efeito");
            }
            else {
                pausada = true;
            }
        }

        public synchronized void prossegue() {
            if (logger.isDebugEnabled()) {
                logger.debug("Notifica outras threads nesse objeto {}", this);
            }
            if (finalizada) {
                logger.error("Thread j\u00e1 est\u00e1 finalizada e precisa ser recriada para que o prossegue tenha efeito");
            }
            else {
                // Wakes the thread from its wait. While it is still draining there is no waiter,
                // and the call has no effect.
                notifyAll();
            }
        }

        public void run() {
            logger.debug("Iniciando run da thread");
            final boolean isDebugEnabled = logger.isDebugEnabled();

            // Each pass drains events until the queue is empty, a pause is requested or the thread
            // is finished.
            while(!finalizada) {
                EventoDispositivoEntrada evt;{
                    do {
                        evt = filaEventos.obterProximoEvento();

                        if (evt != null) {
                            if (ouvintesBuf.size() > 0) {
                                logger.debug("Classes a serem notificadas, bufferizadas: {}",
                                             ouvintesBuf);
                                // Listeners are called on this thread without holding the device's
                                // lock.
                                for (PerifericoEntradaDadosListener perifericoEntradaDadosListener : new Vector<PerifericoEntradaDadosListener>(ouvintesBuf)) {
                                    perifericoEntradaDadosListener.eventoOcorrido(evt);
                                }
                            }
                        }
                    } while (!finalizada && !pausada && evt != null);
                }

                if (!finalizada) {
                    if (isDebugEnabled) {
                        logger.debug("Pausada ou com evento? pausada={}, evt={}",
                                     String.valueOf(pausada),
                                     evt);
                    }
                    // wait needs this thread object's monitor, which is the one prossegue and
                    // finaliza notify.
                    synchronized(this)
                    {
                        try {
                            if (!finalizada && (pausada || filaEventos.tamanho() == 0))
                                wait();
                            logger.debug("saiu do wait do ThreadDisparaEventos");
                        } catch (Exception e) {
                            logger.warn("saiu do wait do ThreadDisparaEventos atav\u00e9s da exce\u00e7\u00e3o: {}",
                                        e.getMessage());
                        }
                    }
                    // Cleared after waking so the next pass drains again.
                    pausada = false;
                }
            }

            logger.debug("Thread finalizada por completo");
        }
    }

    /**
     * Este metodo deve ser invocado em toda rotina executada a partir da chamada de
     * leitura de dados, como por exemplo em leValor().
     * Desta forma, durante a suspensão a rotina fica impossibilitada de prosseguir
     * a linha original de execução.
     */
    protected void esperaSeEmSuspensao() {
        // Polls every 50 ms by default.
        esperaSeEmSuspensao(TIMEOUT_SUSPENSAO_DEFAULT);
    }

    /**
     * Este metodo deve ser invocado em toda rotina executada a partir da chamada de
     * leitura de dados, como por exemplo em leValor().
     * Desta forma, durante a suspensão a rotina fica impossibilitada de prosseguir
     * a linha original de execução.
     * @param timeout Intervalo, em milissegundos, entre as verificacoes
     *                do estado de suspensao.
     */
    protected void esperaSeEmSuspensao(long timeout) {
        // Read once before the loop, so the end message is logged only when the routine was
        // actually held.
        boolean suspendeu = isEmSuspensao();

        // The state is polled. After setEmSuspensao(false) the caller resumes within one interval,
        // for example at most about 50 ms with the default.
        while(isEmSuspensao())
        {
            logger.trace("Em suspens\u00e3o");
            try {
                // An interrupt is ignored and polling continues, so only setEmSuspensao(false)
                // releases the caller.
                Thread.sleep(timeout);
            }catch(InterruptedException ie) {
            }
        }

        if (suspendeu) {
            logger.debug(MessageFormat.format("{0}: fim da suspensao",
                                              ClassUtil.getSimpleClassName(this)));
        }
    } 
}
