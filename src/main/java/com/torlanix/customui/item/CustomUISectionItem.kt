/*
 * A view that draws one section of a custom-UI page from its wrapper.
 */
package com.torlanix.customui.item

import com.torlanix.data.model.customui.screen.page.section.CustomUISectionWrapper

interface CustomUISectionItem {
    fun setup(sectionWrapper: CustomUISectionWrapper)
}
