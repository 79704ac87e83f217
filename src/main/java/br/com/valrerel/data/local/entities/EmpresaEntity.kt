/*
 * Plain value type for a company record: its identity, contact and address fields, plan and
 * status, and its registration and expiration times as longs.
 */
package br.com.valrerel.data.local.entities

data class EmpresaEntity(
    val id: Long = 0,
    val uuid: String,
    val razaoSocial: String,
    val nomeFantasia: String,
    val cnpj: String,
    val telefone: String,
    val email: String,
    val endereco: String,
    val numero: String,
    val bairro: String,
    val cidade: String,
    val uf: String,
    val cep: String,
    val plano: String,
    val status: String,
    val dataCadastro: Long,
    val dataExpiracao: Long
)
