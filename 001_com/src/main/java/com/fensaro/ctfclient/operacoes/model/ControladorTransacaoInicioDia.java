/*
 * Runs the start-of-day request (operation "2N") through the Apitef and, when it succeeds, stores
 * the day's settings. executaInicioDia takes the terminal identity and the date either from the
 * caller's integration input or from the local configuration and clock. It sends the request
 * through a fresh Apitef instance. On return code 0 it copies the response flags into a
 * DadosInicioDia, configures or resets the terminal key, and passes the result to
 * ControladorInicioDia for persistence. After a run that completes, the request and response
 * remain readable through the getters.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.apitef.Apitef;
import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorApitefC;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.Date;

public class ControladorTransacaoInicioDia {

    private static final String OPERACAO_INICIO_DIA = "2N";

    private SaidaApiTefC saida;

    private EntradaApiTefC entrada;

    /**
     * Executa o início do dia
     *
     * @throws {@link ExcecaoApiAc}
     */
    public void executaInicioDia() throws ExcecaoApiAc {
        // Passing null makes the full form take the terminal identity from configuration and the
        // date from the current clock.
        executaInicioDia(null);
    }

    /**
     * Executa o início do dia
     *
     * @throws {@link ExcecaoApiAc}
     */
    public void executaInicioDia(EntradaCTFClientCtrl entradaIntegracao) throws ExcecaoApiAc {
        // This local variable hides the field of the same name; the field receives it only at the
        // end of the method.
        EntradaApiTefC entrada = new EntradaApiTefC();

        entrada.setOperacao(OPERACAO_INICIO_DIA);

        IdentTerminal identTerminal = null;
        Date today = null;

        Apitef apiTef = ControladorApitefC.newInstancia();
        ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();

        // With integration input, the caller's opening date serves as both the client date and the
        // timestamp of the request.
        if (entradaIntegracao != null) {
            identTerminal = entradaIntegracao.getIdentTerminal();
            today = entradaIntegracao.getDataAbertura();
        } else {
            identTerminal = new IdentTerminal(conf.getEstabelecimento(), conf.getLoja(), conf.getTerminal());
            today = new Date();
        }

        IdentApiTefC ident = new IdentApiTefC();
        ident.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
        ident.setNumeroLoja(identTerminal.getLoja());
        ident.setNumeroPdv(identTerminal.getTerminal());

        entrada.setDataCliente(today);

        // The configured timeout is used only for Android integration with a positive value;
        // otherwise it is 15. For example, Android with a configured 0 still gets 15.
        if (conf.isIntegracaoAndroid() && conf.getTimeOutDefault() > 0) {
            entrada.setTimeoutCtf(conf.getTimeOutDefault());
        } else {
            entrada.setTimeoutCtf(15);
        }

        entrada.setTimestamp(today);

        // A missing CNPJ becomes empty text, so the padding below still yields a 14-character
        // field of spaces.
        String cnpj = conf.getCnpj();
        if (cnpj == null) {
            cnpj = "";
        }
        cnpj = StringUtil.completaString(cnpj, 14, ' ', 4);
        entrada.setCnpj(cnpj);

        ident.setNumeroSites(String.valueOf(conf.getNumeroSites()));
        ident.setQuantidadeVias(conf.getQuantidadeVias());

        SaidaApiTefC saida = apiTef.solicitacao(ident, entrada);

        // Only return code 0 touches the stored start-of-day data; any other code leaves it as it
        // was, though the request and response are still recorded below.
        if (saida.getRetorno() == 0) {

            DadosInicioDia inicioDiaNovo = new DadosInicioDia();

            // If the authorizer sent no date, the local clock supplies the start-of-day date.
            Date dataAutorizadora = null;
            if(saida.getDataAutorizadora() != null) {
                dataAutorizadora = saida.getDataAutorizadora();
            } else {
                dataAutorizadora = new Date();
            }

            inicioDiaNovo.setDataInicioDia(dataAutorizadora);
            inicioDiaNovo.setPermiteCancelamentoSemCartao(saida.isCancelamentoSemCartao());
            inicioDiaNovo.setEstatisticaRedecard(saida.isEstatisticaRedeCard());
            inicioDiaNovo.setTipoBibliotecaPinpad(saida.getTipoBibliotecaPinpad());
            inicioDiaNovo.setCargaTabelaGetCard(saida.getCargaTabelaGetCard());
            inicioDiaNovo.setErrosCargaTabelaGetcard(saida.getErrosCargaTabelaGetCard());
            inicioDiaNovo.setConsultaOperadorasCD(saida.isConsultaOperadosRecarga());
            inicioDiaNovo.setWkMinoniaHabilitada(saida.isWkMinoniaHabilitado());
            inicioDiaNovo.setHabilitaPreConsutaCartao(saida.isHabilitaPreConsultaCartao());
            inicioDiaNovo.setHabilitaContactless(saida.isHabilitaContactless());
            inicioDiaNovo.setResgateFacil(saida.isResgateFacil());
            inicioDiaNovo.setResgateFidelidadeMilhas(saida.isSmilesHabilitado());
            inicioDiaNovo.setIgnorarAusenciaDadosCodigoBarras(saida.isIgnorarAusenciaDadosCodigoBarras());
            inicioDiaNovo.setParametrosLtmCampanha(saida.getParametrosLtmCampanha());
            inicioDiaNovo.setHabilitaQrCode(saida.isQrCode());

            TerminalSeguro terminalSeguro = null;
            // The terminal key is kept only when index, modulus and exponent are all present; if
            // any one is missing, the stored key is null.
            if (saida.getIndiceChaveTerminal() != null && saida.getModuloChaveTerminal() != null
                    && saida.getExpoenteChaveTerminal() != null) {
                terminalSeguro = new TerminalSeguro(saida.getIndiceChaveTerminal(), saida.getModuloChaveTerminal(),
                        saida.getExpoenteChaveTerminal());
                inicioDiaNovo.setTerminalSeguro(terminalSeguro);
            } else {
                inicioDiaNovo.setTerminalSeguro(null);
            }

            // Outside web integration, the key factory follows the new data: it is configured with
            // the received key, or reset when none arrived.
            if (!conf.isIntegracaoWeb()) {
                if (terminalSeguro != null) {
                    KeyFactory.configureKey(terminalSeguro.getIndiceChave(), terminalSeguro.getModuloChave(),
                            terminalSeguro.getExponenteChave());
                } else {
                    KeyFactory.reset();
                }
            }

            // Persistence happens only after the key factory has been updated, and it is keyed by
            // the same terminal identity used in the request.
            ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
            controladorInicioDia.persistirDadosInicioDia(identTerminal, inicioDiaNovo);
        }

        // These fields change only when the call returns normally; an exception from the Apitef
        // leaves the previous request and response in place.
        this.entrada = entrada;
        this.saida = saida;
    }

    /**
     *
     * @return {@link EntradaApiTefC}
     */
    public EntradaApiTefC getEntrada() {
        return entrada;
    }

    /**
     *
     * @param entrada {@link EntradaApiTefC}
     */
    public void setEntrada(EntradaApiTefC entrada) {
        this.entrada = entrada;
    }

    /**
     *
     * @return {@link SaidaApiTefC}
     */
    public SaidaApiTefC getSaida() {
        // Returns the response of the last completed run, whatever its return code, or null before
        // any run unless one was set.
        return saida;
    }

    /**
     *
     * @param saida {@link SaidaApiTefC}
     */
    public void setSaida(SaidaApiTefC saida) {
        this.saida = saida;
    }

}
