package com.nordafen.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.databinding.ActivitySlidefolderBinding;
import com.nordafen.databinding.FileItemBinding;
import com.nordafen.utils.F;
import com.nordafen.utils.FileItemHelper;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a folder (EXTRA_SLIDEFOLDER_MODE 0) or a file (1) and returns it as
 * RESULT_SLIDEFOLDER_CURRENT_PATH, with EXTRA_SLIDEFOLDER_NAME. By EXTRA_SLIDEFOLDER_LOCATION:
 * 0 and 2 browse this device (files are images), 1 lists the shared albums (folder) or shared
 * images (file) of the user, 3 lists the library images, 4 lists submenus on the server
 * ("SYSTEM!name", "submenus/name") or on this device ("DOWNLOAD!name", "SDCARD!name").
 */
public class SlideFolderActivity extends WBActivity {
    private static final String TAG = SlideFolderActivity.class.getSimpleName();
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("png", "jpg", "jpeg", "gif", "webp", "bmp");

    private ActivitySlidefolderBinding binding;
    private Context ctx;
    private int iMode;
    private List<String> sDrives;
    /** The folder shown while browsing this device; null shows the list of drives. */
    private File fCurrent;
    /** Rows of {name, value, kind}: kind "d" opens a folder, "i" picks a local image, "x" picks the value. */
    private final List<String[]> rows = new ArrayList<>();
    private ArrayAdapter<String[]> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        binding = ActivitySlidefolderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent in = getIntent();
        iMode = in.getIntExtra("EXTRA_SLIDEFOLDER_MODE", G.EXTRA_SLIDEFOLDER_MODE_FOLDER);
        int iLocation = in.getIntExtra("EXTRA_SLIDEFOLDER_LOCATION", G.EXTRA_SLIDEFOLDER_LOCATION_LOCAL);
        sDrives = FileItemHelper.getExtSdCardPaths(ctx);

        adapter = new ArrayAdapter<String[]>(this, 0, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FileItemBinding fb = convertView == null ?
                        FileItemBinding.inflate(getLayoutInflater(), parent, false) : FileItemBinding.bind(convertView);
                String[] row = rows.get(position);
                fb.fileName.setText(row[0]);
                if (row[2].equals("i")) {
                    Glide.with(SlideFolderActivity.this).load(new File(row[1])).into(fb.fileImage);
                } else {
                    Glide.with(SlideFolderActivity.this).clear(fb.fileImage);
                    fb.fileImage.setImageResource(row[2].equals("d") ?
                            R.drawable.ic_folder : android.R.drawable.ic_menu_gallery);
                }
                return fb.getRoot();
            }
        };
        binding.list.setAdapter(adapter);
        binding.list.setOnItemClickListener((parent, view, position, id) -> {
            String[] row = rows.get(position);
            if (row[2].equals("d"))
                browse(new File(row[1]));
            else
                returnPath(row[1], row[0]);
        });
        binding.ibfoldercancel.setOnClickListener(v -> finish());
        binding.bncacelfolderselect3.setOnClickListener(v -> finish());
        binding.ibfolderback.setOnClickListener(v -> folderUp());
        binding.ibselectconfirm.setOnClickListener(v -> {
            if (fCurrent != null) returnPath(fCurrent.getAbsolutePath(), fCurrent.getName());
        });
        binding.llstep2.setVisibility(View.VISIBLE);
        binding.llstep3.setVisibility(View.GONE);
        binding.llUploading.setVisibility(View.GONE);

        boolean bBrowsing = iLocation == G.EXTRA_SLIDEFOLDER_LOCATION_LOCAL || iLocation == G.EXTRA_SLIDEFOLDER_LOCATION_UPLOAD;
        binding.ibfolderback.setVisibility(bBrowsing ? View.VISIBLE : View.GONE);
        binding.ibselectconfirm.setVisibility(bBrowsing && iMode == G.EXTRA_SLIDEFOLDER_MODE_FOLDER ? View.VISIBLE : View.GONE);

        String sDomain = SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "");
        Map<String, String> params = new HashMap<>();
        if (iLocation == G.EXTRA_SLIDEFOLDER_LOCATION_CLOUD) {
            params.put("Domain", sDomain);
            params.put("ContactEmail", stringExtra("EXTRA_SLIDEFOLDER_CONTACTEMAIL"));
            params.put("CEPassword", stringExtra("EXTRA_SLIDEFOLDER_CEPASSWORD"));
            params.put("IsPersonal", in.getBooleanExtra("EXTRA_SLIDEFOLDER_PERSONAL", false) ? "1" : "0");
            params.put("UrlType", String.valueOf(iMode == G.EXTRA_SLIDEFOLDER_MODE_FOLDER ?
                    G.SHAREDFOLDERS_TYPE_GOOGLE_ALBUM : G.SHAREDFOLDERS_TYPE_IMAGE));
            showSharedList(params);
        } else if (iLocation == G.EXTRA_SLIDEFOLDER_LOCATION_LIBRARY_IMAGES) {
            params.put("Domain", sDomain);
            showServerList(G.GETLIBRARYIMAGES_PAGE_URL, params, null);
        } else if (iLocation == G.EXTRA_SLIDEFOLDER_LOCATION_SUBMENUS) {
            int iSource = in.getIntExtra("EXTRA_SLIDEFOLDER_SUBMENUS_THIS_DEVICE", G.EXTRA_SLIDEFOLDER_SUBMENUS_THIS_DEVICE_NO);
            if (iSource == G.EXTRA_SLIDEFOLDER_SUBMENUS_THIS_DEVICE_NO) {
                boolean bSystem = in.getBooleanExtra("EXTRA_SLIDEFOLDER_IS_SYSTEM_SUBMENUS", false);
                params.put("path", (bSystem ? G.PATH_SYSTEM_SUBMENUS_FOLDER : sDomain + "/" + G.DOMAIN_SUBMENUS_FOLDER) + "/*.xml");
                showServerList(G.GETDOMAINGROUPS_PAGE_URL, params, bSystem ? "SYSTEM!" : G.DOMAIN_SUBMENUS_FOLDER + "/");
            } else {
                boolean bDownload = iSource == G.EXTRA_SLIDEFOLDER_SUBMENUS_THIS_DEVICE_DOWNLOADWEBELIEVE;
                String sPrefix = bDownload ? G.SCHEMA_LOCAL_DOWNLOADWEBELIEVE : G.SCHEMA_LOCAL_SDCARD;
                File[] files = new File(bDownload ? F.getDownloadNordafen() : F.getExtSdCarPath(ctx)).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    String sName = f.getName();
                    if (f.isFile() && sName.endsWith(G.ANDROID11_XML_EXTENSION)) {
                        sName = sName.substring(0, sName.length() - G.ANDROID11_XML_EXTENSION.length());
                        rows.add(new String[]{sName, sPrefix + sName, "x"});
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            String sPath = stringExtra("EXTRA_SLIDEFOLDER_CURRENT_PATH");
            File f = new File(sPath);
            if (f.isFile()) f = f.getParentFile();
            browse(sPath.startsWith("/") && f != null && f.isDirectory() ? f : null);
        }
    }

    /**
     * Shortens a path by the storage root it lies on: the primary storage is left out and another
     * drive shows as its name, e.g. "/storage/1A2B-3C4D/Pics" becomes "1A2B-3C4D:/Pics".
     */
    public static String getAbbreviatedPath(String sPath, List<String> sDrives) {
        String sPrimary = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (String sDrive : sDrives) {
            if (sPath.startsWith(sDrive))
                return (sDrive.equals(sPrimary) ? "" : new File(sDrive).getName() + ":") + sPath.substring(sDrive.length());
        }
        return sPath;
    }

    private String stringExtra(String sName) {
        String s = getIntent().getStringExtra(sName);
        return s == null ? "" : s;
    }

    private void browse(File dir) {
        fCurrent = dir;
        rows.clear();
        if (dir == null) {
            for (String sDrive : sDrives) rows.add(new String[]{sDrive, sDrive, "d"});
            binding.tvfoldername.setText("");
        } else {
            File[] files = dir.listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File f : files) {
                    String sName = f.getName();
                    if (sName.startsWith(".")) continue;
                    if (f.isDirectory())
                        rows.add(new String[]{sName, f.getAbsolutePath(), "d"});
                    else if (iMode == G.EXTRA_SLIDEFOLDER_MODE_FILE &&
                            IMAGE_EXTENSIONS.contains(sName.substring(sName.lastIndexOf('.') + 1).toLowerCase()))
                        rows.add(new String[]{sName, f.getAbsolutePath(), "i"});
                }
            }
            binding.tvfoldername.setText(getAbbreviatedPath(dir.getAbsolutePath(), sDrives));
        }
        adapter.notifyDataSetChanged();
    }

    private void folderUp() {
        if (fCurrent == null) return;
        browse(sDrives.contains(fCurrent.getAbsolutePath()) ? null : fCurrent.getParentFile());
    }

    private void returnPath(String sPath, String sName) {
        Intent data = new Intent();
        data.putExtra(ButtonActivity.RESULT_SLIDEFOLDER_CURRENT_PATH, sPath);
        data.putExtra(G.EXTRA_SLIDEFOLDER_NAME, sName);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The user's shared links, gpsharedfolders [{u, n}], in the spinner; choosing one returns it.
     */
    private void showSharedList(Map<String, String> params) {
        binding.llstep2.setVisibility(View.GONE);
        binding.llstep3.setVisibility(View.VISIBLE);
        post(G.GETGPSHAREDFOLDERS_PAGE_URL, params, jObj -> {
            JSONArray ja = jObj.getJSONArray("gpsharedfolders");
            List<String> sNames = new ArrayList<>();
            List<String> sUrls = new ArrayList<>();
            sNames.add(getString(R.string.not_selected));
            sUrls.add("");
            for (int i = 0; i < ja.length(); i++) {
                sNames.add(ja.getJSONObject(i).getString("n"));
                sUrls.add(ja.getJSONObject(i).getString("u"));
            }
            ArrayAdapter<String> sa = new ArrayAdapter<>(this, R.layout.spinner_item, sNames);
            sa.setDropDownViewResource(R.layout.spinner_dropdown_item);
            binding.spgpsharedfolders.setAdapter(sa);
            binding.spgpsharedfolders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) returnPath(sUrls.get(position), sNames.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        });
    }

    /**
     * A server list of files [{n}] in the list. With a prefix, a row returns the prefix and the bare
     * name ("dir/x.xml" gives prefix + "x"); without one it returns n as sent.
     */
    private void showServerList(String sUrl, Map<String, String> params, String sPrefix) {
        post(sUrl, params, jObj -> {
            JSONArray ja = jObj.getJSONArray("files");
            rows.clear();
            for (int i = 0; i < ja.length(); i++) {
                String sN = ja.getJSONObject(i).getString("n");
                String sName = sN.substring(sN.lastIndexOf('/') + 1).replace(G.ANDROID11_XML_EXTENSION, "");
                rows.add(new String[]{sName, sPrefix == null ? sN : sPrefix + sName, "x"});
            }
            adapter.notifyDataSetChanged();
        });
    }

    private interface JsonResult {
        void onResult(JSONObject jObj) throws Exception;
    }

    private void post(String sUrl, Map<String, String> params, JsonResult result) {
        binding.llUploading.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST, sUrl, response -> {
            binding.llUploading.setVisibility(View.GONE);
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.has("error"))
                    toast(jObj.optString("message"));
                else
                    result.onResult(jObj);
            } catch (Exception e) {
                Log.e(TAG, sUrl, e);
                toast(e.getMessage());
            }
        }, error -> {
            binding.llUploading.setVisibility(View.GONE);
            Log.e(TAG, sUrl + " Error: " + error.getMessage(), error);
            toast(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        AppContext.getInstance().addToRequestQueue(strReq, sUrl);
    }

    private void toast(String sText) {
        SagedToast.from(ctx).setText(sText).setType(0).setLength(-1).build().show();
    }
}
