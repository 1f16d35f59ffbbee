/*
 * A full-screen MIDP canvas that runs its own game loop thread, plus static helpers for big-endian
 * byte buffers, a checksum, record stores and number text. run calls updateFrame, then the
 * handler, then drives repaint and waits until paint has called paintFrame on a view centred
 * inside black bars. Key events from the platform go into a pending key buffer under keyLock, and
 * swapKeyState publishes them for wasKeyPressed. Show and hide notices become pending states that
 * the loop turns into events 1, 2 and 5 through handleEvent, while event 3 ends the loop. The
 * static state and loopThread are shared by every instance.
 */
package unnamed;

import Default.VservManager;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public abstract class GameCanvasBase extends Canvas implements Runnable {
	
	/**
	 * Cleared by the finish event; run then stops handling pause requests, and setState no longer
	 * locks on it.
	 */
	private static Thread loopThread;
	// 0 = created
	// 3 = running
	// 4 = finished
	private static volatile byte state;
	/**
	 * Set by showNotify; run waits for it once before its first frame.
	 */
	private static volatile boolean visible;
	private long lastFrameTime;
	private MIDlet midlet;
	GameHandler handler;
	
	//buffer
	private static int[] crcTable;
	public static byte[] inBuffer;
	public static byte[] outBuffer;
	public static int readPos;
	public static int writePos;
	private boolean stopRequested;
	boolean stopPending;
	
	private boolean layoutDirty;
	private Object keyLock = new Object();
	/**
	 * Maps key slots 1 to 63 to platform key codes; slots left at zero never match, because
	 * setKeyState ignores code 0. Slots 16 to 25 hold the digit keys 0 to 9.
	 */
	private static final int[] keyCodeMap = new int[64];

	static {
		keyCodeMap[1] = -1;
		keyCodeMap[2] = -3;
		keyCodeMap[3] = Canvas.KEY_POUND;
		keyCodeMap[5] = -4;
		keyCodeMap[6] = -2;
		keyCodeMap[8] = -5;
		keyCodeMap[9] = -10;
		keyCodeMap[10] = Canvas.KEY_STAR;
		keyCodeMap[15] = -8;
		for (int i = 0; i < 10; i++) {
			keyCodeMap[i + 16] = Canvas.KEY_NUM0 + i;
		}
		keyCodeMap[27] = -6;
		keyCodeMap[29] = -7;
		keyCodeMap[35] = -15;
	}
	
	/**
	 * Per slot, the low six bits count presses (capped at 63), 0x40 marks the key as held and 0x80
	 * marks a release. keyStatePrevious is the buffer that key events write to, and
	 * keyStateCurrent is the published copy.
	 */
	private byte[] keyStateCurrent = new byte[64];
	private byte[] keyStatePrevious = new byte[64];

	private int frameDelayMin = 10;
	private int frameDelayMax = 100;
	private boolean resetTiming;
	/**
	 * Running surplus of frame time below frameDelayMin, kept within -500 to 500 ms, which run
	 * pays back as sleep.
	 */
	private int lagAccumulator;
	private int defaultFrameDelayMin = frameDelayMin;
	private int defaultFrameDelayMax = frameDelayMax;
	private int viewWidth;
	private int viewHeight;
	private int offsetX;
	private int offsetY;
	private static int screenWidth;
	private static int screenHeight;
	private int preferredWidth;
	private int preferredHeight;
	/**
	 * -1 when nothing is pending, 1 after a hide notice and 2 after a show notice; it is written
	 * by setState and consumed by run.
	 */
	private volatile int pendingState = -1;
	private volatile boolean wasDirty;
	private volatile boolean repaintRequested;
	/**
	 * Set by run before repaint and cleared by paint, so run can tell whether its frame was drawn.
	 */
	private volatile boolean painting;
	private volatile long pauseStartTime;
	/**
	 * Last pause event sent, 1 or 2; starting at 2 makes the first pause request send event 1.
	 */
	private int lastState = 2;
	static Hashtable configHashTable;
	
	public abstract void paintFrame(Graphics g);

	public abstract void updateFrame();

	private static void sleepMillis(int delay) {
		if (delay <= 0) {
			return;
		}

		// Long sleeps give other threads a turn first; an interrupt just ends the sleep early.
		if (delay >= 50) {
			Thread.yield();
		}

		try {
			Thread.sleep(delay);
		} catch (InterruptedException ignored) {
		}
	}
	
	public static void writeBoolean(boolean value) {
		writeByte((byte) (value ? 1 : 0));
	}

	public static void writeByte(byte value) {
		outBuffer[writePos++] = value;
	}

	public static void writeInt(int value) {
		outBuffer[writePos++] = (byte) (value >> 24);
		outBuffer[writePos++] = (byte) (value >> 16);
		outBuffer[writePos++] = (byte) (value >> 8);
		outBuffer[writePos++] = (byte) value;
	}

	/**
	 * Writes a 16-bit big-endian length, then the low byte of each char, so "ab" becomes 00 02 61
	 * 62.
	 */
	public static void writeString(String value) {
		int length = value.length();
		short shortLength = (short) length;
		outBuffer[writePos++] = (byte) (shortLength >> 8);
		outBuffer[writePos++] = (byte) shortLength;
		for (int i = 0; i < length; i++) {
			outBuffer[writePos++] = (byte) value.charAt(i);
		}
	}

	public static boolean readBoolean() {
		return readByte() != 0;
	}

	public static byte readByte() {
		return inBuffer[readPos++];
	}

	/**
	 * The first byte is not masked, but shifting it by 24 discards its sign extension.
	 */
	public static int readInt() {
		return (inBuffer[readPos++] << 24) | ((inBuffer[readPos++] & 0xff) << 16) | ((inBuffer[readPos++] & 0xff) << 8)
				| (inBuffer[readPos++] & 0xff);
	}

	public static String readString() {
		// Reading the length into a char treats it as unsigned, up to 65535.
		char count = (char) ((inBuffer[readPos++] << 8) | (inBuffer[readPos++] & 0xff));
		char[] chars = new char[count];
		for (int i = 0; i < count; i++) {
			chars[i] = (char) (inBuffer[readPos + i] & 0xff);
		}

		readPos += count;
		return new String(chars);
	}

	/**
	 * Appends value in decimal at the buffer's end. Digits are inserted at the same index from
	 * lowest to highest, so each new digit ends up in front of the previous one.
	 */
	public static void appendInt(StringBuffer message, int value) {
		int index = message.length();
		int acc = value;
		int width = 0;
		if (acc < 0) {
			acc = -acc;
			message.insert(index, '-');
			index++;
		}
		// Values of 65536 and above are formatted by StringBuffer itself; below that the
		// multiply-and-shift divides by 10 exactly.
		if (acc >= 65536) {
			message.insert(index, acc);
			return;
		} else {
			do {
				// For 123: 123 * 52429 = 6448767, and shifting right by 19 gives 12; the digit is
				// then 123 - 120 + 48, the char '3'.
				int next = acc * 52429 >>> 19;
				int digit = acc - ((next << 3) + (next << 1)) + 48;
				message.insert(index, (char) digit);
				width--;
				acc = next;
			} while (acc != 0);
		}
		while (width > 0) {
			width--;
			message.insert(index, '0');
		}
	}

	/**
	 * Concatenates every record of the store named by the decimal id, in record order 1 to count.
	 * A missing store or any other failure gives null, and a store with no records gives an empty
	 * array.
	 */
	public static byte[] readRecordStore(int recordId) {
		RecordStore store = null;
		byte[] data = null;
		try {
			store = RecordStore.openRecordStore(String.valueOf(recordId), false);
			if (store != null) {
				int count = store.getNumRecords();
				int total = 0;
				for (int i = 1; i <= count; i++) {
					total += store.getRecordSize(i);
				}

				data = new byte[total];
				int offset = 0;
				int index = 1;
				while (index <= count) {
					offset += store.getRecord(index, data, offset);
					index++;
				}
			}
		} catch (Throwable t) {
			data = null;
		}

		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Throwable t) {
			}
		}

		return data;

	}

	/**
	 * Replaces the store: any store of that name is deleted first. With null data nothing is
	 * written and the result is true. The result is false only if an exception is thrown.
	 */
	public static boolean saveRecordStore(int recordId, byte[] data) {
		String name = String.valueOf(recordId);
		RecordStore store = null;
		boolean success = true;
		try {
			String[] names = RecordStore.listRecordStores();
			if (names != null) {
				for (int i = 0; i < names.length; i++) {
					if (name.equals(names[i])) {
						RecordStore.deleteRecordStore(name);
						break;
					}
				}
			}
			if (data != null) {
				store = RecordStore.openRecordStore(name, true);
				// Splits the data into 4096-byte records; 10000 bytes become 3 records of 4096,
				// 4096 and 1808 bytes.
				int count = (data.length + 4096 - 1) / 4096;
				int offset = 0;
				int index = 1;
				while (index <= count) {
					int length = data.length - offset;
					if (length > 4096) {
						length = 4096;
					}

					store.addRecord(data, offset, length);
					offset += length;
					index++;
				}
			}
		} catch (Throwable t) {
			success = false;
		}

		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Throwable t) {
			}
		}

		return success;
	}
	
	/**
	 * Only the first call sets the flags; later calls change nothing.
	 */
	final synchronized void stop() {
		if (!stopRequested) {
			stopRequested = true;
			stopPending = true;
		}
	}
	
	/**
	 * Computes a table-driven CRC over all bytes but the last four and stores it big-endian in
	 * those four. The table is built on the first call and kept in a static field.
	 */
	public static void writeCrc(byte[] data) {
		int len = data.length - 4;

		if (crcTable == null) {
			crcTable = new int[256];
			// The standard CRC-32 table of the PNG format.
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++) {
					c = (c & 1) != 0 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
				}
				crcTable[n] = c;
			}
		}

		int crc = -1269336406;
		for (int i = 0; i < len; i++) {
			crc = crcTable[(crc ^ data[i]) & 0xff] ^ crc >>> 8;
		}

		crc = ~crc;
		data[len] = (byte) (crc >> 24);
		data[len + 1] = (byte) (crc >> 16);
		data[len + 2] = (byte) (crc >> 8);
		data[len + 3] = (byte) crc;
	}
	
	/**
	 * Swaps the buffers so the input collected since the last call becomes the published state.
	 * The new input buffer then keeps only the held bit, so a key still down is not counted again.
	 * Published slots with presses also get the held bit.
	 */
	public final void swapKeyState() {
		synchronized (keyLock) {
			byte[] temp = keyStateCurrent;
			keyStateCurrent = keyStatePrevious;
			keyStatePrevious = temp;
			for (int i = 0; i < 64; i++) {
				// Example: a press and release in one frame leave 0x81 in the input buffer; after
				// the swap that slot publishes 0xC1, and the new input buffer gets 0.
				keyStatePrevious[i] = (byte) (keyStateCurrent[i] & 0x40);
				if ((keyStateCurrent[i] & 0x3f) != 0) {
					keyStateCurrent[i] |= 0x40;
				}
			}
		}
	}

	/**
	 * Drops all presses; keys that were held are marked released in the input buffer, so
	 * setKeyState will count their next press.
	 */
	public final void clearKeyState() {
		synchronized (keyLock) {
			for (int i = 1; i < 64; i++) {
				if ((keyStateCurrent[i] & 0x40) != 0) {
					keyStatePrevious[i] = (byte) 0x80;

				} else {
					keyStatePrevious[i] = 0;
				}
				keyStateCurrent[i] = 0;
			}
		}
	}

	/**
	 * True when the published slot counted at least one press since the last swap; key 0 and
	 * indexes outside 1 to 63 give false.
	 */
	public final boolean wasKeyPressed(byte key) {
		int index = key;
		if (key != 0 && index < 64 && index >= 0) {
			if (index < 0) {
				index = 63 - index;
			}
		} else {
			index = -1;
		}

		byte state = 0;
		if (index >= 0) {
			state = keyStateCurrent[index];
		}

		return (state & 0x3f) != 0;
	}

	protected void keyPressed(int keyCode) {
		handleKey(keyCode, 1);
	}

	protected void keyReleased(int keyCode) {
		handleKey(keyCode, 2);
	}

	protected void keyRepeated(int keyCode) {
	}

	private void setKeyState(int keyCode, boolean isDown) {
		if (keyCode == 0) {
			return;
		}

		synchronized (keyLock) {
			for (int i = 1; i < 64; i++) {
				if (keyCodeMap[i] != keyCode) {
					continue;
				}

				// A down event on a key already held is ignored, so auto-repeat from the platform
				// adds no extra presses.
				if (isDown && (keyStatePrevious[i] & 0x40) != 0) {
					continue;
				}

				byte counter = (byte) (keyStatePrevious[i] & 0x3f);
				if (isDown) {
					if (counter < 63) {
						counter++;
					}

					keyStatePrevious[i] = (byte) (0x40 | counter);
				} else if ((keyStatePrevious[i] & 0x40) != 0) {
					keyStatePrevious[i] = (byte) (counter | 0x80);
				}
			}
		}
	}

	private void handleKeyAction(int actionType, int keyCode) {
		switch (actionType) {
		case 1:
			setKeyState(keyCode, true);
			break;
		case 2:
			setKeyState(keyCode, false);
			break;
		}
	}

	/**
	 * Reads the string as blocks whose first char is the block length. In each block, a code equal
	 * to the block's second char is passed on as is. A code equal to one of the chars after that
	 * is passed on as the second char. If no block matches, the raw code is used.
	 */
	private void handleKey(int keyCode, int actionType) {
		boolean handled = false;
		int i = 0;
		while (i < "".length()) {
			short block = (short) "".charAt(i);
			for (int j = 1; j < block; j++) {
				if (keyCode != (short) "".charAt(i
						+ j)) {
					continue;
				}
				handled = true;
				if (j == 1) {
					handleKeyAction(actionType, keyCode);
				} else {
					handleKeyAction(actionType, (short) "".charAt(i + 1));
				}
			}

			i += block;
		}
		if (!handled) {
			handleKeyAction(actionType, keyCode);
		}
	}

	// Asks for the whole screen, the bars around the view too, to be painted again.
	public final void repaintNow() {
		repaintRequested = true;
		repaint();
	}

	public final void requestTimingReset() {
		resetTiming = true;
	}

	/**
	 * Draws only while run is waiting for a frame; a call while hidden marks the whole screen for
	 * repainting on the next frame.
	 */
	public final void paint(Graphics graphics) {
		if (!isShown() || graphics == null) {
			repaintRequested = true;
			return;
		}
		if (!painting) {
			return;
		}

		// When the screen and view sizes differ, the bars are filled only on frames flagged
		// through wasDirty, and drawing is then shifted to the view origin.
		if (screenWidth != viewWidth || screenHeight != viewHeight) {

			if (wasDirty) {
				int barHeight;
				int barWidth;
				graphics.setColor(0xff000000);

				// Example: screen 176x220, view 176x207: offsetY is 6 and barHeight is 7, so the
				// bars cover rows 0 to 5 and 213 to 219.
				barHeight = screenHeight - viewHeight + 1 >>> 1;
				if (barHeight > 0) {
					if (offsetY > 0) {
						graphics.fillRect(0, 0, screenWidth, offsetY);
					}
					graphics.fillRect(0, screenHeight - barHeight, screenWidth, barHeight);
				}

				barWidth = screenWidth - viewWidth + 1 >>> 1;
				if (barWidth > 0) {
					if (offsetX > 0) {
						graphics.fillRect(0, offsetY, offsetX, viewHeight);
					}
					graphics.fillRect(screenWidth - barWidth, offsetY, barWidth, viewHeight);
				}
			}

			graphics.translate(offsetX, offsetY);
		}

		graphics.setClip(0, 0, viewWidth, viewHeight);

		paintFrame(graphics);

		painting = false;

	}

	public final int getViewWidth() {
		return viewWidth;
	}

	public final int getViewHeight() {
		return viewHeight;
	}

	protected void sizeChanged(int width, int height) {
		repaintRequested = true;
		layoutDirty = true;
	}

	/**
	 * Sets the screen to 220x176 only when the canvas reports exactly that size, and to 176x220
	 * otherwise. The view takes the preferred size, or the screen size when none is set, and is
	 * centred. Returns true only when the screen size changed.
	 */
	private boolean updateScreenSize() {
		int width = getWidth();
		int height = getHeight();

		boolean changed;
		if (width == 220 && height == 176) {
			changed = screenWidth != 220 || screenHeight != 176;
			if (changed) {
				screenWidth = 220;
				screenHeight = 176;
			}

		} else {
			changed = screenWidth != 176 || screenHeight != 220;
			if (changed) {
				screenWidth = 176;
				screenHeight = 220;
			}

		}
		if (changed) {
			int preferredWidth = this.preferredWidth;
			int preferredHeight = this.preferredHeight;
			repaintRequested = true;
			int displayWidth = screenWidth;
			int displayHeight = screenHeight;
			int viewW = preferredWidth;
			int viewH = preferredHeight;
			if (viewW <= 0) {
				viewW = displayWidth;
			}

			if (viewH <= 0) {
				viewH = displayHeight;
			}

			this.viewWidth = viewW;
			this.viewHeight = viewH;
			this.offsetX = displayWidth - viewW;
			this.offsetY = displayHeight - viewH;

			// Adding 1 before the arithmetic shift makes negative offsets round toward zero: -5
			// becomes -2, not -3.
			if (offsetX < 0) {
				offsetX++;
			}

			if (offsetY < 0) {
				offsetY++;
			}

			offsetX = offsetX >> 1;
			offsetY = offsetY >> 1;
		}

		return changed;
	}
	
	/**
	 * Event 3 finishes the game just once, then hands the config table and the MIDlet to the
	 * imported manager's showAtEnd. Events 0, 1 and 2 reset repaint, timing and keys. Other events
	 * do nothing here, but the method is public and not final, so a subclass can handle them.
	 */
	public void handleEvent(int event) {
		if (event == 3) {
			if (state == 4) {
				return;
			}
			state = 4;
			loopThread = null;
			ImageLoader.clear();
			if (handler != null) {
				handler.close();
			}
			configHashTable = new Hashtable<>();
			configHashTable.put("showAt", "both");
			configHashTable.put("appId", "YOUR_APP_ID");
			configHashTable.put("vservParam", "");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("categoryId", "19");
			new VservManager(midlet, configHashTable).showAtEnd();
			return;
		}

		if (event == 0 || event == 1 || event == 2) {
			repaintRequested = true;
			resetTiming = true;
			clearKeyState();
		}
	}
	
	public final void hideNotify() {
		setState(1);
	}

	public final void showNotify() {
		setState(2);
		visible = true;
	}	

	/**
	 * Requests are ignored after the finish. Pause and resume are only queued while the loop runs,
	 * locking on loopThread so run sees pendingState and pauseStartTime together. All other values
	 * go straight to handleEvent.
	 */
	public final void setState(int newState) {
		if (state == 4) {
			return;
		}

		if (newState == 3) {
			handleEvent(newState);
		} else if (newState == 1 || newState == 2) {
			if (state == 3) {
				if (loopThread == null) {
					pendingState = newState;
					pauseStartTime = System.currentTimeMillis();
				} else {
					synchronized (loopThread) {
						pendingState = newState;
						pauseStartTime = System.currentTimeMillis();
					}
				}
			}
		} else {
			handleEvent(newState);
		}
	}

	public final boolean openUrl(String url) {
		return requestPlatformUrl(url);
	}

	/**
	 * Returns false only if the request throws. When platformRequest returns true, the game is
	 * finished through setState(3).
	 */
	private boolean requestPlatformUrl(String url) {
		boolean success = true;
		if (handler != null) {
			handler.suspend();
		}
		try {
			if (midlet.platformRequest(url)) {
				setState(3);
			}
		} catch (Throwable t) {
			success = false;
		}

		return success;
	}

	public final void resetInput() {
		clearKeyState();
	}

	/**
	 * Waits for the first show notice, sets the layout and sends event 0. It then repeats layout
	 * checks, pause handling, a timed update and a paint until state becomes 4.
	 */
	public final void run() {
		while (!visible) {
			sleepMillis(50);
		}

		layoutDirty = false;
		updateScreenSize();
		state = 3;
		handleEvent(0);

		while (state != 4) {
			if (layoutDirty) {
				// Event 4 is sent only when the screen size actually changed.
				if (updateScreenSize()) {
					handleEvent(4);
				}
				layoutDirty = false;
			}

			while (pendingState != -1) {
				if (lastState != 1) {
					if (handler != null) {
						handler.suspend();
					}
					handleEvent(1);
					lastState = 1;
				}

				Thread pauseLock = loopThread;
				if (pauseLock == null) {
					break;
				}

				synchronized (pauseLock) {
					// A pause is consumed at once after event 1, so the loop goes on with the
					// hidden branch below.
					if (pendingState == 1) {
						pendingState = -1;
					}
				}

				while (pendingState == 2 && !isShown()) {
					sleepMillis(50);
				}

				while (pendingState == 2 && isShown()) {
					int elapsedMs = (int) (System.currentTimeMillis() - pauseStartTime);
					// A resume takes effect only once the canvas is shown and at least 750 ms have
					// passed since the notice. It then sends event 2 followed by event 5.
					if (elapsedMs < 750) {
						sleepMillis(250);
						continue;
					}

					synchronized (pauseLock) {
						if (pendingState != 2) {
							continue;
						}
						pendingState = -1;
					}

					if (handler != null) {
						handler.suspend();
					}
					handleEvent(2);
					lastState = 2;
					handleEvent(5);
				}
			}

			if (isShown()) {
				long now = System.currentTimeMillis();
				if (resetTiming) {
					resetTiming = false;
					lagAccumulator = 0;
				} else {
					int elapsedMs = (int) (now - lastFrameTime);
					int targetMs = elapsedMs;
					// delta is frameDelayMin minus elapsed for fast frames and 0 for slow ones.
					// Example with a minimum of 10 and six frames of 2 ms: the lag reaches 48,
					// gets 2 added to give 50, run sleeps 6 ms, and about 8 ms measured is
					// subtracted, leaving 42.
					if (targetMs < frameDelayMin) {
						targetMs = frameDelayMin;
					}
					if (elapsedMs < 0) {
						elapsedMs = 0;
					}

					int delta = targetMs - elapsedMs;
					if (delta > 250) {
						delta = 250;
					} else if (delta < -250) {
						delta = -250;
					}
					lagAccumulator += delta;
					if (lagAccumulator > 500) {
						lagAccumulator = 500;
					} else if (lagAccumulator < -500) {
						lagAccumulator = -500;
					}

					if (lagAccumulator > 40) {
						lagAccumulator -= -elapsedMs;
						sleepMillis(lagAccumulator / 8);
						now = System.currentTimeMillis();
						int corrected = (int) (now - lastFrameTime);
						corrected = Math.max(corrected, 0);
						lagAccumulator -= corrected;
					}
				}

				lastFrameTime = now;
				updateFrame();
				if (state == 4) {
					return;
				}

				if (handler != null && isShown()) {
					handler.run();
				}
				if (state == 4) {
					return;
				}

				final long paintStart;
				if (isShown()) {
					// Whether to fill the bars this frame is copied for paint before the flag is
					// cleared, so requests made during the paint carry over to the next frame.
					wasDirty = repaintRequested;
					repaintRequested = false;
					painting = true;

					paintStart = System.currentTimeMillis();
					do {
						repaint();
						serviceRepaints();
						if (painting) {
							int waitMs = (int) (System.currentTimeMillis() - paintStart);
							// The wait for paint ends after 250 ms or when the canvas is hidden;
							// the next frame then repaints the whole screen.
							if (waitMs > 250 || !isShown()) {
								repaintRequested = true;
								break;
							}
							Thread.yield();
							if (!painting) {
								break;
							}

							sleepMillis(20);
						}
					} while (painting);

					painting = false;
				}
			} else {
				sleepMillis(100);
				// Timing is reset so the hidden time is not counted as frame lag.
				resetTiming = true;
			}
			Thread.yield();
		}
	}
	
	/**
	 * The loop thread starts at once but waits in run until showNotify. The delay bounds are then
	 * put in order, with the minimum at least 0 and the maximum at least 1.
	 */
	public GameCanvasBase(MIDlet midlet) {
		this.preferredWidth = -1;
		this.preferredHeight = -1;

		setFullScreenMode(true);

		this.midlet = midlet;
		state = 0;
		visible = false;
		
		loopThread = new Thread(this);
		loopThread.start();
		frameDelayMin = Math.min(defaultFrameDelayMin, defaultFrameDelayMax);
		frameDelayMin = Math.max(frameDelayMin, 0);
		frameDelayMax = Math.max(defaultFrameDelayMin, defaultFrameDelayMax);
		frameDelayMax = Math.max(frameDelayMax, 1);

		updateScreenSize();
	}
}
