package com.nordafen;

import android.view.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start (tools/start.sh runs it): launches the app against the kiosk-server stand-in and
 * reads a user's actions from standard input, one a line, printing the screen after each:
 *   tap ID|TEXT · taps N ID|TEXT · press ID|TEXT · swipe left|right|up|down [ID|TEXT] · pick ID TEXT ·
 *   type ID TEXT · key KEYCODE_NAME|NUMBER · back · home · shake · say TEXT · ring TABLET_ID ROOM · wait MS · show · png FILE · restart · google on|off · quit
 */
@RunWith(TabletRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class Start {
    @Test
    public void run() throws Exception {
        // the tablet's shared storage at its device path, with its public folders (Download), where the user
        // keeps a few photos (Download/nordafen/slides); the app's own folder there starts empty, as on a new install
        Path storage = Path.of("/storage/emulated/0"), own = storage.resolve("Android/data/com.nordafen");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        if (Files.exists(own)) try (java.util.stream.Stream<Path> files = Files.walk(own)) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
        AppRunner r = new AppRunner();
        Path photos = Files.createDirectories(Path.of(com.nordafen.utils.F.getDownloadNordafen(), "slides"));
        for (String name : new String[] {"church.png", "garden.png", "choir.png"})
            if (!Files.exists(photos.resolve(name))) Files.copy(Path.of("stubs/kiosk-data/helpers/themepics/default.png"), photos.resolve(name));
        // its WebView loads the pages the app gives it and runs their scripts
        TabletShadows.Page.engine = true;
        System.out.println("kiosk server: " + r.server.getRootUrl());
        r.launch();
        System.out.print(r.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("$ " + line.trim());
            try {
                switch (w[0]) {
                    case "tap": r.tap(line.trim().substring(4).trim()); break;
                    case "taps": r.taps(Integer.parseInt(w[1]), w[2]); break;
                    case "press": r.longPress(line.trim().substring(6).trim()); break;
                    case "swipe": r.swipe(w.length > 2 ? w[2] : "content", w[1]); break;
                    case "pick": r.pick(w[1], w[2]); break;
                    case "shake": r.shake(); break;
                    case "ring": r.ring(w[1], w[2]); break;
                    case "say": r.say(line.trim().substring(4).trim()); break;
                    case "type": r.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "key":
                        int code = w[1].matches("\\d+") ? Integer.parseInt(w[1]) : KeyEvent.keyCodeFromString(w[1]);
                        r.key(code);
                        break;
                    case "back": r.back(); break;
                    case "home": r.home(); break;
                    case "wait": r.waitFor(Long.parseLong(w[1])); break;
                    case "png": r.png(w[1]); System.out.println("saved " + w[1]); continue;
                    case "restart": r.restart(); break;
                    case "show": break;
                    // a tablet whose network reaches Google: the gate's probe succeeds (cached, as V2rHelper caches it), youtube.com is reached
                    case "google": r.google(w.length > 1 && w[1].equals("on")); break;
                    case "quit": r.stop(); return;
                    default: System.out.println("unknown action: " + w[0]); continue;
                }
            } catch (Exception e) {
                System.out.println("! " + e);
                for (StackTraceElement t : e.getStackTrace()) if (t.getClassName().startsWith("com.nordafen")) System.out.println("!   at " + t);
            }
            System.out.print(r.screen());
        }
        r.stop();
    }
}
