package mobi.talrotix.boltio.app.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests. A server that cannot be reached, or that answers with an error, gives
 * IOException.
 */
public class HttpUtil {

    /**
     * Returned instead of the body when the answer has none.
     */
    public static final String EMPTY_REPONSE = "EMPTY_REPONSE";

    public static String httpGetRequest( String url ) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL( url ).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while( ( read = in.read( buffer ) ) != -1 ){
                body.write( buffer , 0 , read );
            }
            in.close();
            return body.size() == 0 ? EMPTY_REPONSE : body.toString( "UTF-8" );
        } finally {
            connection.disconnect();
        }
    }
}
