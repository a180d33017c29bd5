package com.zenritro.ween.models;

/**
 * A checklist item; ChecklistClickedActivity keeps a list of these.
 */
public class ChecklistModel {
}
