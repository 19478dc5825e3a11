package ralrenex.oscar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

import ralrenex.oscar.object.PhysicsObject;
import ralrenex.oscar.object.PolygonObject;
import ralrenex.oscar.utils.PooledList;
import ralrenex.oscar.utils.ScreenListener;

import java.util.List;

/**
 * Plays one level: the ostrich runs along the lanes of a LevelModel past its enemies to the win
 * tile. It also loads the textures, sounds and font that the game objects and the editor draw with.
 */
public class LevelController implements Screen, ContactListener {
	/** The textures handed to the game objects */
	private static final String OBSTACLE_FILE = "obstacle.png";
	private static final String SURFACE_FILE = "surface.png";
	private static final String WIN_FILE = "winTile.png";
	private static final String ARROW_FILE = "arrow.png";
	private static final String LANE_FILE = "lane.png";
	private static final String MENU_BACKGROUND_FILE = "menuBackground.png";
	private static final String[] OSTRICH_FILES = {"ostrich/rest.png", "ostrich/walk.png", "ostrich/charge.png",
			"ostrich/death.png", "ostrich/win.png"};
	private static final String[] ENEMY_FILES = {"enemy/rest.png", "enemy/walk.png", "enemy/charge.png"};
	private static final String[] TEXTURES = {OBSTACLE_FILE, SURFACE_FILE, WIN_FILE, ARROW_FILE, LANE_FILE,
			MENU_BACKGROUND_FILE, OSTRICH_FILES[0], OSTRICH_FILES[1], OSTRICH_FILES[2], OSTRICH_FILES[3],
			OSTRICH_FILES[4], ENEMY_FILES[0], ENEMY_FILES[1], ENEMY_FILES[2]};
	private static final String BACKGROUND_MUSIC_FILE = "sounds/background.wav";
	private static final String MENU_MUSIC_FILE = "sounds/menu.wav";
	private static final String FONT_FILE = "fonts/DejaVuSans.ttf";
	private static final int FONT_SIZE = 28;

	/** The ostrich's running speed, in world units a second */
	private static final float SPEED = 4f;
	/** The part of its speed the ostrich keeps on a slowing surface */
	private static final float SLOW_FACTOR = 0.5f;
	/** The seconds a win or a catch shows before the game goes on */
	private static final float MESSAGE_TIME = 1.5f;
	/** drawEggIndicator draws the egg 1/300 of a unit wide at the world's origin: this pass makes
	 * that 50 pixels, 80 pixels in from the window's corner */
	private static final float INDICATOR_SCALE = 15000f;
	private static final float INDICATOR_VIEW_X = -80 / INDICATOR_SCALE;
	/** The hints of the three tutorial levels */
	private static final String[] HINTS = {"LEFT/RIGHT run, UP/DOWN change lanes around the rocks",
			"Hold SPACE on a patch of grass to hide from the enemies",
			"Press Z to throw an egg: a hit enemy stops for a while"};

	public static Sound backgroundMusic;
	public static Sound menuMusic;
	public static TextureRegion arrow;
	public static TextureRegion laneDarkTile;
	public static Texture menuBackground;
	/** The font of the clock and the messages */
	private static BitmapFont displayFont;

	private LevelModel model;
	private GameCanvas canvas;
	private ScreenListener listener;
	private World world;
	/** The objects with a body, in the order they are drawn */
	private PooledList<PhysicsObject> objects = new PooledList<PhysicsObject>();
	/** The objects that touch the ostrich */
	private PooledList<Object> touching = new PooledList<Object>();
	/** The egg in the air, or null when one is ready */
	private Egg egg;
	/** The egg drawn as the indicator */
	private Egg indicator;
	private boolean debug;
	/** The milliseconds the level has been played */
	private float time;
	/** The seconds until the game goes on after a win or a catch; 0 while playing */
	private float countdown;
	private String message;
	private String hint = "";
	/** The vertical input of the last frame, so a held key moves one lane */
	private int lastVertical;

	/**
	 * Creates a controller for the given level.
	 *
	 * @param model the level, or null for a controller that only loads content
	 */
	public LevelController(LevelModel model) {
		this.model = model;
	}

	/**
	 * Creates a controller for a tutorial level, which shows that tutorial's hint.
	 *
	 * @param model    the level
	 * @param tutorial the tutorial's index, 0 to 2
	 */
	public LevelController(LevelModel model, int tutorial) {
		this(model);
		hint = HINTS[tutorial];
	}

	/**
	 * Queues the content of the game objects in the manager.
	 */
	public void preLoadContent(AssetManager manager) {
		for (String file : TEXTURES) {
			manager.load(file, Texture.class);
		}
		manager.load(BACKGROUND_MUSIC_FILE, Sound.class);
		manager.load(MENU_MUSIC_FILE, Sound.class);
		FreetypeFontLoader.FreeTypeFontLoaderParameter font = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		font.fontFileName = FONT_FILE;
		font.fontParameters.size = FONT_SIZE;
		manager.load(FONT_FILE, BitmapFont.class, font);
		Egg.PreLoadContent(manager);
	}

	/**
	 * Hands the loaded content to the game objects. The manager must have finished loading.
	 */
	public void loadContent(AssetManager manager) {
		Obstacle.setTexReg(new TextureRegion(manager.get(OBSTACLE_FILE, Texture.class)));
		Surface.setTex(new TextureRegion(manager.get(SURFACE_FILE, Texture.class)));
		WinTile.setTex(new TextureRegion(manager.get(WIN_FILE, Texture.class)));
		arrow = new TextureRegion(manager.get(ARROW_FILE, Texture.class));
		laneDarkTile = new TextureRegion(manager.get(LANE_FILE, Texture.class));
		// lane markers are far longer than the tile, so it repeats along them
		laneDarkTile.getTexture().setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		menuBackground = manager.get(MENU_BACKGROUND_FILE, Texture.class);
		Ostrich.setTextures(manager.get(OSTRICH_FILES[0]), manager.get(OSTRICH_FILES[1]), manager.get(OSTRICH_FILES[2]),
				manager.get(OSTRICH_FILES[3]), manager.get(OSTRICH_FILES[4]));
		Enemy.setTextures(manager.get(ENEMY_FILES[0]), manager.get(ENEMY_FILES[1]), manager.get(ENEMY_FILES[2]));
		backgroundMusic = manager.get(BACKGROUND_MUSIC_FILE, Sound.class);
		menuMusic = manager.get(MENU_MUSIC_FILE, Sound.class);
		displayFont = manager.get(FONT_FILE, BitmapFont.class);
		Egg.LoadContent(manager);
	}

	/**
	 * Frees the content that preLoadContent queued.
	 */
	public void unloadContent(AssetManager manager) {
		for (String file : TEXTURES) {
			manager.unload(file);
		}
		manager.unload(BACKGROUND_MUSIC_FILE);
		manager.unload(MENU_MUSIC_FILE);
		manager.unload(FONT_FILE);
		Egg.UnloadContent(manager);
	}

	public void setCanvas(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public void setScreenListener(ScreenListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts the level anew: the model is read again and every object gets a body in a new world.
	 */
	public void reset() {
		if (world != null) {
			world.dispose();
		}
		world = new World(new Vector2(0, 0), false);
		world.setContactListener(this);
		model.reset();
		objects.clear();
		touching.clear();
		for (List<Obstacle> lane : model.getObstacles()) {
			objects.addAll(lane);
		}
		objects.add(model.getWinTile());
		objects.addAll(model.getEnemies());
		objects.add(model.getAvatar());
		for (PhysicsObject obj : objects) {
			obj.activatePhysics(world);
		}
		indicator = new Egg(0, 0, model.getScale().x, model.getScale().y);
		egg = null;
		time = 0;
		countdown = 0;
		message = "";
		lastVertical = 0;
	}

	@Override
	public void render(float delta) {
		if (update(delta)) {
			draw();
		}
	}

	/**
	 * Reads the input and moves the level on by one frame.
	 *
	 * @param dt the seconds since the last frame
	 * @return false when the level has handed over to another screen
	 */
	private boolean update(float dt) {
		InputController input = InputController.getInstance();
		input.readInput(new Rectangle(0, 0, Gdx.graphics.getWidth() / model.getScale().x,
				Gdx.graphics.getHeight() / model.getScale().y), model.getScale());
		if (input.didExit()) {
			listener.exitScreen(this, 4);
			return false;
		}
		if (input.didReset()) {
			listener.exitScreen(this, 3);
			return true;
		}
		if (input.didDebug()) {
			debug = !debug;
		}
		Ostrich avatar = model.getAvatar();
		if (countdown > 0) {
			countdown -= dt;
			avatar.setVX(0);
			if (countdown <= 0 && avatar.isWon()) {
				listener.exitScreen(this, 1);
				return false;
			} else if (countdown <= 0) {
				reset();
			}
			return true;
		}
		time += dt * 1000;

		Surface surface = surfaceUnder(avatar);
		avatar.setHidden(input.didTertiary() && surface != null && surface.getCanStealth());
		float speed = surface != null && surface.getSlowNow() ? SPEED * SLOW_FACTOR : SPEED;
		avatar.setVX(avatar.isHidden() ? 0 : input.getHorizontal() * speed);
		int vertical = (int) Math.signum(input.getVertical());
		if (vertical != 0 && vertical != lastVertical && model.canSwitchLane(vertical, avatar)) {
			avatar.setLane(avatar.getLane() + vertical);
		}
		lastVertical = vertical;

		if (input.didSecondary() && egg == null) {
			egg = new Egg(avatar.getX(), avatar.getY(), model.getScale().x, model.getScale().y);
			egg.setVX(avatar.isFaceRight() ? egg.getSpeed() : -egg.getSpeed());
			egg.activatePhysics(world);
			objects.add(egg);
			avatar.charge();
		} else if (egg != null && egg.expired()) {
			egg.deactivatePhysics(world);
			objects.remove(egg);
			egg = null;
		}
		for (Enemy e : model.getEnemies()) {
			e.move(model, avatar);
		}
		for (PhysicsObject obj : objects) {
			obj.update(dt);
		}
		world.step(dt, 8, 3);
		checkTouching(avatar);
		return true;
	}

	/** Returns the surface the ostrich stands on, or null */
	private Surface surfaceUnder(Ostrich avatar) {
		for (Surface s : model.getSurfaces().get(avatar.getLane())) {
			if (s.getMinX() <= avatar.getX() && avatar.getX() <= s.getMaxX()) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Draws the level with the view following the ostrich, then the clock, hint and messages.
	 */
	private void draw() {
		Vector2 scale = model.getScale();
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		float view = width / scale.x;
		canvas.clear();
		canvas.setViewX(Math.max(0, Math.min(model.getAvatar().getX() - view / 2, model.getLaneLength() - view)));
		canvas.begin(scale.x, scale.y);
		for (PolygonObject lane : model.getLaneMarkers()) {
			lane.draw(canvas);
		}
		for (List<Surface> lane : model.getSurfaces()) {
			for (Surface s : lane) {
				s.draw(canvas);
			}
		}
		for (PhysicsObject obj : objects) {
			obj.draw(canvas);
		}
		canvas.end();
		if (debug) {
			canvas.beginDebug(scale.x, scale.y);
			for (PhysicsObject obj : objects) {
				obj.drawDebug(canvas);
			}
			canvas.endDebug();
		}
		if (egg == null) {
			canvas.setViewX(INDICATOR_VIEW_X);
			canvas.begin(INDICATOR_SCALE, INDICATOR_SCALE);
			indicator.drawEggIndicator(canvas);
			canvas.end();
		}
		canvas.begin();
		canvas.drawText(String.format("Time %.1f", time / 1000), displayFont, 20, height - 20);
		canvas.drawText(hint, displayFont, 20, height - 60);
		canvas.drawText(message, displayFont, width / 2 - 120, height / 2);
		canvas.end();
	}

	@Override
	public void beginContact(Contact contact) {
		contact(contact, true);
	}

	@Override
	public void endContact(Contact contact) {
		contact(contact, false);
	}

	/** Passes a contact on to touch, both ways round */
	private void contact(Contact contact, boolean begin) {
		Object a = contact.getFixtureA().getBody().getUserData();
		Object b = contact.getFixtureB().getBody().getUserData();
		touch(a, b, begin);
		touch(b, a, begin);
	}

	/** Keeps the list of what touches the ostrich, and splats an egg that hits an enemy */
	private void touch(Object a, Object b, boolean begin) {
		if (a == model.getAvatar() && begin) {
			touching.add(b);
		} else if (a == model.getAvatar()) {
			touching.remove(b);
		} else if (begin && a instanceof Egg && b instanceof Enemy) {
			((Egg) a).setSplatted();
			((Enemy) b).stun();
		}
	}

	/**
	 * Applies the rules for what touches the ostrich: the win tile wins the level, an enemy
	 * catches an ostrich that is not hidden, and an enemy's sensor sees it.
	 */
	private void checkTouching(Ostrich avatar) {
		for (Object o : touching) {
			if (o instanceof WinTile && countdown <= 0) {
				avatar.setWon(true);
				Serializer.updateScores(MenuScreen.instance.getChosenLevel(), time);
				message = "Level complete!";
				countdown = MESSAGE_TIME;
			} else if (o instanceof Enemy && !avatar.isHidden() && countdown <= 0) {
				avatar.setCaught(true);
				message = "Caught!";
				countdown = MESSAGE_TIME;
			} else if (o instanceof EnemySensor && !avatar.isHidden()) {
				((EnemySensor) o).enemy.seeOstrich();
			}
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) { }

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) { }

	@Override
	public void dispose() {
		if (world != null) {
			world.dispose();
		}
	}

	@Override
	public void show() { }

	@Override
	public void resize(int width, int height) { }

	@Override
	public void pause() { }

	@Override
	public void resume() { }

	@Override
	public void hide() { }
}
