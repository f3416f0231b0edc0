// Stand-in for FFmpeg Android Java's LoadBinaryResponseHandler (com.github.hiteshsondhi88.libffmpeg): the
// callbacks of FFmpeg.loadBinary, called on the main thread; override those wanted.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
