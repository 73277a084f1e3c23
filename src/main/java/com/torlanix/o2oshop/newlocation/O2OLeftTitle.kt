/*
 * What the store list header names: all stores, the overseas stores, one city, or one area of a city.
 */
package com.torlanix.o2oshop.newlocation

enum class O2OLeftTitle { AllLocation, OverSea, City, Area }
