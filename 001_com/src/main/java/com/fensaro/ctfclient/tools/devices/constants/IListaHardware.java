/*
 * Holds fully qualified class names of device implementations as string constants, grouped by
 * kind: displays, keyboards, document readers, barcode scanners and one POSTEF entry. The values
 * are plain strings, so the compiler does not check that each named class exists. A class that is
 * renamed or moved must be updated here by hand.
 */
package com.fensaro.ctfclient.tools.devices.constants;

public interface IListaHardware
{
    String DISPLAY_FISICO_JAVAPOS    = "com.fensaro.ctfclient.tools.devices.javapos.DisplayFisicoJavaPOS";
    String DISPLAY_FISICO_MINONIA     = "com.fensaro.ctfclient.tools.devices.generic.DisplayFisicoMinonia";
    String DISPLAY_FISICO_JPANELDISPLAY     = "com.fensaro.ctfclient.tools.devices.generic.JPanelDisplay";
    
    /**
     * JavaPOS-based entries sit in the javapos package and PC-based ones in generic, the same
     * split the scanners below follow.
     */
    String TECLADO_JAVAPOS           = "com.fensaro.ctfclient.tools.devices.javapos.TecladoJavaPOS";
    String TECLADO_PC                = "com.fensaro.ctfclient.tools.devices.generic.TecladoPC";
    /**
     * The two touch keyboards live under the br.com.minonia package root, not com.fensaro like the
     * other entries.
     */
    String TECLADO_TOUCH_LINX        = "br.com.minonia.ctfclient.tools.devices.touchkeyboard.TecladoTouchLinx";
    String TECLADO_TOUCH             = "br.com.minonia.ctfclient.tools.devices.touchkeyboard.TecladoTouch";
    
    /**
     * Each document reader class lives in a package of its own under devices.
     */
    String LEITOR_DOCUMENTO_CHRONOS       = "com.fensaro.ctfclient.tools.devices.chronos.LeitorDocumentoChronos";
    String LEITOR_DOCUMENTO_IBM85         = "com.fensaro.ctfclient.tools.devices.ibm.LeitorDocumentoIBM85";
    String LEITOR_DOCUMENTO_PROCOMP       = "com.fensaro.ctfclient.tools.devices.procomp.LeitorDocumentoProcomp";
    String LEITOR_DOCUMENTO_TECPOINTTL840 = "com.fensaro.ctfclient.tools.devices.tecpoint.LeitorDocumentoTecpointTL840";
    String LEITOR_DOCUMENTO_URANOLOGGER2  = "com.fensaro.ctfclient.tools.devices.urano.LeitorDocumentoUranoLogger2";

    String SCANNER_SERIAL            = "com.fensaro.ctfclient.tools.devices.generic.ScannerSerial";
    String SCANNER_JAVAPOS           = "com.fensaro.ctfclient.tools.devices.javapos.ScannerJavaPOS";
    
    String POSTEF = "com.fensaro.ctfclient.tools.devices.postef.POSTef";
}
