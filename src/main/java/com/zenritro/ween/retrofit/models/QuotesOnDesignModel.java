/*
 * Maps one post from the JSON array the API returns. title and content are bound by their field
 * names.
 */
package com.zenritro.ween.retrofit.models;

import com.google.gson.annotations.SerializedName;

/**
 * A quotesondesign post: title is the author, content the quote as HTML.
 */
public class QuotesOnDesignModel {

    /**
     * The response key is upper-case ID, which would not match the field name id without this
     * mapping.
     */
    @SerializedName("ID")
    String id;
    String title;
    String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
