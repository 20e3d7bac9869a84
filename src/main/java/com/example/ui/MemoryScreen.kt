/*
 * Draws the whole memory-game screen from one MemoryUiState snapshot and keeps no state of its
 * own. Every tap, difficulty change, peek, restart and toggle goes straight out through the
 * callback parameters, so the caller runs the game and supplies the next state. MemoryScreen works
 * out once whether cards may be tapped, then picks a side-by-side or stacked layout from the
 * measured width. Both layouts feed the same state to the HUD pieces and to MemoryCardBoard.
 * StatusHintOrOutcome swaps the area under the HUD by round status, and MemoryCardBoard places
 * cards row by row into a fixed grid.
 */
package com.example.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.game.MemoryCard
import com.example.game.MemoryDifficulty
import com.example.game.MemoryStatus
import com.example.game.MemoryUiState
import com.example.ui.components.CountdownAndStatsPanel
import com.example.ui.components.DifficultySelectorRow
import com.example.ui.components.MemoryFlipCard
import com.example.ui.components.MemoryTopBar
import com.example.ui.components.RoundOutcomeBanner
import com.example.ui.theme.LocalMemoryColors

/**
 * isDarkTheme comes apart from uiState and reaches only MemoryTopBar. onRestart serves both the
 * top bar's new-match action and the outcome banner's play-again button, so both start a new round
 * the same way.
 */
@Composable
fun MemoryScreen(
    uiState: MemoryUiState,
    isDarkTheme: Boolean,
    onSelectDifficulty: (MemoryDifficulty) -> Unit,
    onCardTap: (Int) -> Unit,
    onQuickPeek: () -> Unit,
    onRestart: () -> Unit,
    onToggleSound: () -> Unit,
    onToggleTheme: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Colors come from the LocalMemoryColors composition local rather than MaterialTheme and paint
    // both the scaffold and the inner column backgrounds.
    val colors = LocalMemoryColors.current

    // Cards accept taps only while the round is ready or running and no mismatch check or peek is in progress
    val cardsInteractive = !uiState.isCheckingMismatch && !uiState.isPeeking && 
        (uiState.status == MemoryStatus.READY || uiState.status == MemoryStatus.PLAYING)

    // Scaffold takes the safe-drawing insets and hands them back as innerPadding. The column
    // applies that padding after its background, so the background still fills behind the system
    // bars while the content stays clear of them.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        bottomBar = {},
        containerColor = colors.background,
        contentWindowInsets = WindowInsets.safeDrawing
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.background)
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Header with scores and actions, capped in width
            MemoryTopBar(
                bestScore = uiState.bestScore,
                totalWins = uiState.totalWins,
                soundEnabled = uiState.soundEnabled,
                isDarkTheme = isDarkTheme,
                onToggleSound = onToggleSound,
                onToggleTheme = onToggleTheme,
                onNewMatch = onRestart,
                modifier = Modifier.widthIn(max = 900.dp)
            )

            // Responsive main layout: cards fill all remaining space
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                // maxWidth is measured after the Scaffold inset padding and the box's own 14.dp
                // horizontal padding. For example, a 700.dp window with no side insets leaves
                // 672.dp and gets the wide layout.
                val isLandscapeOrTablet = maxWidth >= 660.dp

                // Both branches show the same three HUD pieces and the board, differing only in
                // arrangement and weights, so a new HUD element has to be added to both.
                if (isLandscapeOrTablet) {
                    // Wide layout:
                    // Left side holds the HUD (difficulty, countdown and stats, status)
                    // Right side keeps the memory grid at the full height of the box
                    Row(
                        modifier = Modifier
                            .widthIn(max = 960.dp)
                            .fillMaxSize(),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Column 1: HUD Controls
                        Column(
                            modifier = Modifier
                                .weight(0.42f)
                                .fillMaxHeight(),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // In the wide layout the HUD column takes 42 percent and the board 58
                            // percent of the row width that is left after the 16.dp gap.
                            DifficultySelectorRow(
                                currentDifficulty = uiState.difficulty,
                                onSelectDifficulty = onSelectDifficulty
                            )

                            // The panel gets the full state and the peek callback, so any rule on
                            // when a peek is allowed sits there; this screen only blocks card taps
                            // while a peek runs.
                            CountdownAndStatsPanel(
                                uiState = uiState,
                                onQuickPeek = onQuickPeek
                            )

                            StatusHintOrOutcome(
                                uiState = uiState,
                                onPlayAgain = onRestart
                            )
                        }

                        // Column 2: Card board
                        MemoryCardBoard(
                            cards = uiState.cards,
                            columns = uiState.difficulty.columns,
                            rows = uiState.difficulty.rows,
                            cardsInteractive = cardsInteractive,
                            onCardTap = onCardTap,
                            modifier = Modifier
                                .weight(0.58f)
                                .fillMaxHeight()
                        )
                    }
                } else {
                    // Narrow (phone, portrait) layout:
                    // HUD controls stack at the top, the board occupies the remaining height
                    Column(
                        modifier = Modifier
                            .widthIn(max = 560.dp)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        DifficultySelectorRow(
                            currentDifficulty = uiState.difficulty,
                            onSelectDifficulty = onSelectDifficulty
                        )

                        CountdownAndStatsPanel(
                            uiState = uiState,
                            onQuickPeek = onQuickPeek
                        )

                        StatusHintOrOutcome(
                            uiState = uiState,
                            onPlayAgain = onRestart
                        )

                        // With weight 1 the board takes whatever height the three HUD pieces
                        // leave, so if they grow the cards shrink instead of scrolling.
                        MemoryCardBoard(
                            cards = uiState.cards,
                            columns = uiState.difficulty.columns,
                            rows = uiState.difficulty.rows,
                            cardsInteractive = cardsInteractive,
                            onCardTap = onCardTap,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                        )
                    }
                }
            }
        }
    }
}

/**
 * Picks what appears under the countdown panel by round status: the outcome banner once a round
 * has ended, a start hint before play, and nothing while playing.
 */
@Composable
private fun StatusHintOrOutcome(
    uiState: MemoryUiState,
    onPlayAgain: () -> Unit
) {
    val colors = LocalMemoryColors.current

    when (uiState.status) {
        // WON and TIME_UP share one banner, which receives the whole uiState; its play-again
        // action is the screen's onRestart.
        MemoryStatus.WON, MemoryStatus.TIME_UP -> {
            RoundOutcomeBanner(
                uiState = uiState,
                onPlayAgain = onPlayAgain
            )
        }
        MemoryStatus.READY -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative, so contentDescription is null and screen readers
                // announce only the hint text.
                Icon(
                    painter = painterResource(R.drawable.ic_sparkle),
                    contentDescription = null,
                    modifier = Modifier.size(15.dp),
                    tint = colors.cyanAccent
                )
                Text(
                    text = stringResource(R.string.hint_tap_to_start),
                    modifier = Modifier.padding(start = 6.dp),
                    color = colors.onSurfaceMuted,
                    style = MaterialTheme.typography.labelMedium,
                    textAlign = TextAlign.Center
                )
            }
        }
        MemoryStatus.PLAYING -> {
            // Nothing extra is shown during active play.
        }
    }
}

/**
 * Fills exactly rows by columns cells in row-major order, using list position for placement but
 * reporting the card's id on tap. Cards past rows times columns are never shown, and a short list
 * leaves blank cells.
 */
@Composable
private fun MemoryCardBoard(
    cards: List<MemoryCard>,
    columns: Int,
    rows: Int,
    cardsInteractive: Boolean,
    onCardTap: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Adaptive grid spacing
    val cellSpacing = if (rows >= 5) 7.dp else 9.dp

    Column(
        modifier = modifier.padding(vertical = 2.dp),
        verticalArrangement = Arrangement.spacedBy(cellSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Each row has weight 1, so row height is the board height minus the 4.dp vertical padding
        // and the gaps, divided by rows. For example, 500.dp with 5 rows and 7.dp spacing gives
        // (500 - 4 - 28) / 5 = 93.6.dp.
        for (rowIndex in 0 until rows) {
            Row(
                modifier = Modifier
                    .weight(1f) // Distribute available vertical space across grid rows evenly
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(cellSpacing),
                verticalAlignment = Alignment.Top
            ) {
                for (colIndex in 0 until columns) {
                    // With 4 columns, row 2 column 1 maps to 2 * 4 + 1 = 9.
                    val cardIndex = rowIndex * columns + colIndex
                    // getOrNull keeps a short list from throwing. For example, 10 cards on a 4 by
                    // 3 grid fill indices 0 to 9, and the last two cells become spacers.
                    val card = cards.getOrNull(cardIndex)
                    if (card != null) {
                        // index is the grid position while the tap sends card.id, so callers
                        // receive ids, not positions, and the two need not match.
                        MemoryFlipCard(
                            card = card,
                            cardIndex = cardIndex,
                            enabled = cardsInteractive,
                            onClick = { onCardTap(card.id) },
                            modifier = Modifier
                                .weight(1f) // Fill horizontal slot width equally
                                .fillMaxHeight() // Stretch to the full grid cell height
                        )
                    } else {
                        // The spacer takes the same weight as a card, so the other cards in a
                        // partly filled row keep their width instead of stretching.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
