/*
 * Supplies static helpers for a launcher-style main screen. They build launch-button tables from
 * XML configuration documents, save and restore those tables in shared preferences, turn button
 * image specs into local files or paths, step through a media playlist, and write player and
 * playlist modes into preferences for other screens to read. makeLBN is the core: it walks XML
 * button sections, follows library, include and merge redirections up to five levels deep, and
 * fills caller-supplied parallel arrays, which savePrefMainMenu and getPrefMainMenu copy to and
 * from MainActivity's static arrays. startActivityFromWeb fetches a page asynchronously, cuts a
 * value out of it and opens a player or web view with that value. The email helpers share static
 * fields: emailNotification schedules a start message one minute ahead, and
 * stopNotificationHandler cancels it and, once the start message has gone out, sends the stop
 * message.
 */
package com.nordafen.activities.helpers;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.activities.ButtonActivity;
import com.nordafen.activities.MainActivity;
import com.nordafen.activities.WBActivity;
import com.nordafen.activities.webview.WebViewActivity;
import com.nordafen.activities.youtube.YTPlayerActivity;
import com.nordafen.email.EmailHandler;
import com.nordafen.email.Message;
import com.nordafen.email.SMTP;
import com.nordafen.utils.ConfigXML;
import com.nordafen.utils.D;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.w3c.dom.Document;

/**
 * All members are static. The email fields below are process-wide state shared by
 * emailNotification, its delayed runnable and stopNotificationHandler.
 */
public class MainHelper {

    /**
     * The PREF_LAUNCH_BUTTON_* keys are prefixes: savePrefMainMenu and getPrefMainMenu append the
     * button index, so button 2's caption is stored under PREF_LAUNCH_BUTTON_CAPTION2. Only the
     * count key is used without a suffix.
     */
    public static final String PREF_LAUNCH_BUTTON_COUNT = "PREF_LAUNCH_BUTTON_COUNT";
    public static final String PREF_LAUNCH_BUTTON_CAPTION = "PREF_LAUNCH_BUTTON_CAPTION";
    public static final String PREF_LAUNCH_BUTTON_DESC = "PREF_LAUNCH_BUTTON_DESC";
    public static final String PREF_LAUNCH_BUTTON_IMAGE = "PREF_LAUNCH_BUTTON_IMAGE";
    public static final String PREF_LAUNCH_BUTTON_TYPE = "PREF_LAUNCH_BUTTON_TYPE";
    public static final String PREF_LAUNCH_BUTTON_URL = "PREF_LAUNCH_BUTTON_URL";
    public static final String PREF_LAUNCH_BUTTON_MODE = "PREF_LAUNCH_BUTTON_MODE";
    public static final String PREF_LAUNCH_BUTTON_IMAGEXMLPATH = "PREF_LAUNCH_BUTTON_IMAGEXMLPATH";
    public static final String PREF_LAUNCH_BUTTON_TITLE = "PREF_LAUNCH_BUTTON_TITLE";
    /**
     * Preferences are stored under this string value, not under the constant's name, so changing
     * the value would lose counts already saved. makeLBN writes the number of custom buttons here
     * while loading the top menu.
     */
    public static final String PREF_LAUNCH_PERSONAL_COUNT = "PREF_LAUNCH_PRESONAL_COUNT";
    /**
     * In startActivityFromWeb, a key starting with "{" keeps the key text in the extracted result,
     * and a delimiter ending with "}" keeps the delimiter in it. The markers themselves are
     * stripped before searching.
     */
    private static final String SEARCH_KEY_STARTSWITH = "{";
    private static final String SEARCK_KEY_ENDSWITH = "}";
    /**
     * Defaults for the occurrence count and the back-off distance when the spec omits fields five
     * and six. With an occurrence of 0 the anchor loop makes no passes, and the key is searched
     * from the start of the page.
     */
    public static final int FROMWEB_OCCUR = 0;
    public static final int FROMWEB_NEAR = 0;
    /**
     * Placeholder in the web view URL template that is replaced by the extracted text.
     */
    private static final String FROMWEB_URL = "@URL";

    /**
     * Address and stop-message details saved by emailNotification, so that stopNotificationHandler
     * can send the stop message later without arguments.
     */
    public static String g_sEmail;
    public static String g_sEMStopSubject;
    public static String g_sEMStopContent;
    /**
     * Set by the delayed runnable once the start email has been sent. stopNotificationHandler
     * sends the stop email only while this is true and then clears it, so each start email is
     * followed by at most one stop email.
     */
    public static boolean g_bEmailSent = false;
    /**
     * The handler and runnable of the pending start email, kept so that later calls can remove the
     * callback before it fires. The handler is built with the no-argument constructor, so it binds
     * to the looper of the thread that called emailNotification.
     */
    public static Handler g_hEmailStart = null;
    public static Runnable g_rEmailStart = null;

    /**
     * Checks reachability with a HEAD request and accepts only status 200. Any exception, such as
     * a malformed URL or a network failure, yields false. The call blocks on the network; on the
     * main thread Android raises an exception, which the catch turns into false.
     */
    public static boolean doesURLExist(String sUrl) {
        try {
            URL url = new URL(sUrl);
            // setFollowRedirects is static, so it turns off redirect following for every
            // HttpURLConnection created afterwards in the process, not just this one. A redirect
            // status such as 301 is therefore reported as false.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("HEAD");
            httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
            return (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes the ":loop" and ":finish" flags from a media id and records them as bits in
     * PREF_PLAYER_MODE (1 = loop, 2 = finish), then returns the bare id. For example,
     * "abc:loop:finish" stores 3 and returns "abc". replace removes the flags wherever they occur,
     * not just at the end. A null or empty id returns "" and leaves the stored mode unchanged.
     */
    public static String setPlayerPrefs(Context ctx, String sMediaId) {
        int iPlayerMode = 0;

        if (sMediaId == null || sMediaId.isEmpty())
            return "";

        if (sMediaId.lastIndexOf(":loop") != -1) {
            sMediaId = sMediaId.replace(":loop", "");
            iPlayerMode |= 1;
        }
        if (sMediaId.lastIndexOf(":finish") != -1) {
            sMediaId = sMediaId.replace(":finish", "");
            iPlayerMode |= 2;
        }

        // Written even when no flag is present, which resets a mode left over from an earlier item
        // to 0. playPrevNextThisMedia reads bit 1 to decide whether to wrap around.
        SagedPref.PutInt(ctx, "PREF_PLAYER_MODE", iPlayerMode);

        return sMediaId;
    }

    /**
     * Splits a playlist spec at the last sAutoPrefix into a channel part and a selector, derives
     * the autoplay mode and the starting index, and stores them with the parsed channel fields
     * under the PREF_YTPL_* keys. Selector forms: "auto" (index 0, autoplay 1, an index already
     * stored is kept), "%Doy" (D.getDaySeq() minus 1) and a number N (index N-1). The last two may
     * be preceded by "@", which sets autoplay to 2.
     */
    public static String setYTPLPrefs(Context ctx, String sYT_Title, String sSpec, String sAutoPrefix) {
        int iAutoplay = 0;
        int iYTPL_Idx = -1;
        String sSpecFront = sSpec;
        int iAutoPrefixAt;
        boolean bIsAuto = false;

        // playlist?
        if ((iAutoPrefixAt = sSpec.lastIndexOf(sAutoPrefix)) != -1) {
            // The prefix may also occur earlier in the spec; only its last occurrence separates
            // the selector. With no prefix at all, autoplay stays 0, the index stays -1 and the
            // whole spec is the channel part.
            sSpecFront = sSpec.substring(0, iAutoPrefixAt);
            String sAutoSpecs = sSpec.substring(iAutoPrefixAt+sAutoPrefix.length());
            if ((bIsAuto = sAutoSpecs.startsWith("auto")) == true) {
                iYTPL_Idx = 0;
                iAutoplay = 1;
            } else {
                iAutoplay = 1;
                if (sAutoSpecs.startsWith("@")) {
                    iAutoplay = 2;
                    sAutoSpecs = sAutoSpecs.substring(1);
                }
                // The "@" is already stripped at this point, so "@%Doy" gives autoplay 2 with the
                // day-based index.
                if (sAutoSpecs.equals("%Doy")) {
                    // based on Day of Year
                    iYTPL_Idx = D.getDaySeq() - 1;
                } else {
                    // A selector for which U.toNumeric gives -1 is not treated as a selector:
                    // autoplay is 0, the index is 1, and the full spec, prefix and selector
                    // included, is passed on as the channel spec.
                    if ((iYTPL_Idx = U.toNumeric(sAutoSpecs)) == -1) {
                        iAutoplay = 0;
                        iYTPL_Idx = 1;
                        sSpecFront = sSpec;
                    } else {
                        // Converts the 1-based selector to the 0-based stored index; for example,
                        // "3" stores 2.
                        iYTPL_Idx--;
                    }
                }
            }
        }
        SagedPref.PutInt(ctx, "PREF_YTPL_AUTOPLAY", iAutoplay);

        MainActivity.YtChannelSpec ytCS = new MainActivity.YtChannelSpec(sSpecFront);

        SharedPreferences preferences = SagedPref.Get(ctx);
        // The index key is per title and gets a "_BC" prefix while U.isBroadcasting() is true, so
        // broadcasting keeps its own positions. The read key and the write key below must stay
        // built the same way. In "auto" mode an existing index (anything but -1) is kept, so
        // playback resumes where it was; every other mode overwrites it.
        int iPlaylistIndex = preferences.getInt((U.isBroadcasting() ? "_BC" : "") + "PLIDX" + sYT_Title, -1);
        if (!bIsAuto || iPlaylistIndex == -1)
            SagedPref.PutInt(ctx, (!U.isBroadcasting() ? "" : "_BC") + "PLIDX" + sYT_Title, iYTPL_Idx);
        // The stored channel id is also what the method returns.
        SagedPref.PutString(ctx, "PREF_YTPL_CHANNEL_ID", ytCS.mYtChannel);
        SagedPref.PutString(ctx, "PREF_YTPL_SEARCHPATTERN", ytCS.mPattern);
        SagedPref.PutString(ctx, "PREF_YTPL_SEARCHMODIFIER", ytCS.mModifier);
        SagedPref.PutString(ctx, "PREF_YTPL_TITLE", sYT_Title);

        return ytCS.mYtChannel;
    }

    /**
     * Copies the first iLBN entries of MainActivity's nine static button arrays into indexed
     * preference keys, then writes the count last. Each array must hold at least iLBN entries.
     * Entries left above a smaller count by an earlier, larger save stay in preferences, but
     * getPrefMainMenu never reads them.
     */
    public static void savePrefMainMenu(Context ctx, int iLBN) {

        for (int iButton = 0; iButton < iLBN; iButton++) {
            SagedPref.PutString(ctx, PREF_LAUNCH_BUTTON_CAPTION + iButton, MainActivity.sLBNapp_caption[iButton]);
            SagedPref.PutString(ctx, PREF_LAUNCH_BUTTON_DESC + iButton, MainActivity.sLBNapp_desc[iButton]);
            SagedPref.PutString(ctx, PREF_LAUNCH_BUTTON_IMAGE + iButton, MainActivity.sLBNapp_image[iButton]);
            SagedPref.PutString(ctx, PREF_LAUNCH_BUTTON_TYPE + iButton, MainActivity.sLBNapp_type[iButton]);
            SagedPref.PutString(ctx, PREF_LAUNCH_BUTTON_URL + iButton, MainActivity.sLBNapp_url[iButton]);
            SagedPref.PutString(ctx, PREF_LAUNCH_BUTTON_MODE + iButton, MainActivity.sLBNapp_mode[iButton]);
            SagedPref.PutString(ctx, "PREF_LAUNCH_BUTTON_TYPEORIGINAL" + iButton, MainActivity.sLBNapp_typeOrignial[iButton]);
            SagedPref.PutString(ctx, "PREF_LAUNCH_BUTTON_LANG" + iButton, MainActivity.sLBNapp_lang[iButton]);
            SagedPref.PutString(ctx, "PREF_LAUNCH_BUTTON_SOURCE" + iButton, MainActivity.sLBNapp_source[iButton]);
        }
        SagedPref.PutInt(ctx, PREF_LAUNCH_BUTTON_COUNT, iLBN);
    }

    /**
     * Only resets the count. The per-button keys stay in preferences, but getPrefMainMenu reads
     * none of them while the count is 0.
     */
    public static void clearPrefMainMenu(Context ctx) {

        SagedPref.PutInt(ctx, PREF_LAUNCH_BUTTON_COUNT, 0);
    }

    /**
     * The reverse of savePrefMainMenu. It restores count entries into MainActivity's static
     * arrays, using "" for any missing key, and returns the count. The arrays must be at least as
     * long as the stored count. When nothing is saved it returns 0 and changes nothing.
     */
    public static int getPrefMainMenu(Context ctx) {
        int iLBN = SagedPref.Get(ctx).getInt(PREF_LAUNCH_BUTTON_COUNT, 0);

        for (int iButton = 0; iButton < iLBN; iButton++) {
            MainActivity.sLBNapp_caption[iButton] = SagedPref.Get(ctx).getString(PREF_LAUNCH_BUTTON_CAPTION + iButton, "");
            MainActivity.sLBNapp_desc[iButton] = SagedPref.Get(ctx).getString(PREF_LAUNCH_BUTTON_DESC + iButton, "");
            MainActivity.sLBNapp_image[iButton] = SagedPref.Get(ctx).getString(PREF_LAUNCH_BUTTON_IMAGE + iButton, "");
            MainActivity.sLBNapp_type[iButton] = SagedPref.Get(ctx).getString(PREF_LAUNCH_BUTTON_TYPE + iButton, "");
            MainActivity.sLBNapp_url[iButton] = SagedPref.Get(ctx).getString(PREF_LAUNCH_BUTTON_URL + iButton, "");
            MainActivity.sLBNapp_mode[iButton] = SagedPref.Get(ctx).getString(PREF_LAUNCH_BUTTON_MODE + iButton, "");
            MainActivity.sLBNapp_typeOrignial[iButton] = SagedPref.Get(ctx).getString("PREF_LAUNCH_BUTTON_TYPEORIGINAL" + iButton, "");
            MainActivity.sLBNapp_lang[iButton] = SagedPref.Get(ctx).getString("PREF_LAUNCH_BUTTON_LANG" + iButton, "");
            MainActivity.sLBNapp_source[iButton] = SagedPref.Get(ctx).getString("PREF_LAUNCH_BUTTON_SOURCE" + iButton, "");
        }
        return iLBN;
    }

    /**
     * Moves the stored playlist index: direction below 0 goes back, 0 jumps to iIndex, above 0
     * goes forward. Returns the media path. The index is kept under the key named by
     * PREF_EFFECTIVE_MEDIA_IDX_KEY. With bit 1 of PREF_PLAYER_MODE (":loop") it wraps: with 5 items,
     * back from 0 gives 4 and forward from 4 gives 0. Without it, passing either end returns null
     * and stores nothing. MEDIAPLAYLIST_MEDIA_TOTAL must match g_sMediaPlaylist's length.
     */
    public static String playPrevNextThisMedia(Context ctx, int iDirection, int iIndex) {
        // The index key is itself read from preferences, so different playlists can keep separate
        // positions. When unset, it falls back to PREF_MEDIAPLAYLIST_MEDIA_IDX.
        String sEffKey = SagedPref.Get(ctx).getString("PREF_EFFECTIVE_MEDIA_IDX_KEY", "PREF_MEDIAPLAYLIST_MEDIA_IDX");
        int iMediaIdx = SagedPref.Get(ctx).getInt(sEffKey, 0);
        int iTotalMedia = SagedPref.Get(ctx).getInt("MEDIAPLAYLIST_MEDIA_TOTAL", 0);
        if (iDirection < 0) {
            //first item
            if (iMediaIdx == 0) {
                if ((SagedPref.Get(ctx).getInt("PREF_PLAYER_MODE", 0) & 1) == 0)
                    return null;
                else iMediaIdx = iTotalMedia;
            }
            // In the wrap case the index was first set to the total, so this single decrement
            // produces the last item.
            iMediaIdx--;
        } else {
            //user pick media or next item
            if (iDirection == 0) iMediaIdx = iIndex; else iMediaIdx++;
            //last item
            if (iMediaIdx >= iTotalMedia) {
                // Direction 0 also goes through this check. A picked index at or past the total
                // therefore wraps to 0 in loop mode, and returns null otherwise.
                if ((SagedPref.Get(ctx).getInt("PREF_PLAYER_MODE", 0) & 1) == 0)
                    return null;
                else iMediaIdx = 0;
            }
        }

        // Reached only on the success paths; the null returns above leave the stored position
        // unchanged.
        SagedPref.PutInt(ctx, sEffKey, iMediaIdx);

        // G.URL_DOMAIN is prefixed only when F.usingLocalMediaPath gives null; otherwise the
        // playlist entry is returned as it is.
        return ((F.usingLocalMediaPath(ctx) == null) ? G.URL_DOMAIN : "")
                + MainActivity.g_sMediaPlaylist[iMediaIdx];
    }

    /**
     * Resets the saved menu count and deletes the plain files directly under the app's external
     * files directory; subdirectories and their contents stay. Unless bNoException is true, the
     * file named by CONFIG_XML_NAME plus ".xml" is kept. This also removes the cached images and
     * merge XML files that setupLocalImageFile, createIFfromAsset and loadMergeXML wrote there, so
     * those are fetched again on next use.
     */
    public static void purgeAppDirectory(Context ctx, boolean bNoException) {
        clearPrefMainMenu(ctx);
        String sException = SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "") + ".xml";
        File dirApp = ctx.getExternalFilesDir(null);
        for (File file : dirApp.listFiles()) {
            if (!file.isDirectory()) {
                if (bNoException)
                    file.delete();
                else if (!file.getName().equals(sException))
                    file.delete();
            }
        }
    }

    /**
     * Resolves an image spec of the form "file@xmlPath" to a path, calling setupLocalImageFile
     * with bDontDwnload set to true. A spec starting with "[" names an asset and needs no "@"
     * part. Returns null for a null or empty spec, or for one that has neither an "@" nor a
     * leading "[". For example, "icon.png@base/" passes "icon.png" with base path "base/".
     */
    public static String getImageUrl(Context context, String sImageSpec) {
        String sRes = null;
        if (sImageSpec != null && !sImageSpec.isEmpty()) {
            // The limit of 2 splits at the first "@" only, so the XML path part may itself contain
            // "@".
            String[] arrOfIF = sImageSpec.split("@", 2);
            String sImageFile = arrOfIF[0];
            if ((!sImageFile.isEmpty() && arrOfIF.length > 1) || sImageFile.startsWith("[")) {
                sRes = setupLocalImageFile(context, sImageFile, (sImageFile.startsWith("[")) ? "" : arrOfIF[1], true);
            }
        }
        return sRes;
    }

    /**
     * Parses the spec the same way as getImageUrl, but makes the file exist first (downloading it,
     * or copying it from assets, if it isn't cached yet) and decodes it to a Bitmap. A leading "]"
     * means the launcher icon of sPackageName is used instead. Returns null when the spec is
     * unusable or BitmapFactory can't decode the file.
     */
    public static Bitmap getBitmapFromLBNImage(Context context, String sImageSpec, String sPackageName) {
        Bitmap bmRes = null;
        if (sImageSpec != null && !sImageSpec.isEmpty()) {
            String[] arrOfIF = sImageSpec.split("@", 2);
            String sImageFile = arrOfIF[0];
            if (sImageFile.startsWith("]"))
                bmRes = U.getBitmapForPackage(context, sPackageName);
            else if ((!sImageFile.isEmpty() && arrOfIF.length > 1) || sImageFile.startsWith("[")) {
                String sOutFN = setupLocalImageFile(context, sImageFile, (sImageFile.startsWith("[")) ? "" : arrOfIF[1], false);
                if (sOutFN != null) {
                    File imgFile = new File(sOutFN);
                    bmRes = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                }
            }
        }
        return bmRes;
    }

    /**
     * Maps an image reference to a file in the external files directory named after its last path
     * segment, and fills that file when needed. The prefix chooses the source: "/storage/" is
     * returned as it is, "[" copies from assets, "]" yields null (the caller uses the app icon),
     * and anything else becomes a URL built from the reference and sThisXMLPath. With bDontDwnload
     * true, this work runs even when the file exists, a locally mapped path may be returned
     * instead, and nothing is downloaded.
     */
    public static String setupLocalImageFile(Context context, String sImage_url, String sThisXMLPath, boolean bDontDwnload) {
        String sOutFN;

        if (sImage_url.startsWith("/storage/"))
            return sImage_url;
        // An empty reference becomes "failed_image.png", which has no "[" prefix and so goes
        // through the URL branch.
        if (sImage_url.isEmpty())
            sImage_url = "failed_image.png";

        int idx = sImage_url.lastIndexOf("/");

        // Only the last segment forms the cache name, so references in different directories that
        // share a file name share one cached file; for example, "a/icon.png" and "b/icon.png" both
        // map to icon.png.
        sOutFN = context.getExternalFilesDir(null) + "/" + sImage_url.substring(idx + 1);

        File tempFile = new File(sOutFN);
        // When downloading, an existing cached file skips all fetching, so a changed remote image
        // is not picked up until the file is deleted, for example by purgeAppDirectory.
        if (!tempFile.exists() || bDontDwnload) {
            // When a local media path is in use, "/images/" is removed before the "[" is dropped:
            // "[/images/x.png" reads asset "x.png" in that case, and "/images/x.png" otherwise.
            if (sImage_url.startsWith("[")) {
                // assets files
                createIFfromAsset(context, (F.usingLocalMediaPath(context) != null) ?
                        sImage_url.replace("/images/", "").substring(1) : sImage_url.substring(1), sOutFN);
            }  else if (sImage_url.startsWith("]")) {
                // launch app icon
                sOutFN = null;
            }  else {
                String sIn_Url;
                // URL building by prefix. An absolute http or https reference is used as it is.
                // "SYSTEM!" is replaced by G.URL_SYSTEM_SUBMENUS. A relative name is appended to
                // the XML path with "/submenus" removed; for example, "pic.png" with
                // "base/submenus/" gives "base/pic.png". A leading "/" is dropped and the rest
                // joined to that path when it holds "DOWNLOAD!" or "SDCARD!", or to G.URL_DOMAIN
                // otherwise.
                if (sImage_url.startsWith("https:") || sImage_url.startsWith("http:")) {
                    sIn_Url = sImage_url;
                } else if (sImage_url.startsWith("SYSTEM!")) {
                    sIn_Url = sImage_url.replace("SYSTEM!", G.URL_SYSTEM_SUBMENUS);
                } else if (!sImage_url.startsWith("/")) {
                    sIn_Url = sThisXMLPath.replace("/submenus", "") + sImage_url;
                } else if (sThisXMLPath.contains("DOWNLOAD!") || sThisXMLPath.contains("SDCARD!")){
                    sIn_Url = sThisXMLPath.replace("/submenus", "") + sImage_url.substring(1);
                }
                else {
                    sIn_Url = G.URL_DOMAIN + sImage_url.substring(1);
                }

                if (bDontDwnload) {
                    // even though we only want to get the path/filename of the image
                    // we still need to use the local DOWNLOAD! image file, if there is one
                    String mappedPathFile = F.mapLocalFilename(context, sIn_Url);
                    // When no mapping is found, the code falls through and returns the cache path,
                    // whether or not that file exists yet.
                    if (mappedPathFile != null && !mappedPathFile.isEmpty())
                        return mappedPathFile;
                } else {
                    // download from the internet
                    if (!U.downloadURLFile(context, sIn_Url, sOutFN)) {
                        // input the assets icon instead
                        createIFfromAsset(context, "failed_image_file.png", sOutFN);
                    }
                }
            }
        }
        // Returned whether or not the file was actually written; only the "]" branch returns null.
        return sOutFN;
    }

    /**
     * Copies an asset to sOutFN in 1 KB chunks, replacing any existing file. Returns false on any
     * IOException, such as a missing asset name.
     */
    public static boolean createIFfromAsset(Context context, String sAssetIF, String sOutFN) {
        try {
            InputStream inStream = context.getAssets().open(sAssetIF);
            File outFile = new File(sOutFN);
            OutputStream outputStream = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, and the > 0 test ends the loop on that as well.
            while((length=inStream.read(buffer))>0)
            {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void startActivityFromWeb(final WBActivity actThis, final Context ctxThis,
                                            final String sMode, final String sCaption, final String sSepcs,
                                            final String sWebViewUrl, final long lDuration) {
        final String sAnchor = "";
        final int iOccur;
        final int iNear;

        final String sRequestTag = "Start FromWeb";

        String sKeyX;
        String sKey;
        String sDelimitX;
        String sDelimit;
        // The limit of 6 keeps any further "@" inside the last field. The spec must contain at
        // least one "@", because field 1 is read without a length check. The occurrence and near
        // fields must be integers, or parseInt throws before any request is made.
        String[] arrSpecs = sSepcs.split("@", 6);

        // pages url specified in the xml
        final String sPageURL = (arrSpecs[0] == null) ? "" : arrSpecs[0];

        sKeyX = (arrSpecs[1] == null) ? "" : arrSpecs[1];
        // For example, key "{id=" becomes the search key "id=", and because bStartsWith is true
        // the extracted text begins with "id=".
        final boolean bStartsWith = sKeyX.startsWith(SEARCH_KEY_STARTSWITH);
        sKey = (bStartsWith) ? sKeyX.substring(SEARCH_KEY_STARTSWITH.length()) : sKeyX;
        sDelimitX = ((arrSpecs.length >= 3) && (arrSpecs[2] != null)) ? arrSpecs[2] : "";
        final boolean bEndsWith = sDelimitX.endsWith(SEARCK_KEY_ENDSWITH);
        sDelimit = (bEndsWith) ? sDelimitX.substring(0, sDelimitX.length() - SEARCK_KEY_ENDSWITH.length()) : sDelimitX;
        // The anchors field can hold up to five alternatives separated by "!oR!".
        final String sAnchor2 = ((arrSpecs.length >= 4) && (arrSpecs[3] != null)) ? arrSpecs[3] : sAnchor;
        iOccur = ((arrSpecs.length >= 5) && (arrSpecs[4] != null)) ? Integer.parseInt(arrSpecs[4]) : FROMWEB_OCCUR;
        iNear = ((arrSpecs.length >= 6) && (arrSpecs[5] != null)) ? Integer.parseInt(arrSpecs[5]) : FROMWEB_NEAR;
        // Final copies, so that the anonymous listener can capture them.
        final String sKey2 = sKey;
        final String sDelimit2 = sDelimit;
        final int iOccur2 = iOccur;
        final int iNear2 = iNear;

        // Request a string response from the provided PageURL.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                sPageURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String sX = response;
                int iIdx;
                // Each pass finds the first listed anchor present and drops the text through it,
                // so the key search starts after the iOccur2-th hit. On the last pass the cut
                // moves back iNear2 characters, never below 0: with "<div" found at 100 and near
                // 10, the kept text starts at 94 instead of 104. If any pass finds no anchor, the
                // response is dropped with no dialog.
                for (int iPass = 0; iPass < iOccur2; iPass++) {
                    if ((iIdx = setAnchorPoint(sX, sAnchor2)) == -1)
                        return;
                    else if (iPass >= iOccur2 - 1){
                        iIdx -= iNear2;
                        if (iIdx < 0)
                            iIdx = 0;
                    }
                    sX = sX.substring(iIdx + matchedAnchor(sX, sAnchor2).length());
                }
                int iStart = -1;
                int iEnd = -1;

                // An empty key or delimiter leaves iStart at -1, which leads to the error dialog.
                if ((!sKey2.isEmpty() && !sDelimit2.isEmpty())) {
                    iStart = sX.indexOf(sKey2);
                    if (iStart != -1) {
                        // The delimiter is searched only after the key, so an earlier delimiter is
                        // ignored. For example, page "x;id=42;" with key "id=" and delimiter ";"
                        // yields "42". With "{id=" and ";}" it yields "id=42;".
                        sX = sX.substring(iStart + ((bStartsWith) ? 0 : sKey2.length()));
                        iEnd = sX.indexOf(sDelimit2);
                    }
                }
                // A missing key or delimiter shows an alert dialog and starts no activity.
                if ((iStart == -1) || (iEnd == -1))
                    new AlertDialog.Builder(actThis, R.style.DefaultAlertDialogTheme)
                            .setIcon(R.drawable.nordafen)
                            .setTitle(ctxThis.getText(R.string.app_restarting))
                            .setMessage(ctxThis.getText(R.string.youtube_web_search_error))
                            .setPositiveButton(android.R.string.ok, null)
                            .create()
                            .show();


                else {
                    sX = sX.substring(0, (bEndsWith) ? iEnd + sDelimit2.length() : iEnd);

                    // The player extras are one-element arrays holding the extracted id, the
                    // caption and a length of 0, with EXTRA_YT_ISPLAYLIST set to false.
                    if (sWebViewUrl == null) {
                        String[] arId = new String[1];
                        String[] arTitle = new String[1];
                        int[] arLength = new int[1];
                        arId[0] = sX;
                        arTitle[0] = sCaption;
                        arLength[0] = 0;

                        // Calling up the video player activity
                        Intent intent = new Intent(ctxThis, YTPlayerActivity.class);
                        intent.putExtra("EXTRA_YT_ISPLAYLIST", false);
                        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctxThis, sMode));
                        intent.putExtra("EXTRA_YT_URL", arId);
                        intent.putExtra("EXTRA_YT_TITLE", arTitle);
                        intent.putExtra("EXTRA_YT_LENGTH", arLength);
                        // Resets PREF_YTPL_AUTOPLAY to 0, so a value stored earlier by
                        // setYTPLPrefs doesn't apply to this single video.
                        SagedPref.PutInt(ctxThis, "PREF_YTPL_AUTOPLAY", 0);

                        actThis.startWBActivityDurationForResult(intent, MainActivity.MAINACTIVITY_REQUEST_CODE);
                    } else {
                        Intent intent = new Intent(ctxThis, WebViewActivity.class);
                        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctxThis, sMode));
                        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sCaption);
                        // replace substitutes every occurrence of "@URL" in the template.
                        intent.putExtra("EXTRA_WEBVIEW_URL", sWebViewUrl.replace(FROMWEB_URL, sX));

                        actThis.startWBActivityDurationForResult(intent, MainActivity.MAINACTIVITY_REQUEST_CODE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only log and show a toast; no activity is started.
                Log.e(MainActivity.TAG, ctxThis.getString(R.string.web_page_search_error) + error.getMessage(), error);
                SagedToast.from(ctxThis)
                        .setText(ctxThis.getString(R.string.web_page_search_error) + error.getMessage())
                        .setType(0)
                        .setLength(-1)
                        .build()
                        .show();
            }
        });

        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, sRequestTag);
    }

    /**
     * Returns the position of the first listed anchor that occurs anywhere in sX, not of the
     * anchor that appears earliest on the page. With list "B!oR!A" and text "A...B" it returns B's
     * position, and -1 when no anchor occurs.
     */
    public static int setAnchorPoint(String sX, String sAnchorList) {
        String sAnchor = matchedAnchor(sX, sAnchorList);
        return sAnchor == null ? -1 : sX.indexOf(sAnchor);
    }

    /**
     * The anchor whose position setAnchorPoint returns: the first in list order that occurs in sX,
     * or null when none occurs.
     */
    private static String matchedAnchor(String sX, String sAnchorList) {
        // With the limit of 5, a list of more than five parts leaves the rest joined in the fifth
        // anchor, "!oR!" included.
        String[] arrAnchors = sAnchorList.split("!oR!", 5);
        for (String sAnchor : arrAnchors)
            if (sX.indexOf(sAnchor) != -1)
                return sAnchor;
        return null;
    }

    /**
     * Builds up to sLBNtype.length launch buttons from the sSectKey section of inDoc into the
     * caller's parallel arrays and returns how many it filled. At the top menu, buttons from
     * docCustomButtons come first, and their count is saved under PREF_LAUNCH_PERSONAL_COUNT. Type
     * prefixes redirect the lookup: "@" to a library section, "#" to an included XML whose buttons
     * are spliced in, and "!" to one named button of another XML whose fields the current entry
     * can override. Buttons whose app or intent is unavailable are skipped.
     */
    public static int makeLBN(Context ctx, Document inDoc, Document docLibrary, Document docCustomButtons, String sXMLPath
            , String sSectKey, boolean bDownload, boolean bLoadingTopMenu, String[] sLBNtypeOrignial
            , String[] sLBNtype, String [] sLBNcaption, String [] sLBNmode, String [] sLBNimage, String [] sLBNurl
            , String [] sLBNdesc, String [] sLBNlang, String [] sLBNsource, int [] iLBNduration) {
        // buttons specs array for display
        int iBtnCount = 0;
        boolean bFinishedCustom = false;

        // records for include merge XML
        Document thisDoc;
        String sSectionKey;
        String sThisXMLPath;
        Document docLibraryLoaded;
        boolean bInLibrary = false;
        boolean bAddButton = false;
        Document saveMainDOc;
        // The depth of the resume stack. A "#" entry met at depth 5 stops building altogether.
        final int mergeTreeDepth = 5;

        // loop index includes merge XML
        Document [] mergeAtDoc = new Document[mergeTreeDepth];
        // Together these four arrays form a stack: for each level they hold the document, the
        // entry index, the XML path and the section key to return to when an included document
        // runs out or a merged button has been added.
        int [] mergedAtSKindex = new int[mergeTreeDepth];
        String [] mergedXMLPath = new String[mergeTreeDepth];
        String [] mergedSectKey = new String[mergeTreeDepth];
        int iMergeLevel = 0;

        // @Button Merge MODE
        String sDurationMain = "";
        // Overrides set by a "!" entry and applied through setAddButtonMain. They are cleared
        // whenever a level is popped, so they affect only the merged button.
        String sCaptionMain = "";
        String sUrlMain = "";
        String sImageMain = "";
        String sModeMain = "";
        String sDescMain = "";
        // The length of the button arrays caps both the number of iterations and the output.
        // sLBNtypeOrignial, sLBNlang, sLBNsource and iLBNduration may be null and are then
        // skipped; the other arrays must be non-null and at least this long.
        int iMaxButtons = sLBNtype.length;
        String sPersonalCountKey = PREF_LAUNCH_PERSONAL_COUNT;

        // Reset to 0 first, so a top menu without custom buttons reads 0. It is overwritten once
        // the custom document is used up.
        if (bLoadingTopMenu)
            SagedPref.PutInt(ctx, PREF_LAUNCH_PERSONAL_COUNT, 0);

        int iLoop;
        int iButtonIdx;

        // outermost layers init
        saveMainDOc = null;
        thisDoc = inDoc;
        sThisXMLPath = sXMLPath;
        docLibraryLoaded = docLibrary;
        sSectionKey = sSectKey;

        // iLoop is the entry index within the current document and is reassigned at every level
        // change. Because the bound applies to iLoop as well, no document contributes entries at
        // or beyond iMaxButtons; with 20 slots, the 21st entry of a section is never read. Setting
        // iLoop to -1, or to a saved index, relies on the increment to move to the next entry.
        for (iLoop = 0; iLoop < iMaxButtons && iBtnCount < iMaxButtons; iLoop++) {
            // iButtonIdx is the entry whose fields are read. It differs from iLoop for library
            // lookups (always 0) and for "!" merges (the matched entry).
            iButtonIdx = iLoop;
            // wind back after selection is added because it has become the current level
            if (bAddButton) {
                // After a "!" button has been written, this pops back to the level that held the
                // "!" entry, and the loop increment resumes at the entry after it. The pop uses
                // one iteration without reading a button.
                bAddButton = false;
                sDurationMain = "";
                sCaptionMain = "";
                sUrlMain = "";
                sImageMain = "";
                sModeMain = "";
                sDescMain = "";
                iMergeLevel--;
                thisDoc = mergeAtDoc[iMergeLevel];
                sSectionKey = mergedSectKey[iMergeLevel];
                sThisXMLPath = mergedXMLPath[iMergeLevel];
                iLoop = mergedAtSKindex[iMergeLevel];
                continue;
            }
            else if (bInLibrary) {
                // A library redirect lasts for one button only. The image base path is then reset
                // to sXMLPath, the path passed in by the caller.
                bInLibrary = false;
                sThisXMLPath = sXMLPath;
            }

            // @Button SwitchTo MODE
            String sType;
            // section key of the current level; a library section only applies to this button
            String sSectKeySaved = sSectionKey;
            // top/main?
            if (bLoadingTopMenu && !bFinishedCustom && docCustomButtons != null) {
                // While custom buttons are pending, each iteration reads from docCustomButtons
                // with the current section key. A non-null saveMainDOc marks that phase.
                saveMainDOc = inDoc;
                thisDoc = docCustomButtons;
            }
            // An empty type is taken as the end of the current section.
            sType = ConfigXML.getConfigStringValueN(thisDoc, null, sSectionKey, "app_type", iLoop);
            if (sType.isEmpty()) {
                // top/main(saveMainDOc != null)
                if (saveMainDOc != null) {
                    // Switches from the custom document to the main one and reads its entry 0 in
                    // this same iteration. The increment then moves on to entry 1.
                    saveMainDOc = null;
                    if (bLoadingTopMenu)
                        SagedPref.PutInt(ctx, sPersonalCountKey, iBtnCount);
                    bFinishedCustom = true;
                    thisDoc = inDoc;
                    iLoop = 0;
                    iButtonIdx = 0;
                    sType = ConfigXML.getConfigStringValueN(thisDoc, null, sSectionKey, "app_type", iButtonIdx);
                }
                else {
                    // At level 0 an empty type ends building. Inside an include it pops back and
                    // resumes after the "#" entry.
                    if (iMergeLevel == 0)
                        break;
                    else {
                        iMergeLevel--;
                        sDurationMain = "";
                        sCaptionMain = "";
                        sUrlMain = "";
                        sImageMain = "";
                        sModeMain = "";
                        sDescMain = "";
                        thisDoc = mergeAtDoc[iMergeLevel];
                        sSectionKey = mergedSectKey[iMergeLevel];
                        sThisXMLPath = mergedXMLPath[iMergeLevel];
                        iLoop = mergedAtSKindex[iMergeLevel];
                        continue;
                    }
                }
            }

            // Records the type as written in the XML, before any library or merge redirection
            // replaces it.
            if (sLBNtypeOrignial != null)
                sLBNtypeOrignial[iBtnCount] = sType;
            String sGroupKey = null;

            // @Button Type MODE
            if (sType.startsWith("@")) {
                // The library is loaded on the first "@" entry and reused for later ones. If
                // loading fails, the entry is skipped with a toast, and each later "@" entry tries
                // loading again.
                if (docLibraryLoaded == null) {
                    docLibraryLoaded = U.loadLibraryXml(ctx, bDownload);
                    if (docLibraryLoaded == null) {
                        SagedToast.from(ctx)
                                .setText(R.string.failed_to_load_library_xml)
                                .setType(0)
                                .setLength(-1)
                                .build()
                                .show();
                        continue;
                    }
                }
                // For example, type "@music" with app_desc "hymns" reads section "hymns" of group
                // "music" in the library; with an empty app_desc it reads section "music" with no
                // group. The library's entry 0 supplies the fields.
                sGroupKey = sType.substring(1);
                sSectionKey = ConfigXML.getConfigStringValueN(thisDoc, null, sSectionKey, "app_desc", iLoop);
                if (sSectionKey.isEmpty()) {
                    sSectionKey = sGroupKey;
                    sGroupKey = null;
                }
                bInLibrary = true;
                iButtonIdx = 0;
                // Images of a library button resolve against G.URL_XML.
                sThisXMLPath = G.URL_XML;
                sType = ConfigXML.getConfigStringValueN(docLibraryLoaded, sGroupKey, sSectionKey, "app_type", iButtonIdx);
            }

            // @Button include/customized merge MODE
            if (sType.startsWith("#")) {
                // An include path is relative to the current XML path, or under G.URL_BUTTONS when
                // it starts with "/". For example, "#sub/extra" with base "P/" loads
                // "P/sub/extra", and images inside it resolve against "P/sub/".
                if (iMergeLevel >= mergeTreeDepth)
                    break;
                String sXML = sType.substring(1);
                String sLBNDir;

                int iSlash = sXML.lastIndexOf("/");

                sLBNDir = (iSlash == -1) ? "" : sXML.substring(0, iSlash + 1);
                String sPath = sXML.startsWith("/") ? G.URL_BUTTONS + sLBNDir.substring(1) : sThisXMLPath + sLBNDir;

                Document docMerge = loadMergeXML(ctx, sPath + sXML.substring(iSlash + 1), sXML, iMergeLevel + 1);
                // Undoes any library redirect, so the key pushed below is the current level's own
                // section key.
                sSectionKey = sSectKeySaved;
                // On success, the current position is pushed and the included document's
                // launch_button section is read from entry 0. When loading fails, the "#" entry is
                // just skipped.
                if (docMerge != null) {
                    mergedXMLPath[iMergeLevel] = sThisXMLPath;
                    sThisXMLPath = sPath;
                    mergedAtSKindex[iMergeLevel] = iLoop;
                    iLoop = -1;
                    mergeAtDoc[iMergeLevel] = thisDoc;
                    mergedSectKey[iMergeLevel] = sSectionKey;
                    thisDoc = docMerge;
                    iMergeLevel += 1;
                    sSectionKey = "launch_button";
                }
                continue;
            }
            // @Button merge MODE
            else if (sType.startsWith("!")) {
                // Two forms. A plain "!spec" takes the keyword and an optional caption override
                // from the entry's app_caption, written as "keyword@caption". The form
                // "!spec@keyword@image" must have all three parts, since arrParams[2] is read
                // directly; it keeps the entry's full app_caption as the caption override.
                String[] arrParams = sType.split("@", 3);

                sCaptionMain = ConfigXML.getConfigStringValueN(
                        bInLibrary ? docLibraryLoaded : thisDoc,
                        sGroupKey, sSectionKey, "app_caption", iButtonIdx
                );
                String sKeyword;
                String sSpecName;
                if (arrParams.length < 2) {
                    sKeyword = sCaptionMain;
                    sSpecName = sType.substring(1);
                } else {
                    sSpecName = arrParams[0].substring(1);
                    sKeyword = arrParams[1];
                    sImageMain = arrParams[2];
                }
                sDurationMain = ConfigXML.getConfigStringValueN(
                        bInLibrary ? docLibraryLoaded : thisDoc,
                        sGroupKey, sSectionKey, "app_duration", iButtonIdx
                );
                sUrlMain = ConfigXML.getConfigStringValueN(
                        bInLibrary ? docLibraryLoaded : thisDoc,
                        sGroupKey, sSectionKey, "app_url", iButtonIdx
                );
                if (arrParams.length < 2)
                    sImageMain = ConfigXML.getConfigStringValueN(
                        bInLibrary ? docLibraryLoaded : thisDoc,
                        sGroupKey, sSectionKey, "app_image", iButtonIdx
                    );
                sModeMain = ConfigXML.getConfigStringValueN(
                        bInLibrary ? docLibraryLoaded : thisDoc,
                        sGroupKey, sSectionKey, "app_mode", iButtonIdx
                );
                sDescMain = ConfigXML.getConfigStringValueN(
                        bInLibrary ? docLibraryLoaded : thisDoc,
                        sGroupKey, sSectionKey, "app_desc", iButtonIdx
                );
                // For example, app_caption "Morning@+ (live)" looks up the button captioned
                // "Morning" and makes its caption "Morning (live)". With no "@", the caption is
                // not overridden.
                if (arrParams.length < 2) {
                    int iAt;
                    if ((iAt = sKeyword.indexOf("@")) != -1) {
                        sCaptionMain = sKeyword.substring(iAt + 1);
                        sKeyword = sKeyword.substring(0, iAt);
                    } else
                        sCaptionMain = "";
                }

                int iSlash = sSpecName.lastIndexOf("/");
                String sLBNDir = (iSlash == -1) ? "" : sSpecName.substring(0, iSlash + 1);
                String sPath = sSpecName.startsWith("/") ? G.URL_BUTTONS + sLBNDir.substring(1) : sThisXMLPath + sLBNDir;

                String sFolder = sSpecName.substring(iSlash + 1);
                // A file named "_CHURCH" is fetched from the base U.getConfigDomainUrl(ctx, true)
                // instead of the spec's directory. Level 0 is used in the cache name for every "!"
                // merge.
                Document docMerge = loadMergeXML(
                        ctx,
                        (sFolder.equals("_CHURCH") ? U.getConfigDomainUrl(ctx, true) : sPath) + sFolder,
                        sSpecName,
                        0
                );
                // When loading fails or no caption matches, the overrides are cleared and the "!"
                // entry is skipped without producing a button.
                if (docMerge == null) {
                    sSectionKey = sSectKeySaved;
                    sDurationMain = sCaptionMain = sUrlMain = sImageMain = sModeMain = sDescMain = "";
                    continue;
                }

                // locate button with exactly the title requested
                int iCount = ConfigXML.getConfigValueLength(docMerge, "launch_button");
                int iFound;

                // Matching is exact and case-sensitive on app_caption, and the first match wins.
                // sGroupKey is non-null only when the "!" entry came from a library group.
                for (iFound = 0; iFound < iCount; iFound++)
                    if (sKeyword.equals(ConfigXML.getConfigStringValueN(
                            docMerge,
                            sGroupKey, "launch_button", "app_caption", iFound)))
                        break;
                if (iFound == iCount) {
                    sSectionKey = sSectKeySaved;
                    sDurationMain = sCaptionMain = sUrlMain = sImageMain = sModeMain = sDescMain = "";
                    continue;
                }
                // Pushes the level of the "!" entry. Unlike "#", the matched button is emitted in
                // this same iteration, and bAddButton pops back on the next one.
                mergedXMLPath[iMergeLevel] = sThisXMLPath;
                mergedAtSKindex[iMergeLevel] = iLoop;
                mergeAtDoc[iMergeLevel] = thisDoc;
                mergedSectKey[iMergeLevel] = sSectKeySaved;
                thisDoc = docMerge;
                iMergeLevel += 1;
                sSectKeySaved = "launch_button";

                // add this button after the include operation
                // because main attributes may apply to next level
                sSectionKey = "launch_button";
                bAddButton = true;
                sThisXMLPath = sPath;
                iButtonIdx = iFound;
                sType = ConfigXML.getConfigStringValueN(
                        thisDoc,
                        sGroupKey, sSectionKey, "app_type", iButtonIdx
                );
            }

            if (iBtnCount >= iMaxButtons) {
                SagedToast.from(ctx)
                        .setText(R.string.too_many_launch_buttons)
                        .setType(0)
                        .setLength(-1)
                        .build()
                        .show();
                break;
            }

            String sImage;
            // the main merge image take priority
            if (!sImageMain.isEmpty()) {
                // The override image belongs to the XML that held the "!" entry, so its base path
                // is taken from the level pushed just before (iMergeLevel - 1).
                sImage = sImageMain;
                // cannot put the same lbsubs icon on different buttons
                sThisXMLPath = mergedXMLPath[iMergeLevel - 1];
            } else {
                sImage = ConfigXML.getConfigStringValueN(
                        bInLibrary ? docLibraryLoaded : thisDoc,
                        sGroupKey, sSectionKey, "app_image", iButtonIdx
                );
            }
            // container menu/p-menu customize button
            // default to container menu's caption when specs blank
            String sCaption = setAddButtonMain(
                    ConfigXML.getConfigStringValueN(
                            bInLibrary ? docLibraryLoaded : thisDoc,
                            sGroupKey, sSectionKey, "app_caption", iButtonIdx
                    ),
                    sCaptionMain
            );
            // The duration comes only from a "!" override. An empty or non-numeric value gives 0,
            // so every button that isn't merged gets 0.
            if (iLBNduration != null) {
                try {
                    iLBNduration[iBtnCount] = Integer.parseInt(sDurationMain);
                } catch (NumberFormatException e) {
                    iLBNduration[iBtnCount] = 0;
                }
            }
            // creating regular submenu buttons
            sLBNdesc[iBtnCount] = setAddButtonMain(
                    ConfigXML.getConfigStringValueN(
                            bInLibrary ? docLibraryLoaded : thisDoc,
                            sGroupKey, sSectionKey, "app_desc", iButtonIdx
                    ),
                    sDescMain
            );
            sLBNmode[iBtnCount] = setAddButtonMain(
                    ConfigXML.getConfigStringValueN(
                            bInLibrary ? docLibraryLoaded : thisDoc,
                            sGroupKey, sSectionKey, "app_mode", iButtonIdx
                    ),
                    sModeMain
            );
            if (sLBNlang != null) {
                sLBNlang[iBtnCount] = setAddButtonMain(
                        ConfigXML.getConfigStringValueN(
                                bInLibrary ? docLibraryLoaded : thisDoc,
                                sGroupKey, sSectionKey, "lang", iButtonIdx
                        ),
                        ""
                );
            }
            if (sLBNsource != null) {
                sLBNsource[iBtnCount] = setAddButtonMain(
                        ConfigXML.getConfigStringValueN(
                                bInLibrary ? docLibraryLoaded : thisDoc,
                                sGroupKey, sSectionKey, "app_source", iButtonIdx
                        ),
                        ""
                );
            }
            // This holds the type after library or merge redirection; sLBNtypeOrignial keeps the
            // raw one.
            sLBNtype[iBtnCount] = sType;
            // Unicode correction is applied to the button's own URL before the override is
            // combined with it, so the override text is not corrected.
            sLBNurl[iBtnCount] = setAddButtonMain(
                    U.correctUnicodes(
                            ConfigXML.getConfigStringValueN(
                                    bInLibrary ? docLibraryLoaded : thisDoc,
                                    sGroupKey, sSectionKey, "app_url", iButtonIdx
                            )
                    ),
                    sUrlMain
            );

            // Restores the level's section key, so a library redirect applies to this button only.
            sSectionKey = sSectKeySaved;

            {

                // Availability filters. A skipped button is not counted, and the slots already
                // written at iBtnCount are overwritten by the next button.
                if (sType.startsWith("LaunchApp") &&
                        !U.isPackageInstalled(ctx, sLBNurl[iBtnCount]))
                    continue;
                else if ((sType.equals("Phone") || sType.equals("Dial A Number")) &&
                        !U.isPhoneIntentAvailable(ctx))
                    continue;
                else if (sType.equals("My Own App")) {
                    // The URL is split as "prefix:package:..." into at most four parts, and fewer
                    // than two parts skip the button. Without its own image the button uses "]",
                    // which getBitmapFromLBNImage turns into the package's launcher icon.
                    String[] arrOfParams = sLBNurl[iBtnCount].split(":", 4);

                    if (arrOfParams.length < 2)
                        continue;
                    String sAppPrefix = arrOfParams[0];
                    String sPackageName = arrOfParams[1];
                    if (!U.isPackageInstalled(ctx, sPackageName))
                        continue;
                    else
                        sImage = (sImage != null && !sImage.isEmpty()) ? sImage : "]";
                }
                else if (!ButtonActivity.getSpecialTypeField(sType, 3).isEmpty()) {
                    // Special types supply defaults from ButtonActivity.getSpecialTypeField: field
                    // 3 is parsed as a string resource id for the caption, so it must be numeric,
                    // and field 1 becomes an asset image through the "[" prefix.
                    if (sCaption.isEmpty())
                        sCaption = ctx.getString(Integer.parseInt(ButtonActivity.getSpecialTypeField(sType, 3)));
                    if (sImage.isEmpty())
                        sImage = "[" + ButtonActivity.getSpecialTypeField(sType, 1);

                } else if (sType.equals("Construct Button")) {
                    // Construct buttons appear only at menu level 0 with PREF_CONSTRUCT_MODE
                    // non-zero, and are numbered by slot; the third slot gets "Button 3".
                    if (MainActivity.iMenuLevel != 0 || SagedPref.Get(ctx).getInt("PREF_CONSTRUCT_MODE", 0) == 0)
                        continue;
                    sImage = "[construct.png";
                    sCaption = String.format("Button %d", iBtnCount + 1);
                }
                else if (sType.equals("Broadcast")) {
                    if (sImage.isEmpty())
                        sImage = "[broadcast.png";
                }
            }

            // Stored as "image@xmlPath", the form that getImageUrl and getBitmapFromLBNImage split
            // at the first "@".
            sLBNimage[iBtnCount] = sImage + "@" + sThisXMLPath;
            sLBNcaption[iBtnCount] = sCaption;
            iBtnCount++;
        }

        return iBtnCount;
    }

    /**
     * Combines a button attribute with an override. An empty override keeps the attribute, "+x"
     * appends x, "-x" puts x in front, and anything else replaces the attribute; for example,
     * "News" with "-Daily " gives "Daily News".
     */
    private static String setAddButtonMain(String sAddButtonAttr, String sMainAttr) {
        if (sMainAttr.isEmpty())
            return sAddButtonAttr;
        if (sMainAttr.startsWith("+"))
            return sAddButtonAttr + sMainAttr.substring(1);
        return (sMainAttr.startsWith("-")) ? sMainAttr.substring(1) + sAddButtonAttr : sMainAttr;
    }

    /**
     * Downloads sXmlUrl plus ".xml" only when the cached file is missing, so a cached copy is
     * reused until purgeAppDirectory deletes it. The cache name is sLocalPathFile with "/" turned
     * into "_", plus iLevel; "sub/extra" at level 1 gives "sub_extra1.xml". Returns null, after a
     * toast, on download failure, on parse failure or when the document has no launch_button
     * entries.
     */
    public static Document loadMergeXML(Context ctx, String sXmlUrl, String sLocalPathFile, int iLevel) {
        // load merged xml file(do include)
        String sFile = sLocalPathFile.replace("/", "_");
        Document thisDoc;
        String sFNX = ctx.getExternalFilesDir(null) + "/" + sFile + String.valueOf(iLevel) + ".xml";
        File xmlFile = new File(sFNX);
        if (!xmlFile.exists())
            if (!U.downloadUrlXmlFile(ctx, sXmlUrl + ".xml", sFNX)) {
            // do not let user at error window
            SagedToast.from(ctx)
                    .setText(sXmlUrl + "--" + ctx.getText(R.string.download_failure))
                    .setType(0)
                    .setLength(-1)
                    .build()
                    .show();
            return null;
        }

        if ((thisDoc = U.loadDOMFile(ctx, sFNX)) != null) {
            // A document without launch_button entries is treated like one that failed to parse.
            if (ConfigXML.getConfigValueLength(thisDoc, "launch_button") == 0)
                thisDoc = null;
        }

        if (thisDoc == null) {
            // do not let user at error window
            SagedToast.from(ctx)
                .setText(ctx.getText(R.string.bad_include_xml))
                .setType(0)
                .setLength(-1)
                .build()
                .show();
        }

        return thisDoc;
    }

    /**
     * Scans contact data rows ordered by display name and stops at the first row whose name
     * contains sName (a case-sensitive substring match) and whose MIME type is one of the two call
     * types. Returns that row's _ID when its kind matches bVideo, or "" otherwise, including when
     * nothing matches.
     */
    public static String getWhatsappContactId(Context ctx, String sName, boolean bVideo) {
        String sCallID = "";

        String[] projection = new String[]{
                ContactsContract.Data._ID,
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data.MIMETYPE
        };

        ContentResolver resolver = ctx.getContentResolver();

        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, projection, null, null, ContactsContract.Data.DISPLAY_NAME);
        while (cursor.moveToNext()) {
            long _id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data._ID));
            String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            if (!displayName.contains(sName))
                continue;
            String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
            if (!mimeType.equals("vnd.android.cursor.item/vnd.com.whatsapp.voip.call")
                    && !mimeType.equals("vnd.android.cursor.item/vnd.com.whatsapp.video.call"))
                continue;
            if (mimeType.equals("vnd.android.cursor.item/vnd.com.whatsapp.voip.call")) {
                if (!bVideo) {
                    sCallID = Long.toString(_id);
                }
            } else if (bVideo) {
                sCallID = Long.toString(_id);
            }
            // The loop stops here for the first row that passes both filters, whichever kind it
            // is, so a voice row ahead of the video row yields "" when video is wanted.
            break;
        }
        cursor.close();

        return sCallID;
    }

    /**
     * Returns the package of the first activity that answers Settings.ACTION_SETTINGS as a
     * default-category match, or "" when none resolves.
     */
    public static String querySettingPkgName(Context ctx)
    {
        //queryIntentActivities//找到系统的中的对应的intent-filter的选项
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        List<ResolveInfo> resolveInfos = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos == null || resolveInfos.size() == 0)
        {
            return "";
        }
        return resolveInfos.get(0).activityInfo.packageName;
    }

    /**
     * Schedules the start email for 60 seconds later and stores the stop details for
     * stopNotificationHandler. An empty address returns at once and leaves any start email already
     * pending still scheduled. A second call within the minute cancels the earlier pending email,
     * so only the latest message is sent.
     */
    public static void emailNotification(final Context ctx, final String sEmail, final String sEMStartSubject, final String sEMStartContent,
                                         String sEMStopSubject, String sEMStopContent) {

        if (sEmail.isEmpty())
            return;

        g_sEmail = sEmail;
        g_sEMStopSubject = sEMStopSubject;
        g_sEMStopContent = sEMStopContent;

        // Removes the previous runnable from the previous handler before both fields are replaced;
        // once they are reassigned, the old callback could no longer be cancelled.
        MainHelper.stopNotificationHandler(ctx, false);
        g_hEmailStart = new Handler();
        g_rEmailStart = new Runnable() {
            @Override
            public void run() {
                // With bNotify false, this only cancels; it never sends the stop email.
                MainHelper.stopNotificationHandler(ctx, false);

                MainHelper.emailHelperNow(ctx, sEmail, sEMStartSubject, sEMStartContent);

                // Marks that a start email went out, which lets a later
                // stopNotificationHandler(ctx, true) send the stop email.
                g_bEmailSent = true;
            }
        };

        MainHelper.stopNotificationHandler(ctx, false);
        // 60000 ms is one minute.
        g_hEmailStart.postDelayed(g_rEmailStart, 60000L);
    }

    /**
     * Builds a plain-text UTF-8 message and hands it to a new SMTP handler, which is started
     * before msg_action is called.
     */
    public static void emailHelperNow(Context ctx, String sEmail, String sEMStartSubject, String sEMStartContent) {
        Message mMessage = new Message();
        mMessage.set_subject(sEMStartSubject);
        mMessage.set_to(sEmail);
        mMessage.set_contents_plain(sEMStartContent);
        mMessage.set_charset_plain("UTF-8");

        EmailHandler emh = new SMTP(ctx);
        emh.start();
        emh.msg_action(0, mMessage, null, false, ctx);
    }

    /**
     * Always cancels a pending start email. With bNotify true and a start email already sent, it
     * sends the stop email using the address, subject and content saved by the last
     * emailNotification, and clears g_bEmailSent so that a repeated call sends nothing.
     */
    public static void stopNotificationHandler(Context ctx, boolean bNotify) {
        if (g_hEmailStart != null)
            g_hEmailStart.removeCallbacks(g_rEmailStart);

        if (bNotify && g_bEmailSent) {
            g_bEmailSent = false;

            Message mMessage = new Message();
            mMessage.set_subject(g_sEMStopSubject);
            mMessage.set_to(g_sEmail);
            mMessage.set_contents_plain(g_sEMStopContent);
            mMessage.set_charset_plain("UTF-8");

            EmailHandler emh = new SMTP(ctx);
            emh.start();
            emh.msg_action(0, mMessage, null, false, ctx);
        }
    }

    /**
     * Looks up the com.whatsapp package. When it is missing, a message box is shown on actThis
     * before false is returned, so callers don't need to report it themselves.
     */
    public static boolean isWhatsAppInstalled(Activity actThis, Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            U.showWBMessageBox(actThis, ctx, ctx.getString(R.string.whatsapp_not_installed));
            return false;
        }

    }
}
