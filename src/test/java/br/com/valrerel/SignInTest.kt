package br.com.valrerel

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import br.com.valrerel.data.local.entities.EncomendaEntity
import br.com.valrerel.data.remote.SupabaseOperacionalService
import br.com.valrerel.data.repository.AuthRepository
import br.com.valrerel.data.repository.EmpresaRepository
import br.com.valrerel.presentation.login.LoginViewModel
import br.com.valrerel.presentation.register.RegisterViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

private const val EMAIL = "portaria@central.com.br"
private const val SENHA = "segredo123"

/** Registering a company through the screens: LoginScreen "Criar conta" -> RegisterScreen -> dashboard. */
@RunWith(RobolectricTestRunner::class)
class RegisterScreenTest : ComStandIn() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun registersACompanyFromTheLoginScreen() {
        rule.onNodeWithText("Criar conta").performClick()
        mapOf("Razao social" to "Portaria Central Ltda", "WhatsApp" to "11987654321", "E-mail" to EMAIL,
            "Senha" to SENHA, "Confirmar senha" to SENHA)
            .forEach { (campo, valor) -> rule.onNodeWithText(campo).performScrollTo().performTextInput(valor) }
        rule.onNodeWithText("Cadastrar").performScrollTo().performClick()
        rule.esperarTexto("voce esta no(a) Portaria Central Ltda", substring = true)

        runBlocking {
            val empresa = banco.empresaDao().obterEmpresa()!!
            assertEquals("Portaria Central Ltda", empresa.razaoSocial)
            val usuario = banco.usuarioDao().buscarPorEmail(EMAIL)!!
            assertEquals(empresa.id, usuario.empresaId)
            assertFalse(usuario.senha, SENHA in usuario.senha)
        }
        val remota = SupabaseStub.get("empresas", "razao_social=eq.Portaria Central Ltda".replace(" ", "%20"))
        assertEquals(1, remota.length())
        assertEquals("11987654321", remota.getJSONObject(0).getString("whatsapp"))
        val usuario = SupabaseStub.get("usuarios", "email=eq.$EMAIL").getJSONObject(0)
        assertEquals(remota.getJSONObject(0).getString("id"), usuario.getString("empresa_id"))
        assertTrue(runBlocking { AuthRepository().login(EMAIL, SENHA) }.isSuccess)
    }
}

/** Registering a company (refusals), logging in and the demo entry, through the ViewModels. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : ComStandIn() {
    @Test
    fun registerRefusesABlankRazaoSocialAndAnE_mailAlreadyUsed() {
        fun preenchido() = RegisterViewModel(app).apply {
            alterarRazaoSocial("Portaria Central Ltda"); alterarWhatsapp("11987654321"); alterarEmail(EMAIL)
            alterarSenha(SENHA); alterarConfirmarSenha(SENHA)
        }
        val semRazao = preenchido().apply { alterarRazaoSocial(" "); cadastrar() }
        assertEquals("Informe a razao social.", semRazao.uiState.value.mensagemErro)

        val primeiro = preenchido().apply { cadastrar() }
        esperar("first registration") { !primeiro.uiState.value.loading }
        assertTrue(primeiro.uiState.value.sucesso)
        val empresa = runBlocking { banco.empresaDao().obterEmpresa() }
        val segundo = preenchido().apply { cadastrar() }
        esperar("second registration") { !segundo.uiState.value.loading }
        assertEquals("Este e-mail ja esta cadastrado.", segundo.uiState.value.mensagemErro)
        assertFalse(segundo.uiState.value.sucesso)
        assertEquals(empresa, runBlocking { banco.empresaDao().obterEmpresa() })
    }

    @Test
    fun logsInOnAFreshDatabaseAndPullsTheCompany() {
        runBlocking {
            EmpresaRepository(app).criarEmpresa("Portaria Central Ltda", "Portaria Central", "", "11987654321", EMAIL, SENHA).getOrThrow()
        }
        val empresaId = SupabaseStub.get("empresas").getJSONObject(0).getString("id")
        SupabaseStub.post("moradores", """{"id":"m1","empresa_id":"$empresaId","nome":"Ana Souza","endereco":"Rua das Flores 120","complemento":"Bloco B Ap 31","whatsapp":"11987654321","ativo":true}""")
        SupabaseStub.post("funcionarios", """{"id":"f1","empresa_id":"$empresaId","nome":"Carlos","cargo":"Porteiro","ativo":true}""")
        SupabaseStub.post("encomendas", """{"id":"e1","empresa_id":"$empresaId","morador_id":"m1","transportadora":"Correios","codigo_rastreio":"BR1","status":"retirada","recebido_em":"2025-01-05T10:00:00","retirado_em":"2025-01-06T09:30:00"}""")
        esquecerBanco()
        app.deleteDatabase("valrerel.db")

        val vm = LoginViewModel(app).apply { alterarEmail(" $EMAIL "); alterarSenha(SENHA); login() }
        esperar("login result") { !vm.uiState.value.loading && (vm.uiState.value.sucesso || vm.uiState.value.mensagemErro != null) }
        assertNull(vm.uiState.value.mensagemErro)
        assertTrue(vm.uiState.value.sucesso)

        runBlocking {
            val empresa = banco.empresaDao().obterEmpresa()!!
            assertEquals(empresaId, empresa.uuid)
            assertEquals("Portaria Central", empresa.nomeFantasia)
            assertEquals("Bloco B Ap 31", banco.moradorDao().buscarPorId("m1")!!.complemento)
            assertEquals(empresa.id, banco.funcionarioDao().buscarPorUuid("f1")!!.empresaId)
            val encomenda = banco.encomendaDao().buscarPorUuid("e1")!!
            assertEquals(listOf(empresa.id, "m1", "BR1", true), listOf(encomenda.empresaId, encomenda.moradorId, encomenda.codigoRastreio, encomenda.retirado))
            val formato = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US)
            assertEquals(formato.parse("2025-01-06T09:30:00")!!.time, encomenda.dataRetirada)
        }
    }

    @Test
    fun loginRefusesBlankFieldsAndAWrongPassword() {
        val vazio = LoginViewModel(app).apply { alterarEmail(EMAIL); login() }
        assertEquals("Informe e-mail e senha.", vazio.uiState.value.mensagemErro)

        empresaNoStandIn(EMAIL, SENHA)
        val errada = LoginViewModel(app).apply { alterarEmail(EMAIL); alterarSenha("outra-senha"); login() }
        esperar("login refused") { !errada.uiState.value.loading && errada.uiState.value.mensagemErro != null }
        assertTrue(errada.uiState.value.mensagemErro!!, errada.uiState.value.mensagemErro!!.contains("Invalid login credentials"))
        assertFalse(errada.uiState.value.sucesso)
    }

    @Test
    fun demoEntrySucceeds() {
        val vm = LoginViewModel(app).apply { entrarModoDemo() }
        assertTrue(vm.uiState.value.sucesso)
    }

    /** Rule: a second sync updates rows by uuid and keeps the company's local row (and what hangs on it). */
    @Test
    fun syncingTwiceUpdatesByUuidInsteadOfDuplicating() {
        empresaNoStandIn(EMAIL, SENHA)
        SupabaseStub.post("funcionarios", """{"id":"f1","empresa_id":"emp-1","nome":"Carlos","cargo":"Porteiro","ativo":true}""")
        SupabaseStub.post("encomendas", """{"id":"e1","empresa_id":"emp-1","morador_id":"m1","transportadora":"Correios","codigo_rastreio":"BR1","status":"recebida","recebido_em":"2025-01-05T10:00:00"}""")
        val repo = EmpresaRepository(app)
        runBlocking {
            repo.sincronizarEmpresaDoUsuario(EMAIL).getOrThrow()
            val empresa = banco.empresaDao().obterEmpresa()!!
            val puxada = banco.encomendaDao().buscarPorUuid("e1")!!.id
            // a parcel registered on this device that never reached Supabase
            val soLocal = banco.encomendaDao().inserir(EncomendaEntity(empresaId = empresa.id, moradorId = "m1", funcionarioId = 0,
                transportadora = "", codigoRastreio = "LOCAL", fotoEtiqueta = "", textoOcr = "", score = 0.0,
                dataRecebimento = System.currentTimeMillis(), retirado = false))
            SupabaseOperacionalService().marcarEncomendaEntregue("e1", System.currentTimeMillis()).getOrThrow()

            repo.sincronizarEmpresaDoUsuario(EMAIL).getOrThrow()
            val atual = banco.empresaDao().obterEmpresa()!!
            assertEquals(empresa.id, atual.id)
            assertEquals(listOf("f1"), banco.funcionarioDao().listarPorEmpresa(atual.id).first().map { it.uuid })
            val encomendas = banco.encomendaDao().listarPorEmpresa(atual.id).first()
            assertEquals(setOf(puxada, soLocal), encomendas.map { it.id }.toSet())
            assertTrue(encomendas.single { it.uuid == "e1" }.retirado)
        }
    }
}
