/*
 * Holds, in static fields, the RSA public key string that is handed out and the private key used
 * to decrypt replies. The key is either generated locally or set from an index, a modulus and an
 * exponent. getRsaPublicKey generates a pair on first use unless configureKey has already run.
 * isChaveLocal tells the two cases apart by whether an index is set, and reset clears every field.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

public class KeyFactory {

  private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

  private static String rsaPubKey;

  private static String indiceChave;

  private static boolean chavesGeradas;

  private static String moduloChave, expoenteChave;

  private static RSAPrivateKey priv;


  private KeyFactory() {
  }

  public static void configureKey(String indice, String modulo, String expoente) {
    indiceChave = indice;
    // Same layout as generateKeys, a leading 2 followed by the modulus and exponent as given; priv
    // is left untouched.
    rsaPubKey = "2" + modulo + expoente;
    chavesGeradas = true;
    moduloChave = modulo;
    expoenteChave = expoente;
  }

  public static void reset() {
    indiceChave = null;
    rsaPubKey = null;
    moduloChave = null;
    expoenteChave = null;
    chavesGeradas = false;
    priv = null;
  }

  public static boolean isChaveLocal() {
    boolean isChaveLocal = (indiceChave == null);
    logger.debug("isChaveLocal: " + isChaveLocal);
    return isChaveLocal;
  }

  public static String getIndiceChave() {
    return indiceChave;
  }

  public static void generateKeys() {
    logger.info("Gerando a chave de criptografia...");
    try {
      KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
      kpg.initialize(1024, new SecureRandom());
      KeyPair keyPair = kpg.genKeyPair();
      priv = (RSAPrivateKey) keyPair.getPrivate();
      RSAPublicKey pub = (RSAPublicKey) keyPair.getPublic();
      String modulus = ByteUtil.byteArrayToHex(pub.getModulus().toByteArray());
      // toByteArray adds a zero sign byte when the top bit is set, so a 1024-bit modulus gives 129
      // bytes, or 258 hex digits; dropping the first two leaves 256.
      if (modulus.length() == 258)
        modulus = modulus.substring(2);
      String publicKey = "2" + modulus;
      // With the default exponent 65537 this appends 010001, so the string is 1 + 256 + 6 = 263
      // characters long.
      publicKey = publicKey + ByteUtil.byteArrayToHex(pub.getPublicExponent().toByteArray());
      rsaPubKey = publicKey;
      chavesGeradas = true;
      // Clearing the index makes isChaveLocal return true; moduloChave and expoenteChave keep
      // whatever configureKey last set.
      indiceChave = null;
    } catch (Exception e) {
      // Any failure, including an unavailable RSA algorithm, surfaces as this exception.
      throw new IllegalArgumentException("Retorno da getRSAPubKey null");
    }
    logger.info("Chave de criptografia gerada.");
  }

  public final static String getRsaPublicKey() {
    if (!chavesGeradas) {
      generateKeys();
    }
    return rsaPubKey;
  }

  public static String getModuloChave() {
    return moduloChave;
  }

  public static String getExpoenteChave() {
    return expoenteChave;
  }

  public final static String decryptRSA(String buffer) {
    try {
      // Raw RSA without padding, so the result is the whole 128-byte block for a 1024-bit key,
      // turned into a String with the platform charset.
      Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
      cipher.init(Cipher.DECRYPT_MODE, priv);
      // Entrada esperada de 256 digitos. Se tiver menos de 256 digitos, preencher com zeros a esquerda
      if (buffer.length() < 256)
        buffer = StringUtil.completaString(buffer, 256, '0', 3);
      byte[] bBuffer = ByteUtil.hexToByteArray(buffer);
      byte[] cipherData = cipher.doFinal(bBuffer);
      return new String(cipherData);
    } catch (Exception e) {
      logger.warn("Erro ao decifrar string: " + e.getMessage());
      return null;
    }
  }
}
