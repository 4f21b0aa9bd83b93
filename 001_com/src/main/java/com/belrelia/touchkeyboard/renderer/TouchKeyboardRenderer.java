/*
 * Turns a KeyboardConfiguration layout into JavaFX on-screen keys, either as grid pages stacked in
 * a Pane and shown in a transparent Stage, or as a VBox of centered rows. Both builders create one
 * TouchKeyboardKey per row and column slot, copy each configured Key's label, style and state into
 * its slot, and attach handlers by key type for page navigation, case and numeric layout toggles,
 * and closing. currentLayoutId selects the layout for the no-argument builders and for drawLayout,
 * so setLayout must be called first. run creates the Stage and draws into it. The latest grid
 * build is kept in keyboardArea, together with currentPageIndex, which the navigation handlers
 * move.
 */
package com.belrelia.touchkeyboard.renderer;

import com.belrelia.touchkeyboard.PopupKeyboard;
import com.belrelia.touchkeyboard.TouchKeyboard;
import com.belrelia.touchkeyboard.configuration.Key;
import com.belrelia.touchkeyboard.configuration.KeyType;
import com.belrelia.touchkeyboard.configuration.KeyboardConfiguration;
import com.belrelia.touchkeyboard.configuration.Layout;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.URL;
import java.util.Iterator;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.OverrunStyle;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runnable so it can be handed to the JavaFX thread; run builds a fresh Stage and draws the
 * current layout into it.
 */
public class TouchKeyboardRenderer implements Runnable {

  /**
   * Stage that drawLayout fills; it is null until run or setPrimaryStage, and drawLayout skips
   * showing anything while it is null.
   */
  Stage primaryStage;

  private KeyboardConfiguration configuration;
  /**
   * Constructing a JFXPanel starts the JavaFX runtime, so each renderer does so when it is
   * created; drawLayout only sizes it to the layout.
   */
  private JFXPanel fxPanel = new JFXPanel();
  /**
   * Id read by the no-argument builders, by drawLayout and by the CAPSLOCK/SWITCH handlers; it is
   * null until setLayout receives a non-null id.
   */
  private String currentLayoutId;
  /**
   * Logs under the TouchKeyboard category, not under this class.
   */
  private Logger logger = LoggerFactory.getLogger(TouchKeyboard.class);
  /**
   * Receives key presses from scenes and panes, and is the object that layout switches and key
   * handlers act on; it is null with the one-argument constructor.
   */
  private final TouchKeyboard keyboard;
  /**
   * Index of the page on top in the latest grid build; getLayoutAsGridPane resets it to 0 and only
   * navigateToPage moves it.
   */
  private int currentPageIndex = 0;
  /**
   * Pane from the latest getLayoutAsGridPane call, replaced on every call and null when the layout
   * id is unknown.
   */
  private Pane keyboardArea;

  /**
   * Each renderer keeps the mode passed to its own constructor, so the CLOSE and ENTER handlers
   * of keyboards built earlier are not affected by later renderers. The one-argument constructor
   * leaves it false.
   */
  private boolean popupNewStageMode = false;

  public TouchKeyboardRenderer(KeyboardConfiguration configuration, TouchKeyboard keyboard, boolean popupNewStageModeValue) {
    this.configuration = configuration;
    this.keyboard = keyboard;
    popupNewStageMode = popupNewStageModeValue;
  }

  public TouchKeyboardRenderer(KeyboardConfiguration configuration) {
    this.configuration = configuration;
    this.keyboard = null;
  }


  /**
   * Fallback screen position used by run and drawLayout when no positive coordinate is passed; 0
   * means unset.
   */
  private int coordenadaX = 0;
  private int coordenadaY = 0;

  @Override
  public void run() {
    // A Stage must be created on the JavaFX application thread, so run has to execute there, for
    // example through Platform.runLater; each run draws into a new Stage.
    primaryStage = new Stage();
    drawLayout(getCoordenadaX(), getCoordenadaY());
  }

  public Stage getPrimaryStage() {
    return primaryStage;
  }

  /**
   * Moves the existing stage, so primaryStage must first be set by run or setPrimaryStage.
   */
  public Stage getPrimaryStage(int x, int y) {
    primaryStage.setX(x);
    primaryStage.setY(y);
    return primaryStage;
  }

  public void setPrimaryStage(Stage primaryStage) {
    this.primaryStage = primaryStage;
  }

  public KeyboardConfiguration getConfiguration() {
    return configuration;
  }

  public void setConfiguration(KeyboardConfiguration configuration) {
    this.configuration = configuration;
  }

  /**
   * A null id is ignored, so the previously selected layout stays in use.
   */
  public void setLayout(String layoutId) {
    if (layoutId != null) {
      this.currentLayoutId = layoutId;
    }
  }

  public String getLayout() {
    return currentLayoutId;
  }


  @SuppressWarnings("restriction")
  public void drawLayout(int x, int y) {
    Layout layout = configuration.getLayout(currentLayoutId);

    if (layout != null) {
      fxPanel.setSize(layout.getWidth(), layout.getHeight());
      fxPanel.setLocation(0, 0);

      // Rebuilds the pages for currentLayoutId, which also replaces keyboardArea and resets
      // currentPageIndex to 0.
      Pane keyboardPages = getLayoutAsGridPane();

      if (keyboardPages != null && keyboardPages.getChildren() != null && keyboardPages.getChildren().size() > 0) {
        // Built from the current child order. getLayoutAsGridPane has already moved page 0 to the
        // end of that order, so each child is placed at its page index, and currentPageIndex was
        // reset to 0, so page 0 is the one raised.
        GridPane[] layoutPages = new GridPane[keyboardPages.getChildren().size()];

        Iterator<Node> it = keyboardPages.getChildren().iterator();
        int posicao = 0;
        // With three pages the children are [p1, p2, p0]: p1 lands at index 1, p2 at index 2, and
        // p0 at (2 + 1) % 3 = 0.
        while (it.hasNext()) {
          Node node = it.next();
          layoutPages[(posicao + 1) % layoutPages.length] = (GridPane) node;
          posicao++;
        }

        layoutPages[currentPageIndex].toFront();

        // The transparent fill, together with the TRANSPARENT stage style set below, lets the area
        // outside the pages show through.
        Scene scene = new Scene(keyboardPages, layout.getWidth(), layout.getHeight(), Color.TRANSPARENT);
        scene.addEventHandler(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
          public void handle(KeyEvent event) {
            keyboard.handleKeyEvent(event);
          }
        });

        boolean cssParamOK = false;
        try {
          // A null or blank path goes straight to the default stylesheet. getSystemResource
          // returns null for a missing resource, the resulting exception is caught and logged, and
          // cssParamOK stays false, so the default is tried.
          if (configuration.getStyleFilePath() != null && !configuration.getStyleFilePath().trim().equalsIgnoreCase("")) {
            logger.debug("Utilizando CSS parametrizado...");
            scene.getStylesheets().add(ClassLoader.getSystemResource(configuration.getStyleFilePath()).toExternalForm());
            cssParamOK = true;
          }
        } catch (Exception e) {
          logger.error("Erro carregando arquivo de estilo!");
        }

        if (!cssParamOK) {
          logger.debug("Nenhum estilo foi definido, utilizando CSS padro.");
          // The default is looked up through this class's loader; if it is absent the scene gets
          // no stylesheet and the keys keep only their inline styles.
          URL url = this.getClass().getClassLoader().getResource("resource/stylesheet.css");
          if (url != null) {
            scene.getStylesheets().add(url.toString());
          }
        }

        if (primaryStage != null) {

          // sets mouse cursor visible
          if (keyboard.isMousePointerVisible()) {
            scene.setCursor(Cursor.DEFAULT);
          } else {
            scene.setCursor(Cursor.NONE);
          }

          primaryStage.setScene(scene);

          // Explicit arguments win if either is positive, so (0, 50) places the stage at x 0, y
          // 50. Otherwise the stored coordinates are tested the same way, and if both pairs are
          // zero or negative the stage keeps its default position.
          if (x > 0 || y > 0) {
            primaryStage.setX(x);
            primaryStage.setY(y);
          } else {
            if (this.getCoordenadaX() > 0 || this.getCoordenadaY() > 0) {
              primaryStage.setX(this.getCoordenadaX());
              primaryStage.setY(this.getCoordenadaY());
            }
          }

          // initStyle is only allowed before a stage is first shown, so a given Stage can pass
          // through here once; run supplies a new Stage for each draw.
          primaryStage.initStyle(StageStyle.TRANSPARENT);
          primaryStage.show();
        }

      }
    } else {
      logger.debug("Nenhum elemento ser renderizado. Layout atual: " + layout);
    }
  }

  @SuppressWarnings("restriction")
  public Pane getLayoutAsPane(String layoutId) {
    VBox keyboardArea = null;
    Layout layout = configuration.getLayout(layoutId);

    if (layout != null) {

      keyboardArea = new VBox();
      keyboardArea.setPrefWidth(-1);
      keyboardArea.setPrefHeight(-1);
      keyboardArea.setFillWidth(true);
      keyboardArea.setAlignment(Pos.CENTER);
      keyboardArea.setSpacing(7);

      // Linha x Coluna
      TouchKeyboardKey keyboardKeys[][] = new TouchKeyboardKey[layout.getRows()][layout.getColumns()];

      // Renderiza todos os botoes na matriz, posicionando-os na posicao exata.
      for (int row = 0; row < layout.getRows(); row++) {

        HBox keyboardRow = new HBox();
        keyboardRow.setSpacing(7);
        keyboardRow.setPrefWidth(-1);
        keyboardRow.setPrefHeight(-1);
        keyboardRow.setFillHeight(true);
        keyboardRow.setAlignment(Pos.CENTER);

        for (int column = 0; column < layout.getColumns(); column++) {

          // Every slot gets a fresh key, and a new node is visible by default, so each one is
          // added to its row and stored in the matrix.
          final TouchKeyboardKey keyboardKey = new TouchKeyboardKey(keyboard);
          keyboardKey.setTextAlignment(TextAlignment.CENTER);
          keyboardKey.setWrapText(true);
          keyboardKey.setTextOverrun(OverrunStyle.CLIP);
          keyboardKey.setFocusTraversable(false);
          keyboardKey.setAlignment(Pos.CENTER);

          if (keyboardKey.isVisible()) {
            keyboardRow.getChildren().add(keyboardKey); // adiciona tecla
            // na
            // linha
            keyboardKeys[row][column] = keyboardKey;
          }

        }
        keyboardArea.getChildren().add(keyboardRow); // adiciona linha na
        // coluna de rows
      }

      // Obtem todas as keys definidas
      Iterator<Key> iterator = layout.getKeys().iterator();

      while (iterator.hasNext()) {
        Key key = iterator.next();

        // A key's row and column must lie inside the layout's rows and columns, or this lookup
        // throws.
        final TouchKeyboardKey keyboardKey = keyboardKeys[key.getRow()][key.getColumn()];

        // Invisible keys are left without a Key, so removeTrashButtonsLayout removes their cells.
        if (key.isVisible()) {

          keyboardKey.setKey(key);
          keyboardKey.setId(key.getId());
          keyboardKey.setStyle("-fx-background-color: #FFFFFF; -fx-border-width: 1px; " +
            "-fx-border-radius: 5; -fx-border-style: solid; -fx-border-color: #ffffff; " +
            "-fx-font-family: Arial; -fx-font-size: 14px; -fx-text-fill: #000000; " +
            "-fx-font-weight: normal; -fx-effect: null;");
          keyboardKey.setText(key.getLabel());
          keyboardKey.setVisible(key.isVisible());
          keyboardKey.setDisable(key.isDisable());

          // Size priority is the key's own width and height, then the layout's minimum button
          // size, then computed size (-1); a pair only counts when both of its values are
          // non-null.
          if (keyboardKey.getKey().getWidth() != null && keyboardKey.getKey().getHeight() != null) {
            keyboardKey.setMinSize(keyboardKey.getKey().getWidth(), keyboardKey.getKey().getHeight());
          } else if (layout.getMinHeightButtons() != null && layout.getMinWidthButtons() != null) {
            keyboardKey.setMinSize(layout.getMinWidthButtons(), layout.getMinHeightButtons());
          } else {
            keyboardKey.setPrefSize(-1, -1);
          }

          // Pressed shows the darker fill and released restores the normal one. Consuming stops
          // the event from reaching the row and its parents, while the click handlers added below
          // on the same key still run.
          keyboardKey.addEventHandler(MouseEvent.ANY, new EventHandler<MouseEvent>() {
            public void handle(MouseEvent mouseEvent) {

              if (mouseEvent.getEventType() == MouseEvent.MOUSE_PRESSED) {
                keyboardKey.setStyle("-fx-background-color: #acb3bd; -fx-border-width: 1px; " +
                  "-fx-border-radius: 5; -fx-border-style: solid; -fx-border-color: #acb3bd; " +
                  "-fx-font-family: Arial; -fx-font-size: 14px; -fx-text-fill: #000000; " +
                  "-fx-font-weight: normal; -fx-effect: null;");
              } else if (mouseEvent.getEventType() == MouseEvent.MOUSE_RELEASED) {
                keyboardKey.setStyle("-fx-background-color: #FFFFFF; -fx-border-width: 1px; " +
                  "-fx-border-radius: 5; -fx-border-style: solid; -fx-border-color: #ffffff; " +
                  "-fx-font-family: Arial; -fx-font-size: 14px; -fx-text-fill: #000000; " +
                  "-fx-font-weight: normal; -fx-effect: null;");
              }

              logger.debug("Key: " + ((TouchKeyboardKey) mouseEvent.getSource()).getText() + " touched...");
              mouseEvent.consume();

            }
          });

          // CAPSLOCK, SWITCH and CLOSE end with continue, so they skip the initializeEventHandlers
          // call after the switch; ENTER and all other types reach it.
          switch (key.getType()) {
          case CAPSLOCK:
            // Toggles between uppercase and lowercase layouts after the current event finishes;
            // currentLayoutId is read when the runnable executes, not when the key was built.
            keyboardKey.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
              @Override
              public void handle(MouseEvent event) {

                // executa apenas quando a renderizacao do componente de UI
                // finalizar
                Platform.runLater(new Runnable() {
                  public void run() {
                    changeLayoutAlfaNumeric(currentLayoutId);
                  }
                });

              }
            });
            continue;
          case SWITCH:
            // Toggles between the numeric and letter layouts, with the same deferral and the same
            // late read of currentLayoutId.
            keyboardKey.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
              @Override
              public void handle(MouseEvent event) {

                // executa apenas quando a renderizacao do componente de UI
                // finalizar
                Platform.runLater(new Runnable() {
                  public void run() {
                    switchLayoutAlfaNumeric(currentLayoutId);
                  }
                });

              }
            });
            continue;
          case CLOSE:
            // The mode stored in this renderer picks which class's static closePopupKeyboard runs.
            keyboardKey.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
              @Override
              public void handle(MouseEvent event) {

                // executa apenas quando a renderizacao do componente de UI
                // finalizar
                Platform.runLater(new Runnable() {
                  public void run() {
                    if (TouchKeyboardRenderer.this.popupNewStageMode) {
                      PopupKeyboard.closePopupKeyboard();
                    } else {
                      TouchKeyboard.closePopupKeyboard();
                    }
                  }
                });
              }
            });
            continue;
          case ENTER:
            keyboardKey.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
              @Override
              public void handle(MouseEvent event) {

                // executa apenas quando a renderizacao do componente de UI
                // finalizar
                Platform.runLater(new Runnable() {
                  public void run() {
                    if (TouchKeyboardRenderer.this.popupNewStageMode) {
                      PopupKeyboard.closePopupKeyboard();
                    } else {
                      TouchKeyboard.closePopupKeyboard();
                      // In non-popup mode the key's handlers are set up again after the keyboard
                      // closes.
                      keyboardKey.initializeEventHandlers();
                    }
                  }
                });
              }
            });
            break;
          default:
            break;
          }

          // In new-stage popup mode the keys get no initializeEventHandlers call, so only the
          // handlers added above act on them.
          if (!popupNewStageMode) {
            keyboardKey.initializeEventHandlers();
          }

        }
      }

    } else {
      logger.debug("Nenhum elemento ser recuperado. Layout atual: " + layout);
    }

    if (keyboardArea != null) {
      // Cells with no Key, or hidden ones, disappear only when the pending runLater tasks execute,
      // so the returned VBox still holds them until then.
      removeTrashButtonsLayout(keyboardArea);
    }
    return keyboardArea;
  }

  /**
   * Remove botoes cadastrados que nao possuem uma key associada a eles
   *
   * @param keyboardArea
   */
  private void removeTrashButtonsLayout(final VBox keyboardArea) {
    // Removal is deferred with runLater instead of happening inside the loop, which would change
    // each children list while it is being iterated.
    for (final Node hbox : keyboardArea.getChildren()) {

      final HBox hboxRow = (HBox) hbox;
      for (final Node keyButton : hboxRow.getChildren()) {
        if (((TouchKeyboardKey) keyButton).getKey() == null || !((TouchKeyboardKey) keyButton).isVisible()) {
          // executa apenas quando a renderizacao do componente de UI
          // finalizar
          Platform.runLater(new Runnable() {
            public void run() {
              hboxRow.getChildren().remove(keyButton);
            }
          });
        }
      }
    }
  }

  /**
   * @param layoutId
   *          ID do layout que sera carregado para renderizacao. Permite multiplos layouts em um arquivo de configuracao.
   * @return verifica arquivo de configuracao e retorna todos os botoes da key com suas respectivas configuracao e definicoes.
   */
  @SuppressWarnings("restriction")
  public Pane getLayoutAsGridPane(String layoutId) {
    Layout layout = configuration.getLayout(layoutId);
    keyboardArea = null;

    if (layout != null) {

      if (keyboardArea == null) {
        keyboardArea = new Pane();
        // The Pane's own handler forwards key presses to the keyboard even when the Pane is
        // embedded outside drawLayout's scene.
        keyboardArea.addEventHandler(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
          public void handle(KeyEvent event) {
            keyboard.handleKeyEvent(event);
          }
        });
      } else {
        keyboardArea.getChildren().clear();
      }

      // One row constraint and one column constraint object are shared by all pages; each page
      // holds a single entry, which GridPane applies to its row 0 and column 0.
      RowConstraints rowConstraint = new RowConstraints();
      rowConstraint.setVgrow(Priority.SOMETIMES);

      ColumnConstraints columnConstraint = new ColumnConstraints();
      columnConstraint.setHgrow(Priority.SOMETIMES);

      // Define a quantidade de paginas
      int pages = 1;
      // Page count is columns divided by visibleColumns, rounded up, so 10 columns with 4 visible
      // gives 3 pages; visibleColumns must be positive, or the division throws.
      pages = new BigDecimal(layout.getColumns()).divide(new BigDecimal(layout.getVisibleColumns()), 0, RoundingMode.UP).intValue();

      // Divide os botoes em paginas.
      GridPane layoutPages[] = new GridPane[pages];

      // Linha x Coluna
      TouchKeyboardKey keyboardKeys[][] = new TouchKeyboardKey[layout.getRows()][layout.getColumns()];

      // Renderiza todos os botoes na matriz, posicionando-os na posicao
      // exata.
      for (int column = 0; column < layout.getColumns(); column++) {

        GridPane keyboardPage = null;
        // Integer division gives a column's page, so column 5 with 4 visible columns is page 1;
        // the quotient is already whole, so the MathContext leaves indexes below 100 unchanged.
        int pageIndex = new BigDecimal(column / layout.getVisibleColumns(), new MathContext(2, RoundingMode.UP))
            .intValue();

        // Columns are visited in ascending order, so pageIndex is either an existing child or
        // exactly the next one; a new page is appended to the Pane and stored at the same index in
        // layoutPages.
        if (pageIndex < keyboardArea.getChildren().size()) {
          keyboardPage = (GridPane) keyboardArea.getChildren().get(pageIndex);
        } else {
          keyboardPage = new GridPane();
          keyboardPage.setGridLinesVisible(false);
          keyboardPage.setPadding(new Insets(3, 3, 3, 3));
          keyboardPage.setPrefSize(layout.getWidth(), layout.getHeight());
          keyboardPage.getRowConstraints().add(rowConstraint);
          keyboardPage.getColumnConstraints().add(columnConstraint);

          keyboardArea.getChildren().add(keyboardPage);
          layoutPages[pageIndex] = keyboardPage;
        }

        for (int row = 0; row < layout.getRows(); row++) {

          final TouchKeyboardKey keyboardKey = new TouchKeyboardKey(keyboard);
          keyboardKey.setTextAlignment(TextAlignment.CENTER);
          keyboardKey.setWrapText(true);
          keyboardKey.setTextOverrun(OverrunStyle.CLIP);
          keyboardKey.setFocusTraversable(false);
          // Each cell is sized to one visible slot; an 800-wide layout with 10 visible columns
          // gives 80 per key before margins.
          keyboardKey.setPrefSize(layout.getWidth() / layout.getVisibleColumns(),
              layout.getHeight() / layout.getVisibleRows());

          // Cells keep their column index across the whole layout rather than a column counted
          // within the page.
          keyboardPage.add(keyboardKey, column, row);
          GridPane.setMargin(keyboardKey, new Insets(3, 3, 3, 3));
          keyboardKeys[row][column] = keyboardKey;

        }

      }

      // Obtem todas as keys definidas
      Iterator<Key> iterator = layout.getKeys().iterator();

      while (iterator.hasNext()) {
        Key key = iterator.next();

        final TouchKeyboardKey keyboardKey = keyboardKeys[key.getRow()][key.getColumn()];

        keyboardKey.setKey(key);
        keyboardKey.setId(key.getId());
        // The key's style id value is applied as the inline style.
        keyboardKey.setStyle(key.getStyleId());
        keyboardKey.setText(key.getLabel());
        keyboardKey.setVisible(key.isVisible());
        keyboardKey.setDisable(key.isDisable());

        // Disabled keys get no handlers at all.
        if (!key.isDisable()) {
          switch (key.getType()) {
          case FORWARD:
            keyboardKey.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
              public void handle(ActionEvent event) {
                // Uses this build's layoutPages array and the shared currentPageIndex.
                navigateToPage(keyboardKey.getKey().getType(), layoutPages);
              }
            });
            break;
          case BACKWARD:
            keyboardKey.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
              public void handle(ActionEvent event) {
                navigateToPage(keyboardKey.getKey().getType(), layoutPages);
              }
            });
            break;
          default:
            keyboardKey.initializeEventHandlers();
          }
        }
      }

      // toFront puts page 0 on top of the overlapping pages and also moves it to the end of the
      // children list, which drawLayout relies on.
      layoutPages[0].toFront();
      currentPageIndex = 0;
    } else {
      logger.debug("Nenhum elemento ser recuperado. Layout atual: " + layout);
    }

    return keyboardArea;
  }

  public Pane getLayoutAsGridPane() {
    return this.getLayoutAsGridPane(currentLayoutId);
  }

  public Pane getLayoutAsPane() {
    return this.getLayoutAsPane(currentLayoutId);
  }

  /**
   * @param layoutId
   *          ID do layout
   * @param keyId
   *          ID do key
   * @return um unico botao/Key com as caracteristicas definidas no arquivo de configuracao.
   */
  public Button getKeyAsButton(String layoutId, String keyId) {
    Button button = null;
    Layout layout = configuration.getLayout(layoutId);

    if (layout != null) {

      // Obtem todas as keys definidas
      Iterator<Key> iterator = layout.getKeys().iterator();

      while (iterator.hasNext()) {
        Key key = iterator.next();

        // Retorna o botao correto caso o id da key seja igual ao id fornecido
        if (key != null && key.getId() != null && key.getId().equalsIgnoreCase(keyId)) {
          final TouchKeyboardKey keyboardKey = new TouchKeyboardKey(keyboard);
          keyboardKey.setWrapText(true);
          keyboardKey.setTextAlignment(TextAlignment.CENTER);
          keyboardKey.setTextOverrun(OverrunStyle.CLIP);
          keyboardKey.setFocusTraversable(false);
          keyboardKey.setPrefSize(layout.getWidth() / layout.getVisibleColumns(),
              layout.getHeight() / layout.getVisibleRows());

          keyboardKey.setKey(key);
          keyboardKey.setId(key.getId());
          keyboardKey.setStyle(key.getStyleId());
          keyboardKey.setText(key.getLabel());
          keyboardKey.setDisable(key.isDisable());
          keyboardKey.setVisible(key.isVisible());

          keyboardKey.addEventHandler(ActionEvent.ACTION, keyboard);

          button = keyboardKey;
        }

        else {
          logger.debug("Button no ser retornado. KeyId " + keyId);
        }
      }

    } else {
      logger.debug("Button no ser retornado. Layout atual: " + layout);
    }

    return button;
  }

  /**
   * Moves one page and raises it; at either end the call does nothing, so FORWARD on page 2 of 3
   * pages stays on page 2.
   */
  private void navigateToPage(KeyType keyType, GridPane[] layoutPages) {

    switch (keyType) {
    case FORWARD:
      if (currentPageIndex < layoutPages.length - 1) {
        currentPageIndex++;
        layoutPages[currentPageIndex].toFront();
      }
      break;
    case BACKWARD:
      if (currentPageIndex > 0) {
        currentPageIndex--;
        layoutPages[currentPageIndex].toFront();
      }
      break;
    default:
      break;
    }

  }

  /**
   * Any layout id without UPPERCASE, numeric ones included, switches to QWERTY_UPPERCASE;
   * showForInputControl is then called after the change.
   */
  private void changeLayoutAlfaNumeric(String currentLayout) {

    if (currentLayout.contains("UPPERCASE")) {
      keyboard.setLayout("QWERTY_LOWERCASE");
    } else {
      keyboard.setLayout("QWERTY_UPPERCASE");
    }

    keyboard.showForInputControl();

  }

  /**
   * NUMERIC layouts go to QWERTY_LOWERCASE and every other layout goes to QWERTY_NUMERIC.
   */
  private void switchLayoutAlfaNumeric(String currentLayout) {

    if (currentLayout.contains("NUMERIC")) {
      keyboard.setLayout("QWERTY_LOWERCASE");
    } else {
      keyboard.setLayout("QWERTY_NUMERIC");
    }

    keyboard.showForInputControl();

  }

  public int getCoordenadaX() {
    return coordenadaX;
  }

  public void setCoordenadaX(int coordenadaX) {
    this.coordenadaX = coordenadaX;
  }

  public int getCoordenadaY() {
    return coordenadaY;
  }

  public void setCoordenadaY(int coordenadaY) {
    this.coordenadaY = coordenadaY;
  }

  public boolean isPopupNewStageMode() {
    return popupNewStageMode;
  }
}
