/*
 * One immutable snapshot of the register form: text fields start empty, loading and sucesso start
 * false, and mensagemErro stays null until an error is set.
 */
package br.com.valrerel.presentation.register

data class RegisterUiState(
    val razaoSocial: String = "",
    val nomeFantasia: String = "",
    val cnpj: String = "",
    val whatsapp: String = "",
    val email: String = "",
    val senha: String = "",
    val confirmarSenha: String = "",
    val loading: Boolean = false,
    val sucesso: Boolean = false,
    val mensagemErro: String? = null
)
