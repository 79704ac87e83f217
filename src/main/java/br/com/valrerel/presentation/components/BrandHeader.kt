/*
 * Draws the app name as a large primary-colored heading at the top of each screen shown here.
 */
package br.com.valrerel.presentation.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun BrandHeader() {
    Text("ValreRel", style = MaterialTheme.typography.headlineLarge, color = MaterialTheme.colorScheme.primary)
}
