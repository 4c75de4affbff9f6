/*
 * End-to-end Robolectric tests of the cut-out screens. Each test logs in a fresh user at
 * TestServer and lets MainActivity's picker return a generated photo. It starts the screen that
 * opens and waits with TestServer.await for the cut-out, the order, the payment result or the
 * download. Helpers build photos, click views and drain the main looper, and call server actions
 * with the stored token. Robolectric's shadows record started activities, services, dialogs and
 * toasts, and the tests take those records off in order.
 */
package com.priratix.ruanzuo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.common.util.SPUtils;
import com.google.gson.JsonParser;
import com.priratix.ruanzuo.domain.BannerBean;
import com.priratix.ruanzuo.util.DownloadService;
import com.priratix.ruanzuo.util.PermissUtil;
import com.priratix.ruanzuo.view.ui.ChangeBgPhotoActivity;
import com.priratix.ruanzuo.view.ui.ChangeColorZhenJianZhaoActivity;
import com.priratix.ruanzuo.view.ui.KoutuPhotoActivity;
import com.priratix.ruanzuo.view.ui.OrderPayMoneyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Cut-out screens end to end against the stand-in server: koutu, background, upload, order, payment, download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutTest {
    /**
     * Set afresh in setUp for each test. call sends it in every form, and setUp also stores it as
     * the app's own "token".
     */
    private String token;

    @Before
    public void setUp() {
        TestServer.ensureStarted();
        token = TestServer.login("cutout" + System.nanoTime()); // a fresh user: tests make members and delete users
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", token);
        SPUtils.put(RuntimeEnvironment.getApplication(), "isfirstu", "0");
        // The app's whole permission list is granted up front, so the screens find their
        // permission checks already satisfied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissUtil.appNeedPermissions);
    }

    /** A home tile's picker answered with a landscape photo (grey ground, black square) opens the tile's screen. */
    private Intent pick(int tile) throws Exception {
        // The file name includes the tile id, so photos made for different tiles don't overwrite
        // each other.
        return pick(tile, photo("photo" + tile, 300, 200));
    }

    /**
     * Opens a new MainActivity, has TestServer answer the tile's picker and waits until something
     * has been started. It then returns the first plain start that remains.
     */
    private Intent pick(int tile, Intent answer) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.pick(main, tile, answer);
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        while (shadowOf(main).getNextStartedActivityForResult() != null) ; // also logged there: leave only the screen's own
        return shadowOf(main).getNextStartedActivity();
    }

    /** A picker answer with a w x h picture: grey ground, black 80 px square in the middle. */
    static Intent photo(String name, int w, int h) throws Exception {
        // The whole picture is filled grey first. clipRect then limits the second fill to an 80x80
        // square in the middle. For a 300x200 picture that square covers x 110–190 and y 60–140.
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(photo);
        c.drawColor(Color.rgb(200, 200, 200));
        c.clipRect(w / 2 - 40, h / 2 - 40, w / 2 + 40, h / 2 + 40);
        c.drawColor(Color.BLACK);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Like a picker answer, the intent carries only the file's URI as its data.
        return new Intent().setData(Uri.fromFile(f));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife ignores a second click until its re-enable runs
    }

    /**
     * Turns "Order/getOrderList" into "/app.php?c=Order&a=getOrderList". The token is added, and
     * kv is read as name, value pairs. An odd kv length throws when the last value is read.
     */
    private String call(String ca, String... kv) {
        Map<String, String> form = new HashMap<>();
        form.put("token", token);
        for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        return TestServer.post("/app.php?c=" + ca.replace("/", "&a="), form);
    }

    private static Bitmap shown(ImageView v) {
        // Returns null when the view shows a drawable that isn't a BitmapDrawable, or nothing at
        // all.
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    /** Waits for the cut-out in img2 (turned to portrait, corners transparent, figure opaque), then saves with txt_set. */
    private ShadowActivity.IntentForResult cutOutAndOrder(ChangeBgPhotoActivity a, int swatch, String type) {
        // A swatch of 0 means no swatch is clicked, so the screen's current background is kept.
        cutOut(a);
        if (swatch != 0) click(a, swatch);
        click(a, R.id.txt_set);
        TestServer.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrderPayMoneyActivity.class.getName(), pay.intent.getComponent().getClassName());
        // The payment screen is started for result with request code 20. The server's order list
        // for the given type must contain the uploaded imgSrc, which shows the upload became an
        // order.
        assertEquals(20, pay.requestCode);
        assertTrue(call("Order/getOrderList", "type", type).contains(pay.intent.getExtras().getString("imgSrc")));
        return pay;
    }

    /**
     * Returns the cut-out shown in img2 once it arrives, and checks its shape.
     */
    private static Bitmap cutOut(ChangeBgPhotoActivity a) {
        ImageView img = a.findViewById(R.id.img2);
        TestServer.await(() -> img.getDrawable() != null);
        Bitmap cut = shown(img);
        // The 300x200 landscape photo turned to portrait gives a width of 200. Pixel (2,2) is a
        // corner, which must be fully transparent. Pixel (100,150) is the centre of the 200x300
        // portrait, which falls inside the black square.
        assertEquals(200, cut.getWidth());
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        assertEquals(Color.BLACK, cut.getPixel(100, 150));
        return cut;
    }

    @Test
    public void changeBackgroundPayAndDownload() throws Exception {
        ChangeBgPhotoActivity a = (ChangeBgPhotoActivity) Robolectric.buildActivity(ChangeBgPhotoActivity.class, pick(R.id.banner_two)).setup().get();
        ShadowActivity.IntentForResult pay = cutOutAndOrder(a, R.id.colorset1, "3");
        // 0xFF438EDB is the colour colorset1 puts on ll_paiban3's GradientDrawable. Picking a
        // swatch also leaves colorLayout hidden.
        assertEquals(0xFF438EDB, ((GradientDrawable) a.findViewById(R.id.ll_paiban3).getBackground()).getColor().getDefaultColor());
        assertFalse(a.findViewById(R.id.colorLayout).isShown());
        // A RESULT_OK from the payment screen leads to a confirmation dialog. ProgressDialog is
        // itself an AlertDialog, so the wait excludes it explicitly and holds out for the real
        // confirmation.
        shadowOf(a).receiveResult(pay.intent, Activity.RESULT_OK, new Intent());
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts DownloadService with the order's imgSrc as its "url" extra.
        Intent download = shadowOf(a).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(pay.intent.getExtras().getString("imgSrc"), download.getStringExtra("url"));

        // The service is run directly. A file the server has is written to Pictures/ok.jpg and
        // handed to the media scanner. A missing file leaves no file behind.
        File ok = download(download.getStringExtra("url"), "ok");
        assertTrue(ok.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(ok.getPath()));
        assertFalse(download("files/missing.png", "missing").exists());
    }

    /**
     * Builds the service with the name and url extras, delivers one start command with flags 0 and
     * startId 1, and waits until the service stops itself. The expected path is returned whether
     * or not the file was written.
     */
    private File download(String url, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("name", name).putExtra("url", url);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        TestServer.await(() -> shadowOf(service.get()).isStoppedBySelf());
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name + ".jpg");
    }

    @Test
    public void koutuAlone() throws Exception {
        // The first banner opens KoutuPhotoActivity. Its background list is hidden, and its order
        // is still recorded as type "3".
        KoutuPhotoActivity a = Robolectric.buildActivity(KoutuPhotoActivity.class, pick(R.id.banner_one)).setup().get();
        assertFalse(a.findViewById(R.id.recyclerview).isShown());
        cutOutAndOrder(a, 0, "3");
    }

    @Test
    public void idPhotoColour() throws Exception {
        Intent intent = pick(R.id.tool_color);
        // The ID-photo tile hands over a turn flag and an http address of the already uploaded
        // cut-out, not a local file.
        assertTrue(intent.getBooleanExtra("isxuanzhuan", false));
        assertTrue(intent.getStringExtra("path").startsWith("http"));
        ChangeColorZhenJianZhaoActivity a = Robolectric.buildActivity(ChangeColorZhenJianZhaoActivity.class, intent).setup().get();
        cutOutAndOrder(a, R.id.colorset2, "2");
        // 0xFFD9001B is the colour colorset2 puts on ll_paiban3.
        assertEquals(0xFFD9001B, ((GradientDrawable) a.findViewById(R.id.ll_paiban3).getBackground()).getColor().getDefaultColor());
    }

    /** Swatch panel, banner backgrounds of cat 5/6, own background (request 5), saving the cut-out, another photo (request 1). */
    @Test
    public void changeBackgroundControls() throws Exception {
        ChangeBgPhotoActivity a = (ChangeBgPhotoActivity) Robolectric.buildActivity(ChangeBgPhotoActivity.class, pick(R.id.banner_two)).setup().get();
        Bitmap first = cutOut(a);
        Button colors = a.findViewById(R.id.chooseColor_btn);
        // chooseColor_btn toggles colorLayout. Its text after each tap shows the action the next
        // tap will perform.
        click(a, R.id.chooseColor_btn);
        assertEquals("展开背景色", colors.getText().toString());
        assertFalse(a.findViewById(R.id.colorLayout).isShown());
        click(a, R.id.chooseColor_btn);
        assertEquals("隐藏背景色", colors.getText().toString());
        assertTrue(a.findViewById(R.id.colorLayout).isShown());

        RecyclerView list = a.findViewById(R.id.recyclerview);
        // The banner backgrounds of the first category. rb_ff switches to the other category's two
        // images, and rb_one switches back to three rows.
        assertEquals("[files/bg_blue.png, files/bg_red.png, files/bg_white.png]", banners(list));
        click(a, R.id.rb_ff);
        assertEquals("[files/bg_green.png, files/bg_pink.png]", banners(list));
        click(a, R.id.rb_one);
        assertEquals(3, list.getChildCount());
        // Tapping the second row loads its image as ll_paiban2's background asynchronously, so the
        // test waits for a BitmapDrawable.
        list.getChildAt(1).performClick();
        View paiban = a.findViewById(R.id.ll_paiban2);
        TestServer.await(() -> paiban.getBackground() instanceof BitmapDrawable);

        // Choosing one's own background asks for content with request code 5. The 60x50 answer
        // becomes ll_paiban3's image, and its background drawable is cleared.
        click(a, R.id.choosebc_btn);
        ShadowActivity.IntentForResult bg = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, bg.intent.getAction());
        assertEquals(5, bg.requestCode);
        shadowOf(a).receiveResult(bg.intent, Activity.RESULT_OK, photo("bg", 60, 50));
        ImageView back = a.findViewById(R.id.ll_paiban3);
        assertEquals(60, shown(back).getWidth());
        assertNull(back.getBackground());

        // Counts the files in the external storage root before txt_wenzi. That button must save
        // exactly one new file there.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        int files = dir.list().length;
        click(a, R.id.txt_wenzi);
        assertEquals(files + 1, dir.list().length);

        // Picking another photo uses request code 1. Its portrait 200x300 picture is cut out
        // without turning, and the wait compares by identity until img2 shows a new bitmap.
        click(a, R.id.sel_pic);
        ShadowActivity.IntentForResult sel = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, sel.requestCode);
        shadowOf(a).receiveResult(sel.intent, Activity.RESULT_OK, photo("other", 200, 300));
        ImageView img = a.findViewById(R.id.img2);
        TestServer.await(() -> shown(img) != first);
        assertEquals(0, Color.alpha(shown(img).getPixel(2, 2)));
        assertEquals("a portrait photo is not turned", 300, shown(img).getHeight());
        // An answer with Uri.EMPTY leaves no usable picture, so txt_set must toast "未检测到图片".
        shadowOf(a).receiveResult(sel.intent, Activity.RESULT_OK, new Intent().setData(Uri.EMPTY));
        click(a, R.id.txt_set);
        assertEquals("未检测到图片", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs the main looper until it is idle first, so pending adapter updates are applied. Then it
     * returns each banner's img as a list string.
     */
    private static String banners(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> imgs = new ArrayList<>();
        for (Object b : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) imgs.add(((BannerBean.BannerItem) b).img);
        return imgs.toString();
    }

    /** A member's order answers no data: the download starts at once and the screen closes. */
    @Test
    public void memberDownloadsAtOnce() throws Exception {
        // Pays for price 1 through orderPay5 and confirms it with Pay/notify, which makes the user
        // a member. txt_set then starts the download and closes the screen, with no payment
        // screen.
        String pay = JsonParser.parseString(call("UserPay/orderPay5", "price_id", "1", "paymethod", "alipay")).getAsJsonObject()
                .getAsJsonObject("data").get("pay_id").getAsString();
        call("Pay/notify", "pay_id", pay);
        ChangeBgPhotoActivity a = (ChangeBgPhotoActivity) Robolectric.buildActivity(ChangeBgPhotoActivity.class, pick(R.id.banner_two)).setup().get();
        cutOut(a);
        click(a, R.id.txt_set);
        TestServer.await(a::isFinishing);
        // The download address is a server path beginning "files/", not a full URL.
        assertTrue(shadowOf(a).getNextStartedService().getStringExtra("url").startsWith("files/"));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    /** koutu answering an error shows its msg; an upload refused (user deleted) shows the message and orders nothing. */
    @Test
    public void koutuAndUploadErrors() throws Exception {
        // The intent is picked while the token is valid. The token is then set to "unknown", so
        // the cut-out request is refused with "请先登录".
        Intent intent = pick(R.id.banner_two);
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "unknown");
        ChangeBgPhotoActivity none = Robolectric.buildActivity(ChangeBgPhotoActivity.class, intent).setup().get();
        TestServer.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        click(none, R.id.txt_wenzi); // no cut-out to save
        assertEquals("未检测到图片", ShadowToast.getTextOfLatestToast());

        SPUtils.put(RuntimeEnvironment.getApplication(), "token", token);
        ChangeBgPhotoActivity a = (ChangeBgPhotoActivity) Robolectric.buildActivity(ChangeBgPhotoActivity.class, intent).setup().get();
        cutOut(a);
        ShadowToast.reset();
        // User/cancel deletes the user on the server, so the upload after txt_set is refused. No
        // payment screen opens.
        call("User/cancel");
        click(a, R.id.txt_set);
        TestServer.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    /** A picked file that is no picture, at the ID-photo tile and at 更换背景; a large photo while storage can't be written. */
    @Test
    public void unreadablePictureAndUnwritableStorage() throws Exception {
        // A text file is offered as the picked picture. The ID-photo tile only toasts, while the
        // 更换背景 screen toasts and finishes.
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "no picture".getBytes());
        Intent notPicture = new Intent().setData(Uri.fromFile(notes));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.pick(main, R.id.tool_color, notPicture);
        assertEquals("无法读取图片", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ChangeBgPhotoActivity a = Robolectric.buildActivity(ChangeBgPhotoActivity.class, pick(R.id.banner_two, notPicture)).setup().get();
        assertEquals("无法读取图片", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // Empties and deletes the external storage folder, then puts a plain file in its place.
        File storage = Environment.getExternalStorageDirectory();
        for (File f : storage.isDirectory() ? storage.listFiles() : new File[0]) f.delete();
        storage.delete();
        assertTrue(storage.createNewFile()); // no folder there: the reduced copy of a large photo can't be saved
        try {
            // A 2400x1600 photo is picked while storage can't be written. No screen may be
            // started.
            TestServer.pick(main, R.id.tool_color, photo("large", 2400, 1600));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(main).peekNextStartedActivity());
        } finally {
            // Removes the plain file in finally, so later tests aren't left with a file where the
            // storage folder should be.
            storage.delete();
        }
    }
}
