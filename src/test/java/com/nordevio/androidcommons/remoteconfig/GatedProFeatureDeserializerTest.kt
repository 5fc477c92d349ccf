/*
 * Parses a Remote Config JSON with Gson into TemporarilyGatedProFeatureList. The known id
 * "appointment_widget_notes" becomes APPOINTMENT_NOTES. An unknown id and a null id both give a
 * null featureId without failing the parse.
 */
package com.nordevio.androidcommons.remoteconfig

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The temporarily gated Pro features read from Remote Config: known ids map to features, others to null. */
class GatedProFeatureDeserializerTest {

    @Test
    fun knownIdsMapAndUnknownOrMissingIdsGiveNull() {
        val json = """{"features":[
            {"featureId":"appointment_widget_notes","isEnabled":true,"gateStartDate":1,"gateEndDate":2},
            {"featureId":"no_such_feature","isEnabled":true},
            {"featureId":null}
        ]}"""
        // All three entries are kept in JSON order, so the indexes below match the input.
        val features = Gson().fromJson(json, TemporarilyGatedProFeatureList::class.java).features

        assertEquals(GatedProFeature.APPOINTMENT_NOTES, features[0].featureId)
        // The entry's other fields are still read when the id is known.
        assertEquals(true, features[0].isEnabled)
        assertNull(features[1].featureId)
        assertNull(features[2].featureId)
    }
}
