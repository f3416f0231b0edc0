// Stand-in for FFmpeg Android Java (com.github.hiteshsondhi88.libffmpeg), whose ffmpeg is an Android binary that
// can't run here: it runs the machine's ffmpeg (found on PATH; Debian's package) with the same arguments, on a
// background thread, one command at a time, and calls the handlers on the main thread as the library does.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg sInstance;
    private boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FFmpeg();
        }
        return sInstance;
    }

    /** The ffmpeg on PATH, or null where there is none. */
    private static String findBinary() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File file = new File(dir, "ffmpeg");
                if (file.isFile() && file.canExecute()) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // Unlike the library, which throws this only where the device's CPU can't run its bundled
        // binary, this stub throws whenever PATH holds no executable file named ffmpeg.
        if (findBinary() == null) {
            throw new FFmpegNotSupportedException("no ffmpeg on PATH");
        }
        // The library copies its binary into the app's files and calls onFailure if that fails.
        // Here nothing is copied, and onSuccess always follows onStart once the check above
        // passes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                handler.onSuccess();
                handler.onFinish();
            }
        });
    }

    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, only one runs at a time");
            }
            running = true;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success = false;
                try {
                    List<String> command = new ArrayList<>();
                    command.add("ffmpeg");
                    command.addAll(Arrays.asList(cmd));
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    success = process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e).append('\n');
                }
                synchronized (FFmpeg.this) {
                    running = false;
                }
                final boolean ok = success;
                final String result = output.toString();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg").start();
    }
}
