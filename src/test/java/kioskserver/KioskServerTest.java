package kioskserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class KioskServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private KioskServer server;

    @Before
    public void setUp() throws IOException {
        server = KioskServer.start(new File("stubs/kiosk-data"), new File(tmp.getRoot(), "data"), 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerThenVerifyReturnsTheStoredTablet() throws IOException {
        assertTrue(call("tablets/verify23.php", "AppVersion=2174&Android_Id=t1").contains("\"error\":true"));
        String reg = call("tablets/register19.php", "Android_Id=t1&AppVersion=2174&Url=demo&Xmlfile=main&Username=Anna&KioskMode=0&LangPref=2");
        assertTrue(reg.contains("\"error\":false"));
        String res = call("tablets/verify23.php", "AppVersion=2174&Android_Id=t1");
        assertTrue(res.contains("\"error\":false"));
        assertTrue(res.contains("\"Url\":\"demo\"") && res.contains("\"Xmlfile\":\"main\"") && res.contains("\"Username\":\"Anna\""));
        assertTrue(res.contains("\"JitsiServer1\":\"127.0.0.1:" + server.getPort() + "\""));
    }

    @Test
    public void loginUserChecksDomainAndGroup() throws IOException {
        assertTrue(call("tablets/loginuser.php?orgpath=&xmlpath=nodomain/main&default=main", null).contains("\"error\":true"));
        assertTrue(call("tablets/loginuser.php?orgpath=&xmlpath=demo/nogroup&default=main", null).contains("\"error\":true"));
        String ok = call("tablets/loginuser.php?orgpath=&xmlpath=demo/main&default=main", null);
        assertTrue(ok.contains("\"error\":false") && ok.contains("\"Xml\":\"main\"") && ok.contains("\"Url\":\"demo\""));
    }

    @Test
    public void saveButtonsThenTheListShowsTheFile() throws IOException {
        String xml = "<config>\n<version>1</version>\n<launch_button><app_type>Radio</app_type></launch_button>\n</config>\n";
        String res = call("configs/savebuttons.php", "file=demo/family.xml&path=demo&xmltext=" + URLEncoder.encode(xml, "UTF-8"));
        assertTrue(res, !res.contains("\"error\""));
        assertTrue(call("configs/getdomaingroups.php", "path=demo/*.xml").contains("{\"n\":\"family\"}"));
        assertEquals(xml, call("configs/demo/family.xml", null));
    }

    /** GET when body is null, else a form POST as Volley sends it. */
    private String call(String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getRootUrl() + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream is = c.getInputStream()) {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
