/*
 * Provides two composable lambdas for the industry selection screen. One is a tagged
 * dropdown-arrow icon for use as a trailing icon. The other is a preview that builds the industry
 * list from two string-array resources and renders the screen with it.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.unit.dp

import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.domain.model.OnboardingIndustry
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

val selectIndustryTrailingIcon: @Composable () -> Unit = {
  Icon(
    painter = painterResource(id = R.drawable.arrow_down),
    tint = Theme.color.icon.secondary,
    contentDescription = null,
    modifier = Modifier
      .customTestTag("industry_trailing_btn")
      .size(24.dp),
  )
}

val selectIndustryListPreview: @Composable () -> Unit = {
  val nameList = stringArrayResource(id = com.nordevio.androidcommons.R.array.android_commons_industry_list)
  val idList = stringArrayResource(id = com.nordevio.androidcommons.R.array.android_commons_industry_id_list)

  val industryList = idList.indices.map { index ->
    OnboardingIndustry(
      industryId = idList[index],
      industryName = nameList[index],
    )
  }

  SelectIndustryScreen(
    OnboardingState(
      industries = industryList,
    ),
  )
}
