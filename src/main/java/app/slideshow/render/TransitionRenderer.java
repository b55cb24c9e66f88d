/*
 * Builds the frames of a photo slideshow in which each picture is held for a number of frames and
 * then replaced by the next through a transition effect drawn with Canvas, Matrix, Path and
 * shaders. setImagePaths fills the picture list and picks an effect code per picture.
 * setScreenScale must run before any drawing, since it sets the picture size and builds the shape
 * paths. getFrame drives playback from the wall clock in preview or from a frame number in export.
 * It keeps three picture slots filled through loadImageAsync, whose Glide worker threads report
 * progress in per-slot load states, alternates between a hold phase and a transition phase, and
 * calls renderFrame to draw into a shared output bitmap; export frames with active text overlays
 * get the text painted on a copy.
 */
package app.slideshow.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.util.Log;

import ads.slideshow.EditorConstants;
import app.model.Slot;
import app.registry.EffectRegistry;
import app.slideshow.shape.ShapeLoader;
import app.slideshow.shape.model.VectorShape;
import app.textoverlay.StyledTextView;
import app.textoverlay.TextOverlay;
import app.textoverlay.TextOverlayManager;
import app.transition.TransitionEffect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.bridetia.photovideomaker.moviemaker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

/**
 * State lives in public fields that the render path, the loader threads and any caller can reach,
 * and the methods pass their results to each other through these fields rather than through
 * arguments or return values.
 */
public class TransitionRenderer {
	/**
	 * Canvas over outputBitmap that renderFrame, drawFlip and prepareTransitionBitmaps draw into;
	 * it has to be rebuilt whenever outputBitmap is replaced, which getFrame and renderFrame do
	 * each time they make a new copy.
	 */
	public Canvas frameCanvas;
	/**
	 * Canvas over cacheBitmap, where export frames get their text overlays.
	 */
	public Canvas cacheCanvas;
	public float screenHeight;
	public float screenWidth;
	public Path loveAnim1Path = null;
	public Path loveAnim2Path = null;
	public Path loveAnim3Path = null;
	public Path loveAnim4Path = null;
	public Path loveAnim5Path = null;
	/**
	 * Outgoing picture of the current transition, already sized to viewWidth by viewHeight by
	 * fitToView; loader slot 0 fills it.
	 */
	public Bitmap firstBitmap = null;
	/**
	 * Incoming picture, loader slot 1; when a later transition starts, getFrame copies it into
	 * firstBitmap.
	 */
	public Bitmap secondBitmap = null;
	/**
	 * Mutable buffer that every frame is drawn into; getFrame returns this same object in preview,
	 * so each frame overwrites the previous one.
	 */
	public Bitmap outputBitmap = null;
	/**
	 * Export copy of outputBitmap with the text overlays drawn on it, created on the first frame
	 * that has an active overlay and reused after that.
	 */
	public Bitmap cacheBitmap = null;
	/**
	 * Preloaded picture after secondBitmap, loader slot 2; it is copied into secondBitmap and
	 * cleared when the next transition begins.
	 */
	public Bitmap nextBitmap = null;
	public Path love3Path = null;
	public Path eggPath = new Path();
	/**
	 * Ten vertical strips of firstBitmap, used by the strip flips and by the falling and rising
	 * columns.
	 */
	public ArrayList<Bitmap> firstSlices = new ArrayList<>();
	/**
	 * Matching strips of secondBitmap, needed only by the strip flips.
	 */
	public ArrayList<Bitmap> secondSlices = new ArrayList<>();
	/**
	 * Per strip start delay, random in [0, 0.33), used by the falling and rising columns.
	 */
	public ArrayList<Float> sliceOffsets = new ArrayList<>();
	public Path heartPath = new Path();
	/**
	 * Item index most recently requested for each of the three slots; only non-silent loads write
	 * it.
	 */
	public int[] loadedIndexes = new int[3];
	/**
	 * zoomScale, motionWidth and motionFraction carry values from one frame to the next: the later
	 * stages of types 21 and 22 read what earlier frames left here, and the shape effects reuse
	 * motionWidth as their scale.
	 */
	public float zoomScale = 1.0F;
	public float motionWidth = 0.0F;
	public float motionFraction = 0.0F;
	public Path lipsPath = new Path();
	/**
	 * Tiles the dissolve has not uncovered yet, each a two element list of column then row in a 10
	 * by 10 grid.
	 */
	public ArrayList<ArrayList<Integer>> pendingTiles = new ArrayList<>();
	public Path love4Path = null;
	public Path foldPath = new Path();
	/**
	 * Fill for the effects that clear the frame before drawing and for the borders fitToView adds
	 * around smaller pictures.
	 */
	public int backgroundColor = Color.BLACK;
	/**
	 * Effect code of the transition being drawn, copied from effectTypes by loadCurrentEffect and
	 * switched by renderFrame's fallback.
	 */
	public int transitionType = 0;
	/**
	 * Half the view diagonal once layoutForScale has run, so a circle of this radius centred in
	 * the view touches the corners: 640 by 480 gives 400.
	 */
	public float maxCircleRadius = 400.0F;
	/**
	 * Scratch path: each shape effect copies its template in here and transforms the copy, so the
	 * template keeps its base size.
	 */
	public Path drawPathBuffer = new Path();
	/**
	 * Matrix used when whole pictures are drawn at their own position, and when the frame is
	 * painted onto cacheCanvas.
	 */
	public Matrix imageMatrix = new Matrix();
	/**
	 * Frames per second; the constructor derives frameDelay from it, 25 giving 40 ms.
	 */
	public int frameRate = 25;
	/**
	 * holdFrames and transitionFrames are the phase lengths in frames; holdDuration and
	 * transitionDuration hold the same lengths in milliseconds, rounded down to whole frames by
	 * their setters.
	 */
	public int holdFrames = 0;
	public int transitionFrames = 0;
	/**
	 * viewHeight and viewWidth are the picture size in pixels, the save size times the screen
	 * scale, set by layoutForScale and zero until then.
	 */
	public int viewHeight = 0;
	/**
	 * Index of the current transition in effectTypes; getFrame advances it when a transition
	 * starts, stopping at the last item index.
	 */
	public int slideIndex = 0;
	/**
	 * Item index of the last non-silent load request; getFrame asks for itemIndex + 1 when it
	 * needs the next picture.
	 */
	public int itemIndex = 0;
	/**
	 * firstMatrix places the outgoing picture and secondMatrix the incoming one; renderFrame
	 * resets firstMatrix on each transition frame it draws, and drawFlip and the shape effects
	 * reuse it for their own transforms.
	 */
	public Matrix firstMatrix = new Matrix();
	public Matrix secondMatrix = new Matrix();
	/**
	 * Usually holds a BitmapShader of one of the pictures, so any shape drawn with it shows that
	 * picture; prepareTransitionBitmaps replaces it for the effects that need one.
	 */
	public Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Fades a picture in through its alpha, and paints the fold of the page curl with a gradient.
	 */
	public Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint thickStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint thinStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public ArrayList<Slot> items = new ArrayList<>();
	/**
	 * Last frame number drawn in the transition phase; preview skips frames that do not pass it,
	 * and the dissolve adds tiles only when a frame number is higher than it.
	 */
	public int lastProgress = 0;
	/**
	 * Output size before screen scaling, chosen by setRate.
	 */
	public int mSaveHeightPicture = 480;
	public int mSaveWidthPicture = 640;
	/**
	 * SHOW holds one picture and TRANSITION runs the effect; getFrame flips between them each time
	 * a phase ends.
	 */
	public EditorConstants.PreviewMode phase = EditorConstants.PreviewMode.SHOW;
	/**
	 * While false and not exporting, getFrame returns outputBitmap, else firstBitmap, else null,
	 * without loading pictures or advancing.
	 */
	public boolean isPreparing = false;
	// 400 = not loaded, 401 = loading, 402 = loaded
	public int firstLoadState = 400;
	public int secondLoadState = 400;
	public int nextLoadState = 400;
	/**
	 * Transition code for each item, chosen at random in setImagePaths; entry i drives the
	 * transition out of picture i.
	 */
	public ArrayList<Integer> effectTypes = new ArrayList<>();
	public int transitionDuration = 0;
	public int holdDuration = 0;
	/**
	 * Milliseconds per frame; every duration and progress value in the drawing code is computed
	 * from it.
	 */
	public int frameDelay = 0;
	/**
	 * Maps picture pixels to screen pixels: scale by screenScale / baseScale, then centre in the
	 * screen. Export reads it to bring text overlay positions back into picture coordinates.
	 */
	public Matrix imageTransform = new Matrix();
	/**
	 * Effect chosen for each item; its items list holds the codes that updateEffectForItem and
	 * reselectEffect choose among.
	 */
	public ArrayList<TransitionEffect> selectedEffects = new ArrayList<>();
	public int viewWidth = 0;
	public Path rabbitPath = new Path();
	public Random random = new Random();
	public Path rosePath = null;
	public float eggWidth = 1.0F;
	public float eggHeight = 1.0F;
	public float rabbitWidth = 1.0F;
	public float rabbitHeight = 1.0F;
	public Path snow1Path = new Path();
	public Path snow2Path = new Path();
	public Path starPath = new Path();
	/**
	 * Wall clock start of the current phase in milliseconds, the base of preview timing.
	 */
	public long phaseStartTime = 0L;
	public Path treePath = new Path();
	/**
	 * Corners of the full view in the order top left, bottom left, bottom right, top right, the
	 * source quad of every setPolyToPoly call; it stays all zeros until layoutForScale fills
	 * indices 3 to 6.
	 */
	public float[] baseQuad;
	/**
	 * Set by prepareTransitionBitmaps; getFrame runs that preparation itself while this is false.
	 */
	public boolean isSlideConstructed = false;
	/**
	 * Global export frame number passed to getFrame, used to time the text overlays.
	 */
	public int currentFrame = 0;
	/**
	 * screenScale / baseScale is the factor from picture pixels to screen pixels.
	 */
	public float screenScale = 1.0F;
	public float baseScale = 1.0F;
	/**
	 * Last code given to setRate; 5 matches the initial 640 by 480 size.
	 */
	public int aspectRate = 5;
	public Context context;
	/**
	 * Text overlays drawn onto export frames; setScreenScale writes their screen origin.
	 */
	public TextOverlayManager layers;
	/**
	 * Registered effects without the first one whose effectCode is 35.
	 */
	public ArrayList<TransitionEffect> allEffects;
	/**
	 * Enabled effects, the pool pickRandomEffect draws from.
	 */
	public ArrayList<TransitionEffect> usableEffects;
	
	/**
	 * Sets up 40 ms frames, 1000 ms transitions and 2000 ms holds, resets state with
	 * EditorConstants.startIdle as keepIdle, and builds both effect lists; the picture size stays
	 * zero until setScreenScale runs.
	 */
	public TransitionRenderer(Context context, TextOverlayManager layers) {
		System.currentTimeMillis();
		// viewWidth and viewHeight are still 0 here, so this quad is all zeros until
		// layoutForScale writes its corners.
		this.baseQuad = new float[] { 0.0F, 0.0F, 0.0F, this.viewHeight, this.viewWidth, this.viewHeight, this.viewWidth, 0.0F };
		this.context = context;
		this.layers = layers;
		// Integer result: 25 fps gives exactly 40 ms, while a rate that does not divide 1000
		// rounds down, 30 giving 33 ms.
		this.frameDelay = (int) (1000.0F / this.frameRate);
		setTransitionDuration(10);
		setHoldDuration(20);
		resetState(EditorConstants.startIdle);
		this.allEffects = EffectRegistry.getEffects();
		// The loop stops right after remove, before the iterator moves over the changed list,
		// which would otherwise throw ConcurrentModificationException.
		for (TransitionEffect effect : this.allEffects) {
			if (effect.effectCode == 35) {
				this.allEffects.remove(effect);
				break;
			}
		}
		// The usable pool comes from its own getEffects call and is filtered by isEnabled, without
		// the code 35 removal above.
		ArrayList<TransitionEffect> effects = EffectRegistry.getEffects();
		ArrayList<TransitionEffect> usable = new ArrayList<>();
		for (TransitionEffect effect : effects) {
			if (effect.isEnabled()) {
				usable.add(effect);
			}
		}
		this.usableEffects = usable;
	}
	
	/**
	 * Appends one Slot per path to items and empties the caller's list. Then, for every item,
	 * including items from earlier calls, it picks a random enabled effect and takes one of its
	 * sub-effect codes at random, or the effect's own effectCode when it has none. At least one
	 * item must exist, since loadCurrentEffect reads entry slideIndex. The slots are then marked
	 * not loaded, so the next getFrame fetches from item 0.
	 */
	public void setImagePaths(ArrayList<String> imagePaths) {
		for (int i = 0; i < imagePaths.size(); i++) {
			items.add(new Slot(imagePaths.get(i), false));
		}
		imagePaths.clear();
		selectedEffects.clear();
		effectTypes.clear();
		for (int i = 0; i < getItemCount(); i++) {
			TransitionEffect rand = pickRandomEffect();
			selectedEffects.add(rand);
			int size = rand.items.size();
			if (size > 0) {
				effectTypes.add(rand.items.get(this.random.nextInt(size)).code);
			} else {
				effectTypes.add(rand.effectCode);
			}
		}
		loadCurrentEffect();
		this.firstBitmap = null;
		this.secondBitmap = null;
		this.nextBitmap = null;
		this.outputBitmap = null;
		this.firstSlices.clear();
		this.secondSlices.clear();
		this.firstLoadState = 400;
		this.secondLoadState = 400;
		this.nextLoadState = 400;
		this.itemIndex = 0;
	}
	
	/**
	 * Returns playback to the hold of the first picture: pictures and output are dropped, slots go
	 * back to not loaded and the indexes and lastProgress to zero. isPreparing becomes the
	 * opposite of keepIdle. Effect choices, pendingTiles, isSlideConstructed and cacheBitmap keep
	 * their values.
	 */
	public void resetState(boolean keepIdle) {
		this.phaseStartTime = System.currentTimeMillis();
		this.slideIndex = 0;
		this.phase = EditorConstants.PreviewMode.SHOW;
		if (!keepIdle) {
			this.isPreparing = true;
		} else {
			this.isPreparing = false;
		}
		this.firstBitmap = null;
		this.secondBitmap = null;
		this.nextBitmap = null;
		this.outputBitmap = null;
		this.frameCanvas = null;
		this.firstSlices.clear();
		this.secondSlices.clear();
		this.firstLoadState = 400;
		this.secondLoadState = 400;
		this.nextLoadState = 400;
		this.itemIndex = 0;
		this.lastProgress = 0;
	}
	
	/**
	 * effectTypes needs an entry at slideIndex. getFrame calls this before advancing slideIndex,
	 * so the transition from picture i to i + 1 uses entry i.
	 */
	public final void loadCurrentEffect() {
		this.transitionType = this.effectTypes.get(this.slideIndex).intValue();
	}
	
	/**
	 * The argument is multiplied by 100 to get milliseconds, then rounded down to whole frames: 20
	 * gives 2000 ms, 50 frames of 40 ms, while 1 gives 100 ms, which becomes 2 frames and 80 ms.
	 */
	public void setHoldDuration(int seconds) {
		this.holdDuration = (seconds * 1000 / 10);
		this.holdFrames = ((int)(this.holdDuration * 1.0F / this.frameDelay));
		this.holdDuration = (this.holdFrames * this.frameDelay);
	}
	
	/**
	 * usableEffects must not be empty, because Random.nextInt rejects a bound of 0.
	 */
	public TransitionEffect pickRandomEffect() {
		int next = this.random.nextInt(this.usableEffects.size());
		int index = next >= this.usableEffects.size() ? this.usableEffects.size() - 1 : next;
		return this.usableEffects.get(index);
	}
	
	/**
	 * Builds what transitionType needs before its first frame: the tile list, picture strips, or
	 * paints whose shader is one of the pictures. Codes not named in any branch get nothing here
	 * and keep whatever paints earlier slides left. It must run after firstBitmap and secondBitmap
	 * hold the slide's pictures, and for code 28 frameCanvas must exist whenever firstBitmap does.
	 */
	public final void prepareTransitionBitmaps() {
		this.isSlideConstructed = true;
		if (this.transitionType == 28) {
			// Lists all 100 tiles column by column and paints the outgoing picture, so the
			// dissolve starts from the whole first picture.
			this.pendingTiles.clear();
			for (int column = 0; column < 10; column++) {
				for (int row = 0; row < 10; row++) {
					ArrayList<Integer> tile = new ArrayList<>();
					tile.add(Integer.valueOf(column));
					tile.add(Integer.valueOf(row));
					this.pendingTiles.add(tile);
				}
			}
			if (this.firstBitmap != null) {
				this.frameCanvas.drawBitmap(this.firstBitmap, new Matrix(), null);
			}
		} else if ((this.transitionType == 11) || (this.transitionType == 12)) {
			if ((this.secondBitmap != null) && (this.firstBitmap != null))
			{
				this.firstSlices.clear();
				this.secondSlices.clear();
				// Integer strip width: 640 gives 64 px, and 645 also gives 64 px, so the last 5 px
				// columns fall in no strip.
				int sliceWidth = (int)(this.viewWidth * 1.0F / 10.0F);
				int sliceHeight = this.viewHeight;
				for (int slice = 0; slice < 10; slice++)
				{
					Bitmap.Config firstConfig = this.firstBitmap.getConfig();
					// A null config falls back to ARGB_4444, because createBitmap needs a config.
					if (firstConfig == null) {
						firstConfig = Bitmap.Config.ARGB_4444;
					}
					try {
						Bitmap firstSlice = Bitmap.createBitmap(sliceWidth, sliceHeight, firstConfig);
						Canvas sliceCanvas = new Canvas(firstSlice);
						Rect source = new Rect(slice * sliceWidth, 0, (slice + 1) * sliceWidth, sliceHeight);
						Rect target = new Rect(0, 0, sliceWidth, sliceHeight);
						sliceCanvas.drawBitmap(this.firstBitmap, source, target, null);
						this.firstSlices.add(firstSlice);
						Bitmap.Config secondConfig = this.secondBitmap.getConfig();
						if (secondConfig == null) {
							secondConfig = Bitmap.Config.ARGB_4444;
						}
						Bitmap secondSlice = Bitmap.createBitmap(sliceWidth, sliceHeight, secondConfig);
						new Canvas(secondSlice).drawBitmap(this.secondBitmap, source, target, null);
						this.secondSlices.add(secondSlice);
					}
					catch (OutOfMemoryError error)
					{
						((Movie_PreviewActivity)this.context).onOutOfMemory();
						// Returning leaves fewer than ten strips in the lists; renderFrame's size
						// checks skip the missing ones.
						return;
					}
				}
			}
		} else if ((this.transitionType == 29) || (this.transitionType == 30)) {
			if (this.firstBitmap != null)
			{
				this.firstSlices.clear();
				this.sliceOffsets.clear();
				int sliceWidth = (int)(this.viewWidth * 1.0F / 10.0F);
				int sliceHeight = this.viewHeight;
				for (int slice = 0; slice < 10; slice++)
				{
					Bitmap sliceBitmap = Bitmap.createBitmap(sliceWidth, sliceHeight, this.firstBitmap.getConfig());
					new Canvas(sliceBitmap).drawBitmap(this.firstBitmap, new Rect(slice * sliceWidth, 0, (slice + 1) * sliceWidth, sliceHeight), new Rect(0, 0, sliceWidth, sliceHeight), null);
					this.firstSlices.add(sliceBitmap);
					// renderFrame subtracts this value times the height, so a strip starts moving
					// only once progress passes 0.75 times it, at most about 0.25.
					this.sliceOffsets.add(Float.valueOf(this.random.nextFloat() * 0.33F));
				}
			}
		} else if ((this.transitionType == 31) || (this.transitionType == 33) || (this.transitionType == 37) || (this.transitionType == 39) || (this.transitionType == 41) || (this.transitionType == 42) || (this.transitionType == 40) || (this.transitionType == 46) || (this.transitionType == 45) || (this.transitionType == 48) || (this.transitionType == 49) || (this.transitionType == 50) || (this.transitionType == 52) || (this.transitionType == 51)) {
			if (this.secondBitmap != null)
			{
				// The shape and circle effects fill a path with this paint, so the incoming
				// picture shows inside the shape while the outgoing one surrounds it.
				this.mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				this.mainPaint.setShader(new BitmapShader(this.secondBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			}
			// Fresh paint at full alpha; the fading effects set its alpha on each frame.
			this.overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else if (this.transitionType == 25) {
			// Plain paint for the cross fade, dropping any shader an earlier slide left.
			this.mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else if (this.transitionType == 32) {
			if (this.firstBitmap != null)
			{
				this.mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// For code 32 the shrinking circle shows the outgoing picture over the incoming
				// one.
				this.mainPaint.setShader(new BitmapShader(this.firstBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			}
		} else if ((this.transitionType == 34) && (this.firstBitmap != null)) {
			this.mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// For code 34 the flat part of the page shows the outgoing picture; the fold gets a
			// gradient shader on overlayPaint each frame.
			this.mainPaint.setShader(new BitmapShader(this.firstBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			this.overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.thickStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.thickStrokePaint.setColor(Color.GRAY);
			this.thickStrokePaint.setStrokeWidth(4.0F);
			this.thinStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.thinStrokePaint.setColor(Color.GRAY);
			this.thinStrokePaint.setStrokeWidth(2.0F);
		}
	}
	
	/**
	 * Resets to the first picture and leaves isPreparing false, so preview getFrame only shows the
	 * loaded first picture. The first load is started from an extra thread, which then starts
	 * loadImageAsync's own worker.
	 */
	public void startPlayback() {
		resetState(false);
		this.isPreparing = false;
		if ((this.firstBitmap == null) && (this.firstLoadState == 400)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					loadImageAsync(itemIndex, 0, false);
				}
			}).start();
		}
		this.outputBitmap = null;
	}
	
	/**
	 * Same rounding as setHoldDuration: 10 gives 1000 ms and 25 frames, while 3 gives 300 ms,
	 * which becomes 7 frames and 280 ms.
	 */
	public void setTransitionDuration(int seconds) {
		this.transitionDuration = (seconds * 1000 / 10);
		this.transitionFrames = ((int)(this.transitionDuration * 1.0F / this.frameDelay));
		this.transitionDuration = (this.transitionFrames * this.frameDelay);
	}
	
	/**
	 * Draws transition frame number frame into outputBitmap through frameCanvas. Progress is frame
	 * * frameDelay / transitionDuration, 0 at the start and 1 at frame transitionFrames; with the
	 * defaults frame 10 is 0.4. In SHOW it only makes sure outputBitmap exists. In TRANSITION it
	 * needs both pictures, chooses the drawing by transitionType and records frame in
	 * lastProgress. The dissolve builds on what earlier frames drew, uncovering tiles step by
	 * step.
	 */
	public final void renderFrame(int frame) {
		if (this.phase == EditorConstants.PreviewMode.SHOW) {
			if (this.outputBitmap == null) {
				// The hold phase draws nothing new: the copy of the outgoing picture is made once
				// and then kept.
				Bitmap first = this.firstBitmap;
				if (first != null) {
					this.outputBitmap = first.copy(first.getConfig(), true);
					this.frameCanvas = new Canvas(this.outputBitmap);
				}
			}
			return;
		}
		// A transition that starts without an output buffer starts from a copy of the incoming
		// picture.
		if (this.outputBitmap == null) {
			Bitmap second = this.secondBitmap;
			if (second == null) {
				return;
			}
			this.outputBitmap = second.copy(second.getConfig(), true);
			this.frameCanvas = new Canvas(this.outputBitmap);
		}
		if (this.frameCanvas == null) {
			this.frameCanvas = new Canvas(this.outputBitmap);
		}
		// Without both pictures nothing is drawn and lastProgress keeps its value.
		if (this.secondBitmap == null || this.firstBitmap == null) {
			return;
		}
		// Reset here so the branches that never set firstMatrix draw the outgoing picture in
		// place.
		this.firstMatrix.reset();
		int type = this.transitionType;
		// Codes 0 to 4 keep the incoming picture still and move the outgoing one off; code 0
		// matches no direction, so the outgoing picture is drawn unmoved on top.
		if (type <= 4) {
			// push: the first picture slides away over the second
			if (this.frameCanvas != null && this.secondBitmap != null) {
				this.frameCanvas.drawBitmap(this.secondBitmap, this.firstMatrix, null);
			}
			if (type == 2) {
				// The offset is width * frame / transitionFrames. With 640 px, 1000 ms and 40 ms frames,
				// frame 10 moves the picture 256 px and frame 25 a full width.
				this.firstMatrix.setTranslate((float) this.viewWidth / this.transitionDuration * this.frameDelay * frame, 0.0F);
			} else if (type == 1) {
				this.firstMatrix.setTranslate(-(float) this.viewWidth / this.transitionDuration * this.frameDelay * frame, 0.0F);
			} else if (type == 3) {
				this.firstMatrix.setTranslate(0.0F, (float) this.viewHeight / this.transitionDuration * this.frameDelay * frame);
			} else if (type == 4) {
				this.firstMatrix.setTranslate(0.0F, -(float) this.viewHeight / this.transitionDuration * this.frameDelay * frame);
			}
			if (this.frameCanvas != null && this.firstBitmap != null) {
				this.frameCanvas.drawBitmap(this.firstBitmap, this.firstMatrix, null);
			}
		} else if (type <= 8) {
			// slide: both pictures move together
			this.secondMatrix.reset();
			float progress = frame;
			float width = this.viewWidth;
			float height = this.viewHeight;
			// Both pictures move by the same offset, with the incoming one a full width or height
			// behind: at width 640 and progress 0.4 the outgoing picture is at x = 256 and the
			// incoming one at 256 - 640 = -384, so their edges touch.
			if (type == 6) {
				this.secondMatrix.setTranslate(width / this.transitionDuration * this.frameDelay * progress - width, 0.0F);
				this.firstMatrix.setTranslate((float) this.viewWidth / this.transitionDuration * this.frameDelay * progress, 0.0F);
			} else if (type == 5) {
				this.secondMatrix.setTranslate(-width / this.transitionDuration * this.frameDelay * progress + width, 0.0F);
				this.firstMatrix.setTranslate(-(float) this.viewWidth / this.transitionDuration * this.frameDelay * progress, 0.0F);
			} else if (type == 7) {
				this.secondMatrix.setTranslate(0.0F, height / this.transitionDuration * this.frameDelay * progress - height);
				this.firstMatrix.setTranslate(0.0F, (float) this.viewHeight / this.transitionDuration * this.frameDelay * progress);
			} else if (type == 8) {
				this.secondMatrix.setTranslate(0.0F, -height / this.transitionDuration * this.frameDelay * progress + height);
				this.firstMatrix.setTranslate(0.0F, -(float) this.viewHeight / this.transitionDuration * this.frameDelay * progress);
			}
			if (this.frameCanvas != null && this.secondBitmap != null) {
				this.frameCanvas.drawBitmap(this.secondBitmap, this.secondMatrix, null);
			}
			if (this.frameCanvas != null && this.firstBitmap != null) {
				this.frameCanvas.drawBitmap(this.firstBitmap, this.firstMatrix, null);
			}
		} else if (type <= 10) {
			// Codes 9 and 10 turn the whole picture over with drawFlip, switching to the incoming
			// picture half way; 10 tilts the other way.
			this.frameCanvas.drawColor(this.backgroundColor);
			if (type == 9) {
				drawFlip(frame, this.firstBitmap, this.secondBitmap, 0.0F, 0.0F, false);
			} else if (type == 10) {
				drawFlip(frame, this.firstBitmap, this.secondBitmap, 0.0F, 0.0F, true);
			}
		} else if (type <= 12) {
			// Each of the ten strips flips in place at x = strip * stripWidth, all in step.
			this.frameCanvas.drawColor(this.backgroundColor);
			int slice = 0;
			if (type == 11) {
				int sliceWidth = (int) (this.viewWidth * 1.0F / 10.0F);
				for (; slice < 10; slice++) {
					if (slice < this.firstSlices.size() && slice < this.secondSlices.size() && this.firstSlices.get(slice) != null && this.secondSlices.get(slice) != null) {
						drawFlip(frame, this.firstSlices.get(slice), this.secondSlices.get(slice), sliceWidth * slice, 0.0F, false);
					}
				}
			} else if (type == 12) {
				int sliceWidth = (int) (this.viewWidth * 1.0F / 10.0F);
				for (; slice < 10; slice++) {
					if (slice < this.firstSlices.size() && slice < this.secondSlices.size()) {
						drawFlip(frame, this.firstSlices.get(slice), this.secondSlices.get(slice), sliceWidth * slice, 0.0F, true);
					}
				}
			}
		} else if (type <= 16) {
			this.frameCanvas.drawColor(this.backgroundColor);
			if (type == 13) {
				// cube rotation to the left
				float progress = frame;
				// The outgoing face's left edge pinches toward the middle by a third of the
				// progress at each end while the face narrows about its right edge and slides
				// left; the incoming face does the mirror image from the right. At progress 0.5
				// the outgoing face covers x 0 to w/2 and the incoming one w/2 to w, so the faces
				// meet at the centre.
				float fraction = this.frameDelay * progress / this.transitionDuration;
				float third = fraction / 3.0F;
				float width = this.viewWidth;
				float height = this.viewHeight;
				float[] firstQuad = new float[] { 0.0F, height * third, 0.0F, (1.0F - third) * height, width, height, width, 0.0F };
				this.firstMatrix.setPolyToPoly(this.baseQuad, 0, firstQuad, 0, 4);
				this.firstMatrix.postScale(1.0F - fraction, 1.0F, this.viewWidth, this.viewHeight / 2);
				this.firstMatrix.postTranslate(-(float) this.viewWidth / this.transitionDuration * this.frameDelay * progress, 0.0F);
				this.secondMatrix.reset();
				float[] secondQuad = new float[] { 0.0F, 0.0F, 0.0F, height, width, (0.66F + third) * height, width, (0.33F - third) * height };
				this.secondMatrix.setPolyToPoly(this.baseQuad, 0, secondQuad, 0, 4);
				this.secondMatrix.postScale(fraction, 1.0F, 0.0F, this.viewHeight / 2);
				this.secondMatrix.postTranslate(-width / this.transitionDuration * this.frameDelay * progress + width, 0.0F);
			}
			// The incoming face is drawn only when the outgoing picture exists too, and it is
			// drawn on top.
			if (this.frameCanvas != null && this.firstBitmap != null) {
				this.frameCanvas.drawBitmap(this.firstBitmap, this.firstMatrix, null);
				if (this.frameCanvas != null && this.secondBitmap != null) {
					this.frameCanvas.drawBitmap(this.secondBitmap, this.secondMatrix, null);
				}
			}
		} else if (type <= 20) {
			// cube rotation with a gap between the faces
			this.frameCanvas.drawColor(this.backgroundColor);
			float progress = frame;
			float fraction = this.frameDelay * progress / this.transitionDuration;
			float third = fraction / 3.0F;
			// shrink reaches 1 at progress 5/6 and grow starts from 0 at 1/6, so the two faces
			// together are only 0.8 of the width: at progress 0.5 each is 0.4 wide, and for code
			// 17 they cover x 0.1w to 0.5w and 0.5w to 0.9w, with background at both sides.
			float shrink = 6.0F * fraction / 5.0F;
			float grow = (fraction - 0.16666667F) * 1.2F;
			float width = this.viewWidth;
			float height = this.viewHeight;
			// 17 and 18 turn horizontally in opposite directions, 19 and 20 vertically; each quad
			// pinches the far edge of its face as in code 13.
			if (type == 17) {
				float[] firstQuad = new float[] { 0.0F, height * third, 0.0F, (1.0F - third) * height, width, height, width, 0.0F };
				this.firstMatrix.setPolyToPoly(this.baseQuad, 0, firstQuad, 0, 4);
				this.firstMatrix.postScale(1.0F - shrink, 1.0F, this.viewWidth, this.viewHeight / 2);
				this.firstMatrix.postTranslate(-(float) this.viewWidth / this.transitionDuration * this.frameDelay * progress, 0.0F);
				this.secondMatrix.reset();
				float[] secondQuad = new float[] { 0.0F, 0.0F, 0.0F, height, width, (0.66F + third) * height, width, (0.33F - third) * height };
				this.secondMatrix.setPolyToPoly(this.baseQuad, 0, secondQuad, 0, 4);
				this.secondMatrix.postScale(grow, 1.0F, 0.0F, this.viewHeight / 2);
				this.secondMatrix.postTranslate(-width / this.transitionDuration * this.frameDelay * progress + width, 0.0F);
			} else if (type == 18) {
				float[] firstQuad = new float[] { 0.0F, 0.0F, 0.0F, height, width, (1.0F - third) * height, width, height * third };
				this.firstMatrix.setPolyToPoly(this.baseQuad, 0, firstQuad, 0, 4);
				this.firstMatrix.postScale(1.0F - shrink, 1.0F, 0.0F, this.viewHeight / 2);
				this.firstMatrix.postTranslate((float) this.viewWidth / this.transitionDuration * this.frameDelay * progress, 0.0F);
				this.secondMatrix.reset();
				float[] secondQuad = new float[] { 0.0F, (0.33F - third) * height, 0.0F, (third + 0.66F) * height, width, height, width, 0.0F };
				this.secondMatrix.setPolyToPoly(this.baseQuad, 0, secondQuad, 0, 4);
				this.secondMatrix.postScale(grow, 1.0F, this.viewWidth, this.viewHeight / 2);
				this.secondMatrix.postTranslate(width / this.transitionDuration * this.frameDelay * progress - width, 0.0F);
			} else if (type == 20) {
				float[] firstQuad = new float[] { 0.0F, 0.0F, width * third, height, (1.0F - third) * width, height, width, 0.0F };
				this.firstMatrix.setPolyToPoly(this.baseQuad, 0, firstQuad, 0, 4);
				this.firstMatrix.postScale(1.0F, 1.0F - shrink, this.viewWidth / 2, 0.0F);
				this.firstMatrix.postTranslate(0.0F, (float) this.viewHeight / this.transitionDuration * this.frameDelay * progress);
				this.secondMatrix.reset();
				float[] secondQuad = new float[] { (0.33F - third) * width, 0.0F, 0.0F, height, width, height, (third + 0.66F) * width, 0.0F };
				this.secondMatrix.setPolyToPoly(this.baseQuad, 0, secondQuad, 0, 4);
				this.secondMatrix.postScale(1.0F, grow, this.viewWidth / 2, this.viewHeight);
				this.secondMatrix.postTranslate(0.0F, height / this.transitionDuration * this.frameDelay * progress - height);
			} else if (type == 19) {
				float[] firstQuad = new float[] { width * third, 0.0F, 0.0F, height, width, height, (1.0F - third) * width, 0.0F };
				this.firstMatrix.setPolyToPoly(this.baseQuad, 0, firstQuad, 0, 4);
				this.firstMatrix.postScale(1.0F, 1.0F - shrink, this.viewWidth / 2, this.viewHeight);
				this.firstMatrix.postTranslate(0.0F, -(float) this.viewHeight / this.transitionDuration * this.frameDelay * progress);
				this.secondMatrix.reset();
				float[] secondQuad = new float[] { 0.0F, 0.0F, (0.33F - third) * width, height, (third + 0.66F) * width, height, width, 0.0F };
				this.secondMatrix.setPolyToPoly(this.baseQuad, 0, secondQuad, 0, 4);
				this.secondMatrix.postScale(1.0F, grow, this.viewWidth / 2, 0.0F);
				this.secondMatrix.postTranslate(0.0F, -height / this.transitionDuration * this.frameDelay * progress + height);
			}
			// Integer limits: with 1000 ms, 5/6 gives 833 and 1/6 gives 166, so the outgoing face
			// is drawn up to frame 20 (800 ms) and the incoming one from frame 5 (200 ms); outside
			// these ranges their scale factors would be zero or negative.
			if (this.frameDelay * frame < this.transitionDuration * 5 / 6) {
				if (this.frameCanvas != null && this.firstBitmap != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.firstMatrix, null);
				}
			}
			if (this.frameDelay * frame > this.transitionDuration / 6) {
				if (this.frameCanvas != null && this.secondBitmap != null) {
					this.frameCanvas.drawBitmap(this.secondBitmap, this.secondMatrix, null);
				}
			}
		} else if (type <= 22) {
			// Codes 21 and 22 run in three stages by elapsed time. In the first quarter the
			// outgoing face pinches and narrows; in the middle half both faces zoom and slide by
			// one width; in the last quarter the incoming face relaxes to full size. Each stage
			// starts from what the previous one left in motionFraction, motionWidth and zoomScale.
			this.secondMatrix.reset();
			this.frameCanvas.drawColor(this.backgroundColor);
			int delay = this.frameDelay;
			int elapsed = frame * delay;
			int duration = this.transitionDuration;
			if (type == 21) {
				if (elapsed < duration / 4) {
					float progress = frame;
					float delayValue = delay;
					float durationValue = duration;
					// At progress 0.25 these reach 5/36 = 0.1389 and 1/6, the same values the
					// middle stage of code 21 fixes, so the motion continues without a jump.
					this.motionFraction = 5.0F * progress * delayValue / durationValue / 9.0F;
					this.motionWidth = progress * 4.0F * delayValue / durationValue / 6.0F;
					float width = this.viewWidth;
					float height = this.viewHeight;
					float left = this.motionWidth * width;
					float[] quad = new float[] { left, height * this.motionFraction, left, (1.0F - this.motionFraction) * height, width, height, width, 0.0F };
					this.firstMatrix.setPolyToPoly(this.baseQuad, 0, quad, 0, 4);
				} else if (elapsed < duration * 3 / 4) {
					float progress = frame;
					float width = this.viewWidth;
					// shift grows from 0 at progress 0.25 to one full width at 0.75, and the
					// incoming face is placed one width to the right of the outgoing one.
					float shift = (delay * 2.0F * progress / duration - 0.5F) * width;
					this.motionFraction = 0.1388889F;
					this.motionWidth = 0.16666667F;
					float height = this.viewHeight;
					float left = this.motionWidth * width;
					float[] quad = new float[] { left, height * this.motionFraction, left, (1.0F - this.motionFraction) * height, width, height, width, 0.0F };
					this.firstMatrix.setPolyToPoly(this.baseQuad, 0, quad, 0, 4);
					// zoomScale falls from 1.0 at progress 0.25 to 0.668 at 0.75; the incoming
					// face uses 1.45 times it, ending near 0.969, and that stored value is where
					// the last stage starts.
					this.zoomScale = 1.166F - this.frameDelay * 0.664F * progress / this.transitionDuration;
					this.firstMatrix.postScale(this.zoomScale, this.zoomScale, this.viewWidth, this.viewHeight / 2);
					this.secondMatrix.setPolyToPoly(this.baseQuad, 0, quad, 0, 4);
					this.zoomScale *= 1.45F;
					this.secondMatrix.postScale(this.zoomScale, this.zoomScale, 0.0F, this.viewHeight / 2);
					float offset = -shift;
					this.firstMatrix.postTranslate(offset, 0.0F);
					this.secondMatrix.postTranslate(offset + this.viewWidth, 0.0F);
				} else {
					// rest runs from 0 to 0.25, so 4 * rest is the stage's own progress from 0 to
					// 1: the pinch shrinks to nothing and the scale moves from the stored
					// zoomScale to 1.
					float rest = delay * 1.0F * frame / duration - 0.75F;
					float fraction = this.motionFraction - this.motionFraction * 4.0F * rest;
					float scale = (1.0F - this.zoomScale) * 4.0F * rest + this.zoomScale;
					float width = this.viewWidth;
					float height = this.viewHeight;
					float left = (this.motionWidth - this.motionWidth * 4.0F * rest) * width;
					float[] quad = new float[] { left, height * fraction, left, (1.0F - fraction) * height, width, height, width, 0.0F };
					this.secondMatrix.setPolyToPoly(this.baseQuad, 0, quad, 0, 4);
					this.secondMatrix.postScale(scale, scale, 0.0F, this.viewHeight / 2);
				}
			} else if (type == 22) {
				if (elapsed < duration / 4) {
					float progress = frame;
					float delayValue = delay;
					float durationValue = duration;
					this.motionFraction = 5.0F * progress * delayValue / durationValue / 9.0F;
					this.motionWidth = progress * 4.0F * delayValue / durationValue / 6.0F;
					float height = this.viewHeight;
					float right = (1.0F - this.motionWidth) * this.viewWidth;
					float[] quad = new float[] { 0.0F, 0.0F, 0.0F, height, right, (1.0F - this.motionFraction) * height, right, this.motionFraction * height };
					this.firstMatrix.setPolyToPoly(this.baseQuad, 0, quad, 0, 4);
				} else if (elapsed < duration * 3 / 4) {
					float progress = frame;
					float width = this.viewWidth;
					float shift = (delay * 2.0F * progress / duration - 0.5F) * width;
					float height = this.viewHeight;
					float right = (1.0F - this.motionWidth) * width;
					float[] quad = new float[] { 0.0F, 0.0F, 0.0F, height, right, (1.0F - this.motionFraction) * height, right, this.motionFraction * height };
					this.firstMatrix.setPolyToPoly(this.baseQuad, 0, quad, 0, 4);
					this.zoomScale = 1.166F - this.frameDelay * 0.664F * progress / this.transitionDuration;
					this.firstMatrix.postScale(this.zoomScale, this.zoomScale, 0.0F, this.viewHeight / 2);
					this.secondMatrix.setPolyToPoly(this.baseQuad, 0, quad, 0, 4);
					this.zoomScale *= 1.45F;
					this.secondMatrix.postScale(this.zoomScale, this.zoomScale, this.viewWidth, this.viewHeight / 2);
					this.firstMatrix.postTranslate(shift, 0.0F);
					this.secondMatrix.postTranslate(shift - this.viewWidth, 0.0F);
				} else {
					float rest = delay * 1.0F * frame / duration - 0.75F;
					float fraction = this.motionFraction - this.motionFraction * 4.0F * rest;
					float scale = (1.0F - this.zoomScale) * 4.0F * rest + this.zoomScale;
					float height = this.viewHeight;
					float right = this.viewWidth * (1.0F - (this.motionWidth - this.motionWidth * 4.0F * rest));
					float[] quad = new float[] { 0.0F, 0.0F, 0.0F, height, right, (1.0F - fraction) * height, right, fraction * height };
					this.secondMatrix.setPolyToPoly(this.baseQuad, 0, quad, 0, 4);
					this.secondMatrix.postScale(scale, scale, this.viewWidth, this.viewHeight / 2);
				}
			}
			// With 1000 ms the incoming face appears from frame 7 (280 ms, above 250), and the
			// outgoing one is drawn through frame 18 (720 ms, below 750).
			if (this.frameDelay * frame > this.transitionDuration / 4) {
				if (this.frameCanvas != null && this.secondBitmap != null) {
					this.frameCanvas.drawBitmap(this.secondBitmap, this.secondMatrix, null);
				}
			}
			if (this.frameDelay * frame < this.transitionDuration * 3 / 4) {
				if (this.frameCanvas != null && this.firstBitmap != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.firstMatrix, null);
				}
			}
		} else if (type <= 24) {
			// spin both pictures away and back
			this.secondMatrix.reset();
			this.frameCanvas.drawColor(this.backgroundColor);
			int delay = this.frameDelay;
			int duration = this.transitionDuration;
			float progress = frame;
			if (type == 24) {
				// In the first half both pictures shrink from scale 1 toward 0.5 while rotating,
				// the outgoing one moving down and the incoming one up, both drifting sideways; in
				// the second half the scale grows from 0.5 back to 1. Code 23 reverses 24's
				// rotation and sideways drift.
				if (frame * delay < duration / 2) {
					this.zoomScale = 1.0F - delay * 1.0F * progress / duration;
					this.firstMatrix.postScale(this.zoomScale, this.zoomScale, this.viewWidth / 2, this.viewHeight / 2);
					this.secondMatrix.postScale(this.zoomScale, this.zoomScale, this.viewWidth / 2, this.viewHeight / 2);
					float delayValue = this.frameDelay;
					float durationValue = this.transitionDuration;
					this.firstMatrix.postRotate(-50.0F * delayValue * progress / durationValue, this.viewWidth / 2, this.viewHeight / 2);
					this.secondMatrix.postRotate(delayValue * -56.0F * progress / durationValue, this.viewWidth / 2, this.viewHeight / 2);
					float width = this.viewWidth;
					this.secondMatrix.postTranslate(width / durationValue * delayValue * progress / 4.0F, this.viewHeight * -0.62F / durationValue * delayValue * progress);
					this.firstMatrix.postTranslate(width / durationValue * delayValue * progress / 4.0F, this.viewHeight * 0.62F / durationValue * delayValue * progress);
				} else {
					this.zoomScale = delay * 1.0F * progress / duration;
					this.firstMatrix.postScale(this.zoomScale, this.zoomScale, this.viewWidth / 2, this.viewHeight / 2);
					this.secondMatrix.postScale(this.zoomScale, this.zoomScale, this.viewWidth / 2, this.viewHeight / 2);
					float delayValue = this.frameDelay;
					float durationValue = this.transitionDuration;
					this.firstMatrix.postRotate(50.0F * delayValue * progress / durationValue - 0.08984375F, this.viewWidth / 2, this.viewHeight / 2);
					this.secondMatrix.postRotate(delayValue * 56.0F * progress / durationValue - 0.078125F, this.viewWidth / 2, this.viewHeight / 2);
					float width = this.viewWidth;
					this.secondMatrix.postTranslate((0.25F - delayValue * 1.0F * progress / durationValue / 4.0F) * width,
							(0.62F / durationValue * delayValue * progress - 7.04F) * (this.viewHeight * 1.0F));
					this.firstMatrix.postTranslate((0.25F - delayValue * 1.0F * progress / durationValue / 4.0F) * width,
							(0.62F - 0.62F / durationValue * delayValue * progress) * (this.viewHeight * 1.0F));
				}
			} else if (type == 23) {
				if (frame * delay < duration / 2) {
					this.zoomScale = 1.0F - delay * 1.0F * progress / duration;
					this.firstMatrix.postScale(this.zoomScale, this.zoomScale, this.viewWidth / 2, this.viewHeight / 2);
					this.secondMatrix.postScale(this.zoomScale, this.zoomScale, this.viewWidth / 2, this.viewHeight / 2);
					float delayValue = this.frameDelay;
					float durationValue = this.transitionDuration;
					this.firstMatrix.postRotate(50.0F * delayValue * progress / durationValue, this.viewWidth / 2, this.viewHeight / 2);
					this.secondMatrix.postRotate(delayValue * 56.0F * progress / durationValue, this.viewWidth / 2, this.viewHeight / 2);
					float width = -(float) this.viewWidth;
					this.secondMatrix.postTranslate(width / durationValue * delayValue * progress / 4.0F, this.viewHeight * -0.62F / durationValue * delayValue * progress);
					this.firstMatrix.postTranslate(width / durationValue * delayValue * progress / 4.0F, this.viewHeight * 0.62F / durationValue * delayValue * progress);
				} else {
					this.zoomScale = delay * 1.0F * progress / duration;
					this.firstMatrix.postScale(this.zoomScale, this.zoomScale, this.viewWidth / 2, this.viewHeight / 2);
					this.secondMatrix.postScale(this.zoomScale, this.zoomScale, this.viewWidth / 2, this.viewHeight / 2);
					float delayValue = this.frameDelay;
					float durationValue = this.transitionDuration;
					this.firstMatrix.postRotate(50.0F - 50.0F * delayValue * progress / durationValue, this.viewWidth / 2, this.viewHeight / 2);
					this.secondMatrix.postRotate(56.0F - delayValue * 56.0F * progress / durationValue, this.viewWidth / 2, this.viewHeight / 2);
					float width = -(float) this.viewWidth;
					this.secondMatrix.postTranslate((0.25F - delayValue * 1.0F * progress / durationValue / 4.0F) * width,
							(0.62F / durationValue * delayValue * progress - 7.04F) * (this.viewHeight * 1.0F));
					this.firstMatrix.postTranslate((0.25F - delayValue * 1.0F * progress / durationValue / 4.0F) * width,
							(0.62F - 0.62F / durationValue * delayValue * progress) * (this.viewHeight * 1.0F));
				}
			}
			// The outgoing picture is on top in the first half and the incoming one in the second,
			// so the order swaps while both are at their smallest.
			if (this.frameDelay * frame < this.transitionDuration / 2) {
				if (this.frameCanvas != null && this.secondBitmap != null) {
					this.frameCanvas.drawBitmap(this.secondBitmap, this.secondMatrix, null);
					if (this.frameCanvas != null && this.firstBitmap != null) {
						this.frameCanvas.drawBitmap(this.firstBitmap, this.firstMatrix, null);
					}
				}
			} else {
				if (this.frameCanvas != null && this.firstBitmap != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.firstMatrix, null);
				}
				if (this.frameCanvas != null && this.secondBitmap != null) {
					this.frameCanvas.drawBitmap(this.secondBitmap, this.secondMatrix, null);
				}
			}
		} else if (type == 25) {
			// cross fade
			int alpha = (int) (this.frameDelay * 255.0F * frame / this.transitionDuration);
			// alpha = 255 * progress, so with the defaults frame 10 gives 102: the incoming
			// picture at 102 under the outgoing one at 153.
			this.mainPaint.setAlpha(alpha);
			this.overlayPaint.setAlpha(255 - alpha);
			if (this.frameCanvas != null && this.secondBitmap != null) {
				this.frameCanvas.drawBitmap(this.secondBitmap, this.imageMatrix, this.mainPaint);
			}
			if (this.frameCanvas != null && this.firstBitmap != null) {
				this.frameCanvas.drawBitmap(this.firstBitmap, this.firstMatrix, this.overlayPaint);
			}
		} else if (type == 26) {
			// growing transparent hole in the first picture
			float radius = (int) (this.maxCircleRadius * this.frameDelay * frame / this.transitionDuration + 40.0F);
			// radius = half diagonal * progress + 40, truncated: for 640 by 480 at progress 0.5,
			// 200 + 40 = 240. The gradient is composed with a shader of the outgoing picture under
			// SRC_IN, so the outgoing picture is painted over the incoming one with the gradient's
			// alpha at each point.
			try {
				RadialGradient gradient = new RadialGradient(this.viewWidth / 2, this.viewHeight / 2, radius,
						new int[] { 16777215, 16777215, Color.WHITE }, new float[] { 0.0F, 0.5F, 1.0F }, Shader.TileMode.CLAMP);
				this.mainPaint.setShader(new ComposeShader(gradient,
						new BitmapShader(this.firstBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP),
						PorterDuff.Mode.SRC_IN));
				if (this.frameCanvas != null && this.secondBitmap != null) {
					this.frameCanvas.drawBitmap(this.secondBitmap, this.firstMatrix, null);
				}
				if (this.frameCanvas != null && this.mainPaint != null) {
					this.frameCanvas.drawRect(0.0F, 0.0F, this.viewWidth, this.viewHeight, this.mainPaint);
				}
			} catch (Exception error) {
				// fall back to the plain circle reveal
				this.effectTypes.set(this.slideIndex, 31);
				this.transitionType = 31;
				prepareTransitionBitmaps();
				if (this.frameCanvas != null && this.firstBitmap != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.imageMatrix, null);
				}
				this.frameCanvas.drawCircle(this.viewWidth / 2, this.viewHeight / 2, radius, this.mainPaint);
				return;
			}
		} else if (type == 27) {
			// soft edged wipe from the right
			float width = this.viewWidth;
			// edge runs from the right side at progress 0 to x = 0 at 0.8 and to -w/4 at 1; at
			// progress 0.4 it is 0.5w. The gradient blends between its two colours over the
			// quarter width right of edge and clamps to them beyond, and the outgoing picture is
			// painted through its alpha over the incoming one.
			float edge = (int) ((1.0F - this.frameDelay * 5.0F * frame / this.transitionDuration / 4.0F) * width);
			LinearGradient gradient = new LinearGradient(edge, 0.0F, width * 0.25F + edge, 0.0F, Color.WHITE, 16777215,
					Shader.TileMode.CLAMP);
			this.mainPaint.setShader(new ComposeShader(gradient,
					new BitmapShader(this.firstBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP), PorterDuff.Mode.SRC_IN));
			if (this.frameCanvas != null && this.secondBitmap != null) {
				this.frameCanvas.drawBitmap(this.secondBitmap, this.imageMatrix, null);
				if (this.frameCanvas != null && this.mainPaint != null) {
					this.frameCanvas.drawRect(0.0F, 0.0F, this.viewWidth, this.viewHeight, this.mainPaint);
				}
			}
		} else if (type != 28) {
			if (type <= 30) {
				// falling or rising columns
				this.frameCanvas.drawBitmap(this.secondBitmap, this.firstMatrix, null);
				// Strip offset = h * 4/3 * progress - delay * h, held at 0 until positive: with h
				// = 480 and a delay of 0.2, progress 0.5 gives 320 - 96 = 224 px down, and even
				// the largest delay lets a strip cover the full height by progress 1.
				if (type == 29) {
					for (int column = 0; column < this.firstSlices.size(); column++) {
						int offset = (int) (this.viewHeight * 4.0F * this.frameDelay * frame / this.transitionDuration / 3.0F - this.sliceOffsets.get(column).floatValue() * this.viewHeight);
						if (offset < 0) {
							offset = 0;
						}
						this.firstMatrix.setTranslate(column * 1.0F * this.viewWidth / 10.0F, offset);
						this.frameCanvas.drawBitmap(this.firstSlices.get(column), this.firstMatrix, null);
					}
				} else if (type == 30) {
					// Strips move upward here: the offset starts at delay * h, falls by 4/3 h per
					// unit of progress and is capped at 0.
					for (int column = 0; column < this.firstSlices.size(); column++) {
						float shift = this.viewHeight * -4.0F * this.frameDelay * frame / this.transitionDuration / 3.0F;
						int offset = (int) (this.sliceOffsets.get(column).floatValue() * this.viewHeight + shift);
						if (offset > 0) {
							offset = 0;
						}
						this.firstMatrix.setTranslate(column * 1.0F * this.viewWidth / 10.0F, offset);
						this.frameCanvas.drawBitmap(this.firstSlices.get(column), this.firstMatrix, null);
					}
				}
			} else if (type == 31) {
				// The incoming picture grows as a circle from radius 10 to half diagonal + 10,
				// which reaches past every corner at progress 1.
				if (this.frameCanvas != null && this.firstBitmap != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.imageMatrix, null);
				}
				this.frameCanvas.drawCircle(this.viewWidth / 2, this.viewHeight / 2, (int) (this.maxCircleRadius * this.frameDelay * frame / this.transitionDuration + 10.0F), this.mainPaint);
			} else if (type == 32) {
				if (this.frameCanvas != null && this.secondBitmap != null) {
					this.frameCanvas.drawBitmap(this.secondBitmap, this.imageMatrix, null);
				}
				// The radius shrinks from half diagonal + 10 to 10, so the outgoing picture closes
				// to a small disc over the incoming one.
				float radius = (int) ((1.0F - this.frameDelay * 1.0F * frame / this.transitionDuration) * this.maxCircleRadius + 10.0F);
				if (this.frameCanvas != null && this.mainPaint != null) {
					this.frameCanvas.drawCircle(this.viewWidth / 2, this.viewHeight / 2, radius, this.mainPaint);
				}
			} else if (type == 33) {
				if (this.frameCanvas != null && this.firstBitmap != null && this.mainPaint != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.imageMatrix, null);
					this.drawPathBuffer.reset();
					this.drawPathBuffer.addPath(this.heartPath);
					// The heart template fills the view, so scale 1.65 * progress + 0.01 takes it
					// from a dot to 1.65 times the view about the centre; the shapes below follow
					// the same pattern with other factors.
					this.motionWidth = this.frameDelay * 1.65F * frame / this.transitionDuration + 0.01F;
					this.firstMatrix.setScale(this.motionWidth, this.motionWidth, this.viewWidth / 2, this.viewHeight / 2);
					this.drawPathBuffer.transform(this.firstMatrix);
					this.frameCanvas.drawPath(this.drawPathBuffer, this.mainPaint);
				}
			} else if (type == 34) {
				// page curl
				this.motionWidth = this.frameDelay * 3.0F * frame / this.transitionDuration;
				PointF topLeft = new PointF(0.0F, 0.0F);
				PointF topRight = new PointF(this.viewWidth, 0.0F);
				PointF bottomLeft = new PointF(0.0F, this.viewHeight);
				if (this.frameDelay * frame < this.transitionDuration * 1.0F / 3.0F) {
					PointF rightFold = new PointF(this.viewWidth, (1.0F - this.motionWidth) * this.viewHeight);
					PointF bottomFold = new PointF((1.0F - this.motionWidth * 0.3F) * this.viewWidth, this.viewHeight);
					// foldCorner is where the lifted corner lands: the fold length, view width
					// minus bottomFold.x, times EditorConstants.curlRatio along the
					// curlBottomAngle direction from bottomFold.
					PointF foldCorner = new PointF(bottomFold.x - (this.viewWidth - bottomFold.x) * EditorConstants.curlRatio * (float) Math.cos(EditorConstants.curlBottomAngle),
							bottomFold.y - (this.viewWidth - bottomFold.x) * EditorConstants.curlRatio * (float) Math.sin(EditorConstants.curlBottomAngle));
					this.drawPathBuffer.reset();
					this.drawPathBuffer.moveTo(topLeft.x, topLeft.y);
					this.drawPathBuffer.lineTo(topRight.x, topRight.y);
					this.drawPathBuffer.lineTo(rightFold.x, rightFold.y);
					this.drawPathBuffer.lineTo(bottomFold.x, bottomFold.y);
					this.drawPathBuffer.lineTo(bottomLeft.x, bottomLeft.y);
					this.drawPathBuffer.close();
					this.foldPath.reset();
					this.foldPath.moveTo(bottomFold.x, bottomFold.y);
					this.foldPath.lineTo(foldCorner.x, foldCorner.y);
					this.foldPath.lineTo(rightFold.x, rightFold.y);
					this.foldPath.close();
					if (this.frameCanvas != null && this.secondBitmap != null && this.mainPaint != null) {
						this.frameCanvas.drawBitmap(this.secondBitmap, this.imageMatrix, null);
						this.frameCanvas.drawPath(this.drawPathBuffer, this.mainPaint);
						float progress = this.motionWidth;
						int width = this.viewWidth;
						// The fold's gradient runs from a point up and to the left of bottomFold,
						// along curlBottomAngle, to bottomFold itself, and lengthens with
						// progress.
						this.overlayPaint.setShader(new LinearGradient(bottomFold.x - progress / 6.67F * width,
								bottomFold.y - progress / 6.67F * width * (float) Math.tan(EditorConstants.curlBottomAngle), bottomFold.x, bottomFold.y, Color.WHITE, Color.GRAY,
								Shader.TileMode.CLAMP));
						this.frameCanvas.drawPath(this.foldPath, this.overlayPaint);
					}
				} else {
					// After the first third the fold line moves left across the page: topFold.x
					// goes from w at motionWidth 1 to 0 at motionWidth 3, with bottomFold 0.3w to
					// its left. At motionWidth 1 both stages give the fold from (w, 0) to (0.7w,
					// h), so the switch shows no jump.
					float width = this.viewWidth;
					PointF topFold = new PointF(width - (this.motionWidth - 1.0F) * width * 0.5F, 0.0F);
					PointF bottomFold = new PointF(this.viewWidth * -0.3F + topFold.x, this.viewHeight);
					PointF bottomCorner = new PointF(bottomFold.x - (this.viewWidth - bottomFold.x) * EditorConstants.curlRatio * (float) Math.cos(EditorConstants.curlBottomAngle),
							bottomFold.y - (this.viewWidth - bottomFold.x) * EditorConstants.curlRatio * (float) Math.sin(EditorConstants.curlBottomAngle));
					PointF topCorner = new PointF(topFold.x - (this.viewWidth - topFold.x) * EditorConstants.curlRatio * (float) Math.cos(EditorConstants.curlTopAngle),
							topFold.y - (this.viewWidth - topFold.x) * EditorConstants.curlRatio * (float) Math.sin(EditorConstants.curlTopAngle));
					this.drawPathBuffer.reset();
					this.drawPathBuffer.moveTo(topLeft.x, topLeft.y);
					this.drawPathBuffer.lineTo(topFold.x, topFold.y);
					this.drawPathBuffer.lineTo(bottomFold.x, bottomFold.y);
					this.drawPathBuffer.lineTo(bottomLeft.x, bottomLeft.y);
					this.drawPathBuffer.close();
					this.foldPath.reset();
					this.foldPath.moveTo(bottomFold.x, bottomFold.y);
					this.foldPath.lineTo(bottomCorner.x, bottomCorner.y);
					this.foldPath.lineTo(topCorner.x, topCorner.y);
					this.foldPath.lineTo(topFold.x, topFold.y);
					this.foldPath.close();
					if (this.frameCanvas != null && this.secondBitmap != null) {
						this.frameCanvas.drawBitmap(this.secondBitmap, this.imageMatrix, null);
						if (this.mainPaint != null && this.drawPathBuffer != null) {
							this.frameCanvas.drawPath(this.drawPathBuffer, this.mainPaint);
						}
						this.overlayPaint.setShader(new LinearGradient(bottomFold.x - this.viewWidth * 0.15F,
								bottomFold.y - this.viewWidth * 0.15F * (float) Math.tan(EditorConstants.curlBottomAngle), bottomFold.x, bottomFold.y, Color.WHITE, Color.GRAY,
								Shader.TileMode.CLAMP));
						this.frameCanvas.drawPath(this.foldPath, this.overlayPaint);
					}
				}
			} else if (type == 37) {
				if (this.frameCanvas != null && this.firstBitmap != null && this.mainPaint != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.imageMatrix, null);
					this.drawPathBuffer.reset();
					this.drawPathBuffer.addPath(this.starPath);
					// The star spans the larger side, so 2.4 * progress + 0.01 grows it well past
					// the view before the end.
					this.motionWidth = this.frameDelay * 2.4F * frame / this.transitionDuration + 0.01F;
					this.firstMatrix.setScale(this.motionWidth, this.motionWidth, this.viewWidth / 2, this.viewHeight / 2);
					this.drawPathBuffer.transform(this.firstMatrix);
					this.frameCanvas.drawPath(this.drawPathBuffer, this.mainPaint);
				}
			} else if (type == 39) {
				if (this.frameCanvas != null && this.firstBitmap != null && this.mainPaint != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.imageMatrix, null);
					this.drawPathBuffer.reset();
					this.drawPathBuffer.addPath(this.lipsPath);
					this.motionWidth = this.frameDelay * 2.0F * frame / this.transitionDuration + 0.01F;
					this.firstMatrix.setScale(this.motionWidth, this.motionWidth, this.viewWidth / 2, this.viewHeight / 2);
					this.drawPathBuffer.transform(this.firstMatrix);
					this.frameCanvas.drawPath(this.drawPathBuffer, this.mainPaint);
				}
			} else if (type == 41 || type == 42) {
				if (this.frameCanvas != null && this.firstBitmap != null && this.mainPaint != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.imageMatrix, null);
					float progress = frame;
					float delayValue = this.frameDelay;
					float durationValue = this.transitionDuration;
					// After half way the incoming picture also fades in over the whole frame:
					// alpha = (2 * progress - 1) * 255, 127 at progress 0.75.
					if (delayValue * 1.0F * progress / durationValue > 0.5F) {
						this.overlayPaint.setAlpha((int) ((delayValue * 2.0F * progress / durationValue - 1.0F) * 255.0F));
						if (this.frameCanvas != null && this.secondBitmap != null) {
							this.frameCanvas.drawBitmap(this.secondBitmap, this.imageMatrix, this.overlayPaint);
						}
					}
					this.drawPathBuffer.reset();
					this.drawPathBuffer.addPath(type == 41 ? this.snow1Path : this.snow2Path);
					this.motionWidth = this.frameDelay * 2.0F * progress / this.transitionDuration + 0.01F;
					this.firstMatrix.setScale(this.motionWidth, this.motionWidth, this.viewWidth / 2, this.viewHeight / 2);
					this.drawPathBuffer.transform(this.firstMatrix);
					this.frameCanvas.drawPath(this.drawPathBuffer, this.mainPaint);
				}
			} else if (type == 52 || type == 51) {
				if (this.frameCanvas != null && this.firstBitmap != null && this.mainPaint != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.imageMatrix, null);
					float progress = frame;
					float delayValue = this.frameDelay;
					float durationValue = this.transitionDuration;
					if (delayValue * 1.0F * progress / durationValue > 0.5F) {
						this.overlayPaint.setAlpha((int) ((delayValue * 2.0F * progress / durationValue - 1.0F) * 255.0F));
						if (this.frameCanvas != null && this.secondBitmap != null) {
							this.frameCanvas.drawBitmap(this.secondBitmap, this.imageMatrix, this.overlayPaint);
						}
					}
					this.drawPathBuffer.reset();
					if (type == 52) {
						this.drawPathBuffer.addPath(this.rabbitPath);
						this.motionWidth = this.frameDelay * 1.5F * progress / this.transitionDuration + 0.01F;
						// firstMatrix starts at identity from the reset above, so these post calls
						// scale the template about its own centre and then move that centre to the
						// view centre; rabbitWidth equals viewWidth, so only the vertical shift is
						// non-zero, up to rounding.
						this.firstMatrix.postScale(this.motionWidth, this.motionWidth, this.rabbitWidth / 2.0F, this.rabbitHeight / 2.0F);
						this.firstMatrix.postTranslate((this.viewWidth - this.rabbitWidth) / 2.0F, (this.viewHeight - this.rabbitHeight) / 2.0F);
					} else {
						this.drawPathBuffer.addPath(this.eggPath);
						this.motionWidth = this.frameDelay * 2.0F * progress / this.transitionDuration + 0.01F;
						this.firstMatrix.postScale(this.motionWidth, this.motionWidth, this.eggWidth / 2.0F, this.eggHeight / 2.0F);
						this.firstMatrix.postTranslate((this.viewWidth - this.eggWidth) / 2.0F, (this.viewHeight - this.eggHeight) / 2.0F);
					}
					this.drawPathBuffer.transform(this.firstMatrix);
					this.frameCanvas.drawPath(this.drawPathBuffer, this.mainPaint);
				}
			} else if (type == 40) {
				if (this.frameCanvas != null && this.firstBitmap != null && this.mainPaint != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.imageMatrix, null);
					this.drawPathBuffer.reset();
					this.drawPathBuffer.addPath(this.treePath);
					this.motionWidth = this.frameDelay * 2.0F * frame / this.transitionDuration + 0.01F;
					this.firstMatrix.setScale(this.motionWidth, this.motionWidth, this.viewWidth / 2, this.viewHeight / 2);
					this.drawPathBuffer.transform(this.firstMatrix);
					this.frameCanvas.drawPath(this.drawPathBuffer, this.mainPaint);
				}
			} else if (type == 49) {
				if (this.frameCanvas != null && this.firstBitmap != null && this.mainPaint != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.imageMatrix, null);
					float progress = frame;
					float ratio = this.frameDelay * 1.0F * progress / this.transitionDuration;
					// The incoming picture fades in over the last quarter: alpha = (ratio - 0.75)
					// * 1020, 127 at ratio 0.875.
					if (ratio > 0.75F) {
						this.overlayPaint.setAlpha((int) ((ratio - 0.75F) * 255.0F * 4.0F));
						if (this.frameCanvas != null && this.secondBitmap != null) {
							this.frameCanvas.drawBitmap(this.secondBitmap, this.imageMatrix, this.overlayPaint);
						}
					}
					this.drawPathBuffer.reset();
					// cycle through the five heart frames, two frames each
					int shape = frame / 2 % 5;
					if (shape == 0) {
						this.drawPathBuffer.addPath(this.loveAnim1Path);
					} else if (shape == 1) {
						this.drawPathBuffer.addPath(this.loveAnim2Path);
					}
					if (shape == 2) {
						this.drawPathBuffer.addPath(this.loveAnim3Path);
					}
					if (shape == 3) {
						this.drawPathBuffer.addPath(this.loveAnim4Path);
					}
					if (shape == 4) {
						this.drawPathBuffer.addPath(this.loveAnim5Path);
					}
					float delayValue = this.frameDelay;
					float durationValue = this.transitionDuration;
					// Growth 4/3 * progress + 0.01 would reach 1.01 at 0.75, where the scale is
					// held at exactly 1.
					if (delayValue * 1.0F * progress / durationValue < 0.75F) {
						this.motionWidth = delayValue * 1.3333334F * progress / durationValue + 0.01F;
					} else {
						this.motionWidth = 1.0F;
					}
					this.firstMatrix.setScale(this.motionWidth, this.motionWidth, this.viewWidth / 2, this.viewHeight / 2);
					this.drawPathBuffer.transform(this.firstMatrix);
					this.frameCanvas.drawPath(this.drawPathBuffer, this.mainPaint);
				}
			} else if (type == 50) {
				// beating heart
				if (this.frameCanvas != null && this.firstBitmap != null && this.mainPaint != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.imageMatrix, null);
					float progress = frame;
					// The incoming picture fades in over the last 15 percent: ratio 0.925 gives
					// alpha 127.
					if (this.frameDelay * 1.0F * progress / this.transitionDuration > 0.85F) {
						this.overlayPaint.setAlpha((int) ((this.frameDelay * 1.0F * progress / this.transitionDuration - 0.85F) * 255.0F / 0.15F));
						if (this.frameCanvas != null && this.secondBitmap != null) {
							this.frameCanvas.drawBitmap(this.secondBitmap, this.imageMatrix, this.overlayPaint);
						}
					}
					this.drawPathBuffer.reset();
					this.drawPathBuffer.addPath(this.heartPath);
					float delayValue = this.frameDelay;
					float durationValue = this.transitionDuration;
					float ratio = delayValue * 1.0F * progress / durationValue;
					// The scale rises to 1.05 by ratio 0.15, eases to 0.95 by 0.3, holds, swells
					// to 1.025 by 0.6 and settles at 1 by 0.75; each piece starts where the
					// previous one ends, so the heart pulses without jumps.
					if (ratio < 0.15F) {
						this.motionWidth = delayValue * 7.0F * progress / durationValue;
					} else if (ratio < 0.3F) {
						this.motionWidth = 1.05F - (ratio - 0.15F) / 1.5F;
					} else if (ratio < 0.45F) {
						this.motionWidth = 0.95F;
					} else if (ratio < 0.6F) {
						this.motionWidth = (ratio - 0.45F) / 2.0F + 0.95F;
					} else if (ratio < 0.75F) {
						this.motionWidth = 1.025F - (ratio - 0.6F) / 6.0F;
					} else {
						this.motionWidth = 1.0F;
					}
					this.firstMatrix.setScale(this.motionWidth, this.motionWidth, this.viewWidth / 2, this.viewHeight / 2);
					this.drawPathBuffer.transform(this.firstMatrix);
					this.frameCanvas.drawPath(this.drawPathBuffer, this.mainPaint);
				}
			} else {
				// Codes 45, 46 and 48 choose their template here; any other code reaching this
				// branch leaves the path empty, so only the outgoing picture and the late fade of
				// the incoming one appear.
				if (this.frameCanvas != null && this.firstBitmap != null && this.mainPaint != null) {
					this.frameCanvas.drawBitmap(this.firstBitmap, this.imageMatrix, null);
					float progress = frame;
					float delayValue = this.frameDelay;
					float durationValue = this.transitionDuration;
					if (delayValue * 1.0F * progress / durationValue > 0.5F) {
						this.overlayPaint.setAlpha((int) ((delayValue * 2.0F * progress / durationValue - 1.0F) * 255.0F));
						if (this.frameCanvas != null && this.secondBitmap != null) {
							this.frameCanvas.drawBitmap(this.secondBitmap, this.imageMatrix, this.overlayPaint);
						}
					}
					this.drawPathBuffer.reset();
					if (this.transitionType == 46) {
						this.drawPathBuffer.addPath(this.love4Path);
					} else if (this.transitionType == 45) {
						this.drawPathBuffer.addPath(this.love3Path);
					} else if (this.transitionType == 48) {
						this.drawPathBuffer.addPath(this.rosePath);
					}
					this.motionWidth = this.frameDelay * 2.0F * progress / this.transitionDuration + 0.01F;
					this.firstMatrix.setScale(this.motionWidth, this.motionWidth, this.viewWidth / 2, this.viewHeight / 2);
					this.drawPathBuffer.transform(this.firstMatrix);
					this.frameCanvas.drawPath(this.drawPathBuffer, this.mainPaint);
				}
			}
		} else if (this.lastProgress < frame) {
			// dissolve: uncover random tiles of a 10x10 grid
			int count = (int) Math.floor(frame * 100.0F / this.transitionDuration * this.frameDelay - (100 - this.pendingTiles.size()));
			// Integer tile size: a width of 645 gives 64 px tiles and leaves a 5 px column the
			// dissolve never copies; the end of the transition draws the whole incoming picture
			// anyway.
			int tileWidth = this.viewWidth / 10;
			int tileHeight = this.viewHeight / 10;
			for (int drawn = 0; drawn < count && this.pendingTiles.size() != 0; drawn++) {
				int index = this.random.nextInt(this.pendingTiles.size());
				List<Integer> tile = this.pendingTiles.get(index);
				Rect rect = new Rect(tile.get(0).intValue() * tileWidth,
						tile.get(1).intValue() * tileHeight, (tile.get(0).intValue() + 1) * tileWidth,
						(tile.get(1).intValue() + 1) * tileHeight);
				if (this.frameCanvas != null && this.secondBitmap != null) {
					this.frameCanvas.drawBitmap(this.secondBitmap, rect, rect, null);
				}
				this.pendingTiles.remove(index);
			}
		}
		// Recorded even when the dissolve skipped its work, so calling again with the same frame
		// number adds no tiles.
		this.lastProgress = frame;
	}
	
	public int getItemCount() {
		return this.items.size();
	}
	
	/**
	 * Length in seconds from getTotalFrameCount: three pictures with the defaults give 200 frames
	 * of 40 ms, 8.0 s.
	 */
	public float getTotalDuration() {
		return 1.0F * getTotalFrameCount() * this.frameDelay / 1000.0F;
	}
	
	/**
	 * Codes 4 to 8 set the output size. Any other code keeps the previous size, 640x480 (code 5)
	 * at the start. setScreenScale must run again after a change.
	 */
	public void setRate(int rate) {
		Log.d("app", "setRate :::   " + rate);
		this.aspectRate = rate;
		if (this.aspectRate == 4) {
			Log.d("app", "RATE_1_1 :::   " + rate);
			this.mSaveWidthPicture = 640;
			this.mSaveHeightPicture = 640;
			new StringBuilder("mSaveWidthPicture ::: 11111111111  ").append(this.mSaveWidthPicture).append("mSaveHeightPicture :::  ").append(this.mSaveHeightPicture).toString();
			
		} else if (this.aspectRate == 5) {
			Log.d("app", "RATE_4_3 :::   " + rate);
			this.mSaveWidthPicture = 640;
			this.mSaveHeightPicture = 480;
			new StringBuilder("mSaveWidthPicture ::: 222222222  ").append(this.mSaveWidthPicture).append("mSaveHeightPicture :::  ").append(this.mSaveHeightPicture).toString();
			
		} else if (this.aspectRate == 6) {
			Log.d("app", "RATE_3_4 :::   " + rate);
			this.mSaveWidthPicture = 480;
			this.mSaveHeightPicture = 640;
			new StringBuilder("mSaveWidthPicture ::: 33333333333  ").append(this.mSaveWidthPicture).append("mSaveHeightPicture :::  ").append(this.mSaveHeightPicture).toString();
			
		} else if (this.aspectRate == 7) {
			Log.d("app", "RATE_16_9 :::   " + rate);
			this.mSaveWidthPicture = 768;
			this.mSaveHeightPicture = 432;
			new StringBuilder("mSaveWidthPicture ::: 44444444444  ").append(this.mSaveWidthPicture).append("mSaveHeightPicture :::  ").append(this.mSaveHeightPicture).toString();
			
		} else if (this.aspectRate == 8) {
			Log.d("app", "RATE_9_16 :::   " + rate);
			this.mSaveWidthPicture = 432;
			this.mSaveHeightPicture = 768;
			new StringBuilder("mSaveWidthPicture ::: 5555555555555  ").append(this.mSaveWidthPicture).append("mSaveHeightPicture :::  ").append(this.mSaveHeightPicture).toString();
		}
	}
	
	/**
	 * The last sub-effect whose type matches wins. The slide in progress keeps its type until
	 * loadCurrentEffect runs again.
	 */
	public void updateEffectForItem(EditorConstants.TransitionType effectModel, int position) {
		// position must be a valid index into selectedEffects and effectTypes; when no sub-effect
		// has the given type, the entry keeps its code.
		for (int i = 0; i < this.selectedEffects.get(position).items.size(); i++) {
			if (this.selectedEffects.get(position).items.get(i).type == effectModel) {
				this.effectTypes.set(position, this.selectedEffects.get(position).items.get(i).code);
			}
		}
	}
	
	/**
	 * Picks again among the sub-effect codes of the effect already chosen for position, the same
	 * way setImagePaths does, and an effect without sub-effects keeps its own effectCode. Only
	 * effectTypes changes, so the slide in progress sees it after loadCurrentEffect.
	 */
	public void reselectEffect(int position) {
		int count = this.selectedEffects.get(position).items.size();
		if (count > 0) {
			this.effectTypes.set(position, this.selectedEffects.get(position).items.get(this.random.nextInt(count)).code);
		} else {
			this.effectTypes.set(position, this.selectedEffects.get(position).effectCode);
		}
	}
	
	/**
	 * Returns a new mutable bitmap of exactly viewWidth by viewHeight. An exact size match is
	 * copied; anything else is centred on a canvas filled with backgroundColor, so a 600 by 400
	 * picture in a 640 by 480 view gets 20 px borders left and right and 40 px at top and bottom,
	 * while a larger picture is cropped evenly. The item at position is released first. Returns
	 * null after reporting an out of memory error.
	 */
	public Bitmap fitToView(Bitmap bitmap, int position) {
		this.items.get(position).release();
		Bitmap result;
		if ((bitmap.getWidth() == this.viewWidth) && (bitmap.getHeight() == this.viewHeight)) {
			try
			{
				Bitmap.Config config = bitmap.getConfig();
				result = bitmap.copy(config == null ? Bitmap.Config.ARGB_4444 : config, true);
			}
			catch (OutOfMemoryError error)
			{
				((Movie_PreviewActivity)this.context).onOutOfMemory();
				return null;
			}
		} else {
			try
			{
				Bitmap.Config config = bitmap.getConfig();
				Bitmap.Config targetConfig = config == null ? Bitmap.Config.ARGB_4444 : config;
				result = Bitmap.createBitmap(this.viewWidth, this.viewHeight, targetConfig);
				Canvas canvas = new Canvas(result);
				canvas.drawColor(this.backgroundColor);
				Matrix matrix = new Matrix();
				matrix.preTranslate((result.getWidth() - bitmap.getWidth()) / 2, (result.getHeight() - bitmap.getHeight()) / 2);
				canvas.drawBitmap(bitmap, matrix, null);
			}
			catch (OutOfMemoryError error)
			{
				((Movie_PreviewActivity)this.context).onOutOfMemory();
				return null;
			}
		}
		return result;
	}
	
	/**
	 * Fills slot 0, 1 or 2 (firstBitmap, secondBitmap, nextBitmap) with item index on a new worker
	 * thread. The slot goes to 401 on the calling thread before the worker starts, so another
	 * request for the same slot returns early until the load ends; a slot at 402 can be loaded
	 * again. Unless silent, itemIndex moves to index, and getFrame picks the next picture from it.
	 */
	public void loadImageAsync(final int index, final int slot, final boolean silent) {
		System.currentTimeMillis();
		if (slot == 0)
		{
			if (this.firstLoadState == 401) {
				return;
			}
			this.firstLoadState = 401;
		}
		else if (slot == 1)
		{
			if (this.secondLoadState == 401) {
				return;
			}
			this.secondLoadState = 401;
		}
		else if (slot == 2)
		{
			if (this.nextLoadState == 401) {
				return;
			}
			this.nextLoadState = 401;
		}
		if (!silent) {
			this.itemIndex = index;
			this.loadedIndexes[slot] = index;
		}
		// context must be an Activity, as it is cast here. When the check fails no worker starts
		// and the slot stays at 401: with a single picture, slot 1 is asked for index 1, so
		// secondBitmap stays null, which getFrame accepts when there is one item.
		if ((index < getItemCount()) && (this.context != null) && (!((Activity) this.context).isFinishing())) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					FutureTarget<Bitmap> futureTarget;
					// scaleMode 1 decodes to fill the view size and crops the overflow
					// (centerCrop); 2 fits the whole picture inside it (centerInside), and
					// fitToView then pads the result to full size.
					if (TransitionRenderer.this.items.get(index).scaleMode == 1)
					{
						RequestBuilder<Bitmap> requestBuilder = Glide.with(TransitionRenderer.this.context).asBitmap().load(TransitionRenderer.this.items.get(index).imagePath);
						RequestOptions requestOptions = new RequestOptions();
						futureTarget = requestBuilder.apply(requestOptions.override(TransitionRenderer.this.viewWidth, TransitionRenderer.this.viewHeight).centerCrop()).submit();
					}
					else if (TransitionRenderer.this.items.get(index).scaleMode == 2)
					{
						RequestBuilder<Bitmap> requestBuilder = Glide.with(TransitionRenderer.this.context).asBitmap().load(TransitionRenderer.this.items.get(index).imagePath);
						RequestOptions requestOptions = new RequestOptions();
						futureTarget = requestBuilder.apply(requestOptions.override(TransitionRenderer.this.viewWidth, TransitionRenderer.this.viewHeight).centerInside()).submit();
					}
					else
					{
						TransitionRenderer.this.items.get(index).release();
						throw null;
					}
					try
					{
						// get blocks this worker until Glide has decoded the picture; fitToView
						// then makes the slot's own bitmap, so the Glide target can be cleared
						// afterwards.
						Bitmap bitmap = futureTarget.get();
						if (slot == 0)
						{
							TransitionRenderer.this.firstBitmap = TransitionRenderer.this.fitToView(bitmap, index);
							TransitionRenderer.this.firstLoadState = 402;
							if (!silent) {
								TransitionRenderer.this.getItemCount();
							}
						}
						else if (slot == 1)
						{
							TransitionRenderer.this.secondBitmap = TransitionRenderer.this.fitToView(bitmap, index);
							TransitionRenderer.this.secondLoadState = 402;
							if (!silent) {
								TransitionRenderer.this.getItemCount();
							}
						}
						else if (slot == 2)
						{
							TransitionRenderer.this.nextBitmap = TransitionRenderer.this.fitToView(bitmap, index);
							TransitionRenderer.this.nextLoadState = 402;
						}
						Glide.with(TransitionRenderer.this.context).clear(futureTarget);
					}
					catch (InterruptedException error)
					{
						error.printStackTrace();
					}
					catch (ExecutionException error)
					{
						error.printStackTrace();
						// The slot goes back to not loaded, so getFrame requests it again instead of waiting.
						if (slot == 0) {
							TransitionRenderer.this.firstLoadState = 400;
						} else if (slot == 1) {
							TransitionRenderer.this.secondLoadState = 400;
						} else if (slot == 2) {
							TransitionRenderer.this.nextLoadState = 400;
						}
						Glide.with(TransitionRenderer.this.context).clear(futureTarget);
					}
				}
			}).start();
		}
	}
	
	/**
	 * Returns false while a later picture remains, meaning slideIndex is below count - 1; with
	 * three pictures only slideIndex 2 counts as last. At the end, preview posts togglePlayback to
	 * the main thread and clears isPreparing there, while export clears it at once; with
	 * isPreparing false, preview getFrame stops advancing.
	 */
	public final boolean checkLastSlide(boolean exporting) {
		if (this.slideIndex < getItemCount() - 1) {
			return false;
		}
		if (!exporting) {
			new Handler(this.context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					((Movie_PreviewActivity) TransitionRenderer.this.context).togglePlayback();
					TransitionRenderer.this.isPreparing = false;
				}
			});
		} else {
			this.isPreparing = false;
		}
		return true;
	}
	
	/**
	 * Draws one flip frame into frameCanvas at offset x, y using firstMatrix, with progress p =
	 * frame * frameDelay / transitionDuration. Before half way, bitmap is drawn with horizontal
	 * scale 1 - 2p about its centre; after it, secondHalfBitmap with 2p - 1, so the face closes to
	 * a line at p = 0.5 and is 0.5 wide at p = 0.25 and 0.75. The quads add perspective: one side
	 * edge stretches by up to an eighth of the height at each end while the other shrinks as much,
	 * the other way round after the switch, and mirrored reverses both.
	 */
	public final void drawFlip(int frame, Bitmap bitmap, Bitmap secondHalfBitmap, float x, float y, boolean mirrored) {
		if (!mirrored)
		{
			float tProgress = 1.0F * this.frameDelay * frame / this.transitionDuration;
			float tSpread = tProgress * 2.0F;
			float tHalf = tProgress / 4.0F;
			float[] srcQuad;
			float[] dstQuad;
			// Integer half duration: 1000 ms gives 500, so frames 0 to 12 show bitmap and frames
			// from 13 show secondHalfBitmap.
			if (frame * this.frameDelay < this.transitionDuration / 2)
			{
				srcQuad = new float[] { 0.0F, 0.0F, 0.0F, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth(), 0.0F };
				dstQuad = new float[] { 0.0F, bitmap.getHeight() * tHalf, 0.0F, (1.0F - tHalf) * bitmap.getHeight(), bitmap.getWidth(), (tHalf + 1.0F) * bitmap.getHeight(), bitmap.getWidth(), -tHalf * bitmap.getHeight() };
				this.firstMatrix.setPolyToPoly(srcQuad, 0, dstQuad, 0, 4);
				this.firstMatrix.postScale(1.0F - tSpread, 1.0F, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				this.firstMatrix.postTranslate(x, y);
			}
			else
			{
				// tRest falls from 0.125 at p = 0.5 to 0 at p = 1, continuing from the skew the
				// first half reached, so the face does not jump.
				float tRest = 0.25F - tHalf;
				srcQuad = new float[] { 0.0F, 0.0F, 0.0F, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth(), 0.0F };
				dstQuad = new float[] { 0.0F, -tRest * bitmap.getHeight(), 0.0F, (tRest + 1.0F) * bitmap.getHeight(), bitmap.getWidth(), (1.0F - tRest) * bitmap.getHeight(), bitmap.getWidth(), tRest * bitmap.getHeight() };
				this.firstMatrix.setPolyToPoly(srcQuad, 0, dstQuad, 0, 4);
				this.firstMatrix.postScale(tSpread - 1.0F, 1.0F, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				this.firstMatrix.postTranslate(x, y);
			}
		}
		else
		{
			float tProgress = 1.0F * this.frameDelay * frame / this.transitionDuration;
			float tSpread = tProgress * 2.0F;
			float tHalf = tProgress / 4.0F;
			float[] srcQuad;
			float[] dstQuad;
			if (frame * this.frameDelay < this.transitionDuration / 2)
			{
				srcQuad = new float[] { 0.0F, 0.0F, 0.0F, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth(), 0.0F };
				dstQuad = new float[] { 0.0F, -tHalf * bitmap.getHeight(), 0.0F, (tHalf + 1.0F) * bitmap.getHeight(), bitmap.getWidth(), (1.0F - tHalf) * bitmap.getHeight(), bitmap.getWidth(), tHalf * bitmap.getHeight() };
				this.firstMatrix.setPolyToPoly(srcQuad, 0, dstQuad, 0, 4);
				this.firstMatrix.postScale(1.0F - tSpread, 1.0F, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				this.firstMatrix.postTranslate(x, y);
			}
			else
			{
				float tRest = 0.25F - tHalf;
				srcQuad = new float[] { 0.0F, 0.0F, 0.0F, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth(), 0.0F };
				dstQuad = new float[] { 0.0F, bitmap.getHeight() * tRest, 0.0F, (1.0F - tRest) * bitmap.getHeight(), bitmap.getWidth(), (tRest + 1.0F) * bitmap.getHeight(), bitmap.getWidth(), -tRest * bitmap.getHeight() };
				this.firstMatrix.setPolyToPoly(srcQuad, 0, dstQuad, 0, 4);
				this.firstMatrix.postScale(tSpread - 1.0F, 1.0F, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				this.firstMatrix.postTranslate(x, y);
			}
		}
		if (frame * this.frameDelay < this.transitionDuration / 2) {
			this.frameCanvas.drawBitmap(bitmap, this.firstMatrix, null);
		} else {
			this.frameCanvas.drawBitmap(secondHalfBitmap, this.firstMatrix, null);
		}
	}
	
	/**
	 * holdFrames for each picture plus transitionFrames between each pair: 3 pictures with 50 and
	 * 25 give 200. With no pictures the result is -transitionFrames.
	 */
	public int getTotalFrameCount() {
		return this.holdFrames * getItemCount() + (getItemCount() - 1) * this.transitionFrames;
	}
	
	/**
	 * Returns the frame to show or encode. A preview that is not preparing only returns what
	 * already exists. Otherwise it requests missing pictures and returns null, or in preview the
	 * last frame, until the slots it needs are loaded; it then builds outputBitmap, turns frame
	 * into a number within the current phase, switches phase when one ends and calls renderFrame.
	 * The same outputBitmap is returned each time and overwritten by the next frame, so callers
	 * must use or copy it first.
	 */
	public Bitmap getFrame(boolean exporting, int frame) {
		if (!this.isPreparing && !exporting) {
			if (this.outputBitmap != null) {
				return this.outputBitmap;
			}
			if (this.firstBitmap != null) {
				return this.firstBitmap;
			}
			return null;
		}
		// When both requests run in one call, the first sets itemIndex to the current picture, and
		// the second asks for itemIndex + 1 and then moves itemIndex there.
		if (this.firstBitmap == null && this.firstLoadState == 400) {
			loadImageAsync(this.itemIndex, 0, false);
		}
		if (this.secondBitmap == null && this.secondLoadState == 400) {
			loadImageAsync(this.itemIndex + 1, 1, false);
		}
		if (this.firstBitmap == null) {
			return null;
		}
		// A single picture needs no incoming one; with more pictures nothing is drawn until both
		// are present.
		if (this.items.size() > 1 && this.secondBitmap == null) {
			return null;
		}
		// loadImageAsync moves itemIndex to each index it is asked for when not silent. After slot
		// 1 was requested, itemIndex already points at the second image, so this request fetches
		// the third into slot 2. While that preload is missing and more images remain, no new
		// frame is drawn, nor while that preload is still running. Preview keeps showing the last
		// frame, and export gets null.
		if (this.nextBitmap == null && (this.itemIndex < getItemCount() - 1 || this.nextLoadState == 401)) {
			if (this.nextLoadState == 400) {
				loadImageAsync(this.itemIndex + 1, 2, false);
			}
			if (!exporting) {
				return this.outputBitmap;
			}
			return null;
		}
		// Made from the outgoing picture when no buffer exists, with a null config falling back to
		// ARGB_4444; frameCanvas is rebuilt to draw into it.
		if (this.outputBitmap == null) {
			Bitmap.Config config = this.firstBitmap.getConfig();
			Bitmap.Config targetConfig = config == null ? Bitmap.Config.ARGB_4444 : config;
			try {
				this.outputBitmap = this.firstBitmap.copy(targetConfig, true);
			} catch (OutOfMemoryError error) {
				((Movie_PreviewActivity) this.context).onOutOfMemory();
			}
			if (this.outputBitmap == null) {
				return null;
			}
			this.frameCanvas = new Canvas(this.outputBitmap);
		}
		if (!this.isSlideConstructed) {
			prepareTransitionBitmaps();
		}
		if (exporting) {
			this.currentFrame = frame;
			// Global frames below holdFrames are the first picture's hold and pass through
			// unchanged. Later ones drop the finished slides; slideIndex was advanced when the
			// current transition began, hence slideIndex - 1. With hold 50 and transition 25,
			// frame 50 on slideIndex 0 becomes 75 and then 50, ending the first hold; frame 80 on
			// slideIndex 1 becomes 30 and then 5; frame 126 on slideIndex 2 becomes frame 1 of the
			// next transition.
			if (frame >= this.holdFrames) {
				// frame number relative to the current slide
				int previousSlides = this.slideIndex - 1;
				frame = frame - (this.holdFrames + this.transitionFrames) * previousSlides - this.holdFrames;
				// Only a value strictly above transitionFrames is moved into the hold range. At global
				// frame 75 the frame stays 25, so the transition ends exactly when frame equals
				// transitionFrames.
				if (frame > this.transitionFrames) {
					frame -= this.transitionFrames;
				}
			}
		} else {
			// Preview counts frames from the wall clock since the phase began: 1030 ms with 40 ms
			// frames is frame 25.
			frame = (int) Math.floor((System.currentTimeMillis() - this.phaseStartTime) / this.frameDelay);
		}
		boolean phaseRunning;
		if (exporting) {
			if (this.phase != EditorConstants.PreviewMode.SHOW) {
				phaseRunning = this.phase != EditorConstants.PreviewMode.TRANSITION || frame < this.transitionFrames;
			} else {
				phaseRunning = frame < this.holdFrames;
			}
		} else if (this.phase != EditorConstants.PreviewMode.SHOW) {
			phaseRunning = this.phase != EditorConstants.PreviewMode.TRANSITION || System.currentTimeMillis() - this.phaseStartTime < this.transitionDuration;
		} else {
			phaseRunning = System.currentTimeMillis() - this.phaseStartTime < this.holdDuration;
		}
		// The phase has ended: it gets its closing frame, then the phase flips and the phase clock
		// restarts.
		if (!phaseRunning)
		{
			// A single picture ends after its one hold.
			if ((getItemCount() == 1) && checkLastSlide(exporting)) {
				return this.outputBitmap;
			}
			if (this.phase == EditorConstants.PreviewMode.SHOW) {
				renderFrame(this.holdDuration / this.frameDelay);
			} else {
				// The closing transition frame is the incoming picture drawn whole, so every
				// effect ends on the exact picture, and lastProgress is set to the transition's
				// frame count.
				this.frameCanvas.drawBitmap(this.secondBitmap, new Matrix(), null);
				this.lastProgress = (this.transitionDuration / this.frameDelay);
			}
			if (this.phase == EditorConstants.PreviewMode.TRANSITION) {
				this.phase = EditorConstants.PreviewMode.SHOW;
			} else {
				this.phase = EditorConstants.PreviewMode.TRANSITION;
			}
			if (this.phase == EditorConstants.PreviewMode.TRANSITION)
			{
				// The first transition already has pictures 0 and 1 in place. Later ones shift the
				// slots: the incoming picture becomes the outgoing one and the preloaded picture
				// becomes the incoming one, freeing slot 2 for the next preload.
				if (this.slideIndex > 0) {
					Bitmap second = this.secondBitmap;
					if (second != null) {
						try
						{
							this.firstBitmap = second.copy(second.getConfig(), true);
						}
						catch (OutOfMemoryError error)
						{
							((Movie_PreviewActivity)this.context).onOutOfMemory();
							return null;
						}
					}
					Bitmap next = this.nextBitmap;
					if (next != null) {
						try
						{
							this.secondBitmap = next.copy(next.getConfig(), true);
							this.nextBitmap = null;
							this.nextLoadState = 400;
						}
						catch (OutOfMemoryError error)
						{
							((Movie_PreviewActivity)this.context).onOutOfMemory();
							return null;
						}
					}
				}
				// The effect is read before slideIndex moves, so entry i of effectTypes drives the
				// transition out of picture i; slideIndex stops at the last item index.
				loadCurrentEffect();
				prepareTransitionBitmaps();
				if (this.slideIndex < this.items.size() - 1) {
					this.slideIndex += 1;
				}
			}
			else if (checkLastSlide(exporting))
			{
				// Reached when a transition has just ended: if it brought in the last picture,
				// playback ends here and this frame is returned.
				return this.outputBitmap;
			}
			// Preloads the picture after itemIndex into slot 2 while that slot is free.
			if ((this.nextLoadState == 400) && (this.itemIndex < getItemCount() - 1)) {
				loadImageAsync(this.itemIndex + 1, 2, false);
			}
			this.phaseStartTime = System.currentTimeMillis();
			// renderFrame(0) starts a transition at progress 0; at the start of a hold it only
			// keeps the existing output.
			renderFrame(0);
		}
		else if (exporting)
		{
			renderFrame(frame);
		}
		else if (frame > this.lastProgress)
		{
			// Preview redraws only once the clock has moved past the last drawn frame.
			renderFrame(frame);
		}
		if (!exporting) {
			return this.outputBitmap;
		}
		// Overlay timing uses the global export frame: frame 100 at 40 ms is 4000 ms.
		long time = this.frameDelay * this.currentFrame;
		boolean anyActive = false;
		// Looks for any overlay active at that time; isActiveAt is no longer called once one has
		// been found.
		for (TextOverlay overlay : this.layers.overlays) {
			if (!anyActive && !overlay.isActiveAt(time)) {
				continue;
			}
			anyActive = true;
		}
		if (!anyActive) {
			return this.outputBitmap;
		}
		// The first overlay frame copies outputBitmap; later ones draw the new frame over the
		// cached copy before the text goes on.
		if (this.cacheBitmap == null)
		{
			Bitmap output = this.outputBitmap;
			this.cacheBitmap = output.copy(output.getConfig(), true);
			this.cacheCanvas = new Canvas(this.cacheBitmap);
		}
		else
		{
			if (this.cacheCanvas == null) {
				this.cacheCanvas = new Canvas(this.cacheBitmap);
			}
			this.cacheCanvas.drawBitmap(this.outputBitmap, this.imageMatrix, null);
		}
		Canvas canvas = this.cacheCanvas;
		Matrix transform = this.imageTransform;
		long drawTime = this.frameDelay * this.currentFrame;
		for (TextOverlay overlay : this.layers.overlays) {
			if (overlay.isActiveAt(drawTime))
			{
				// map the on-screen overlay position into picture coordinates
				float[] values = new float[9];
				// imageTransform maps picture pixels to screen pixels, and getValues gives its x
				// scale at index 0, x offset at 2, y scale at 4 and y offset at 5; dividing by
				// them brings each overlay's screen position and size back into picture pixels.
				transform.getValues(values);
				float tScale = values[0];
				float scale = overlay.currentScale * 1.0F / values[4];
				float tOffsetY = values[5];
				// Half the width a text view loses when scaled by currentScale, added so the
				// position refers to the scaled text's left edge.
				float tCenterShiftX = (overlay.textView.getWidth() - overlay.textView.getWidth() * overlay.currentScale) / 2.0F;
				StyledTextView textView = overlay.textView;
				// Screen position plus the margin dimension and centre shift, minus the picture's
				// screen offset, divided by the picture's scale: with offset 60 and scale 1.5, a
				// position of 360 maps to 200 picture pixels.
				float tTransX = (overlay.container.getTranslationX() + (int) overlay.activity.getResources().getDimension(R.dimen.margin_textview) - values[2] + tCenterShiftX) / tScale * 1.0F;
				float tShiftY = overlay.container.getTranslationY() + (int) overlay.activity.getResources().getDimension(R.dimen.margin_textview) - tOffsetY;
				textView.drawStyledText(canvas, scale, tTransX, ((overlay.textView.getHeight() - overlay.textView.getHeight() * overlay.currentScale) / 2.0F + tShiftY) / tScale * 1.0F,
						overlay.textView.getWidth() * scale, overlay.textView.getHeight() * scale, overlay.container.getRotation());
			}
		}
		// Text is drawn only on this copy, leaving outputBitmap free for the next transition
		// frame.
		return this.cacheBitmap;
	}
	
	/**
	 * Stores the screen size and scale, rebuilds the picture size, transform and shape paths
	 * through layoutForScale, and gives the overlay layer the picture's screen origin. For a 1080
	 * by 1920 screen, a 640 by 480 save size and a ratio of 1.5, the picture is 960 by 720 on
	 * screen, starting at (60, 600).
	 */
	public void setScreenScale(float scale, float width, float height) {
		String s = "setScreenScale ::::f  " + scale;
		String s1 = "setScreenScale ::::f2  " + width;
		String s2 = "setScreenScale ::::f3  " + height;
		this.screenScale = scale;
		this.screenWidth = width;
		this.screenHeight = height;
		layoutForScale(scale);
		if (this.layers != null) {
			float ratio = this.screenScale / this.baseScale;
			float offsetX = (this.screenWidth - this.mSaveWidthPicture * ratio) / 2.0F;
			float offsetY = (this.screenHeight - ratio * this.mSaveHeightPicture) / 2.0F;
			this.layers.startX = offsetX;
			this.layers.startY = offsetY;
		}
	}
	
	/**
	 * Derives the picture size from the save size (640 by 480 at scale 1.5 gives 960 by 720), sets
	 * maxCircleRadius to half the diagonal, and rebuilds imageTransform and every shape path for
	 * the new size. imageTransform uses the stored screenScale, not the argument, so
	 * setScreenScale assigns that field first.
	 */
	public void layoutForScale(float scale) {
		this.viewWidth = ((int)(this.mSaveWidthPicture * scale));
		this.viewHeight = ((int)(this.mSaveHeightPicture * scale));
		this.imageTransform.reset();
		this.imageTransform.postScale(this.screenScale / this.baseScale, this.screenScale / this.baseScale);
		float ratio = this.screenScale / this.baseScale;
		this.imageTransform.postTranslate((this.screenWidth - this.mSaveWidthPicture * ratio) / 2.0F, (this.screenHeight - ratio * this.mSaveHeightPicture) / 2.0F);
		this.maxCircleRadius = ((float)(Math.sqrt(this.viewHeight * this.viewHeight + this.viewWidth * this.viewWidth) / 2.0D));
		// Indices 3 to 6 are the bottom left y, the bottom right x and y, and the top right x; the
		// others stay 0.
		this.baseQuad[3] = this.viewHeight;
		this.baseQuad[4] = this.viewWidth;
		this.baseQuad[5] = this.viewHeight;
		this.baseQuad[6] = this.viewWidth;
		// five pointed star
		float maxSide = Math.max(this.viewWidth, this.viewHeight);
		// Outer points lie on a circle of half the larger side and inner points on a quarter of
		// it, so the star overflows the shorter side; the first point faces right, points are 2π/5
		// apart, and each inner vertex lies π/5 after its point.
		float innerRadius = maxSide / 4.0F;
		float centerX = this.viewWidth / 2;
		float centerY = this.viewHeight / 2;
		float outerRadius = maxSide / 2.0F;
		this.starPath.reset();
		this.starPath.moveTo((float)(centerX + outerRadius * Math.cos(0.0D)), (float)(centerY + outerRadius * Math.sin(0.0D)));
		this.starPath.lineTo((float)(centerX + innerRadius * Math.cos(0.6283185307179586D)), (float)(centerY + innerRadius * Math.sin(0.6283185307179586D)));
		for (int point = 1; point < 5; point++)
		{
			this.starPath.lineTo((float)(centerX + outerRadius * Math.cos(point * 1.2566370614359172D)), (float)(centerY + outerRadius * Math.sin(point * 1.2566370614359172D)));
			this.starPath.lineTo((float)(centerX + innerRadius * Math.cos(point * 1.2566370614359172D + 0.6283185307179586D)), (float)(centerY + innerRadius * Math.sin(point * 1.2566370614359172D + 0.6283185307179586D)));
		}
		this.starPath.close();
		// The heart is drawn on a 110 by 95 grid stretched to the view, so at scale 1 it spans the
		// whole view and takes the view's aspect ratio.
		float unitX = 1.0F * this.viewWidth / 110.0F;
		float unitY = 1.0F * this.viewHeight / 95.0F;
		this.heartPath.reset();
		this.heartPath.moveTo(55.0F * unitX, 12.0F * unitY);
		this.heartPath.cubicTo(unitX * 55.0F, unitY * 12.0F, unitX * 50.0F, unitY * 0.0F, unitX * 30.0F, unitY * 0.0F);
		this.heartPath.cubicTo(unitX * 0.0F, unitY * 0.0F, unitX * 0.0F, unitY * 37.5F, unitX * 0.0F, 37.5F * unitY);
		this.heartPath.cubicTo(unitX * 0.0F, unitY * 55.0F, unitX * 20.0F, unitY * 77.0F, unitX * 55.0F, unitY * 95.0F);
		this.heartPath.cubicTo(unitX * 90.0F, unitY * 77.0F, unitX * 110.0F, unitY * 55.0F, unitX * 110.0F, 37.5F * unitY);
		this.heartPath.cubicTo(unitX * 110.0F, 37.5F * unitY, unitX * 110.0F, unitY * 0.0F, unitX * 80.0F, unitY * 0.0F);
		this.heartPath.cubicTo(unitX * 65.0F, unitY * 0.0F, unitX * 55.0F, unitY * 12.0F, unitX * 55.0F, 15.0F * unitY);
		this.heartPath.close();
		// Each shape resource is stretched separately in x and y to fill the view exactly.
		VectorShape tShape = ShapeLoader.load(this.context, R.raw.emoji_u1f48b);
		Matrix localMatrix = new Matrix();
		localMatrix.setScale(1.0F * this.viewWidth / tShape.width, 1.0F * this.viewHeight / tShape.height);
		tShape.path.transform(localMatrix, this.lipsPath);
		tShape = ShapeLoader.load(this.context, R.raw.snow1);
		localMatrix = new Matrix();
		localMatrix.setScale(1.0F * this.viewWidth / tShape.width, 1.0F * this.viewHeight / tShape.height);
		tShape.path.transform(localMatrix, this.snow1Path);
		
		tShape = ShapeLoader.load(this.context, R.raw.snow2);
		localMatrix = new Matrix();
		localMatrix.setScale(1.0F * this.viewWidth / tShape.width, 1.0F * this.viewHeight / tShape.height);
		// snow2Path is also rotated 15 degrees about the view centre.
		localMatrix.postRotate(15.0F, this.viewWidth / 2, this.viewHeight / 2);
		
		tShape.path.transform(localMatrix, this.snow2Path);
		tShape = ShapeLoader.load(this.context, R.raw.tree);
		localMatrix = new Matrix();
		localMatrix.setScale(1.0F * this.viewWidth / tShape.width, 1.0F * this.viewHeight / tShape.height);
		
		tShape.path.transform(localMatrix, this.treePath);
		tShape = ShapeLoader.load(this.context, R.raw.loveanim1);
		localMatrix = new Matrix();
		localMatrix.setScale(1.0F * this.viewWidth / tShape.width, 1.0F * this.viewHeight / tShape.height);
		// loveAnim, love3, love4 and rose paths stay null until this runs, so the effects that
		// draw them need layoutForScale first.
		this.loveAnim1Path = new Path();
		tShape.path.transform(localMatrix, this.loveAnim1Path);
		tShape = ShapeLoader.load(this.context, R.raw.loveanim2);
		localMatrix.reset();
		localMatrix.setScale(1.0F * this.viewWidth / tShape.width, 1.0F * this.viewHeight / tShape.height);
		this.loveAnim2Path = new Path();
		tShape.path.transform(localMatrix, this.loveAnim2Path);
		tShape = ShapeLoader.load(this.context, R.raw.loveanim3);
		localMatrix.reset();
		localMatrix.setScale(1.0F * this.viewWidth / tShape.width, 1.0F * this.viewHeight / tShape.height);
		this.loveAnim3Path = new Path();
		tShape.path.transform(localMatrix, this.loveAnim3Path);
		tShape = ShapeLoader.load(this.context, R.raw.loveanim4);
		localMatrix.reset();
		localMatrix.setScale(1.0F * this.viewWidth / tShape.width, 1.0F * this.viewHeight / tShape.height);
		this.loveAnim4Path = new Path();
		tShape.path.transform(localMatrix, this.loveAnim4Path);
		tShape = ShapeLoader.load(this.context, R.raw.loveanim5);
		localMatrix.reset();
		localMatrix.setScale(1.0F * this.viewWidth / tShape.width, 1.0F * this.viewHeight / tShape.height);
		this.loveAnim5Path = new Path();
		tShape.path.transform(localMatrix, this.loveAnim5Path);
		tShape = ShapeLoader.load(this.context, R.raw.love_4);
		localMatrix = new Matrix();
		localMatrix.setScale(1.0F * this.viewWidth / tShape.width, 1.0F * this.viewHeight / tShape.height);
		this.love4Path = new Path();
		tShape.path.transform(localMatrix, this.love4Path);
		tShape = ShapeLoader.load(this.context, R.raw.love_3);
		localMatrix = new Matrix();
		localMatrix.setScale(1.0F * this.viewWidth / tShape.width, 1.0F * this.viewHeight / tShape.height);
		this.love3Path = new Path();
		tShape.path.transform(localMatrix, this.love3Path);
		tShape = ShapeLoader.load(this.context, R.raw.form_rose);
		localMatrix = new Matrix();
		localMatrix.setScale(1.0F * this.viewWidth / tShape.width, 1.0F * this.viewHeight / tShape.height);
		this.rosePath = new Path();
		tShape.path.transform(localMatrix, this.rosePath);
		tShape = ShapeLoader.load(this.context, R.raw.rabbit);
		localMatrix = new Matrix();
		// The rabbit and egg keep their aspect ratio: both axes use the width factor, and the
		// scaled size is stored so renderFrame can centre them. A 200 by 300 shape in a 640 wide
		// view scales by 3.2 to 640 by 960.
		float widthScale = this.viewWidth * 1.0F / tShape.width;
		this.rabbitWidth = (tShape.width * widthScale);
		this.rabbitHeight = (tShape.height * widthScale);
		localMatrix.setScale(widthScale, widthScale, 0.0F, 0.0F);
		tShape.path.transform(localMatrix, this.rabbitPath);
		tShape = ShapeLoader.load(this.context, R.raw.egg);
		widthScale = this.viewWidth * 1.0F / tShape.width;
		this.eggWidth = (tShape.width * widthScale);
		this.eggHeight = (tShape.height * widthScale);
		localMatrix = new Matrix();
		localMatrix.setScale(widthScale, widthScale, 0.0F, 0.0F);
		tShape.path.transform(localMatrix, this.eggPath);
	}
	
	/**
	 * Only the BCK_COLOR_TRANSITION tool changes the colour, and other tool types are ignored. The
	 * new colour shows on the next frame that clears the canvas and in the next picture that
	 * fitToView pads.
	 */
	public void setBackgroundColor(EditorConstants.ToolType toolType, int color) {
		if (toolType == EditorConstants.ToolType.BCK_COLOR_TRANSITION) {
			this.backgroundColor = color;
		}
	}
}
