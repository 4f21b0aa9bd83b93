package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.devices.emvfull.TLVProtocol;
import com.fensaro.ctfclient.tools.devices.generic.Ansi98Crypto;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class SaidaGetCardEMV {

	public static final SimpleDateFormat		sdfExpirationDate				= new SimpleDateFormat("ddMMyy");
	private static final char					delimitadorTrilha1				= '^';
	private static final char					delimitadorTrilha2				= '=';

	private static final MinoniaLogger			logger							= CTFClientCore.getMinoniaLoggerFactory().getLogger(SaidaGetCardEMV.class);

	private int									retorno;
	private int									libUtilizada;
	private String								trilha1							= "";
	private String								trilha2							= "";
	private String								trilha3							= "";
	private boolean								cartaoComErro;
	private String								erroCodigo;

	private String								dadosEspecificosTrilha1			= "";
	private String								numeroExternoCartao				= "";

	private int									tipoCartao						= 0;
	private int									statusUltLeitura 				= 0;
	private int									tipoAplSelecionada				= 0;
	private String								aidSelecionado					= "";
	private int									idRedeAdquirente				= 0;
	private String								indRegistro						= null;
	private int									tamTrilha1						= 0;
	private int									tamTrilha2						= 0;
	private int									tamTrilha3						= 0;
	private int									tamPAN							= 0;
	private String								PAN								= "";
	private String								PANCripto						= "";
	private int									tamPANTrilha1					= 0;
	private String								PANTrilha1						= "";
	private int									tamPANTrilha2					= 0;
	private String								PANTrilha2						= "";
	private int									appPANSequenceNumber			= 0;
	private String								appLabel						= "";
	private int									serviceCode						= 0;
	private String								cardholderName					= "";
	private String								appExpirationDate;
	private int									tamNumeroExternoCartao			= 0;
	private long								saldo							= 0;
	private int									issuerCountryCode				= 0;
	private int									tamDadosRestantes				= 0;
	private String								dadosRestantes					= "";
	private String								srvErrMsg;
	private int									wCardType;
	private String								wFlags							= "";
	private int									wPix;
	private int									bIdCred;
	private boolean								trilhasSemDelimitadores;
	private String								msgNotify;
	private String								tipoDispositivoCartao;
	private String								ksnDadosTapOnPhone;
	private String								trilha2CriptoTapOnPhone;
	private String								panCriptoTapOnPhone;
	private String								dataVencCriptoTapOnPhone;

	public SaidaGetCardEMV() {

	}

	public SaidaGetCardEMV(int retorno, char[] respostaDLL, char[] srvErrMsg, char[] msgNotify) {
		this.setRetorno(retorno);
		this.setRespostaDLL(new String(respostaDLL));
		this.setSrvErrMsg(new String(srvErrMsg));
		this.setMsgNotify(new String(msgNotify));
	}

	@Deprecated
	public SaidaGetCardEMV(boolean comErro, String erroCod, int tipoCartao, int statusUltLeitura, int tipoAplSelecionada, int idRedeAdquirente, String indRegistro,
			int tamTrilha1, String trilha1,
			int tamTrilha2, String trilha2, int tamTrilha3, String trilha3, int tamPAN, String PAN,
			int appPANSequenceNumber, String appLabel, int serviceCode, String cardholderName, Date appExpirationDate, int tamNumExternoCartao,
			String numExternoCartao,
			long saldo, int issuerCountryCode, int tamDadosRestantes, String dadosRestantes, String tipoDispositivoCartao) {

		this(comErro, erroCod, tipoCartao, statusUltLeitura, tipoAplSelecionada, idRedeAdquirente, indRegistro, tamTrilha1,
				trilha1,
				tamTrilha2, trilha2, tamTrilha3, trilha3, tamPAN, PAN, appPANSequenceNumber, appLabel, serviceCode, cardholderName, appExpirationDate, tamNumExternoCartao,
				numExternoCartao, saldo, issuerCountryCode, tamDadosRestantes, dadosRestantes, tipoDispositivoCartao, 0);
	}

	public SaidaGetCardEMV(boolean comErro, String erroCod, int tipoCartao, int statusUltLeitura, int tipoAplSelecionada, int idRedeAdquirente, String indRegistro,
			int tamTrilha1, String trilha1,
			int tamTrilha2, String trilha2, int tamTrilha3, String trilha3, int tamPAN, String PAN,
			int appPANSequenceNumber, String appLabel, int serviceCode, String cardholderName, Date appExpirationDate, int tamNumExternoCartao,
			String numExternoCartao,
			long saldo, int issuerCountryCode, int tamDadosRestantes, String dadosRestantes, String tipoDispositivoCartao, int libUtilizada) {

		super();

		this.tipoCartao				= tipoCartao;
		this.statusUltLeitura			= statusUltLeitura;
		this.tipoAplSelecionada		= tipoAplSelecionada;
		this.idRedeAdquirente		= idRedeAdquirente;
		this.indRegistro				= indRegistro;
		this.tamTrilha1				= tamTrilha1;
		this.trilha1					= trilha1;
		this.tamTrilha2				= tamTrilha2;
		this.trilha2					= trilha2;
		this.tamTrilha3				= tamTrilha3;
		this.trilha3					= trilha3;
		this.tamPAN						= tamPAN;
		this.PAN						= PAN;
		this.appPANSequenceNumber		= appPANSequenceNumber;
		this.appLabel					= appLabel;
		this.serviceCode				= serviceCode;
		this.cardholderName				= cardholderName;
		this.tipoDispositivoCartao		= tipoDispositivoCartao;
		this.tamNumeroExternoCartao	= tamNumExternoCartao;
		this.numeroExternoCartao			= numExternoCartao;
		this.saldo						= saldo;
		this.issuerCountryCode			= issuerCountryCode;
		this.tamDadosRestantes			= tamDadosRestantes;
		this.dadosRestantes			= dadosRestantes;

		this.cartaoComErro				= comErro;
		this.erroCodigo				= erroCod;

		if (null != appExpirationDate) {
			this.appExpirationDate = sdfExpirationDate.format(appExpirationDate);
		}

		this.libUtilizada = libUtilizada;

	}

	public int strResposta2Int(String array, int posIni, int posFim) {
		return Integer.parseInt(array.substring(posIni, posFim));

	}

	public void setSrvErrMsg(String srvErrMsg) {
		this.srvErrMsg = srvErrMsg;
	}

	/**
	 * Busca PAN da trilha caso haja delimitador na mesma
	 */
	public String searchPanOfTrack(final String track, final char delimiter, final int numberOfTrack) {
		int i = 0;
		final StringBuilder bufferPAN = new StringBuilder();
		boolean foundTrack = false;
		if (numberOfTrack == 1) {
			if (track.charAt(0) != delimiter) {
				i++;
			}
		}
		for ( ; i < track.length(); i++) {
			if (track.charAt(i) != delimiter) {
				bufferPAN.append(track.charAt(i));
			} else {
				if (bufferPAN.length() > 0) {
					foundTrack = true;
				}
				break;
			}
		}
		return foundTrack ? bufferPAN.toString() : null;
	}

	public void setMagneticCheckEventAbecs(String t1, String t2, String t3) {
		retorno = 0;
		tipoCartao = 0;
		boolean hasPanInTrack1 = false;
		boolean hasPanInTrack2 = false;
		int trackWithPan = 0;
		this.trilha1 = t1;
		this.trilha2 = t2;
		this.trilha3 = t3;

		if (t1 == null) {
			tamTrilha1 = 0;
		} else {
			tamTrilha1 = t1.length();
		}

		if (tamTrilha1 > 0) {
			final String panTrack = searchPanOfTrack(trilha1, delimitadorTrilha1, 1);
			if (panTrack != null) {
				hasPanInTrack1 = true;
				trackWithPan = 1;
				PANTrilha1 = panTrack;
				PAN = PANTrilha1;
				tamPAN = tamPANTrilha1 = PANTrilha1.length();
			}
		}
		if (t2 == null) {
			tamTrilha2 = 0;
		} else {
			tamTrilha2 = t2.length();
		}
		if (tamTrilha2 > 0) {
			final String panTrack = searchPanOfTrack(trilha2, delimitadorTrilha2, 2);
			if (panTrack != null) {
				hasPanInTrack2 = true;
				trackWithPan = 2;
				PANTrilha2 = panTrack;
				PAN = PANTrilha2;
				tamPAN = tamPANTrilha2 = PANTrilha2.length();
			}
		}

		if (t3 == null) {
			tamTrilha3 = 0;
		} else {
			tamTrilha3 = t3.length();
		}

		if (!(hasPanInTrack1 || hasPanInTrack2)) {
			String panBackUp = null;
			if (trilha2 != null) {
				trackWithPan = 2;
				panBackUp = trilha2.trim();
			} else if (trilha1 != null) {
				trackWithPan = 1;
				panBackUp = trilha1.trim();
			} else {
				return;
			}

			if (panBackUp != null) {
				if (panBackUp.length() <= 19) {
					PAN = (panBackUp);
				} else {
					// Quando as trilhas não possuem os delimitadores,
					// consideramos que a PAN possui 19 caracteres.
					trilhasSemDelimitadores = true;

					PAN = panBackUp.substring(0, 19);
				}
			}
			PAN = (PAN.trim());
			tamPAN = PAN.length();
			// PAN vai ser igual nas trilhas
			if (trackWithPan == 2) {
				PANTrilha2 = PAN;
				tamPANTrilha2 = tamPAN;
			} else {
				PANTrilha1 = PAN;
				tamPANTrilha1 = tamPAN;
			}

		}
	}

	public void setMagneticCheckEvent(String strResp) {
		this.retorno = 0;
		this.tipoCartao = 0;
		this.tamTrilha1 = this.strResposta2Int(strResp, 1, 3);
		if (this.tamTrilha1 > 76) {
			this.tamTrilha1 = 76;
		}
		this.trilha1 = strResp.substring(3, 3 + this.tamTrilha1);

		this.tamTrilha2 = this.strResposta2Int(strResp, 79, 81);
		if (this.tamTrilha2 > 40) {
			this.tamTrilha2 = 40;
		}
		this.trilha2 = strResp.substring(81, 81 + this.tamTrilha2);

		this.tamTrilha3 = 104;
		this.trilha3 = strResp.substring(121, 121 + this.tamTrilha3).trim();

		int i = 0;
		StringBuilder bufferPAN = new StringBuilder();
		boolean achouDelimitadorTrilha1 = false;
		boolean achouDelimitadorTrilha2 = false;

		if (this.tamTrilha1 > 0) {
			// Se a primeira posicao nao eh o delimitador, ela eh um caracter
			// especial e portanto nao pode ser utilizada.
			if (this.trilha1.charAt(0) != delimitadorTrilha1) {
				i++;
			}
			while (i < this.trilha1.length()) {
				if (this.trilha1.charAt(i) != delimitadorTrilha1) {
					bufferPAN.append(this.trilha1.charAt(i));
				} else {
					if (bufferPAN.length() > 0) {
						achouDelimitadorTrilha1 = true;
					}
					break;
				}
				i++;
			}
			if (achouDelimitadorTrilha1) {
				this.PANTrilha1 = bufferPAN.toString();
				this.tamPANTrilha1 = this.PANTrilha1.length();
			}
		}

		i = 0;
		bufferPAN = new StringBuilder();
		if (this.tamTrilha2 > 0) {
			for ( ; i < this.trilha2.length(); i++) {
				if (this.trilha2.charAt(i) == delimitadorTrilha2) {
					achouDelimitadorTrilha2 = true;
					break;
				} else {
					bufferPAN.append(this.trilha2.charAt(i));
				}
			}
			if (achouDelimitadorTrilha2) {
				this.PANTrilha2 = bufferPAN.toString();
				this.tamPANTrilha2 = this.PANTrilha2.length();
			}
		}

		if (achouDelimitadorTrilha2) {
			this.PAN = this.PANTrilha2;
			this.tamPAN = this.tamPANTrilha2;
		} else if (achouDelimitadorTrilha1) {
			this.PAN = this.PANTrilha1;
			this.tamPAN = this.tamPANTrilha1;
		} else {
			final String trilhaSemEspacos = this.trilha2.trim();
			if (trilhaSemEspacos.length() <= 19) {
				this.PAN = (trilhaSemEspacos);
			} else {
				// Quando as trilhas não possuem os delimitadores,
				// consideramos que a PAN possui 19 caracteres.
				this.trilhasSemDelimitadores = true;
				if (ProtocoloBibliotecaCompartilhada.isSecureCommunication()) {
					if (KeyFactory.isChaveLocal()) {
						this.PAN = trilhaSemEspacos.substring(trilhaSemEspacos.length() - 19);
					}
				} else {
					this.PAN = trilhaSemEspacos.substring(0, 19);
				}
			}
			this.PAN = (this.PAN.trim());
			this.tamPAN = this.PAN.length();
			// PAN vai ser igual nas trilhas
			this.PANTrilha2 = this.PAN;
			this.tamPANTrilha2 = this.tamPAN;
		}
	}

	public void setRespostaDLLAbecs(byte[] resp) {
		try {
			if (0 == resp.length) {
				logger.warn("Buffer 'SaidaGetCardEMV' em branco!");
				return;
			}
			//se veio dados...
			logger.debug("Buffer SaidaGetCardEMV recebido, tamanho: " + resp.length);
			libUtilizada = 48;
			String strTemp = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_CARDTYPE, resp);
			tipoCartao = Integer.parseInt(Objects.requireNonNull(strTemp));
			strTemp = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_ICCSTAT, resp);
			if (null != strTemp) {
				statusUltLeitura = Integer.parseInt(strTemp);
			}
			if (0 != tipoCartao) {
				strTemp = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_AIDTABINFO, resp);
				idRedeAdquirente = Integer.parseInt(Objects.requireNonNull(strTemp).substring(0, 2));
				indRegistro = strTemp.substring(2, 4);
				tipoAplSelecionada = Integer.parseInt(strTemp.substring(4, 6));
			}

			trilha1 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK1INC, resp);
			if (null == trilha1) {
				tamTrilha1 = 0;
				trilha1 = "";
			} else {
				tamTrilha1 = trilha1.length();
			}
			trilha2 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK2INC, resp);
			if (null == trilha2) {
				tamTrilha2 = 0;
				trilha2 = "";
			} else {
				tamTrilha2 = trilha2.length();
			}
			trilha3 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK3INC, resp);
			if (null == trilha3) {
				tamTrilha3 = 0;
				trilha3 = "";
			} else {
				tamTrilha3 = trilha3.length();
			}

			PAN = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_PAN, resp);
			tamPAN = PAN != null ? PAN.length() : 0;
			strTemp = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_PANSEQNO, resp);
			if (null != strTemp) {
				appPANSequenceNumber = Integer.parseInt(strTemp);
			} else {
				appPANSequenceNumber = 0;
			}
			appLabel = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_LABEL, resp);
			cardholderName = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_CHNAME, resp);

			appExpirationDate = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_CARDEXP, resp);
			strTemp = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_ISSCNTRY, resp);
			if (null != strTemp) {
				issuerCountryCode = Integer.parseInt(strTemp);
			}
			strTemp = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_EMVDATA, resp);
			if (null != strTemp) {
				final TLVProtocol tlvProtocol = new TLVProtocol(strTemp.toCharArray());

				// Buscando o AID selecionado
				final char [] appIdentifier = {(char) 0x84};

				byte[] value = tlvProtocol.getTLVData(appIdentifier);
				if (null != value) {
					aidSelecionado = Ansi98Crypto.chaveBin2StrHex(value, value.length);
				}

				// Buscando os dados restantes
				final char [] appUsageControl = {'\u009F', '\u0007'};

				value = tlvProtocol.getTLVData(appUsageControl);
				if (null != value) {
					// Formato esperado:: '9F070230C0'
					dadosRestantes = "9F0702" + Ansi98Crypto.chaveBin2StrHex(value, value.length);
				}
			}
			tipoDispositivoCartao	= ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DEVTYPE, resp);
			tamDadosRestantes = 0;
		} catch (Throwable t) {
			logger.error("Nao foi possível montar SaidaGetCardEMV (ABECS): " + t.getMessage());
			this.cartaoComErro = true;
		}
	}

	public void setRespostaDLL(String strResp) {
		try {
			logger.debug("SaidaGetCardEMV :: setRespostaDLL :: tamanho strResp: " + strResp.length());

			this.libUtilizada = strResp.charAt(0);

			this.tipoCartao = this.strResposta2Int(strResp, 1, 3);
			this.statusUltLeitura = this.strResposta2Int(strResp, 3, 4);

			this.tipoAplSelecionada = this.strResposta2Int(strResp, 4, 6);
			this.idRedeAdquirente = this.strResposta2Int(strResp, 6, 8);
			this.indRegistro = strResp.substring(8, 10);

			this.tamTrilha1 = this.strResposta2Int(strResp, 10, 12);
			if (this.tamTrilha1 > 76) {
				this.tamTrilha1 = 76;
			}
			this.trilha1 = strResp.substring(12, 12 + this.tamTrilha1);

			this.tamTrilha2 = this.strResposta2Int(strResp, 88, 90);
			if (this.tamTrilha2 > 40) {
				this.tamTrilha2 = 40;
			}
			this.trilha2 = strResp.substring(90, 90 + this.tamTrilha2);

			this.tamTrilha3 = 104;
			this.trilha3 = strResp.substring(130, 130 + this.tamTrilha3).trim();

			this.tamPAN = this.strResposta2Int(strResp, 234, 236);
			if (this.tamPAN > 19) {
				this.tamPAN = 19;
			}

			final String PANRetornoPinpad = strResp.substring(236, 236 + this.tamPAN);

			this.PAN = PANRetornoPinpad;

			int i = 0;
			StringBuilder bufferPAN = new StringBuilder();
			boolean achouDelimitadorTrilha1 = false;
			boolean achouDelimitadorTrilha2 = false;

			if (this.tamTrilha1 > 0) {
				// Se a primeira posicao nao eh o delimitador, ela eh um caracter
				// especial e portanto nao pode ser utilizada.
				if (this.trilha1.charAt(0) != delimitadorTrilha1) {
					i++;
				}
				while (i < this.trilha1.length()) {
					if (this.trilha1.charAt(i) != delimitadorTrilha1) {
						bufferPAN.append(this.trilha1.charAt(i));
					} else {
						if (bufferPAN.length() > 0) {
							achouDelimitadorTrilha1 = true;
						}
						break;
					}
					i++;
				}
				if (achouDelimitadorTrilha1) {
					this.PANTrilha1 = bufferPAN.toString();
					this.tamPANTrilha1 = this.PANTrilha1.length();
				}
			}

			i = 0;
			bufferPAN = new StringBuilder();
			if (this.tamTrilha2 > 0) {
				for ( ; i < this.trilha2.length(); i++) {
					if (this.trilha2.charAt(i) == delimitadorTrilha2) {
						achouDelimitadorTrilha2 = true;
						break;
					} else {
						bufferPAN.append(this.trilha2.charAt(i));
					}
				}
				if (achouDelimitadorTrilha2) {
					this.PANTrilha2 = bufferPAN.toString();
					this.tamPANTrilha2 = this.PANTrilha2.length();
				}
			}

			if (achouDelimitadorTrilha2) {
				this.PAN = this.PANTrilha2;
				this.tamPAN = this.tamPANTrilha2;
			} else if (achouDelimitadorTrilha1) {
				this.PAN = this.PANTrilha1;
				this.tamPAN = this.tamPANTrilha1;
			} else {
				final String trilhaSemEspacos = this.trilha2.trim();
				if (trilhaSemEspacos.length() <= 19) {
					this.PAN = (trilhaSemEspacos);
				} else {
					// Quando as trilhas não possuem os delimitadores,
					// consideramos que a PAN possui 19 caracteres.
					this.trilhasSemDelimitadores = true;
					if (ProtocoloBibliotecaCompartilhada.isSecureCommunication()) {
						if (KeyFactory.isChaveLocal()) {
							this.PAN = trilhaSemEspacos.substring(trilhaSemEspacos.length() - 19);
						}
					} else {
						this.PAN = trilhaSemEspacos.substring(0, 19);
					}
				}
				this.PAN = (this.PAN.trim());
				this.tamPAN = this.PAN.length();
				// PAN vai ser igual nas trilhas
				this.PANTrilha2 = this.PAN;
				this.tamPANTrilha2 = this.tamPAN;
			}

			if (PANRetornoPinpad.trim().length() != 0) {
				this.PAN = PANRetornoPinpad;
			}
			try {
				this.appPANSequenceNumber = Integer.parseInt(strResp.substring(255, 257));
			} catch (NumberFormatException nfe) {
				this.appPANSequenceNumber = 0;
			}
			this.appLabel = strResp.substring(257, 273);
			this.serviceCode = this.strResposta2Int(strResp, 273, 276);
			this.cardholderName = strResp.substring(276, 302);
			this.appExpirationDate = strResp.substring(302, 308);
			this.tamNumeroExternoCartao = this.strResposta2Int(strResp, 308, 310);

			if (this.tamNumeroExternoCartao > 19) {
				this.tamNumeroExternoCartao = 19;
			}

			this.numeroExternoCartao = strResp.substring(310, 310 + this.tamNumeroExternoCartao);

			this.saldo = this.strResposta2Int(strResp, 329, 337);
			try {
				this.issuerCountryCode = this.strResposta2Int(strResp, 337, 340);
			} catch (NumberFormatException nfe) {
				this.issuerCountryCode = 0;
			}

			this.tamDadosRestantes = this.strResposta2Int(strResp, 340, 343);
			if (this.tamDadosRestantes > 0) {
				this.dadosRestantes = strResp.substring(343, 343 + this.tamDadosRestantes);
			} else {
				this.tamDadosRestantes = 0;
			}

			if (tamDadosRestantes > 0) {
				try {
					wCardType = this.strResposta2Int(strResp, 343 + this.tamDadosRestantes, 347 + this.tamDadosRestantes);
					wFlags = strResp.substring(347 + this.tamDadosRestantes, 351 + this.tamDadosRestantes);
					wPix = this.strResposta2Int(strResp, 351 + this.tamDadosRestantes, 355 + this.tamDadosRestantes);
					bIdCred = this.strResposta2Int(strResp, 355 + this.tamDadosRestantes, 357 + this.tamDadosRestantes);
				} catch (Exception e) {
				}

			}

		} catch (Throwable t) {
			logger.error("Nao foi possivel montar SaidaGetCardEMV: " + t.getMessage());
			this.cartaoComErro = true;
		}
	}

	public boolean getCartaoComErro() {
		return this.cartaoComErro;
	}

	public String getDadosEspecificosTrilha1() {
		return this.dadosEspecificosTrilha1;
	}

	public String getErroCodigo() {
		return this.erroCodigo;
	}

	public int getRetorno() {
		return this.retorno;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	public int getStatusUltLeitura() {
		return this.statusUltLeitura;
	}

	public void setStatusUltLeitura(int statusUltLeitura) {
		this.statusUltLeitura = statusUltLeitura;
	}

	public int getTipoAppSelecionada() {
		return this.tipoAplSelecionada;
	}

	public int getIdRedeAdquirente() {
		return this.idRedeAdquirente;
	}

	public String getIndRegistro() {
		return this.indRegistro;
	}

	public int getTamTrilha1() {
		return this.tamTrilha1;
	}

	public int getTamTrilha2() {
		return this.tamTrilha2;
	}

	public int getTamTrilha3() {
		return this.tamTrilha3;
	}

	public int getTamPAN() {
		return this.tamPAN;
	}

	public String getPAN() {
		return this.PAN;
	}

	public void setPAN(String pan) {
		this.PAN = pan;
	}

	public String getPANCripto() {
		return this.PANCripto;
	}

	public void setPANCripto(String panCripto) {
		this.PANCripto = panCripto;
	}

	public String getPANTrilha1() {
		return this.PANTrilha1;
	}

	public void setPANTrilha1(String panTrilha1) {
		this.PANTrilha1 = panTrilha1;
	}

	public String getPANTrilha2() {
		return this.PANTrilha2;
	}

	public void setPANTrilha2(String panTrilha2) {
		this.PANTrilha2 = panTrilha2;
	}

	public int getAppPANSequenceNumber() {
		return this.appPANSequenceNumber;
	}

	public int getCardType() {
		return wCardType;
	}

	public String getFlags() {
		return wFlags;
	}

	public int getPix() {
		return wPix;
	}

	public int getIdCred() {
		return bIdCred;
	}

	public String getAppLabel() {
		return this.appLabel;
	}

	public int getServiceCode() {
		return this.serviceCode;
	}

	public String getCardholderName() {
		return this.cardholderName;
	}

	public String getAppExpirationDate() {
		return this.appExpirationDate;
	}

	public int getTamNumeroExternoCartao() {
		return this.tamNumeroExternoCartao;
	}

	public long getSaldo() {
		return this.saldo;
	}

	public int getIssuerCountryCode() {
		return this.issuerCountryCode;
	}

	public int getTamDadosRestantes() {
		return this.tamDadosRestantes;
	}

	public String getDadosRestantes() {
		return this.dadosRestantes;
	}

	public String getNumeroExternoCartao() {
		return this.numeroExternoCartao;
	}

	public int getTipoCartao() {
		return this.tipoCartao;
	}

	public String getTrilha1() {
		return this.trilha1;
	}

	public void setTrilha1(String trilha1) {
		this.trilha1 = trilha1;
	}

	public String getTrilha2() {
		return this.trilha2;
	}

	public void setTrilha2(String trilha2) {
		this.trilha2 = trilha2;
	}

	public String getTrilha3() {
		return this.trilha3;
	}

	public void setTrilha3(String trilha3) {
		this.trilha3 = trilha3;
	}

	public String getMsgNotify() {
		return this.msgNotify;
	}

	public void setMsgNotify(String msgNotify) {
		this.msgNotify = msgNotify;
	}

	public boolean isTrilhasSemDelimitadores() {
		return trilhasSemDelimitadores;
	}

	public String getAidSelecionado() {
		return aidSelecionado;
	}

	public void setAidSelecionado(String aidSelecionado) {
		this.aidSelecionado = aidSelecionado;
	}

	public String getKsnDadosTapOnPhone() {
		return ksnDadosTapOnPhone;
	}

	public void setKsnDadosTapOnPhone(String ksnDadosTapOnPhone) {
		this.ksnDadosTapOnPhone = ksnDadosTapOnPhone;
	}

	public void setTrilha2CriptoTapOnPhone(String trilha2CriptoTapOnPhone) {
		this.trilha2CriptoTapOnPhone = trilha2CriptoTapOnPhone;
	}

	public String getPanCriptoTapOnPhone() {
		return panCriptoTapOnPhone;
	}

	public void setPanCriptoTapOnPhone(String panCriptoTapOnPhone) {
		this.panCriptoTapOnPhone = panCriptoTapOnPhone;
	}

	public String getDataVencCriptoTapOnPhone() {
		return dataVencCriptoTapOnPhone;
	}

	public void setDataVencCriptoTapOnPhone(String dataVencCriptoTapOnPhone) {
		this.dataVencCriptoTapOnPhone = dataVencCriptoTapOnPhone;
	}

	public String getTrilha2CriptoTapOnPhone() {
		return trilha2CriptoTapOnPhone;
	}

	@Override
	public String toString() {
		return String.format(
				"retorno=%d, libUtilizada=%s, cartaoComErro=%s, erroCodigo=%s, tipoCartao=%s, statusUltLeitura=%s, tipoAplSelecionada=%s, aidSelecionado=%s, "
						+
						"idRedeAdquirente=%s, indRegistro=%s, tamTrilha1=%s, tamTrilha2=%s, tamTrilha3=%s, tamPAN=%s, tamPANTrilha1=%s, tamPANTrilha2=%s, appLabel=%s, "
						+
						"serviceCode=%s, tamNumeroExternoCartao=%s, issuerCountryCode=%s, tamDadosRestantes=%s, srvErrMsg=%s, wCardType=%s,"
						+
						" wFlags=%s, wPix=%s, bIdCred=%s, trilhasSemDelimitadores=%s, msgNotify=%s,tipoDispositivoCartao=%s",
				this.retorno, this.libUtilizada, cartaoComErro, erroCodigo, tipoCartao, statusUltLeitura, tipoAplSelecionada, aidSelecionado, this.idRedeAdquirente, this.indRegistro,
				this.tamTrilha1, this.tamTrilha2, tamTrilha3,
				this.tamPAN, this.tamPANTrilha1, this.tamPANTrilha2, this.appLabel, this.serviceCode, this.tamNumeroExternoCartao, this.issuerCountryCode, this.tamDadosRestantes,
				this.srvErrMsg, this.wCardType, this.wFlags, this.wPix, this.bIdCred,
				this.trilhasSemDelimitadores, this.msgNotify, this.tipoDispositivoCartao);
	}

	public String getTipoDispositivoCartao() {
		return tipoDispositivoCartao;
	}

	public static SaidaGetCardEMV buildWithMagneticCheckEvent(final SaidaCheckEventEMV saidaCheckEventEMV) {

		final SaidaGetCardEMV saidaGetCardEMV = new SaidaGetCardEMV();
		logger.trace("Criando saidaGetCardEMV a partir da saidaCheckEventEMV");

		if (saidaCheckEventEMV.getBufferResposta() != null) {
			logger.trace("SaidaGetCardEMV: BufferResposta: setMagneticCheckEvent");
			saidaGetCardEMV.setMagneticCheckEvent(saidaCheckEventEMV.getBufferResposta());
		} else {
			logger.trace("SaidaGetCardEMV: setMagneticCheckEventAbecs");
			saidaGetCardEMV.setMagneticCheckEventAbecs(saidaCheckEventEMV.getTrilha1Incompleta(),
					saidaCheckEventEMV.getTrilha2Incompleta(), saidaCheckEventEMV.getTrilha3Incompleta());
		}
		return saidaGetCardEMV;
	}

}
