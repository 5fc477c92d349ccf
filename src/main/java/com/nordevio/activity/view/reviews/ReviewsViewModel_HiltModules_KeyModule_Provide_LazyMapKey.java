/*
 * Records ReviewsViewModel's fully qualified name for KeyModule.provide's lazy class key,
 * alongside a field typed with that class.
 */
package com.nordevio.activity.view.reviews;

public final class ReviewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ReviewsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nordevio.activity.view.reviews.ReviewsViewModel";
}
