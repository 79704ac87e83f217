/*
 * Starts sync scheduling, then renders the navigation graph inside the app theme as Compose
 * content.
 */
package br.com.valrerel

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import br.com.valrerel.navigation.ValrerelNavigation
import br.com.valrerel.sync.SyncScheduler
import br.com.valrerel.ui.theme.ValrerelTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation after configuration changes, before any UI
        // is set.
        SyncScheduler.iniciar(applicationContext)
        setContent {
            ValrerelTheme {
                ValrerelNavigation()
            }
        }
    }
}
