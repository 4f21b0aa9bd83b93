/*
 * Declares JNI bindings to the csisecurity native library. It adds one-argument overloads that
 * call the private native message methods with a key built fresh for each call from a random
 * number and today's date.
 */
package com.fensaro.ctfclient.tools.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

public class CSISecurity {

   static {
	 	// Runs when the class is initialised; if the library cannot be loaded, loading throws and
	 	// the class cannot be used.
	 	System.loadLibrary("csisecurity");
   }

	   //Obfuscador
	   public native int makeCryptKey(String key1, int key2);

	   public native int getBuffFile(String filePath, String buffer, String key1);

	   public native int setBuffFile(String filePath, String buffer, String key1);

	   public native int obfuscData(String buffer, String key1);

	   public native int deobfuscData(String buffer, String key1);

	   private native byte[] getOriginalArrayMsg(String buffer, String key);

	   private native String getOriginalMsg(String buffer, String key);

	   public native String getPrintableMsg(String buffer);

	   public native String getRSAPubKey(String key1);

	   public native String decryptRSA(String key1, String key2);
	   
	   public native String decrypt3DES(String key1, String key2);

	   public String getOriginalMsg(String buffer) {
	      return this.getOriginalMsg(buffer, this.createKey());
	   }

	   public byte[] getOriginalArrayMsg(String buffer) {
	      return this.getOriginalArrayMsg(buffer, this.createKey());
	   }
	   
	   private String createKey() {
	      try {
	         Calendar calender = new GregorianCalendar();
	         calender.setTime(new Date());
	         Random r = new Random();
	         int x0 = r.nextInt(10000);
	         // Division and remainder bind tighter than ^, so for x0 = 1234 this is 12 ^ 34 = 46,
	         // then 46 % 10 = 6.
	         int x1 = x0 / 100 ^ x0 % 100;
	         x1 %= 10;
	         // Day of month XOR day of week, for example 15 ^ 3 = 12, which leaves 2 after the
	         // modulo.
	         int x2 = calender.get(Calendar.DATE) ^ calender.get(Calendar.DAY_OF_WEEK);
	         x2 %= 10;
	         return StringUtil.sprintf("%04.4d%d%d", new Object[]{new Integer(x0), new Integer(x1), new Integer(x2)});
	      } catch (Exception e) {
	         return null;
	      }
	   }
}
