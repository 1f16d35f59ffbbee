package unnamed;

/*
 * A frame player: frame data (data) and a strip of frames in one image, played in up to four
 * slots (anim), each with its own sequence, frame, time, position, transform and active flag.
 *
 * Frame data, resource bytes: frame width, frame height, sequence count, then per sequence its
 * frame count and per frame four bytes: the frame's place in the strip, its time in 10 ms
 * steps (0 holds the frame), and its x and y offset (signed), the distance the frame moves.
 */
public final class Panel {
    public byte[] data;
    private ColoredImage image = new ColoredImage();
    private int[] sequenceStart;
    private int[] sequence = new int[4];
    private int[] frame = new int[4];
    private int[] time = new int[4];
    private int[] x = new int[4];
    private int[] y = new int[4];
    private int[] transform = new int[4];
    private boolean active = true;
    private long lastTime = -1;
    private int lastElapsed;

    public final void reset() {
        for (int i = 0; i < 4; i++) {
            sequence[i] = 0;
            frame[i] = 0;
            time[i] = 0;
            x[i] = 0;
            y[i] = 0;
            transform[i] = 0;
        }
        lastTime = -1;
        active = true;
    }

    public final boolean isLoaded() {
        return data != null && image.image != null;
    }

    public final void loadFrames(int dataId, int imageId) {
        data = ImageLoader.loadResource(dataId);
        if (data == null) {
            return;
        }
        sequenceStart = new int[data[2]];
        int offset = 3;
        for (int i = 0; i < sequenceStart.length; i++) {
            sequenceStart[i] = offset;
            offset += 1 + (data[offset] << 2);
        }
        load(imageId);
    }

    // Loads the frame strip again, recoloured for the current team where the id is recoloured.
    public final void load(int imageId) {
        image.loadRecoloredImage(imageId);
    }

    public final void free() {
        data = null;
        image.clear();
    }

    public final Rect getBounds() {
        Rect bounds = new Rect();
        if (data != null) {
            bounds.set(x[0], y[0], data[0] & 0xff, data[1] & 0xff);
        }
        return bounds;
    }

    public final void setPosition(int anim, int left, int top, byte anchor) {
        int width = data == null ? 0 : data[0] & 0xff;
        int height = data == null ? 0 : data[1] & 0xff;
        x[anim] = (anchor & 32) != 0 ? left - width / 2 : (anchor & 16) != 0 ? left - width : left;
        y[anim] = (anchor & 2) != 0 ? top - height / 2 : (anchor & 4) != 0 ? top - height : top;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void init(int anim, int sequenceIndex, int left, int top) {
        sequence[anim] = data == null ? 0 : Math.min(sequenceIndex, sequenceStart.length - 1);
        frame[anim] = 0;
        time[anim] = 0;
        transform[anim] = 0;
        x[anim] = left;
        y[anim] = top;
    }

    public final void setTransform(int anim, int transform) {
        this.transform[anim] = transform;
    }

    // Moves the slot on by the time since the last call; true when its frame changed.
    public final boolean update(long now, int anim) {
        int step = lastTime < 0 ? 0 : (int) Math.max(0, Math.min(now - lastTime, 250));
        lastTime = now;
        if (!active || data == null) {
            return false;
        }
        time[anim] += step;
        lastElapsed = time[anim];
        int start = sequenceStart[sequence[anim]];
        int count = data[start];
        int duration = (data[start + 1 + (frame[anim] << 2) + 1] & 0xff) * 10;
        if (duration == 0 || time[anim] < duration || count < 2) {
            return false;
        }
        time[anim] -= duration;
        frame[anim] = (frame[anim] + 1) % count;
        return true;
    }

    public final Rect getOffset(int anim, int frameIndex, int elapsed) {
        Rect offset = new Rect();
        if (data != null) {
            int at = sequenceStart[sequence[anim]] + 1 + (frameIndex << 2);
            offset.set(data[at + 2], data[at + 3], data[0] & 0xff, data[1] & 0xff);
        }
        return offset;
    }

    public final int getStartFrame(int anim) {
        return 0;
    }

    public final int getFrame(int anim) {
        return frame[anim];
    }

    // Time spent in the current frame at the last update.
    public final int getTime() {
        return lastElapsed;
    }

    public final void draw(int anim) {
        if (!isLoaded()) {
            return;
        }
        int width = data[0] & 0xff;
        int height = data[1] & 0xff;
        int cell = data[sequenceStart[sequence[anim]] + 1 + (frame[anim] << 2)] & 0xff;
        int columns = Math.max(1, image.getWidth() / width);
        CanvasRenderer.drawImageRegion(image, x[anim], y[anim], (cell % columns) * width, (cell / columns) * height,
                width, height, transform[anim]);
    }
}
