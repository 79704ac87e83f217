/*
 * Holds the login screen's fields, progress flag, success flag and error text.
 */
package br.com.valrerel.presentation.login

data class LoginUiState(
    val email: String = "",
    val senha: String = "",
    val loading: Boolean = false,
    val sucesso: Boolean = false,
    val mensagemErro: String? = null
)
