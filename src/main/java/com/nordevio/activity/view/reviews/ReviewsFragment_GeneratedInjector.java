/*
 * Declares the one method through which a Dagger component injects the members of a
 * ReviewsFragment.
 */
package com.nordevio.activity.view.reviews;

public interface ReviewsFragment_GeneratedInjector {
  void injectReviewsFragment(ReviewsFragment reviewsFragment);
}
