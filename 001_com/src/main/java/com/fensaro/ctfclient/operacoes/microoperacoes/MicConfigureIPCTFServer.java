/*
 * Keeps the client's list of CTF server entries usable and lets an operator list, add and remove
 * entries through menus on the terminal display and keyboard. derivedExecute first drops
 * incomplete entries from the stored configuration. It then returns at once when the list is valid
 * and no manual override is set, or otherwise runs the configuration menu loop. That loop
 * dispatches to the list, add and remove flows, each of which reads the configuration from
 * ControladorConfCTFClient; add and remove save it back through the same controller after each
 * change. Removal matches menu numbers to the set's iteration order, so the set must not change
 * between showing the menu and deleting.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class MicConfigureIPCTFServer extends MicAbstractBase {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL = "USER_CANCEL";

	
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	/**
	 * Sanitizing runs first so the validity check only sees complete entries. With the manual
	 * override set, the menu always runs; otherwise it runs only when the controller reports the
	 * list invalid. The override is cleared afterwards so the next call returns to the automatic
	 * check, but if configureCTFServer throws, the flag stays set. Every normal return is SUCCESS.
	 */
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		sanitizeIPList();
		boolean isManualOverride = Contexto.getContexto().isManualConfigOverride();
		if (isManualOverride){
			logger.info("Configuração manual do IP do CTF.");
		}
		else if (isIPListValid()) {
			logger.info("Configuração automática do IP do CTF não é necessária. Ignorando.");
			return SUCCESS;
		}
		configureCTFServer(dados);
		Contexto.getContexto().setManualConfigOverride(false);
		return SUCCESS;
	}
	
	private boolean isIPListValid() throws ExcecaoNaoLocal {
		return Objects.requireNonNull(ControladorConfCTFClient.getInstance()).isListaIPValida();
	}
		
	/**
	 * Returns without saving when there is no configuration, the set is null or empty, or nothing
	 * was removed, so an unchanged configuration is never rewritten.
	 */
	private void sanitizeIPList() throws ExcecaoNaoLocal {
		ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		if (confCTFClient == null) {
			return;
		}
		
		Set<?> ipSet = confCTFClient.getIps();
		if (ipSet == null || ipSet.size() == 0) {
			return;
		}
		
		List<Object> ips = new ArrayList<>();
		for (Object ip : ipSet.toArray()) {
			// Each element is cast to ServicoCTF, so the set is expected to hold only that type.
			if (isValidIPEntry((ServicoCTF) ip)) {
				ips.add(ip);
			}
		}
		// For example, 3 stored entries with one empty host address keep 2, so diff is 1: the
		// warning is logged and a new 2-element set replaces the old one.
		int diff = ipSet.size() - ips.size();
		if (diff == 0) {
			return;
		}
		logger.warn("Removidas " + diff + " configuracoes de IP invalidas.");
		Set<Object> newSet = new HashSet<>(ips);
		confCTFClient.setIps(newSet);
		ControladorConfCTFClient.getInstance().save(confCTFClient);
	}
	
	/**
	 * An entry counts as complete only when protocol, service identifier and host address are all
	 * non-null and at least one character long; the host object itself must also be present.
	 */
	private boolean isValidIPEntry(ServicoCTF entry) {
		if (entry.getProtocolo() == null || entry.getProtocolo().length() < 1) {
			return false;
		}
		if (entry.getIdentificadorServico() == null || entry.getIdentificadorServico().length() < 1) {
			return false;
		}
		return entry.getHost() != null && entry.getHost().getEndereco() != null && entry.getHost().getEndereco().length() >= 1;
	}
	
	/**
	 * Runs the main menu until the operator picks VOLTAR, cancels, or the add flow asks to stop.
	 * The menu is rebuilt on every pass; option numbers 1 to 4 map to the switch cases below.
	 */
	private void configureCTFServer(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		ControladorPerifericos peripherals = dados.getPerifericos();
		boolean exitLoop = false;
		ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		// Read before the loop and again after each add flow. With no entries, the pass goes
		// straight to the add flow without showing the menu.
		Set<?> ips = confCTFClient.getIps();
		
		while (!exitLoop) {
			int printMenuSelected;
			LayoutMenu layoutMenu = new LayoutMenu("CONFIGURACAO -> CTF-SERVER", true);
			this.addLayoutMenu(layoutMenu, new ItemMenu[]{new ItemMenu("LISTAR", "1"), new ItemMenu("ADICIONAR", "2"),
					new ItemMenu("REMOVER", "3"), new ItemMenu("VOLTAR", "4")});
			
			if (ips == null || ips.isEmpty()) {
				printMenuSelected = 2; // Adicionar
			}
			else {
				printMenuSelected = peripherals.imprimeMenu(layoutMenu);
			}
			// A cancelled menu (-1) ends the loop before the switch, so the switch's -1 case is
			// never reached from here.
			if (printMenuSelected == -1) {
				exitLoop = true;
				continue;
			}
			switch (printMenuSelected) {
				case 1 :
					// Errors from the list, add and remove flows are only logged; the loop
					// continues and shows the menu again.
					try {
						this.configureCTFServerOpcao01(peripherals);
					}
					catch (ExcecaoApiAc e) {
						logger.error("Erro na opção 1: " + printMenuSelected);
						logger.error(e.getMessage());
					}
					break;
				case 2:
					try {
						this.configureCTFServerOpcao02(peripherals);
						ips = confCTFClient.getIps();
						// In automatic mode the loop ends after one pass of the add flow, whether
						// or not an entry was stored. In manual mode it returns to the menu, unless
						// the list is still empty.
						if (!Contexto.getContexto().isManualConfigOverride() || ips == null || ips.isEmpty()){
							exitLoop = true;
						}
					}
					catch (ExcecaoApiAc e) {
						logger.error("Erro na opção 2: " + printMenuSelected);
						logger.error(e.getMessage());
					}
					break;
				case 3:
					try {
						this.configureCTFServerOpcao03(peripherals);
					}
					catch (ExcecaoApiAc e) {
						logger.error("Erro na opção 3: " + printMenuSelected);
						logger.error(e.getMessage());
					}
					break;
				case 4:
					exitLoop = true;
					break;
				case -1 :
					break;	
			}
		}
	}
						
	/**
	 * Walks ips in iteration order, counting from layoutMenuItem, and removes the entry whose
	 * position equals the chosen menu number. For example, with selection 3 and a start of 1, the
	 * first two entries are skipped and the third is removed. This only matches the menu if the
	 * set is iterated in the same order used by addLayoutMenu.
	 */
	private void delLayoutMenu(ControladorPerifericos peripherals, ConfCTFClient confCTFClient, int printMenuSelected, int layoutMenuItem, Set<?> ips) throws ExcecaoApiAc {
		for (Object obj : ips) {
			
			if (layoutMenuItem != printMenuSelected) {
				layoutMenuItem++;
				continue;
			}
			
			// Removes from the live configuration set, then saves; the loop breaks right after, so
			// the set is not iterated further after the change.
			confCTFClient.getIps().remove(obj);
			Objects.requireNonNull(ControladorConfCTFClient.getInstance()).save(confCTFClient);
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("CTF-SERVER REMOVIDO"));
			peripherals.confirmaDado(layoutDisplay);
			break;
		}
	}
	
	private void addLayoutMenu(LayoutMenu layoutMenu, ItemMenu[] listItemMenu) {
		for (ItemMenu itemMenu : listItemMenu) {
			layoutMenu.addItem(itemMenu);
		}
	}
	
	private void addLayoutMenu(LayoutMenu layoutMenu, Integer layoutMenuItem, Set<?> ips) {
		for (Object obj : ips) {
			
			ServicoCTF servicoCTF = (ServicoCTF) obj;
			
			String ctf = servicoCTF.getHost().getEndereco();
			ctf += ":" + servicoCTF.getIdentificadorServico();
			ctf += ":" + servicoCTF.getProtocolo();
			
			layoutMenu.addItem(new ItemMenu(ctf, "" + layoutMenuItem++));
		}
	}
			
	/**
	 * Display only: the entries are shown as a menu, and whatever the operator selects is ignored.
	 */
	private void configureCTFServerOpcao01(ControladorPerifericos peripherals) throws ExcecaoApiAc {
		ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		Set<?> ips = confCTFClient.getIps();
		
		LayoutMenu layoutMenu = new LayoutMenu("CTF-SERVER -> LISTAR", true);
		int layoutMenuItem = 1;
		this.addLayoutMenu(layoutMenu, layoutMenuItem, ips);
			
		peripherals.imprimeMenu(layoutMenu);
	}
	
	/**
	 * Collects host, port and protocol in three stages. Each stage repeats until its input is
	 * accepted; VOLTA or a cancelled protocol menu sets exitLoop, which skips the later stages and
	 * the save.
	 */
	private void configureCTFServerOpcao02(ControladorPerifericos peripherals) throws ExcecaoApiAc {
		boolean exitLoop = false;
		boolean validatedHost = false;
		String hostAddress = "";
		int portAddress = 0;
		String protocolAddress = "";
		
		while (!exitLoop && !validatedHost) {
			LayoutDisplay layoutDisplay = new LayoutDisplay("CTF-SERVER -> ADICIONAR");
			layoutDisplay.addLinha(new Linha("HOST:"));
			
			EventoTeclado keyboardEvent = (EventoTeclado) peripherals.capturaDado(layoutDisplay, ConstantesApiAc.CAP_CTF_HOST);
			
			if (keyboardEvent.getTeclaFinalizadora().equals("VOLTA")) {
				exitLoop = true;
				continue;
			}
			
			hostAddress = keyboardEvent.getStringLida().trim();
			
			// A blank host re-prompts without attempting resolution.
			if (hostAddress.length() == 0) {
				continue;
			}
			
			layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("VALIDANDO HOST"));
			layoutDisplay.addLinha(new Linha("AGUARDE..."));
			
			peripherals.imprimeDisplay(layoutDisplay);
			
			try {
				// The host is accepted only if InetAddress can resolve it (a literal IP or a name
				// lookup), which can block while the "AGUARDE" screen is shown.
				InetAddress address = InetAddress.getByName(hostAddress);
				if (address != null) {
					validatedHost = true;
				}
			} catch (UnknownHostException e) {
				layoutDisplay = new LayoutDisplay();
				layoutDisplay.addLinha(new Linha("HOST INVALIDO"));
				peripherals.confirmaDado(layoutDisplay);
				validatedHost = false;
			}
		}
		
		while (!exitLoop && portAddress <= 0) {
			LayoutDisplay layoutDisplay = new LayoutDisplay("CTF-SERVER -> ADICIONAR");
			layoutDisplay.addLinha(new Linha("PORTA:"));
			
			EventoTeclado keyboardEvent = (EventoTeclado) peripherals.capturaDado(layoutDisplay, ConstantesApiAc.CAP_CTF_PORTA);
			
			if (keyboardEvent.getTeclaFinalizadora().equals("VOLTA")) {
				exitLoop = true;
				continue;
			}
			
			// Non-numeric input becomes 0, and any value of 0 or less keeps the loop asking; for
			// example, "-5" parses to -5 and the port is asked for again.
			try {
				portAddress = Integer.parseInt(keyboardEvent.getStringLida().trim());
			} catch (NumberFormatException e) {
				portAddress = 0;
			}
		}
		
		int printMenuSelected = 0;
		// A result of 0 shows the protocol menu again; 1 selects TCP, 2 selects UDP, and -1
		// cancels the whole add flow.
		while (!exitLoop && printMenuSelected == 0) {
			String[] msg = new String[2];
			msg[0] = "CTF-SERVER > ADICIONAR";
			msg[1] = "PROTOCOLO:";
			LayoutMenu layoutMenu = new LayoutMenu(msg, true);
			layoutMenu.addItem(new ItemMenu("TCP", "1"));
			layoutMenu.addItem(new ItemMenu("UDP", "2"));
			printMenuSelected = peripherals.imprimeMenu(layoutMenu);
			if (printMenuSelected == 1) {
				protocolAddress = "TCP";
			}
			else if (printMenuSelected == 2) {
				protocolAddress = "UDP";
			} 
			else if (printMenuSelected == -1) {
				exitLoop = true;
			}
		}
		
		if (!exitLoop) {
			ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
			Host host = new Host(hostAddress);
			ServicoCTF servicoCTF = new ServicoCTF(host, portAddress + "", protocolAddress);
			// The set is created when missing so the first entry can be stored. The entry is added
			// and saved only when the set does not already contain an equal entry, but the success
			// screen is shown in both cases.
			if (confCTFClient.getIps() == null) {
				confCTFClient.setIps(new HashSet<>());
			}
			if (!confCTFClient.getIps().contains(servicoCTF)) {
				confCTFClient.getIps().add(servicoCTF);
				ControladorConfCTFClient.getInstance().save(confCTFClient);
			}
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("CTF-SERVER ADICIONADO"));
			peripherals.confirmaDado(layoutDisplay);
		}
	}
	
	/**
	 * Shows the numbered entries, refuses removal when only one entry remains, and otherwise asks
	 * for confirmation before deleting. The single-entry check runs after the selection, so the
	 * operator picks an entry before being told it cannot be removed.
	 */
	private void configureCTFServerOpcao03(ControladorPerifericos peripherals) throws ExcecaoApiAc {
		ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		Set<?> ips = confCTFClient.getIps();
		
		LayoutMenu layoutMenu = new LayoutMenu("CTF-SERVER -> REMOVER", true);
		int  layoutMenuItem = 1;
		this.addLayoutMenu(layoutMenu, layoutMenuItem, ips);
		
		int printMenuSelected = peripherals.imprimeMenu(layoutMenu);
			
		if (printMenuSelected == -1) { 
			return;
		}
		
		if (ips.size() == 1) {
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("NAO FOI POSSIVEL REMOVER"));
			layoutDisplay.addLinha(new Linha("O CTF-SERVER SELECIONADO"));
			layoutDisplay.addLinha(new Linha("DETALHE:", 0, 1));
			layoutDisplay.addLinha(new Linha("DEVE EXISTIR PELO MENOS"));
			layoutDisplay.addLinha(new Linha("UM CTF-SERVER CONFIGURADO"));
			peripherals.confirmaDado(layoutDisplay);
			return;
		}
		
		// Guarda o item escolhido antes do menu de confirmacao
		int selectedItem = printMenuSelected;
		
		layoutMenu = new LayoutMenu("REMOVER CTF-SERVER?", true);
		layoutMenu.addItem(new ItemMenu("SIM", "1"));
		layoutMenu.addItem(new ItemMenu("NAO", "2"));
			
		printMenuSelected = peripherals.imprimeMenu(layoutMenu);
		
		// Only SIM (1) removes; NAO or cancel leaves the configuration unchanged.
		if (printMenuSelected == 1) {
			layoutMenuItem = 1;
			this.delLayoutMenu(peripherals, confCTFClient, selectedItem, layoutMenuItem, ips);
		}
	}
}
