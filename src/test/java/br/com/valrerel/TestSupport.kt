package br.com.valrerel

import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import br.com.valrerel.data.local.database.ValrerelDatabase
import br.com.valrerel.data.repository.AuthRepository
import br.com.valrerel.data.repository.LocalRepository
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.After
import org.robolectric.Shadows.shadowOf

/**
 * Runs stubs/supabase_stub.py as a process for the tests. The first start picks a free port and
 * sets valrerel.supabase.url (read by SupabaseConfig); later starts in the same JVM reuse it.
 */
object SupabaseStub {
    private var process: Process? = null
    private const val PROPRIEDADE = "valrerel.supabase.url"

    fun start() {
        stop()
        val porta = System.getProperty(PROPRIEDADE)?.substringAfterLast(":") ?: "0"
        File("target").mkdirs()
        val p = ProcessBuilder("python3", "stubs/supabase_stub.py", "--port", porta)
            .redirectError(ProcessBuilder.Redirect.appendTo(File("target/supabase-stub.log")))
            .start()
        val linha = p.inputStream.bufferedReader().readLine() ?: error("supabase stub did not start")
        System.setProperty(PROPRIEDADE, linha.substringAfter("listening on ").trim())
        process = p
    }

    fun stop() {
        process?.let { it.destroy(); it.waitFor() }
        process = null
    }

    fun get(tabela: String, consulta: String = ""): JSONArray =
        JSONArray(request("GET", "$tabela?$consulta", null))

    fun post(tabela: String, corpo: String) {
        request("POST", tabela, corpo)
    }

    private fun request(metodo: String, caminho: String, corpo: String?): String {
        val conexao = URL("${System.getProperty(PROPRIEDADE)}/rest/v1/$caminho").openConnection() as HttpURLConnection
        conexao.requestMethod = metodo
        conexao.setRequestProperty("Content-Type", "application/json")
        if (corpo != null) {
            conexao.doOutput = true
            conexao.outputStream.use { it.write(corpo.toByteArray()) }
        }
        check(conexao.responseCode in 200..299) { "$metodo $caminho -> ${conexao.responseCode}" }
        return conexao.inputStream.bufferedReader().use { it.readText() }
    }
}

/**
 * Closes and forgets the app's database singleton, so the next test opens a fresh database in
 * its own application's files.
 */
fun esquecerBanco() {
    val campo = ValrerelDatabase::class.java.getDeclaredField("INSTANCE")
    campo.isAccessible = true
    (campo.get(null) as ValrerelDatabase?)?.close()
    campo.set(null, null)
}

/**
 * Base of the test classes that run against the Supabase stand-in: starts it when the test
 * instance is built (before any rule, such as createAndroidComposeRule, launches MainActivity),
 * and after each test forgets the database and stops the stand-in. Subclasses' own @After methods
 * run before this one.
 */
abstract class ComStandIn {
    init { SupabaseStub.start() }

    @After
    fun pararStandIn() {
        esquecerBanco()
        SupabaseStub.stop()
    }
}

internal val app: Application get() = ApplicationProvider.getApplicationContext()
internal val banco: ValrerelDatabase get() = ValrerelDatabase.getInstance(app)
internal val local: LocalRepository
    get() = LocalRepository(banco.empresaDao(), banco.moradorDao(), banco.funcionarioDao(), banco.encomendaDao())

/**
 * Runs the paused main looper (where ViewModel coroutines resume) until [condicao] holds, or fails
 * naming [oque] after [ms]. The looper is run at least once, even when [condicao] already holds.
 */
internal fun esperar(oque: String, ms: Long = 20_000, condicao: () -> Boolean) {
    val limite = System.currentTimeMillis() + ms
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condicao()) return
        check(System.currentTimeMillis() < limite) { "timed out waiting for: $oque" }
        Thread.sleep(20)
    }
}

/** Waits until some node shows [texto] (whole, or a part of it with [substring]). */
internal fun ComposeTestRule.esperarTexto(
    texto: String,
    substring: Boolean = false,
    useUnmergedTree: Boolean = false,
    ms: Long = 20_000
) = waitUntil(ms) { onAllNodes(hasText(texto, substring), useUnmergedTree).fetchSemanticsNodes().isNotEmpty() }

/** Every text on screen, in the unmerged tree's order. */
internal fun ComposeTestRule.textos(): List<String> =
    onAllNodes(hasText("", substring = true), useUnmergedTree = true)
        .fetchSemanticsNodes()
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** A company as another device left it on the stand-in: auth user, empresas and usuarios rows. */
internal fun empresaNoStandIn(email: String, senha: String, empresaId: String = "emp-1") {
    runBlocking { AuthRepository().cadastrar(email, senha).getOrThrow() }
    SupabaseStub.post("empresas", """{"id":"$empresaId","razao_social":"Portaria Central Ltda","nome_fantasia":"Portaria Central","cnpj":"","whatsapp":"11987654321","email":"$email","status":"ativo","dias_trial":30}""")
    SupabaseStub.post("usuarios", """{"id":"u-$empresaId","empresa_id":"$empresaId","nome":"Portaria","email":"$email","perfil":"admin","ativo":true}""")
}
