/*
 * Filled from JSON through the field names quote and author; there are no setters.
 */
package com.zenritro.ween.retrofit.models;

/**
 * A quote from the random quote generator.
 */
public class RandomQuote {

    String quote;
    String author;

    public String getQuote() {
        return quote;
    }

    public String getAuthor() {
        return author;
    }
}
