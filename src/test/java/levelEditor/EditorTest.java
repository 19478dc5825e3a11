/*
 * Drives the level editor through TestApp's scripted input. Each test starts the whole game in a
 * 1200 x 600 window, opens an EditorController on a blank or given level, then feeds key holds,
 * clicks and dialog answers while rendering frames by hand. The helpers build on one another:
 * click spends two frames, withKey wraps clicks in a held key, and export presses S with a queued
 * name, then reads the written JSON back into a LevelModel. Assertions read either that exported
 * level or the editor's objects list.
 */
package levelEditor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.File;

import ralrenex.oscar.Enemy;
import ralrenex.oscar.GameCanvas;
import ralrenex.oscar.LevelModel;
import ralrenex.oscar.Obstacle;
import ralrenex.oscar.TestApp;
import ralrenex.oscar.object.PolygonObject;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The level editor in a 1200 x 600 window, on content loaded as the game loads it, driven with
 * scripted keys, clicks and dialog answers. Pixel (x, y) from the top left is world x / 50; lane 0
 * is at y 550, lane 1 at 490, lane 2 at 430.
 */
class EditorTest {
	TestApp app;
	EditorController editor;
	File home;

	@BeforeEach
	void start() {
		app = TestApp.startGame(1200, 600);
		home = new File("target/editor-home");
		home.mkdirs();
		// user.home is pointed under target because export looks for the written file in home.
		System.setProperty("user.home", home.getAbsolutePath());
	}

	/** Opens the editor as EditorRoot does when its file chooser is cancelled */
	void openBlank(String... answers) {
		// Answers are queued before the editor is made because its dialogs take them in order;
		// with none queued, each dialog is cancelled.
		app.answers.addAll(java.util.List.of(answers));
		editor = new EditorController();
		show();
	}

	void show() {
		editor.setCanvas(new GameCanvas());
		editor.reset();
		editor.setScreenListener((screen, code) -> { });
		frame();
	}

	void frame() {
		editor.render(1 / 60f);
	}

	/** Presses and releases the left button at a pixel, two frames */
	void click(int x, int y) {
		app.mouseX = x;
		app.mouseY = y;
		app.leftButton = true;
		// Both the touchDown event and the polled left button are set, so the press is seen either
		// way; the second frame, with the button up, ends the click.
		app.processor.touchDown(x, y, 0, Input.Buttons.LEFT);
		frame();
		app.leftButton = false;
		frame();
	}

	/** Holds a key while clicking at the given pixels */
	void withKey(int key, int... pixels) {
		app.keys.add(key);
		// The key gets a frame of its own before the clicks and another after its release, so
		// neither edge shares a frame with a click.
		frame();
		for (int i = 0; i < pixels.length; i += 2) {
			click(pixels[i], pixels[i + 1]);
		}
		app.keys.remove(key);
		frame();
	}

	/** Exports under the given name and reads the file back into a level, or null without one */
	LevelModel export(String name) {
		// The name is queued before S is pressed so that the save dialog takes it; if no dialog
		// asks, the name stays in the queue.
		app.answers.add(name);
		app.keys.add(Input.Keys.S);
		frame();
		app.keys.remove(Input.Keys.S);
		frame();
		File file = new File(home, name + ".JSON");
		if (!file.exists()) {
			return null;
		}
		LevelModel level = new LevelModel(new FileHandle(file));
		level.reset();
		return level;
	}

	@Test
	void aBlankLevelIsBuiltScrolledExportedAndReadBack() {
		openBlank("3", "60");
		// By the pixel rule, 600 across is x 12 and y 490 is lane 1, so the Q enemy is expected at
		// x 12 in lane 1. The W drag from 200 to 400 in lane 0 gives an obstacle starting at x 4.
		withKey(Input.Keys.Q, 600, 490);
		withKey(Input.Keys.W, 200, 550, 400, 550);
		withKey(Input.Keys.E, 300, 430, 500, 430);
		withKey(Input.Keys.R, 850, 430);
		withKey(Input.Keys.T, 100, 550);
		// Holding the mouse near the right edge for ten frames scrolls the view; the positions
		// asserted below still match the pixels clicked before it.
		app.mouseX = 1190;
		for (int i = 0; i < 10; i++) {
			frame();
		}
		app.mouseX = 600;
		LevelModel level = export("built");
		assertEquals(3, level.getNumLanes());
		assertEquals(60, level.getLaneLength());
		assertEquals(2, level.getSpawnPos().x, 0.01);
		assertEquals(2, level.getWinTile().getLane());
		assertEquals(17, level.getWinTile().getX(), 0.01);
		assertEquals(4, level.getObstacles(0).get(0).getMinX(), 0.01);
		assertEquals(6, level.getSurfaces().get(2).get(0).getMinX(), 0.01);
		Enemy enemy = level.getEnemies().get(0);
		assertEquals(12, enemy.getX(), 0.01);
		assertEquals(1, enemy.getLane());
	}

	@Test
	void cancelledDialogsGiveFourLanesOfLengthForty() {
		openBlank();
		// With both dialogs cancelled, only four lane markers exist, and the first is 40 wide, the
		// default length.
		assertEquals(4, editor.objects.size(), "the lane markers alone");
		assertEquals(40, ((PolygonObject) editor.objects.getFirst()).getWidth());
	}

	@Test
	void aLaneCountThatIsNoNumberGivesFourLanes() {
		// "four" is not a number, so the lane count falls back to 4, while "60" still sets the
		// length.
		openBlank("four", "60");
		assertEquals(4, editor.objects.size(), "the lane markers alone");
		assertEquals(60, ((PolygonObject) editor.objects.getFirst()).getWidth());
	}

	@Test
	void framesMakeNoNewTextures() {
		openBlank();
		int textures = Texture.getNumManagedTextures();
		for (int i = 0; i < 10; i++) {
			frame();
		}
		assertEquals(textures, Texture.getNumManagedTextures());
	}

	@Test
	void theGamepadsAAndAClickDelete() {
		// The manager must be preferred before startGame, so a second application is started
		// inside the try; finally clears the static pad state for later tests.
		Controllers.preferredManager = TestApp.Pad.class.getName();
		try {
			app = TestApp.startGame(1200, 600);
			openBlank();
			withKey(Input.Keys.W, 200, 550, 400, 550);
			// The four lane markers plus the obstacle make five; the click at 300, inside the
			// obstacle's span of 200 to 400, deletes it while pad A is held.
			assertEquals(5, editor.objects.size());
			TestApp.padA = true;
			click(300, 550);
			assertEquals(4, editor.objects.size(), "the lane markers alone");
		} finally {
			Controllers.preferredManager = null;
			TestApp.padA = false;
		}
	}

	@Test
	void aLevelWithoutSpawnOrWinTileIsNotWritten() {
		openBlank();
		withKey(Input.Keys.R, 850, 430);
		// Only the win tile is placed and there is no spawn, so no file is written and export
		// returns null.
		assertNull(export("invalid"));
		assertEquals("invalid", app.answers.poll(), "no name was asked");
	}

	@Test
	void editsSnapDeleteAndTurnAtWaypoints() {
		LevelModel level = new LevelModel(true);
		level.setNumLanes(3);
		level.setLaneLength(40);
		editor = new EditorController(level);
		show();
		// Pixel 8 is x 0.16 and snaps to 0. Pixel 410 is x 8.2 and snaps to 8, the end of the lane
		// 0 obstacle drawn to pixel 400.
		withKey(Input.Keys.W, 8, 550, 400, 550);
		withKey(Input.Keys.W, 410, 490, 500, 490);
		assertEquals(0, level.getObstacles(0).get(0).getMinX(), "snapped to the lane's start");
		Obstacle second = level.getObstacles(1).get(0);
		assertEquals(8, second.getMinX(), 0.01, "snapped to the edge in the lane beside it");

		// Pixel 450 is x 9, inside the lane 1 obstacle, so the Space click removes it from both
		// the level and the editor.
		withKey(Input.Keys.SPACE, 450, 490);
		assertTrue(level.getObstacles(1).isEmpty());
		assertFalse(editor.objects.contains(second));

		withKey(Input.Keys.Q, 600, 490);
		Enemy enemy = level.getEnemies().get(0);
		app.keys.add(Input.Keys.A);
		click(600, 490);
		app.processor.touchUp(600, 490, 0, Input.Buttons.LEFT);
		click(700, 490);
		// The waypoint is clicked at 700 (x 14) and released at 660, 400: 40 pixels left but 90
		// up, so the drag reads as up.
		app.processor.touchUp(660, 400, 0, Input.Buttons.LEFT);
		frame();
		assertEquals(1, enemy.getWaypoints().size());
		Enemy.Waypoint waypoint = enemy.getWaypoints().get(0);
		assertEquals(Enemy.Direction.up, waypoint.dir, "the drag went mostly up");
		assertEquals(14, waypoint.location.x, 0.01);
		assertEquals(1, waypoint.location.y);
	}
}
