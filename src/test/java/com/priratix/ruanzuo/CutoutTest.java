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
import android.widget.ImageView;

import com.common.util.SPUtils;
import com.priratix.ruanzuo.fragment.ui.IndexFragment;
import com.priratix.ruanzuo.util.DownloadService;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Cut-out screens end to end against the stand-in server: koutu, background, upload, order, payment, download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutTest {
    private String token;

    @Before
    public void setUp() {
        TestServer.ensureStarted();
        token = TestServer.login("cutout-user");
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", token);
        SPUtils.put(RuntimeEnvironment.getApplication(), "isfirstu", "0");
    }

    /** MainActivity's picker result with a landscape photo (grey ground, black square) opens the screen of `current`. */
    private Intent pick(int current) throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(photo);
        c.drawColor(Color.rgb(200, 200, 200));
        c.clipRect(110, 60, 190, 140);
        c.drawColor(Color.BLACK);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + current + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IndexFragment.current = current;
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        while (shadowOf(main).getNextStartedActivityForResult() != null) ; // also logged there: leave only the screen's own
        return shadowOf(main).getNextStartedActivity();
    }

    /** Waits for the cut-out in img2 (turned to portrait, corners transparent, figure opaque), then saves with txt_set. */
    private ShadowActivity.IntentForResult cutOutAndOrder(ChangeBgPhotoActivity a, int swatch, String type) {
        ImageView img = a.findViewById(R.id.img2);
        TestServer.await(() -> img.getDrawable() != null);
        Bitmap cut = ((BitmapDrawable) img.getDrawable()).getBitmap();
        assertEquals(200, cut.getWidth());
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        assertEquals(Color.BLACK, cut.getPixel(100, 150));
        if (swatch != 0) {
            a.findViewById(swatch).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife ignores a second click until its re-enable runs
        }
        a.findViewById(R.id.txt_set).performClick();
        TestServer.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrderPayMoneyActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(20, pay.requestCode);
        Map<String, String> form = new HashMap<>();
        form.put("token", token);
        form.put("type", type);
        assertTrue(TestServer.post("/app.php?c=Order&a=getOrderList", form).contains(pay.intent.getExtras().getString("imgSrc")));
        return pay;
    }

    @Test
    public void changeBackgroundPayAndDownload() throws Exception {
        ChangeBgPhotoActivity a = (ChangeBgPhotoActivity) Robolectric.buildActivity(ChangeBgPhotoActivity.class, pick(8)).setup().get();
        ShadowActivity.IntentForResult pay = cutOutAndOrder(a, R.id.colorset1, "3");
        assertEquals(0xFF438EDB, ((GradientDrawable) a.findViewById(R.id.ll_paiban3).getBackground()).getColor().getDefaultColor());
        assertFalse(a.findViewById(R.id.colorLayout).isShown());
        shadowOf(a).receiveResult(pay.intent, Activity.RESULT_OK, new Intent());
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(a).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(pay.intent.getExtras().getString("imgSrc"), download.getStringExtra("url"));

        File ok = download(download.getStringExtra("url"), "ok");
        assertTrue(ok.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(ok.getPath()));
        assertFalse(download("files/missing.png", "missing").exists());
    }

    private File download(String url, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("name", name).putExtra("url", url);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        TestServer.await(() -> shadowOf(service.get()).isStoppedBySelf());
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name + ".jpg");
    }

    @Test
    public void koutuAlone() throws Exception {
        KoutuPhotoActivity a = Robolectric.buildActivity(KoutuPhotoActivity.class, pick(7)).setup().get();
        assertFalse(a.findViewById(R.id.recyclerview).isShown());
        cutOutAndOrder(a, 0, "3");
    }

    @Test
    public void idPhotoColour() throws Exception {
        Intent intent = pick(6);
        assertTrue(intent.getBooleanExtra("isxuanzhuan", false));
        assertTrue(intent.getStringExtra("path").startsWith("http"));
        ChangeColorZhenJianZhaoActivity a = Robolectric.buildActivity(ChangeColorZhenJianZhaoActivity.class, intent).setup().get();
        cutOutAndOrder(a, R.id.colorset2, "2");
        assertEquals(0xFFD9001B, ((GradientDrawable) a.findViewById(R.id.ll_paiban3).getBackground()).getColor().getDefaultColor());
    }
}
