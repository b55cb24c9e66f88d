package app.model;

public class Slot {

	public String imagePath;
	/**
	 * Starts at 1 until setScaleMode assigns another value.
	 */
	public int scaleMode = 1;

	public Slot(String imagePath, boolean reorder) {
		this.imagePath = imagePath;
	}

	public void setScaleMode(int scaleMode) {
		this.scaleMode = scaleMode;
	}
	
	public void release() {
	}
}
