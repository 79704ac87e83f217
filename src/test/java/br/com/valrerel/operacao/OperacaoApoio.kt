package br.com.valrerel.operacao

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import br.com.valrerel.data.local.database.ValrerelDatabase
import br.com.valrerel.data.local.entities.EmpresaEntity
import br.com.valrerel.data.repository.EmpresaRepository
import br.com.valrerel.data.repository.LocalRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

internal val app: Application get() = ApplicationProvider.getApplicationContext()
internal val db: ValrerelDatabase get() = ValrerelDatabase.getInstance(app)
internal val local get() = LocalRepository(db.empresaDao(), db.moradorDao(), db.funcionarioDao(), db.encomendaDao())

internal const val EMAIL = "portaria@valre.test"
internal const val SENHA = "segredo123"

/** A company registered through the app's own EmpresaRepository (local rows, auth user, stand-in rows). */
internal fun registrarEmpresa(): EmpresaEntity = runBlocking {
    EmpresaRepository(app).criarEmpresa(
        "Condominio Valre LTDA", "Residencial Valre", "12.345.678/0001-90", "11999990000", EMAIL, SENHA
    ).getOrThrow()
    db.empresaDao().obterEmpresa()!!
}

/** Logs in on MainActivity's login screen and waits for the dashboard. */
internal fun ComposeTestRule.entrar() {
    onNode(hasSetTextAction() and hasText("E-mail")).performTextInput(EMAIL)
    onNode(hasSetTextAction() and hasText("Senha")).performTextInput(SENHA)
    onNodeWithText("Entrar").performClick()
    esperarTexto("Controle de portaria e encomendas")
}

/** Scrolls the dashboard's list to [texto] and taps it. */
internal fun ComposeTestRule.tocarNoDashboard(texto: String) {
    onNode(hasScrollToNodeAction()).performScrollToNode(hasText(texto))
    onNodeWithText(texto).performClick()
}

internal fun ComposeTestRule.esperarTexto(texto: String, substring: Boolean = false) =
    waitUntil(20_000) { onAllNodes(hasText(texto, substring)).fetchSemanticsNodes().isNotEmpty() }

/** Runs the paused main looper (ViewModel coroutines) until [condicao] holds. */
internal fun esperar(ms: Long = 20_000, condicao: () -> Boolean) {
    val limite = System.currentTimeMillis() + ms
    while (!condicao()) {
        check(System.currentTimeMillis() < limite) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
