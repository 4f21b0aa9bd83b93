package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Classe que representa a resposta recebida todas trilhas do cartao emv
 *
 */
public class SaidaGetTracks {

	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	/**
	 * Codigo de retorno emitido pela DLL.
	 */
	private int retorno;

	/**
	 * Número do cartão do cliente (criptografado).
	 */
	private String pan;

	/**
	 * Trilha 1 do cartão.
	 */
	private String trilha1;

	/**
	 * Trilha 2 do cartão.
	 */
	private String trilha2;

	/**
	 * Trilha 3 do cartão.
	 */
	private String trilha3;

	/**
	 * Número de série da chave utilizada na criptografia da trilha 1.
	 */
	private String ksnTrilha1;

	/**
	 * Número de série da chave utilizada na criptografia da trilha 2.
	 */
	private String ksnTrilha2;

	/**
	 * Número de série da chave utilizada na criptografia da trilha 3.
	 */
	private String ksnTrilha3;

	/**
	 * Número de série da chave utilizada na criptografia do número do cartão (PAN).
	 */
	private String ksnPan;

	/**
	 * Cria a mensagem a partir das mensagens de retorno ABECS
	 */
	public void setRespostaDLLAbecs(byte[] resp) {
		// Any failure, including a null buffer, is only logged. Fields assigned before the failure
		// keep their new values.
		try {
			// An empty buffer leaves every field null.
			if (resp.length != 0) {
				logger.debug("Buffer SaidaGetTracks: " + StringUtil.byteArrayToSpacedHexStr(resp));

				// obtem dados criptografados
				this.pan = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_ENCPAN, resp);
				// Track 1 is kept exactly as returned. Only the PAN and tracks 2 and 3 go through
				// the hex conversion below.
				this.trilha1 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRACK1, resp);
				this.trilha2 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRACK2, resp);
				this.trilha3 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRACK3, resp);

				// converte os dados para hexadecimal e remove o caractere de fim de conteudo
				if (this.pan != null) {
					// The trailing '?' is checked on the converted hex text, not on the raw value.
					this.pan = filterQuestionMarkAtEnd(StringUtil
							.nibbleToHexString(StringUtil.stringToByteArray(this.pan)));
				}
				if (this.trilha2 != null) {
					this.trilha2 = filterQuestionMarkAtEnd(StringUtil
							.nibbleToHexString(StringUtil.stringToByteArray(this.trilha2)));
				}
				if (this.trilha3 != null) {
					this.trilha3 = filterQuestionMarkAtEnd(StringUtil
							.nibbleToHexString(StringUtil.stringToByteArray(this.trilha3)));
				}

				// obtem o ksn das trilhas criptografadas
				// atributo so assume nao nulo se a respectiva trilha assumir nao nulo
				if (this.trilha1 != null) {
					this.ksnTrilha1 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK1KSN, resp);
				}
				if (this.trilha2 != null) {
					this.ksnTrilha2 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK2KSN, resp);
				}
				if (this.trilha3 != null) {
					this.ksnTrilha3 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK3KSN, resp);
				}
				// The PAN's KSN follows the same rule, keyed on the PAN.
				if (this.pan != null) {
					this.ksnPan = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_ENCPANKSN, resp);
				}
			} else {
				logger.warn("Buffer 'SaidaGetTracks' em branco!");
			}
		} catch (Throwable t) {
			logger.error("Nao foi possivel montar SaidaGetTracks: " + t.getMessage());
		}
	}

	public int getRetorno() {
		return retorno;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	public String getPan() {
		return pan;
	}

	public String getTrilha1() {
		return trilha1;
	}

	public String getTrilha2() {
		return trilha2;
	}

	public String getTrilha3() {
		return trilha3;
	}

	public String getKsnTrilha1() {
		return ksnTrilha1;
	}

	public String getKsnTrilha2() {
		return ksnTrilha2;
	}

	public String getKsnTrilha3() {
		return ksnTrilha3;
	}

	public String getKsnPan() {
		return ksnPan;
	}

	/**
	 * Remove o caractere de fim de conteudo ? dos dados de trilha caso ele esteja
	 * no final <br>
	 */
	private String filterQuestionMarkAtEnd(String s) {
		// Removes at most one trailing '?'. A null argument throws, which is why every caller
		// checks for null first.
		if (s.endsWith("?")) {
			return s.substring(0, s.length() - 1);
		} else {
			return s;
		}
	}

}
