package com.zenvetro.icountries.service

/**
 * hasRead is the only mutable field and takes part in the generated equality, so marking an item
 * read makes it unequal to its earlier copy.
 */
data class ListItemNews(
        val id: String,
        val shortText: String,
        val fullText: String,
        val fullTextPreview: String,
        val source: String,
        val date: String,
        val photos: List<String>,
        val thumbs: List<String>,
        val countries: List<ListItemNewsCountry>,
        var hasRead: Boolean) {
    /**
     * Truncation happens before stripping, so the text part can end up shorter than 20 chars.
     * Example: date "x.1" and text "[a] b" give "x1_ab". Texts that differ only in stripped
     * characters produce the same id.
     */
    companion object {
        // Joins the date with the first 20 chars of the text and strips dots, '#', '$', brackets and whitespace
        fun formatNewsId(date: String, shortText: String): String =
                "${date}_${shortText.substring(0, Math.min(shortText.length, 20))}".replace("""[\.\#\$\[\]\s\t]""".toRegex(), "")
    }
}
