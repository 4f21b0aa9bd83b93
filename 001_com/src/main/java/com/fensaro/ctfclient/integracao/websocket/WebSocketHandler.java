/*
 * Runs a WebSocket server that takes JSON requests, turns each into an EntradaCTFClient, runs it
 * through CTFClient as either a query or a transaction, and sends back a JSON reply. start builds
 * one shared Draft and creates the main server on the given port. On port 4433, init first
 * switches that server to TLS. Unless the main port is already 2500, start then opens a second
 * server on 2500 that shares the main server's socket factory. onMessage reads requests with
 * EntradaTypeAdapter and writes replies with a SaidaTypeAdapter built from the same request.
 * Receipt lines are added by CupomUtil from files under the working directory.
 */
package com.fensaro.ctfclient.integracao.websocket;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.model.FormaPagamentoValor;
import com.fensaro.ctfclient.apitef.model.ProdutoSplitPagamento;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.integracao.GeneralConfigException;
import com.fensaro.ctfclient.integracao.GeneralConfigHandler;
import com.fensaro.ctfclient.integracao.GeneralConfigKeys;
import com.fensaro.ctfclient.integracao.Handler;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.EstabelecimentoMultiECResposta;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.RespostaConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

public class WebSocketHandler extends Handler {

    /**
     * The logger is keyed on the CTFClient class, so entries from this handler appear under that
     * logger's name, not this class's.
     */
    protected final static Logger logger = LogManager.getLogger(CTFClient.class);

    /**
     * Static and filled lazily on first use, so every WebSocketHandler shares one
     * GeneralConfigHandler reference.
     */
    private static GeneralConfigHandler generalConfigHandler;

    private final int port;
    private CtfClientWebSocketServer server;
    private CtfClientWebSocketServer serverConfig;

    /**
     * Static cache of configuration values shared by all instances: once a key is read, later
     * changes seen by GeneralConfigHandler are not picked up here.
     */
    private final static Map<String, String> configKeyValues = new HashMap<>();

    private GeneralConfigHandler getGeneralConfigHandler() {
        if (generalConfigHandler == null) {
            generalConfigHandler = GeneralConfigHandler.getInstance();
        }
        return generalConfigHandler;
    }

    /**
     * The first call for a key asks the config handler and stores the answer, including a null,
     * since containsKey is tested instead of the value; later calls return the cached entry.
     */
    protected String getConfigValue(final String key) throws GeneralConfigException {
        if (!configKeyValues.containsKey(key)) {
            configKeyValues.put(key, getGeneralConfigHandler().getValue(key));
        }
        return configKeyValues.get(key);
    }

    /**
     * The host argument is not read. The servers bind InetSocketAddress(port), the wildcard
     * address, and a non-numeric port throws NumberFormatException here.
     */
    public WebSocketHandler(final String strHost, final String port) {
        this.port = Integer.parseInt(port);
    }

    @Override
    public void start() {
        try {
            // The draft callback wraps an operation code as a JSON-like request and feeds it to
            // onMessage with a null socket, so the request is processed but no reply is sent
            // anywhere. It dereferences this.server, so it relies on server being assigned before
            // the draft invokes it.
            Draft draft = new Draft_17_Minonia(operacao -> {
                final String comando = "{operacao: " + operacao + "}";
                this.server.onMessage(null, comando);
            });

            // The server must exist before init runs, because init sets the TLS factory on it
            // through getService.
            this.server = new CtfClientWebSocketServer(this.port, draft);
            init();
            this.server.start();
            logger.info("Servidor WebSocket CTFClient aberto.");

            // Port 2500 acts as a configuration port. When the main port already is 2500, no
            // second server is created, so the same port is not bound twice. With main port 4433,
            // for example, the 2500 server copies the TLS factory and also speaks TLS.
            if (this.port != 2500) {
                this.serverConfig = new CtfClientWebSocketServer(2500, draft);
                this.serverConfig.setWebSocketFactory((WebSocketServer.WebSocketServerFactory) this.server.getWebSocketFactory());
                this.serverConfig.start();
                logger.info("porta de configuracao inicializado.");
            }
        } catch (final Exception e) {
            logger.fatal("Falha ao iniciar o servidor websocket. " + e.getMessage());
            throw new IllegalStateException("Falha ao iniciar o servidor websocket.", e);
        }
    }

    /**
     * TLS is only configured when the port is 4433; any other port keeps the library's default
     * plain factory. The keystore cacerts.jks is opened relative to the process working directory
     * and supplies both key and trust material.
     */
    protected void init()
            throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException, KeyManagementException, GeneralConfigException {
        if (this.port == 4433) {
            final String STORETYPE = "JKS";
            final String KEYSTORE = "cacerts.jks";
            KeyStore ks = KeyStore.getInstance(STORETYPE);
            File kf = new File(KEYSTORE);
            // The stream is closed in finally, so a wrong STOREPASSWORD or a corrupt store does
            // not leak the file handle.
            FileInputStream fis = new FileInputStream(kf);
            try {
                ks.load(fis, getConfigValue(GeneralConfigKeys.STOREPASSWORD.name()).toCharArray());
            } finally {
                fis.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, getConfigValue(GeneralConfigKeys.KEYPASSWORD.name()).toCharArray());

            TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
            tmf.init(ks);
            SSLContext sslContext = SSLContext.getInstance("TLS");

            // Passing null for the SecureRandom lets SSLContext use its default source of
            // randomness.
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            this.getService().setWebSocketFactory(new DefaultSSLWebSocketServerFactory(sslContext));
            logger.info("SSContext inicializado para WebSocket");
        }
    }

    /**
     * Returns the main server only; init goes through this accessor so subclasses can redirect
     * where the TLS factory is set.
     */
    protected CtfClientWebSocketServer getService() {
        return this.server;
    }

    @Override
    public void stop() {
        try {
            this.server.stop();
        } catch (final Exception e) {
            logger.error("nao foi possivel finalizar o servico WebSocket", e);
        }

        try {
            if (this.serverConfig != null) {
                this.serverConfig.stop();
            }
        } catch (final Exception e) {
            logger.error("nao foi possivel finaliza a porta de configuracao", e);
        }
    }

    /**
     * Both instances are built with a one-element draft list, so handshakes are only accepted
     * through that single draft.
     */
    static class CtfClientWebSocketServer extends WebSocketServer {

        public CtfClientWebSocketServer(int port, Draft d) {
            super(new InetSocketAddress(port), Collections.singletonList(d));
        }

        @Override
        public void onClose(final WebSocket webSocket, final int code, final String reason, final boolean remote) {
            // Nada para fazer aqui.
        }

        @Override
        public void onError(final WebSocket webSocket, final Exception ex) {
            // Nada para fazer aqui.
        }

        @Override
        public void onMessage(final WebSocket webSocket, final String message) {
            try {
                logger.debug("request: " + message);
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(EntradaCTFClient.class, new EntradaTypeAdapter());
                Gson gson = gsonBuilder.create();
                // An empty message makes Gson return null, so the next line throws and the catch
                // block below logs it.
                EntradaCTFClient entrada = gson.fromJson(message, EntradaCTFClient.class);
                entrada.setDataAbertura(new Date());

                // A missing or zero transaction number becomes 1. CupomUtil later uses this number
                // to build the receipt file name.
                if (entrada.getNumeroTransacao() == 0){
                    entrada.setNumeroTransacao(1);
                }

                // requireNonNull turns an absent configuration controller into a
                // NullPointerException, which the catch below logs.
                ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

                IdentTerminal identTerminal = new IdentTerminal();
                identTerminal.setEstabelecimento(confCTFClient.getEstabelecimento());
                identTerminal.setLoja(confCTFClient.getLoja());
                identTerminal.setTerminal(confCTFClient.getTerminal());

                SaidaCTFClient saida;
                // consulta=1 runs a query. Otherwise a positive identConsulta links the
                // transaction to an earlier query, and zero or negative runs a standalone
                // transaction.
                if (entrada.isConsulta()) {
                    saida = CTFClient.getInstancia().efetuarConsulta(identTerminal, entrada);
                } else {
                    if (entrada.getIdentConsulta() > 0) {
                        saida = CTFClient.getInstancia().efetuarTransacao(identTerminal, entrada, entrada.getIdentConsulta());
                    } else {
                        saida = CTFClient.getInstancia().efetuarTransacao(identTerminal, entrada);
                    }
                }
                // The serializer is added to the same builder only after the call, because it
                // needs the request's operation to decide which reply fields to write. A new Gson
                // is created since an existing one does not see later registrations.
                gsonBuilder.registerTypeAdapter(SaidaCTFClient.class, new SaidaTypeAdapter(entrada));
                gson = gsonBuilder.create();
                String resp = gson.toJson(saida);

                logger.debug("respose: " + resp);
                // One request per connection: the reply is sent and the socket closed. When the
                // socket is null, as with the draft callback, nothing is sent.
                if (webSocket != null) {
                    webSocket.send(resp);
                    webSocket.close();
                }
            } catch (final Exception e) {
                logger.error("nao foi possivel processar a requisicao.", e);
            }
        }

        @Override
        public void onOpen(final WebSocket webSocket,final ClientHandshake handshake) {
            // Log debug do que vem no handshake, útil para depurar.
            Iterator<String> iterator = handshake.iterateHttpFields();
            while (iterator.hasNext()) {
                String campo = iterator.next();
                logger.debug(campo + " : " + handshake.getFieldValue(campo));
            }
        }
    }


    /**
     * Maps the wire field names onto EntradaCTFClient setters. A non-object JSON value yields an
     * EntradaCTFClient with only its defaults, and fields that fail isNotNull are skipped, leaving
     * their defaults.
     */
    static class EntradaTypeAdapter implements JsonDeserializer<EntradaCTFClient> {

        @Override
        public EntradaCTFClient deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            EntradaCTFClient entrada = new EntradaCTFClient();
            if (json.isJsonObject()) {
                JsonObject jsonObject = json.getAsJsonObject();
                if (isNotNull(jsonObject, "documento")) {
                    entrada.setNumeroCupom(jsonObject.get("documento").getAsString());
                }

                // Only presence is checked here, unlike most fields, so an explicit null or empty
                // string for operacao reaches getAsInt and throws.
                if (jsonObject.has("operacao")) {
                    entrada.setOperacao(jsonObject.get("operacao").getAsInt());
                }

                if (isNotNull(jsonObject, "numeroTransacao")) {
                    entrada.setNumeroTransacao(jsonObject.get("numeroTransacao").getAsInt());
                }

                if (isNotNull(jsonObject, "valorTransacao")) {
                    // Amounts arrive in cents; movePointLeft(2) turns 1050 into 10.50.
                    entrada.setValorTransacao(jsonObject.get("valorTransacao").getAsBigDecimal().movePointLeft(2));
                }

                if (isNotNull(jsonObject, "numeroParcelas")) {
                    entrada.setNumeroParcelas(jsonObject.get("numeroParcelas").getAsInt());
                }

                if (isNotNull(jsonObject, "nsuCTF")) {
                    entrada.setNsuCTF(jsonObject.get("nsuCTF").getAsInt());
                }

                if (isNotNull(jsonObject, "dataTransacao")) {
                    // Expects six digits: day, month and two-digit year. A parse failure only logs
                    // a warning and leaves the reference date unset, so the request still goes
                    // ahead.
                    SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
                    try {
                        Date dataTransacao = df.parse(jsonObject.get("dataTransacao").getAsString());
                        entrada.setDataReferencia(dataTransacao);
                    } catch (Exception e) {
                        logger.warn("Falha ao definir a data da transação. " + e.getMessage());
                    }
                }

                if (isNotNull(jsonObject, "identificadorMultiEC")) {
                    entrada.setIdentificadorMultiEC(jsonObject.get("identificadorMultiEC").getAsString());
                }

                if (isNotNull(jsonObject, "consulta")) {
                    // Only the value 1 marks a query; any other integer leaves it as a
                    // transaction.
                    entrada.setConsulta(jsonObject.get("consulta").getAsInt() == 1);
                }

                if (isNotNull(jsonObject, "identConsulta")) {
                    entrada.setIdentConsulta(jsonObject.get("identConsulta").getAsLong());
                }

                if (isNotNull(jsonObject, "codigoTabela")) {
                    entrada.setCodigoTabela(jsonObject.get("codigoTabela").getAsInt());
                }

                // These three blocks check presence only, so their values must be an object
                // (splitPagamento, pix) or an array (formasPagamentoValor) for the casts inside
                // the helpers to succeed.
                if (jsonObject.has("splitPagamento")) {
                    getPaymentSplitData(entrada, jsonObject);
                }

                if (jsonObject.has("pix")) {
                    getPixData(entrada, jsonObject);
                }

                if (jsonObject.has("formasPagamentoValor")) {
                    entrada.setFormasPagamentoValor(getPaymentTypeValueData(jsonObject));
                }
            }
            return entrada;
        }

        /**
         * Copies seller and order identifiers and, when the produtos key is present, the product
         * list into the request.
         */
        private void getPaymentSplitData(EntradaCTFClient entrada, JsonObject jsonObject) {
            JsonObject splitPagamentoData = jsonObject.getAsJsonObject("splitPagamento");
            if (isNotNull(splitPagamentoData, "idSeller")) {
                entrada.setProdutoSplitPagamentoSellerId(splitPagamentoData.get("idSeller").getAsString());
            }
            if (isNotNull(splitPagamentoData, "idOrder")) {
                entrada.setOrderId(splitPagamentoData.get("idOrder").getAsString());
            }
            if (splitPagamentoData.has("produtos")) {
                entrada.setProdutosSplitPagamento(getPaymentSplitProducts(splitPagamentoData));
            }
        }

        private void getPixData(EntradaCTFClient entrada, JsonObject jsonObject) {
            JsonObject pixData = jsonObject.getAsJsonObject("pix");
            if (isNotNull(pixData, "transactionId")) {
                entrada.setPixTransactionId(pixData.get("transactionId").getAsString());
            }
            if (isNotNull(pixData, "receiverPSP")) {
                entrada.setPixReceiverPSP(pixData.get("receiverPSP").getAsString());
            }
        }

        /**
         * Each array element must be an object. Missing tipo or valor keeps that entry's defaults
         * but still adds it. valor is in cents, so 2500 becomes 25.00.
         */
        private List<FormaPagamentoValor> getPaymentTypeValueData(JsonObject jsonObject) {
            List<FormaPagamentoValor> formasPagamentoValor = new ArrayList<>();
            JsonArray formasPagamentoValorJa = jsonObject.getAsJsonArray("formasPagamentoValor");
            for (JsonElement formaPagamentoValorJe : formasPagamentoValorJa) {
                FormaPagamentoValor formaPagamentoValor = new FormaPagamentoValor();
                JsonObject formaPagamentoValorJo = formaPagamentoValorJe.getAsJsonObject();
                if (isNotNull(formaPagamentoValorJo, "tipo")) {
                    formaPagamentoValor.setTipo(formaPagamentoValorJo.get("tipo").getAsInt());
                }
                if (isNotNull(formaPagamentoValorJo, "valor")) {
                    formaPagamentoValor.setValor(formaPagamentoValorJo.get("valor").getAsBigDecimal().movePointLeft(2));
                }
                formasPagamentoValor.add(formaPagamentoValor);
            }
            return formasPagamentoValor;
        }

        /**
         * Unlike transaction amounts, valor, percentualTaxa and valorTaxa are stored exactly as
         * sent, with no decimal shift.
         */
        private List<ProdutoSplitPagamento> getPaymentSplitProducts(JsonObject splitPagamentoData) {
            List<ProdutoSplitPagamento> paymentSplitProducts = new ArrayList<>();
            JsonArray productsJsonArray = splitPagamentoData.getAsJsonArray("produtos");
            for (JsonElement productElement : productsJsonArray) {
                ProdutoSplitPagamento paymentSplitProduct = new ProdutoSplitPagamento();
                JsonObject productObject = productElement.getAsJsonObject();
                if (isNotNull(productObject, "tipo")) {
                    paymentSplitProduct.setTipoIdentificacao(productObject.get("tipo").getAsInt());
                }
                if (isNotNull(productObject, "codigoProduto")) {
                    paymentSplitProduct.setCodigo(productObject.get("codigoProduto").getAsString());
                }
                if (isNotNull(productObject, "quantidade")) {
                    paymentSplitProduct.setQuantidade(productObject.get("quantidade").getAsInt());
                }
                if (isNotNull(productObject, "valor")) {
                    paymentSplitProduct.setValorUnitario(productObject.get("valor").getAsBigDecimal());
                }
                if (isNotNull(productObject, "nomeProduto")) {
                    paymentSplitProduct.setNome(productObject.get("nomeProduto").getAsString());
                }
                if (isNotNull(productObject, "idSubSeller")) {
                    paymentSplitProduct.setIdSubseller(productObject.get("idSubSeller").getAsString());
                }
                if (isNotNull(productObject, "percentualTaxa")) {
                    paymentSplitProduct.setPorcentagemTaxa(productObject.get("percentualTaxa").getAsBigDecimal());
                }
                if (isNotNull(productObject, "valorTaxa")) {
                    paymentSplitProduct.setValorTaxa(productObject.get("valorTaxa").getAsBigDecimal());
                }
                paymentSplitProducts.add(paymentSplitProduct);
            }
            return paymentSplitProducts;
        }

        /**
         * A field counts only when present, not JSON null, and its string form is non-empty. A
         * numeric 0 reads as "0" and is therefore kept.
         */
        private boolean isNotNull(final JsonObject jsonObject, final String parametro) {
            return jsonObject.has(parametro) && !jsonObject.get(parametro).isJsonNull() && !"".equals(jsonObject.get(parametro).getAsString());
        }
    }

    /**
     * Holds the request so the reply can echo its operation and choose the fields and receipts
     * that apply to it.
     */
    static class SaidaTypeAdapter implements JsonSerializer<SaidaCTFClient> {

        public EntradaCTFClient entrada;

        public SaidaTypeAdapter(EntradaCTFClient entradaCTFClient) {
            this.entrada = entradaCTFClient;
        }

        @Override
        public JsonElement serialize(final SaidaCTFClient saida, final Type typeOfSrc, final JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            // operacao, retorno and codigoErro are always written. The other fields below appear
            // only when they carry a value.
            jsonObject.addProperty("operacao", entrada.getOperacao());
            jsonObject.addProperty("retorno", saida.getCodigoRetorno());

            jsonObject.addProperty("codigoErro", saida.getCodigoErro());
            // Each display line becomes an object with a single mensagem property, kept in the
            // same order.
            String[] display = saida.getMensagemCTF();
            if (display != null && display.length > 0) {
                JsonArray jsonArray = new JsonArray();
                for (String s : display) {
                    JsonObject jsonMsg = new JsonObject();
                    jsonMsg.addProperty("mensagem", s);
                    jsonArray.add(jsonMsg);
                }
                jsonObject.add("display", jsonArray);
            }
            if (this.isNotNull(saida.getCodigoRespAutorizadora())) {
                jsonObject.addProperty("codigoRespAutorizadora", saida.getCodigoRespAutorizadora());
            }
            if (this.isNotNull(saida.getCodigoAprovacao())) {
                jsonObject.addProperty("codigoAprovacao", saida.getCodigoAprovacao());
            }
            // Only positive amounts are sent back, converted to cents as a string: 10.50 becomes
            // "1050".
            if (saida.getValorTransacao() != null && saida.getValorTransacao().doubleValue() > 0.00) {
                jsonObject.addProperty("valorTransacao", String.valueOf(saida.getValorTransacao().movePointRight(2)));
            }
            if (saida.getNsuCTF() > 0) {
                jsonObject.addProperty("nsuCTF", saida.getNsuCTF());
            }
            if (saida.getNsuAutorizadora() > 0) {
                jsonObject.addProperty("nsuAutorizadora", saida.getNsuAutorizadora());
            }
            if (this.isNotNull(saida.getNomeBandeiraProduto())) {
                jsonObject.addProperty("bandeira", saida.getNomeBandeiraProduto());
            }
            if (this.isNotNull(saida.getNomeRedeAdquirente())) {
                jsonObject.addProperty("redeAdquirente", saida.getNomeRedeAdquirente());
            }
            if (this.isNotNull(saida.getNumeroCartao())) {
                jsonObject.addProperty("cartao", saida.getNumeroCartao());
            }
            if (saida.getIdentConsulta() > 0) {
                // The query id is passed through StringUtil.completaString with width 19 and fill
                // '0' before sending.
                jsonObject.addProperty("identConsulta", StringUtil.completaString(String.valueOf(saida.getIdentConsulta()), 19, '0', 3));
            }
            // For the multi-EC establishment query, dadosAdicionais is always present. Each
            // establishment is written as its identifier (width 14, space fill), then its
            // description length (width 2, '0' fill), then the description. The length field lets
            // a reader split consecutive records. An empty or missing list gives "".
            if (entrada.getOperacao() == OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getKey()) {
                RespostaConsultaEstabelecimentosMultiEC respostaMultiEC = saida.getRespostaConsultaEstabelecimentosMultiEC();
                if (respostaMultiEC != null && respostaMultiEC.getListEstabelecimentosComerciais() != null && respostaMultiEC.getListEstabelecimentosComerciais().size() > 0) {
                    List<EstabelecimentoMultiECResposta> listEstabelecimentosComerciais = respostaMultiEC.getListEstabelecimentosComerciais();
                    StringBuilder buffer = new StringBuilder();
                    for (EstabelecimentoMultiECResposta estabelecimentoMultiEC : listEstabelecimentosComerciais) {
                        buffer.append(StringUtil.completaString(estabelecimentoMultiEC.getIdentificadorEstabelecimento(), 14, ' ', 4));
                        buffer.append(StringUtil.completaString(String.valueOf(estabelecimentoMultiEC.getDescricao().length()), 2, '0', 3));
                        buffer.append(estabelecimentoMultiEC.getDescricao());
                    }
                    jsonObject.addProperty("dadosAdicionais", buffer.toString());
                } else {
                    jsonObject.addProperty("dadosAdicionais", "");
                }
            }
            // Receipts are attached only on retorno 0, and never for confirmation, undo or
            // undo-all operations. Each receipt key is added only when its file yielded lines.
            if (saida.getCodigoRetorno() == 0 && entrada.getOperacao() != OperationEnum.OP_CONFIRMACAO.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey()) {
                JsonArray cupomEstab = CupomUtil.getCupom(CupomUtil.ESTABELECIMENTO, this.entrada);
                if (cupomEstab != null) {
                    jsonObject.add("cupomEstabelecimento", cupomEstab);
                }
                JsonArray cupomCliente = CupomUtil.getCupom(CupomUtil.CLIENTE, this.entrada);
                if (cupomCliente != null) {
                    jsonObject.add("cupomCliente", cupomCliente);
                }
                JsonArray cupomReduzido = CupomUtil.getCupom(CupomUtil.REDUZIDO, this.entrada);
                if (cupomReduzido != null) {
                    jsonObject.add("cupomReduzido", cupomReduzido);
                }
            }

            // The split block is written when either identifier exists, and each inner key only
            // when its own value is present.
            if (null != saida.getSplitPagamentoPaymentID() || null != saida.getSplitPagamentoMktTransactionID() ) {
                setPaymentSplitData(saida, jsonObject);
            }

            // Pix data is written only when both values are present, so the null checks inside
            // setPixData always pass on this path.
            if (saida.getPixTransactionId() != null && saida.getPixReceiverPSP() != null) {
                setPixData(saida, jsonObject);
            }

            return jsonObject;
        }

        private void setPixData(final SaidaCTFClient saida, final JsonObject jsonObject) {
            final JsonObject pixData = new JsonObject();
            if (saida.getPixTransactionId() != null) {
                pixData.addProperty("transactionId", saida.getPixTransactionId());
            }

            if (saida.getPixReceiverPSP() != null) {
                pixData.addProperty("receiverPSP", saida.getPixReceiverPSP());
            }

            jsonObject.add("pix", pixData);
        }

        private void setPaymentSplitData(final SaidaCTFClient saida, final JsonObject jsonObject) {
            JsonObject splitPagamentoData = new JsonObject();
            if (null != saida.getSplitPagamentoMktTransactionID()) {
                splitPagamentoData.addProperty("marketplaceTransactionId", saida.getSplitPagamentoMktTransactionID());
            }
            if (null != saida.getSplitPagamentoPaymentID()) {
                splitPagamentoData.addProperty("paymentId", saida.getSplitPagamentoPaymentID());
            }
            jsonObject.add("splitPagamento", splitPagamentoData);
        }

        private boolean isNotNull(final String valor) {
            return !StringUtil.isEmpty(valor) && valor.trim().length() > 0;
        }
    }

    /**
     * Reads receipt text files written per terminal and transaction number, returning their lines
     * as a JSON array of {linha} objects. CUPOMS is not used in this file.
     */
    static class CupomUtil {
        public static final String CLIENTE = "CUPOMCTF.1";
        public static final String ESTABELECIMENTO = "CUPOMCTF.2";
        public static final String REDUZIDO = "REDUZIDO.1";
        public static final String CUPOMS = "CUPOMS.1";

        public static JsonArray getCupom(final String tipoCupom, final EntradaCTFClient entrada) {
            JsonArray jsonArray = new JsonArray();
            try {
                ControladorConfCTFClient controladorConfCTFClient = ControladorConfCTFClient.getInstance();
                ConfCTFClient config = Objects.requireNonNull(controladorConfCTFClient).getConfig();
                EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
                boolean multiEC = config.isMultiEC();
                String estabelecimento;
                String loja;
                String pdv;
                // In multi-EC mode, with an integration input in the current context, the terminal
                // identity comes from that input; otherwise it comes from the configuration.
                if (entradaIntegracao != null && multiEC) {
                    IdentTerminal identTerminal = Contexto.getContexto().getEntradaIntegracao().getIdentTerminal();
                    estabelecimento = identTerminal.getEstabelecimento();
                    loja = identTerminal.getLoja();
                    pdv = identTerminal.getTerminal();
                } else {
                    estabelecimento = config.getEstabelecimento();
                    loja = config.getLoja();
                    pdv = config.getTerminal();
                }
                // The path is the working directory, then the establishment without its first
                // character, the store, ".", the terminal, a separator, the receipt type and the
                // transaction number suffix. With establishment "E1234", store "L01", terminal
                // "P02" and type CUPOMCTF.1, the folder part is "1234L01.P02". An empty
                // establishment makes substring(1) throw, which is caught and yields null.
                String path = ControladorConfCTFClient.getDiretorioTrabalho() + estabelecimento.substring(1) + loja + "." + pdv + File.separator + tipoCupom;
                path += StringUtil.completaString(String.valueOf(entrada.getNumeroTransacao()), 2, '0', 3);
                File fileCupom = new File(path);
                // A missing file leaves the array empty, which becomes null below.
                if (fileCupom.exists()) {
                    FileReader fReader = new FileReader(fileCupom);
                    BufferedReader bufReader = new BufferedReader(fReader);
                    try {
                        String linha;
                        while ((linha = bufReader.readLine()) != null) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("linha", linha);
                            jsonArray.add(jsonObject);
                        }
                    } finally {
                        bufReader.close();
                        fReader.close();
                    }
                }
            } catch (Exception e) {
                logger.error("Falha ao ler o cupom. " + e.getMessage());
            }
            // Returns null instead of an empty array, so callers omit the receipt key entirely
            // when the file was absent, empty or unreadable.
            if (jsonArray.size() == 0) {
                return null;
            } else {
                return jsonArray;
            }
        }
    }
}
