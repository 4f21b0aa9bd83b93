/*
 * Carries one set of start-of-day settings as a mutable, serializable bean: a date, a group of
 * boolean switches, two int codes, a list of error strings, a parameter string and a
 * TerminalSeguro. Each value is written through a setter and read back unchanged by its getter. No
 * method checks or converts input, so unset booleans read false, ints read 0 and references read
 * null. The only behaviour beyond storage is equalsData, which passes the stored date to DateUtil
 * for comparison.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.tools.util.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DadosInicioDia implements Serializable {
	/**
	 * Fixing the version id lets previously serialized instances load after compatible field
	 * changes; changing this value makes older serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private java.util.Date data;
	private boolean permiteCancSemCartao;
	private boolean estatisticaRedecard;
	private int tipoBibliotecaPinpad;
	private int cargaTabelaGetCard;
	/**
	 * Stored by reference: the getter returns the same list the setter received, so changes made
	 * through either side show up in this object.
	 */
	private List<String> errosCargaTabelaGetcard;
	private boolean wkMinoniaHabilitada;
	private boolean habilitaPreConsutaCartao;
	private boolean habilitaContactless;
	private boolean ignorarAusenciaDadosCodigoBarras;
	private TerminalSeguro terminalSeguro;
	private String parametrosLtmCampanha;
	private boolean habilitaQrCode;

	private boolean consultaOperadorasCD;
	private boolean resgateFacil;
	private boolean resgateFidelidadeMilhas;

	public String getParametrosLtmCampanha() {
		return parametrosLtmCampanha;
	}

	public void setParametrosLtmCampanha(String parametrosLtmCampanha) {
		this.parametrosLtmCampanha = parametrosLtmCampanha;
	}

	/**
	 * The accessor name differs from the field, so bean-based tools see this property as
	 * dataInicioDia rather than data.
	 */
	public Date getDataInicioDia() {
		return data;
	}

	public void setDataInicioDia(Date data) {
		this.data = data;
	}

	public boolean isPermiteCancelamentoSemCartao() {
		return permiteCancSemCartao;
	}

	public void setPermiteCancelamentoSemCartao(boolean cancSemCartao) {
		this.permiteCancSemCartao = cancSemCartao;
	}

	/**
	 * Compares against the stored date through DateUtil, which decides what counts as equal and
	 * how a null on either side is handled.
	 */
	public boolean equalsData(java.util.Date dataComparar) {
		return DateUtil.equalsData(data, dataComparar);
	}

	public boolean isEstatisticaRedecard() {
		return estatisticaRedecard;
	}

	public void setEstatisticaRedecard(boolean estatisticaRedecard) {
		this.estatisticaRedecard = estatisticaRedecard;
	}

	public int getTipoBibliotecaPinpad() {
		return tipoBibliotecaPinpad;
	}

	public void setTipoBibliotecaPinpad(int tipoBibliotecaPinpad) {
		this.tipoBibliotecaPinpad = tipoBibliotecaPinpad;
	}

	public int getCargaTabelaGetCard() {
		return cargaTabelaGetCard;
	}

	public void setCargaTabelaGetCard(int cargaTabela) {
		this.cargaTabelaGetCard = cargaTabela;
	}

	public List<String> getErrosCargaTabelaGetcard() {
		return errosCargaTabelaGetcard;
	}

	public void setErrosCargaTabelaGetcard(List<String> erroCargaTabela) {
		this.errosCargaTabelaGetcard = erroCargaTabela;
	}

	public boolean isConsultaOperadorasCD() {
		return consultaOperadorasCD;
	}

	public void setConsultaOperadorasCD(boolean consultaOperadorasCD) {
		this.consultaOperadorasCD = consultaOperadorasCD;
	}

	public boolean isWkMinoniaHabilitada() {
		return wkMinoniaHabilitada;
	}

	public void setWkMinoniaHabilitada(boolean wkMinoniaHabilitada) {
		this.wkMinoniaHabilitada = wkMinoniaHabilitada;
	}

	public boolean isHabilitaPreConsutaCartao() {
		return habilitaPreConsutaCartao;
	}

	public void setHabilitaPreConsutaCartao(boolean habilitaPreConsutaCartao) {
		this.habilitaPreConsutaCartao = habilitaPreConsutaCartao;
	}

	public boolean isHabilitaContactless() {
		return habilitaContactless;
	}

	public void setHabilitaContactless(boolean habilitaContactless) {
		this.habilitaContactless = habilitaContactless;
	}

	public TerminalSeguro getTerminalSeguro() {
		return terminalSeguro;
	}

	public void setTerminalSeguro(TerminalSeguro segurancaTerminal) {
		this.terminalSeguro = segurancaTerminal;
	}

	public boolean isResgateFacil() {
		return resgateFacil;
	}

	public void setResgateFacil(boolean resgateFacil) {
		this.resgateFacil = resgateFacil;
	}

	public boolean isResgateFidelidadeMilhas() {
		return resgateFidelidadeMilhas;
	}

	public void setResgateFidelidadeMilhas(boolean resgateFidelidadeMilhas) {
		this.resgateFidelidadeMilhas = resgateFidelidadeMilhas;
	}

	/**
	 * Sinaliza ao produto se deve ignorar a ausencia dos dados do codigo de barras.
	 * @return {@link #ignorarAusenciaDadosCodigoBarras}
	 */
	public boolean isIgnorarAusenciaDadosCodigoBarras() {
		return ignorarAusenciaDadosCodigoBarras;
	}

	/**
	 * Define {@link #ignorarAusenciaDadosCodigoBarras}
	 */
	public void setIgnorarAusenciaDadosCodigoBarras(boolean ignorarAusenciaDadosCodigoBarras) {
		this.ignorarAusenciaDadosCodigoBarras = ignorarAusenciaDadosCodigoBarras;
	}

	/**
	 * The getter and the setter use different names, so JavaBeans introspection sees a read-only
	 * qrCode and a write-only habilitaQrCode instead of one property.
	 */
	public boolean isQrCode() {
		return habilitaQrCode;
	}

	public void setHabilitaQrCode(boolean habilitaQrCode) {
		this.habilitaQrCode = habilitaQrCode;
	}
	
	
}
