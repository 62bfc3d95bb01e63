/*
 * Turns article HTML into renderable markup by replacing each [VIMEO=...] tag with an iframe block
 * that loads a vimeoFrame path on VIDEO_URL. handleVimeo first fills the width and height
 * placeholders. It then walks the tags in order, using extractVimeoId to get the id and
 * generateVimeoFromId to build the replacement.
 */
package dk.galvidex.sundhed.helper;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleVimeoHandler {
	public static final String VIDEO_URL = "www.sundhed.dk";

	@NonNull public static String handleVimeo(@NonNull String pHtml) {
		String lHtml = pHtml.replace("[VIMEO_WIDTH]", "100%").replace("[VIMEO_HEIGHT]", "200px");
		int lStart = lHtml.indexOf("[VIMEO=");
		while (lStart != -1) {
			//[VIMEO=112616784|100%|200px]
			int lEnd = lHtml.indexOf(']', lStart) + 1;
			// When no ']' follows, indexOf gives -1, so lEnd is 0 and can never exceed lStart,
			// which ends the loop.
			if (lEnd > lStart) {
				String lVimeoFull = lHtml.substring(lStart, lEnd);
				String lVimeoId = extractVimeoId(lVimeoFull);
				String lVimeo = generateVimeoFromId(lVimeoId);
				lHtml = lHtml.substring(0, lStart) + lVimeo + lHtml.substring(lEnd);
				// The search resumes where the tag started, so a run of tags is handled one after
				// another without rescanning earlier text.
				lStart = lHtml.indexOf("[VIMEO=", lStart);
			} else {
				// Unterminated tag: stop replacing
				lStart = -1;
			}
		}

		return lHtml;
	}

	@NonNull private static String generateVimeoFromId(String pVimeoId) {
		if (pVimeoId != null) {
			return "<div class=\"embed-responsive embed-responsive-16by9\">\n" +
					"    <iframe src=\"" + "https://" + VIDEO_URL + "/api/vimeoFrame/" + pVimeoId + "\" frameborder=\"0\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>\n" +
					"</div>";
		} else {
			return "";
		}
	}

	// [VIMEO=112616784|100%|200px]
	@NonNull public static String extractVimeoId(@NonNull String pVimeo) {
		String lReturn = "";
		// The greedy (.+) captures everything up to the last ']'. For example,
		// [VIMEO=112616784|100%|200px] captures 112616784|100%|200px, which is cut at the first
		// pipe below to 112616784.
		Pattern p = Pattern.compile("\\[VIMEO=(.+).*\\]");
		Matcher m = p.matcher(pVimeo);

		// matches() needs the whole input to be one tag; otherwise the id stays empty.
		if (m.matches() && m.groupCount() >= 1 && m.group(1) != null) {
			lReturn = m.group(1);
		}
		if (lReturn.contains("|")) {
			lReturn = lReturn.substring(0, lReturn.indexOf('|'));
		}
		return lReturn;
	}

}
