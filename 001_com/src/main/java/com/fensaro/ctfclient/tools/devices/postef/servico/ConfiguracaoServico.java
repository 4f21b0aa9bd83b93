package com.fensaro.ctfclient.tools.devices.postef.servico;

import br.com.minonia.clientservices.services.Configuration;

/**
 * Adapts the client settings to the Configuration interface that MinoniaServicesClient is built
 * from. The message broker fields are exposed through the interface's generic host, user and
 * password getters. Any field whose setter is never called stays null.
 */
public class ConfiguracaoServico implements Configuration {

    private String companyCode;
    private String storeCode;
    private String storeCnpj;

    private String mobilePosCode;

    // dados de conexao com o message broker
    private String messageBrokerUrl;
    private String messageBrokerUser;
    private String messageBrokerPassword;

    private String externalCode;

    @Override
    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    @Override
    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    @Override
    public String getStoreCnpj() {
        return storeCnpj;
    }

    public void setStoreCnpj(String storeCnpj) {
        this.storeCnpj = storeCnpj;
    }

    @Override
    public String getMobilePosCode() {
        return mobilePosCode;
    }

    public void setMobilePosCode(String mobilePosCode) {
        this.mobilePosCode = mobilePosCode;
    }

    @Override
    public String getExternalCode() {
        return externalCode;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    /**
     * The message broker URL is what the client receives as its host.
     */
    @Override
    public String getHost() {
        return messageBrokerUrl;
    }

    public void setMessageBrokerUrl(String messageBrokerUrl) {
        this.messageBrokerUrl = messageBrokerUrl;
    }

    @Override
    public String getUser() {
        return messageBrokerUser;
    }

    public void setMessageBrokerUser(String messageBrokerUser) {
        this.messageBrokerUser = messageBrokerUser;
    }

    @Override
    public String getPassword() {
        return messageBrokerPassword;
    }

    public void setMessageBrokerPassword(String messageBrokerPassword) {
        this.messageBrokerPassword = messageBrokerPassword;
    }
}
