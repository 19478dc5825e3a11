/*
 * Each test writes a small level as JSON under target, loads it into a LevelModel and its own
 * LevelController, and makes that controller GDXRoot's screen. It then holds keys for counted
 * frames and checks the ostrich, the enemies and the model. play starts the application itself, so
 * every test calls it first.
 */
package ralrenex.oscar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.files.FileHandle;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The rules of a level, each played in a small level of three lanes, 30 long, with the ostrich
 * starting at x 2 in lane 0.
 */
class LevelRulesTest {
	TestApp app;
	LevelModel model;

	/** Starts the game, then plays a level with the given objects, as JSON with ' for " */
	void play(String obstacles, String surfaces, String enemies) {
		app = TestApp.startGame(1280, 720);
		GDXRoot root = (GDXRoot) app.getApplicationListener();
		FileHandle file = Gdx.files.local("target/test-level.JSON");
		// Every level has three lanes of length 30, a spawn at x 2 in lane 0 and the win tile at x
		// 28 in lane 2; single quotes become double quotes before writing.
		file.writeString(("{'laneLength':30.0,'scaleX':50.0,'scaleY':50.0,'lanes':3,'spawn':[2.0,0.0],"
				+ "'winTile':{'x':28.0,'lane':2,'laneWidth':1.2},'obstacles':[" + obstacles + "],'surfaces':["
				+ surfaces + "],'enemies':[" + enemies + "]}").replace('\'', '"'), false);
		model = new LevelModel(file);
		LevelController level = new LevelController(model);
		level.setCanvas(new GameCanvas());
		// GDXRoot listens to the level, so the level's exit requests reach it as they do in the
		// game.
		level.setScreenListener(root);
		level.reset();
		root.setScreen(level);
	}

	/** Returns a basic or chaser enemy in lane 0 facing left, as JSON */
	static String enemy(String type, String x, String waypoints) {
		return "{'x':" + x + ",'lane':0,'type':'" + type + "','dir':'left','faceRight':false,'waypoints':[" + waypoints + "]}";
	}

	@Test
	void obstaclesBlockRunningAndLaneSwitches() {
		// The lane 1 obstacle spans x 0 to 6, beside the ostrich at x 2, so UP is refused. The
		// lane 0 obstacle from x 9 stops the run between 7 and 9, past x 6, where UP then
		// succeeds.
		play("{'x':0.0,'lane':1,'length':6.0,'laneWidth':1.2},{'x':9.0,'lane':0,'length':3.0,'laneWidth':1.2}", "", "");
		Ostrich ostrich = model.getAvatar();
		app.hold(Input.Keys.UP, 1);
		assertEquals(0, ostrich.getLane(), "the obstacle in lane 1 is beside the ostrich");
		app.hold(Input.Keys.RIGHT, 120);
		assertTrue(ostrich.getX() < 9 && ostrich.getX() > 7, "the obstacle in lane 0 stops it at " + ostrich.getX());
		app.hold(Input.Keys.UP, 1);
		assertEquals(1, ostrich.getLane());
		assertEquals(LevelModel.laneToYPos(1), ostrich.getY(), 1e-4);

		// This is set only after the level's obstacles are built; a length of 1 still yields 8
		// floats, four corners.
		Obstacle.MAX_DIAMOND_LENGTH = 0;
		assertEquals(8, Obstacle.createVertices(1, LevelModel.LANE_WIDTH).length,
				"a short obstacle is a diamond, the first one made too");
	}

	@Test
	void anEnemyCatchesTheOstrichAndTheLevelRestarts() {
		// A basic enemy at x 6 faces the ostrich at x 2. It catches it within 110 frames, and 100
		// frames later a new avatar stands at the spawn x 2.
		play("", "", enemy("basic", "6.0", ""));
		Ostrich ostrich = model.getAvatar();
		app.frames(110);
		assertTrue(ostrich.isCaught());
		app.frames(100);
		assertNotSame(ostrich, model.getAvatar());
		assertFalse(model.getAvatar().isCaught());
		assertEquals(2, model.getAvatar().getX(), 1e-4);
	}

	@Test
	void aWaypointTurnsAnEnemyAcrossTheLanes() {
		// The enemy walks left from x 10 to the waypoint at x 6 in lane 0 and turns up, so by 170
		// frames it is at x 6 rising and 60 frames later it is in lane 1.
		play("", "", enemy("basic", "10.0", "{'x':6.0,'y':0.0,'dir':'up'}"));
		Enemy enemy = model.getEnemies().get(0);
		app.frames(170);
		assertEquals(6, enemy.getX(), 1e-3);
		assertTrue(enemy.getVY() > 0);
		app.frames(60);
		assertEquals(1, enemy.getLane());
	}

	@Test
	void aHiddenOstrichIsNeitherSeenNorCaught() {
		// The canStealth surface covers x 0 to 4 in lane 0, where SPACE hides the ostrich. The
		// chaser from x 12 walks past to below 1.5 at speed -2 without catching it.
		play("", "{'x':0.0,'lane':0,'length':4.0,'laneWidth':1.2,'type':'canStealth'}", enemy("chaser", "12.0", ""));
		Enemy chaser = model.getEnemies().get(0);
		app.hold(Input.Keys.SPACE, 330);
		assertTrue(chaser.getX() < 1.5, "the chaser walked past, to " + chaser.getX());
		assertFalse(model.getAvatar().isCaught());
		assertEquals(-2, chaser.getVX(), 1e-3, "it walks, it does not run");
	}

	@Test
	void theGamepadsAHidesTheOstrichOnGrass() {
		// The pad is set up before play because play starts the application that picks the
		// manager.
		Controllers.preferredManager = TestApp.Pad.class.getName();
		TestApp.padA = true;
		try {
			play("", "{'x':0.0,'lane':0,'length':4.0,'laneWidth':1.2,'type':'canStealth'}", "");
			app.frames(1);
			assertTrue(model.getAvatar().isHidden());
		} finally {
			Controllers.preferredManager = null;
			TestApp.padA = false;
		}
	}

	@Test
	void anEggStopsTheEnemyItHitsForAWhile() {
		// The enemy at x 6 faces right, away from the ostrich. After Z it is stopped by frame 40
		// and still at frame 160, then moves again by frame 220.
		play("", "", "{'x':6.0,'lane':0,'type':'basic','dir':'right','faceRight':true,'waypoints':[]}");
		Enemy enemy = model.getEnemies().get(0);
		app.hold(Input.Keys.Z, 1);
		app.frames(40);
		assertEquals(0, enemy.getVX());
		float x = enemy.getX();
		app.frames(120);
		assertEquals(x, enemy.getX());
		app.frames(60);
		assertTrue(enemy.getX() > x);
	}
}
