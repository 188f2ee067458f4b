package com.alvetra.caponate.resource

/**
 * A filter of a search box over a collection.
 */
class CollectionFilter
