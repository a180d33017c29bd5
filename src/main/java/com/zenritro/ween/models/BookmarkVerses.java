/*
 * A plain holder with no logic. Each field stays null until its setter runs, and each getter
 * returns the value last set.
 */
package com.zenritro.ween.models;

/**
 * A bookmarked verse or quote: its row id and its two texts.
 */
public class BookmarkVerses {

    String id, verse, detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVerse() {
        return verse;
    }

    public void setVerse(String verse) {
        this.verse = verse;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
