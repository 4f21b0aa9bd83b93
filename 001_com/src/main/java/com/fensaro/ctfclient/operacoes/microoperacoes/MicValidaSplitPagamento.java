/*
 * Copies split-payment product data from the integration input into the API TEF input, or reports
 * that no split is needed. execute returns UNNECESSARY when the product list is null or empty.
 * Otherwise it copies the seller id and the product list and fills in the MAC address, using one
 * given by the integration or else the local machine's address.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.net.InetAddress;
import java.net.NetworkInterface;

public class MicValidaSplitPagamento {

    public static final String SUCCESS = "SUCCESS";
    public static final String UNNECESSARY = "UNNECESSARY";
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(Process dados) {
        EntradaCTFClientCtrl entrada = Contexto.getContexto().getEntradaIntegracao();

        if (isSplitPagamentoMissing(entrada)) {
            logger.info("Sem informações de split de pagamento.");
            return UNNECESSARY;
        }

         populaEntradaApiTefC(entrada);

        return SUCCESS;
    }

    protected String getMacAddress() {
        String macAddress = null;

        try {
            InetAddress ip = InetAddress.getLocalHost();

            logger.info("Current IP address : " + ip.getHostAddress());

            NetworkInterface network = NetworkInterface.getByInetAddress(ip);
            byte[] mac = network.getHardwareAddress();

            StringBuilder sb = new StringBuilder();

            // Each byte is written as two uppercase hex digits with no separator, so bytes 0x0A
            // and 0xFF give "0AFF".
            for (byte b : mac) {
                sb.append(String.format("%02X%s", b, ""));
            }

            macAddress = sb.toString();
            logger.info("Current MAC address : " + macAddress);
        } catch (Exception e) {
            logger.info("Erro na captura do mac address.");
            return null;
        }

        return macAddress;
    }

    private boolean isSplitPagamentoMissing(EntradaCTFClientCtrl entrada) {
        return entrada.getProdutosSplitPagamento() == null || entrada.getProdutosSplitPagamento().isEmpty();
    }

    private void populaEntradaApiTefC(final EntradaCTFClientCtrl entrada) {
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

        entradaApiTefC.setProdutoSplitPagamentoSellerId(entrada.getProdutoSplitPagamentoSellerId());
        entradaApiTefC.setProdutosSplitPagamento(entrada.getProdutosSplitPagamento());

        String macAddress;

        // An explicit MAC from the integration input wins; the local address is looked up only
        // when it is null.
        if (entrada.getProdutoSplitPagamentoMacAddress() != null) {
            macAddress = entrada.getProdutoSplitPagamentoMacAddress();

            entradaApiTefC.setMacAddress(macAddress);
        }
        else {
            macAddress = getMacAddress();

            entradaApiTefC.setMacAddress(macAddress);
        }
    }
}
