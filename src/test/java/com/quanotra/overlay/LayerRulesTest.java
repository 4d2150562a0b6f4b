/*
 * Draws two overlay layers straight onto a 320 × 470 bitmap and reads single pixels back. The
 * first is RotatePicture's frame groups, switched by a press or by repeated drawing. The second is
 * SharedState's background, chosen from the "bg_index" preference or scrolled from a picked
 * bitmap. SharedState's selection fields are static, so setUp resets them before each test, and
 * tests that need another source set it before building a state.
 */
package com.quanotra.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerRulesTest {
    /**
     * Expected pixel colours at the probe point, named for the group whose first frame covers it.
     */
    private static final int RED_A1 = 0xffe53935, BLUE_B1 = 0xff1e88e5; // first frames of groups 0 and 1
    private final Context context = RuntimeEnvironment.getApplication();
    private final Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);

    @Before
    public void setUp() {
        // Source 4 with no bitmap is the starting point for the background tests; other tests in
        // the same run change these statics.
        SharedState.selectionSource = 4;
        SharedState.selectedIndex = 0;
        SharedState.selectedBitmap = null;
    }

    private int drawn(RotatePicture picture) {
        picture.draw(canvas, new Paint());
        return bitmap.getPixel(132, 132); // inside every frame placed at 100,100
    }

    @Test
    public void rotatePictureAdvancesGroupOnPressAndAfter201Draws() {
        RotatePicture picture = new RotatePicture(context, null);
        MotionEvent press = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 132, 132, 0);
        assertEquals(RED_A1, drawn(picture));
        picture.onTouch(press);
        assertEquals(BLUE_B1, drawn(picture));
        picture.onTouch(press); // past the last group
        assertEquals(RED_A1, drawn(picture));
        // The draw after the second press counts as draw 1, so this loop makes draws 2 to 199 and
        // the group must hold until draw 201 switches it.
        for (int i = 2; i < 200; i++) drawn(picture);
        assertNotEquals(BLUE_B1, drawn(picture)); // draw 200
        assertEquals(BLUE_B1, drawn(picture)); // draw 201
        new RotatePicture(null, null).draw(canvas, new Paint()); // no context: defaults, no frames
    }

    private int background(SharedState state) {
        state.draw(canvas);
        // Centre of the 320 × 470 bitmap, where any full-screen background shows.
        return bitmap.getPixel(160, 235);
    }

    @Test
    public void backgroundWalksSelectedBgsAndWraps() {
        // bg2 is switched off; bg3 has no flag and counts as chosen
        context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().putString("bg_index", "1_0").commit();
        SharedState state = new SharedState(context);
        assertEquals(0xff791f1f, background(state)); // bg1
        // Each reload moves on to the next chosen background, so the order is bg1, bg3, then bg1
        // again, with bg2 skipped.
        state.reload();
        assertEquals(0xff1f3f7a, background(state)); // bg3
        state.reload();
        assertEquals(0xff791f1f, background(state));
    }

    @Test
    public void backgroundScrollsAcrossExtraWidth() {
        Bitmap image = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(image).drawRect(20, 0, 40, 10, blue); // right half blue
        SharedState.selectedBitmap = image;
        // Source 2 makes the state draw selectedBitmap; both statics are set before the state is
        // built.
        SharedState.selectionSource = 2;
        SharedState state = new SharedState(context);
        Bitmap narrow = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888); // 30 px of extra width
        state.onOffsetChanged(0.5f); // columns 15 to 24 show
        state.draw(new Canvas(narrow));
        // With 30 px of extra width and offset 0.5, the shift is 15 px. Canvas column 2 maps to
        // image column 17, left of the colour change at 20, and column 7 maps to 22, right of it.
        assertEquals(Color.RED, narrow.getPixel(2, 5));
        assertEquals(Color.BLUE, narrow.getPixel(7, 5));
    }
}
