/*
 * Base for provider encrypters. Subclasses supply the IV and the encryption flow. This class pads
 * string input, two characters per byte, to whole 8-byte blocks and forwards buffers to an ABECS
 * pinpad for encryption.
 */
package br.com.minonia.util.encrypted;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public abstract class Encrypter {
  
    protected abstract byte[] encryptMethodInitializationVector(CryptoInput cryptoInput);

    protected abstract void encryptMethod(CryptoInput cryptoInput, PinEMV pin, Cartao card, EntradaApiTefC apiTefInput,
            int cryptographyType, int masterKeyIndex) throws ExcecaoPerifericos, ExcecaoNaoLocal;
    
    
  /**
   * PKCS-style padding: appends the pad count, written as two digits, as many times as the count.
   */
  protected byte[] PKCSPadding(String input) {
    return PKCSPadding(input, "");
  }

  /**
   * Example: a 10-character input fails the multiple-of-8 check, so padding is 8 - (5 % 8) = 3,
   * and "03" is appended three times, giving 16 characters. With valuePad "F" each digit is
   * replaced, so "FFFFFF" is appended instead. An input whose length is a multiple of 8 is left
   * unchanged. The result is converted by StringUtil.asciiToByteArray.
   */
  protected byte[] PKCSPadding(String input, String valuePad) {
    String result = input;
    String paddingValue;
    
    if (isAddPadding(input)) {
        int padding = 8 - input.length() / 2 % 8;
        // Left-pads the count to two characters with zero, so 3 becomes "03".
        paddingValue = String.format("%2s", padding).replace(' ', '0');
        if(StringUtils.isNotBlank(valuePad))
            paddingValue = paddingValue.replaceAll("[0-9]", valuePad);
        result = input.concat(StringUtils.repeat(paddingValue, padding)); 
        
    }
    return StringUtil.asciiToByteArray(result);
  }

  private boolean isAddPadding(String input) {
    return !(input.length() % 8 == 0);
  }
  
  /**
   * Passes an empty string to encryptBuffer, between the key index and the data buffer.
   */
  protected SaidaEncryptBufferEMV getSaidaEncryptBufferEMV(BibliotecaPinpad pin, int cryptographyType, int masterKeyIndex, byte[] IV, byte[] encryptedData) throws ExcecaoPerifericos {
      return pin.encryptBuffer(cryptographyType, masterKeyIndex, "", encryptedData, IV);
  }
}
