/*
 * Requests a QR code from the CTF, builds an image from the returned image string and persists it
 * for the terminal. If the current CTF output already carries a QR hash, no request is made and
 * FILLED is returned, so the existing code is reused. Otherwise it collects pinpad data where it
 * can, writes an operation-specific code to the input and runs the inherited generic execution.
 * Its result is returned unless the image string is empty.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.QrCodeGenerator;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicQueryQrCode extends MicAbstractTrataRetornoPadrao {
	
	public static final String ERROR = "ERROR";
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";

	public String derivedExecute(Process parent) throws ExcecaoNaoLocal {
		// The logger field is replaced with one from the process's factory before anything is
		// logged here.
		logger = parent.getLoggerFactory().getLogger(CTFClientCore.class);
		SaidaApiTefC queryOutput = Contexto.getContexto().getSaidaApiTefC();
		if (queryOutput!=null && !StringUtil.isEmpty(queryOutput.getQrcodeHash())) {
			logger.debug("Reutilizando o hash para o QR Code " + queryOutput.getQrcodeHash());
			return FILLED;
		}
		
		try {
			setPinpadData(3);
		} catch(ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Nao foi possivel coletar todos os dados do pinpad: " + excecaoPerifericos.getMessage());
		}
		// This operation-specific code goes on the input, separate from the general QR query code
		// that getCodigoTransacao returns.
		Contexto.getContexto().getEntradaApiTefC().setCodigoTransacao(getCodigoTransacaoQrCode());
		String result = super.genericExecute(parent);
		String qrcodeImageString = Contexto.getContexto().getSaidaApiTefC().getQrcodeImageString();
		// An empty or absent image string yields ERROR whatever the generic result was, and
		// nothing is generated or saved.
		if (StringUtil.isEmpty(qrcodeImageString)) {
			logger.error("Erro ao gerar o QR Code: subcampo 0513 vazio ou ausente");
			return ERROR;
		}
		QrCodeGenerator qrCodeGenerator = parent.getqrCodeGenerator();
		byte[] imageByte = qrCodeGenerator.createQrCode(qrcodeImageString);
		// Save failures are only logged, so the generic result is still returned.
		saveQrCodeImage(imageByte);
		return result;
	}

	private String getCodigoTransacaoQrCode() {
		String codigoTransacao = null;
		String op = Contexto.getContexto().getTipoOperacao();
		
		// Unlike MicQrCodeTransaction, only generic credit consults the plan here, and plain
		// credit always maps to avista. Any operation type not listed, plain debit included,
		// leaves the code null.
		if (op.equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())) {
			switch (Contexto.getContexto().getPlano()) {
				case ADMINISTRADORA:
					codigoTransacao = ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_ADMINISTRADORA.getValue();
					break;
				case LOJISTA:
					codigoTransacao = ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_LOJISTA.getValue();
					break;
				default:
					codigoTransacao = ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_AVISTA.getValue();
			}
		} else if (op.equals(OperationEnum.OP_CREDITO.getDescription())) {
			codigoTransacao = ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_AVISTA.getValue();
		} else if (op.equals(OperationEnum.OP_CRED_PARC_SEM_JUROS.getDescription())) {
			codigoTransacao = ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_LOJISTA.getValue();
		} else if (op.equals(OperationEnum.OP_CRED_PARC_COM_JUROS.getDescription())) {
			codigoTransacao = ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_ADMINISTRADORA.getValue();
		} else if (op.equals(OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription())) {
			codigoTransacao = ConstantesApiCtf.CONSULTA_QR_CODE_CANCELAMENTO.getValue();
		} else if (op.equals(OperationEnum.OP_DEBITO_GENERICO.getDescription())) {
			codigoTransacao = ConstantesApiCtf.CONSULTA_QR_CODE_DEBITO.getValue();
		}
		return codigoTransacao;
	}

	/**
	 * Stores the bytes under the terminal identity, and logs ExcecaoApiAc instead of propagating
	 * it.
	 */
	void saveQrCodeImage(byte[] qrCodeImageBuffer) {
		try {
			IdentTerminal identTerminal = getIdentTerminal();
			ControladorPersistencia.getInstance().saveQrCodeImage(identTerminal, qrCodeImageBuffer);
			logger.info("PNG do QR Code persistido com sucesso");
		} catch (ExcecaoApiAc excecaoApiAc) {
			logger.error("Erro ao salvar QR Code: " + excecaoApiAc.getMessage());
		}
	}

	protected String getCodigoTransacao(Process dados) {
		return ConstantesApiCtf.CONSULTA_QR_CODE.getValue();
	}
}
