/*
 * Declares one Preferences DataStore named memory_match_prefs, which every Context reaches through
 * this delegate.
 */
package com.example.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

internal val Context.memoryDataStore: DataStore<Preferences> by preferencesDataStore(name = "memory_match_prefs")
