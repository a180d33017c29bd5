/*
 * The top level of the ourmanna JSON; getVerse().getDetails() reaches the verse text.
 */
package com.zenritro.ween.retrofit.models;

/**
 * The ourmanna response: {"verse": {"details": {...}}}.
 */
public class VerseObject {

    Verse verse;

    public Verse getVerse() {
        return verse;
    }
}
