/*
 * Entry point that creates the Binding game in its constructor, sets Binding.paused on pause, and
 * on destroy clears slot 0 and stops Binding.running.
 */
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {

	private Binding game;

	public Main() {
		game = new Binding(this);
	}

	protected void startApp() {
	}

	protected void pauseApp() {
		if (game != null)
			Binding.paused = true;
	}

	protected void destroyApp(boolean unconditional) {
		Binding.clearSlot(0);
		Binding.running = false;
	}
}
