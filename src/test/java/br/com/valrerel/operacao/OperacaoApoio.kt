package br.com.valrerel.operacao

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import br.com.valrerel.app
import br.com.valrerel.banco
import br.com.valrerel.data.local.entities.EmpresaEntity
import br.com.valrerel.data.local.entities.EncomendaEntity
import br.com.valrerel.data.repository.EmpresaRepository
import br.com.valrerel.esperarTexto
import br.com.valrerel.local
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The login helper types these same credentials, so logging in works only because registrarEmpresa
 * registered them.
 */
internal const val EMAIL = "portaria@valre.test"
internal const val SENHA = "segredo123"

/** A company registered through the app's own EmpresaRepository (local rows, auth user, stand-in rows). */
internal fun registrarEmpresa(): EmpresaEntity = runBlocking {
    EmpresaRepository(app).criarEmpresa(
        "Condominio Valre LTDA", "Residencial Valre", "12.345.678/0001-90", "11999990000", EMAIL, SENHA
    ).getOrThrow()
    // Read back from the local database after registering; `!!` fails the test if registering left
    // no company row.
    banco.empresaDao().obterEmpresa()!!
}

/** Ana Souza and one pending Correios parcel for her, saved through LocalRepository; returns the parcel. */
internal fun encomendaDaAna(): EncomendaEntity = runBlocking {
    local.salvarMorador("Ana Souza", "Rua das Flores 120", "Bloco B Ap 31", "11987654321").getOrThrow()
    // The resident id comes from single(), so this throws unless Ana is the only resident; call it
    // on an empty database.
    local.salvarEncomenda(local.listarMoradores().first().single().id, 0, "Correios", "BR123456789BR", "")
    local.listarEncomendas().first().single()
}

/** Logs in on MainActivity's login screen and waits for the dashboard. */
internal fun ComposeTestRule.entrar() {
    // Fields are matched by label plus an editable text action, so a plain text node with the same
    // words is never typed into.
    onNode(hasSetTextAction() and hasText("E-mail")).performTextInput(EMAIL)
    onNode(hasSetTextAction() and hasText("Senha")).performTextInput(SENHA)
    onNodeWithText("Entrar").performClick()
    esperarTexto("Controle de portaria e encomendas")
}

/** Scrolls the dashboard's list to [texto] and taps it. */
internal fun ComposeTestRule.tocarNoDashboard(texto: String) {
    // The list is scrolled first because the target row may be off screen and not yet composed,
    // which would make the click fail.
    onNode(hasScrollToNodeAction()).performScrollToNode(hasText(texto))
    onNodeWithText(texto).performClick()
}
