/*
 * Turns a chapter of Bible text into highlighted, auto-scrolled TextView content, and keeps the
 * per-chapter state that reading aloud and verse selection share. setupSentences splits plain text
 * into sentences with their start offsets, and hightlightText colours one of them by index.
 * setupBibleChapterText loads verses and titles from an online source or a local SQLite file, may
 * store them as the current chapter, and renders them through showSelectedBibleChapterText, which
 * can later re-render with one verse marked. sSelectedVerses holds the chosen verse ids, read both
 * by the render and by setSelectedVersesString when it builds the header and copy text.
 */
package com.nordafen.activities.helpers;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.utils.BibleVerse;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SqlLiteDbHelper;
import com.nordafen.utils.T;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TtsHelper {

	public static final String TAG = TtsHelper.class.getSimpleName();

	/**
	 * Parallel lists filled by setupSentences: entry i of offsetSentences is where sentence i
	 * starts in sChapterText.
	 */
	public List<String> listSentences = new ArrayList<String>();
	public List<Integer> offsetSentences = new ArrayList<Integer>();
	/**
	 * Verse ids chosen by the user, compared as exact strings; cleared whenever
	 * setupBibleChapterText loads a chapter.
	 */
	public List<String> sSelectedVerses = new ArrayList<>();
	/**
	 * Verses and section titles of the chapter on the current page; setupBibleChapterText replaces
	 * them only when bCurrentPage is true, and showSelectedBibleChapterText falls back to them
	 * when passed null.
	 */
	public List<BibleVerse> bvList;
	public List<BibleVerse> ttList;
	public String sChapterText;
	/**
	 * Index into the rendered verse list of the last verse highlighted by an explicit index; -1
	 * after a chapter load, so a re-render with -2 highlights nothing.
	 */
	private int iHiLightIndexCurrent;
	private int iOffsetCurrent;
	public String sSelectedVerseNumbers;
	public String sSelectedVerseText;
	public String sSelectedVerseHeader;
	private WebView wvJs;
	private WebViewHelper.JavaScriptInterface wvJSI;
	public boolean bHasChineseText;// more than 10 Chinese characters in the text

	public TtsHelper(WebView wvJs, WebViewHelper.JavaScriptInterface wvJSI) {
		this.wvJs = wvJs;
		this.wvJSI = wvJSI;
	}

	/**
	 * Splits at ASCII . , ? : !, tab, CR or LF, dropping the delimiter, and just after the Chinese
	 * full stop or comma, keeping that mark in the sentence. Empty pieces are skipped, so offsets
	 * can jump. Example: "Hi. Yo" gives "Hi" at 0 and " Yo" at 3; "A。B" gives "A。" at 0 and "B" at
	 * 2. Empty text leaves both lists empty.
	 */
	public void setupSentences(String sText) {
		bHasChineseText = T.countChineseCharacters(sText) > 10;
		sChapterText = sText;
		listSentences.clear();
		offsetSentences.clear();
		int offset = 0, iLen = sChapterText.length();
		// The lookbehind alternatives match zero-width, so their delimiter is empty; such a match
		// can never start at position 0 of sRemaining, which keeps the loop advancing.
		Pattern pattern = Pattern.compile("[.,?:!\\t\\n\\r]|(?<=。)|(?<=，)");
		String sRemaining = sChapterText;
		while (offset < iLen) {
			Matcher matcher = pattern.matcher(sRemaining);
			// No delimiter left: the rest becomes the final sentence, even if it is only
			// whitespace.
			if (!matcher.find()) {
				listSentences.add(sRemaining);
				offsetSentences.add(offset);
				break;
			}
			int start = matcher.start();
			String delimiter = matcher.group();
			String sSentnText = sRemaining.substring(0, start);
			int iSentLen = sSentnText.length();
			if (!sSentnText.isEmpty()) {
				listSentences.add(sSentnText);
				offsetSentences.add(offset);
			}
			// offset tracks where sRemaining begins inside sChapterText, so the stored offsets
			// index the full text.
			offset += iSentLen + delimiter.length();
			sRemaining = sRemaining.substring(iSentLen + delimiter.length());
		}
	}

	/**
	 * Paints sentence iHiLightIndex yellow over the text from BibleVerse.getMappedText and scrolls
	 * toward it. The span runs from that sentence's offset to the next sentence's offset, or to
	 * the text end for the last one, so trailing delimiters are painted too. Needs setupSentences
	 * to have run and the TextView to be laid out, since its Layout is read.
	 */
	public void hightlightText(TextView tvText, int iHiLightIndex, boolean bSimple) {
		//sometimes indexes are off, adjust here (workaround) 
		if(iHiLightIndex >= offsetSentences.size())
			iHiLightIndex = offsetSentences.size()-1;
		int startIndex = offsetSentences.get(iHiLightIndex);
		int endIndex;
		if (iHiLightIndex + 1 >= offsetSentences.size()) {
			endIndex = sChapterText.length();
		} else {
			endIndex = offsetSentences.get(iHiLightIndex + 1);
		}

		Spannable spannableString = new SpannableStringBuilder(BibleVerse.getMappedText(sChapterText, bSimple));
		spannableString.setSpan(new BackgroundColorSpan(Color.YELLOW), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvText.setText(spannableString);
		int iBoxHeight = tvText.getHeight();
		int scrollY = tvText.getScrollY();
		Layout layout = tvText.getLayout();
		// The visible range is taken as the lines at the top and bottom edges of the box at the
		// current scroll position.
		int firstVisibleLineNumber = layout.getLineForVertical(scrollY);
		int lastVisibleLineNumber = layout.getLineForVertical(scrollY + iBoxHeight);
		int iLine = tvText.getLayout().getLineForOffset(startIndex);

		// scroll so the highlighted line stays visible
		if (iLine < firstVisibleLineNumber) {
			tvText.scrollTo(0, tvText.getLayout().getLineTop(iLine));
		} else {
			if (iLine + 2 >= lastVisibleLineNumber) {
				int ilastLine = tvText.getLayout().getLineForOffset(sChapterText.length() - 1);
				if (lastVisibleLineNumber < ilastLine) {// go only if not exact last line
					tvText.scrollTo(0, scrollY + iBoxHeight / 2);
				}
			}
		}

	}

	//returns the starting verse number of a range such as "1-2"
	private String parseVerseNumber(String verse) {
		// Example: "1-3" gives "1"; an id without a dash comes back unchanged.
		if (verse.contains("-")) {
			return verse.split("-")[0].trim();
		}
		return verse;
	}

	/**
	 * Rebuilds tvBible from scratch: for each verse, any titles whose id equals the verse's
	 * starting number, then a small superscript "id. " marker, then the verse body parsed from
	 * HTML with bold tags stripped, so only titles render bold. iHighLight picks the verse index
	 * to paint green; -2 reuses the last recorded index. With bSettingUp true no body is
	 * highlighted, so the method returns before scrolling. Selected verses get yellow on the
	 * marker and, unless green, on the body.
	 */
	public void showSelectedBibleChapterText(Context ctx, ArrayList<BibleVerse> bvListThis, ArrayList<BibleVerse> ttListThis, TextView tvBible, boolean bMapChars, int iHighLight, boolean bSettingUp) {
		tvBible.setText("");
		String sBibleText = "";
		int startIndex = 0;
		boolean bFoundHL = false;

		// A null list means the stored current chapter is rendered.
		if (bvListThis == null) {
			bvListThis = (ArrayList) bvList;
		}
		if (ttListThis == null) {
			ttListThis = (ArrayList) ttList;
		}

		for (int ii = 0; ii < bvListThis.size(); ii++) {
			// put title first, if any
			BibleVerse bv = bvListThis.get(ii);
			String sVerseId = bv.getVerseId();//"1" or "1-3"
			String sVerseNum = parseVerseNumber(sVerseId);//"1"

			// Every matching title is appended, so a verse with several titles shows all of them
			// in list order.
			for (int jj = 0; jj < ttListThis.size(); jj++) {
				BibleVerse tt = ttListThis.get(jj);
				if (sVerseNum.equals(tt.getVerseId())) {
					String sTitle = "<b>" + tt.getText(bMapChars) + "</b><br />";
					Spanned spannedText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(sTitle, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(sTitle);
					tvBible.append(spannedText);
					// startIndex sums the lengths of everything appended before the highlighted
					// verse's body, giving that body's character offset for the scroll step.
					if (!bFoundHL) {
						startIndex += spannedText.length();
					}
					// sBibleText mirrors the appended plain text; below it only locates the last
					// line.
					sBibleText += spannedText.toString();
				}
			}

			// make the verse number appear in smaller script
			String sVerseMarker = sVerseId + ". ";
			Spannable cs = new SpannableStringBuilder(sVerseMarker);
			cs.setSpan(new SuperscriptSpan(), 0, sVerseMarker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			cs.setSpan(new RelativeSizeSpan((float) 0.75), 0, sVerseMarker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
			//are they selected? if yes, highlight
			if (isVerseSelected(sVerseId)) {
				cs.setSpan(new BackgroundColorSpan(Color.YELLOW), 0, sVerseMarker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tvBible.append(cs);
			if (!bFoundHL) {
				startIndex += cs.length();
			}
			sBibleText += cs.toString();

			// bv
			String sVerse = bv.getText(bMapChars) + "<br />";
			sVerse = sVerse.replace("<b>", "");
			sVerse = sVerse.replace("</b>", "");

			Spanned spannedText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(sVerse, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(sVerse);
			Spannable cx = new SpannableStringBuilder(spannedText);

			if (!bSettingUp) {
				//highlight for new, or for prev when no new index is given
				if ((iHighLight != -2 && iHighLight == ii) || (iHighLight == -2 && iHiLightIndexCurrent == ii)) {
					// bFoundHL is set before this body's length is added, so startIndex stops at
					// the body's start.
					bFoundHL = true;
					cx.setSpan(new BackgroundColorSpan(Color.parseColor("#FF96C8A2")), 0, spannedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set color
				} else {
					//are they selected? if yes, highlight
					if (isVerseSelected(sVerseId)) {
						cx.setSpan(new BackgroundColorSpan(Color.YELLOW), 0, spannedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			tvBible.append(cx);
			if (!bFoundHL) {
				startIndex += cx.length();
			}
			sBibleText += cx.toString();
		}

		// Nothing highlighted (setup, or -2 with no stored index): the scroll position is left
		// alone.
		if (!bFoundHL) {
			return;
		}

		int iBoxHeight = tvBible.getHeight();
		int scrollY = tvBible.getScrollY();
		Layout layout = tvBible.getLayout();
		int firstVisibleLineNumber = layout.getLineForVertical(scrollY);
		int lastVisibleLineNumber = layout.getLineForVertical(scrollY + iBoxHeight);
		int iLine = tvBible.getLayout().getLineForOffset(startIndex);

		// scroll so the highlighted verse stays visible
		if (iLine < firstVisibleLineNumber) {
			tvBible.scrollTo(0, tvBible.getLayout().getLineTop(iLine));
		} else {
			// Same rule as hightlightText: half a box down when within two lines of the bottom and
			// the text end is not yet visible.
			if (iLine + 2 >= lastVisibleLineNumber) {
				int ilastLine = tvBible.getLayout().getLineForOffset(sBibleText.length() - 1);
				if (lastVisibleLineNumber < ilastLine) {
					tvBible.scrollTo(0, scrollY + iBoxHeight / 2);
				}
			}
		}

		// Only an explicit index is remembered; -2 calls keep the stored one.
		if (iHighLight != -2) {
			if (!bSettingUp) {
				iHiLightIndexCurrent = iHighLight;
			}
		}
	}

	/**
	 * Indexes are 0-based, while database rows are 1-based. A failed online fetch gives an empty
	 * chapter.
	 */
	public void setupBibleChapterText(Context ctx, int iBookIdx, int iChapterIdx, TextView tvBible, boolean bMapChars, boolean bCurrentPage) {
		// The stored database name chooses the source; "biblecuv.db" is used when unset.
		String sDbName = SagedPref.Get(ctx).getString("PREF_BIBLE_VERSION", "biblecuv.db");
		ArrayList<BibleVerse> bvListThis, ttListThis;
		if (SqlLiteDbHelper.isBibleOnline(sDbName)) {
			int iVer = SagedPref.Get(ctx).getInt("PREF_BIBLE_VERSION_ID", 0);
			String sVersion = BibleHelper.getBibleVersionName(iVer);
			// The flag passed to the online fetch is "1" when the version's language code starts
			// with "zh-", else "0".
			String sChinese = BibleHelper.getBibleVersionLang(sVersion).startsWith("zh-") ? "1" : "0";
			BibleHelper.BibleVersesResult bvResult = BibleHelper.getOnlineBibleChapter(ctx, sDbName, sVersion, sChinese, iBookIdx, iChapterIdx);
			if (bvResult == null) {
				bvResult = new BibleHelper.BibleVersesResult();
			}
			bvListThis = bvResult.getVerses();
			ttListThis = bvResult.getTitles();
		} else {
			SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(ctx, sDbName);
			bvListThis = dbHelper.getBibleVerses("Bible", iBookIdx + 1, iChapterIdx + 1);
			ttListThis = dbHelper.getBibleVerses("Titles", iBookIdx + 1, iChapterIdx + 1);
		}
		// Selection belongs to a chapter, so it is dropped before the render, which then paints no
		// selection colour.
		sSelectedVerses.clear();
		if(tvBible!=null) {
			// -2 with bSettingUp true renders with no verse highlight and no scroll; the view is
			// then reset to the top below.
			showSelectedBibleChapterText(ctx, bvListThis, ttListThis, tvBible, bMapChars, -2, true);
		}

		// With bCurrentPage false the chapter is only rendered; bvList and ttList, read by
		// getBibleText and by null-list renders, stay as they were.
		if (bCurrentPage) {
			bvList = bvListThis;
			ttList = ttListThis;
		}
		if(tvBible!=null) {
			tvBible.scrollTo(0, 0);
		}
		// Reset so a later -2 render highlights nothing until an explicit index is shown.
		iHiLightIndexCurrent = -1;
	}

	// for clipboard
	public void setSelectedVersesString(Context mContext, boolean bClipboard, boolean bMapChars) {
		int iBookId = SagedPref.Get(mContext).getInt("BIBLE_BOOK_ID", -1);
		int iChapterId = SagedPref.Get(mContext).getInt("BIBLE_CHAPTER_ID", -1);
		//get chinese or eng
		boolean bUseEng = SagedPref.Get(mContext).getInt("PREF_BIBLE_LANGUAGE", 0) == 1;
		String sBBName = bUseEng ? BibleHelper.sBibleBooksENG1[iBookId] : BibleHelper.sBibleBookNames[iBookId];
		String sBBNameShort = bUseEng ? BibleHelper.sBibleIsBibleBooksENG[iBookId] : BibleHelper.sBibleBookShortNames[iBookId];
		sSelectedVerseHeader = sBBName + String.valueOf(iChapterId + 1) + ":" + sSelectedVerses.get(0);
		sSelectedVerseNumbers = sBBName + String.valueOf(iChapterId + 1) + ":";
		sSelectedVerseText = "";
		for (String sSV : sSelectedVerses) {
			sSelectedVerseNumbers += sSV + ",";
			if (bClipboard) {
				sSelectedVerseText += "[" + sBBNameShort + String.valueOf(iChapterId + 1) + ":" + sSV + "] " + getBibleText(sSV, bMapChars) + "\n";
			} else {
				sSelectedVerseText += getBibleText(sSV, bMapChars) + "\n";
			}
		}
		if (sSelectedVerseNumbers.endsWith(",")) {//remove last comma
			sSelectedVerseNumbers = sSelectedVerseNumbers.substring(0, sSelectedVerseNumbers.length() - 1);
		}
		//remove those not working
		sSelectedVerseText = sSelectedVerseText.replace("<u>", "");
		sSelectedVerseText = sSelectedVerseText.replace("</u>", "");
		sSelectedVerseText = sSelectedVerseText.replace("<b>", "");
		sSelectedVerseText = sSelectedVerseText.replace("</b>", "");
	}

	/**
	 * Linear search of the current chapter's verses by exact id; an id not present yields an empty
	 * string.
	 */
	private String getBibleText(String sVerse, boolean bMapChars) {
		for (BibleVerse bvThis : bvList) {
			if (bvThis.getVerseId().equals(sVerse)) {
				return bvThis.getText(bMapChars);
			}
		}
		return "";
	}

	/**
	 * Exact match: "1" is not selected by "12".
	 */
	public boolean isVerseSelected(String sVerse) {
		if (sSelectedVerses != null && !sSelectedVerses.isEmpty()) {
			int iLen = sSelectedVerses.size();
			for (int ii = 0; ii < iLen; ii++) {
				if (sSelectedVerses.get(ii).equals(sVerse)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Removes only the first match and returns at once, so the shrinking list never disturbs the
	 * loop.
	 */
	public boolean removeVerseSelected(String sVerse) {
		if (sSelectedVerses != null && !sSelectedVerses.isEmpty()) {
			int iLen = sSelectedVerses.size();
			for (int ii = 0; ii < iLen; ii++) {
				if (sSelectedVerses.get(ii).equals(sVerse)) {
					sSelectedVerses.remove(ii);
					return true;
				}
			}
		}
		return false;
	}
}
