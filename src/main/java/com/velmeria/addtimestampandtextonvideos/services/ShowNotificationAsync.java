/*
 * Adds stamps to a picked video in the background. The intent's content URI is resolved to a
 * media-store file path, stamp images are drawn as PNG files under DCIM/AutoVideoStamp, and an
 * FFmpeg binary composites them into a new csv_ video in that folder. onPreExecute sets up the
 * shared fields. Then doInBackground runs createNewBitmap, createImages, createNewBitmapImage,
 * handleLoadedBitmap and handleDateTime in turn, ending in an FFmpeg command built either in
 * handleDateTime or in otherBinary. FFmpeg progress lines drive a progress notification; on finish
 * a toast may be shown and the PNGs and app cache are deleted.
 */
package com.velmeria.addtimestampandtextonvideos.services;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.database.VelmeRiaDBHandler;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.B;
import com.velmeria.addtimestampandtextonvideos.nativehandle.C;
import com.velmeria.addtimestampandtextonvideos.nativehandle.D;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.G;
import com.velmeria.addtimestampandtextonvideos.nativehandle.K;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.P;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Q;
import com.velmeria.addtimestampandtextonvideos.nativehandle.S;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import com.velmeria.addtimestampandtextonvideos.nativehandle.U;
import com.velmeria.addtimestampandtextonvideos.nativehandle.V;
import com.velmeria.addtimestampandtextonvideos.nativehandle.W;
import com.velmeria.addtimestampandtextonvideos.nativehandle.X;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Y;
import com.velmeria.addtimestampandtextonvideos.notification.ShowNotification;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.velmeria.addtimestampandtextonvideos.utilitis.HelperClass;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Takes one Intent whose data is the video URI and reports nothing through onPostExecute: the
 * outputs are the written video file and the notification. Per-run state lives in fields, so each
 * run needs a new instance, which AsyncTask already enforces by allowing execute only once.
 */
public class ShowNotificationAsync extends AsyncTask<Intent, Integer, Void> {

    private static final String TAG = "ShowNotificationAsync";
    /**
     * tempFilesPath is the DCIM/AutoVideoStamp folder set in onPreExecute. outputVideoPath and
     * LocalStoragePath are derived in createNewBitmap and createImages. location_value holds the
     * F.G() text drawn by the T.L() branch of handleLoadedBitmap.
     */
    private String tempFilesPath = "", outputVideoPath = "", LocalStoragePath = "", location_value;
    /**
     * isStampNotification is read once from T.N() in onPreExecute and decides whether the finish
     * toasts appear. isAddedStamp is set to false on each early exit of createNewBitmap and
     * createNewBitmapImage.
     */
    private boolean isAddedStamp = false, isStampNotification = false, isSDCardImage = false;
    private CommonFunction mCommonFunction;
    private VelmeRiaDBHandler mVelmeRiaDBHandler;
    /**
     * Filled from the media-store row in getRealPathFromURI; the drawing code takes its size from
     * MediaPlayer instead.
     */
    private int widthVideo, heightVideo;
    /**
     * Obtained in loadFFMpegBinary from the wrapper's getInstance and shared by both execute
     * helpers.
     */
    private FFmpeg ffmpeg;
    private Context mContext;
    /**
     * videoPath is the media-store file path of the input. dateOfStamp is a millisecond epoch time
     * kept as a string, taken from DATE_ADDED or from the current time, and is the start of the
     * stamped clock when P.Q() is not 1.
     */
    private String videoPath, dateOfStamp;
    private File ffmpeg_op, ffmpeg_input;
    private ShowNotification showNotification;
    /**
     * totalDuration is the MediaPlayer duration in milliseconds, as a string, and is the
     * denominator in getPercentage. folderPath and filePath are the stamp folder and the
     * Overlay.png path, both set in createImages.
     */
    private String totalDuration, folderPath, filePath;
    /**
     * Stays null on Android O and above, so no analytics event is sent there.
     */
    private Tracker mTracker = null;
    /**
     * Whole seconds of video; this is also the number of date-time images handleDateTime writes.
     */
    private int videoDuration;
    /**
     * The stamp folder. deletOldFiles clears the PNGs in it, so createImages must set it before
     * any FFmpeg run finishes.
     */
    private File dir;
    private AK timestampUtils;


    static {
        // Runs once when the class is first loaded; if the library cannot be found, loadLibrary
        // throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("Native");
    }

    /**
     * Loading of the FFmpeg binary starts here, at construction, before execute, so it begins
     * ahead of any command being built. The context is also used to build the failure AlertDialog,
     * which needs a context that can show windows.
     */
    public ShowNotificationAsync(Context mContext) {
        this.mVelmeRiaDBHandler = VelmeRiaDBHandler.getDatabaseConn();
        this.mContext = mContext;
        loadFFMpegBinary();
    }

    /**
     * Runs on the UI thread before doInBackground and fills the fields that the background chain
     * reads.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        A.V(mContext);
        // Read once here, so a change made during the run does not affect which toast appears at
        // the end.
        isStampNotification = T.N();

        mCommonFunction = new CommonFunction();

        // The analytics tracker is fetched only below Android O; on newer versions mTracker stays
        // null and handleDateTime skips the event.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) mContext.getApplicationContext();
            if (application != null) {
                mTracker = application.getDefaultTracker();
            }
        }

        // This is the same folder that createImages later uses for the stamp images and the output
        // video.
        tempFilesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/AutoVideoStamp";
        showNotification = new ShowNotification(mContext);

        mVelmeRiaDBHandler.openConnection(mContext);

    }

    @Override
    protected Void doInBackground(Intent... params) {
        try {
            if (params[0] != null) {
                createNewBitmap(params[0]);
            }
        } catch (Exception e) {
            Log.e(TAG, "doInBackground: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

    }

    /**
     * Gets the wrapper's instance once and asks it to load its binary. A failure callback or
     * FFmpegNotSupportedException leads to the "Not Supported" dialog; any other exception is only
     * logged.
     */
    private void loadFFMpegBinary() {
        try {
            if (ffmpeg == null) {
                Log.d(TAG, "ffmpeg : era nulo");
                ffmpeg = FFmpeg.getInstance(mContext);
            }
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "ffmpeg : correct Loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        } catch (Exception e) {
            Log.d(TAG, "EXception no controlada : " + e);
        }
    }

    /**
     * Non-cancelable alert whose single OK button only dismisses it; it does not stop the task.
     */
    private void showUnsupportedExceptionDialog() {

        new AlertDialog.Builder(mContext)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Not Supported")
                .setMessage("Device Not Supported")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }


    /**
     * Deletes the media-store row whose DATA column equals the file's absolute path, from the
     * external Files table, which holds images and videos alike. If the file still exists, the
     * delete is tried a second time. The return value reports whether the file is gone afterwards,
     * not how many rows were removed.
     */
    public static boolean delete(Context context, final File file) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[]{file.getAbsolutePath()};
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");

        contentResolver.delete(filesUri, where, selectionArgs);

        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }
        return !file.exists();
    }


    /**
     * Entry of the background chain. It continues only when at least one of T.D, T.S, T.L or T.W
     * is on, the URI resolves to a path, addImage accepts the path, and the path lies under a
     * DCIM/ folder but not in a facebook/, screenshots/ or instagram/ subfolder. Every other case
     * sets isAddedStamp to false and stops.
     */
    private void createNewBitmap(Intent data) {
        try {
            if (T.D() || T.S() || T.L() || T.W()) {
                if (data.getData() != null) {
                    videoPath = getRealPathFromURI(mContext, data.getData());
                    if (videoPath != null) {
                        Log.e(TAG, "createNewBitmap: ********* " + videoPath + " **********");
                        // The result of addImage gates the run. The overlay and output files are
                        // registered later, with all flags set to 1.
                        if (mVelmeRiaDBHandler.addImage(videoPath, 1, 0, 1, 0, 0, 0)) {
                            // The DCIM test ignores case through toUpperCase, and the excluded
                            // folders through toLowerCase. For example,
                            // /storage/emulated/0/DCIM/Camera/a.mp4 passes, while
                            // .../DCIM/Screenshots/a.mp4 is skipped.
                            if (videoPath.toUpperCase().contains("DCIM/") && !(videoPath.toLowerCase().contains("facebook/")
                                    || videoPath.toLowerCase().contains("screenshots/") || videoPath.toLowerCase().contains("instagram/"))) {

                                File direct = new File(tempFilesPath);
                                if (!direct.exists()) {
                                    direct.mkdir();
                                }
                                // The last path segment is the input file name, so
                                // '/DCIM/Camera/a.mp4' gives tempFilesPath + '/' + V.C() +
                                // '_a.mp4'.
                                final String[] split = videoPath.split("/");
                                outputVideoPath = tempFilesPath + "/" + V.C() + "_" + split[split.length - 1];

                                try {

                                    double duration = 0;
                                    // MediaPlayer.create returns null when the file cannot be
                                    // opened, and then nothing further happens for this video.
                                    // Duration and size are read before release, because the
                                    // player cannot be used after it.
                                    MediaPlayer mpl = MediaPlayer.create(mContext, Uri.parse(videoPath));
                                    if (mpl != null) {
                                        // getDuration is in milliseconds and the integer division
                                        // drops the fraction: 12700 ms gives 12 whole seconds,
                                        // which becomes the count of date-time images.
                                        duration = mpl.getDuration() / 1000;
                                        // Kept in milliseconds so getPercentage can compare it
                                        // with the milliseconds parsed from FFmpeg's time= field.
                                        totalDuration = mpl.getDuration() + "";
                                        final int width = mpl.getVideoWidth();
                                        final int height = mpl.getVideoHeight();
                                        mpl.release();

                                        createImages(width, height, (int) Math.ceil(duration));

                                    }


                                } catch (Exception exc) {
                                    Log.e(TAG, "createNewBitmap: ******* " + exc.getMessage());
                                }
                            } else {
                                isAddedStamp = false;
                            }
                        } else {
                            isAddedStamp = false;
                        }
                    } else {
                        isAddedStamp = false;
                    }
                } else {
                    isAddedStamp = false;
                }
            } else {
                isAddedStamp = false;
            }

        } catch (Exception e) {
            Log.e(TAG, "createNewBitmap: " + e.getMessage());
        }
    }

    /**
     * Prepares the stamp folder and an empty Overlay.png, shows progress 0, then hands on to
     * createNewBitmapImage with a Calendar for the current time. An IOException from createNewFile
     * ends the chain without running FFmpeg.
     */
    private void createImages(int width, int height, int duration) {
        videoDuration = duration;

        File picdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir = new File(picdir, "AutoVideoStamp");
        // The result of mkdir is ignored; an existing folder is simply reused.
        dir.mkdir();
        Log.e(TAG, "createImages: " + dir.getAbsolutePath());
        LocalStoragePath = dir.getAbsolutePath();

        showNotification.showProgressNotification(0);

        Calendar c = Calendar.getInstance();

        try {


            folderPath = dir.getAbsolutePath();
            Log.e(TAG, "createImages: " + folderPath);

            // Any old Overlay.png is deleted and recreated empty, so the file exists even when
            // nothing is drawn on it later.
            File overlayFile = new File(dir, "Overlay.png");
            filePath = overlayFile.getAbsolutePath();
            if (overlayFile.exists()) {
                overlayFile.delete();
            }
            overlayFile.createNewFile();


            createNewBitmapImage(filePath, width, height, c, duration);

        } catch (IOException e) {
            Log.e(TAG, "exep createImages: " + e.getMessage());
        }

    }

    /**
     * Reached only through mergeVideo, from handleDateTime when T.D() is off. If T.L, T.S and T.W
     * are all off, it only finishes the run with progress 101, an optional toast and cleanup, and
     * no FFmpeg call. Otherwise it lays the given PNG over the whole video.
     */
    private void otherBinary(String filePrefix, String fileExtn, File dir, String VideoPath) {
        if (!T.L() && !T.S() && !T.W()) {

            try {
                showNotification.showProgressNotification(101);
                // The toast wording depends on whether any stamp kind is on; when
                // isStampNotification is false, no toast appears.
                if (isStampNotification && (T.D() || T.L() || T.S() || T.W())) {
                    Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.stamp_added), Toast.LENGTH_SHORT);
                    toast.show();
                } else if (isStampNotification) {
                    Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.stamp_not_added), Toast.LENGTH_SHORT);
                    toast.show();
                }
                deletOldFiles();
            } catch (Exception e) {
                Log.e(TAG, "onPostExecute: " + e.getMessage());
            }


        } else {
            B.P(true);
            // Pattern yyyyMMdd_HHmmss in the default time zone, so the name has second resolution.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            String OutPutFile = dir.getAbsolutePath() + "/csv_" + timeStamp + ".mp4";
            mVelmeRiaDBHandler.addImage(OutPutFile, 1, 1, 1, 1, 1, 1);
            // scale2ref scales input 1, the overlay PNG, to the size of input 0, the video, and
            // overlays the scaled image at 0:0. '0:a?' maps the audio only if the input has any,
            // '-ac 2' writes two channels, and '-y' overwrites an existing output.
            String[] complexCommand = new String[]{"-y", "-i", VideoPath, "-i", dir.getAbsolutePath() + "/" + filePrefix + fileExtn, "-filter_complex", "[1][0]scale2ref[i][m];[m][i]overlay[v]", "-preset", "ultrafast", "-map", "[v]", "-map", "0:a?", "-ac", "2", OutPutFile};

            execFFmpegBinary(complexCommand);
        }


    }

    /**
     * Percent of the video processed, using integer math on milliseconds: 62500 ms of a 125000 ms
     * total gives 6250000 / 125000 = 50. Throws if totalDuration is null or not a number.
     */
    private int getPercentage(String videotime, String totalDuration) {
        final long cur = calculate(videotime);
        final long totaldur = Long.parseLong(totalDuration);
        return Math.round(cur * 100 / totaldur);
    }


    /**
     * Parses "HH:mm:ss.SS" as a time on the epoch day in UTC, which gives elapsed milliseconds.
     * For example, "00:01:02.50" gives 62500: ffmpeg's hundredths get a 0 to read as ms. A parse
     * failure leaves d null, and getTime then throws.
     */
    private long calculate(String videotime) {
        Date d = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            d = sdf.parse("1970-01-01 " + videotime + "0");
            System.out.println("in milliseconds: " + d.getTime());
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    /**
     * Runs a command built in handleDateTime; its handlers match those of execFFmpegBinary.
     * FFmpegCommandAlreadyRunningException is logged and the command is dropped, so no finish
     * notification or cleanup happens for it.
     */
    private void execFFmpegBinaryVideo(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    Log.e(TAG, "FAILED with output : " + s);
                }

                @Override
                public void onSuccess(String s) {
                    showNotification.showProgressNotification(101);

                }

                @Override
                public void onProgress(String s) {
                    // progress lines carry the current position as "time=HH:mm:ss.SS"
                    String[] split = s.split("time=");
                    if (split.length > 1) {
                        // Eleven characters are exactly 'HH:mm:ss.SS'. For example, '00:00:05.20'
                        // from 'time=00:00:05.20 bitrate=...' becomes 5200 ms in calculate.
                        final String videotime = split[1].substring(0, 11);
                        showNotification.showProgressNotification(getPercentage(videotime, totalDuration));
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    // Runs after the command ends. It sets the final progress value 101, shows the
                    // optional toast, then deletes the stamp PNGs and the app cache.
                    try {
                        showNotification.showProgressNotification(101);
                        if (isStampNotification && (T.D() || T.L() || T.S() || T.W())) {
                            Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.stamp_added), Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (isStampNotification) {
                            Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.stamp_not_added), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        deletOldFiles();

                    } catch (Exception e) {
                        Log.e(TAG, "onPostExecute: " + e.getMessage());
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {

            Log.e(TAG, "execFFmpegBinaryVideo: " + e.getMessage());
        }
    }

    /**
     * Always passes the Overlay.png in folderPath, the full-frame image that handleLoadedBitmap
     * saved.
     */
    private void mergeVideo(String videoPath) {
        String filePrefix = "Overlay";
        String fileExtn = ".png";
        File dir = new File(folderPath);

        otherBinary(filePrefix, fileExtn, dir, videoPath);


    }

    /**
     * Runs the command built in otherBinary. Its handlers are copies of those in
     * execFFmpegBinaryVideo, so any change to progress or finish behaviour has to be made in both.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    Log.e(TAG, "FAILED with output : " + s);
                }

                @Override
                public void onSuccess(String s) {
                    showNotification.showProgressNotification(101);

                }

                @Override
                public void onProgress(String s) {
                    // progress lines carry the current position as "time=HH:mm:ss.SS"
                    String[] split = s.split("time=");
                    if (split.length > 1) {
                        // The percentage is measured against the input length from MediaPlayer,
                        // not the output's.
                        final String videotime = split[1].substring(0, 11);
                        showNotification.showProgressNotification(getPercentage(videotime, totalDuration));
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    try {
                        showNotification.showProgressNotification(101);
                        if (isStampNotification && (T.D() || T.L() || T.S() || T.W())) {
                            Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.stamp_added), Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (isStampNotification) {
                            Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.stamp_not_added), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        // deletOldFiles removes every PNG in dir, including the overlay this
                        // command has just read.
                        deletOldFiles();

                    } catch (Exception e) {
                        Log.e(TAG, "onPostExecute: " + e.getMessage());
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {

            Log.e(TAG, "execFFmpegBinary: " + e.getMessage());
        }
    }


    /**
     * Queries the content URI for the file path, DATE_ADDED, width and height, and stores the last
     * three in fields as a side effect. A null cursor falls back to the URI's own path. On any
     * exception the method returns whatever result holds at that point, null if the path was not
     * yet read, and the cursor is still closed.
     */
    private String getRealPathFromURI(Context mContext, Uri contentURI) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(contentURI, proj, null, null, null);
            if (cursor == null) {
                result = contentURI.getPath();
            } else {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                // DATE_ADDED is in seconds since the epoch, so appending three zeros turns it into
                // milliseconds: '1500000000' becomes '1500000000000'. A value that validateString
                // rejects is replaced with the current time in milliseconds.
                dateOfStamp = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
                widthVideo = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                heightVideo = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                if (!mCommonFunction.validateString(dateOfStamp)) {
                    dateOfStamp = Calendar.getInstance().getTimeInMillis() + "";
                } else {
                    dateOfStamp = (dateOfStamp + "000");
                }
                result = cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Stores F.G() in location_value before drawing. A null overlay path stops the chain with
     * isAddedStamp set to false.
     */
    private void createNewBitmapImage(String overlayPath, int width, int height, Calendar c, int duration) {
        try {
            if (overlayPath != null) {
                location_value = F.G();
                handleLoadedBitmap(overlayPath, width, height, c, duration);
            } else {
                isAddedStamp = false;
            }

        } catch (Exception e) {
            Log.e(TAG, "createNewBitmapImage: " + e.getMessage());
        }
    }

    /**
     * Draws the signature and location text and the watermark logo onto a transparent, full-size
     * bitmap and saves it as Overlay.png. Then it always continues to handleDateTime, even when
     * none of those stamps is enabled.
     */
    private void handleLoadedBitmap(String filepath, int width, int height, Calendar c, int durationTime) {
        try {

            A.V(mContext);

            // Registers Overlay.png in the database with all flags set to 1, before anything is
            // drawn.
            mVelmeRiaDBHandler.addImage(filepath, 1, 1, 1, 1, 1, 1);

            // A transparent ARGB bitmap the same size as the video, so the overlay can be laid at
            // 0:0.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            if (T.L() || T.S() || T.W()) {

                Canvas canvasMain = new Canvas(bitmap);

                float textcharwidth, textlineheight;
                int lineheight, linewidth;
                List<String> fontname_datetime = Arrays.asList(HelperClass.dateTimeFontListItem);
                List<String> fontname_signature = Arrays.asList(HelperClass.signatureFontListItem);

                // Each font size comes from calculateit on the video width and is then multiplied
                // by this display density.
                float scale = mContext.getResources().getDisplayMetrics().density;
                int SIGNATURE_SIZE;
                if (T.S()) {
                    int x1, y1, y2, x2, color, horizonatalSpace, verticalSpace;
                    Typeface tf;
                    float fontSize, SIGNATURE_DIP;
                    Paint paint;
                    String TEXT_signature;
                    Paint.FontMetrics fm;
                    Rect bounds;
                    tf = mCommonFunction.setTypefaceFontStyle(mContext, fontname_signature.get(X.S()));
                    SIGNATURE_SIZE = U.S();
                    SIGNATURE_DIP = mCommonFunction.calculateit(width, SIGNATURE_SIZE);
                    fontSize = SIGNATURE_DIP * scale;//convert value to dp base value
                    color = V.A();
                    horizonatalSpace = S.H();
                    verticalSpace = S.V();
                    String[] TEXT_signature_split;
                    TEXT_signature = F.H();
                    paint = new Paint();
                    // '#%08X' turns the int into eight hex digits, AARRGGBB, for parseColor. A
                    // negative int prints as its two's complement, so 0xFFFF0000 gives
                    // '#FFFF0000', opaque red.
                    paint.setColor(Color.parseColor(String.format("#%08X", color)));
                    paint.setTypeface(tf);
                    paint.setAntiAlias(true);
                    paint.setTextSize(fontSize);
                    fm = paint.getFontMetrics();
                    // For a two-line signature, the first line drawn gets double the line height
                    // as its vertical offset, so it sits one line farther from the corner's edge
                    // than the second: the second line at a top corner, the first at a bottom
                    // one (2 and 3). Each line is placed by its own width.
                    if (TEXT_signature.contains("\n")) {
                        // The limit of -1 keeps empty trailing parts, so 'abc\n' gives two lines,
                        // the second one empty. Only the first two parts are ever drawn.
                        TEXT_signature_split = TEXT_signature.split("\n", -1);
                        boolean bottom = Q.P() == 2 || Q.P() == 3;
                        textcharwidth = paint.measureText(TEXT_signature_split[bottom ? 0 : 1]);
                        textlineheight = fm.bottom - fm.top + fm.leading;
                        lineheight = Math.round(textlineheight);
                        linewidth = Math.round(textcharwidth);
                        x1 = width - linewidth;
                        y1 = height - lineheight;
                        x2 = width;
                        y1 = height - lineheight - lineheight;
                        y2 = height - lineheight;
                        // Bounds are right-aligned, with their bottom one line above the image
                        // bottom. createStampOnImage reads only bounds.left and bounds.bottom.
                        bounds = new Rect(x1, y1, x2, y2);

                        if (bottom) {
                            canvasMain = createStampOnImage(canvasMain, TEXT_signature_split[0], paint, lineheight * 2, linewidth, x2, y2, bounds, Q.P(), horizonatalSpace, verticalSpace);
                        } else {
                            canvasMain = createStampOnImage(canvasMain, TEXT_signature_split[1], paint, lineheight * 2, linewidth, x2, y2, bounds, Q.P(), horizonatalSpace, verticalSpace);
                        }
                        textcharwidth = paint.measureText(TEXT_signature_split[bottom ? 1 : 0]);
                        lineheight = Math.round(fm.bottom - fm.top + fm.leading);
                        linewidth = Math.round(textcharwidth);
                        x1 = width - linewidth;
                        x2 = width;
                        y1 = height - lineheight;
                        y2 = height;
                        bounds = new Rect(x1, y1, x2, y2);

                        if (bottom) {
                            canvasMain = createStampOnImage(canvasMain, TEXT_signature_split[1], paint, lineheight, linewidth, x2, y2, bounds, Q.P(), horizonatalSpace, verticalSpace);
                        } else {
                            canvasMain = createStampOnImage(canvasMain, TEXT_signature_split[0], paint, lineheight, linewidth, x2, y2, bounds, Q.P(), horizonatalSpace, verticalSpace);
                        }
                    } else {
                        // Single line: the bounds hug the bottom-right corner. For width 1920 and
                        // a 300 px wide line, bounds.left is 1620, and at Q.P() 1 the text starts
                        // at 1620 minus the horizontal space.
                        textcharwidth = paint.measureText(TEXT_signature);
                        textlineheight = fm.bottom - fm.top + fm.leading;
                        lineheight = Math.round(textlineheight);
                        linewidth = Math.round(textcharwidth);
                        x1 = width - linewidth;
                        y1 = height - lineheight;
                        x2 = width;
                        y2 = height;
                        bounds = new Rect(x1, y1, x2, y2);
                        canvasMain = createStampOnImage(canvasMain, TEXT_signature, paint, lineheight, linewidth, x2, y2, bounds, Q.P(), horizonatalSpace, verticalSpace);
                    }
                }
                if (T.L()) {
                    int x1, y1, y2, x2, color, horizonatalSpace, verticalSpace;
                    Typeface tf;
                    float fontSize, LOCATION_DIP;
                    Paint paint;
                    Rect bounds;
                    Paint.FontMetrics fm;
                    int LOCATION_SIZE;
                    // location_value is fetched again if it is still invalid; if it stays invalid,
                    // this branch draws nothing.
                    if (!mCommonFunction.validateString(location_value)) {
                        location_value = F.G();
                    }
                    if (mCommonFunction.validateString(location_value)) {
                        tf = mCommonFunction.setTypefaceFontStyle(mContext, fontname_datetime.get(F.F()));
                        LOCATION_SIZE = L.S();
                        LOCATION_DIP = mCommonFunction.calculateit(width, LOCATION_SIZE);
                        fontSize = LOCATION_DIP * scale;//convert value to dp base value
                        color = G.A();
                        paint = new Paint();
                        paint.setColor(Color.parseColor(String.format("#%08X", color)));
                        paint.setTextSize(fontSize);
                        paint.setTypeface(tf);
                        paint.setAntiAlias(true);

                        fm = paint.getFontMetrics();
                        textcharwidth = paint.measureText(location_value);
                        textlineheight = fm.bottom - fm.top + fm.leading;
                        lineheight = Math.round(textlineheight);
                        linewidth = Math.round(textcharwidth);
                        x1 = width - linewidth;
                        y1 = height - lineheight;
                        x2 = width;
                        y2 = height;
                        bounds = new Rect(x1, y1, x2, y2);
                        horizonatalSpace = L.H();
                        verticalSpace = L.V();
                        // Placed by K.P() through the same four cases that the signature uses.
                        canvasMain = createStampOnImage(canvasMain, location_value, paint, lineheight, linewidth, x2, y2, bounds, K.P(), horizonatalSpace, verticalSpace);
                    }
                }
                if (T.W()) {
                    // The logo as the watermark screen shows it, with its alpha and scale. V.P()
                    // runs 0 TLH, 1 TRH, 2 TRV, 3 BRV, 4 BRH, 5 BLH, 6 BLV, 7 TLV: the vertical
                    // right positions turn it 90, the left ones 270, and W.H() and W.V() keep it
                    // off the edges of its corner.
                    Bitmap logo = mCommonFunction.setWaterMarkImage(mContext, new File(mContext.getFilesDir(), "logo" + W.P()), Math.round(Y.P() * 255) / 100, Y.W());
                    if (logo != null) {
                        int position = V.P();
                        Matrix matrix = new Matrix();
                        matrix.preRotate(position == 2 || position == 3 ? 90 : position == 6 || position == 7 ? 270 : 0);
                        logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
                        boolean right = position >= 1 && position <= 4, bottom = position >= 3 && position <= 6;
                        // For position 2, a 200x100 logo becomes 100x200 after the turn and lands
                        // at x = 1920 - 100 - W.H(), y = W.V() on a 1920x1080 frame.
                        canvasMain.drawBitmap(logo, right ? width - logo.getWidth() - W.H() : W.H(), bottom ? height - logo.getHeight() - W.V() : W.V(), null);
                    }
                }

                // Saved only when T.L, T.S or T.W is on. Otherwise Overlay.png stays the empty
                // file from createImages, and handleDateTime then builds a command without it.
                saveBitmap(bitmap, new File(filepath));
            }
            handleDateTime(durationTime, height, width);

        } catch (Exception e) {
            Log.e(TAG, "handleLoadedBitmap: " + e.getMessage());
        }
    }

    /**
     * When T.D() is on, writes one date-time image per second of video, then builds and starts the
     * FFmpeg command. When T.D() is off but another stamp is on, it sends an analytics event and
     * goes to mergeVideo.
     */
    private void handleDateTime(int duration, int height, int width) {
        try {
            String fileExtn = ".png";
            A.V(mContext);

            if (T.D()) {

                float textcharwidth;
                int lineheight, linewidth;
                List<String> fontname_datetime = Arrays.asList(HelperClass.dateTimeFontListItem);
                List<String> plainDateTime = Arrays.asList(mContext.getResources().getStringArray(R.array.datetime_format_arry));

                float scale = mContext.getResources().getDisplayMetrics().density;
                int color;
                Typeface tf;
                float fontSize;
                Paint paint;
                String TEXT_datetimeValue;
                Paint.FontMetrics fm;


                Calendar calendar;
                // When P.Q() is 1 the clock starts at a custom value. The string from
                // setDateTimeFormatCustomStamp is parsed back with the datetime_format_arry
                // pattern at D.A(), with 'ddth' replaced by 'dd'. Otherwise the clock starts at
                // dateOfStamp.
                if (P.Q() == 1) {
                    String start_date = mCommonFunction.setDateTimeFormatCustomStamp(mContext, D.A(), S.M());

                    if (plainDateTime.get(D.A()).contains("ddth")) {
                        SimpleDateFormat spf = new SimpleDateFormat(plainDateTime.get(D.A()).replace("ddth", "dd"), Locale.getDefault());
                        Date newDate = spf.parse(start_date);
                        calendar = Calendar.getInstance(TimeZone.getDefault());
                        calendar.setTime(newDate);
                    } else {
                        SimpleDateFormat spf = new SimpleDateFormat(plainDateTime.get(D.A()), Locale.getDefault());
                        Date newDate = spf.parse(start_date);
                        calendar = Calendar.getInstance(TimeZone.getDefault());
                        calendar.setTime(newDate);
                    }

                } else {
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(Long.parseLong(dateOfStamp));


                }


                // Image i shows the start time plus i seconds, because the calendar moves one
                // second after each formatting. For a duration of 3 this writes datetime0.png to
                // datetime2.png. Font, size and colour are read again on each pass.
                for (int i = 0; i < duration; i++) {
                    TEXT_datetimeValue = mCommonFunction.setDateTimeValue(mContext, D.A(), calendar);
                    Log.e(TAG, "handleDateTime: " + TEXT_datetimeValue);

                    calendar.add(Calendar.SECOND, 1);

                    tf = mCommonFunction.setTypefaceFontStyle(mContext, fontname_datetime.get(F.A()));

                    float DATETIME_DIP = mCommonFunction.calculateit(width, T.A());
                    fontSize = DATETIME_DIP * scale;//convert value to dp base value
                    color = C.A();
                    paint = new Paint();
                    paint.setColor(Color.parseColor(String.format("#%08X", color)));
                    paint.setTypeface(tf);
                    paint.setAntiAlias(true);
                    paint.setTextSize(fontSize);
                    fm = paint.getFontMetrics();
                    textcharwidth = paint.measureText(TEXT_datetimeValue);
                    lineheight = Math.round(fm.bottom - fm.top + fm.leading);
                    linewidth = Math.round(textcharwidth);

                    // Each image is the width of the text and its line height plus 10 px, and the
                    // text baseline is drawn at y = lineheight.
                    Bitmap bitmap = Bitmap.createBitmap(linewidth, lineheight + 10, Bitmap.Config.ARGB_8888);
                    Canvas canvasMain = new Canvas(bitmap);

                    canvasMain = createStampOnImageDate(canvasMain, TEXT_datetimeValue, paint, lineheight);

                    // Names run from datetime0.png upward without gaps, which FFmpeg's datetime%d
                    // sequence pattern needs in order to read them all in order.
                    saveBitmap(bitmap, new File(folderPath, "datetime" + i + ".png"));
                    // Recycled at once to free its pixels before the next pass.
                    bitmap.recycle();
                    Log.e(TAG, "handleDateTime: " + (i + 1));
                }

            }
            Log.e(TAG, "handleDateTime: " + dir.getAbsolutePath() + "/image" + fileExtn);
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            if (T.D()) {

                // Named the same way as in otherBinary, in the same folder, and registered in the
                // database before FFmpeg starts.
                String OutPutFile = dir.getAbsolutePath() + "/csv_" + timeStamp + ".mp4";
                mVelmeRiaDBHandler.addImage(OutPutFile, 1, 1, 1, 1, 1, 1);
                // Input 1 is the timestamp image sequence and input 2 is the full-frame
                // Overlay.png (location, signature and watermark), laid on last at 0:0. D.P()
                // picks the corner: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. D.H()
                // and D.V() are the margins in pixels. Other values run no command.
                if (T.L() || T.S() || T.W()) {
                    if (D.P() == 0) {
                        // '-framerate 1' reads the datetime images at one per second, and fps=25
                        // repeats each one for 25 output frames, so image i covers second i. The
                        // video is scaled to the MediaPlayer size. For D.P() 1 on a 1920 px wide
                        // video with a 400 px image and D.H() 20, x is 1920 - 400 - 20 = 1500.
                        String[] complexCommand = new String[]{"-y", "-i", videoPath, "-framerate", "1", "-i", dir.getAbsolutePath() + "/datetime%d" + fileExtn, "-i", dir.getAbsolutePath() + "/Overlay.png", "-filter_complex", "[0:v]scale=" + width + ":" + height + "[bg];[1:v]fps=25[i];[bg][i]overlay=" + "(" + 0 + "+" + D.H() + ")" + ":(0+" + D.V() + ")[logo1];[logo1][2:v]overlay=0:0", "-preset", "ultrafast", OutPutFile};
                        execFFmpegBinaryVideo(complexCommand);
                    } else if (D.P() == 1) {
                        String[] complexCommand = new String[]{"-y", "-i", videoPath, "-framerate", "1", "-i", dir.getAbsolutePath() + "/datetime%d" + fileExtn, "-i", dir.getAbsolutePath() + "/Overlay.png", "-filter_complex", "[0:v]scale=" + width + ":" + height + "[bg];[1:v]fps=25[i];[bg][i]overlay=" + "(main_w-overlay_w-" + D.H() + ")" + ":(0+" + D.V() + ")[logo1];[logo1][2:v]overlay=0:0", "-preset", "ultrafast", OutPutFile};
                        execFFmpegBinaryVideo(complexCommand);
                    } else if (D.P() == 2) {
                        String[] complexCommand = new String[]{"-y", "-i", videoPath, "-framerate", "1", "-i", dir.getAbsolutePath() + "/datetime%d" + fileExtn, "-i", dir.getAbsolutePath() + "/Overlay.png", "-filter_complex", "[0:v]scale=" + width + ":" + height + "[bg];[1:v]fps=25[i];[bg][i]overlay=" + "(main_w-overlay_w-" + D.H() + ")" + ":(main_h-overlay_h-" + D.V() + ")[logo1];[logo1][2:v]overlay=0:0", "-preset", "ultrafast", OutPutFile};
                        execFFmpegBinaryVideo(complexCommand);
                    } else if (D.P() == 3) {
                        String[] complexCommand = new String[]{"-y", "-i", videoPath, "-framerate", "1", "-i", dir.getAbsolutePath() + "/datetime%d" + fileExtn, "-i", dir.getAbsolutePath() + "/Overlay.png", "-filter_complex", "[0:v]scale=" + width + ":" + height + "[bg];[1:v]fps=25[i];[bg][i]overlay=" + "(0+" + D.H() + ")" + ":(main_h-overlay_h-" + D.V() + ")[logo1];[logo1][2:v]overlay=0:0", "-preset", "ultrafast", OutPutFile};
                        execFFmpegBinaryVideo(complexCommand);
                    }
                } else {
                    // The same four placements without the Overlay.png input, used when T.D() is
                    // the only stamp on.
                    if (D.P() == 0) {
                        String[] complexCommand = new String[]{"-y", "-i", videoPath, "-framerate", "1", "-i", dir.getAbsolutePath() + "/datetime%d" + fileExtn, "-filter_complex", "[0:v]scale=" + width + ":" + height + "[bg];[1:v]fps=25[i];[bg][i]overlay=" + "(" + 0 + "+" + D.H() + ")" + ":(0+" + D.V() + ")", "-preset", "ultrafast", OutPutFile};
                        execFFmpegBinaryVideo(complexCommand);
                    } else if (D.P() == 1) {
                        String[] complexCommand = new String[]{"-y", "-i", videoPath, "-framerate", "1", "-i", dir.getAbsolutePath() + "/datetime%d" + fileExtn, "-filter_complex", "[0:v]scale=" + width + ":" + height + "[bg];[1:v]fps=25[i];[bg][i]overlay=" + "(main_w-overlay_w-" + D.H() + ")" + ":(0+" + D.V() + ")", "-preset", "ultrafast", OutPutFile};
                        execFFmpegBinaryVideo(complexCommand);
                    } else if (D.P() == 2) {
                        String[] complexCommand = new String[]{"-y", "-i", videoPath, "-framerate", "1", "-i", dir.getAbsolutePath() + "/datetime%d" + fileExtn, "-filter_complex", "[0:v]scale=" + width + ":" + height + "[bg];[1:v]fps=25[i];[bg][i]overlay=" + "(main_w-overlay_w-" + D.H() + ")" + ":(main_h-overlay_h-" + D.V() + ")", "-preset", "ultrafast", OutPutFile};
                        execFFmpegBinaryVideo(complexCommand);
                    } else if (D.P() == 3) {
                        String[] complexCommand = new String[]{"-y", "-i", videoPath, "-framerate", "1", "-i", dir.getAbsolutePath() + "/datetime%d" + fileExtn, "-filter_complex", "[0:v]scale=" + width + ":" + height + "[bg];[1:v]fps=25[i];[bg][i]overlay=" + "(0+" + D.H() + ")" + ":(main_h-overlay_h-" + D.V() + ")", "-preset", "ultrafast", OutPutFile};
                        execFFmpegBinaryVideo(complexCommand);
                    }
                }


            } else if (T.L() || T.S() || T.W()) {
                // An event is sent only when onPreExecute fetched a tracker, that is, below
                // Android O.
                if (mTracker != null) {
                    HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                            .setCategory("Android")
                            .setAction("Image Captured")
                            .setLabel("Auto Vidoe Live");

                    mTracker.send(eventBuilder.build());
                }
                mergeVideo(videoPath);
            }
        } catch (Exception e) {
            Log.e(TAG, "handleDateTime: " + e.getMessage());
        }
    }

    /**
     * Compresses to PNG in memory, then writes the bytes to the file. PNG is lossless, so the
     * quality of 0 has no effect. Errors are logged, not thrown, so callers carry on.
     */
    private void saveBitmap(Bitmap bitmap, File file) {
        ByteArrayOutputStream bos;
        byte[] bitmapdata = null;
        FileOutputStream fos = null;
        try {
            bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            bitmapdata = bos.toByteArray();
            fos = new FileOutputStream(file);
            fos.write(bitmapdata);

        } catch (Exception e) {
            Log.e(TAG, "saveBitmap catch: " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "saveBitmap finally: " + e.getMessage());
                }
            }
        }


    }

    /**
     * Draws the text at one of four corners chosen by textAlignment 0 to 3, with the margins
     * pulled inward. drawText takes the baseline, so the top corners use lineheight plus the
     * vertical space, and the bottom corners lift the baseline by a third of lineheight above
     * bounds.bottom. Any other value draws nothing. Example: bounds.bottom 1080, vertical space 10
     * and lineheight 60 in case 2 give a baseline of 1080 - 10 - 20 = 1050.
     */
    private Canvas createStampOnImage(Canvas canvasMain, String textStamp, Paint paint, int lineheight, int linewidth, int x2, int y2, Rect bounds, int textAlignment, int horizonatalSpace, int verticalSpace) {
        switch (textAlignment) {
            //Top left
            case 0:
                canvasMain.drawText(textStamp, (horizonatalSpace), lineheight + verticalSpace, paint);
                break;
            //Top Right
            case 1:
                canvasMain.drawText(textStamp, (bounds.left) - horizonatalSpace, lineheight + verticalSpace, paint);
                break;
            //Bottom Right
            case 2:
                canvasMain.drawText(textStamp, (bounds.left) - horizonatalSpace, bounds.bottom - verticalSpace - (lineheight / 3), paint);
                break;
            //Bottom Left
            case 3:
                canvasMain.drawText(textStamp, (horizonatalSpace), bounds.bottom - verticalSpace - (lineheight / 3), paint);
                break;

        }
        return canvasMain;
    }

    /**
     * Draws at x 0, with the baseline at height, the line height that handleDateTime passes in.
     */
    private Canvas createStampOnImageDate(Canvas canvasMain, String textStamp, Paint paint, int height) {
        canvasMain.drawText(textStamp, 0, height, paint);
        return canvasMain;
    }

    /**
     * Removes every file in dir whose name contains '.png', which covers Overlay.png and all
     * datetime images but keeps the csv_ videos, then clears the app cache. Errors are ignored.
     */
    private void deletOldFiles() {
        try {
            if (dir.isDirectory()) {
                String[] childrens = dir.list();
                for (String children : childrens) {
                    Log.e(TAG, "deletOldFiles: " + children);
                    if (children.contains(".png")) {
                        new File(dir, children).delete();
                    }
                }
            }
            deleteCache(mContext);
        } catch (Exception e) {
        }
    }


    /**
     * Deletes the whole cache directory tree through deleteDir, the directory itself included.
     */
    private static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first delete: the children go first, then the directory, since a non-empty directory
     * cannot be deleted. It stops and returns false at the first failure, leaving the rest in
     * place; a null or missing path also returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
}
