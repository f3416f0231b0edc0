/*
 * String keys and two lists of font file names, plus two loaders that build a Typeface from a name
 * in one of those lists. `setTypeface` reads from the app's private files under "font/" and
 * applies the font to a TextView only if the file exists. `getTypeface` reads from the APK assets
 * under "fonts/".
 */
package com.velmeria.addtimestampandtextonvideos.utilitis;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.File;

public class HelperClass {
    public static String CURRENT_DOWNLOAGING_FONT = "current_downloaging_font";
    public static String TASKPROGRESSUPDATE = "taskprogressupdate";
    public static String IS_ALL_DATE_FONT_DOWNLOADED = "is_all_date_font_downloaded";
    public static String IS_ALL_SIGNATURE_FONT_DOWNLOADED = "is_all_signature_font_downloaded";
    static String SECONDARY_STORAGE_PERMISSION = "secondaryStoragePermission";
    static final String ENCRYPT_CODE = "YOUR_ENCRYPT_CODE";
    static final String ENCRYPT_CODE_AUTH = "YOUR_ENCRYPT_CODE_AUTH";
    static final String HEX = "0123456789ABCDEF";
    /**
     * Date/time font names, all prefixed "DateTime_". Each entry is a bare file name and is passed
     * as `type` to the loaders below.
     */
    public static String[] dateTimeFontListItem = {"DateTime_ROBOTO_REGULAR_0.TTF", "DateTime_digital_7.ttf", "DateTime_digital_7_italic.ttf", "DateTime_digital_7_mono.ttf", "DateTime_MRIAMC.TTF", "DateTime_OCR_B.TTF", "DateTime_OCRASTD.OTF", "DateTime_PATRICKHAND_REGULAR.TTF", "DateTime_ROBOTO_THIN_0.TTF", "DateTime_ROCC.TTF", "DateTime_ROCK.TTF", "DateTime_ROCKI.TTF", "DateTime_SHRUTI.TTF", "DateTime_SHRUTIB.TTF", "DateTime_TT0003M.TTF", "DateTime_TT0004M.TTF", "DateTime_TT0047M.TTF", "DateTime_TT0048M.TTF", "DateTime_TT0246M.TTF", "DateTime_TT0248M.TTF", "DateTime_TT0371M.TTF", "DateTime_UPCJI.TTF", "DateTime_UPCJL.TTF", "DateTime_AlexBrushRegular.ttf", "DateTime_AmaticBold.ttf", "DateTime_AntonioRegular.ttf", "DateTime_ArizoniaRegular.ttf", "DateTime_ArvoRegular.ttf", "DateTime_CaviarDreams.ttf", "DateTime_DancingScriptRegular.otf", "DateTime_KaushanScriptRegular.otf", "DateTime_LobsterTwoItalic.otf", "DateTime_LobsterTwoRegular.otf", "DateTime_oldstamper.ttf", "DateTime_OswaldRegular.ttf", "DateTime_Pacifico.ttf", "DateTime_TitilliumRegular.otf"};
    /**
     * Signature font names, prefixed "Signature_", used the same way as the date/time list.
     */
    public static String[] signatureFontListItem = {"Signature_Bilbo_Regular.ttf", "Signature_Caliby.ttf", "Signature_Halida_Sans.ttf", "Signature_Helvetica_Neuelt.otf", "Signature_KrugmannBrush.ttf", "Signature_Mf_Wedding_Bells.ttf", "Signature_Tracer.ttf", "Signature_Trebic.ttf", "Signature_Amita_Bold.ttf", "Signature_Amita_Regular.ttf", "Signature_BilboSwashCaps_Regular.ttf", "Signature_Cookie_Regular.ttf", "Signature_Dancing_Script.ttf", "Signature_Felipa_Regular.ttf", "Signature_Julee_Regular.ttf", "Signature_LakkiReddy_Regular.ttf", "Signature_Reenie_Beanie.ttf", "Signature_Tillana_Regular.ttf", "Signature_Yellowtail_Regular.ttf"};

    /**
     * Looks in getFilesDir()/font/<type>; when the file is absent the TextView keeps its current
     * typeface and no error is raised.
     */
    public static void setTypeface(Context context, TextView textView, String type) {
        File file = new File(context.getFilesDir(), "font/" + type);
        if (file.exists()) {
            Typeface myTypeface = Typeface.createFromFile(file);
            textView.setTypeface(myTypeface);
        }
    }

    public static Typeface getTypeface(Context context, String type) {
        // Note the different folder: assets/fonts/<type>, not the files directory.
        // `createFromAsset` throws a RuntimeException if the asset is missing.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + type);
    }
}
