package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoValorInvalido;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.constants.TiposPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.EventoLeitorCartao;
import com.fensaro.ctfclient.tools.devices.postef.EventoPOSTef;
import com.fensaro.ctfclient.tools.util.ClassUtil;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Classe central responsável pelo gerenciamento de eventos ocorridos nos dispositivos de entrada de dados
 */
public class EntradaDeDados implements TiposPerifericos, PerifericoEntradaDadosListener {

    /**
     * Events from each assigned device arrive through eventoOcorrido. Each one goes either to a
     * waiting direct read (evtLeValor) or, if capture for its type is on, to filaEventos. The
     * dispatch thread drains filaEventos to the listener sets. Routing and the direct-read slot
     * are changed only while holding this object's monitor.
     */
    private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(EntradaDeDados.class);

    private Pin pin;
    private boolean pinHabilitado;

    private Teclado teclado;
    private boolean tecladoHabilitado;

    private Scanner scanner;
    private boolean scannerHabilitado;

    private ILeitorCartaoHandler leitorCartao;
    private boolean leitorCartaoHabilitado;

    private final FilaEntradaDeDados filaEventos = new FilaEntradaDeDados();

    private final ConjuntoListener ouvintesTeclado = new ConjuntoListener();
    private final ConjuntoListener ouvintesScanner = new ConjuntoListener();
    private final ConjuntoListener ouvintesLeitorCartao = new ConjuntoListener();
    private final ConjuntoListener ouvintesPin = new ConjuntoListener();
    private final ConjuntoListener ouvintesBalanca = new ConjuntoListener();

    // Chamadas de leValor
    private EventoDispositivoEntrada evtLeValor;
    private boolean leitorCartaoSinc;
    private boolean leitorDocumentoSinc;
    private final ConjuntoListener ouvintesGenerico = new ConjuntoListener();
    private boolean pinSinc;
    private boolean scannerSinc;
    private boolean tecladoSinc;

    // Leitor de documento
    private LeitorDocumento leitorDocumento;
    private boolean leitorDocumentoHabilitado;
    private final ConjuntoListener ouvintesLeitorDocumento = new ConjuntoListener();

    /**
     * This field must stay declared after filaEventos and all listener sets. Its thread starts as
     * soon as it is built, and field initializers run in declaration order. Declared earlier,
     * run() would find those fields still null.
     */
    private final ThreadDisparaEventos threadEventos = new ThreadDisparaEventos();

    /**
     * Construtor da classe
     */
    public EntradaDeDados() {
        // With no devices assigned, every capture flag is off and any direct read returns an empty
        // generic event.
        this(null, null, null, null);
    }

    /**
     * Construtor da classe
     *
     * @param teclado Objeto que representa o teclado
     */
    public EntradaDeDados(Teclado teclado) {
        this(teclado, null, null, null);
    }

    /**
     * Construtor da classe
     *
     * @param teclado        Objeto que representa o teclado
     * @param scanner        Objeto que representa o leitor de código de barras
     * @param leitorCartao   Objeto que representa o leitor de cartão
     * @param pin            Objeto que representa o PINPAD
     */
    public EntradaDeDados(Teclado teclado,
                          Scanner scanner,
                          ILeitorCartaoHandler leitorCartao,
                          Pin pin) {
        // Each setter attaches the device and leaves its capture off. Until the habilita* methods
        // are called, events reach only a waiting direct read.
        setTeclado(teclado);
        setScanner(scanner);
        setLeitorCartao(leitorCartao);
        setPin(pin);
    }

    /**
     * Desabilita a captura de eventos do leitor de cartão
     */
    public void desabilitaLeitorCartao()
    {
        logger.debug("Desabilitando ouvinte do leitor de cartões");
        // Disabling drops queued card reader events too. Later events are discarded unless a
        // direct read is waiting for this type.
        leitorCartaoHabilitado = false;
        limpaFilaEventosLeitorCartao();
    }

    /**
     * Desabilita a captura de eventos do PINPAD
     */
    public void desabilitaPin()
    {
        logger.debug("Desabilitando ouvinte do pin");
        // Disabling drops queued pin events; later ones reach only a direct read waiting for the
        // pin.
        pinHabilitado = false;
        limpaFilaEventosPin();
    }

    /**
     * Desabilita a captura de eventos do scanner
     */
    public void desabilitaScanner()
    {
        logger.debug("Desabilitando ouvinte do scanner de cartões");
        // Disabling drops queued scanner events; later ones reach only a direct read waiting for
        // the scanner.
        scannerHabilitado = false;
        limpaFilaEventosScanner();
    }

    /**
     * Desabilita a captura de eventos do teclado
     */
    public void desabilitaTeclado()
    {
        logger.debug("Desabilitando ouvinte do teclado");
        // Disabling drops queued keyboard events; later ones reach only a direct read waiting for
        // the keyboard.
        tecladoHabilitado = false;
        limpaFilaEventosTeclado();
    }

    /**
     * Recupera o leitor de cartão atribuído (pode ser nulo)
     *
     * @return leitor de cartão atribuído (pode ser nulo)
     */
    public synchronized ILeitorCartaoHandler getLeitorCartao()
    {
        return leitorCartao;
    }

    /**
     * Atribui o leitor de cartão recebido como parâmetro
     *
     * @param leitorCartao Leitor de cartão a ser atribuído
     */
    public void setLeitorCartao(ILeitorCartaoHandler leitorCartao)
    {
        logger.debug(MessageFormat.format("Prestes a atribuir leitor de cartoes {0}", leitorCartao));
        synchronized (this)
        {
            // Removendo como ouvinte de eventos
            if ( this.leitorCartao != null ) this.leitorCartao.removeListener(this);
            // Atualizando atributo
            this.leitorCartao = leitorCartao;
            // Por padrão fica desabilitado
            leitorCartaoHabilitado = false;
            // Se existe, conecta-se como listener no dispositivo
            if (leitorCartao != null) leitorCartao.addListener(this,false);
            // Limpando eventos antigos
            limpaFilaEventosLeitorCartao();
            logger.debug("Leitor de cartoes {} atribuido com sucesso",leitorCartao);
        }
    }

    /**
     * Recupera o PINPAD atribuído (pode ser nulo)
     *
     * @return PINPAD atribuído (pode ser nulo)
     */
    public synchronized Pin getPin()
    {
        return pin;
    }

    /**
     * Atribui o PINPAD recebido como parâmetro
     *
     * @param pin PINPAD a ser atribuída
     */
    public void setPin(Pin pin)
    {
        logger.debug(MessageFormat.format("Prestes a atribuir pin {0}", pin));
        // Same order as setLeitorCartao: detach the old PINPAD, store, disable capture, attach,
        // clear queued pin events.
        synchronized (this)
        {
            // Removendo como ouvinte de eventos
            if ( this.pin != null ) this.pin.removeListener(this);
            // Atualizando atributo
            this.pin = pin;
            // Por padrão fica desabilitado
            pinHabilitado = false;
            // Se existe, conecta-se como listener no dispositivo
            if (pin != null) pin.addListener(this,false);
            // Limpando eventos antigos
            limpaFilaEventosPin();
            logger.debug("Pin {} atribuido com sucesso",pin);
        }
    }

    /**
     * Recupera o scanner atribuído (pode ser nulo)
     *
     * @return scanner atribuído (pode ser nulo)
     */
    public synchronized Scanner getScanner()
    {
        return scanner;
    }

    /**
     * Atribui o scanner recebido como parâmetro
     *
     * @param scanner Scanner a ser atribuído
     */
    public void setScanner(Scanner scanner)
    {
        logger.debug(MessageFormat.format("Prestes a atribuir scanner {0}", scanner));
        // Same order as setLeitorCartao: detach the old scanner, store, disable capture, attach,
        // clear queued scanner events.
        synchronized (this)
        {
            // Removendo como ouvinte de eventos
            if ( this.scanner != null ) this.scanner.removeListener(this);
            // Atualizando atributo
            this.scanner = scanner;
            // Por padrão fica desabilitado
            scannerHabilitado = false;
            // Se existe, conecta-se como listener no dispositivo
            if (scanner != null) scanner.addListener(this,false);
            // Limpando eventos antigos
            limpaFilaEventosScanner();
            logger.debug(MessageFormat.format("Scanner {0} atribuido com sucesso", scanner));
        }
    }

    /**
     * Recupera o teclado atribuído (pode ser nulo)
     *
     * @return teclado atribuído (pode ser nulo)
     */
    public synchronized Teclado getTeclado()
    {
        return teclado;
    }

    /**
     * Atribui o teclado recebido como parâmetro
     *
     * @param teclado Teclado a ser atribuído
     */
    public void setTeclado(Teclado teclado)
    {
        logger.debug(MessageFormat.format("Prestes a atribuir teclado {0}", teclado));
        // Same order as setLeitorCartao: detach the old keyboard, store, disable capture, attach,
        // clear queued keyboard events.
        synchronized (this)
        {
            // Removendo como ouvinte de eventos
            if ( this.teclado != null ) this.teclado.removeListener(this);
            // Atualizando atributo
            this.teclado = teclado;
            // Por padrão fica desabilitado
            tecladoHabilitado = false;
            // Se existe, conecta-se como listener no dispositivo
            if (teclado != null) teclado.addListener(this,false);
            // Limpando eventos antigos
            limpaFilaEventosTeclado();
            logger.debug(MessageFormat.format("Teclado {0} atribuido com sucesso", teclado));
        }
    }

    /**
     * Habilita a captura de eventos do leitor de cartão
     */
    public void habilitaLeitorCartao()
    {
        logger.debug("Habilitando ouvinte do leitor de cartões");
        // Enabling also clears queued card reader events, so only events arriving after this call
        // are kept. The clear's notifyAll wakes a direct read in progress, and a timed read then
        // returns at once, possibly with null.
        leitorCartaoHabilitado = true;
        limpaFilaEventosLeitorCartao();
    }

    /**
     * Habilita a captura de eventos do PINPAD
     */
    public void habilitaPin()
    {
        logger.debug("Habilitando ouvinte do pin");
        pinHabilitado = true;
        limpaFilaEventosPin();
    }

    /**
     * Habilita a captura de eventos do scanner
     */
    public void habilitaScanner()
    {
        logger.debug("Habilitando ouvinte do scanner");
        scannerHabilitado = true;
        limpaFilaEventosScanner();
    }

    /**
     * Habilita a captura de eventos do teclado
     */
    public void habilitaTeclado()
    {

        logger.debug("Habilitando ouvinte do teclado");
        tecladoHabilitado = true;
        limpaFilaEventosTeclado();
    }

    /**
     * Trava o proximo evento da fila para retornar para apliocacao
     *
     * @param perifericos Perifericos que serao verificados
     * @return Proximo evento da fila
     * @throws ExcecaoValorInvalido Perifericos invalidos
     */
    public EventoDispositivoEntrada leValor(long[] perifericos) throws ExcecaoValorInvalido
    {
        // -1 means an untimed read that blocks until a selected device sends an event.
        return leValor(perifericos,-1);
    }

    /**
     * Trava o proximo evento da fila para retornar para apliocacao
     *
     * @param perifericos Perifericos que serao verificados
     * @param timeout     Tempo que a espera pelo proximo dado devera durar
     * @return Proximo evento da fila
     * @throws ExcecaoValorInvalido Perifericos invalidos
     */
    public EventoDispositivoEntrada leValor(long[] perifericos, long timeout) throws ExcecaoValorInvalido
    {
        long mascaraPerifericos = 0;
        for (long periferico : perifericos)
        {
            // Each element must be exactly one device bit (1, 2, 4, 8, 16 or 32), so combined
            // values such as 3 are rejected. The elements are OR-ed together: {1, 8} becomes 9,
            // and repeats are harmless. An empty array gives 0.
            if (periferico != 1L && periferico != 2L && periferico != 8L && periferico != 32L && periferico != 16L && periferico != 4L)
            {
                logger.warn(MessageFormat.format("Periferico {0} invalido em leitura de valor", periferico));
                throw new ExcecaoValorInvalido();
            }
            mascaraPerifericos = mascaraPerifericos | periferico;
        }
        return leValor(mascaraPerifericos, timeout);
    }

    /**
     * Trava o proximo evento da fila para retornar para aplicacao
     *
     * @param perifericos Perifericos a serem considerados
     */
    public EventoDispositivoEntrada leValor(long perifericos) {
        // Callers of this overload get an empty generic event instead of null.
        EventoDispositivoEntrada retorno = leValor(perifericos, -1);
        // If null, retorna um evento genérico com dado parcial (objeto nulo)
        if(retorno==null) retorno = new EventoGenericoEntradaDados(null,null,null);
        return retorno;
    }

    /**
     * Trava o proximo evento da fila para retornar para aplicacao por um tempo determinado
     *
     * @param perifericos Perifericos a serem considerados
     * @param timeout     Tempo que a espera pelo proximo dado devera durar
     */
    public EventoDispositivoEntrada leValor(long perifericos, long timeout) {
        // Bits: 1=teclado, 2=scanner, 8 ou 32=leitor de cartão, 4=pin, 16=leitor de documentos
        boolean isTeclado = (perifericos & 1L) != 0;
        boolean isScanner = (perifericos & 2L) != 0;
        boolean isLeitorCartao = (perifericos & 8L) != 0 || (perifericos & 0x20L) != 0;
        boolean isPin = (perifericos & 4L) != 0;
        boolean isLeitorDocumento = (perifericos & 0x10L) != 0;

        logger.debug(MessageFormat.format("Prestes a ler valor, teclado={0}, scanner={1}, leitorCartoes={2}, pin={3}, leitorDocumento={4}",isTeclado,isScanner,isLeitorCartao,isPin,isLeitorDocumento));

        // Sincroniza aqui por conta da fila de eventos
        synchronized(this)
        {
            // The queue is checked first, filtered by the selected types and never returning
            // generic events. Only when nothing matches does the call block on a direct read with
            // the dispatch thread paused.
            EventoDispositivoEntrada evt = filaEventos.proximoEvento(isTeclado,
                                                                     isScanner,
                                                                     isLeitorCartao,
                                                                     isPin,
                                                                     isLeitorDocumento,
                                                                     false);
            // Leitura a partir da fila
            if (evt != null)
            {
                logger.debug(MessageFormat.format("Leu {0} a partir da fila",ClassUtil.getSimpleClassName(evt)));
            }
            // Leitura direta
            else
            {
                logger.debug("Evento nao encontrado na fila, lendo direto...");
                evt = leValorDireto(perifericos, true,timeout);
            }
            // Se estava ativo o teclado é necessário voltar a situação de edição para "falso"
            if ( tecladoHabilitado && teclado != null )
            {
                // Runs whenever keyboard capture is enabled and a keyboard is assigned, whichever
                // device produced the event and even when the read returned null.
                logger.debug("Desabilitando edicao no teclado");
                teclado.getParametros().setEmEdicao(false);
            }

            return evt;
        }
    }

    /**
     * Limpa a fila de eventos do leitor de cartão
     */
    public void limpaFilaEventosLeitorCartao()
    {
        logger.debug("Limpando filas de eventos do leitor de cartões");
        synchronized(this)
        {
            filaEventos.limpaEventosLeitorCartao();
            logger.debug("Notificando ouvintes");
            notifyAll();
        }
    }

    /**
     * Limpa a fila de eventos do pin
     */
    public void limpaFilaEventosPin()
    {
        logger.debug("Limpando filas de eventos do pin");
        synchronized(this)
        {
            filaEventos.limpaEventosPin();
            logger.debug("Notificando ouvintes");
            notifyAll();
        }
    }

    /**
     * Limpa a fila de eventos do scanner
     */
    public void limpaFilaEventosScanner()
    {
        logger.debug("Limpando filas de eventos do scanner");
        synchronized(this)
        {
            filaEventos.limpaEventosScanner();
            logger.debug("Notificando ouvintes");
            notifyAll();
        }
    }

    /**
     * Limpa a fila de eventos do teclado
     */
    public void limpaFilaEventosTeclado()
    {
        logger.debug("Limpando filas de eventos do teclado");
        synchronized(this)
        {
            filaEventos.limpaEventosTeclado();
            logger.debug("Notificando ouvintes");
            notifyAll();
        }
    }

    /**
     * Desabilita a captura de eventos do leitor de documentos
     */
    public void desabilitaLeitorDocumento()
    {
        logger.debug("Desabilitando ouvinte do leitor de documentos");
        // Disabling drops queued document events; later ones reach only a direct read waiting for
        // the document reader.
        leitorDocumentoHabilitado = false;
        limpaFilaEventosLeitorDocumento();
    }

    /**
     * Habilita a captura de eventos do leitor de documentos
     */
    public void habilitaLeitorDocumento()
    {
        logger.debug("Habilitando ouvinte do leitor de documentos");
        leitorDocumentoHabilitado = true;
        limpaFilaEventosLeitorDocumento();
    }

    /**
     * Limpa a fila de eventos do leitor de documentos
     */
    public void limpaFilaEventosLeitorDocumento()
    {
        logger.debug("Limpando fila de eventos do leitor de documentos");
        synchronized(this)
        {
            filaEventos.limpaEventosLeitorDocumento();
            logger.debug("Notificando ouvintes");
            notifyAll();
        }
    }

    /**
     * Limpa todas as filas de eventos
     */
    public void limpaTodasFilasEventos()
    {
        logger.debug("Prestes a limpar todas as filas de eventos...");
        synchronized(this)
        {
            // Generic events are not cleared here; limpaFilaEventosGenericos does that.
            filaEventos.limpaEventosLeitorCartao();
            filaEventos.limpaEventosLeitorDocumento();
            filaEventos.limpaEventosPin();
            filaEventos.limpaEventosScanner();
            filaEventos.limpaEventosTeclado();
            notifyAll();
            logger.debug("Filas de eventos limpas com sucesso");
        }
    }

    /**
     * Inclui um novo ouvinte para eventos da balanca
     *
     * @param ouvinte Ouvinte a ser incluido
     */
    public void addBalancaListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Adicionando ouvinte da balan\u00e7a {0}", ouvinte));
        ouvintesBalanca.inclui(ouvinte);
    }

    /**
     * Inclui um novo ouvinte para eventos do leitor de cartão
     *
     * @param ouvinte Ouvinte a ser incluido
     */
    public void addLeitorCartaoListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Adicionando ouvinte do leitor de cart\u00f5es {0}", ouvinte));
        ouvintesLeitorCartao.inclui(ouvinte);
    }

    /**
     * Inclui um ouvinte para eventos de leitura de documentos
     *
     * @param ouvinte Ouvinte a ser incluído
     */
    public void addLeitorDocumentoListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Adicionando ouvinte do leitor de documentos {0}", ouvinte));
        ouvintesLeitorDocumento.inclui(ouvinte);
    }

    /**
     * Inclui um novo ouvinte para eventos do pin
     *
     * @param ouvinte Ouvinte a ser incluido
     */
    public void addPinListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Adicionando ouvinte do pin {0}", ouvinte));
        ouvintesPin.inclui(ouvinte);
    }

    /**
     * Inclui um novo ouvinte para eventos do scanner
     *
     * @param ouvinte Ouvinte a ser incluido
     */
    public void addScannerListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Adicionando ouvinte do scanner {0}", ouvinte));
        ouvintesScanner.inclui(ouvinte);
    }

    /**
     * Inclui um novo ouvinte para eventos do teclado
     *
     * @param ouvinte Ouvinte a ser incluido
     */
    public void addTecladoListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Adicionando ouvinte do teclado {0}", ouvinte));
        ouvintesTeclado.inclui(ouvinte);
    }

    /**
     * Este metodo e executado quando um evento ocorre em algum
     * dos perifericos. O evento e entregue a uma leitura direta
     * em andamento ou armazenado em uma fila.
     *
     * @param evt Evento
     */
    @Override
    public void eventoOcorrido(EventoDispositivoEntrada evt)
    {
        logger.debug(MessageFormat.format("Prestes a receber novo {0}...",ClassUtil.getSimpleClassName(evt)));
        // Sincroniza para evitar problemas na fila
        synchronized (this)
        {
            logger.debug(MessageFormat.format("Recebendo novo {0}",ClassUtil.getSimpleClassName(evt)));
            // The first matching instanceof decides the device type. EventoPOSTef has no flags of
            // its own and is always handled as a direct-read event. It goes to the slot and wakes
            // a waiting reader whatever devices were selected.
            if(      evt instanceof EventoScanner)            trataEventoOcorrido(evt,this.scannerSinc,this.scannerHabilitado);
            else if(evt instanceof EventoTeclado)          trataEventoOcorrido(evt,this.tecladoSinc,this.tecladoHabilitado);
            else if(evt instanceof EventoLeitorCartao)     trataEventoOcorrido(evt,this.leitorCartaoSinc,this.leitorCartaoHabilitado);
            else if(evt instanceof EventoPin)               trataEventoOcorrido(evt,this.pinSinc,this.pinHabilitado);
            else if(evt instanceof EventoLeitorDocumento) trataEventoOcorrido(evt,this.leitorDocumentoSinc,this.leitorDocumentoHabilitado);
            else if(evt instanceof EventoPOSTef)           trataEventoOcorrido(evt,true,true);
            else logger.error("Tipo de evento desconhecido: {}",ClassUtil.getSimpleClassName(evt));
        }
    }

    private void trataEventoOcorrido(EventoDispositivoEntrada evt,boolean isLeituraSinc, boolean perifHabilitado)
    {
        // A direct read waiting for this type takes priority over the queue and over the capture
        // flag, so the event goes to the slot even when capture is disabled. If a second event
        // arrives before the reader wakes, it replaces the first.
        if (isLeituraSinc)
        {
            this.evtLeValor = evt;
            logger.debug("Leitor direto notificado");
            notifyAll();
        }
        else
        {
            // Outside a direct read, events of a disabled type are dropped, not kept for later.
            if ( perifHabilitado )
            {
                logger.debug("Evento inserido na fila");
                filaEventos.inclui(evt);
                // Wakes the dispatch thread; this also clears a pause set by a direct read in
                // progress.
                this.threadEventos.prossegue();
            }
            else logger.info("Entrada desabilitada para este tipo de evento");
        }
    }

    /**
     * Remove um ouvinte para eventos da balanca
     *
     * @param ouvinte ouvinte a ser removido
     */
    public void removeBalancaListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Removendo ouvinte {0} da balan\u00e7a", ouvinte));
        ouvintesBalanca.deleta(ouvinte);
    }

    /**
     * Remove um ouvinte para eventos do leitor de cartão
     *
     * @param ouvinte ouvinte a ser removido
     */
    public void removeLeitorCartaoListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Removendo ouvinte {0} do leitor de cart\u00f5es", ouvinte));
        ouvintesLeitorCartao.deleta(ouvinte);
    }

    /**
     * Remove um ouvinte para eventos do leitor de documentos
     *
     * @param ouvinte ouvinte a ser removido
     */
    public void removeLeitorDocumentoListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Removendo ouvinte {0} do leitor de documentos", ouvinte));
        ouvintesLeitorDocumento.deleta(ouvinte);
    }

    /**
     * Remove um ouvinte para eventos do pin
     *
     * @param ouvinte ouvinte a ser removido
     */
    public void removePinListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Removendo ouvinte {0} do pin", ouvinte));
        ouvintesPin.deleta(ouvinte);
    }

    /**
     * Remove um ouvinte para eventos do scanner
     *
     * @param ouvinte ouvinte a ser removido
     */
    public void removeScannerListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Removendo ouvinte {0} do scanner", ouvinte));
        ouvintesScanner.deleta(ouvinte);
    }

    /**
     * Remove um ouvinte para eventos do teclado
     *
     * @param ouvinte ouvinte a ser removido
     */
    public void removeTecladoListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Removendo ouvinte {0} do teclado", ouvinte));
        ouvintesTeclado.deleta(ouvinte);
    }

    /**
     * Adiciona um ouvinte para eventos gerais de entrada de dados
     *
     * @param ouvinte Ouvinte a ser adicionado
     */
    public void addEventoGenericoListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Adicionando ouvinte generico {0}", ouvinte));
        ouvintesGenerico.inclui(ouvinte);
    }

    /**
     * Recupera o leitor de documentos atribuído (pode ser nulo)
     *
     * @return Leitor de documentos atribuído (pode ser nulo)
     */
    public synchronized LeitorDocumento getLeitorDocumento()
    {
        return leitorDocumento;
    }

    /**
     * Atribui o leitor de documentos recebido como parâmetro
     *
     * @param leitorDocumento Leitor de documento a ser atribuído
     */
    public void setLeitorDocumento(LeitorDocumento leitorDocumento)
    {
        logger.debug(MessageFormat.format("Prestes a atribuir leitor de documentos {0}", leitorDocumento));
        // Same order as setLeitorCartao: detach the old document reader, store, disable capture,
        // attach, clear queued document events.
        synchronized (this)
        {
            // Removendo como ouvinte de eventos
            if ( this.leitorDocumento != null ) this.leitorDocumento.removeListener(this);
            // Atualizando atributo
            this.leitorDocumento = leitorDocumento;
            // Por padrão fica desabilitado
            leitorDocumentoHabilitado = false;
            // Se existe, conecta-se como listener no dispositivo
            if (leitorDocumento != null) leitorDocumento.addListener(this,false);
            // Limpando eventos antigos
            limpaFilaEventosLeitorDocumento();
            logger.debug(MessageFormat.format("Leitor de documentos {0} atribuido com sucesso", leitorDocumento));
        }
    }

    /**
     * Counts are read from the queue without this object's lock, so the value can change
     * immediately after.
     */
    public int getNumEventosLeitorCartao()
    {
        return filaEventos.getNumEventosLeitorCartao();
    }

    public int getNumEventosLeitorDocumento()
    {
        return filaEventos.getNumEventosLeitorDocumento();
    }

    public int getNumEventosPin()
    {
        return filaEventos.getNumEventosPin();
    }

    public int getNumEventosScanner()
    {
        return filaEventos.getNumEventosScanner();
    }

    public int getNumEventosTeclado()
    {
        return filaEventos.getNumEventosTeclado();
    }

    /**
     * Insere um dado como genérico na fila de eventos de entrada de dados.
     *
     * @param ev Evento a ser inserido como genérico
     * @param idDevice Identificador do dispositivo de origem
     */
    public void insereEventoComoGenerico(EventoDispositivoEntrada ev,String idDevice)
    {
        logger.debug(MessageFormat.format("Adicionando {0} como generico",ClassUtil.getSimpleClassName(ev)));
        // The wrapper's source is this object. Copying the original creation instant keeps the
        // wrapped event's timestamp instead of the time of wrapping. Generic events skip the
        // capture flags and reach only ouvintesGenerico through the dispatch thread, because
        // leValor never takes them from the queue.
        EventoGenericoEntradaDados evt = new EventoGenericoEntradaDados(this,idDevice,ev);
        evt.modificaInstanteCriacao(ev.getInstanteCriacao()); // Corrige data para instante original do evento
        filaEventos.inclui(evt);
        this.threadEventos.prossegue();
    }

    public boolean isListenerBalanca(PerifericoEntradaDadosListener ouvinte)
    {
        return ouvintesBalanca.contem(ouvinte);
    }

    public boolean isListenerLeitorCartao(PerifericoEntradaDadosListener ouvinte)
    {
        return ouvintesLeitorCartao.contem(ouvinte);
    }

    public boolean isListenerLeitorDocumento(PerifericoEntradaDadosListener ouvinte)
    {
        return ouvintesLeitorDocumento.contem(ouvinte);
    }

    public boolean isListenerPin(PerifericoEntradaDadosListener ouvinte)
    {
        return ouvintesPin.contem(ouvinte);
    }

    public boolean isListenerScanner(PerifericoEntradaDadosListener ouvinte)
    {
        return ouvintesScanner.contem(ouvinte);
    }

    public boolean isListenerTeclado(PerifericoEntradaDadosListener ouvinte)
    {
        return ouvintesTeclado.contem(ouvinte);
    }

    /**
     * Realiza uma leitura direta de eventos de entrada de dados; caso não exista nenhum evento
     *  aguarda (bloqueia) a execução até que ocorra um.
     *
     * @param perifericos Bitmap inteiro contendo todos os dispositivos a serem lidos. Consulta-se a interface TiposPerifericos para obter os valores de cada bit.
     * @return Evento que ocorreu. Deve-se verificar seu tipo
     * @throws ExcecaoValorInvalido Caso algum dos perifericos no range seja inválido
     */
    public EventoDispositivoEntrada leValorDireto(long[] perifericos) throws ExcecaoValorInvalido
    {
        long mascaraPerifericos = 0;
        for (long periferico : perifericos)
        {
            // Same per-element rule as leValor; for example {2, 32} becomes 34, both selecting the
            // card reader alongside the scanner.
            if (periferico != 1L  && periferico != 2L  && periferico != 8L &&
                periferico != 32L && periferico != 16L && periferico != 4L)
            {
                logger.warn(MessageFormat.format("Periferico {0} invalido em leitura de valor direto", periferico));
                throw new ExcecaoValorInvalido();
            }
            mascaraPerifericos = mascaraPerifericos | periferico;
        }
        return leValorDireto(mascaraPerifericos);
    }

    /**
     * Realiza uma leitura direta de eventos de entrada de dados; caso não exista nenhum evento
     *  aguarda (bloqueia) a execução até que ocorra um.
     *
     * @param perifericos Bitmap inteiro contendo todos os dispositivos a serem lidos. Consulta-se a interface TiposPerifericos para obter os valores de cada bit.
     * @param paralisaFila <code>true</code> se a fila deve ser paralisada durante a leitura; <code>false</code> caso contrário.
     * @return Evento que ocorreu. Deve-se verificar seu tipo
     * @throws ExcecaoValorInvalido Caso algum dos perifericos no range seja inválido
     */
    public EventoDispositivoEntrada leValorDireto(long[] perifericos, boolean paralisaFila) throws ExcecaoValorInvalido
    {
        long mascaraPerifericos = 0;
        for (long periferico : perifericos)
        {
            // Same per-element rule as the other array overloads.
            if (periferico != 1L && periferico != 2L && periferico != 8L && periferico != 32L && periferico != 16L && periferico != 4L)
            {
                logger.warn(MessageFormat.format("Periferico {0} invalido em leitura de valor direto", periferico));
                throw new ExcecaoValorInvalido();
            }
            mascaraPerifericos = mascaraPerifericos | periferico;
        }
        return leValorDireto(mascaraPerifericos, paralisaFila);
    }

    /**
     * Realiza uma leitura direta de eventos de entrada de dados; caso não exista nenhum evento
     *  aguarda (bloqueia) a execução até que ocorra um.
     *
     * @param perifericos Bitmap inteiro contendo todos os dispositivos a serem lidos. Consulta-se a interface TiposPerifericos para obter os valores de cada bit.
     * @return Evento que ocorreu. Deve-se verificar seu tipo
     */
    public EventoDispositivoEntrada leValorDireto(long perifericos) {
        return leValorDireto(perifericos, true);
    }

    /**
     * Realiza uma leitura direta de eventos de entrada de dados; caso não exista nenhum evento
     *  aguarda (bloqueia) a execução até que ocorra um.
     *
     * @param perifericos Bitmap inteiro contendo todos os dispositivos a serem lidos. Consulta-se a interface TiposPerifericos para obter os valores de cada bit.
     * @param paralisaFila <code>true</code> se a fila deve ser paralisada durante a leitura; <code>false</code> caso contrário.
     * @return Evento que ocorreu. Deve-se verificar seu tipo
     */
    public EventoDispositivoEntrada leValorDireto(long perifericos, boolean paralisaFila) {
        // Callers of this overload get an empty generic event instead of null.
        EventoDispositivoEntrada retorno = leValorDireto(perifericos, paralisaFila, -1);
        // If null, retorna um evento genérico com dado parcial (objeto nulo)
        if(retorno==null) retorno = new EventoGenericoEntradaDados(null,null,null);
        return retorno;
    }

    /**
     * Realiza uma leitura com time out de eventos de entrada de dados diretamente do dispositivo; caso não exista
     *  nenhum evento aguarda (bloqueia) a execução até que ocorra um ou que o tempo limite se esgote.
     *
     * @param perifericos Bitmap inteiro contendo todos os dispositivos a serem lidos. Consulta-se a interface TiposPerifericos para obter os valores de cada bit.
     * @param paralisaFila <code>true</code> se a fila deve ser paralisada durante a leitura; <code>false</code> caso contrário.
     * @param timeout Tempo limite para leitura. Negativo ou zero implica em leitura não temporizada
     * @return Evento que ocorreu. Deve-se verificar seu tipo ou se o mesmo foi retornado nulo
     */
    public EventoDispositivoEntrada leValorDireto(long perifericos, boolean paralisaFila, final long timeout)
    {
        logger.debug(MessageFormat.format("Prestes a ler valor direto: paralisaFila={0}, timeout={1}",paralisaFila,timeout));
        // Sincroniza para evitar interferência
        synchronized (this)
        {
            // These flags mark which device types a direct read is waiting for. While a flag is
            // set, eventoOcorrido puts that type's events into evtLeValor instead of the queue.
            // Bits 8 and 32 (0x28) both select the card reader, so perifericos 9 sets tecladoSinc
            // and leitorCartaoSinc.
            this.tecladoSinc = (perifericos & 1L) != 0;
            this.scannerSinc = (perifericos & 2L) != 0;
            this.leitorCartaoSinc = (perifericos & 0x28L) != 0;
            this.pinSinc = (perifericos & 4L) != 0;
            this.leitorDocumentoSinc = (perifericos & 0x10L) != 0;

            // Nenhum leitor selecionado?
            if ( !this.tecladoSinc && !this.scannerSinc && !this.leitorCartaoSinc && !this.pinSinc && !this.leitorDocumentoSinc )
            {
                // With no device bit set (perifericos 0, or an empty array), an empty generic
                // event is returned at once.
                logger.debug("Tentativa de leitura direta sem perifericos de entrada selecionados!");
                return new EventoGenericoEntradaDados(null,null,null);
            }

            // Testa se dispositivo selecionado está habilitado
            boolean tecladoOk = !this.tecladoSinc || (this.teclado!=null && this.teclado.getHabilitado());
            if ( !tecladoOk ) logger.debug("Teclado selecionado mas nao habilitado!");
            boolean scannerOk = !this.scannerSinc || (this.scanner!=null && this.scanner.getHabilitado());
            if ( !scannerOk ) logger.debug("Scanner selecionado mas nao habilitado!");
            boolean leitorCartaoOk = !this.leitorCartaoSinc || (this.leitorCartao!=null && this.leitorCartao.getLeitorCartao().getHabilitado());
            if ( !leitorCartaoOk ) logger.debug("Leitor cartao selecionado mas nao habilitado!");
            boolean pinOk = !this.pinSinc || (this.pin!=null && this.pin.getHabilitado());
            if ( !pinOk ) logger.debug("Pin selecionado mas nao habilitado!");
            boolean leitorDocumentoOk = !this.leitorDocumentoSinc || (this.leitorDocumento!=null && this.leitorDocumento.getHabilitado());
            if ( !leitorDocumentoOk ) logger.debug("Leitor documento selecionado mas nao habilitado!");

            // The read goes ahead if at least one selected device is usable. When none is, the
            // flags are undone and an empty generic event is returned instead of blocking with
            // nothing able to answer. A device counts as usable only when it is assigned and its
            // own getHabilitado is true, which is separate from the capture flags of this class.
            if ( !tecladoOk && !scannerOk && !leitorCartaoOk && !pinOk && !leitorDocumentoOk )
            {
                logger.debug("Tentativa de leitura direta sem perifericos aptos a gerar eventos!");
                this.leitorDocumentoSinc = false;
                this.pinSinc = false;
                this.leitorCartaoSinc = false;
                this.scannerSinc = false;
                this.tecladoSinc = false;
                return new EventoGenericoEntradaDados(null,null,null);
            }

            // The pause is only a flag the dispatch thread reads after each event it hands out, so
            // one event it already took may still reach listeners. Any event queued during the
            // read calls prossegue, which also clears this pause.
            if (paralisaFila) this.threadEventos.pausa();

            // Every direct read clears the slot on exit, so this is normally null here. An event
            // already in the slot is returned without waiting.
            EventoDispositivoEntrada retorno = this.evtLeValor;
            if ( retorno == null )
            {
                // Leitura temporizada...
                if ( timeout > 0 )
                {
                    logger.debug("Aguardando novo evento (temporizado)...");
                    try
                    {
                        // wait releases this object's monitor even when it was entered more than
                        // once, as it is when called from leValor. That release is what lets
                        // eventoOcorrido run and fill evtLeValor. The timeout is in milliseconds
                        // and is waited only once. Any notifyAll, including those from the
                        // limpaFila* methods, ends it early, so the result can be null before the
                        // time runs out.
                        wait(timeout);
                    }
                    catch (Exception e) {}
                    retorno = this.evtLeValor;
                }
                // Leitura não temporizada...
                else
                {
                    // The untimed read only leaves once an event is in evtLeValor. Wakeups from
                    // the limpaFila* methods, or a swallowed InterruptedException, just loop back
                    // into wait.
                    while( retorno == null )
                    {
                        logger.debug("Aguardando novo evento...");
                        try
                        {
                            wait();
                        }
                        catch (Exception e) {}
                        retorno = this.evtLeValor;
                    }
                }
            }
            if ( retorno== null ) logger.debug("Nenhum evento recebido, saindo por timeout");
            else logger.debug(MessageFormat.format("Evento obtido (leitura direta): {0}", ClassUtil.getSimpleClassName(retorno)));

            // Clearing the slot and every flag before returning sends later events back to the
            // queue. It also keeps this event from being returned again by the next direct read.
            this.evtLeValor = null;
            this.leitorDocumentoSinc = false;
            this.pinSinc = false;
            this.leitorCartaoSinc = false;
            this.scannerSinc = false;
            this.tecladoSinc = false;

            // Resumes delivery of events that were queued while the direct read was pending.
            if (paralisaFila) this.threadEventos.prossegue();

            return retorno;
        }
    }

    /**
     * Limpa a fila de eventos genéricos
     */
    public void limpaFilaEventosGenericos()
    {
        logger.debug("Limpando fila de eventos genericos");
        synchronized (this)
        {
            this.filaEventos.limpaEventosGenericos();
            logger.debug("Notificando ouvintes");
            notifyAll();
        }
    }

    /**
     * Remove um ouvinte de eventos genéricos
     *
     * @param ouvinte Ouvinte a ser removido
     */
    public void removeEventoGenericoListener(PerifericoEntradaDadosListener ouvinte)
    {
        logger.debug(MessageFormat.format("Removendo ouvinte gen\u00e9rico {0}", ouvinte));
        ouvintesGenerico.deleta(ouvinte);
    }

    /**
     * Essa classe e' responsavel por disparar os eventos
     * para todos os ouvintes de cada perisferico.
     */
    private class ThreadDisparaEventos extends Thread
    {
        private boolean finalizada = false;
        private boolean pausada = false;

        /**
         * Construtor da classe
         */
        public ThreadDisparaEventos()
        {
            // Starts running during the field initialization of the enclosing EntradaDeDados.
            start();
        }

        /**
         * Pausa a thread
         */
        public void pausa()
        {
            pausada = true;
        }

        private ConjuntoListener getConjuntoListener(EventoDispositivoEntrada evt) {
            ConjuntoListener retorno = null;
            // The first matching instanceof wins; any other type gives null and the caller
            // discards the event.
            if(evt instanceof EventoScanner)        retorno = ouvintesScanner;
            else if(evt instanceof EventoTeclado) retorno = ouvintesTeclado;
            else if(evt instanceof EventoLeitorCartao) retorno = ouvintesLeitorCartao;
            else if(evt instanceof EventoPin) retorno = ouvintesPin;
            else if(evt instanceof EventoLeitorDocumento) retorno = ouvintesLeitorDocumento;
            else if(evt instanceof EventoGenericoEntradaDados) retorno = ouvintesGenerico;
            return retorno;
        }

        /**
         * Notifica todos os ouvintes sobre um evento ocorrido
         *
         * @param evt Evento a ser notificado
         *
         * @return Retorna <code>true</code>  se o evento foi tratado pelos ouvintes <code>false</code> caso contrário.
         */
        private boolean distribuiEventoOuvintes(EventoDispositivoEntrada evt)
        {
            // null means the queue was empty, so there is nothing to deliver.
            if ( evt == null ) return true;

            // Classe encontrada?
            ConjuntoListener c;

            // Algumas tentativas regressivas...
            int tentativa = 0;

            // Guarda informação em variável justamente para não estar sempre recuperando quando loga no .error()
            String evtSimpleClassName = ClassUtil.getSimpleClassName(evt);
            // With no listeners registered, the set is looked up four times with three 100 ms
            // sleeps between them (tentativa 1 to 3). The event therefore waits about 300 ms
            // before being discarded. An event type with no listener set at all is discarded at
            // once.
            do
            {
                // Recupera Conjunto de Listener de dispositivo correspondente ao tipo de evento
                c = getConjuntoListener(evt);
                if ( c == null )
                {
                    // Evento desconhecido
                    logger.debug(MessageFormat.format("Tipo de evento desconhecido: {0}", evtSimpleClassName));
                    break;
                }
                else if ( c.tamanho() > 0 )
                {
                    // Notifica todos os ouvintes do Dispositivo
                    Enumeration<PerifericoEntradaDadosListener> e = c.elementos();
                    PerifericoEntradaDadosListener pedl;
                    while (e.hasMoreElements())
                    {
                        pedl = e.nextElement();
                        // Each listener's failure is caught and logged so the remaining listeners
                        // still get the event. Listeners run on this thread, without the
                        // EntradaDeDados lock held.
                        try
                        {
                            // Dispara!
                            pedl.eventoOcorrido(evt);
                        }
                        catch (Throwable t)
                        {
                            logger.error(MessageFormat.format("Erro tratamento {0} pelo ouvinte {1}!",evtSimpleClassName,pedl));
                            logger.error(t);
                        }
                    }
                    return true;
                }
                else if ( ++tentativa <= 3 )
                {
                    logger.debug("Aguardando ouvintes para {}. Tentativa {}.",evtSimpleClassName,tentativa);
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (Exception e) {}
                }
            } while ( tentativa<=3 );

            // Se chegou até aqui sem nenhum ouvinte para notificar, descarta o evento
            logger.debug(MessageFormat.format("Sem ouvintes para {0}, evento descartado",evtSimpleClassName));
            return false;
        }

        /**
         * Notifica a thread.
         */
        synchronized public void prossegue()
        {
            // Called to resume after a direct read and every time an event is queued. The
            // notifyAll wakes run() from its wait on this thread object.
            pausada = false;
            notifyAll();
        }

        /**
         * Distribui os eventos da fila aos ouvintes, aguardando notificação quando a fila se esgota ou é pausada.
         */
        public void run()
        {
            EventoDispositivoEntrada evt;
            while (!finalizada)
            {
                // Drains the queue until it is empty (proximoEvento returns null) or a pause is
                // requested. Each event is removed from the queue before delivery, so leValor can
                // no longer find it, whether or not any listener takes it.
                do
                {
                    // Recupera o evento da fila
                    evt = filaEventos.proximoEvento();
                    // Notifica todos os ouvintes
                    distribuiEventoOuvintes(evt);
                }
                while (!finalizada && !pausada && evt != null);
                if (!finalizada)
                {
                    // Thread é pausada aqui!
                    synchronized (this)
                    {
                        try
                        {
                            // Waits on the thread object itself, not on EntradaDeDados, so only
                            // prossegue wakes it. A spurious wakeup just causes another drain
                            // pass.
                            if (pausada || filaEventos.vazia()) wait();
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    pausada = false;
                }
            }
        }

    }

    /**
     * Essa classe e' composta por um conjunto de
     * PerifericoEntradaDadosListener (ouvintes) de um
     * determinado perisferico.
     */
    public class ConjuntoListener
    {
        private final Vector<PerifericoEntradaDadosListener> elementos;

        /**
         * Construtor da classe
         */
        public ConjuntoListener()
        {
            elementos = new Vector<>();
        }

        /**
         * Retorna uma enumeracao de todos os elementos
         */
        public Enumeration<PerifericoEntradaDadosListener> elementos()
        {
            return elementos.elements();
        }

        /**
         * Consulta a existencia de um objeto
         *
         * @param o Objeto a ser consultado
         *
         * @return <true> caso o objeto exista
         */
        public boolean contem(Object o)
        {
            return elementos.contains(o);
        }

        /**
         * Retorna o tamanho de elementos de uma lista
         *
         * @return Retorna o tamanho
         */
        public int tamanho()
        {
            return elementos.size();
        }

        /**
         * Consulta a existencia de um elemento
         *
         * @param elemento Elemento a ser consultado
         *
         * @return <true> caso o elemento exista
         */
        public boolean consulta(PerifericoEntradaDadosListener elemento)
        {
            logger.trace("ConjuntoListener: consulta: Cosultando Elemento" + elemento);
            return elementos.contains(elemento);
        }

        /**
         * Deleta um elemento
         *
         * @param elemento Elemento a ser deletado
         */
        public void deleta(PerifericoEntradaDadosListener elemento)
        {
            elementos.removeElement(elemento);
            logger.trace("ConjuntoListener: deleta: Elemento Deletado " + elemento);
        }

        /**
         * Inclui um elemento
         *
         * @param elemento Elemento a ser incluido
         */
        public void inclui(PerifericoEntradaDadosListener elemento)
        {
            logger.trace(MessageFormat.format("ConjuntoListener: inclui({0})",elemento));
            // Listeners equal to one already present are ignored, so a listener added twice still
            // receives each event once.
            if (!elementos.contains(elemento))
            {
                elementos.addElement(elemento);
                logger.trace("ConjuntoListener: Elemento Incluido: " + elemento);
            }
        }
    }

    /**
     * Essa classe e' responsavel por ordernar e
     * gerenciar todos os objetos da classe EventoDispositivoEntrada.
     */
    public class FilaEntradaDeDados
    {
        private final SortedSet<EventoDispositivoEntrada> elementos;

        /**
         * Construtor da classe
         */
        public FilaEntradaDeDados()
        {
            // TreeSet keeps events in their natural (compareTo) order, and first() is the
            // smallest. An event that compares equal to one already queued is not added, so of two
            // such events only the first is kept.
            elementos = Collections.synchronizedSortedSet(new TreeSet<>());
        }

        /**
         * Retorna o número de eventos do leitor de cartões existentes na fila
         * @return Número de eventos
         */
        public synchronized int getNumEventosLeitorCartao()
        {
            return getNumEventos(EventoLeitorCartao.class);
        }

        /**
         * Retorna o número de eventos do tipo passado por parâmetro na fila
         * @param klass Tipo de evento
         * @return Número de eventos
         */
        private int getNumEventos(Class klass)
        {
            int retorno = 0;
            // isInstance also counts subclasses of the given type.
            for(EventoDispositivoEntrada evento:elementos)
                if(klass.isInstance(evento)) retorno++;
            return retorno;
        }

        /**
         * Retorna o número de eventos do PINPAD existentes na fila
         * @return Número de eventos
         */
        public synchronized int getNumEventosPin()
        {
            return getNumEventos(EventoPin.class);
        }

        /**
         * Retorna o número de eventos do scanner existentes na fila
         * @return Número de eventos
         */
        public synchronized int getNumEventosScanner()
        {
            return getNumEventos(EventoScanner.class);
        }

        /**
         * Retorna o número de eventos do teclado existentes na fila
         * @return Número de eventos
         */
        public synchronized int getNumEventosTeclado()
        {
            return getNumEventos(EventoTeclado.class);
        }

        /**
         * Inclui um novo elemento na fila
         *
         * @param elemento Elemento a ser incluido
         */
        public synchronized void inclui(EventoDispositivoEntrada elemento)
        {
            logger.trace(MessageFormat.format("FilaEntradaDeDados: inclui({0})",elemento));
            elementos.add(elemento);
        }

        /**
         * Limpa eventos genericos
         */
        public void limpaEventosGenericos()
        {
            limpaEventos(EventoGenericoEntradaDados.class);
        }

        /**
         * Limpa os eventos do leitor de cartão
         */
        public void limpaEventosLeitorCartao()
        {
            limpaEventos(EventoLeitorCartao.class);
        }

        /**
         * Limpa os eventos do leitor de documentos
         */
        public void limpaEventosLeitorDocumento()
        {
            limpaEventos(EventoLeitorDocumento.class);
        }

        /**
         * Limpa os eventos do PINPAD
         */
        public void limpaEventosPin()
        {
            limpaEventos(EventoPin.class);
        }

        /**
         * Limpa os eventos do scanner
         */
        public void limpaEventosScanner()
        {
            limpaEventos(EventoScanner.class);
        }

        /**
         * Limpa os eventos do teclado
         */
        public void limpaEventosTeclado()
        {
            limpaEventos(EventoTeclado.class);
        }

        /**
         * Remove da fila os eventos do tipo informado
         *
         * @param tipoEvt Tipo dos eventos a serem removidos
         */
        private void limpaEventos(Class<?> tipoEvt)
        {
            logger.debug(MessageFormat.format("Prestes a limpar eventos tipo {0}...", ClassUtil.getSimpleClassName(tipoEvt)));
            synchronized(this)
            {
                // Lista auxiliar p/ permitir alteração
                Vector<EventoDispositivoEntrada> v = new Vector<>();
                // Matches are collected first and removed afterwards, because removing from a
                // TreeSet inside a for-each over it throws ConcurrentModificationException.
                for (EventoDispositivoEntrada evt:elementos)
                {
                    if ( tipoEvt.isInstance(evt) ) v.add(evt);
                }
                // Remove!
                v.forEach(elementos::remove);
                logger.debug(MessageFormat.format("{0} eventos tipo {1} foram removidos", v.size(), ClassUtil.getSimpleClassName(tipoEvt)));
            }
        }

        /**
         * Retorna o proximo elemento da fila
         *
         * @return Proximo elemento
         */
        public synchronized EventoDispositivoEntrada proximoEvento()
        {
            logger.trace("FilaEntradaDeDados: proximoEvento: Inicio");
            // first() on an empty TreeSet throws NoSuchElementException, so emptiness is checked
            // before calling it.
            if (vazia())
            {
                logger.trace("FilaEntradaDeDados: proximoEvento: null");
                return null;
            }

            EventoDispositivoEntrada result  = elementos.first();
            logger.trace("FilaEntradaDeDados: proximoEvento: result: " + result);

            if(result!=null)
            {
               removeEvento(result);
            }

            return result;
        }

        /**
         * Remove um evento especifico da fila
         *
         * @param ev Evento a ser removido
         */
        synchronized public void removeEvento(EventoDispositivoEntrada ev)
        {
            // TreeSet.remove throws ClassCastException for an argument that cannot be compared
            // with the elements; that case is treated as nothing to remove.
            try
            {
                logger.trace(MessageFormat.format("FilaEntradaDeDados: removeEvento: removendo evento {0}", ev));
                elementos.remove(ev);
                logger.trace(MessageFormat.format(":FilaEntradaDeDados: removeEvento: evento {0} removido", ev));
            }
            catch (ClassCastException e)
            {
            }
        }

        /**
         * Retorna o tamanho da fila
         *
         * @return Tamanho da fila
         */
        public int tamanho()
        {
            return elementos.size();
        }

        /**
         * Verifica se a fila esta vazia
         *
         * @return <tt>true</tt> se a fila estiver vazia; <tt>false</tt> em caso contrário.
         */
        public boolean vazia()
        {
            logger.trace("FilaEntradaDeDados: vazia: quantidade de elementos: " + elementos.size());
            return elementos.size() == 0;
        }

        public synchronized int getNumEventosLeitorDocumento()
        {
            return getNumEventos(EventoLeitorDocumento.class);
        }

        /**
         * Retorna o proximo elemento da fila
         *
         * @param teclado Habilita a recuperação de evento específico de teclado
         * @param scanner Habilita a recuperação de evento específico de scanner
         * @param leitorCartao Habilita a recuperação de evento específico de leitor de cartão
         * @param pin Habilita a recuperação de evento específico de PINPAD
         * @param leitorDocumento Habilita a recuperação de evento específico de leitor de documentos
         * @param generico Habilita a recuperação de evento específico genérico
         *
         * @return Primeiro elemento disponível na fila considerando os parâmetros passados
         */
        public synchronized EventoDispositivoEntrada proximoEvento(boolean teclado,
                                                                   boolean scanner,
                                                                   boolean leitorCartao,
                                                                   boolean pin,
                                                                   boolean leitorDocumento,
                                                                   boolean generico)
        {
            EventoDispositivoEntrada result = null;
            Iterator<EventoDispositivoEntrada> set = elementos.iterator();
            EventoDispositivoEntrada evento;
            logger.trace(MessageFormat.format("FilaEntradaDeDados: proximoEvento: Teclado {0}, Scanner {1}, LeitorCartao {2}, Pin {3}, LeitorDocumento {4}, Generico {5} ", teclado, scanner, leitorCartao, pin, leitorDocumento, generico));
            // Scans in sort order and takes the first event of any selected type. Events matching
            // no selected flag are skipped and logged at error level, including known types that
            // were simply not selected.
            while (set.hasNext())
            {
                evento = set.next();
                if(teclado && evento instanceof EventoTeclado)
                {
                    result = evento;
                    break;
                }
                else if(scanner && evento instanceof EventoScanner)
                {
                    result = evento;
                    break;
                }
                else if(leitorCartao && evento instanceof EventoLeitorCartao)
                {
                    result = evento;
                    break;
                }
                else if(pin && evento instanceof EventoPin)
                {
                    result = evento;
                    break;
                }
                else if(leitorDocumento && evento instanceof EventoLeitorDocumento)
                {
                    result = evento;
                    break;
                }
                else if(generico && evento instanceof EventoGenericoEntradaDados)
                {
                    result = evento;
                    break;
                }
                else logger.error(MessageFormat.format("FilaEntradaDeDados: proximoEvento: Evento Desconhecido {0} ",evento));
            }
            // Only the returned event is removed; skipped events keep their places in the queue.
            if ( result != null ) removeEvento(result);
            return result;
        }
    }
}
