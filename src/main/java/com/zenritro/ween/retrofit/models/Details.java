/*
 * Filled by the JSON converter through its field names. It has no setters, so its values come only
 * from parsing.
 */
package com.zenritro.ween.retrofit.models;

/**
 * The verse text and its reference, e.g. "John 3:16".
 */
public class Details {

    String text;
    String reference;

    public String getText() {
        return text;
    }

    public String getReference() {
        return reference;
    }
}
