package com.nordafen.activities.helpers;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * The LAN web server: serves the files of one folder on ip:port. A folder request gets its
 * index.html, or a list of links when there is none.
 */
public class AndroidWebServerHelper extends NanoHTTPD {
    public static boolean isStarted = false;
    public static int WEB_SERVER_PORT;
    public static String WEB_SERVER_DIR_PATH;

    private static AndroidWebServerHelper server;
    private final File root;

    private AndroidWebServerHelper(String sIp, int iPort, File root) {
        super(sIp, iPort);
        this.root = root;
    }

    /**
     * A failure to open the port is shown as a toast, and isStarted stays false.
     */
    public static void startServer(Context ctx, String sIp, int iPort, String sDirPath) {
        File root = new File(sDirPath);
        root.mkdirs();
        try {
            server = new AndroidWebServerHelper(sIp, iPort, root);
            server.start(SOCKET_READ_TIMEOUT, false);
            isStarted = true;
            WEB_SERVER_PORT = iPort;
            WEB_SERVER_DIR_PATH = sDirPath;
        } catch (IOException e) {
            server = null;
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
        isStarted = false;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String sUri = session.getUri();
        File f = new File(root, sUri);
        try {
            String sRoot = root.getCanonicalPath();
            String sPath = f.getCanonicalPath();
            if (!sPath.equals(sRoot) && !sPath.startsWith(sRoot.endsWith(File.separator) ? sRoot : sRoot + File.separator))
                return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "Forbidden");
            if (f.isDirectory() && new File(f, "index.html").isFile())
                f = new File(f, "index.html");
            else if (f.isDirectory()) {
                StringBuilder sb = new StringBuilder("<html><body>");
                String sBase = sUri.endsWith("/") ? sUri : sUri + "/";
                String[] names = f.list();
                for (String n : names == null ? new String[0] : names)
                    sb.append("<a href=\"").append(sBase).append(n).append("\">").append(n).append("</a><br>");
                return newFixedLengthResponse(Response.Status.OK, MIME_HTML, sb.append("</body></html>").toString());
            }
            if (!f.isFile())
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(f.getName()), new FileInputStream(f), f.length());
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
        }
    }
}
