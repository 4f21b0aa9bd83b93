/*
 * Collects pinpad and application statistics: identification and version strings, plus counters of
 * magnetic reads, PIN entries, chip password attempts, blocked cards, smart reads and chip
 * fallbacks. It is a plain mutable holder with a getter and setter for each field and only the
 * default constructor. Strings therefore start as null and counters as 0 until a caller sets them.
 * Nothing here computes, increments or cross-checks any value.
 */
package com.fensaro.ctfclient.apitef.model;

@SuppressWarnings("squid:S1659")
public class ResumoEstatistica {

    /**
     * Four pinpad identification strings: manufacturer, serial number, and hardware and firmware
     * versions. Each is stored exactly as set, with no length or format check.
     */
    private String fabricantePinpad;
    private String numeroSeriePinpad;
    private String versaoHardwarePinpad;
    private String versaoFirmwarePinpad;
    /**
     * Version and maker strings for the applications. Like the pinpad strings, they are free text
     * that may be null.
     */
    private String versaoAplBasica;
    private String versaoEspecificacao;
    private String nomeFabricanteTef;
    private String versaoAplTef;
    private String nomeFabricanteAc;
    private String versaoAplAc;
    /**
     * Counters come mostly in pairs: a total and its error count for magnetic reads, magnetic PIN
     * entries, online chip passwords and offline chip passwords. No setter checks that an error
     * count stays at or below its total, or that any value is non-negative.
     */
    private int qtdeLeituraMagnetico;
    private int qtdeErroLeituraMagnetico;
    private int qtdeSenhaPinMagnetico;
    private int qtdeErroSenhaPinMagnetico;
    private int qtdeSenhaOnlineChip;
    private int qtdeErroSenhaOnlineChip;
    private int qtdeSenhaOfflineChip;
    private int qtdeErroSenhaOfflineChip;
    /**
     * A single count of cards blocked after chip password errors. It has no paired total.
     */
    private int qtdeCartoesBloqErroSenhaChip;
    private int qtdeLeituraSmart;
    /**
     * Chip fallbacks are counted separately for credit and debit. No combined total is kept, so a
     * caller wanting both must add them.
     */
    private int qtdeFallbackChipCredito;
    private int qtdeFallbackChipDebito;
    /**
     * The EMV kernel version is the only string declared after the counters.
     */
    private String versaoKernelEMV;

    /**
     * The accessors are not in declaration order, so look fields up by name rather than by
     * position.
     */
    public String getFabricantePinpad() {
        return fabricantePinpad;
    }

    public void setFabricantePinpad(final String fabricantePinpad) {
        this.fabricantePinpad = fabricantePinpad;
    }

    public String getNomeFabricanteAc() {
        return nomeFabricanteAc;
    }

    public void setNomeFabricanteAc(final String nomeFabricanteAc) {
        this.nomeFabricanteAc = nomeFabricanteAc;
    }

    public String getNomeFabricanteTef() {
        return nomeFabricanteTef;
    }

    public void setNomeFabricanteTef(final String nomeFabricanteTef) {
        this.nomeFabricanteTef = nomeFabricanteTef;
    }

    public String getNumeroSeriePinpad() {
        return numeroSeriePinpad;
    }

    public void setNumeroSeriePinpad(final String numeroSeriePinpad) {
        this.numeroSeriePinpad = numeroSeriePinpad;
    }

    /**
     * Setters store the value directly. Calling one twice replaces the earlier count instead of
     * adding to it.
     */
    public int getQtdeCartoesBloqErroSenhaChip() {
        return qtdeCartoesBloqErroSenhaChip;
    }

    public void setQtdeCartoesBloqErroSenhaChip(final int qtdeCartoesBloqErroSenhaChip) {
        this.qtdeCartoesBloqErroSenhaChip = qtdeCartoesBloqErroSenhaChip;
    }

    public int getQtdeErroLeituraMagnetico() {
        return qtdeErroLeituraMagnetico;
    }

    public void setQtdeErroLeituraMagnetico(final int qtdeErroLeituraMagnetico) {
        this.qtdeErroLeituraMagnetico = qtdeErroLeituraMagnetico;
    }

    public int getQtdeErroSenhaOfflineChip() {
        return qtdeErroSenhaOfflineChip;
    }

    public void setQtdeErroSenhaOfflineChip(final int qtdeErroSenhaOfflineChip) {
        this.qtdeErroSenhaOfflineChip = qtdeErroSenhaOfflineChip;
    }

    public int getQtdeErroSenhaOnlineChip() {
        return qtdeErroSenhaOnlineChip;
    }

    public void setQtdeErroSenhaOnlineChip(final int qtdeErroSenhaOnlineChip) {
        this.qtdeErroSenhaOnlineChip = qtdeErroSenhaOnlineChip;
    }

    public int getQtdeErroSenhaPinMagnetico() {
        return qtdeErroSenhaPinMagnetico;
    }

    public void setQtdeErroSenhaPinMagnetico(final int qtdeErroSenhaPinMagnetico) {
        this.qtdeErroSenhaPinMagnetico = qtdeErroSenhaPinMagnetico;
    }

    public int getQtdeFallbackChipCredito() {
        return qtdeFallbackChipCredito;
    }

    public void setQtdeFallbackChipCredito(final int qtdeFallbackChipCredito) {
        this.qtdeFallbackChipCredito = qtdeFallbackChipCredito;
    }

    public int getQtdeFallbackChipDebito() {
        return qtdeFallbackChipDebito;
    }

    public void setQtdeFallbackChipDebito(final int qtdeFallbackChipDebito) {
        this.qtdeFallbackChipDebito = qtdeFallbackChipDebito;
    }

    public int getQtdeLeituraMagnetico() {
        return qtdeLeituraMagnetico;
    }

    public void setQtdeLeituraMagnetico(final int qtdeLeituraMagnetico) {
        this.qtdeLeituraMagnetico = qtdeLeituraMagnetico;
    }

    public int getQtdeLeituraSmart() {
        return qtdeLeituraSmart;
    }

    public void setQtdeLeituraSmart(final int qtdeLeituraSmart) {
        this.qtdeLeituraSmart = qtdeLeituraSmart;
    }

    public int getQtdeSenhaOfflineChip() {
        return qtdeSenhaOfflineChip;
    }

    public void setQtdeSenhaOfflineChip(final int qtdeSenhaOfflineChip) {
        this.qtdeSenhaOfflineChip = qtdeSenhaOfflineChip;
    }

    public int getQtdeSenhaOnlineChip() {
        return qtdeSenhaOnlineChip;
    }

    public void setQtdeSenhaOnlineChip(final int qtdeSenhaOnlineChip) {
        this.qtdeSenhaOnlineChip = qtdeSenhaOnlineChip;
    }

    public int getQtdeSenhaPinMagnetico() {
        return qtdeSenhaPinMagnetico;
    }

    public void setQtdeSenhaPinMagnetico(final int qtdeSenhaPinMagnetico) {
        this.qtdeSenhaPinMagnetico = qtdeSenhaPinMagnetico;
    }

    public String getVersaoAplAc() {
        return versaoAplAc;
    }

    public void setVersaoAplAc(final String versaoAplAc) {
        this.versaoAplAc = versaoAplAc;
    }

    public String getVersaoEspecificacao() {
        return versaoEspecificacao;
    }

    public void setVersaoEspecificacao(final String versaoEspecificacao) {
        this.versaoEspecificacao = versaoEspecificacao;
    }

    public String getVersaoAplBasica() {
        return versaoAplBasica;
    }

    public void setVersaoAplBasica(final String versaoAplBasica) {
        this.versaoAplBasica = versaoAplBasica;
    }

    public String getVersaoAplTef() {
        return versaoAplTef;
    }

    public void setVersaoAplTef(final String versaoAplTef) {
        this.versaoAplTef = versaoAplTef;
    }

    public String getVersaoFirmwarePinpad() {
        return versaoFirmwarePinpad;
    }

    public void setVersaoFirmwarePinpad(final String versaoFirmwarePinpad) {
        this.versaoFirmwarePinpad = versaoFirmwarePinpad;
    }

    public String getVersaoHardwarePinpad() {
        return versaoHardwarePinpad;
    }

    public void setVersaoHardwarePinpad(final String versaoHardwarePinpad) {
        this.versaoHardwarePinpad = versaoHardwarePinpad;
    }

    /**
     * Like the other string getters, this returns null if the setter was never called.
     */
    public String getVersaoKernelEMV() {
        return versaoKernelEMV;
    }

    public void setVersaoKernelEMV(final String versaoKernelEMV) {
        this.versaoKernelEMV = versaoKernelEMV;
    }
}
