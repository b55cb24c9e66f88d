/*
 * Feeds the controller's recorder peak amplitude into its visualizer and redraws it, then reposts
 * itself every 40 ms on the controller's handler while recording stays on and a visualizer exists.
 */
package ads.slideshow.audio;

public class AmplitudeUpdater implements Runnable {

    public final AudioController owner;

    public AmplitudeUpdater(AudioController audioController) {
        owner = audioController;
    }

    @Override
    public void run() {
        if (owner.recording) {
            int maxAmplitude = owner.recorder.getMaxAmplitude();
            if (owner.visualizer != null) {
                owner.visualizer.addAmplitude(maxAmplitude);
                owner.visualizer.invalidate();
                owner.handler.postDelayed(this, 40);
            }
        }
    }
}
