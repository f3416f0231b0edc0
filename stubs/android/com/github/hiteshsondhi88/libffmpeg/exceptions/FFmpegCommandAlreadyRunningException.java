// Stand-in for FFmpeg Android Java's exception (com.github.hiteshsondhi88.libffmpeg): an ffmpeg command runs
// already, and only one runs at a time.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
