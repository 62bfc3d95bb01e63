package com.obnefen.sundhed.article.parser.models

/**
 * The app showing the article: the patient app (ph) or the healthcare app (lh).
 */
enum class AppType {
    PATIENT,
    HEALTHCARE,
}
