package dk.galvidex.sundhed.service.parser

import zenlevia.kotlin.logger.L

import dk.galvidex.sundhed.model.xmlobject.TOCItem
import dk.galvidex.sundhed.model.xmlobject.TOCRoot

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Streams table-of-contents XML into result, keyed by structure ID. Repeated parse calls on one
 * instance add to the same result.
 */
class TOCPullParser(private val appType: String) {

    private val factory: XmlPullParserFactory = XmlPullParserFactory.newInstance().apply {
        isNamespaceAware = false
        isValidating = false
        // DOCTYPE declarations are not processed.
        setFeature("http://xmlpull.org/v1/doc/features.html#process-docdecl", false)
        setFeature("http://xmlpull.org/v1/doc/features.html#report-namespace-prefixes", false)
    }

    private val parser: XmlPullParser by lazy { factory.newPullParser() }

    val result: TOCRoot = TOCRoot()

    // The input is expected to be gzip-compressed XML
    @Throws(IOException::class, XmlPullParserException::class)
    fun parse(xml: InputStream) {
        // Adds a buffer only when the stream is not already buffered. GZIPInputStream throws if
        // the data is not gzip.
        val stream = GZIPInputStream(if (xml is BufferedInputStream) xml else BufferedInputStream(xml, DEFAULT_BUFFER_SIZE))
        val current = System.currentTimeMillis()
        parser.setInput(stream, Charsets.UTF_8.name())
        var eventType = parser.eventType

        var tia = TOCItem()
        // Holds the latest text event, so each field end tag reads the text of its own element.
        var string = ""
        while (eventType != XmlPullParser.END_DOCUMENT) {
            val name = parser.name
            when (eventType) {
                XmlPullParser.START_TAG -> if (name.equals("TocItem")) {
                    // A fresh item for each TocItem, so items already stored in result are not
                    // overwritten.
                    tia = TOCItem()
                } else string = "" // an empty element has no text event of its own
                XmlPullParser.TEXT -> string = parser.text
                XmlPullParser.END_TAG -> when (name) {
                    "StructureID" -> {
                        // toInt throws on blank or non-numeric text, which aborts the whole parse.
                        tia.setStructureId(string.toInt())
                    }
                    "PageID" -> {
                        tia.setPageId(string.toInt())
                    }
                    "Sortorder" -> {
                        tia.setSortorder(string.toInt())
                    }
                    "ParentStructureID" -> {
                        tia.setParentStructureId(string.toInt())
                    }
                    "NavigationTitle" -> {
                        tia.setNavigationTitle(string)
                    }
                    "PageTypeID" -> {
                        tia.setPageTypeID(string.toInt())
                    }
                    "TocItem" -> {
                        val pageTypeID = tia.getPageTypeID()
                        // The root is the item whose page type matches appType. A later match
                        // replaces an earlier one.
                        if (pageTypeID == 28 && appType == "ph") {
                            result.setRoot(tia)
                        } else if (tia.getPageTypeID() == 29 && appType == "lh") {
                            result.setRoot(tia)
                        }
                        tia.setIsArticle(tia.getPageTypeID() == 27 || tia.getPageTypeID() == 26)
                        // An item with a duplicate structure ID replaces the earlier one.
                        result.getTocItems().put(tia.getStructureId(), tia)
                    }
                }
            }
            eventType = parser.next()
        }
        L.error("TOCPullParser", "Took ${System.currentTimeMillis() - current} ms to parse toc", null)
        try {
            // Closing the gzip stream also closes the wrapped input.
            stream.close()
        } catch (tr: Throwable) {
            L.error("", "", tr)
        }
    }
}
