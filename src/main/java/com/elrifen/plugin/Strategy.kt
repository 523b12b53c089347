package com.elrifen.plugin

/**
 * Enum describing strategies for storing event data.
 *
 */
enum class Strategy(val label: String) {
    /**
     * Strategy describing the scenario of adding event data to a property.
     */
    ADD("add"),

    /**
     * Strategy describing the scenario of just setting a value for a property.
     */
    SET("set"),

    /**
     * Strategy describing the scenario of setting a value only if the property is empty.
     */
    SET_IF_EMPTY("set_if_empty");

    companion object {
        /**
         * Matching is exact and case-sensitive, e.g. "set_if_empty" finds SET_IF_EMPTY but "SET"
         * finds nothing.
         */
        fun valueOfLabel(label: String): Strategy? {
            for (strategy in values()) {
                if (strategy.label == label) {
                    return strategy
                }
            }
            // An unknown label gives null instead of throwing, so callers must handle the missing
            // strategy.
            return null
        }
    }

}
