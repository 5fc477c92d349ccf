/*
 * Shows a country list that slides in and out and reports the picked CountryDto through onClick,
 * or a back request through navigateUp. CountryPicker only chooses the slide axis: UP_DOWN slides
 * vertically, and any other TransitionAnimation slides horizontally. Both branches pass the same
 * arguments to CountryListUi. TestCountryPicker shows the intended flow: a button stores a (code,
 * listType) pair, a non-null pair makes the picker visible, and a pick writes the matching field
 * and clears the pair to hide the picker again. The other previews keep the picker permanently
 * visible, one for each list type.
 */
package com.nordevio.androidcommons.common_list.country.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.common_list.country.CountrySelectionTypeEnum
import com.nordevio.androidcommons.common_list.country.TransitionAnimation

/**
 * visible feeds AnimatedVisibility, so setting it false plays the exit slide instead of dropping
 * the list at once, and initialCountryCode is handed to the list as its selected code.
 */
@Composable
fun CountryPicker(
    visible: Boolean,
    initialCountryCode: String,
    navigateUp: () -> Unit,
    onClick: (CountryDto) -> Unit,
    transitionAnimation: TransitionAnimation,
    // Distinguishes between searching a country code, dialing code, and currency code.
    listType: Int
) {

    // Only UP_DOWN takes this branch, so LEFT_RIGHT and any other TransitionAnimation value get
    // the horizontal slide.
    if (transitionAnimation == TransitionAnimation.UP_DOWN) {
        AnimatedVisibility(
            visible = visible,
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it })
        ) {
            CountryListUi(
                listType = listType,
                selectedCountryCode = initialCountryCode,
                navigateUp = navigateUp,
                onClick = onClick
            )
        }
    } else {
        AnimatedVisibility(
            visible = visible,
            enter = slideInHorizontally(initialOffsetX = { it }),
            exit = slideOutHorizontally(targetOffsetX = { it })
        ) {
            // Keep these arguments in step with the vertical branch, because the two calls are
            // meant to render the same list.
            CountryListUi(
                listType = listType,
                selectedCountryCode = initialCountryCode,
                navigateUp = navigateUp,
                onClick = onClick
            )
        }
    }

}


@Preview(showBackground = true)
@Composable
private fun DailCodePreview() {
    val countryList = remember {
        mutableStateOf<List<CountryDto>>(emptyList())
    }
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        countryList.value = CountryHelper.readCountryCurrencyJson(context)
    }

    Box(modifier = Modifier.background(Color.White), contentAlignment = Alignment.TopStart) {
        // visible is fixed to true, so the preview shows the list without needing any state to
        // open it.
        CountryPicker(
            visible = true,
            initialCountryCode = "us",
            navigateUp = { },
            onClick = { },
            transitionAnimation = TransitionAnimation.LEFT_RIGHT,
            listType = 0
        )
    }

}


@Preview(showBackground = true)
@Composable
private fun CountryCodePreview() {
    val countryList = remember {
        mutableStateOf<List<CountryDto>>(emptyList())
    }
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        countryList.value = CountryHelper.readCountryCurrencyJson(context)
    }

    Box(modifier = Modifier.background(Color.White), contentAlignment = Alignment.TopStart) {
        CountryPicker(
            visible = true,
            initialCountryCode = "us",
            navigateUp = { },
            onClick = { },
            transitionAnimation = TransitionAnimation.LEFT_RIGHT,
            listType = CountrySelectionTypeEnum.COUNTRY_SELECTION.listType
        )
    }

}

@Preview(showBackground = true)
@Composable
private fun CurrencyPreview() {
    val countryList = remember {
        mutableStateOf<List<CountryDto>>(emptyList())
    }
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        countryList.value = CountryHelper.readCountryCurrencyJson(context)
    }

    Box(modifier = Modifier.background(Color.White), contentAlignment = Alignment.TopStart) {
        CountryPicker(
            visible = true,
            initialCountryCode = "us",
            navigateUp = { },
            onClick = { },
            transitionAnimation = TransitionAnimation.LEFT_RIGHT,
            listType = CountrySelectionTypeEnum.CURRENCY_SECTION.listType
        )
    }

}



@Preview(showBackground = true)
@Composable
fun TestCountryPicker() {
    // The pair holds the code to preselect and the listType of the button pressed, and it doubles
    // as the visibility flag: null means the picker is hidden.
    val selectedCountryCode = remember { mutableStateOf<Pair<String, Int>?>(null) }
    val dialCode = remember { mutableStateOf("") }
    val countryCode = remember { mutableStateOf("") }
    val currencyCode = remember { mutableStateOf("") }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Each button only opens the picker in its mode, and its label shows the last value
        // picked, which stays empty until a first pick.
        Button(onClick = {
            selectedCountryCode.value = Pair("us", 0)
        }) {
            Text("Dial Code: " + dialCode.value + " ")
        }
        Button(onClick = {
            selectedCountryCode.value = Pair("us", CountrySelectionTypeEnum.COUNTRY_SELECTION.listType)
        }) {
            Text("Country Code: " + countryCode.value)
        }
        Button(onClick = {
            selectedCountryCode.value = Pair("us", CountrySelectionTypeEnum.CURRENCY_SECTION.listType)
        }) {
            Text("Currency Code: " + currencyCode.value)
        }
    }
    val countryList = remember {
        mutableStateOf<List<CountryDto>>(emptyList())
    }
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        countryList.value = CountryHelper.readCountryCurrencyJson(context)
    }

        CountryPicker(
            visible = selectedCountryCode.value != null,
            initialCountryCode = selectedCountryCode.value?.first ?: "",
            navigateUp = { selectedCountryCode.value = null },
            onClick = {
                selectedCountryCode.value?.apply {
                    // The stored listType picks the target field: for example, opening from the
                    // Currency Code button and picking a country stores it.currency, and any
                    // listType matching neither enum value, such as 0, stores the dialing code.
                    if (this.second == CountrySelectionTypeEnum.CURRENCY_SECTION.listType) {
                        currencyCode.value = it.currency
                    } else if (this.second == CountrySelectionTypeEnum.COUNTRY_SELECTION.listType) {
                        countryCode.value = it.countryCode
                    } else {
                        dialCode.value = it.dialingCode
                    }
                }
                selectedCountryCode.value = null
            },
            transitionAnimation = TransitionAnimation.LEFT_RIGHT,
            listType = selectedCountryCode.value?.second ?: 0
        )

}
