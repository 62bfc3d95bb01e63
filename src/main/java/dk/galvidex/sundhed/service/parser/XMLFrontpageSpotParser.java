/*
 * Turns fetched frontpage XML into a FrontpageSpot off the main thread. onXmlLoaded starts the
 * parse task, which reads the string with Simple's Persister and passes a successful result to the
 * callback on the main thread. The callback must also implement XMLFrontpageSpotParserListener,
 * because success is delivered through a cast to it. XML that arrives as a stream is ignored.
 */
package dk.galvidex.sundhed.service.parser;

import android.content.Context;
import android.os.AsyncTask;

import dk.galvidex.sundhed.model.xmlobject.FrontpageSpot;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public final class XMLFrontpageSpotParser extends XMLParser<XMLParser.XMLParserListener> {
	
	/**
	 * Receives the parsed frontpage spot data
	 *
	 */
	public interface XMLFrontpageSpotParserListener extends XMLParser.XMLParserListener {
		void onFrontpageSpotLoaded(FrontpageSpot spot);
	}
	
	public XMLFrontpageSpotParser(Context context, XMLParser.XMLParserListener callback) {
		super(context, callback);
	}
	
	@Override
	public final void onXmlISLoaded(InputStream xml) { }
	
	@Override
	public final void onXmlLoaded(String xml) {
		new ParseFrontpageSpotAsync().execute(xml);	
	}
	
	// Parse the xml file and puts it in the model using Simple framework
	public final class ParseFrontpageSpotAsync extends AsyncTask<String, Void, FrontpageSpot> {
		
		@Override
		public final FrontpageSpot doInBackground(String... params) {
			String xml = params != null ? params[0] : null;
			FrontpageSpot spot = null;
			if (xml != null && !xml.isEmpty()) {
				Serializer serializer = new Persister();
				try {
					spot = serializer.read(FrontpageSpot.class, xml);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed parse is reported from the worker thread and the task is cancelled, so
				// onPostExecute never runs. Null or empty input skips both steps and returns null
				// without any report.
				if (spot == null) {
					mCallback.onXMLException("FrontpageSpot");
					cancel(true);
				}
			}
			return spot;
		}
		
		@Override
		public final void onPostExecute(FrontpageSpot result) {
			if (result != null) {
				((XMLFrontpageSpotParserListener) mCallback).onFrontpageSpotLoaded(result);
			}
		}
		
	}

}
