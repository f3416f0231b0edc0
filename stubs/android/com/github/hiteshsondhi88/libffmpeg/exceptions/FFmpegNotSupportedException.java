// Stand-in for FFmpeg Android Java's exception (com.github.hiteshsondhi88.libffmpeg): no ffmpeg to run here.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
