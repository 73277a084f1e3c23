/*
 * The data of one section of a custom-UI page; each section type has its own wrapper.
 */
package com.torlanix.data.model.customui.screen.page.section

interface CustomUISectionWrapper
