package app.model;

public class Slot {

	public String label;
	/**
	 * Starts at 1 until setIndex assigns another value.
	 */
	public int index = 1;

	public Slot(String label, boolean reorder) {
		this.label = label;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public void release() {
	}
}
