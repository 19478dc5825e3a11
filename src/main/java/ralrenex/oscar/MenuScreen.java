/*
 * Builds and runs the level-select menu: create() fills a scene2d Stage with one button per level,
 * a high-score button, a quit button and a name text field, and render() draws it each frame. A
 * level click only sets levelChosen and chosenLevel, and the next render() hands off through the
 * ScreenListener with code 1; Quit calls exitScreen with code 0 straight from the click. The
 * high-score view moves input from the stage to this screen, and the next typed key or released
 * touch moves it back. The player name, the score table and the fonts are static, so getPlayerName
 * and drawScores read them without an instance. setScreenListener must run before create(),
 * because each button keeps the listener it was given when it was built.
 */
package ralrenex.oscar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ralrenex.oscar.utils.ScreenListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MenuScreen class for the Level Select screen.
 */
public class MenuScreen implements Screen, InputProcessor {

    /**
     * Singleton pattern
     */
    public static MenuScreen instance;

    /**
     * isTutorial treats a chosenLevel below this count as a tutorial, which covers indices 0 to 2,
     * the three tut entries of PATHS.
     */
    private static final int NUM_TUTORIAL_LEVELS = 3;
    private static final String BACKGROUND_FILE = "levelSelect.png";
    /**
     * Pixel gaps used in the button layout in create(); NAME_SCORE_OFFSET is the gap between a
     * name and its time in drawScores.
     */
    private static final int OFFSET_X = 5;
    private static final int OFFSET_Y = 10;
    private static final int NAME_SCORE_OFFSET = 90;

    /**
     * LevelListener class for handling button actions
     */
    public class LevelListener extends ClickListener {

        /**
         * -1 means quit, -2 means show high scores, and any other value is an index into PATHS.
         */
        int index;
        MenuScreen menu;
        private ScreenListener listener;

        public LevelListener(int index, MenuScreen menu, ScreenListener listener) {
            this.index = index;
            this.menu = menu;
            this.listener = listener;
        }

        /**
         * Action that is triggered when a button is clicked
         *
         * @param e    Event
         * @param x    x-coord
         * @param y    y-coord
         */
        @Override
        public void clicked(InputEvent e, float x, float y) {
            // While the score view is up, clicks are ignored.
            if (showHighScores) {
                return;
            }
            if (index == -1) { // Quit
                listener.exitScreen(menu, 0);
            } else if (index == -2) { // High Scores
                showHighScores = true;
                // The screen takes over input, so touchUp or keyTyped can close the view; the
                // stage gets no events until then.
                Gdx.input.setInputProcessor(menu);
            } else { // Actual level
                // No screen switch happens here; render() sees the flag on the next frame and
                // calls exitScreen(this, 1).
                menu.levelChosen = true;
                menu.chosenLevel = index;
            }
        }

    }

    /**
     * Button size in pixels, used by createButton and by every layout formula in create().
     */
    private static float DEFAULT_WIDTH = 100f;
    private static float DEFAULT_HEIGHT = 40f;

    private Stage stage;
    /**
     * chosenLevel indexes this array, and button index i loads PATHS[i]. Buttons exist for indices
     * 0 to 17, so the last entry is reached only through incrChosenLevel.
     */
    private static String[] PATHS = {"levels/tut1.JSON", "levels/tut2.JSON", "levels/tut3.JSON",
            "levels/l03.JSON", "levels/l04.JSON", "levels/l05.JSON", "levels/l06.JSON",
    "levels/l07.JSON", "levels/l08.JSON", "levels/l09.JSON", "levels/l10.JSON", "levels/l11.JSON",
    "levels/l12.JSON", "levels/l13.JSON", "levels/l14.JSON", "levels/l15.JSON", "levels/l16.JSON",
    "levels/l17.JSON", "levels/l18.JSON"};

    private List<TextButton> buttons = new ArrayList<TextButton>();
    TextField nameInput;
    private static final String INITIAL_MSG = "";
    /**
     * Static, so the typed name survives a rebuild of the stage, where it seeds the new text
     * field. render() refreshes it every frame.
     */
    private static String PLAYER_NAME = "";

    TextButton.TextButtonStyle textButtonStyle;
    static BitmapFont font;
    static BitmapFont nameInputFont;
    Skin skin;
    Skin textboxskin;
    TextureAtlas buttonAtlas;
    private GameCanvas canvas;
    private ScreenListener listener;
    private boolean active;
    private Texture background;
    public boolean levelChosen = false;
    public int chosenLevel;
    public int numLevels = PATHS.length;

    /**
     * When true, draw() shows the score table instead of the stage, and input goes to this screen.
     */
    private boolean showHighScores = false;
    /**
     * Rows of at most five levels, each level an array of Score entries, built by updateScores.
     */
    static List<List<Serializer.Score[]>> highScores;

    /**
     * Only the background is loaded here; the stage, skins and fonts come from create().
     */
    public MenuScreen(GameCanvas canvas) {
        this.canvas = canvas;
        background = new Texture(BACKGROUND_FILE);
        instance = this;
    }

    public void create() {
        // A rebuild first releases what the previous build made.
        dispose();

        // Set up custom fonts
        nameInputFont = new BitmapFont();
        // Scale 2 doubles the glyph size of the "Enter your name" label.
        nameInputFont.getData().setScale(2);
        nameInputFont.setColor(Color.ORANGE);

        // Get highScores
        updateScores(Serializer.scoreToArray());

        //Create a stage
        stage = new Stage();
        // The stage receives input so the buttons and the text field react.
        Gdx.input.setInputProcessor(stage);

        //create a font
        font = new BitmapFont();

        //Create TextButtonStyle object
        skin = new Skin();
        // The atlas must contain the regions ButtonOn and ButtonOff, which getDrawable looks up
        // below.
        buttonAtlas = new TextureAtlas(Gdx.files.internal("buttons/buttons.pack"));
        skin.addRegions(buttonAtlas);
        textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = font;
        textButtonStyle.up = skin.getDrawable("ButtonOn");
        textButtonStyle.down = skin.getDrawable("ButtonOff");

        // Creates button for each level
        int newYOffset = 185;
        // Rows step down by DEFAULT_HEIGHT + OFFSET_Y = 50 pixels, starting 185 below the top. On
        // a 720-pixel window Level 1 sits at y 535 and Levels 2 and 3 at 485. The width is halved
        // in integer division before the float offsets are applied.
        createButton("Level 1", 0, Gdx.graphics.getWidth() / 2 - (DEFAULT_WIDTH / 2),
                Gdx.graphics.getHeight() - newYOffset);
        // Level 2 ends at w/2 - 5 and Level 3 starts at w/2 + 5, which leaves a 10-pixel gap
        // across the centre.
        createButton("Level 2", 1, Gdx.graphics.getWidth() / 2 - DEFAULT_WIDTH - OFFSET_X,
                Gdx.graphics.getHeight() - DEFAULT_HEIGHT - OFFSET_Y - newYOffset);
        createButton("Level 3", 2, Gdx.graphics.getWidth() / 2 + OFFSET_X,
                Gdx.graphics.getHeight() - DEFAULT_HEIGHT - OFFSET_Y - newYOffset);

        // This row has starts at w/2 - 155, w/2 - 50 and w/2 + 55, which gives 5-pixel gaps
        // between 100-wide buttons.
        createButton("Level 4", 3, Gdx.graphics.getWidth() / 2 - 1.5f * DEFAULT_WIDTH - OFFSET_X,
                Gdx.graphics.getHeight() - 2 * DEFAULT_HEIGHT - 2 * OFFSET_Y - newYOffset);
        createButton("Level 5", 4, Gdx.graphics.getWidth() / 2 - (DEFAULT_WIDTH / 2),
                Gdx.graphics.getHeight() - 2 * DEFAULT_HEIGHT - 2 * OFFSET_Y - newYOffset);
        createButton("Level 6", 5, Gdx.graphics.getWidth() / 2 + OFFSET_X * 11,
                Gdx.graphics.getHeight() - 2*DEFAULT_HEIGHT - 2 * OFFSET_Y - newYOffset);

        // Starts at w/2 - 175, w/2 - 50 and w/2 + 75 give 25-pixel gaps.
        createButton("Level 7", 6, Gdx.graphics.getWidth() / 2 - 1.5f * DEFAULT_WIDTH - OFFSET_X * 5,
                Gdx.graphics.getHeight() - 3 * DEFAULT_HEIGHT - 3 * OFFSET_Y - newYOffset);
        createButton("Level 8", 7, Gdx.graphics.getWidth() / 2 - (DEFAULT_WIDTH / 2),
                Gdx.graphics.getHeight() - 3 * DEFAULT_HEIGHT - 3 * OFFSET_Y - newYOffset);
        createButton("Level 9", 8, Gdx.graphics.getWidth() / 2 + OFFSET_X * 15,
                Gdx.graphics.getHeight() - 3*DEFAULT_HEIGHT - 3 * OFFSET_Y - newYOffset);

        // Starts at w/2 - 205, w/2 - 100, w/2 + 5 and w/2 + 110 give 5-pixel gaps.
        createButton("Level 10", 9, Gdx.graphics.getWidth() / 2 - 2*DEFAULT_WIDTH - OFFSET_X,
                Gdx.graphics.getHeight() - 4 * DEFAULT_HEIGHT - 4 * OFFSET_Y - newYOffset);
        createButton("Level 11", 10, Gdx.graphics.getWidth() / 2 - (DEFAULT_WIDTH),
                Gdx.graphics.getHeight() - 4* (DEFAULT_HEIGHT + OFFSET_Y) - newYOffset);
        createButton("Level 12", 11, Gdx.graphics.getWidth() / 2 + OFFSET_X,
                Gdx.graphics.getHeight() - 4* (DEFAULT_HEIGHT + OFFSET_Y) - newYOffset);
        createButton("Level 13", 12, Gdx.graphics.getWidth() / 2 + (DEFAULT_WIDTH) + 2 * OFFSET_X,
                Gdx.graphics.getHeight() - 4*DEFAULT_HEIGHT - 4 *OFFSET_Y - newYOffset);

        // Starts at w/2 - 215, w/2 - 105, w/2 + 5 and w/2 + 115 give 10-pixel gaps.
        createButton("Level 14", 13, Gdx.graphics.getWidth() / 2 - 2f*DEFAULT_WIDTH - 3 * OFFSET_X,
                Gdx.graphics.getHeight() - 5*DEFAULT_HEIGHT - 5 * OFFSET_Y - newYOffset);
        createButton("Level 15", 14, Gdx.graphics.getWidth() / 2 - DEFAULT_WIDTH - OFFSET_X,
                Gdx.graphics.getHeight() - 5*DEFAULT_HEIGHT - 5 *OFFSET_Y - newYOffset);
        createButton("Level 16", 15, Gdx.graphics.getWidth() / 2 + OFFSET_X,
                Gdx.graphics.getHeight() - 5*DEFAULT_HEIGHT - 5*OFFSET_Y - newYOffset);
        createButton("Level 17", 16, Gdx.graphics.getWidth() / 2 + DEFAULT_WIDTH + 3 * OFFSET_X,
                Gdx.graphics.getHeight() - 5*DEFAULT_HEIGHT - 5 * OFFSET_Y - newYOffset);

        // The last row is centred at h - 485, six steps below Level 1.
        createButton("Level 18", 17, Gdx.graphics.getWidth() / 2 - (DEFAULT_WIDTH / 2),
                Gdx.graphics.getHeight() - 6 * DEFAULT_HEIGHT - 6 * OFFSET_Y - newYOffset);

        // Create button to see highscores
        float highscoreX = Gdx.graphics.getWidth() / 2 - DEFAULT_WIDTH - OFFSET_X;
        // The high-score and quit buttons share a row at one tenth of the height, split around the
        // centre like Levels 2 and 3.
        float highscoreY = Gdx.graphics.getHeight() / 10;
        createButton("HighScores", -2, highscoreX, highscoreY);

        // Create quit button
        createButton("Quit", -1, Gdx.graphics.getWidth() / 2 + OFFSET_X, Gdx.graphics.getHeight() / 10);

        // Requires the stage built above. The field is added after the buttons, so it is drawn
        // over them.
        addNameInput();
    }

    private void addNameInput() {
        textboxskin = new Skin();
        BitmapFont nameFont = new BitmapFont();
        nameFont.getData().setScale(2);
        // The textures and the font go into textboxskin, so disposing that skin in dispose()
        // releases them too.
        textboxskin.add("textfieldback", new Texture("textfieldBackground.png"));
        textboxskin.add("cursor", new Texture("textfieldCursor.png"));
        textboxskin.add("selection", new Texture("textfieldSelection.png"));
        textboxskin.add("font", nameFont);

        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.fontColor = Color.BLACK;
        style.font = textboxskin.getFont("font");
        style.background = textboxskin.getDrawable("textfieldback");
        style.selection = textboxskin.newDrawable("selection");
        style.cursor = textboxskin.getDrawable("cursor");
        // Adds 10 pixels of left padding so the text starts inside the field's border.
        style.background.setLeftWidth(style.background.getLeftWidth() + 10);

        nameInput = new TextField(PLAYER_NAME, style);
        // Names are capped at 8 characters.
        nameInput.setMaxLength(8);
        nameInput.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("here");
                nameInput.setText("");
                nameInput.setCursorPosition(0);
                return false;
            }
        });

        // The field is 1/7 of the screen height and 1/5 of its width. Its y of h - 1.4 × height
        // puts its top edge 0.4 heights below the screen top; x stays at 0.
        nameInput.setHeight(Gdx.graphics.getHeight() / 7f);
        nameInput.setWidth(Gdx.graphics.getWidth() / 5f);
        nameInput.setY(Gdx.graphics.getHeight() - 1.4f * nameInput.getHeight());
        stage.addActor(nameInput);
        // Typing goes to the field without a click first.
        stage.setKeyboardFocus(nameInput);
    }

    /**
     * Needs textButtonStyle and stage from create(). The current listener is copied into the
     * button's LevelListener now, so a later setScreenListener does not reach it.
     */
    private void createButton(String name, int index, float x, float y) {
        TextButton button = new TextButton(name, textButtonStyle); //Create Button
        button.setHeight(DEFAULT_HEIGHT);
        button.setWidth(DEFAULT_WIDTH);
        button.setX(x);
        button.setY(y);
        button.addListener(new LevelListener(index, this, listener));
        buttons.add(button);
        stage.addActor(button);
    }

    @Override
    public void show() {
        active = true;
    }


    @Override
    public void render(float delta) {
        // Runs before the active check and needs nameInput, so create() must run before the first
        // render.
        PLAYER_NAME = nameInput.getText();
        if (active) {
            if (levelChosen) {
                // The flag is cleared before the exit, so coming back to this screen does not
                // leave again at once.
                levelChosen = false;
                listener.exitScreen(this, 1);
            }
            draw();

        }
    }

    /**
     * Special draw method for drawing level select buttons.
     */
    private void draw() {
        canvas.clear();

        canvas.begin();
        // Draw background
        canvas.draw(background, 0, 0);
        // In the score view the table is drawn over a second background, and the stage is skipped.
        if (showHighScores) {
            canvas.draw(LevelController.menuBackground, 0, 0);
            drawScores(canvas);
        }
        canvas.end();

        // The stage draws outside canvas.begin/end because it renders with its own batch.
        if (!showHighScores) {
            //Draw the stage
            stage.draw();

            canvas.begin();
            // The label's baseline is 1.35 field heights above the field's bottom, about a third
            // of a height above its top edge.
            canvas.drawText("Enter your name",  nameInputFont, 10, nameInput.getY() + nameInput.getHeight()*1.35f);
            canvas.end();
        }
    }

    /**
     * Splits the per-level arrays into rows of five. 19 levels give rows of 5, 5, 5 and 4; an
     * empty array gives no rows and draws nothing.
     */
    public static void updateScores(Serializer.Score[][] scores) {
        highScores = new ArrayList<List<Serializer.Score[]>>();
        List<Serializer.Score[]> levels = new ArrayList<Serializer.Score[]>(Arrays.asList(scores));

        for (int z = 0; z < levels.size(); z += 5) {
            List<Serializer.Score[]> row = new ArrayList<Serializer.Score[]>();
            // Math.min shortens the last row when fewer than five levels remain.
            for (int i = 0; i < Math.min(5, levels.size() - z); i++) {
                row.add(levels.get(i + z));
            }
            highScores.add(row);
        }
    }

    /**
     * Uses the static font, so create() must have run first.
     */
    private static void drawScores(GameCanvas canvas) {

        int offset_X = 7;
        int offset_Y = 30;
        int innerOffset_Y = 15;
        int vertOffsetFromTop = 100;
        int verticalOffset = 120;
        int X_OFFSET = 200;
        double MAX_MINS = 99.000;

        for (int outer = 0; outer < highScores.size(); outer++) {
            for (int i = 0; i < highScores.get(outer).size(); i++) {
                // Centres each row. In a 5-entry row the first column sits at w/2 - 500 and the
                // fifth at w/2 + 300 + 28; in a 4-entry row the first column sits at w/2 - 400.
                int x = (int) (Gdx.graphics.getWidth()/2 + X_OFFSET * (i - highScores.get(outer).size()/2f) + i * offset_X);
                // The first row is 100 pixels below the top, and each further row is 120 lower.
                int y = Gdx.graphics.getHeight() - vertOffsetFromTop - verticalOffset * outer;
                // The level number comes from row and column: row 1, column 2 gives Level 8.
                canvas.drawText("Level " + (i + outer*5 + 1), font, x, y);
                for (int z = 0; z < highScores.get(outer).get(i).length; z++) {
                    double time = highScores.get(outer).get(i)[z].time;

                    // time is in milliseconds, so dividing by 60000 gives minutes, capped at 99.
                    int wholeMinutes = (int) Math.min(MAX_MINS, time / 60000);

                    String minutes = Double.toString(wholeMinutes);

                    // Double.toString of a whole number ends in ".0", so dropping two characters
                    // turns "3.0" into "3".
                    minutes = minutes.substring(0, minutes.length() - 2);

                    // This gives seconds past the minute: 125430 ms → 125.43 % 60, about 5.43.
                    String seconds = String.valueOf((highScores.get(outer).get(i)[z].time / 1000.0) % 60.0);
                    try {
                        // Keeps two decimals. If the string has fewer than two digits after the
                        // point, substring throws and the full string is kept.
                        seconds = seconds.substring(0, seconds.indexOf(".") + 3);
                    } catch (Exception e) {
                        System.out.println(e.getStackTrace());
                    }

                    // Seconds are not zero-padded, so 125430 ms shows as "2:5.43"; under a minute
                    // the prefix is "0:".
                    String score = (wholeMinutes >= 1 ? minutes + ":" : "0:") + seconds;

                    // Each entry is drawn 15 pixels below the previous one, the first 30 pixels
                    // below the level label.
                    canvas.drawText(highScores.get(outer).get(i)[z].playerName.trim() + ": " , font,
                            x,  y - offset_Y - z * innerOffset_Y);
                    canvas.drawText(score, font,
                            x + NAME_SCORE_OFFSET,
                            y - offset_Y - z * innerOffset_Y);
                }
            }
        }

    }

    @Override
    public void resize(int width, int height) {
        // unused
    }

    @Override
    public void pause() {
        // unused
    }

    @Override
    public void resume() {
        // unused
    }

    @Override
    public void hide() { /* unused*/ }

    @Override
    public void dispose() {
        // Nothing to release before the first create().
        if (stage == null) {
            return;
        }
        stage.dispose();
        skin.dispose();
        textboxskin.dispose();
        buttonAtlas.dispose();
        font.dispose();
        nameInputFont.dispose();
    }

    /**
     * Must run before create(); see createButton.
     */
    public void setScreenListener(ScreenListener gdxRoot) {
        this.listener = gdxRoot;
    }

    public int getChosenLevel() {
        return chosenLevel;
    }

    /**
     * There is no bound check, so callers must keep chosenLevel below numLevels before calling
     * getPath.
     */
    public void incrChosenLevel() {
        chosenLevel++;
    }

    public String getPath() {return PATHS[chosenLevel];}

    public boolean isTutorial() {
        // True for chosenLevel 0, 1 and 2.
        if (chosenLevel < NUM_TUTORIAL_LEVELS) {
            return true;
        } else {
            return false;
        }
    }

    public static String getPlayerName() {
        // A blank name falls back to "Player".
        if (PLAYER_NAME.equals(INITIAL_MSG) || PLAYER_NAME.equals("")) {
            return "Player";
        } else {
            return PLAYER_NAME;
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        // Any typed character closes the score view and gives input back to the stage.
        if (showHighScores) {
            showHighScores = false;
            Gdx.input.setInputProcessor(stage);
        }
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Releasing a touch anywhere closes the score view the same way.
        if (showHighScores) {
            showHighScores = false;
            Gdx.input.setInputProcessor(stage);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Returns the static array itself, so changes made by a caller affect getPath.
     */
    public static String[] getPaths() {
        return PATHS;
    }
}
