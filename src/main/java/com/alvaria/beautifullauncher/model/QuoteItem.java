/*
 * An immutable pair of a quote and its author, set once in the constructor.
 */
package com.alvaria.beautifullauncher.model;

/**
 * One quote and its author, from the quotes data file in assets.
 */
public class QuoteItem {
    private final String quote;
    private final String author;

    public QuoteItem(String quote, String author) {
        this.quote = quote;
        this.author = author;
    }

    public String getQuote() {
        return quote;
    }

    public String getAuthor() {
        return author;
    }
}
