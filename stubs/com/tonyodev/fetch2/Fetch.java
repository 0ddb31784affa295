// Small replacement for the Fetch download library: each download runs over HTTP on a thread of its
// own, into its request's file, and every listener hears of it on the main thread. A paused download
// keeps its file and goes on from there when resumed; delete also deletes the file.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Fetch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, Download> downloads = new LinkedHashMap<>();
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();

    public static class Impl {
        /**
         * The configuration is ignored, so settings such as the concurrent download limit have no
         * effect here, unlike the library, which applies them.
         */
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch();
        }
    }

    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        Download known = downloads.get(request.getId());
        if (known != null && (known.status == Status.DOWNLOADING || known.status == Status.PAUSED)) {
            main.post(() -> func2.call(Error.REQUEST_ALREADY_EXIST));
            return this;
        }
        Download download = new Download(request);
        downloads.put(request.getId(), download);
        // Only the request callback fires on enqueue; listeners never hear onAdded, onQueued or
        // onStarted, which the library reports as a download is added and begins.
        main.post(() -> func.call(request));
        start(download);
        return this;
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    public Fetch getDownloadsWithStatus(Status status, Func<List<Download>> func) {
        List<Download> matching = new ArrayList<>();
        for (Download download : downloads.values()) {
            if (download.status == status) {
                matching.add(download);
            }
        }
        main.post(() -> func.call(matching));
        return this;
    }

    public Fetch pause(int id) {
        Download download = downloads.get(id);
        if (download != null && download.status == Status.DOWNLOADING) {
            stop(download, Status.PAUSED);
            report(listener -> listener.onPaused(download));
        }
        return this;
    }

    public Fetch resume(int id) {
        Download download = downloads.get(id);
        if (download != null && download.status == Status.PAUSED) {
            start(download);
            report(listener -> listener.onResumed(download));
        }
        return this;
    }

    public Fetch cancelAll() {
        for (Download download : downloads.values()) {
            if (download.status == Status.DOWNLOADING || download.status == Status.PAUSED) {
                stop(download, Status.CANCELLED);
                report(listener -> listener.onCancelled(download));
            }
        }
        return this;
    }

    public Fetch delete(int id) {
        Download download = downloads.remove(id);
        if (download != null) {
            stop(download, Status.DELETED);
            new File(download.request.file.getPath()).delete();
            report(listener -> listener.onDeleted(download));
        }
        return this;
    }

    /** Forgets every download and stops those still running; their files stay. */
    public Fetch removeAll() {
        for (Download download : downloads.values()) {
            stop(download, Status.REMOVED);
            report(listener -> listener.onRemoved(download));
        }
        downloads.clear();
        return this;
    }

    public void close() {
        removeAll();
        listeners.clear();
    }

    private void report(Consumer<FetchListener> event) {
        main.post(() -> {
            for (FetchListener listener : listeners) {
                event.accept(listener);
            }
        });
    }

    private void start(Download download) {
        synchronized (download) {
            download.status = Status.DOWNLOADING;
            download.thread = new Thread(() -> run(download));
            download.thread.start();
        }
    }

    /** After this no byte of the running transfer reaches the file; its thread ends at its next read. */
    private void stop(Download download, Status status) {
        synchronized (download) {
            download.status = status;
            download.thread = null;
        }
    }

    private void run(Download download) {
        Thread current = Thread.currentThread();
        File file = new File(download.request.file.getPath());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(download.request.url).openConnection();
            long from = download.downloaded;
            if (from > 0) {
                connection.setRequestProperty("Range", "bytes=" + from + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                fail(download, Error.REQUEST_NOT_SUCCESSFUL, new IOException("HTTP " + code));
                return;
            }
            // A server that ignores the range sends the whole file again.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long length = connection.getContentLengthLong();
            synchronized (download) {
                if (download.thread != current) {
                    return;
                }
                download.downloaded = append ? from : 0;
                download.total = length < 0 ? -1 : download.downloaded + length;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    synchronized (download) {
                        if (download.thread != current) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        download.downloaded += read;
                    }
                    // Progress always reports -1 for ETA and speed, where the library passes its
                    // estimates.
                    report(listener -> listener.onProgress(download, -1, -1));
                }
            }
            if (end(download, Status.COMPLETED)) {
                report(listener -> listener.onCompleted(download));
            }
        } catch (IOException e) {
            fail(download, Error.CONNECTION_FAILED, e);
        } finally {
            if (download.status == Status.DELETED) {
                file.delete();
            }
        }
    }

    private void fail(Download download, Error error, Throwable throwable) {
        if (end(download, Status.FAILED)) {
            report(listener -> listener.onError(download, error, throwable));
        }
    }

    /** Ends the download with the status when the calling thread still runs it; false when it no longer does. */
    private boolean end(Download download, Status status) {
        synchronized (download) {
            if (download.thread != Thread.currentThread()) {
                return false;
            }
            stop(download, status);
            return true;
        }
    }
}
