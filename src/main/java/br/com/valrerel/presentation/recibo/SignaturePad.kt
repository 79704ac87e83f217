/*
 * Wraps SignaturePadView in Compose as a fixed 180dp white box with a border. The created view is
 * handed to the controller so the controller can reach the drawn signature.
 */
package br.com.valrerel.presentation.recibo

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun SignaturePad(controller: SignaturePadController, modifier: Modifier = Modifier) {
    // The factory runs only when the view is created, and that is the only place controller.view
    // is set.
    AndroidView(
        factory = { context -> SignaturePadView(context).also { controller.view = it } },
        modifier = modifier
            .fillMaxWidth()
            .height(180.dp)
            .background(Color.White)
            .border(1.dp, Color.LightGray)
    )
}
