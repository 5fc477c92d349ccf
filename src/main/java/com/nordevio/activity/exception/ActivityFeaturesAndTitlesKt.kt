/*
 * Shared string constants for the activity module: feature tags used by ActivityFeaturesAndTitles
 * entries and a breadcrumb message for pagination errors, under a fixed Java facade class name.
 */
@file:JvmName("ActivityFeaturesAndTitlesKt")

package com.nordevio.activity.exception

///////////////////////////////////////////////////////////
//                 ACTIVITY FEATURE TAGS                 //
///////////////////////////////////////////////////////////
const val FetchActivityFromNetworkFeatureTag = "FetchAccountActivityFromNetwork"
const val ActivityDataMappingFeatureTag = "ActivityDataMapping"

///////////////////////////////////////////////////////////
//                    BREADCRUMB TAGS                    //
///////////////////////////////////////////////////////////
const val PaginationBreadcrumbErrorMessage = "Error while paginating the Activities"
