/*
 * A JavaFX controller for a tool that edits a keyboard configuration made of named layouts, each
 * drawn as a grid of keys. Loading a file or starting a new one sets the configuration. The
 * observable layouts list holds the configuration's layout ids and backs the list view. The field
 * handlers find the layout they edit through the list's selected entry, write parsed numbers into
 * it, and redraw the grid through drawLayout when size, rows or columns change. Saving writes the
 * configuration through TouchKeyboardXstreamUtil and refreshes the invalid-key count label.
 */
package com.belrelia.touchkeyboard.util.configuration;

import com.belrelia.touchkeyboard.configuration.Key;
import com.belrelia.touchkeyboard.configuration.KeyboardConfiguration;
import com.belrelia.touchkeyboard.configuration.Layout;
import com.belrelia.touchkeyboard.exception.KeyboardConfigException;
import com.belrelia.touchkeyboard.renderer.TouchKeyboardKey;
import com.belrelia.touchkeyboard.util.TouchKeyboardKeyControlUtil;
import com.belrelia.touchkeyboard.util.TouchKeyboardXstreamUtil;
import com.belrelia.touchkeyboard.util.ValidateFieldUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Set;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuItem;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.text.TextAlignment;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationToolController implements Initializable {

	Logger logger = LoggerFactory.getLogger(ConfigurationToolController.class);
	/**
	 * Null until New or Open runs. The handlers that read it assume one of those ran first, and
	 * the context menu disables Add while it is null.
	 */
	private KeyboardConfiguration configuration;
	/**
	 * Ids shown in lvLayouts, kept in step by hand with the keys of configuration.getLayouts():
	 * each add, copy, rename and remove edits both.
	 */
	private ObservableList<String> layouts = FXCollections.observableArrayList();
	/**
	 * Target file for Save. It is set by Open and by Save As, and while it is null Save falls
	 * through to Save As.
	 */
	private File savedFile;

	@FXML private BorderPane mainBorderPane;
	@FXML private BorderPane centerBorderPane;
	@FXML private TextField tfLayoutId;
	@FXML private TextField tfWidth;
	@FXML private TextField tfHeight;
	@FXML private TextField tfPosX;
	@FXML private TextField tfPosY;
	@FXML private TextField tfRows;
	@FXML private TextField tfColumns;
	@FXML private TextField tfVisibleRows;
	@FXML private TextField tfVisibleColumns;
	@FXML private ListView<String> lvLayouts;
	@FXML private MenuItem miAddLayout;
	@FXML private MenuItem miRemoveLayout;
	@FXML private MenuItem miCopyLayout;
	@FXML private HBox hbInputs;
	@FXML private Label lbWarn;
	@FXML private TextField txtMinWidthButtons;
	@FXML private TextField txtMinHeightButtons;

	/**
	 * Initializes the controller class.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// Binds only the initial list; handleMiNewFileAction creates a new list instance and binds
		// that one itself.
		lvLayouts.setItems(layouts);
		
	}

	@FXML
	public void handleMiQuitAction(ActionEvent event) {
		Platform.exit();
	}

	@FXML
	public void handleCmLayoutListShowing(WindowEvent event) {
		// Runs as the layout list's context menu opens. Add needs a configuration, while Remove
		// and Copy need a selected entry (a selected index of -1 means none).
		this.miAddLayout.setDisable(this.configuration == null);
		this.miRemoveLayout.setDisable(this.lvLayouts.getSelectionModel().getSelectedIndex() <= -1);
		this.miCopyLayout.setDisable(this.lvLayouts.getSelectionModel().getSelectedIndex() <= -1);
	}

	@FXML
	public void handleMiAddLayoutAction(ActionEvent event) {
		logger.debug("Iniciando tratador de evento para adicionar layout de configuração.");
		// The id is built from the count plus one, counting up while that id is taken. With 2
		// layouts the new one is LAYOUT_3 unless that id already exists.
		String layoutId = this.idLivre("LAYOUT_", this.configuration.getLayouts().size() + 1);
		Layout layout = new Layout();
		layout.setId(layoutId);
		// The layout goes into the map and the list under the same id, then is selected so the
		// field handlers edit it. drawLayout then fills its key list from its rows and columns.
		this.configuration.getLayouts().put(layoutId, layout);
		this.layouts.add(layoutId);
		this.lvLayouts.getSelectionModel().select(layoutId);
		this.hbInputs.setDisable(false);
		this.drawLayout(layout);
		logger.debug("Finalizando tratador de evento para adicionar layout de configuração.");
	}

	/** The prefix with the first number from this one on that no layout id takes yet. */
	private String idLivre(String prefixo, int numero) {
		// Counts up from the given number until the id is unused. With LAYOUT_3 and LAYOUT_4
		// taken, starting at 3 returns LAYOUT_5.
		while (this.configuration.getLayouts().containsKey(prefixo + numero)) {
			numero++;
		}
		return prefixo + numero;
	}

	@FXML
	public void handleMiRemoveLayoutAction(ActionEvent event) {
		logger.debug("Iniciando tratador de evento para remover layout de configuração.");
		// The id is read before its list entry is removed, because removing the entry changes the
		// selection.
		String layoutId = this.lvLayouts.getSelectionModel().getSelectedItem();
		this.lvLayouts.getItems().remove(this.lvLayouts.getSelectionModel().getSelectedIndex());
		this.configuration.getLayouts().remove(layoutId);
		this.clear();
		// Inputs are disabled only once no layouts remain. Otherwise they stay enabled with
		// emptied text.
		if (this.layouts.size() == 0) {
			this.hbInputs.setDisable(true);
		}
		logger.debug("Finalizando tratador de evento para remover layout de configuração.");
	}

	@FXML
	public void handleMiCopyLayoutAction(ActionEvent event) {
		logger.debug("Iniciando tratador de evento para copiar layout de configuração.");
		// The copy id joins the source id with the current layout count. Copying LAYOUT_1 while 3
		// layouts exist gives COPIA_DE_LAYOUT_1_3, counting up while that id is taken.
		String layoutId = this.idLivre("COPIA_DE_" + this.lvLayouts.getSelectionModel().getSelectedItem() + "_", this.configuration.getLayouts().size());
		// Still reads the source, because the copy is selected only further down.
		Layout sourceLayout = this.configuration.getLayouts().get(this.lvLayouts.getSelectionModel().getSelectedItem());
		Layout layout = new Layout();
		layout.setId(layoutId);
		layout.setWidth(sourceLayout.getWidth());
		layout.setHeight(sourceLayout.getHeight());
		layout.setPosX(sourceLayout.getPosX());
		layout.setPosY(sourceLayout.getPosY());
		layout.setColumns(sourceLayout.getColumns());
		layout.setRows(sourceLayout.getRows());
		layout.setVisibleColumns(sourceLayout.getVisibleColumns());
		layout.setVisibleRows(sourceLayout.getVisibleRows());
		layout.setMinWidthButtons(sourceLayout.getMinWidthButtons());
		layout.setMinHeightButtons(sourceLayout.getMinHeightButtons());
		// Each key is cloned rather than shared, so the two layouts hold separate Key objects.
		ArrayList<Key> layoutKeys = new ArrayList<Key>();
		for (Key key : sourceLayout.getKeys()) {
			layoutKeys.add(key.clone());
		}
		layout.setKeys(layoutKeys);
		this.configuration.getLayouts().put(layoutId, layout);
		this.layouts.add(layoutId);
		this.lvLayouts.getSelectionModel().select(layoutId);
		this.drawLayout(layout);
		logger.debug("Finalizando tratador de evento para copiar layout de configuração.");
	}

	@FXML
	public void handleTfLayoutIdKeyReleased(KeyEvent event) {
		// Runs on every key release, so the layout is re-keyed once per typed character, except
		// while the text names another existing layout. The list
		// entry is replaced at the same index and reselected, so later handlers look up the new
		// id.
		if (this.lvLayouts.getSelectionModel().getSelectedIndex() > -1) {
			String listId = this.lvLayouts.getSelectionModel().getSelectedItem();
			// Typing the selected id itself passes this check. Typing the id of another existing
			// layout stops here, so that entry in the map is not overwritten.
			if (!listId.equals(this.tfLayoutId.getText()) && this.configuration.getLayouts().containsKey(this.tfLayoutId.getText())) {
				return;
			}
			int layoutIndex = this.layouts.indexOf(listId);
			this.layouts.set(layoutIndex, this.tfLayoutId.getText());
			this.lvLayouts.getSelectionModel().select(layoutIndex);

			// The same Layout object is moved to the new key, so its keys and settings carry over
			// unchanged.
			Layout layout = this.configuration.getLayouts().remove(listId);
			layout.setId(this.tfLayoutId.getText());
			this.configuration.getLayouts().put(this.tfLayoutId.getText(), layout);
		}
	}

	@FXML
	public void handleTfWidthKeyReleased(KeyEvent event) {
		String layoutId = this.lvLayouts.getSelectionModel().getSelectedItem();
		Layout layout = this.configuration.getLayouts().get(layoutId);

		// Empty text is skipped, so clearing the field keeps the last value, while other
		// non-numeric text makes Integer.parseInt throw NumberFormatException. Width feeds the
		// default key size, so the grid is redrawn.
		if (!this.tfWidth.getText().equals("")) {
			layout.setWidth(Integer.parseInt(this.tfWidth.getText()));
			this.drawLayout(layout);
		}
	}

	@FXML
	public void handleTfHeightKeyReleased(KeyEvent event) {
		String layoutId = this.lvLayouts.getSelectionModel().getSelectedItem();
		Layout layout = this.configuration.getLayouts().get(layoutId);

		if (!this.tfHeight.getText().equals("")) {
			layout.setHeight(Integer.parseInt(this.tfHeight.getText()));
			this.drawLayout(layout);
		}
	}

	@FXML
	public void handleTfPosXKeyReleased(KeyEvent event) {
		String layoutId = this.lvLayouts.getSelectionModel().getSelectedItem();
		Layout layout = this.configuration.getLayouts().get(layoutId);

		// Position is only stored, because the drawn grid does not use it, so no redraw follows.
		if (!this.tfPosX.getText().equals("")) {
			layout.setPosX(Integer.parseInt(this.tfPosX.getText()));
		}
	}

	@FXML
	public void handleTfPosYKeyReleased(KeyEvent event) {
		String layoutId = this.lvLayouts.getSelectionModel().getSelectedItem();
		Layout layout = this.configuration.getLayouts().get(layoutId);

		if (!this.tfPosY.getText().equals("")) {
			layout.setPosY(Integer.parseInt(this.tfPosY.getText()));
		}
	}

	@FXML
	public void handleTfRowsKeyReleased(KeyEvent event) {
		String layoutId = this.lvLayouts.getSelectionModel().getSelectedItem();
		Layout layout = this.configuration.getLayouts().get(layoutId);

		if (!this.tfRows.getText().equals("")) {
			layout.setRows(Integer.parseInt(this.tfRows.getText()));

			// Remove botões indevidos, que excedam o tamanho de linhas definidos
			ArrayList<Key> keysToRemove = new ArrayList<Key>();
			for (Key key : layout.getKeys()) {
				if (key.getRow() > (layout.getRows() - 1)) {
					keysToRemove.add(key);
				}
			}
			layout.getKeys().removeAll(keysToRemove);

			// When rows grew, the redraw adds keys for the new cells.
			this.drawLayout(layout);
		}
	}

	@FXML
	public void handleTfColumnsKeyReleased(KeyEvent event) {
		String layoutId = this.lvLayouts.getSelectionModel().getSelectedItem();
		Layout layout = this.configuration.getLayouts().get(layoutId);

		if (!this.tfColumns.getText().equals("")) {
			layout.setColumns(Integer.parseInt(this.tfColumns.getText()));

			// Remove botões indevidos, que excedam o tamanho de colunas definidos
			ArrayList<Key> keysToRemove = new ArrayList<Key>();
			for (Key key : layout.getKeys()) {
				if (key.getColumn() > (layout.getColumns() - 1)) {
					keysToRemove.add(key);
				}
			}
			layout.getKeys().removeAll(keysToRemove);

			this.drawLayout(layout);
		}
	}

	@FXML
	public void handleTfVisibleRowsKeyReleased(KeyEvent event) {
		String layoutId = this.lvLayouts.getSelectionModel().getSelectedItem();
		Layout layout = this.configuration.getLayouts().get(layoutId);

		if (!this.tfVisibleRows.getText().equals("")) {
			// Visible rows are only stored, with no redraw.
			layout.setVisibleRows(Integer.parseInt(this.tfVisibleRows.getText()));
		}
	}
	
	@FXML
	public void handleTxtMinWidthButtonsKeyReleased(KeyEvent event) {
		String layoutId = this.lvLayouts.getSelectionModel().getSelectedItem();
		Layout layout = this.configuration.getLayouts().get(layoutId);

		// The text is parsed only after ValidateFieldUtil.isDigit accepts it, so text it rejects
		// leaves the stored minimum unchanged.
		if (!this.txtMinWidthButtons.getText().equals("") && ValidateFieldUtil.isDigit(this.txtMinWidthButtons.getText())) {
			layout.setMinWidthButtons(Double.parseDouble(this.txtMinWidthButtons.getText()));
		}
	}
	
	@FXML
	public void handleTxtMinHeightButtonsKeyReleased(KeyEvent event) {
		String layoutId = this.lvLayouts.getSelectionModel().getSelectedItem();
		Layout layout = this.configuration.getLayouts().get(layoutId);

		if (!this.txtMinHeightButtons.getText().equals("") && ValidateFieldUtil.isDigit(this.txtMinHeightButtons.getText())) {
			layout.setMinHeightButtons(Double.parseDouble(this.txtMinHeightButtons.getText()));
		}
	}

	@FXML
	public void handleTfVisibleColumnsKeyReleased(KeyEvent event) {
		String layoutId = this.lvLayouts.getSelectionModel().getSelectedItem();
		Layout layout = this.configuration.getLayouts().get(layoutId);

		if (!this.tfVisibleColumns.getText().equals("")) {
			layout.setVisibleColumns(Integer.parseInt(this.tfVisibleColumns.getText()));
		}
	}

	/**
	 * Builds a new fixed-size grid on each call, with min and max pinned to the layout's width and
	 * height. It walks every row and column, reusing the layout key that equals a new Key(row,
	 * column) or adding one. Drawing therefore also changes the layout: afterwards its key list
	 * has an entry for every cell.
	 */
	private void drawLayout(Layout layout) {
		GridPane pane = new GridPane();
		pane.setPrefSize(layout.getWidth(), layout.getHeight());
		pane.setMinSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
		pane.setMaxSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
		TouchKeyboardKey keyboardKey;

		for (int column = 0; column < layout.getColumns(); column++) {
			for (int row = 0; row < layout.getRows(); row++) {
				// Criar KeyboardKeyView
				keyboardKey = new TouchKeyboardKey();
				Key key = new Key(row, column);

				// Se já possui entrada, recuperar e atribuir ao generator
				if (layout.getKeys().contains(key)) {
					int indexKey = layout.getKeys().indexOf(key);
					key = layout.getKeys().get(indexKey);
					keyboardKey.setKey(key);
					keyboardKey.setText(key.getLabel());

					// Se invisivel, alterar transparencia
					if (!key.isVisible()) {
						keyboardKey.setOpacity(.3d);
					}
				} else {
					// Atribuir a layout uma nova key e ao generator
					layout.getKeys().add(key);
					keyboardKey.setKey(new Key(row, column));
				}

				keyboardKey.getKey().setDisable(key.isDisable());
				
				this.configureKeyboardKey(keyboardKey, layout);
				// Each cell gets its own handler, holding this layout and this view.
				keyboardKey.addEventHandler(ActionEvent.ACTION, new TouchKeyboardKeyEventHandler(layout, keyboardKey));
				pane.add(keyboardKey, column, row);
			}
		}
		// Replacing the center drops the previous grid along with its views and handlers.
		this.centerBorderPane.setCenter(pane);
	}

	private void configureKeyboardKey(TouchKeyboardKey key, Layout layout) {
		GridPane.setMargin(key, new Insets(3, 3, 3, 3));
		key.setTextAlignment(TextAlignment.CENTER);
		key.setWrapText(true);
		key.setTextOverrun(OverrunStyle.CLIP);
		key.setFocusTraversable(false);

		// A key's own size is used only when both width and height are set. Otherwise each key
		// gets an equal share by integer division: a width of 800 over 3 columns gives 266 per
		// key.
		if (key.getKey().getWidth() != null && key.getKey().getHeight() != null) {
			key.setPrefSize(key.getKey().getWidth(), key.getKey().getHeight());
		} else {
			key.setPrefSize(layout.getWidth() / layout.getColumns(), layout.getHeight() / layout.getRows());
		}
		
		// Keys that fail Key.isValid are painted red. Setting the style to null leaves valid keys
		// with the default look.
		if (!key.getKey().isValid()) {
			key.setStyle("-fx-background-color: #FF3333; -fx-background-insets: 0, 0, 1, 2;");
		} else {
			key.setStyle(null);
		}
	}

	@FXML
	public void handleLvLayoutsMouseClick(MouseEvent event) {
		// The click is ignored before a configuration exists, or when no entry is selected or the
		// id is no longer in the map.
		if (this.configuration != null) {
			String layoutId = this.lvLayouts.getSelectionModel().getSelectedItem();
			if (layoutId != null && this.configuration.getLayouts().get(layoutId) != null) {
				Layout layout = this.configuration.getLayout(layoutId);
				this.drawLayout(layout);
				// setText fires no key-release event, so filling the fields does not write back
				// into the layout.
				this.tfLayoutId.setText(layout.getId());
				this.tfWidth.setText(Integer.toString(layout.getWidth()));
				this.tfHeight.setText(Integer.toString(layout.getHeight()));
				this.tfPosX.setText(Integer.toString(layout.getPosX()));
				this.tfPosY.setText(Integer.toString(layout.getPosY()));
				this.tfRows.setText(Integer.toString(layout.getRows()));
				this.tfColumns.setText(Integer.toString(layout.getColumns()));
				this.tfVisibleRows.setText(Integer.toString(layout.getVisibleRows()));
				this.tfVisibleColumns.setText(Integer.toString(layout.getVisibleColumns()));
				// The minimum sizes may be null, and then they show as empty text.
				txtMinHeightButtons.setText(layout.getMinHeightButtons() != null ? Double.toString(layout.getMinHeightButtons()) : "");
				txtMinWidthButtons.setText(layout.getMinWidthButtons() != null ? Double.toString(layout.getMinWidthButtons()) : "");
			}
		}
	}

	@FXML
	public void handleMiLoadFileAction(ActionEvent event) {
		FileChooser fileChooser = new FileChooser();
		File configFile = fileChooser.showOpenDialog(this.mainBorderPane.getScene().getWindow());

		// A cancelled dialog returns null and nothing is loaded.
		if (configFile != null && configFile.exists()) {
			try {
				// If loading throws, the catch skips the steps below, so savedFile and the list
				// keep their earlier values.
				this.configuration = TouchKeyboardXstreamUtil.loadKeyboardConfiguration(configFile);
				TouchKeyboardKeyControlUtil.loadHashControl(configuration);
				
				this.savedFile = configFile;
				Set<String> keySet = this.configuration.getLayouts().keySet();

				// The list is rebuilt from the map's keys and sorted by String order, so the order
				// shown does not depend on the map.
				this.layouts.clear();
				this.layouts.addAll(keySet);
				FXCollections.sort(this.layouts);

				this.hbInputs.setDisable(false);
				this.lvLayouts.setDisable(false);
				this.setLbWarn();

			} catch (KeyboardConfigException e) {
				new AlertDialog(this.getPrimaryStage(), e.getMessage()).showAndWait();
				logger.error(e.getMessage(), e);
			}
		}
	}

	@FXML
	public void handleMiSaveFileAction(ActionEvent event) {
		// Save reuses the last file. Without one it falls through to Save As, which asks for a
		// file.
		if (this.savedFile != null) {
			try {
				TouchKeyboardXstreamUtil.saveKeyboardConfiguration(this.configuration, this.savedFile);
				// Runs only after the save returned without an exception.
				TouchKeyboardKeyControlUtil.reLoadHashControl(this.configuration);
			} catch (KeyboardConfigException e) {
				new AlertDialog(this.getPrimaryStage(), e.getMessage()).showAndWait();
				logger.error(e.getMessage(), e);
			}
		} else {
			this.handleMiSaveAsFileAction(event);
		}
		// The count is refreshed even when the save failed or was cancelled.
		this.setLbWarn();
	}

	@FXML
	public void handleMiSaveAsFileAction(ActionEvent event) {
		FileChooser fileChooser = new FileChooser();
		// The dialog result replaces savedFile, so cancelling sets it to null and the next Save
		// asks again.
		this.savedFile = fileChooser.showSaveDialog(this.mainBorderPane.getScene().getWindow());

		if (this.savedFile != null) {
			try {
				TouchKeyboardXstreamUtil.saveKeyboardConfiguration(this.configuration, this.savedFile);
			} catch (KeyboardConfigException e) {
				new AlertDialog(this.getPrimaryStage(), e.getMessage()).showAndWait();
				logger.error(e.getMessage(), e);
			}
		}
		this.setLbWarn();
	}

	@FXML
	public void handleMiNewFileAction(ActionEvent event) {
		// A new list instance is bound to the view, which drops the old entries and any selection.
		this.configuration = new KeyboardConfiguration();
		this.layouts = FXCollections.observableArrayList();
		this.lvLayouts.setItems(layouts);
		this.clear();
		this.tfLayoutId.requestFocus();
		this.lvLayouts.setDisable(false);
	}

	/**
	 * Empties the text fields and removes the drawn grid. The configuration itself is left
	 * unchanged.
	 */
	private void clear() {
		this.tfLayoutId.setText("");
		this.tfWidth.setText("");
		this.tfHeight.setText("");
		this.tfPosX.setText("");
		this.tfPosY.setText("");
		this.tfRows.setText("");
		this.tfColumns.setText("");
		this.tfVisibleRows.setText("");
		this.tfVisibleColumns.setText("");
		this.centerBorderPane.setCenter(null);
	}

	private Stage getPrimaryStage() {
		// The window of the main pane's scene, used as the owner of alert dialogs.
		return (Stage) this.mainBorderPane.getScene().getWindow();
	}

	private void setLbWarn() {
		// Needs a non-null configuration. The count comes from configuration.amountInvalidKeys.
		this.lbWarn.setText("Teclas Inv\u00E1lidas (" + this.configuration.amountInvalidKeys() + " items)");
	}
	
	@FXML
	public void help(){
		// Builds the help text section by section, each heading followed by this separator line.
		String linhasSeparadora = "----------------------------------------------------------------------------\n";
		
		String messageHelp = "";

		messageHelp += "Ajuda da Ferramente de Configuração do Touch Keyboard\n\n";
		messageHelp += "Menu 'Arquivo'\n";
		messageHelp += linhasSeparadora+"\n";
		
		messageHelp += "1. Nova Configuração: Habilita ferramenta para criação de novos Layouts de Teclado.\n";
		messageHelp += "2. Abrir: Carrega uma configuração existente, exibindo os respectivos layouts na área de listagem.\n";
		messageHelp += "3. Salvar: Salva as modificações realizadas na configuração de layouts carregada pela ferramenta. \n";
		messageHelp += "4. Salvar Como: Cria nova configuração a partir das modificações realizadas na configuração de layouts carregada pela ferramenta.\n\n";
		
		messageHelp += "Passos para Criar Layout\n";
		messageHelp += linhasSeparadora+"\n";
		
		messageHelp += "Passo 1. Após iniciar 'Nova Configuração', clicar com botão direito do mouse na área de listagem da tela e selecionar opção 'Novo Layout'\n";
		messageHelp += "Passo 2. Infomar as configurações do teclado na parte superior da tela (Largura, altura, posicionamento, etc).\n\n";
		
		messageHelp += "Passos para Editar Layout\n";
		messageHelp += linhasSeparadora+"\n";
		
		messageHelp += "Passo 1. Após 'Abrir' configuração, selecionar layout na listagem exibida na parte lateral esquerda da tela.\n";
		messageHelp += "Passo 2. Alterar configurações do teclado na parte superior da tela (Largura, altura, posicionamento, etc).\n\n";

		messageHelp += "Observação. Para criar um layout baseado em outro como modelo,  basta selecioná-lo na área de listagem, clicar com o botão direito \n";
		messageHelp += "do mouse e selecionar a opção 'Copiar Layout'.\n\n";
		
		messageHelp += "Passos para Editar Teclas\n";
		messageHelp += linhasSeparadora+"\n";
		
		messageHelp += "Passo 1. Após a criação ou escolha do layout desejado, um teclado será exibido pela ferramenta.\n";
		messageHelp += "Passo 2. Clicar na tecla desejada e alterar propriedades na tela popup exibida.\n\n";
		
		messageHelp += "Detalhamento dos campos da 'Tela de Edição de Teclas':\n";
		messageHelp += "\t- ID Tecla: Define identificador da tecla. Este valor deve ser único em todos os layouts da configuração.\n";
		messageHelp += "\t- Desabilitado: Define se botão, quando renderizado, não será habilitado, não podendo ter nenhuma ação associada.\n";
		messageHelp += "\t- Visível: Define se botão será ou não exibido na tela. Mesmo não renderizado, poderá ter ações associadas.\n";
		messageHelp += "\t- Rótulo: Define o Label da tela a ser exibido no Teclado Touch. Ex.: VENDA, CANCELAMENTO.\n";
		messageHelp += "\t- Código ASC: Define o código ASC que o Teclado Touch deve enviar às aplicações. Ex.: Tecla VENDA vai repassa valor 10.\n";
		messageHelp += "\t- Caracter: Define a tecla que o Teclado Touch deve enviar às aplicações. Ex.: Teclado Numérico deve enviar os números.\n";
		messageHelp += "\t- ID Estilo (CSS): Identificador do estilo definido em arquivo CSS para alterar apresentação da tecla.\n";
		messageHelp += "\t- Tipo: Define comportamento da tecla no Teclado Touch, conforme detalhamento abaixo:\n";
		messageHelp += "\t        CHAR - Repassam o caracter configurado para aplicação. Ex.: Teclas Numéricas.\n";
		messageHelp += "\t        FUNCTION - Repassam um valor lógico para a aplicação executar uma ação. Ex.: Executar um fluxo de operações.\n";
		messageHelp += "\t        BACKWARD - Tecla de navegação da ferramenta utilizada para retroceder a paginação do teclado touch.\n";
		messageHelp += "\t        FORWARD - Tecla de navegação da ferramenta utilizada para avançar a paginação do teclado touch.\n";
		
		// Text-area mode is passed for this long text.
		new AlertDialog(getPrimaryStage(), messageHelp, AlertDialog.OPERATION_MODE_TEXT_AREA).showAndWait();
	}

}
