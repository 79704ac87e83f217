/*
 * Drives a delivery receipt end to end through MainActivity, then checks the signature pad and the
 * ViewModel's id handling on their own. The main test logs in, opens the receipt from the
 * dashboard's pending list, and tries to save twice before succeeding: first with an empty pad,
 * then with the name cleared. It then checks the saved receipt locally and in SupabaseStub, the
 * generated PDF file, and the view, share and e-mail intents. The private helpers at the bottom
 * find the pad in the view tree, draw one stroke on it and capture the next started activity.
 */
package br.com.valrerel.operacao

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import androidx.lifecycle.SavedStateHandle
import br.com.valrerel.MainActivity
import br.com.valrerel.ComStandIn
import br.com.valrerel.SupabaseStub
import br.com.valrerel.app
import br.com.valrerel.banco
import br.com.valrerel.esperar
import br.com.valrerel.esperarTexto
import br.com.valrerel.local
import br.com.valrerel.presentation.recibo.ReciboEntregaViewModel
import br.com.valrerel.presentation.recibo.SignaturePadController
import br.com.valrerel.presentation.recibo.SignaturePadView
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A parcel handed over against a signed receipt, its PDF and the intents that send it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfDocument::class])
class ReciboEntregaTest : ComStandIn() {
    /**
     * The rule launches MainActivity for every test in this class, including the two that never
     * touch its UI.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun reciboAssinadoNoDashboardEntregaAEncomendaEGeraOPdf() {
        // This must run before entrar, which logs in with the same EMAIL and SENHA that
        // registrarEmpresa registers.
        val empresa = registrarEmpresa()
        val encomendaUuid = encomendaDaAna().uuid
        rule.entrar()
        // The app has no e-mail field for residents: give Ana one locally for the e-mail intent.
        runBlocking { banco.moradorDao().atualizar(local.listarMoradores().first().single().copy(email = "ana@valre.test")) }
        // The two taps must come in this order: first the dashboard's pending entry, then the
        // receipt action it leads to.
        rule.tocarNoDashboard("Pendentes")
        rule.tocarNoDashboard("Recibo")

        // Waiting on the resident line means the parcel has loaded, so the other header lines can
        // be checked without waiting.
        rule.esperarTexto("Morador: Ana Souza")
        listOf("Endereco: Rua das Flores 120", "Transportadora: Correios", "Codigo: BR123456789BR")
            .forEach { rule.onNodeWithText(it).assertExists() }
        // The same node handle is reused for every save attempt, and performScrollTo before each
        // click keeps the button in view.
        val salvar = rule.onNodeWithText("Salvar recibo")
        salvar.performScrollTo().performClick()
        // The name field is only cleared later, so this refusal comes from the empty pad.
        rule.esperarTexto("Solicite a assinatura antes de enviar.")

        // The pad is a classic View inside the Compose hierarchy, so it is found by walking the
        // decor view, not with a semantics matcher. The !! fails the test if no pad is attached.
        val pad = rule.activity.window.decorView.acharPad()!!
        // Touch events are dispatched to the view on the UI thread.
        rule.runOnUiThread { pad.tracar() }
        val nome = { rule.onNode(hasSetTextAction() and hasText("Nome completo")) }
        // Clearing the name after signing means the next refusal can only come from the missing
        // name.
        nome().performTextClearance()
        salvar.performScrollTo().performClick()
        rule.esperarTexto("Informe o nome de quem retirou.")
        nome().performTextInput("Ana Souza")
        rule.onNode(hasSetTextAction() and hasText("CPF ou documento")).performTextInput("123.456.789-09")
        salvar.performScrollTo().performClick()
        rule.esperarTexto("Recibo salvo com sucesso")
        // After a successful save the name field is disabled, so the form is locked.
        rule.onNode(hasText("Nome completo")).assertIsNotEnabled()

        // The receipt is looked up by the parcel's uuid, not its numeric id.
        val recibo = runBlocking { banco.reciboEntregaDao().buscarPorEncomenda(encomendaUuid)!! }
        assertEquals("Ana Souza" to "123.456.789-09", recibo.nomeRetirante to recibo.documentoRetirante)
        // sincronizado is true right after the save, so the save also reached SupabaseStub, as the
        // remote lookups below confirm.
        assertTrue(recibo.sincronizado && recibo.assinaturaBase64.isNotBlank())
        assertTrue(runBlocking { banco.encomendaDao().buscarPorUuid(encomendaUuid)!!.retirado })
        val remoto = SupabaseStub.get("recibos_entrega", "id=eq.${recibo.id}").getJSONObject(0)
        assertEquals(empresa.uuid, remoto.getString("empresa_id"))
        assertEquals("123.456.789-09", remoto.getString("documento_retirante"))
        // Delivering through the receipt also moves the remote parcel's status to "retirada".
        assertEquals("retirada", SupabaseStub.get("encomendas", "id=eq.$encomendaUuid").getJSONObject(0).getString("status"))

        rule.onNodeWithText("Gerar PDF").performScrollTo().performClick()
        rule.esperarTexto("PDF gerado", substring = true)
        // The expected text is exactly what ShadowPdfDocument writes, so "paginas: 1" proves that
        // one page was finished. The file sits under cacheDir/recibos and is named after the
        // receipt id.
        assertEquals("%PDF-1.4\n% paginas: 1\n%%EOF\n", File(app.cacheDir, "recibos/recibo_${recibo.id}.pdf").readText())

        // Opening the PDF starts ACTION_VIEW directly, with no chooser, unlike share and e-mail
        // below.
        val abrir = clicarEIntent("Abrir PDF")
        assertEquals(Intent.ACTION_VIEW to "application/pdf", abrir.action to abrir.type)
        val uri = abrir.data!!
        // The URI uses the app's FileProvider authority rather than a file path.
        assertEquals("content://br.com.valrerel.fileprovider", "${uri.scheme}://${uri.authority}")
        assertTrue(uri.path!!.endsWith("recibo_${recibo.id}.pdf"))

        // Share and e-mail are wrapped in ACTION_CHOOSER; interno asserts this and returns the
        // wrapped intent.
        val compartilhar = clicarEIntent("Compartilhar").interno()
        assertEquals(Intent.ACTION_SEND, compartilhar.action)
        assertEquals(uri, compartilhar.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

        val email = clicarEIntent("Enviar por e-mail").interno()
        // This address is the one written to the resident row at the start of this test.
        assertArrayEquals(arrayOf("ana@valre.test"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(uri, email.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }

    /** The pad: nothing drawn gives no signature and "", a stroke gives a PNG of the pad, clear wipes it. */
    @Test
    fun padDeAssinaturaDesenhaExportaELimpa() {
        // measure and layout give the pad a size of 300 by 120 without a window, and the exported
        // PNG width below is checked against this 300.
        val pad = SignaturePadView(app).apply {
            measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
            layout(0, 0, 300, 120)
        }
        // The controller works on the pad through its view property, so assigning it is what links
        // the two.
        val controller = SignaturePadController().apply { view = pad }
        assertFalse(controller.hasSignature())
        // With an empty pad, toBase64 gives an empty string, not an encoded blank image.
        assertEquals("", controller.toBase64())

        pad.tracar()
        assertTrue(controller.hasSignature())
        // The stroke decodes back to a bitmap whose width equals the pad's measured 300 pixels.
        val bytes = Base64.decode(controller.toBase64(), Base64.DEFAULT)
        assertEquals(300, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)

        controller.clear()
        assertFalse(controller.hasSignature())
        assertEquals("", controller.toBase64())
    }

    /** The route's id arrives as a String: a non-number and an unknown parcel are refused. */
    @Test
    fun encomendaInvalidaOuInexistente() {
        // "abc" is not a number, so the error is already set when construction finishes, with no
        // waiting.
        val invalida = ReciboEntregaViewModel(app, SavedStateHandle(mapOf("encomendaId" to "abc")))
        assertEquals("Encomenda invalida.", invalida.uiState.value.mensagemErro)
        // "999" parses, but no parcel has that id, so the error appears only after the
        // asynchronous lookup, and esperar polls for it.
        val inexistente = ReciboEntregaViewModel(app, SavedStateHandle(mapOf("encomendaId" to "999")))
        esperar("parcel lookup") { inexistente.uiState.value.mensagemErro != null }
        assertEquals("Encomenda nao encontrada.", inexistente.uiState.value.mensagemErro)
    }

    /**
     * Clearing queued activities first makes nextStartedActivity return this click's intent only.
     * waitForIdle lets the click handler run before the intent is read.
     */
    private fun clicarEIntent(botao: String): Intent {
        shadowOf(app).clearNextStartedActivities()
        rule.onNodeWithText(botao).performScrollTo().performClick()
        rule.waitForIdle()
        return shadowOf(app).nextStartedActivity!!
    }

    private fun Intent.interno(): Intent {
        assertEquals(Intent.ACTION_CHOOSER, action)
        return getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    /**
     * A depth-first search that returns the first SignaturePadView found, starting with the view
     * itself.
     */
    private fun View.acharPad(): SignaturePadView? =
        this as? SignaturePadView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.acharPad() }

    /**
     * The events are down at (20,10), move to (90,45) and up at (160,80). Since y is x/2, the
     * stroke is a diagonal that stays inside the 300 by 120 pad.
     */
    private fun SignaturePadView.tracar() {
        listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 90f, MotionEvent.ACTION_UP to 160f).forEach { (acao, x) ->
            dispatchTouchEvent(MotionEvent.obtain(0, 0, acao, x, x / 2, 0))
        }
    }
}
