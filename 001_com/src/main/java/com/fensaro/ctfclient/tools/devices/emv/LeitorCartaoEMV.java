/*
 * Abstract EMV card reader base that holds the context of one transaction (acquirer network id,
 * AID index, application type, initial amount, date, timestamp, connection parameters and a list
 * of network/table ids) plus a table-load status. Callers fill this state through the setters
 * before or during a read. lancaEvento turns a SaidaGetCardEMV result into an
 * EventoLeitorCartaoEMV, or an error event when no result exists, and hands it to eventoOcorrido.
 * lancaEventoMensagem sends plain text the same way.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import com.fensaro.ctfclient.tools.devices.DadosLeitorCartao;
import com.fensaro.ctfclient.tools.devices.EventoMensagem;
import com.fensaro.ctfclient.tools.devices.LeitorCartao;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

public abstract class LeitorCartaoEMV extends LeitorCartao implements DadosLeitorCartao
{

	/**
	 * Codes kept in atualizandoTabelas through setSolicitaCargaTabelas; 0, the OK value, is the
	 * starting state.
	 */
	public static int CARGA_TABELA_OK = 0;
	public static int CARGA_TABELA_TABEXP = 1;
	public static int CARGA_TABELA_SOLICITADA = 2;
	public static int ERRO_SOLICITA_CARGA_TABELA = 3;

	private int idRedeAdquirente;
	/**
	 * Boxed, so it stays null until setIndiceAID is called.
	 */
	private Integer indiceAID;
	
	/**
	 * Copies the value of CARGA_TABELA_OK when the instance is created, so each new reader starts
	 * at 0.
	 */
	private int atualizandoTabelas = CARGA_TABELA_OK;

	public int getIdRedeAdquirente() {
		return idRedeAdquirente;
	}

	public Integer getIndiceAID() {
		return indiceAID;
	}

	public void setIndiceAID(Integer indiceAID) {
		this.indiceAID = indiceAID;
	}

	private int tipoAplicacao;
	private long valorInicialTransacao;
	private Date dataTransacao;
	private String timeStamp;

	public int getTipoAplicacao() {
		return tipoAplicacao;
	}

	public long getValorInicialTransacao() {
		return valorInicialTransacao;
	}

	public Date getDataTransacao() {
		return dataTransacao;
	}

	private String srvConPars;
	/**
	 * Raw List: the element type is not fixed here, and callers must cast what they read.
	 */
	private List idsRedeIndTab;

	public String getSrvConPars() {
		return srvConPars;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public List getIdsRedeIndTab() {
		return idsRedeIndTab;
	}

	public void setIdRedeAdquirente(int idRedeAdquirente) {
		this.idRedeAdquirente = idRedeAdquirente;
	}

	public void setTipoAplicacao(int tipoAplicacao) {
		this.tipoAplicacao = tipoAplicacao;
	}

	public void setValorInicialTransacao(long valorInicialTransacao) {
		this.valorInicialTransacao = valorInicialTransacao;
	}

	public void setDataTransacao(Date dataTransacao) {
		this.dataTransacao = dataTransacao;
	}

	public void setSrvConPars(String srvConPars) {
		this.srvConPars = srvConPars;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setIdsRedeIndTab(List idsRedeIndTab) {
		this.idsRedeIndTab = idsRedeIndTab;
	}

	public void lancaEvento(LeitorCartaoEMV origem, SaidaGetCardEMV saidaGetCard, boolean erro, int codEvento)
	{
		// A null result means there is no card data, so the else branch builds an error event
		// instead.
		if (saidaGetCard != null)
		{
			EventoLeitorCartaoEMV evento=
					new EventoLeitorCartaoEMV(
					origem,
					false,
					saidaGetCard.getTipoCartao(),
					saidaGetCard.getStatusUltLeitura(),
					saidaGetCard.getTipoAppSelecionada(),
					saidaGetCard.getIdRedeAdquirente(),
					NumberUtils.toInt(saidaGetCard.getIndRegistro()),
					saidaGetCard.getTrilha1(),
					saidaGetCard.getTrilha2(),
					saidaGetCard.getTrilha3(),
					saidaGetCard.getPAN(),
					saidaGetCard.getPANCripto(),
					saidaGetCard.getPANTrilha1(),
					saidaGetCard.getPANTrilha2(),
					saidaGetCard.getAppPANSequenceNumber(),
					saidaGetCard.getAppLabel(),
					saidaGetCard.getServiceCode(),
					saidaGetCard.getCardholderName(),
					saidaGetCard.getAppExpirationDate(),
					saidaGetCard.getNumeroExternoCartao(),
					saidaGetCard.getSaldo(),
					saidaGetCard.getIssuerCountryCode(),
					saidaGetCard.getDadosRestantes(),
					saidaGetCard.getCardType(),
					saidaGetCard.getFlags(),
					saidaGetCard.getPix(),
					saidaGetCard.getIdCred(),
					erro, codEvento);
			eventoOcorrido(evento);
		}
		else
		{
			// On a null result, the three text fields are empty and the error flag is always true,
			// whatever erro was passed.
			EventoLeitorCartaoEMV evento = new EventoLeitorCartaoEMV(
					origem,
					"",
					"",
					"",
					true,
					codEvento);
			eventoOcorrido(evento);
		}
	}

	public void lancaEventoMensagem(LeitorCartaoEMV origem, String mensagem)
	{
		EventoMensagem evento = new EventoMensagem(origem, mensagem);
		eventoOcorrido(evento);
	}

	public int getSolicitaCargaTabelas() {
		return this.atualizandoTabelas;
	}

	/**
	 * Takes any int with no range check against the four codes.
	 */
	public void setSolicitaCargaTabelas(int carga) {
		this.atualizandoTabelas = carga;
	}
}
