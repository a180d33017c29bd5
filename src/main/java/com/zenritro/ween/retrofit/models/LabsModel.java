/*
 * Filled from JSON by field name, so bookname, chapter, verse and text must match the response
 * keys exactly. There are no setters.
 */
package com.zenritro.ween.retrofit.models;

/**
 * One verse from labs.bible.org.
 */
public class LabsModel {

    String bookname;
    String chapter;
    String verse;
    String text;

    public String getBookname() {
        return bookname;
    }

    public String getChapter() {
        return chapter;
    }

    public String getVerse() {
        return verse;
    }

    public String getText() {
        return text;
    }
}
