/*
 * Controls the key editing form. initialize loads the type choices and ties the dimension checkbox
 * to the height and width fields, and the event handler fills the other fields from the key before
 * the window shows. On OK, validateFields collects messages: any message opens an alert and leaves
 * the window open, while an empty list lets confirmKeyEdit copy the fields into the key and its
 * layout, register the ID in the shared control hash and hide the window. The window returned by
 * getStageParent must be set before either button is pressed, since both hide it.
 */
package com.belrelia.touchkeyboard.util.configuration;

import com.belrelia.touchkeyboard.configuration.Key;
import com.belrelia.touchkeyboard.configuration.KeyType;
import com.belrelia.touchkeyboard.configuration.Layout;
import com.belrelia.touchkeyboard.renderer.TouchKeyboardKey;
import com.belrelia.touchkeyboard.util.TouchKeyboardKeyControlUtil;
import com.belrelia.touchkeyboard.util.ValidateFieldUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyConfigurationDialogController implements Initializable{
	Logger logger = LoggerFactory.getLogger(KeyConfigurationDialogController.class);
	
	/**
	 * Componentes da janela JAVA FX que sera carregada pelo controller
	 */
	private Stage stageParent;
	
	@FXML
	private TextField tfId;
	
	@FXML
	private CheckBox chkDisable;

	@FXML
	private CheckBox chkVisible;
	
	@FXML
	private TextField tfLabel;
	
	@FXML
	private TextField tfAscCode;
	
	@FXML
	private TextField tfCharCode;
	
	@FXML
	private TextField tfStyleId;
	
	@FXML
	private Button btOK;
	
	@FXML
	private Button btCancel;
	
	/**
	 * Holds the strings from KeyType.valuesAsArrayListString, and the chosen string is turned back
	 * into a KeyType on confirm.
	 */
	@FXML
	private ChoiceBox<String> selectType;
	
	@FXML
	private CheckBox chkDimensao;
	
	@FXML
	private TextField txtAltura;
	
	@FXML
	private TextField txtLargura;
	
	/**
	 * Holds the height and width fields, and is disabled while the dimension checkbox is clear.
	 */
	@FXML
	private HBox hboxDimensao;
	
	/**
	 * Getters/Setter
	 * @return
	 */
	public TextField getTfId() {
		return tfId;
	}

	public TextField getTfLabel() {
		return tfLabel;
	}

	public TextField getTfAscCode() {
		return tfAscCode;
	}

	public TextField getTfCharCode() {
		return tfCharCode;
	}

	public TextField getTfStyleId() {
		return tfStyleId;
	}

	public ChoiceBox<String> getSelectType() {
		return selectType;
	}

	public CheckBox getChkVisible() {
		return chkVisible;
	}

	public CheckBox getChkDisable() {
		return chkDisable;
	}

	public Stage getStageParent() {
		return stageParent;
	}

	/**
	 * Set by the event handler to the dialog window itself, so alerts are owned by it and both
	 * buttons hide it.
	 */
	public void setStageParent(Stage stageParent) {
		this.stageParent = stageParent;
	}
	

	
	public CheckBox getChkDimensao() {
		return chkDimensao;
	}

	public void setChkDimensao(CheckBox chkDimensao) {
		this.chkDimensao = chkDimensao;
	}

	public TextField getTxtAltura() {
		return txtAltura;
	}

	public void setTxtAltura(TextField txtAltura) {
		this.txtAltura = txtAltura;
	}

	public TextField getTxtLargura() {
		return txtLargura;
	}

	public void setTxtLargura(TextField txtLargura) {
		this.txtLargura = txtLargura;
	}

	/**
	 * Metodo inicializador do controller
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// The event handler selects the key's type by its label, so that label is matched against
		// these strings.
		selectType.setItems(FXCollections.observableArrayList(KeyType.valuesAsArrayListString()));
		
		// The listener fires only on changes, so the box's starting disabled state is not set
		// here.
		chkDimensao.selectedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if(newValue){
					hboxDimensao.setDisable(false);
				}else{
					// Clearing the text means a later recheck starts empty, and confirm stores no
					// size for an unchecked box.
					hboxDimensao.setDisable(true);
					txtAltura.setText(null);
					txtLargura.setText(null);
				}
			}
		});
	}
	
	/**
	 * Valida os campo para confirmacao em tela.
	 * Todos os campos informados sao validados, e os campos incorretos sinalizados.
	 * @return Lista contendo as mensagens de validacao.
	 */
	private ArrayList<String> validateFields(){
		logger.debug("Iniciando validação de campos...");
		
		ArrayList<String> messages = new ArrayList<String>();
		boolean isDisable = chkDisable.isSelected();
	
		// A disabled key skips every check, including the ID, except the dimensions, and confirm
		// also leaves its key code and char untouched.
		if(isDisable){
			if(this.chkDimensao.isSelected() && (!ValidateFieldUtil.isDigit(this.txtAltura.getText()) || !ValidateFieldUtil.isDigit(this.txtLargura.getText()) )){
				messages.add("- A altura e largura devem possuir valores numericos, maiores do que 0");	
			}
			return messages;
		}
		
		// The ID is checked first, and each ID failure returns its message alone, so the other
		// fields are not reported until the ID is accepted.
		if(this.tfId.getText()!=null && !(this.tfId.getText().trim().equalsIgnoreCase(""))){
			
			/*** KeyInformation: [keyName,layoutId]: Informacoes da tecla ***/
			TouchKeyboardKeyControlUtil.KeyInformation keyInformation = TouchKeyboardKeyControlUtil.getValuehashControl(tfId.getText());
			// A hit means another key already holds this ID. The edited key's own ID was taken out
			// of the hash when its dialog opened, so leaving it unchanged does not trigger this.
			if(keyInformation!=null){
				logger.debug("ID informado está associado a Tecla "+keyInformation.getKeyName()+", localizada no Layout "+keyInformation.getLayoutId());
				messages.add("ID informado está associado a Tecla "+keyInformation.getKeyName()+", localizada no Layout "+keyInformation.getLayoutId());	
				return messages;
			}	
		}else{
			logger.debug("Identidicador da tecla não informado.");
			messages.add("Identidicador da tecla não informado.");	
			return messages;
		}
		
		/*** valida o preenchimento do codigo ASC ***/
		if(this.tfAscCode.getText()!=null && !(this.tfAscCode.getText().trim().equalsIgnoreCase(""))){
			//Codigo ASC
			try{
				//deve ser inteiro
				Integer.parseInt(this.tfAscCode.getText().trim());
			}catch(Exception e){
				// Only whether the text parses is checked: "12" passes and "1a" adds a message.
				// Confirm parses the same trimmed text again.
				logger.error("Código ASC ' {} ' inválido. Por favor, informe somente caracteres numéricos", this.tfAscCode.getText().trim());
				messages.add("- Código ASC '" +this.tfAscCode.getText()+"'" +" inválido. Por favor, informe somente caracteres numéricos");
			}
		}else{
			logger.debug("Código ASC não informado.");
			messages.add("- Código ASC não informado.");	
		}
		
		/*** Char Code ***/
		if(this.tfCharCode.getText()!=null && this.tfCharCode.getText().length() == 0){
			logger.debug("Char Code não informado.");
			messages.add("- Char Code não informado.");	
		}
		
		/*** Tipo da tecla informado ***/
		if(this.selectType == null || this.selectType.getSelectionModel() == null || this.selectType.getSelectionModel().getSelectedItem() == null){
			logger.debug("Tipo de Tecla não selecionado.");
			messages.add("- Tipo de Tecla não selecionado.");	
		}
		
		// This is the same dimension rule as in the disabled branch, and isDigit decides which
		// texts reach the Double parse in confirm.
		if(this.chkDimensao.isSelected() && (!ValidateFieldUtil.isDigit(this.txtAltura.getText()) || !ValidateFieldUtil.isDigit(this.txtLargura.getText()) )){
			logger.debug("Tipo de Tecla não selecionado.");
			messages.add("- A altura e largura devem possuir valores numericos, maiores do que 0");	
		}
		
		logger.debug("Validação de campos finalizada.");
		return messages;
	}
	
	/**
	 * Evento de Confirmacao da edicao da tecla
	 * Aplica as alteracoes feitas na tecla em tela.
	 * Fecha a tela de alteracoes da tecla.
	 * @param event
	 */
	@FXML
	public void confirmKeyEdit(ActionEvent event){
		logger.debug("Iniciando tratamento do evento de modificação de tecla.");
		// The window is taken from the OK button's scene and must be a KeyConfigurationDialog to
		// supply the key and layout to update.
		Stage stage = (Stage) btOK.getScene().getWindow();
		ArrayList<String> errorMessages = validateFields();
		
		// With errors, the alert blocks until it is dismissed, and the edit window stays open for
		// correction.
		if(errorMessages!=null && errorMessages.size()!=0){
			//verifica consistencia dos dados
			logger.error("Erro na validação das informações da tecla: "+errorMessages);
			AlertDialog dialog = new AlertDialog(getStageParent(), errorMessages,null);
			dialog.showAndWait();
		}else{
			logger.debug("Sem erros na validação das informações da tecla.");
			if(stage instanceof KeyConfigurationDialog){
				KeyConfigurationDialog keyConfigDialog = (KeyConfigurationDialog)stage;
				Layout layout = keyConfigDialog.getLayout();
				TouchKeyboardKey touchKeyboardKey = keyConfigDialog.getTouchKeyboardKey();
				
				// The ID goes to both the model key and the on-screen node.
				touchKeyboardKey.getKey().setId(tfId.getText());
				touchKeyboardKey.setId(tfId.getText());
				
				// A disabled key keeps its old code and char, since validateFields did not check
				// these fields for it.
				if(!chkDisable.isSelected()){
					touchKeyboardKey.getKey().setKeyCode(Integer.parseInt(tfAscCode.getText().trim()+""));
					touchKeyboardKey.getKey().setKeyChar(tfCharCode.getText().charAt(0));	
				}
				
				// A null field leaves the old style id in place, and otherwise the text is stored
				// trimmed, so a blank field stores an empty id.
				if(tfStyleId.getText()!=null){
					touchKeyboardKey.getKey().setStyleId(tfStyleId.getText().trim());
				}
				
				touchKeyboardKey.setStyle(null);
				
				String keyTypeSelected = selectType.getSelectionModel().getSelectedItem();
				touchKeyboardKey.getKey().setType(KeyType.getKeyType(keyTypeSelected));
				
				touchKeyboardKey.getKey().setLabel(tfLabel.getText());
				touchKeyboardKey.setText(tfLabel.getText());
				
				touchKeyboardKey.getKey().setVisible(chkVisible.isSelected());
				// An invisible key stays on the form but is drawn dimmed at 0.3 opacity.
				if(!chkVisible.isSelected()){
					touchKeyboardKey.setOpacity(0.3);
				}else{
					touchKeyboardKey.setOpacity(1.0);
				}
				
				// Validated text such as "40" is read as 40.0, and an unchecked box clears any
				// stored size.
				if(chkDimensao.isSelected()){
					touchKeyboardKey.getKey().setWidth(Double.valueOf(txtLargura.getText()).doubleValue());
					touchKeyboardKey.getKey().setHeight(Double.valueOf(txtAltura.getText()).doubleValue());
				}else{
					touchKeyboardKey.getKey().setWidth(null);
					touchKeyboardKey.getKey().setHeight(null);
				}
				
				/*** KeyInformation: [keyName,layoutId]: Informacoes da tecla ***/
				TouchKeyboardKeyControlUtil.KeyInformation keyInformation = new TouchKeyboardKeyControlUtil().new KeyInformation();
				keyInformation.setKeyName(touchKeyboardKey.getKey().getLabel());
				keyInformation.setLayoutId(layout.getId());
				TouchKeyboardKeyControlUtil.putKeyHashControl(tfId.getText(), keyInformation);
				touchKeyboardKey.getKey().setDisable(chkDisable.isSelected());
				touchKeyboardKey.getKey().setValid(true);
				
				//atualiza o layout
				if(layout!=null && layout.getKeys()!=null){
					logger.debug("Atualizando layout com as modificações da tecla.");
					// Removes whatever list entry equals a new Key built from this key's row and
					// column, then adds the edited key, so the result depends on how Key compares.
					layout.getKeys().remove(new Key(touchKeyboardKey.getKey().getRow(), touchKeyboardKey.getKey().getColumn()));
					layout.getKeys().add(touchKeyboardKey.getKey());
					logger.debug("Layout atualizado.");
				}
			}
			// Runs even when the stage is not a KeyConfigurationDialog and nothing was applied.
			getStageParent().hide();
		}
		logger.debug("Finalizando tratamento do evento de modificação de tecla.");
	}
	
	/**
	 * Evento de cancelamento da modificao da tecla.
	 * Nenhuma alteracao sera gravada em memoria.
	 * Fecha na tela de modificacao da tecla.
	 * @param event
	 */
	@FXML
	public void cancelKeyEdit(ActionEvent event){
		getStageParent().hide();
	}
	
	@FXML
	public void limitAmountCharCode(KeyEvent event){
		logger.debug("Iniciando tratamento de limite de tamanho. Campo: Char Code");
		// When the field already holds text, its whole content is replaced by the key event's text
		// instead of growing.
		if(this.tfCharCode!=null && this.tfCharCode.getText()!=null && this.tfCharCode.getText().length()>0){
			this.tfCharCode.setText(event.getText());
		}
		logger.debug("Finalizando tratamento de limite de tamanho. Campo: Char Code");
	}
}
