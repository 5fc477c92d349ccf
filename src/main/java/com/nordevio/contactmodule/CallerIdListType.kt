package com.nordevio.contactmodule

import com.nordevio.androidcommons.compose.components.CallerIdJdo
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

// Gson type token for deserializing a list of caller ids.
class CallerIdListType : TypeToken<ArrayList<CallerIdJdo>>()
