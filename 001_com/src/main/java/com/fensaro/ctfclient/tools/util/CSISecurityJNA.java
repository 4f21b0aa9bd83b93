package com.fensaro.ctfclient.tools.util;

import com.sun.jna.Native;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Classe para a utilização das bibliotecas CSISecurity através de JNA.
 */
public final class CSISecurityJNA {

	
	private final LibCSISecurityC libCSISecurityC;
	private static CSISecurityJNA instance;
	
	/**
	 * Retorna a instância única de {@link CSISecurityJNA}
	 * @return A instância de CSISecurityJNA
	 */
	public static CSISecurityJNA getInstance(){
		return getInstance(Native.loadLibrary("csisecurity", LibCSISecurityC.class));
	}
	
	
	/**
	 * Retorna a instância única de {@link CSISecurityJNA}
	 * @param libCSISecurityC Instância da Interface da Biblioteca para inicializar a instância única
	 * @return A instância de CSISecurityJNA
	 */
	public static CSISecurityJNA getInstance(LibCSISecurityC libCSISecurityC){
		if(instance == null){
			instance = new CSISecurityJNA(libCSISecurityC);
		}
		return instance;
	}
	
	/**
	 * Construtor já injetando a Interface LibCSISecurityC
	 * @param libCSISecurityC É a interface com os mapeamentos das funções da biblioteca nativa
	 */
	private CSISecurityJNA(LibCSISecurityC libCSISecurityC) {
		super();
		this.libCSISecurityC = libCSISecurityC;
	}
	
	/**
	 * Função que retorna em um array de bytes os dados desofuscados.
	 * @param bufObfuscArr dados ofuscados.
	 * @param buffArr dados desofuscados
	 * @param tam tamanho de bufObfuscArr
	 * @param word chave que permite a conversão.
	 * @return int - retorno da função nativa.
	 */
	public int getBuffDecrypted(String bufObfuscArr, byte[] buffArr, int tam, String word){
		return libCSISecurityC.get_buff_decrypted(Native.toByteArray(bufObfuscArr), buffArr, (short)tam, Native.toByteArray(word));
	}
	
	/**
	 * Gera um código a partir de um número aleatório e da data atual.
	 */
	public String createCode(){
		Calendar calender = new GregorianCalendar();
		calender.setTime(new Date());
		Random r = new Random();
		int x0 = r.nextInt(10000);
		int x1 = x0/100 ^ x0%100;
		x1 %= 10;
		int x2 = calender.get(Calendar.DATE) ^ calender.get(Calendar.DAY_OF_WEEK);
		x2 %= 10;
		return StringUtil.sprintf("%0.4d%d%d", new Object[]{x0, x1, x2});
	}
	
}
