/*
 * Helpers for the portaria tests: a company written straight to the local database, residents
 * saved through the app's repository, and the two resident rows, ANA and JOAO, used as form data.
 */
package br.com.valrerel.portaria

import br.com.valrerel.banco
import br.com.valrerel.data.local.entities.EmpresaEntity
import br.com.valrerel.data.local.entities.MoradorEntity
import br.com.valrerel.local
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** A company saved locally, as the register flow leaves it. */
internal fun salvarEmpresa(): EmpresaEntity = runBlocking {
    // dataCadastro and dataExpiracao share this same instant.
    val agora = System.currentTimeMillis()
    banco.empresaDao().salvar(
        EmpresaEntity(
            uuid = UUID.randomUUID().toString(), razaoSocial = "Condominio Flores LTDA",
            nomeFantasia = "Condominio Flores", cnpj = "12345678000199", telefone = "11999990000",
            email = "portaria@flores.test", endereco = "", numero = "", bairro = "", cidade = "",
            uf = "", cep = "", plano = "trial", status = "ativo", dataCadastro = agora, dataExpiracao = agora
        )
    )
    // The row is read back rather than returned from the input, so any id assigned on insert is
    // included.
    banco.empresaDao().obterEmpresa()!!
}

/** Residents saved through the app's own repository (local row + stand-in); returns them by name. */
internal fun salvarMoradores(vararg dados: List<String>): Map<String, MoradorEntity> = runBlocking {
    val repo = local
    // Destructuring takes the four list items in order, and the Result of each save is not
    // checked.
    dados.forEach { (nome, endereco, complemento, whatsapp) -> repo.salvarMorador(nome, endereco, complemento, whatsapp) }
    // associateBy keys the residents by name, so two residents with the same name would leave only
    // the last one.
    repo.listarMoradores().first().associateBy { it.nome }
}

/**
 * The order matters: name, address, complement, WhatsApp, as adicionar and salvarMoradores read
 * it.
 */
internal val ANA = listOf("Ana Souza", "Rua das Flores 120", "Bloco B Ap 31", "(11) 98765-4321")
internal val JOAO = listOf("Joao Pereira", "Rua das Flores 200", "Bloco A Ap 12", "(11) 91234-0000")
