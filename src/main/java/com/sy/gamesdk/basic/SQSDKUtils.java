/*
 * Static helpers for moving data between Bundles, JSON strings and HashMaps, decoding bitmaps,
 * building a failure message, and writing bytes to a file in the app's external files area. The
 * JSON parsers do not throw on bad input. They print the stack trace and return whatever they
 * collected before the error, possibly nothing.
 */
package com.sy.gamesdk.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sy.gamesdk.basic.common.model.response.SQFailBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SQSDKUtils {

    public static String DIRECTORY_GAME_SDK = "sq_game_sdk";

    /**
     * A null or empty bundle yields "{}". Otherwise each key keeps its value as JSONObject wraps
     * it from the map.
     */
    public static String bundleToJson(Bundle bundle){
        HashMap<String, Object> paramMap = new HashMap<>();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                paramMap.put(key, bundle.get(key));
            }
        }

        return new JSONObject(paramMap).toString();
    }

    /**
     * Returns null for null input, for bytes BitmapFactory cannot decode, or when decoding throws
     * anything, including out-of-memory errors.
     */
    public static Bitmap convertByteArrayToBitmap(byte[] bitmapBytes){
        Bitmap bitmap = null;
        try {
            if (bitmapBytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String generateFailJson(int code, String msg){
        SQFailBean sqFailBean = new SQFailBean();
        sqFailBean.code = code ;
        sqFailBean.msg = msg;
        return sqFailBean.toString();
    }

    /**
     * getExternalFilesDir creates the sq_game_sdk subdirectory when needed, and the file itself is
     * not created here.
     */
    public static File getFileSavePath(Context ctx, String fileName) {
        return new File(ctx.getExternalFilesDir(DIRECTORY_GAME_SDK),fileName);
    }

    /**
     * Every value is stored as a string through String.valueOf. For example, {"a":1,"b":true}
     * gives "1" and "true", a nested object gives its JSON text, and a JSON null gives "null".
     */
    public static Bundle jsonToBundle(String json){
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                bundle.putString(key, String.valueOf(jsonObject.get(key)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Unlike jsonToBundle, values keep their org.json types, so a nested object stays a JSONObject
     * and a JSON null stays JSONObject.NULL.
     */
    public static HashMap<String, Object> jsonToHashMap(String json){
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                hashMap.put(key, jsonObject.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * An empty directory at the path is removed first, and createNewFile throws IOException if the
     * parent directory is missing. FileOutputStream truncates an existing file, and the bytes are
     * copied in 1024-byte chunks. For example, 2500 bytes are written as 1024, 1024 and 452.
     */
    public static void writeBytesToFile(File file, byte[] pictureBytes) throws IOException{
        if (file.isDirectory()) {
            file.delete();
        }
        if (!file.exists()) {
            file.createNewFile();
        }

        OutputStream outputStream = new FileOutputStream(file);
        InputStream inputBuff = new ByteArrayInputStream(pictureBytes);
        try {
            byte[] buff = new byte[1024];
            int len;
            while ((len = inputBuff.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
            }
        } finally {
            inputBuff.close();
            outputStream.close();
        }
    }
}
