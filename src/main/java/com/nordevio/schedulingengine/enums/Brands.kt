/*
 * Brands the engine distinguishes, listed as enum constants.
 */
package com.nordevio.schedulingengine.enums

enum class Brands {
    Setmore,
    Anytime
}
