/*
 * Builds a paged menu of local media folders from a download folder or an external SD card, and
 * adds small URL, preference and dialog helpers. loadDOMLocalMediaRoot drives the main path. It
 * maps a "DOWNLOAD!" or "SDCARD!" marked root to a real directory and has scanLocalMediaFiles walk
 * it depth-first, in sorted order, into a shared static folder list. It then looks for a Bible
 * layout, using getBibleType, bible.xml, two signature folder names or a local database, and turns
 * one page of the list into a config XML Document of launch buttons. The folder list, the
 * end-of-list flag and the three Bible paths live on between calls, so later pages resume scanning
 * from the last found folder until clearListOfMediaFolders or an init call resets them.
 * buildMediaPlayer and OnlineOrMediaPrompt offer online, local-menu or local-media choices based
 * on what the same scanners find, and getYtVideoInfo fills a YTVideoItem from a fetched YouTube
 * watch page.
 */
package com.nordafen.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.nordafen.PrefUtils;
import com.nordafen.R;
import com.nordafen.activities.AdminActivity;
import com.nordafen.activities.BibleBCChooserActivity;
import com.nordafen.activities.LoginActivity;
import com.nordafen.activities.MainActivity;
import com.nordafen.activities.WBActivity;
import com.nordafen.activities.helpers.BibleHelper;
import com.nordafen.activities.helpers.FileManagerPermHelper;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.activities.youtube.YTVideoItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class F {

    private static final String TAG = F.class.getSimpleName();

    /**
     * Result codes of getBibleType, also passed to checkBibleChapterCounts to pick which slice of
     * the chapter-count table to compare against.
     */
    private static final int BIBLE_TYPE_NONE = 0;
    private static final int BIBLE_TYPE_OT = 1;
    private static final int BIBLE_TYPE_NT = 2;
    private static final int BIBLE_TYPE_FULL = 3;
    private static final int BIBLE_BOOKS_MAX_EXTRA = 76;
    /**
     * Folders detected as a whole Bible, an OT half or an NT half during an init scan. Empty means
     * not found. scanLocalMediaFiles and the continuation scan skip these paths, so Bible book
     * folders never reappear as ordinary playlists on later pages.
     */
    public static String sPathBible_FULL = "";
    public static String sPathBible_OT = "";
    public static String sPathBible_NT = "";
    /**
     * Comma-separated relative book folder names used when both signature folders are seen. It
     * becomes the text after "BIBLE@" in slot 0, and removeBibleFolders drops every scanned folder
     * whose relative path occurs anywhere in it.
     */
    public static final String HMR_BIBLE_BOOK_FOLDER_LIST = "A001,A002,A003,A004,A005,A006,A007,A008,A009,A010,A011,A012,A013,A014,A015,A016,A017,A018,A019/30 A020/30 A021/30 A022/30 A023/30,A024,A025,A026,A027,A028,A029,A030,A031,A032,A033,A034,A035,A036,A037,A038,A039,A040,A041,A042,A043,B001,B002,B003,B004,B005,B006,B007,B008,B009,B010,B011,B012,B013,B014,B015,B016,B017,B018,B019,B020,B021,B022,B023,B024,B025,B026,B027";

    /**
     * Shared result of the scans. During an init scan, index 0 is a placeholder MediaFolder with a
     * null path, reserved for the Bible entry; it is either filled with a "BIBLE@" path or
     * removed. Null means no scan is cached, which forces a full rescan.
     */
    private static List<MediaFolder> g_ListOfMediaFolders = null;
    /**
     * Set once a page has been built and the list held no more folders than that page could show;
     * needToScanLocalMedia and the cached-page logic rely on it.
     */
    private static boolean g_bEndOfFolderList = false;
    /**
     * The unmapped root as passed in, kept for the caption of media found directly in the root;
     * the mapped form below has its final character dropped.
     */
    public static String g_sInLocalMediaRoot;
    public static String g_sMappedLocalMediaRoot;
    public static final int SCANNING_PROGRESS_STEP = 5;

    /**
     * JSON fragments searched in the watch page HTML. The title marker is formatted with the video
     * id so that only that video's block is matched.
     */
    private static final String sYtHtmlDesc = "\"shortDescription\":\"";
    private static final String sYtHtmlLength = "\"lengthSeconds\":\"";
    private static final String sYtHtmlObjectEnd = "\"";
    private static final String sYtHtmlThumbnailE = "\",\"width\"";
    private static final String sYtHtmlThumbnailS = "{\"thumbnails\":[{\"url\":\"";
    private static final String sYtHtmlTitle = "\"videoId\":\"%s\",\"title\":\"";
    private static final String sYtInfoScrappingUrl = "https://www.youtube.com/watch?v=%s";

    /**
     * Accepts any File whose name ends with one of the G.MEDIA_EXTENSION_LIST entries. It does not
     * check whether the entry is a directory.
     */
    static FileFilter filter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            final String sFileName = file.getName();

            for (String sExt : G.MEDIA_EXTENSION_LIST) {
                if (sFileName.endsWith(sExt)) return true;
            }
            return false;
        }
    };

    /**
     * Reports whether a page needs scanning. An init call or an empty cache always does. Otherwise
     * a page is covered once the end flag is set or the list holds at least (page + 1) * 14
     * entries. For example, page 1 with 30 cached folders gives 28 <= 30, so no scan.
     */
    public static boolean needToScanLocalMedia(int iPageNumber, boolean bInit) {
        if (!bInit && g_ListOfMediaFolders != null) {
            if (g_bEndOfFolderList) return false;
            else if ((iPageNumber + 1) * 14 <= g_ListOfMediaFolders.size()) return false;
        }
        return true;
    }

    /**
     * Copies in 1 KB chunks. FileOutputStream truncates an existing dst, and both streams are
     * closed by try-with-resources even when a read or write throws.
     */
    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Picks the real base directory from the marker in the current menu level's URL. If neither
     * marker is present it returns null, and getBibleChapterFullName then builds paths that start
     * with "null".
     */
    public static String usingLocalMediaPath(Context ctx) {
        if (MainActivity.sLevelPathUrl[MainActivity.iMenuLevel].contains("SDCARD!")) return getExtSdCarPath(ctx);
        else if (MainActivity.sLevelPathUrl[MainActivity.iMenuLevel].contains("DOWNLOAD!")) return getDownloadNordafen();

        return null;
    }

    public static String getDownloadNordafen() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/nordafen";
    }

    /**
     * Returns the first storage path reported by FileItemHelper that differs from the primary
     * external storage path, taken to be the removable card. If none differs it returns "", and
     * callers then scan or map relative to that empty base.
     */
    public static String getExtSdCarPath(Context ctx) {
        String sLocalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        List<String> sDrives = FileItemHelper.getExtSdCardPaths(ctx);
        for (int i = 0; i < sDrives.size(); i++) {
            String sX = sDrives.get(i);
            if (!sX.equals(sLocalPath)) return sX;
        }
        return "";
    }

    /**
     * Only a marker at the very start is honoured; replace removes every occurrence of the marker.
     * For example, "DOWNLOAD!a/b" becomes the download folder + "/a/b". Input with neither marker
     * maps to "".
     */
    public static String mapLocalMediaPath(Context ctx, String sLocalMediaPath) {
        String sMappedFilename = "";

        if (sLocalMediaPath.startsWith("SDCARD!")) sMappedFilename = getExtSdCarPath(ctx) + "/"
                + sLocalMediaPath.replace("SDCARD!", "");
        else if (sLocalMediaPath.startsWith("DOWNLOAD!"))
            sMappedFilename = getDownloadNordafen() + "/" + sLocalMediaPath.replace("DOWNLOAD!", "");

        return sMappedFilename;
    }

    /**
     * Unlike mapLocalMediaPath, the marker may appear anywhere, and only the text after its first
     * occurrence is kept. For example, "x/SDCARD!a" becomes the card path + "/a". SDCARD! is
     * tested before DOWNLOAD!.
     */
    public static String mapLocalFilename(Context ctx, String sFileUrl) {
        int ii, jj;
        String sMappedFilename = "";

        ii = sFileUrl.indexOf("SDCARD!");
        if (ii != -1) {
            sMappedFilename = getExtSdCarPath(ctx) + "/" + sFileUrl.substring(ii + "SDCARD!".length());
        } else {
            jj = sFileUrl.indexOf("DOWNLOAD!");
            if (jj != -1) sMappedFilename = getDownloadNordafen() + "/" + sFileUrl.substring(jj + "DOWNLOAD!".length());
        }

        return sMappedFilename;
    }

    /**
     * Setting the field to null, not just emptying it, makes the next loadDOMLocalMediaRoot call
     * take the full init scan even when bInit is false.
     */
    public static void clearListOfMediaFolders() {
        if (g_ListOfMediaFolders != null) {
            g_ListOfMediaFolders.clear();
        }
        g_ListOfMediaFolders = null;
    }

    /**
     * Returns one page of the folder list as a config Document. An init call, or a call with no
     * cached list, rescans the whole root and runs Bible detection; a later page with too few
     * cached entries extends the list; otherwise the cached list is paged directly. The URL of
     * each paging button is the unmapped root + "@" + the target page number.
     */
    public static Document loadDOMLocalMediaRoot(Context ctx, ProgressDialog pdProgress, String sInLocalMediaRoot, int iPageNumber, boolean bInit) {
        int iMaxFolders = 16;
        int iPreviousButton = (iPageNumber > 0) ? 1 : 0;
        int iNextButton = 1;
        int iMaxMediaFolder = iMaxFolders - iPreviousButton - iNextButton;
        // Page 0 shows up to 15 folders plus a next button. Each later page loses one slot to the
        // previous button and shows 14. So page 1 starts at index 1 + 14 = 15, page 2 at 29.
        // iFolderNeeded is the index just past the slots this page could fill.
        int iFolderStart = (iPageNumber == 0) ? 0 : 1 + iPageNumber * iMaxMediaFolder;
        int iFolderNeeded = iFolderStart + iMaxFolders;
        boolean bAddedNewFolders = false;

        g_sInLocalMediaRoot = sInLocalMediaRoot;
        String sLocalMediaRoot = mapLocalFilename(ctx, sInLocalMediaRoot);
        // The mapped root is expected to end with a separator, which is dropped here. The result
        // is compared against folder paths when captions are built.
        g_sMappedLocalMediaRoot = sLocalMediaRoot.substring(0, sLocalMediaRoot.length() - 1);

        // Continuation: extends the cached list for a later page. Bible detection is not rerun, so
        // the Bible paths found by the init scan stay in force.
        if (!bInit && g_ListOfMediaFolders != null) {
            // Scans only if the list is short of what this page needs. For example, page 1 needs
            // 31 - 1 = 30 entries.
            if (iFolderNeeded - 1 > g_ListOfMediaFolders.size()) {
                String sLMRoot = sLocalMediaRoot.substring(0, sLocalMediaRoot.length() - 1);
                // Together with the line above, this gives the parent of the media root. For
                // "/s/dl/nordafen/" the first line yields "/s/dl/nordafen" and this one "/s/dl".
                // The walk below stops there, after the root itself has been rescanned.
                sLMRoot = sLocalMediaRoot.substring(0, sLMRoot.lastIndexOf("/"));
                String sPath = g_ListOfMediaFolders.get(g_ListOfMediaFolders.size() - 1).sMediaFullPath;

                // Continue scanning from the last found folder, walking up towards the root
                iFolderNeeded = iMaxFolders + 1;
                // Subfolders of the last folder that sort after its first media file may not have
                // been reached when the budget ran out, so they are scanned first.
                File[] lastFiles = new File(sPath).listFiles();
                // A folder is added when scanLocalMediaFiles reaches its first media file, and
                // subfolders that sort before that file were already scanned. Only the later ones
                // are taken here, each with the remaining budget.
                if (lastFiles != null) {
                    Arrays.sort(lastFiles);
                    boolean bPastMedia = false;
                    for (File f : lastFiles) {
                        if (iFolderNeeded <= 0) break;
                        String sSub = f.getPath();
                        if (!f.isDirectory()) {
                            if (f.getName().endsWith(".mp3") || f.getName().endsWith(".mp4")) bPastMedia = true;
                        } else if (bPastMedia && !sSub.equals(sPathBible_FULL) && !sSub.equals(sPathBible_OT) && !sSub.equals(sPathBible_NT)) {
                            iFolderNeeded -= scanLocalMediaFiles(ctx, sSub, null, pdProgress, iFolderNeeded, true);
                        }
                    }
                }
                // Climbs one parent at a time. Passing the child as sDest makes
                // scanLocalMediaFiles skip siblings up to and including that child, so only
                // siblings sorting after it are visited. This resumes the original depth-first
                // order.
                for (; iFolderNeeded > 0; ) {
                    String sDest = sPath;
                    sPath = sPath.substring(0, sPath.lastIndexOf("/"));
                    if (sPath.equals(sLMRoot)) break;
                    iFolderNeeded -= scanLocalMediaFiles(ctx, sPath, sDest, pdProgress, iFolderNeeded, true);
                }

                // Even a continuation that finds nothing counts as adding folders, so the page
                // below sets the end flag from the list's size.
                bAddedNewFolders = true;
            }
        } else {
            boolean bFoundHMRSig1, bFoundHMRSig2;
            String sMediaExt;

            // Full scan: resets every piece of state the Bible detection writes before rebuilding
            // the list.
            bFoundHMRSig1 = false;
            bFoundHMRSig2 = false;
            sPathBible_FULL = "";
            sPathBible_OT = "";
            sPathBible_NT = "";

            if (pdProgress != null) {
                try {
                    pdProgress.setMessage(ctx.getString(R.string.scanning_folder) + " " + sLocalMediaRoot);
                } catch (Exception e) {
                }
            }

            if (g_ListOfMediaFolders != null) g_ListOfMediaFolders.clear();
            g_ListOfMediaFolders = new ArrayList<>();
            // Reserves slot 0 for a possible Bible entry before scanning, so found folders start
            // at index 1.
            g_ListOfMediaFolders.add(new MediaFolder());
            g_bEndOfFolderList = false;

            // The init scan stops after 93 media folders. Later pages resume from the last one
            // through the continuation branch above.
            scanLocalMediaFiles(ctx, sLocalMediaRoot, null, pdProgress, 93, true);
            bAddedNewFolders = true;
            sMediaExt = "mp3";

            // A bible.xml in the root takes priority over folder-structure detection. Its book
            // list becomes the Bible entry, and the listed folders are removed from the ordinary
            // playlists.
            String sBibleXmlBBList = getBibleXmlBookList(ctx, sLocalMediaRoot);
            if (sBibleXmlBBList != null) {
                MediaFolder item;
                item = g_ListOfMediaFolders.get(0);
                item.sMediaFullPath = "BIBLE@" + sBibleXmlBBList;
                item.sMediaExtension = sMediaExt;
                removeBibleFolders(sLocalMediaRoot, sBibleXmlBBList);
            } else {
                int jj;
                // Looks at the parent of each found folder, because a Bible layout is a folder of
                // book subfolders, each holding chapter MP3s. The loop also records whether the
                // two signature folder names occur among the found folder names.
                for (MediaFolder item : g_ListOfMediaFolders) {
                    String sPath = item.sMediaFullPath;
                    if (sPath == null) continue;

                    sMediaExt = item.sMediaExtension;
                    jj = sPath.lastIndexOf("/");
                    String sParentPath = sPath.substring(0, jj);
                    if (!bFoundHMRSig1) bFoundHMRSig1 = matchHMRSignature1(sPath.substring(jj + 1));
                    if (!bFoundHMRSig2) bFoundHMRSig2 = matchHMRSignature2(sPath.substring(jj + 1));

                    // Skips parents already identified, so an OT result is not re-tested while the
                    // loop waits for its NT half.
                    if (sParentPath.equals(sPathBible_FULL) || sParentPath.equals(sPathBible_OT) || sParentPath.equals(sPathBible_NT)) continue;
                    // getBibleType lists the parent's subdirectories and checks each book's
                    // chapter count, so this is the costly step of the loop.
                    final int iBibtleType = getBibleType(sParentPath);

                    if (iBibtleType == BIBLE_TYPE_FULL) {
                        sPathBible_FULL = sParentPath;
                        break;
                    } else if (iBibtleType == BIBLE_TYPE_OT) {
                        sPathBible_OT = sParentPath;
                        if (!sPathBible_NT.isEmpty()) break;
                    } else if (iBibtleType == BIBLE_TYPE_NT) {
                        sPathBible_NT = sParentPath;
                        if (!sPathBible_OT.isEmpty()) break;
                    }

                    // Stops as soon as there is a full Bible or both halves. The signature flags
                    // are only complete for folders examined before the stop.
                    if (sPathBible_FULL.isEmpty() && (sPathBible_OT.isEmpty() || sPathBible_NT.isEmpty())) continue;
                    break;
                }

                // No complete Bible folder. Signature folders win, then a local Bible database,
                // which gets "BIBLE@" with no list. Otherwise the placeholder is dropped and the
                // page holds only playlists.
                if (sPathBible_FULL.isEmpty() && (sPathBible_OT.isEmpty() || sPathBible_NT.isEmpty())) {
                    if (bFoundHMRSig1 && bFoundHMRSig2) {
                        MediaFolder item;
                        item = g_ListOfMediaFolders.get(0);
                        item.sMediaFullPath = "BIBLE@" + HMR_BIBLE_BOOK_FOLDER_LIST;
                        // sMediaExt holds the extension of the last folder the detection loop
                        // examined.
                        item.sMediaExtension = sMediaExt;
                        removeBibleFolders(sLocalMediaRoot, HMR_BIBLE_BOOK_FOLDER_LIST);
                    } else if (isThereLocalBibleDb(ctx, sLocalMediaRoot)) {
                        g_ListOfMediaFolders.get(0).sMediaFullPath = "BIBLE@";
                    } else {
                        g_ListOfMediaFolders.remove(0);
                    }
                } else {
                    MediaFolder item;
                    String sBibleBooksList = "";
                    String sBibleBooksListOT = "";
                    String sBibleBooksListNT = "";

                    // Collects every found folder under the Bible path(s) as a path relative to
                    // the root, each preceded by a comma. For example, root "/r/" and folder
                    // "/r/OT/Gen" add ",OT/Gen".
                    if (!sPathBible_FULL.isEmpty()) {
                        for (MediaFolder item2 : g_ListOfMediaFolders) {
                            item = item2;
                            if (item.sMediaFullPath == null) continue;

                            if (item.sMediaFullPath.contains(sPathBible_FULL)) {
                                sBibleBooksList += "," + item.sMediaFullPath.replace(sLocalMediaRoot, "");
                            }
                        }
                    } else {
                        for (MediaFolder item2 : g_ListOfMediaFolders) {
                            item = item2;
                            if (item.sMediaFullPath == null) continue;

                            if (item.sMediaFullPath.contains(sPathBible_OT)) {
                                sBibleBooksListOT += "," + item.sMediaFullPath.replace(sLocalMediaRoot, "");
                            } else if (item.sMediaFullPath.contains(sPathBible_NT)) {
                                sBibleBooksListNT += "," + item.sMediaFullPath.replace(sLocalMediaRoot, "");
                            }
                        }
                    }
                    if (sPathBible_FULL.isEmpty()) {
                        // OT books come before NT books in the combined list, in scan order within
                        // each half.
                        sBibleBooksList = sBibleBooksListOT + sBibleBooksListNT;
                    }
                    // Removes the book folders so they appear only through the single Bible entry.
                    // The placeholder's null path is skipped, and the trailing "/" keeps the Bible
                    // folder itself from matching.
                    Iterator<MediaFolder> itr = g_ListOfMediaFolders.iterator();
                    while (itr.hasNext()) {
                        item = itr.next();
                        if (item.sMediaFullPath == null) continue;

                        if (!sPathBible_FULL.isEmpty() && item.sMediaFullPath.contains(sPathBible_FULL + "/")) itr.remove();
                        if (!sPathBible_OT.isEmpty() && item.sMediaFullPath.contains(sPathBible_OT + "/")) itr.remove();
                        if (!sPathBible_NT.isEmpty() && item.sMediaFullPath.contains(sPathBible_NT + "/")) itr.remove();
                    }

                    item = g_ListOfMediaFolders.get(0);
                    // Drops the leading comma. For example, ",OT/Gen,OT/Exo" becomes
                    // "OT/Gen,OT/Exo".
                    item.sMediaFullPath = "BIBLE@" + sBibleBooksList.substring(1);
                    item.sMediaExtension = sMediaExt;
                }
            }
        }

        int iFolderCount = g_ListOfMediaFolders.size();
        // Used only when nothing was scanned: a cached page is last when its slots reach past the
        // list's end and the end flag is already set.
        boolean bLastPage = iFolderStart + iMaxFolders - 1 >= iFolderCount && g_bEndOfFolderList;
        int iFoldersOnPage;

        // After a scan the end flag is recomputed from the count. If the list spills past this
        // page, the page is full and more pages follow; otherwise the page takes the rest and
        // paging ends.
        if (bAddedNewFolders) {
            g_bEndOfFolderList = true;
            if (iPageNumber == 0) {
                // Page 0 gets all 16 slots when everything fits, since no next button is then
                // needed. With 17 or more entries it shows 15 and leaves one slot for the next
                // button.
                if (iFolderCount > iMaxFolders) {
                    iFoldersOnPage = iMaxMediaFolder;
                    g_bEndOfFolderList = false;
                } else {
                    iFoldersOnPage = iFolderCount;
                }
            } else {
                if (iFolderCount > iFolderStart + iMaxFolders - 1) {
                    iFoldersOnPage = iMaxMediaFolder;
                    g_bEndOfFolderList = false;
                } else {
                    // For example, page 1 with 25 entries shows indices 15 to 24, that is 10
                    // folders.
                    iFoldersOnPage = iFolderCount - iFolderStart;
                }
            }
            bLastPage = g_bEndOfFolderList;
        } else if (bLastPage) {
            iFoldersOnPage = iFolderCount - iFolderStart;
        } else if (iPageNumber == 0) {
            // Cached page 0 that is not the last shows 15 folders.
            iFoldersOnPage = iMaxFolders - 1;
        } else {
            iFoldersOnPage = iMaxMediaFolder;
        }

        String sNextButtonTag = "";
        String sPrevoiusButtonTag = "";
        String sTagFmt = "<launch_button>\n<app_type>%s</app_type>\n<app_caption>%s</app_caption>\n<app_image>%s</app_image>\n<app_url>%s</app_url>\n</launch_button>\n";

        // The next button carries the page number + 1, and the previous button the page number -
        // 1, appended after "@" to the unmapped root.
        if (!bLastPage) sNextButtonTag = String.format(sTagFmt,
                "Menu Paging", ctx.getString(R.string.next_page),
                "[nextpage.png", sInLocalMediaRoot + "@" + String.valueOf(iPageNumber + 1));
        if (iPageNumber > 0) sPrevoiusButtonTag = String.format(sTagFmt,
                "Menu Paging", ctx.getString(R.string.previous_page),
                "[previouspage.png", sInLocalMediaRoot + "@" + String.valueOf(iPageNumber - 1));

        String[] sType = new String[iFoldersOnPage];
        String[] sCaption = new String[iFoldersOnPage];
        String[] sImage = new String[iFoldersOnPage];
        String[] sUrl = new String[iFoldersOnPage];
        String sMediaFullPath, sMediaItemName;

        for (int ii = 0; ii < iFoldersOnPage; ii++) {
            sType[ii] = "Media Playlist";
            MediaFolder item = g_ListOfMediaFolders.get(iFolderStart + ii);
            sMediaFullPath = item.sMediaFullPath;

            // The Bible entry encodes its book list after "/%BookChapterFileIndex=". A bare
            // "BIBLE@", the database case, gets an empty URL.
            if (sMediaFullPath.startsWith("BIBLE@")) {
                sType[ii] = "Bible MP3";
                sCaption[ii] = ctx.getString(R.string.audio_bible);
                sImage[ii] = "[bible.png";
                if (sMediaFullPath.equals("BIBLE@")) sUrl[ii] = "";
                else sUrl[ii] = "/%BookChapterFileIndex=" + sMediaFullPath.replace("BIBLE@", "");
            } else {
                int kk = sMediaFullPath.lastIndexOf("/");
                // Media found directly in the root is shown with the unmapped root string as its
                // caption.
                if (sMediaFullPath.equals(g_sMappedLocalMediaRoot)) {
                    sMediaItemName = "";
                    sMediaFullPath = "";
                }
                else sMediaItemName = sMediaFullPath.substring(kk + 1);

                if (sMediaItemName.isEmpty()) sMediaItemName = g_sInLocalMediaRoot;
                sCaption[ii] = sMediaItemName;
                // Cycles through five image variants per media type. For example, asset "audio" at
                // slot 7 gives "[audio2.png".
                sImage[ii] = ("[" + getAssetPng(item.sMediaExtension)) + ii % 5 + ".png";
                sUrl[ii] = sMediaFullPath.replace(sLocalMediaRoot, "") + "/*." + item.sMediaExtension;
            }
        }

        // The previous button goes before the generated items and the next button after them, so
        // they render at the ends of the page.
        String sXmlText = sPrevoiusButtonTag + U.getXmlFileText(
                true,
                false,
                false,
                iFoldersOnPage,
                sType,
                sCaption,
                null,
                sImage,
                sUrl,
                null,
                null, null
        ) + sNextButtonTag;

        String sXmlFile = "<config>\n" + sXmlText + "</config>\n";

        return ConfigXML.loadXMLFromString(sXmlFile);
    }

    /**
     * Language setting 2 selects the KJV database name, and any other value the CUV one. An
     * installed database counts only if it is at least DATABASE_BIBLE_SIZE_MIN bytes; otherwise
     * the media root is searched recursively for a file of that name.
     */
    public static boolean isThereLocalBibleDb(Context ctx, String sLocalMediaRoot) {
        SharedPreferences prfs = SagedPref.Get(ctx);
        boolean bUseEng = prfs.getInt("CONFIG_LANGUAGE", 0) == 2;
        String sDbName = bUseEng ? "biblekjv.db" : "biblecuv.db";
        File fileDb = ctx.getDatabasePath(sDbName);

        if (fileDb.exists() && fileDb.length() >= SqlLiteDbHelper.DATABASE_BIBLE_SIZE_MIN) return true;
        else return findLocalBibleDb(ctx, sLocalMediaRoot, sDbName) != null;
    }

    public static boolean matchHMRSignature1(String sPath) {
        return sPath.equals(G.BIBLE_PLAYER_HMR_SIGNATURE1);
    }

    public static boolean matchHMRSignature2(String sPath) {
        return sPath.equals(G.BIBLE_PLAYER_HMR_SIGNATURE2);
    }

    /**
     * Matches by plain substring: any folder whose root-relative path occurs anywhere in the list
     * text is removed. The Bible entry built from this same list is kept, and a folder whose
     * relative path is empty, the root itself, is never removed.
     */
    public static void removeBibleFolders(String sLocalMediaRoot, String sListOfFolders) {
        String sThisPath, sJustPathName;
        Iterator<MediaFolder> itr = g_ListOfMediaFolders.iterator();
        while (itr.hasNext()) {
            MediaFolder item = itr.next();
            sThisPath = item.sMediaFullPath;

            if (sThisPath.equals("BIBLE@" + sListOfFolders)) continue;
            sJustPathName = sThisPath.replace(sLocalMediaRoot, "");
            if (!sJustPathName.isEmpty() && sListOfFolders.contains(sJustPathName)) {
                itr.remove();
                Log.d(TAG, "removeBibleFolders: " + sJustPathName);
            }
        }
    }

    /**
     * MEDIA_EXTENSION_LIST and MEDIA_EXTENSION_ASSETS are read as parallel arrays. An unknown
     * extension falls back to the "audio" asset.
     */
    private static String getAssetPng(String sExt) {
        for (int ii = 0; ii < G.MEDIA_EXTENSION_LIST.length; ii++) {
            if (G.MEDIA_EXTENSION_LIST[ii].equals(sExt)) {
                return G.MEDIA_EXTENSION_ASSETS[ii];
            }
        }

        return "audio";
    }

    /**
     * Classifies a folder purely by how many subdirectories it has, then confirms with per-book
     * chapter counts. A count that matches none of the three totals returns BIBLE_TYPE_NONE
     * without further checks.
     */
    private static int getBibleType(String sPath) {
        int iBibleType = BIBLE_TYPE_NONE;
        int iFileCount;
        File file = new File(sPath);
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return (file.isDirectory());
            }
        });

        iFileCount = files.length;
        if (iFileCount == BibleBCChooserActivity.BIBLE_BOOKS_MAX) {
            if (checkBibleChapterCounts(file, BIBLE_TYPE_FULL)) iBibleType = BIBLE_TYPE_FULL;
        } else if (iFileCount == BibleBCChooserActivity.BIBLE_BOOKS_OT) {
            if (checkBibleChapterCounts(file, BIBLE_TYPE_OT)) iBibleType = BIBLE_TYPE_OT;
        } else if (iFileCount == BibleBCChooserActivity.BIBLE_BOOKS_NT) {
            if (checkBibleChapterCounts(file, BIBLE_TYPE_NT)) iBibleType = BIBLE_TYPE_NT;
        }

        return iBibleType;
    }

    /**
     * Books are matched by sorted folder order, not by name. The first book folder is compared
     * with table entry 0, or with entry 39 for an NT folder.
     */
    private static boolean checkBibleChapterCounts(File fileBibleFolder, int iBibleType) {
        File[] chapters;
        int nn = 0;
        final int iAdjust = iBibleType == BIBLE_TYPE_NT ? 39 : 0;
        File[] files = fileBibleFolder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return (file.isDirectory());
            }
        });

        if (files == null) return false;
        // Sorting fixes the book order, so the folder names must sort in canonical book order for
        // the counts to line up.
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                File fileChapters = new File(f.getPath());
                chapters = fileChapters.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        // Hidden files and anything that is not an .mp3 are excluded from the
                        // chapter count.
                        return !file.getName().startsWith(".") && file.getName().endsWith(".mp3");
                    }
                });

                // Any mismatch rejects the whole folder. Every book must have exactly the expected
                // number of chapter files.
                if (BibleHelper.sBibleChapterCounts[nn + iAdjust] != chapters.length) return false;
            }
            nn++;
        }

        return true;
    }

    /**
     * An existence test: budget -1 makes the scan stop at the first media folder, and bSavePath
     * false leaves the shared list untouched.
     */
    public static boolean isThereLocalMediaFiles(Context ctx, String sLocalMediaRoot) {
        if (sLocalMediaRoot != null && !sLocalMediaRoot.isEmpty()) {
            return scanLocalMediaFiles(ctx, sLocalMediaRoot, null, null, -1, false) > 0;
        } else {
            return false;
        }
    }

    // iItemNeeded == -1 then single item
    private static int scanLocalMediaFiles(Context ctx, String path, String sDest, ProgressDialog pdProgress, int iItemNeeded, boolean bSavePath) {
        // Depth-first walk in sorted pathname order that returns how many media folders it found.
        // It appends them to the shared list when bSavePath is set. A folder holding any .mp3 or
        // .mp4 counts once, at the position of its first such file in sort order.
        String sThisPath, sFN;
        int ii = 0, iFolderCount, jj;
        boolean bDestFound;
        boolean bFound = false;

        // With a null sDest everything is scanned; otherwise entries are skipped until the sibling
        // directory equal to sDest has been passed.
        if (sDest == null) bDestFound = true;
        else bDestFound = false;

        File file = new File(path);
        File[] files = file.listFiles();
        // An unreadable or missing directory yields 0 rather than an error.
        if (files == null) return 0;
        Arrays.sort(files);

        for (File f : files) {
            if (f.isDirectory()) {
                try {
                    sThisPath = f.getPath();
                    // Known Bible folders are never descended into, so their books stay out of the
                    // playlist list.
                    if (sThisPath.equals(sPathBible_FULL) || sThisPath.equals(sPathBible_OT) || sThisPath.equals(sPathBible_NT)) continue;

                    // The destination folder itself was already scanned on an earlier call, so it
                    // is skipped, and clearing sDest keeps it from being matched deeper down.
                    if (sThisPath.equals(sDest)) {
                        bDestFound = true;
                        sDest = null;
                    } else if (bDestFound) {
                        // The child gets only the remaining budget. For example, with 16 needed
                        // and 10 found so far, it may add at most 6.
                        iFolderCount = scanLocalMediaFiles(ctx, sThisPath, sDest, pdProgress, iItemNeeded - ii, bSavePath);
                        if (iFolderCount != 0) {
                            // For the existence check any hit ends the walk at once.
                            if (iItemNeeded == -1) {
                                ii += iFolderCount;
                                break;
                            }
                            ii += iFolderCount;
                            if (ii >= iItemNeeded) break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (bDestFound && !bFound) {
                sFN = f.getName();
                jj = sFN.endsWith(".mp3") ? 1 : 0;
                if (jj == 0) jj = sFN.endsWith(".mp4") ? 1 : 0;
                if (jj != 0) {
                    if (bSavePath && g_ListOfMediaFolders != null) {
                        MediaFolder item = new MediaFolder();
                        item.sMediaFullPath = path;
                        // Takes the last three characters, so the stored extension is "mp3" or
                        // "mp4".
                        item.sMediaExtension = sFN.substring(sFN.length() - 3);
                        g_ListOfMediaFolders.add(item);
                        Log.d(TAG, "scanLocalMediaFiles: " + path);
                    }
                    bFound = true;
                    if (iItemNeeded == -1) {
                        ii = 1;
                        break;
                    }
                    ii++;

                    // Clamps the count to the budget so callers subtracting it never go below
                    // zero.
                    if (ii >= iItemNeeded) {
                        ii = iItemNeeded;
                        break;
                    }

                    // Progress text is best effort: the catch also absorbs a null dialog, as
                    // passed by callers that do not show progress.
                    try {
                        pdProgress.setMessage(ctx.getString(R.string.found_folder) + " " + path.substring(path.lastIndexOf("/") + 1));
                    } catch (Exception e) {
                    }
                }
            }
        }

        return ii;
    }

    /**
     * Recursive search that returns the directory containing sDbName, not the file path.
     * Subdirectories are searched in listFiles order before later files of the same folder, and
     * null means not found.
     */
    public static String findLocalBibleDb(Context ctx, String path, String sDbName) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) return null;

        String sRes;
        for (File f : files) {
            if (f.isDirectory() && f.exists()) {
                sRes = findLocalBibleDb(ctx, f.getPath(), sDbName);
                if (sRes != null) return sRes;
            } else if (f.getName().equals(sDbName)) {
                return path;
            }
        }
        return null;
    }

    /**
     * Finds the file for chapter iFileIndex + 1 in a book folder and returns it as "/folder/file".
     * The first file, in sorted order, whose name carries the chapter number as a whole number at
     * its end (before ".mp3") or at its start wins. If none does, the file at sorted position
     * iFileIndex is returned, or null if there are fewer files.
     */
    public static String getBibleChapterFullName(Context ctx, int iFileIndex, int iBookIndex, String[] sBooklistNames) {
        int iChapterNum = iFileIndex + 1;
        String sFolder = sBooklistNames[iBookIndex];
        String sMapped = usingLocalMediaPath(ctx);
        String sFolderOut = "/" + sFolder + "/";
        sFolder = sMapped + "/" + sFolder + "/";
        File file = new File(sFolder);
        File[] files = file.listFiles();
        if (files == null) return null;
        Arrays.sort(files);

        String fN, fNPadded, sMatchSuffix, sMatchPrefix1, sMatchPrefix2, sMatchPrefix3, sFileAtIndex = null;
        char c1, c2;

        // Three prefix forms let names padded to two or three digits match. For example, chapter 5
        // accepts names beginning "5", "05" or "005".
        sMatchSuffix = iChapterNum + ".mp3";
        sMatchPrefix1 = "" + iChapterNum;
        sMatchPrefix2 = "0" + iChapterNum;
        sMatchPrefix3 = "00" + iChapterNum;

        int iPrevIndex, kk = 0;
        for (File f : files) {
            fN = f.getName();
            // Two leading zeros keep the charAt look-backs below in range even for short names
            // such as "5.mp3".
            fNPadded = "00" + fN;

            if (fNPadded.endsWith(sMatchSuffix)) {
                // Steps back past the chapter digits and ".mp3" to the character before the
                // number. For chapter 5 in "Gen_5.mp3" that character is '_'.
                iPrevIndex = fNPadded.length() - (iChapterNum < 10 ? 6 : (iChapterNum < 100 ? 7 : 8));
                c1 = fNPadded.charAt(iPrevIndex);
                // A '0' before the number is accepted when the character before it is another '0'
                // or a non-digit. For chapter 5, "Gen_05.mp3" matches but "Gen_105.mp3" does not.
                if (c1 == '0') {
                    c2 = fNPadded.charAt(iPrevIndex - 1);
                    if (c2 == '0') return sFolderOut + fN;
                    if (c2 >= '0' && c2 <= '9') ;
                    else return sFolderOut + fN;
                }
                // Any other digit before the number means a larger number. For example,
                // "Gen_15.mp3" is rejected for chapter 5.
                if (c1 >= '0' && c1 <= '9') ;
                else return sFolderOut + fN;
            } else if (fN.startsWith(sMatchPrefix3)) {
                return sFolderOut + fN;
            } else if (fN.startsWith(sMatchPrefix2)) {
                // Reads the character just after "0N". For chapter 5 in "05 Gen.mp3" this is the
                // space, so it matches, while "051.mp3" is rejected.
                c1 = fN.charAt(iChapterNum < 10 ? 2 : (iChapterNum >= 100 ? 4 : 3));
                if (c1 >= '0' && c1 <= '9') ;
                else return sFolderOut + fN;
            } else if (fN.startsWith(sMatchPrefix1)) {
                // Same test after an unpadded prefix. For chapter 12, "12a.mp3" matches but
                // "123.mp3" does not.
                c1 = fN.charAt(iChapterNum < 10 ? 1 : (iChapterNum >= 100 ? 3 : 2));
                if (c1 >= '0' && c1 <= '9') ;
                else return sFolderOut + fN;
            }

            // kk counts every file examined without a match. Any match returns at once, so the
            // fallback is simply the file at sorted position iFileIndex.
            if (kk++ == iFileIndex) sFileAtIndex = sFolderOut + fN;
        }

        return sFileAtIndex;
    }

    /**
     * sPath must end with a separator, since "bible.xml" is appended directly. The result is the
     * "folder" values of the first 66 "book" entries, joined with a comma after each one, trailing
     * comma included.
     */
    public static String getBibleXmlBookList(Context ctx, String sPath) {
        String sFolder, sRes;
        String sBibleXml = sPath + "bible.xml";

        File f = new File(sBibleXml);
        if (!f.exists()) return null;

        Document thisDoc = U.loadDOMFile(ctx, sBibleXml);
        if (thisDoc == null) return null;
        sRes = "";

        for (int ii = 0; ii < 66; ii++) {
            sFolder = ConfigXML.getConfigStringValueN(thisDoc, null, "book", "folder", ii);
            sRes += sFolder + ",";
        }

        return sRes;
    }

    /**
     * Looks only at the top level of sPath for a regular file ending in ".xml" other than
     * "bible.xml". Failures are logged and treated as no file.
     */
    public static boolean IsThereXmlFile(String sPath) {
        if (sPath != null && !sPath.isEmpty()) {
            try {
                String sMatchExt = ".xml";
                File folder = new File(sPath);
                File[] listOfFiles = folder.listFiles();
                if (listOfFiles == null) return false;

                for (File file : listOfFiles) {
                    if (file.isFile()) {
                        if (!file.getName().equals("bible.xml")) {
                            if (file.getName().endsWith(sMatchExt)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Tag", e.toString());
            }
        }

        return false;
    }

    /**
     * Fetches the watch page and cuts the fields out of its embedded JSON by marker strings. The
     * placeholders set first stay only if the connection setup fails, because an IOException then
     * propagates out of the method before any of them is overwritten.
     */
    public static YTVideoItem getYtVideoInfo(Context ctx, int iId, String sYtVideoId) throws IOException {
        final String url = String.format(sYtInfoScrappingUrl, sYtVideoId);
        String sRes, sTitleSection;
        YTVideoItem ytvItem = new YTVideoItem();

        ytvItem.setVidIdx(iId);
        ytvItem.setId(sYtVideoId);
        ytvItem.setTitle(ctx.getString(R.string.unknown));
        ytvItem.setLength("");
        ytvItem.setDescription(ctx.getString(R.string.unknown));
        ytvItem.setThumbnailURL("");

        URL youtubeUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) youtubeUrl.openConnection();
        connection.setRequestMethod("GET");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so the markers are searched in one joined string.
                response.append(line);
            }

            sRes = response.toString();
            // The title marker includes this video's id, so the later fields are cut only from the
            // text tied to that marker. This avoids picking up entries for other videos on the
            // page.
            sTitleSection = U.extractSubstringBetweenSeparators(sRes, String.format(sYtHtmlTitle, sYtVideoId), "");
            ytvItem.setTitle(U.extractSubstringBetweenSeparators(sTitleSection, "", sYtHtmlObjectEnd));
            ytvItem.setLengthWithNumberString(U.extractSubstringBetweenSeparators(sTitleSection, sYtHtmlLength, sYtHtmlObjectEnd));
            ytvItem.setDescription(U.extractSubstringBetweenSeparators(sTitleSection, sYtHtmlDesc, sYtHtmlObjectEnd));
            ytvItem.setThumbnailURL(U.extractSubstringBetweenSeparators(sTitleSection, sYtHtmlThumbnailS, sYtHtmlThumbnailE));
        }

        return ytvItem;
    }

    /**
     * Pairs a scanned folder path with the extension of its first media file. The Bible entry
     * stores "BIBLE@" plus a book list in sMediaFullPath, and the init placeholder has a null
     * path.
     */
    public static class MediaFolder {
        public String sMediaFullPath;
        public String sMediaExtension;
    }

    /**
     * When the storage check passes, the choices are built at once with local options allowed.
     * Otherwise the helper's two callbacks build them, with local options allowed or not depending
     * on whether permission ends up granted.
     */
    public static void buildMediaPlayer(final Activity actThis, final Context ctx, String sTitle, boolean bOnlineOption, boolean bExitApp, boolean bStartingUp) {
        final FileManagerPermHelper fileManagerPermHelper = new FileManagerPermHelper(actThis, ctx){
            @Override
            protected void onPermissionGranted() {
                buildMediaPlayerChoices(actThis, ctx, sTitle, bOnlineOption, bExitApp, bStartingUp, true);
            }

            @Override
            protected void onPermissionNotGranted() {
                buildMediaPlayerChoices(actThis, ctx, sTitle, bOnlineOption, bExitApp, bStartingUp, false);
            }
        };

        if (fileManagerPermHelper.checkManageStoragePermission()) {
            buildMediaPlayerChoices(actThis, ctx, sTitle, bOnlineOption, bExitApp, bStartingUp, true);
        }
    }

    /**
     * The choice indices are copied into final locals so the click listener can compare against
     * them. An option that was not offered keeps -1, which no list position can equal.
     */
    public static void buildMediaPlayerChoices(final Activity actThis, final Context ctx, String sTitle, boolean bOnlineOption, boolean bExitApp, boolean bStartingUp, boolean bLocalAllowed) {
        OnlineOrMediaPrompt oomPrompt = new OnlineOrMediaPrompt(bLocalAllowed);

        oomPrompt.setUpPlayerModeChoices(ctx, bOnlineOption, bExitApp);
        final int iFinalChoiceOnlineApp = oomPrompt.iChoiceOnlineApp;
        final int iFinalChoiceDownloadMainMenu = oomPrompt.iChoiceDownloadMainMenu;
        final int iFinalChoiceSDCardMainMenu = oomPrompt.iChoiceSDCardMainMenu;
        final int iFinalChoicePlayDownload = oomPrompt.iChoicePlayDownload;
        final int iFinalChoicePlaySDCard = oomPrompt.iChoicePlaySDCard;
        final int iFinalChoiceSuspendHijack = oomPrompt.iChoiceSuspendHijack;
        final int iFinalChoiceCancel = oomPrompt.iChoiceCancel;

        // The cancel or exit entry is always added, so one entry or fewer means no other option
        // exists, and an informational dialog is shown instead.
        if (oomPrompt.arrFinalChoices.length <= 1) {
            new AlertDialog.Builder(actThis, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen)
                    .setTitle(ctx.getText(R.string.no_local_media))
                    .setMessage(bExitApp? ctx.getText(R.string.exiting) + "!" : "")
                    .setPositiveButton(ctx.getText(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            if (bExitApp) U.exitApp(actThis, ctx);
                        }
                    })
                    .create().show();
        } else {
            new AlertDialog.Builder(actThis, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen)
                    .setTitle(sTitle + (bExitApp? "\n" + ctx.getText(R.string.use_local_media) : ""))
                    .setSingleChoiceItems(oomPrompt.arrFinalChoices, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    if (whichButton == iFinalChoiceOnlineApp) {
                                        // Switching to online mode first clears the saved local
                                        // menu and the stored media path, domain and XML names,
                                        // then restarts login.
                                        MainHelper.clearPrefMainMenu(ctx);
                                        SagedPref.PutString(ctx, "PREF_LOCAL_MEDIA_PLAYER_PATH", "");
                                        SagedPref.PutString(ctx, "CONFIG_DOMAIN_NAME", "");
                                        SagedPref.PutString(ctx, "CONFIG_XML_NAME", "");
                                        LoginActivity.startLoginActivity(actThis, ctx, false, false, false);
                                    } else if (whichButton == iFinalChoiceDownloadMainMenu) {
                                        AdminActivity.showLocalMainmenuList(actThis, ctx, 1);
                                    } else if (whichButton == iFinalChoiceSDCardMainMenu) {
                                        AdminActivity.showLocalMainmenuList(actThis, ctx, 2);
                                    } else if (whichButton == iFinalChoicePlayDownload) {
                                        // The marker string chosen here becomes the local media
                                        // root that loadDOMLocalMediaRoot later maps.
                                        LoginActivity.restartWithLocalMediaRoot(actThis, ctx, "DOWNLOAD!", bStartingUp);
                                    } else if (whichButton == iFinalChoicePlaySDCard) {
                                        LoginActivity.restartWithLocalMediaRoot(actThis, ctx, "SDCARD!", bStartingUp);
                                    } else if (whichButton == iFinalChoiceSuspendHijack) {
                                        PrefUtils.setHijackModeActive(false, ctx);
                                        SagedPref.PutInt(ctx, "CONFIG_LOCKDOWN_MODE", 0);
                                    } else {
                                        // Reached by the cancel or exit entry, which matches none
                                        // of the indices tested above.
                                        U.exitApp(actThis, ctx);
                                    }
                                }
                            }
                    )
                    .create().show();
        }
    }

    /**
     * Returns only the host part of a full URL. Input without a valid protocol, such as
     * "folder/menu.xml", is returned unchanged.
     */
    public static String getDomainName(String sInUrl){
        try {
            URL url = new URL(sInUrl);
            return url.getHost();
        } catch (MalformedURLException e) {
            return sInUrl;
        }
    }

    /**
     * Builds the list of choice labels in a fixed order and records the list position of each
     * offered option. Each setUp method rebuilds arrFinalChoices and reassigns the indices it
     * handles.
     */
    public static class OnlineOrMediaPrompt {
        /**
         * Scratch buffer with room for ten labels; each setUp method adds at most seven.
         */
        private String[] arrChoices = new String[10];
        public String[] arrFinalChoices;
        /**
         * -1 marks an option that was not offered.
         */
        public int iChoiceOnlineApp = -1;
        public int iChoiceDownloadMainMenu = -1;
        public int iChoiceSDCardMainMenu = -1;
        public int iChoicePlayDownload = -1;
        public int iChoicePlaySDCard = -1;
        public int iChoiceSuspendHijack = -1;
        public int iChoiceSystemSubmenu = -1;
        public int iChoiceChurchSubmenu = -1;
        public int iChoiceCancel;
        private boolean bLocalAllowed;

        public OnlineOrMediaPrompt(boolean bLocalAllowed) {
            this.bLocalAllowed = bLocalAllowed;
        }

        /**
         * Each local option is offered only when bLocalAllowed is set and a scan finds XML menus
         * or media in that location. Each check runs a fresh directory scan.
         */
        public void setUpPlayerModeChoices(Context ctx, boolean bOnlineOption, boolean bExitApp) {
            int kk = 0;
            String sCancelOrExit = (String) ctx.getText(bExitApp ? R.string.exiting : R.string.cancel);

            if (bOnlineOption) {
                arrChoices[kk] = (String) ctx.getText(R.string.use_as_online_app);
                iChoiceOnlineApp = kk++;
            }
            if (bLocalAllowed && F.IsThereXmlFile(F.getDownloadNordafen())) {
                arrChoices[kk] = (String) ctx.getText(R.string.select_main_menu_from_download);
                iChoiceDownloadMainMenu = kk++;
            }
            if (bLocalAllowed && F.IsThereXmlFile(F.getExtSdCarPath(ctx))) {
                arrChoices[kk] = (String) ctx.getText(R.string.select_main_menu_from_sdcard);
                iChoiceSDCardMainMenu = kk++;
            }
            if (bLocalAllowed && F.isThereLocalMediaFiles(ctx, F.getDownloadNordafen())) {
                arrChoices[kk] = (String) ctx.getText(R.string.play_download_media);
                iChoicePlayDownload = kk++;
            }
            if (bLocalAllowed && F.isThereLocalMediaFiles(ctx, F.getExtSdCarPath(ctx))) {
                arrChoices[kk] = (String) ctx.getText(R.string.play_sdcard_media);
                iChoicePlaySDCard = kk++;
            }
            // The suspend option appears when lockdown mode is 2 or hijack mode is active.
            int iLockdownMode = SagedPref.Get(ctx).getInt("CONFIG_LOCKDOWN_MODE", 0);
            if (iLockdownMode == 2 || PrefUtils.isHijackModeActive(ctx)) {
                arrChoices[kk] = (String) ctx.getText(R.string.suspend_home_button_hijack_mode);
                iChoiceSuspendHijack = kk++;
            }
            // The last entry is always cancel or exit, so iChoiceCancel is always the final index.
            arrChoices[kk] = sCancelOrExit; // cancel
            iChoiceCancel = kk++;

            // Trims the buffer to the kk labels actually added.
            arrFinalChoices = new String[kk];
            for (int ii = 0; ii < kk; ii++) {
                arrFinalChoices[ii] = arrChoices[ii];
            }
        }

        /**
         * Submenu variant: the system and church options always come first at indices 0 and 1, the
         * local options need no permission flag, and the last entry is always a plain cancel.
         */
        public void setUpSubmenuChoices(Context ctx) {
            int kk = 0;
            String sCancel = (String) ctx.getText(R.string.cancel);

            arrChoices[kk] = (String) ctx.getText(R.string.use_system_submenu);
            iChoiceSystemSubmenu = kk++;
            arrChoices[kk] = (String) ctx.getText(R.string.use_church_submenu);
            iChoiceChurchSubmenu = kk++;
            if (F.IsThereXmlFile(F.getDownloadNordafen())) {
                arrChoices[kk] = (String) ctx.getText(R.string.use_download_nordafen_submenus);
                iChoiceDownloadMainMenu = kk++;
            }
            if (F.IsThereXmlFile(F.getExtSdCarPath(ctx))) {
                arrChoices[kk] = (String) ctx.getText(R.string.use_sd_card_submenus);
                iChoiceSDCardMainMenu = kk++;
            }
            if (F.isThereLocalMediaFiles(ctx, F.getDownloadNordafen())) {
                arrChoices[kk] = (String) ctx.getText(R.string.play_download_media);
                iChoicePlayDownload = kk++;
            }
            if (F.isThereLocalMediaFiles(ctx, F.getExtSdCarPath(ctx))) {
                arrChoices[kk] = (String) ctx.getText(R.string.play_sdcard_media);
                iChoicePlaySDCard = kk++;
            }
            arrChoices[kk] = sCancel;
            iChoiceCancel = kk++;

            arrFinalChoices = new String[kk];
            for (int ii = 0; ii < kk; ii++) {
                arrFinalChoices[ii] = arrChoices[ii];
            }
        }
    }

    public static String mapGoogleAlbumUrl(String sUrl) {
        if (sUrl == null || sUrl.isEmpty()) return sUrl;
        if (!sUrl.startsWith("/")) {
            sUrl = sUrl.replace("@GP", "https://");
            if (!sUrl.startsWith("http")) sUrl = "https://photos.app.goo.gl/" + sUrl;
        }
        return sUrl;
    }

    /**
     * Turns a missing extra into "" so callers never receive null.
     */
    public static String WbGetStringExtra(WBActivity actThis, String sExtName) {
        String sRes = actThis.getIntent().getStringExtra(sExtName);
        if (sRes == null) sRes = "";
        return sRes;
    }

    /**
     * Replaces every character that is not an ASCII letter, digit or space with "_". For example,
     * "Café-1" becomes "Caf__1".
     */
    public static String sanitizeString(String name) {
        return name.replaceAll("[^a-zA-Z0-9 ]", "_");
    }

}
