/*
 * Inflates layouts through their generated binding classes with an AppTheme inflater. It checks
 * bound fields, a root's child count, and views that the custom title bars add. setUp stores an
 * ANDROID_ID and builds the inflater that both tests share.
 */
package com.nordafen.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.nordafen.R;
import com.nordafen.TabletRunner;
import com.nordafen.views.SagedTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Inflates a sample of layouts through their binding classes; bind() throws if a bound view is missing. */
@RunWith(TabletRunner.class)
public class LayoutBindingTest {
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // A fixed ANDROID_ID is stored before any layout is inflated.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Wrapping the application in AppTheme lets theme attributes resolve during inflation.
        inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void plainLayoutsBind() {
        assertNotNull(ActivityLoginBinding.inflate(inflater).bnlogin);
        // The container's root must have exactly four children.
        assertEquals(4, YtvideoContainerBinding.inflate(inflater).getRoot().getChildCount());
        AppItemContainerBinding item = AppItemContainerBinding.inflate(inflater);
        // In this layout the root view is itself the bnappitem view.
        assertSame(item.getRoot(), item.bnappitem);
    }

    @Test
    public void customViewLayoutsBind() {
        ActivityMainBinding main = ActivityMainBinding.inflate(inflater);
        assertNotNull(main.btLaunch16);
        // The title bar sits inside launchButtons and brings its own back view.
        SagedTitleBar bar = main.launchButtons.findViewById(R.id.saged_title_bar);
        assertNotNull(bar.findViewById(R.id.bar_back));
        assertNotNull(ActivityRadioBinding.inflate(inflater).btStream);
        // The player's title bar sets the webview-js flag (styleable index 0), which adds the hidden WebView.
        ActivityTtsplayerBinding tts = ActivityTtsplayerBinding.inflate(inflater);
        assertNotNull(tts.sagedTtsBar.findViewById(R.id.bnTtsToggleLang));
        // The cast also checks that the view found is a WebView.
        assertNotNull((WebView) tts.sagedTitleBar.findViewById(R.id.wvWebviewJs));
    }
}
