/*
 * Loads peripheral drivers by reflection on demand and caches each instance in a map keyed by a
 * DRIVER_ constant. Each getter reads the device's ConfPeriferico from the client configuration,
 * or uses the built-in customer display setting, and creates the named class through a constructor
 * that takes only Strings. Later calls return the cached object until liberaPeriferico removes it.
 * Missing optional devices give null, while a missing keyboard throws. getInstancia returns one
 * lazily built default instance, but each call to the public constructor gets its own cache.
 */
package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Objects;

public class ConfiguracaoPerifericos {
   
   /**
    * The DRIVER_ values are the cache keys in confPerifericos, and callers pass them to
    * perifericoCarregado and liberaPeriferico.
    */
   public static final String DRIVER_TECLADO = "DRIVER_TECLADO";

   public static final String DRIVER_SCANNER = "DRIVER_SCANNER";

   public static final String DRIVER_LEITOR_DOCUMENTO = "DRIVER_LEITOR_DOCUMENTO";

   public static final String DRIVER_DISPLAY_CLIENTE = "DRIVER_DISPLAY_CLIENTE";
   
   public static final String DRIVER_DISPLAY_OPERADOR = "DRIVER_DISPLAY_OPERADOR";

   /**
    * Unlike most DRIVER_ keys, this value is a fully qualified class name:
    * getPerifericoLeitorCartao writes it into the configured ConfPeriferico as the class to load
    * and also uses it as the cache key.
    */
   public static final String DRIVER_LEITOR_CARTAO = "com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler";

   /**
    * This value is both the pinpad cache key and the class that getPerifericoPin forces into the
    * configured ConfPeriferico.
    */
   public static final String DRIVER_PINPAD = "com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad";

   public static final String DRIVER_POSTEF = "DRIVER_POSTEF";

   public static final String CONFIG_PINPAD = "CONFIG_PINPAD";

   public static final String PARAMS_LEITOR_CARTAO = "PARAMS_LEITOR_CARTAO";

   public static final String PARAMS_PINPAD = "PARAMS_PINPAD";

   public static final String PARAMS_POSTEF = "PARAMS_POSTEF";

   /**
    * TIPO_ values are compared with a ConfPeriferico logical name (getNomeLogico); in this class
    * only the JavaPOS keyboard type and the type checked in isDisplayExterno are used.
    */
   public static final String TIPO_TECLADO_PC = "TECLADO_PC";

   public static final String TIPO_TECLADO_JAVAPOS = "TECLADO_JAVAPOS";
   
   public static final String TIPO_TECLADO_TOUCH_LINX = "TECLADO_TOUCH_LINX";

   public static final String TIPO_TECLADO_TOUCH = "TECLADO_TOUCH";

   public static final String TIPO_DISPLAY_MINONIA = "DISPLAY_MINONIA";

   public static final String TIPO_DISPLAY_CSI = "DISPLAY_CSI";

   public static final String TIPO_DISPLAY_JAVAPOS = "DISPLAY_JAVAPOS";
   
   public static final String TIPO_DISPLAY_CTFCLIENT = "DISPLAY_CTFCLIENT";
   
   public static final String TIPO_DISPLAY_OPERADOR = "DISPLAY_OPERADOR";

   public static final String TIPO_LEITOR_CARTAO_BIB_COMPARTILHADA = "LEITOR_CARTAO_BIB_COMPARTILHADA";

   public static final String TIPO_PINPAD_BIB_COMPARTILHADA = "PINPAD_BIB_COMPARTILHADA";

   public static final String TIPO_POSTEF = "TIPO_POSTEF";

   public static final String TIPO_SCANNER_JAVAPOS = "SCANNER_JAVAPOS";
   
   public static final String TIPO_SCANNER_SERIAL = "SCANNER_SERIAL";

   public static final String TIPO_LEITOR_DOCUMENTO_CHRONOS = "LEITOR_DOCUMENTO_CHRONOS";

   public static final String TIPO_LEITOR_DOCUMENTO_LOGGER2 = "LEITOR_DOCUMENTO_LOGGER2";

   public static final String TIPO_LEITOR_DOCUMENTO_TECPOINTTL840 = "LEITOR_DOCUMENTO_TECPOINTTL840";

   private static final String MSG_ERRO_TECLADO = "Não foi encontrado nenhum teclado"
            + "configurado, teclado obrigatório";

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
            .getLogger(CTFClientCore.class);

   /**
    * The default instance is created with the customer display enabled on the first getInstancia()
    * call; it is separate from any object built with the public constructor.
    */
   private static ConfiguracaoPerifericos instancia;
   
   /**
    * Holds loaded drivers by DRIVER_ key; a missing or null entry means the driver is not loaded
    * yet, so the matching getter loads it on its next call.
    */
   private HashMap<String, Object> confPerifericos;
   
   /**
    * This is set only when the constructor gets carregarDisplay = true and is never read from the
    * client configuration.
    */
   private ConfPeriferico displayCliente;
   
   /**
    * getPerifericoDisplayCliente loads from displayCliente, which exists only when carregarDisplay
    * is true.
    */
   public ConfiguracaoPerifericos(boolean carregarDisplay) {
      super();
      initialize(carregarDisplay);
   }
   
   public static ConfiguracaoPerifericos getInstancia() {
      if (instancia == null) {
         instancia = new ConfiguracaoPerifericos(true);
      }
      return instancia;
   }

   /**
    * Looks up a public constructor with exactly parametros.length String parameters and calls it
    * with the array elements. For example, {"40", "35"} needs a (String, String) constructor.
    * Reflection failures become ExcecaoPerifericos CP01. An ExcecaoPerifericos thrown by the
    * constructor is rethrown unchanged, and any other exception it throws is wrapped as CP02.
    */
   private static Object getInstancia(String nomeClasse, String[] parametros)
      throws ExcecaoPerifericos {
      StringBuilder buffer = new StringBuilder();
      buffer.append("Carregando instância '").append(nomeClasse).append("' ");
      for (String parametro : parametros) {
         buffer.append("'").append(parametro).append("' ");
      }
      logger.info(buffer.toString());
      Object result = null;
      try {
         Class<?> c = Class.forName(nomeClasse);
         Class<?>[] classeParams = new Class[parametros.length];
         for (int i = 0; i < parametros.length; i++) {
            classeParams[i] = String.class;
         }

         Constructor<?> cons = c.getConstructor(classeParams);
         // The cast to Object[] passes the array as the varargs list itself, one constructor
         // argument per element, instead of as a single argument.
         result = cons.newInstance((Object[]) parametros);
      }
      catch (ClassNotFoundException | NoSuchMethodException
         | IllegalAccessException | InstantiationException e) {
         throw new ExcecaoPerifericos("CP01",
                  "Erro na carga do periferico " + nomeClasse, e);
      }
      catch (InvocationTargetException e) {
         // getTargetException gives the exception the constructor itself threw, without the
         // reflection wrapper.
         Throwable t = e.getTargetException();
         if (t instanceof ExcecaoPerifericos) {
            throw (ExcecaoPerifericos) t;
         } else {
            throw new ExcecaoPerifericos("CP02",
                     "Erro de invocacao no periferico " + nomeClasse, t);
         }
      }
      logger.info(nomeClasse + ", carregado...");
      return result;
   }
   
    /**
     * The getters call this several times per call, each time going back to
     * ControladorConfCTFClient. A null controller makes requireNonNull throw NullPointerException,
     * which is not converted. Only ExcecaoApiAc is mapped to CP03, and only its message is passed
     * on.
     */
    private ConfCTFClient getConfigCTFClient() throws ExcecaoPerifericos {
        try {
            return Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
        }catch (ExcecaoApiAc e) {
            throw new ExcecaoPerifericos("CP03", "Erro na leitura da configuracao", e.getMessage());
        }
    }

   /**
    * Each new object starts with an empty cache, so it loads its drivers again on demand.
    */
   private void initialize(boolean carregarDisplay) {
      logger.info("Inicializando mapa de perifericos...");
      confPerifericos = new HashMap<String, Object>();

         
      if (carregarDisplay) {
         displayCliente = new ConfPeriferico("DRIVE_DISPLAY_CLIENTE");
         // The class and its two string parameters are fixed here, so the display class must offer
         // a (String, String) constructor.
         displayCliente.setNomeClasse(
                  "com.fensaro.ctfclient.tools.devices.generic.JPanelDisplay");
         // assume valores default para o display do cliente
         displayCliente.setParametros("40,35".split(","));
      }
      
      logger.info("Mapa de perifericos inicializado...");
      carregarDrives();
   }

   private void carregarDrives() {
      logger.info("Inicializando drivers...");
      
   }

   /**
    * The first call loads the display from the fixed displayCliente setting and caches it under
    * DRIVER_DISPLAY_CLIENTE.
    */
   public Display getPerifericoDisplayCliente() throws ExcecaoPerifericos {
      if (confPerifericos.get(DRIVER_DISPLAY_CLIENTE) == null) {
         Display display = carregaDriveDisplay(displayCliente);
         confPerifericos.put(DRIVER_DISPLAY_CLIENTE, display);
         return display;
      }
      return (Display) confPerifericos.get(DRIVER_DISPLAY_CLIENTE);
   }
   
   /**
    * When no operator display is configured this returns null and caches nothing, so the next call
    * checks the configuration again.
    */
   public Display getPerifericoDisplayOperador() throws ExcecaoPerifericos {
      if (confPerifericos.get(DRIVER_DISPLAY_OPERADOR) == null) {
         if (getConfigCTFClient().getDisplayOperador() != null) {
            Display display = carregaDriveDisplay(getConfigCTFClient().getDisplayOperador());
            confPerifericos.put(DRIVER_DISPLAY_OPERADOR, display);
            return display;
         }
         return null;
      }
      return (Display) confPerifericos.get(DRIVER_DISPLAY_OPERADOR);
   }
   
   /**
    * Any configuration error counts as no external display; true is returned only when the
    * configured operator display's logical name equals the display-type constant checked here.
    */
   public boolean isDisplayExterno() {
      try {
         if (getConfigCTFClient().getDisplayOperador() != null) {
            if (TIPO_DISPLAY_MINONIA.equals(getConfigCTFClient().getDisplayOperador().getNomeLogico())) {
               return true;
            }
         }
      } catch (ExcecaoPerifericos e) {
         //Do Nothing
      }
      
      return false;
   }
   
   /**
    * The keyboard is mandatory: with none configured this logs and throws CP04.
    */
   public Teclado getPerifericoTeclado() throws ExcecaoPerifericos {
      if (confPerifericos.get(DRIVER_TECLADO) == null) {
         if (getConfigCTFClient().getTeclado() != null) {
            // Before loading, the keyboard map system property is set: an explicitly configured
            // map wins, a JavaPOS keyboard gets a fixed default file, and other keyboards leave
            // the property as it is.
            if (getConfigCTFClient().getMapaTeclado() != null) {
               logger.info("mapaTeclado configurado para -> " + getConfigCTFClient().getMapaTeclado());
               System.setProperty("com.fensaro.mapateclado.path", getConfigCTFClient().getMapaTeclado());
             }else if (getConfigCTFClient().getTeclado().getNomeLogico().equals(TIPO_TECLADO_JAVAPOS)) {
               logger.info("mapaTeclado configurado para -> mapatecladoCTFClientJPOS.xml");
               System.setProperty("com.fensaro.mapateclado.path","mapatecladoCTFClientJPOS.xml");                
            }
            
            Periferico periferico = carregaDriverPeriferico(getConfigCTFClient().getTeclado());
            confPerifericos.put(DRIVER_TECLADO, periferico);
            // The instance is cached before the cast, so a configured class that is not a Teclado
            // throws ClassCastException here and stays in the map.
            return (Teclado) periferico;
         } else {
            logger.error(MSG_ERRO_TECLADO);
            throw new ExcecaoPerifericos("CP04", MSG_ERRO_TECLADO);
         }
      }

      return (Teclado) confPerifericos.get(DRIVER_TECLADO);
   }

   /**
    * The scanner is optional: this returns null, without caching, when none is configured.
    */
   public Scanner getPerifericoScanner() throws ExcecaoPerifericos {
      if (confPerifericos.get(DRIVER_SCANNER) == null) {
         if (getConfigCTFClient().getScanner() != null) {
            Periferico periferico = carregaDriverPeriferico(getConfigCTFClient().getScanner());
            confPerifericos.put(DRIVER_SCANNER, periferico);
            return (Scanner) periferico;
         }
         return null;
      }
      return (Scanner) confPerifericos.get(DRIVER_SCANNER);
   }
   
   /**
    * The configured class name is overwritten with DRIVER_PINPAD, so only the configured
    * parameters affect which pinpad is built.
    */
   public PinEMV getPerifericoPin() throws ExcecaoPerifericos {
      if (confPerifericos.get(DRIVER_PINPAD) == null) {
         if (getConfigCTFClient().getPinPad() != null) {
            getConfigCTFClient().getPinPad().setNomeClasse(DRIVER_PINPAD);
            
            Periferico periferico = carregaDriverPeriferico(getConfigCTFClient().getPinPad());
            confPerifericos.put(DRIVER_PINPAD, periferico);
            return (PinEMV) periferico;
         }   
         return null;
      }
      return (PinEMV) confPerifericos.get(DRIVER_PINPAD);
   }
   
   /**
    * As with the pinpad, the class name is forced to DRIVER_LEITOR_CARTAO and only the configured
    * parameters are used.
    */
   public ILeitorCartaoHandler getPerifericoLeitorCartao() throws ExcecaoPerifericos {
      if (confPerifericos.get(DRIVER_LEITOR_CARTAO) == null) {
         if (getConfigCTFClient().getLeitorCartao() != null) {
            getConfigCTFClient().getLeitorCartao().setNomeClasse(DRIVER_LEITOR_CARTAO);

            Periferico periferico = carregaDriverPeriferico(getConfigCTFClient().getLeitorCartao());
            confPerifericos.put(DRIVER_LEITOR_CARTAO, periferico);
            return (ILeitorCartaoHandler) periferico;
         }   
         return null;
      }
      return (ILeitorCartaoHandler) confPerifericos.get(DRIVER_LEITOR_CARTAO);
   }
   
   
   /**
    * The document reader is optional: this returns null, without caching, when none is configured.
    */
   public LeitorDocumento getPerifericoLeitorDocumento() throws ExcecaoPerifericos {
      if (confPerifericos.get(DRIVER_LEITOR_DOCUMENTO) == null) {
         if (getConfigCTFClient().getLeitorDocumento() != null) {
            Periferico periferico = carregaDriverPeriferico(getConfigCTFClient().getLeitorDocumento());
            confPerifericos.put(DRIVER_LEITOR_DOCUMENTO, periferico);
            return (LeitorDocumento) periferico;
         }
         return null;
      } 
      return (LeitorDocumento) confPerifericos.get(DRIVER_LEITOR_DOCUMENTO);
   }
   
   /**
    * Returns true only if an object is cached under this key.
    */
   public boolean perifericoCarregado(String driver) {
      logger.trace("perifericoCarregado: " + driver);
      return confPerifericos.get(driver) != null;
   }

   /**
    * Only removes the map entry, so the next getter for this key builds a new instance.
    */
   public void liberaPeriferico(String driver) {
      logger.trace("liberaPeriferico: " + driver);
      confPerifericos.remove(driver);
   }
   
   /**
    * The created object is cast straight to Display and does not have to extend Periferico.
    */
   private Display carregaDriveDisplay(ConfPeriferico confPeriferico)
            throws ExcecaoPerifericos {
      logger.trace("carregaDriveDisplay: " + confPeriferico.getNomeClasse());
      return (Display) getInstancia(confPeriferico.getNomeClasse(), confPeriferico.getParametros());
   }

   /**
    * The configured class must extend Periferico, or the cast throws ClassCastException.
    */
   private Periferico carregaDriverPeriferico(ConfPeriferico confPeriferico)
            throws  ExcecaoPerifericos {
      logger.trace("carregaDriverPeriferico: " + confPeriferico.getNomeClasse());
      return (Periferico) getInstancia(confPeriferico.getNomeClasse(), confPeriferico.getParametros());
   }
}
