/*
 * Checks each photo tool from end to end under Robolectric with native graphics, so bitmaps really
 * decode and encode. Each test signs in, writes a seeded random PNG, taps a tool tile on
 * MainActivity, builds the screen that tile starts, picks an option row and presses save. It then
 * checks the one file written to external storage, by its decoded bounds, MIME type, size or
 * pixels. open must run before save, and save relies on external storage holding no file from
 * earlier in the same test.
 */
package com.priratix.ruanzuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.common.util.SPUtils;
import com.priratix.ruanzuo.util.PermissUtil;
import com.priratix.ruanzuo.view.ui.CompressSizeActivity;
import com.priratix.ruanzuo.view.ui.PaiBanResultActivity;
import com.priratix.ruanzuo.view.ui.PicCutActivity;
import com.priratix.ruanzuo.view.ui.PicFormatActivity;
import com.priratix.ruanzuo.view.ui.PicPaiBanActivity;
import com.priratix.ruanzuo.view.ui.PicSizeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo tools opened from the home tab's tool tiles (IndexFragment.current 1-5). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoToolsTest {
    /**
     * Runs before every test: starts the server once, stores a login token under "token" for the
     * screens' requests, and grants every permission in PermissUtil.appNeedPermissions up front.
     */
    @Before
    public void signedIn() {
        TestServer.ensureStarted();
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", TestServer.login("tools"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissUtil.appNeedPermissions);
    }

    /** A 295x413 PNG of random pixels (an ID photo's size, so each sheet copy fills its cell). */
    private File picture() throws Exception {
        // 295x413 matches the portrait cell size that the layout test expects in its intent
        // extras.
        Bitmap b = Bitmap.createBitmap(295, 413, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        // Seed 1 gives the same pixels on every run. OR-ing 0xff000000 makes each pixel opaque,
        // and since nextInt stays below 0xe0e0e0, no pixel is opaque white. Noise compresses
        // poorly, which keeps the compress test's size ratio meaningful.
        for (int y = 0; y < 413; y++) for (int x = 0; x < 295; x++) b.setPixel(x, y, 0xff000000 | r.nextInt(0xe0e0e0));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        // PNG is lossless, so the quality value of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return f;
    }

    /** Taps the tool tile, picks the picture; builds the screen that MainActivity starts and picks row `row` of `list`. */
    private Activity open(int tile, File pic, Class<? extends Activity> cls, int list, int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The picked picture is handed back as an Intent whose data is the file's Uri.
        TestServer.pick(main, tile, new Intent().setData(Uri.fromFile(pic)));
        // Robolectric records started activities rather than launching them, so the tool screen is
        // built by hand from this intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(pic.getPath(), next.getStringExtra("path"));
        Activity tool = Robolectric.buildActivity(cls, next).setup().get();
        // Drains posted main-thread work so the option list is populated before a row is clicked.
        shadowOf(getMainLooper()).idle();
        // Row 0 clicks nothing and keeps the screen's default choice. Other rows need the list
        // laid out, which setup and idle provide.
        if (row > 0) ((RecyclerView) tool.findViewById(list)).getChildAt(row).performClick();
        return tool;
    }

    /** Presses txt_set; returns the only file saved to external storage. */
    private File save(Activity tool) {
        tool.findViewById(R.id.txt_set).performClick();
        shadowOf(getMainLooper()).idle();
        // Asserting exactly one file makes a stray or duplicate save fail the test.
        File[] files = Environment.getExternalStorageDirectory().listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    /**
     * inJustDecodeBounds reads only the header: outWidth, outHeight and outMimeType are filled and
     * no pixels are allocated.
     */
    private static BitmapFactory.Options bounds(File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        return o;
    }

    @Test
    public void cutCropsToChosenAspectCentred() throws Exception {
        // Row 3 is 16:9. A centred crop keeps the full width of 295, and the height is 295 * 9 /
        // 16 = 165.9, truncated to 165.
        BitmapFactory.Options o = bounds(save(open(R.id.tool_cut, picture(), PicCutActivity.class, R.id.recy, 3))); // 16:9
        assertEquals(295, o.outWidth);
        assertEquals(165, o.outHeight);
    }

    @Test
    public void formatWritesChosenFormatAndEnding() throws Exception {
        // Both the file ending and the decoded MIME type are checked, so a WEBP file saved under a
        // .png name would fail.
        File f = save(open(R.id.tool_format, picture(), PicFormatActivity.class, R.id.recy, 2)); // WEBP
        assertTrue(f.getName().endsWith(".webp"));
        assertEquals("image/webp", bounds(f).outMimeType);
    }

    @Test
    public void sizeScalesToChosenIdPhotoSize() throws Exception {
        // Row 1 scales the picture to 413x579, unlike the cut tool, which keeps the width.
        BitmapFactory.Options o = bounds(save(open(R.id.tool_size, picture(), PicSizeActivity.class, R.id.recy, 1))); // 二寸
        assertEquals(413, o.outWidth);
        assertEquals(579, o.outHeight);
    }

    @Test
    public void compressWritesSmallerJpegAndShowsSizes() throws Exception {
        File pic = picture();
        Activity tool = open(R.id.tool_compress, pic, CompressSizeActivity.class, R.id.recy, 4); // 10%
        File f = save(tool);
        assertEquals("image/jpeg", bounds(f).outMimeType);
        // At row 4 (10%) the JPEG must be under a quarter of the noise PNG's size.
        assertTrue(f.length() * 4 < pic.length());
        // Uses integer division, as in the test's expected text, so 5000 bytes shows as 4KB.
        assertTrue(((TextView) tool.findViewById(R.id.txt_info)).getText().toString().contains("压缩后：" + f.length() / 1024 + "KB"));
    }

    @Test
    public void paiBanSavesSheetWithFourPortraitCopies() throws Exception {
        // Here txt_set does not save. It starts PaiBanResultActivity with the layout type and the
        // photo's size.
        Activity tool = open(R.id.tool_paiban, picture(), PicPaiBanActivity.class, R.id.recy2, 1); // portrait
        tool.findViewById(R.id.txt_set).performClick();
        Intent next = shadowOf(tool).getNextStartedActivity();
        assertEquals(PaiBanResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
        assertEquals(295, next.getIntExtra("width", 0));
        assertEquals(413, next.getIntExtra("height", 0));
        Activity result = Robolectric.buildActivity(PaiBanResultActivity.class, next).setup().get();
        // 40 rounds advance 4 s of looper time past the 1 s render delay and sleep 2 s in real
        // time, so Glide's background decoding can finish.
        for (int i = 0; i < 40; i++) { // Glide decodes on its own threads; the screen renders after 1 s
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Bitmap sheet = BitmapFactory.decodeFile(save(result).getPath());
        assertEquals(1200, sheet.getWidth());
        // The bottom-right pixel is taken as the background, and every pixel that differs from it
        // counts as picture.
        int bg = sheet.getPixel(sheet.getWidth() - 1, sheet.getHeight() - 1), n = 0;
        for (int y = 0; y < sheet.getHeight(); y++) for (int x = 0; x < sheet.getWidth(); x++) if (sheet.getPixel(x, y) != bg) n++;
        // One copy covers 295 * 413 = 121835 pixels, so a ratio of 4 ± 0.1 means four unscaled
        // copies on the 1200-wide sheet.
        assertEquals(4.0, n / (295.0 * 413), 0.1);
    }

    @Test
    public void unreadablePictureShowsMessageAndSavesNothing() throws Exception {
        // Text bytes that no decoder accepts.
        File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.png");
        try (FileOutputStream out = new FileOutputStream(bad)) { out.write("not a picture".getBytes()); }
        Activity tool = open(R.id.tool_format, bad, PicFormatActivity.class, R.id.recy, 0);
        tool.findViewById(R.id.txt_set).performClick();
        shadowOf(getMainLooper()).idle(); // lets ButterKnife's debouncing click listener enable clicks again
        assertEquals("无法读取图片", ShadowToast.getTextOfLatestToast());
        // save() is not used here because it asserts exactly one file.
        assertEquals(0, Environment.getExternalStorageDirectory().listFiles().length);
    }
}
