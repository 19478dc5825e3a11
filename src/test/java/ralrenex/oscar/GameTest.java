/*
 * Runs the whole game through TestApp at 1280 x 720. Each test starts at the menu with a fresh
 * score file. It then clicks menu pixels, holds keys for counted frames, and checks GDXRoot's
 * current screen, MenuScreen's static state and Serializer's scores.
 */
package ralrenex.oscar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The game as GDXRoot joins it: the loading screen, the menu, its high scores and a level played
 * to its win with scripted keys.
 */
class GameTest {
	GDXRoot root;
	TestApp app;
	FileHandle scores;

	@BeforeEach
	void start() {
		app = TestApp.startGame(1280, 720);
		root = (GDXRoot) app.getApplicationListener();
		// startGame deletes this file before create, so whatever is read from it here was written
		// by the game's own start.
		scores = Gdx.files.local(Serializer.HIGH_SCORE_PATH);
	}

	@Test
	void startShowsMenuAndMakesScoreFile() throws Exception {
		assertSame(MenuScreen.instance, root.getScreen());
		JSONArray board = (JSONArray) new JSONParser().parse(scores.readString());
		// The new board has 19 rows of five entries each.
		assertEquals(19, board.size());
		for (Object level : board) {
			assertEquals(5, ((JSONArray) level).size());
		}
	}

	@Test
	void levelOneIsWonUnderTheTypedNameThenLevelTwoStarts() {
		// The name is typed before the start click at 640, 165, so the win is recorded as Ann.
		MenuScreen.instance.nameInput.setText("Ann");
		app.click(640, 165);
		LevelController level = (LevelController) root.getScreen();
		// RIGHT stays held throughout, and each single-frame UP or DOWN switches lane at a counted
		// moment; 456 frames at 60 a second make 7.6 seconds, inside the 7100 to 7700 that the
		// time check below allows.
		app.keys.add(Input.Keys.RIGHT);
		app.frames(40);
		app.hold(Input.Keys.DOWN, 1);
		app.frames(109);
		app.hold(Input.Keys.UP, 1);
		app.frames(104);
		app.hold(Input.Keys.UP, 1);
		app.frames(119);
		app.hold(Input.Keys.DOWN, 1);
		app.frames(80);
		app.keys.clear();
		// The win message keeps this level on screen; 100 more frames move to the next level,
		// index 1.
		assertSame(level, root.getScreen(), "the win message shows first");
		app.frames(100);
		assertNotSame(level, root.getScreen());
		assertTrue(root.getScreen() instanceof LevelController);
		assertEquals(1, MenuScreen.instance.getChosenLevel());
		Serializer.Score best = Serializer.scoreToArray()[0][0];
		assertEquals("Ann", best.playerName);
		assertEquals(7400, best.time, 300);

		// Escape returns to the menu, whose reloaded highScores now put Ann first.
		app.hold(Input.Keys.ESCAPE, 1);
		assertSame(MenuScreen.instance, root.getScreen());
		assertEquals("Ann", MenuScreen.highScores.get(0).get(0)[0].playerName);
	}

	@Test
	void highScoresShowUntilAKeyOrAClickThenQuitExits() {
		// 585, 628 opens the score board, which takes the input until a key or a click closes it.
		app.click(585, 628);
		assertSame(MenuScreen.instance, app.processor, "the board takes the input");
		assertEquals(19, MenuScreen.highScores.stream().mapToInt(List::size).sum());
		app.frames(1);
		app.processor.keyTyped('x');
		assertNotSame(MenuScreen.instance, app.processor);
		app.click(585, 628);
		// This click lands on the start pixel but only closes the board, so no level is chosen.
		app.click(640, 165);
		assertNotSame(MenuScreen.instance, app.processor, "the click closed the board");
		assertSame(MenuScreen.instance, root.getScreen(), "and chose no level");
		app.click(695, 628);
		assertFalse(app.isRunning());
	}

	@Test
	void theLastLevelWonReturnsToTheMenu() {
		// Index 17 is the file l18. The first exitScreen leaves the menu for that level, and code
		// 1 from that last level returns to the menu.
		MenuScreen.instance.chosenLevel = 17;
		MenuScreen.instance.levelChosen = true;
		app.frames(1);
		root.exitScreen(root.getScreen(), 1);
		assertEquals("levels/l18.JSON", MenuScreen.instance.getPath());
		root.exitScreen(root.getScreen(), 1);
		assertSame(MenuScreen.instance, root.getScreen());
	}

	@Test
	void scoreSlotsKeepTheBestFiveInOrder() {
		Serializer.Score[] row = new Serializer.Score[5];
		for (int i = 0; i < 5; i++) {
			row[i] = new Serializer.Score("P" + i, 10 * (i + 1));
		}
		// The row's times are 10 to 50. 25 fits after 10 and 20, so it goes to slot 2. The tie of
		// 20 goes after the existing 20, also slot 2, and 60 is slower than 50, so it gets -1.
		assertEquals(2, Serializer.checkForSlot(row, 25));
		assertEquals(2, Serializer.checkForSlot(row, 20), "a tie goes after the time it ties");
		assertEquals(-1, Serializer.checkForSlot(row, 60), "too slow for the board");
		// Inserting at slot 2 pushes P2 and P3 down one and drops P4.
		Serializer.shiftDown(row, 2, 25, "New");
		assertEquals("New", row[2].playerName);
		assertEquals("P2", row[3].playerName);
		assertEquals("P3", row[4].playerName);
		// An empty name reads as "Player" after one frame.
		MenuScreen.instance.nameInput.setText("");
		app.frames(1);
		assertEquals("Player", MenuScreen.getPlayerName());
	}
}
