/*
 * A property reference to one activity's newsAdapter: get and set read and write it on the
 * receiver given to the constructor, while name, owner and signature describe it as a member of
 * CountryDetailActivity.
 */
package com.zenvetro.icountries.ui

/**
 * Reference to newsAdapter bound to one activity; set throws for a null value or one that is not a
 * NewsAdapter.
 */
internal class CountryDetailNewsAdapterReference(activity: CountryDetailActivity) : kotlin.jvm.internal.MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as CountryDetailActivity).newsAdapter
    }
    override val name: String get() {
        return "newsAdapter"
    }
    override fun getOwner(): kotlin.reflect.KDeclarationContainer {
        return CountryDetailActivity::class
    }
    override fun getSignature(): String {
        // A JVM descriptor: getNewsAdapter takes no arguments and returns a NewsAdapter.
        return "getNewsAdapter()Lcom/zenvetro/icountries/ui/NewsAdapter;"
    }
    override fun set(value: Any?) {
        (this.receiver as CountryDetailActivity).newsAdapter = value as NewsAdapter
    }
}
