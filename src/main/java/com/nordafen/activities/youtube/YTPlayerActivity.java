/*
 * Plays a list of YouTube videos by position, optionally speaking a generated Chinese transcript
 * through text-to-speech and showing a description or thumbnail for short items. onCreate reads
 * parallel id, title and length arrays from the intent. Once the player view reports onReady,
 * genDescriptionOrTranscript picks one of two paths: play directly through playYtVideo, or fetch a
 * transcript in genTranscript and then run a TTS data check whose onActivityResult creates the
 * engine and finally calls playIndexedYTVideo. A Handler-posted runnable steps through the
 * captions against the tracker's current second, showing and speaking each one.
 * queueUpTranscriptTask reschedules it on play and stopTranscriptTasks cancels it on pause. The
 * current index and position are saved to preferences under title-based keys, and onStateChange on
 * ENDED advances, wraps or finishes according to the autoplay value and the PREF_PLAYER_MODE bits.
 */
package com.nordafen.activities.youtube;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.activities.TtsPlayerActivity;
import com.nordafen.activities.WBActivity;
import com.nordafen.activities.helpers.YtHelper;
import com.nordafen.utils.F;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;
import com.nordafen.views.SagedImageButton;
import com.nordafen.views.SagedPlaylistHeader;
import com.nordafen.views.SagedTitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class YTPlayerActivity extends WBActivity {
	private static final String TAG = YTPlayerActivity.class.getSimpleName();

	public static final int YTPLAYER_REQUEST_CODE = 600;
	/**
	 * Template for the description page; loadYtVideoDescription fills %s with the HTML-escaped
	 * description.
	 */
	private static final String YT_DESCRIPTION_HTML = "<html><style>body {font-size:28px;}</style><body>%s</body></html>";
	private static final int YTPLAYER_TTS_ENGINE_CHECK_CODE = 5555;
	/**
	 * A transcript with fewer captions than this counts as absent: the video plays with the
	 * caption bar hidden, and queueUpTranscriptTask schedules nothing.
	 */
	private static final int MIN_CAPTIONS = 10;
	/**
	 * A length below this, in the units of arYT_Length and YTVideoItem.getLength, suppresses
	 * playback in favour of the thumbnail and opens the side columns in landscape.
	 */
	private static final int MIN_VIDEO_LENGTH = 15;
	/**
	 * A description must be longer than this to be shown in the WebView or handed to
	 * TtsPlayerActivity.
	 */
	private static final int MIN_DESCRIPTION_LENGTH = 25;

	/**
	 * Returned when request 888 comes back with result 999.
	 */
	public static final int YTPLAYER_RESULT_HB = 601;
	public static final String YTPLAYER_RESULT_AUTOPLAYING = "YTPLAYER_RESULT_AUTOPLAYING";
	/**
	 * Returned by the back bar button after the position and index are saved.
	 */
	public static final int YTPLAYER_RESULT_BACKBUTTON = 602;
	public static final int YTPLAYER_RESULT_LAST_ITEM = 603;
	public static final String YTPLAYER_RESULT_NEXT_VIDEO_POS = "YTPLAYER_RESULT_NEXT_VIDEO_POS";
	/**
	 * Returned when autoplay finishes the last item of an adapter list; the extras carry
	 * iAdapterListIndex and iPlayAutoPlay.
	 */
	public static final int YTPLAYER_RESULT_PLAY_NEXT_VIDEO = 604;

	private static final int DEFAULT_SPEECH_SPEED_INDEX = 0;

	/**
	 * Parallel arrays from the intent, indexed by iAP_Index; genDescriptionOrTranscript can
	 * overwrite an arYT_Length entry with the fetched length.
	 */
	private String[] arYT_Id,arYT_Title;
	private int[] arYT_Length;
	private Context ctx;
	private YouTubePlayer youTubePlayer;
	private SagedImageButton sibPlayPause;
	/**
	 * iAP_Index is the current position in arYT_Id and iAP_Length its size.
	 */
	private int iAP_Index,iAP_Length;
	private long lStartingPos;
	private String sYTPlaylist_Title;
	private boolean bPaused, bCaptionInProgress;
	private TextView tvYtPlayerTitlebar, tvCaption;
	/**
	 * A non -1 adapter index is saved as PLIDX in place of iAP_Index. Autoplay value 1 advances
	 * through the list on end, and 2 finishes the activity on end.
	 */
	private int iAdapterListIndex,iPlayAutoPlay;
	private boolean bAdapterList;
	private int iModeBits;
	/**
	 * Cycles zh_CN, zh_TW, yue_HK, none. With none, setTtsVoice does nothing and the caption
	 * runnable advances without speaking the captions it shows.
	 */
	private String sCaptionLang;
	private ImageView bnToggleLang, bnToggleCaptionText,bnToggleEnglish;
	private YouTubePlayerTracker playerTracker;
	private WebView myWebView;
	private boolean bSuppressCaption,bSuppressEnglish,bGenTranscript,bShowDescription,bUseTts;
	private String sGenTranscriptPageUrl;

	private int iYtVideoLength;
	private TextToSpeech objTTS;
	/**
	 * -1 means automatic rate; other values come from fSpeekRateList.
	 */
	private float fSpeechRate = -1;
	/**
	 * Start times are compared with the player second times 1000, so they are milliseconds; the
	 * forward searches assume ascending start order.
	 */
	private List<YtHelper.Caption> captions;
	/**
	 * Created only in the TTS onInit after the Chinese language is accepted, so both stay null
	 * until then and callers check hTranscript.
	 */
	private Handler hTranscript;
	private Runnable rTranscript;

	/**
	 * Index of the caption whose start the runnable is waiting for; the runnable shows the caption
	 * before it.
	 */
	private int iTranscriptIndex;
	private String sYtVideoDescription;
	private String sYtVideoThumbnail;

	/**
	 * Spinner position i selects fSpeekRateList[i], so both lists must keep the same order and
	 * length; "Auto" maps to -1.
	 */
	private List<String> sSpeedList = new ArrayList<String>(Arrays.asList("Auto", "0.8","0.9","1.0","1.1","1.2","1.25","1.3","1.4","1.5"));
	private float[] fSpeekRateList = {-1,0.8f,0.9f,1f,1.1f,1.2f,1.25f,1.3f,1.4f,1.5f};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application context is used for preferences, toasts and the TTS engine.
		ctx = getApplicationContext();
		iAdapterListIndex = getIntent().getIntExtra("EXTRA_YT_ADAPTER_LIST_INDEX", -1);
		bAdapterList = getIntent().getBooleanExtra("EXTRA_YT_ADAPTER_LIST", false);
		arYT_Id = getIntent().getStringArrayExtra("EXTRA_YT_URL");
		iAP_Index = getIntent().getIntExtra("EXTRA_YT_IDX", 0);
		// Reading the length requires the EXTRA_YT_URL extra to be present.
		iAP_Length = arYT_Id.length;
		arYT_Title = getIntent().getStringArrayExtra("EXTRA_YT_TITLE");
		arYT_Length = getIntent().getIntArrayExtra("EXTRA_YT_LENGTH");
		// A negative index or one past the list is reset to 0. arYT_Title and arYT_Length are
		// indexed the same way as arYT_Id.
		if (iAP_Index < 0) {
			iAP_Index = 0;
		}
		if (iAP_Length <= iAP_Index) {
			iAP_Index = 0;
		}
		// The transcript endpoint base comes from a preference with a default; genTranscript
		// appends the current video id.
		sGenTranscriptPageUrl = SagedPref.Get(ctx).getString("PREF_APP_AUXILLARY_DOMAIN","http://aux-domain.example/") + "transcripts/gentranscript.php?ytvid=";
		int iLang = SagedPref.Get(ctx).getInt("CONFIG_LANGUAGE", 0);
		// Language 0 maps to zh_CN and any other value to yue_HK; value 2 also disables transcript
		// generation in genDescriptionOrTranscript.
		sCaptionLang = (iLang == 0) ? "zh_CN" : "yue_HK";
		iPlayAutoPlay = getIntent().getIntExtra("EXTRA_YT_AUTOPLAYING", -1);
		// -1 means the caller gave no autoplay value, so the saved preference is used.
		if (iPlayAutoPlay == -1) {
		 	iPlayAutoPlay = SagedPref.Get(ctx).getInt("PREF_YTPL_AUTOPLAY", 0);
		}
		// view mode bits: 0x400 transcript, 0x800 description, 0x1000 TTS
		iModeBits = getIntent().getIntExtra("EXTRA_ACTIVITY_VIEWMODE", 0);
		bGenTranscript = ((iModeBits & 0x400) != 0);
		bShowDescription = ((iModeBits & 0x800) != 0);
		bUseTts = ((iModeBits & 0x1000) != 0);
		// In TTS mode the video info is fetched first. A long enough description hands off to
		// TtsPlayerActivity and finishes before any layout is set. Literal backslash-n pairs and
		// '#' both become line breaks, so "a#b\nc" is sent as three lines. A shorter description
		// falls through to the normal player.
		if (bUseTts) {
			setupYtVideoInfo();
			if (sYtVideoDescription.length()>MIN_DESCRIPTION_LENGTH) {
				Intent iTtsPlayer = new Intent(ctx, TtsPlayerActivity.class);
				iTtsPlayer.putExtra("EXTRA_TTSPLAYER_CAPTION", arYT_Title[iAP_Index]);
				iTtsPlayer.putExtra("EXTRA_TTSPLAYER_MODE", 0);
				iTtsPlayer.putExtra("EXTRA_TTSPLAYER_YT_DESCRIPTION",sYtVideoDescription.replace("\\n","\n").replace("#","\n"));
				iTtsPlayer.putExtra("EXTRA_TTSPLAYER_YT_THUMBNAIL",sYtVideoThumbnail);
				startActivity(iTtsPlayer);
				finish();
				return;
			}
		}

		setContentView(R.layout.activity_ytplayer);

		sibPlayPause = findViewById(R.id.bar_playpause);
		// Clicks are ignored until onReady has set both the player and the tracker; the tracker
		// state decides whether to pause or play.
		sibPlayPause.setOnClickListener(v -> {
			if (youTubePlayer == null) {
				return;
			}
			if (playerTracker == null) {
				return;
			}

			if (playerTracker.getState() == PlayerConstants.PlayerState.PLAYING) {
				youTubePlayer.pause();
			} else {
				youTubePlayer.play();
			}
		});

		tvCaption = findViewById(R.id.tvCaption);

		myWebView = findViewById(R.id.webViewYtDescription);
		SagedPlaylistHeader sph = findViewById(R.id.sagedplaylistheader);
		// The playlist header and its callbacks are used only when the caller marks the list as a
		// playlist; otherwise it is hidden.
		if (getIntent().getBooleanExtra("EXTRA_YT_ISPLAYLIST", false)) {
			findViewById(R.id.tvbiblebookname).setVisibility(View.GONE);
			TextView tvb = (TextView) findViewById(R.id.tvbiblebooklist);
			tvb.setText(R.string.video_list);
			sph.setPlaylistOverlayListener(new SagedPlaylistHeader.PlaylistOverlayListener() {
				@Override
				public void startBCChooser(boolean bChapterOnly) {
					finish();
				}

				@Override
				public void startPlayer() {
					if (youTubePlayer != null) {
						youTubePlayer.play();
					}
				}

				@Override
				public void pausePlayer() {
					if (youTubePlayer != null) {
						youTubePlayer.pause();
					}
					// Pausing from the header also cancels the pending caption task but keeps the
					// TTS engine.
					stopTranscriptTasks(false);
				}

				@Override
				public void playNextChapter() {
					playNextVideo();
				}

				@Override
				public void playPreviousChapter() {
					// Only autoplay value 1 moves back. At index 0 it wraps to the last item when
					// PREF_PLAYER_MODE bit 1 is set; otherwise it reloads index 0. startYTPlayer
					// always starts from zero.
					if (iPlayAutoPlay == 1) {
						if (iAP_Index == 0) {
							if ((SagedPref.Get(ctx).getInt("PREF_PLAYER_MODE",0) 
									& 1) != 0) {
								iAP_Index = iAP_Length-1;
							}
						} else {
							iAP_Index--;
						}
						startYTPlayer(youTubePlayer);
					}
					return;
				}

				@Override
				public void scrollMainScreenUp(float fDy) {
					return;
				}

				@Override
				public void SetCurrentBibleBC(boolean bFromUserList) {
					return;
				}
				@Override
				public String getCurrentBibleBC() {
					return "";
				}

				@Override
				public boolean isPlayerReady() {
					return (youTubePlayer != null);
				}
			});
		} else {
			sph.setVisibility(View.GONE);
		}
		LinearLayout llShowCurrentChannelTitle = findViewById(R.id.lloverlayytplayer);
		// Mode bit 0x20 shows the channel overlay. Tapping it saves the truncated current second
		// for this title and finishes, but does nothing while broadcasting.
		if ((iModeBits & 0x20) == 0) {
			llShowCurrentChannelTitle.setVisibility(View.GONE);
		} else {
			llShowCurrentChannelTitle.setOnClickListener(c -> {
				if (U.isBroadcasting()) {
					return;
				}
				if (playerTracker != null) {
					float fTime = playerTracker.getCurrentSecond();
					SagedPref.PutLong(ctx, ((U.isBroadcasting())?"_BC":"") + "PLPOS" + arYT_Title[iAP_Index], (long)fTime);
				}
				finish();
			});
		}
		tvYtPlayerTitlebar = findViewById(R.id.tvYtPlayerTitlebar);
		tvYtPlayerTitlebar.setOnClickListener(t -> SagedTitleBar.tripTappingHandler(this));
		sYTPlaylist_Title = SagedPref.Get(ctx).getString("PREF_YTPL_TITLE", "");
		tvYtPlayerTitlebar.setText(arYT_Title[iAP_Index]);
		// The title bar is hidden while playing and shown on pause or end by onStateChange.
		tvYtPlayerTitlebar.setVisibility(View.GONE);

		if (arYT_Id[iAP_Index] == null) {
			throw new IllegalArgumentException("must has id");
		}
		// The resume position is in whole seconds and keyed by title, with a "_BC" prefix while
		// broadcasting. It applies only to the first video loaded in this activity, and later
		// videos start at zero.
		lStartingPos = SagedPref.Get(ctx).getLong(((U.isBroadcasting())?"_BC":"") + "PLPOS" + arYT_Title[iAP_Index], 0);

		SagedImageButton btBack = findViewById(R.id.bar_back);
		DrawableCompat.setTint(btBack.getDrawable(), ContextCompat.getColor(ctx, R.color.red));
		// Saves the position in whole seconds and the list index only once the tracker exists,
		// then clears the autoplay preference so the next launch does not continue automatically,
		// and returns YTPLAYER_RESULT_BACKBUTTON.
		btBack.setOnClickListener(v -> {
			if (playerTracker != null) {
				float fTime = playerTracker.getCurrentSecond();
				SagedPref.PutLong(ctx, ((U.isBroadcasting())?"_BC":"") + "PLPOS" + arYT_Title[iAP_Index], (long)fTime);
				SagedPref.PutInt(ctx, ((U.isBroadcasting())?"_BC":"") + "PLIDX" + sYTPlaylist_Title, (iAdapterListIndex == -1) ? iAP_Index: iAdapterListIndex);
			}
			SagedPref.PutInt(ctx,"PREF_YTPL_AUTOPLAY", 0);
			setResult(YTPLAYER_RESULT_BACKBUTTON, new Intent());
			U.stopBroadcastAndFinish(this);
		});

		YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
		// Registering the view as a lifecycle observer lets it follow the activity's lifecycle.
		getLifecycle().addObserver(youTubePlayerView);

		youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {

			@Override
			public void onReady(@NonNull YouTubePlayer ytPlayer) {
				youTubePlayer = ytPlayer;
				playerTracker = new YouTubePlayerTracker();
				youTubePlayer.addListener(playerTracker);
				genDescriptionOrTranscript();
			}

			@Override
			public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
				super.onStateChange(youTubePlayer, state);
				// The end of a video, under autoplay 1, works as follows. On the last item of an
				// adapter list it saves the next index and returns PLAY_NEXT_VIDEO. On the last
				// item without loop bit 1 it clears the saved position and finishes with a toast,
				// unless the list has a single item, in which case it just stops. With loop bit 1
				// it wraps to 0, and before the last item it steps forward.
				if (state == PlayerConstants.PlayerState.ENDED) {
					tvYtPlayerTitlebar.setVisibility(View.VISIBLE);
					sibPlayPause.setImageResource(R.drawable.baseline_play_circle_24);
					if (iPlayAutoPlay == 1) {
						if (iAP_Index >= iAP_Length-1) {
							if (bAdapterList) {
								SagedPref.PutInt(ctx, ((U.isBroadcasting())?"_BC":"") + "PLIDX" + sYTPlaylist_Title, (iAdapterListIndex == -1) ? iAP_Index+1 : iAdapterListIndex);
								Intent iResult = new Intent();
								iResult.putExtra(YTPLAYER_RESULT_NEXT_VIDEO_POS, iAdapterListIndex);
								iResult.putExtra(YTPLAYER_RESULT_AUTOPLAYING, iPlayAutoPlay);
								setResult(YTPlayerActivity.YTPLAYER_RESULT_PLAY_NEXT_VIDEO, iResult);
								finish();
								return;
							}
							if ((SagedPref.Get(ctx).getInt("PREF_PLAYER_MODE",0) 
									& 1) == 0) {
								if (iAP_Length > 1) {
									SagedPref.PutLong(ctx, ((U.isBroadcasting())?"_BC":"") + "PLPOS" + arYT_Title[iAP_Index], (long) 0);
									SagedToast.from(ctx).setText(ctx.getText(R.string.playlist_finished)).setType(0).setLength(-10).build().show();
									finish();
								}
								return;
							} else {
								iAP_Index = 0;
							}
						} else {
							iAP_Index++;
						}
						startYTPlayer(youTubePlayer);
						return;
					}
					// Outside autoplay 1, loop bit 1 restarts the list at index 0. Otherwise
					// autoplay 2 or PREF_PLAYER_MODE bit 2 clears the saved position and finishes,
					// and with neither the player simply stays ended.
					if ((SagedPref.Get(ctx).getInt("PREF_PLAYER_MODE",0) 
									& 1) != 0) {
						iAP_Index = 0;
						startYTPlayer(youTubePlayer);
					} else {
						if ( (iPlayAutoPlay == 2)
							|| ((SagedPref.Get(ctx).getInt("PREF_PLAYER_MODE", 0) 
								& 2) != 0) ) {
							SagedPref.PutLong(ctx, ((U.isBroadcasting())?"_BC":"") + "PLPOS" + arYT_Title[iAP_Index], (long) 0);
							finish();
						}
					}

				} else if (state == PlayerConstants.PlayerState.PLAYING) {
					tvYtPlayerTitlebar.setVisibility(View.GONE);
					sibPlayPause.setImageResource(R.drawable.baseline_pause_circle_24);
					SagedPref.PutInt(ctx, ((U.isBroadcasting())?"_BC":"") + "PLIDX" + sYTPlaylist_Title, (iAdapterListIndex == -1) ? iAP_Index: iAdapterListIndex);
					float fProgressTime = playerTracker.getCurrentSecond();
					bPaused = false;
					queueUpTranscriptTask(fProgressTime);
					return;
				} else if (state == PlayerConstants.PlayerState.PAUSED) {
					sibPlayPause.setImageResource(R.drawable.baseline_play_circle_24);
					tvYtPlayerTitlebar.setVisibility(View.VISIBLE);
					bPaused = true;
					stopTranscriptTasks(false);
					return;
				}
			}
		});

		bnToggleLang = findViewById(R.id.bnToggleLang);
		// Each tap moves to the next language in the cycle, turns the caption icon back on and
		// restarts captioning so the new voice picks up at the current position.
		bnToggleLang.setOnClickListener(t -> {
			bnToggleCaptionText.setImageResource(R.drawable.caption_on);
			switch (sCaptionLang) {
				case "zh_CN":
					sCaptionLang = "zh_TW";
					bnToggleLang.setImageResource(R.drawable.twmandarin);
					break;
				case "zh_TW":
					sCaptionLang = "yue_HK";
					bnToggleLang.setImageResource(R.drawable.cantonese);
					break;
				case "yue_HK":
					sCaptionLang = "none";
					bnToggleLang.setImageResource(R.drawable.audio_off);
					break;
				default:
					sCaptionLang = "zh_CN";
					bnToggleLang.setImageResource(R.drawable.cnmandarin);
					break;
			}
			bSuppressCaption = false;
			startCaptioning();
		});

		bnToggleCaptionText = findViewById(R.id.bnToggleCaptionText);
		// Hiding captions cancels the pending task and clears the text but keeps the TTS engine
		// alive; showing them restarts from the current second.
		bnToggleCaptionText.setOnClickListener(t -> {
			if (!bSuppressCaption) {
				stopTranscriptTasks(false);
				tvCaption.setText("");
				bnToggleCaptionText.setImageResource(R.drawable.caption_off);
			} else {
				bnToggleCaptionText.setImageResource(R.drawable.caption_on);
				startCaptioning();
			}
			bSuppressCaption = !bSuppressCaption;
		});

		bnToggleEnglish = findViewById(R.id.bnToggleEnglish);
		// Mutes or unmutes only the video audio; unmuting also restarts captioning at the current
		// position.
		bnToggleEnglish.setOnClickListener(t -> {
			if (youTubePlayer == null) {
				return;
			}
			if (!bSuppressEnglish) {
				youTubePlayer.mute();
				bnToggleEnglish.setImageResource(R.drawable.english_off);
			} else {
				youTubePlayer.unMute();
				bnToggleEnglish.setImageResource(R.drawable.english_on);
				startCaptioning();
			}
			bSuppressEnglish = !bSuppressEnglish;
		});

		Spinner spSpeed = findViewById(R.id.spSpeed);
		spSpeed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,View view, int i, long l) {
				float fNewSpeed = fSpeekRateList[i];
				// The initial setSelection(0) reports -1, which equals the starting fSpeechRate,
				// so nothing is reapplied until the user changes speed.
				if (fNewSpeed != fSpeechRate) {
					fSpeechRate = fNewSpeed;
					if ((objTTS != null) && (playerTracker != null)) {
						setTtsVoice(sCaptionLang, fSpeechRate, true, playerTracker.getCurrentSecond());
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
			R.layout.spinner_item, sSpeedList);
		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spSpeed.setAdapter(dataAdapter);
		spSpeed.setSelection(DEFAULT_SPEECH_SPEED_INDEX);
		
		// A separate button opens the hidden spinner's dropdown.
		findViewById(R.id.bnSelectSpeed).setOnClickListener(v -> {
			spSpeed.performClick();
		});
	}

	/**
	 * Requires both the engine and the tracker. It reapplies the voice for sCaptionLang, drops any
	 * pending callback and schedules from the current second.
	 */
	private void startCaptioning() {
		if ((objTTS == null) || (playerTracker == null)) {
			return;
		}
		bCaptionInProgress = true;
		float fProgressTime = playerTracker.getCurrentSecond();
		setTtsVoice(sCaptionLang, fSpeechRate, true, fProgressTime);
		if (hTranscript != null) {
			hTranscript.removeCallbacks(rTranscript);
		}
		queueUpTranscriptTask(fProgressTime);
	}

	/**
	 * The transcript is loaded from the file named by the server. If it is too short, the video
	 * plays without captions. Otherwise the language icon is set and a TTS data check is launched,
	 * and playback starts only in onActivityResult once the engine initializes.
	 */
	private void playYtVideoWithCaptions(String sTFile, boolean bSuppressPlaying) {
		captions = YtHelper.loadTranscriptFile(ctx, sTFile);
		if ((captions == null) || (captions.size() < MIN_CAPTIONS)) {
			playYtVideo(bSuppressPlaying);
			return;
		}

		switch (sCaptionLang) {
			case "zh_CN":
				bnToggleLang.setImageResource(R.drawable.cnmandarin);
				break;
			case "zh_TW":
				bnToggleLang.setImageResource(R.drawable.twmandarin);
				break;
			case "yue_HK":
				bnToggleLang.setImageResource(R.drawable.cantonese);
				break;
			default:
				bnToggleLang.setImageResource(R.drawable.audio_off);
				break;
		}

		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, YTPLAYER_TTS_ENGINE_CHECK_CODE);
	}

	/**
	 * Hides the caption bar. When playback is suppressed and a thumbnail URL exists, only the
	 * 480x270 cropped thumbnail is shown. In every other case the video is loaded, including the
	 * suppressed case with an empty thumbnail, where an empty thumbnail view stays visible above
	 * it.
	 */
	private void playYtVideo(boolean bSuppressPlaying) {
		findViewById(R.id.llCaptionBar).setVisibility(View.GONE);
		ImageView ivThumb = findViewById(R.id.ivThumbnail);
		ivThumb.setVisibility(bSuppressPlaying ? View.VISIBLE : View.GONE);
		if (bSuppressPlaying && !TextUtils.isEmpty(sYtVideoThumbnail)) {
			Picasso.get().load(sYtVideoThumbnail).resize(480,270).centerCrop().into(ivThumb);
		} else {
			playIndexedYTVideo();
		}
		resizeWhenShowDescription(ctx.getResources().getConfiguration().orientation);
	}

	/**
	 * Both side columns are hidden first, then reopened only in landscape for short videos or
	 * description mode, so rotating back to portrait collapses them.
	 */
	private void resizeWhenShowDescription(int iOr) {
		findViewById(R.id.llYtViewColumn1).setVisibility(View.GONE);
		findViewById(R.id.llYtViewColumn3).setVisibility(View.GONE);

		if ( (arYT_Length[iAP_Index] < MIN_VIDEO_LENGTH) || bShowDescription) {
			if (iOr == Configuration.ORIENTATION_LANDSCAPE) {
				findViewById(R.id.llYtViewColumn1).setVisibility(View.VISIBLE);
				findViewById(R.id.llYtViewColumn3).setVisibility(View.VISIBLE);
			}
			myWebView.invalidate();
		}
	}

	/**
	 * Requires youTubePlayer to be set. Loads the current id at lStartingPos seconds and saves the
	 * index so the list resumes at this item.
	 */
	private void playIndexedYTVideo() {
		SagedPref.PutInt(ctx, ((U.isBroadcasting())?"_BC":"") + "PLIDX" + sYTPlaylist_Title, (iAdapterListIndex == -1) ? iAP_Index : iAdapterListIndex);
		tvYtPlayerTitlebar.setText(arYT_Title[iAP_Index]);
		youTubePlayer.loadVideo(arYT_Id[iAP_Index], lStartingPos);
		youTubePlayer.play();
		bPaused = false;
	}

	/**
	 * Issues a GET for the current video id and expects JSON with a boolean "error" and, on
	 * success, a "file" name. The network-error path shows a toast and plays without captions.
	 */
	private void genTranscript(boolean bSuppressPlaying) {
		String tagStringReq = "Gen Transcript file";
		String sPageURL = sGenTranscriptPageUrl + arYT_Id[iAP_Index];
		StringRequest strReq = new StringRequest(Request.Method.GET,
				sPageURL, response -> {
			try {
				JSONObject jObj = new JSONObject(response);
				boolean error = jObj.getBoolean("error");
				String sVttFile = "";
				if (!error) {
					sVttFile = jObj.getString("file");
				}
				// An error response passes an empty file name through the same short-transcript
				// check. A malformed response is logged and the video plays without captions.
				playYtVideoWithCaptions(sVttFile, bSuppressPlaying);
			} catch (JSONException e) {
				e.printStackTrace();
				playYtVideo(bSuppressPlaying);
			}
		}, error -> {
			Log.e(TAG, "Error: " + error.getMessage(), error);
			SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
			playYtVideo(bSuppressPlaying);
		}) {
		};
		AppContext.getInstance().addToRequestQueue(strReq, tagStringReq);
	}

	/**
	 * Only autoplay 1 advances. On the last item without loop bit 1 the index stays put, so the
	 * same video reloads from zero.
	 */
	private void playNextVideo() {
		if (iPlayAutoPlay == 1) {
			if (iAP_Index >= iAP_Length-1) {  // last item
				if ((SagedPref.Get(ctx).getInt("PREF_PLAYER_MODE",0) 
									& 1) != 0) {
					iAP_Index = 0;
				}
			} else {
				iAP_Index++;
			}
			startYTPlayer(youTubePlayer);
		}
	}

	/**
	 * Resetting lStartingPos means only the first video uses the saved resume position.
	 */
	private void startYTPlayer(YouTubePlayer youTubePlayer) {
		if (youTubePlayer == null) {
			return;
		}
		lStartingPos = 0;
		genDescriptionOrTranscript();
	}

	/**
	 * A length of 0 or below MIN_VIDEO_LENGTH suppresses playback. When the length is 0, or in
	 * description mode, the fetched length replaces both the array entry and the decision. For
	 * example, a stored 0 with a fetched 120 plays normally, while a stored 10 outside description
	 * mode shows the thumbnail. A failed fetch yields Integer.MAX_VALUE, so playback is not
	 * suppressed.
	 */
	private void genDescriptionOrTranscript() {
		boolean bSuppressPlaying = (arYT_Length[iAP_Index] == 0);
		bSuppressPlaying = bSuppressPlaying ? true : (arYT_Length[iAP_Index] < MIN_VIDEO_LENGTH);
		if (bShowDescription || (arYT_Length[iAP_Index] == 0)) {
			setupYtVideoInfo();
			loadYtVideoDescription(bShowDescription);
			arYT_Length[iAP_Index] = iYtVideoLength;
			bSuppressPlaying = ((iYtVideoLength >= MIN_VIDEO_LENGTH) ? false : true);
		}

		int iLang = SagedPref.Get(ctx).getInt("CONFIG_LANGUAGE", 0);
		// A transcript is requested only for an unsuppressed video, language not 2, and transcript
		// mode bit 0x400 set.
		if ((bSuppressPlaying) || (iLang == 2) || !bGenTranscript) {
			playYtVideo(bSuppressPlaying);   
		} else {
			genTranscript(bSuppressPlaying);
		}
	}

	/**
	 * Resets the description and thumbnail to empty first, so an IOException leaves them empty and
	 * the length at Integer.MAX_VALUE.
	 */
	private void setupYtVideoInfo() {
		sYtVideoDescription = "";
		sYtVideoThumbnail = "";
		int iRes = Integer.MAX_VALUE;
		YTVideoItem ytvItem;

		try {
			ytvItem = F.getYtVideoInfo(ctx, 0, arYT_Id[iAP_Index]);
			sYtVideoDescription = ytvItem.getDescription();
			sYtVideoThumbnail = ytvItem.getThumbnailURL();
			iRes = ytvItem.getLength();
		} catch (IOException e) {
			Log.e(TAG, "setupYtVideoInfo Error: " + e.getMessage(), e);
		}
		iYtVideoLength = iRes;
	}

	private void loadYtVideoDescription(boolean bShowDescription) {
		if (bShowDescription) {
			// Escaping runs before the line-break replacement so the inserted <br /> tags are not
			// escaped; both real newlines and literal backslash-n pairs become breaks.
			if (sYtVideoDescription.length() > MIN_DESCRIPTION_LENGTH) {
				setWebviewSettings();
				myWebView.setVisibility(View.VISIBLE);
				myWebView.loadDataWithBaseURL(null, String.format(YT_DESCRIPTION_HTML,
					TextUtils.htmlEncode(sYtVideoDescription).replace("\n", "<br />").replace("\\n", "<br />")),
					"text/html", "UTF-8", null);
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
									final Intent data) {
		// On a passed data check any earlier engine is shut down and a new one is created. onInit
		// calls playIndexedYTVideo whatever the init status, so the video starts even when the
		// caption runnable was never created.
		if (requestCode == YTPLAYER_TTS_ENGINE_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				if (objTTS != null) {
					objTTS.shutdown();
				}
				objTTS = new TextToSpeech(ctx, 
						new TextToSpeech.OnInitListener() {
							@Override
							public void onInit(int status) {
								if (status != TextToSpeech.ERROR) {
									int result = objTTS.setLanguage(Locale.CHINA);
									if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
										setTtsVoice(sCaptionLang, fSpeechRate, true, 0f);
										hTranscript = new Handler();
										rTranscript = new Runnable() {
											public void run() {
												// The cast binds before the multiply, so 12.7
												// seconds becomes 12000 ms.
												long lCurrentTime = (long) playerTracker.getCurrentSecond() * 1000L;
												if (iTranscriptIndex < captions.size()) {
													int iMaybeIndex;
													// With captions starting at 0, 2000 and 5000 ms, a
													// time of 2500 and an index of 1, the search stops
													// at index 2. It shows and speaks caption 1, stores
													// index 2 and reposts after 2500 ms.
													for (iMaybeIndex = iTranscriptIndex+1; iMaybeIndex < captions.size(); iMaybeIndex++) {
														if (captions.get(iMaybeIndex).getStartTime() > lCurrentTime) {
															String sTextToSpeak = captions.get(iMaybeIndex-1).getText();
															tvCaption.setText(sTextToSpeak);
															iTranscriptIndex = iMaybeIndex;
															long lDelayDuration = captions.get(iTranscriptIndex).getStartTime() - lCurrentTime;
															if (!sCaptionLang.equals("none")) {
																float fRate = fSpeechRate;
																if (fSpeechRate == -1) {
																	// auto rate: fit the text into the time until the next caption
																	fRate = (float)(sTextToSpeak.length() * 300)/lDelayDuration;
																	if (fRate > 1.25) { 
																		fRate = 1.25f;
																	} else if (fRate < 1) {
																		fRate = 1f;
																	}
																}
																objTTS.setSpeechRate(fRate);
																objTTS.speak(sTextToSpeak, TextToSpeech.QUEUE_FLUSH, null);
															}
															hTranscript.postDelayed(rTranscript, lDelayDuration);
															return;	
														}
													}
													// When no later caption exists, the last caption is
													// shown and spoken once and nothing is reposted,
													// which ends captioning for this video.
													iMaybeIndex = captions.size() - 1;		
													String sTextToSpeak = captions.get(iMaybeIndex).getText();
													tvCaption.setText(sTextToSpeak);
													objTTS.setSpeechRate((fSpeechRate == -1) ? 1f : fSpeechRate);
													objTTS.speak(sTextToSpeak, TextToSpeech.QUEUE_FLUSH, null);
												}
											}
										};										
									} else {
										SagedToast.from(ctx).setText(R.string.chinese_tts_engine_not_installed).setType(0).setLength(-1).build().show();
										Log.d(TAG, getString(R.string.chinese_tts_engine_not_installed));
									}
								}
								playIndexedYTVideo();
							}
					},
					"com.google.android.tts");
				resizeWhenShowDescription(ctx.getResources().getConfiguration().orientation);
			} else {
				// Without voice data the install screen is opened and this path returns without
				// starting playback.
				Intent installIntent = new Intent();
				installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
				return;
			}

		} else if ((requestCode == 888) && (resultCode == 999)) {
			setResult(YTPLAYER_RESULT_HB, new Intent());
			finish();

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Maps the language to a named voice and applies the rate. If setVoice reports ERROR and
	 * bRetry is set, the engine is rebuilt with the default engine. Its onInit retries once with
	 * bRetry false and then reschedules captions from fDurationTime. The none language returns
	 * before touching the engine.
	 */
	private void setTtsVoice(String sLang, float fRate, boolean bRetry, float fDurationTime) {
		if (sLang.equals("none")) {
			return;
		}
		String s;
		Set<String> features = new HashSet<String>();
		features.add("male");
		switch (sLang) {
			case "zh_CN" : {
				s = "cmn-cn-x-cce-local";
				break;
			}
			case "zh_TW" : {
				s = "cmn-tw-x-cte-local";
				break;
			}
			default : 
				s = "yue-hk-x-yuc-network";
		}
		Voice voice = new Voice(s, new Locale(sLang,"CHN"), 400, 200, true, features);
		if ((objTTS.setVoice(voice) == TextToSpeech.ERROR) && bRetry) {
			objTTS.shutdown();
			objTTS = new TextToSpeech(ctx, 
				new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						if (status != TextToSpeech.ERROR) {
							int result = objTTS.setLanguage(Locale.CHINESE);
							if (result == TextToSpeech.LANG_MISSING_DATA ||
								result == TextToSpeech.LANG_NOT_SUPPORTED) {
								SagedToast.from(ctx).setText(R.string.chinese_tts_engine_not_installed).setType(0).setLength(-1).build().show();
								Log.d(TAG, getString(R.string.chinese_tts_engine_not_installed));
								return;
							}
							setTtsVoice(sCaptionLang, fSpeechRate, false, fDurationTime);
							if (hTranscript != null) {
								hTranscript.removeCallbacks(rTranscript);
							}
							queueUpTranscriptTask(fDurationTime);
						}
					}
				});	
			return;				
		}
		objTTS.setSpeechRate(fRate);

	}
	
	/**
	 * The float is truncated to whole seconds before converting to milliseconds. At time zero the
	 * runnable starts from index 0 after 500 ms. Otherwise it is scheduled for the first caption,
	 * from index 1 on, that starts after now. With starts 0, 2000 and 5000 and a time of 3000,
	 * index 2 is chosen and posted in 2000 ms; the caption in progress at 3000 is not spoken. If
	 * the time is past the last start, nothing is scheduled.
	 */
	private void queueUpTranscriptTask(float fProgressTime) {
		long lTime = (long) fProgressTime * 1000L;
		if ((captions == null) || (captions.size() < MIN_CAPTIONS) || (hTranscript == null)) {
			return;
		}
		stopTranscriptTasks(false);
		if (lTime <= 0) {
			iTranscriptIndex = 0;
			hTranscript.postDelayed(rTranscript, 500);
			return;
		}
		int iTemp;
		for (iTemp = 1; iTemp < captions.size(); iTemp++) {
			if (captions.get(iTemp).getStartTime() <= lTime) {
				continue;
			}
			break;
		}
		iTranscriptIndex = iTemp;
		if (iTemp < captions.size()) {
			hTranscript.postDelayed(rTranscript, captions.get(iTemp).getStartTime() - lTime);
		}
	}

	/**
	 * Only onDestroy passes true and shuts the engine down; pause and toggle paths just remove the
	 * pending runnable.
	 */
	private void stopTranscriptTasks(boolean bStopTTS) {
		if (bStopTTS && (objTTS != null)) {
			objTTS.stop();
			objTTS.shutdown();
		}
		if (hTranscript != null) {
			hTranscript.removeCallbacks(rTranscript);
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		// Cancels pending caption callbacks and stops and shuts down the TTS engine before the
		// activity goes away.
		stopTranscriptTasks(true);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the column layout for the new orientation in place.
		resizeWhenShowDescription(newConfig.orientation);
	}
	
	@Override
	public void onBackPressed() {
		// Clears the autoplay preference as the back button does, but sets no result code here.
		SagedPref.PutInt(ctx,"PREF_YTPL_AUTOPLAY", 0);
		super.onBackPressed();
	}

	/**
	 * Applied each time a description is shown. It enables JavaScript, DOM storage and database
	 * storage, allows file and mixed content, disables caching, and offers zoom without on-screen
	 * controls.
	 */
	private void setWebviewSettings() {
		WebSettings settings = myWebView.getSettings();
		myWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
		myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		myWebView.setScrollbarFadingEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			myWebView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
		}
		settings.setAllowFileAccess(true);
		settings.setAllowContentAccess(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setAllowUniversalAccessFromFileURLs(true);

		settings.setBlockNetworkImage(false);
		settings.setBlockNetworkLoads(false);
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			settings.setSafeBrowsingEnabled(false);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			settings.setDisabledActionModeMenuItems(WebSettings.MENU_ITEM_NONE);
		}

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		// The app-cache setting is called only on versions below API level 30.
		if (Build.VERSION.SDK_INT < 30) { // R
			settings.setAppCacheEnabled(false);
		}
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadWithOverviewMode(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			settings.setOffscreenPreRaster(false);
		}
		settings.setSupportMultipleWindows(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);

		settings.setGeolocationEnabled(true);
		settings.setMediaPlaybackRequiresUserGesture(false);
	}

}
