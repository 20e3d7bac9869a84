/*
 * Runs a memory-matching game by feeding MemoryViewModel's UI state into the Compose MemoryScreen
 * and passing the activity's pause and resume to the view model. A collector in the composition
 * takes the view model's sound events and, for each one, plays it through MemorySoundPlayer and
 * fires a matching haptic pulse. The theme uses the state's dark-theme override and falls back to
 * the system setting. The player is created before setContent and released in onDestroy.
 */
package com.example

import android.media.AudioManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.game.MemorySoundEvent
import com.example.game.MemorySoundPlayer
import com.example.game.MemoryViewModel
import com.example.ui.MemoryScreen
import com.example.ui.theme.MemoryMatchTheme

class MainActivity : ComponentActivity() {

    /**
     * Obtained through viewModels(), so the same instance and its state outlive recreation of the
     * activity, for example on rotation.
     */
    private val viewModel: MemoryViewModel by viewModels()
    
    // Plays the game's sound events
    private lateinit var soundPlayer: MemorySoundPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        
        // Hardware volume keys control the media stream
        volumeControlStream = AudioManager.STREAM_MUSIC
        
        // Initialize sound player
        soundPlayer = MemorySoundPlayer(applicationContext)

        setContent {
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            
            // Use the user's override if set, otherwise follow the system setting
            val systemInDarkTheme = isSystemInDarkTheme()
            // For example, a null override with a dark system gives dark, while an override of
            // false gives light whatever the system says.
            val isDarkTheme = uiState.darkThemeOverride ?: systemInDarkTheme
            
            val haptic = LocalHapticFeedback.current
            
            // Track and listen for audio and haptic triggers from the ViewModel
            LaunchedEffect(Unit) {
                // The Unit key keeps this collector from restarting on each uiState recomposition.
                // It reads soundPlayer, so that field must be assigned before setContent.
                viewModel.soundEvents.collect { event ->
                    soundPlayer.play(event)
                    
                    // Haptic feedback matching the sound event
                    when (event) {
                        // A flip gets a light tick, while chimes and end-of-round events get a
                        // long-press pulse. Any other event only plays its sound.
                        MemorySoundEvent.CARD_FLIP -> {
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        }
                        MemorySoundEvent.MATCH_CHIME, MemorySoundEvent.COMBO_CHIME -> {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        }
                        MemorySoundEvent.VICTORY_FANFARE, MemorySoundEvent.TIME_UP_TONE -> {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        }
                        else -> {}
                    }
                }
            }
            
            MemoryMatchTheme(darkThemeOverride = uiState.darkThemeOverride) {
                MemoryScreen(
                    uiState = uiState,
                    isDarkTheme = isDarkTheme,
                    onSelectDifficulty = viewModel::selectDifficulty,
                    onCardTap = viewModel::onCardTapped,
                    onQuickPeek = viewModel::triggerQuickPeek,
                    onRestart = viewModel::restartRound,
                    onToggleSound = viewModel::toggleSound,
                    onToggleTheme = { viewModel.toggleDarkTheme(isDarkTheme) }
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.onAppPaused()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onAppResumed()
    }

    override fun onDestroy() {
        // The guard stops an access of the unassigned lateinit field from throwing if onCreate
        // never assigned it.
        if (::soundPlayer.isInitialized) {
            soundPlayer.release()
        }
        super.onDestroy()
    }
}
