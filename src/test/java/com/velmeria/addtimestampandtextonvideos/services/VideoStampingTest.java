/*
 * Runs the app's whole stamping path on a real video made by the host's ffmpeg and reads the
 * result back as a grey frame. Before each test, recordVideo writes the black camera video,
 * registers MediaStoreRow for "media" and primes the MediaPlayer shadow with the video's duration
 * and size. stamp() delivers the new-video broadcast straight to the receiver and polls until the
 * success toast and the completed notification appear. It then extracts one frame of the single
 * stamped copy. Each check takes the brightest byte of a rectangle: above 128 means something was
 * drawn, below 40 means black survived. nextVideo copies the source under a new name, so one test
 * can stamp several times.
 */
package com.velmeria.addtimestampandtextonvideos.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.Screens;
import com.velmeria.addtimestampandtextonvideos.broadcast.VideoCaptureBroadCastReceiver;
import com.velmeria.addtimestampandtextonvideos.nativehandle.D;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Q;
import com.velmeria.addtimestampandtextonvideos.nativehandle.S;
import com.velmeria.addtimestampandtextonvideos.nativehandle.V;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Y;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A camera video, announced by the new-video broadcast, gets a stamped copy made by the machine's
 * ffmpeg. The host's part is played here: MediaStore's row for the video (a provider for "media")
 * and what MediaPlayer reads from the file (duration and size of the 320x240, 3 s black video).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoStampingTest {

    /**
     * The frame is W*H one-byte grey pixels in rows, so pixel (x, y) sits at index y*W + x; the
     * same sizes feed ffmpeg, MediaStoreRow and the MediaPlayer shadow.
     */
    private static final int W = 320, H = 240;
    /**
     * Static so that MediaStoreRow, which Robolectric creates itself, reports the current video;
     * nextVideo moves it to each new copy.
     */
    private static String videoPath;

    /** MediaStore's row for the one video: its path, the time it was added (s), width, height. */
    public static class MediaStoreRow extends Screens.MediaStoreRows {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the requested columns in the requested order, so any index
            // the app asked for lines up with its column.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<Object> row = new ArrayList<>();
            for (String column : projection) {
                // Columns are matched by name: DATA gets the path, DATE_ADDED a fixed time in
                // seconds, WIDTH gets W, and every other column, HEIGHT included, gets H.
                row.add(column.equals(MediaStore.MediaColumns.DATA) ? videoPath
                        : column.equals(MediaStore.MediaColumns.DATE_ADDED) ? 1767225600L
                        : column.equals(MediaStore.MediaColumns.WIDTH) ? W : H);
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as an MP4 video, whatever it names.
            return "video/mp4";
        }
    }

    private Application app;
    private File stampDir;
    private int videos;

    @Before
    public void recordVideo() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File video = new File(dcim, "Camera/VID_20260101_000000.mp4");
        video.getParentFile().mkdirs();
        videoPath = video.getAbsolutePath();
        // stamp() looks for the stamped copy here and expects exactly one csv_*.mp4 in this
        // folder.
        stampDir = new File(dcim, "AutoVideoStamp");
        // -y overwrites without asking, lavfi's color source makes 3 s of black at 320x240, and
        // yuv420p is a pixel format common MP4 decoders accept.
        ffmpeg("-y", "-f", "lavfi", "-i", "color=c=black:s=" + W + "x" + H + ":d=3", "-pix_fmt", "yuv420p", videoPath);
        Robolectric.setupContentProvider(MediaStoreRow.class, "media");
        // MediaInfo(3000, 0) means a duration of 3000 ms and no preparation delay for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(videoPath)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The shadow has no setter for the video size, only the fields that getVideoWidth/Height read.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", W);
            ReflectionHelpers.setField(shadow, "videoHeight", H);
        });
    }

    @Test
    public void dateTimeAloneIsStampedInItsCorner() throws Exception {
        // Job 995 must already be pending from the application's start, before any video is
        // announced.
        assertNotNull("the app's start schedules the watching",
                app.getSystemService(JobScheduler.class).getPendingJob(995));
        byte[] frame = stamp();
        // Bright text must appear in x 220 to 319, y 220 to 239, while the next two checks keep
        // everything above y 210 and the left half below it dark.
        assertTrue("date/time, bottom right", brightest(frame, W - 100, H - 20, W, H) > 128);
        assertTrue(brightest(frame, 0, 0, W, H - 30) < 40);
        assertTrue(brightest(frame, 0, H - 30, W / 2, H) < 40);
    }

    @Test
    public void locationAndSignatureJoinTheDateTime() throws Exception {
        L.T(true);
        F.L("Harbour Street");
        S.T(true);
        F.V("Holiday");
        byte[] frame = stamp();
        assertTrue("date/time, bottom right", brightest(frame, W - 100, H - 20, W, H) > 128);
        assertTrue("location, bottom left", brightest(frame, 0, H - 20, 80, H) > 128);
        assertTrue("signature, top left", brightest(frame, 0, 0, 60, 20) > 128);
        assertTrue("top right is untouched", brightest(frame, W / 2, 0, W, H / 2) < 40);
    }

    @Test
    public void aTwoLineSignatureKeepsItsLinesInOrderEachPlacedByItsOwnWidth() throws Exception {
        S.T(true);
        D.T(false);
        F.V("I\nHoliday Holiday");
        // top right, then bottom right: the short first line over the long second one, each
        // ending at the right edge; {corner, first line's band from, to, second line's band to}
        for (int[] b : new int[][]{{1, 0, 20, 40}, {2, 190, 212, H}}) {
            Q.S(b[0]);
            byte[] frame = stamp();
            assertTrue("first line at the edge", brightest(frame, W - 10, b[1], W, b[2]) > 128);
            // Anything bright in this band left of x W-20 would mean the long line is there, not
            // only the short one.
            assertTrue("and only it", brightest(frame, 0, b[1], W - 20, b[2]) < 40);
            assertTrue("second line up to the edge", brightest(frame, W - 40, b[2], W - 10, b[3]) > 128);
            // Each stamping needs a new video, since a video already stamped is not stamped again.
            nextVideo();
        }
        // a line break at the end leaves one line
        F.V("Holiday\n");
        Q.S(3);
        assertTrue("bottom left", brightest(stamp(), 0, H - 40, 80, H) > 128);
    }

    @Test
    public void theWatermarkIsStampedAloneAndBesideTheDateTime() throws Exception {
        Bitmap logo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "logo1"))) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        com.velmeria.addtimestampandtextonvideos.nativehandle.W.S(1);
        com.velmeria.addtimestampandtextonvideos.nativehandle.W.T(true);
        V.S(6);
        V.H(10);
        V.V(5);
        Y.S(70);
        D.T(false);
        // The first pass runs with D.T(false); the D.T(true) at the end of each pass is what makes
        // the second pass expect the date/time.
        for (boolean dateTime : new boolean[]{false, true}) {
            byte[] frame = stamp();
            // A 40x20 logo turned upright is 20x40; 10 from the left and 5 from the bottom it
            // covers x 10 to 29 and y 195 to 234, and this box lies inside that.
            assertTrue("logo, bottom left, turned upright", brightest(frame, 13, H - 42, 27, H - 8) > 128);
            // Pixel (20, 215) lies inside the logo at index 215*320 + 20 = 68820; 70% white over
            // black is about 0.70 * 255 = 178, and 0.04 allows about 10 levels either way.
            assertEquals("white at 70% over black", 0.70, (frame[(H - 25) * W + 20] & 0xff) / 255.0, 0.04);
            assertTrue("10 from the left", brightest(frame, 0, 0, 7, H) < 40);
            assertTrue("5 from the bottom", brightest(frame, 0, H - 2, W / 2, H) < 40);
            // From the logo's right side to the middle, and everything above y 192, must stay
            // black.
            assertTrue(brightest(frame, 33, H - 45, W / 2, H) < 40);
            assertTrue(brightest(frame, 0, 0, W, H - 48) < 40);
            // The expected value is the loop flag itself, so the date/time must be absent in the
            // first pass and present in the second.
            assertEquals("date/time, bottom right", dateTime, brightest(frame, W - 100, H - 20, W, H) > 128);
            D.T(true);
            nextVideo();
        }
    }

    @Test
    public void aVideoAnnouncedAgainIsNotStampedAgain() throws Exception {
        stamp();
        // the media job announces the same video too, beside the broadcast
        announce();
        CountDownLatch ran = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in order, so this countdown runs only after
        // everything queued there before it, including anything the second announcement queued.
        AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
        assertTrue(ran.await(60, TimeUnit.SECONDS));
        assertFalse("no second stamping draws its overlay", new File(stampDir, "Overlay.png").exists());
    }

    @Test
    public void progressReadsFfmpegsHundredths() {
        // "00:00:01.50" is 1.5 s into a 3000 ms video, hence the expected 50; the private method
        // is called by reflection with both arguments as strings.
        assertEquals(50, (int) ReflectionHelpers.callInstanceMethod(new ShowNotificationAsync(app), "getPercentage",
                ClassParameter.from(String.class, "00:00:01.50"), ClassParameter.from(String.class, "3000")));
    }

    /** Announces the video, waits for the stamped copy and the completed notification, and returns its frame at 1.5 s (grey). */
    private byte[] stamp() throws Exception {
        announce();
        String done = app.getString(R.string.stamp_added);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        long end = System.currentTimeMillis() + 60000;
        // Polls until the latest toast is the stamp_added text and notification 1 exists with the
        // text "completed successfully."; each round runs the main looper, where toasts and
        // notifications are posted, then sleeps 50 ms, and the test fails after 60 s.
        while (!done.equals(ShadowToast.getTextOfLatestToast()) || notifications.getNotification(1) == null
                || !"completed successfully.".equals(notifications.getNotification(1).extras.getString(Notification.EXTRA_TEXT))) {
            assertTrue("the stamping job finishes", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Only names starting csv_ and ending .mp4 count; on failure the message lists the whole
        // folder.
        File[] out = stampDir.listFiles((dir, name) -> name.startsWith("csv_") && name.endsWith(".mp4"));
        assertEquals(Arrays.toString(stampDir.list()), 1, out.length);
        assertEquals("Adding Stamp on video", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        // -ss before -i seeks to 1.5 s, and one frame goes to stdout as raw 8-bit grey, so the
        // bytes number exactly W*H = 76800.
        byte[] frame = ffmpeg("-ss", "1.5", "-i", out[0].getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-");
        assertEquals(W * H, frame.length);
        return frame;
    }

    /** The next camera video, as the one before is stamped already; the stamped copies are cleared. */
    private void nextVideo() throws Exception {
        // Clears the toasts so the next stamp() waits for a new success toast, not the last
        // video's one.
        ShadowToast.reset();
        // Old stamped copies are removed so stamp() again finds exactly one output file.
        for (File old : stampDir.listFiles((dir, name) -> name.endsWith(".mp4"))) {
            old.delete();
        }
        // Replaces the last digit before .mp4 with the counter: the first call turns a name ending
        // 0.mp4 into one ending 1.mp4, the next into 2.mp4, so each video gets a new path.
        String next = videoPath.replaceAll("\\d\\.mp4$", ++videos + ".mp4");
        Files.copy(Paths.get(videoPath), Paths.get(next));
        videoPath = next;
        // Media info is keyed by data source, so the new path needs its own entry or the shadow
        // has no duration for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(videoPath)), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Each call uses a new receiver; MediaStoreRow ignores the URI, so every announcement resolves
     * to the current videoPath.
     */
    private void announce() {
        // Delivered to the receiver directly: Robolectric's filters for manifest receivers keep
        // only the actions, so no broadcast with data reaches them.
        new VideoCaptureBroadCastReceiver().onReceive(app, new Intent("android.hardware.action.NEW_VIDEO",
                Uri.parse("content://media/external/video/media/7")));
    }

    /**
     * Returns the largest grey value in x0 <= x < x1, y0 <= y < y1, or 0 for an empty rectangle;
     * masking with 0xff reads Java's signed bytes as 0 to 255, so 200 is not taken as -56.
     */
    private static int brightest(byte[] frame, int x0, int y0, int x1, int y1) {
        int max = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                max = Math.max(max, frame[y * W + x] & 0xff);
            }
        }
        return max;
    }

    private static byte[] ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        // stderr goes to the test's own output, so ffmpeg's errors show when a run fails.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // stdout is drained fully before waitFor; otherwise a full pipe would block ffmpeg while
        // the test waits for it to exit.
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        // A non-zero exit fails the test with the full command in the message.
        assertEquals(command.toString(), 0, process.waitFor());
        return out.toByteArray();
    }
}
