/*
 * Prints the same three CVV messages twice from the object returned by
 * InternacionalizacaoUtil.getInstance(), first with a JPanelLanguage set and then with a
 * DisplayFisicoCSILanguage, so the two outputs can be compared.
 */
package com.fensaro.ctfclient.tools.util.internacionalizacao;

public class InternacionalizacaoMainTest {

  public static void main(String[] args) {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        inter.setLanguage(new JPanelLanguage());
        System.out.println(inter.getMessage(MessageEnum.CVV_CODIGO_SEGURANCA));
        System.out.println(inter.getMessage(MessageEnum.CVV_INVALID_LENGTH));
        System.out.println(inter.getMessage(MessageEnum.CVV_TITLE_MOTIVO));
        // The language is replaced on the same inter object, so the next three lookups reuse the
        // earlier keys under the new language.
        inter.setLanguage(new DisplayFisicoCSILanguage());
        System.out.println(inter.getMessage(MessageEnum.CVV_CODIGO_SEGURANCA));
        System.out.println(inter.getMessage(MessageEnum.CVV_INVALID_LENGTH));
        System.out.println(inter.getMessage(MessageEnum.CVV_TITLE_MOTIVO));
  }


}
