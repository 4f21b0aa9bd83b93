/*
 * Holds the technical-record data read from a PIN-pad: maker, hardware model, firmware and
 * specification versions, serial number, acquirer network data and SAM details, plus the integer
 * result of the PP_GET_INFO run. Instances are filled either all at once by the full constructor
 * or field by field through the setters, and they can be written with Java serialization. Two
 * instances are equal when all twelve string fields match, with null matching only null.
 * retornoPPGetInfo takes no part in equality or hashing, so records that differ only in that
 * result compare equal.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Essa classe possui as informações referentes a baixa técnica do PIN-PAD
 */
public class DadosBaixaTecnicaPinpad implements Serializable {

	/**
	 * Fixed stream version for Java serialization; a serialized instance can be read back only by
	 * a class that declares the same value.
	 */
	private static final long serialVersionUID = 1L;
	private String fabricante;
	private String modeloHardware;
	private String versaoFirmware;
	private String versaoEspecificacao;
	private String versaoAplBasica;
	private String numSeriePinpad;
	/**
	 * The only primitive field, so it starts at 0 after the no-argument constructor, and it is
	 * left out of equals and hashCode.
	 */
	private int retornoPPGetInfo;
	private String redeAdquirente;
	private String versaoRedeAdquirente;
	private String modeloSAM;
	private String anoMesPersonalizacao;
	private String ultDigitosSeriePinpad;
	private String idSAM;

	/**
	 * Construtor padrão 
	 */
	public DadosBaixaTecnicaPinpad(){
		// Leaves every String field null and retornoPPGetInfo at 0, so a record built this way
		// must be filled through the setters.
		super();
	}
	
	/**
	 * Construtor com os parâmetros 
	 */
	public DadosBaixaTecnicaPinpad(String fabricante, String modeloHardware,
			String versaoFirmware, String versaoEspecificacao, 
			String versaoAplBasica, String numSeriePinpad, int retornoPPGetInfo, 
			String redeAdquirente, String versaoRedeAdquirente, 
			String modeloSAM, String anoMesPersonalizacao, String ultDigitosSeriePinpad, String idSAM) {
		
		// The first eight strings are stored exactly as given, null included.
		this.fabricante = fabricante;
		this.modeloHardware = modeloHardware;
		this.versaoFirmware = versaoFirmware;
		this.versaoEspecificacao = versaoEspecificacao;
		this.versaoAplBasica = versaoAplBasica;
		this.numSeriePinpad = numSeriePinpad;
		this.redeAdquirente = redeAdquirente;
		this.versaoRedeAdquirente = versaoRedeAdquirente;
		// Only modeloSAM, anoMesPersonalizacao, ultDigitosSeriePinpad and idSAM are turned from
		// null into an empty string. The setters do no such mapping, and equals tells null apart
		// from "", so where a value came from can change the result of a comparison.
		this.modeloSAM = (modeloSAM!=null)?modeloSAM:"";
		this.anoMesPersonalizacao = (anoMesPersonalizacao!=null)?anoMesPersonalizacao:"";
		this.ultDigitosSeriePinpad = (ultDigitosSeriePinpad!=null)?ultDigitosSeriePinpad:"";
		this.idSAM = (idSAM!=null)?idSAM:"";
		this.retornoPPGetInfo = retornoPPGetInfo;
	}	
	
	
	@Override
	public boolean equals(Object obj) {
		
		// Stays false and is returned only when obj is not a DadosBaixaTecnicaPinpad; this also
		// covers a null argument, because instanceof is false for null.
		boolean retorno = false;
		
		if (obj instanceof DadosBaixaTecnicaPinpad) {
			
			// Each of the twelve blocks below follows one pattern: when both values are non-null
			// they must be equal by String.equals, when exactly one is null the objects differ,
			// and when both are null the field counts as a match. The first mismatch returns false
			// at once, so later fields are not examined.
			DadosBaixaTecnicaPinpad objBt = (DadosBaixaTecnicaPinpad)obj;
			
			//Fabricante 
			if(this.getFabricante() != null && objBt.getFabricante() != null) {
				if (!this.getFabricante().equals(objBt.getFabricante())){
					return false;
				}
			} else if (this.getFabricante() != null || objBt.getFabricante() != null) {
				// Reached only when exactly one side is null, because the both-non-null case was
				// taken by the branch above.
				return false;
			}
			
			//ModeloHardware 
			if(this.getModeloHardware() != null && objBt.getModeloHardware() != null) {
				if (!this.getModeloHardware().equals(objBt.getModeloHardware())){
					return false;
				}
			} else if (this.getModeloHardware() != null || objBt.getModeloHardware() != null) {
				return false;
			}
			
			//VersaoFirmware 
			if(this.getVersaoFirmware() != null && objBt.getVersaoFirmware() != null) {
				if (!this.getVersaoFirmware().equals(objBt.getVersaoFirmware())){
					return false;
				}
			} else if (this.getVersaoFirmware() != null || objBt.getVersaoFirmware() != null) {
				return false;
			}

			//VersaoEspecificacao 
			if(this.getVersaoEspecificacao() != null && objBt.getVersaoEspecificacao() != null) {
				if (!this.getVersaoEspecificacao().equals(objBt.getVersaoEspecificacao())){
					return false;
				}
			} else if (this.getVersaoEspecificacao() != null || objBt.getVersaoEspecificacao() != null) {
				return false;
			}

			//VersaoAplBasica 
			if(this.getVersaoAplBasica() != null && objBt.getVersaoAplBasica() != null) {
				if (!this.getVersaoAplBasica().equals(objBt.getVersaoAplBasica())){
					return false;
				}
			} else if (this.getVersaoAplBasica() != null || objBt.getVersaoAplBasica() != null) {
				return false;
			}

			//NumSeriePinpad 
			if(this.getNumSeriePinpad() != null && objBt.getNumSeriePinpad() != null) {
				if (!this.getNumSeriePinpad().equals(objBt.getNumSeriePinpad())){
					return false;
				}
			} else if (this.getNumSeriePinpad() != null || objBt.getNumSeriePinpad() != null) {
				return false;
			}

			//RedeAdquirente 
			if(this.getRedeAdquirente() != null && objBt.getRedeAdquirente() != null) {
				if (!this.getRedeAdquirente().equals(objBt.getRedeAdquirente())){
					return false;
				}
			} else if (this.getRedeAdquirente() != null || objBt.getRedeAdquirente() != null) {
				return false;
			}

			//VersaoRedeAdquirente 
			if(this.getVersaoRedeAdquirente() != null && objBt.getVersaoRedeAdquirente() != null) {
				if (!this.getVersaoRedeAdquirente().equals(objBt.getVersaoRedeAdquirente())){
					return false;
				}
			} else if (this.getVersaoRedeAdquirente() != null || objBt.getVersaoRedeAdquirente() != null) {
				return false;
			}

			//ModeloSAM 
			if(this.getModeloSAM() != null && objBt.getModeloSAM() != null) {
				// Example: a record built by the full constructor with modeloSAM null holds "",
				// while a record after setModeloSAM(null) holds null. This is the exactly-one-null
				// case, so equals returns false here even though both were given null.
				if (!this.getModeloSAM().equals(objBt.getModeloSAM())){
					return false;
				}
			} else if (this.getModeloSAM() != null || objBt.getModeloSAM() != null) {
				return false;
			}

			//AnoMesPersonalizacao 
			if(this.getAnoMesPersonalizacao() != null && objBt.getAnoMesPersonalizacao() != null) {
				if (!this.getAnoMesPersonalizacao().equals(objBt.getAnoMesPersonalizacao())){
					return false;
				}
			} else if (this.getAnoMesPersonalizacao() != null || objBt.getAnoMesPersonalizacao() != null) {
				return false;
			}

			//UltDigitosSeriePinpad 
			if(this.getUltDigitosSeriePinpad() != null && objBt.getUltDigitosSeriePinpad() != null) {
				if (!this.getUltDigitosSeriePinpad().equals(objBt.getUltDigitosSeriePinpad())){
					return false;
				}
			} else if (this.getUltDigitosSeriePinpad() != null || objBt.getUltDigitosSeriePinpad() != null) {
				return false;
			}

			//IdSAM 
			if(this.getIdSAM() != null && objBt.getIdSAM() != null) {
				if (!this.getIdSAM().equals(objBt.getIdSAM())){
					return false;
				}
			} else if (this.getIdSAM() != null || objBt.getIdSAM() != null) {
				return false;
			}

			// All twelve string fields matched. The return code is never read, so two records with
			// the same strings but different retornoPPGetInfo values are equal.
			return true;
		} 
				
		return retorno;
	}

	/**
	 * Combines the same twelve string fields compared in equals.
	 */
	@Override
	public int hashCode() {
		// Arrays.hashCode gives 0 for each null element, so the both-null case that equals treats
		// as a match also hashes alike. Leaving out retornoPPGetInfo keeps equal objects with
		// different return codes on the same hash.
		return Arrays.hashCode(new Object[] { getFabricante(), getModeloHardware(), getVersaoFirmware(),
				getVersaoEspecificacao(), getVersaoAplBasica(), getNumSeriePinpad(), getRedeAdquirente(),
				getVersaoRedeAdquirente(), getModeloSAM(), getAnoMesPersonalizacao(),
				getUltDigitosSeriePinpad(), getIdSAM() });
	}


	public String getFabricante() {
		return fabricante;
	}

	/**
	 * Like every setter in this class, this stores the value unchanged, null included; only the
	 * full constructor maps null to an empty string, and only for the SAM and personalization
	 * fields.
	 */
	public void setFabricante(String fabricante) {
		this.fabricante = fabricante;
	}

	public String getModeloHardware() {
		return modeloHardware;
	}

	public void setModeloHardware(String modeloHardware) {
		this.modeloHardware = modeloHardware;
	}

	public String getNumSeriePinpad() {
		return numSeriePinpad;
	}

	public void setNumSeriePinpad(String numSeriePinpad) {
		this.numSeriePinpad = numSeriePinpad;
	}

	public String getVersaoAplBasica() {
		return versaoAplBasica;
	}

	public void setVersaoAplBasica(String versaoAplBasica) {
		this.versaoAplBasica = versaoAplBasica;
	}

	public String getVersaoEspecificacao() {
		return versaoEspecificacao;
	}

	public void setVersaoEspecificacao(String versaoEspecificacao) {
		this.versaoEspecificacao = versaoEspecificacao;
	}

	public String getVersaoFirmware() {
		return versaoFirmware;
	}

	public void setVersaoFirmware(String versaoFirmware) {
		this.versaoFirmware = versaoFirmware;
	}

	public String getAnoMesPersonalizacao() {
		return anoMesPersonalizacao;
	}

	public void setAnoMesPersonalizacao(String anoMesPersonalizacao) {
		this.anoMesPersonalizacao = anoMesPersonalizacao;
	}

	public String getIdSAM() {
		return idSAM;
	}

	public void setIdSAM(String idSAM) {
		this.idSAM = idSAM;
	}

	public String getModeloSAM() {
		return modeloSAM;
	}

	/**
	 * Can put null back into modeloSAM even after the constructor has mapped it to an empty
	 * string.
	 */
	public void setModeloSAM(String modeloSAM) {
		this.modeloSAM = modeloSAM;
	}

	public String getRedeAdquirente() {
		return redeAdquirente;
	}

	public void setRedeAdquirente(String redeAdquirente) {
		this.redeAdquirente = redeAdquirente;
	}

	public String getUltDigitosSeriePinpad() {
		return ultDigitosSeriePinpad;
	}

	public void setUltDigitosSeriePinpad(String ultDigitosSeriePinpad) {
		this.ultDigitosSeriePinpad = ultDigitosSeriePinpad;
	}

	public String getVersaoRedeAdquirente() {
		return versaoRedeAdquirente;
	}

	public void setVersaoRedeAdquirente(String versaoRedeAdquirente) {
		this.versaoRedeAdquirente = versaoRedeAdquirente;
	}

	/**
	 * Informa o retorno da execução do evento PP_GET_INFO para obter os dados da baixa técnica do PIN-PAD 
	 */
	public int getRetornoPPGetInfo() {
		return retornoPPGetInfo;
	}

	/**
	 * Informa o retorno da execução do evento PP_GET_INFO para obter os dados da baixa técnica do PIN-PAD 
	 */
	public void setRetornoPPGetInfo(int retornoPPGetInfo) {
		this.retornoPPGetInfo = retornoPPGetInfo;
	}
	
}
