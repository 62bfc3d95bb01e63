/*
 * Exception for search-result failures, built only from a message string.
 */
package dk.galvidex.sundhed.app.exception

class SearchResultException : Exception {

    constructor(message: String) : super(message)

}
