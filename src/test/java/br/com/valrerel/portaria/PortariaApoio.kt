package br.com.valrerel.portaria

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import br.com.valrerel.data.local.database.ValrerelDatabase
import br.com.valrerel.data.local.entities.EmpresaEntity
import br.com.valrerel.data.local.entities.MoradorEntity
import br.com.valrerel.data.repository.LocalRepository
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

internal val app: Application get() = ApplicationProvider.getApplicationContext()
internal val banco: ValrerelDatabase get() = ValrerelDatabase.getInstance(app)

/** Runs the paused main looper (ViewModel coroutines) until [condicao] holds, or fails after [ms]. */
internal fun esperar(oque: String, ms: Long = 15_000, condicao: () -> Boolean) {
    val limite = System.currentTimeMillis() + ms
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condicao()) return
        check(System.currentTimeMillis() < limite) { "timed out waiting for: $oque" }
        Thread.sleep(30)
    }
}

/** A company saved locally, as the register flow leaves it. */
internal fun salvarEmpresa(): EmpresaEntity = runBlocking {
    val agora = System.currentTimeMillis()
    banco.empresaDao().salvar(
        EmpresaEntity(
            uuid = UUID.randomUUID().toString(), razaoSocial = "Condominio Flores LTDA",
            nomeFantasia = "Condominio Flores", cnpj = "12345678000199", telefone = "11999990000",
            email = "portaria@flores.test", endereco = "", numero = "", bairro = "", cidade = "",
            uf = "", cep = "", plano = "trial", status = "ativo", dataCadastro = agora, dataExpiracao = agora
        )
    )
    banco.empresaDao().obterEmpresa()!!
}

/** Residents saved through the app's own repository (local row + stand-in); returns them by name. */
internal fun salvarMoradores(vararg dados: List<String>): Map<String, MoradorEntity> = runBlocking {
    val repo = LocalRepository(banco.empresaDao(), banco.moradorDao(), banco.funcionarioDao(), banco.encomendaDao())
    dados.forEach { (nome, endereco, complemento, whatsapp) -> repo.salvarMorador(nome, endereco, complemento, whatsapp) }
    repo.listarMoradores().first().associateBy { it.nome }
}

internal val ANA = listOf("Ana Souza", "Rua das Flores 120", "Bloco B Ap 31", "(11) 98765-4321")
internal val JOAO = listOf("Joao Pereira", "Rua das Flores 200", "Bloco A Ap 12", "(11) 91234-0000")
