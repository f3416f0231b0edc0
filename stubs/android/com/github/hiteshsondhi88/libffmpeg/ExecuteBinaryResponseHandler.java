// Stand-in for FFmpeg Android Java's ExecuteBinaryResponseHandler (com.github.hiteshsondhi88.libffmpeg): the
// callbacks of FFmpeg.execute, called on the main thread; override those wanted.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line of ffmpeg's output. */
    public void onProgress(String message) {
    }

    /** All of ffmpeg's output, when it exits with status 0. */
    public void onSuccess(String message) {
    }

    /** All of ffmpeg's output, when it exits with another status or can't be run. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
