/*
 * Builds and sends the payment query frame for the Wi-Fi POS link. handler reads the pending
 * RegistroPagamento and packs its fields into a transaction-0 frame through ProtocoloBuilder. It
 * then hands the bytes to the message provider. handlerError only logs that there is no
 * transaction to process.
 */
package com.fensaro.ctfclient.tools.devices.postef.wifi;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.postef.ConsultaPagamentoPOSTefHandler;
import com.fensaro.ctfclient.tools.devices.postef.ProvedorMensagemHandler;
import com.fensaro.ctfclient.tools.devices.postef.model.RegistroPagamento;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.text.SimpleDateFormat;

public class ConsultaPagamentoPOSTefWifi extends ConsultaPagamentoPOSTefHandler {

    private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ConsultaPagamentoPOSTefWifi.class);

    public ConsultaPagamentoPOSTefWifi(ProvedorMensagemHandler<?> messageManager, RegistroPagamento registroPagamento, String timeStamp) {
        super(messageManager, registroPagamento, timeStamp);
    }

    @Override
    protected void handler() {
        SimpleDateFormat formatoData = new SimpleDateFormat("yyyyMMdd");
    	// The opening date is formatted without a null check, so getDataAbertura must be non-null
    	// here. It becomes eight digits: year, month, day.
    	String dataAbertura = formatoData.format(getRegistroPagamento().getDataAbertura());
        
    	// Transaction code 0, subfield 7000 = "00" and the date in 7802 are always sent. The
    	// fields below are added only when present, so a record with no amount simply carries no
    	// 7005.
    	ProtocoloBuilder protocoloBuilder = new ProtocoloBuilder(Protocolo.VERSAO, 0).
                        setSubCampo("7000", "00").
                        setSubCampo("7802", dataAbertura);
        
        if (getRegistroPagamento().getValorTransacao() != null){
            // The amount is zero-padded to twelve digits, e.g. a value of 1500 becomes
            // 000000001500.
            protocoloBuilder.setSubCampo("7005", StringUtil.sprintf("%012d", new Object[]{getRegistroPagamento().getValorTransacao()}));
        }
        if (getRegistroPagamento().getNumeroParcelas() != null){
            // The installment count becomes two digits, e.g. 3 becomes 03.
            protocoloBuilder.setSubCampo("7008", StringUtil.sprintf("%02d", new Object[]{new Integer(getRegistroPagamento().getNumeroParcelas().intValue())}));
        }
        if (getRegistroPagamento().getDocumento() != null) {
            protocoloBuilder.setSubCampo("7020", getRegistroPagamento().getDocumento());
        }
        // 7079 carries the timestamp given at construction and, unlike the optional fields above,
        // is set unconditionally.
        protocoloBuilder.setSubCampo("7079", getTimeStamp());
        
        getGerenciadorMensagem().enviar(protocoloBuilder.build());
    }

    @Override
    protected void handlerError() {
        logger.info("nao existe transacao para processamento remoto.");
    }
}
