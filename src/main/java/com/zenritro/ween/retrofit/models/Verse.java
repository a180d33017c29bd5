/*
 * The middle level of the verse response, holding only the details object.
 */
package com.zenritro.ween.retrofit.models;

public class Verse {

    Details details;

    public Details getDetails() {
        return details;
    }
}
