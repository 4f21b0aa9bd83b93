/*
 * Serializable holder for manually entered technical-closing details: order number, technician,
 * establishment contact data, date, load and occurrence codes and the EPS value. The details are
 * set through the full constructor or the setters, and toString renders them as a labelled
 * multi-line report.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;
import java.util.Date;

public class DadosBaixaTecnicaManual implements Serializable {

    private static final long serialVersionUID = 1L;

    private String numeroOS;
    private String identificacaoTecnico;
    private String nomeEstabelecimento;
    private String enderecoEstabelecimento;
    private String telefoneEstabelecimento;
    private Date dataBaixaTecnica;
    private String codigoCarga;
    private String codigoOcorrencia;
    private String EPSCredenciada;

    /**
     * Leaves every field null; the setters fill them in afterwards.
     */
    public DadosBaixaTecnicaManual() {

    }

    /**
     * Eight of the nine parameters are Strings in a fixed order, so swapping two of them still
     * compiles and silently stores values in the wrong fields.
     */
    public DadosBaixaTecnicaManual(String numeroOS, String identificacaoTecnico, String nomeEstabelecimento,
            String enderecoEstabelecimento, String telefoneEstabelecimento, Date dataBaixaTecnica,
            String codigoCarga, String codigoOcorrencia, String ePSCredenciada) {
        super();
        this.numeroOS = numeroOS;
        this.identificacaoTecnico = identificacaoTecnico;
        this.nomeEstabelecimento = nomeEstabelecimento;
        this.enderecoEstabelecimento = enderecoEstabelecimento;
        this.telefoneEstabelecimento = telefoneEstabelecimento;
        this.dataBaixaTecnica = dataBaixaTecnica;
        this.codigoCarga = codigoCarga;
        this.codigoOcorrencia = codigoOcorrencia;
        this.EPSCredenciada = ePSCredenciada;
    }

    public String getNumeroOS() {
        return numeroOS;
    }

    public void setNumeroOS(String numeroOS) {
        this.numeroOS = numeroOS;
    }

    public String getIdentificacaoTecnico() {
        return identificacaoTecnico;
    }

    public void setIdentificacaoTecnico(String identificacaoTecnico) {
        this.identificacaoTecnico = identificacaoTecnico;
    }

    public String getNomeEstabelecimento() {
        return nomeEstabelecimento;
    }

    public void setNomeEstabelecimento(String nomeEstabelecimento) {
        this.nomeEstabelecimento = nomeEstabelecimento;
    }

    public String getEnderecoEstabelecimento() {
        return enderecoEstabelecimento;
    }

    public void setEnderecoEstabelecimento(String enderecoEstabelecimento) {
        this.enderecoEstabelecimento = enderecoEstabelecimento;
    }

    public String getTelefoneEstabelecimento() {
        return telefoneEstabelecimento;
    }

    public void setTelefoneEstabelecimento(String telefoneEstabelecimento) {
        this.telefoneEstabelecimento = telefoneEstabelecimento;
    }

    public Date getDataBaixaTecnica() {
        return dataBaixaTecnica;
    }

    public void setDataBaixaTecnica(Date dataBaixaTecnica) {
        this.dataBaixaTecnica = dataBaixaTecnica;
    }

    public String getCodigoCarga() {
        return codigoCarga;
    }

    public void setCodigoCarga(String codigoCarga) {
        this.codigoCarga = codigoCarga;
    }

    public String getCodigoOcorrencia() {
        return codigoOcorrencia;
    }

    public void setCodigoOcorrencia(String codigoOcorrencia) {
        this.codigoOcorrencia = codigoOcorrencia;
    }

    public String getEPSCredenciada() {
        return EPSCredenciada;
    }

    public void setEPSCredenciada(String ePSCredenciada) {
        this.EPSCredenciada = ePSCredenciada;
    }

    @Override
    public String toString() {
        // Each field is printed on its own labelled line, and the text ends with a newline. Unset
        // fields print as "null"; with only numeroOS "123" set, the first line is "Numero da OS =
        // 123" and every other line ends in "= null". The date uses Date.toString in the default
        // time zone.
        return "Numero da OS = " + numeroOS + "\nId. Tecnico = " + identificacaoTecnico + "\nNome Estab. = " + nomeEstabelecimento + "\nEnd. Estab. = "
                + enderecoEstabelecimento + "\nTel. Estab. = " + telefoneEstabelecimento + "\nData Baixa = " + dataBaixaTecnica + "\nCodigo Carga = "
                + codigoCarga + "\nCodigo Ocorrencia = " + codigoOcorrencia + "\nEPS = " + EPSCredenciada + "\n";
    }

}
