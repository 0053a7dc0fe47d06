package com.zenrilio.app.util.showoff.list;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of a paged request, sent as
 * the "limit" and "offset" query parameters.
 */
public class SHOPagination {

    private final Long limit;
    private final Long offset;

    public SHOPagination(Long limit, Long offset) {
        this.limit = limit;
        this.offset = offset;
    }

    public Long getLimit() {
        return limit;
    }

    public Long getOffset() {
        return offset;
    }

    public boolean isFirstPage() {
        // A null offset counts as the first page, the same as 0.
        return offset == null || offset == 0L;
    }

    /**
     * A new mutable map on every call, so callers may add their own query options to it.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // A null limit or offset is left out of the map rather than sent as the text "null".
        if (limit != null) {
            params.put("limit", String.valueOf(limit));
        }
        if (offset != null) {
            params.put("offset", String.valueOf(offset));
        }
        return params;
    }
}
