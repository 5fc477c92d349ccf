/*
 * Holds the filters, page size and cursor for listing API keys, as nullable fields.
 */
package com.synorix.api.model.apikey.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ApiKeyQueryRequest {
    private String name;
    private String accountId;
    private Integer limit;
    private String cursor;
}
