// Stand-in for Luban (top.zibin.luban.Luban), the image compressor, which no registry here serves. This
// stand-in does not re-encode images: launch() (obfuscated a()) hands each given file back unchanged to the
// listener, onStart then onSuccess per file on the main thread, or onError when the file is missing.
// a(String) = load, a(int) = ignoreBy, b(String) = setTargetDir (obfuscated names the callers write).
package top.zibin.luban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;
        private boolean focusAlpha;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder a(String path) {
            return load(path);
        }

        /** Files at or below this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            this.ignoreBy = size;
            return this;
        }

        public Builder a(int size) {
            return ignoreBy(size);
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder b(String targetDir) {
            return setTargetDir(targetDir);
        }

        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final String path : paths) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        listener.onStart();
                        File file = path == null ? null : new File(path);
                        if (file == null || !file.exists()) {
                            listener.onError(new FileNotFoundException(String.valueOf(path)));
                        } else {
                            listener.onSuccess(file);
                        }
                    }
                });
            }
        }

        public void a() {
            launch();
        }
    }
}
