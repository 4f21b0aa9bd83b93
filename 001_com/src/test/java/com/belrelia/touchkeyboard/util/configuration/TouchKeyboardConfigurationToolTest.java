/*
 * Drives the layout editor through its own controls: menu items, the layout list's context menu,
 * text fields and the key dialog. Each test runs wholly inside one Fx.call, because the controls
 * must be touched on the JavaFX thread. The first test saves a configuration and reloads the file
 * with TouchKeyboardXstreamUtil to compare the keys. The second checks that a copied layout is
 * edited apart from its source.
 */
package com.belrelia.touchkeyboard.util.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belrelia.touchkeyboard.Fx;
import com.belrelia.touchkeyboard.configuration.Key;
import com.belrelia.touchkeyboard.configuration.KeyType;
import com.belrelia.touchkeyboard.configuration.Layout;
import com.belrelia.touchkeyboard.renderer.TouchKeyboardKey;
import com.belrelia.touchkeyboard.util.TouchKeyboardXstreamUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/** The layout editor driven through its own screens, as a user does. */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class TouchKeyboardConfigurationToolTest {

	/**
	 * JUnit gives each test its own temporary directory.
	 */
	@TempDir
	Path dir;

	@Test
	void newLayoutWithAnEditedKeyIsSavedAndLoadedWithTheSameKeys() throws Exception {
		File file = dir.resolve("layouts.xml").toFile();
		TouchKeyboardKey edited = Fx.call(() -> {
			Stage stage = open();
			Scene scene = stage.getScene();
			MenuItem[] arquivo = fileMenu(scene);
			ListView<String> layouts = layoutList(scene);

			// Items 0 and 2 of the File menu are Nova Configuração and Salvar. The context menu's
			// items 0 and 2 are Novo Layout and Copiar Layout.
			arquivo[0].fire(); // Nova Configuração
			layouts.getContextMenu().getItems().get(0).fire(); // Novo Layout
			layouts.getSelectionModel().select(0);
			// The click handler is called with a null event, so it must not read the event.
			layouts.getOnMouseClicked().handle(null);
			type(scene, "#tfWidth", "300");
			type(scene, "#tfHeight", "200");
			type(scene, "#tfRows", "2");
			type(scene, "#tfColumns", "3");
			type(scene, "#tfVisibleRows", "2");
			type(scene, "#tfVisibleColumns", "3");
			GridPane grid = (GridPane) ((BorderPane) scene.lookup("#centerBorderPane")).getCenter();
			// 2 rows x 3 columns give 6 keys in the grid.
			assertEquals(6, grid.getChildren().size());

			TouchKeyboardKey key = (TouchKeyboardKey) grid.getChildren().get(0);
			key.fire(); // opens the key dialog
			// The key dialog is found among the open windows by its type.
			Stage dialog = (Stage) Window.getWindows().stream().filter(KeyConfigurationDialog.class::isInstance).findFirst().get();
			Scene d = dialog.getScene();
			((TextField) d.lookup("#tfId")).setText("TECLA_7");
			((TextField) d.lookup("#tfLabel")).setText("7");
			((TextField) d.lookup("#tfAscCode")).setText("55");
			((TextField) d.lookup("#tfCharCode")).setText("7");
			@SuppressWarnings("unchecked")
			ChoiceBox<String> type = (ChoiceBox<String>) d.lookup("#selectType");
			type.getSelectionModel().select("CHAR");

			// a width that is not a number is refused: the warning is shown and the dialog stays open
			((CheckBox) d.lookup("#chkDimensao")).setSelected(true);
			((TextField) d.lookup("#txtLargura")).setText("abc");
			((TextField) d.lookup("#txtAltura")).setText("40");
			// The close is queued before OK is pressed, so it can close the warning while OK's
			// handling waits on it.
			Platform.runLater(() -> Window.getWindows().stream().filter(AlertDialog.class::isInstance).findFirst().ifPresent(w -> ((Stage) w).close()));
			((Button) d.lookup("#btOK")).fire();
			assertTrue(dialog.isShowing());
			// The key keeps a null id, so the refused OK applied none of the dialog's fields.
			assertNull(key.getKey().getId());

			((TextField) d.lookup("#txtLargura")).setText("60");
			((Button) d.lookup("#btOK")).fire();
			assertTrue(!dialog.isShowing());

			// Salvar: the file is the one Salvar Como would have asked for
			Field savedFile = ConfigurationToolController.class.getDeclaredField("savedFile");
			savedFile.setAccessible(true);
			savedFile.set(controllerOf(arquivo[2]), file);
			arquivo[2].fire();
			stage.close();
			return key;
		});

		// LAYOUT_1 is the name of the layout that Novo Layout created.
		Layout layout = TouchKeyboardXstreamUtil.loadKeyboardConfiguration(file).getLayout("LAYOUT_1");
		assertEquals(300, layout.getWidth());
		assertEquals(2, layout.getRows());
		assertEquals(3, layout.getColumns());
		assertEquals(6, layout.getKeys().size());
		// Looks up the saved key by equality with the edited key, through indexOf.
		Key key = layout.getKeys().get(layout.getKeys().indexOf(edited.getKey()));
		assertEquals("TECLA_7", key.getId());
		assertEquals("7", key.getLabel());
		assertEquals(55, key.getKeyCode());
		assertEquals('7', key.getKeyChar());
		assertEquals(KeyType.CHAR, key.getType());
		assertEquals(60.0, key.getWidth());
	}

	@Test
	void fieldsTypedAfterNovoLayoutOrCopiarLayoutChangeTheLayoutShown() throws Exception {
		Fx.call(() -> {
			Stage stage = open();
			Scene scene = stage.getScene();
			MenuItem[] arquivo = fileMenu(scene);
			ListView<String> layouts = layoutList(scene);

			arquivo[0].fire(); // Nova Configuração
			// Here the fields are typed right after Novo Layout, without selecting the layout
			// first.
			layouts.getContextMenu().getItems().get(0).fire(); // Novo Layout, then its fields, as the help says
			type(scene, "#tfWidth", "300");
			type(scene, "#tfRows", "2");
			type(scene, "#tfColumns", "3");
			GridPane grid = (GridPane) ((BorderPane) scene.lookup("#centerBorderPane")).getCenter();
			assertEquals(6, grid.getChildren().size());
			// The width typed, 300, becomes the grid's preferred width.
			assertEquals(300, grid.getPrefWidth());

			layouts.getContextMenu().getItems().get(2).fire(); // Copiar Layout, then widen the copy
			type(scene, "#tfWidth", "500");
			layouts.getSelectionModel().select("LAYOUT_1");
			layouts.getOnMouseClicked().handle(null);
			// Going back to LAYOUT_1 still shows 300, so the 500 was applied only to the copy.
			assertEquals("300", ((TextField) scene.lookup("#tfWidth")).getText());
			stage.close();
			return null;
		});
	}

	/**
	 * Starts the tool on a fresh Stage of its own.
	 */
	private static Stage open() throws Exception {
		Stage stage = new Stage();
		new TouchKeyboardConfigurationTool().start(stage);
		return stage;
	}

	/**
	 * Returns the items of the first menu, File, as an array.
	 */
	private static MenuItem[] fileMenu(Scene scene) {
		return ((MenuBar) ((BorderPane) scene.getRoot()).getTop()).getMenus().get(0).getItems().toArray(new MenuItem[0]);
	}

	@SuppressWarnings("unchecked")
	private static ListView<String> layoutList(Scene scene) {
		return (ListView<String>) scene.lookup("#lvLayouts");
	}

	private static void type(Scene scene, String id, String text) {
		TextField field = (TextField) scene.lookup(id);
		field.setText(text);
		// Calls the field's key-released handler after setText, because the editor applies a typed
		// value from that handler. The handler is called with a null event.
		field.getOnKeyReleased().handle(null);
	}

	/** The controller FXMLLoader bound to a menu item's handler. */
	private static Object controllerOf(MenuItem item) throws ReflectiveOperationException {
		// Reads the "handler" field of the menu item's onAction, then that object's "controller"
		// field.
		return read(read(item.getOnAction(), "handler"), "controller");
	}

	private static Object read(Object target, String name) throws ReflectiveOperationException {
		// getDeclaredField looks only at the object's own class, not at its superclasses.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}
}
