package ralrenex.oscar.utils;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerMapping;
import com.badlogic.gdx.controllers.Controllers;

import java.util.function.ToIntFunction;

/**
 * An X-Box 360 style gamepad, read through gdx-controllers. When no pad is plugged in at the
 * given index, it is not connected and every button reads as released.
 */
public class XBox360Controller {
	/** The axis of the right trigger in the SDL axis order that the desktop backend uses */
	private static final int RIGHT_TRIGGER_AXIS = 5;

	/** The index of the pad among the connected controllers */
	private int index;

	/**
	 * Creates a reader for the pad at the given index.
	 *
	 * @param index the index of the pad among the connected controllers
	 */
	public XBox360Controller(int index) {
		this.index = index;
	}

	/** Returns the pad at this index, or null if there is none */
	private Controller pad() {
		return Controllers.getControllers().size > index ? Controllers.getControllers().get(index) : null;
	}

	/** Returns whether the button that the mapping names is held */
	private boolean button(ToIntFunction<ControllerMapping> code) {
		return isConnected() && pad().getButton(code.applyAsInt(pad().getMapping()));
	}

	/** Returns the value of the axis that the mapping names */
	private float axis(ToIntFunction<ControllerMapping> code) {
		return isConnected() ? pad().getAxis(code.applyAsInt(pad().getMapping())) : 0;
	}

	public boolean isConnected() {
		Controller pad = pad();
		return pad != null && pad.isConnected();
	}

	public boolean getStart() { return button(m -> m.buttonStart); }
	public boolean getBack() { return button(m -> m.buttonBack); }
	public boolean getRB() { return button(m -> m.buttonR1); }
	public boolean getLB() { return button(m -> m.buttonL1); }
	public boolean getA() { return button(m -> m.buttonA); }
	public boolean getY() { return button(m -> m.buttonY); }
	public float getLeftX() { return axis(m -> m.axisLeftX); }

	/** The pad reports down as positive; this returns up as positive, like the keyboard */
	public float getLeftY() { return -axis(m -> m.axisLeftY); }
	public float getRightTrigger() { return axis(m -> RIGHT_TRIGGER_AXIS); }
}
