/*
 * Connects the CTFClient to the Minonia client-services broker and routes its payment messages
 * into the POSTef flow. conecta starts a single background thread that reads the CTFClient
 * configuration, builds a ConfiguracaoServico, replaces any earlier MinoniaServicesClient and
 * connects. When mobile POSTef is configured with a POS code, it also registers the two listeners.
 * After connecting, the thread idles until the initialized flag turns false. Each listener wraps
 * the incoming session and payload in a ProvedorMensagemServico tagged with its TipoMensagem and
 * passes it to the inherited handler method. The two synchronized overrides turn a payment query
 * or a payment result into a handler object and execute it.
 */
package com.fensaro.ctfclient.tools.devices.postef.servico;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.clientservices.MinoniaServicesClient;
import br.com.minonia.clientservices.model.Checkout;
import br.com.minonia.clientservices.model.PaymentResult;
import br.com.minonia.clientservices.services.PaymentRequestListener;
import br.com.minonia.clientservices.services.PaymentResultListener;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfClienteServico;
import com.fensaro.ctfclient.config.ConfPOSTef;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.model.TipoMensagem;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 *
 * Implementacao do objeto de controle de integracao com POSTef.
 *
 */
public class POSTefServico extends POSTef<ProvedorMensagemServico<?>> {

    private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(POSTefServico.class);

    /**
     * Assigned only inside the connection thread; desconecta logs instead of disconnecting while
     * it is still null.
     */
    private MinoniaServicesClient minoniaServicesClient;

    /**
     * Holds the thread that is currently connecting, or null. compareAndSet(null, t) lets only one
     * connection thread start at a time, and that thread clears the reference once connected or
     * when it ends.
     */
    private final AtomicReference<Thread> conexaoEmAndamento = new AtomicReference<>();

    /**
     *
     * Implementacao do objeto de registro dos processos de solicitacao de pagamento.
     *
     *
     */
    private PaymentRequestListener paymentRequestListener = (sessionMessage, checkout) -> {

        // The checkout payload and the session it came on are kept together, so any reply goes
        // back on that same session through ProvedorMensagemServico.enviar.
        ProvedorMensagemServico<Checkout> gerenciadorMensagemServico = new ProvedorMensagemServico<>(
                TipoMensagem.pagamento_postef, sessionMessage, checkout);
        handler(gerenciadorMensagemServico);
    };

    /**
     *
     *  Implementacao do objeto de registro dos processos de resposta do pagamento.
     *
     */
    private PaymentResultListener paymentResultListener = (sessionMessage, paymentResult) -> {
        // Same bundling for a payment result, tagged resposta_pagamento_postef so it is told apart
        // from a payment request.
        ProvedorMensagemServico<PaymentResult> gerenciadorMensagemServico = new ProvedorMensagemServico<>(
                TipoMensagem.resposta_pagamento_postef, sessionMessage, paymentResult);
        handler(gerenciadorMensagemServico);
    };

    @Override
    public void conecta() {

        // The initialized flag is set only after connect succeeds; while it is false a new call
        // starts a connection thread unless one is already connecting.
        if (!isInicializado()) {
            // A thread object is built on every call, but it is started only if no other
            // connection is in progress; otherwise it is dropped unstarted.
            Thread t = new Thread(() -> {

                try {
                    logger.info("Inicializando MinoniaServicesClient...");

                    // A missing configuration controller becomes an exception here, which is
                    // caught below and only logged.
                    ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
                    ConfClienteServico configClienteServico = confCTFClient.getConfClienteServico();
                    ConfPOSTef confPOSTef = confCTFClient.getConfPOSTef();

                    // Nothing connects unless client-services configuration exists and is enabled.
                    // The thread then just ends with the flag still false, so a later conecta call
                    // tries again.
                    if (configClienteServico != null && configClienteServico.isHabilitado()) {
                        ConfiguracaoServico configuracaoServico = new ConfiguracaoServico();
                        configuracaoServico.setCompanyCode(confCTFClient.getEstabelecimento());
                        configuracaoServico.setStoreCode(confCTFClient.getLoja());
                        configuracaoServico.setMessageBrokerUrl(configClienteServico.getHost());

                        // The mobile POS code is set only when POSTef configuration is enabled;
                        // otherwise it stays null in ConfiguracaoServico.
                        if (confPOSTef != null && confPOSTef.isHabilitado()) {
                            configuracaoServico.setMobilePosCode(confPOSTef.getTerminalPosMovel());
                        }

                        configuracaoServico.setExternalCode(configClienteServico.getCodigoPdv());

                        // A client left over from an earlier pass is disconnected before its
                        // reference is overwritten.
                        if (minoniaServicesClient != null) {
                            minoniaServicesClient.disconnect();
                        }

                        minoniaServicesClient = new MinoniaServicesClient(configuracaoServico);

                        // On a false return, only an error is logged and the thread ends with the
                        // flag still false.
                        if (minoniaServicesClient.connect()) {
                            logger.info("MinoniaServicesClient inicializado.");

                            // se existir configuracao de POSTef Movel
                            if (confPOSTef != null && confPOSTef.isHabilitado()) {
                                // Without a POS code the client stays connected but no listeners
                                // are added, and the flag is still set below.
                                if (confPOSTef.getTerminalPosMovel() != null) {
                                    // adiciona registros para processar solicitacao e respostas de pagamento
                                    minoniaServicesClient.addPaymentRequestListener(paymentRequestListener);
                                    minoniaServicesClient.addPaymentResultListener(paymentResultListener);

                                    logger.info("listeners posmovel configurado para POS '" + confPOSTef.getTerminalPosMovel() + "'");
                                } else {
                                    logger.warn("configuaracao posmovel invalida. necessario informar o codigo do POS associado.");
                                }
                            }

                            // The flag is set before conexaoEmAndamento is cleared, so a conecta
                            // call arriving in between sees the service as initialized and does
                            // nothing.
                            this.setInicializado(true);
                            conexaoEmAndamento.compareAndSet(Thread.currentThread(), null);

                            // Polls every 500 ms and keeps the thread alive while the flag is
                            // true. When the flag turns false, the finally block clears
                            // conexaoEmAndamento again, which has no effect if it was already
                            // cleared.
                            while (this.isInicializado()) {
                                Thread.sleep(500);
                            }
                        } else {
                            logger.error("MinoniaServicesClient nao inicializado.");
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including an interrupt during the sleep, is only logged; the
                    // initialized flag is not reset here.
                    logger.error("nao foi possivel inicializar MinoniaServicesClient -> " + e.getMessage());
                } finally {
                    conexaoEmAndamento.compareAndSet(Thread.currentThread(), null);
                }
            });
            if (conexaoEmAndamento.compareAndSet(null, t)) {
                t.start();
            }
        }
    }

    @Override
    public void desconecta() {
        // The superclass step runs first. The client reference is kept afterwards, so a later
        // conecta disconnects that client again before replacing it.
        super.desconecta();

        logger.info("finalizando MinoniaServicesClient...");

        if (minoniaServicesClient != null) {
            if (minoniaServicesClient.disconnect()) {
                logger.info("MinoniaServicesClient finalizado.");
            } else {
                logger.error("MinoniaServicesClient nao finalizado.");
            }
        } else {
            logger.info("solicitacao invalida. MinoniaServicesClient nao inicializado.");
        }
    }

    /**
     * Synchronized on this instance, so the setup of a payment query and of a payment result never
     * overlap on the same POSTefServico.
     */
    @Override
    protected synchronized void handlerPagamentoPOSTef(ProvedorMensagemServico<?> messageManager) {
        super.handlerPagamentoPOSTef(messageManager);

        // The cast matches the Checkout payload that paymentRequestListener wraps. The pending
        // payment and its timestamp are read from the superclass state at this moment.
        ConsultaPagamentoPOSTefServico pagamentoPOSTefServico = new ConsultaPagamentoPOSTefServico((ProvedorMensagemServico<Checkout>) messageManager,
                getPagamentoPendente(), getTimestampPagamento());
        execute(pagamentoPOSTefServico);
    }

    @Override
    protected synchronized void handlerResultadoPagamento(ProvedorMensagemServico<?> messageManager) {
        super.handlerResultadoPagamento(messageManager);

        // Passes this instance as the remote POSTef along with the current listener, so the
        // response handler can reach both. The cast matches the PaymentResult payload that
        // paymentResultListener wraps.
        RespostaPagamentoPOSTefServico respostaPagamentoPOSTefServico = new RespostaPagamentoPOSTefServico((ProvedorMensagemServico<PaymentResult>) messageManager, this, getPosTefListener());
        execute(respostaPagamentoPOSTefServico);
    }
}
