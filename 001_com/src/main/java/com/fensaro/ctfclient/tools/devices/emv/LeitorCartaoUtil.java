/*
 * Classifies pinpad results as communication failures. A CHECK_EVENT return code is mapped through
 * EMVResponseCode and compared with the communication, response and not-open error codes; a null
 * event gives false.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.model.constants.EMVResponseCode;

public class LeitorCartaoUtil {

	public static boolean isErrCommPinpad(SaidaCheckEventEMV saidaCheckEventEMV) {
		boolean existeErrComm = false;
		if (saidaCheckEventEMV != null) {
			existeErrComm = isErrCommPinpad(EMVResponseCode.getEnumByKey(saidaCheckEventEMV.getRetorno()).getId());
		}
		return existeErrComm;
	}


	public static boolean isErrCommPinpad(int codigo) {
		return codigo == EMVResponseCode.PP_COMMERR.getId() ||
			   codigo == EMVResponseCode.PP_RSPERR.getId() ||
			   codigo == EMVResponseCode.PP_NOTOPEN.getId();
	}

}
