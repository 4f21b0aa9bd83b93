/*
 * Abstract document reader that turns read codes and read errors into EventoLeitorDocumento events
 * dispatched through eventoOcorrido. Nothing is sent while the peripheral is disabled.
 */
package com.fensaro.ctfclient.tools.devices;

import java.awt.Frame;

public abstract class LeitorDocumento extends PerifericoEntradaDados {
   public static final int TIPO_CMC7 = 0;
   public static final int TIPO_DOCUMENTO = 1;
   String valor = "";
   Frame frame;

   public LeitorDocumento() {
   }

   /**
    * A null code is treated as "". The fifth event argument is true exactly when the code is
    * empty. valor is reset to "" after dispatch, so outside this method it holds an empty string.
    */
   public synchronized void codigoLido(String codigo, int tipo) {
      if (this.getHabilitado()) {
         if (codigo == null) {
            codigo = "";
         }

         this.valor = codigo;
         EventoLeitorDocumento evt = new EventoLeitorDocumento(this, this.valor, tipo, false, this.valor.equals(""), "");
         this.eventoOcorrido(evt);
         this.valor = "";
      }
   }

   /**
    * The event carries the current valor, which is normally "" here, since codigoLido clears it
    * after each dispatch.
    */
   public synchronized void erroOcorrido(String erro, int tipo) {
      if (this.getHabilitado()) {
         EventoLeitorDocumento evt = new EventoLeitorDocumento(this, this.valor, tipo, true, false, erro);
         this.eventoOcorrido(evt);
      }
   }

   public long getTipoPeriferico() {
      return 16L;
   }

   public void setFrame(Frame frame) {
      this.frame = frame;
   }
}
