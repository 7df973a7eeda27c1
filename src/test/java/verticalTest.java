import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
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
