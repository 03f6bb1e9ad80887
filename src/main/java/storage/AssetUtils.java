/*
 * Reads a file from the app's assets either as raw bytes or as text, returning null when opening
 * or reading throws IOException and closing the stream in every case.
 */
package storage;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetUtils {

	/** 读取Assets中的文件  */
	public static byte []  readBytes(Context appContext, String filename ){

		BufferedInputStream is = null;
		byte [] data = null;
		try {
			is = new BufferedInputStream( appContext.getAssets().open(filename) );
			// The buffer size comes from available(), and one read call fills it.
			int length =is.available();
			data = new byte[length] ;
			is.read(data) ;

		} catch (IOException e) {
			e.printStackTrace();
			return null ;
		}finally {
			FileUtils.closeQuietly(is);
		}

		return data  ;
	}

	/**
	 *  读取Assets中的文件
	 * */
	public static String readText(Context appContext, String filename){

		BufferedReader br = null;
		String text = null ;
		try {
			br = new BufferedReader(new InputStreamReader( appContext.getAssets().open(filename) )) ;
			StringBuilder sb = new StringBuilder();
			String line ;
			while( ( line= br.readLine() )!=null ){
				// Line breaks are dropped: an asset holding "a", a newline, then "b" yields "ab".
				sb.append(line) ;
			}
			text = sb.toString();

		} catch (IOException e) {
			e.printStackTrace();
			return null ;
		}finally {
			FileUtils.closeQuietly(br);
		}

		return text  ;
	}


}
