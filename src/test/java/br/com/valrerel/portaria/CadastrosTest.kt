/*
 * Exercises the register screens' ViewModels directly against the local database and SupabaseStub,
 * plus one screen through Compose. Each ViewModel's StateFlow is kept active by collecting it in
 * escopo, a Main-dispatcher scope cancelled after each test, and esperar polls until the expected
 * state appears. The cases cover listing order and sync, a resident left pending while the server
 * is down, the default role for staff, refusal of blank required fields, a parcel delivered and
 * then undone, and a label with no matching resident. MoradoresScreenTest checks that a double tap
 * saves only one row.
 */
package br.com.valrerel.portaria

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.rememberNavController
import br.com.valrerel.ComStandIn
import br.com.valrerel.MainActivity
import br.com.valrerel.SupabaseStub
import br.com.valrerel.app
import br.com.valrerel.banco
import br.com.valrerel.esperar
import br.com.valrerel.ocr.OcrViewModel
import br.com.valrerel.presentation.encomendas.EncomendasViewModel
import br.com.valrerel.presentation.funcionarios.FuncionariosViewModel
import br.com.valrerel.presentation.moradores.MoradoresScreen
import br.com.valrerel.presentation.moradores.MoradoresViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Residents, staff, parcels and the label's no-match path, through the screens' ViewModels. */
@RunWith(RobolectricTestRunner::class)
class CadastrosTest : ComStandIn() {
    /**
     * With SupervisorJob, one failed collector does not cancel the others.
     */
    private val escopo = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /** Runs before ComStandIn's @After (JUnit runs a subclass's @After methods first). */
    @After
    fun pararEscopo() = escopo.cancel()

    /**
     * Reads d in the order ANA and JOAO use (name, address, complement, WhatsApp), fills the form
     * and saves.
     */
    private fun MoradoresViewModel.adicionar(d: List<String>) {
        alterarNome(d[0]); alterarEndereco(d[1]); alterarComplemento(d[2]); alterarWhatsapp(d[3])
        salvar()
    }

    /**
     * Builds one row per array element, holding the named fields as strings; optString gives ""
     * for an absent field instead of throwing.
     */
    private fun JSONArray.campos(vararg nomes: String) =
        (0 until length()).map { i -> nomes.map { getJSONObject(i).optString(it) } }

    @Test
    fun moradoresListadosDoMaisNovoESincronizados() {
        val empresa = salvarEmpresa()
        val vm = MoradoresViewModel(app)
        // The empty collect body only keeps the flow active, so vm.moradores.value keeps updating.
        escopo.launch { vm.moradores.collect {} }
        // Each resident is awaited until synced before the next is added, which fixes their
        // creation order.
        for (d in listOf(ANA, JOAO)) {
            vm.adicionar(d)
            esperar("${d[0]} synced", 15_000) { vm.moradores.value.any { it.nome == d[0] && it.sincronizado } }
        }
        // The list is newest first: JOAO was added second but comes first, and the WhatsApp digits
        // come back formatted.
        assertEquals(
            listOf(listOf("Joao Pereira", "(11) 91234-0000", true), listOf("Ana Souza", "(11) 98765-4321", true)),
            vm.moradores.value.map { listOf(it.nome, it.whatsapp, it.sincronizado) }
        )
        // Remote rows are ordered oldest first by created_at, so they are expected in insertion
        // order.
        val remotos = SupabaseStub.get("moradores", "empresa_id=eq.${empresa.uuid}&order=created_at.asc")
        assertEquals(listOf(ANA, JOAO), remotos.campos("nome", "endereco", "complemento", "whatsapp"))
    }

    @Test
    fun moradorFicaPendenteComSupabaseFora() {
        val empresa = salvarEmpresa()
        val vm = MoradoresViewModel(app)
        escopo.launch { vm.moradores.collect {} }
        SupabaseStub.stop()
        vm.adicionar(ANA)
        // The test waits for both the form error and the listed row, so the local save is shown to
        // have happened while the remote one failed.
        esperar("form error", 15_000) { vm.form.value.erro != null && vm.moradores.value.isNotEmpty() }
        assertEquals(listOf("Ana Souza" to false), vm.moradores.value.map { it.nome to it.sincronizado })
        val pendentes = runBlocking { banco.moradorDao().listarPendentesPorEmpresa(empresa.uuid) }
        assertEquals(listOf("Ana Souza"), pendentes.map { it.nome })
    }

    @Test
    fun funcionarioSemCargoViraPortariaEVaiAoSupabase() {
        val empresa = salvarEmpresa()
        val vm = FuncionariosViewModel(app)
        escopo.launch { vm.funcionarios.collect {} }
        // A role of spaces only is treated as absent and becomes "Portaria".
        vm.alterarNome("Carlos Lima"); vm.alterarCargo("  "); vm.alterarTelefone("11955554444")
        vm.salvar()
        // An empty name in the form marks the reset that follows a completed save.
        esperar("Carlos listed and form reset", 15_000) { vm.funcionarios.value.isNotEmpty() && vm.form.value.nome.isEmpty() }
        val carlos = vm.funcionarios.value.single()
        assertEquals("Carlos Lima" to "Portaria", carlos.nome to carlos.cargo)
        val remotos = SupabaseStub.get("funcionarios", "empresa_id=eq.${empresa.uuid}")
        assertEquals(listOf(listOf(carlos.uuid, "Carlos Lima", "Portaria")), remotos.campos("id", "nome", "cargo"))
    }

    /** Each form refuses its missing required field with its message and stores nothing. */
    @Test
    fun camposObrigatoriosEmBrancoSaoRecusados() {
        val empresa = salvarEmpresa()
        val moradores = MoradoresViewModel(app)
        // Each case leaves one required field blank or made of spaces. The complement is empty in
        // every case, so it is not required.
        val casos = listOf(
            listOf(" ", "Rua A", "", "11 9") to "Informe o nome.",
            listOf("Ana", "  ", "", "11 9") to "Informe o endereço.",
            listOf("Ana", "Rua A", "", " ") to "Informe o WhatsApp."
        )
        // The same ViewModel is reused, and each save must be refused with its own message.
        for ((d, msg) in casos) {
            moradores.adicionar(d)
            assertEquals(msg, moradores.form.value.erro)
        }
        val funcionarios = FuncionariosViewModel(app)
        funcionarios.alterarNome("   "); funcionarios.alterarCargo("Zelador")
        funcionarios.salvar()
        assertEquals("Informe o nome do funcionario.", funcionarios.form.value.erro)
        // With no resident selected, the parcel is refused even though a carrier is set.
        val encomendas = EncomendasViewModel(app)
        encomendas.alterarTransportadora("Correios")
        encomendas.salvar()
        assertEquals("Cadastre ou selecione um morador.", encomendas.form.value.erro)

        esperar("main looper idle", 15_000) { true }
        runBlocking {
            // Residents are listed by the company's uuid, while staff and parcels are listed by
            // its numeric id.
            assertTrue(banco.moradorDao().listarPorEmpresa(empresa.uuid).first().isEmpty())
            assertTrue(banco.funcionarioDao().listarPorEmpresa(empresa.id).first().isEmpty())
            assertTrue(banco.encomendaDao().listarPorEmpresa(empresa.id).first().isEmpty())
        }
        // The table name is also the assertion message, so a failure names the table.
        listOf("moradores", "funcionarios", "encomendas").forEach { assertEquals(it, 0, SupabaseStub.get(it).length()) }
    }

    @Test
    fun encomendaRegistradaEEntregueEDesfeita() {
        val empresa = salvarEmpresa()
        val ana = salvarMoradores(ANA).getValue("Ana Souza")
        val vm = EncomendasViewModel(app)
        escopo.launch { vm.uiState.collect {} }
        // The form's resident options load asynchronously, so the test waits for them before
        // selecting one.
        esperar("Ana offered", 15_000) { vm.uiState.value.moradores.isNotEmpty() }
        vm.alterarMorador(ana.id); vm.alterarTransportadora("Correios"); vm.alterarCodigo("BR123456789BR")
        vm.salvar()
        // An empty moradorId marks the form reset after the save.
        esperar("parcel saved", 15_000) { vm.uiState.value.encomendas.isNotEmpty() && vm.form.value.moradorId.isEmpty() }
        val nova = vm.uiState.value.encomendas.single()
        assertEquals(listOf(ana.id, "Correios", "BR123456789BR", false), nova.run { listOf(moradorId, transportadora, codigoRastreio, retirado) })
        fun remota() = SupabaseStub.get("encomendas", "id=eq.${nova.uuid}").getJSONObject(0)
        // The remote parcel starts as "recebida", linked to the company uuid and the resident's
        // id.
        assertEquals(listOf(empresa.uuid, ana.id, "recebida"), remota().run { listOf(getString("empresa_id"), getString("morador_id"), getString("status")) })

        // alternarRetirada toggles the state: this first call marks the parcel delivered, setting
        // dataRetirada locally and retirado_em remotely.
        vm.alternarRetirada(nova)
        esperar("delivered", 15_000) { vm.uiState.value.encomendas.single().retirado && remota().getString("status") == "retirada" }
        val entregue = vm.uiState.value.encomendas.single()
        assertNotNull(entregue.dataRetirada)
        assertFalse(remota().isNull("retirado_em"))

        // The second call reverts to pending, clearing both dataRetirada and the remote
        // retirado_em.
        vm.alternarRetirada(entregue)
        esperar("pending again", 15_000) { !vm.uiState.value.encomendas.single().retirado && remota().getString("status") == "recebida" }
        assertEquals(null, vm.uiState.value.encomendas.single().dataRetirada)
        assertTrue(remota().isNull("retirado_em"))
    }

    @Test
    fun etiquetaSemMoradorCorrespondente() {
        salvarEmpresa()
        salvarMoradores(ANA, JOAO)
        val vm = OcrViewModel(app)
        // The label text names neither resident, so the analysis finishes with dadosEtiqueta set,
        // no matches and an error message.
        vm.analisarTextoManual("REMETENTE: LOJA XYZ\nJADLOG 987654321")
        esperar("analysis", 15_000) { vm.uiState.value.dadosEtiqueta != null }
        assertEquals("Nenhum morador encontrado.", vm.uiState.value.erro)
        assertTrue(vm.uiState.value.matches.isEmpty())
    }
}

/** Residents through their screen: a second tap on "Salvar morador" while the first save runs saves nothing more. */
@RunWith(RobolectricTestRunner::class)
class MoradoresScreenTest : ComStandIn() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun doisToquesSalvamUmMorador() {
        val empresa = salvarEmpresa()
        // setContent replaces the launched activity's UI with MoradoresScreen alone, and must run
        // on the UI thread; a fresh NavController is enough because nothing navigates.
        rule.runOnUiThread { rule.activity.setContent { MoradoresScreen(rememberNavController()) } }
        // ANA - ANA[2] drops the complement, leaving name, address and WhatsApp to pair with the
        // three field labels.
        listOf("Nome do morador", "Endereço (obrigatório)", "WhatsApp (apenas números, obrigatório)").zip(ANA - ANA[2])
            .forEach { (campo, valor) -> rule.onNodeWithText(campo).performTextInput(valor) }
        // The two clicks come back to back with no wait, so the second one can land while the
        // first save is still running.
        repeat(2) { rule.onNodeWithText("Salvar morador").performScrollTo().performClick() }
        fun salvos() = runBlocking { banco.moradorDao().listarPorEmpresa(empresa.uuid).first() }
        // The test waits until every saved row is synced, then requires exactly one.
        esperar("saves synced", 15_000) { salvos().run { isNotEmpty() && all { it.sincronizado } } }
        assertEquals(1, salvos().size)
    }
}
