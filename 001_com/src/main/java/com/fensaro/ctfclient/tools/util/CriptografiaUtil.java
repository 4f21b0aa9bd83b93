/*
 * Switches the principal PIN and data crypto records of a TabelaCriptografia to their contingency
 * records under several conditions, and keeps the PIN and data algorithms compatible. It also
 * checks key-injection version strings and builds uppercase hex digests. All methods are static
 * and change the table in place, and the methods that log accept a null logger.
 */
package com.fensaro.ctfclient.tools.util;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CriptografiaUtil {
	
	/**
	 * Algorithm name to pass to gerarHash.
	 */
	public static final String SHA_256 = "SHA-256";
	
	private CriptografiaUtil() {
          super();
      }
	
	/**
	 * Each principal record with algorithm 3 is replaced by its contingency record when one
	 * exists; otherwise a warning is logged and the principal stays. The compatibility check then
	 * runs on the result.
	 */
	public static void utilizaCriptografiaContingenciaDUKPT(TabelaCriptografia tabelaCriptografia, MinoniaLogger logger) {
		
		if (tabelaCriptografia.getCriptografiaSenhaPrincipal() != null && tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo() == 3) {
			if (logger != null) {
				logger.info("A criptografia de contingência será utilizada para a Senha.");
			}
			if (tabelaCriptografia.getCriptografiaSenhaContingencia() != null) {
				tabelaCriptografia.setCriptografiaSenhaPrincipal(tabelaCriptografia.getCriptografiaSenhaContingencia());
			}else{
				if (logger != null) {
					logger.warn("A criptografia de contingência deveria ser utilizada para Senha, mas não há chave disponível.");
				}
			}
		}
		if (tabelaCriptografia.getCriptografiaDadosPrincipal() != null && tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo() == 3) {
			if (logger != null) {
				logger.info("A criptografia de contingência será utilizada para os Dados");
			}
			if (tabelaCriptografia.getCriptografiaDadosContingencia() != null) {
				tabelaCriptografia.setCriptografiaDadosPrincipal(tabelaCriptografia.getCriptografiaDadosContingencia());
			}else{
				if (logger != null) {
					logger.warn("A criptografia de contingência deveria ser utilizada para Dados, mas não há chave disponível.");
				}
			}
		}
		atualizarUsoRestritoCriptografia(tabelaCriptografia, logger);
	}
	
	/**
	 * Quando a senha for DES (algoritmo 0) não é possível utilizar a de dados com 3DES (algoritmo 1);
	 * nesse caso a criptografia de dados passa a ser a de contingência.
	 * 
	 * @param tabelaCriptografia
	 * @param logger
	 */
	public static void atualizarUsoRestritoCriptografia(TabelaCriptografia tabelaCriptografia, MinoniaLogger logger) {
		// Algorithm 0 for the PIN with algorithm 1 for the data triggers the swap. The data
		// contingency record is copied without a null check, so the data principal becomes null
		// when there is none.
		if (tabelaCriptografia.getCriptografiaSenhaPrincipal() != null && tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo() == 0
				&& tabelaCriptografia.getCriptografiaDadosPrincipal() != null
				&& tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo() == 1) {
			if (logger != null) {
				logger.info("A criptografia de senha é DES portando não poderá ser utilizado 3DES para os dados");
			}
			tabelaCriptografia.setCriptografiaDadosPrincipal(tabelaCriptografia.getCriptografiaDadosContingencia());
		}
	}
	
	public static void utilizaCriptografiaContingenciaSenha(TabelaCriptografia tabelaCriptografia, MinoniaLogger logger) {
		if (logger != null) {
			logger.info("A criptografia de contingência será utilizada para a Senha.");
		}
		// Replaces the principal unconditionally, null included. ChavesCriptografiaUtil calls it
		// only after possuiChaveContingencia returns true and the pinpad lacks the principal key.
		tabelaCriptografia.setCriptografiaSenhaPrincipal(tabelaCriptografia.getCriptografiaSenhaContingencia());
	}
	
	public static void utilizaCriptografiaContingenciaDados(TabelaCriptografia tabelaCriptografia, MinoniaLogger logger) {
		if (logger != null) {
			logger.info("A criptografia de contingência será utilizada para os Dados");
		}
		tabelaCriptografia.setCriptografiaDadosPrincipal(tabelaCriptografia.getCriptografiaDadosContingencia());
	}
	
	public static boolean verificaVersaoInjecaoChaves(String versao) {
		if (versao == null) {
			return false;
		}
		// Reads the first character as the major version and, for major 1, characters 2 to 3 as
		// the minor: "2" and "1.07" pass, while "1.06", "1.7" and "0.99" fail. A non-digit in
		// those places throws NumberFormatException.
		if (versao.length() >= 1) {
			Integer major = new Integer(versao.substring(0, 1));
			if (major.compareTo(new Integer("1")) > 0) {
				return true;
			} else if (major.compareTo(new Integer("1")) < 0) {
				return false;
			} else {
				if (versao.length() >= 4) {
					Integer minor = new Integer(versao.substring(2, 4));
					if (minor.compareTo(new Integer("7")) > 0) {
						return true;
					} else if (minor.compareTo(new Integer("7")) < 0) {
						return false;
					} else {
						return true;
					}
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}
	
	public static boolean possuiChaveContingencia(RegistroCriptografia registroCriptografiaPrincipal, RegistroCriptografia registroCriptografiaContingencia) {
        // True only when a contingency record exists and differs from the principal in algorithm
        // or master-key index; an identical copy counts as no contingency.
        if (registroCriptografiaContingencia == null) {
             return false;
        } else if (registroCriptografiaPrincipal.getAlgoritmo() != registroCriptografiaContingencia.getAlgoritmo()
                || registroCriptografiaPrincipal.getIndiceMasterKey() != registroCriptografiaContingencia.getIndiceMasterKey()) {
             return true;
        }
        return false;
    }
	
	/**
	 * Gera um hash hexadecimal MAIÚSCULO a partir de uma string, com o algoritmo informado
	 * @param texto
	 * @param algoritmo
	 * @return hash em hexadecimal, ou null se o algoritmo não existir
	 */
	public static String gerarHash(String texto, String algoritmo) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance(algoritmo);
			// getBytes uses the platform default charset, so non-ASCII text can hash differently
			// on different machines.
			messageDigest.update(texto.getBytes());
			 
			byte[] bytes = messageDigest.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				// Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair:
				// byte 0x0A becomes "10a", then "0a".
				sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
			}
		 
			return sb.toString().toUpperCase();
			
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm name returns null instead of throwing.
			return null;
		}
		
	}
	
}
