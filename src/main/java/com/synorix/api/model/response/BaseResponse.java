/*
 * Generic JSON envelope pairing a success flag with a typed payload and optional error and message
 * text; unrecognised JSON properties are ignored.
 */
package com.synorix.api.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BaseResponse<T> {
    private boolean ok;
    private T data;
    private String error;
    private String msg;
}
