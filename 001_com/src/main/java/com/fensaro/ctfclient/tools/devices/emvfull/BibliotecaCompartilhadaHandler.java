/*
 * Declares the full set of operations a pinpad back end must provide, with no state or behavior of
 * its own. Every method is addressed by a port given as a char array. Many operations come as a
 * pair: a startX method takes the input and returns an int status, and a same-named method takes
 * only the port and returns a Saida result object. Examples are startGetCard and getCard,
 * startGoOnChip and goOnChip, startFinishChip and finishChip, startGenericCmd and genericCmd,
 * startGetClearData and getClearData, and startCheckEvent and checkEvent. Other calls, such as
 * display, abort or tableLoadRec, return only an int.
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

public abstract class BibliotecaCompartilhadaHandler {
  /**
   * Deprecated; checkPinpad has exactly the same parameters and return type.
   */
  @Deprecated
  public abstract int testSerial(char[] porta, char[] retorno);
  
  public abstract int checkPinpad(char[] porta, char[] retorno);
  
  /**
   * Unlike open, which takes only the port, this takes a speed and a retorno array as well.
   */
  public abstract int openSerial(char[] porta, int velocidade, char[] retorno);
  
  public abstract int open(char[] porta);
  
  public abstract int close(char[] porta, char[] mensagem);
  
  public abstract int closeSerial(char[] porta);
  
  public abstract int display(char[] porta, char[] mensagem);
  
  public abstract int abort(char[] porta);
  
  public abstract int startGetPIN(char[] porta, char[] entrada);
  
  public abstract int startGetCard(char[] porta, char[] entrada);
  
  public abstract int resumeGetCard(char[] porta);
  
  /**
   * Takes only the port; the card input is passed to startGetCard, and resumeGetCard likewise
   * takes only the port.
   */
  public abstract SaidaGetCardEMV getCard(char[] porta);
  
  /**
   * Takes two tag lists, tags and tagsOpcionais, while the matching startFinishChip takes just
   * one.
   */
  public abstract int startGoOnChip(char[] porta, char[] entrada, char[] tags, char[] tagsOpcionais);
  
  public abstract int startRemoveCard(char[] porta, char[] mensagem);
  
  public abstract int startGetKey(char[] porta);
  
  public abstract int getKey(char[] porta);
  
  public abstract SaidaGoOnChipEMV goOnChip(char[] porta);
  
  public abstract int startFinishChip(char[] porta, char[] entrada, char[] tags);
  
  public abstract SaidaFinishChipEMV finishChip(char[] porta);
  
  public abstract SaidaGetPinEMV getPin(char[] porta);
  
  public abstract SaidaGetDUKPTEMV getDUKPT(char[] porta, char[] entrada);
  
  public abstract SaidaEncryptBufferEMV encryptBuffer(char[] porta, char[] buffer);
  
  /**
   * Variant of encryptBuffer that adds a method, an index and a key, and returns the same result
   * type.
   */
  public abstract SaidaEncryptBufferEMV encryptBuffer2(char[] porta, int metodo, int indice, char[] chave, char[] buffer);
  
  public abstract SaidaGetInfoEMV getInfo(char[] porta, char[] entrada);
  
  public abstract SaidaGetInfoVisanetEMV getInfoVisanet(char[] porta);
  
  public abstract SaidaGetInfoRedecardEMV getInfoRedecard(char[] porta);
  
  /**
   * The only method whose port is not the first parameter; indice comes before it.
   */
  public abstract DadosGetInfoRedeEMV getInfoRedeEMV(int indice, char[] porta);
  
  public abstract SaidaRemoveCardEMV removeCard(char[] porta);
  
  /**
   * tableLoadInit, tableLoadRec and tableLoadEnd share the table-load prefix. Only the first takes
   * an input array besides the port, and tableLoadRec takes one record per call.
   */
  public abstract int tableLoadInit(char[] porta, char[] entrada);
  
  public abstract int tableLoadEnd(char[] porta);
  
  public abstract SaidaGetTimeStampEMV getTimeStamp(char[] porta, char[] entrada);
  
  public abstract int tableLoadRec(char[] porta, char[] registro);
  
  public abstract SaidaDefineWKPANEMV defineWKPAN(char[] porta, char[] entrada);
  
  public abstract SaidaChipDirectEMV chipDirect(char[] porta, char[] entrada);
  
  public abstract int startGenericCmd(char[] porta, char[] entrada);
  
  public abstract SaidaGenericCmdEMV genericCmd(char[] porta);
  
  /**
   * Deprecated; setPPTimeoutExt takes the same three timeouts in the same order plus a fifth,
   * timeoutExtra. Both return void, so no status comes back from either.
   */
  @Deprecated
  public abstract void setPPTimeout(char[] porta, int timeoutLeitura, int timeoutDigitacao, int timeoutResposta);
  
  public abstract void setPPTimeoutExt(char[] porta, int timeoutLeitura, int timeoutDigitacao, int timeoutResposta, int timeoutExtra);
  
  public abstract int changeParameter(char[] porta, char[] parametro);
  
  /**
   * A start method with an explicit size, tamanho. getTracks, promptMenu and getEMVData pass a
   * size in the same position but return their result from a single call.
   */
  public abstract int startGetClearData(char[] porta, char[] entrada, int tamanho);
  
  public abstract SaidaGetClearData getClearData(char[] porta);
  
  public abstract SaidaGetTracks getTracks(char[] porta, char[] entrada, int tamanho);
  
  public abstract SaidaPromptMenu promptMenu(char[] porta, char[] entrada, int tamanho);
  
  public abstract SaidaGetEMVData getEMVData(char[] porta, char[] tags, int tamanho);
  
  public abstract int startCheckEvent(char[] porta, char[] entrada);
  
  public abstract SaidaCheckEventEMV checkEvent(char[] porta);
  
  /**
   * The image arrives as a byte array with a separate tamanho argument alongside it.
   */
  public abstract int displayImage(char[] porta, char[] nome, char[] formato, byte[] imagem, int tamanho);
  
  public abstract int removeImage(char[] porta, char[] nome);
  
  /**
   * Takes only the port and has no start counterpart in this class.
   */
  public abstract SaidaGetCardQualidade getCardQualidade(char[] porta);
}
