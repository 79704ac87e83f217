package br.com.valrerel

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import br.com.valrerel.data.local.entities.EmpresaEntity
import br.com.valrerel.data.local.entities.EncomendaEntity
import br.com.valrerel.presentation.dashboard.DashboardViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

private const val EMAIL = "portaria@central.com.br"
private const val SENHA = "segredo123"

/** The wall-clock form the app writes and reads on Supabase. */
private fun remota(t: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date(t))

/** The dashboard reached by logging in on the login screen, on a tall screen so every card is composed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class DashboardTest : ComStandIn() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun showsCountsListsUndoesADeliveryAndLogsOut() {
        empresaNoStandIn(EMAIL, SENHA)
        val agora = remota(System.currentTimeMillis())
        val mesPassado = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        SupabaseStub.post("moradores", """[{"id":"m1","empresa_id":"emp-1","nome":"Ana Souza","endereco":"","complemento":"","whatsapp":"","ativo":true},
            {"id":"m2","empresa_id":"emp-1","nome":"Joao Pereira","endereco":"","complemento":"","whatsapp":"","ativo":true}]""")
        fun encomenda(id: String, morador: String, recebida: String, retirada: String?) =
            """{"id":"$id","empresa_id":"emp-1","morador_id":"$morador","transportadora":"Correios","codigo_rastreio":"BR$id",""" +
                """"status":"${if (retirada == null) "recebida" else "retirada"}","recebido_em":"$recebida","retirado_em":${retirada?.let { "\"$it\"" }}}"""
        val passado = remota(mesPassado.timeInMillis)
        SupabaseStub.post("encomendas", "[${encomenda("e1", "m1", agora, null)},${encomenda("e2", "m2", agora, agora)},${encomenda("e3", "ninguem", passado, passado)}]")

        rule.onNodeWithText("E-mail").performTextInput(EMAIL)
        rule.onNodeWithText("Senha").performTextInput(SENHA)
        rule.onNodeWithText("Entrar").performClick()
        rule.esperarTexto("Controle de portaria e encomendas", useUnmergedTree = true)

        val saudacao = when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) { in 5..11 -> "Bom dia"; in 12..17 -> "Boa tarde"; else -> "Boa noite" }
        rule.esperarTexto("$saudacao, voce esta no(a) Portaria Central", useUnmergedTree = true)
        val ano = if (mesPassado.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) 2 else 1
        mapOf("Moradores" to 2, "Recebidas hoje" to 2, "Pendentes" to 1, "Entregues hoje" to 1, "Semana" to 1, "Mes" to 1, "Ano" to ano, "Total" to 2)
            .forEach { (rotulo, n) -> rule.onNode(hasText("$n") and hasAnySibling(hasText(rotulo)), useUnmergedTree = true).assertExists("$rotulo = $n") }

        rule.onNodeWithText("Recebidas hoje").performClick()
        rule.esperarTexto("Ana Souza", useUnmergedTree = true); rule.esperarTexto("Joao Pereira", useUnmergedTree = true)
        rule.onNodeWithText("Pendentes").performClick()
        rule.esperarTexto("Ana Souza", useUnmergedTree = true)
        assertTrue(rule.onAllNodesWithText("Joao Pereira", useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("Entregues hoje").performClick()
        rule.esperarTexto("Joao Pereira", useUnmergedTree = true)
        rule.onNodeWithText("Desfazer Ação").performClick()
        rule.waitUntil(20_000) {
            runBlocking { banco.encomendaDao().buscarPorUuid("e2")!!.retirado.not() } &&
                SupabaseStub.get("encomendas", "id=eq.e2").getJSONObject(0).getString("status") == "recebida"
        }
        assertTrue(SupabaseStub.get("encomendas", "id=eq.e2").getJSONObject(0).isNull("retirado_em"))
        rule.onNodeWithText("Total").performClick()
        rule.esperarTexto("Morador nao encontrado", useUnmergedTree = true)

        rule.onNodeWithText("Sair").performClick()
        rule.esperarTexto("Entrar", useUnmergedTree = true)
        runBlocking {
            assertNull(banco.empresaDao().obterEmpresa())
            assertNull(banco.moradorDao().buscarPorId("m1"))
            assertNull(banco.encomendaDao().buscarPorUuid("e1"))
        }
    }
}

/** Dashboard rules: the period filters and the delivery-date fallback, through DashboardViewModel.uiState. */
@RunWith(RobolectricTestRunner::class)
class DashboardPeriodsTest : ComStandIn() {
    @Test
    fun deliveriesCountOnTheirDeliveryDayElseTheirReceiptDay() {
        val agora = System.currentTimeMillis()
        val anoPassado = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.timeInMillis
        runBlocking {
            val empresaId = banco.empresaDao().salvar(EmpresaEntity(uuid = "emp-1", razaoSocial = "Portaria Central Ltda", nomeFantasia = "",
                cnpj = "", telefone = "", email = "", endereco = "", numero = "", bairro = "", cidade = "", uf = "", cep = "",
                plano = "trial", status = "ativo", dataCadastro = agora, dataExpiracao = agora))
            suspend fun entregue(codigo: String, recebida: Long, retirada: Long?) = banco.encomendaDao().inserir(EncomendaEntity(empresaId = empresaId,
                moradorId = "m1", funcionarioId = 0, transportadora = "", codigoRastreio = codigo, fotoEtiqueta = "", textoOcr = "",
                score = 0.0, dataRecebimento = recebida, retirado = true, dataRetirada = retirada))
            entregue("SEM_DATA", agora, null)
            entregue("RECEBIDA_ANTES", anoPassado, agora)
            entregue("ANO_PASSADO", anoPassado, anoPassado)
            entregue("SETE_DIAS", agora - TimeUnit.DAYS.toMillis(7), agora - TimeUnit.DAYS.toMillis(7))
        }

        val vm = DashboardViewModel(app)
        val coleta = CoroutineScope(Dispatchers.Unconfined).launch { vm.uiState.collect {} }
        esperar("4 deliveries counted") { vm.uiState.value.encomendasEntreguesTotal >= 4 }
        coleta.cancel()

        val s = vm.uiState.value
        fun codigos(itens: List<br.com.valrerel.presentation.dashboard.DashboardEncomendaItem>) = itens.map { it.codigoRastreio }.toSet()
        val hoje = setOf("SEM_DATA", "RECEBIDA_ANTES")
        assertEquals("Portaria Central Ltda", s.nomeEmpresa)
        assertEquals(setOf("SEM_DATA"), codigos(s.encomendasRecebidasHojeItens))
        assertEquals(0, s.encomendasPendentes)
        assertEquals(hoje, codigos(s.encomendasEntreguesHojeItens))
        assertEquals(hoje, codigos(s.encomendasEntreguesSemanaItens))
        for (periodo in listOf(s.encomendasEntreguesMesItens, s.encomendasEntreguesAnoItens)) {
            assertTrue(codigos(periodo).containsAll(hoje))
            assertFalse("ANO_PASSADO" in codigos(periodo))
        }
        assertEquals(4, s.encomendasEntreguesTotal)
    }
}
