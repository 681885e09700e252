package com.nordafen.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;
import com.nordafen.R;
import com.nordafen.activities.helpers.BibleHelper;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.activities.helpers.SlideshowSpecs;
import com.nordafen.activities.helpers.V2rHelper;
import com.nordafen.activities.webview.VideoWebViewActivity;
import com.nordafen.activities.webview.WebViewActivity;
import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.activities.youtube.YTPlayerActivity;
import com.nordafen.activities.youtube.YTPlaylistActivity;
import com.nordafen.activities.youtube.YoutubeSearchActivity;
import com.nordafen.activities.youtube.YoutubeSubscriptionActivity;
import com.nordafen.tts.TtsMainActivity;
import com.nordafen.utils.ConfigXML;
import com.nordafen.utils.D;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPerf;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.w3c.dom.Document;

// Static menu and station state, and the handler that dispatches a selected button type to its action.
public class MainActivity extends WBActivity {
  public static int iMenuLevel;
  public static int iSeriesMode;
  public static int iMinutesRemain;
  public static int iSegmentHourTime;

  public static boolean bIsBroadcast;

  private Document docLibrary                                   = null;

  public static int iSTATIONLBNcount;
  public static int iSTATIONLBNindex;
  /**
   * Station list of up to 72 entries, filled by MainHelper.makeLBN. Only the first
   * iSTATIONLBNcount entries are valid.
   */
  public static int[] iSTATIONLBNduration                       = new int[72];
  public static String[] sSTATIONLBNtype                        = new String[72];
  public static String[] sSTATIONLBNcaption                     = new String[72];
  public static String[] sSTATIONLBNmode                        = new String[72];
  public static String[] sSTATIONLBNimage                       = new String[72];
  public static String[] sSTATIONLBNurl                         = new String[72];
  public static String[] sSTATIONLBNdesc                        = new String[72];

  public static String[] sTRANSITIONMUSICtype                   = new String[1];

  private Context ctx;

  private int iSelectedIndex;
  private String sSelectedType;
  private String sSelectedCaption;
  private String sSelectedMode;
  private String sSelectedImage;
  private String sSelectedDesc;
  private String sSelectedUrl;

  private String sBibleMediaUrl;
  private long lDuration;

  private String sDialPhoneNumber;
  private String sContactsListTitle;
  private String sContactsListQuery;
  private int iiShowContact;
  private String sConfig_URL_Path;

  String sProgramFormHeader;
  String sProgramFormFooter;
  String sProgramItem;

  /**
   * One slot per menu level, 0 to 6, indexed by iMenuLevel.
   */
  public static int[] iMainMenuButtons                          = new int[7];
  public static String[] sLevelPathUrl                          = new String[7];
  public static String[] sLevelFileUrl                          = new String[7];
  public static String[] sLevelLocalFN                          = new String[7];
  public static String[] sLevelSectionKey                       = new String[7];
  public static String[] sLevelTitlebar                         = new String[7];

  ////////////////////////////
  // main menu button action
  ////////////////////////////
  private void handleAppType(boolean bEdit, long lDuration)  {
    Intent intent;
    String sType;

    // A positive duration, in milliseconds, marks a timed run, so the idle slideshow is stopped
    // before anything is launched.
    this.lDuration = lDuration;
    if (lDuration > 0)
      stopIdleSlideshow();
    // In edit mode the selected type is ignored and the construct-button dialog opens.
    sType = bEdit ? "Construct Button" : sSelectedType;

    switch (sType) {
      case "Zoom":
        // replace the ":" with "@"
        sSelectedUrl = sSelectedUrl.replace(":", "@");
      // "Zoom" falls through to here after its rewrite, so both types reach gotoZoom. For example,
      // "123:abc" arrives as "123@abc".
      case "Zoom Url":
        gotoZoom(sSelectedUrl);
        break;

      case "Start Messaging":
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:"));
        startActivity(intent);
        break;

      case "Phone":
        startActivity(U.getPhoneIntent(ctx));
        break;

      case "SOS Call":
      case "Dial A Number":
        // Only digits are kept. For example, "+1 (555) 010-9999" becomes "15550109999". The number
        // is held in a field for dialNumber.
        sDialPhoneNumber = sSelectedUrl.replaceAll("[^0-9]", "");
        if (checkPhonePermissions())
          dialNumber();
        else
          SagedToast.from(ctx).setText(ctx.getText(R.string.phone_permissions_not_granted))
            .setType(0).setLength(-10).build().show();
        break;

      case "Contacts":
        sContactsListTitle = sSelectedCaption;
        sContactsListQuery = sSelectedUrl;
        iiShowContact = iSelectedIndex;
        showContactsList();
        break;

      case "Start Contacts":
        intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        startActivity(intent);
        break;

      case "My Own App":
        // A limit of 4 keeps any ":" inside the message in the last part. For example,
        // "x:com.whatsapp:15551234:hi: there" splits to "x", "com.whatsapp", "15551234" and "hi:
        // there". The url needs at least one ":" because element 1 is always read.
        String[] arrOfParams = sSelectedUrl.split(":", 4);
        String sAppScheme = arrOfParams[0];
        String sPackageName = arrOfParams[1];
        if (sPackageName.startsWith("com.whatsapp") && arrOfParams.length > 2) {
          String sMessage = (arrOfParams.length == 4) ? arrOfParams[3] : "";
          String sPhoneNumber = (arrOfParams.length >= 3) ? arrOfParams[2] : "";
          String url = "https://api.whatsapp.com";

          try {
            if (!sPhoneNumber.isEmpty()) {
              url += ("/send?phone=" + sPhoneNumber);
              if (!sMessage.isEmpty())
                url += ("&text=" + URLEncoder.encode(sMessage, "UTF-8"));
            }
            // Throws NameNotFoundException when WhatsApp is not installed, so the catch shows the
            // toast and no intent is started.
            ctx.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
          }
          catch (PackageManager.NameNotFoundException | UnsupportedEncodingException e) {
            Toast.makeText(this, "WhatsApp Params Error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
          }
        } else if (sPackageName.startsWith("us.zoom.videomeetings") && arrOfParams.length == 4) {
          // Split broke the Zoom target at its ":", so parts 2 and 3 are rejoined. This route
          // needs exactly four parts.
          gotoZoom(arrOfParams[2] + ":" + arrOfParams[3]);
        } else
          U.launchThisApp(MainActivity.this, ctx, sPackageName, false);
        break;

      case "Admin Menu":
        intent = new Intent(ctx, AdminActivity.class);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        startActivity(intent);
        break;

      case "Daily Bible":
      case "Bible Tts":
      {
        browseWebsite();
      }
      break;

      case "Bible App":
        SagedToast.from(ctx).setText(ctx.getText(R.string.not_yet_implemented))
          .setType(0).setLength(-1).build().show();
        break;
      case "Bible Narration TTS":
        // An empty url falls back to the saved Bible version. With none saved (-1), the version
        // chooser opens and the break leaves the switch without starting the book chooser.
        if (sSelectedUrl.isEmpty()) {
          int iVer = SagedPerf.Get(ctx).getInt("PREF_BIBLE_VERSION_ID", -1);
          if (iVer == -1) {
            chooseMainBibleVersion(lDuration);
            break;
          }
          sSelectedUrl = BibleHelper.getBibleVersionName(iVer);
        }
        intent = new Intent(ctx, BibleBCChooserActivity.class);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        sBibleMediaUrl = MainHelper.setPlayerPrefs(ctx, sSelectedUrl);
        // Narration passes the media url with an "@" prefix. The other Bible types pass it bare.
        BibleBCChooserActivity.setBibleBookChapterPrefs(ctx, "@" + sBibleMediaUrl, sSelectedCaption, true, lDuration > 0, true);
        startWBActivity(intent, lDuration);
        break;
      case "WakeUp":
        intent = new Intent(ctx, WakeupActivity.class);
        startWBActivity(intent, lDuration);
        break;
      case "Slideshow":
      case "Slide Show": {
        // When the V2r service does not start, break leaves the switch and nothing is launched.
        // The same gate guards every case that calls startV2rService or startWVV2rService.
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        String sSSUrl = MainHelper.setPlayerPrefs(ctx, sSelectedUrl);
        SlideshowSpecs slideshowSpecs = new SlideshowSpecs(sSSUrl);
        int iWebViewModeBits;
        boolean bLocalSlides;
        iWebViewModeBits = U.getWebViewModes(ctx, sSelectedMode) | 8 | 0x40;
        slideshowSpecs.sFolder = F.mapGoogleAlbumUrl(slideshowSpecs.sFolder);
        String sSlideshowInject = "";
        // A folder starting with "/" is local. It gets no inject and an empty EXTRA_WEBVIEW_URL.
        // Remote folders get the inject page with 10 items, list type 7 and an empty pattern.
        bLocalSlides = slideshowSpecs.sFolder.startsWith("/");
        if (!bLocalSlides) {
          int iItems, iNoImage;
          iItems = 10;
          iNoImage = 0;
          sSlideshowInject = String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d", iItems, 7, "", "", iNoImage);
        }
        intent = new Intent(ctx, SlidesActivity.class);
        intent.putExtra("EXTRA_SLIDESHOW_CURRENT_PATH", slideshowSpecs.sFolder);
        intent.putExtra("EXTRA_SLIDESHOW_MAX_SLIDES", slideshowSpecs.iMaxSlides);
        intent.putExtra("EXTRA_SLIDESHOW_NO_BANNER", slideshowSpecs.bNoBanner);
        intent.putExtra("EXTRA_SLIDESHOW_ANIMATION_MODE", slideshowSpecs.sAnimationMode);
        // The interval is given in seconds and passed in milliseconds. For example, 5 becomes
        // 5000.
        intent.putExtra("EXTRA_SLIDESHOW_INTERVAL", slideshowSpecs.iInterval * 1000);
        intent.putExtra("EXTRA_SLIDESHOW_STATION_URL", slideshowSpecs.sRadioUrl);
        intent.putExtra("EXTRA_SLIDESHOW_AUTOSTART", slideshowSpecs.bAutoStart);
        intent.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", false);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", iWebViewModeBits);
        intent.putExtra("EXTRA_WEBVIEW_INJECT", sSlideshowInject);
        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_WEBVIEW_URL", (bLocalSlides) ? "" : slideshowSpecs.sFolder);
        intent.putExtra("EXTRA_WEBVIEW_TYPE", 7);
        startWBActivityForResult(intent, lDuration);
      }
      break;
      case "Browse Web Site":
        if (!V2rHelper.startWVV2rService(MainActivity.this, ctx, sSelectedUrl))  break;
        intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra("EXTRA_WEBVIEW_BROWSER", 2);
        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_WEBVIEW_URL", sSelectedUrl);
        startWBActivity(intent, lDuration);
        break;
      case "Daily MP3":
      case "Mp3 Player":
      {
        boolean bGanquan;
        // These two captions replace the configured url with a dated template, which passes
        // through D.formatDateUrl below.
        bGanquan = sSelectedCaption.equals("荒漠甘泉(男聲)") || sSelectedCaption.equals("荒漠甘泉(女聲)");
        if (bGanquan)
          sSelectedUrl = "https://www.fhl.net/stream_audio/%XMonth/%Month%Day.mp3";
        // Bit 0x20 of the view mode sends this type to startRadio (mode 2) instead of the player.
        // "Bible MP3" uses mode 1 and "Media Playlist" uses mode 3.
        if ((U.getWebViewModes(ctx, sSelectedMode) & 0x20) != 0) {
          startRadio(2, lDuration);
          break;
        }
        intent = new Intent(ctx, AndEXOPlayerActivity.class);
        intent.putExtra("EXTRA_MEDIA_CONTROLLER_STAYS", true);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        intent.putExtra("EXTRA_MEDIA_CONTINUOUS_READ", 0);
        intent.putExtra("EXTRA_MEDIA_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_MEDIA_PLAYER_IMAGE", sSelectedImage);
        // The resume position is stored per caption under "AEPOS" + caption, with a "_BC" prefix
        // while broadcasting. For example, caption "Morning" uses "_BCAEPOSMorning". A missing key
        // gives 0, which starts from the beginning.
        String sLBNPrefix = U.isBroadcasting() ? "_BC" : "";
        long lStartingPos = SagedPerf.Get(ctx).getLong(sLBNPrefix + "AEPOS" + sSelectedCaption, 0L);  // resume
        intent.putExtra("EXTRA_MEDIA_PLAYBACK_POS", lStartingPos);
        intent.putExtra("EXTRA_MEDIA_IS_BIBLE", false);
        {
          String sDatedUrl = D.formatDateUrl(MainHelper.setPlayerPrefs(ctx, sSelectedUrl));
          intent.putExtra("EXTRA_MEDIA_URL", sDatedUrl);
        }
        startWBActivity(intent, lDuration);
      }
      break;

      case "Bible MP3": {
        // This is written before the radio branch, so it is set on both paths. Config language 2
        // maps to Bible language 1, and anything else maps to 0.
        boolean bUseEng = (SagedPerf.Get(ctx).getInt("CONFIG_LANGUAGE", 0) == 2);
        SagedPerf.PutInt(ctx, "PREF_BIBLE_LANGUAGE", bUseEng ? 1 : 0);

        if ((U.getWebViewModes(ctx, sSelectedMode) & 0x20) != 0) {
          startRadio(1, lDuration);
          break;
        }
        intent = new Intent(ctx, BibleBCChooserActivity.class);
        String sLBNPrefix = U.isBroadcasting() ? "_BC" : "";
        long lStartingPos = SagedPerf.Get(ctx).getLong(sLBNPrefix + "AEPOS" + sSelectedCaption, 0L);  // resume
        intent.putExtra("EXTRA_MEDIA_PLAYBACK_POS", lStartingPos);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        sBibleMediaUrl = MainHelper.setPlayerPrefs(ctx, sSelectedUrl);
        BibleBCChooserActivity.setBibleBookChapterPrefs(ctx, sBibleMediaUrl, sSelectedCaption, false, lDuration > 0, false);
        startWBActivity(intent, lDuration);
      }
      break;

      case "NT MP3": {
        intent = new Intent(ctx, BibleBCChooserActivity.class);
        String sLBNPrefix = U.isBroadcasting() ? "_BC" : "";
        long lStartingPos = SagedPerf.Get(ctx).getLong(sLBNPrefix + "AEPOS" + sSelectedCaption, 0L);  // resume
        intent.putExtra("EXTRA_MEDIA_PLAYBACK_POS", lStartingPos);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        sBibleMediaUrl = MainHelper.setPlayerPrefs(ctx, sSelectedUrl);
        BibleBCChooserActivity.setBibleBookChapterPrefs(ctx, sBibleMediaUrl, sSelectedCaption, true, lDuration > 0, false);
        startWBActivity(intent, lDuration);
      }
      break;

      case "Bible Is": {
        intent = new Intent(ctx, BibleBCChooserActivity.class);
        String sLBNPrefix = U.isBroadcasting() ? "_BC" : "";
        long lStartingPos = SagedPerf.Get(ctx).getLong(sLBNPrefix + "AEPOS" + sSelectedCaption, 0L);  // resume
        intent.putExtra("EXTRA_MEDIA_PLAYBACK_POS", lStartingPos);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        sBibleMediaUrl = MainHelper.setPlayerPrefs(ctx, sSelectedUrl);
        BibleBCChooserActivity.setBibleBookChapterPrefs(ctx, sBibleMediaUrl, sSelectedCaption, false, lDuration > 0, false);

        String sInject = MainHelper.setYTPLPrefs(ctx, sSelectedCaption, sSelectedDesc, "//");
        intent.putExtra("EXTRA_BIBLE_IS_INJECT", sInject);

        intent.putExtra("EXTRA_BUTTON_APP_MODE", sSelectedMode);
        startWBActivity(intent, lDuration);
      }
      break;

      case "Media Playlist":
        // Any url containing "ph_piano/" is replaced by a fixed playlist path before it goes to
        // the playlist player.
        if (sSelectedUrl.contains("ph_piano/")) {
          if (!V2rHelper.startV2rService(this, ctx))  break;
          sSelectedUrl = "PLYWXKIz2jtXFSL9zl3oM-JCEX5-9hzSdM/auto";
          intent = new Intent(ctx, YTPlaylistActivity.class);
          intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
          MainHelper.setYTPLPrefs(ctx, sSelectedCaption, MainHelper.setPlayerPrefs(ctx, sSelectedUrl), "/");
          startWBActivity(intent, lDuration);
          break;
        }

        if ((U.getWebViewModes(ctx, sSelectedMode) & 0x20) != 0) {
          startRadio(3, lDuration);
          break;
        }
        // A non-null local media path plays the list from local storage. Otherwise the list plays
        // from the url.
        if (F.usingLocalMediaPath(ctx) != null)
          playLocalMedialist(sSelectedUrl, sSelectedDesc, sSelectedCaption, sSelectedImage, lDuration);
        else
          playMedialist(sSelectedUrl, sSelectedDesc, sSelectedCaption, sSelectedImage, lDuration);
        break;

      case "Youtube Player":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        {
          String[] arId = new String[1];
          String[] arTitle = new String[1];
          int[] arLength = new int[1];
          arLength[0] = 0;
          arId[0] = D.formatDateUrl(MainHelper.setPlayerPrefs(ctx, sSelectedUrl));
          arTitle[0] = sSelectedCaption;
          intent = new Intent(ctx, YTPlayerActivity.class);
          intent.putExtra("EXTRA_YT_ISPLAYLIST", false);
          // The default is written back to the field, so it also applies to later uses of
          // sSelectedMode.
          if (sSelectedMode == null || sSelectedMode.isEmpty() )
            sSelectedMode = "FULLVIEWKEEP_SCREEN_ON";
          intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
          intent.putExtra("EXTRA_YT_URL", arId);
          intent.putExtra("EXTRA_YT_TITLE", arTitle);
          intent.putExtra("EXTRA_YT_LENGTH", arLength);
          // Autoplay is cleared because a single video is played, not a playlist.
          SagedPerf.PutInt(ctx, "PREF_YTPL_AUTOPLAY", 0);
          startWBActivity(intent, lDuration);
        }
        break;

      case "Radio":
        startRadio(0, lDuration);
        break;

      case "Youtube Playlist":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        intent = new Intent(ctx, YTPlaylistActivity.class);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        MainHelper.setYTPLPrefs(ctx, sSelectedCaption, MainHelper.setPlayerPrefs(ctx, sSelectedUrl), "/");
        startWBActivity(intent, lDuration);
        break;

      case "Youtube From Web":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        MainHelper.startActivityFromWeb(MainActivity.this, ctx, sSelectedMode, sSelectedCaption, MainHelper.setPlayerPrefs(ctx, sSelectedUrl), null, lDuration);
        break;
      case "WebView From Web":
        MainHelper.startActivityFromWeb(MainActivity.this, ctx, sSelectedMode, sSelectedCaption, MainHelper.setPlayerPrefs(ctx, sSelectedUrl), sSelectedDesc, lDuration);
        break;

      case "Youtube Search":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        intent = new Intent(ctx, YoutubeSearchActivity.class);
        intent.putExtra("EXTRA_MEDIA_CAPTION", sSelectedCaption);
        startWBActivity(intent, lDuration);
        break;

      case "Youtube Subscription":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        intent = new Intent(ctx, YoutubeSubscriptionActivity.class);
        intent.putExtra("EXTRA_MEDIA_CAPTION", sSelectedCaption);
        startWBActivity(intent, lDuration);
        break;

      case "Construct Button":
        buttonNewActionsDialog();
        break;

      case "Tts Player":
        intent = new Intent(ctx, TtsPlayerActivity.class);
        intent.putExtra("EXTRA_TTSPLAYER_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_TTSPLAYER_MODE", !sSelectedUrl.isEmpty() ? 1 : 0);
        intent.putExtra("EXTRA_TTSPLAYER_PARAM", sSelectedUrl);
        startWBActivity(intent, lDuration);
        break;

      case "Tts Setting":
        intent = new Intent(ctx, TtsMainActivity.class);
        startWBActivity(intent, lDuration);
        break;

      case "Youtube List": {
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        int iItems, iNoImage;
        intent = new Intent();
        intent.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", false);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE",
            U.getWebViewModes(ctx, sSelectedMode) | 8 | 0x40);
        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);
        String sUrl = MainHelper.setYTPLPrefs(ctx, sSelectedCaption, MainHelper.setPlayerPrefs(ctx, sSelectedUrl), "/");
        // The "/list/" form keeps only the text after the last "/" as the playlist id. For
        // example, "/list/name/PLabc" gives "PLabc".
        if (sUrl.startsWith("/list/")) {
          sUrl = sUrl.substring("/list/".length());
          String sPlayListID = sUrl.substring(sUrl.lastIndexOf("/") + 1);
          intent.putExtra("EXTRA_WEBVIEW_URL", "https://www.youtube.com/playlist?list=" + sPlayListID);
          // The starting item count is the saved playlist index for this caption, kept under a
          // separate "_BC" key while broadcasting.
          iItems = SagedPerf.Get(ctx).getInt((U.isBroadcasting() ? "_BC" : "") + "PLIDX" + sSelectedCaption, 0);
          String sYtListSearchPattern = SagedPerf.Get(ctx).getString("PREF_YTPL_SEARCHPATTERN", "");
          String sYtListSearchModifier = SagedPerf.Get(ctx).getString("PREF_YTPL_SEARCHMODIFIER", "");
          iNoImage = 0;
          intent.putExtra("EXTRA_WEBVIEW_INJECT", String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d", iItems, 2, sYtListSearchPattern, sYtListSearchModifier, iNoImage));
        } else if (sUrl.startsWith("/c/") || sUrl.startsWith("/channel/") || sUrl.startsWith("/user/")) {
          // "/user/" paths are rewritten to "/c/". Then everything from the last "//" is cut, or
          // from the last "?" if there is no "//". Text after the first ":" becomes a search
          // query. For example, "/c/Foo:hymns" gives ".../c/Foo/search?query=hymns" with
          // haskey=true, and "/channel/X" gives ".../channel/X/videos" with haskey=false.
          sUrl = sUrl.replace("/user/", "/c/");
          String sFrontStr = sUrl;

          int iSlashPos = sUrl.lastIndexOf("//");
          if (iSlashPos != -1)
            sFrontStr = sUrl.substring(0, iSlashPos);
          else {
            int iQueryPos = sUrl.lastIndexOf("?");
            if (iQueryPos != -1)
              sFrontStr = sUrl.substring(0, iQueryPos);
          }
          String[] sChannel = sFrontStr.split(":", 2);

          String sYTSearch;
          if (sChannel.length > 1)
            sYTSearch = "/search?query=" + sChannel[1];
          else
            sYTSearch = "/videos";

          intent.putExtra("EXTRA_WEBVIEW_INJECT", String.format("HTTPS@inject/youtubechannelsearch.php?haskey=%b", (sChannel.length > 1)));
          intent.putExtra("EXTRA_WEBVIEW_URL", "https://www.youtube.com" + sChannel[0] + sYTSearch);
        } else {
          intent.putExtra("EXTRA_WEBVIEW_INJECT", String.format("HTTPS@inject/youtubechannelsearch.php?haskey=%b", true));
          intent.putExtra("EXTRA_WEBVIEW_URL", String.format("https://www.youtube.com/results?search_query=%s", sUrl));
        }

        // The target class is set here because the intent was created without one.
        intent.setClass(ctx, SlidesActivity.class);
        intent.putExtra("EXTRA_WEBVIEW_TYPE", 3);
        startWBActivity(intent, lDuration);
      }
      break;

      case "Youtube Volume":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        intent = new Intent(ctx, YTVBCChooserActivity.class);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        SagedPerf.PutString(ctx, "YTV_XML", MainHelper.setPlayerPrefs(ctx, sSelectedUrl));
        SagedPerf.PutString(ctx, "YTV_BC_CAPTION", sSelectedCaption);
        int iBookId = SagedPerf.Get(ctx).getInt("YTV_BOOK_ID", -1),
            iChapterId = SagedPerf.Get(ctx).getInt("YTV_CHAPTER_ID", -1);

        // Both values were read before either write. A book with no chapter is cleared to -1, and
        // for a timed run the next check then sets both to 0, so playback starts at the first book
        // and chapter.
        if (iBookId != -1 && iChapterId == -1)
          SagedPerf.PutInt(ctx, "YTV_BOOK_ID", -1);
        if (lDuration > 0 && (iBookId == -1 || iChapterId == -1)) { // resume on broadcast
          SagedPerf.PutInt(ctx, "YTV_CHAPTER_ID", 0);
          SagedPerf.PutInt(ctx, "YTV_BOOK_ID", 0);
        }

        startWBActivity(intent, lDuration);
        break;

      case "WebRTC":
        intent = new Intent(ctx, WebRTCActivity.class);
        intent.putExtra("EXTRA_WEBRTCCHKECK_ACTIVITY_URL", sSelectedUrl);
        intent.putExtra("EXTRA_WEBRTC_ACTIVITY_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_WEBRTC_ACTIVITY_INJECT", sSelectedDesc);
        startWBActivity(intent, lDuration);
        break;

      case "Jitsi Meet":
      case "Jitsi Url":
        if (checkZoomPermission())
          startJitsiUrlAndJitsiMeet();
        break;

      case "WhatsApp Call":
      case "WhatsApp Chat":
      case "WhatsApp Video Call":
      case "WhatsApp Voice Call":
        if (MainHelper.isWhatsAppInstalled(this, ctx))
          invokeWhatsApp(sSelectedType, sSelectedUrl);
        break;

      case "Youtube Channel Main":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))
          break;
        // The extra parameters use "&amp;" for "&".
        startYoutubeChannelActivity("https://www.youtube.com/%s/featured", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", 5, 3, lDuration);
        break;

      case "Youtube Channel Videos":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))
          break;
        startYoutubeChannelActivity("https://www.youtube.com/%s/videos", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", 3, 3, lDuration);
        break;

      case "Youtube Channel Playlists":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))
          break;
        String sChannelPath;
        // "@@Foo" and "Foo" both become "@Foo". "@Foo" stays as it is.
        if (sSelectedUrl.startsWith("@@"))
          sChannelPath = sSelectedUrl.substring(1);
        else
          sChannelPath = sSelectedUrl;
        sSelectedUrl = sChannelPath;
        sSelectedUrl = !sChannelPath.startsWith("@") ? "@" + sSelectedUrl : sSelectedUrl;
        startYoutubeChannelActivity("https://www.youtube.com/%s/playlists?view=1", "", 1, 4, lDuration);
        break;

      case "Youtube Channel Live":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))
          break;
        startYoutubeChannelActivity("https://www.youtube.com/%s/streams", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", 4, 3, lDuration);
        break;

      case "Youtube Channel All":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        startYoutubeChannelActivity("https://www.youtube.com/%s/search?query=%s", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", 6, 3, lDuration);
        break;

      case "Program Series":
        // The url holds three "##"-separated lists of "=="-separated values: types, captions and
        // durations, matched by index. For example, "Radio==Video##Morning==Clip##30==-1" gives
        // two items. The type list sets the count, so the other two lists need at least as many
        // entries.
        String sParams[] = sSelectedUrl.split("##", 3);
        String sPIType[] = sParams[0].split("==");
        String sPICaption[] = sParams[1].split("==");
        String sPIDuration[] = sParams[2].split("==");
        String sPI = sProgramFormHeader;
        for (int nn=0, iPICount = sPIType.length; nn<iPICount; nn++) {
          sPI += String.format(sProgramItem, sPIType[nn], sPICaption[nn], sPIDuration[nn]);
        }
        sPI += sProgramFormFooter;
        Document docProgramButtons = ConfigXML.loadDOMFromString(ctx, sPI);
        // A programme that does not parse shows the dialog and returns, leaving the station state
        // untouched.
        if (docProgramButtons == null) {
          dialogBadXMLandExit("D- Program Series");
          return;
        }
        bIsBroadcast = false;
        String sProgramTemplateURL[] = null;
        // Fills the 72-entry station arrays and returns the number of entries used.
        iSTATIONLBNcount = MainHelper.makeLBN(ctx, docProgramButtons, docLibrary, sProgramTemplateURL, sConfig_URL_Path, "launch_button", false, false, null,
            sSTATIONLBNtype, sSTATIONLBNcaption, sSTATIONLBNmode, sSTATIONLBNimage, sSTATIONLBNurl, sSTATIONLBNdesc,
            null, null, iSTATIONLBNduration);
        iSTATIONLBNindex = 0;
        iSeriesMode = 1;
        // 24 * 60 = 1440.
        iSegmentHourTime = 24 * 60;
        SagedPerf.PutBoolean(ctx, "PREF_LAUNCH_BUTTON_ISPERSONAL", false);
        sSelectedType = sSTATIONLBNtype[iSTATIONLBNindex];
        sSelectedCaption = sSTATIONLBNcaption[iSTATIONLBNindex];
        // The first item runs in broadcast mode on top of its own mode flags.
        sSelectedMode = sSTATIONLBNmode[iSTATIONLBNindex] + ",BROADCASTKEEP_SCREEN_ON";
        sSelectedImage = sSTATIONLBNimage[iSTATIONLBNindex];
        sSelectedDesc = sSTATIONLBNdesc[iSTATIONLBNindex];
        sSelectedUrl = sSTATIONLBNurl[iSTATIONLBNindex];
        iMinutesRemain = iSTATIONLBNduration[iSTATIONLBNindex];
        sTRANSITIONMUSICtype[0] = "";
        // Recursion dispatches the first programme item through this same switch. A duration of -1
        // means no limit and becomes 0, which also skips stopIdleSlideshow; 30 minutes becomes 30
        // * 60000 = 1,800,000 ms.
        handleAppType(false, iMinutesRemain != -1 ? iMinutesRemain * 60000 : 0);
        break;

      case "LaunchApp":
        U.launchThisApp(MainActivity.this, ctx, sSelectedUrl, false);
        break;

      case "Menu Paging": {
        // the url is "path@page"; the page number is optional
        String[] arrLocalMediaPath = sSelectedUrl.split("@", 2);
        // Integer.parseInt throws on a non-numeric page. For example, "SDCARD!/Music@2" opens page
        // 2 and "SDCARD!/Music" opens page 0.
        int iPageNumber = (arrLocalMediaPath.length == 2) ? Integer.parseInt(arrLocalMediaPath[1]) : 0;
        showLocalMediaRootMainMenu(arrLocalMediaPath[0], iPageNumber, true, false);
      }
      break;

      case "SubmenuFile": {
        String sSF = sSelectedUrl;
        // ".xml" is added only when missing. For example, "menus/hymns" becomes "menus/hymns.xml".
        sSF += sSF.endsWith(".xml") ? "" : ".xml";
        int idx = sSF.lastIndexOf("/");
        // The local file name is keyed on the level the submenu will occupy, one above the current
        // one.
        String sLocalFN = ctx.getExternalFilesDir(null) + "/" + U.localFileName(iMenuLevel + 1, sSF.substring(idx + 1));
        String sPathUrl = (idx != -1) ? sSF.substring(0, idx + 1) : "";
        // This compares sSelectedUrl, not sSF, because sSF already has ".xml" appended. Bare
        // "SDCARD!" or "DOWNLOAD!" opens the local media root menu instead of a file.
        if (sSelectedUrl.equals("SDCARD!") || sSelectedUrl.equals("DOWNLOAD!")) {
          showLocalMediaRootMainMenu(sSelectedUrl, 0, false, true);
          break;
        }
        String sInUrl;
        if (sSF.startsWith("DOWNLOAD!")) {
          sPathUrl = (idx == -1) ? "DOWNLOAD!" : sSF.substring(0, idx + 1);
          sInUrl = sSF;
        } else if (sSF.startsWith("SDCARD!")) {
          sPathUrl = (idx == -1) ? "SDCARD!" : sSF.substring(0, idx + 1);
          sInUrl = sSF;
        } else if (sSF.startsWith("/")) {
          // A leading "/" is resolved against G.URL_BUTTONS with the slash dropped.
          sPathUrl = G.URL_BUTTONS + sPathUrl.substring(1);
          sInUrl = G.URL_BUTTONS + sSF.substring(1);
        } else {
          String sNewUrl = WebViewHelper.setStringRootUrl(sSF);
          // An unchanged url is taken as relative to the current menu level's path. Otherwise the
          // rewritten url supplies its own path.
          if (sNewUrl.equals(sSF)) {
            // relative to the current menu level
            sPathUrl = sLevelPathUrl[iMenuLevel] + sPathUrl;
            sInUrl = sLevelPathUrl[iMenuLevel] + sSF;
          } else {
            sPathUrl = sNewUrl.substring(0, sNewUrl.lastIndexOf("/"));
            sInUrl = sNewUrl;
          }
        }
        // The level is raised only while loading, so loadConfigSection sees the target level, then
        // lowered again so a failed load leaves the menu as it was. On success it is raised for
        // good below. The level arrays hold 7 entries, so levels run from 0 to 6.
        iMenuLevel++;
        int iMenuButtons = loadConfigSection(ctx, sPathUrl, sInUrl, sLocalFN, "launch_button", false);
        iMenuLevel--;
        // Zero buttons means the load failed. The level was already restored, so only the toast is
        // shown.
        if (iMenuButtons == 0) {
          SagedToast.from(ctx).setText(sInUrl + "--" + ctx.getText(R.string.failed_submenu_file))
            .setType(0).setLength(-1).build().show();
          break;
        }
        iMenuLevel++;
        iMainMenuButtons[iMenuLevel] = iMenuButtons;
        sLevelPathUrl[iMenuLevel] = sPathUrl;
        sLevelFileUrl[iMenuLevel] = sInUrl;
        sLevelLocalFN[iMenuLevel] = sLocalFN;
        sLevelTitlebar[iMenuLevel] = sSelectedCaption;
        sLevelSectionKey[iMenuLevel] = "launch_button";
        setLBNLayout(iMenuButtons, sSelectedCaption, true);
      }
      break;

      case "Submenu": {
        // a section of the current menu file
        String sPathUrl = sLevelPathUrl[iMenuLevel];
        String sFileUrl = sLevelFileUrl[iMenuLevel];
        String sLocalFN = sLevelLocalFN[iMenuLevel];
        String sSectionKey = sSelectedUrl;
        iMenuLevel++;
        sLevelPathUrl[iMenuLevel] = sPathUrl;
        sLevelFileUrl[iMenuLevel] = sFileUrl;
        sLevelLocalFN[iMenuLevel] = sLocalFN;
        sLevelTitlebar[iMenuLevel] = sSelectedCaption;
        sLevelSectionKey[iMenuLevel] = sSectionKey;
        int iLBN = loadConfigSection(ctx, sPathUrl, sFileUrl, sLocalFN, sSectionKey, false);
        if (iLBN > 0) {
          iMainMenuButtons[iMenuLevel] = iLBN;
          setLBNLayout(iLBN, sSelectedCaption, true);
        }
      }
      break;

      case "Broadcast":
        startBroadcastStation();
        break;

      case "Video":
        intent = new Intent(ctx, AndEXOPlayerActivity.class);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        intent.putExtra("EXTRA_MEDIA_CONTINUOUS_READ", 0);
        intent.putExtra("EXTRA_MEDIA_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_MEDIA_PLAYER_IMAGE", "");
        // Declared at switch scope, unlike the other sLBNPrefix variables, which sit inside braces
        // so the names do not collide.
        String sLBNPrefix = U.isBroadcasting() ? "_BC" : "";
        long lStartingPos = SagedPerf.Get(ctx).getLong(sLBNPrefix + "AEPOS" + sSelectedCaption, 0L);
        intent.putExtra("EXTRA_MEDIA_PLAYBACK_POS", lStartingPos);
        intent.putExtra("EXTRA_MEDIA_IS_BIBLE", false);
        intent.putExtra("EXTRA_MEDIA_URL", MainHelper.setPlayerPrefs(ctx, sSelectedUrl));
        startWBActivity(intent, lDuration);
        break;

      case "Tts Narration":
      case "WebView Tts":
      case "Media Album":
        browseWebsite();
        break;

      case "WebView":
      case "Web Page":
        if (!V2rHelper.startWVV2rService(MainActivity.this, ctx, sSelectedUrl))  break;
        intent = new Intent(ctx, WebViewActivity.class);
        String sInject = MainHelper.setYTPLPrefs(ctx, sSelectedCaption, sSelectedDesc, "//");
        // The simple settings flag is true only for the "Web Page" type.
        intent.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", sSelectedType.equals("Web Page"));
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        intent.putExtra("EXTRA_WEBVIEW_INJECT", sInject);
        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_WEBVIEW_URL", MainHelper.setPlayerPrefs(ctx, sSelectedUrl));
        startWBActivity(intent, lDuration);
        break;

      case "Video WebView":
        if (!V2rHelper.startWVV2rService(MainActivity.this, ctx, sSelectedUrl))  break;
        intent = new Intent(ctx, VideoWebViewActivity.class);
        // This reuses the sInject declared in the "WebView" case, since that declaration is at
        // switch scope. Wrapping that case in braces would break this line.
        sInject = MainHelper.setYTPLPrefs(ctx, sSelectedCaption, sSelectedDesc, "//");
        intent.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", sSelectedType.equals("Web Page"));
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        intent.putExtra("EXTRA_WEBVIEW_INJECT", sInject);
        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_WEBVIEW_URL", MainHelper.setPlayerPrefs(ctx, sSelectedUrl));
        startWBActivity(intent, lDuration);
        break;

      default:
        break;
    }
  }

}
