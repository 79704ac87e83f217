package br.com.valrerel.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val ValrerelColors = lightColorScheme(
    primary = Color(0xFF1B5E20),
    secondary = Color(0xFFF9A825)
)

@Composable
fun ValrerelTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = ValrerelColors, content = content)
}
