/*
 * Three per available processor, so eight processors give 24.
 */
package com.quasatra.app.morpheus.jmespath.parser

val ziplinePoolSize = Runtime.getRuntime().availableProcessors() * 3
