package com.fensaro.ctfclient.tools.util;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Classe utilitaria de operacoes de seguranca. Encapsula as operacoes de cifrar,
 * decifrar e gerar chave simetrica utilizando os algoritmos 3DESede, AES e hash
 * SHA ou MD5 utilizando o JCE padrao.
 * 
 * Adiciona utilitarios para operacoes de criptografia RSA.
 * 
 */
public class MinoniaSecurity {

    public static final String ALGORITHM_3DES_KEY = "DESede";
    public static final String ALGORITHM_AES_KEY = "AES";
    public static final String ALGORITHM_RSA_KEY = "RSA";
    public static final String ALGORITHM_MD5_KEY = "MD5";
    public static final String ALGORITHM_SHA_1_KEY = "SHA-1";
    public static final String ALGORITHM_SHA_256_KEY = "SHA-256";
    public static final String CIPHER_AES = "AES";
    public static final String CIPHER_RSA = "RSA";
    public static final String CIPHER_RSA_ECB_PKCS = "RSA/ECB/PKCS1PADDING";
    public static final String PROVIDER_SUN_JCE = "SunJCE";
    public static final String PROVIDER_BOUNCY_CASTLE = "BC";

    private static  MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);   
    /**
     * Gerar senha alfa numerica dentro dos valores [a-zA-Z0-9]
     * 
     * @param tamanho tamanho em caracteres
     * @return senha
     */
    public static String criarSenhaAlfaNumerica(int tamanho) {
        char[] chars = new char[62];
        SecureRandom random = new SecureRandom();
        int j = 0;

        // Montar vetor de caracteres.
        for (int i = (int)'0'; i < (int)'z'+1; i++) {
            if (Character.isLetterOrDigit((char)i)) {
                chars[j] = (char)i;
                j++;
            }
        }

        // Gerar senha.
        char[] senha = new char[tamanho];

        for (int i = 0; i < tamanho; i++) {
            senha[i] = chars[random.nextInt(chars.length)];
        }

        return new String(senha);
    }

    /**
     * Criar a chave simetrica com algoritmo informado e tamanho 128
     * 
     * @return chave hexadecimal
     * @throws NoSuchAlgorithmException algoritmo nao encontrado
     */
    public static String createKey(String algorithm) throws NoSuchAlgorithmException {
        return createKey(128, algorithm);
    }

    /**
     * Criar a chave simetrica
     * 
     * @return chave hexadecimal
     * @throws NoSuchAlgorithmException algoritmo nao encontrado
     */
    public static String createKey(int size, String algorithm) throws NoSuchAlgorithmException {

        /*
         * gera a chave
         */
        KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
        keyGenerator.init(size);
        SecretKey secretKey = keyGenerator.generateKey();

        /*
         * transforma em array de byte
         */
        byte[] raw = secretKey.getEncoded();
        /*
         * retorna a versao em hexadecimal
         */
        return ByteUtil.byteArrayToHex(raw);
    }

    /**
     * Criar o par de chaves RSA
     * 
     * @return par de chaves
     * @throws NoSuchAlgorithmException algoritmo nao encontrado
     */
    public static KeyPair createRSAKey(int size) throws NoSuchAlgorithmException {

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM_RSA_KEY);
        keyPairGenerator.initialize(size, new SecureRandom());
        return keyPairGenerator.generateKeyPair();
    }

    /**
     * Cifra dados de um buffer utilizandos a chave informada.
     * 
     * @param buffer dados
     * @param key chave
     * @param algorithm algoritmo
     * @return dados cifrados convertidos em hexadecimal
     * @throws Exception erro ao cifrar
     */
    private static String encrypt(String buffer, Key key, String algorithm) throws Exception {
        // Criar buffer de resposta
        byte cipheredText[] = null;

        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            if (algorithm.equals(CIPHER_AES)) {
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } else if (algorithm.equals(CIPHER_RSA_ECB_PKCS)) {
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } else if (algorithm.equals(CIPHER_RSA)) {
                cipher.init(Cipher.ENCRYPT_MODE, key);
            }
            cipheredText = cipher.doFinal(buffer.getBytes());
        } catch (InvalidKeyException e) {
            throw new Exception("Chave invalida!");
        } catch (BadPaddingException e) {
            throw new Exception("Padding de cipher nao encontrado!");
        } catch (Exception e) {
            throw new Exception("Erro desconhecido ao cifrar dados!", e);
        }
        // Converter em hexadecimal
        return ByteUtil.byteArrayToHex(cipheredText);
    }

    /**
     * Decide o algoritmo e cifra os dados usando a chave informada. Para 3DES
     * utiliza {@link #encrypt3DES(String, String)}.
     * 
     * @param buffer dados a serem cifrados
     * @param key chave hex
     * @param algorithm algoritmo
     * @return dados cifrados e convertidos em hexadecimal
     * @throws Exception nao tratada pelo metodo
     */
    public static String encrypt(String buffer, String key, String algorithm) throws Exception {

        if (algorithm.equals(ALGORITHM_3DES_KEY)) {
            return encrypt3DES(key, buffer);
        } else {
            SecretKeySpec secretKeySpec = new SecretKeySpec(ByteUtil.hexToByteArray(key), algorithm);
            return encrypt(buffer, secretKeySpec, algorithm);
        }
    }

    /**
     * Decifra um buffer de dados codificados em hexadecimal utilizando a chave
     * informada.
     * 
     * @param buffer dados cifrados em hexadecimal
     * @param key chave
     * @param algorithm algoritmo
     * @return dados decifrados
     * @throws Exception erro ao decifrar
     */
    private static String decrypt(String buffer, Key key, String algorithm) throws Exception {
        // Buffer de resposta
        byte plainText[] = null;
        try {
            // Obter Cipher
            Cipher cipher = Cipher.getInstance(algorithm);
            // Inicializar Cipher
            byte[] decifrar = ByteUtil.hexToByteArray(buffer);
            if (algorithm.equals(CIPHER_AES)) {
                cipher.init(Cipher.DECRYPT_MODE, key);
            } else if (algorithm.equals(CIPHER_RSA_ECB_PKCS)) {
                cipher.init(Cipher.DECRYPT_MODE, key);
            } else if (algorithm.equals(CIPHER_RSA)) {
                cipher.init(Cipher.DECRYPT_MODE, key);
            }

            plainText = cipher.doFinal(decifrar);
        } catch (InvalidKeyException e) {
            throw new Exception("Chave invalida!");
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("Algoritmo de cipher nao encontrado!");
        } catch (NoSuchPaddingException e) {
            throw new Exception("Padding de cipher nao encontrado!");
        } catch (Exception e) {
            throw new Exception("Erro desconhecido ao decifrar dados!", e);
        }

        // Converter
        return new String(plainText);
    }

    /**
     * Decide algorithm e decifra usando chave informada
     * 
     * @param buffer dados cifrados em hexadecimal
     * @param key chave
     * @param algorithm algoritmo
     * @return dados decifrados
     * @throws Exception nao tratada pelo metodo.
     */
    public static String decrypt(String buffer, String key, String algorithm) throws Exception {
        if (algorithm.equals(ALGORITHM_3DES_KEY)) {
            return decrypt3DES(key, buffer);
        } else {
            SecretKeySpec secretKeySpec = new SecretKeySpec(ByteUtil.hexToByteArray(key), algorithm);
            return decrypt(buffer, secretKeySpec, algorithm);
        }
    }

    /**
     * Realiza a decifragem utilizando o algoritmo 3DES.
     * <p>
     * Caso o tamanho da chave seja de 32 caracteres hexadecimais(16 bytes),
     * realiza o preenchimento dos 8 bytes restantes para utilizacao em 3DES.
     * <p>
     * Utiliza a classe Cipher do JCE em modo ECB e NoPadding.
     * 
     * @param key chave hex
     * @param buffer dados a serem decifrados convertidos em hexadecimal
     * @return dados decifrados convertidos em hexadecimal
     * @throws Exception nao tratada pelo metodo
     */
    public static String decrypt3DES(String key, String buffer) throws Exception {
        byte[] keyBytes = null;
        if (key.length() == 32) {
            keyBytes = Arrays.copyOf(ByteUtil.hexToByteArray(key), 24);
            for (int j = 0, k = 16; j < 8;) {
                keyBytes[k++] = keyBytes[j++];
            }
        } else if (key.length() == 48) {
            keyBytes = ByteUtil.hexToByteArray(key);
        } else {
            throw new IllegalArgumentException("tamanho de chave invalida (" + key.length() + ")");
        }
        DESedeKeySpec deSedeKeySpec = new DESedeKeySpec(keyBytes);
        SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(deSedeKeySpec);
        Cipher dcipher = Cipher.getInstance("DESede/ECB/NoPadding");
        dcipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] data = dcipher.doFinal(ByteUtil.hexToByteArray(buffer));
        return ByteUtil.byteArrayToHex(data);
    }

    /**
     * Realiza a cifragem utilizando o algoritmo 3DES.
     * <p>
     * Caso o tamanho da chave seja de 32 caracteres hexadecimais(16 bytes),
     * realiza o preenchimento dos 8 bytes restantes para utilizacao em 3DES.
     * <p>
     * Utiliza a classe Cipher do JCE em modo ECB e NoPadding.
     * 
     * @param key chave hex
     * @param buffer dados a serem cifrados
     * @return dados cifrados convertidos em hexadecimal
     * @throws Exception nao tratada pelo metodo
     */
    public static String encrypt3DES(String key, String buffer) throws Exception {
        byte[] keyBytes = null;
        if (key.length() == 32) {
            keyBytes = Arrays.copyOf(ByteUtil.hexToByteArray(key), 24);
            for (int j = 0, k = 16; j < 8;) {
                keyBytes[k++] = keyBytes[j++];
            }
        } else if (key.length() == 48) {
            keyBytes = ByteUtil.hexToByteArray(key);
        } else {
            throw new IllegalArgumentException("tamanho de chave invalida (" + key.length() + ")");
        }
        DESedeKeySpec deSedeKeySpec = new DESedeKeySpec(keyBytes);
        SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(deSedeKeySpec);
        Cipher dcipher = Cipher.getInstance("DESede/ECB/NoPadding");
        dcipher.init(Cipher.ENCRYPT_MODE, secretKey);
        buffer = ByteUtil.byteArrayToHex(dcipher.doFinal(buffer.getBytes()));
        return buffer;
    }

    /**
     * Retornar PublicKey do Certificado no KeyStore.
     * 
     * @param is stream do KeyStore
     * @param ksPwd senha do KeyStore
     * @param ksAlias alias do certificado
     * @return chave publica
     * @throws Exception
     */
    public static PublicKey getPublicKey(InputStream is, String ksPwd, String ksAlias) throws Exception {

        PublicKey publicKey = null;

        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(is, ksPwd.toCharArray());

            // Obter certificado.
            X509Certificate cert = (X509Certificate)ks.getCertificate(ksAlias);

            // Obter chave publica.
            publicKey = cert.getPublicKey();
        } catch (KeyStoreException e) {
            throw new Exception("Impossivel instanciar um KeyStore!");
        } catch (FileNotFoundException e) {
            throw new Exception("Nao foi possivel encontrar o arquivo do KeyStore!");
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("Algoritmo de checagem do KeyStore nao encontrado!");
        } catch (IOException e) {
            throw new Exception("Erro de I/O na manipulacao do arquivo do KeyStore!");
        } finally {
            is.close();
        }
        return publicKey;
    }

    /**
     * Retornar PrivateKey do Certificado no KeyStore.
     * 
     * @param is stream do KeyStore
     * @param ksPwd senha do KeyStore
     * @param ksPrivatePwd senha da chave privada
     * @param ksAlias alias da chave
     * @return chave privada
     * @throws Exception
     */
    public static PrivateKey getPrivateKey(InputStream is, String ksPwd, String ksPrivatePwd, String ksAlias) throws Exception {

        PrivateKey privateKey = null;

        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(is, ksPwd.toCharArray());

            // Obter chave privada
            privateKey = (PrivateKey)ks.getKey(ksAlias, ksPrivatePwd.toCharArray());
        } catch (KeyStoreException e) {
            throw new Exception("Impossivel instanciar um KeyStore!");
        } catch (FileNotFoundException e) {
            throw new Exception("Nao foi possivel encontrar o arquivo do KeyStore!");
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("Algoritmo de checagem do KeyStore nao encontrado!");
        } catch (IOException e) {
            throw new Exception("Erro de I/O na manipulacao do arquivo do KeyStore!");
        } catch (UnrecoverableKeyException e) {
            throw new Exception("Nao foi possivel recuperar a chave do KeyStore!");
        } finally {
            is.close();
        }
        return privateKey;
    }
    
    /**
     * Retorna o hash em hexadecimal
     * 
     * @param buffer
     * @param algorithm
     * @return hash em hexadecimal, ou null se o algoritmo nao for encontrado
     */
    public static String getHash(String buffer, String algorithm) {

        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(buffer.getBytes());
            return ByteUtil.byteArrayToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            logger.warn(String.format("Algoritmo de hash %s nao encontrado: %s", algorithm, e.getMessage()));
            return null;
        }
    }
}
