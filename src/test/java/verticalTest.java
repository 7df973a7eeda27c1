import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;

// The game as a player meets it: started by the stand-in host, driven by mouse and button events.
public class verticalTest {

  vertical game;

  @Before
  public void start() throws Exception {
    AppletHost.main(new String[0]);
    game = AppletHost.game;
    waitFor(() -> game.th == null);   // run() stops its thread once the cards are cut and dealt
  }

  @Test
  public void startLoadsTheArtAndDealsAWholeBoard() {
    assertFalse(game.mt.isErrorAny());
    assertEquals(72, vertical.cdw);
    assertEquals(96, vertical.cdh);
    assertTrue(vertical.backmax >= 2);
    assertWholeDeal();
  }

  @Test
  public void hintMarksACardThatHasAPartner() throws Exception {
    // The only pair lies on the home row, slots 0 and 1.
    lay(new int[][] {{2}, {3}, {4}, {5}, {6}, {7}, {8}}, 1, 14, 9, 10, 11, 12, 13, 0, 0);
    hint();
    assertTrue(game.chofl);
    assertEquals(2, game.bfpl);
    assertEquals(0, game.bfx);
    home(1);
    assertArrayEquals(new int[] {1, 14}, game.di);
    assertEquals(40, game.dinum);

    // The only pair is columns 1 and 2, after the empty column 0.
    lay(new int[][] {{}, {2}, {15}, {3}, {4}, {5}, {6}}, 7, 8, 9, 10, 11, 12, 13, 0, 0);
    hint();
    assertTrue(game.chofl);
    assertEquals(1, game.bfpl);
    assertEquals(1, game.bfx);
    column(2);
    assertArrayEquals(new int[] {2, 15}, game.di);
    assertEquals(0, game.ba[0][1] + game.ba[0][2]);
  }

  // Lays out known cards: each column top to bottom, then the 9 home slots (0 for empty).
  void lay(int[][] columns, int... home) throws Exception {
    EventQueue.invokeAndWait(() -> {
      int n = 0;
      for (int i = 0; i < 7; i++) {
        game.ba[0][i] = columns[i].length;
        for (int j = 0; j < columns[i].length; j++) game.ba[j + 1][i] = columns[i][j];
        n += columns[i].length;
      }
      for (int i = 0; i < 9; i++) {
        game.ho[i] = home[i];
        if (home[i] > 0) n++;
      }
      game.dinum = 52 - n;
      game.chofl = false;
    });
  }

  void hint() throws Exception {
    for (int i = 0; i < 2; i++) click(game.allx + 12, 5, MouseEvent.BUTTON3);
  }

  void column(int i) throws Exception {
    click(board(game.bax, i), game.zy + game.bay + game.h * (game.ba[0][i] - 1) + 10, MouseEvent.BUTTON1);
  }

  void home(int i) throws Exception {
    click(board(game.hox, i), game.zy + game.hoy + 10, MouseEvent.BUTTON1);
  }

  int board(int left, int i) {
    return game.zx + left + (vertical.cdw + game.w) * i + 10;
  }

  void click(int x, int y, int button) throws Exception {
    mouse(MouseEvent.MOUSE_PRESSED, x, y, button);
    mouse(MouseEvent.MOUSE_RELEASED, x, y, button);
    mouse(MouseEvent.MOUSE_CLICKED, x, y, button);
  }

  void mouse(int id, int x, int y, int button) throws Exception {
    EventQueue.invokeAndWait(() -> game.dispatchEvent(
        new MouseEvent(game, id, System.currentTimeMillis(), 0, x, y, 1, false, button)));
  }

  void assertWholeDeal() {
    int[] seen = new int[53];
    for (int i = 0; i < 7; i++) {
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
      assertTrue(i < 1000);
      Thread.sleep(10);
    }
  }

}
