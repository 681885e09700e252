package com.nordafen.activities;
import android.content.Context;
import android.content.Intent;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.activities.webview.WebViewActivity;
import com.nordafen.utils.ConfigXML;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPerf;
import com.nordafen.utils.U;

import java.io.File;
import java.util.Calendar;
import org.w3c.dom.Document;

/**
 * Holds the broadcast schedule in public static parallel arrays, so that other activities can read
 * the current station entry.
 */
public class MainActivity extends WBActivity {

	public static int iSeriesMode = 0;
	public static boolean bIsBroadcast = false;
	/**
	 * Index k of every sSTATIONLBN array and of this duration array describes the same schedule
	 * entry. All of them hold 72 slots.
	 */
	public static int[] iSTATIONLBNduration = new int [72];
	public static int iSTATIONLBNcount, iSTATIONLBNindex;
	public static int iMinutesRemain, iStationMinutesEnd, iSegmentHourTime;
	public static String[] sSTATIONLBNtype = new String [72];
	public static String[] sSTATIONLBNcaption = new String [72];
	public static String[] sSTATIONLBNmode = new String [72];
	public static String[] sSTATIONLBNimage = new String [72];
	public static String[] sSTATIONLBNurl = new String [72];
	public static String[] sSTATIONLBNdesc = new String [72];
	public static String[] sTRANSITIONMUSICcaption = new String [1];
	public static String[] sTRANSITIONMUSICdesc = new String [1];
	public static String[] sTRANSITIONMUSICimage = new String [1];
	public static String[] sTRANSITIONMUSICtype = new String [1];
	public static String[] sTRANSITIONMUSICurl = new String [1];
	public static String[] sTRANSITIONMUSICmode = new String [1];
	public static String sKEYSUNDAY, sKEYSATURDAY, sKEYFRIDAY, sKEYTHURSDAY, sKEYWEDNESDAY, sKEYTUESDAY, sKEYMONDAY;
	public static int STATION_SCHEDULE_THESHOLD = 2000;
	private Document docLibrary = null;
	private String sSelectedUrl;
	private String sSelectedCaption;
	private String sSelectedMode;
	private String sSelectedImage;
	private String sSelectedDesc;
	private String sSelectedType;
	private long lDuration;

	private Context ctx;

	String sPROGRAMDATA;
	private String sConfig_URL_Path;


	private void browseWebsite() {
		// sPROGRAMDATA must take six arguments in this order. The result is URL-encoded into the
		// buttonData query.
		String sPrgData = String.format(sPROGRAMDATA,
			sSelectedType,
			sSelectedUrl,
			sSelectedCaption,
			sSelectedMode,
			sSelectedImage,
			sSelectedDesc
		);

		Intent i = new Intent(ctx, WebViewActivity.class);
		MainHelper.setYTPLPrefs(ctx,sSelectedCaption,sSelectedDesc,"//");

		i.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS",false);
		i.putExtra(
			"EXTRA_ACTIVITY_VIEWMODE",
			U.getWebViewModes(
				ctx,
				sSelectedMode
			)
		);
		i.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);

		i.putExtra(
			"EXTRA_WEBVIEW_URL",
			G.URL_XIEXIN_ORG_DEVOTE + "/?buttonData=" +
				U.urlencodeString(sPrgData)
		);
		startWBActivity(i, lDuration);
	}



	private void startYoutubeChannelActivity(String sWebPageUrl, String sInjectExtra, int iListType, int iWebViewType, long lDuration) {

		String sInject = "";
		if ( iWebViewType == 4 )
			SagedPerf.PutString(ctx,"PREF_WEBVIEW_SEARCH_CAPTION",sSelectedCaption);

		String sSearchX = sSelectedUrl;
		// The "//auto" suffix is stripped before the URL is parsed. It moves into the inject
		// string only when sInjectExtra is non-empty.
		if (sSelectedUrl.endsWith("//auto") ) {
			sSearchX = sSelectedUrl.replace("//auto","");
			if ( !sInjectExtra.isEmpty() )
				sInjectExtra = sInjectExtra + "//auto";
		}
		YtChannelSpec ytc = new YtChannelSpec(sSearchX);

		// Bits 8 and 0x40 are always forced on, on top of the entry's configured modes.
		int iWebViewModeBits = U.getWebViewModes(ctx,sSelectedMode) | 8 | 0x40;

		int iPlaylistIndex = 0;
		// List type 1 always starts at index 0. Other types resume from the index saved per
		// caption, under a separate "_BC" key while broadcasting.
		if ( iListType != 1 )
			iPlaylistIndex = SagedPerf.Get(ctx).getInt((U.isBroadcasting() ? "_BC":"") + "PLIDX" + sSelectedCaption,0);

		// Type 6 sends no pattern or modifier in the inject. Its pattern goes into the page URL
		// instead, so sWebPageUrl needs two %s for type 6 and one otherwise.
		if ( iListType == 6 )
			sInject = MainHelper.setYTPLPrefs(ctx,
				sSelectedCaption,
				String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d",
					iPlaylistIndex,
					iListType,
					"",
					"",
					0
				) + sInjectExtra
				,"//"
			);
		else
			sInject = MainHelper.setYTPLPrefs(ctx,
				sSelectedCaption,
				String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d",
					iPlaylistIndex,
					iListType,
					ytc.mPattern,
					ytc.mModifier,
					0
				) + sInjectExtra
				,"//"
			);

		Intent i = new Intent(ctx, SlidesActivity.class);
		i.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS",false);
		i.putExtra("EXTRA_ACTIVITY_VIEWMODE", iWebViewModeBits);
		i.putExtra("EXTRA_WEBVIEW_INJECT",sInject);
		i.putExtra("EXTRA_WEBVIEW_CAPTION",sSelectedCaption);
		if ( iListType == 6 )
			i.putExtra(
				"EXTRA_WEBVIEW_URL",
				String.format(
					sWebPageUrl,
					MainHelper.setPlayerPrefs(
						ctx,
						ytc.mYtChannel.startsWith("@") ? ytc.mYtChannel : "@"+ytc.mYtChannel
					),
					ytc.mPattern
				)
			);
		else
			i.putExtra(
				"EXTRA_WEBVIEW_URL",
				String.format(
					sWebPageUrl,
					MainHelper.setPlayerPrefs(
						ctx,
						ytc.mYtChannel.startsWith("@") ? ytc.mYtChannel : "@"+ytc.mYtChannel
					)
				)
			);
		i.putExtra("EXTRA_WEBVIEW_TYPE", iWebViewType);
		startWBActivity(i, lDuration);
	}

	public static void startYoutubeChannelActivityX(WBActivity actThis, Context ctx, String sCaption, String sYoutubeUrl, String sInjectExtra, int iPlaylistIndex, boolean bAuto, int iListType, int iWebViewType, String sYTChannel, String sPattern, boolean bFin, boolean bUseTts) {

		if ( bAuto )
			sInjectExtra += "//auto";

		String sInject;
		if ( iWebViewType == 4 )
			SagedPerf.PutString(ctx,"PREF_WEBVIEW_SEARCH_CAPTION",sCaption);

		// A pattern of the form "/pattern/modifier" is split into its two parts
		String sModifier = "";
		if ( sPattern.startsWith("/") ) {
			sPattern = sPattern.substring(1);
			// Example: "/abc/i" gives pattern "abc" and modifier "i". "/abc" gives pattern "abc"
			// and an empty modifier.
			int ii = sPattern.indexOf("/");
			if ( ii != -1 ) {
				sModifier = sPattern.substring(ii+1);
				sPattern = sPattern.substring(0,ii);
			}
		}


		// 88 is 0x58, meaning bits 8, 0x10 and 0x40.
		int iWebViewModeBits = 88;
		if ( bUseTts )
			iWebViewModeBits |= 0x1000;

		// Type 6 always starts at 0, ignoring iPlaylistIndex.
		if ( iListType == 6 )
			sInject = MainHelper.setYTPLPrefs(ctx,
				sCaption,
				String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d",
					0,
					iListType,
					"",
					"",
					0
				) + sInjectExtra
				,"//"
			);
		else
			sInject = MainHelper.setYTPLPrefs(ctx,
				sCaption,
				String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d",
					iPlaylistIndex,
					iListType,
					sPattern,
					sModifier,
					0
				) + sInjectExtra
				,"//"
			);

		Intent i = new Intent(ctx, SlidesActivity.class);
		i.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS",false);
		i.putExtra("EXTRA_ACTIVITY_VIEWMODE", iWebViewModeBits);
		i.putExtra("EXTRA_WEBVIEW_INJECT",sInject);
		i.putExtra("EXTRA_WEBVIEW_CAPTION",sCaption);
		if ( iListType == 6 )
			i.putExtra(
				"EXTRA_WEBVIEW_URL",
				String.format(
					sYoutubeUrl,
					MainHelper.setPlayerPrefs(
						ctx,
						sYTChannel.startsWith("@") ? sYTChannel : "@" + sYTChannel
					),
					sPattern
				)
			);
		else
			i.putExtra(
				"EXTRA_WEBVIEW_URL",
				String.format(
					sYoutubeUrl,
					MainHelper.setPlayerPrefs(
						ctx,
						sYTChannel.startsWith("@") ? sYTChannel : "@" + sYTChannel
					)
				)
			);

		i.putExtra("EXTRA_WEBVIEW_TYPE", iWebViewType);
		actThis.startActivityForResult(i, 18000 );
		// The caller is finished only after the new activity has been requested.
		if ( bFin )
			actThis.finish();
	}


	private void startBroadcastStation() {
		Document thisDoc = null;
		File f;
		// Slashes become underscores so the whole URL stays one file name.
		String sLocalFN = ctx.getExternalFilesDir(null) + "/" + sSelectedUrl.replace("/","_") + ".xml";
		f = new File(sLocalFN);
		if ( f.exists() )
			f.delete();

		String sFileUrl = G.URL_XML + SagedPerf.Get(ctx).getString("CONFIG_DOMAIN_NAME","cbcgl") + "/" + sSelectedUrl + ".xml";
		if ( U.downloadUrlXmlFile(ctx,sFileUrl,sLocalFN) )
			thisDoc = U.loadDOMFile(ctx, sLocalFN);

		if ( thisDoc == null ) {
			dialogBadXMLandExit("D- " + sFileUrl);
			return;
		}
		String sTagDAILY = ConfigXML.getConfigStringValueN(thisDoc, null, "DAILY", "app_type",0);
		String sTagSUNDAY = ConfigXML.getConfigStringValueN(thisDoc, null, "SUNDAY", "app_type",0);
		String sTagSATURDAY = ConfigXML.getConfigStringValueN(thisDoc, null, "SATURDAY", "app_type",0);
		String sTagWEEKEND = ConfigXML.getConfigStringValueN(thisDoc, null, "WEEKEND", "app_type",0);

		// DAILY is the one required section; every key set below can fall back to it.
		if ( sTagDAILY.isEmpty() ) {
			dialogBadXMLandExit("F- "+sFileUrl);
			return;
		}


		// WEEKEND takes precedence. Without SUNDAY, every day is DAILY even when SATURDAY exists.
		// SATURDAY only gets its own key when SUNDAY does too.
		if ( !sTagWEEKEND.isEmpty() ) {
			sKEYFRIDAY = "DAILY";
			sKEYTHURSDAY = "DAILY";
			sKEYWEDNESDAY = "DAILY";
			sKEYTUESDAY = "DAILY";
			sKEYMONDAY = "DAILY";
			sKEYSATURDAY = "WEEKEND";
			sKEYSUNDAY = "WEEKEND";
		} else
		if ( sTagSUNDAY.isEmpty() ) {
			sKEYSUNDAY = "DAILY";
			sKEYSATURDAY = "DAILY";
			sKEYFRIDAY = "DAILY";
			sKEYTHURSDAY = "DAILY";
			sKEYWEDNESDAY = "DAILY";
			sKEYTUESDAY = "DAILY";
			sKEYMONDAY = "DAILY";
		} else
		if ( !sTagSATURDAY.isEmpty() ) {
			sKEYFRIDAY = "DAILY";
			sKEYTHURSDAY = "DAILY";
			sKEYWEDNESDAY = "DAILY";
			sKEYTUESDAY = "DAILY";
			sKEYMONDAY = "DAILY";
			sKEYSUNDAY = "SUNDAY";
			sKEYSATURDAY = "SATURDAY";
		} else {
			sKEYSUNDAY = "SUNDAY";
			sKEYSATURDAY = "DAILY";
			sKEYFRIDAY = "DAILY";
			sKEYTHURSDAY = "DAILY";
			sKEYWEDNESDAY = "DAILY";
			sKEYTUESDAY = "DAILY";
			sKEYMONDAY = "DAILY";
		}

		Calendar cal = Calendar.getInstance();
		int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
		// The switch covers all seven days, so this default is always replaced.
		String sDayOfWeekKey = sKEYSATURDAY;
		switch (dayofweek) {
			case Calendar.SUNDAY:
				sDayOfWeekKey = sKEYSUNDAY;
				break;
			case Calendar.SATURDAY:
				sDayOfWeekKey = sKEYSATURDAY;
				break;
			case Calendar.MONDAY:
				sDayOfWeekKey = sKEYMONDAY;
				break;
			case Calendar.TUESDAY:
				sDayOfWeekKey = sKEYTUESDAY;
				break;
			case Calendar.WEDNESDAY:
				sDayOfWeekKey = sKEYWEDNESDAY;
				break;
			case Calendar.THURSDAY:
				sDayOfWeekKey = sKEYTHURSDAY;
				break;
			case Calendar.FRIDAY:
				sDayOfWeekKey = sKEYFRIDAY;
				break;
		}

		MainHelper.makeLBN(ctx, thisDoc, docLibrary, null, sConfig_URL_Path,"TRANSITION_MUSIC",
			false,
			false,
			null,
			sTRANSITIONMUSICtype,
			sTRANSITIONMUSICcaption,
			sTRANSITIONMUSICmode,
			sTRANSITIONMUSICimage,
			sTRANSITIONMUSICurl,
			sTRANSITIONMUSICdesc,
			null,
			null,
			null
		);

		// The indexOf check keeps ":loop" from being appended twice.
		if ( sTRANSITIONMUSICurl[0].indexOf(":loop") == -1 )
			sTRANSITIONMUSICurl[0] += ":loop";

		iSTATIONLBNcount = MainHelper.makeLBN(
			ctx,
			thisDoc,
			docLibrary,
			null,
			sConfig_URL_Path,
			sDayOfWeekKey,
			false,
			false,
			null,
			sSTATIONLBNtype,
			sSTATIONLBNcaption,
			sSTATIONLBNmode,
			sSTATIONLBNimage,
			sSTATIONLBNurl,
			sSTATIONLBNdesc,
			null,
			null,
			iSTATIONLBNduration
		);

		iSeriesMode = 0;
		bIsBroadcast = true;
		int iSegmentTotalTime = 0;
		for ( int kk = 0; kk < iSTATIONLBNcount; kk++ ) {
			iSegmentTotalTime += iSTATIONLBNduration[kk];
		}

		// Example: 150 minutes gives 209/60 = 3 hours. This must run before
		// getCurrentProgramIndex, which divides by it.
		iSegmentHourTime = ( iSegmentTotalTime + 59 ) / 60; // Rounded up to whole hours

		iSTATIONLBNindex = getCurrentProgramIndex();
		if ( iSTATIONLBNindex >= iSTATIONLBNcount ) {
			SagedPerf.PutBoolean(ctx, "PREF_LAUNCH_BUTTON_ISPERSONAL", false);
			sSelectedType = sTRANSITIONMUSICtype[0];
			sSelectedCaption = sTRANSITIONMUSICcaption[0];
			// BROADCASTKEEP_SCREEN_ON is added to every broadcast mode list.
			sSelectedMode = sTRANSITIONMUSICmode[0] + ",BROADCASTKEEP_SCREEN_ON";
			sSelectedImage = sTRANSITIONMUSICimage[0];
			sSelectedDesc = sTRANSITIONMUSICdesc[0];
			sSelectedUrl = sTRANSITIONMUSICurl[0];
			// Converts minutes to milliseconds and adds the 2000 ms threshold. Example: 19 minutes
			// gives 1,142,000.
			handleAppType(false,iMinutesRemain * 60000 + STATION_SCHEDULE_THESHOLD);
		} else {
			SagedPerf.PutBoolean(ctx, "PREF_LAUNCH_BUTTON_ISPERSONAL", false);
			sSelectedType = sSTATIONLBNtype[iSTATIONLBNindex];
			sSelectedCaption = sSTATIONLBNcaption[iSTATIONLBNindex];
			sSelectedMode = sSTATIONLBNmode[iSTATIONLBNindex] + ",BROADCASTKEEP_SCREEN_ON";
			sSelectedImage = sSTATIONLBNimage[iSTATIONLBNindex];
			sSelectedDesc = sSTATIONLBNdesc[iSTATIONLBNindex];
			sSelectedUrl = sSTATIONLBNurl[iSTATIONLBNindex];
			handleAppType(false,iMinutesRemain * 60000);
		}
	}

	/**
	 * Treats the schedule as a cycle of iSegmentHourTime hours starting at midnight. Returns the
	 * index of the entry playing now and sets iMinutesRemain and iStationMinutesEnd, counted in
	 * minutes since midnight.
	 */
	private int getCurrentProgramIndex() {
		int ii = 0;

		Calendar c = Calendar.getInstance();
		int iHourNow = c.get(Calendar.HOUR_OF_DAY);
		int iMinuteNow = c.get(Calendar.MINUTE);
		int iSecondNow = c.get(Calendar.SECOND);
		int iMinutesX = iSegmentHourTime * 60;
		// Minutes into the current cycle, with 30 seconds or more rounding up. Example: a 3-hour
		// cycle at 14:40:45 gives 2*60+40+1 = 161. iSegmentHourTime must be nonzero here, or the
		// modulo throws ArithmeticException.
		iMinutesRemain = ( iHourNow % iSegmentHourTime) * 60 +
						iMinuteNow + ((iSecondNow >= 30) ? 1 : 0); // Round value

		iStationMinutesEnd = ( iHourNow - (iHourNow % iSegmentHourTime) ) * 60;

		for ( ii=0; ii<iSTATIONLBNcount; ii++ ) {
			if ( iMinutesRemain < iSTATIONLBNduration[ii] ) break;
			iMinutesRemain -= iSTATIONLBNduration[ii];
			iMinutesX -= iSTATIONLBNduration[ii];
			iStationMinutesEnd += iSTATIONLBNduration[ii];
		}
		if ( ii < iSTATIONLBNcount ) {
			iStationMinutesEnd += iSTATIONLBNduration[ii];
			iMinutesRemain = iSTATIONLBNduration[ii] - iMinutesRemain;
		}
		else {
			// Time is past the last entry, so it ends at the next cycle boundary. Example:
			// durations summing to 150 at minute 161 give end (4+1)*180 = 900 and remain
			// (180-150)-11 = 19.
			iStationMinutesEnd = ( (iHourNow / iSegmentHourTime) + 1 ) * iSegmentHourTime * 60;
			iMinutesRemain = iMinutesX - iMinutesRemain;
			ii = iSTATIONLBNcount - 1;
		}
		return ii;
	}

	private void startRadio(int iRadioType, long lDuration) {
		Intent i = new Intent(ctx, RadioActivity.class);
		i.putExtra(
			"EXTRA_ACTIVITY_VIEWMODE",
			U.getWebViewModes(ctx, sSelectedMode)
		);

		i.putExtra("EXTRA_RADIO_TITLE", sSelectedCaption);
		i.putExtra("EXTRA_RADIO_URL", sSelectedUrl);
		i.putExtra("EXTRA_RADIO_IMAGE", sSelectedImage);
		i.putExtra("EXTRA_RADIO_TYPE", iRadioType);
		startWBActivity(i,lDuration);
	}


}
