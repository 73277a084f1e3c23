/*
 * A member zone component type: the enums of each kind of item implement it with the string value
 * that names the type in item data.
 */
package com.torlanix.data.model.memberzone.custom

interface ComponentType {
    val value: String

    companion object {
        /** The entry of values whose value equals componentType, or null. */
        fun from(componentType: String?, values: List<ComponentType>): ComponentType? =
            values.find { it.value == componentType }
    }
}
