/*
 * Checks article rendering rules that run without a device: which builder a portal URL selects,
 * how links, media, dates and app links become HTML, which failures a response yields, how the XML
 * parser types articles, and how video tags render. The builders get fixed strings and the patient
 * app type, so expected HTML can be compared exactly.
 */
package dk.galvidex.sundhed

import com.obnefen.sundhed.article.parser.ArticleBuilderArguments
import com.obnefen.sundhed.article.parser.articleBuilder.PhArticleBuilder
import com.obnefen.sundhed.article.parser.articleBuilder.bll.replaceContent
import com.obnefen.sundhed.article.parser.articleBuilder.bll.replaceLastUpdatedTime
import com.obnefen.sundhed.article.parser.articleBuilder.bll.replacePageLinks
import com.obnefen.sundhed.article.parser.articleXmlParser.ArticleXmlParser
import com.obnefen.sundhed.article.parser.extensions.replaceEachOccurrenceOf
import com.obnefen.sundhed.article.parser.models.AppType
import com.obnefen.sundhed.article.parser.models.ArticleContent
import com.obnefen.sundhed.article.parser.models.ArticlePageLink
import com.obnefen.sundhed.article.parser.models.ArticlePageMedia
import com.obnefen.sundhed.article.parser.models.ArticleType
import com.obnefen.sundhed.article.parser.videoHandlers.ArticleTwentyThreeVideoRenderer
import com.obnefen.sundhed.article.parser.videoHandlers.ArticleVimeoTagRenderer
import com.obnefen.sundhed.repo.bll.bodyOrFailed
import com.obnefen.sundhed.repo.network.KtorClient
import com.sun.net.httpserver.HttpServer
import dk.galvidex.sundhed.helper.ArticleVimeoHandler
import io.ktor.client.request.get
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import zenlevia.kotlin.patterns.ExpectedFailed
import java.net.InetSocketAddress

class ArticleRulesTest {
    private val base = "https://base"
    /**
     * The fixed strings come back in the output: "Opdateret" before dates, "Introduktion" as the
     * content header, "OTHER APP" in the badge, "Kontakt" on the contact link and "NO VIDEO" where
     * a video can't play in the app.
     */
    private val arguments = ArticleBuilderArguments("UNKNOWN", "Opdateret", "Introduktion", "OTHER APP", "Kontakt", base, AppType.PATIENT, "NO VIDEO")
    private val builder = PhArticleBuilder("UNKNOWN", "Opdateret", "Introduktion", "OTHER APP", "Kontakt", base, AppType.PATIENT, "NO VIDEO")

    /**
     * Every article is titled "Titel" and defaults to a patient-app portal URL; each test sets
     * only the fields it checks.
     */
    private fun content(
        portalUrl: String? = "/borger/a/", pageContent: String? = null, secondary: String? = null, updated: String? = null,
        published: String? = null, links: List<ArticlePageLink> = emptyList(), media: List<ArticlePageMedia> = emptyList(), pageMediaId: Int? = null,
    ) = ArticleContent(ArticleType.Article, "Titel", pageMediaId, null, null, null, null, pageContent, secondary, null, published, updated,
        portalUrl, emptyList(), links, media, null)

    /**
     * Link text is "tekst" plus the id, which is how the expected anchors show it.
     */
    private fun link(id: Int, type: Int, href: String, name: String = "") =
        ArticlePageLink(0, type, href, name, null, null, "tekst$id", null, null, 0, id, false)

    /**
     * Each media item's path and alt text carry its id; its two size values appear as "64X36" in
     * the expected image links.
     */
    private fun media(id: Int, mime: Int) = ArticlePageMedia("/m/$id.png", null, "alt$id", null, null, null, mime, id, 36, 64, null, false)

    @Test
    fun theBuilderIsChosenByThePortalUrl() {
        val template = "[FACTS]|[REFERENCES]|[CONTACT]|[BADGE]"
        // A "/borger/" URL, an unknown URL and no URL at all give the same output: the secondary
        // text fills FACTS and the other tags stay empty. A "/sundhedsfaglig/" URL instead puts
        // that text under a references headline, adds the contact link and, because the app is the
        // patient app, adds the other-app badge.
        assertEquals("S|||", arguments.fillContent(template, content("/borger/a/", secondary = "S")))
        assertEquals(
            "|<h2 id=\"refheadline\">Referencer</h2>S|<a href=\"CON\"><img src=\"article_mail_icon.png\" alt=\"Kontakt\" width=\"20\" style=\"vertical-align:middle\"/><span>Kontakt</span></a>|<p class=\"badge\">OTHER APP</p>",
            arguments.fillContent(template, content("/sundhedsfaglig/a/", secondary = "S"))
        )
        assertEquals("S|||", arguments.fillContent(template, content("/andet/", secondary = "S")))
        assertEquals("S|||", arguments.fillContent(template, content(null, secondary = "S")))
    }

    @Test
    fun linksAreWrittenByTheirType() {
        // Type 1 becomes an "INT" link to the target id, type 2 keeps its absolute URL, and type 3
        // gets the base URL in front. Type 7 becomes a script link that opens the references and
        // jumps to "#REF" plus the link's name. Type 4 gives its bare text, and type 5 gives
        // nothing. Id 99 has no link and gives "Link mangler".
        val links = listOf(link(1, 1, "1002"), link(2, 2, "https://x/"), link(3, 3, "/sti/"), link(7, 7, "", "ref1"), link(4, 4, ""), link(5, 5, "/x/"))
        val text = builder.replacePageLinks(content(links = links), "[LINK=1] [LINK=2] [LINK=3] [LINK=7] [LINK=4] [LINK=5] [LINK=99]")
        val reference = "<a href=\"javascript:void(0)\" onclick=\"$('#refheadline span').addClass('active');$('#refheadline').next().show();location.href='#REFref1';\">tekst7</a>"
        assertEquals("<a href=\"INT1002\">tekst1</a> <a href=\"https://x/\">tekst2</a> <a href=\"$base/sti/\">tekst3</a> $reference tekst4  Link mangler", text)
    }

    @Test
    fun contentGetsMediaByMimeTypeAFirstHeaderAndAppLinks() {
        val media = listOf(media(1, 47), media(2, 193), media(3, 12))
        // At 67 characters this paragraph gets the "Introduktion" header in front of it. "short"
        // stays bare, and text that already opens with an h2 keeps only its own header.
        val long = "<p>" + "x".repeat(60) + "</p>"
        val text = builder.replaceContent(content(pageContent = "$long[MEDIA=1][MEDIA=2][MEDIA=3][MEDIA=9][APPLINK=a|Linkportalen|q=astma]", media = media), "[CONTENT]")

        assertTrue(text.startsWith("<h2>Introduktion</h2>$long"))
        assertTrue(text.contains("<a href=\"IMG[64X36]$base/m/1.png\"><img src=\"$base/m/1.png\" alt=\"alt1\" width=\"100%\"/></a><br><p style=\"color: #4a4742;text-align: center;\">alt1</p><br/>"))
        assertTrue(text.contains("<a href=\"VID/m/2.png\"><img src=\"article_play_movie.png\" alt=\"alt2\" width=\"150\"/></a><br><br>"))
        assertTrue(text.contains("UNKNOWNLink mangler"))
        // The app link's query is appended to the link portal page, and its middle part becomes
        // the link text.
        assertTrue(text.endsWith("<a href=\"https://www.sundhed.dk/sundhedsfaglig/for-faggrupper/almen-praksis/linkportalen/?q=astma\">Linkportalen</a>"))

        assertEquals("<h2>A</h2>" + "x".repeat(60), builder.replaceContent(content(pageContent = "<h2>A</h2>" + "x".repeat(60)), "[CONTENT]"))
        assertEquals("short", builder.replaceContent(content(pageContent = "short"), "[CONTENT]"))
        assertTrue(builder.replaceContent(content(pageMediaId = 1, media = media), "[CONTENT]").startsWith("<a href=\"IMG[64X36]"))
    }

    @Test
    fun datesAreReadInBothForms() {
        fun date(updated: String?, published: String? = null) = builder.replaceLastUpdatedTime(content(updated = updated, published = published), "[LAST_UPDATED]")
        // Dates are read month first ("03/02/2016" is 2 March) or year first, and are written
        // day.month.year without leading zeros. The published date is used when updated is null,
        // and the result is empty when neither form matches.
        assertEquals("Opdateret 2.3.2016", date("03/02/2016 10:00:00"))
        assertEquals("Opdateret 14.5.2023", date("2023-05-14 09:30:00"))
        assertEquals("Opdateret 1.12.2020", date(null, "12/01/2020 00:00:00"))
        assertEquals("", date("2016/03 10:00"))
    }

    @Test
    fun aResponseIsABodyOnlyWhenItIsAnOkNonEmptyOne() {
        // Port 0 takes a free port. "/missing" gets a 404 and every other path gets a 200 with no
        // body, since -1 means no body.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/missing") 404 else 200, -1)
            exchange.close()
        }
        server.start()
        try {
            fun failure(path: String) = runBlocking {
                (KtorClient.client.get("http://127.0.0.1:${server.address.port}$path").bodyOrFailed() as ExpectedFailed).error.message
            }
            assertEquals("Request failed with status code = 404", failure("/missing"))
            assertEquals("Empty body", failure("/empty"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun theParserTellsTheTypeFromThePortalUrl() {
        // Wraps an optional PortalUrl in the smallest XML the parser accepts and returns the type
        // it assigns.
        fun type(portalUrl: String?) = ArticleXmlParser.tryParseFromXml(
            "<Pages><Page><Item>" + (portalUrl?.let { "<PortalUrl>$it</PortalUrl>" } ?: "") + "</Item></Page>" +
                "<Authors></Authors><PageMedia></PageMedia><PageLinks></PageLinks></Pages>"
        )!!.type
        // "animationer" gives Movie even under "illustrationer", and "illustrationer" is matched
        // in any letter case. The other URL tested, and no URL at all, give Article.
        assertEquals(ArticleType.Movie, type("/borger/animationer/x/"))
        assertEquals(ArticleType.Image, type("/borger/ILLUSTRATIONER/x/"))
        assertEquals(ArticleType.Movie, type("/borger/illustrationer/animationer/"))
        assertEquals(ArticleType.Article, type("/borger/sygdomme/x/"))
        assertEquals(ArticleType.Article, type(null))
        // A Page without an Item yields null.
        assertNull(ArticleXmlParser.tryParseFromXml("<Pages><Page></Page><Authors/><PageMedia/><PageLinks/></Pages>"))
    }

    @Test
    fun videoTagsAndUnterminatedTags() {
        // Each whole tag, brackets included, is handed to the lambda; a final tag with no closing
        // bracket is left as it is.
        assertEquals("a<1>b[X=2", "a[X=1]b[X=2".replaceEachOccurrenceOf("[X=") { "<" + it.removePrefix("[X=").removeSuffix("]") + ">" })

        val twentyThree = ArticleTwentyThreeVideoRenderer("NO VIDEO")
        // app=false gives the no-video paragraph, app=true gives an iframe whose protocol-relative
        // URL gets https, and an empty URL gives nothing.
        assertEquals("<p>NO VIDEO</p>", twentyThree("[23VIDEO=//v.example/1|app=false]"))
        assertTrue(twentyThree("[23VIDEO=//v.example/1|app=true]").contains("<iframe src=\"https://v.example/1\""))
        assertEquals("", twentyThree("[23VIDEO=|app=true]"))

        // The width and height placeholders inside the tag are accepted, and the unterminated
        // "[VIMEO=5" is left untouched.
        val vimeo = ArticleVimeoHandler.handleVimeo("a[VIMEO=112616784|[VIMEO_WIDTH]|[VIMEO_HEIGHT]]b[VIMEO=5")
        assertTrue(vimeo.startsWith("a<div class=\"embed-responsive embed-responsive-16by9\">\n    <iframe src=\"https://www.sundhed.dk/api/vimeoFrame/112616784\""))
        assertTrue(vimeo.endsWith("</div>b[VIMEO=5"))
        assertTrue(ArticleVimeoTagRenderer()("[VIMEO=77]").contains("<iframe src=\"https://www.sundhed.dk/api/vimeoFrame/77\""))
    }
}
