/*
 * Declares an empty singleton object with no members.
 */
package com.obnefen.sundhed.article.parser.videoHandlers

public object ArticleVimeoHandler
