/*
 * Unpacks a gzip-compressed table of contents and streams it through an XmlPull parser into
 * TOCItems held in result. Each TocItem start tag opens a fresh item, child end tags copy the
 * latest text into its fields, and the TocItem end tag files the item in result's map under its
 * structure id. The parser and result belong to the instance, so a second parse adds to the same
 * result.
 */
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

class TOCPullParser(private val appType: String) {

    /**
     * DOCTYPE processing and namespace handling are off, so tags are matched by their plain names.
     */
    private val factory: XmlPullParserFactory = XmlPullParserFactory.newInstance().apply {
        isNamespaceAware = false
        isValidating = false
        setFeature("http://xmlpull.org/v1/doc/features.html#process-docdecl", false)
        setFeature("http://xmlpull.org/v1/doc/features.html#report-namespace-prefixes", false)
    }

    private val parser: XmlPullParser by lazy { factory.newPullParser() }

    val result: TOCRoot = TOCRoot()

    // The input is expected to be gzip-compressed XML
    @Throws(IOException::class, XmlPullParserException::class)
    fun parse(xml: InputStream) {
        // GZIPInputStream reads the gzip header as it is built, so input that is not gzip fails
        // here with an IOException before any parsing.
        val stream = GZIPInputStream(if (xml is BufferedInputStream) xml else BufferedInputStream(xml, DEFAULT_BUFFER_SIZE))
        val startTime = System.currentTimeMillis()
        parser.setInput(stream, Charsets.UTF_8.name())
        var eventType = parser.eventType

        var item = TOCItem()
        var text = ""
        while (eventType != XmlPullParser.END_DOCUMENT) {
            val name = parser.name
            when (eventType) {
                XmlPullParser.START_TAG -> if (name.equals("TocItem")) {
                    item = TOCItem()
                } else text = "" // an empty element has no text event of its own
                XmlPullParser.TEXT -> text = parser.text
                XmlPullParser.END_TAG -> when (name) {
                    "StructureID" -> {
                        // Numeric fields go through toInt, so empty or non-numeric text throws
                        // NumberFormatException out of parse.
                        item.setStructureId(text.toInt())
                    }
                    "PageID" -> {
                        item.setPageId(text.toInt())
                    }
                    "Sortorder" -> {
                        item.setSortorder(text.toInt())
                    }
                    "ParentStructureID" -> {
                        item.setParentStructureId(text.toInt())
                    }
                    "NavigationTitle" -> {
                        item.setNavigationTitle(text)
                    }
                    "PageTypeID" -> {
                        item.setPageTypeID(text.toInt())
                    }
                    "TocItem" -> {
                        // With appType "ph" an item of page type 28 becomes root, with "lh" one of
                        // type 29; if several match, the last one wins. Types 26 and 27 mark
                        // articles.
                        val pageTypeID = item.getPageTypeID()
                        if (pageTypeID == 28 && appType == "ph") {
                            result.setRoot(item)
                        } else if (item.getPageTypeID() == 29 && appType == "lh") {
                            result.setRoot(item)
                        }
                        item.setIsArticle(item.getPageTypeID() == 27 || item.getPageTypeID() == 26)
                        result.getTocItems().put(item.getStructureId(), item)
                    }
                }
            }
            eventType = parser.next()
        }
        L.error("TOCPullParser", "Took ${System.currentTimeMillis() - startTime} ms to parse toc", null)
        try {
            stream.close()
        } catch (tr: Throwable) {
            L.error("", "", tr)
        }
    }
}
