/*
 * Base for XML loaders. It holds the context and listener, and its two tasks download a document
 * from a URL either as a String or as an InputStream. Each task retries up to five times while the
 * fetch yields nothing and reports failures through the listener. On success it passes the data to
 * onXmlLoaded or onXmlISLoaded, which subclasses implement. cancelAsync stops only tasks stored in
 * mAsync and mISAsync, and the tasks do not store themselves there.
 */
package dk.galvidex.sundhed.service.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import dk.galvidex.patienthaandbogen.R;
import dk.galvidex.sundhed.service.XMLFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class XMLParser<T extends XMLParser.XMLParserListener> {
	
	/**
	 * Error callbacks from fetchXML run on the worker thread. isActivityRunning only gates the
	 * timeout report of the String task.
	 */
	public static interface XMLParserListener {
		boolean isActivityRunning();
		void onConnectionException(String message);
		void onURLException(String message);
		void onErrorLoadingResult();
		void onXMLException(String message);
	}
	
	public final T mCallback;
	public final Context mContext;
	public FetchXMLAsync  mAsync;
	public FetchXMLISAsync mISAsync;
	
	public XMLParser(Context context, T callback) {
		mContext  = context;
		mCallback = callback;
	}
	
	public abstract void onXmlLoaded(String xml);
	
	public abstract void onXmlISLoaded(InputStream xml);
	
	/**
	 * Only PENDING or RUNNING tasks are cancelled, and cancel(true) may interrupt a fetch that is
	 * in progress.
	 */
	public final void cancelAsync() {
		if (mAsync != null) {
			switch (mAsync.getStatus()) {
			case PENDING:
			case RUNNING:
				mAsync.cancel(true);
				break;
			default: break;
			}
		}
		
		if (mISAsync != null) {
			switch (mISAsync.getStatus()) {
			case PENDING:
			case RUNNING:
				mISAsync.cancel(true);
				break;
			default: break;
			}
		}
	}
	
	// Fetching the xml file from network
	public final class FetchXMLAsync extends AsyncTask<Void, Void, String> {		
		public final String mUrl;

		public FetchXMLAsync (String url) {
			mUrl = url;
		}
		
		@Override
		public final String doInBackground(Void... params) {
			String  xml   = null;
			int		count = 0;
			// At most five fetches run, with count going from 0 to 4. An IllegalArgumentException
			// ends the loop and cancels the task, so onCancelled runs instead of onPostExecute.
			while (xml == null && count < 5) {
				try {
					xml = fetchXML(mUrl);
				} catch (IllegalArgumentException ex) {
					cancel(true);
					break;
				}
				count++;
			}
			return xml;
		}
		
		public final String fetchXML(String url) {
			String xml = null;
			try {
				xml = XMLFetcher.getXMLfromURL(url);
			} catch (SocketTimeoutException e) {
				mCallback.onConnectionException(mContext.getResources().getString(R.string.connection_error));
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				mCallback.onConnectionException(mContext.getResources().getString(R.string.connection_error));
				e.printStackTrace();
			} catch (SocketException e) { //something went wrong with the connection (server down or cannot be accessed)					
				mCallback.onConnectionException(mContext.getResources().getString(R.string.connection_error));
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				mCallback.onURLException(e.getMessage());
				// Rethrown so that doInBackground stops retrying once the URL error has been
				// reported.
				throw e;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return xml;
		}
		
		@Override
		public final void onPostExecute(String result) {
			// A null result while the activity is not running still reaches onXmlLoaded, so
			// implementations must handle null.
			if (result == null && mCallback.isActivityRunning()) {
				String exceptionString = mContext.getString(R.string.connection_timeout);
				mCallback.onURLException(exceptionString);
			} else {
				onXmlLoaded(result);
			}
		}
		
	}
	
	public final class FetchXMLISAsync extends AsyncTask<Void, Void, InputStream> {
		public final String mUrl;
		public final boolean mDeflate;
		
		public FetchXMLISAsync(String url) {
			mUrl = url;
			// Always true, so the stream is always requested with the deflate flag set.
			mDeflate = true;
		}
	
		@Override
		public final InputStream doInBackground(Void... voids) {
			InputStream xmlIS = null;
			int		    count = 0;
			while (xmlIS == null && count < 5) {
				try {
					xmlIS = fetchXML(mUrl, mDeflate);
				} catch (IllegalArgumentException ex) {
					cancel(true);
					break;
				}
				count++;
			}
			return xmlIS;
		}	
		
		public final InputStream fetchXML(String url, boolean deflate) {
			InputStream xmlIS = null;
			try {
				xmlIS = XMLFetcher.getInputStream(url, deflate);
			} catch (SocketTimeoutException e) {
				mCallback.onConnectionException(mContext.getResources().getString(R.string.connection_error));
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				mCallback.onConnectionException(mContext.getResources().getString(R.string.connection_error));
				e.printStackTrace();
			} catch (SocketException e) {
				mCallback.onConnectionException(mContext.getResources().getString(R.string.connection_error));
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				mCallback.onURLException(e.getMessage());
				throw e;
			} catch (IOException e) {
				// Unlike in the String task, plain IOExceptions here also reach the listener.
				mCallback.onConnectionException(e.getMessage());
				e.printStackTrace();
			}
			return xmlIS;
		}
		
		@Override
		public final void onPostExecute(InputStream result) {
			// A null stream shows a short toast instead of calling the listener, and
			// isActivityRunning is not checked first.
			if (result == null) {
				Toast.makeText(mContext, R.string.connection_timeout, Toast.LENGTH_SHORT).show();
			} else {
				onXmlISLoaded(result);
			}	
		}
	}
}
