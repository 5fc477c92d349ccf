/*
 * Holds a Jackson-mapped JSON reply: a success flag, a map of untyped values and an error message,
 * with Lombok-generated accessors.
 */
package com.synorix.api.model.releaseManagement;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class EnvConfig implements Serializable {
    private static final long serialVersionUID = 787896972838336143L;

    @JsonProperty("ok")
    private boolean ok;

    /**
     * Values stay as Jackson's generic types, so readers must cast each entry.
     */
    @JsonProperty("data")
    private Map<String, Object> data;

    @JsonProperty("error")
    private String error;
}
