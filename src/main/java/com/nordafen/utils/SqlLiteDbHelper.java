/*
 * Opens a named SQLite database and fills it in one of two ways: by copying a prebuilt file from
 * the app's assets, or by running the first .sql script found inside a zipped asset. It then reads
 * the verses of one book chapter from a given table. CopyDataBaseFromAsset is static and writes
 * the file straight to the database path. copyDataBase runs the zip import only when no file
 * exists there yet. Because onCreate builds no tables, one of these has to have run before
 * getBibleVerses can find any rows. Each query and each import opens the database and closes it
 * again.
 */
package com.nordafen.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SqlLiteDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private String DATABASE_NAME;

    public static final String DATABASE_NAME_ENGLISH_KJV = "biblekjv.db";
    public static final String DATABASE_NAME_CHINESE = "biblecuv.db";
    public static final String BIBLE_VERSION_CHINESE = "和合本";
    public static final int DATABASE_BIBLE_SIZE_MIN = 2000000;

    private String DATABASE_SQL_FILE_NAME;
    private Context ctx;

    /**
     * The context is kept for asset access and for resolving the database file path; the name
     * given here is the file the helper opens.
     */
    public SqlLiteDbHelper(Context context, String sDBName) {
        super(context, sDBName, null, DATABASE_VERSION);
        this.ctx = context;
        this.DATABASE_NAME = sDBName;
    }
    /**
     * Left empty, so a database opened before any copy or import has no tables at all.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
    /**
     * Returns an empty list when the chapter has no rows. If the query fails, the exception is
     * only logged and whatever rows were read so far are returned. The table name is joined into
     * the SQL text, while book and chapter are bound as string arguments.
     */
    public ArrayList<BibleVerse> getBibleVerses(String sTable, int iBookId, int iChapterId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        ArrayList<BibleVerse> verseList = new ArrayList<>();
        try {
            cursor = db.rawQuery("SELECT Verse, Scripture FROM " + sTable + " WHERE Book = ? AND Chapter = ?",
                    new String[]{Integer.toString(iBookId), Integer.toString(iChapterId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    BibleVerse bv = new BibleVerse(iBookId, iChapterId, cursor.getString(0), cursor.getString(1));
                    verseList.add(bv);
                }
            }
        } catch (Exception e) {
            Log.d("SQLiteDatabase", "Error while trying to add post to database");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            // Closing here means every call opens the readable database afresh.
            db.close();
        }
        return verseList;
    }
    /**
     * Copies the asset with the same name byte for byte to the database path, creating the parent
     * folders first. FileOutputStream truncates any existing file, so a copy replaces the old
     * database. Returns false on any IOException.
     */
    public static boolean CopyDataBaseFromAsset(Context ctx, String sDbName) {
        try {
            InputStream myInput = ctx.getAssets().open(sDbName);
            String outFileName = ctx.getDatabasePath(sDbName).getPath();
            new File(outFileName).getParentFile().mkdirs();
            OutputStream myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            while((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }
    // Reads the first .sql entry of the zipped asset on a worker thread and executes it; blocks until done.
    private void unzipAndImportSQL(String zipFileName) throws InterruptedException {
        // The latch makes the caller wait until the worker thread ends, whether the import worked
        // or not.
        CountDownLatch latch = new CountDownLatch(1);
        new Thread(() -> {
            try {
                InputStream is = ctx.getAssets().open(zipFileName);
                ZipInputStream zis = new ZipInputStream(is);
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    // Only the first non-directory entry ending in .sql is run; entries before it
                    // are skipped with closeEntry, and the loop stops after it.
                    if (!entry.isDirectory() && entry.getName().endsWith(".sql")) {
                        String sql = readSqlFile(zis);
                        SQLiteDatabase db = this.getWritableDatabase();
                        // The whole script is passed to execSQL in a single call.
                        db.execSQL(sql);
                        db.close();
                        break;
                    }
                    zis.closeEntry();
                }
                zis.close();
            } catch (IOException e) {
                Log.e("UnzipError", "Error unzipping file", e);
            } catch (SQLException e) {
                Log.e("SQLExecutionError", "Error executing SQL", e);
            } finally {
                // Counting down in finally releases the waiting caller even when an exception
                // escapes the catch blocks.
                latch.countDown();
            }
        }).start();
        latch.await();
    }
    /**
     * Reads until the end of the current zip entry, where ZipInputStream reports end of stream,
     * and rejoins the lines with newline characters. Bytes are decoded with the platform default
     * charset. The reader is not closed, since closing it would also close the zip stream.
     */
    private String readSqlFile(InputStream inputStream) throws IOException {
        StringBuilder sqlBuilder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        while ((line = reader.readLine()) != null) {
            sqlBuilder.append(line);
            sqlBuilder.append("\n");
        }
        return sqlBuilder.toString();
    }
    /**
     * A name counts as offline only when it starts with "bible" and ends with ".db". For example,
     * "biblekjv.db" gives false and "abc" gives true. A null name throws NullPointerException.
     */
    public static boolean isBibleOnline(String sDbName) {
        boolean bOffline = (sDbName.startsWith("bible") && sDbName.endsWith(".db"));
        return !bOffline;
    }
    /**
     * The import runs only when no file exists at the database path. An interrupt is printed and
     * swallowed, and the method returns true on every path.
     */
    public boolean copyDataBase() throws SQLException {
        File dbFile = ctx.getDatabasePath(DATABASE_NAME);

        if (!dbFile.exists()) {
            try {
                unzipAndImportSQL(DATABASE_SQL_FILE_NAME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

}
