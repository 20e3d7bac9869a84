/*
 * The HUD pieces that MemoryScreen places around the card board, each drawn from plain values or
 * one MemoryUiState snapshot and keeping no state of its own. MemoryTopBar shows the title, the
 * saved best score and wins, and the sound, theme and new-match actions. DifficultySelectorRow
 * offers one choice per MemoryDifficulty. CountdownAndStatsPanel shows the clock with its bar, the
 * round's moves, pairs, score and combo, and the Quick Peek button. RoundOutcomeBanner announces a
 * won or lost round and offers the next one. Colours come from LocalMemoryColors.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.game.MemoryDifficulty
import com.example.game.MemoryStatus
import com.example.game.MemoryUiState
import com.example.ui.theme.LocalMemoryColors

/**
 * Two rows: the title beside the sound and theme buttons, then the saved stats beside the
 * new-match button. The sound button shows the current setting, the theme button the theme that a
 * tap switches to.
 */
@Composable
fun MemoryTopBar(
    bestScore: Int,
    totalWins: Int,
    soundEnabled: Boolean,
    isDarkTheme: Boolean,
    onToggleSound: () -> Unit,
    onToggleTheme: () -> Unit,
    onNewMatch: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The palette is read from the composition local each time, so a theme switch above this bar
    // recolours it on the next recomposition.
    val colors = LocalMemoryColors.current

    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight lets the title and subtitle take all the space the two icon buttons
            // leave, which keeps those buttons at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.app_name),
                    color = colors.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(R.string.app_subtitle),
                    color = colors.onSurfaceMuted,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            // The icon, its description and its tint all follow soundEnabled: cyan with the
            // volume-up icon when on, muted with volume-off when off. MemoryScreenTest finds this
            // button by its "Sound on" or "Sound off" description.
            IconButton(onClick = onToggleSound) {
                Icon(
                    painter = painterResource(if (soundEnabled) R.drawable.ic_volume_up else R.drawable.ic_volume_off),
                    contentDescription = stringResource(if (soundEnabled) R.string.cd_sound_on else R.string.cd_sound_off),
                    tint = if (soundEnabled) colors.cyanAccent else colors.onSurfaceMuted
                )
            }
            // The tint stays goldAccent in both modes. Only the icon and the description change
            // with isDarkTheme.
            IconButton(onClick = onToggleTheme) {
                Icon(
                    painter = painterResource(if (isDarkTheme) R.drawable.ic_light_mode else R.drawable.ic_dark_mode),
                    contentDescription = stringResource(
                        if (isDarkTheme) R.string.cd_switch_to_light else R.string.cd_switch_to_dark
                    ),
                    tint = colors.goldAccent
                )
            }
        }
        // The stats row sits under the title row. The saved best score and total wins come in as
        // plain Ints, not from MemoryUiState.
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_trophy),
                contentDescription = stringResource(R.string.cd_trophy_icon),
                modifier = Modifier.size(18.dp),
                tint = colors.goldAccent
            )
            // HudStat merges its label and value into one semantics node, so a test can find
            // "Best" and check that the same node also holds the score text.
            HudStat(label = stringResource(R.string.label_best), value = bestScore.toString())
            HudStat(label = stringResource(R.string.label_wins), value = totalWins.toString())
            // This weighted spacer takes up the free width, which pushes the new-match button to
            // the right edge however wide the two stats are.
            Spacer(modifier = Modifier.weight(1f))
            // The button only calls onNewMatch; the bar itself resets nothing.
            FilledTonalButton(onClick = onNewMatch) {
                Icon(
                    painter = painterResource(R.drawable.ic_restart),
                    contentDescription = stringResource(R.string.cd_restart_game),
                    modifier = Modifier.size(16.dp)
                )
                Text(text = stringResource(R.string.action_new_round), modifier = Modifier.padding(start = 6.dp))
            }
        }
    }
}

/**
 * One chip a difficulty, in enum order; the current one is selected, and picking any chip, even
 * the current one, deals a fresh round of it.
 */
@Composable
fun DifficultySelectorRow(
    currentDifficulty: MemoryDifficulty,
    onSelectDifficulty: (MemoryDifficulty) -> Unit
) {
    // These colours are used only for the chips; the labels take their text from string resources.
    val colors = LocalMemoryColors.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // entries follows declaration order, so the chips read Easy, Medium, Hard. Each chip has
        // weight(1f), so the three share the row width equally.
        MemoryDifficulty.entries.forEach { difficulty ->
            val label = when (difficulty) {
                MemoryDifficulty.EASY -> R.string.difficulty_easy
                MemoryDifficulty.MEDIUM -> R.string.difficulty_medium
                MemoryDifficulty.HARD -> R.string.difficulty_hard
            }
            // selected compares against currentDifficulty, so at most one chip is highlighted. The
            // selected label is drawn in the surface colour on primaryAccent so it stays readable
            // on the filled chip.
            FilterChip(
                selected = difficulty == currentDifficulty,
                onClick = { onSelectDifficulty(difficulty) },
                label = {
                    Text(
                        text = stringResource(label),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                },
                modifier = Modifier.weight(1f),
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = colors.surface,
                    labelColor = colors.onSurfaceMuted,
                    selectedContainerColor = colors.primaryAccent,
                    selectedLabelColor = colors.surface
                )
            )
        }
    }
}

/**
 * The clock turns from timerAmber to timerUrgent for the last five seconds, when the warning ticks
 * play. Quick Peek is offered under the same rules that MemoryViewModel.triggerQuickPeek applies.
 */
@Composable
fun CountdownAndStatsPanel(
    uiState: MemoryUiState,
    onQuickPeek: () -> Unit
) {
    // One palette read serves the clock, the bar, the stats and the combo icon.
    val colors = LocalMemoryColors.current
    // The bound is inclusive: 6 seconds shows amber, while 5 down to 0 show urgent. The icon, the
    // number and the progress bar share this colour, so they turn red together.
    val timerColor = if (uiState.remainingSeconds <= 5) colors.timerUrgent else colors.timerAmber
    // All four conditions must hold. For example, a spent peek (peekAvailable false), a peek
    // already running, a mismatch pair still showing, or a WON or TIME_UP round each disable the
    // button.
    val peekEnabled = uiState.peekAvailable && !uiState.isPeeking && !uiState.isCheckingMismatch &&
        (uiState.status == MemoryStatus.READY || uiState.status == MemoryStatus.PLAYING)

    // The panel is a rounded, bordered surface, so the clock and stats read as one card above the
    // board.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = colors.surface,
        border = BorderStroke(1.dp, colors.borderSubtle)
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(R.drawable.ic_timer),
                    contentDescription = stringResource(R.string.cd_timer_icon),
                    modifier = Modifier.size(18.dp),
                    tint = timerColor
                )
                // The weight pushes the seconds value to the right end of the clock row.
                Text(
                    text = stringResource(R.string.label_time),
                    modifier = Modifier.padding(start = 6.dp).weight(1f),
                    color = colors.onSurfaceMuted,
                    style = MaterialTheme.typography.labelLarge
                )
                // The format resource receives the raw remainingSeconds; the tests read it as, for
                // example, "65s" at a fresh Medium round.
                Text(
                    text = stringResource(R.string.format_seconds, uiState.remainingSeconds),
                    color = timerColor,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
            }
            // progress is passed as a lambda, as this overload takes it, so the bar reads
            // timerProgress when it draws.
            LinearProgressIndicator(
                progress = { uiState.timerProgress },
                modifier = Modifier.fillMaxWidth(),
                color = timerColor,
                trackColor = colors.surfaceMuted
            )
            // SpaceBetween spreads the three stats across the full width: moves at the left, score
            // at the right.
            Row(horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth()) {
                HudStat(label = stringResource(R.string.label_moves), value = uiState.moves.toString())
                // Pairs is formatted from two values, matched over total, which the tests read as
                // "1/8" after the first Medium match.
                HudStat(
                    label = stringResource(R.string.label_pairs),
                    value = stringResource(R.string.format_pairs, uiState.matchedPairs, uiState.totalPairs)
                )
                HudStat(label = stringResource(R.string.label_score), value = uiState.score.toString())
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The fire icon turns gold only from a streak of 2. That is the same streak at
                // which, per MemoryEngineTest, matches start to add combo seconds; a single match
                // leaves it muted.
                Icon(
                    painter = painterResource(R.drawable.ic_fire),
                    contentDescription = stringResource(R.string.cd_combo_icon),
                    modifier = Modifier.size(18.dp),
                    tint = if (uiState.streak >= 2) colors.goldAccent else colors.onSurfaceMuted
                )
                Text(
                    text = stringResource(R.string.format_combo, uiState.streak),
                    modifier = Modifier.padding(start = 6.dp).weight(1f),
                    color = colors.onSurface,
                    style = MaterialTheme.typography.labelLarge
                )
                // The button stays visible when disabled, so its label can still say why it is
                // off.
                Button(onClick = onQuickPeek, enabled = peekEnabled) {
                    Icon(
                        painter = painterResource(R.drawable.ic_eye),
                        contentDescription = stringResource(R.string.cd_quick_peek),
                        modifier = Modifier.size(16.dp)
                    )
                    // isPeeking is checked first, so a running peek shows its own label whatever
                    // peekAvailable holds. The default label can show on a disabled button, for
                    // example while a mismatch is showing.
                    val peekLabel = when {
                        uiState.isPeeking -> R.string.action_peeking
                        !uiState.peekAvailable -> R.string.action_peek_used
                        else -> R.string.action_quick_peek
                    }
                    Text(text = stringResource(peekLabel), modifier = Modifier.padding(start = 6.dp))
                }
            }
        }
    }
}

/**
 * Shown only for WON and TIME_UP. A win names the score, with the new-best line when it beat the
 * saved best; either way the button starts a fresh round of the same difficulty.
 */
@Composable
fun RoundOutcomeBanner(
    uiState: MemoryUiState,
    onPlayAgain: () -> Unit
) {
    // The banner draws only what uiState holds; the caller decides when to place it.
    val colors = LocalMemoryColors.current
    // won is false for every status other than WON, so any other status given to the banner gets
    // the time-up look and text.
    val won = uiState.status == MemoryStatus.WON
    // The accent colours the border and the title, green for a win and the urgent red otherwise.
    val accent = if (won) colors.matchEmerald else colors.timerUrgent

    // Only a win gets the matchSurface background; a lost round keeps the plain surface.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = if (won) colors.matchSurface else colors.surface,
        border = BorderStroke(1.5.dp, accent)
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = stringResource(if (won) R.string.outcome_won_title else R.string.outcome_time_up_title),
                color = accent,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            // Only the win subtitle receives an argument, the round's score; the time-up text is
            // fixed.
            Text(
                text = if (won) {
                    stringResource(R.string.outcome_won_subtitle, uiState.score)
                } else {
                    stringResource(R.string.outcome_time_up_subtitle)
                },
                color = colors.onSurface,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
            // Both conditions are needed, so a time-up round never shows the new-best line even if
            // isNewBest were set.
            if (won && uiState.isNewBest) {
                Text(
                    text = stringResource(R.string.outcome_new_best),
                    color = colors.goldAccent,
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.Bold
                )
            }
            // Both labels call the same onPlayAgain, so the win and loss cases differ only in
            // wording.
            Button(onClick = onPlayAgain) {
                Text(text = stringResource(if (won) R.string.action_play_again else R.string.action_try_again))
            }
        }
    }
}

/**
 * A small muted label over its value, as the top bar and the stats panel show their numbers; a
 * screen reader reads the two as one item.
 */
@Composable
private fun HudStat(label: String, value: String) {
    // HudStat reads the palette itself, so callers pass only strings.
    val colors = LocalMemoryColors.current

    // The empty semantics block exists only to set mergeDescendants. The tests rely on this merge
    // when they find a stat by its label and assert its value text on the same node.
    Column(
        modifier = Modifier.semantics(mergeDescendants = true) {},
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label is muted and smaller than the value under it.
        Text(text = label, color = colors.onSurfaceMuted, style = MaterialTheme.typography.labelSmall)
        Text(text = value, color = colors.onSurface, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
    }
}
