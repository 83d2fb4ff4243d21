/*
 * Sends a POST request with a JSON body for a Download and returns the response body stream,
 * writing error details back onto the Download when the server or connection fails.
 * openHttpConnection is the override the URLDownloader base calls; it routes every accepted
 * request to openHttpConnectionPOST, which reads its settings from the Download and records
 * status, length and encoding on it.
 */
package net.melsafen.download;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class RESTDownloader extends URLDownloader {
	
	public RESTDownloader(Download downlaod, DownloadListener downloadListener) {
        super(downlaod, downloadListener);
    }

	@Override
	protected InputStream openHttpConnection(Download download) {
		// Any beginRange other than -1 is rejected, as is the GET method, both with an unchecked
		// exception, so only unranged non-GET requests reach the POST path.
		if (download.beginRange != -1L) {
			throw new RuntimeException("Not Implemented");
		}

		if (Download.Method.GET.equals(download.method)) {
			throw new RuntimeException("Not Implemented");
		} else {
			return openHttpConnectionPOST(download);
		}
	}

	protected InputStream openHttpConnectionPOST(Download download) {
		InputStream in = null;
		int response = -1;
		HttpURLConnection httpConn = null;

		try {

			URL url = new URL(download.url);
			httpConn = (HttpURLConnection) url.openConnection();
			
			// The custom socket factory is applied only to https URLs; plain http ignores it.
			if("https".equals(url.getProtocol())&&download.socketFactory!=null){
				HttpsURLConnection sc=(HttpsURLConnection) httpConn;
				sc.setSSLSocketFactory(download.socketFactory);
			}
			
			httpConn.setConnectTimeout(30 * 1000);
			httpConn.setReadTimeout(30 * 1000);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("POST");
			// gzip is offered to the server only when the Download asks for it.
			httpConn.setRequestProperty("Accept-Encoding",
					download.gzipped ? "gzip, deflate" : "deflate");
			httpConn.setRequestProperty("Content-Type",
					"application/json;charset=UTF-8");
			
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);

			if (keepAlive) {
				httpConn.setRequestProperty("Connection", "Keep-Alive");
			} else
				httpConn.setRequestProperty("Connection", "close");

			httpConn.setRequestProperty("User-Agent", "Melsafen/Mobile FW");

			if (download.headers != null) {
				for (String headerKey : download.headers.keySet()) {
					httpConn.setRequestProperty(headerKey,
							download.headers.get(headerKey));
				}
			}

			if (download.paramsMap != null) {
				// The body comes from the RESTParam stored under "param"; its key, when present,
				// is written directly before its value with no separator, all as UTF-8.
				RESTParam param = (RESTParam) download.paramsMap
						.get("param");
				if (param != null) {
					httpConn.setDoOutput(true);
					 OutputStreamWriter wr = new OutputStreamWriter(httpConn.getOutputStream(), "UTF-8");
					
					if(param.getKey()!=null)
						wr.write(param.getKey());
					wr.write(param.getValue());
					wr.flush();
				}

			}
			
			response = httpConn.getResponseCode();
			// Headers are loaded before the status check, so they are captured for error responses
			// too.
			loadHeaders(httpConn);
			switch (response) {
			case HttpURLConnection.HTTP_OK:
				download.lengthOfFile = httpConn.getContentLength();
				// A gzip response is unwrapped here; otherwise gzipped is cleared so the Download
				// reports the encoding actually received.
				if ("gzip".equals(httpConn.getContentEncoding())) {
					in = new GZIPInputStream(httpConn.getInputStream());
				} else {
					download.gzipped = false;
					in = httpConn.getInputStream();
				}
				break;
			default: {
				// Any status other than 200 is stored in errorCode with the error body as errorMsg
				// and yields null; a failure while reading that body is ignored.
				download.errorCode = response;
				try {
					in = httpConn.getErrorStream();
					download.errorMsg = readStringStream(in);
				} catch (Exception e) {
				}
			}
				return null;
			}
		} catch (Exception e) {
			// Connection or I/O failures store the exception text in errorMsg and are rethrown as
			// an unchecked exception carrying only the message.
			download.errorMsg = String.valueOf(e);
			throw new RuntimeException(e.getMessage());			
		}
		
		return in;
	}

	@Override
	protected void abortRequest() {
		
	}
}
