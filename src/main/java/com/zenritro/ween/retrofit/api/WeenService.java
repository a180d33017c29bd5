/*
 * Declares one GET call for each web API. Retrofit builds the implementation, and the converter
 * turns each JSON body into the named model type.
 */
package com.zenritro.ween.retrofit.api;

import com.zenritro.ween.retrofit.models.LabsModel;
import com.zenritro.ween.retrofit.models.QuotesOnDesignModel;
import com.zenritro.ween.retrofit.models.RandomQuote;
import com.zenritro.ween.retrofit.models.VerseObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The four quote and verse web APIs, each relative to the base URL its Retrofit instance in
 * TipOQuotes is built with.
 */
public interface WeenService {

    /**
     * The query asks for a single random post, but the declared type is a list, so the call
     * returns a list holding that one post.
     */
    @GET("wp-json/posts?filter[orderby]=rand&filter[posts_per_page]=1")
    Call<List<QuotesOnDesignModel>> getQuotesOnDesign();

    @GET("verses/api/get/?format=json&order=random")
    Call<VerseObject> getVersesOurManna();

    @GET("api/?passage=random&type=json")
    Call<List<LabsModel>> getVersesLabs();

    @GET("api/quotes/random")
    Call<RandomQuote> getRandomQuotes();
}
