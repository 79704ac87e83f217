package br.com.valrerel

import br.com.valrerel.data.local.database.ValrerelDatabase
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray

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
