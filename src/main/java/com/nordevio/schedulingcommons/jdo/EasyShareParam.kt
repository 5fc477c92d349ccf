/*
 * Carries the parameters for an easy-share configuration. Every field defaults to an empty string
 * or an empty list, so any subset can be passed by name.
 */
package com.nordevio.schedulingcommons.jdo

data class EasyShareParam(
    val merchantId:String ="",
    val brandId:String = "",
    val env:String="",
    val role:String = "",
    val accessToken:String="",
    val isFHIR:String="",
    val userId:String="",
    val userName:String="",
    val userEmail:String="",
    val openFormType:String="",
    val selectedLanguage:String="",
    val features:List<String> = listOf(),
    val planType: String = "",
)
