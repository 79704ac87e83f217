package br.com.valrerel

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J1, and the README's start command: MainActivity starts on the login screen and prints what it
 * shows.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    init { SupabaseStub.start() }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        esquecerBanco()
        SupabaseStub.stop()
    }

    @Test
    fun startsOnTheLoginScreen() {
        val textos = rule.onAllNodes(hasText("", substring = true), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        println("Login screen: " + textos.joinToString(" | "))
        assertEquals(listOf("ValreRel", "E-mail", "Senha", "Entrar", "Criar conta"), textos)
    }
}
