/*
 * Holds one brand's app id and name, banner text and image, logo, domain, redirect and terms URLs,
 * and categories.
 */
package com.nordevio.integration_module.domain.model

data class BrandInfo(
    val appId: String,
    val appName: String,
    val bannerContent: String,
    val bannerImgUrl: String,
    val brandLogo: String,
    val categoryList: CategoryList,
    val domain: String,
    val redirectUrl: String,
    val termsUrl: String
)
