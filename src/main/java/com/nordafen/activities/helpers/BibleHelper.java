package com.nordafen.activities.helpers;

import android.content.Context;
import android.util.Log;

import com.nordafen.activities.MainActivity;
import com.nordafen.utils.BibleVerse;
import com.nordafen.utils.ConfigXML;
import com.nordafen.utils.G;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The 66-book tables (index = 0-based book) and one Bible version from BibleVersions.xml:
 * <bible_version><name/><full_name/><db/><lang/></bible_version>. The index lookups read
 * MainActivity.g_bibleVersions.
 */
public class BibleHelper {

	public static final String TAG = BibleHelper.class.getSimpleName();

	public static final String[] sBibleBookNames = ("創世記 出埃及記 利未記 民數記 申命記 約書亞記 士師記 路得記 撒母耳記上 撒母耳記下 "
			+ "列王紀上 列王紀下 歷代志上 歷代志下 以斯拉記 尼希米記 以斯帖記 約伯記 詩篇 箴言 傳道書 雅歌 以賽亞書 耶利米書 耶利米哀歌 "
			+ "以西結書 但以理書 何西阿書 約珥書 阿摩司書 俄巴底亞書 約拿書 彌迦書 那鴻書 哈巴谷書 西番雅書 哈該書 撒迦利亞書 瑪拉基書 "
			+ "馬太福音 馬可福音 路加福音 約翰福音 使徒行傳 羅馬書 哥林多前書 哥林多後書 加拉太書 以弗所書 腓立比書 歌羅西書 帖撒羅尼迦前書 "
			+ "帖撒羅尼迦後書 提摩太前書 提摩太後書 提多書 腓利門書 希伯來書 雅各書 彼得前書 彼得後書 約翰一書 約翰二書 約翰三書 猶大書 啟示錄").split(" ");
	public static final String[] sBibleBookNamesSC = ("创世记 出埃及记 利未记 民数记 申命记 约书亚记 士师记 路得记 撒母耳记上 撒母耳记下 "
			+ "列王纪上 列王纪下 历代志上 历代志下 以斯拉记 尼希米记 以斯帖记 约伯记 诗篇 箴言 传道书 雅歌 以赛亚书 耶利米书 耶利米哀歌 "
			+ "以西结书 但以理书 何西阿书 约珥书 阿摩司书 俄巴底亚书 约拿书 弥迦书 那鸿书 哈巴谷书 西番雅书 哈该书 撒迦利亚书 玛拉基书 "
			+ "马太福音 马可福音 路加福音 约翰福音 使徒行传 罗马书 哥林多前书 哥林多后书 加拉太书 以弗所书 腓立比书 歌罗西书 帖撒罗尼迦前书 "
			+ "帖撒罗尼迦后书 提摩太前书 提摩太后书 提多书 腓利门书 希伯来书 雅各书 彼得前书 彼得后书 约翰一书 约翰二书 约翰三书 犹大书 启示录").split(" ");
	public static final String[] sBibleBookShortNames = ("創 出 利 民 申 書 士 得 撒上 撒下 王上 王下 代上 代下 拉 尼 斯 伯 詩 箴 傳 歌 "
			+ "賽 耶 哀 結 但 何 珥 摩 俄 拿 彌 鴻 哈 番 該 亞 瑪 太 可 路 約 徒 羅 林前 林後 加 弗 腓 西 帖前 帖後 提前 提後 多 門 來 雅 "
			+ "彼前 彼後 約壹 約貳 約參 猶 啟").split(" ");
	// No spaces: WebViewHelper.saveBibleBC matches names with their spaces removed.
	public static final String[] sBibleBooksENG1 = ("Genesis Exodus Leviticus Numbers Deuteronomy Joshua Judges Ruth 1Samuel 2Samuel "
			+ "1Kings 2Kings 1Chronicles 2Chronicles Ezra Nehemiah Esther Job Psalms Proverbs Ecclesiastes SongofSolomon Isaiah Jeremiah "
			+ "Lamentations Ezekiel Daniel Hosea Joel Amos Obadiah Jonah Micah Nahum Habakkuk Zephaniah Haggai Zechariah Malachi "
			+ "Matthew Mark Luke John Acts Romans 1Corinthians 2Corinthians Galatians Ephesians Philippians Colossians 1Thessalonians "
			+ "2Thessalonians 1Timothy 2Timothy Titus Philemon Hebrews James 1Peter 2Peter 1John 2John 3John Jude Revelation").split(" ");
	public static final String[] s3LBibleBooksENG = ("Gen Exo Lev Num Deu Jos Jdg Rut 1Sa 2Sa 1Ki 2Ki 1Ch 2Ch Ezr Neh Est Job Psa Pro "
			+ "Ecc Sng Isa Jer Lam Ezk Dan Hos Jol Amo Oba Jon Mic Nam Hab Zep Hag Zec Mal Mat Mrk Luk Jhn Act Rom 1Co 2Co Gal Eph "
			+ "Php Col 1Th 2Th 1Ti 2Ti Tit Phm Heb Jas 1Pe 2Pe 1Jn 2Jn 3Jn Jud Rev").split(" ");
	// Standard (USFM) book codes, as in Bible.is paths such as ".../GEN/1".
	public static final String[] sBibleIsBibleBooksENG = ("GEN EXO LEV NUM DEU JOS JDG RUT 1SA 2SA 1KI 2KI 1CH 2CH EZR NEH EST JOB PSA PRO "
			+ "ECC SNG ISA JER LAM EZK DAN HOS JOL AMO OBA JON MIC NAM HAB ZEP HAG ZEC MAL MAT MRK LUK JHN ACT ROM 1CO 2CO GAL EPH "
			+ "PHP COL 1TH 2TH 1TI 2TI TIT PHM HEB JAS 1PE 2PE 1JN 2JN 3JN JUD REV").split(" ");
	public static final int[] sBibleChapterCounts = {50, 40, 27, 36, 34, 24, 21, 4, 31, 24, 22, 25, 29, 36, 10, 13, 10, 42, 150,
			31, 12, 8, 66, 52, 5, 48, 12, 14, 3, 9, 1, 4, 7, 3, 3, 3, 2, 14, 4,
			28, 16, 24, 21, 28, 16, 16, 13, 6, 6, 4, 4, 5, 3, 6, 4, 3, 1, 13, 5, 5, 3, 5, 1, 1, 1, 22};

	private final String sName;
	private final String sFullName;
	private final String sDb;
	private final String sLang;

	private BibleHelper(Element eVersion) {
		sName = childText(eVersion, "name");
		sFullName = childText(eVersion, "full_name");
		sDb = childText(eVersion, "db");
		sLang = childText(eVersion, "lang");
	}

	public String getName() {
		return sName;
	}

	public String getFullName() {
		return sFullName;
	}

	private static String childText(Element e, String sTag) {
		NodeList nl = e.getElementsByTagName(sTag);
		return nl.getLength() == 0 ? "" : nl.item(0).getTextContent().trim();
	}

	private static InputStream openUrl(String sUrl) throws IOException {
		URLConnection conn = new URL(sUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		return conn.getInputStream();
	}

	/**
	 * Downloads and parses the version list; null when it cannot be fetched or parsed.
	 */
	public static ArrayList<BibleHelper> BibleVersionParser(String sXmlUrl) {
		try (InputStream is = openUrl(sXmlUrl)) {
			return parseBibleVersions(is);
		} catch (IOException e) {
			Log.e(TAG, "BibleVersions: " + e.getMessage());
			return null;
		}
	}

	static ArrayList<BibleHelper> parseBibleVersions(InputStream is) {
		Document doc = ConfigXML.loadISConfigFile(is);
		if (doc == null) return null;
		ArrayList<BibleHelper> list = new ArrayList<>();
		NodeList nl = doc.getElementsByTagName("bible_version");
		for (int ii = 0; ii < nl.getLength(); ii++) {
			list.add(new BibleHelper((Element) nl.item(ii)));
		}
		return list;
	}

	private static BibleHelper getVersion(int iVersion) {
		ArrayList<BibleHelper> list = MainActivity.g_bibleVersions;
		return (list != null && iVersion >= 0 && iVersion < list.size()) ? list.get(iVersion) : null;
	}

	/**
	 * Names compare ignoring case (callers may pass an upper-cased button url). -1 when unknown.
	 */
	public static int getBibleVersionIndex(String sVersion) {
		ArrayList<BibleHelper> list = MainActivity.g_bibleVersions;
		if (list == null) return -1;
		for (int ii = 0; ii < list.size(); ii++) {
			if (list.get(ii).sName.equalsIgnoreCase(sVersion)) return ii;
		}
		return -1;
	}

	public static String getBibleVersionDb(String sVersion) {
		BibleHelper bh = getVersion(getBibleVersionIndex(sVersion));
		return bh == null ? null : bh.sDb;
	}

	public static String getBibleVersionLang(String sVersion) {
		BibleHelper bh = getVersion(getBibleVersionIndex(sVersion));
		return bh == null ? "" : bh.sLang;
	}

	public static String getBibleVersionName(int iVersion) {
		BibleHelper bh = getVersion(iVersion);
		return bh == null ? "" : bh.sName;
	}

	public static String getBibleVersionFullName(int iVersion) {
		BibleHelper bh = getVersion(iVersion);
		return bh == null ? "" : bh.sFullName;
	}

	public static class BibleVersesResult {
		private final ArrayList<BibleVerse> verses = new ArrayList<>();
		private final ArrayList<BibleVerse> titles = new ArrayList<>();

		public ArrayList<BibleVerse> getVerses() {
			return verses;
		}

		public ArrayList<BibleVerse> getTitles() {
			return titles;
		}
	}

	/**
	 * Fetches one chapter of an online version from the helper server (book and chapter 0-based
	 * here, 1-based on the server and in the result, as in the Bible database). Null on failure.
	 */
	public static BibleVersesResult getOnlineBibleChapter(Context ctx, String sDbName, String sVersion, String sChinese, int iBookIdx, int iChapterIdx) {
		try {
			String sUrl = G.URL_HELPERS + "biblechapter.php?db=" + URLEncoder.encode(sDbName, "UTF-8")
					+ "&version=" + URLEncoder.encode(sVersion, "UTF-8") + "&chinese=" + sChinese
					+ "&book=" + (iBookIdx + 1) + "&chapter=" + (iChapterIdx + 1);
			try (InputStream is = openUrl(sUrl)) {
				return parseBibleChapter(is, iBookIdx + 1, iChapterIdx + 1);
			}
		} catch (IOException e) {
			Log.e(TAG, "Online chapter: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Reply: <chapter><title id="1">heading</title><verse id="1">text</verse>...</chapter>, where a
	 * title's id is the verse it stands before. Null when there is no verse.
	 */
	static BibleVersesResult parseBibleChapter(InputStream is, int iBook, int iChapter) {
		Document doc = ConfigXML.loadISConfigFile(is);
		if (doc == null) return null;
		BibleVersesResult res = new BibleVersesResult();
		addVerses(doc.getElementsByTagName("verse"), res.verses, iBook, iChapter);
		addVerses(doc.getElementsByTagName("title"), res.titles, iBook, iChapter);
		return res.verses.isEmpty() ? null : res;
	}

	private static void addVerses(NodeList nl, ArrayList<BibleVerse> list, int iBook, int iChapter) {
		for (int ii = 0; ii < nl.getLength(); ii++) {
			Element e = (Element) nl.item(ii);
			list.add(new BibleVerse(iBook, iChapter, e.getAttribute("id"), e.getTextContent()));
		}
	}
}
