package com.nordevio.schedulingengine.enum_

/**
 *
 *  Brands Values which is accessible in Scheduling Engine
 */
enum class Brands {
  /**
   * valueOf() is case-sensitive, so only "Setmore" and "Anytime" parse.
   */
  Setmore,
  Anytime
}
