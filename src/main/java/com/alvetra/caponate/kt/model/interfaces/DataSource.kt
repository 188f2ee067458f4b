/*
 * An empty marker type; Section returns none and Util ignores it.
 */
package com.alvetra.caponate.kt.model.interfaces

interface DataSource
