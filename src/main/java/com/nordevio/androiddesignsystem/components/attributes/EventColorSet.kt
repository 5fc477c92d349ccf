package com.nordevio.androiddesignsystem.components.attributes

/*
Data Class Set of ten EventColors,
 eventColorOne through eventColorTen.
 */

data class EventColorSet(
    val eventColorOne: EventColors,
    val eventColorTwo: EventColors,
    val eventColorThree: EventColors,
    val eventColorFour: EventColors,
    val eventColorFive: EventColors,
    val eventColorSix: EventColors,
    val eventColorSeven: EventColors,
    val eventColorEight: EventColors,
    val eventColorNine: EventColors,
    val eventColorTen: EventColors
)
