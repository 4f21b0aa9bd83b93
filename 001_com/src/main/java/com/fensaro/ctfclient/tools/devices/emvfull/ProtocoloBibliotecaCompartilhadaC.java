/*
 * Binds the shared pinpad library's native functions to Java through JNI and serves as the
 * BibliotecaCompartilhadaHandler the controller calls. The static initializer loads the native
 * library when the class is initialized. A load failure is only logged, so later native calls fail
 * with UnsatisfiedLinkError. Most methods are declared native directly. Where the native form also
 * takes a buffer length, a private native overload receives it and a public override passes the
 * array's length. Most calls take the library version characters as their first argument.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaChipDirectEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaDefineWKPANEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetClearData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetDUKPTEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetEMVData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoVisanetEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTimeStampEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaPromptMenu;
import com.fensaro.ctfclient.tools.devices.emv.SaidaRemoveCardEMV;

public class ProtocoloBibliotecaCompartilhadaC extends BibliotecaCompartilhadaHandler {
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ProtocoloBibliotecaCompartilhadaC.class);

    /**
     * Name given to loading; the platform adds its own prefix and suffix (.dll or .so) to form the
     * file name.
     */
    public static final String ARQ_DLL_BC = "ProtocoloBibliotecaCompartilhada";

    static {
        try {
            // Carrega a biblioteca. O sufixo .dll ou .so deve ser omitido.
            System.loadLibrary("ProtocoloBibliotecaCompartilhada");
        } catch (Throwable e) {
            // Catching Throwable keeps an UnsatisfiedLinkError from failing class initialization,
            // so the class still loads and each native method fails only when called.
            logger.error(e);
            logger.error(String.format("Biblioteca %s não carregada", ARQ_DLL_BC));
        }
    }

    @Deprecated
    native public int testSerial(char[] _bVersion, char[] _CNumSerie);
    native public int checkPinpad(char[] _bVersion, char[] _CNumSerie);
    native public int openSerial(char[] _bVersion, int _wBaudRate, char[] _vMensagemReset);
    native public int open(char[] _bVersion);

    native private int close(char[] _bVersion, char[] _vMensagemReset, int len);

    @Override
    public int close(char[] _bVersion, char[] _vMensagemReset) {
        // Supplies the message length because the native side receives only the array; a null
        // message throws NullPointerException here, before the native call.
        return close(_bVersion, _vMensagemReset, _vMensagemReset.length);
    }

    native public int closeSerial(char[] _bVersion);
    native public int display(char[] _bVersion, char[] _vMensagem);
    native public int abort(char[] _bVersion);
    native public int startGetPIN(char[] _bVersion, char[] _vParametros);

    native private int startGetCard(char[] _bVersion, char[] _vParametros, int len);

    @Override
    public int startGetCard(char[] _bVersion, char[] _vParametros) {
        // Same pattern as close: the parameter array's length is passed along, and a null array
        // fails before reaching native code.
        return startGetCard(_bVersion, _vParametros, _vParametros.length);
    }

    native public int resumeGetCard(char[] _bVersion);
    native public SaidaGetCardEMV getCard(char[] _bVersion);

    native private int startGoOnChip(char[] _bVersion, char[] _vParametrosGoOnChip, int len, char[] mandatoryTags, char[] optionalTags);

    @Override
    public int startGoOnChip(char[] _bVersion, char[] _vParametrosGoOnChip, char[] mandatoryTags, char[] optionalTags) {
        // Only the GoOnChip parameter length is passed; the tag arrays go as they are, already
        // prefixed with their counts by the controller's formataTags.
        return startGoOnChip(_bVersion, _vParametrosGoOnChip, _vParametrosGoOnChip.length, mandatoryTags, optionalTags);
    }

    native public int startRemoveCard(char[] _bVersion, char[] _ParametrosRemoveCard);
    native public int startGetKey(char[] _bVersion);
    native public int getKey(char[] _bVersion);
    native public SaidaGoOnChipEMV goOnChip(char[] _bVersion);
    native private int startFinishChip(char[] _bVersion, char[] _vParametrosFinishChip, int len, char[] outcomeTags);

    @Override
    public int startFinishChip(char[] _bVersion, char[] _vParametrosFinishChip, char[] outcomeTags) {
        // As with startGoOnChip, only the main parameter array's length is passed, and outcomeTags
        // goes unchanged.
        return startFinishChip(_bVersion, _vParametrosFinishChip, _vParametrosFinishChip.length, outcomeTags);
    }

    native public SaidaFinishChipEMV finishChip(char[] _bVersion);
    native public SaidaGetPinEMV getPin(char[] _bVersion);
    native public SaidaGetDUKPTEMV getDUKPT(char[] _bVersion, char[] _key);

    native private SaidaEncryptBufferEMV encryptBuffer(char[] _bVersion, char[] cArrayParamProtocolo, int len);

    @Override
    public SaidaEncryptBufferEMV encryptBuffer(char[] _bVersion, char[] cArrayParamProtocolo) {
        // The public form passes the protocol parameter array's length to the private native
        // overload; encryptBuffer2 takes its key arguments separately instead.
        return encryptBuffer(_bVersion, cArrayParamProtocolo, cArrayParamProtocolo.length);
    }

    native public SaidaEncryptBufferEMV encryptBuffer2(char[] _bVersion, int workingKey, int indexWorkingKey, char[] paramProtocolo, char[] encryptedData);

    native private SaidaGetInfoEMV getInfo(char[] _bVersion, char[] _vParamGetInfo, int len);

    @Override
    public SaidaGetInfoEMV getInfo(char[] _bVersion, char[] _vParamGetInfo) {
        // The controller's buildGetInfoParameters supplies "00" here; its length, 2, is what the
        // native call receives.
        return getInfo(_bVersion, _vParamGetInfo, _vParamGetInfo.length);
    }

    native public SaidaGetInfoVisanetEMV getInfoVisanet(char[] _bVersion);
    native public SaidaGetInfoRedecardEMV getInfoRedecard(char[] _bVersion);
    native public DadosGetInfoRedeEMV getInfoRedeEMV(int _idRedeAdquirente, char[] _bVersion);
    native public SaidaRemoveCardEMV removeCard(char[] _bVersion);
    native public int tableLoadInit(char[] _bVersion, char[] _CTipoTabela);
    native public int tableLoadEnd(char[] _bVersion);
    native public SaidaGetTimeStampEMV getTimeStamp(char[] _bVersion, char[] _cTipoTimeStamp);
    native public int tableLoadRec(char[] _bVersion, char[] _cRegistroTabela);
    native public SaidaDefineWKPANEMV defineWKPAN(char[] _bVersion, char[] _wkPAN);
    native public SaidaChipDirectEMV chipDirect(char[] _bVersion, char[] _parametrosChipDirect);
    /**
     * startGenericCmd takes command text such as the K3 query the controller builds, and
     * genericCmd then returns the reply buffer that containsKey parses.
     */
    native public int startGenericCmd(char[] _bVersion, char[] _parametrosGenericCmd);
    native public SaidaGenericCmdEMV genericCmd(char[] _bVersion);
    @Deprecated
    native public void setPPTimeout(char[] _bVersion, int _timeoutA, int _timeoutB, int _timeoutC);
    native public void setPPTimeoutExt(char[] _bVersion, int _timeoutA, int _timeoutB, int _timeoutC, int _timeoutD);
    native public int changeParameter(char[] bVersion, char[] bParameters);
    native public int startGetClearData(char[] _bVersion, char[] _vParametros, int wTimeout);
    native public SaidaGetClearData getClearData(char[] bVersion);
    native public SaidaGetTracks getTracks(char[] bVersion, char[] bParametros, int wTimeout);
    native public SaidaPromptMenu promptMenu(char[] bVersion, char[] bMenu, int wTimeOut);
    native public SaidaGetEMVData getEMVData(char[] bVersion, char[] bConfigData, int wTimeOut);

    native private int startCheckEvent(char[] _bVersion, char[] _vParametros, int len);

    @Override
    public int startCheckEvent(char[] _bVersion, char[] _vParametros) {
        // Passes the check-event flags with their length, four characters when the controller's
        // buildStartCheckEventParameters gets single-digit flags.
        return startCheckEvent(_bVersion, _vParametros, _vParametros.length);
    }

    native public SaidaCheckEventEMV checkEvent(char[] _bVersion);
    native public int displayImage(char[] _bVersion, char[] imageName, char[] imageParameters, byte[] bDisplayBuffer, int wTimeOut);
    native public int removeImage(char[] _bVersion, char[] imageName);
    native public SaidaGetCardQualidade getCardQualidade(char[] _bVersion);
}
