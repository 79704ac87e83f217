package br.com.valrerel

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start, and the README's start command: MainActivity starts on the login screen and
 * prints what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ComStandIn() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnTheLoginScreen() {
        val textos = rule.textos()
        println("Login screen: " + textos.joinToString(" | "))
        assertEquals(listOf("ValreRel", "E-mail", "Senha", "Entrar", "Criar conta"), textos)
    }
}
