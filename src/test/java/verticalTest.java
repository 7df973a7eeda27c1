/*
 * Tests drive the vertical applet the way a player would. Each test launches it through AppletHost
 * and waits for the dealing thread to end. It then writes known cards straight into the board
 * arrays and clicks at computed pixel positions. The tests read the board this way: ba[0][i] holds
 * the card count of column i and ba[j][i] its cards from the top, ho the nine home slots, dinum
 * the cards removed and di the last pair removed. lay, mouse and press run their work on the event
 * thread through invokeAndWait. In these layouts, cards 13 apart, such as 1 and 14, make a pair.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;

// The game as a player meets it: started by the stand-in host, driven by mouse and button events.
public class verticalTest {

  /**
   * A fresh applet for each test, read from AppletHost.game once main has returned.
   */
  vertical game;

  @Before
  public void start() throws Exception {
    // main stores the applet only after start returns, so game can be read on the next line.
    AppletHost.main(new String[0]);
    game = AppletHost.game;
    waitFor(() -> game.th == null);   // run() stops its thread once the cards are cut and dealt
  }

  @Test
  public void startLoadsTheArtAndDealsAWholeBoard() throws Exception {
    assertFalse(game.mt.isErrorAny());
    // board() steps from column to column by cdw, so the clicks depend on this width.
    assertEquals(72, vertical.cdw);
    assertEquals(96, vertical.cdh);
    assertTrue(vertical.backmax >= 2);
    assertWholeDeal();

    game.stop();    // as a browser does when the page is left and shown again
    game.start();
    waitFor(() -> game.th == null);
    assertEquals(2, game.mtnum);    // no congratulation over an unfinished board
  }

  @Test
  public void startButtonDealsAnewAfterAPairWasRemoved() throws Exception {
    // Only 1 and 14 pair here. After the start button, assertWholeDeal expects di back at {0, 0}
    // and dinum back at 0.
    lay(new int[][] {{1}, {14}, {2}, {3}, {4}, {5}, {6}}, 7, 8, 9, 10, 11, 12, 13, 0, 0);
    column(0);
    column(1);
    assertArrayEquals(new int[] {1, 14}, game.di);
    press(game, "開　始");
    assertWholeDeal();
  }

  @Test
  public void aPairOfOneRankIsRemovedAndMistakesAreNot() throws Exception {
    // 15 cards lie out (8 in columns, 7 at home), so dinum starts at 37. The pair of 1 (bottom of
    // column 0) and 14 (home slot 0) brings it to 39.
    lay(new int[][] {{5, 1}, {27}, {2}, {3}, {4}, {6}, {7}}, 14, 8, 9, 10, 11, 12, 13, 0, 0);
    column(0);
    column(2);    // another rank: the selection is cleared
    assertFalse(game.chofl);
    column(0);
    column(0);    // the same card again: deselected
    assertFalse(game.chofl);
    // A press and a release 8 pixels apart, with no click event, over the last card of column 0.
    mouse(MouseEvent.MOUSE_PRESSED, board(game.bax, 0), last(0), MouseEvent.BUTTON1);
    mouse(MouseEvent.MOUSE_RELEASED, board(game.bax, 0) + 8, last(0), MouseEvent.BUTTON1);
    assertFalse(game.chofl);    // moved more than 7 pixels: no click
    // None of the misses removed a card.
    assertEquals(37, game.dinum);

    column(0);
    home(0);
    assertArrayEquals(new int[] {1, 14}, game.di);
    // Only the 5 is left in column 0, and home slot 0 is emptied.
    assertEquals(1, game.ba[0][0]);
    assertEquals(0, game.ho[0]);
    assertEquals(39, game.dinum);
  }

  @Test
  public void sameColourRuleMatchesSuitsZeroAndTwoOnly() throws Exception {
    // bafl is static, so its value outlives this test's applet.
    vertical.bafl = 1;
    lay(new int[][] {{1}, {14}, {27}, {2}, {3}, {4}, {5}}, 6, 7, 8, 9, 10, 11, 12, 13, 0);
    column(0);
    // Under this rule 1 and 14 stay, so column 1 still holds its 14.
    column(1);
    assertEquals(1, game.ba[0][1]);
    column(0);
    // 1 and 27 are removed, which leaves column 1 untouched.
    column(2);
    assertArrayEquals(new int[] {1, 27}, game.di);
    assertEquals(1, game.ba[0][1]);
  }

  @Test
  public void endCheckShowsWhenNoPairIsLeftOnlyWhenSwitchedOn() throws Exception {
    int[][] columns = {{1}, {14}, {2}, {3}, {4}, {5}, {6}};
    lay(columns, 7, 8, 9, 10, 11, 12, 13, 0, 0);
    column(0);
    column(1);
    // With msgfl as it stands, finishfl stays false even though 2 to 13 hold no pair.
    assertFalse(game.finishfl);

    // msgfl is static too; the same layout is then laid again on the same applet.
    vertical.msgfl = false;
    lay(columns, 7, 8, 9, 10, 11, 12, 13, 0, 0);
    column(0);
    column(1);
    assertArrayEquals(new int[] {1, 14}, game.di);
    assertTrue(game.finishfl);
  }

  @Test
  public void clearingTheBoardRunsTheCongratulation() throws Exception {
    // Only the pair is left, so lay sets dinum to 50.
    lay(new int[][] {{1}, {14}, {}, {}, {}, {}, {}}, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    column(0);
    column(1);
    assertEquals(52, game.dinum);
    // waitFor fails after about 10 seconds if mtnum never reaches 17.
    waitFor(() -> game.mtnum == 17);
    assertTrue(game.finishfl);
  }

  @Test
  public void settingsDialogAppliesResetsAndCancels() throws Exception {
    SetVrt dialog = settings();
    press(dialog, "戻　る");
    press(dialog, "戻　る");    // wraps below the first back
    press(dialog, "同色同位札");
    press(dialog, "表示しない");
    press(dialog, "実　　　行");
    // settings() emptied column 0, so a count above 0 shows that the apply dealt a fresh board.
    waitFor(() -> game.ba[0][0] > 0);
    // Two steps back from back 1 wrap around: 1, then 0, then backmax - 1.
    assertEquals(vertical.backmax - 1, vertical.backnum);
    assertEquals(1, vertical.bafl);
    assertFalse(vertical.msgfl);

    dialog = settings();
    press(dialog, "進　む");    // wraps past the last back
    press(dialog, "実　　　行");
    waitFor(() -> game.ba[0][0] > 0);
    assertEquals(0, vertical.backnum);

    // 既定値 applies the defaults without 実行: back 1, msgfl true and bafl 0.
    press(settings(), "既定値");
    waitFor(() -> game.ba[0][0] > 0);
    assertEquals(1, vertical.backnum);
    assertTrue(vertical.msgfl);
    assertEquals(0, vertical.bafl);

    dialog = settings();
    press(dialog, "戻　る");
    press(dialog, "同色同位札");
    press(dialog, "表示しない");
    press(dialog, "キャンセル");
    waitFor(() -> dialogShown() == null);
    // Events queued before this empty task run first, so a late deal would show up in ba[0][0].
    EventQueue.invokeAndWait(() -> {});
    assertEquals(0, game.ba[0][0]);    // not dealt anew
    assertEquals(1, vertical.backnum);
    assertTrue(vertical.msgfl);
    assertEquals(0, vertical.bafl);
  }

  @Test
  public void hintMarksACardThatHasAPartner() throws Exception {
    // The only pair lies on the home row, slots 0 and 1.
    lay(new int[][] {{2}, {3}, {4}, {5}, {6}, {7}, {8}}, 1, 14, 9, 10, 11, 12, 13, 0, 0);
    hint();
    assertTrue(game.chofl);
    // bfpl 2 with bfx 0 marks home slot 0; further down, bfpl 1 marks a column.
    assertEquals(2, game.bfpl);
    assertEquals(0, game.bfx);
    // One click on the partner completes the pair that the hint selected, taking dinum from 38 to
    // 40.
    home(1);
    assertArrayEquals(new int[] {1, 14}, game.di);
    assertEquals(40, game.dinum);

    // After the hint, the player's own pick stands.
    lay(new int[][] {{2}, {15}, {3}, {16}, {4}, {5}, {6}}, 7, 8, 9, 10, 11, 12, 13, 0, 0);
    column(2);
    column(3);
    assertArrayEquals(new int[] {3, 16}, game.di);

    // The only pair is columns 1 and 2, after the empty column 0.
    lay(new int[][] {{}, {2}, {15}, {3}, {4}, {5}, {6}}, 7, 8, 9, 10, 11, 12, 13, 0, 0);
    hint();
    assertTrue(game.chofl);
    // The empty column 0 is passed over, and bfx 1 marks the 2 in column 1.
    assertEquals(1, game.bfpl);
    assertEquals(1, game.bfx);
    column(2);
    assertArrayEquals(new int[] {2, 15}, game.di);
    // Both columns are now empty.
    assertEquals(0, game.ba[0][1] + game.ba[0][2]);
  }

  // Lays out known cards: each column top to bottom, then the 9 home slots (0 for empty).
  void lay(int[][] columns, int... home) throws Exception {
    // Runs on the event thread so the applet's event handling does not see a half-written board.
    EventQueue.invokeAndWait(() -> {
      int n = 0;
      for (int i = 0; i < 7; i++) {
        // Row 0 holds each column's count, and its cards go in rows 1 onward.
        game.ba[0][i] = columns[i].length;
        for (int j = 0; j < columns[i].length; j++) game.ba[j + 1][i] = columns[i][j];
        n += columns[i].length;
      }
      for (int i = 0; i < 9; i++) {
        game.ho[i] = home[i];
        if (home[i] > 0) n++;
      }
      // Every card not laid out counts as removed, e.g. 14 cards laid gives dinum 38.
      game.dinum = 52 - n;
      // Clears any earlier selection, so the next click selects.
      game.chofl = false;
    });
  }

  void hint() throws Exception {
    for (int i = 0; i < 2; i++) click(game.allx + 12, 5, MouseEvent.BUTTON3);
  }

  void column(int i) throws Exception {
    click(board(game.bax, i), last(i), MouseEvent.BUTTON1);
  }

  int last(int i) {
    // Aims 10 pixels into the bottom card: zy + bay, plus h for each card above it; with 3 cards
    // that is two steps of h.
    return game.zy + game.bay + game.h * (game.ba[0][i] - 1) + 10;
  }

  void home(int i) throws Exception {
    // All home slots share one row at hoy.
    click(board(game.hox, i), game.zy + game.hoy + 10, MouseEvent.BUTTON1);
  }

  int board(int left, int i) {
    // Columns and slots lie cdw + w apart, and the extra 10 keeps the click inside the card's left
    // edge.
    return game.zx + left + (vertical.cdw + game.w) * i + 10;
  }

  void click(int x, int y, int button) throws Exception {
    mouse(MouseEvent.MOUSE_PRESSED, x, y, button);
    mouse(MouseEvent.MOUSE_RELEASED, x, y, button);
    // Sends all three events at one spot, as a real click does; the drag in the mistakes test
    // sends only the first two.
    mouse(MouseEvent.MOUSE_CLICKED, x, y, button);
  }

  void mouse(int id, int x, int y, int button) throws Exception {
    // dispatchEvent inside invokeAndWait finishes handling the event before mouse returns;
    // modifiers are 0 and the click count is 1.
    EventQueue.invokeAndWait(() -> game.dispatchEvent(
        new MouseEvent(game, id, System.currentTimeMillis(), 0, x, y, 1, false, button)));
  }

  // Opens the settings dialog over a board whose column 0 is emptied, so a new deal shows.
  SetVrt settings() throws Exception {
    // Emptying column 0 first lets callers spot the deal that follows an apply.
    game.ba[0][0] = 0;
    // Uses invokeLater so the test thread does not wait on the button's handling; it polls for the
    // dialog instead.
    EventQueue.invokeLater(() -> game.setbt.dispatchEvent(
        new ActionEvent(game.setbt, ActionEvent.ACTION_PERFORMED, "")));
    waitFor(() -> dialogShown() != null);
    return dialogShown();
  }

  static SetVrt dialogShown() {
    for (Window window : Window.getWindows()) {
      // Only a dialog that is showing counts, so a closed one reads as null.
      if (window instanceof SetVrt && window.isShowing()) return (SetVrt) window;
    }
    return null;
  }

  // Presses the button, or ticks the checkbox, of that label.
  static void press(Container container, String label) throws Exception {
    // Searches only the direct children and acts on every component that carries the label.
    for (Component c : container.getComponents()) {
      if (c instanceof Button && ((Button) c).getLabel().equals(label)) {
        EventQueue.invokeAndWait(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, label)));
      } else if (c instanceof Checkbox && ((Checkbox) c).getLabel().equals(label)) {
        // setState changes the box without firing an item event, so the dialog sees the change
        // only when it reads the state.
        EventQueue.invokeAndWait(() -> ((Checkbox) c).setState(true));
      }
    }
  }

  void assertWholeDeal() {
    // Index 0 gathers the empty home slots and is never checked.
    int[] seen = new int[53];
    for (int i = 0; i < 7; i++) {
      // Column 3 gets 7 cards and the others 6 each: 43 cards plus the 9 home slots make 52.
      assertEquals(i == 3 ? 7 : 6, game.ba[0][i]);
      for (int j = 1; j <= game.ba[0][i]; j++) seen[game.ba[j][i]]++;
    }
    for (int card : game.ho) seen[card]++;
    for (int card = 1; card <= 52; card++) assertEquals(1, seen[card]);
    assertEquals(0, game.dinum);
    assertArrayEquals(new int[] {0, 0}, game.di);
  }

  static void waitFor(BooleanSupplier state) throws Exception {
    for (int i = 0; !state.getAsBoolean(); i++) {
      // 1000 polls of 10 ms each, so it fails after about 10 seconds.
      assertTrue(i < 1000);
      Thread.sleep(10);
    }
  }

}
