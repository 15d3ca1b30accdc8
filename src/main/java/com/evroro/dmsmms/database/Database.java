package com.evroro.dmsmms.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Database {
    /**
     * Copies the asset named databaseName into the app's databases folder only if no file exists
     * there yet. An existing copy is never replaced by a newer asset.
     */
    public static SQLiteDatabase initDatabase(Context context, String databaseName) {
        SQLiteDatabase mySQLiteDatabase;
        try {
            String outFileName = context.getApplicationInfo().dataDir + "/databases/" + databaseName;
            File f = new File(outFileName);
            if(!f.exists()) {
                //Open your local db as the input stream
                InputStream myInput = context.getAssets().open(databaseName);
                FileOutputStream myOutput = null;
                try {
                    File d = new File(context.getApplicationInfo().dataDir + "/databases/");
                    if(!d.exists())
                        d.mkdir();
                    // Open the empty db as the output stream
                    myOutput = new FileOutputStream(outFileName);
                    // transfer bytes from the inputfile to the outputfile
                    byte[] buffer = new byte[1024];
                    int length;
                    // read() returns -1 at end of stream, which ends the copy.
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    myOutput.flush();
                } catch (IOException e) {
                    if (myOutput != null) {
                        myOutput.close();
                        myOutput = null;
                    }
                    f.delete();
                    throw e;
                } finally {
                    //Close the streams
                    try {
                        if (myOutput != null)
                            myOutput.close();
                    } finally {
                        myInput.close();
                    }
                }
            }
        } catch (IOException e) {
            // A failed copy is logged and any partial file removed. openOrCreateDatabase below then opens, or creates
            // empty, whatever is at that path.
            e.printStackTrace();
        }
        mySQLiteDatabase  = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
        return mySQLiteDatabase;
    }
}
