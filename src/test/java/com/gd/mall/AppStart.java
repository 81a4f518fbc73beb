/*
 * Starts the launcher activity under Robolectric with native graphics, then drains the main looper
 * so posted work runs before looking for the latest dialog. With no dialog it reports that and
 * returns. Otherwise print walks the dialog's view tree for visible text. The decor view is then
 * measured, laid out and drawn into a bitmap, which is written out as a PNG.
 */
package com.gd.mall;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.mall.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in Robolectric, its host here: the manifest's application, then the launcher
 * activity. Prints what the first screen shows and saves the notice dialog as target/privacy-notice.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Runs the tasks queued on the main looper during setup, so a dialog shown from them is
        // visible to getLatestDialog.
        ShadowLooper.idleMainLooper();
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice == null) {
            System.out.println("The launcher shows no notice: the notice was accepted before.");
            return;
        }
        View window = notice.getWindow().getDecorView();
        print(window);
        // Before layout the decor view can report a width of 0. In that case 1080 px is used so
        // the bitmap has a non-zero width.
        int width = window.getWidth() > 0 ? window.getWidth() : 1080;
        // The height is left unspecified, so the view measures to its full content height.
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(window.getMeasuredWidth(), window.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The output directory comes from the build.dir system property and defaults to target.
        File png = new File(System.getProperty("build.dir", "target"), "privacy-notice.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument of 100 does not matter for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Notice dialog saved as " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // Only visible TextViews with non-empty text are printed, and a TextView is not descended
        // into. Views that are neither TextViews nor ViewGroups are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
