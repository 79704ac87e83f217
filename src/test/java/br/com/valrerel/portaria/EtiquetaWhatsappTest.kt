/*
 * Runs label reading through MainActivity's UI, from login to the WhatsApp alert. A company is
 * created through EmpresaRepository and two residents through the app's repository. The test then
 * logs in, opens the label reader, types a label and checks that the best match comes first with a
 * full score. It registers the parcel and checks it on screen, locally and in SupabaseStub. It
 * ends by checking the wa.me intent and how WhatsappAlertService adds the country code.
 */
package br.com.valrerel.portaria

import android.content.Intent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import br.com.valrerel.MainActivity
import br.com.valrerel.ComStandIn
import br.com.valrerel.SupabaseStub
import br.com.valrerel.alerta.WhatsappAlertService
import br.com.valrerel.app
import br.com.valrerel.banco
import br.com.valrerel.data.repository.EmpresaRepository
import br.com.valrerel.esperarTexto
import br.com.valrerel.textos
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Reading a label and the WhatsApp alert through MainActivity: log in, dashboard "Ler etiqueta",
 * type the label, register the parcel for the best match, see it on the parcels screen and tell
 * the resident on WhatsApp.
 */
@RunWith(RobolectricTestRunner::class)
class EtiquetaWhatsappTest : ComStandIn() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** Scrolls the screen's lazy list to [texto] once it is there. */
    private fun rolarAte(texto: String) = rule.waitUntil(15_000) {
        // performScrollToNode throws while the text is not in the list yet; runCatching turns that
        // into false, so waitUntil keeps polling for up to 15 seconds.
        runCatching { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(texto)) }.isSuccess
    }

    @Test
    fun etiquetaViraEncomendaDaAnaEAvisoNoWhatsapp() {
        // Registers the company whose credentials the login below types.
        runBlocking {
            EmpresaRepository(app).criarEmpresa("Condominio Flores LTDA", "Condominio Flores", "12345678000199",
                "11999990000", "portaria@flores.test", "segredo123").getOrThrow()
        }
        val ana = salvarMoradores(ANA, JOAO).getValue("Ana Souza")
        rule.onNodeWithText("E-mail").performTextInput("portaria@flores.test")
        rule.onNodeWithText("Senha").performTextInput("segredo123")
        rule.onNodeWithText("Entrar").performClick()
        rolarAte("Ler etiqueta")
        rule.onNodeWithText("Ler etiqueta").performClick()

        rule.onNodeWithText("Texto da etiqueta").performTextInput(
            "DESTINATARIO: ANA SOUZA\nRUA DAS FLORES 120 BLOCO B AP 31\n01234-567\nCORREIOS SEDEX BR123456789BR"
        )
        rule.onNodeWithText("Analisar texto").performScrollTo().performClick()
        // Seeing the second resident means the match list has been filled; names are searched in
        // the unmerged tree.
        rule.esperarTexto("Joao Pereira", useUnmergedTree = true, ms = 15_000)
        val lidos = rule.textos()
        val i = lidos.indexOf("Ana Souza")
        // The three texts right after the first resident's name hold the score of 100 and the
        // fields that matched.
        assertEquals(listOf("Ana Souza", "Pontuacao: 100", "Nome, Endereço, Complemento"), lidos.subList(i, i + 3))
        // A lower index means the resident is listed, and so ranked, higher.
        assertTrue(lidos.toString(), i < lidos.indexOf("Joao Pereira"))
        assertTrue(lidos.toString(), lidos.containsAll(listOf("Transportadora: Correios", "Codigo: BR123456789BR")))
        // Index 0 picks the button of the first, best-ranked match.
        rule.onAllNodesWithText("Registrar encomenda")[0].performScrollTo().performClick()

        // The parcels screen lists it, pending, and it is pending locally and on the stand-in.
        rolarAte("Avisar no WhatsApp")
        assertTrue(rule.textos().containsAll(listOf("Ana Souza", "Correios", "BR123456789BR", "Pendente")))
        val local = runBlocking { banco.encomendaDao().listarPorEmpresa(banco.empresaDao().obterEmpresa()!!.id).first() }.single()
        assertEquals(ana.id to false, local.moradorId to local.retirado)
        // The remote insert can finish after the screen updates, so the test waits for exactly one
        // row.
        rule.waitUntil(10_000) { SupabaseStub.get("encomendas", "id=eq.${local.uuid}").length() == 1 }
        val remota = SupabaseStub.get("encomendas", "id=eq.${local.uuid}").getJSONObject(0)
        assertEquals(listOf(ana.id, "recebida", "Correios", "BR123456789BR"),
            listOf("morador_id", "status", "transportadora", "codigo_rastreio").map { remota.getString(it) })

        rule.onNodeWithText("Avisar no WhatsApp").performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The query is cleared so that only the base is compared: 55 followed by the resident's
        // digits 11987654321.
        assertEquals("https://wa.me/5511987654321", intent.data!!.buildUpon().clearQuery().build().toString())
        val mensagem = intent.data!!.getQueryParameter("text")!!
        listOf("Ana Souza", "Correios", "BR123456789BR", "Recebida por: Portaria").forEach { assertTrue(mensagem, it in mensagem) }

        // A domestic number with area code 55 still gets the country code.
        WhatsappAlertService().abrirWhatsapp(app, ana.copy(whatsapp = "(55) 99123-4567"), local, "Portaria")
        // "(55) 99123-4567" gives the digits 55991234567, which already start with 55. The result
        // 5555991234567 shows that 55 is still prefixed rather than taken as a country code
        // already present.
        assertEquals("5555991234567", shadowOf(app).nextStartedActivity.data!!.path!!.trim('/'))
    }
}
