/*
 * Drives a text display on a USB keypad. On Linux it talks to the device through javax.usb:
 * inicializa finds it by vendor and product id, claims interface index 1 and takes the pipe of its
 * interrupt OUT endpoint. Each command then opens that pipe, submits one 32-byte IRP and closes it
 * again. On other systems each overridden call is handed to the inner class, which calls a native
 * library through JNA. Both paths track the cursor in linhaAtual/colunaAtual to skip needless
 * moves, and share displayVazio to skip clearing or blank writes on an already empty display.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.DisplayFisico;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

import javax.swing.JFrame;
import javax.usb.UsbConst;
import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbIrp;
import javax.usb.UsbPipe;
import javax.usb.UsbServices;

public class DisplayFisicoMinonia extends DisplayFisico {

	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(DisplayFisicoMinonia.class);

	/**
	 * True after limpa, false after habilita or any non-blank write; while true, limpa sends
	 * nothing and blank text is not sent. The inner class reads and writes this same field.
	 */
	private boolean displayVazio = false;
	/**
	 * Set only on non-Linux systems; when set, each overridden method delegates to it and the USB
	 * fields stay unused.
	 */
	private DisplayGertecTecladoUSBDLL dispDLL = null;

	private UsbInterface usbInt;
	private UsbPipe usbPipe;

	/**
	 * Arguments are ignored; this builds a 40-column, 20-line display.
	 */
	@Deprecated
	public DisplayFisicoMinonia(String arg1, String arg2, String arg3, String arg4) throws ExcecaoPerifericos {
		this("40", "20");
	}

	/**
	 * Arguments, frame included, are ignored; this builds a 40-column, 20-line display.
	 */
	@Deprecated
	public DisplayFisicoMinonia(JFrame frame, String arg1, String arg2, String arg3, String arg4)
			throws ExcecaoPerifericos {
		this("40", "20");
	}

	/**
	 * On Linux, inicializa claims the interface and the display is cleared once; desabilita then
	 * releases the interface, so habilita is needed before drawing.
	 */
	public DisplayFisicoMinonia(String numColunas, String numLinhas) throws ExcecaoPerifericos {
		if (System.getProperty("os.name").equalsIgnoreCase("LINUX")) {
			this.inicializa();
			this.numColunas = Integer.parseInt(numColunas);
			this.numLinhas = Integer.parseInt(numLinhas);
			this.habilita();
			this.limpa();
			this.desabilita();
		} else {
			dispDLL = new DisplayGertecTecladoUSBDLL(numColunas, numLinhas);
			this.numColunas = Integer.parseInt(numColunas);
			this.numLinhas = Integer.parseInt(numLinhas);
		}
	}

	/**
	 * Depth-first search: each device on the hub is checked against the ids, and a hub is searched
	 * fully before its next sibling; null means no match anywhere below.
	 */
	private UsbDevice procuraDispUsb(UsbHub hub, short vendorId, short productId) {
		List<UsbDevice> devices = getUsbDevice(hub);
		for (UsbDevice device : devices) {

			final UsbDeviceDescriptor desc = device.getUsbDeviceDescriptor();
			if (desc.idVendor() == vendorId && desc.idProduct() == productId) {
				return device;
			}
			if (device.isUsbHub()) {
				device = procuraDispUsb((UsbHub) device, vendorId, productId);
				if (device != null) {
					return device;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private List<UsbDevice> getUsbDevice(UsbHub hub) {
		try {
			return (List<UsbDevice>) hub.getAttachedUsbDevices();
		} catch (ClassCastException cce) {
			logger.error("Não foi possível realizar o cast do objeto para um List<UsbDevice>: " + cce.getMessage());
			throw new ClassCastException(cce.getCause().getMessage());
		}
	}

	/**
	 * On a failed open, it releases the interface and re-runs inicializa to enumerate, claim and
	 * fetch a new pipe. It opens that pipe only if the interface ended up claimed. Recovery errors
	 * are swallowed, and only the first error's message is reported.
	 */
	private void abrePipe() throws Exception {
		try {
			usbPipe.open();
		} catch (Exception e) {
			try {
				// tenta corrigir o problema
				desabilita();
			} catch (Exception e1) {
			}
			boolean usbFixed = false;
			try {
				// tenta mais uma vez
				inicializa();
				if (usbInt != null) {
					if (usbInt.isClaimed()) {
						usbPipe.open();
						usbFixed = true;
					}
				}
			} catch (Exception e1) {
			}
			if (!usbFixed) {
				throw new Exception("Impossivel abrir pipe com o teclado (msg = '" + e.getMessage() + "')!");
			}
		}
	}

	/**
	 * Each command opens and closes the pipe, so no pipe stays open between calls.
	 */
	private void enviaComando(byte[] cmd) throws Exception {
		try {
			// Efetua a abertura do pipe.
			abrePipe();
			// Cria um novo IRP.
			UsbIrp irp = usbPipe.createUsbIrp();
			// Buffer fixo de 32 bytes; copia no maximo 22 bytes do comando.
			byte[] _cmd = new byte[32];
			// The IRP is always 32 bytes, zero past the command, and at most 22 command bytes are
			// kept; this is why imprimeEm sends no more than 20 text bytes plus its 2-byte header.
			System.arraycopy(cmd, 0, _cmd, 0, Math.min(cmd.length, 22));
			irp.setData(_cmd);
			irp.setLength(_cmd.length);
			irp.setActualLength(_cmd.length);
			irp.setAcceptShortPacket(true);
			// Efetua o envio na base do synchronous.
			usbPipe.syncSubmit(irp);
			// Efetua o fechamento do pipe.
			fechaPipe();
		} catch (Exception e) {
			// Closes the pipe on failure so the next abrePipe starts from a closed pipe.
			if (usbPipe != null && usbPipe.isOpen()) {
				fechaPipe();
			}
			throw new Exception("Impossivel enviar comando (msg = '" + e.getMessage() + "')!");
		}
	}

	private void fechaPipe() {
		try {
			usbPipe.close();
		} catch (UsbException e) {
		}
	}

	/**
	 * Runs at construction on Linux and again during abrePipe recovery; each run rewrites the
	 * properties file, re-enumerates the bus and replaces usbInt and usbPipe.
	 */
	private void inicializa() throws ExcecaoPerifericos {
		@SuppressWarnings("unused")
		final String msgDbg = "DisplayGertecTecladoUSB::inicializa() -> ";

		// Arquivo de configuração do javax.usb no diretório corrente...
		BufferedWriter bw = null;

		try {
			// UsbHostManager reads javax.usb.properties to pick its services implementation, so
			// the file is rewritten before getUsbServices; a failure to write it is ignored.
			File f = new File("javax.usb.properties");
			if (f.exists()) {
				if (!f.delete()) {
					logger.warn("Não foi possível remover o arquivo " + f.getAbsolutePath());
				}
			}
			bw = new BufferedWriter(new FileWriter(f));
			bw.write("javax.usb.services = de.ailis.usb4java.Services");
			bw.newLine();
			bw.flush();
			bw.close();
		} catch (Exception e) {
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (Exception e1) {
			}
		}

		try {
			// Enumera o dispositivo virtual, com base no servico definido...
			UsbServices services = UsbHostManager.getUsbServices();
			// Obtem a referencia da raiz...
			UsbHub rootHub = services.getRootUsbHub();
			// Inicia a procura do dispositivo USB para o Teclado Gertec...
			UsbDevice usbDev = procuraDispUsb(rootHub, (short) 5971 /* 0x1753 */, (short) 257 /* 0x0101 */);
			// Verifica se o dispositivo USB do Teclado Gertec foi encontrado...
			if (usbDev == null) {
				throw new ExcecaoPerifericos("DFA01", "Teclado Gertec USB desconectado!",
						"rootUsb = " + rootHub.toString());
			}
			// Obtem a referencia da interface do dispositivo encontrado...
			List<UsbInterface> interfaces = getUsbInterface(usbDev);

			// Takes the interface at index 1 of the active configuration, not the first one.
			usbInt = interfaces.get((byte) 1);
			// Verifica se a interface foi encontrada...
			if (usbInt == null) {
				throw new ExcecaoPerifericos("DFA02", "Interface USB Teclado Gertec nao encontrada!");
			}
			// Tenta requisitar a interface...
			try {
				usbInt.claim();
			} catch (UsbException uE) {
				throw new ExcecaoPerifericos("DFA03", "Impossivel requisitar interface USB Teclado Gertec!",
						uE.getMessage());
			}
			// Obtem uma lista com os enderecos da interface selecionada...
			List<UsbEndpoint> usbEndpoints = getUsbEndpoint();
			// Obtem a referencia do endereco USB para controle via interrupcao...
			UsbEndpoint usbEndpoint = null;
			// Keeps the first endpoint that is both interrupt and OUT; any other endpoint resets
			// the variable to null, so null after the loop means none matched.
			for (UsbEndpoint e : usbEndpoints) {
				usbEndpoint = e;
				if (usbEndpoint.getType() == UsbConst.ENDPOINT_TYPE_INTERRUPT
						&& usbEndpoint.getDirection() == UsbConst.ENDPOINT_DIRECTION_OUT) {
					break;
				} else {
					usbEndpoint = null;
				}
			}
			if (usbEndpoint == null) {
				throw new ExcecaoPerifericos("DFA04",
						"A interface USB Teclado Gertec nao possui o endpoint de saida via interrupcao!");
			}
			// Obtem a referencia do Pipe de comunicacao para o endereco em questao...
			usbPipe = usbEndpoint.getUsbPipe();

		} catch (UsbException e) {
			// Caso ocorra algum erro durante a enumeracao dos dispositivos no PC, envia
			// excessao...
			throw new ExcecaoPerifericos("DFA05", "Erro durante a enumeracao de dispositivos USB", e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	private List<UsbInterface> getUsbInterface(UsbDevice usbDevice) {
		try {
			return (List<UsbInterface>) usbDevice.getActiveUsbConfiguration().getUsbInterfaces();
		} catch (ClassCastException cce) {
			logger.error("Nao foi possivel realizar o cast do objeto para um List<UsbInterface>: " + cce.getMessage());
			throw new ClassCastException(cce.getCause().getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	private List<UsbEndpoint> getUsbEndpoint() {
		try {
			return (List<UsbEndpoint>) usbInt.getUsbEndpoints();
		} catch (ClassCastException cce) {
			logger.error("Nao foi possivel realizar o cast do objeto para um List<UsbEndpoint>: " + cce.getMessage());
			throw new ClassCastException(cce.getCause().getMessage());
		}
	}

	/**
	 * Releasing the interface means habilita must claim it again before further commands.
	 */
	@Override
	public void desabilita() throws ExcecaoPerifericos {

		if (dispDLL != null) {
			dispDLL.desabilita();
			return;
		}

		try {
			usbInt.release();
			setHabilitado(false);
		} catch (Exception e) {
			throw new ExcecaoPerifericos("DFA06", "Erro durante a liberacao dos dispositivos USB", e.getMessage());
		}
	}

	/**
	 * Claims only when not already claimed, and clears displayVazio so the next limpa sends the
	 * clear commands even if nothing was drawn.
	 */
	@Override
	public void habilita() throws ExcecaoPerifericos {

		if (dispDLL != null) {
			dispDLL.habilita();
			return;
		}

		try {
			if (!usbInt.isClaimed()) {
				usbInt.claim();
			}
			setHabilitado(true);
			displayVazio = false;
		} catch (Exception e) {
			throw new ExcecaoPerifericos("DFA07", "Erro durante a habilitacao do display", e.getMessage());
		}
	}

	@Override
	public void imprime(String texto) throws ExcecaoPerifericos {

		// The delegated call goes straight to the inner imprimeEm, so the truncation in this
		// class's imprimeEm is not applied on that path.
		if (dispDLL != null) {
			dispDLL.imprime(texto);
			return;
		}

		imprimeEm(linhaAtual, colunaAtual, texto);
	}

	@Override
	public void printPNG(String path) throws ExcecaoPerifericos {

	}

	@Override
	public void printPNG(String header, String footer1, String footer2, String path) throws ExcecaoPerifericos {

	}

	@Override
	public void imprimeEm(int linha, int coluna, String texto) throws ExcecaoPerifericos {
		int tamTexto = (texto).length();
		// Empty text returns before any command or position update.
		if (tamTexto <= 0) {
			return;
		}
		final byte CMD_DISPLAY_STRING = (byte) 0x19;

		final int MAX_CHARS = 20;
		int tamMax = ((numLinhas - linha - 1) * numColunas) + (numColunas - coluna);
		if (tamTexto > tamMax) {
			texto = texto.substring(0, tamMax);
		}

		if (dispDLL != null) {
			dispDLL.imprimeEm(linha, coluna, texto);
			return;
		}

		try {
			boolean branco = texto.trim().equals("");
			// Blank text on an empty display is not sent, but the position and reposiciona are
			// still updated below.
			if ((!displayVazio) || !branco) {
				if ((linha != linhaAtual) || (coluna != colunaAtual))
					posicionaCursor(linha, coluna);
				int ct = 0;
				byte[] bytesTexto = texto.getBytes();
				// Text goes out in slices of at most 20 bytes, each as [0x19, length, bytes]; a
				// 45-byte text becomes three commands of 20, 20 and 5 bytes. getBytes uses the
				// platform default charset, so bytes can outnumber characters.
				while (ct * MAX_CHARS < bytesTexto.length) {
					int curLen = bytesTexto.length - ct * MAX_CHARS;
					byte[] cmd = new byte[Math.min(curLen, MAX_CHARS) + 2];
					cmd[0] = CMD_DISPLAY_STRING;
					cmd[1] = (byte) (cmd.length - 2);
					System.arraycopy(bytesTexto, ct * MAX_CHARS, cmd, 2, cmd.length - 2);
					ct++;
					enviaComando(cmd);
				}
			}
			// The position is first set to where the write began, then reposiciona adjusts it for
			// the text printed.
			linhaAtual = linha;
			colunaAtual = coluna;
			reposiciona(texto);
			if (!branco) {
				displayVazio = false;
			}
		} catch (Exception e) {
			throw new ExcecaoPerifericos("DFA08",
					String.format("Erro durante a impressao de informacoes em (%d, %d, %s)", linha, coluna, texto),
					e.getMessage());
		}
	}

	@Override
	public void liberaRecursos() throws ExcecaoPerifericos {
		if (dispDLL != null) {
			dispDLL.liberaRecursos();
			return;
		}

		// Disables only when enabled, so a repeat call does nothing.
		if (getHabilitado()) {
			desabilita();
		}
	}

	@Override
	public void limpa() throws ExcecaoPerifericos {

		if (dispDLL != null) {
			dispDLL.limpa();
			return;
		}

		final byte CMD_DISPLAY_CLEAR = (byte) 0x14;
		final byte CMD_DISPLAY_CHANGE_CURSOR = (byte) 0x1F;

		try {
			// The cursor-mode command is best effort and its failure is only logged, while a
			// failed clear command aborts with DFA09.
			if (!displayVazio) {
				try {
					enviaComando(new byte[] { CMD_DISPLAY_CHANGE_CURSOR, 2, 0, 0 });
				} catch (Exception e) {
					logger.warn("Não foi possível enviar comando de mudança de cursor: " + e.getMessage());
				}
				enviaComando(new byte[] { CMD_DISPLAY_CLEAR, 0 });
			}

			// Position resets to 0,0 whether or not any command was sent.
			colunaAtual = 0;
			linhaAtual = 0;

			limpaTexto();

			displayVazio = true;
		} catch (Exception e) {
			throw new ExcecaoPerifericos("DFA09", "Erro durante a limpeza do display", e.getMessage());
		}
	}

	@Override
	public void posicionaCursor(int linha, int coluna) throws ExcecaoPerifericos {

		if (dispDLL != null) {
			dispDLL.posicionaCursor(linha, coluna);
			return;
		}

		// Tracked position is updated only after a successful send, so a failed move is retried on
		// the next call.
		if ((linha == linhaAtual) && (coluna == colunaAtual))
			return;

		final byte CMD_DISPLAY_GOTOXY = (byte) 0x17;

		try {
			// The device takes column before line, both zero-based as tracked here.
			enviaComando(new byte[] { CMD_DISPLAY_GOTOXY, 2, (byte) coluna, (byte) linha });
			linhaAtual = linha;
			colunaAtual = coluna;
		} catch (Exception e) {
			throw new ExcecaoPerifericos("DFA10",
					String.format("Erro na definicao da posicao do cursor em (%d, %d)", linha, coluna), e.getMessage());
		}
	}

	/* Classe que instancia o display utilizando a DLL da Gertec, do JNA... */
	class DisplayGertecTecladoUSBDLL extends DisplayFisico {

		/**
		 * Null until habilita loads the library, and set back to null by desabilita, so each
		 * enable loads it again.
		 */
		private GertecLibrary gertecRef = null;

		public DisplayGertecTecladoUSBDLL(String numColunas, String numLinhas) throws ExcecaoPerifericos {
			// habilita already runs inicializa, so the open call is made twice here; the display
			// is then cleared once and closed.
			this.habilita();
			this.inicializa();
			this.numLinhas = Integer.parseInt(numLinhas);
			this.numColunas = Integer.parseInt(numColunas);
			this.limpa();
			this.desabilita();
		}

		private void inicializa() throws ExcecaoPerifericos {
			int opened = gertecRef.OpenTec65();
			// Any non-zero return from the open call is treated as failure.
			if (opened != 0) {
				throw new ExcecaoPerifericos("DFA11", "Erro na abertura do display", "opened = " + opened);
			}
		}

		@Override
		public void imprime(String texto) throws ExcecaoPerifericos {
			imprimeEm(linhaAtual, colunaAtual, texto);
		}

		@Override
		public void printPNG(String path) throws ExcecaoPerifericos {

		}

		@Override
		public void printPNG(String header, String footer1, String footer2, String path) throws ExcecaoPerifericos {

		}

		@Override
		public void imprimeEm(int linha, int coluna, String texto) throws ExcecaoPerifericos {
			boolean branco = texto.trim().equals("");
			// Same rule as the outer class: blank text on an empty display is not sent, but
			// position is still updated.
			if ((!DisplayFisicoMinonia.this.displayVazio) || !branco) {
				if ((linha != linhaAtual) || (coluna != colunaAtual))
					posicionaCursor(linha, coluna);
				gertecRef.DispStr(texto);
			}
			linhaAtual = linha;
			colunaAtual = coluna;
			reposiciona(texto);
			if (!branco) {
				DisplayFisicoMinonia.this.displayVazio = false;
			}
		}

		@Override
		public void limpa() throws ExcecaoPerifericos {
			if (!DisplayFisicoMinonia.this.displayVazio) {
				// Desliga o cursor, limpa as duas linhas e volta ao inicio...
				gertecRef.ModoCursor(0);
				gertecRef.LcdClearLine(1);
				gertecRef.LcdClearLine(2);
				gertecRef.GoToXY(1, 1);
			}

			colunaAtual = 0;
			linhaAtual = 0;

			limpaTexto();

			DisplayFisicoMinonia.this.displayVazio = true;
		}

		@Override
		public void posicionaCursor(int linha, int coluna) throws ExcecaoPerifericos {
			if ((linha == linhaAtual) && (coluna == colunaAtual))
				return;

			// The native calls are one-based, hence the +1 on the zero-based tracked position.
			gertecRef.GoToXY(linha + 1, coluna + 1);
			linhaAtual = linha;
			colunaAtual = coluna;
		}

		@Override
		public void desabilita() throws ExcecaoPerifericos {
			gertecRef.CloseTec65();
			gertecRef = null;

			System.gc();

			setHabilitado(false);
		}

		@Override
		public void habilita() throws ExcecaoPerifericos {
			if (gertecRef == null) {
				// JNA binds each method of the interface to the native function of the same name
				// in library tec65_32.
				gertecRef = Native.loadLibrary("tec65_32", GertecLibrary.class);
			}
			inicializa();
			setHabilitado(true);
			DisplayFisicoMinonia.this.displayVazio = false;
		}

		@Override
		public void liberaRecursos() throws ExcecaoPerifericos {

			if (getHabilitado()) {
				desabilita();
			}
		}
	}

	/* Interface para DLL...(NAO MODIFICAR!) */
	interface GertecLibrary extends Library {

		public int OpenTec65();

		public void CloseTec65();

		/**
		 * JNA passes the String as a NUL-terminated C string in the platform default encoding.
		 */
		public void DispStr(String str);

		public void LcdClearLine(int NumLinheLcd);

		public void ModoCursor(int NumCursor);

		public void GoToXY(int Line, int Colun);

	}

}
