package com.google.android.play.core.review;

/**
 * Stand-in for the Play Core library's ticket for one review flow.
 */
public class ReviewInfo {
}
