package com.welrarix.albania

/**
 * A null or empty logo makes EntryAdapter show the default play icon.
 */
data class Entry(val id: String, val num: String, val logo: String?, val title: String, val sub: String)
