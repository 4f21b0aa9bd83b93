/*
 * Singleton that decides whether a technical write-off must be requested. It reads the current
 * pinpad data plus the terminal code and compares them with the copy saved under one key.
 * verificaNecessidadeBaixaTecnica builds and caches the new data and raises the request flag when
 * they differ. persisteBaixaTecnica then saves the cached data and clears the flag. Both
 * montaDados methods turn the cached or saved pinpad data into fixed-width text fields, loading
 * the saved copy when no check has run yet.
 */
package com.fensaro.ctfclient.operacoes;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.entrada.IDevices;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnica;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaPinpad;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoVisanetEMV;
import com.fensaro.ctfclient.tools.util.PersistenciaObjetos;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.Objects;

/**
 * Clase empregada para manipular os dados referentes ao processo de baixa técnica.
 */
public class ControladorBaixaTecnica {

    /**
     * When a working directory is configured, this name is appended to it by plain concatenation;
     * no separator is added here.
     */
    private static final String PATH_NAME = "baixa_tecnica.dat";
    /**
     * The single key under which the whole DadosBaixaTecnica object is saved and read back.
     */
    private static final String KEY_BAIXA_TECNICA = "KEY_BAIXA_TECNICA";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ControladorBaixaTecnica instancia;

    /**
     * Only verificaNecessidadeBaixaTecnica sets this to true, and that method never sets it to
     * false. A true value therefore survives later matching checks until persisteBaixaTecnica or
     * the public setter clears it.
     */
    private boolean baixaTecnicaSolicitada;
    /**
     * Filled by the last check, or loaded from persistence by the montaDados methods when it is
     * still null.
     */
    private DadosBaixaTecnica dadosBaixaTecnica;

    private PersistenciaObjetos persistencia;

    /**
     * Construtor
     *
     * @throws ExcecaoNaoLocal
     */
    private ControladorBaixaTecnica() throws ExcecaoNaoLocal {

        // Verificar se existe diretorio de trabalho
        if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
            setPersistencia(new PersistenciaObjetos(ControladorConfCTFClient.getDiretorioTrabalho() + PATH_NAME));
        } else {
            setPersistencia(new PersistenciaObjetos(PATH_NAME));
        }
    }

    /**
     * Retorna a instancia de ControladorBaixaTecnica, criando-a se necessario.
     *
     * @return ControladorBaixaTecnica.
     * @throws ExcecaoNaoLocal
     */
    public static ControladorBaixaTecnica getInstance() throws ExcecaoNaoLocal {
        if (instancia == null) {
            instancia = new ControladorBaixaTecnica();
        }
        return instancia;
    }

    /**
     * Captura os dados do PinPad.
     *
     * @return Objeto contendo os dados do PinPad.
     */
    private DadosBaixaTecnicaPinpad getDadosPinpad(IDevices dado) {

        // Falls back to an object carrying only return code -1 in two cases: when no pinpad can be
        // obtained (an exception or null), and when getInfo yields nothing.
        ControladorPerifericos perifericos = dado.getPerifericos();
        PinEMV pinpad;
        SaidaGetInfoEMV info = null;
        SaidaGetInfoVisanetEMV infoVisa = null;


        try {
            pinpad = perifericos.getPinpad();
        } catch (ExcecaoPerifericos excecaoPerifericos ) {
            pinpad = null;
        }

        if (pinpad == null) {
            DadosBaixaTecnicaPinpad dadosBaixaTecnica = new DadosBaixaTecnicaPinpad();
            dadosBaixaTecnica.setRetornoPPGetInfo(-1);
            return dadosBaixaTecnica;
        }

        // A failure here is swallowed. If getInfo throws, info stays null and an error return code
        // is reported. If only getInfoVisanet throws, the Visa fields stay null.
        try {
            info = pinpad.getInfo();
            infoVisa = pinpad.getInfoVisanet();
        } catch (Exception e) {

        }

        // The -1 result here matches the no-pinpad case, so montaDadosGeraisPin reports the same
        // code for both failures.
        if (info == null) {
            DadosBaixaTecnicaPinpad dadosBaixaTecnica = new DadosBaixaTecnicaPinpad();
            dadosBaixaTecnica.setRetornoPPGetInfo(-1);
            return dadosBaixaTecnica;
        }

        String redeAdquirente = null;
        String versaoRedeAdquirente = null;
        String modeloSAM = null;
        String anoMesPersonalizacao = null;
        String ultDigitosSeriePinpad = null;
        String idSAM = null;

        // Without Visa data, the six acquirer fields reach the constructor as null, and
        // montaDadosVisaNetPin later pads them from empty strings.
        if (infoVisa != null) {
            redeAdquirente = infoVisa.getRedeAdquirente();
            versaoRedeAdquirente = infoVisa.getVersaoRedeAdquirente();
            modeloSAM = infoVisa.getModeloSAM();
            anoMesPersonalizacao = infoVisa.getAnoMesPersonalizacao();
            ultDigitosSeriePinpad = infoVisa.getUltDigitosSeriePinpad();
            idSAM = infoVisa.getIdSAM();
        }
        // info was checked for null above, so requireNonNull passes here. The return code passed
        // on is the one getInfo itself reported.
        return new DadosBaixaTecnicaPinpad(Objects.requireNonNull(info).getFabricante(),
                info.getModeloHardware(),
                info.getVersaoFirmware(),
                info.getVersaoEspecificacao(),
                info.getVersaoAplBasica(),
                info.getNumSeriePinpad(),
                info.getRetorno(),
                redeAdquirente,
                versaoRedeAdquirente,
                modeloSAM,
                anoMesPersonalizacao,
                ultDigitosSeriePinpad,
                idSAM);
    }

    /**
     * Captura os dados de baixa técnica que foram persistidos.
     *
     * @return Os dados já persistidos.
     */
    private DadosBaixaTecnica capturaDadosPersistidos() {

        DadosBaixaTecnica dados = null;

        try {
            // Any exception from the lookup or the cast is swallowed and null is returned.
            // verificaNecessidadeBaixaTecnica treats that null like a first run and requests the
            // write-off.
            dados = (DadosBaixaTecnica) getPersistencia().get(KEY_BAIXA_TECNICA);

        } catch (Exception e) {
        }

        return dados;
    }

    /**
     * Verifica a necessidade da solicitação de baixa técnica.
     *
     * @param dado
     * @return Informa se existe a necessidade ou não da baixa técnica.
     * @throws ExcecaoNaoLocal
     */
    public boolean verificaNecessidadeBaixaTecnica(IDevices dado)
            throws ExcecaoNaoLocal {

        DadosBaixaTecnica dadosPersistidos = capturaDadosPersistidos();
        DadosBaixaTecnicaPinpad dadosPinPad = getDadosPinpad(dado);
        // If the configuration instance is null, requireNonNull stops the check here with a
        // NullPointerException.
        String codigoPDV = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig().getTerminal();

        DadosBaixaTecnica dadosBaixa = new DadosBaixaTecnica(dadosPinPad, codigoPDV);
        // The new data are cached before the comparison, so persisteBaixaTecnica saves exactly
        // what was compared.
        setDadosBaixaTecnica(dadosBaixa);

        // The comparison relies on DadosBaixaTecnica.equals. No saved data, or any difference,
        // raises the flag. A match leaves the flag as it was, so an earlier true is still
        // returned.
        if (dadosPersistidos == null || !dadosPersistidos.equals(dadosBaixa)) {
            setBaixaTecnicaSolicitada(true);
        }

        return isBaixaTecnicaSolicitada();
    }

    /**
     * Persiste a operação referente a Baixa técnica.
     *
     * @throws ExcecaoNaoLocal
     */
    public void persisteBaixaTecnica() throws ExcecaoNaoLocal {
        // When no data were cached, nothing is written, but the flag below is still cleared.
        if (dadosBaixaTecnica != null) {
            getPersistencia().save(KEY_BAIXA_TECNICA, dadosBaixaTecnica);
            getPersistencia().persist(true);
        }
        setBaixaTecnicaSolicitada(false);
    }

    private DadosBaixaTecnica getDadosBaixaTecnica() {
        return dadosBaixaTecnica;
    }

    private void setDadosBaixaTecnica(final DadosBaixaTecnica dadosBaixaTecnica) {
        this.dadosBaixaTecnica = dadosBaixaTecnica;
    }

    private PersistenciaObjetos getPersistencia() {
        return persistencia;
    }

    private void setPersistencia(final PersistenciaObjetos persistencia) {
        this.persistencia = persistencia;
    }

    /**
     * Método utilizado para montar parte do PL da transação, para enviar ao
     * servidor as informações do PINPAD.
     *
     * @return PL da transação com as informações do PINPAD.
     */
    public String montaDadosGeraisPin() {

        // Uses the data from the last check. If none exist, the saved copy is loaded and stays
        // cached for later calls.
        if (this.getDadosBaixaTecnica() == null) {
            this.setDadosBaixaTecnica(capturaDadosPersistidos());
        }

        DadosBaixaTecnicaPinpad baixaTecnica = getDadosBaixaTecnica() != null
                ? getDadosBaixaTecnica().getDadosBaixaTecnicaPinpad() : null;

        String dado = "";

        // With no pinpad data, the return-code field is left out entirely rather than padded, so
        // the output starts directly with the manufacturer field.
        if (baixaTecnica != null) {
            dado += StringUtil.completaString(String.valueOf(baixaTecnica
                    .getRetornoPPGetInfo()), 2, '0', 3);
        }

        // Each remaining field falls back to an empty string when the data or the value is null.
        // completaString gets these widths in order: 20, 20, 20, 4, 16 and 20, with space fill.
        dado += StringUtil.completaString(baixaTecnica != null && baixaTecnica
                        .getFabricante() != null ? baixaTecnica.getFabricante() : "", 20,
                ' ', 4);

        dado += StringUtil.completaString(baixaTecnica != null && baixaTecnica
                        .getModeloHardware() != null ? baixaTecnica
                        .getModeloHardware() : "", 20, ' ', 4);

        dado += StringUtil.completaString(baixaTecnica != null && baixaTecnica
                        .getVersaoFirmware() != null ? baixaTecnica.getVersaoFirmware()
                        : "", 20, ' ', 4);

        dado += StringUtil.completaString(baixaTecnica != null && baixaTecnica
                        .getVersaoEspecificacao() != null ? baixaTecnica
                        .getVersaoEspecificacao() : "", 4, ' ', 4);

        dado += StringUtil
                .completaString(baixaTecnica != null && baixaTecnica
                                .getVersaoAplBasica() != null ? baixaTecnica
                                .getVersaoAplBasica() : "", 16, ' ',
                        4);

        dado += StringUtil.completaString(baixaTecnica != null && baixaTecnica
                        .getNumSeriePinpad() != null ? baixaTecnica.getNumSeriePinpad()
                        : "", 20, ' ', 4);

        return dado;
    }

    /**
     * Método utilizado para montar parte do PL da transação, para enviar ao
     * servidor as informações do VisaNet.
     *
     * @return PL da transação com as informações do VisaNet.
     */
    public String montaDadosVisaNetPin() {

        String dado = "";

        // Same fallback as montaDadosGeraisPin: the saved copy is loaded and cached when no check
        // has run yet.
        if (getDadosBaixaTecnica() == null) {
            this.setDadosBaixaTecnica(capturaDadosPersistidos());
        }

        DadosBaixaTecnicaPinpad baixaTecnica = getDadosBaixaTecnica() != null
                ? getDadosBaixaTecnica().getDadosBaixaTecnicaPinpad() : null;

        // The widths passed here are 20, 5, 4, 8 and 10. redeAdquirente is collected by
        // getDadosPinpad but is not part of this string.
        dado += StringUtil.completaString(baixaTecnica != null && baixaTecnica
                        .getVersaoRedeAdquirente() != null ? baixaTecnica
                        .getVersaoRedeAdquirente() : "", 20, ' ', 4);

        dado += StringUtil.completaString(baixaTecnica != null && baixaTecnica
                        .getModeloSAM() != null ? baixaTecnica.getModeloSAM() : "", 5, ' ',
                4);

        dado += StringUtil.completaString(baixaTecnica != null && baixaTecnica
                        .getAnoMesPersonalizacao() != null ? baixaTecnica
                        .getAnoMesPersonalizacao() : "", 4, ' ', 4);

        dado += StringUtil.completaString(baixaTecnica != null && baixaTecnica
                        .getUltDigitosSeriePinpad() != null ? baixaTecnica
                        .getUltDigitosSeriePinpad() : "", 8, ' ', 4);

        dado += StringUtil.completaString(baixaTecnica != null && baixaTecnica
                .getIdSAM() != null ? baixaTecnica.getIdSAM() : "", 10, ' ', 4);

        return dado;
    }



    public boolean isBaixaTecnicaSolicitada() {
        return baixaTecnicaSolicitada;
    }

    /**
     * Public, so callers can raise or clear the request outside verificaNecessidadeBaixaTecnica
     * and persisteBaixaTecnica.
     */
    public void setBaixaTecnicaSolicitada(final boolean baixaTecnicaSolicitada) {
        this.baixaTecnicaSolicitada = baixaTecnicaSolicitada;
    }
}
