/*
 * Forwards each pinpad operation to a shared-library handler that is loaded by class name at
 * construction, and adds a protocol version marker as the first argument of every call. Most
 * methods always pass the fixed "0100" marker. The session-level ones (serial test and open,
 * close, closeSerial, getInfo, defineWKPAN, displayImage, removeImage) pass the mutable version
 * field instead, which open() switches according to its return code. The handler exposes
 * start/result pairs such as startGetCard and getCard, and finishChip runs both halves of its pair
 * in one call.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaChipDirectEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaDefineWKPANEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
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

/**
 * Mapeamento da biblioteca do pinpad
 *
 */
public class PinpadLibraryHandler {

    /**
     * Single delegate created in the constructor; every method here goes through it and adds no
     * logic beyond choosing the version marker and, for some calls, deriving an array length.
     */
    private BibliotecaCompartilhadaHandler pinpadLibraryCommunication;
    /**
     * Version marker used by default and by every call that does not read the version field.
     */
    private static final char[] BC_VERSION = "0100".toCharArray();
    private static final char[] ABECS_VERSION = "0200".toCharArray();
    /**
     * Marker for the session-level calls; starts as BC_VERSION and is reassigned only by open(),
     * so calls made before open() use "0100".
     */
    private char[] version;

    /**
     * The handler string must name a class with an accessible no-argument constructor that is a
     * BibliotecaCompartilhadaHandler; otherwise the lookup, instantiation or cast throws and the
     * exception propagates, so no instance is created.
     */
    protected PinpadLibraryHandler(String handler) throws Exception {
        this.pinpadLibraryCommunication = (BibliotecaCompartilhadaHandler) Class.forName(handler)
                .newInstance();
        version = BC_VERSION;
    }

    protected int testSerial(char[] port) {
        return this.pinpadLibraryCommunication.testSerial(version, port);
    }

    protected int openSerial(int type, char[] port) {
        return this.pinpadLibraryCommunication.openSerial(version, type, port);
    }

    protected int open() {
        // The open request always offers ABECS_VERSION; the return code then picks the marker for
        // later session-level calls: 0 selects ABECS_VERSION, 3 falls back to BC_VERSION, and any
        // other code leaves the previous value, e.g. a second open returning 5 after an earlier 0
        // keeps "0200".
        int response = this.pinpadLibraryCommunication.open(ABECS_VERSION);
        if (0 == response) {
            version = ABECS_VERSION;
        }
        if (3 == response) {
            version = BC_VERSION;
        }
        return response;
    }

    protected int close(char[] nii) {
        return this.pinpadLibraryCommunication.close(version, nii);
    }

    protected int closeSerial() {
        return this.pinpadLibraryCommunication.closeSerial(version);
    }

    /**
     * Uses BC_VERSION even after open() has selected ABECS_VERSION; only the methods that read the
     * version field follow open's result.
     */
    protected int display(char[] message) {
        return this.pinpadLibraryCommunication.display(BC_VERSION, message);
    }

    protected int abort() {
        return this.pinpadLibraryCommunication.abort(BC_VERSION);
    }

    protected int startGetPIN(char[] mask) {
        return this.pinpadLibraryCommunication.startGetPIN(BC_VERSION, mask);
    }

    protected int startGetCard(char[] mask) {
        return this.pinpadLibraryCommunication.startGetCard(BC_VERSION, mask);
    }

    protected int resumeGetCard() {
        return this.pinpadLibraryCommunication.resumeGetCard(BC_VERSION);
    }

    protected SaidaGetCardEMV getCard() {
        return this.pinpadLibraryCommunication.getCard(BC_VERSION);
    }

    protected int startGoOnChip(char[] requiredTag, char[] amount, char[] havePIN) {
        return this.pinpadLibraryCommunication.startGoOnChip(BC_VERSION, requiredTag, amount, havePIN);
    }

    protected int startRemoveCard(char[] hasContactless) {
        return this.pinpadLibraryCommunication.startRemoveCard(BC_VERSION, hasContactless);
    }

    protected int startGetKey() {
        return this.pinpadLibraryCommunication.startGetKey(BC_VERSION);
    }

    protected int getKey() {
        return this.pinpadLibraryCommunication.getKey(BC_VERSION);
    }

    protected SaidaGoOnChipEMV goOnChip() {
        return this.pinpadLibraryCommunication.goOnChip(BC_VERSION);
    }

    protected SaidaFinishChipEMV finishChip(char[] message, char[] haveResponse) {
        // The start call's return code is discarded, so finishChip returns whatever the handler's
        // finishChip yields even if the start step failed.
        this.pinpadLibraryCommunication.startFinishChip(BC_VERSION, message, haveResponse);
        return this.pinpadLibraryCommunication.finishChip(BC_VERSION);
    }

    protected SaidaGetPinEMV getPin() {
        return this.pinpadLibraryCommunication.getPin(BC_VERSION);
    }

    protected SaidaGetDUKPTEMV getDUKPT(char[] wk) {
        return this.pinpadLibraryCommunication.getDUKPT(BC_VERSION, wk);
    }

    protected SaidaEncryptBufferEMV encryptBuffer(char[] data) {
        return this.pinpadLibraryCommunication.encryptBuffer(BC_VERSION, data);
    }

    protected SaidaEncryptBufferEMV encryptBuffer2(int ignored, int MK, char[] param, char[] data) {
        return this.pinpadLibraryCommunication.encryptBuffer2(BC_VERSION, ignored, MK, param, data);
    }

    protected SaidaGetInfoEMV getInfo(char[] ignored) {
        // One of the few result calls that follows the negotiated version rather than the fixed
        // marker.
        return this.pinpadLibraryCommunication.getInfo(version, ignored);
    }

    protected SaidaGetInfoVisanetEMV getInfoVisanet() {
        return this.pinpadLibraryCommunication.getInfoVisanet(BC_VERSION);
    }

    protected SaidaGetInfoRedecardEMV getInfoRedecard() {
        return this.pinpadLibraryCommunication.getInfoRedecard(BC_VERSION);
    }

    protected DadosGetInfoRedeEMV getInfoRedeEMV(int ignored) {
        // Unlike the other delegations, the version marker is the second argument here, after the
        // int.
        return this.pinpadLibraryCommunication.getInfoRedeEMV(ignored, BC_VERSION);
    }

    protected SaidaRemoveCardEMV removeCard() {
        return this.pinpadLibraryCommunication.removeCard(BC_VERSION);
    }

    protected int tableLoadInit(char[] isCompress) {
        return this.pinpadLibraryCommunication.tableLoadInit(BC_VERSION, isCompress);
    }

    protected int tableLoadEnd() {
        return this.pinpadLibraryCommunication.tableLoadEnd(BC_VERSION);
    }

    protected SaidaGetTimeStampEMV getTimeStamp(char[] ignored) {
        return this.pinpadLibraryCommunication.getTimeStamp(BC_VERSION, ignored);
    }

    protected int tableLoadRec(char[] tableData) {
        return this.pinpadLibraryCommunication.tableLoadRec(BC_VERSION, tableData);
    }

    protected SaidaDefineWKPANEMV defineWKPAN(char[] ignored) {
        // Follows the negotiated version, so its marker depends on whether open() ran and what it
        // returned.
        return this.pinpadLibraryCommunication.defineWKPAN(version, ignored);
    }

    protected SaidaChipDirectEMV chipDirect(char[] ignored) {
        return this.pinpadLibraryCommunication.chipDirect(BC_VERSION, ignored);
    }

    protected int startGenericCmd(char[] ignored) {
        return this.pinpadLibraryCommunication.startGenericCmd(BC_VERSION, ignored);
    }

    protected SaidaGenericCmdEMV genericCmd() {
        return this.pinpadLibraryCommunication.genericCmd(BC_VERSION);
    }

    /**
     * Returns nothing, so the caller gets no status for the timeout change.
     */
    protected void setPPTimeout(int nsTimeout, int blockingTimeout, int noBlockingTimeout) {
        this.pinpadLibraryCommunication.setPPTimeout(BC_VERSION, nsTimeout, blockingTimeout, noBlockingTimeout);
    }

    protected int changeParameter(char[] parameter) {
        return this.pinpadLibraryCommunication.changeParameter(BC_VERSION, parameter);
    }

    protected int startGetClearData(char[] dataId) {
        // The length passed is the full length of dataId; a null array throws NullPointerException
        // here before the handler is reached, and the same holds for getTracks, promptMenu and
        // getEMVData below.
        return this.pinpadLibraryCommunication.startGetClearData(BC_VERSION, dataId, dataId.length);
    }

    protected SaidaGetClearData getClearData() {
        return this.pinpadLibraryCommunication.getClearData(BC_VERSION);
    }

    protected SaidaGetTracks getTracks(char[] dataId) {
        return this.pinpadLibraryCommunication.getTracks(BC_VERSION, dataId, dataId.length);
    }

    protected SaidaPromptMenu promptMenu(char[] dataId) {
        return this.pinpadLibraryCommunication.promptMenu(BC_VERSION, dataId, dataId.length);
    }

    protected SaidaGetEMVData getEMVData(char[] dataId) {
        return this.pinpadLibraryCommunication.getEMVData(BC_VERSION, dataId, dataId.length);
    }

    protected int startCheckEvent(char[] dataId) {
        return this.pinpadLibraryCommunication.startCheckEvent(BC_VERSION, dataId);
    }

    protected SaidaCheckEventEMV checkEvent() {
        return this.pinpadLibraryCommunication.checkEvent(BC_VERSION);
    }

    protected int displayImage(char[] source, char[] imageName, byte[] imagem) {
        // The image length comes from imagem.length, so a null image throws NullPointerException
        // before delegation; the call uses the negotiated version, as removeImage does.
        return this.pinpadLibraryCommunication.displayImage(version, source, imageName, imagem, imagem.length);
    }

    protected int removeImage(char[] imagename) {
        return this.pinpadLibraryCommunication.removeImage(version, imagename);
    }

    /**
     * Returns the field's array itself, so writing into it changes the marker that later
     * session-level calls send.
     */
    public char[] getVersion() {
        return version;
    }
}
