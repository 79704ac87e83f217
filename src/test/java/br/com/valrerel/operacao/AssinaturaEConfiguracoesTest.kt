package br.com.valrerel.operacao

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import br.com.valrerel.MainActivity
import br.com.valrerel.ComStandIn
import br.com.valrerel.SupabaseStub
import br.com.valrerel.app
import br.com.valrerel.data.remote.dto.AssinaturaDTO
import br.com.valrerel.data.repository.BillingRepository
import br.com.valrerel.esperar
import br.com.valrerel.esperarTexto
import br.com.valrerel.presentation.billing.BillingViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The plan and payments, and the settings, reached from the dashboard's shortcuts. */
@RunWith(RobolectricTestRunner::class)
class AssinaturaEConfiguracoesTest : ComStandIn() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun daqui(dias: Int, formato: String) =
        SimpleDateFormat(formato, Locale.US).format(Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(dias.toLong())))

    @Test
    fun assinaturaDeEmpresaNovaTemTrialPlanosEPagamentos() {
        val empresa = registrarEmpresa()
        rule.entrar()
        rule.tocarNoDashboard("Assinatura")

        rule.esperarTexto("Status: TRIAL")
        rule.onNodeWithText("Acesso liberado").assertExists()
        rule.onNodeWithText("Vencimento: ${daqui(30, "yyyy-MM-dd")}", substring = true).assertExists()
        listOf("Trial", "Essencial", "Profissional").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Nenhum pagamento encontrado.").assertExists()

        SupabaseStub.post(
            "pagamentos",
            """{"empresa_id":"${empresa.uuid}","status":"CONFIRMED","valor":49.9,"vencimento":"2030-01-10","billing_type":"PIX"}"""
        )
        rule.onNodeWithText("Atualizar").performScrollTo().performClick()
        rule.esperarTexto("Status: CONFIRMED")
        rule.onNodeWithText("Nenhum pagamento encontrado.").assertDoesNotExist()
        // Reloading reuses the trial instead of opening another one.
        val assinaturas = SupabaseStub.get("assinaturas", "empresa_id=eq.${empresa.uuid}")
        assertEquals(1, assinaturas.length())
        assertEquals("TRIAL", assinaturas.getJSONObject(0).optString("status"))

        rule.onAllNodesWithText("Selecionar plano")[1].performScrollTo().performClick()
        rule.esperarTexto("Plano Essencial selecionado", substring = true)
    }

    @Test
    fun comOStandInForaMostraErroESemPlanos() {
        SupabaseStub.stop()
        val vm = BillingViewModel(app)
        esperar("billing error") { vm.uiState.value.mensagemErro != null && !vm.uiState.value.carregando }
        assertTrue(vm.uiState.value.planos.isEmpty())
        assertNull(vm.uiState.value.assinatura)
    }

    @Test
    fun assinaturaAtivaSoComStatusPagoOuTrialNoPrazo() {
        val repo = BillingRepository(app)
        fun ativa(status: String, vencimento: String? = null, fimTrial: String? = null) = repo.assinaturaEstaAtiva(
            AssinaturaDTO(id = "a", empresa_id = "e", plano_id = "p", status = status, vencimento = vencimento, data_fim_trial = fimTrial)
        )
        val ontem = daqui(-1, "yyyy-MM-dd'T'HH:mm:ss")
        val amanha = daqui(1, "yyyy-MM-dd'T'HH:mm:ss")
        assertTrue(ativa("TRIAL", vencimento = amanha))
        assertFalse(ativa("TRIAL", vencimento = ontem))
        assertFalse(ativa("TRIAL", fimTrial = ontem))
        assertTrue(ativa("confirmed"))
        assertFalse(ativa("OVERDUE", vencimento = amanha))
        assertFalse(ativa("QUALQUER"))
        assertFalse(repo.assinaturaEstaAtiva(null))
    }

    @Test
    fun configuracoesMostramOsDadosDaEmpresa() {
        registrarEmpresa()
        rule.entrar()
        rule.tocarNoDashboard("Configuracoes")
        rule.esperarTexto("Empresa: Residencial Valre")
        listOf(
            "CNPJ: 12.345.678/0001-90", "WhatsApp: 11999990000", "E-mail: $EMAIL", "Plano: trial", "Status: ativo",
            "Fim do periodo de teste: ${daqui(30, "dd/MM/yyyy")}"
        ).forEach { rule.onNodeWithText(it).assertExists() }
    }
}
