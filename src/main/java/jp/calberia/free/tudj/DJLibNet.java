package jp.calberia.free.tudj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP access for the game.
 */
public class DJLibNet {
	/**
	 * Posts prm, form-encoded text, to url and returns the reply body; null when the post fails.
	 */
	public static byte[] httpPost( String url, String prm ){
		try{
			HttpURLConnection hc = (HttpURLConnection)new URL( url ).openConnection();
			// Without these, a silent server would block the caller without limit; 10 s each.
			hc.setConnectTimeout( 10000 );
			hc.setReadTimeout( 10000 );
			hc.setDoOutput( true );
			hc.setRequestMethod( "POST" );
			hc.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
			OutputStream os = hc.getOutputStream();
			os.write( prm.getBytes( "UTF-8" ) );
			os.close();
			InputStream is = hc.getInputStream();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for( int n; (n = is.read( buf )) > 0; ) bo.write( buf, 0, n );
			is.close();
			hc.disconnect();
			return bo.toByteArray();
		}
		catch( IOException e ){
			return null;
		}
	}
}
