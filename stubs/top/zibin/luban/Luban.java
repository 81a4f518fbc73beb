// Stand-in for the Luban image compression library (not served here): off the main thread it
// re-encodes an image larger than ignoreBy KB as JPEG into the target dir (default: the cache dir);
// a smaller file, or one the filter refuses, comes back as it is.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Builds a one-file compression job that launch runs on a worker thread.
 */
public class Luban {
    private final Context mContext;
    private File mFile;
    private int mIgnoreByKb = 100;
    private String mTargetDir;
    private CompressionPredicate mFilter;
    private OnCompressListener mListener;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        // Each load replaces the file in this stub, so only the last one is compressed, while
        // Luban keeps every loaded file.
        mFile = file;
        return this;
    }

    public Luban load(String path) {
        return load(new File(path));
    }

    public Luban ignoreBy(int kb) {
        mIgnoreByKb = kb;
        return this;
    }

    public Luban setTargetDir(String dir) {
        mTargetDir = dir;
        return this;
    }

    public Luban filter(CompressionPredicate filter) {
        mFilter = filter;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(mListener::onStart);
        new Thread(() -> {
            try {
                File result = compress();
                main.post(() -> mListener.onSuccess(result));
            } catch (IOException e) {
                main.post(() -> mListener.onError(e));
            }
        }).start();
    }

    private File compress() throws IOException {
        if ((mFilter != null && !mFilter.apply(mFile.getPath())) || mFile.length() <= mIgnoreByKb * 1024L) {
            return mFile;
        }
        // Decodes at full size, without Luban's sampling down before encoding.
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getPath());
        if (bitmap == null) {
            throw new IOException("Not an image: " + mFile);
        }
        File dir = mTargetDir != null ? new File(mTargetDir) : mContext.getCacheDir();
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        bitmap.recycle();
        return out;
    }
}
