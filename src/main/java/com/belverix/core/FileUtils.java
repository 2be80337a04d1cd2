package com.belverix.core;

import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public final class FileUtils {

	/**
	 * Set by init; asset paths fail with NullPointerException until it is.
	 */
	public static AssetManager assetManager;
	
	private FileUtils() {}
	
	/**
	 * Returns null for null or empty input; otherwise gzips the string's bytes and returns them
	 * Base64-encoded with Android's DEFAULT flags, which insert line breaks.
	 */
	public static String CompressForGzip(String source) {  
        if (TextUtils.isEmpty(source))  
        {  
            return null;  
        }  
  
        try {  
            //打开一个内容输出流  
            ByteArrayOutputStream os = new ByteArrayOutputStream();        
            //初始化内容压缩流  
            GZIPOutputStream gos = new GZIPOutputStream(os);      
            gos.write(source.getBytes());           
            // Closing the gzip stream writes its trailer, so the bytes must be taken from os only
            // after this close.
            gos.close(); 
            byte[] data = os.toByteArray(); 
            os.flush();        
            os.close();          
            //生成一个压缩的字符串  
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return null;  
    } 
	
	/**
	 * Returns "" when storage is not mounted, the file is missing or reading fails; otherwise only
	 * the first line.
	 */
	public static String ReadTextExternal(String fileName)
    {
        String result;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			// 文件类
		    File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName+ ".txt");
		    if(!saveFile.exists()){
		        result="";
		    }else{

		        try {
		        	BufferedReader bufferedReader;
		            InputStream input = new FileInputStream(saveFile);

		            //使用IO读取办法读出第一行字符串信息
		            bufferedReader = new BufferedReader(new InputStreamReader(input));
		            // readLine returns null for an empty file, so that case yields null rather
		            // than "".
		            result = bufferedReader.readLine();
		            bufferedReader.close();
		        } catch (Exception e) {
		            e.printStackTrace();
		            result="";
		        }
		    }
		        return result;
		} else{
			return "";
		}
    }
	
	/**
	 * FileOutputStream truncates, so each call replaces the file's contents; nothing is written
	 * when storage is not mounted.
	 */
	public static void WriteTextExternal(String txt,String fileName)
    {
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			// 文件类
			File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName+ ".txt");

		    try {
		        //创建一个文件输出流
		    	OutputStream output = new FileOutputStream(saveFile);
	
		        try {
		            //使用IO写入办法将字符串信息写入
		            output.write(txt.getBytes());
		        } finally {
		            //关闭IO流
		            output.close();
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}else{
			return;
		}
    }
	
	/**
	 * 获取文件内容
	 * @param local_url 文件绝对路径
	 */
	public static final byte[] getFileContent(String local_url) {
		// Reads the whole stream through getFileInputStream; returns null when the file does not
		// exist or on IOException, and closes the stream in every case.
		InputStream in = null;

		try {
			in = getFileInputStream(local_url); 

			if (in == null) {
				return null;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int count;

			// Copies in 2048-byte chunks until read returns -1 at end of stream.
			while((count = in.read(buf)) != -1) {
				baos.write(buf, 0, count);
			}

			return baos.toByteArray();

		} catch (IOException e) {
			Log.e("Unity", "get file content error", e);

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
		}

		return null;
	}
	
	private static final InputStream getFileInputStream(String path) throws IOException {
		if(path.startsWith("jar:file:///")) {
			// path relative to the assets directory
			path = path.substring(path.indexOf("assets") + 7);
			return assetManager.open(path);
			
		} else {
			File file = new File(path);
			
		    if(file.exists()) {
				return new FileInputStream(path);
				
			} else {
				// A missing plain file gives null instead of an exception, which getFileContent
				// turns into a null result.
				return null;
			}
		}
	}
	
	/**
	 * Decodes with the platform default charset; null when the file could not be read.
	 */
	public static final String getFileText(String local_url) {
		byte[] bytes = getFileContent(local_url);
		return (bytes == null) ? null : (new String(bytes));
	}
	
	public static final void init(AssetManager assetManager) {
		FileUtils.assetManager = assetManager;
	}
	
	/**
	 * Uses the same path rule as getFileInputStream; an asset counts as present when it can be
	 * opened.
	 */
	public static final boolean isFileExists(String filePath) {
		try {
			if(filePath.startsWith("jar:file:///")) {
				// path relative to the assets directory
				filePath = filePath.substring(filePath.indexOf("assets") + 7);		
				// Opening is the only existence test for assets, so the stream is closed at once;
				// an IOException here leads to false.
				assetManager.open(filePath).close();
				return true;
				
			} else {
				File file = new File(filePath);
				return file.exists();
			}
		} catch (IOException e) {
			Log.e("nativeplugins", "list file error path:" + filePath);
		}
		
		return false;
	}
}
