/*
 * An empty type that ParentInterface hands out; Section returns none.
 */
package com.alvetra.caponate.kt.model.interfaces

interface SwitchListener
