/*
 * Checks the picture shares on real pixels: native graphics mode renders the views, and ZXing
 * decodes the QR codes from the bitmaps shown or from the files shared. The tests reuse
 * InvateFriendTest's helpers, and setUp grants storage and installs the chat package before each
 * test. An image share writes its file on a background thread before an activity starts, so await
 * polls, sleeping and idling the main looper until the intent appears. The shared file's path
 * arrives in the "icon" field of the intent's data JSON, where a link share carries an image URL
 * instead.
 */
package com.gd.mall.viewmodel;

import static com.gd.mall.viewmodel.InvateFriendTest.click;
import static com.gd.mall.viewmodel.InvateFriendTest.grantStorage;
import static com.gd.mall.viewmodel.InvateFriendTest.install;
import static com.gd.mall.viewmodel.InvateFriendTest.toShare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.gd.mall.activity.InvateFriendActivity;
import com.gd.mall.activity.ShareGoodsActivity;
import com.gd.mall.activity.ShareStoreActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.leaf.teamall.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The picture shares: the invite QR code dialog and the goods and store posters, checked on real
 * pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterShareTest {
    /**
     * QR codes shown on screen must decode to exactly this URL.
     */
    private static final String URL = "https://m.shopmall.example/item?id=9";

    @Before
    public void setUp() {
        // Granted up front, so no permission dialog comes between a click and its share.
        grantStorage();
        install("com.yc.chat");
    }

    @Test
    public void inviteQrCodeDialogSharesTaggedCode() throws Exception {
        // couponFaceValue is the text the QR dialog shows as its amount.
        Activity page = toShare("{\"type\":1,\"shareUrl\":\"" + URL + "\",\"couponFaceValue\":\"20元\"}");
        ActivityController<InvateFriendActivity> controller = Robolectric.buildActivity(
                InvateFriendActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        // Opens the QR code dialog fragment over the invite screen.
        click(controller.get().getWindow().getDecorView(), "二维码");
        // The dialog recreated with its screen keeps its share info.
        FragmentActivity invite = controller.recreate().get();
        DialogFragment qr = (DialogFragment) invite.getSupportFragmentManager().findFragmentByTag("invate_qrcode");
        Dialog dialog = qr.getDialog();
        // The code shown in the dialog holds the bare URL, with no sharefrom tag.
        assertEquals(URL, decode(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.img_code)).getDrawable()).getBitmap()));
        assertEquals("20元", ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString());

        // Opens the share sheet; getLatestDialog then returns that sheet, not the QR dialog.
        dialog.findViewById(R.id.img_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.getWindow().getDecorView(), "如意好友");
        // The sheet closes on the choice, before the image share starts.
        assertFalse(sheet.isShowing());
        Intent sent = await(invite);
        assertEquals("im/image", sent.getType());
        String picture = new JSONObject(sent.getData().getQueryParameter("data")).getString("icon");
        // The shared picture's code holds URL + "&sharefrom=GDChat-Android", unlike the bare URL
        // shown, so the picture carries its own tagged code.
        assertEquals(URL + "&sharefrom=GDChat-Android", decode(BitmapFactory.decodeFile(picture)));

        dialog.findViewById(R.id.btn_close).performClick();
        // Runs the dismissal the close click posted, so isShowing below reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * The 360x640dp screen fixes the layout size, so the poster is taller than the room the screen
     * gives it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void goodsShareSheetAndPoster() throws Exception {
        // With goodsImgUrl, the link share sends that image URL as its icon.
        Activity page = toShare("{\"type\":3,\"name\":\"Tea\",\"price\":\"9.90\",\"shareUrl\":\"" + URL
                + "\",\"goodsImgUrl\":\"https://m.shopmall.example/tea.png\"}");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "如意好友");
        JSONObject link = new JSONObject(shadowOf(page).getNextStartedActivity().getData().getQueryParameter("data"));
        assertEquals("Tea", link.getString("title"));
        assertEquals("https://m.shopmall.example/tea.png", link.getString("icon"));
        assertEquals(URL + "&sharefrom=GDChat-Android", link.getString("url"));

        // A second toShare works because toShare resets the double-click guard's time; without
        // goodsImgUrl the poster path is tested.
        page = toShare("{\"type\":3,\"name\":\"Tea\",\"price\":\"9.90\",\"shareUrl\":\"" + URL + "\"}");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存海报");
        // The poster button starts ShareGoodsActivity with the goods data in its intent.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareGoodsActivity.class.getName(), started.getComponent().getClassName());
        Activity poster = Robolectric.buildActivity(ShareGoodsActivity.class, started).setup().get();
        assertEquals("9.90", ((TextView) poster.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("Tea", ((TextView) poster.findViewById(R.id.tv_name)).getText().toString());
        // The poster's on-screen code holds the bare URL.
        assertEquals(URL, decode(((BitmapDrawable) ((ImageView) poster.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap()));

        click(poster.getWindow().getDecorView(), "如意朋友圈");
        Intent sent = await(poster);
        assertEquals("circle/image", sent.getType());
        Bitmap shared = BitmapFactory.decodeFile(new JSONObject(sent.getData().getQueryParameter("data")).getString("icon"));
        // The width matches the poster view, so the whole view was drawn, not a screen-sized crop.
        assertEquals(poster.findViewById(R.id.goods_poster_view).getWidth(), shared.getWidth());
        // the whole poster, taller than the screen's room, QR code included
        assertEquals(URL, decode(shared));
        // The poster screen finishes itself after the share.
        assertTrue(poster.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void storePosterFiveButtonsShareImage() throws Exception {
        // QQ is installed for this test only, so its button takes the installed path.
        install("com.tencent.mobileqq");
        // Type 2 starts ShareStoreActivity directly, with no share sheet first.
        Activity page = toShare("{\"type\":2,\"storeName\":\"Leaf\",\"storeAddress\":\"1 Road\",\"storePhone\":\"555\",\"shareUrl\":\"" + URL + "\"}");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareStoreActivity.class.getName(), started.getComponent().getClassName());
        Activity store = Robolectric.buildActivity(ShareStoreActivity.class, started).setup().get();
        assertEquals("Leaf", ((TextView) store.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("1 Road", ((TextView) store.findViewById(R.id.tv_store_address)).getText().toString());
        assertEquals("555", ((TextView) store.findViewById(R.id.tv_store_phone)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) store.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        // The pixel at (1,1) must be the tint 0xFFF8E8C6 rather than white, and the decode below
        // checks the tinted code still reads.
        assertEquals(0xFFF8E8C6, code.getPixel(1, 1));
        assertEquals(URL, decode(code));

        for (String wx : new String[]{"微信好友", "微信朋友圈"}) {
            ShadowToast.reset();
            click(store.getWindow().getDecorView(), wx);
            // The WeChat toast follows the background image work, so it is awaited instead of
            // asserted at once.
            await(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        }
        click(store.getWindow().getDecorView(), "QQ好友");
        assertEquals("image/*", await(store).getType());
        click(store.getWindow().getDecorView(), "如意好友");
        Intent sent = await(store);
        assertEquals("im/image", sent.getType());
        // the poster is its content, without the empty rest of the view
        Bitmap shared = BitmapFactory.decodeFile(new JSONObject(sent.getData().getQueryParameter("data")).getString("icon"));
        // The shared height is that of the view's first child, the poster content, not the taller
        // view with its empty rest.
        assertEquals(((ViewGroup) store.findViewById(R.id.store_poster_view)).getChildAt(0).getHeight(), shared.getHeight());
        click(store.getWindow().getDecorView(), "如意朋友圈");
        assertEquals("circle/image", await(store).getType());
        // The store screen finishes after the last share.
        assertTrue(store.isFinishing());
    }

    /** Waits for the compression thread and the main looper until the activity starts one. */
    private static Intent await(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent, since getNextStartedActivity
        // removes it from the queue.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms sleeps, about 10 seconds plus idling, before assertTrue
        // fails the test.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 1000);
            // Sleeping lets the background thread progress; idling then runs whatever it posted to
            // the main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // getPixels fills w*h ARGB ints row by row; RGBLuminanceSource turns them into luminance,
        // and HybridBinarizer thresholds them locally.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // decode throws when no code is found, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
