/*
 * Holds an employee form's field values plus an optional validation message.
 */
package br.com.valrerel.presentation.funcionarios

data class FuncionariosFormState(
    val nome: String = "",
    val cargo: String = "",
    val telefone: String = "",
    val erro: String? = null,
)
