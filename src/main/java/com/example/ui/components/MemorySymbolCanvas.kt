/*
 * Draws one memory-match card as a Compose composable that turns around its vertical axis.
 * MemoryFlipCard reads the card's face-up and matched flags, animates a Y rotation and a scale
 * from them, and picks which face to compose from the current rotation angle. The back face paints
 * a fixed diamond-and-dots pattern. The front face paints a tinted disc and then calls
 * drawMemorySymbol, which builds the symbol from geometry scaled to the canvas. Two lookup
 * functions map each MemorySymbol to its accent colour and to the string resource used for
 * accessibility labels.
 */
package com.example.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

import com.example.R
import com.example.game.MemoryCard
import com.example.game.MemorySymbol
import com.example.ui.theme.LocalMemoryColors
import com.example.ui.theme.symbolBolt
import com.example.ui.theme.symbolClover
import com.example.ui.theme.symbolCrown
import com.example.ui.theme.symbolDiamond
import com.example.ui.theme.symbolHeart
import com.example.ui.theme.symbolMoon
import com.example.ui.theme.symbolMusic
import com.example.ui.theme.symbolSnowflake
import com.example.ui.theme.symbolStar
import com.example.ui.theme.symbolSun

/**
 * ---------------------------------------------------------------------------
 * MemoryFlipCard — Canvas-based composable that renders a single card in the
 * memory-match grid. Handles flip animation (front/back), matched state scale,
 * per-state content descriptions for accessibility, and all 10 hand-drawn
 * symbol vector representations.
 * ---------------------------------------------------------------------------
 */
@Composable
fun MemoryFlipCard(
    card: MemoryCard,
    cardIndex: Int,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // cameraDistance in graphicsLayer is measured in pixels, so the raw density factor scales it
    // with the screen. At density 2.75 the distance is 12 × 2.75 = 33, which keeps the perspective
    // of the flip the same across screens.
    val density = LocalDensity.current.density
    // The symbol label is resolved on every composition, even for a face-down card. The face-down
    // description below simply does not use it.
    val symbolName = stringResource(symbolLabelRes(card.symbol))

    // Branch order matters. A matched card is normally also face up, so isMatched must be tested
    // first to announce it as matched. A face-down card is described by its 1-based grid position
    // (cardIndex 0 reads as 1) so the symbol is not revealed.
    val itemDesc = when {
        card.isMatched -> stringResource(R.string.cd_card_matched, symbolName)
        card.isFaceUp  -> stringResource(R.string.cd_card_face_up, symbolName)
        else           -> stringResource(R.string.cd_card_face_down, cardIndex + 1)
    }

    // Face-up and matched cards both target 180°, so a matched card stays turned over. The label
    // includes card.id so each card's animation is labelled separately in tooling.
    val flipRotation by animateFloatAsState(
        targetValue   = if (card.isFaceUp || card.isMatched) 180f else 0f,
        animationSpec = tween(durationMillis = 360, easing = FastOutSlowInEasing),
        label         = "card_flip_${card.id}"
    )

    // Matched cards shrink slightly, to 96% of their size, over a shorter 260 ms tween than the
    // flip.
    val matchScale by animateFloatAsState(
        targetValue   = if (card.isMatched) 0.96f else 1f,
        animationSpec = tween(durationMillis = 260, easing = FastOutSlowInEasing),
        label         = "card_match_scale_${card.id}"
    )

    // Faces swap at the midpoint of the turn, when the card is edge-on and neither face can be
    // seen. At 45° the back is still composed, and at 135° the front is.
    val showingFront = flipRotation > 90f
    val cardShape    = RoundedCornerShape(14.dp)

    Box(
        modifier = modifier
            .graphicsLayer {
                // The rotation and scale are applied as a layer transform, so the card's layout
                // size never changes while it flips or shrinks.
                rotationY             = flipRotation
                scaleX                = matchScale
                scaleY                = matchScale
                cameraDistance        = 12f * density
            }
            .clip(cardShape)
            .semantics(mergeDescendants = false) {
                // The description follows card state, so screen readers hear the new label once
                // the flags change. The label changes as soon as the flags do, not when the
                // animation reaches its midpoint.
                contentDescription = itemDesc
            }
            .clickable(
                enabled = enabled && !card.isFaceUp && !card.isMatched,
                role    = Role.Button,
                onClick = onClick
            )
            .testTag("memory_card_${card.id}"),
        contentAlignment = Alignment.Center
    ) {
        // The front face carries its own 180° Y rotation. Combined with the outer 180° this gives
        // 360°, so the symbol reads the right way round instead of mirrored.
        if (!showingFront) {
            CardBackFace(shape = cardShape)
        } else {
            CardFrontFace(
                symbol    = card.symbol,
                isMatched = card.isMatched,
                shape     = cardShape,
                modifier  = Modifier.graphicsLayer { rotationY = 180f }
            )
        }
    }
}

/** Back of an unrevealed card — geometric pattern on gradient. */
@Composable
private fun CardBackFace(shape: RoundedCornerShape, modifier: Modifier = Modifier) {
    val colors = LocalMemoryColors.current

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(listOf(colors.cardBackStart, colors.cardBackEnd)),
                shape = shape
            )
            .border(1.5.dp, colors.cardBackPattern.copy(alpha = 0.55f), shape),
        contentAlignment = Alignment.TopStart
    ) {
        // The 7 dp padding keeps the pattern inside the 1.5 dp border and the rounded corners. All
        // sizes below are measured on the padded canvas.
        Canvas(modifier = Modifier
            .fillMaxSize()
            .padding(7.dp)) {
            val patternColor = colors.cardBackPattern
            // The stroke width is 3.5% of the shorter side, with a floor of 1.5 px. A 100 px
            // canvas gets a 3.5 px stroke; a 30 px canvas would get 1.05 px, raised to 1.5.
            val stroke = Stroke(width = (size.minDimension * 0.035f).coerceAtLeast(1.5f))
            val gold = colors.goldAccent

            val cx = size.width / 2f
            val cy = size.height / 2f
            // Separate horizontal and vertical radii let the outer diamond stretch with the card's
            // aspect ratio. Each spans 68% of its axis.
            val rx = size.width * 0.34f
            val ry = size.height * 0.34f

            // Large outer diamond outline
            val outerDiamond = Path().apply {
                moveTo(cx, cy - ry)
                lineTo(cx + rx, cy)
                lineTo(cx, cy + ry)
                lineTo(cx - rx, cy)
                close()
            }
            drawPath(outerDiamond, color = patternColor.copy(alpha = 0.35f), style = stroke)

            // Inner filled diamond (gold accent)
            val innerR = size.minDimension * 0.16f
            // The inner diamond uses minDimension for both axes, so it stays square on a
            // non-square card. drawPath is called without a style, so it is filled.
            val innerDiamond = Path().apply {
                moveTo(cx, cy - innerR)
                lineTo(cx + innerR, cy)
                lineTo(cx, cy + innerR)
                lineTo(cx - innerR, cy)
                close()
            }
            drawPath(innerDiamond, color = gold.copy(alpha = 0.85f))

            // Corner circles
            val inset = size.minDimension * 0.13f
            // The corner dots sit 13% of the shorter side in from each padded edge. Their radius
            // has a floor of 2 px, so they stay visible on small cards.
            val dotR  = (size.minDimension * 0.045f).coerceAtLeast(2f)
            drawCircle(patternColor.copy(alpha = 0.65f), radius = dotR, center = Offset(inset, inset))
            drawCircle(patternColor.copy(alpha = 0.65f), radius = dotR, center = Offset(size.width - inset, inset))
            drawCircle(patternColor.copy(alpha = 0.65f), radius = dotR, center = Offset(inset, size.height - inset))
            drawCircle(patternColor.copy(alpha = 0.65f), radius = dotR, center = Offset(size.width - inset, size.height - inset))
        }
    }
}

/** Front face — Canvas-drawn symbol on a tinted background. */
@Composable
private fun CardFrontFace(
    symbol: MemorySymbol,
    isMatched: Boolean,
    shape: RoundedCornerShape,
    modifier: Modifier = Modifier
) {
    val colors      = LocalMemoryColors.current
    val symbolColor = symbolAccentColor(symbol)
    // Background, border colour and border width all switch together on isMatched, giving a
    // matched card a thicker, differently coloured outline.
    val bgColor     = if (isMatched) colors.matchSurface else colors.cardFaceBg
    val borderColor = if (isMatched) colors.matchEmerald  else colors.cardFaceBorder
    val borderWidth = if (isMatched) 2.2.dp               else 1.5.dp

    // A matched card drops to 1 dp of shadow from 3 dp, which reads as pressed flat next to
    // unmatched cards.
    Surface(
        modifier       = modifier.fillMaxSize(),
        shape          = shape,
        color          = bgColor,
        tonalElevation = 0.dp,
        shadowElevation = if (isMatched) 1.dp else 3.dp,
        border         = BorderStroke(borderWidth, borderColor)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp),
            contentAlignment = Alignment.Center
        ) {
            // The canvas sits inside 8 dp of padding, so the disc and the symbol never touch the
            // border.
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Soft tinted disc behind each symbol
                val discColor = symbolColor.copy(alpha = if (isMatched) 0.22f else 0.14f)
                drawCircle(
                    color  = discColor,
                    radius = size.minDimension * 0.42f,
                    center = Offset(size.width / 2f, size.height / 2f)
                )
                // The disc's colour over the face is passed through because the moon's crescent is
                // made by painting a circle in that colour over the moon body, inside the disc.
                drawMemorySymbol(symbol = symbol, color = symbolColor, surfaceBg = discColor.compositeOver(bgColor))
            }
        }
    }
}

// ── Symbol colour helper ─────────────────────────────────────────────────────

private fun symbolAccentColor(symbol: MemorySymbol): Color = when (symbol) {
    // The when is an expression, so it must cover every MemorySymbol. A new symbol will not
    // compile until it is added here, in symbolLabelRes and in drawMemorySymbol.
    MemorySymbol.SUN       -> symbolSun
    MemorySymbol.MOON      -> symbolMoon
    MemorySymbol.DIAMOND   -> symbolDiamond
    MemorySymbol.HEART     -> symbolHeart
    MemorySymbol.CLOVER    -> symbolClover
    MemorySymbol.BOLT      -> symbolBolt
    MemorySymbol.CROWN     -> symbolCrown
    MemorySymbol.STAR      -> symbolStar
    MemorySymbol.SNOWFLAKE -> symbolSnowflake
    MemorySymbol.MUSIC     -> symbolMusic
}

private fun symbolLabelRes(symbol: MemorySymbol): Int = when (symbol) {
    // These resource ids fill the symbol name into the matched and face-up descriptions.
    MemorySymbol.SUN       -> R.string.symbol_sun
    MemorySymbol.MOON      -> R.string.symbol_moon
    MemorySymbol.DIAMOND   -> R.string.symbol_diamond
    MemorySymbol.HEART     -> R.string.symbol_heart
    MemorySymbol.CLOVER    -> R.string.symbol_clover
    MemorySymbol.BOLT      -> R.string.symbol_bolt
    MemorySymbol.CROWN     -> R.string.symbol_crown
    MemorySymbol.STAR      -> R.string.symbol_star
    MemorySymbol.SNOWFLAKE -> R.string.symbol_snowflake
    MemorySymbol.MUSIC     -> R.string.symbol_music
}

// ── Canvas symbol renderer ────────────────────────────────────────────────────

/**
 * Draws a single memory-match symbol on the Canvas. All geometry is scaled to
 * the card's minimum dimension so symbols are always centred and proportional
 * regardless of card size in the grid.
 */
private fun DrawScope.drawMemorySymbol(symbol: MemorySymbol, color: Color, surfaceBg: Color) {
    val cx = size.width  / 2f
    val cy = size.height / 2f
    // Every symbol is sized from r, which is 34% of the shorter canvas side, so all symbols scale
    // together. A 100 px canvas gives r = 34 px.
    val r  = size.minDimension * 0.34f  // core radius for shape calculations

    when (symbol) {
        // ── SUN ─── 8 rays + filled circle ──────────────────────────────────
        MemorySymbol.SUN -> {
            val rays    = 8
            // With r = 34 the stroke is 7.48 px; the floor of 3 px only applies when r is below
            // about 13.6 px.
            val strokeW = (r * 0.22f).coerceAtLeast(3f)
            for (i in 0 until rays) {
                // The eight rays are 45° apart, starting at angle 0, which points to the right.
                val angle = i * 2 * Math.PI / rays
                val inner = r * 0.68f
                // Rays run from 0.68r to 1.05r. The round caps add half a stroke (0.11r) at each
                // end, so a ray starts visually at about 0.57r, just outside the 0.52r body.
                val outer = r * 1.05f
                drawLine(
                    color       = color,
                    start       = Offset(cx + (cos(angle) * inner).toFloat(), cy + (sin(angle) * inner).toFloat()),
                    end         = Offset(cx + (cos(angle) * outer).toFloat(), cy + (sin(angle) * outer).toFloat()),
                    strokeWidth = strokeW,
                    cap         = StrokeCap.Round
                )
            }
            // The body is drawn after the rays, so it covers any part of a ray cap that overlaps
            // it. The highlight that follows is offset up and to the left.
            drawCircle(color, radius = r * 0.52f, center = Offset(cx, cy))
            // tiny inner highlight
            drawCircle(Color.White.copy(alpha = 0.35f), radius = r * 0.22f,
                center = Offset(cx - r * 0.12f, cy - r * 0.12f))
        }

        // ── MOON ─── crescent via circle cut-out ────────────────────────────
        MemorySymbol.MOON -> {
            // Draw main moon body
            drawCircle(color, radius = r * 0.88f, center = Offset(cx - r * 0.05f, cy))
            // Cut the crescent overlap using the colour behind the symbol
            drawCircle(surfaceBg, radius = r * 0.72f, center = Offset(cx + r * 0.32f, cy - r * 0.18f))
            // Small dot accent
            val sx = cx + r * 0.56f
            // The small dot sits above and to the right of the moon body.
            val sy = cy - r * 0.38f
            // The dot is about 0.31r from the cut-out's centre, inside its 0.72r radius. It is
            // drawn after the cut-out, so it appears as a star in the cut-out area instead of
            // being painted over.
            drawCircle(color, radius = r * 0.13f, center = Offset(sx, sy))
        }

        // ── DIAMOND ─── rhombus with a lighter centre facet ─────────────────
        MemorySymbol.DIAMOND -> {
            // The rhombus is 1.96r tall and 1.64r wide. Its widest point is 0.15r above the
            // centre, so the lower half is longer.
            val diamond = Path().apply {
                moveTo(cx,           cy - r * 0.98f)   // top
                lineTo(cx + r * 0.82f, cy - r * 0.15f) // right
                lineTo(cx,           cy + r * 0.98f)   // bottom
                lineTo(cx - r * 0.82f, cy - r * 0.15f) // left
                close()
            }
            drawPath(diamond, color = color)
            // Lighter centre facet
            val facet = Path().apply {
                // The facet shares the top and bottom points but is only 0.68r wide, giving a
                // narrow lighter band down the middle.
                moveTo(cx,           cy - r * 0.98f)
                lineTo(cx + r * 0.34f, cy - r * 0.15f)
                lineTo(cx,           cy + r * 0.98f)
                lineTo(cx - r * 0.34f, cy - r * 0.15f)
                close()
            }
            // The semi-transparent white is blended over the symbol colour, so the facet works
            // with any accent colour.
            drawPath(facet, color = Color.White.copy(alpha = 0.28f))
        }

        // ── HEART ─── two cubic Bezier lobes ─────────────────────────────────
        MemorySymbol.HEART -> {
            // The outline starts at the bottom point. Its two mirrored cubic curves meet at a
            // notch 0.34r above centre, and the mirroring is what keeps the heart symmetric.
            val heart = Path().apply {
                moveTo(cx, cy + r * 0.88f)  // bottom point
                cubicTo(
                    cx - r * 1.15f, cy + r * 0.18f,                 // left control
                    cx - r * 0.95f, cy - r * 0.92f,                 // left lobe top
                    cx,             cy - r * 0.34f                   // notch (centre top)
                )
                cubicTo(
                    cx + r * 0.95f, cy - r * 0.92f,                 // right lobe top
                    cx + r * 1.15f, cy + r * 0.18f,                 // right control
                    cx,             cy + r * 0.88f                   // bottom point
                )
                // The second curve already ends at the start point, so close() adds no visible
                // edge.
                close()
            }
            drawPath(heart, color = color)
            // Highlight dot
            drawCircle(Color.White.copy(alpha = 0.32f), radius = r * 0.18f,
                center = Offset(cx - r * 0.32f, cy - r * 0.26f))
        }

        // ── CLOVER ─── four leaves + stem ────────────────────────────────────
        MemorySymbol.CLOVER -> {
            // The four leaves sit ±0.36r left and right of centre; the upper pair is raised by
            // 0.252r and the lower pair lowered by 0.216r. Since leafR (0.42r) is larger than the
            // offset, neighbouring leaves overlap into one shape. The stem then runs from 0.20r
            // below centre down and slightly right to 0.98r.
            val leafR    = r * 0.42f
            val offset   = r * 0.36f
            drawCircle(color, radius = leafR, center = Offset(cx - offset, cy - offset * 0.70f))
            drawCircle(color, radius = leafR, center = Offset(cx + offset, cy - offset * 0.70f))
            drawCircle(color, radius = leafR, center = Offset(cx - offset, cy + offset * 0.60f))
            drawCircle(color, radius = leafR, center = Offset(cx + offset, cy + offset * 0.60f))
            // Stem
            drawLine(
                color       = color,
                start       = Offset(cx, cy + r * 0.20f),
                end         = Offset(cx + r * 0.16f, cy + r * 0.98f),
                strokeWidth = (r * 0.22f).coerceAtLeast(3f),
                cap         = StrokeCap.Round
            )
        }

        // ── BOLT ─── z-shaped lightning via zigzag Path ──────────────────────
        MemorySymbol.BOLT -> {
            // The bolt is a six-vertex filled polygon. The notch points at ±0.04r, 0.22r apart
            // vertically, form the step in the middle.
            val bolt = Path().apply {
                moveTo(cx + r * 0.15f, cy - r * 1.00f)  // top-right
                lineTo(cx - r * 0.62f, cy + r * 0.10f)  // upper-left
                lineTo(cx - r * 0.04f, cy + r * 0.10f)  // mid notch right
                lineTo(cx - r * 0.24f, cy + r * 1.00f)  // bottom-left
                lineTo(cx + r * 0.62f, cy - r * 0.12f)  // lower-right
                lineTo(cx + r * 0.04f, cy - r * 0.12f)  // mid notch left
                // close() joins the mid notch on the left back to the top-right point, which
                // completes the upper wedge.
                close()
            }
            drawPath(bolt, color = color)
        }

        // ── CROWN ─── multi-point top + band ─────────────────────────────────
        MemorySymbol.CROWN -> {
            // The crown starts at the bottom-left of its body, goes up through three tips and two
            // valleys, and comes down to the bottom-right; close() draws the flat base at 0.56r
            // below centre.
            val crown = Path().apply {
                // Three spike tips
                moveTo(cx - r * 0.82f, cy + r * 0.56f)   // band bottom-left
                lineTo(cx - r * 0.92f, cy - r * 0.36f)   // left tip
                lineTo(cx - r * 0.36f, cy + r * 0.08f)   // left inner val
                // The centre tip reaches 0.68r above centre, which is higher than the side tips at
                // 0.36r.
                lineTo(cx,             cy - r * 0.68f)   // centre tip (tallest)
                lineTo(cx + r * 0.36f, cy + r * 0.08f)   // right inner val
                lineTo(cx + r * 0.92f, cy - r * 0.36f)   // right tip
                lineTo(cx + r * 0.82f, cy + r * 0.56f)   // band bottom-right
                close()
            }
            // The band is drawn separately: its top edge is at 0.64r, it is 0.24r tall, and it is
            // exactly as wide as the crown base (±0.82r).
            drawPath(crown, color = color)
            // Band rectangle
            drawRoundRect(
                color        = color,
                topLeft      = Offset(cx - r * 0.82f, cy + r * 0.64f),
                size         = Size(r * 1.64f, r * 0.24f),
            )
            // Gem dot on the crown body
            drawCircle(Color.White.copy(alpha = 0.75f), radius = r * 0.12f,
                center = Offset(cx, cy + r * 0.24f))
        }

        // ── STAR ─── 5-point star Path ───────────────────────────────────────
        MemorySymbol.STAR -> {
            // The star has ten vertices that alternate between the outer radius (1.02r) and the
            // inner radius (0.44r), 36° apart.
            val points   = 5
            val outerR   = r * 1.02f
            val innerR   = r * 0.44f
            // Screen y grows downward, so -90° puts the first outer point straight up. The next
            // vertex, at i = 1, is an inner point at -54°.
            val startAngle = -Math.PI / 2  // point up
            val star     = Path()
            for (i in 0 until points * 2) {
                val radius = if (i % 2 == 0) outerR else innerR
                val angle  = startAngle + i * Math.PI / points
                val px = cx + (cos(angle) * radius).toFloat()
                val py = cy + (sin(angle) * radius).toFloat()
                if (i == 0) star.moveTo(px, py) else star.lineTo(px, py)
            }
            // After the loop the path ends on the tenth vertex, an inner point, and close() links
            // it back to the top point.
            star.close()
            drawPath(star, color = color)
            drawCircle(Color.White.copy(alpha = 0.28f), radius = r * 0.22f,
                center = Offset(cx, cy))
        }

        // ── SNOWFLAKE ─── 6-fold radial branches ────────────────────────────
        MemorySymbol.SNOWFLAKE -> {
            val arms    = 6
            val strokeW = (r * 0.19f).coerceAtLeast(2.8f)
            // Both side branches of each arm are measured from this angle.
            val branchAngle = Math.toRadians(40.0)
            for (i in 0 until arms) {
                // arms / 2.0 is 3, so the arm angles step by π/3 (60°): 0°, 60° and so on up to
                // 300°.
                val angle = i * Math.PI / (arms / 2.0)
                val dx = cos(angle).toFloat()
                val dy = sin(angle).toFloat()
                // Main arm
                drawLine(
                    color       = color,
                    start       = Offset(cx, cy),
                    end         = Offset(cx + dx * r * 0.96f, cy + dy * r * 0.96f),
                    strokeWidth = strokeW,
                    cap         = StrokeCap.Round
                )
                // Side branches
                val branchStart = Offset(
                    cx + dx * r * 0.58f,
                    cy + dy * r * 0.58f
                )
                // Each arm gets two branches at ±40° from its direction. They start 58% of the way
                // out and are 0.30r long, drawn at 80% of the arm stroke.
                val leftAngle  = angle + branchAngle
                val rightAngle = angle - branchAngle
                val branchLen  = r * 0.30f
                drawLine(color, branchStart,
                    Offset(
                        branchStart.x + (branchLen * cos(leftAngle)).toFloat(),
                        branchStart.y + (branchLen * sin(leftAngle)).toFloat()
                    ),
                    strokeWidth = strokeW * 0.80f,
                    cap         = StrokeCap.Round
                )
                drawLine(color, branchStart,
                    Offset(
                        branchStart.x + (branchLen * cos(rightAngle)).toFloat(),
                        branchStart.y + (branchLen * sin(rightAngle)).toFloat()
                    ),
                    strokeWidth = strokeW * 0.80f,
                    cap         = StrokeCap.Round
                )
            }
            // The hub covers the point where all six arm strokes meet at the centre.
            drawCircle(color, radius = r * 0.18f, center = Offset(cx, cy))
        }

        // ── MUSIC NOTE ─── two stems joined by a beam + oval heads ──────────
        MemorySymbol.MUSIC -> {
            // The stroke has a floor of 3 px, matching the sun and clover so that thin lines stay
            // visible on small cards.
            val strokeW    = (r * 0.20f).coerceAtLeast(3f)
            val leftX      = cx - r * 0.36f
            val rightX     = cx + r * 0.44f
            val topLeftY   = cy - r * 0.62f
            // The right stem's top is 0.2r higher than the left's, so the beam slopes upward to
            // the right.
            val topRightY  = cy - r * 0.82f
            val headLeftY  = cy + r * 0.52f
            val headRightY = cy + r * 0.36f
            // Left stem, beam and right stem as one open stroke
            val beamPath = Path().apply {
                // Stem, beam and stem form one open path drawn as a stroke. Round joins keep the
                // two corners from showing mitred points.
                moveTo(leftX, headLeftY)
                lineTo(leftX, topLeftY)
                lineTo(rightX, topRightY)
                lineTo(rightX, headRightY)
            }
            // A Stroke style is required here: without it the open path would be filled as a
            // closed shape.
            drawPath(
                beamPath,
                color = color,
                style = Stroke(width = strokeW, cap = StrokeCap.Round, join = StrokeJoin.Round)
            )
            // Left head oval
            drawOval(
                color   = color,
                topLeft = Offset(leftX - r * 0.44f, headLeftY - r * 0.18f),
                size    = Size(r * 0.54f, r * 0.40f)
            )
            // Right head oval
            drawOval(
                color   = color,
                topLeft = Offset(rightX - r * 0.44f, headRightY - r * 0.18f),
                size    = Size(r * 0.54f, r * 0.40f)
            )
        }
    }
}
